package com.altevel.testing;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.altevel.preferences.LoginPreferences;

import backend.Backend;
import backend.Store;

/**
 * Runs the app against the in-process server stand-in: the server, the wait for the app's
 * background work, and a reading of what a screen shows.
 */
public final class App {

	private App() {
	}

	/**
	 * Starts (or reuses) the server stand-in and points the app at it. Call before the app's code
	 * runs. Retrofit hands its callbacks to the main thread only on an Android VM, which it
	 * recognises by name; its platform is fixed when first loaded, so it is loaded here as on a
	 * device.
	 */
	public static Backend server() {
		Backend backend = Backend.shared();
		String vm = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		try {
			Class.forName("retrofit2.Platform");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} finally {
			System.setProperty("java.vm.name", vm);
		}
		return backend;
	}

	/**
	 * A new email account on the server stand-in (password "secret1", country Spain), enrolled in
	 * the given sub courses and signed in as HomeLoginPage1 does; returns its user id.
	 */
	public static String signIn(String name, String... enrolledIn) {
		Store store = server().store();
		String email = name.toLowerCase().replace(' ', '.') + "." + System.nanoTime() + "@example.com";
		String userId = store.addAccount(email, name, "secret1", "Spain", "email");
		for (String id : enrolledIn) {
			store.enrol(userId, id, "2016-01-05 10:00:00");
		}
		LoginPreferences prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
		prefs.setUserEmailAddress(true);
		prefs.setUserEmailAddressString(email);
		prefs.setUserName(name);
		prefs.setUserID(userId);
		return userId;
	}

	/**
	 * Runs the main looper, letting background tasks and server calls finish, until the condition
	 * holds or ten seconds pass; returns whether it holds.
	 */
	public static boolean until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Runs the main looper until no background task of the app is running or waiting and nothing
	 * is left to run on the main thread (a task started by another's result included).
	 */
	public static boolean quiet() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return until(new Callable<Boolean>() {
			public Boolean call() {
				return pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
						&& shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	/** Lets the app's pending work run for the given time. */
	public static void settle(long millis) throws Exception {
		final long end = System.currentTimeMillis() + millis;
		until(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** The texts of the visible TextViews (buttons and edits too) under a view, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out, false);
		return out.toString();
	}

	/** One line per visible view: its id name, type and text. */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out, true);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out, boolean all) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
		if (all && (view.getId() != View.NO_ID || (text != null && text.length() > 0))) {
			String id = "";
			if (view.getId() != View.NO_ID) {
				try {
					id = view.getResources().getResourceEntryName(view.getId());
				} catch (Exception e) {
					id = "#" + Integer.toHexString(view.getId());
				}
			}
			out.append(id).append(' ').append(view.getClass().getSimpleName());
			if (text != null) {
				out.append(" \"").append(text).append('"');
			}
			out.append('\n');
		} else if (!all && text != null && text.length() > 0) {
			out.append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out, all);
			}
		}
	}
}
