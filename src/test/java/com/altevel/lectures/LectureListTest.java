/*
 * Tests the lecture list of sub course 11 inside the My Courses tab: its chapter and video rows,
 * the note icon and note dialog, Download All, reloads, offline use, and local playback with
 * subtitles. Each test signs in a new enrolled user through Lectures.signIn in setUp. It then
 * opens the list with Lectures.openList, which returns only once both chapters have loaded. Server
 * rows that should appear go into App.server().store() before the list opens. The app's local
 * database, DBInteraction, is opened with getConnection and closed with closeConnection around
 * each read or write that a test does on it.
 */
package com.altevel.lectures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.altevel.R;
import com.altevel.activity.EnrollActivity;
import com.altevel.activity.ExpandableListViewMultipulVideo;
import com.altevel.activity.MyHomeActivityGroup;
import com.altevel.activity.YouTubePlayerVideo;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.database.DBInteraction;
import com.altevel.expandablelist_viewmultipulvideo.modal.ImgTextHolder;
import com.altevel.download.MainApplication;
import com.altevel.testing.App;

import backend.Store;

/** The lecture list of a course from My Courses, its rows, and the local player it opens. */
@RunWith(RobolectricTestRunner.class)
public class LectureListTest {

	/**
	 * Id of the account setUp signs in; it is the user_id in store rows and in local database
	 * calls.
	 */
	private String user;

	@Before
	public void setUp() {
		user = Lectures.signIn();
	}

