/*
 * Checks DateUtil.computeWeek on three dates, one of them an ordinary Friday. Also checks both
 * doPost forms of HttpClientTool against the backend at Backend.HOST: a bare URL and a form of
 * name-value pairs.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrelia.rsnews.util.DateUtil;
import com.alrelia.rsnews.util.HttpClientTool;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date and HTTP helpers of util/ that no screen calls yet. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void computesTheWeekday() {
		// 1 March 2024 was a Friday, "五".
		assertEquals("五", DateUtil.computeWeek("2024/03/01"));
		assertEquals("三", DateUtil.computeWeek("2000/03/01")); // the formula's sum is negative
		assertEquals("六", DateUtil.computeWeek("2000/01/15")); // January counts in 1999
	}

	@Test
	public void postsWhileConnected() {
		Application app = Backend.use();
		HttpClientTool http = new HttpClientTool(app);
		assertTrue(http.doPost(Backend.HOST + "/update.txt").contains("\"verCode\""));
		List<NameValuePair> form = List.of(new BasicNameValuePair("content", "夜间模式"));
		// The form is posted with its Chinese value, and the answer must carry "code":1.
		assertTrue(http.doPost(form, Backend.HOST + "_v2.0/feedback.htm").contains("\"code\":1"));
	}
}
