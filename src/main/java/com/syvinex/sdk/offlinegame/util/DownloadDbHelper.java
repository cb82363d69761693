package com.syvinex.sdk.offlinegame.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录: 下载号和保存的文件
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "syvinex_download.db";

    public static final String TABLE_NAME = "download";

    public DownloadDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY, filename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
