/*
 * Stores session and list state in the preferences file "user": a cookie string, an update count,
 * a list timestamp and a page index. Every change, including removeCookie and doClear, only stages
 * edits that take effect at closeEditor. Getters fall back to "" or 0.
 */
package com.alrelia.rsnews.db;

import android.content.Context;
import android.content.SharedPreferences;

public class NewsSharedPrefs {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public NewsSharedPrefs(Context context) {
		sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
	}

	public void removeCookie() {
		// Staged like the setters; it needs openEditor first and closeEditor to take effect.
		editor.remove("set_Cookie");
	}
	
	public void openEditor() {
		editor = sp.edit();
	}
	
	public void closeEditor() {
		editor.commit();
	}
	
	public String getCookie() {
		return sp.getString("set_Cookie", "");
	}

	public void setCookie(String value) {  
		editor.putString("set_Cookie", value);
	}

	public int getNewsUpdateNum() {
		return sp.getInt("num", 0);
	}

	public void setNewsUpdateNum(int num) {
		editor.putInt("num", num);
	}

	public void setListTime(long time) {
		editor.putLong("listTime", time);
	}

	public long getListTime() {
		return sp.getLong("listTime", 0);
	}

	public void setPageIndex(int pageIndex) {
		editor.putInt("pageIndex", pageIndex);
	}

	public int getPageIndex() {
		return sp.getInt("pageIndex", 0);
	}

	public void doClear() {
		// At commit, Android applies clear before the puts in the same editor, so values set in
		// the same session are kept.
		editor.clear();
	}
}
