/*
 * Exercises the Notifications tab of LearningEducationTabActivity. Each test starts from a fresh
 * Area, signs in (one test stays signed out at first), opens tab 3 and waits for the list, which
 * for a signed-in account includes a Welcome notification. Clicks and gestures go through the same
 * helpers a user's taps would use. Results are checked in three places: the rows on screen, the
 * intents or child activities started, and the rows kept in the store. Loading runs off the main
 * thread, so assertions that follow a change poll with App.until rather than reading the list at
 * once.
 */
package com.altevel.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.MultipulCatalogue;
import com.altevel.activity.NotificationDisplay;
import com.altevel.activity.Notifications;
import com.altevel.testing.App;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The Notifications tab (tab 3) as a user opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private Area app;

	@Before
	public void setUp() {
		// Clears the notifications held in memory and leaves the user signed out, so each test
		// decides whether to call signIn.
		app = new Area();
	}

	private static PullToRefreshListView pull(Activity screen) {
		// The pull-to-refresh wrapper, whose getRefreshableView is the ListView the tests read.
		return (PullToRefreshListView) screen.findViewById(R.id.lViewnotification_catalouge);
	}

	/** The tab of a signed-in user, once the list is loaded. */
	private ListView open() throws Exception {
		final Activity screen = app.tab(3);
		assertTrue(screen instanceof Notifications);
		final ListView list = pull(screen).getRefreshableView();
		// Polls until the Welcome row shows, which marks the first load as done.
		assertTrue(App.until(() -> App.texts(list).contains("Welcome")));
		return list;
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void rowsShowTheNotificationsAndOpenTheirScreens() throws Exception {
		// Adds a course notification marked UPDATE for course 1. The assertion below expects it as
		// a row reading Introduction to Calculus and then UPDATE.
		app.signIn().store.insert("notifications", "notification_id", "user_id", app.userId, "type", "course",
				"course_id", "1", "courseNotification", "UPDATE");
		ListView list = open();
		String shown = App.texts(list);
		// The shown text is passed as the failure message, so a mismatch prints the actual rows.
		assertTrue(shown, shown.contains("Computer Science\nNEW\n") && shown.contains("Introduction to Calculus\nUPDATE"));

		Area.click(list, "Welcome");
		// The click only records an intent, so the display screen is built from it here to check
		// the title and body it shows.
		Activity display = Robolectric.buildActivity(NotificationDisplay.class, Area.started()).setup().get();
		assertEquals("Welcome", Area.text(display, R.id.notification_display_txtView_title));
		assertTrue(Area.text(display, R.id.notification_display_txtView).startsWith("New courses start"));

		Area.click(list, "Computer Science");
		Intent catalogueTab = Area.started();
		assertEquals(LearningEducationTabActivity.class.getName(), catalogueTab.getComponent().getClassName());
		// Tapping the course row restarts the tab activity on tab 1, selected by the tabid extra.
		assertEquals(1, catalogueTab.getSerializableExtra("tabid"));

		Area.click(list, "Mathematics");
		// Mathematics opens its course list inside the current group instead of through a recorded
		// intent.
		Activity courses = app.group().getLocalActivityManager().getCurrentActivity();
		assertTrue(courses instanceof MultipulCatalogue);
		assertEquals("Mathematics", Area.text(courses, R.id.iViewcoursename));
		// Waits for the loading dialog to close so that the catalogue's fetch ends inside the
		// test.
		assertTrue(App.until(() -> !ShadowDialog.getLatestDialog().isShowing())); // its list loaded
	}

	@Test
	public void aSwipeDeletesOneNotificationOnTheServer() throws Exception {
		app.signIn();
		ListView list = open();
		// The swipe opens a confirmation dialog, and confirm() presses its positive button.
		Area.swipe(list, "Welcome");
		confirm();
		assertTrue(App.until(() -> !App.texts(list).contains("Welcome")));
		assertEquals("Notification remove Successfully", ShadowToast.getTextOfLatestToast());
		// Deleting one notification records a dismissal for this user and notification 3, the id
		// the swiped Welcome row carries.
		assertNotNull(app.store.row("notification_dismissals", "user_id", app.userId, "notification_id", "3"));
	}

	@Test
	public void clearAllEmptiesTheListAndClearingAnEmptyListSaysSo() throws Exception {
		app.signIn();
		ListView list = open();
		// Counts only notification rows, leaving out the list's header and footer views.
		int shown = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		Activity screen = app.group().getLocalActivityManager().getCurrentActivity();
		screen.findViewById(R.id.iView_clear_notification).performClick();
		confirm();
		assertTrue(App.until(() -> App.texts(list).isEmpty()));
		// Clear-all records one dismissal per row that was shown, so the store count equals the
		// number counted before.
		assertEquals(shown, app.store.count("notification_dismissals", "user_id", app.userId));

		screen.findViewById(R.id.iView_clear_notification).performClick();
		// A second press on the list, now empty, shows the NO DATA toast.
		assertEquals("NO DATA", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullToRefreshShowsWhatIsNew() throws Exception {
		app.signIn();
		ListView list = open();
		// The notification is added after the first load, so only a refresh can bring it into the
		// list.
		app.store.insert("notifications", "notification_id", "user_id", app.userId, "type", "admin",
				"noti_name", "Exam dates", "noti_content", "See the calendar.", "img_url", "", "notification_status", "NEW");
		pullDown(pull(app.group().getLocalActivityManager().getCurrentActivity()));
		assertTrue(App.until(() -> App.texts(list).contains("Exam dates")));
		App.settle(300);
		// Waits for late callbacks, then checks that Welcome appears exactly once: splitting on it
		// gives one more part than there are matches (one match gives two parts, so 2 - 1 = 1). A
		// refresh that appended rows instead of replacing them would fail this.
		assertEquals(1, App.texts(list).split("Welcome").length - 1);
	}

	@Test
	public void theListCanBeScrolledWhileARefreshIsUnderWay() throws Exception {
		app.signIn();
		ListView list = open();
		app.store.insert("notifications", "notification_id", "user_id", app.userId, "type", "admin",
				"noti_name", "Exam dates", "noti_content", "See the calendar.", "img_url", "", "notification_status", "NEW");
		View view = pull(app.group().getLocalActivityManager().getCurrentActivity());
		// AsyncTask's shared pool is a ThreadPoolExecutor, so its completed and active counts show
		// when the refresh's background work has ended.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = pool.getCompletedTaskCount();
		pullDown(view);
		// the fetch has read the rows, and the user drags the list before they are shown
		long end = System.currentTimeMillis() + 10000;
		// Waits up to ten seconds for at least one more task to complete and none to be running.
		// The main looper is not idled in this loop, so the fetched rows are not shown yet when it
		// ends.
		while ((pool.getCompletedTaskCount() == done || pool.getActiveCount() > 0) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		long t = SystemClock.uptimeMillis();
		// An upward drag from y 200 to y 120 scrolls the list while the refresh result is still
		// pending, and the new row must still arrive after it.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 120, 0));
		assertTrue(App.until(() -> App.texts(list).contains("Exam dates")));
	}

	@Test
	public void signedOutTheTabAsksForASignInThenLoads() throws Exception {
		Activity screen = app.tab(3);
		// While signed out, the tab shows its sign-in panel.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.notification_ll_log_in).getVisibility());
		screen.findViewById(R.id.notification_btn_log_in).performClick();
		assertEquals(HomeLoginPage1.class.getName(), Area.started().getComponent().getClassName());

		// what HomeLoginPage1 leaves on success, then the tabs show again
		app.signIn().prefs.setLogoutAvailable(true);
		// Pausing and resuming the tabs makes the screen read the sign-in state again, so the
		// panel hides and the list loads.
		app.controller.pause().resume();
		assertEquals(View.GONE, screen.findViewById(R.id.notification_ll_log_in).getVisibility());
		// Reads the texts of the pull view itself, since no ListView was fetched earlier in this
		// test.
		assertTrue(App.until(() -> App.texts(pull(screen)).contains("Welcome")));
	}

	@Test
	public void backLeavesOnlyWhenPressedTwice() throws Exception {
		app.signIn();
		open();
		Activity screen = app.group().getLocalActivityManager().getCurrentActivity();
		// The first back press only shows a toast and keeps the screen open; the second one
		// finishes it.
		app.group().onBackPressed();
		assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		app.group().onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void afterSignOutTheNextUserSeesTheirOwnNotifications() throws Exception {
		app.signIn().store.insert("notifications", "notification_id", "user_id", app.userId, "type", "admin",
				"noti_name", "Exam for Nina", "noti_content", "", "img_url", "", "notification_status", "NEW");
		// open() runs inside the poll, so each attempt builds the tabs again, until the added
		// notification shows.
		assertTrue(App.until(() -> App.texts(open()).contains("Exam for Nina")));
		// Tab 4 holds the settings screen with the sign-out entry.
		app.tabs.getTabHost().setCurrentTab(4);
		app.group().getLocalActivityManager().getCurrentActivity().findViewById(R.id.setting_txtView_sign_out).performClick();

		// Sign-out records an intent for HomeLoginPage1, and the test builds that screen from it
		// to sign in as a second account.
		HomeLoginPage1 login = Robolectric.buildActivity(HomeLoginPage1.class, Area.started()).setup().get();
		// A nanoTime suffix keeps the address unique among accounts in the same store.
		String email = "omar." + System.nanoTime() + "@example.com";
		app.store.addAccount(email, "Omar Next", "secret1", "Spain", "email");
		((EditText) login.findViewById(R.id.eTextEmailAddress)).setText(email);
		((EditText) login.findViewById(R.id.eTextPassword)).setText("secret1");
		login.findViewById(R.id.btnSignIn).performClick();
		// The account was added to the store just before with the same password, and the login
		// screen finishes once sign-in succeeds.
		assertTrue(App.until(login::isFinishing));
		// The tabs are built again for the new account, and the first account's notification must
		// not show in them.
		assertFalse(App.texts(open()).contains("Exam for Nina"));
	}

	/** The user pulls the list down from its top and lets go. */
	private static void pullDown(View view) {
		// All events share the down time t and are spaced 100 ms apart.
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10, moves to 30, 50 and then 600, and lifts at 600. The jump
		// to 600 makes a long pull before release.
		int[] ys = { 10, 30, 50, 600, 600 };
		for (int i = 0; i < ys.length; i++) {
			// Index 0 is the down, indices 1 to 3 are moves, and index 4 is the up.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, action, 100, ys[i], 0));
		}
	}
}
