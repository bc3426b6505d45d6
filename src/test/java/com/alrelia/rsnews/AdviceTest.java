/*
 * Drives the feedback screen against the local backend. One test fills in title, contact, type and
 * content, then checks that the screen closes and that the backend logged exactly those fields.
 * The other checks that empty content, content the server refuses and an unreachable server each
 * raise their own toast and leave the screen open. Both go through submit, which blocks on the
 * main looper until the expected toast appears.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alrelia.rsnews.activity.AdviceActivity;
import com.alrelia.rsnews.db.BasicSharedPref;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

	private static void submit(AdviceActivity activity, String content, String toast) {
		// Clears the toast record so the wait can only be met by a toast from this click, not by
		// one left over from an earlier submit.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.advice_content)).setText(content);
		activity.findViewById(R.id.right_btn).performClick();
		Backend.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sendsTheChosenTypeAndCloses() {
		Backend.use();
		AdviceActivity activity = Robolectric.setupActivity(AdviceActivity.class);
		((EditText) activity.findViewById(R.id.advice_title)).setText("夜间模式");
		((EditText) activity.findViewById(R.id.advice_emal)).setText("user@example.com");
		activity.findViewById(R.id.radiobutton2).performClick();
		// The nanosecond suffix makes the content unique, so the log line found below belongs to
		// this run even when the log holds lines from earlier runs.
		String content = "希望增加夜间模式 " + System.nanoTime();
		submit(activity, content, "提交成功");
		assertTrue(activity.isFinishing());
		String stored = Backend.log().lines().filter(l -> l.contains(content)).findFirst().orElse("");
		// Each request logs its own time, so everything from ", time=" onward is cut off before
		// comparing.
		assertEquals("feedback {title=夜间模式, contacts=user@example.com, content=" + content + ", type=284, otype=咨询",
				stored.replaceAll(", time=.*", ""));
	}

	@Test
	public void refusalsAndFailuresKeepTheScreen() {
		Backend.use();
		AdviceActivity activity = Robolectric.setupActivity(AdviceActivity.class);
		submit(activity, "", "请输入内容");
		// Spaces get past the screen's own empty check, so this refusal comes back from the
		// server.
		submit(activity, "   ", "反馈内容不能为空"); // the server's refusal
		BasicSharedPref sp = new BasicSharedPref(activity);
		sp.openEditor();
		// Points requests at a local port where the test expects the connection to fail, which
		// leads to the screen's communication-error toast.
		sp.setServerHost("http://127.0.0.1:9/gtwelook");
		sp.closeEditor();
		submit(activity, "内容", "提交失败,通信错误");
		assertFalse(activity.isFinishing());
	}
}
