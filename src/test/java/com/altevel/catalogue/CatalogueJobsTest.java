/*
 * Robolectric tests of the catalogue tab and the favourite subjects screen, driven the way a user
 * reaches them from the app's start. start builds LearningEducationTabActivity and keeps the
 * TabGroupActivity of the current tab in group, and top gives the screen on top of that group.
 * Helpers simulate a pull or a scroll, unwrap pull-to-refresh views to their lists, render list
 * rows as "a|b|" strings, and wait for screens or rows. setUp clears the GlobalData singleton and
 * static flags that would otherwise carry over between tests. Server rows added through add,
 * including the settings rows breakScript uses to make a script fail, are recorded and deleted in
 * tearDown.
 */
package com.altevel.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.altevel.LearningEducationTabActivity;
import com.altevel.MyApplication;
import com.altevel.R;
import com.altevel.activity.Catalogue;
import com.altevel.activity.CourseProviderSubListActivity;
import com.altevel.activity.EnrollActivity;
import com.altevel.activity.FavoriteSubjectActivity;
import com.altevel.activity.MultipulCatalogue;
import com.altevel.activity.Notifications;
import com.altevel.activity.TabGroupActivity;
import com.altevel.activity.UniversitySubjectActivity;
import com.altevel.global.GlobalData;
import com.altevel.preferences.LoginPreferences;
import com.altevel.testing.App;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import backend.Store;

