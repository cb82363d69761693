package com.syvinex.sdk.offlinegame.notice;

import android.content.Context;

import com.syvinex.sdk.offlinegame.net.HttpHelper;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;

import org.apache.http.entity.ByteArrayEntity;

/**
 * 推送请求 (类型4), 响应交给 receiver.handler
 */
class PushTask implements Runnable {

    final NoticeReceiver receiver;

    private final Context context;

    PushTask(NoticeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        byte[] frame = ResourceUtil.buildFrame(4, ResourceUtil.getImei(context), ResourceUtil.getImsi(context),
                context.getPackageName(), ResourceUtil.getSavedPushId(context));
        HttpHelper.post(ResourceUtil.API_URL, new ByteArrayEntity(frame), receiver.handler);
    }
}
