package com.altevel.lectures;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ExpandableListView;

import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.activity.ExpandableListViewMultipulVideo;
import com.altevel.activity.MyHome;
import com.altevel.activity.MyHomeActivityGroup;
import com.altevel.activity.YouTubePlayerVideo;
import com.altevel.database.DBInteraction;
import com.altevel.download.MainApplication;
import com.altevel.testing.App;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * The way into the lectures: a new user enrolled in Algebra Basics (sub course 11: chapter
 * "Expressions" with videos 1001-1003, "Linear equations" with 1004-1005), its lecture list opened in
 * the My Courses tab with the extras MyHome passes, and a video tapped there.
 */
final class Lectures {

	/** The app's tab screen of the last openList, to pause and resume it around a player. */
	static ActivityController<LearningEducationTabActivity> tabs;

	private Lectures() {
	}

	/** Signs in a new account enrolled in sub course 11, as HomeLoginPage1 does; returns its id. */
	static String signIn() {
		App.server();
		// as a fresh process computes it: each test has its own external storage
		MainApplication.APP_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Learning/";
		DBInteraction db = DBInteraction.getInstance();
		if (!db.isDBExist()) {
			db.copyDbFromAssets(RuntimeEnvironment.getApplication());
		}
		return App.signIn("Lee Park", "11");
	}

	/**
	 * The app's start, a tap on the My Courses tab, and the lecture list of sub course 11 opened in
	 * it as MyHome opens it; returns the tab's group once the list has loaded.
	 */
	static MyHomeActivityGroup openList() throws Exception {
		tabs = Robolectric.buildActivity(LearningEducationTabActivity.class).setup();
		tabs.get().getTabHost().setCurrentTab(0);
		MyHomeActivityGroup group = (MyHomeActivityGroup) tabs.get().getLocalActivityManager().getCurrentActivity();
		group.startChildActivity("ExpandableListViewMultipulVideo", listIntent(group));
		final ExpandableListViewMultipulVideo list = list(group);
		assertTrue(App.until(() -> list.adapter.getGroupCount() == 2 && list.adapter.getChildrenCount(1) == 2));
		return group;
	}

	/** What MyHome starts for a tap on the course. */
	static Intent listIntent(Context context) {
		return new Intent(context, ExpandableListViewMultipulVideo.class).putExtra("sub_course_id", "11")
				.putExtra("sub_course_image", "sub_course_11.png").putExtra("sub_course_title", "Algebra Basics")
				.putExtra("sub_course_author", "Anna Keller").putExtra("course_id", "1");
	}

	static ExpandableListViewMultipulVideo list(MyHomeActivityGroup group) {
		return (ExpandableListViewMultipulVideo) group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Once the app keeps its copy of the course, back to My Courses, the device offline, and the
	 * list opened again as MyHome opens it; returns the list.
	 */
	static ExpandableListViewMultipulVideo offline(MyHomeActivityGroup group, final String user) throws Exception {
		final DBInteraction db = DBInteraction.getInstance();
		assertTrue(App.until(() -> {
			db.getConnection();
			int chapters = db.getAllGroupDataName("11", user).size();
			db.closeConnection();
			return chapters == 2;
		}));
		list(group).findViewById(R.id.ll_back_expandable).performClick();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof MyHome);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, false));
		}
		group.startChildActivity("ExpandableListViewMultipulVideo", listIntent(group));
		return list(group);
	}

	/** Taps video child of chapter chapter in the list; returns the intent of the screen it starts. */
	static Intent tap(MyHomeActivityGroup group, int chapter, int child) {
		ExpandableListView elv = (ExpandableListView) list(group).findViewById(R.id.elv_test);
		elv.expandGroup(chapter);
		elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, child)), 0);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps a video and opens the YouTube player it starts, once it plays. */
	static YouTubePlayerVideo play(MyHomeActivityGroup group, int chapter, int child) throws Exception {
		final YouTubePlayer before = YouTubePlayerVideo.youTubePlayer;
		YouTubePlayerVideo player = Robolectric.buildActivity(YouTubePlayerVideo.class, tap(group, chapter, child)).setup().get();
		assertTrue(App.until(() -> YouTubePlayerVideo.youTubePlayer != before && YouTubePlayerVideo.youTubePlayer.isPlaying()));
		return player;
	}
}
