package com.syvinex.sdk.offlinegame.notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syvinex.sdk.offlinegame.util.DownloadDbHelper;

import java.io.File;

/**
 * 下载完成: 打开安装界面, 删除下载记录
 */
class DownloadCompleteHandler {

    final NoticeReceiver receiver;

    DownloadCompleteHandler(NoticeReceiver receiver) {
        this.receiver = receiver;
    }

    void handle(Context context, long downloadId, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        receiver.database.delete(DownloadDbHelper.TABLE_NAME, "id=?", new String[]{String.valueOf(downloadId)});
    }
}
