/*
 * Builds the settings screen: three toggles (news push, voice hint, download) are restored from
 * SetSharedPrefs and each change is written straight back. Rows clear the image cache, run a
 * version check or open AboutActivity. The version check fetches a JSON file on a worker thread
 * and reports to the main-thread handler with codes 0 (newer), 1 (failure) and 2 (up to date).
 * onCreate builds the service intent and wires listeners before initData creates setSP, so any
 * toggle change must come after initData.
 */
package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.alrelia.rsnews.R;
import com.alrelia.rsnews.db.BasicSharedPref;
import com.alrelia.rsnews.db.SetSharedPrefs;
import com.alrelia.rsnews.model.UpdateHandler;
import com.alrelia.rsnews.util.DataCleanManager;
import com.alrelia.rsnews.util.FileCache;
import com.alrelia.rsnews.util.NetUtil;
import com.alrelia.rsnews.views.PublishProgressDialog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: SystemSetActivity
 * @Description:系统设置的Activity
 *
 */
public class SystemSetActivity extends BaseActivity implements OnClickListener {
	private static String TAG = SystemSetActivity.class.getSimpleName();

	/**
	 * Intent for the push service; the news-push toggle starts and stops the service with this
	 * same instance.
	 */
	private Intent intent;
	private ToggleButton news_push_togbtn ;    // 新闻推送开关
	private ToggleButton voice_hint_togbtn ;   // 声音提醒开关
	private ToggleButton download_lod_togbtn ; // 下载开关
	
	private RelativeLayout clear_cache_lay ;    // 清除缓存
	private RelativeLayout version_update_lay  ; // 版本升级

	private RelativeLayout about_lay    ; // 关于
	private TextView clear_cache_num_tv ;
	private TextView version_update_tv;

	/**
	 * Mirrors of the toggle states, set in the listeners just before each is saved.
	 */
	private boolean openNewsPush = false;
	private boolean openVoice = false;
	private boolean openDownload = false;
	
	private int curVersionCode  ;
	private int newVersionCode  ;
	private String curVesionName;

	private SetSharedPrefs setSP;
	private BasicSharedPref sp_basic;
	/* 检测新版本时的进度对话框 */
	private Dialog progressDialog;

