package com.alrelia.rsnews.activity;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the open screens, so the app can finish them all on exit.
 */
public class ActivityStack {

	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public static void popActivity(Activity activity) {
		// remove rather than pop, since the activity may sit anywhere in the stack; one not in it
		// is ignored.
		activityStack.remove(activity);
	}

	/**
	 * Finishes every stacked activity, newest first.
	 */
	public static void exitApp(Context context) {
		while (!activityStack.isEmpty()) {
			// Popped before finish, so the loop always empties the stack.
			activityStack.pop().finish();
		}
	}
}
