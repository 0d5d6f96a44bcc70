/*
 * Drives the My Courses tab through a Home fixture that adds rows to the server's store, signs a
 * user in, opens or selects tabs and reads back the text on screen. Each test gets a new Home from
 * setUp, sets up its data and sign-in, and only then opens tab 0. It then clicks the running,
 * self_course and upcoming tabs, the search field or the list, and checks what is shown, the
 * adapters, toasts and the intents started. Lists fill after background loads, so those checks
 * poll with App.until instead of asserting once.
 */
package com.altevel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.altevel.R;
import com.altevel.activity.ExpandableListViewMultipulVideo;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.MyHome;
import com.altevel.my_course.modal.MyCourseData;
import com.altevel.testing.App;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** My Courses: tab 0 of the app, MyHome as the root child of its tab group. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

	/**
	 * Rebuilt before each test by setUp.
	 */
	private Home home;

	@Before
	public void setUp() {
		home = new Home();
	}

	@Test
	public void listsTheUsersCoursesInTheirTabsAndOpensOne() throws Exception {
		// The second argument names the column whose generated value the returned row carries; the
		// video_completions insert below passes null because it needs no id. The start and end
		// dates span the present, which is what puts this course under the running tab.
		String running = home.store.insert("sub_courses", "sub_course_id", "course_id", "0", "university_id", "1",
				"sub_course_title", "Geometry Now", "sub_course_image", "sub_course_11.png", "sub_course_author", "Ida Park",
				"sub_course_start_date", "2016-01-01 09:00:00", "sub_course_end_date", "2099-12-31 18:00:00")
				.get("sub_course_id");
		// Enrols the user in the new course and in sub courses 11 and 31, which the later checks
		// find as Algebra Basics and Mechanics.
		home.signIn(running, "11", "31");
		// One completed video out of sub course 11's five gives the 20% the self_course tab shows
		// (1 / 5 = 20%).
		home.store.insert("video_completions", null, "user_id", home.userId, "sub_course_id", "11", "video_id", "1001");
		ActivityGroup group = home.tab(0);
		MyHome myHome = (MyHome) Home.screen(group);
		// The running tab is the one MyHome shows first; its list fills after a background load.
		assertTrue(App.until(() -> home.shown().contains("Geometry Now")));

		myHome.findViewById(R.id.self_course).performClick();
		String shown = home.shown();
		// The row text is the title, the university, a bracketed figure and the video count,
		// joined by newlines as shown() renders them.
		assertTrue(shown, shown.contains("Algebra Basics\nNorthfield University\n(2)\n5 Videos,\n"));
		assertTrue(shown, shown.contains("20%"));

		myHome.findViewById(R.id.upcoming_course).performClick();
		assertTrue(home.shown().contains("Mechanics"));

		// Clicks go to the inner ListView that the pull-to-refresh wrapper holds, not to the
		// wrapper.
		ListView list = ((PullToRefreshListView) myHome.findViewById(R.id.lViewmy_course)).getRefreshableView();
		// Position 1 rather than 0, because the pull-to-refresh wrapper puts a header row in front
		// of the only upcoming course.
		list.performItemClick(null, 1, 0);
		// The course opens in the same group as its new current child and replaces MyHome there.
		Activity lectures = Home.screen(group);
		assertTrue(lectures instanceof ExpandableListViewMultipulVideo);
		assertEquals("31", lectures.getIntent().getStringExtra("sub_course_id"));
		assertEquals("Mechanics", lectures.getIntent().getStringExtra("sub_course_title"));
		assertEquals("3", lectures.getIntent().getStringExtra("course_id"));
	}

	@Test
	public void signedOutShowsTheLoginPrompt() throws Exception {
		// No signIn here, so MyHome starts signed out.
		MyHome myHome = (MyHome) Home.screen(home.tab(0));
		assertEquals(View.VISIBLE, myHome.findViewById(R.id.home_ll_log_in).getVisibility());
		myHome.findViewById(R.id.home_btn_log_in).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeLoginPage1.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void searchFiltersTheTabAndPullToRefreshFetchesNewCourses() throws Exception {
		home.signIn("11", "12");
		ActivityGroup group = home.tab(0);
		MyHome myHome = (MyHome) Home.screen(group);
		myHome.findViewById(R.id.self_course).performClick();
		// Switching to the self_course tab starts a new load, so the check waits for the second
		// course.
		assertTrue(App.until(() -> home.shown().contains("Introduction to Calculus")));

		myHome.findViewById(R.id.iView_search_home).performClick();
		EditText search = (EditText) myHome.findViewById(R.id.edit_search_myhome);
		// Matching ignores case: "CALC" finds only Introduction to Calculus.
		search.setText("CALC");
		ListView results = (ListView) myHome.findViewById(R.id.lView_mycourse_search);
		assertEquals(1, results.getAdapter().getCount());
		assertTrue(home.shown().contains("Introduction to Calculus"));
		search.setText("zzz");
		assertEquals("No results found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, results.getAdapter().getCount());
		// Clearing the field brings back the full list before the refresh.
		search.setText("");

		// The enrolment happens after the list has loaded, so the third course can only arrive
		// through the pull below.
		home.store.enrol(home.userId, "41", "2016-03-01 10:00:00");
		pull(myHome.findViewById(R.id.lViewmy_course));
		assertTrue(App.until(() -> titles(myHome).equals("Algebra Basics, Introduction to Calculus, Principles of Microeconomics")));

		// The first Back only shows the back_event toast and keeps MyHome; the second Back
		// finishes the group.
		group.onBackPressed();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.back_event), ShadowToast.getTextOfLatestToast());
		assertTrue(Home.screen(group) == myHome && !group.isFinishing());
		group.onBackPressed();
		assertTrue(group.isFinishing());
	}

	@Test
	public void offlineTheListComesFromTheLocalCopy() throws Exception {
		home.signIn("21");
		home.tab(0);
		// the start keeps a local copy of each enrolled course for offline use
		assertTrue(App.until(() -> home.shown().contains("Programming in Java")));
		// Lets the local copy finish being written before the device goes offline.
		App.settle(1000);
		Home.offline();
		// Leaving for tab 1 and coming back makes MyHome load again, this time without a network.
		home.select(1);
		Home.screen(home.select(0)).findViewById(R.id.self_course).performClick();
		assertTrue(home.shown().contains("Programming in Java"));
	}

	/** A finger drawn down the list from its top. */
	private void pull(View list) {
		home.shown();
		// All events share one timestamp.
		long t = SystemClock.uptimeMillis();
		// Press at y=20, drag down in 60-pixel steps (15 moves: 60, 120 … 900), then lift at 900.
		// The drag is long enough for the list to refresh on release.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 60; y <= 900; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	/** The courses the list holds, in order. */
	private static String titles(MyHome myHome) {
		ListView list = ((PullToRefreshListView) myHome.findViewById(R.id.lViewmy_course)).getRefreshableView();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only MyCourseData items count, so entries that are not courses are skipped.
			if (list.getAdapter().getItem(i) instanceof MyCourseData) {
				// Separators go only between titles, e.g. "A, B, C".
				out.append(out.length() > 0 ? ", " : "").append(((MyCourseData) list.getAdapter().getItem(i)).sub_course_title);
			}
		}
		return out.toString();
	}
}
