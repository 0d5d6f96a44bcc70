package com.altevel.coursepage;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.activity.EnrollActivity;
import com.altevel.activity.Review;
import com.altevel.activity.TabGroupActivity;
import com.altevel.global.GlobalData;
import com.altevel.preferences.LoginPreferences;
import com.altevel.testing.App;

import backend.Store;

/** The app started on its Catalogue tab, a user, and the course page opened from a sub course. */
final class Page {

	final Store store = App.server().store();
	final LoginPreferences prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
	ActivityController<LearningEducationTabActivity> app;
	TabGroupActivity group;
	String userId = "user_id";

	Page() {
		// a new process: nothing kept in memory by an earlier course page, Review or download
		EnrollActivity.isDownloadCalled = false;
		Review.review = false;
		Review.reviewDeleted = false;
		GlobalData.getInstance().enrollDownloadMgmtDatas.clear();
	}

	/** A new account (enrolled in the given sub courses), signed in as HomeLoginPage1 does. */
	Page signIn(String... enrolledIn) {
		userId = App.signIn("Pia Page", enrolledIn);
		return this;
	}

	/** The app's start (once), then a tap on a tab; returns the tab's group. */
	TabGroupActivity tab(int index) throws Exception {
		if (app == null) {
			app = Robolectric.buildActivity(LearningEducationTabActivity.class).setup();
			App.settle(300);
		}
		app.get().getTabHost().setCurrentTab(index);
		group = (TabGroupActivity) app.get().getLocalActivityManager().getCurrentActivity();
		return group;
	}

	static Activity screen(TabGroupActivity group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** The Catalogue tab, then the page of a sub course as MultipulCatalogue opens it. */
	EnrollActivity open(String subCourseId, String courseId) throws Exception {
		tab(1);
		Intent intent = new Intent(group, EnrollActivity.class);
		intent.putExtra("sub_course_id", subCourseId);
		intent.putExtra("course_id", courseId);
		group.startChildActivity("EnrollActivity", intent);
		final EnrollActivity page = (EnrollActivity) screen(group);
		App.until(() -> page.enroll_view_page.getVisibility() == View.VISIBLE
				&& (lectures(page).getExpandableListAdapter() != null || !Util.isDeviceOnline(page)));
		return page;
	}

	/** The last screen the app started outside its tab groups. */
	static Intent lastStarted() {
		Intent last = null;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			last = next;
		}
		return last;
	}

	static ExpandableListView lectures(Activity page) {
		return (ExpandableListView) page.findViewById(R.id.elv_test_);
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static boolean shows(Activity page, int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Wi-Fi off; mobile data on or off (the radio stays; a null active network clears the others). */
	static void online(boolean on) {
		online(on, true);
	}

	static void online(boolean on, boolean mobileRadio) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, on);
		if (mobileRadio) {
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		}
		if (on) {
			shadowOf(cm).setActiveNetworkInfo(mobile);
		}
	}

	/** The user leaves the app for another screen (Review, the login) and comes back. */
	void comeBack() throws Exception {
		app.pause().resume();
		App.settle(200);
	}
}
