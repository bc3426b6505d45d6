package com.alrelia.rsnews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alrelia.rsnews.db.UserSharedPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Users on the backend stand-in, and the codes it sends. */
public final class Accounts {
	private Accounts() {
	}

	/** Signs a user up directly (the sign-up screen has its own test); returns the user's id. */
	public static String signUp(String phone, String password) throws IOException, JSONException {
		// The first reply carries the message code and a session id; the second call sends that id
		// back as its JSESSIONID cookie, together with the code.
		JSONObject code = get("/userRegisterByone.htm?userPhone=" + phone, null);
		get("/userRegisterBytwo.htm?userPhone=" + phone + "&userPassword=" + password + "&MessageCode="
				+ code.getString("SESSION_MessageCode"), "JSESSIONID=" + code.getString("SESSION_ID"));
		// This path has no leading slash, so it joins HOST as ".../gtwelook_v2.0/userLogin.htm".
		return get("_v2.0/userLogin.htm?userPhone=" + phone + "&userPassword=" + password, null)
				.getJSONObject("user").getString("id");
	}

	/** Stores a login in UserSharedPrefs, as the login screen does. */
	public static void storeLogin(String id, String phone) {
		UserSharedPrefs user = new UserSharedPrefs(RuntimeEnvironment.getApplication());
		// The setters are called between openEditor and closeEditor, the same order Backend.use
		// follows.
		user.openEditor();
		user.setHasLogin(true);
		user.setUserId(id);
		user.setUsername(phone);
		user.closeEditor();
	}

	/** The head photo the stand-in serves for the user. */
	public static Bitmap headPhoto(String id) throws IOException {
		try (InputStream in = new URL(Backend.HOST + "_v2.0/qeuryuerHeadPortrait.htm?userid=" + id).openStream()) {
			// decodeStream gives null when the body is not an image.
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * The code the stand-in sent (in its JSON, as SESSION_MessageCode: no SMS) as the screen that
	 * asked for it keeps it.
	 */
	public static String codeKeptBy(Activity screen) throws ReflectiveOperationException {
		// Reads the screen's private field msg_code by reflection; renaming that field makes this
		// throw NoSuchFieldException.
		Field code = screen.getClass().getDeclaredField("msg_code");
		code.setAccessible(true);
		return (String) code.get(screen);
	}

	/**
	 * Parses the whole reply body as one JSON object. The cookie is sent only when given. An error
	 * status makes getInputStream throw IOException.
	 */
	private static JSONObject get(String path, String cookie) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(Backend.HOST + path).openConnection();
		if (cookie != null)
			conn.setRequestProperty("Cookie", cookie);
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
