package com.alrelia.rsnews.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description 用户信息存储器
 */
public class UserSharedPrefs {
	private SharedPreferences sp;
	/**
	 * null until openEditor(); a setter called before it throws NullPointerException.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Shares the "user" preference file with NewsSharedPrefs; all setters need openEditor() first
	 * and closeEditor() to save.
	 */
	public UserSharedPrefs(Context context) {
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	@SuppressLint("CommitPrefEdits")
	public void openEditor() {
		editor = sp.edit();
	}

	public void closeEditor() {
		// commit() writes at once and the editor stays set, so later puts wait for the next
		// closeEditor().
		editor.commit();
	}

	/**
	 * @Description app是否已经运行过
	 */
	public void setHasRunned(boolean hasRunned) {
		editor.putBoolean("hasRunned", hasRunned);
	}

	public boolean getHasRunned() {
		// Getters read committed values only; a key never saved gives false or "".
		return sp.getBoolean("hasRunned", false);
	}

	/**
	 * @Description 是否已登录
	 */
	public void setHasLogin(boolean hasLogin) {
		editor.putBoolean("hasLogin", hasLogin);
	}

	public boolean getHasLogin() {
		return sp.getBoolean("hasLogin", false);
	}

	public void setUserId(String userId) {
		editor.putString("userId", userId);
	}

	public String getUserId() {
		return sp.getString("userId", "");
	}

	public void setUsername(String username) {
		editor.putString("username", username);
	}

	public String getUsername() {
		return sp.getString("username", "");
	}

	public void setPassword(String password) {
		editor.putString("password", password);
	}

	public void setSessionId(String sessionId) {
		editor.putString("sessionId", sessionId);
	}

	/**
	 * @Description 非Wi-Fi网络提示不再显示
	 */
	public void setHintNoMore(boolean noMore) {
		editor.putBoolean("hintNoMore", noMore);
	}

	public boolean getHintNoMore() {
		return sp.getBoolean("hintNoMore", false);
	}

	/**
	 * @Description 头像地址
	 */
	public String getUser_picture() {
		return sp.getString("user_picture", "");
	}
}
