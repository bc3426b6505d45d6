/*
 * Walks password recovery from end to end. An unknown phone is refused and a known one gets a
 * code. Both screens refuse missing or mismatched input, and a matching pair changes the password
 * both in preferences and on the server, which a later login confirms. It then shows that a wrong
 * code still reaches the new-password screen, where the server refuses it and the stored password
 * stays unchanged. The code sent is read back through Accounts.codeKeptBy.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alrelia.rsnews.activity.ForgetPwdActivity;
import com.alrelia.rsnews.activity.LoginActivity;
import com.alrelia.rsnews.activity.SetNewPsdActivity_Forget;
import com.alrelia.rsnews.db.UserSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@Test
	public void setsANewPasswordWithTheCodeSentToAKnownPhone() throws Exception {
		Backend.use();
		// The account is created through the backend directly, so only the recovery screens are
		// under test here.
		Accounts.signUp("13906060003", "old123");
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();

		type(forget, R.id.et_phone_forget, "13906069999");
		forget.findViewById(R.id.btn_get_code_forget).performClick();
		Backend.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		type(forget, R.id.et_phone_forget, "13906060003");
		forget.findViewById(R.id.btn_get_code_forget).performClick();
		Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Read only after the "sent" toast, once the screen has stored the code.
		String code = Accounts.codeKeptBy(forget);

		assertRefused(forget, R.id.btn_next_forget, "验证码不能为空", R.id.et_code_forget, "");
		type(forget, R.id.et_code_forget, code);
		forget.findViewById(R.id.btn_next_forget).performClick();
		// The next screen starts straight from the click, without waiting on the looper, so the
		// code screen itself does not check the code.
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(SetNewPsdActivity_Forget.class.getName(), next.getComponent().getClassName());
		assertTrue(forget.isFinishing());

		SetNewPsdActivity_Forget set = Robolectric.buildActivity(SetNewPsdActivity_Forget.class, next).setup().get();
		int submit = R.id.btn_submit_set_newpsd, pwd = R.id.set_newpsd_et, again = R.id.newpsd_check_et;
		// Each call sets both fields before clicking, so each refusal comes from exactly one empty
		// or differing field.
		assertRefused(set, submit, "请输入新的密码", pwd, "", again, "new456");
		assertRefused(set, submit, "请再次输入新密码", pwd, "new456", again, "");
		assertRefused(set, submit, "两次密码输入不一致", pwd, "new456", again, "new789");
		type(set, again, "new456");
		set.findViewById(submit).performClick();
		Backend.waitFor(set::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The new password is also saved in the "user" preferences file.
		assertEquals("new456", set.getSharedPreferences("user", 0).getString("password", null));
		// The request must carry the password outside the URL, so the backend log never shows it
		// as a query parameter.
		assertFalse(Backend.log().contains("userPassword=new456")); // sent in the body, not the URL

		// the server now takes the new password
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username_et, "13906060003");
		type(login, R.id.password_et, "new456");
		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishes only when the login succeeds.
		Backend.waitFor(login::isFinishing);
		assertTrue(new UserSharedPrefs(login).getHasLogin());

		// the server, not the phone, checks the code: a wrong one gets as far as the new password
		ForgetPwdActivity retry = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(retry, R.id.et_phone_forget, "13906060003");
		retry.findViewById(R.id.btn_get_code_forget).performClick();
		Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Picks whichever of the two fixed codes differs from the one sent, so the typed code is
		// certain to be wrong.
		type(retry, R.id.et_code_forget, Accounts.codeKeptBy(retry).equals("111111") ? "222222" : "111111");
		retry.findViewById(R.id.btn_next_forget).performClick();
		next = shadowOf(retry).getNextStartedActivity();
		assertEquals(SetNewPsdActivity_Forget.class.getName(), next.getComponent().getClassName());
		SetNewPsdActivity_Forget refused = Robolectric.buildActivity(SetNewPsdActivity_Forget.class, next).setup().get();
		type(refused, pwd, "new789");
		type(refused, again, "new789");
		refused.findViewById(submit).performClick();
		Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refused.isFinishing());
		// After the refusal, the locally stored password is still the one set before.
		assertEquals("new456", refused.getSharedPreferences("user", 0).getString("password", null));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Types each (field id, text) pair, clicks the button and expects the toast, staying on the screen. */
	private static void assertRefused(Activity screen, int button, String toast, Object... fields) {
		// Arguments alternate field id and text; an odd count fails on fields[i + 1].
		for (int i = 0; i < fields.length; i += 2)
			type(screen, (Integer) fields[i], (String) fields[i + 1]);
		screen.findViewById(button).performClick();
		// The latest toast is read straight after the click, without pumping the looper, so each
		// of these refusals must be raised synchronously by the click itself.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
