/*
 * Turns the outcome of the telecom CheckTool exit flow into a listener call: cancel gives failure
 * 206 and exit gives success.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.os.Bundle;

import cn.play.dserv.ExitCallBack;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

final class TelecomExitCallback implements ExitCallBack {

    final TelecomPayment payment;
    private final SyvinexListener listener;

    TelecomExitCallback(TelecomPayment payment, SyvinexListener listener) {
        this.payment = payment;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // 206 is also the code for a cancelled telecom payment.
        listener.onFailure(206, "取消退出");
    }

    @Override
    public void exit() {
        listener.onSuccess(new Bundle());
    }
}