/** The catalogue tab (and favourite subjects) as a user runs them from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

	/**
	 * Server-side data, used both to build expected rows and to add or break things on the server.
	 */
	private Store store;
	/**
	 * Set by start. A test that switches tab has to reassign it, as the notifications test does.
	 */
	private TabGroupActivity group;
	/** Rows a test added to the server (table, column, value), removed after it. */
	private final List<String[]> added = new ArrayList<String[]>();

	@Before
	public void setUp() {
		store = App.server().store();
		// GlobalData is a singleton and these fields are static, so lists and flags left by an
		// earlier test would otherwise change what a screen shows. A filled mArrayListItems, for
		// example, makes the subjects grid show its cache without a request.
		GlobalData data = GlobalData.getInstance();
		data.mArrayListItems.clear();
		data.arrayListCP.clear();
		data.sub_title.clear();
		data.mNotificationCourseDatas.clear();
		GlobalData.backmultipulCatalogueDatas_search = null;
		EnrollActivity.isBackpressed = false;
		Catalogue.tab_display = 0;
	}

	@After
	public void tearDown() {
		// Only rows inserted through add are removed here. Rows a test inserts with store.insert
		// directly stay on the server.
		for (String[] row : added) {
			store.delete(row[0], row[1], row[2]);
		}
	}

	/** The app's start on a tab (null: the one it picks, Catalogue when connected). */
	private Activity start(Integer tab) {
		Intent intent = new Intent();
		// Without the extra the activity chooses the tab itself.
		if (tab != null) {
			intent.putExtra(LearningEducationTabActivity.TAB_ID, tab);
		}
		LearningEducationTabActivity tabs = Robolectric.buildActivity(LearningEducationTabActivity.class, intent)
				.setup().get();
		// The current tab's activity must be a TabGroupActivity, or this cast throws.
		group = (TabGroupActivity) tabs.getLocalActivityManager().getCurrentActivity();
		return top();
	}

	private Activity top() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private Activity await(final Class<?> screen) throws Exception {
		// The simple class name is the failure message, so a timeout names the screen that never
		// came.
		assertTrue(screen.getSimpleName(), App.until(() -> screen.isInstance(top())));
		return top();
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(Activity screen, int id) {
		View view = screen.findViewById(id);
		// Every event carries the same time t. The finger goes down at y 10, moves in 30 steps of
		// 30 px from 30 to 900, and lifts at 900.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 30; y <= 900; y += 30) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	private static AbsListView list(Activity screen, int id) {
		View view = screen.findViewById(id);
		// PullToRefreshBase wraps the real list, so the refreshable view is returned so that
		// adapters and item clicks reach it. Any other view must already be an AbsListView.
		return (AbsListView) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
	}

	/** The texts of a list's rows, headers left out (of a sub-course row its title): "row|row|". */
	private static String rows(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder out = new StringBuilder();
		// A null adapter gives "". Disabled positions, such as headers, are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.isEnabled(i)) {
				// A null convertView makes the adapter build a fresh row, so nothing depends on
				// which rows are on screen.
				View row = adapter.getView(i, null, list);
				View title = row.findViewById(R.id.sub_title);
				// For two enabled rows "A" and "B\nx" the result is "A|B x|".
				out.append(App.texts(title != null ? title : row).trim().replace('\n', ' ')).append('|');
			}
		}
		return out.toString();
	}

	/** Waits until the list shows these rows. */
	private static void expect(AbsListView list, String rows) throws Exception {
		// The wait's result is not asserted. The assertEquals after it shows both strings when
		// they differ.
		App.until(() -> rows.equals(rows(list)));
		assertEquals(rows, rows(list));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private String signIn() {
		// The nanoTime part gives each call its own address, so the new account does not clash
		// with one an earlier test added to the shared store.
		String email = "cat" + System.nanoTime() + "@example.com";
		String userId = store.addAccount(email, "Cat Reader", "secret1", "India", "email");
		// The app reads these preferences as a signed-in email user with a verified address.
		LoginPreferences prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
		prefs.setUserEmailAddress(true);
		prefs.setUserEmailAddressString(email);
		prefs.setUserName("Cat Reader");
		prefs.setUserID(userId);
		prefs.setLoginType("email");
		prefs.setEmailVerifyStatus("YES");
		return userId;
	}

	/** One column of a server table: "value|value|". */
	private String column(String table, String column) {
		StringBuilder out = new StringBuilder();
		// Rows come in the store's order, and the tests compare that with the order on screen.
		for (Map<String, String> row : store.rows(table)) {
			out.append(row.get(column)).append('|');
		}
		return out.toString();
	}

	private void add(String table, String idColumn, String... values) {
		// The id is read from the row insert returns, so an id the store assigns, like the
		// notification_id left out of the values at 621, is still recorded for deletion.
		added.add(new String[] {table, idColumn, store.insert(table, idColumn, values).get(idColumn)});
	}

	private Activity openProviders() throws Exception {
		Activity catalogue = start(null);
		// The provider label switches the catalogue pager to the provider grid, which must then
		// list every provider on the server.
		catalogue.findViewById(R.id.cat_txtView_course_provider).performClick();
		AbsListView grid = list(catalogue, R.id.frag_cp_gridView_course_provider);
		expect(grid, column("providers", "cp_name"));
		return catalogue;
	}

	private Activity openUniversities() throws Exception {
		list(openProviders(), R.id.frag_cp_gridView_course_provider).performItemClick(null, 0, 0);
		Activity universities = await(CourseProviderSubListActivity.class);
		expect(list(universities, R.id.cp_sub_list_lView), "Northfield University|Lakeside Institute of Technology|");
		return universities;
	}

	private Activity openCourse(Activity catalogue, int cell, String rows) throws Exception {
		AbsListView grid = list(catalogue, R.id.frag_cg_gridview);
		// Clicking before the grid has loaded would hit an empty adapter, so the click waits for
		// one cell per server course.
		assertTrue(App.until(() -> grid.getCount() == store.count("courses")));
		grid.performItemClick(null, cell, 0);
		Activity course = await(MultipulCatalogue.class);
		expect(list(course, R.id.lViewmultipul_catalouge), rows);
		return course;
	}

	/**
	 * The two sub course rows of the course in grid cell 0.
	 */
	private static final String MATHS = "Algebra Basics|Introduction to Calculus|";

	@Test
	public void subjectsGridIsCachedRefreshesOnPullAndOpensACourse() throws Exception {
		String courses = column("courses", "course_title");
		// The first start loads the grid and fills the cache in GlobalData.
		expect(list(start(null), R.id.frag_cg_gridview), courses);
		// Added after the first load, so only a pull, not a new start, can bring it onto the
		// screen.
		add("courses", "course_id", "course_id", "90", "course_title", "Astronomy", "course_image", "", "color_code", "#000000");

		Activity catalogue = start(null);
		AbsListView grid = list(catalogue, R.id.frag_cg_gridview);
		expect(grid, courses); // the cached list, no request
		pull(catalogue, R.id.frag_cg_gridview);
		expect(grid, courses + "Astronomy|");

		Activity course = openCourse(catalogue, 0, MATHS);
		assertEquals("Mathematics", ((TextView) course.findViewById(R.id.iViewcoursename)).getText().toString());
		// Duration text: the seconds are summed and shown as hours and minutes. For example, 5430
		// seconds gives 5430/3600 = 1 and 5430/60 % 60 = 30, so "01:30".
		int seconds = 0;
		for (Map<String, String> video : store.videos("11")) {
			seconds += Integer.parseInt(video.get("seconds"));
		}
		AbsListView list = list(course, R.id.lViewmultipul_catalouge);
		// Position 1 is the first sub course, position 0 being the refresh header. The row shows
		// title, university, enrolment count, then the video count with the duration.
		assertEquals("Algebra Basics\nNorthfield University\n" + store.count("enrolments", "sub_course_id", "11") + "\n"
				+ store.videos("11").size() + String.format(" Videos, %02d:%02d Hrs\n", seconds / 3600, seconds / 60 % 60),
				App.texts(list.getAdapter().getView(1, null, list)));
	}

	// Also a server failure shown as its message
	@Test
	public void providersGridRefreshesAndOpensAProvidersUniversities() throws Exception {
		Activity catalogue = openProviders();
		add("providers", "cp_id", "cp_id", "90", "cp_name", "Night School", "cp_image", "", "cp_reg_date", "2016-01-01 10:00:00");
		pull(catalogue, R.id.frag_cp_gridView_course_provider);
		AbsListView grid = list(catalogue, R.id.frag_cp_gridView_course_provider);
		expect(grid, column("providers", "cp_name"));
		// The provider added last shows as the last cell, and that cell is the one clicked below.
		assertTrue(rows(grid).endsWith("|Night School|"));

		grid.performItemClick(null, grid.getCount() - 1, 0);
		Activity universities = await(CourseProviderSubListActivity.class);
		assertEquals("Night School", ((TextView) universities.findViewById(R.id.cp_sub_list_txtView_title)).getText().toString());
		// The new provider has no universities, so the screen shows this toast and an empty list.
		assertTrue(App.until(() -> "No university found".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", rows(list(universities, R.id.cp_sub_list_lView)));
	}

	// With a mistyped filter
	@Test
	public void universityFilterSaysNoResultsAndOpensTheUniversityItShows() throws Exception {
		Activity universities = openUniversities();
		// A filter matching no university empties the list and raises the toast at once, without
		// waiting.
		type(universities, R.id.cp_sub_list_edit_search, "lakesde");
		assertEquals("No results found", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows(list(universities, R.id.cp_sub_list_lView)));

		// Upper case still matches, so the filter ignores case.
		type(universities, R.id.cp_sub_list_edit_search, "LAKE");
		AbsListView list = list(universities, R.id.cp_sub_list_lView);
		assertEquals("Lakeside Institute of Technology|", rows(list));
		list.performItemClick(null, 1, 0);
		Activity courses = await(UniversitySubjectActivity.class);
		assertEquals("Lakeside Institute of Technology", ((TextView) courses.findViewById(R.id.u_sub_txtView_title)).getText().toString());
		assertEquals("2", courses.getIntent().getStringExtra("university_id"));
	}

	// Then the sub courses page in university mode
	@Test
	public void universityCoursesSearchTitlesAndOpenTheUniversitysSubCourses() throws Exception {
		AbsListView universities = list(openUniversities(), R.id.cp_sub_list_lView);
		universities.performItemClick(null, 2, 0);
		Activity courses = await(UniversitySubjectActivity.class);
		AbsListView grid = list(courses, R.id.u_sub_gridview);
		expect(grid, "Computer Science|Physics|");

		type(courses, R.id.u_sub_edit_search, "mech");
		assertEquals("Mechanics|", rows(list(courses, R.id.u_sub_list_catalog)));
		// A search hides the grid and shows the matches in a separate list, and clearing the text
		// brings the grid back.
		assertEquals(View.GONE, courses.findViewById(R.id.u_sub_gridview).getVisibility());
		type(courses, R.id.u_sub_edit_search, "");

		grid.performItemClick(null, 0, 0);
		Activity course = await(MultipulCatalogue.class);
		expect(list(course, R.id.lViewmultipul_catalouge), "Programming in Java|");
		list(course, R.id.lViewmultipul_catalouge).performItemClick(null, 1, 0); // row 0 below the refresh header
		Intent page = await(EnrollActivity.class).getIntent();
		assertEquals("21", page.getStringExtra("sub_course_id"));
		assertEquals("2", page.getStringExtra("course_id"));
		App.settle(500);
	}

	// Pages while remaining_count > 0, pull, search, course page and the restore on Back
	@Test
	public void subCoursesPageSearchOpenTheCoursePageAndComeBack() throws Exception {
		// Recorded through add, so this settings row is deleted after the test.
		add("settings", "name", "name", "page_size", "value", "1");
		Activity course = openCourse(start(null), 0, MATHS);

		add("sub_courses", "sub_course_id", "sub_course_id", "90", "course_id", "1", "university_id", "1",
				"sub_course_title", "Number Theory", "sub_course_image", "", "sub_course_detail", "", "sub_course_outline", "",
				"sub_course_start_date", "", "sub_course_end_date", "", "sub_course_certificate", "0", "sub_course_degree", "0");
		App.settle(500);
		AbsListView list = list(course, R.id.lViewmultipul_catalouge);
		// The sub course added after the first load does not appear without a pull, since no
		// further page is asked for.
		assertEquals(MATHS, rows(list)); // remaining_count was 0: no further page
		pull(course, R.id.lViewmultipul_catalouge);
		expect(list, MATHS + "Number Theory|");

		course.findViewById(R.id.iView_search_muliple_catalouge).performClick();
		assertEquals(View.VISIBLE, course.findViewById(R.id.ll_search_multi).getVisibility());
		type(course, R.id.edit_search_multipul, "calc");
		AbsListView found = list(course, R.id.lViewmultipul_catalouge_search);
		assertEquals("Introduction to Calculus|", rows(found));
		found.performItemClick(null, 0, 0);
		Activity page = await(EnrollActivity.class);
		assertEquals("12", page.getIntent().getStringExtra("sub_course_id"));
		App.settle(500);

		// Back builds a new MultipulCatalogue instance, yet it shows all three rows and searches
		// them. These come from GlobalData.multipulCatalogueDatas, which holds one entry per row.
		group.onBackPressed();
		Activity back = await(MultipulCatalogue.class);
		assertTrue(back != course);
		assertEquals(MATHS + "Number Theory|", rows(list(back, R.id.lViewmultipul_catalouge)));
		type(back, R.id.edit_search_multipul, "alg");
		assertEquals("Algebra Basics|", rows(list(back, R.id.lViewmultipul_catalouge_search)));
		assertEquals(3, GlobalData.getInstance().multipulCatalogueDatas.size());
	}

	@Test
	public void catalogueSearchHeaderTabsSwipeReportAndDoubleBack() throws Exception {
		Catalogue catalogue = (Catalogue) start(null);
		// The analytics tracker must have recorded a screen hit for the catalogue.
		assertTrue(MyApplication.tracker().hits.toString().contains("cd=Catalogue"));
		// The catalogue search runs over sub_title, so typing before it holds one entry per course
		// would find nothing.
		assertTrue(App.until(() -> GlobalData.getInstance().sub_title.size() == store.count("courses")));
		type(catalogue, R.id.edit_search, "JAVA");
		AbsListView found = list(catalogue, R.id.list_catalog);
		assertEquals(View.GONE, catalogue.findViewById(R.id.pager).getVisibility());
		assertEquals("Programming in Java|", rows(found));
		type(catalogue, R.id.edit_search, "javx");
		assertEquals("No results found", ShadowToast.getTextOfLatestToast());
		type(catalogue, R.id.edit_search, "java");
		found.performItemClick(null, 0, 0);
		Activity page = await(EnrollActivity.class);
		assertEquals("21", page.getIntent().getStringExtra("sub_course_id"));
		assertEquals("2", page.getIntent().getStringExtra("course_id"));
		App.settle(500);
		group.onBackPressed();
		catalogue = (Catalogue) await(Catalogue.class);

		ViewPager pager = (ViewPager) catalogue.findViewById(R.id.pager);
		TextView provider = (TextView) catalogue.findViewById(R.id.cat_txtView_course_provider);
		// Choosing the provider label moves the pager to page 1 and turns the label white. Paging
		// back to 0 turns it dark grey.
		provider.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.WHITE, provider.getCurrentTextColor());
		pager.setCurrentItem(0);
		assertEquals(Color.DKGRAY, provider.getCurrentTextColor());

		// The first Back only shows the back_event toast and keeps the group. The second one
		// finishes it.
		group.onBackPressed();
		assertEquals(catalogue.getString(R.string.back_event), ShadowToast.getTextOfLatestToast());
		assertFalse(group.isFinishing());
		group.onBackPressed();
		assertTrue(group.isFinishing());
	}

	/** Settings → Favourite subjects, its list loaded. */
	private Activity openFavourites() throws Exception {
		// Tab 4 is the settings tab, and its favourite subjects entry opens the screen.
		start(4).findViewById(R.id.setting_txtView_fav_sub).performClick();
		Activity favourites = await(FavoriteSubjectActivity.class);
		expect(list(favourites, R.id.fav_subjectlist), column("courses", "course_title"));
		App.settle(100);
		return favourites;
	}

	private static void tap(AbsListView list, int row) {
		// The row index is used as both the child index and the list position, so this only holds
		// while the list's first visible position is 0.
		list.performItemClick(list.getChildAt(row), row, 0);
	}

	/** The box a favourites row shows: R.drawable.checkbox or checkbox_empty. */
	private static int box(AbsListView list, int row) throws Exception {
		// getCreatedFromResId gives the resource the row's check image was made from, after
		// pending UI work has run.
		App.settle(100);
		return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.check_box)).getDrawable()).getCreatedFromResId();
	}

	// Favourite subjects, from Settings
	@Test
	public void favouriteSubjectsSaveTicksOrNoPreference() throws Exception {
		String userId = signIn();
		Activity favourites = openFavourites();
		AbsListView list = list(favourites, R.id.fav_subjectlist);
		// A non-empty cache lets the later check show that saving favourites empties it.
		GlobalData.getInstance().mArrayListItems.add(null); // the subjects grid's cache

		tap(list, 1);
		assertEquals(R.drawable.checkbox, box(list, 1));
		favourites.findViewById(R.id.add_fav_subject).performClick();
		// Row 1 is saved as course_id "2" for this user.
		assertTrue(App.until(() -> store.row("favourite_courses", "user_id", userId, "course_id", "2") != null));
		assertTrue(App.until(() -> GlobalData.getInstance().mArrayListItems.isEmpty())); // the grid refetches

		((CheckBox) favourites.findViewById(R.id.preference_checkbox)).setChecked(true);
		favourites.findViewById(R.id.add_fav_subject).performClick();
		// Ticking no preference and saving sets the account's no_preference to "1" and leaves no
		// favourite rows.
		assertTrue(App.until(() -> "1".equals(store.account(userId).get("no_preference"))));
		assertEquals(0, store.count("favourite_courses", "user_id", userId));
	}

	// Rules the jobs rest on

	/** Nothing ticked is refused; each save sends just the ticks on screen, also after no preference. */
	@Test
	public void favouritesRefuseAnEmptySaveAndSaveWhatIsTicked() throws Exception {
		String userId = signIn();
		// An existing favourite must show as ticked when the screen opens.
		store.insert("favourite_courses", null, "user_id", userId, "course_id", "1");
		Activity favourites = openFavourites();
		AbsListView list = list(favourites, R.id.fav_subjectlist);
		assertEquals(R.drawable.checkbox, box(list, 0));

		tap(list, 0);
		favourites.findViewById(R.id.add_fav_subject).performClick();
		// Saving with every row unticked is refused with this toast.
		assertEquals("Please Select SubCourse", ShadowToast.getTextOfLatestToast());
		tap(list, 0);
		favourites.findViewById(R.id.add_fav_subject).performClick();
		App.settle(300);

		CheckBox none = (CheckBox) favourites.findViewById(R.id.preference_checkbox);
		// Ticking no preference shows every box empty, and unticking it shows the earlier ticks
		// again.
		none.setChecked(true);
		assertEquals(R.drawable.checkbox_empty, box(list, 0));
		none.setChecked(false);
		assertEquals(R.drawable.checkbox, box(list, 0));
		tap(list, 0);
		tap(list, 2);
		favourites.findViewById(R.id.add_fav_subject).performClick();
		// After unticking row 0 and ticking row 2, only course_id "3" may remain, so the save
		// replaces the old favourites.
		assertTrue(App.until(() -> store.count("favourite_courses", "user_id", userId) == 1
				&& store.row("favourite_courses", "user_id", userId, "course_id", "3") != null));
	}

	/** The provider tab stays chosen however often the user comes back to the catalogue. */
	@Test
	public void providerTabIsShownAgainOnEveryReturn() throws Exception {
		openProviders();
		for (int i = 0; i < 2; i++) {
			// Cell 1 of the provider grid is clicked on each pass, and the universities screen's
			// back view returns to the catalogue.
			list(top(), R.id.frag_cp_gridView_course_provider).performItemClick(null, 1, 0);
			await(CourseProviderSubListActivity.class).findViewById(R.id.cp_sub_list_ll_back).performClick();
			assertEquals(1, ((ViewPager) await(Catalogue.class).findViewById(R.id.pager)).getCurrentItem());
		}
	}

	/** After a course page opened from the catalogue search, a course shows its own sub courses. */
	@Test
	public void courseOpenedAfterASearchedCoursePageShowsItsOwnSubCourses() throws Exception {
		Activity course = openCourse(start(null), 1, "Programming in Java|Data Structures|");
		course.findViewById(R.id.ll_back_muliple_catalouge).performClick();
		Activity catalogue = await(Catalogue.class);
		type(catalogue, R.id.edit_search, "calc");
		list(catalogue, R.id.list_catalog).performItemClick(null, 0, 0);
		await(EnrollActivity.class);
		App.settle(500);
		group.onBackPressed();

		// The course must again show MATHS, not the sub courses of the searched course page.
		openCourse(await(Catalogue.class), 0, MATHS);
	}

	/** After Back from a course page a notification opened, a course update shows that course's sub courses. */
	@Test
	public void courseOpenedFromNotificationsAfterItsCoursePageShowsItsOwnSubCourses() throws Exception {
		signIn();
		// A course UPDATE notification for everyone, pointing at course_id 3. Its id is assigned
		// by the store.
		add("notifications", "notification_id", "user_id", "all", "type", "course", "course_id", "3", "courseNotification", "UPDATE");
		openCourse(start(null), 0, MATHS);
		LearningEducationTabActivity tabs = (LearningEducationTabActivity) group.getParent();
		tabs.getTabHost().setCurrentTab(3);
		// The notifications tab has its own group, so group is switched before top and
		// onBackPressed are used.
		group = (TabGroupActivity) tabs.getLocalActivityManager().getCurrentActivity();
		AbsListView updates = list(top(), R.id.lViewnotification_catalouge);
		assertTrue(App.until(() -> rows(updates).contains("Physics")));
		tap(updates, "Introduction to Calculus");
		await(EnrollActivity.class);
		App.settle(500);
		group.onBackPressed();

		tap(list(await(Notifications.class), R.id.lViewnotification_catalouge), "Physics");
		Activity course = await(MultipulCatalogue.class);
		assertEquals("Physics", ((TextView) course.findViewById(R.id.iViewcoursename)).getText().toString());
		expect(list(course, R.id.lViewmultipul_catalouge), "Mechanics|");
	}

	private static void tap(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (App.texts(list.getChildAt(i)).contains(text)) {
				// The position is the first visible position plus the child index, so it is right
				// even when the list has scrolled.
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		// Fails with the searched text when no visible row contains it.
		throw new AssertionError(text);
	}

	// Failures and refreshes: each screen lets its dialog and pull header go and keeps its rows

	private static boolean refreshing(Activity screen, int id) {
		// The view must be a PullToRefreshBase, or this cast throws.
		return ((PullToRefreshBase<?>) screen.findViewById(id)).isRefreshing();
	}

	/** Wi-Fi and mobile data both connected, or both not. */
	private static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types get the same state, and the active info is set on each pass, so it
		// ends as mobile.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
			shadowOf(cm).setNetworkInfo(type, info);
			shadowOf(cm).setActiveNetworkInfo(info);
		}
	}

	private static boolean dialogsClosed() {
		// A dialog counts only while it is still showing. No shown dialogs gives true.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				return false;
			}
		}
		return true;
	}

	/** Makes the server answer this script with an error status ("fail_script") or not at all ("drop_script"). */
	private void breakScript(String how, String script) {
		// Going through add makes tearDown remove the setting, so the script works again in the
		// next test.
		add("settings", "name", "name", how, "value", script);
	}

	/** A finger scrolling the list to its end (down) or its top. */
	private static void scroll(AbsListView list, boolean down) {
		for (int i = 0; i < 20; i++) {
			// Twenty steps of one list height, up or down, reach the end of the list. Idling the
			// main looper for 100 ms then runs the work the scroll queued.
			list.scrollListBy(down ? list.getHeight() : -list.getHeight());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void addSubCourse(String id, String title) {
		add("sub_courses", "sub_course_id", "sub_course_id", id, "course_id", "1", "university_id", "1",
				"sub_course_title", title, "sub_course_image", "", "sub_course_detail", "", "sub_course_outline", "",
				"sub_course_start_date", "", "sub_course_end_date", "", "sub_course_certificate", "0", "sub_course_degree", "0");
	}

	@Test
	public void subjectsGridAnsweredWithAnErrorStatusClosesItsDialog() throws Exception {
		breakScript("fail_script", "course-list.php");
		Activity catalogue = start(null);
		assertTrue(App.until(CatalogueJobsTest::dialogsClosed));
		// Failing the first load leaves the grid empty, and its dialog must still close.
		assertEquals("", rows(list(catalogue, R.id.frag_cg_gridview)));
	}

	@Test
	public void subjectsPullOfflineKeepsTheGridAndLetsGo() throws Exception {
		String courses = column("courses", "course_title");
		Activity catalogue = start(null);
		AbsListView grid = list(catalogue, R.id.frag_cg_gridview);
		expect(grid, courses);
		// The pull runs with no network, so the header must let go and the grid must keep its
		// rows.
		network(false);
		pull(catalogue, R.id.frag_cg_gridview);
		assertTrue(App.until(() -> !refreshing(catalogue, R.id.frag_cg_gridview)));
		assertEquals(courses, rows(grid));
	}

	@Test
	public void subjectsPullThatCannotReachTheServerLetsGo() throws Exception {
		Activity catalogue = start(null);
		expect(list(catalogue, R.id.frag_cg_gridview), column("courses", "course_title"));
		breakScript("drop_script", "course-list.php");
		pull(catalogue, R.id.frag_cg_gridview);
		assertTrue(App.until(() -> !refreshing(catalogue, R.id.frag_cg_gridview)));
	}

	@Test
	public void universityCoursesPullAnsweredWithAnErrorStatusLetsGoAndKeepsTheGrid() throws Exception {
		list(openUniversities(), R.id.cp_sub_list_lView).performItemClick(null, 2, 0);
		Activity courses = await(UniversitySubjectActivity.class);
		AbsListView grid = list(courses, R.id.u_sub_gridview);
		expect(grid, "Computer Science|Physics|");
		breakScript("fail_script", "university-course-list.php");
		pull(courses, R.id.u_sub_gridview);
		assertTrue(App.until(() -> !refreshing(courses, R.id.u_sub_gridview)));
		assertEquals("Computer Science|Physics|", rows(grid));
		// The error status shows the server_error toast, and the grid keeps its rows.
		assertEquals(courses.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subCoursesAnsweredWithAnErrorStatusCloseTheDialog() throws Exception {
		AbsListView grid = list(start(null), R.id.frag_cg_gridview);
		assertTrue(App.until(() -> grid.getCount() == store.count("courses")));
		breakScript("fail_script", "sub-course-list.php");
		grid.performItemClick(null, 0, 0);
		Activity course = await(MultipulCatalogue.class);
		assertTrue(App.until(CatalogueJobsTest::dialogsClosed));
		assertEquals("", rows(list(course, R.id.lViewmultipul_catalouge)));
	}

	@Test
	public void subCoursesPullThatCannotReachTheServerLetsGoAndSaysSo() throws Exception {
		Activity course = openCourse(start(null), 0, MATHS);
		breakScript("drop_script", "sub-course-list.php");
		pull(course, R.id.lViewmultipul_catalouge);
		assertTrue(App.until(() -> !refreshing(course, R.id.lViewmultipul_catalouge)));
		assertEquals(course.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subCoursesPageThatCouldNotBeFetchedComesOnTheNextScroll() throws Exception {
		// The ten added topics follow MATHS. The first page of 10 holds the 2 MATHS rows and
		// Topics 0 to 7, so Topics 8 and 9 make up page 2.
		String first = MATHS; // a page holds 10 sub courses
		for (int n = 0; n < 10; n++) {
			addSubCourse("" + (900 + n), "Topic " + n);
			first += n < 8 ? "Topic " + n + "|" : "";
		}
		Activity course = openCourse(start(null), 0, first);
		AbsListView list = list(course, R.id.lViewmultipul_catalouge);
		breakScript("drop_script", "sub-course-list.php");
		// Page 2 is dropped, which only produces the server_error toast.
		scroll(list, true); // the end asks for page 2
		assertTrue(App.until(() -> course.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast())));
		// With the setting removed the server answers again. Scrolling up and back down asks for
		// page 2 once more, and that time its rows are added.
		store.delete("settings", "name", "drop_script");
		scroll(list, false);
		scroll(list, true);
		expect(list, first + "Topic 8|Topic 9|");
	}

	/** Algebra Basics has reviews, the added Number Theory none. */
	@Test
	public void subCourseWithoutReviewsCarriesNoOtherCoursesReview() throws Exception {
		addSubCourse("90", "Number Theory");
		openCourse(start(null), 0, MATHS + "Number Theory|");
		// Index 2 is Number Theory, after the two MATHS rows. Having no reviews, it must not carry
		// a reviewer from the rows before it.
		assertNull(GlobalData.getInstance().multipulCatalogueDatas.get(2).sub_review_user);
	}
}
