package com.syvinex.sdk.offlinegame.util;

import android.content.Context;

/**
 * 每个进程一个 DownloadDbHelper
 */
public class DownloadDbManager {

    private static DownloadDbHelper helper;

    public static synchronized DownloadDbHelper getInstance(Context context, String name) {
        if (helper == null) {
            helper = new DownloadDbHelper(context.getApplicationContext(), name);
        }
        return helper;
    }
}
