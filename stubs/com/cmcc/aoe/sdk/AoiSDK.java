package com.cmcc.aoe.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for China Mobile's push client: it connects to nothing, and answers at once with
 * onInit(0, token), the token made here from the app id and the package.
 */
public class AoiSDK {

    public static void init(Context context, String appId, AoiCallback callback) {
        Log.i("AOE", "init " + appId);
        callback.onInit(0, UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes()).toString());
    }
}
