/*
 * Receives callbacks from the AOE push SDK and only logs them. Byte payloads are turned into text
 * with the platform default charset for the log line, and unregistration results are ignored.
 */
package com.syvinex.sdk.offlinegame.api.pay;

import android.content.Context;

import com.cmcc.aoe.sdk.AoiCallback;
import com.syvinex.sdk.offlinegame.util.SdkUtils;

public class AoeCallback extends AoiCallback {

    private Context context;

    /**
     * The constructor only writes a log line, so creating the callback has no other effect.
     */
    public AoeCallback(){
        SdkUtils.log("ThreeCallback");
    }

    public void onInit(int result, String token) {
        SdkUtils.log("onInit result-->" + result + " token=" + token);
    }

    public void onPostData(int result, byte[] data) {
        SdkUtils.log("onPostData result-->" + result + " data=" + new String(data));
    }

    public void onNotifyData(int result, byte[] data) {
        SdkUtils.log("onNotifyData result-->" + result + " data=" + new String(data));
    }

    public void onUnregister(int result) {
    }

    /**
     * The stored context can be replaced at any time; it belongs to the caller.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
