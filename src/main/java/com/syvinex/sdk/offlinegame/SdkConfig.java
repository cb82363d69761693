package com.syvinex.sdk.offlinegame;

import android.content.Context;

import com.syvinex.sdk.offlinegame.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏配置, 读自 assets/syvinex.json
 */
public class SdkConfig {

    public static String gameId;
    public static String mmConfig;
    public static String telecomConfig;
    public static String unicomConfig;
    public static int feeType;
    public static List<Integer> blockedPayments = new ArrayList<Integer>();
    private static JSONObject prices = new JSONObject();

    static void load(Context context, String id) {
        gameId = id;
        blockedPayments = new ArrayList<Integer>();
        try {
            JSONObject config = new JSONObject(new String(
                    ResourceUtil.readStream(context.getAssets().open("syvinex.json")), "utf-8"));
            prices = config.getJSONObject("prices");
            JSONArray blocked = config.getJSONArray("blockedPayments");
            for (int i = 0; i < blocked.length(); i++) {
                blockedPayments.add(blocked.getInt(i));
            }
            mmConfig = config.getJSONObject("mm").toString();
            telecomConfig = config.getJSONObject("telecom").toString();
            JSONObject unicom = config.getJSONObject("unicom");
            unicomConfig = unicom.toString();
            feeType = unicom.getInt("feeType");
        } catch (Exception e) {
            ResourceUtil.log("读取配置出错: " + e.getMessage());
        }
    }

    /**
     * 计费点金额(元), 未配置时为0
     */
    public static float getPrice(String feeCode) {
        return (float) prices.optDouble(feeCode, 0);
    }
}
