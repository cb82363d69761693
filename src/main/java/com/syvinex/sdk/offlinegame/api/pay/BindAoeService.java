package com.syvinex.sdk.offlinegame.api.pay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cmcc.aoe.sdk.AoiSDK;

/**
 * 启动移动推送, 使用MM的 appId
 */
public class BindAoeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AoeCallback callback = new AoeCallback();
        callback.setContext(this);
        AoiSDK.init(this, MmPayment.appId, callback);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
