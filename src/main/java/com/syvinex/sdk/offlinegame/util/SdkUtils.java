package com.syvinex.sdk.offlinegame.util;

import android.content.Context;

/**
 * 支付类使用的名称, 逻辑都在 ResourceUtil
 */
public class SdkUtils extends ResourceUtil {

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    public static String getSubscriberId(Context context) {
        return getImsi(context);
    }

    public static String getVersionName(Context context) {
        return getAppVersion(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void reportPayResult(String deviceId, String subscriberId, String macAddress,
            String packageName, String versionName, String gameId, String orderNo, int result) {
        reportPayment(deviceId, subscriberId, macAddress, packageName, versionName, gameId, orderNo, result);
    }
}