	/**
	 * Passes no recycled view and no parent, so each call inflates a new row bound to the
	 * adapter's current data, whether or not the chapter is expanded.
	 */
	private static View row(ExpandableListViewMultipulVideo list, int chapter, int child) {
		return list.adapter.getChildView(chapter, child, false, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsEveryChapterWithItsVideosAndLinksToTheCoursePage() throws Exception {
		// A note on video 1002, the second video of chapter 0, so that row shows the note icon and
		// its neighbour does not.
		App.server().store().insert("notes", "note_id", "user_id", user, "sub_course_id", "11", "chapter_id", "111",
				"video_id", "1002", "note_text", "Collect like terms");
		MyHomeActivityGroup group = Lectures.openList();
		ExpandableListViewMultipulVideo list = Lectures.list(group);

		assertEquals("Algebra Basics", text(list.getWindow().getDecorView(), R.id.extend_sub_course_title));
		assertEquals("Expressions", list.adapter.getGroup(0));
		assertEquals("Linear equations", list.adapter.getGroup(1));
		assertEquals(3, list.adapter.getChildrenCount(0));
		// Chapter 1, child 1 is video 1005; the number label counts from 1 within its chapter,
		// giving "2. ".
		View row = row(list, 1, 1);
		assertEquals("2. ", text(row, R.id.tv_child_text_no));
		assertEquals("Solving two-step equations", text(row, R.id.tv_child_text));
		assertEquals("1 MB", text(row, R.id.video_size_file));
		assertEquals(View.VISIBLE, row(list, 0, 1).findViewById(R.id.notes_done_img).getVisibility());
		// INVISIBLE, not GONE, so the row keeps the icon's space.
		assertEquals(View.INVISIBLE, row(list, 0, 0).findViewById(R.id.notes_done_img).getVisibility());

		// ex_detail opens the course page as the group's next child, carrying the ids from the
		// list's own intent.
		list.findViewById(R.id.ex_detail).performClick();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof EnrollActivity);
		Intent page = group.getLocalActivityManager().getCurrentActivity().getIntent();
		assertEquals("11", page.getStringExtra("sub_course_id"));
		assertEquals("1", page.getStringExtra("course_id"));
	}

	@Test
	public void offlineTheListComesFromTheCopyTheAppKept() throws Exception {
		// Lectures.offline waits until the local copy holds both chapters, goes back to MyHome,
		// cuts the network and reopens the list, so everything below comes from the local
		// database.
		ExpandableListViewMultipulVideo list = Lectures.offline(Lectures.openList(), user);
		assertEquals(2, list.adapter.getGroupCount());
		assertEquals("Linear equations", list.adapter.getGroup(1));
		assertEquals("Solving two-step equations", text(row(list, 1, 1), R.id.tv_child_text));
		// Download All is hidden while offline.
		assertEquals(View.GONE, list.findViewById(R.id.down_all).getVisibility());
	}

	@Test
	public void offlineWithoutNotesNoRowShowsTheNoteIcon() throws Exception {
		ExpandableListViewMultipulVideo list = Lectures.offline(Lectures.openList(), user);
		// No server notes exist in this test, so every row of both chapters must hide the icon.
		for (int chapter = 0; chapter < 2; chapter++) {
			for (int child = 0; child < list.adapter.getChildrenCount(chapter); child++) {
				assertEquals(View.INVISIBLE, row(list, chapter, child).findViewById(R.id.notes_done_img).getVisibility());
			}
		}
	}

	@Test
	public void noteEditedFromItsRowIsSavedAndTheListReloads() throws Exception {
		// A note on video 1003, the third row of chapter 0, so the dialog opens already filled
		// with it.
		App.server().store().insert("notes", "note_id", "user_id", user, "sub_course_id", "11", "chapter_id", "111",
				"video_id", "1003", "note_text", "Brackets first");
		MyHomeActivityGroup group = Lectures.openList();
		final ExpandableListViewMultipulVideo list = Lectures.list(group);

		row(list, 0, 2).findViewById(R.id.notes_done_img).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText note = (EditText) dialog.findViewById(R.id.notes_write);
		assertEquals("Brackets first", note.getText().toString());
		// a blank note is refused on the spot
		note.setText("   ");
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("Please enter notes", ShadowToast.getTextOfLatestToast());
		// The refused save leaves the dialog open for another try.
		assertTrue(dialog.isShowing());

		// The trailing space is trimmed before saving, as the saved text shows.
		note.setText("Brackets, then powers ");
		dialog.findViewById(R.id.button1).performClick();
		// children is indexed by chapter, then child, then item 0; polling it waits for the reload
		// that the save starts.
		assertTrue(App.until(() -> "Brackets, then powers".equals(ExpandableListViewMultipulVideo.children.get(0).get(2).get(0).note_text)));
		Map<String, String> saved = App.server().store().row("notes", "user_id", user, "video_id", "1003");
		assertEquals("Brackets, then powers", saved.get("note_text"));
		// Editing replaces the existing note instead of adding a second row.
		assertEquals(1, App.server().store().count("notes", "user_id", user, "video_id", "1003"));
		// The local copy is updated as well, so the note is also there offline.
		DBInteraction db = DBInteraction.getInstance();
		db.getConnection();
		assertEquals("Brackets, then powers", db.getNotesOfflineData(user, "11").get(0).notes_data);
		db.closeConnection();
	}

	@Test
	public void downloadAllQueuesEveryVideoNotYetRecorded() throws Exception {
		MyHomeActivityGroup group = Lectures.openList();
		ExpandableListViewMultipulVideo list = Lectures.list(group);
		// the third and fourth videos were queued before
		ArrayList<ImgTextHolder> before = new ArrayList<ImgTextHolder>();
		// Rows (0,2) and (1,0) are videos 1003 and 1004.
		before.add(list.adapter.getChild(0, 2).get(0));
		before.add(list.adapter.getChild(1, 0).get(0));
		DBInteraction db = DBInteraction.getInstance();
		db.getConnection();
		// Records those two in the local download table for this user and course before Download
		// All runs.
		db.setAllValueToDownloadManager("0", user, before, "11");
		db.closeConnection();

		list.findViewById(R.id.down_all).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work queued by the confirmation, so the records are written before
		// the query reads them.
		shadowOf(Looper.getMainLooper()).idle();
		db.getConnection();
		// The ids go in as parenthesised SQL list text.
		List<String> queued = db.getDownlondedVideoID("(1001,1002,1003,1004,1005)", user);
		db.closeConnection();
		Collections.sort(queued);
		// Each of the five ids comes back once, so the two already recorded were not added a
		// second time.
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005"), queued);
	}

	@Test
	public void aReloadChangesTheListOnlyAsItTellsTheListView() throws Exception {
		MyHomeActivityGroup group = Lectures.openList();
		Store store = App.server().store();
		// A new course with a single chapter, so its list starts with one group.
		String id = store.insert("sub_courses", "sub_course_id", "course_id", "0", "university_id", "1",
				"sub_course_title", "Numbers", "sub_course_image", "sub_course_11.png").get("sub_course_id");
		store.insert("chapters", "chapter_id", "sub_course_id", id, "chapter_title", "Fractions");
		group.startChildActivity("ExpandableListViewMultipulVideo", Lectures.listIntent(group).putExtra("sub_course_id", id));
		final ExpandableListViewMultipulVideo list = Lectures.list(group);
		// The first load must be finished before the count is read.
		assertTrue(App.quiet());
		assertEquals(1, list.adapter.getGroupCount());

		// a chapter comes on the server; the list is fetched again as it comes back into sight
		store.insert("chapters", "chapter_id", "sub_course_id", id, "chapter_title", "Decimals");
		// Raised as the player raises it after a change, before the pause and resume that bring
		// the list back into sight.
		YouTubePlayerVideo.isChangesOccured = true;
		// Pause and resume reach the group's current child, the list, as when the user returns to
		// it.
		group.getLocalActivityManager().dispatchPause(false);
		group.getLocalActivityManager().dispatchResume();
		// the fetch ends off the main thread while the list is laid out again
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits up to 10 seconds until AsyncTask's shared pool has no running and no queued task.
		for (long end = System.currentTimeMillis() + 10000; (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		View elv = list.findViewById(R.id.elv_test);
		// A layout pass with a new size makes the ListView compare its item count with the
		// adapter's, and that check fails if the data changed without the ListView being notified.
		elv.layout(elv.getLeft(), elv.getTop(), elv.getRight(), elv.getBottom() + 1);
		assertTrue(App.until(() -> list.adapter.getGroupCount() == 2));
		assertEquals("Decimals", list.adapter.getGroup(1));
	}

	@Test
	public void downloadedVideosPlayFromTheirFileWithSubtitles() throws Exception {
		DBInteraction db = DBInteraction.getInstance();
		db.getConnection();
		// Records video 1002 as downloaded in the local database; the file below is what then gets
		// played.
		db.setUrl_UrlName(user, "1002", true);
		db.closeConnection();
		// Files are looked for under APP_ROOT, then the user id, then the sub course id.
		File dir = new File(MainApplication.APP_ROOT + user + "/11");
		dir.mkdirs();
		// Sixteen zero bytes are enough, because the shadow VideoView only records the path it is
		// given.
		Files.write(new File(dir, "v1002.mp4").toPath(), new byte[16]);
		// ReadAsync keeps the subtitles under the video_srt_file name
		Files.write(new File(dir, "v1002").toPath(), "1\n00:00:01,000 --> 00:00:04,000\nLike terms\n".getBytes("UTF-8"));
		MyHomeActivityGroup group = Lectures.openList();

		// from the list: "srt" is the file name without ".mp4"
		Intent fromList = Lectures.tap(group, 0, 1);
		assertEquals(VideoPlayerActivity.class.getName(), fromList.getComponent().getClassName());
		assertEquals("v1002", fromList.getStringExtra("srt"));
		assertSubTitle(fromList, new File(dir, "v1002.mp4"));

		// from the YouTube player's Next: "srt" is the server's video_srt_file
		YouTubePlayerVideo player = Lectures.play(group, 0, 0);
		// Next goes from 1001 to the downloaded 1002, so the local player starts instead of the
		// next YouTube video.
		player.findViewById(R.id.next_video).performClick();
		Intent fromPlayer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), fromPlayer.getComponent().getClassName());
		assertSubTitle(fromPlayer, new File(dir, "v1002.mp4"));
		// Next starts only one activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static void assertSubTitle(Intent intent, File video) {
		// setup takes the player through create, start and resume, so the video and subtitles are
		// loaded.
		VideoPlayerActivity local = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		VideoView view = (VideoView) local.findViewById(R.id.videoSurface);
		assertEquals(video.getPath(), shadowOf(view).getVideoPath());
		// 2000 ms lies inside the 1.000–4.000 s cue; idling 250 ms lets the subtitle update run.
		view.seekTo(2000);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
		assertEquals("Like terms", ((TextView) local.findViewById(R.id.sub_title)).getText().toString());
	}
}
