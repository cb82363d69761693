package com.syvinex.sdk.offlinegame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syvinex.sdk.offlinegame.net.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUtil {

    public static final String API_URL = "http://ogsdk.sdk-vendor.example/api";

    private static final String TAG = "Syvinex";

    private static final String PREFERENCES = "syvinex";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static String getImei(Context context) {
        return telephony(context).getDeviceId();
    }

    public static String getImsi(Context context) {
        return telephony(context).getSubscriberId();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道号: AndroidManifest.xml 中的 meta-data SYVINEX_CHANNEL
     */
    public static String getChannelId(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("SYVINEX_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            log("解析JSON出错: " + e.getMessage());
            return null;
        }
    }

    /**
     * 支付请求帧 (类型2)
     */
    public static byte[] buildPayRequest(String imei, String imsi, String macAddress, String androidId,
            String version, String channelId, String cpParams, int price, int paymentType) {
        return buildFrame(2, imei, imsi, macAddress, androidId, version, channelId, cpParams, price,
                (byte) paymentType);
    }

    /**
     * 上报支付结果 (类型1), 不关心响应
     */
    public static void reportPayment(String imei, String imsi, String macAddress, String androidId,
            String version, String appId, String sequence, int stage) {
        byte[] frame = buildFrame(1, imei, imsi, macAddress, androidId, version, appId, sequence, (byte) stage);
        HttpHelper.post(API_URL, new ByteArrayEntity(frame), null);
    }

    /**
     * 帧: 类型(1字节), 校验值(4字节), 内容. Byte 写1字节, Integer 写4字节大端, byte[] 写4字节长度和内容,
     * 其他写1字节长度和UTF-8内容
     */
    public static byte[] buildFrame(int type, Object... values) {
        try {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(payload);
            for (Object value : values) {
                if (value instanceof Byte) {
                    out.writeByte((Byte) value);
                } else if (value instanceof Integer) {
                    out.writeInt((Integer) value);
                } else if (value instanceof byte[]) {
                    out.writeInt(((byte[]) value).length);
                    out.write((byte[]) value);
                } else {
                    byte[] bytes = (value == null ? "" : value.toString()).getBytes("utf-8");
                    out.writeByte(bytes.length);
                    out.write(bytes);
                }
            }
            byte[] body = payload.toByteArray();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(frame);
            header.writeByte(type);
            header.writeInt(Checksum.compute(body, 0, body.length));
            header.write(body);
            return frame.toByteArray();
        } catch (IOException e) {
            log("生成请求出错: " + e.getMessage());
            return null;
        }
    }

    public static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static int getResourceId(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * 有网络连接时才推送
     */
    public static boolean isPushEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int getSavedPushId(Context context) {
        return preferences(context).getInt("push_id", 0);
    }

    public static void savePushId(Context context, int pushId) {
        preferences(context).edit().putInt("push_id", pushId).commit();
    }

    public static void saveNoticeId(Context context, int noticeId) {
        preferences(context).edit().putInt("notice_id", noticeId).commit();
    }
}
