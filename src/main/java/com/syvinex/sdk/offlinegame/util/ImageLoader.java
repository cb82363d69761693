package com.syvinex.sdk.offlinegame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载过的图片留在内存中; 未加载的在新线程中下载, 完成后在主线程通知 callback
 */
public class ImageLoader {

    public interface Callback {
        void imageLoaded(Bitmap bitmap, ImageView imageView);
    }

    private static final Map<String, Bitmap> images = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    private final Handler handler;

    public ImageLoader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public Bitmap load(final String url, final ImageView imageView, final Callback callback) {
        Bitmap bitmap = images.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap loaded = BitmapFactory.decodeStream(in);
                    in.close();
                    if (loaded == null) {
                        return;
                    }
                    images.put(url, loaded);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoaded(loaded, imageView);
                        }
                    });
                } catch (IOException e) {
                    ResourceUtil.log("加载图片出错: " + e.getMessage());
                }
            }
        }).start();
        return null;
    }
}
