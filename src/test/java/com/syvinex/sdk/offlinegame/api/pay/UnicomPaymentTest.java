/*
 * Drives purchases for a SIM whose IMSI is UNICOM and checks the engine's printed callback, the
 * Unipay log line, the toast and the report frame that VendorServer receives. Utils.answer decides
 * each bill's outcome and is static, so answerUnpaid restores it after every test. The last two
 * tests call Syvinex.pay directly and read the outcome from a GameStart.Result.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yct.game.knqs.wan37.GameStart.launch;
import static yct.game.knqs.wan37.GameStart.logged;
import static yct.game.knqs.wan37.GameStart.pay;
import static yct.game.knqs.wan37.GameStart.received;

import android.os.Looper;

import com.syvinex.sdk.offlinegame.SdkConfig;
import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yct.game.knqs.wan37.Game;
import yct.game.knqs.wan37.GameStart;

@RunWith(RobolectricTestRunner.class)
public class UnicomPaymentTest {

    static final String UNICOM = "460011234567890";

    @After
    public void answerUnpaid() {
        // Tests set this to 9 or 3, and without the reset a later test would start from a paid or
        // cancelled answer instead of 2.
        Utils.answer = 2;
    }

    @Test
    public void unpaidPurchasePaysTheCarrierCodeAndFails() throws Exception {
        launch(UNICOM);
        assertTrue(pay(0).contains("payCallBack result=-1 payPoint=0"));
        assertTrue(logged("Unipay", "pay 9005 -> 2"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseReportsAndCancelledOneFails() throws Exception {
        launch(UNICOM);
        Utils.answer = 9;
        assertTrue(pay(4).contains("payCallBack result=0 payPoint=4"));
        // The fields are the device id that launch sets, the IMSI, game id 1009, fourteen zeros
        // plus two digits (the shape OrderNoUtils.normalize gives a short order number), and 2.
        assertTrue(received("report \\[860000000000001, 46001.*, 1009, 0{14}\\d\\d, 2\\]"));
        Utils.answer = 3;
        pay(4);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerStillPaysWithoutReport() throws Exception {
        Game game = launch(UNICOM).get();
        Utils.answer = 9;
        int frames = GameStart.server.received.size();
        System.setProperty("http.proxyPort", "1");
        GameStart.Result result = new GameStart.Result();
        new Syvinex(game, 1009).pay(game, "001", "x", result);
        // The loop sleeps while the main looper has nothing queued, so it ends once the background
        // work has posted something back.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        System.setProperty("http.proxyPort", String.valueOf(GameStart.server.port()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", result.heard);
        Thread.sleep(300);
        // The frame count is still unchanged after the proxy works again, which shows the failed
        // report is not sent within 300 ms.
        assertEquals(frames, GameStart.server.received.size());
    }

    @Test
    public void unknownFeeCodeAndBlockedUnicomFail() throws Exception {
        Game game = launch(UNICOM).get();
        Syvinex syvinex = new Syvinex(game, 1009);
        GameStart.Result result = new GameStart.Result();
        syvinex.pay(game, "099", "x", result);
        assertEquals("202 没有对应计费代码", result.heard);
        SdkConfig.blockedPayments.add(Payment.PAYMENT_TYPE_UNICOM);
        syvinex.pay(game, "001", "x", result);
        assertEquals("205 支付失败", result.heard);
    }
}
