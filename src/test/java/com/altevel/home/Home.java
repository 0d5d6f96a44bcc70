package com.altevel.home;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.altevel.LearningEducationTabActivity;
import com.altevel.database.DBInteraction;
import com.altevel.download.MainApplication;
import com.altevel.global.GlobalData;
import com.altevel.preferences.LoginPreferences;
import com.altevel.testing.App;

import backend.Store;

/** The My Courses and Downloads tabs as a signed-in user opens them, on a fresh app process. */
final class Home {

	final Store store = App.server().store();
	final LoginPreferences prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
	LearningEducationTabActivity tabs;
	String userId;

	Home() {
		// a new process: nothing kept in memory from an earlier user
		GlobalData.getInstance().myCourseDatas.clear();
		GlobalData.getInstance().downloadManagerArrayList.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the app's one database connection, which the previous test's end closed under it
		dbField("sqliteDb", (Object) null);
		// one device: the download folder is where this run's screens look for it
		MainApplication.APP_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Learning/";
	}

	/** A new account enrolled in the given sub courses, signed in as HomeLoginPage1 does. */
	Home signIn(String... subCourseIds) {
		userId = App.signIn("Hana Home", subCourseIds);
		return this;
	}

	/** DBInteraction's static field of that name, set when a value is given. */
	static Object dbField(String name, Object... value) {
		try {
			Field field = DBInteraction.class.getDeclaredField(name);
			field.setAccessible(true);
			if (value.length > 0) {
				field.set(null, value[0]);
			}
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void wifi(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	static void offline() {
		wifi(false);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, false);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(mobile);
	}

	/** The app's start, then a tap on the tab; returns the tab's group. */
	ActivityGroup tab(int index) throws Exception {
		start();
		return select(index);
	}

	void start() throws Exception {
		tabs = Robolectric.buildActivity(LearningEducationTabActivity.class).setup().get();
		// the start's sync shares the app's one database connection: let it end first
		App.quiet();
	}

	ActivityGroup select(int index) throws Exception {
		tabs.getTabHost().setCurrentTab(index);
		App.settle(300);
		return (ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
	}

	static Activity screen(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Lays the app's window out on a phone-sized screen and returns what it shows. */
	String shown() {
		View screen = tabs.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 1600);
		return App.texts(screen);
	}
}
