/*
 * Receives the EgamePay result for one order and passes it to the game's listener. A cancel gives
 * 206 and a failure gives 205 with the SDK code appended. A success is followed by a server report
 * of result 2 for the order number captured at construction.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.util.SdkUtils;

import java.util.Map;

class TelecomPayListener implements EgamePayListener {

    private final SyvinexListener listener;
    private final String orderNo;
    private final Context context;
    final TelecomOrderHandler handler;

    TelecomPayListener(TelecomOrderHandler handler, SyvinexListener listener, Context context, String orderNo) {
        this.handler = handler;
        this.listener = listener;
        this.context = context;
        this.orderNo = orderNo;
    }

    @Override
    public void payCancel(Map<String, String> params) {
        SdkUtils.log("取消支付");
        listener.onFailure(206, "取消支付");
    }

    @Override
    public void payFailed(Map<String, String> params, int code) {
        SdkUtils.log(String.format("支付失败, code: %s", code));
        // For example, SDK code 3 gives the message "支付失败: 3".
        listener.onFailure(205, "支付失败: " + code);
    }

    @Override
    public void paySuccess(Map<String, String> params) {
        SdkUtils.log("支付成功.");
        // The report goes through the handler to TelecomPayment because this listener has no
        // direct payment reference.
        listener.onSuccess(new Bundle());
        // 上传计费结果
        handler.payment.reportPayResult(context, 2, orderNo);
    }
}
