/*
 * Defines the contract every carrier billing channel implements. A caller runs init once with a
 * Context, then calls pay with a fee code and gets the outcome through a SyvinexListener. exit and
 * the pause, resume and stop hooks pass host activity events on to the channel.
 */
package com.syvinex.sdk.offlinegame.api;

import android.content.Context;

public interface Payment {

    public static final String KEY_FEE_CONF_TELECOM = "telepay_fee";

    public static final String KEY_FEE_CONF_UNICOM = "wopay_fee";

    public static final String PAY_FAILD = "支付失败";

    /**
     * These type ids go into pay requests and are checked against SdkConfig.blockedPayments.
     */
    public static final int PAYMENT_TYPE_NORMAL = 0;
    public static final int PAYMENT_TYPE_MM = 1;
    public static final int PAYMENT_TYPE_UNICOM = 2;
    public static final int PAYMENT_TYPE_TELECOM = 3;
    public static final int PAYMENT_TYPE_ALIPAY = 4;

    void pay(Context context, String feeCode, Object cpParams, SyvinexListener listener);

    void exit(Context context, SyvinexListener listener);

    boolean isInit();

    boolean init(Context context);

    void onPause();

    void onResume();

    void onStop();
}
