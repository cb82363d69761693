package com.syvinex.sdk.offlinegame;

import android.app.Activity;
import android.content.Context;

import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.pay.MmPayment;
import com.syvinex.sdk.offlinegame.api.pay.TelecomPayment;
import com.syvinex.sdk.offlinegame.api.pay.UnicomPayment;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;

/**
 * 计费入口: 按SIM卡的运营商选择支付方式
 */
public class Syvinex {

    private Payment payment;

    public Syvinex(Activity activity, int gameId) {
        SdkConfig.load(activity, String.valueOf(gameId));
        String imsi = ResourceUtil.getImsi(activity);
        ResourceUtil.log("imsi -> " + imsi);
        switch (imsi == null || imsi.length() < 5 ? "" : imsi.substring(0, 5)) {
            case "46000":
            case "46002":
            case "46007":
                payment = new MmPayment();
                break;
            case "46001":
            case "46006":
                payment = new UnicomPayment();
                break;
            case "46003":
            case "46005":
            case "46011":
                payment = new TelecomPayment();
                break;
            default:
                ResourceUtil.log("未知运营商, 无法支付.");
                return;
        }
        payment.init(activity);
    }

    public void pay(Context context, String feeCode, Object cpParams, SyvinexListener listener) {
        if (payment == null || !payment.isInit()) {
            listener.onFailure(205, Payment.PAY_FAILD);
            return;
        }
        payment.pay(context, feeCode, cpParams, listener);
    }
}
