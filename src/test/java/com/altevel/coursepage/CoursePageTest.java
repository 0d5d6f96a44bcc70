/*
 * Robolectric tests of the course page, opened as a child of the Catalogue tab group through the
 * Page helper, and of the Review screen it starts. Tests shape what the server returns by
 * inserting, updating or deleting rows in page.store before or during a test. Most steps click a
 * view, then poll with App.until for the asynchronous result, checking views, toasts, dialogs, the
 * intent last started outside the tab groups, and Store rows. The subCourse, chapterWithVideo and
 * openOnly helpers build a bare sub course with chosen chapter values and open it without
 * Page.open's wait, so error paths can be observed.
 */
package com.altevel.coursepage;

import static com.altevel.coursepage.Page.lastStarted;
import static com.altevel.coursepage.Page.shows;
import static com.altevel.coursepage.Page.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.activity.EnrollActivity;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.Review;
import com.altevel.activity.YouTubePlayerVideo;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.database.DBInteraction;
import com.altevel.expandablelist_viewmultipulvideo.view.CustomExpandableAdapter;
import com.altevel.reviewAdapter.view.ReviewData;
import com.altevel.testing.App;

/** The course page (EnrollActivity) opened from the Catalogue tab, and its Review screen. */
@RunWith(RobolectricTestRunner.class)
public class CoursePageTest {

	/**
	 * Replaced in every setUp; its constructor resets the static flags of EnrollActivity, Review
	 * and GlobalData.
	 */
	private Page page;

	@Before
	public void setUp() {
		page = new Page();
		// Every test starts with mobile data connected and Wi-Fi off; offline tests switch midway.
		Page.online(true);
	}

