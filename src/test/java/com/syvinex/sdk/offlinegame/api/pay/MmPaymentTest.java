package com.syvinex.sdk.offlinegame.api.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static yct.game.knqs.wan37.GameStart.launch;
import static yct.game.knqs.wan37.GameStart.logged;
import static yct.game.knqs.wan37.GameStart.pay;
import static yct.game.knqs.wan37.GameStart.received;

import com.syvinex.sdk.offlinegame.SdkConfig;
import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.Payment;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vendor.server.VendorServer;
import yct.game.knqs.wan37.Game;
import yct.game.knqs.wan37.GameStart;

@RunWith(RobolectricTestRunner.class)
public class MmPaymentTest {

    static final String MOBILE = "460021234567890";

    @After
    public void answerUnpaid() {
        Purchase.paid = false;
        VendorServer.userType = 0;
    }

    @Test
    public void paidPurchaseSucceedsThenReportsTheNormalisedOrder() throws Exception {
        launch(MOBILE);
        Purchase.paid = true;
        assertTrue(pay(1).contains("payCallBack result=0 payPoint=1"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("UMeng", "pay 15.0 0.0 5"));
        assertTrue(received("report \\[860000000000001, 46002.*, yct.game.knqs.wan37, 1.0, 1009, 0{14}\\d\\d, 2\\]"));
    }

    @Test
    public void serverUserTypeDecidesBeforeBilling() throws Exception {
        launch(MOBILE);
        VendorServer.userType = 1;
        assertTrue(pay(0).contains("payCallBack result=0 payPoint=0"));
        assertFalse(logged("MM", "order"));
        VendorServer.userType = 2;
        assertTrue(pay(0).contains("payCallBack result=-1"));
        assertEquals("用户受限", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("MM", "order"));
    }

    @Test
    public void unreachableServerFails() throws Exception {
        launch(MOBILE);
        System.setProperty("http.proxyPort", "1");
        assertTrue(pay(0).contains("payCallBack result=-1"));
        assertEquals("网络异常, 请稍候重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentRefusedBeforeTheServer() throws Exception {
        Game game = launch(MOBILE).get();
        Syvinex syvinex = new Syvinex(game, 1009);
        GameStart.Result result = new GameStart.Result();
        syvinex.pay(game, "099", "x", result);
        assertEquals("205 没有对应计费点", result.heard);
        SdkConfig.blockedPayments.add(Payment.PAYMENT_TYPE_MM);
        syvinex.pay(game, "001", "x", result);
        assertEquals("205 支付失败", result.heard);

        game = launch("310260000000000").get();
        new Syvinex(game, 1009).pay(game, "001", "x", result);
        assertEquals("205 支付失败", result.heard);
    }
}
