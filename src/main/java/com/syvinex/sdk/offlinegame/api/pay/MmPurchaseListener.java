/*
 * Adapts MM's OnPurchaseListener to the Handler supplied by MmPayment. Only onBillingFinish acts:
 * it posts 10001 or 10002 to MmHandler. Every other lifecycle callback is empty.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syvinex.sdk.offlinegame.util.SdkUtils;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

/**
 * 购买监听
 */
public class MmPurchaseListener implements OnPurchaseListener {

    private Context context;
    private Handler handler;

    public MmPurchaseListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private final String tag = "IAPListener";

    @Override
    public void onAfterApply() {
    }

    @Override
    public void onAfterDownload() {

    }

    @Override
    public void onBeforeApply() {

    }

    @Override
    public void onBeforeDownload() {

    }

    @Override
    public void onBillingFinish(int code, HashMap info) {
        SdkUtils.log("billing finish, status code = " + code);

        String result = "订购结果：";

        // Success depends only on info being non-null; the status code is just logged. For
        // example, any code with a null map posts 10002.
        if (info != null) {
            // 获取订单ID
            String orderId = (String) info.get("OrderId");
            if (orderId != null && orderId.trim().length() != 0) {
                // The summary collects whichever fields are present; OrderId X and Paycode Y give
                // "订购结果：,OrderID ： X,Paycode:Y". MmHandler does not read it.
                result += ",OrderID ： " + orderId;
            }

            // 获取paycode
            String paycode = (String) info.get("Paycode");
            if (paycode != null && paycode.trim().length() != 0) {
                result += ",Paycode:" + paycode;
            }

            // 获取tradeID
            String tradeID = (String) info.get("TradeID");
            if (tradeID != null && tradeID.trim().length() != 0) {
                result += ",tradeID:" + tradeID;
            }

            String ordertype = (String) info.get("OrderType");
            if (tradeID != null && tradeID.trim().length() != 0) {
                result += ",ORDERTYPE:" + ordertype;
            }
            // obtainMessage binds the message to this handler, so sendToTarget delivers it on that
            // handler's looper thread.
            Message msg = handler.obtainMessage(10001);
            msg.obj = result;
            msg.sendToTarget();
        } else {
            handler.sendEmptyMessage(10002);
        }
    }

    @Override
    public void onInitFinish(int code) {
    }

    @Override
    public void onQueryFinish(int code, HashMap info) {

    }

    @Override
    public void onUnsubscribeFinish(int code) {

    }


}
