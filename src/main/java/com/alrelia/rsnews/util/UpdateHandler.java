/*
 * Checks a server for a newer app build, asks the user whether to fetch it, streams the APK into a
 * folder read from shared preferences while a notification shows progress, and then opens it for
 * installation. Network work runs on background threads that store results in fields
 * (hasNewVersion, tipsContent, newVersionCode, progress) and then post a message code to
 * updateHandler. updateHandler runs on the looper of the thread that built this object and passes
 * each code on to the appUpdateCb callback. A constructor must run first, because it loads the
 * save folder and the current version code and builds the notification used by every later step.
 */
package com.alrelia.rsnews.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.BasicSharedPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateHandler {
	// 更新检查结束
	private static final int UPDATE_CHECKCOMPLETED = 1;
	// 更新下载中
	private static final int UPDATE_DOWNLOADING = 2;
	// 更新下载失败
	private static final int UPDATE_DOWNLOAD_ERROR = 3;
	// 更新下载完成
	private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
	// 更新下载取消
	private static final int UPDATE_DOWNLOAD_CANCELED = 5;
	// 下载时保存的名字
	private static final String UPDATE_SAVENAME = "gt_news.apk";

	private static String TAG = UpdateHandler.class.getSimpleName();
	/**
	 * Read once in the constructor; downloadPackage writes the APK here and installPackage opens
	 * it from the same path.
	 */
	private String UPDATE_SAVEFOLDER;

	private boolean hasNewVersion;
	private String tipsContent;
	private int curVersionCode;
	private int newVersionCode;
	private UpdateCallback mCallback;
	private Context mContext;
	private int progress;
	private boolean canceled;

	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent contentIntent;
	private RemoteViews contentView;

	/**
	 * Last percentage reported to the notification, used to throttle updates to steps of at least
	 * 20 points.
	 */
	private int currentprogress = 0;
	/**
	 * When true, a toast tells the user the app is already current; only the two-argument
	 * constructor sets it.
	 */
	private boolean promptAlreadyNew = false;

	
	/**
	 * Appended to the server host from preferences to fetch the version JSON; Update_File is
	 * appended the same way for the APK.
	 */
	private String Update_Version = "/update.txt";
	private String Update_File = "/gt_news.apk";

	private BasicSharedPref sp_basic;

	/**
	 * Same setup as the two-argument constructor, but leaves promptAlreadyNew false so no toast
	 * appears when there is no update.
	 */
	public UpdateHandler(Context context) {
		mContext = context;
		mCallback = appUpdateCb;
		canceled = false;
		sp_basic = new BasicSharedPref(mContext);
		sp_basic.openEditor();
		UPDATE_SAVEFOLDER = sp_basic.getNewVersionDownloadPathDictory();

		initNotification();
		getCurVersion();
	}

	public UpdateHandler(Context context, boolean prompt) {
		mContext = context;
		mCallback = appUpdateCb;
		canceled = false;
		promptAlreadyNew = prompt;
		sp_basic = new BasicSharedPref(mContext);
		sp_basic.openEditor();
		UPDATE_SAVEFOLDER = sp_basic.getNewVersionDownloadPathDictory();

		initNotification();
		getCurVersion();
	}

	// 初始化通知栏
	private void initNotification() {
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Wraps an empty Intent as the notification's content intent.
		contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);

		// 下载更新，自定义显示view
		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.download_progressbar);
		// Maximum 100, so progress values passed later are percentages.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		contentView.setTextViewText(R.id.notificationPercent, "0%");

		notification = new Notification();
		notification.icon = R.drawable.ic_download;
		notification.tickerText = "下载更新";
		notification.contentIntent = contentIntent;
		notification.contentView = contentView;
	}

	private void getCurVersion() {
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			curVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Fallback when the package lookup fails: only a server verCode above 999 then counts
			// as newer.
			curVersionCode = 999;
		}
	}

	/**
	 * Resets hasNewVersion, then on a new thread reads the first object of the JSON array and
	 * compares its verCode with the installed one; for example, verCode "12" against an installed
	 * 11 sets hasNewVersion.
	 */
	public void checkUpdate() {
		hasNewVersion = false;
		new Thread() {

			@Override
			public void run() {
				try {
					String verjson = NetUtil.httpStringGet(sp_basic
							.getServerHost() + Update_Version);
					JSONArray arr = new JSONArray(verjson);
					if (arr.length() > 0) {
						JSONObject obj = arr.getJSONObject(0);
						try {
							newVersionCode = Integer.parseInt(obj
									.getString("verCode"));

							tipsContent = "程序名称："
									+ mContext.getResources().getString(
											R.string.app_name) + "\n更新大小："
									+ obj.optString("appSize") + "\n\n"
									+ obj.optString("updateInfo");

						} catch (Exception e) {
							// A missing or non-numeric verCode leaves tipsContent unset and makes
							// the comparison below report no update for any non-negative installed
							// code.
							newVersionCode = -1;
						}
						if (newVersionCode > curVersionCode) {
							hasNewVersion = true;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted outside the try, so the callback still runs after a network or parse
				// failure, with hasNewVersion left false.
				updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
			}
		}.start();

	}

	@SuppressLint("HandlerLeak")
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CHECKCOMPLETED:
				mCallback.checkUpdateCompleted(hasNewVersion, tipsContent);
				break;
			case UPDATE_DOWNLOAD_COMPLETED:
				mCallback.downloadCompleted(true, "");
				break;
			case UPDATE_DOWNLOADING:
				mCallback.downloadProgressChanged(progress);
				break;
			case UPDATE_DOWNLOAD_ERROR:
				// msg.obj holds the exception message; String.valueOf turns a null message into
				// "null".
				mCallback.downloadCompleted(false, String.valueOf(msg.obj));
				break;
			case UPDATE_DOWNLOAD_CANCELED:
				mCallback.downloadCanceled();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resets the notification to 0% and shows it under id 0, the same id that progress updates
	 * refresh and downloadCompleted cancels, then starts the download.
	 */
	DialogInterface.OnClickListener dialogComfirm = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
			contentView.setTextViewText(R.id.notificationPercent, "0%");
			notificationManager.notify(0, notification);
			downloadPackage();
		}
	};

	private void installPackage() {
		// ACTION_VIEW with the APK MIME type hands the saved file to the system package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(UPDATE_SAVEFOLDER,
				UPDATE_SAVENAME)), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	UpdateCallback appUpdateCb = new UpdateCallback() {
		public void checkUpdateCompleted(Boolean hasUpdate,
				CharSequence updateInfo) {
			if (hasUpdate) {
				DialogHelper.Confirm(mContext,
						mContext.getText(R.string.update_title), updateInfo,
						mContext.getText(R.string.update_btnupdate),
						dialogComfirm,
						mContext.getText(R.string.update_btnnext), null);
			} else {
				if (promptAlreadyNew) {
					Toast.makeText(mContext, R.string.update_already_new,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		public void downloadProgressChanged(int progress) {
			contentView.setProgressBar(R.id.notificationProgress, 100,
					progress, false);
			contentView.setTextViewText(R.id.notificationPercent, progress + "%");
			notificationManager.notify(0, notification);
		}

		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			// Removes the progress notification before either installing or offering a retry.
			notificationManager.cancel(0);
			if (sucess) {
				installPackage();
			} else {
				DialogHelper.Confirm(mContext, R.string.update_error_title,
						R.string.update_downfailed_msg,
						R.string.update_downfailed_btndown, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// A retry calls downloadPackage again, which deletes the partial
								// file and starts over from zero.
								downloadPackage();
							}
						}, R.string.update_downfailed_btnnext, null);
			}
		}

		public void downloadCanceled() {

		}
	};

	interface UpdateCallback {
		void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo);

		void downloadProgressChanged(int progress);

		void downloadCompleted(Boolean sucess, CharSequence errorMsg);

		void downloadCanceled();
	}

	/**
	 * 更新最新的安装程序
	 */
	private void downloadPackage() {
		// Reset so the 20-point throttle starts fresh on each attempt, including retries.
		currentprogress = 0;
		new Thread() {
			public void run() {
				try {
					int numread;
					URL updateURL = new URL(sp_basic.getServerHost()
							+ Update_File);
					HttpURLConnection conn = (HttpURLConnection) updateURL
							.openConnection();// 连接服务器
					conn.connect();// 连接
					int length = conn.getContentLength();// 获取长度

					InputStream is = conn.getInputStream();
					File apkFile = new File(UPDATE_SAVEFOLDER, UPDATE_SAVENAME);
					// Removes any earlier download so the new file starts empty.
					if (apkFile.exists()) {
						apkFile.delete();
					}
					File dicFile = new File(UPDATE_SAVEFOLDER);
					if (!dicFile.exists()) {
						dicFile.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[512];
					do {
						numread = is.read(buf); // 读取字节流
						count += numread;
						// Integer percentage of bytes read so far; for example, 512 of 1000 bytes
						// gives 51.2, stored as 51.
						progress = (int) (((float) count / length) * 100);

						// Reports only after a jump of 20 points or more; for example, a report at
						// 21 means the next comes at 41 or higher.
						if (progress - currentprogress >= 20) {
							currentprogress = progress;
							updateHandler.sendMessage(updateHandler
									.obtainMessage(UPDATE_DOWNLOADING));
						}

						/**
						 * 下载完成
						 */
						if (numread <= 0) {
							// 告知Handler下载完成，安装程序
							updateHandler
									.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							break;
						} else {
							fos.write(buf, 0, numread);// 将数据写入硬盘
						}
					} while (!canceled);
					fos.close();
					is.close();
					conn.disconnect();

				} catch (MalformedURLException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				}
			}
		}.start();
	}

	/**
	 * 停止下载，取消任务
	 */
	@SuppressWarnings("unused")
	private void cancelDownload() {
		// The download thread checks this flag only at the end of each loop pass, so at most one
		// more buffer is written after it is set.
		canceled = true;
	}
}
