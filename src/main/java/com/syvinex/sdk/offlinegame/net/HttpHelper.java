package com.syvinex.sdk.offlinegame.net;

import android.os.Handler;

import com.syvinex.sdk.offlinegame.util.ResourceUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.ByteArrayEntity;

public class HttpHelper {

    /**
     * 在新线程中POST. 通知 handler: what = 1 时 obj 是以 ISO-8859-1 解码的响应内容, 无法连接时 what = -1,
     * 其他情况 what 是HTTP状态码
     */
    public static void post(final String url, final ByteArrayEntity entity, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what;
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    entity.writeTo(connection.getOutputStream());
                    what = connection.getResponseCode();
                    if (what == HttpURLConnection.HTTP_OK) {
                        what = 1;
                        body = new String(ResourceUtil.readStream(connection.getInputStream()), "ISO-8859-1");
                    }
                } catch (IOException e) {
                    ResourceUtil.log("网络错误: " + e.getMessage());
                    what = -1;
                }
                if (handler != null) {
                    handler.obtainMessage(what, body).sendToTarget();
                }
            }
        }).start();
    }
}
