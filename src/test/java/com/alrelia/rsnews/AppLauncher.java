/*
 * Launches the app from the welcome screen and follows the intent it starts into MainActivity. It
 * then prints that screen's visible texts to standard output, plus any alert dialog's title and
 * message. The welcome screen's delayed start is reached by advancing the main looper two seconds.
 * The dialog wait may time out, and that case is swallowed so that a launch without a dialog still
 * prints.
 */
package com.alrelia.rsnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.activity.WelcomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): launches the app as its launcher does and prints the screen
 * reached. Not a test; surefire runs it only when asked with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
		Backend.use();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advances the looper clock so the welcome screen's delayed work runs and starts its next
		// screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// With no dialog, waitFor throws an AssertionError after 20 seconds; catching it lets the
		// printout go ahead without a dialog section.
		try {
			// the version check answers from the stand-in with a dialog
			Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		} catch (AssertionError noDialog) {
		}
		print(main);
	}

	private static void print(Activity activity) {
		StringBuilder out = new StringBuilder("\n=== Screen: " + activity.getClass().getSimpleName() + "\n");
		texts(activity.getWindow().getDecorView(), out);
		if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			out.append("=== Dialog: ").append(shadowOf(dialog).getTitle()).append('\n')
					.append(shadowOf(dialog).getMessage()).append('\n');
		}
		System.out.println(out);
	}

	/**
	 * Walks the view tree depth first and appends each non-empty TextView's text, indented, on its
	 * own line. A hidden view is skipped together with its whole subtree. Buttons are TextViews,
	 * so their labels are printed too.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("  ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}
}
