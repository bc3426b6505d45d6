/*
 * Keeps app-wide values in the private preferences file "sp_basic": a first-run flag, a server
 * address and a download folder. Setters write only through the editor, so call openEditor before
 * any setter and closeEditor afterwards to save. Getters read sp directly and see only committed
 * values.
 */
package com.alrelia.rsnews.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * @Description app内部变量存储器
 */
public class BasicSharedPref {
	private SharedPreferences sp;
	/**
	 * Stays null until openEditor runs, so a setter called before it throws NullPointerException;
	 * each openEditor call starts a fresh editor.
	 */
	private SharedPreferences.Editor editor;

	public BasicSharedPref(Context context) {
		sp = context.getSharedPreferences("sp_basic", Context.MODE_PRIVATE);
	}
	
	@SuppressLint("CommitPrefEdits")
	public void openEditor() {
		editor = sp.edit();
	}
	
	public void closeEditor() {
		// commit writes synchronously and returns a success flag, which is dropped here.
		editor.commit();
	}
	
	/**
	 * app是否已经运行过
	 */
	public void setAppHasRunned(boolean hasRuned) {
		editor.putBoolean("hasrunned", hasRuned);
	}
	
	/**
	 * 获得app是否已经运行过
	 */
	public boolean getAppHasRunned() {
		return sp.getBoolean("hasrunned", false);
	}
	
	/**
	 * 设置服务器地址
	 */
	public void setServerHost(String serverHost) {
		editor.putString("serverhost", serverHost);
	}
	
	/**
	 * 获取服务器地址
	 */
	public String getServerHost() {
		return sp.getString("serverhost", "http://203.0.113.10:8082/gtwelook");
	}
	
	/**
	 * 指定一个已存在的文件夹作为下载文件夹，无效时提示用户
	 */
	public void setNewVersionDownloadPathDictory(String fileDictoryPathwaysAndNames,Context context) {
		File file = new File(fileDictoryPathwaysAndNames);
		// The path is checked only at call time; nothing is staged when the check fails.
		if (file.exists() && file.isDirectory()) {
			editor.putString("updatepath", fileDictoryPathwaysAndNames);
		}else {
			Toast.makeText(context, "指定了无效的文件夹", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取下载文件夹地址
	 */
	public String getNewVersionDownloadPathDictory() {
		// When no path is committed, the default is the external storage root plus "/gt_news".
		return sp.getString("updatepath", Environment.getExternalStorageDirectory().getPath()+"/gt_news");
	}
}
