/*
 * Turns MM billing outcomes posted by MmPurchaseListener into calls on the owning MmPayment's
 * listener: 10001 means success and 10002 means failure. A success also posts a ReportRunnable to
 * the main looper, which sends the result to the server.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvinex.sdk.offlinegame.api.Payment;

/**
 * 上报和通知结果
 */
final class MmHandler extends Handler {

    final MmPayment payment;

    MmHandler(MmPayment payment) {
        this.payment = payment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10001: {
                payment.listener.onSuccess(new Bundle());
                // The report runs after onSuccess, so the game hears of the success before the
                // server is told.
                new Handler(payment.context.getMainLooper()).post(new ReportRunnable(this));
            }
            break;
            case 10002:
                // 205 is the code this SDK uses for a failed or blocked payment.
                payment.listener.onFailure(205, Payment.PAY_FAILD);
                break;
            default:
                break;
        }
    }
}
