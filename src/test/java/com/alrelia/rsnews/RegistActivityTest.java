/*
 * Walks through the sign-up screen. A short phone number is refused, and a valid one gets a code
 * and starts a countdown on the button that begins at 60. Each bad form is refused with its own
 * toast. A valid form finishes the screen, opens RegistActivity2 and stores the login. The final
 * wait needs the countdown thread to stop once the screen is done.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.alrelia.rsnews.activity.RegistActivity;
import com.alrelia.rsnews.activity.RegistActivity2;
import com.alrelia.rsnews.db.UserSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private RegistActivity regist;

	@Test
	public void signsUpWithTheSentCodeThenLogsIn() throws Exception {
		Backend.use();
		regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		Button getCode = regist.findViewById(R.id.btn_get_code_regist);

		// The refusal for this seven-digit number is checked at once, with no wait, unlike the
		// sent-code toast below.
		type(R.id.et_phone_regist, "1390606");
		getCode.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(R.id.et_phone_regist, "13906060002");
		getCode.performClick();
		Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		Backend.waitFor(() -> "重新获取(60)".contentEquals(getCode.getText()));
		// While the countdown runs, the button can't be tapped again.
		assertFalse(getCode.isClickable());
		String code = Accounts.codeKeptBy(regist);

		// Each refusal changes one field of the valid set. Every expected toast differs from the
		// one shown before it, so a submission that showed no toast can't pass on a stale one.
		assertRefused("1390606", code, "pw1234", "pw1234", "请输入正确的手机号码");
		assertRefused("13906060002", "12345", "pw1234", "pw1234", "请输入6位验证码");
		assertRefused("13906060002", code, "", "pw1234", "请输入6-18位密码");
		assertRefused("13906060002", code, "pw1234", "", "请再次输入密码");
		// Picks a six-digit code that must differ from the real one: 222222 if the real code is
		// 111111, otherwise 111111.
		assertRefused("13906060002", code.equals("111111") ? "222222" : "111111", "pw1234", "pw1234", "验证码错误");
		assertRefused("13906060002", code, "pw1234", "pw9999", "两次密码输入不一致");

		submit("13906060002", code, "pw1234", "pw1234");
		// The accepted sign-up completes later, so the test waits for the screen to finish.
		Backend.waitFor(regist::isFinishing);
		assertEquals(RegistActivity2.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
		UserSharedPrefs user = new UserSharedPrefs(regist);
		assertTrue(user.getHasLogin());
		assertEquals("13906060002", user.getUsername());
		assertFalse(user.getUserId().isEmpty());
		// the code's countdown ends with the screen
		Backend.waitFor(() -> Backend.threadsIn(RegistActivity.class) == 0);
	}

	private void type(int id, String text) {
		((EditText) regist.findViewById(id)).setText(text);
	}

	private void submit(String phone, String code, String password, String check) {
		type(R.id.et_phone_regist, phone);
		type(R.id.et_code_regist, code);
		type(R.id.et_new_psd_regist, password);
		type(R.id.et_check_psd_regist, check);
		regist.findViewById(R.id.btn_next_regist).performClick();
	}

	private void assertRefused(String phone, String code, String password, String check, String toast) {
		submit(phone, code, password, check);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(regist.isFinishing());
	}
}