	/**
	 * Joins the review_commentData of every review row, one per line. It gives an empty string
	 * while the list has no adapter, and the line order lets a caller split the text back into row
	 * positions.
	 */
	private static String reviews(EnrollActivity ea) {
		ListAdapter list = ((ListView) ea.findViewById(R.id.lView_reviewListView)).getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; list != null && i < list.getCount(); i++) {
			out.append(((ReviewData) list.getItem(i)).review_commentData).append('\n');
		}
		return out.toString();
	}

	@Test
	public void opensOnLecturesThenShowsDetailsAndReviews() throws Exception {
		// signIn with no arguments creates an account enrolled in nothing, so add_to_card shows
		// instead of unenroll_to_card.
		EnrollActivity ea = page.signIn().open("11", "1");
		assertEquals("Algebra Basics", text(ea, R.id.dialog_title));
		assertTrue(shows(ea, R.id.elv_test_));
		ExpandableListAdapter chapters = Page.lectures(ea).getExpandableListAdapter();
		assertEquals(2, chapters.getGroupCount());
		assertEquals("Expressions", chapters.getGroup(0));
		assertTrue(shows(ea, R.id.add_to_card));
		assertFalse(shows(ea, R.id.unenroll_to_card));

		ea.findViewById(R.id.iView_detail_dialog).performClick();
		assertTrue(shows(ea, R.id.detaildialog));
		assertEquals("Equations, expressions and graphs for beginners.", text(ea, R.id.detail));
		assertEquals("Self Started Course", text(ea, R.id.enroll_txtView_course_type));
		assertEquals("Started On: 11 Jan 2016", text(ea, R.id.enroll_txtView_start_date));
		assertEquals(String.valueOf(page.store.videos("11").size()), text(ea, R.id.enroll_txtView_video_count));
		ea.findViewById(R.id.detail_show).performClick();
		// Tapping detail_show lifts the line limit, which TextView reports as Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, ((TextView) ea.findViewById(R.id.detail)).getMaxLines());

		ea.findViewById(R.id.iView_review_dialog).performClick();
		assertTrue(shows(ea, R.id.lView_reviewListView));
		assertTrue(reviews(ea).contains("Clear and well paced, the exercises help a lot."));
		// The rating button shows because this user has no review of course 11 yet.
		assertTrue(shows(ea, R.id.rating_reviwe));
	}

	/** A new sub course of course 0 with no chapters yet; returns its id. */
	private String subCourse() {
		// The id column is named second and is absent from the pairs; the generated sub_course_id
		// is read from the returned row.
		return page.store.insert("sub_courses", "sub_course_id", "course_id", "0", "university_id", "1",
				"sub_course_title", "Numbers", "sub_course_image", "sub_course_11.png", "sub_course_detail", "About numbers.",
				"sub_course_outline", "Fractions, decimals.", "sub_course_start_date", "2016-01-01 09:00:00").get("sub_course_id");
	}

	/** Adds a chapter (column, value pairs after its title) with one video; returns the video's id. */
	private String chapterWithVideo(String subCourseId, String title, String seconds, String bytes, String... more) {
		// copyOf pads the four fixed entries with nulls up to 4 + more.length, and arraycopy fills
		// them. For example, more = {"resultCode", "0"} gives six entries ending in those two.
		String[] values = Arrays.copyOf(new String[] { "sub_course_id", subCourseId, "chapter_title", title }, 4 + more.length);
		System.arraycopy(more, 0, values, 4, more.length);
		String chapter = page.store.insert("chapters", "chapter_id", values).get("chapter_id");
		// seconds and bytes pass through unchanged, so a test can make either non-numeric to make
		// one script fail.
		return page.store.insert("videos", "video_id", "chapter_id", chapter, "video_title", title + " 1", "youtube_id",
				"GJMuHbEL31I", "video_about", "", "video_detail", "", "seconds", seconds, "bytes", bytes, "video_file", "",
				"video_srt_file", "").get("video_id");
	}

	/** Opens the page of a sub course from the Catalogue tab as MultipulCatalogue does. */
	private EnrollActivity openOnly(String subCourseId) throws Exception {
		// Unlike Page.open, this does not wait for the page to load, so a failing request cannot
		// stall the test before the spinner check.
		page.tab(1).startChildActivity("EnrollActivity", new Intent(page.group, EnrollActivity.class)
				.putExtra("sub_course_id", subCourseId).putExtra("course_id", "0"));
		return (EnrollActivity) Page.screen(page.group);
	}

	@Test
	public void aServerErrorForTheCourseClosesTheSpinner() throws Exception {
		String id = subCourse();
		chapterWithVideo(id, "Fractions", "a minute", "1000"); // the course's script fails on the length
		openOnly(id);
		// getLatestDialog is taken as the page's spinner; the test passes only if it closes
		// despite the failure.
		assertTrue(App.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void aServerErrorForTheLecturesClosesTheSpinner() throws Exception {
		String id = subCourse();
		chapterWithVideo(id, "Fractions", "60", "a kilobyte"); // the lectures' script fails on the size
		final EnrollActivity ea = openOnly(id);
		// The title proves that the course request succeeded, so the spinner still showing could
		// only belong to the lectures request.
		assertTrue(App.until(() -> "Numbers".equals(text(ea, R.id.dialog_title)) && !ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void aChapterTheServerDoesNotGiveLeavesTheNextOnesTheirVideos() throws Exception {
		String id = subCourse();
		// The extra pair gives the first chapter a resultCode of 0.
		chapterWithVideo(id, "Withdrawn", "60", "1000", "resultCode", "0");
		chapterWithVideo(id, "Fractions", "60", "1000");
		String tenths = chapterWithVideo(id, "Decimals", "60", "1000");
		ExpandableListAdapter chapters = Page.lectures(page.signIn().open(id, "0")).getExpandableListAdapter();
		assertEquals(2, chapters.getGroupCount());
		assertEquals("Decimals", chapters.getGroup(1));
		assertEquals(1, chapters.getChildrenCount(1));
		// The cast reaches the typed getChild. Decimals' only child must be its own video, which
		// shows that the skipped chapter did not shift videos into the wrong group.
		assertEquals(tenths, ((CustomExpandableAdapter) chapters).getChild(1, 0).get(0).vedio_id);
	}

	@Test
	public void enrolStoresTheCourseSoItsPageOpensOffline() throws Exception {
		EnrollActivity ea = page.signIn().open("12", "1");
		ea.findViewById(R.id.add_to_card).performClick();
		assertEquals("You are enrolled to Introduction to Calculus", ShadowToast.getTextOfLatestToast());
		// The toast comes at once, while the Store change needs polling; the settle afterwards
		// lets the button swap finish.
		assertTrue(App.until(() -> page.store.isEnrolled(page.userId, "12")));
		App.settle(300);
		assertTrue(shows(ea, R.id.unenroll_to_card));
		assertFalse(shows(ea, R.id.add_to_card));

		// From here on, Page.open waits only for the page to become visible, because
		// Util.isDeviceOnline is false.
		Page.online(false);
		EnrollActivity offline = page.open("12", "1");
		assertEquals("Introduction to Calculus", text(offline, R.id.dialog_title));
		// The count and outline offline must equal the Store's values, so the enrolment must have
		// kept them on the device.
		assertEquals(String.valueOf(page.store.videos("12").size()), text(offline, R.id.enroll_txtView_video_count));
		assertEquals(page.store.row("sub_courses", "sub_course_id", "12").get("sub_course_outline"),
				text(offline, R.id.sub_course_outline));
		assertTrue(shows(offline, R.id.unenroll_to_card));
		offline.findViewById(R.id.iView_lecture_dialog).performClick();
		assertEquals("Limits", Page.lectures(offline).getExpandableListAdapter().getGroup(0));
		offline.findViewById(R.id.iView_detail_dialog).performClick();
		assertEquals("Started On: 1 Feb 2016", text(offline, R.id.enroll_txtView_start_date));
		assertEquals(page.store.row("sub_courses", "sub_course_id", "12").get("sub_course_detail"), text(offline, R.id.detail));

		offline.findViewById(R.id.iView_review_dialog).performClick();
		// Reviews are not loaded offline; an alert is shown instead and the list stays hidden.
		assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(shows(offline, R.id.lView_reviewListView));

		// The second false makes Page.online skip setting the mobile network info; the course type
		// must still show.
		Page.online(false, false);
		assertEquals("Self Started Course", text(page.open("12", "1"), R.id.enroll_txtView_course_type));
	}

	@Test
	public void longDetailsAndOutlineShowMoreOnceDetailsIsTapped() throws Exception {
		// Six lines separated by <br> are long enough for the page to show both show-more links,
		// which the test waits for.
		String six = "One.<br>Two.<br>Three.<br>Four.<br>Five.<br>Six.";
		String id = page.store.insert("sub_courses", "sub_course_id", "course_id", "0", "university_id", "1",
				"sub_course_title", "Long Reads", "sub_course_image", "sub_course_11.png", "sub_course_detail", six,
				"sub_course_outline", six, "sub_course_start_date", "2016-01-01 09:00:00").get("sub_course_id");
		final EnrollActivity ea = page.open(id, "0");
		ea.findViewById(R.id.iView_detail_dialog).performClick();
		assertTrue(App.until(() -> shows(ea, R.id.detail_show) && shows(ea, R.id.course_outline_show)));
		ea.findViewById(R.id.course_outline_show).performClick();
		assertEquals(Integer.MAX_VALUE, ((TextView) ea.findViewById(R.id.sub_course_outline)).getMaxLines());
	}

	@Test
	public void unenrolKeepsTheOtherCoursesChaptersOffline() throws Exception {
		page.signIn().open("11", "1").findViewById(R.id.add_to_card).performClick();
		// Each enrol or unenrol waits for the Store change and for App.quiet() before the next
		// tap.
		assertTrue(App.until(() -> page.store.isEnrolled(page.userId, "11")) && App.quiet());
		EnrollActivity other = page.open("12", "1");
		other.findViewById(R.id.add_to_card).performClick();
		assertTrue(App.until(() -> page.store.isEnrolled(page.userId, "12")) && App.quiet());
		other.findViewById(R.id.unenroll_to_card).performClick();
		assertTrue(App.until(() -> !page.store.isEnrolled(page.userId, "12")) && App.quiet());

		// Offline, course 11's chapters must still load from the device, so unenrolling 12 must
		// remove only 12's stored data.
		Page.online(false);
		EnrollActivity offline = page.open("11", "1");
		offline.findViewById(R.id.iView_lecture_dialog).performClick();
		ExpandableListAdapter chapters = Page.lectures(offline).getExpandableListAdapter();
		assertNotNull(chapters);
		assertEquals("Expressions", chapters.getGroup(0));
	}

	@Test
	public void enrolWithACountThatIsNoNumberClosesTheSpinner() throws Exception {
		String id = subCourse();
		chapterWithVideo(id, "Fractions", "60", "1000");
		// The column is named totel_video_count, as the Store spells it; the value "some" is not a
		// number.
		page.store.update("sub_courses", new String[] { "sub_course_id", id }, "totel_video_count", "some");
		EnrollActivity ea = page.signIn().open(id, "0");
		ea.findViewById(R.id.add_to_card).performClick();
		assertTrue(App.until(() -> page.store.isEnrolled(page.userId, id)) && App.quiet());
		// The enrolment is still stored and the spinner closed despite the bad count.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void enrolWhileSignedOutAsksToSignIn() throws Exception {
		// No signIn, so userId keeps Page's default and the tap must ask for a login.
		EnrollActivity ea = page.open("12", "1");
		ea.findViewById(R.id.add_to_card).performClick();
		assertEquals("Please Login", ShadowToast.getTextOfLatestToast());
		// The login screen starts outside the tab groups, so it is found through lastStarted.
		assertEquals(HomeLoginPage1.class.getName(), lastStarted().getComponent().getClassName());
		assertTrue(shows(ea, R.id.add_to_card));
	}

	@Test
	public void unenrolEndsTheEnrolment() throws Exception {
		// Enrolled in 22 from the start, so the page opens with complete_course and
		// unenroll_to_card shown.
		EnrollActivity ea = page.signIn("22").open("22", "2");
		assertTrue(shows(ea, R.id.complete_course));
		ea.findViewById(R.id.unenroll_to_card).performClick();
		assertEquals("You are unenrolled to Data Structures", ShadowToast.getTextOfLatestToast());
		assertTrue(App.until(() -> !page.store.isEnrolled(page.userId, "22")));
		assertTrue(shows(ea, R.id.add_to_card));
		assertFalse(shows(ea, R.id.unenroll_to_card));
		assertFalse(shows(ea, R.id.complete_course));
	}

	@Test
	public void calendarEventStartsWhenAnUpcomingCourseStarts() throws Exception {
		EnrollActivity ea = page.signIn("31").open("31", "3");
		assertEquals("Upcoming Course", text(ea, R.id.enroll_txtView_course_type));
		ea.findViewById(R.id.calender_date).performClick();
		Intent event = lastStarted();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("vnd.android.cursor.item/event", event.getType());
		// The expected start is parsed in the JVM's default time zone, and the event must end
		// 120000 ms (two minutes) later.
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-09-01 09:00:00").getTime();
		assertEquals(start, event.getLongExtra("beginTime", 0));
		assertEquals(start + 120000, event.getLongExtra("endTime", 0));
		assertEquals("Mechanics", event.getStringExtra("title"));
	}

	@Test
	public void completingReloadsThePageAsDone() throws Exception {
		final EnrollActivity ea = page.signIn("41").open("41", "4");
		ea.findViewById(R.id.complete_course).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to complete this Course ?", shadowOf(ask).getMessage());
		// Only the positive button of the confirmation dialog completes the course.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(App.until(() -> shows(ea, R.id.complete_course_done)));
		// row returns null when no row matches, so non-null proves that a completion was stored.
		assertNotNull(page.store.row("course_completions", "user_id", page.userId, "sub_course_id", "41"));
		assertFalse(shows(ea, R.id.complete_course));
		assertFalse(shows(ea, R.id.unenroll_to_card));
	}

	@Test
	public void writtenReviewIsSavedAndListedOnReturn() throws Exception {
		final EnrollActivity ea = page.signIn().open("12", "1");
		ea.findViewById(R.id.iView_review_dialog).performClick();
		ea.findViewById(R.id.rating_reviwe).performClick();
		// An empty feedback_note marks a new review, and Review then hides its delete option.
		Intent sent = lastStarted();
		assertEquals("", sent.getStringExtra("feedback_note"));
		// The shadow only records started intents, so Review is built from the recorded intent.
		final Review review = Robolectric.buildActivity(Review.class, sent).setup().get();
		assertFalse(shows(review, R.id.review_txtView_delete));

		review.findViewById(R.id.review_rating_feedback).performClick();
		// An empty feedback text is refused with a toast, and the screen stays open.
		assertEquals("Please enter feedback", ShadowToast.getTextOfLatestToast());
		assertFalse(review.isFinishing());

		review.findViewById(R.id.star3).performClick();
		((EditText) review.findViewById(R.id.review_feedback)).setText("Limits made clear");
		review.findViewById(R.id.review_rating_feedback).performClick();
		assertTrue(App.until(review::isFinishing));
		Map<String, String> saved = page.store.row("reviews", "user_id", page.userId, "sub_course_id", "12");
		// Tapping star3 stores a rating of "3".
		assertEquals("3", saved.get("user_rating"));
		assertEquals("Limits made clear", saved.get("review_description"));

		// After the pause and resume, the page must relist its reviews, and the rating button
		// hides because the user now has one.
		page.comeBack();
		assertTrue(App.until(() -> reviews(ea).contains("Limits made clear")));
		ea.findViewById(R.id.iView_review_dialog).performClick();
		assertFalse(shows(ea, R.id.rating_reviwe));
	}

	@Test
	public void aReviewTheServerRefusesStaysOnItsScreen() throws Exception {
		EnrollActivity ea = page.signIn().open("12", "1");
		ea.findViewById(R.id.iView_review_dialog).performClick();
		ea.findViewById(R.id.rating_reviwe).performClick();
		Review review = Robolectric.buildActivity(Review.class, lastStarted()).setup().get();
		((EditText) review.findViewById(R.id.review_feedback)).setText("Limits made clear");
		page.store.delete("accounts", "user_id", page.userId); // the server no longer knows the user
		review.findViewById(R.id.review_rating_feedback).performClick();
		assertTrue(App.until(() -> "Review not saved".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(review.isFinishing());
		// Review.review stays false when the save fails; Page's constructor resets it for each
		// test.
		assertFalse(Review.review);
		assertEquals("Limits made clear", text(review, R.id.review_feedback));
	}

	@Test
	public void ownReviewOpensForEditingAndIsDeleted() throws Exception {
		page.signIn();
		// The review is inserted into the Store before the page opens, so it loads as this user's
		// own and the rating button is hidden.
		page.store.insert("reviews", "review_id", "user_id", page.userId, "sub_course_id", "11", "user_rating", "2",
				"review_description", "Too fast for me");
		final EnrollActivity ea = page.open("11", "1");
		ea.findViewById(R.id.iView_review_dialog).performClick();
		assertFalse(shows(ea, R.id.rating_reviwe));
		ListView list = (ListView) ea.findViewById(R.id.lView_reviewListView);
		// The row position comes from splitting reviews() at newlines; indexOf gives -1 if the
		// review is missing.
		list.performItemClick(null, Arrays.asList(reviews(ea).split("\n")).indexOf("Too fast for me"), 0);
		Intent sent = lastStarted();
		// The existing rating "2" is passed on for editing.
		assertEquals("2", sent.getStringExtra("rating_feedback_value"));
		final Review review = Robolectric.buildActivity(Review.class, sent).setup().get();
		assertEquals("Too fast for me", text(review, R.id.review_feedback));

		review.findViewById(R.id.review_txtView_delete).performClick();
		assertTrue(App.until(review::isFinishing));
		assertEquals("Your review is deleted", ShadowToast.getTextOfLatestToast());
		assertNull(page.store.row("reviews", "user_id", page.userId, "sub_course_id", "11"));

		page.comeBack();
		// The non-empty check keeps this from passing while the list is still unloaded, since an
		// empty list also lacks the deleted text.
		assertTrue(App.until(() -> !reviews(ea).isEmpty() && !reviews(ea).contains("Too fast for me")));
		ea.findViewById(R.id.iView_review_dialog).performClick();
		assertTrue(shows(ea, R.id.rating_reviwe));
	}

	@Test
	public void lecturePlaysOnYouTubeOrFromItsFileOrOffersToDownloadAgain() throws Exception {
		// Enrolled in 11, so lectures can be played.
		EnrollActivity ea = page.signIn("11").open("11", "1");
		ExpandableListView lectures = Page.lectures(ea);
		// Flat position 1 is the row after the first chapter's header, which the expectations
		// below tie to video 1001.
		lectures.performItemClick(null, 1, 0);
		Intent youtube = lastStarted();
		assertEquals(YouTubePlayerVideo.class.getName(), youtube.getComponent().getClassName());
		assertEquals("GJMuHbEL31I", youtube.getStringExtra("url_id"));
		assertEquals("1001", youtube.getStringExtra("vedio_id"));
		assertEquals("11", youtube.getStringExtra("sub_course_id"));
		assertEquals("EnrollActivity", youtube.getStringExtra("Activity"));

		DBInteraction db = DBInteraction.getInstance();
		db.getConnection();
		// Marks video 1001 as downloaded for this user in the device database.
		db.setUrl_UrlName(page.userId, "1001", true);
		db.closeConnection();
		File file = new File(Environment.getExternalStorageDirectory(), "Learning/" + page.userId + "/11/v1001.mp4");
		// Both calls must return true; a directory left over from earlier would make mkdirs return
		// false.
		assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
		lectures.performItemClick(null, 1, 0);
		Intent local = lastStarted();
		assertEquals(VideoPlayerActivity.class.getName(), local.getComponent().getClassName());
		// The player gets the store URL plus the video's path, and the subtitle name without its
		// extension.
		assertEquals(page.store.url() + "video-audio/videos/v1001.mp4", local.getStringExtra("url"));
		assertEquals("v1001", local.getStringExtra("srt"));

		// The database still marks the video as downloaded but the file is gone, so nothing starts
		// and a re-download question is asked.
		assertTrue(file.delete());
		lectures.performItemClick(null, 1, 0);
		assertNull(lastStarted());
		assertEquals("This video is not available in device. Do you want to re-download ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
