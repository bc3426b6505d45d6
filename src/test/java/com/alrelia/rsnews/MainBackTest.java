/*
 * Checks MainActivity's double-back exit: a first back press only warns, and a second one finishes
 * the screen only if it comes within 1.5 s.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.alrelia.rsnews.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainBackTest {

	private static void back(MainActivity main) {
		// Down and up are both sent, as a real key press does, so the check holds whichever event
		// MainActivity acts on.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backOnceWarnsTwiceWithinOneAndAHalfSecondsLeaves() throws InterruptedException {
		Backend.use();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		back(main);
		assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Thread.sleep(1600); // MainActivity reads the wall clock
		ShadowToast.reset();
		back(main); // too late for the first: only warns again
		assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// This press follows the last one at once, well within 1.5 s.
		back(main);
		assertTrue(main.isFinishing());
	}
}
