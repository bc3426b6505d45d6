/*
 * Checks a server for a newer build of this app, asks the user whether to update, downloads the
 * package with progress in a status-bar notification, and hands it to the system installer. The
 * server host comes from BasicSharedPref, and the download folder is read once at construction.
 * checkUpdate and downloadPackage each run on a new worker thread. They report through
 * updateHandler, which runs on the thread that created this object and passes each event to
 * appUpdateCb. The workers write hasNewVersion, tipsContent and progress, and the handler reads
 * them when it handles the message.
 */
package com.alrelia.rsnews.model;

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
import com.alrelia.rsnews.util.DialogHelper;
import com.alrelia.rsnews.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查程序是否可以更新，并调用系统提供的方法进行更新
 *
 */
public class UpdateHandler
{
	/** 保存的安装包名称 */
	private static final String UPDATE_SAVENAME = "rsnews.apk";
	/**
	 * Message "what" codes that the worker threads post to updateHandler; its switch maps each
	 * code to one callback method.
	 */
	private static final int UPDATE_CHECKCOMPLETED = 1;
	private static final int UPDATE_DOWNLOADING = 2;
	private static final int UPDATE_DOWNLOAD_ERROR = 3;
	private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
	private static final int UPDATE_DOWNLOAD_CANCELED = 5;
	private Context mContext;
	private BasicSharedPref sp_basic;
	/**
	 * Folder for the downloaded package. It is read only in the constructors, so a later change to
	 * the preference does not affect an existing instance.
	 */
	private String UPDATE_SAVEFOLDER;
	private UpdateCallback mCallback;
	private int curVersionCode; // 当前版本
	private String tipsContent;
	private boolean hasNewVersion;
	private int progress;// 下载进度
	private boolean canceled;// 是否取消下载
	private Notification notification;// 状态栏通知
	private NotificationManager notificationManager;// 状态栏通知管理类
	private PendingIntent contentIntent;
	private RemoteViews contentView;
	/**
	 * Last percent pushed to the notification; downloads report only after moving at least 20
	 * points past it.
	 */
	private int currentprogress = 0;// 记录上次通知的进度
	/**
	 * The one-argument constructor leaves this false, so an up-to-date result is then silent.
	 */
	private boolean promptAlreadyNew = false;
	private int newVersionCode;// 服务器的最新版本
	/** 获取版本信息地址 */
	private String Update_Version = "/update.txt";
	/** 获取更新文件地址 */
	private String Update_File = "/rsnews.apk";

	/**
	 * 检查更新
	 */
	public UpdateHandler(Context context)
	{
		mContext = context;
		// Field initializers such as appUpdateCb run before the constructor body, so the callback
		// is already built here.
		mCallback = appUpdateCb;
		this.canceled = false;// 默认不取消
		sp_basic = new BasicSharedPref(context);
		sp_basic.openEditor();
		this.UPDATE_SAVEFOLDER = sp_basic.getNewVersionDownloadPathDictory();
		initNotification();
		getCurVersion();
	}

	/**
	 * 
	 * @param context
	 * @param promptAlreadyNew
	 *            系统已经是最新版本时，是否提示给用户
	 */
	public UpdateHandler(Context context, boolean promptAlreadyNew)
	{
		mContext = context;
		mCallback = appUpdateCb;
		this.canceled = false;// 默认不取消
		this.promptAlreadyNew = promptAlreadyNew;
		sp_basic = new BasicSharedPref(context);
		sp_basic.openEditor();
		this.UPDATE_SAVEFOLDER = sp_basic.getNewVersionDownloadPathDictory();
		initNotification();
		getCurVersion();
	}

	/**
	 * 初始化状态栏通知
	 */
	private void initNotification()
	{
		notificationManager = (NotificationManager) this.mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);

		contentView = new RemoteViews(this.mContext.getPackageName(),
				R.layout.download_progressbar);
		// The bar's maximum is 100 to match the whole-number percent computed in the download
		// loop.
		contentView
				.setProgressBar(R.id.notificationProgress, 100, 0, false);
		contentView.setTextViewText(R.id.notificationPercent, "0%");

