package com.syvinex.sdk.offlinegame.api.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static yct.game.knqs.wan37.GameStart.await;
import static yct.game.knqs.wan37.GameStart.launch;
import static yct.game.knqs.wan37.GameStart.logged;
import static yct.game.knqs.wan37.GameStart.pay;
import static yct.game.knqs.wan37.GameStart.received;

import cn.egame.terminal.paysdk.EgamePay;
import cn.play.dserv.CheckTool;

import com.syvinex.sdk.offlinegame.Syvinex;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yct.game.knqs.wan37.Game;
import yct.game.knqs.wan37.GameStart;

@RunWith(RobolectricTestRunner.class)
public class TelecomPaymentTest {

    static final String TELECOM = "460031234567890";

    @After
    public void answerUnpaid() {
        EgamePay.answer = EgamePay.FAILED;
        CheckTool.cancel = false;
    }

    @Test
    public void unpaidPurchasePaysTheCarrierCodeAndFails() throws Exception {
        launch(TELECOM);
        assertTrue(pay(0).contains("payCallBack result=-1 payPoint=0"));
        assertTrue(logged("Egame", "toolsAlias=TOOL05"));
        assertEquals("支付失败: -1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseReportsAndCancelledOneFails() throws Exception {
        launch(TELECOM);
        EgamePay.answer = EgamePay.PAID;
        assertTrue(pay(4).contains("payCallBack result=0 payPoint=4"));
        assertTrue(received("report \\[860000000000001, 46003.*, 1009, 0{14}\\d\\d, 2\\]"));
        EgamePay.answer = EgamePay.CANCELLED;
        pay(4);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownFeeCodeAndUnreachableServerFail() throws Exception {
        Game game = launch(TELECOM).get();
        Syvinex syvinex = new Syvinex(game, 1009);
        final GameStart.Result result = new GameStart.Result();
        syvinex.pay(game, "099", "x", result);
        assertEquals("202 没有对应计费代码", result.heard);
        System.setProperty("http.proxyPort", "1");
        result.heard = null;
        syvinex.pay(game, "001", "x", result);
        assertTrue(await(() -> result.heard != null));
        assertEquals("201 网络异常", result.heard);
    }

    @Test
    public void exitAsksTheCarrierAndLifecycleReachesItsAgent() throws Exception {
        Game game = launch(TELECOM).get();
        TelecomPayment payment = new TelecomPayment();
        GameStart.Result result = new GameStart.Result();
        payment.exit(game, result);
        assertEquals("success", result.heard);
        CheckTool.cancel = true;
        payment.exit(game, result);
        assertEquals("206 取消退出", result.heard);
        payment.onPause();
        payment.onResume();
        assertTrue(logged("Egame", "onPause"));
        assertTrue(logged("Egame", "onResume"));
    }
}
