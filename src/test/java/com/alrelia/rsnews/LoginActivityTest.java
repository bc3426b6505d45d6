/*
 * Empty fields are refused at once, a wrong password leaves the user logged out and the screen
 * open, and the right one finishes the screen and stores id, name, password and a session in the
 * "user" preferences; the other test follows the two links.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.alrelia.rsnews.activity.ForgetPwdActivity;
import com.alrelia.rsnews.activity.LoginActivity;
import com.alrelia.rsnews.activity.RegistActivity;
import com.alrelia.rsnews.db.UserSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void logsInOnlyWithTheRightPasswordAndKeepsTheLogin() throws Exception {
		Backend.use();
		String id = Accounts.signUp("13906060001", "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = login.findViewById(R.id.username_et), password = login.findViewById(R.id.password_et);

		login.findViewById(R.id.login_btn).performClick();
		// Read without waiting: the empty-field check toasts before any request.
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());

		phone.setText("13906060001");
		password.setText("wrong");
		login.findViewById(R.id.login_btn).performClick();
		Backend.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(new UserSharedPrefs(login).getHasLogin());
		assertFalse(Backend.log().contains("userPassword=wrong")); // sent in the body, not the URL

		password.setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		// Finishing is the sign of success, and the reply arrives asynchronously.
		Backend.waitFor(login::isFinishing);
		UserSharedPrefs user = new UserSharedPrefs(login);
		assertTrue(user.getHasLogin());
		assertEquals(id, user.getUserId());
		assertEquals("13906060001", user.getUsername());
		// Password and session are read straight from the "user" file, mode 0, as no
		// UserSharedPrefs getter for them is used here.
		SharedPreferences file = login.getSharedPreferences("user", 0);
		assertEquals("secret1", file.getString("password", null));
		assertFalse(file.getString("sessionId", "").isEmpty());
	}

	@Test
	public void linksToForgottenPasswordAndSignUp() {
		// No Backend.use: the links start activities without a request.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgot_pwd_btn).performClick();
		assertEquals(ForgetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.right_btn).performClick();
		assertEquals(RegistActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Checked after both taps, so this does not tell which tap finished the screen.
		assertTrue(login.isFinishing());
	}
}
