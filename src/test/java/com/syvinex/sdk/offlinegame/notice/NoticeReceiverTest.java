/*
 * Checks what the SDK does when the phone is unlocked: it asks VendorServer for a notice, saves
 * the push id, and either shows a link notification or, once the notice image has loaded, a
 * notification whose tap opens Ex to download an APK. Each test launches the game and sends
 * ACTION_USER_PRESENT through GameStart.broadcast. The server hands out notices 101 and 102 in
 * turn, so unlock waits for the id each step expects, and the a_, b_, c_ prefixes keep that
 * sequence in order.
 */
package com.syvinex.sdk.offlinegame.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yct.game.knqs.wan37.GameStart.app;
import static yct.game.knqs.wan37.GameStart.await;
import static yct.game.knqs.wan37.GameStart.broadcast;
import static yct.game.knqs.wan37.GameStart.launch;
import static yct.game.knqs.wan37.GameStart.logged;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.syvinex.sdk.offlinegame.model.NoticeData;
import com.syvinex.sdk.offlinegame.util.DownloadDbHelper;
import com.syvinex.sdk.offlinegame.util.DownloadDbManager;
import com.syvinex.sdk.offlinegame.util.ImageLoader;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNotificationManager;

import yct.game.knqs.wan37.GameStart;

/**
 * The server stand-in answers its notices in turn, and loaded images stay loaded: the push test runs
 * first, and no other test class unlocks the screen.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoticeReceiverTest {

    /**
     * Fails the test instead of returning false: await idles the main looper for up to ten seconds
     * until ResourceUtil reports the given push id as saved.
     */
    static void unlock(final int pushId) throws Exception {
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(await(() -> ResourceUtil.getSavedPushId(app()) == pushId));
    }

    @Test
    public void a_unlockShowsTheServersNotices() throws Exception {
        launch("460001234567890");
        ShadowNotificationManager notices = shadowOf(app().getSystemService(NotificationManager.class));
        unlock(101);
        // The first time push 101 arrives, no notification is shown, yet the notice's id 501 is
        // already saved under notice_id.
        assertEquals(0, notices.size());
        assertEquals(501, app().getSharedPreferences("syvinex", 0).getInt("notice_id", 0));
        // Polls until ImageLoader.load returns non-null for the notice image, which the later
        // round for notice 101 relies on.
        assertTrue(await(() -> new ImageLoader(app())
                .load("http://ogsdk.sdk-vendor.example/notice.png", null, (bitmap, view) -> { }) != null));

        unlock(102);
        Intent url = shadowOf(GameStart.newestNotification().contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("http://ogsdk.sdk-vendor.example/event.html", url.getDataString());

        // Push 101 arrives again, now with its image loaded, and this time notification 501 is
        // posted.
        unlock(101);
        Notification rich = notices.getNotification(501);
        assertEquals("新游戏上线", rich.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("点击下载", rich.extras.getCharSequence(Notification.EXTRA_TEXT));
        Intent ex = shadowOf(rich.contentIntent).getSavedIntent();
        // A tap starts Ex with the push id and the NoticeData, whose target URL is the APK to
        // download.
        assertEquals(Ex.class.getName(), ex.getComponent().getClassName());
        assertEquals(101, ex.getIntExtra("push_id", 0));
        assertEquals("http://ogsdk.sdk-vendor.example/knqs2.apk", ((NoticeData) ex.getSerializableExtra("game")).getTargetUrl());
    }

    @Test
    public void b_withoutNetworkNothingIsAsked() throws Exception {
        launch("460001234567890");
        int frames = GameStart.server.received.size();
        // A null active network means no connection, so the receiver must log and send nothing;
        // the 300 ms sleep gives a stray frame time to show up.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(logged("Syvinex", "can not push."));
        Thread.sleep(300);
        assertEquals(frames, GameStart.server.received.size());
    }

    @Test
    public void c_tappedNoticeDownloadsAndCompletedDownloadInstalls() throws Exception {
        launch("460001234567890");
        // After test a ended on 101, the server answers 102 and then 101, and it is 101's
        // notification that gets tapped.
        unlock(102);
        unlock(101);
        GameStart.tap();
        ShadowDownloadManager downloads = shadowOf(app().getSystemService(DownloadManager.class));
        // The newest request's id is taken as the request count minus one, and the table row links
        // that id to the file name.
        long id = downloads.getRequestCount() - 1;
        assertEquals("http://ogsdk.sdk-vendor.example/knqs2.apk", shadowOf(downloads.getRequest(id)).getUri().toString());
        Cursor row = DownloadDbManager.getInstance(app(), DownloadDbHelper.DATABASE_NAME).getReadableDatabase()
                .rawQuery("SELECT filename FROM download WHERE id = ?", new String[] {String.valueOf(id)});
        assertTrue(row.moveToFirst());
        assertTrue(row.getString(0).endsWith("/knqs2.apk"));
        row.close();

        // A completion for id + 1, which the SDK never enqueued, starts nothing. Only the matching
        // id launches the installer, after which its row is gone.
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertNull(shadowOf(app()).getNextStartedActivity());
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("/knqs2.apk"));
        row = DownloadDbManager.getInstance(app(), DownloadDbHelper.DATABASE_NAME).getReadableDatabase()
                .rawQuery("SELECT filename FROM download WHERE id = ?", new String[] {String.valueOf(id)});
        assertFalse(row.moveToFirst());
    }
}
