package com.cmcc.aoe.sdk;

/**
 * Stand-in for China Mobile push's callback, as AoeCallback extends it.
 */
public abstract class AoiCallback {

    public abstract void onInit(int result, String token);

    public abstract void onPostData(int result, byte[] data);

    public abstract void onNotifyData(int result, byte[] data);

    public abstract void onUnregister(int result);
}
