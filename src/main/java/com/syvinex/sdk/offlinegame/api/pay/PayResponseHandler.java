/*
 * Turns the pay-server reply into either an immediate listener result or a Unicom SDK charge for
 * feeCode. With what 1 the reply is parsed into an OrderInfo whose user type decides the outcome.
 * A charge started there reports back through UnipayResultDispatcher with the normalized order id.
 * With what -1 the charge starts without an order through UnipayResultForwarder, and any other
 * what fails with 203.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.model.OrderInfo;
import com.syvinex.sdk.offlinegame.model.ParseResult;
import com.syvinex.sdk.offlinegame.util.ByteUtils;
import com.syvinex.sdk.offlinegame.util.OrderNoUtils;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;
import com.syvinex.sdk.offlinegame.util.ResponseParser;
import com.unicom.dcLoader.Utils;

class PayResponseHandler extends Handler {

    /**
     * Package-visible so ReportTask can reach UnicomPayment.sendReport through
     * UnipayResultDispatcher.handler.
     */
    final UnicomPayment payment;
    
    private final Context context;
    
    private final SyvinexListener listener;
    
    private final String feeCode;
    
    PayResponseHandler(UnicomPayment payment, Context context, 
            String feeCode, SyvinexListener listener) {
        this.payment = payment;
        this.context = context;
        this.feeCode = feeCode;
        this.listener = listener;
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        // Runs the base Handler dispatch first, which calls a message callback or handleMessage;
        // the switch below then runs as well, on the same thread.
        super.dispatchMessage(msg);
        if (msg != null && msg.obj != null) ResourceUtil.log(msg.obj.toString());
        switch (msg.what) {
        case 1:
            byte[] responseData = null;
            try {
                // ISO-8859-1 maps each char from U+0000 to U+00FF to a single byte of the same
                // value, so the raw response bytes come back one for one.
                responseData = msg.obj.toString().getBytes("ISO-8859-1");
            } catch (Exception e) {
                responseData = null;
            }
            ResourceUtil.log(ByteUtils.toHex(responseData));
            ParseResult parseResult = null;
            OrderInfo orderInfo = null;
            try {
                parseResult = ResponseParser.parse(responseData);
                if (parseResult != null) {
                    ResourceUtil.log(parseResult.toString());
                    orderInfo = (OrderInfo) parseResult.getData();
                }
            } catch (Exception e) {
                ResourceUtil.log("解析响应内容出错: " + e.getMessage());
            }
            // If parsing threw, parseResult is null and no listener call is made here. If a result
            // has no OrderInfo, orderInfo stays null, and the call on it falls to the catch below
            // as 203.
            if (parseResult != null) {
                try {
                    // User type 1 means success with no carrier charge, and 2 means a restricted
                    // user (204).
                    byte userType = orderInfo.getUserType();
                    if (1 == userType) {
                        listener.onSuccess(new Bundle());
                    } else if (2 == userType) {
                        listener.onFailure(204, "用户受限");
                    } else {
                        String orderNo = orderInfo.getOrderNo();
                        String orderId = OrderNoUtils.normalize(orderNo);
                        ResourceUtil.log(String.format("orderNo -> %s", orderNo));
                        Utils.getInstances().pay(context, feeCode,
                            new UnipayResultDispatcher(this, listener, context, orderId));
                    }
                } catch (Exception e) {
                    listener.onFailure(203, "支付失败，请稍后重试");
                }
            }
            break;
        case -1:
            // 网络无法连接
            ResourceUtil.log("网络错误");
            Utils.getInstances().pay(context, feeCode, new UnipayResultForwarder(this, listener));
            break;
        default:
            listener.onFailure(203, "支付失败，请稍后重试");
        }
    }
}
