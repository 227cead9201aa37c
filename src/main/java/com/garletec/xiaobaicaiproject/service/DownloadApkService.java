/*
 * Downloads an APK named after a task's version into external storage, shows progress in a
 * notification, then opens the package installer. onStartCommand builds the save path and calls
 * startTask, which shows the notification and runs a FileDownloader on a new thread. Each size
 * callback becomes a percentage posted to the handler 500 ms later. The handler redraws the
 * notification, and at 100 cancels it and calls installApk. An exception posts ERROR, which shows
 * a toast and stops the service, and onDestroy posts CANCEL_NOTIFY to clear the notification.
 */
package com.garletec.xiaobaicaiproject.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.garletec.xiaobaicaiproject.R;
import com.garletec.xiaobaicaiproject.config.SharedPreferencesConfig;
import com.garletec.xiaobaicaiproject.entity.Task;
import com.garletec.xiaobaicaiproject.utis.Utils;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * 下载Apk包
 */
public class DownloadApkService extends Service {

	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Executor executor;
	private final int amountProgress = 100;
	private final int maxTask = 3;
	private final int rate = 10;
	private FileDownloader loader;
	private static final int threadNum = 1;
	private String mSavePath;
	private String apkName;
	private String apkFilePath;
	private File file;
	private String versionName;
	private Context context;
	/**
	 * Message codes for the handler: download failure, progress update and notification removal.
	 */
	private final int ERROR = 0x000;
	private final int NOTIFY_LOAD = 0x001;
	private final int CANCEL_NOTIFY = 0x002;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ERROR:// ERROR
				Log.i("hdm", "抛异常了");
				// Progress still queued must not show the notification again after onDestroy
				// cancels it.
				removeMessages(NOTIFY_LOAD);
				// context was set in onCreate, so this relies on the service having been created.
				Utils.toastTips(context, R.string.internet_error);
				stopSelf();
				break;
			case NOTIFY_LOAD:// 刷新通知
				int result = msg.getData().getInt("result");// 获取下载百分比
				int fileTotalSize = msg.getData().getInt("fileTotalSize");// 文件总大小

				// A new RemoteViews is attached on each update and reposted under id 0, the id
				// used by setUpNotification, so it replaces the earlier view.
				RemoteViews contentView = new RemoteViews(context.getPackageName(),
						R.layout.dialog_download_notification_app);
				mNotification.contentView = contentView;
				contentView.setTextViewText(R.id.rate, result + "%");
				contentView.setProgressBar(R.id.progress, 100, result, false);
				mNotificationManager.notify(0, mNotification);

				// Only an exact 100 triggers the install: 999 of 1000 bytes truncates to 99, and
				// only the full size gives 100.
				if (result == 100) {// 完成下载
					contentView.setProgressBar(R.id.progress, 100, result, false);
					Intent i = new Intent();
					i.putExtra("apkFilePath", apkFilePath);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
					mNotification.setLatestEventInfo(context, "小白菜", "已下载完成", contentIntent);
					mNotificationManager.cancel(0);
					installApk();
				}
				break;
			case CANCEL_NOTIFY:// 取消通知
				if (mNotificationManager != null)
					mNotificationManager.cancel(0);
				break;
			}
		}
	};

	/**
	 * 下载完成,安装APK包
	 */
	private void installApk() {
		// Nothing is launched when the downloaded file does not exist.
		File apkfile = new File(apkFilePath);
		if (!apkfile.exists()) {
			return;
		} else {
			// 获取保存的变量
			final SharedPreferences sharedGuide = SharedPreferencesConfig.getSharedPreferences(
					this, "isnot_first");
			boolean isFirstStart = SharedPreferencesConfig.getBoolean(sharedGuide,
					"isnot_first_run", false);
			// The stored isnot_first_run flag is reset to false only when it is currently true.
			if (isFirstStart) {
				// 修改为false
				SharedPreferencesConfig.putBoolean(sharedGuide,
						"isnot_first_run", false);
			}

		}
		// Opens the file through a file URI with the APK MIME type. FLAG_ACTIVITY_NEW_TASK is
		// needed because a Service, not an Activity, starts it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	// 开始下载任务
	public void startTask(final Task task) {
		// The notification must exist before the thread starts, because progress messages write
		// into mNotification.
		setUpNotification(task);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The downloader gets the save directory, apkName and threadNum, which is one.
					loader = new FileDownloader(context, task.getLoadUrl(), file, threadNum,
							apkName);
					loader.download(new DownloadProgressListener() {

						@Override
						public void onDownloadSize(int size) {
							// The percentage is truncated: 512 of 2048 bytes gives 0.25, so the
							// result is 25.
							float num = (float) size / (float) loader.getFileSize();
							int result = (int) (num * 100);
							Message msg = handler.obtainMessage();
							msg.what = NOTIFY_LOAD;
							msg.getData().putInt("result", result);
							msg.getData().putInt("fileTotalSize", loader.getFileSize());
							handler.sendMessageDelayed(msg, 500);
						}

					});
				} catch (Exception e) {
					// Any failure while building the downloader or downloading becomes an ERROR
					// message on the handler.
					handler.sendMessage(handler.obtainMessage(ERROR));
				}
			}
		}).start();
	}

	public void setUpNotification(Task task) {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification(R.drawable.app_logo, "小白菜下载中...",
				System.currentTimeMillis());
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.dialog_download_notification_app);
		mNotification.contentView = contentView;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
		mNotificationManager.notify(0, mNotification);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cancel is posted rather than done at once, so it runs after messages already due
		// ahead of it.
		handler.sendEmptyMessage(CANCEL_NOTIFY);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The service itself serves as the context for the handler, the toast and the downloader.
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Expects a Parcelable Task under the "task" extra. The file name is the version name plus
		// .apk, so v2 gives v2.apk.
		Task task = intent.getParcelableExtra("task");
		versionName = task.getVersionName();
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/xiaobaicai/update/";
		apkName = versionName + ".apk";
		// The directory is created and apkFilePath is set only when storage is mounted. Otherwise
		// file and apkFilePath keep their earlier values, and startTask still runs.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(savePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			apkFilePath = savePath + apkName;
		}
		startTask(task);
		// Not restarted after the system kills it: a restart would bring no task.
		return START_NOT_STICKY;
	}

}