	/* 版本检查 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the code is checked, so it closes on every result;
			// other codes are ignored.
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			if (msg.what == 0) {
				// 发现新版本
				UpdateHandler updateMan = new UpdateHandler(mContext);
				updateMan.checkUpdate();
			} else if (msg.what == 2) {
				// 已经是最新版本
				toast("已经是最新版本");
			} else if (msg.what == 1) {
				toast("检测失败,连接异常!");
			} 
		};
	};
	private FileCache cache ;
	private Button left_btn;
	private Button right_btn;
	private TextView title_tv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suggest);
		
		intent = new Intent();
		intent.setAction("com.alrelia.rsnews.service.MY_SERVICE");
		intent.setPackage(getPackageName()); // an action alone is refused: service intents must be explicit
		
		initViews();
		initHead();
		bindListener();
		initData();
	}

	private void initViews() {
		news_push_togbtn = (ToggleButton) findViewById(R.id.news_push_togbtn);
		voice_hint_togbtn = (ToggleButton) findViewById(R.id.voice_hint_togbtn);
		download_lod_togbtn = (ToggleButton) findViewById(R.id.download_lod_togbtn);
		clear_cache_lay = (RelativeLayout) findViewById(R.id.clear_cache_lay);
		version_update_lay = (RelativeLayout) findViewById(R.id.version_update_lay);
		about_lay = (RelativeLayout) findViewById(R.id.about_lay);
		clear_cache_num_tv = (TextView) findViewById(R.id.clear_cache_num_tv);
		version_update_tv = (TextView) findViewById(R.id.version_update_tv);

	}
	
	private void initHead(){
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		title_tv = (TextView) findViewById(R.id.title_tv);
		
		left_btn.setVisibility(View.VISIBLE);
		right_btn.setVisibility(View.INVISIBLE);  
		title_tv.setText(getResources().getString(R.string.set_title));
		
		left_btn.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*
	 * 监听事件
	 */
	private void bindListener() {
		clear_cache_lay.setOnClickListener(this);
		version_update_lay.setOnClickListener(this);
		about_lay.setOnClickListener(this);

		download_lod_togbtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
						if (isCheck) {
							openDownload = true;
						} else {
							openDownload = false;
						}
						// Each change opens an editor, writes one flag and closes it, so the
						// preference is stored immediately.
						setSP.openEditor();
						setSP.setOpenDownload(openDownload);
						setSP.closeEditor();
					}
				});

		voice_hint_togbtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
						if (isCheck) {
							openVoice = true;
						} else {
							openVoice = false;
						}
						setSP.openEditor();
						setSP.setOpenVoice(openVoice);
						setSP.closeEditor();
					}
				});

		// Besides saving the flag, this toggle resumes or stops Baidu push and starts or stops the
		// service.
		news_push_togbtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
						if (isCheck) {
							openNewsPush = true;
							PushManager.resumeWork(mContext);
							startService(intent);
						} else {
							openNewsPush = false;
							PushManager.stopWork(mContext);
							stopService(intent);
						}
						setSP.openEditor();
						setSP.setOpenNewsPush(openNewsPush);
						setSP.closeEditor();
					}
				});
	}
    /*
     * 初始化数据
     */
	private void initData() {
		// setSP must exist before setChecked below, because a restored value that differs from the
		// toggle's current state fires its listener. For example, a stored true for news push
		// calls resumeWork and starts the service during onCreate.
		setSP = new SetSharedPrefs(mContext);
		sp_basic = new BasicSharedPref(mContext);
		download_lod_togbtn.setChecked(setSP.getOpenDownload());
		news_push_togbtn.setChecked(setSP.getOpenNewsPush());
		voice_hint_togbtn.setChecked(setSP.getOpenVoice());
		cache = new FileCache(mContext);
		File file;
		// A failure while measuring the cache is only printed, leaving the label's layout text.
		try {
			file = new File(FileCache.DIR);
			String size = DataCleanManager.getCacheSize(file);
			clear_cache_num_tv.setText(getResources().getString(
					R.string.cache_num)
					+ size);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must run before the next line, which shows the name it sets.
		getCurVersion();  // 获取当前版本号
		version_update_tv.setText(curVesionName);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear_cache_lay:
			// The cache counts as present only when avatar.jpg exists in the image cache
			// directory. Otherwise nothing is deleted, whatever else the directory holds.
			File file = new File(cache.getImageCacheDir().getAbsolutePath()
					+ File.separator + "avatar.jpg");
			if (file.exists()) {
				File file2 = cache.getImageCacheDir();
				// Clears through FileCache, then deletes each file still listed in the directory.
				cache.clear();
				File[] listFile = file2.listFiles();
				for (File f : listFile) {
					f.delete();
				}
				// Success is judged only by whether avatar.jpg is gone.
				if (file.exists()) {
					toast("清除缓存失败");
				} else {
					toast("清除缓存成功");
				}
				File file3;
				// Starts at "0", so the label shows zero if measuring the size throws.
				String size = "0";
				try {
					file3 = new File(FileCache.DIR);
					size = DataCleanManager.getCacheSize(file3); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				clear_cache_num_tv.setText(getResources().getString(
						R.string.cache_num)
						+ size);
			} else {
				toast("没有需要清除的缓存数据");
			}
			break;
		case R.id.version_update_lay:
			// 版本检查
			progressDialog = PublishProgressDialog.createLoadingDialog(mContext, "正在检测新版本...");  // 定义Dialog
			progressDialog.show();
			// The network request runs off the main thread; the handler reports the result back.
			new Thread() {
				public void run() {
					checkUpdate();
				};
			}.start();
			break;
		case R.id.about_lay:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 检查新版本
	private void checkUpdate() {
		try {
			// The reply must parse as a JSON array; a network or parse error lands in the outer
			// catch and sends code 1.
			String verjson = NetUtil.httpStringGet(sp_basic.getServerHost()+ "/update.txt");
			JSONArray array = new JSONArray(verjson);
			// An empty array names no newer version, so it reads as already up to date.
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					// An unreadable verCode becomes -1, which is not greater than a non-negative
					// current code, so it reports up to date (code 2).
					newVersionCode = Integer.parseInt(obj.getString("verCode"));
				} catch (Exception e) {
					newVersionCode = -1;
				}
				// Only a strictly higher code counts as new. Server 12 against installed 12 sends
				// 2; 13 sends 0.
				if (newVersionCode > curVersionCode) {
					// 发现新版本
					handler.sendEmptyMessage(0);
				} else {
					// 已经是最新版本
					handler.sendEmptyMessage(2);
				}
			} else {
				handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	private void getCurVersion() {
		try {
			// Reads this package's own versionCode and versionName; the name is shown with a "V"
			// prefix.
			PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			curVersionCode = pInfo.versionCode;
			curVesionName = "V" + pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// With the fallback code 999, any server verCode of 999 or lower reports up to date.
			curVersionCode = 999;
			curVesionName = "V1.0";
		}
	}
	
}
