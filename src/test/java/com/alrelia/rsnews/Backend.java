package com.alrelia.rsnews;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.alrelia.rsnews.db.BasicSharedPref;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Joins the app under Robolectric to the backend stand-in that Maven starts on this machine, and
 * lets the main looper run while the app's requests and pushes come back.
 */
public final class Backend {
	/**
	 * The port is -Dbackend.port, or 18082 when not set. isUp reads the same property, so both
	 * defaults must stay equal.
	 */
	public static final String HOST = "http://127.0.0.1:" + System.getProperty("backend.port", "18082") + "/gtwelook";

	private Backend() {
	}

	/** Points the server-host setting at the stand-in and grants what an install of the app grants. */
	public static Application use() {
		Application app = RuntimeEnvironment.getApplication();
		BasicSharedPref sp = new BasicSharedPref(app);
		sp.openEditor();
		sp.setServerHost(HOST);
		sp.closeEditor();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		waitFor(Backend::isUp);
		return app;
	}

	/**
	 * Up means a TCP connection opens; any exception counts as not up yet.
	 */
	private static boolean isUp() {
		try (Socket s = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("backend.port", "18082")))) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** What the stand-in has written to its log so far (Maven gives it target/backend.log). */
	public static String log() {
		try {
			// The path is relative to the working directory, so this expects to run from the
			// project root.
			return new String(Files.readAllBytes(Paths.get("target/backend.log")), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** How many live threads are running code of the class (its inner classes included). */
	public static long threadsIn(Class<?> owner) {
		// Counts threads with any frame in a nested class (name starting with the owner's name
		// plus "$"). Frames of the owner class itself do not count.
		return Thread.getAllStackTraces().values().stream()
				.filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(owner.getName() + "$"))).count();
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The condition is checked before each round. After a false check the looper idles, then
		// the loop sleeps 20 ms so background requests can post back. The deadline is tested only
		// after a false check.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
