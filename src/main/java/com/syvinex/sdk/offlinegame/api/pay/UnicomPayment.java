/*
 * Carrier billing that maps game fee ids to Unicom fee codes and charges through the Unicom SDK.
 * init must run first: it fills the shared feeCodes map from SdkConfig.unicomConfig and
 * initializes the SDK. pay checks blocking and price, builds a binary request from device
 * identifiers and the order, and posts it. The reply goes to PayResponseHandler, which decides
 * whether and how the SDK charge happens.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;
import android.os.Bundle;

import com.syvinex.sdk.offlinegame.SdkConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.net.HttpHelper;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class UnicomPayment implements Payment {
    
    /**
     * Static, so every instance shares one map from fee id to fee code; each successful init
     * clears and refills it.
     */
    private static Map<String, String> feeCodes = new HashMap<String, String>(2);
    
    private Context context = null;

    private boolean initialized = false;
    
    /**
     * Sends a device-identified report for the given sequence; stage 2 is the value ReportTask
     * sends after a successful charge.
     */
    final void sendReport(Context context, int stage, String sequence) {
        String imei = ResourceUtil.getImei(context);
        String imsi = ResourceUtil.getImsi(context);
        String macAddress = ResourceUtil.getMacAddress(context);
        String androidId = ResourceUtil.getAndroidId(context);
        String version = ResourceUtil.getAppVersion(context);
        String appId = SdkConfig.gameId;
        ResourceUtil.reportPayment(imei, imsi, macAddress, androidId, version, appId, 
            sequence, stage);
    }

    @Override
    public void exit(Context context, SyvinexListener listener) {
        listener.onSuccess(new Bundle());
    }

    @Override
    public boolean init(Context context) {
        ResourceUtil.log("开始初始化联通.");
        boolean state = false;
        String param = SdkConfig.unicomConfig;
        if (param == null || param.length() == 0) {
            ResourceUtil.log("未配置联通参数.");
            // Returns the earlier initialized flag, so a previous successful init still reads as
            // true here.
            return initialized;
        }
        this.context = context;
        JSONObject jsonObject = ResourceUtil.parseJson(param);
        try {
            param = jsonObject.getString(KEY_FEE_CONF_UNICOM);
            if (param == null || param.length() <= 0) {
                initialized = false;
                return initialized;
            }
            // Cleared only after the fee config string is found, so a failed getString above keeps
            // the old map.
            feeCodes.clear();
            String key = null;
            String value = null;
            String[] tmp = null;
            // entries look like "feeId#code", separated by '|'
            for (String item : param.split("\\|")) {
                try {
                    // Example: "1#A|2#B" gives {1=A, 2=B}. An item with no '#' throws at tmp[1]
                    // and is skipped, and a repeated fee id keeps its last code.
                    tmp = item.split("#");
                    key = tmp[0];
                    value = tmp[1];
                } catch (Exception e) {
                    continue;
                }
                feeCodes.put(key, value);
            }
            // The SDK is initialized only after the map is filled, and initialized turns true only
            // if this call does not throw.
            Utils.getInstances().initSDK(context, SdkConfig.feeType);
            initialized = true;
            state = true;
            ResourceUtil.log(String.format("联通初始化成功, 计费文件类型: %s.", SdkConfig.feeType));    
        } catch (Exception e) {
            ResourceUtil.log(String.format("联通初始化出错了: %s", e.getMessage()));
        }
        return state;
    }

    @Override
    public boolean isInit() {
        return initialized;
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onStop() {}

    @Override
    public void pay(final Context context, String feeId, Object order, SyvinexListener listener) {
        if (!SdkConfig.blockedPayments.isEmpty() && SdkConfig.blockedPayments.contains(PAYMENT_TYPE_UNICOM)) {
            ResourceUtil.log("游戏屏蔽了联通支付.");
            listener.onFailure(205, "支付失败");
            return;
        }
        float price = SdkConfig.getPrice(feeId);
        // Truncates toward zero: a price of 2.5 gives 250 cents.
        int cent = (int) (price * 100);
        String feeCode = feeCodes.get(feeId);
        this.context = context;
        // A zero price, or a fee id missing from feeCodes, ends here with 202.
        if (price == 0f || feeCode == null) {
            listener.onFailure(202, "没有对应计费代码");
            return;
        }
        ResourceUtil.log(String.format("使用Unicom支付, 计费点 -> %s, 金额 -> %s", feeId, price));
        String imei = ResourceUtil.getImei(context);
        String imsi = ResourceUtil.getImsi(context);
        String macAddress = ResourceUtil.getMacAddress(context);
        String androidId = ResourceUtil.getAndroidId(context);
        String version = ResourceUtil.getAppVersion(context);
        String channelId = ResourceUtil.getChannelId(context);
        // order must be a String, or the cast throws; the request carries the amount in cents.
        byte[] request = ResourceUtil.buildPayRequest(imei, imsi, 
                macAddress, androidId, version, channelId, (String) order, cent, PAYMENT_TYPE_UNICOM);
        if (request == null || request.length == 0) {
            ResourceUtil.log("生成支付请求信息出错.");
            listener.onFailure(203, "支付出错");
            return;
        }
        ByteArrayEntity byteArrayEntity = null;
        try {
            byteArrayEntity = new ByteArrayEntity(request);
        } catch (Exception e) {
            ResourceUtil.log(e.getMessage());
        }
        if (byteArrayEntity != null) {
            // The handler is created on the calling thread, so that thread needs a Looper, and the
            // network reply is dispatched back to it.
            PayResponseHandler handler = new PayResponseHandler(
                    this, context, feeCode, listener);
            HttpHelper.post("http://pay-server.example/api", byteArrayEntity, handler);
        }
    }
}
