/*
 * Reacts to two broadcasts. When the user unlocks the device, it starts a background push check.
 * When a system download finishes, it looks up the filename stored for that download id and passes
 * both to DownloadCompleteHandler. The push check runs PushTask on a new thread with this
 * receiver. ReceiverHandler, held in the handler field, calls back into showRichNotification or
 * showUrlNotification, which read the context field set at the start of onReceive, so onReceive
 * must run before either notification method is used.
 */
package com.syvinex.sdk.offlinegame.notice;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.syvinex.sdk.offlinegame.model.NoticeData;
import com.syvinex.sdk.offlinegame.util.DownloadDbHelper;
import com.syvinex.sdk.offlinegame.util.DownloadDbManager;
import com.syvinex.sdk.offlinegame.util.ImageLoader;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;

public class NoticeReceiver extends BroadcastReceiver{
	Context context;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the receiver, so
	 * messages posted to it from another thread are handled on that thread.
	 */
	Handler handler = new ReceiverHandler(this);
	private NotificationManager notificationManager;
	private DownloadDbHelper dbHelper;
	SQLiteDatabase database;
	
	/**
	 * Posts a notification with a custom layout only when ImageLoader returns a bitmap straight
	 * away; a null result posts nothing here, and the ImageCallback given to the loader receives
	 * this receiver.
	 */
	void showRichNotification(int pushId, String title, String message, NoticeData notice) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated only to obtain a real ImageView for ImageLoader; the notification
		// itself uses the RemoteViews built next.
		View layout = inflater.inflate(ResourceUtil.getResourceId("syvinex_notice", "layout", context.getPackageName(), context), null);
		ImageView image = (ImageView) layout.findViewById(ResourceUtil.getResourceId("image", "id", context.getPackageName(), context));
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), ResourceUtil.getResourceId("syvinex_notice", "layout", context.getPackageName(), context));
		contentView.setImageViewResource(ResourceUtil.getResourceId("image", "id", context.getPackageName(), context),
				ResourceUtil.getResourceId("syvinex_d_icon", "drawable", context.getPackageName(), context));
		contentView.setTextViewText(ResourceUtil.getResourceId("title", "id", context.getPackageName(), context), title);
        contentView.setTextViewText(ResourceUtil.getResourceId("text", "id", context.getPackageName(), context), message);
        
        String imageUrl = notice.getImageUrl();
        ImageLoader loader = new ImageLoader(context);
        Bitmap bitmap = loader.load(imageUrl, image, new ImageCallback(this));
        if(bitmap != null) {
        	contentView.setImageViewBitmap(ResourceUtil.getResourceId("image", "id", context.getPackageName(), context), bitmap);
        	
	        Notification notification = new Notification(ResourceUtil.getResourceId("syvinex_app", "drawable", 
	        		context.getPackageName(), context), title, System.currentTimeMillis());
	        Intent intent = new Intent(context, Ex.class);
	        intent.putExtra("push_id", pushId);
	        intent.putExtra("game", notice);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1 with FLAG_UPDATE_CURRENT means every rich notification shares one
			// PendingIntent, whose extras are replaced by the latest push_id and notice.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, 
					PendingIntent.FLAG_UPDATE_CURRENT);
	        // setLatestEventInfo supplies the click intent; assigning contentView afterwards
	        // replaces its standard layout with the custom one.
	        notification.setLatestEventInfo(context, title, message, contentIntent);
	        // Plain assignment clears any other flag bits, leaving only auto-cancel, so the
	        // notification is dismissed when tapped.
	        notification.flags = Notification.FLAG_AUTO_CANCEL;
	        notification.contentView = contentView;
	        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // Using the notice's own id means a later notice with the same id replaces the one
	        // already shown.
	        notificationManager.notify(notice.getNotificationId(), notification);
        }
	}
	
	
	void showUrlNotification(int pushId, String title, String message, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Notification notification = new Notification(ResourceUtil.getResourceId("syvinex_url", "drawable", 
        		context.getPackageName(), context), title, System.currentTimeMillis());
		
        // Request code 0 with no flags: the same URL reuses an existing PendingIntent, while a
        // different URL yields a new one because the intent data is part of the match.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.setLatestEventInfo(context, title, message, contentIntent);
        
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Truncating the current time to int gives a practically new id on each call, so URL
        // notifications stack instead of replacing each other.
        notificationManager.notify((int)System.currentTimeMillis(), notification);
	}

	private void startPushCheck(Context context) {
		ResourceUtil.log("push in.");
		// Returns before any thread is started when pushes are disabled.
		if(!ResourceUtil.isPushEnabled(context)) {
			ResourceUtil.log("can not push.");
			return;
		}
		
		new Thread(new PushTask(this, context)).start();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored for the notification methods, which run later and take no context parameter.
		this.context = context;
		String action = intent.getAction();
		
		/** 监听锁屏事件，开启新线程负责推送接口调用 **/
		if (action.equals(Intent.ACTION_USER_PRESENT)) {
			startPushCheck(context);
		}/** 下载成功事件 **/
		else if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {	
			dbHelper = DownloadDbManager.getInstance(context, DownloadDbHelper.DATABASE_NAME);
			database = dbHelper.getWritableDatabase();
			// Yields 0 when the extra is absent, and the query then looks for a row with id 0.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
			
			
			Cursor cursor = database.query(DownloadDbHelper.TABLE_NAME, new String[]{"filename"}, "id=?",
					new String[]{downloadId+""}, null, null, null); 
			
			String fileUrl = "";
			if(cursor.moveToFirst()){
				fileUrl = cursor.getString(0);
			}
			cursor.close();
			
			// Covers both a missing row, which leaves the empty string, and a null filename
			// column.
			if(fileUrl != null && !"".equals(fileUrl)) {
				// DownloadManager exists from API 9, so older devices skip the completion step.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					ResourceUtil.log("启动下载...");
					new DownloadCompleteHandler(this).handle(context, downloadId, fileUrl);
				}
			}	
		}
	}
}
