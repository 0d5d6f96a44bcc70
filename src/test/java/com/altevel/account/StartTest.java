/*
 * Robolectric tests that build LearningEducationTabActivity from the intent Accounts.start returns
 * and check its tabs, its notification badge, the ad flag, the push registration service it
 * starts, and the offline sync it writes into the local SQLite file. The sync tests close the
 * shared DBInteraction connection and delete the database file before starting, so the start
 * itself has to create it. They then read that file with count, which the tests poll through
 * App.until until the synced rows appear. The tests depend on the server fixture reached through
 * Store, and the one test that edits it restores it in a finally block.
 */
package com.altevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TabHost;

import com.altevel.LearningEducationTabActivity;
import com.altevel.activity.CatalogueActivityGroup;
import com.altevel.activity.Settings;
import com.altevel.database.DBInteraction;
import com.altevel.preferences.LoginPreferences;
import com.altevel.pushNotification.RegistrationIntentService;
import com.altevel.testing.App;

import backend.Store;

/** The app's start: the tab shell and the offline sync it runs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Server-side data of the test app, read to work out expected values and written to enrol
	 * users or change fixture rows.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = App.server().store();
	}

	@Test
	public void startBuildsTheTabsWithBadgeAdFlagAndPushRegistration() throws Exception {
		// setAd("NO") comes before the start, so the later wait can only pass if the start sets
		// the flag to "YES".
		Accounts.signedIn("Lena Park");
		LoginPreferences prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
		prefs.setAd("NO");
		LearningEducationTabActivity tabs = Robolectric.buildActivity(LearningEducationTabActivity.class,
				Accounts.start(null)).setup().get();
		TabHost host = tabs.getTabHost();
		// With a null tab extra the activity picks tab 1, and that tab hosts a
		// CatalogueActivityGroup.
		assertEquals(5, host.getTabWidget().getTabCount());
		assertEquals(1, host.getCurrentTab());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof CatalogueActivityGroup);
		// getNextStartedService takes the next queued service intent from the application shadow,
		// so the start must have launched RegistrationIntentService.
		assertEquals(RegistrationIntentService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// the course notifications for everyone; admin messages are not counted
		int course = 0;
		// Expected badge: every notification for user_id "all" counts once unless its type is
		// "admin". For example, three course rows and one admin row give "3".
		for (java.util.Map<String, String> n : store.rows("notifications", "user_id", "all")) {
			course += n.get("type").equals("admin") ? 0 : 1;
		}
		String badge = String.valueOf(course);
		// tab_notification_relative is static on the activity class, so the test reads it without
		// the instance. Badge and ad flag must both be right at the same check.
		assertTrue(App.until(() -> badge.equals(LearningEducationTabActivity.tab_notification_relative.getText().toString())
				&& prefs.getAd().equals("YES")));

		// Opening tab 3 must clear the badge text to an empty string.
		host.setCurrentTab(3);
		assertEquals("", LearningEducationTabActivity.tab_notification_relative.getText().toString());
	}

	@Test
	public void tabIdExtraPicksTheTab() {
		LearningEducationTabActivity tabs = Robolectric.buildActivity(LearningEducationTabActivity.class,
				Accounts.start(4)).setup().get();
		// The TAB_ID extra of 4 overrides the default tab, and that tab's group shows Settings on
		// top.
		assertEquals(4, tabs.getTabHost().getCurrentTab());
		android.app.ActivityGroup group = (android.app.ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof Settings);

		// a tab change puts the keyboard away
		android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager) tabs
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The soft input is shown first, so the later hidden state can only come from the tab
		// change.
		keyboard.showSoftInput(tabs.getWindow().getDecorView(), 0);
		tabs.getTabHost().setCurrentTab(3);
		assertTrue(!shadowOf(keyboard).isSoftInputVisible());
	}

	/** On a first start (no local database yet) and later starts, enrolled sub courses missing locally are stored. */
	@Test
	public void offlineSyncStoresTheMissingSubCoursesWithTheirLectures() throws Exception {
		String user = Accounts.signedIn("Omar Haddad");
		store.enrol(user, "21", "2016-03-01 10:00:00");
		store.enrol(user, "31", "2016-03-02 10:00:00");
		// Closing the shared connection before deleting the file means the next start opens the
		// database anew and does not reuse the handle to the deleted file.
		DBInteraction.getInstance().closeConnection();
		// DB_PATH is a private static field, so it is read by reflection and get(null) needs no
		// instance.
		Field path = DBInteraction.class.getDeclaredField("DB_PATH");
		path.setAccessible(true);
		File file = new File(path.get(null) + "learning.sqlite");
		file.delete();

		Robolectric.buildActivity(LearningEducationTabActivity.class, Accounts.start(null)).setup();
		// The first start syncs both enrolled sub courses. Both video tables must reach their
		// counts before my_home_offlinemode is checked for its two rows, one per enrolment.
		assertTrue(App.until(() -> count(file, "all_videos2", user) == 10 && count(file, "all_videos", user) == 4));
		assertEquals(2, count(file, "my_home_offlinemode", user));

		// This second start runs with the database already there. Only the newly enrolled sub
		// course is missing locally, so the counts grow from 10 to 14, 2 to 3 and 4 to 6.
		store.enrol(user, "41", "2016-03-03 10:00:00");
		Robolectric.buildActivity(LearningEducationTabActivity.class, Accounts.start(null)).setup();
		assertTrue(App.until(() -> count(file, "all_videos2", user) == 14));
		// The wait only watches all_videos2. The settle gives the other tables time before their
		// exact counts are checked.
		App.settle(500);
		assertEquals(3, count(file, "my_home_offlinemode", user));
		assertEquals(6, count(file, "all_videos", user));
	}

	/** A first start on a tab other than the catalogue installs the database itself, so the sync stores the course. */
	@Test
	public void firstStartOnTheSettingsTabInstallsTheDatabaseForTheSync() throws Exception {
		String user = Accounts.signedIn("Ravi Menon");
		store.enrol(user, "21", "2016-03-01 10:00:00");
		DBInteraction.getInstance().closeConnection();
		File file = database();
		file.delete();

		// Tab 4 is the settings tab, so the catalogue does not run on this first start.
		Robolectric.buildActivity(LearningEducationTabActivity.class, Accounts.start(4)).setup();
		assertTrue(App.until(() -> count(file, "my_home_offlinemode", user) == 1 && count(file, "all_videos2", user) == 5));
	}

	/** A chapter without videos ahead of others: the later chapters' videos are stored under their own chapters. */
	@Test
	public void offlineSyncStoresTheChaptersAfterOneWithoutVideos() throws Exception {
		String user = Accounts.signedIn("Kim Ito");
		store.enrol(user, "22", "2016-03-01 10:00:00");
		// chapter 221's videos move to a new last chapter 223, leaving 221 empty
		store.insert("chapters", null, "chapter_id", "223", "sub_course_id", "22", "chapter_title", "Linear structures 2");
		store.update("videos", new String[] {"chapter_id", "221"}, "chapter_id", "223");
		try {
			File file = database();
			Robolectric.buildActivity(LearningEducationTabActivity.class, Accounts.start(null)).setup();
			assertTrue(App.until(() -> count(file, "all_videos2", user) == 4));
			assertEquals(3, count(file, "all_videos", user));
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try {
				// group_id holds the chapter id, so exactly the two moved videos must be filed
				// under 223.
				assertEquals(2, DatabaseUtils.queryNumEntries(db, "all_videos2", "user_id = ? AND group_id = '223'", new String[] {user}));
			} finally {
				db.close();
			}
		} finally {
			store.update("videos", new String[] {"chapter_id", "223"}, "chapter_id", "221");
			store.delete("chapters", "chapter_id", "223");
		}
	}

	/**
	 * Same path as the inline reflection in the first sync test: DB_PATH followed by
	 * "learning.sqlite".
	 */
	private static File database() throws Exception {
		Field path = DBInteraction.class.getDeclaredField("DB_PATH");
		path.setAccessible(true);
		return new File(path.get(null) + "learning.sqlite");
	}

	/**
	 * Returns -1 instead of failing when the file does not exist yet or the query throws, for
	 * example before the table is created. A polled condition then just stays false until the sync
	 * has written.
	 */
	private static long count(File file, String table, String user) {
		if (!file.exists()) {
			return -1;
		}
		// Each call opens and closes its own read-only handle, so nothing stays open between
		// polls.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, table, "user_id = ?", new String[] {user});
		} catch (RuntimeException e) {
			return -1;
		} finally {
			db.close();
		}
	}
}
