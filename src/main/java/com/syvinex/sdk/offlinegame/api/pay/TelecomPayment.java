/*
 * Runs telecom carrier billing. init reads the telecom config, fills the static feeCodes map and
 * initializes EgamePay. pay checks blocking, price and mapping, then posts a device-identified
 * request to the server; TelecomOrderHandler and TelecomPayListener then carry the flow through
 * EgamePay to the result report. exit and the lifecycle hooks hand off to the telecom CheckTool
 * and EgameAgent, using the context saved most recently.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;

import com.syvinex.sdk.offlinegame.SdkConfig;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.syvinex.sdk.offlinegame.api.Payment;
import com.syvinex.sdk.offlinegame.net.HttpHelper;
import com.syvinex.sdk.offlinegame.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class TelecomPayment implements Payment {

    private Context context = null;
    /**
     * Static, so all instances share the mapping, and init on any instance replaces it for
     * everyone.
     */
    private static Map<String, String> feeCodes = new HashMap<String, String>(2);
    private boolean initialized = false;

    @Override
    public void pay(Context context, String feeCode, Object cpParams, final SyvinexListener _listener) {
        if (!SdkConfig.blockedPayments.isEmpty() && SdkConfig.blockedPayments.contains(PAYMENT_TYPE_TELECOM)) {
            SdkUtils.log("游戏屏蔽了电信支付.");
            _listener.onFailure(205, PAY_FAILD);
            return;
        }

        float amount = SdkConfig.getPrice(feeCode);
        // The amount is scaled by 100 and truncated; for example 6.0 becomes 600.
        final int price = (int) (amount * 100);
        final String payCode = feeCodes.get(feeCode);
        this.context = context;

        // A zero price or an unmapped fee code stops here with 202 before any request. For
        // example, a fee code priced at 0 fails even if it is mapped.
        if (amount != 0 && payCode != null) {
            SdkUtils.log(String.format("使用Telecom支付, 计费点 -> %s, 电信计费点 -> %s, 金额 -> %s", feeCode, payCode, amount));
        } else {
            _listener.onFailure(202, "没有对应计费代码");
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
                price, PAYMENT_TYPE_TELECOM);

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
            // Unlike MM, the handler gets the game fee code rather than the carrier code;
            // buildToolsParams translates it later.
            HttpHelper.post("http://ogsdk.sdk-vendor.example/api", entity, new TelecomOrderHandler(this, _listener, context, feeCode));
        }
    }

    @Override
    public void exit(Context context, final SyvinexListener listener) {
        // CheckTool runs the carrier's exit flow, and TelecomExitCallback delivers the result.
        CheckTool.exit(context, new TelecomExitCallback(this, listener));
    }

    @Override
    public boolean isInit() {
        return initialized;
    }

    @Override
    public boolean init(Context context) {
        SdkUtils.log("开始初始化电信.");
        // With no config, init returns the current flag, so a success from an earlier init still
        // counts.
        if (SdkConfig.telecomConfig == null || SdkConfig.telecomConfig.length() == 0) {
            SdkUtils.log("未配置电信参数.");
            return initialized;
        }
        this.context = context;
        JSONObject tmp = SdkUtils.parseJson(SdkConfig.telecomConfig);

        try {
            // A missing key makes getString throw; the catch returns false but leaves initialized
            // as it was.
            String feeinfo = tmp.getString(KEY_FEE_CONF_TELECOM);

            if (feeinfo != null && feeinfo.length() > 0) {
                feeCodes.clear();
                // Same format as MM: pipe-separated gameCode#telecomCode pairs. Entries without #
                // are skipped.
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


                // EgamePay is initialized whenever feeinfo is non-empty, even if no entry could be
                // parsed.
                EgamePay.init(context);

                initialized = true;
                SdkUtils.log("电信初始化成功.");
            } else {
                initialized = false;
                return false;
            }
        } catch (Exception e) {
            SdkUtils.log(String.format("联通初始化出错了: %s", e.getMessage()));
            return false;
        }


        return initialized;
    }

    @Override
    public void onPause() {
        SdkUtils.log("Tele onPause.");
        try {
            // EgameAgent calls are wrapped so that a failure there never reaches the host
            // activity's lifecycle.
            EgameAgent.onPause(context);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        SdkUtils.log("Tele onResume.");
        try {
            EgameAgent.onResume(context);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        SdkUtils.log("Tele onStop.");
    }

    /**
     * Builds the EgamePay parameters. toolsAlias holds the telecom code for the fee code and would
     * be null if the code were unmapped, a case pay rejects earlier.
     */
    final Map<String, String> buildToolsParams(String feeCode) {
        Map<String, String> params = new HashMap<String, String>();
        //道具代号
        params.put("toolsAlias", feeCodes.get(feeCode));
        //道具描述
        params.put("toolsDesc", "");
        return params;
    }

    /**
     * Sends result code 2 with device identifiers, the game id and the order number;
     * TelecomPayListener calls it after a success.
     */
    final void reportPayResult(Context context, int result, String orderNo) {
        SdkUtils.reportPayResult(SdkUtils.getDeviceId(context), SdkUtils.getSubscriberId(context),
                SdkUtils.getMacAddress(context), SdkUtils.getPackageName(context),
                SdkUtils.getVersionName(context), SdkConfig.gameId, orderNo, result);
    }
}
