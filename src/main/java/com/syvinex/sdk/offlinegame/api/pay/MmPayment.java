/*
 * Runs MM carrier billing in three steps. init reads the MM config, fills feeCodes, and sets up
 * the Purchase singleton with a listener wired to MmHandler. pay maps the game fee code to an MM
 * code and posts a signed request with device identifiers to the server. MmOrderHandler takes the
 * reply, stores orderNo and calls placeOrder. MM's result then goes through MmPurchaseListener to
 * MmHandler, and a success triggers reportPayResult. context, listener and orderNo hold only the
 * latest call, so purchases that overlap share them.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.syvinex.sdk.offlinegame.SdkConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.net.HttpHelper;
import com.syvinex.sdk.offlinegame.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * MM计费
 */
public class MmPayment implements Payment {
    /**
     * appId and appKey are static, so every instance sees the values read by the most recent init.
     */
    public static String appId = null;
    private static String appKey = null;
    private boolean initialized = false;
    Context context = null;
    private Purchase purchase = null;
    private MmPurchaseListener purchaseListener = null;
    /**
     * Maps game fee codes to MM pay codes. init fills it, and it stays empty until an init
     * succeeds in parsing feeinfo.
     */
    private Map<String, String> feeCodes = new HashMap<String, String>(2);
    String orderNo = null;
    /**
     * MmHandler is created with the no-argument Handler constructor, so this object must be built
     * on a thread that has a Looper.
     */
    private Handler handler = new MmHandler(this);
    SyvinexListener listener;


    @Override
    public void pay(Context context, String feeCode, Object cpParams, SyvinexListener _listener) {

        if (!SdkConfig.blockedPayments.isEmpty() && SdkConfig.blockedPayments.contains(PAYMENT_TYPE_MM)) {
            SdkUtils.log("游戏屏蔽了移动MM支付.");
            _listener.onFailure(205, PAY_FAILD);
            return;
        }
        float amount = SdkConfig.getPrice(feeCode);
        // The price is scaled by 100 and truncated; for example 6.0 becomes 600.
        int price = (int) (amount * 100);

        SdkUtils.log(String.format("使用MM支付, 计费点 -> %s, 金额 -> %s", feeCode, amount));
        this.listener = _listener;
        this.context = context;

        // An unknown fee code, or a payment whose init never filled the map, fails here with 205
        // before any network call.
        String payCode = feeCodes.get(feeCode);
        if (payCode == null) {
            _listener.onFailure(205, "没有对应计费点");
            return;
        }

        // 开始支付
        final byte[] param = SdkUtils.buildPayRequest(
                SdkUtils.getDeviceId(context),
                SdkUtils.getSubscriberId(context),
                SdkUtils.getMacAddress(context),
                SdkUtils.getPackageName(context),
                SdkUtils.getVersionName(context),
                SdkUtils.getChannelId(context),
                (String) cpParams,
                price, PAYMENT_TYPE_MM);

        if (param == null || param.length == 0) {
            SdkUtils.log("生成支付请求信息出错.");
            _listener.onFailure(203, "支付出错");
            return;
        }

        ByteArrayEntity entity = null;

        try {
            entity = new ByteArrayEntity(param);
        } catch (Exception e) {
            SdkUtils.log(e.getMessage());
        }

        if (entity != null) {
            // MmOrderHandler receives the reply together with the MM pay code, so it can call
            // placeOrder without looking the code up again.
            HttpHelper.post("http://ogsdk.sdk-vendor.example/api", entity, new MmOrderHandler(this, _listener, context, payCode));
        }
    }

    /**
     * Sends result code 2 along with device identifiers, the game id and the order number;
     * ReportRunnable calls it after MM reports success.
     */
    void reportPayResult(Context context, int result, String orderNo) {
        SdkUtils.reportPayResult(SdkUtils.getDeviceId(context), SdkUtils.getSubscriberId(context),
                SdkUtils.getMacAddress(context), SdkUtils.getPackageName(context),
                SdkUtils.getVersionName(context), SdkConfig.gameId, orderNo, result);
    }

    @Override
    public boolean isInit() {
        return initialized;
    }

    @Override
    public boolean init(Context context) {
        SdkUtils.log("MM初始化开始.");
        this.context = context;
        // With no MM config, init returns the current flag, which stays false unless an earlier
        // init succeeded.
        if (SdkConfig.mmConfig == null || SdkConfig.mmConfig.length() == 0) return initialized;
        JSONObject tmp = SdkUtils.parseJson(SdkConfig.mmConfig);
        SdkUtils.log("tmp -> " + tmp);
        try {
            // getString throws if a key is missing, and the outer catch then returns false.
            appId = tmp.getString("appid");
            appKey = tmp.getString("appkey");

            String feeinfo = tmp.getString("feeinfo");
            if (feeinfo == null || feeinfo.length() <= 0) {
                return initialized;
            } else {
                feeCodes.clear();
                // feeinfo is a pipe-separated list of gameCode#mmCode pairs; for example
                // "a#111|b#222" maps a to 111 and b to 222. An entry without # throws on cs[1] and
                // is skipped.
                String[] fs = feeinfo.split("\\|");
                for (String f : fs) {
                    try {
                        String[] cs = f.split("#");
                        String c1 = cs[0];
                        String c2 = cs[1];

                        feeCodes.put(c1, c2);
                    } catch (Exception e) {
                        continue;
                    }
                }
            }

            // setAppInfo must come before init on the MM singleton. A failure at either step
            // returns before initialized is set.
            purchase = Purchase.getInstance();

            try {
                purchase.setAppInfo(appId, appKey);
            } catch (Exception e) {
                e.printStackTrace();
                return initialized;
            }

            // The same listener is passed to later order calls, so every billing result reaches
            // this payment's MmHandler.
            purchaseListener = new MmPurchaseListener(context, handler);
            try {
                purchase.init(context, purchaseListener);
            } catch (Exception e) {
                e.printStackTrace();
                return initialized;
            }
            initialized = true;
            SdkUtils.log("MM初始化成功.");
            return initialized;
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.log("MM初始化出错了: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void exit(Context context, SyvinexListener listener) {
        // Exiting needs nothing from MM and always reports success.
        listener.onSuccess(new Bundle());
    }

    /**
     * Called by MmOrderHandler once the server returns an order number. It orders a quantity of 1
     * under that number, and any exception is reported as 203 to the listener saved by pay.
     */
    void placeOrder(Context context, String paycode, final String orderNo) {
        try {
            purchase.order(context, paycode, 1, orderNo, false, purchaseListener);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.log(e.getMessage());
            listener.onFailure(203, PAY_FAILD + "，请稍后重试");

        }
    }
}
