/*
 * Drives the Downloads screen through Robolectric, using the Home helper and the App test server.
 * Downloads start from lecture-list taps or from rows written straight into the database, then go
 * through the Downloads tab's pause, resume, delete, resume-all and settings controls. Outcomes
 * are read from files under APP_ROOT, from rows counted on a separate read-only connection, and
 * from toasts, dialogs and started intents. Several tests swap Downloader.mTheadPool for a pool
 * whose workers wait at a latch, which holds a download while rows are paused, deleted or
 * recycled. setUp clears static flags on Downloads and YouTubeListRow that would otherwise carry a
 * previous test's state.
 */
package com.altevel.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.activity.Downloads;
import com.altevel.activity.EnrollActivity;
import com.altevel.activity.FavoritesActivity;
import com.altevel.activity.MyHome;
import com.altevel.activity.PlyalistCreate;
import com.altevel.database.DBInteraction;
import com.altevel.download.downloader.Downloader;
import com.altevel.download.list.YouTubeListRow;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.download.MainApplication;
import com.altevel.testing.App;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Downloads: queued from a course's lecture list (My Courses tab), fetched from the server
 * stand-in in parts with their subtitles, then played and deleted from the Downloads tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	private Home home;

	@Before
	public void setUp() {
		// A new Home per test clears the in-memory lists, the stored database connection and the
		// download root.
		home = new Home();
		// These static fields outlive any activity, so a download begun in an earlier test would
		// still be seen as running.
		Downloads.isDownloadOne = false;
		Downloads.isOne = false;
		YouTubeListRow.mDownloadTask = null;
		YouTubeListRow.mmDownloader = null;
	}

	/** My Courses → Self-paced → Algebra Basics: the lecture list of a course, as the user gets there. */
	private ExpandableListView lectures(ActivityGroup group) throws Exception {
		MyHome myHome = (MyHome) Home.screen(group);
		assertTrue(App.until(() -> home.shown().contains("My Courses")));
		myHome.findViewById(R.id.self_course).performClick();
		((PullToRefreshListView) myHome.findViewById(R.id.lViewmy_course)).getRefreshableView().performItemClick(null, 1, 0);
		ExpandableListView list = (ExpandableListView) Home.screen(group).findViewById(R.id.elv_test);
		// The chapters load in the background, so the test waits until the adapter reports both
		// groups.
		assertTrue(App.until(() -> list.getExpandableListAdapter().getGroupCount() == 2));
		return list;
	}

	private static void tap(ExpandableListView list, int chapter, int video, int icon) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// A fresh child view is built from the adapter and its icon clicked, so no layout pass is
		// needed to reach the row.
		adapter.getChildView(chapter, video, false, null, list).findViewById(icon).performClick();
	}

	private File file(String video) {
		// The path is APP_ROOT/<user>/11/<video>, where 11 is the sub course the tests enrol in.
		return new File(MainApplication.APP_ROOT + home.userId + "/11/" + video);
	}

	private static byte[] served(String path) throws Exception {
		try (InputStream in = new URL(App.server().url() + "video-audio/" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Rows of the app's database, read on a connection of the test's own. */
	private static int count(String sql, String... args) {
		// The test opens a read-only connection of its own, so counting never opens or closes the
		// app's shared one. The finally block closes it even if the query fails.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Home.dbField("DB_PATH") + "learning.sqlite", null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor cursor = db.rawQuery(sql, args)) {
			return cursor.getCount();
		} finally {
			db.close();
		}
	}

	private int finished() {
		return count("SELECT * FROM complet_download_list WHERE user_id = ?", home.userId);
	}

	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the button's listener posts before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void queuedVideoDownloadsWithItsSubtitlesThenPlaysAndIsDeleted() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		ActivityGroup group = home.tab(0);
		// Chapter 0, video 0 of the course is v1001.
		tap(lectures(group), 0, 0, R.id.download_img);

		Downloads downloads = (Downloads) Home.screen(group);
		assertTrue(App.until(() -> finished() == 1));
		// The finished row can appear before the remaining work ends, so 300 ms more pass before
		// the files are compared.
		App.settle(300);
		assertArrayEquals(served("videos/v1001.mp4"), Files.readAllBytes(file("v1001.mp4").toPath()));
		// The subtitle is saved without an extension, under the name the player's srt extra gives.
		assertArrayEquals(served("srt/v1001.srt"), Files.readAllBytes(file("v1001").toPath()));
		// After finishing, the row has left the queue list.
		assertEquals(0, ((ListView) downloads.findViewById(R.id.lView_download)).getAdapter().getCount());

		downloads.findViewById(R.id.downloaded).performClick();
		ListView done = (ListView) downloads.findViewById(R.id.lView_download_video);
		assertTrue(home.shown().contains("Variables and constants"));
		done.performItemClick(null, 0, 0);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(App.server().url() + "video-audio/videos/v1001.mp4", play.getStringExtra("url"));
		assertEquals("v1001", play.getStringExtra("srt"));
		assertEquals("11", play.getStringExtra("sub_course_id"));

		// The delete icon is clicked on a row view freshly built by the adapter.
		done.getAdapter().getView(0, null, done).findViewById(R.id.downloaded_iView_delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(file("v1001.mp4").exists());
		assertEquals(0, finished());
		assertEquals(0, done.getAdapter().getCount());
		assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
	}

	/** What the lecture list's download icon writes (CustomExpandableAdapter), for a video of Algebra Basics. */
	private void queue(String videoId, int status, String title) {
		// This writes through the app's singleton and closes its connection afterwards, as a
		// screen would.
		DBInteraction db = DBInteraction.getInstance();
		db.getConnection();
		// The url is the server's videos/v<id>.mp4, the sub course is 11, and the subtitle name is
		// v<id>.
		db.download_managerData(home.userId, videoId, App.server().url() + "video-audio/videos/v" + videoId + ".mp4",
				status, "0", 0, title, "11", "v" + videoId);
		db.downloadStatus(home.userId, videoId, "running");
		db.closeConnection();
	}

	private int waiting(String status) {
		// status LIKE "%" matches every row, so waiting("%") counts the user's whole queue.
		return count("SELECT * FROM download_manager WHERE user_id = ? AND status LIKE ?", home.userId, status);
	}

	/** Downloads' part requests from now on wait at the returned gate; parts counts them. */
	private static CountDownLatch gate(AtomicInteger parts) {
		CountDownLatch gate = new CountDownLatch(1);
		// With zero core threads and a SynchronousQueue, each submitted part gets its own thread
		// at once, up to 16. beforeExecute counts the part and holds it at the gate for up to 10
		// seconds before it runs.
		Downloader.mTheadPool = new ThreadPoolExecutor(0, 16, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			@Override
			protected void beforeExecute(Thread t, Runnable r) {
				parts.incrementAndGet();
				try {
					gate.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// The interrupt flag is set again so the pool's thread still sees it.
					Thread.currentThread().interrupt();
				}
			}
		};
		return gate;
	}

	@Test
	public void pauseKeepsTheDownloadDeleteDropsOneAndResumeFinishesIt() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		home.start();
		queue("1004", 0, "Solving one-step equations");
		queue("1005", 1, "Solving two-step equations");
		// the parts of a download wait at this gate, so the first one is still running when paused
		CountDownLatch gate = gate(new AtomicInteger());
		ListView list = (ListView) Home.screen(home.select(2)).findViewById(R.id.lView_download);
		// The test waits until a download has begun and both queued rows are laid out.
		assertTrue(App.until(() -> YouTubeListRow.isDownloadingStart && list.getChildCount() == 2));
		list.getChildAt(0).findViewById(R.id.btn_button).performClick();
		// The gate opens only after the pause click, so the held parts run after the download has
		// been paused.
		gate.countDown();
		// After the pause, exactly one row carries status 2.
		assertEquals(1, waiting("2"));
		App.settle(500);
		// Even after 500 ms the paused download has not reached the finished list.
		assertEquals(0, finished());

		list.getChildAt(1).findViewById(R.id.delete_download_singleVideoId).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// The deleted row must be gone from both the table and the adapter.
		assertTrue(App.until(() -> waiting("%") == 1 && list.getAdapter().getCount() == 1));
		assertTrue(home.shown().contains("Solving one-step equations"));

		list.getChildAt(0).findViewById(R.id.btn_button).performClick();
		assertTrue(App.until(() -> finished() == 1));
		assertEquals(0, waiting("%"));
		assertArrayEquals(served("videos/v1004.mp4"), Files.readAllBytes(file("v1004.mp4").toPath()));
	}

	@Test
	public void aLargeVideoDownloadsOnceHoweverOftenTheListIsBound() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		home.start();
		queue("1029", 0, "Algebra review");
		home.select(2);
		// With only one queued row, the list being bound again must not start a second copy, and
		// the saved file must equal the server's bytes.
		assertTrue(App.until(() -> finished() == 1));
		assertArrayEquals(served("videos/v1029.mp4"), Files.readAllBytes(file("v1029.mp4").toPath()));
	}

	@Test
	public void deletingAQueuedRowLeavesTheRunningDownloadGoing() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		home.start();
		queue("1004", 0, "Solving one-step equations");
		queue("1005", 1, "Solving two-step equations");
		AtomicInteger parts = new AtomicInteger();
		CountDownLatch gate = gate(parts);
		ListView list = (ListView) Home.screen(home.select(2)).findViewById(R.id.lView_download);
		// All four parts of 1004 are held at the gate before the second row is deleted.
		assertTrue(App.until(() -> parts.get() == 4 && list.getChildCount() == 2));
		list.getChildAt(1).findViewById(R.id.delete_download_singleVideoId).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(App.until(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1));
		gate.countDown();
		assertTrue(App.until(() -> finished() == 1 && waiting("%") == 0));
		// Still four after the download finishes, so deleting the other row started no new part
		// requests.
		assertEquals(4, parts.get());
		assertArrayEquals(served("videos/v1004.mp4"), Files.readAllBytes(file("v1004.mp4").toPath()));
	}

	@Test
	public void aDownloadThatFailsShowsAnErrorAndLetsAnotherStart() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		home.start();
		// Video 1099 is not served, so its download fails and the error text is shown.
		queue("1099", 0, "Gone from the server");
		queue("1005", 1, "Solving two-step equations");
		ListView list = (ListView) Home.screen(home.select(2)).findViewById(R.id.lView_download);
		assertTrue(App.until(() -> home.shown().contains("Downloading Error")));
		// The second row's button is used to start 1005 after the failure.
		list.getChildAt(1).findViewById(R.id.btn_button).performClick();
		assertTrue(App.until(() -> finished() == 1));
		assertArrayEquals(served("videos/v1005.mp4"), Files.readAllBytes(file("v1005.mp4").toPath()));
	}

	@Test
	public void aReloadLeavesTheShownListWholeUntilItsEnd() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		home.start();
		queue("1004", 1, "Solving one-step equations");
		queue("1005", 1, "Solving two-step equations");
		Downloads downloads = (Downloads) Home.screen(home.select(2));
		ListView list = (ListView) downloads.findViewById(R.id.lView_download);
		assertTrue(App.until(() -> list.getChildCount() == 2));
		// the reload's background step runs when the test says, and the list is laid out again
		// (as a row's change does) before the reload's end
		PausedExecutorService background = new PausedExecutorService();
		// Background steps now wait until runAll, so the reload's background step runs exactly
		// when the test chooses.
		ShadowPausedAsyncTask.overrideExecutor(background);
		downloads.findViewById(R.id.resume_all).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		background.runAll();
		// The default executor is restored so the downloads the reload starts can run on their
		// own.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The list is laid out again after the background step but before the main looper runs the
		// reload's end. The rows shown must still be whole at that point.
		list.requestLayout();
		assertTrue(home.shown().contains("Solving two-step equations"));
		assertEquals(2, list.getChildCount());
		assertTrue(App.until(() -> finished() == 2));
	}

	@Test
	public void aDownloadStartedBeforeThePreviousOneBeginsCancelsIt() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		home.start();
		// Resume-all is set, so the first row's task comes from resume-all. It has not begun when
		// the second row starts its own.
		home.prefs.setResumeAllValue("1");
		queue("1004", 1, "Solving one-step equations");
		queue("1005", 0, "Solving two-step equations");
		// background steps run when the test says: the first row's task (resume-all) has not begun
		// when the second row starts its own
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ListView list = (ListView) Home.screen(home.select(2)).findViewById(R.id.lView_download);
		// Background steps are run and the looper idled, at most 20 times, until both rows are
		// bound.
		for (int i = 0; i < 20 && list.getChildCount() < 2; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
		background.runAll();
		assertTrue(file("v1005.mp4").exists());
		// Only 1005's file exists, so the download that started second cancelled the first.
		assertFalse(file("v1004.mp4").exists());
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertTrue(App.until(() -> finished() == 2));
	}

	/**
	 * The Downloads tab's list with 1004 downloading in the first row, its parts counted and held
	 * at the gate, above ten paused videos named by their ids.
	 */
	private ListView downloadingAboveTenPaused(AtomicInteger parts) throws Exception {
		home.signIn("11");
		Home.wifi(true);
		home.start();
		queue("1004", 0, "Solving one-step equations");
		for (String id : new String[] { "1001", "1002", "1003", "1005", "1006", "1007", "1008", "1009", "1010", "1011" }) {
			// Each paused row gets its id as its title, so the row's text names its video.
			queue(id, 2, id);
		}
		ListView list = (ListView) Home.screen(home.select(2)).findViewById(R.id.lView_download);
		// 1004's four parts are held, and more than one row is on screen.
		assertTrue(App.until(() -> parts.get() == 4 && list.getChildCount() > 1));
		return list;
	}

	/** The list scrolled down until its row is reused for a later entry. */
	private static View reused(ListView list, View row) {
		// getPositionForView gives -1 for a detached view and 0 while the row still shows the
		// first entry. Scrolling 10 px at a time, up to 200 times, goes on until the same view
		// holds a later entry.
		for (int i = 0; i < 200 && list.getPositionForView(row) <= 0; i++) {
			list.scrollListBy(10);
		}
		assertTrue(list.getPositionForView(row) > 0);
		return row;
	}

	@Test
	public void aRowReusedForAPausedVideoStillKeepsToOneDownloadAtATime() throws Exception {
		AtomicInteger parts = new AtomicInteger();
		CountDownLatch gate = gate(parts);
		ListView list = downloadingAboveTenPaused(parts);
		View row = reused(list, list.getChildAt(0));
		row.findViewById(R.id.btn_button).performClick();
		// The reused row now shows a paused video, and starting it while 1004 runs is refused with
		// this toast.
		assertEquals("One download run at a time .", ShadowToast.getTextOfLatestToast());
		// 1004 is still the only row with status 0.
		assertEquals(1, waiting("0"));
		gate.countDown();
		assertTrue(App.until(() -> finished() == 1));
	}

	@Test
	public void aDownloadWhoseRowIsReusedIsRecordedForItsOwnVideo() throws Exception {
		AtomicInteger parts = new AtomicInteger();
		CountDownLatch gate = gate(parts);
		ListView list = downloadingAboveTenPaused(parts);
		reused(list, list.getChildAt(0));
		gate.countDown();
		assertTrue(App.until(() -> finished() == 1));
		App.settle(300);
		// The finished row belongs to 1004, not to the video its recycled row now shows.
		assertEquals(1, count("SELECT * FROM complet_download_list WHERE user_id = ? AND video_id = ?", home.userId, "1004"));
		// The ten paused videos are still queued.
		assertEquals(10, waiting("%"));
		assertArrayEquals(served("videos/v1004.mp4"), Files.readAllBytes(file("v1004.mp4").toPath()));
	}

	@Test
	public void aRowReusedForAnotherVideoFetchesThatVideosSubtitles() throws Exception {
		AtomicInteger parts = new AtomicInteger();
		CountDownLatch gate = gate(parts);
		ListView list = downloadingAboveTenPaused(parts);
		// 1004 is paused before the gate opens, so afterwards all eleven rows carry status 2.
		list.getChildAt(0).findViewById(R.id.btn_button).performClick();
		gate.countDown();
		assertEquals(11, waiting("2"));
		View row = reused(list, list.getChildAt(0));
		// The row's text is the video id, because each row's title was set to its id.
		String id = ((TextView) row.findViewById(R.id.url_text)).getText().toString();
		row.findViewById(R.id.btn_button).performClick();
		// The subtitle file v<id> must belong to the video the reused row shows, not to 1004.
		assertTrue(App.until(() -> finished() == 1 && file("v" + id).exists()));
		App.settle(300);
		assertArrayEquals(served("srt/v" + id + ".srt"), Files.readAllBytes(file("v" + id).toPath()));
	}

	@Test
	public void downloadAllQueuesTheCourseAndResumeAllChainsIt() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		ActivityGroup group = home.tab(0);
		lectures(group);
		// Download-all on the lecture list queues the course, and the confirmation below sends the
		// group to Downloads.
		Home.screen(group).findViewById(R.id.down_all).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		Downloads downloads = (Downloads) Home.screen(group);
		assertTrue(App.until(() -> finished() == 1));
		App.settle(500);
		// One video finishes and four stay queued with status 1, five in all.
		assertEquals(4, waiting("1"));
		assertEquals(1, finished());

		downloads.findViewById(R.id.resume_all).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// Resume-all goes through the four remaining rows until five are finished.
		assertTrue(App.until(() -> finished() == 5));
		for (String id : new String[] { "1001", "1002", "1003", "1004", "1005" }) {
			assertArrayEquals(served("videos/v" + id + ".mp4"), Files.readAllBytes(file("v" + id + ".mp4").toPath()));
		}
	}

	@Test
	public void mobileDataIsRefusedByTheSettingAndAskedForWhenOn() throws Exception {
		home.signIn("11");
		home.start();
		// Wifi is never connected here, so the download would have to use mobile data.
		queue("1003", 0, "Order of operations");
		Downloads downloads = (Downloads) Home.screen(home.select(2));
		assertEquals("Currently downloads via mobile data is turned off. Please turn mobile data ON IN APP settings",
				ShadowToast.getTextOfLatestToast());
		// With mobile data refused, the finished-downloads list is shown and the queued video is
		// not fetched.
		assertEquals(View.VISIBLE, downloads.findViewById(R.id.lView_download_video).getVisibility());
		assertFalse(file("v1003.mp4").exists());

		home.prefs.setDataPlan("on");
		// Leaving the tab and coming back makes the screen check the network again, now with the
		// data plan on.
		home.select(1);
		home.select(2);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to use Mobile 3G/2G data?", shadowOf(question).getMessage().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(App.until(() -> finished() == 1));
	}

	@Test
	public void aMissingFileIsReportedAndDownloadedAgainFromTheLectureList() throws Exception {
		home.signIn("11");
		Home.wifi(true);
		ActivityGroup group = home.tab(0);
		// Chapter 0, video 1 is v1002.
		tap(lectures(group), 0, 1, R.id.download_img);
		assertTrue(App.until(() -> finished() == 1));
		App.settle(300);
		assertTrue(file("v1002.mp4").delete());

		Downloads downloads = (Downloads) Home.screen(group);
		downloads.findViewById(R.id.downloaded).performClick();
		((ListView) downloads.findViewById(R.id.lView_download_video)).performItemClick(null, 0, 0);
		assertEquals("This video is not available in device. Please re-download ", ShadowToast.getTextOfLatestToast());
		// No player is started for a file missing from the device.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// not opened from a course page: the second Back returns to the lecture list
		group.onBackPressed();
		// The two Back presses return the group to the lecture list.
		group.onBackPressed();
		ExpandableListView list = (ExpandableListView) Home.screen(group).findViewById(R.id.elv_test);
		assertTrue(App.until(() -> list.getExpandableListAdapter().getGroupCount() == 2));
		// The lecture list's downloaded icon offers a re-download, and confirming it opens
		// Downloads.
		tap(list, 0, 1, R.id.downloaded_img);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Home.screen(group) instanceof Downloads);
		assertTrue(App.until(() -> file("v1002.mp4").exists() && waiting("%") == 0));
		App.settle(300);
		assertArrayEquals(served("videos/v1002.mp4"), Files.readAllBytes(file("v1002.mp4").toPath()));
		// Downloading again leaves a single finished row, not two.
		assertEquals(1, finished());

		// a download from the lecture list leaves the next course page to its own course
		ActivityGroup catalogue = home.select(1);
		((com.altevel.activity.TabGroupActivity) catalogue).startChildActivity("EnrollActivity",
				new Intent(catalogue, EnrollActivity.class).putExtra("sub_course_id", "12").putExtra("course_id", "1"));
		// The catalogue's course page for sub course 12 must load its own course, not the course
		// of the earlier download.
		assertTrue(App.until(() -> home.shown().contains("Introduction to Calculus")));
	}

	@Test
	public void settingsOpenPlaylistsAndFavourites() throws Exception {
		home.signIn();
		Home.wifi(true);
		ActivityGroup group = home.tab(2);
		Downloads downloads = (Downloads) Home.screen(group);
		downloads.findViewById(R.id.ll_download_setting).performClick();
		// The settings dialog's playlist entry starts PlyalistCreate with the extra "down".
		ShadowDialog.getLatestDialog().findViewById(R.id.download_txt_playlist).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlyalistCreate.class.getName(), next.getComponent().getClassName());
		assertEquals("down", next.getStringExtra("down"));

		downloads.findViewById(R.id.ll_download_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.download_txt_favourite).performClick();
		// The favourite entry closes the dialog and opens FavoritesActivity inside the same tab
		// group.
		assertFalse(dialog.isShowing());
		assertTrue(Home.screen(group) instanceof FavoritesActivity);
	}
}
