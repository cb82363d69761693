package com.syvinex.sdk.offlinegame.notice;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.syvinex.sdk.offlinegame.model.NoticeData;
import com.syvinex.sdk.offlinegame.util.DownloadDbHelper;
import com.syvinex.sdk.offlinegame.util.DownloadDbManager;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;

import java.io.File;

/**
 * 点击通知后下载游戏, 记录下载号和文件, 没有界面
 */
public class Ex extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeData notice = (NoticeData) getIntent().getSerializableExtra("game");
        Uri uri = Uri.parse(notice.getTargetUrl());
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(file));
        long downloadId = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        ResourceUtil.log(String.format("push %s, 下载 %s -> %s", getIntent().getIntExtra("push_id", 0), uri, file));

        ContentValues values = new ContentValues();
        values.put("id", downloadId);
        values.put("filename", file.getPath());
        DownloadDbManager.getInstance(this, DownloadDbHelper.DATABASE_NAME).getWritableDatabase()
                .insert(DownloadDbHelper.TABLE_NAME, null, values);
        finish();
    }
}
