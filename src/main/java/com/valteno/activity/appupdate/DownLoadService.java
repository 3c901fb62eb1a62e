/*
 * Downloads the new app version through the system DownloadManager. The URL comes in the
 * "downloadurl" extra; the id of the running download is kept in downloadId, and the screens that
 * show the progress dialog (TimiActivity, WalletActivity) poll it with getBytesAndStatus. When the
 * download is complete the installer is opened on the file and the service stops.
 */
package com.valteno.activity.appupdate;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.valteno.activity.R;
import com.valteno.util.util.ValueUtil;

public class DownLoadService extends Service {

	public static long downloadId;

	private static DownloadManager downloadManager;

	private final String channelId = "timi_download";

	private static DownloadManager getDownloadManager() {
		if (downloadManager == null)
			downloadManager = (DownloadManager) ValueUtil.myApplication.getSystemService(Context.DOWNLOAD_SERVICE);
		return downloadManager;
	}

	/**
	 * {bytes downloaded so far, total bytes, DownloadManager status}; all 0 while the download is
	 * not known yet.
	 */
	public static int[] getBytesAndStatus(long id) {
		int[] bytesAndStatus = new int[] { 0, 0, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		Cursor c = null;
		try {
			c = getDownloadManager().query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null)
				c.close();
		}
		return bytesAndStatus;
	}

	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (id != downloadId)
				return;
			if (getBytesAndStatus(id)[2] == DownloadManager.STATUS_SUCCESSFUL) {
				Uri uri = getDownloadManager().getUriForDownloadedFile(id);
				if (uri != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(uri, "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(install);
				}
			}
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(completeReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started with startForegroundService from API 26 on, so it must go to the foreground.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(channelId,
					getString(R.string.update_title), NotificationManager.IMPORTANCE_LOW));
			Notification notification = new Notification.Builder(this, channelId)
					.setSmallIcon(R.drawable.ic_launcher_108)
					.setContentTitle(getString(R.string.update_downloading)).build();
			startForeground(1, notification);
		}
		Uri uri = Uri.parse(intent.getStringExtra("downloadurl"));
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(getString(R.string.update_downloading));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
		downloadId = getDownloadManager().enqueue(request);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(completeReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
