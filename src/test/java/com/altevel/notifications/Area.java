package com.altevel.notifications;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.LearningEducationTabActivity;
import com.altevel.global.GlobalData;
import com.altevel.preferences.LoginPreferences;
import com.altevel.testing.App;

import backend.Store;

/** A fresh app process with a new account signed in, its tabs, and a user's gestures on lists. */
final class Area {

	final Store store = App.server().store();
	final LoginPreferences prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
	ActivityController<LearningEducationTabActivity> controller;
	LearningEducationTabActivity tabs;
	String userId;

	Area() {
		// a new process: no notifications kept in memory from an earlier user
		GlobalData.getInstance().mNotificationCourseDatas.clear();
	}

	/** A new account, signed in as HomeLoginPage1 does. */
	Area signIn() {
		userId = App.signIn("Nina List");
		return this;
	}

	/** The app's start, then a tap on the tab; returns the screen on it. */
	Activity tab(int index) throws Exception {
		controller = Robolectric.buildActivity(LearningEducationTabActivity.class).setup();
		tabs = controller.get();
		tabs.getTabHost().setCurrentTab(index);
		App.settle(300);
		return group().getLocalActivityManager().getCurrentActivity();
	}

	ActivityGroup group() {
		return (ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The activity the app asked to start last (null if none). */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The list row showing the text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (App.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + App.texts(list));
	}

	static void click(ListView list, String text) {
		View row = row(list, text);
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** Drags the row with the text from the right to the left edge of the list. */
	static void swipe(ListView list, String text) {
		int[] at = new int[2];
		View row = row(list, text);
		row.getLocationOnScreen(at);
		float y = at[1] + row.getHeight() / 2f;
		float from = list.getWidth() * 0.9f;
		float to = list.getWidth() * 0.1f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, to, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, to, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
