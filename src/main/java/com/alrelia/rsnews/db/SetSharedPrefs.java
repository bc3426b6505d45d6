/*
 * Holds three user on/off settings in the preferences file "userSet" and uses the same open, put,
 * close editor sequence as the other stores. The defaults differ: an empty or cleared file reads
 * as news push on, download on and voice off.
 */
package com.alrelia.rsnews.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description 用户设定存储器
 */
public class SetSharedPrefs {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SetSharedPrefs(Context context) {
		sp = context.getSharedPreferences("userSet", context.MODE_PRIVATE);
	}
	
	@SuppressLint("CommitPrefEdits")
	public void openEditor() {
		editor = sp.edit();
	}
	
	public void closeEditor() {
		editor.commit();
	}

	/**
	 * @Description 是否开启新闻推送
	 */
	public void setOpenNewsPush(boolean open) {
		editor.putBoolean("openNewsPush", open);
	}

	public boolean getOpenNewsPush() {
		return sp.getBoolean("openNewsPush", true);
	}

	/**
	 * @Description 是否开始语言播报
	 */
	public void setOpenVoice(boolean isVoice) {
		editor.putBoolean("openVoice", isVoice);
	}

	public boolean getOpenVoice() {
		return sp.getBoolean("openVoice", false);
	}

	/**
	 * @Description 是否开启无图下载
	 */
	public void setOpenDownload(boolean isOpenDownload) {
		editor.putBoolean("openDownload", isOpenDownload);
	}

	public boolean getOpenDownload() {
		return sp.getBoolean("openDownload", true);
	}

	public void doClear() {
		// Clearing runs before this editor's puts at commit; once committed, each getter returns
		// its default again.
		editor.clear();
	}
}