		notification = new Notification();
		notification.icon = R.drawable.ic_download;// 下载的图标
		notification.tickerText = "下载更新";// 在状态栏的显示的信息

		notification.contentIntent = contentIntent;
		notification.contentView = contentView;
	}

	/**
	 * 获取当前软件版本
	 */
	private void getCurVersion()
	{
		try {
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			curVersionCode = pInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// With the fallback code 999, only a server verCode of 1000 or more counts as newer.
			curVersionCode = 999;
		}
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate()
	{
		// Reset before the thread starts so a true value from an earlier check is never reported
		// again.
		hasNewVersion = false;
		new Thread()
		{
			public void run()
			{
				try {
					// 远程获取版本信息JSON并解析出版本号
					String verjson = NetUtil.httpStringGet(sp_basic
							.getServerHost() + Update_Version);
					// The response must be a JSON array. Only its first element is read, with
					// verCode as a numeric string plus optional appSize and updateInfo.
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
						}
						catch (Exception e)
						{
							// -1 is not greater than any non-negative installed code, so an
							// unreadable verCode never offers an update.
							newVersionCode = -1;
						}
						// Example: server verCode "12" against installed code 11 gives 12 > 11, so
						// the dialog is shown.
						if (newVersionCode > curVersionCode) {
							hasNewVersion = true;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Posted even after an exception, so the callback always runs, with hasNewVersion
				// false on failure.
				updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
			}
		}.start();
	}

	/**
	 * 安装应用
	 */
	private void installPackage()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses the same folder and name that downloadPackage writes. The package MIME type routes
		// the view intent to the system installer.
		intent.setDataAndType(
				Uri.fromFile(new File(UPDATE_SAVEFOLDER, UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	private void downloadPackage()
	{
		// Reset so a retried download reports progress again from zero.
		currentprogress = 0;
		new Thread()
		{
			public void run()
			{
				try {
					// 新建URL对象，这里我用的是HttpUrlConnection
					URL url = new URL(
							sp_basic.getServerHost() + Update_File);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();

					// 获取响应的内容长度和输入流
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(UPDATE_SAVEFOLDER, UPDATE_SAVENAME);
					if (file.exists()) {
						file.delete();
					}
					// The folder must exist before FileOutputStream opens the file, otherwise the
					// open throws an IOException handled below.
					File dic = new File(UPDATE_SAVEFOLDER);
					if (!dic.exists()) {
						dic.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(file);
					int count = 0;
					byte[] buffer = new byte[512];
					while (true)
					{
						int numread = is.read(buffer);
						count += numread;

						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// A message is sent only on 20-point steps, for example at 20, 40, 60, 80
						// and 100, keeping handler traffic small.
						if ((progress - currentprogress) >= 20) {
							// 更新进度
							currentprogress = progress;
							updateHandler
									.sendMessage(updateHandler
											.obtainMessage(UPDATE_DOWNLOADING));
						}
						// read returns -1 at end of stream. The file is closed first so the
						// package manager parses the complete file.
						if (numread <= 0)
						{
							fos.close();
							if (isSignedLikeCurrent(file))
							{
								updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							}
							else
							{
								// A package that fails the identity check is removed, so
								// installPackage never sees it.
								file.delete();
								// An empty message text is passed: the failed check has no error text.
								updateHandler.sendMessage(updateHandler
										.obtainMessage(UPDATE_DOWNLOAD_ERROR, ""));
							}
							break;
						}
						else
						{
							fos.write(buffer, 0, numread);
						}

						// Checked after each chunk is written, so a cancel takes effect after at
						// most one more 512-byte read. No message is posted in that case.
						if (canceled)
						{
							break;
						}
					}
					fos.close();
					is.close();
					conn.disconnect();
				}
				catch (MalformedURLException e)
				{
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler
							.obtainMessage(UPDATE_DOWNLOAD_ERROR,
									e.getMessage()));
				}
				catch (IOException e)
				{
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler
							.obtainMessage(UPDATE_DOWNLOAD_ERROR,
									e.getMessage()));
				}
			}
		}.start();
	}

	/**
	 * 安装包须与当前程序包名相同且签名一致
	 */
	private boolean isSignedLikeCurrent(File apk)
	{
		// Returns true only when the file parses as a package and has at least one signature. Its
		// package name must also equal this app's, and its signature array must equal the
		// installed one element by element in the same order.
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo current = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, current.signatures);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Created without an explicit Looper, so it binds to the constructing thread's looper. All
	 * callbacks therefore run there rather than on the worker threads.
	 */
	@SuppressLint("HandlerLeak")
	Handler updateHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case UPDATE_CHECKCOMPLETED:
				mCallback.checkUpdateCompleted(hasNewVersion, tipsContent);
				break;
			case UPDATE_DOWNLOADING:
				// Reads the shared progress field at handling time, which may already be past the
				// value that triggered the message.
				mCallback.downloadProgressChanged(progress);
				break;
			case UPDATE_DOWNLOAD_ERROR:
				mCallback.downloadCompleted(false,String.valueOf(msg.obj));
				break;
			case UPDATE_DOWNLOAD_COMPLETED:
				mCallback.downloadCompleted(true,"");
				break;
			case UPDATE_DOWNLOAD_CANCELED:
				mCallback.downloadCanceled();
				break;
			}
		}
	};

	/**
	 * Resets the reused RemoteViews to 0% before each download. Otherwise the notification would
	 * first show the last run's percent.
	 */
	DialogInterface.OnClickListener dialogComfirm = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			// 初始化通知
			contentView.setProgressBar(
					R.id.notificationProgress, 100, 0, false);
			contentView.setTextViewText(
					R.id.notificationPercent, "0%");
			// Notification id 0 is shared with the progress updates and with cancel(0) in
			// downloadCompleted.
			notificationManager.notify(0, notification);

			downloadPackage();
		}
	};

	UpdateCallback appUpdateCb = new UpdateCallback()
	{
		@Override
		public void checkUpdateCompleted(Boolean hasUpdate,
				CharSequence updateInfo)
		{
			// updateInfo is tipsContent, built from the app name, appSize and updateInfo of the
			// server entry.
			if (hasUpdate)
			{
				DialogHelper.Confirm(mContext,
						mContext.getText(R.string.update_title), updateInfo,
						mContext.getText(R.string.update_btnupdate),
						dialogComfirm,
						mContext.getText(R.string.update_btnnext), null);
			}
			else
			{
				if (promptAlreadyNew) {
					Toast.makeText(mContext, R.string.update_already_new,
							Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg)
		{
			// Removes the progress notification on both success and failure.
			notificationManager.cancel(0);
			if (sucess)
			{
				installPackage();
			}
			else
			{
				DialogHelper.Confirm(mContext, R.string.update_error_title,
						R.string.update_downfailed_msg,
						R.string.update_downfailed_btndown,
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// Retry calls downloadPackage directly. The notification is not
								// re-posted until the next progress message arrives.
								downloadPackage();
							}
						}, R.string.update_downfailed_btnnext, null);
			}
		}

		@Override
		public void downloadCanceled()
		{

		}

		@Override
		public void downloadProgressChanged(int progress)
		{
			// Re-posting under id 0 replaces the existing notification instead of adding a new
			// one.
			contentView.setProgressBar(
					R.id.notificationProgress, 100, progress, false);
			contentView.setTextViewText(
					R.id.notificationPercent, progress + "%");
			notificationManager.notify(0, notification);
		}
	};

	private void cancelDownload()
	{
		// Read by the download loop after each written chunk.
		canceled = true;
	}

	/**
	 * Each method is called from updateHandler, on the thread that built this object.
	 */
	interface UpdateCallback
	{
		void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo);

		void downloadProgressChanged(int progress);

		void downloadCanceled();

		void downloadCompleted(Boolean sucess, CharSequence errorMsg);
	}
}
