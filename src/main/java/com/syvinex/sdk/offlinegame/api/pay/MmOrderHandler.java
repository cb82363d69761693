/*
 * Handles the server's reply to an MM pay request. It parses the binary body into an OrderInfo,
 * then uses the user type to either finish at once or hand the order number to
 * MmPayment.placeOrder. That call starts MM billing, whose result later reaches MmHandler. Network
 * errors map to 201 and other message codes to 203.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.model.OrderInfo;
import com.syvinex.sdk.offlinegame.model.ParseResult;
import com.syvinex.sdk.offlinegame.util.ByteUtils;
import com.syvinex.sdk.offlinegame.util.OrderNoUtils;
import com.syvinex.sdk.offlinegame.util.ResponseParser;
import com.syvinex.sdk.offlinegame.util.SdkUtils;

/**
 * 获取到订单号
 */
class MmOrderHandler extends Handler {

	private final Context context;
	private final String payCode;
    final MmPayment payment;
	private final SyvinexListener listener;

	MmOrderHandler(MmPayment payment, SyvinexListener listener, Context context, String payCode) {
        this.payment = payment;
		this.listener = listener;
		this.context = context;
		this.payCode = payCode;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// This class doesn't override handleMessage, so the base dispatch does nothing extra and
		// all handling follows below.
		super.dispatchMessage(msg);
		if (msg != null && msg.obj != null) {
			SdkUtils.log(msg.obj.toString());
		}
		switch (msg.what) {
		case 1: {
			// 成功
			byte[] responseData = null;
			try {
				// ISO-8859-1 maps each char from 0 to 255 to a single byte, so a body decoded with
				// the same charset comes back byte for byte; for example char 0xE9 becomes byte
				// 0xE9.
				responseData = msg.obj.toString().getBytes("ISO-8859-1");
			} catch (Exception e) {
			}
            SdkUtils.log(ByteUtils.toHex(responseData));
			ParseResult parseResult = null;
			OrderInfo orderInfo = null;
			try {
				parseResult = ResponseParser.parse(responseData);
				if (parseResult != null) {
					SdkUtils.log(parseResult.toString());
					orderInfo = (OrderInfo) parseResult.getData();
				}
			} catch (Exception e) {
				SdkUtils.log("解析响应内容出错: " + e.getMessage());
			}

			// If getData returned null, orderInfo is null here; the exception that follows is
			// caught and reported as 203.
			if (parseResult != null) {
				try {
					final byte userType = orderInfo.getUserType();
					// A user type of 1 is answered with success without calling MM billing, and 2
					// with failure 204. Any other value goes on to place an order.
					if (1 == userType) {
						listener.onSuccess(new Bundle());
						return;
					} else if (2 == userType) {
						listener.onFailure(204, "用户受限");
						return;
					}

					// The order number is stored on the payment so that ReportRunnable can report
					// it after billing succeeds.
					payment.orderNo = OrderNoUtils.normalize(orderInfo.getOrderNo());
					SdkUtils.log(String.format("orderNo -> %s", payment.orderNo));
					payment.placeOrder(context, payCode, payment.orderNo);
				} catch (Exception e) {
					listener.onFailure(203, Payment.PAY_FAILD + "，请稍后重试");
					// 不能再继续执行
					return;
				}

			}
		}
		break;
		case -1:
			listener.onFailure(201, "网络异常, 请稍候重试!");
			break;
		default:
			listener.onFailure(203, Payment.PAY_FAILD + "，请稍后重试");
		}
	}
}
