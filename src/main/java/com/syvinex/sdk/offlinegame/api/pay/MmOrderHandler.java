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
	private final String feeCode;
    final MmPayment payment;
	private final SyvinexListener listener;

	MmOrderHandler(MmPayment payment, SyvinexListener listener, Context context, String fee) {
        this.payment = payment;
		this.listener = listener;
		this.context = context;
		this.feeCode = fee;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		if (msg != null && msg.obj != null) {
			SdkUtils.log(msg.obj.toString());
		}
		switch (msg.what) {
		case 1: {
			// 成功
			byte[] d = null;
			try {
				d = msg.obj.toString().getBytes("ISO-8859-1");
			} catch (Exception e) {
			}
            SdkUtils.log(ByteUtils.toDisplayString(d));
			ParseResult pr = null;
			OrderInfo o = null;
			try {
				pr = ResponseParser.parse(d);
				if (pr != null) {
					SdkUtils.log(pr.toString());
					o = (OrderInfo) pr.getData();
				}
			} catch (Exception e) {
				SdkUtils.log("解析响应内容出错: " + e.getMessage());
			}

			if (pr != null) {
				try {
					final byte t = o.getUserType();
					if (1 == t) {
						listener.onSuccess(new Bundle());
						return;
					} else if (2 == t) {
						listener.onFailure(204, "用户受限");
						return;
					}

					payment.orderNo = o.getOrderNo();
					payment.orderNo = OrderNoUtils.normalize(payment.orderNo);
					SdkUtils.log(String.format("orderNo -> %s", payment.orderNo));
					payment.placeOrder(context, feeCode, payment.orderNo);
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
