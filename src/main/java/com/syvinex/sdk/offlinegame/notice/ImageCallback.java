package com.syvinex.sdk.offlinegame.notice;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvinex.sdk.offlinegame.util.ImageLoader;

class ImageCallback implements ImageLoader.Callback {

    final NoticeReceiver receiver;

    ImageCallback(NoticeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
