/*
 * Runs the DBInteraction singleton against a fresh copy of the shipped database for each test. It
 * covers a download moving through the queue, progress update and finished list, the counts read
 * with no connection open, and notes and offline course rows read back. Before each test the
 * connection is closed, the asset copied and a connection opened, so rows from an earlier test are
 * gone. After each test the connection is closed.
 */
package com.altevel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altevel.GetNotesDatabaseModal;
import com.altevel.download.model.DownloadManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped assets/learning.sqlite, copied as the app copies it, carries what the screens write. */
@RunWith(RobolectricTestRunner.class)
public class DBInteractionTest {

	/**
	 * This is the same instance the app's screens use, so opening and closing it here changes the
	 * state they share.
	 */
	private final DBInteraction db = DBInteraction.getInstance();

	@Before
	public void copyShippedDatabase() {
		// Closing first means the asset is not copied over a file that still has a connection open
		// on it.
		db.closeConnection();
		db.copyDbFromAssets(RuntimeEnvironment.getApplication());
		assertTrue(db.isDBExist());
		db.getConnection();
	}

	@After
	public void close() {
		db.closeConnection();
	}

	@Test
	public void queuedDownloadIsListedUpdatedThenMovedToTheFinishedList() {
		db.download_managerData("u1", "v7", "http://h/v7.mp4", 1, "0", 0, "Lesson 7", "s3", "v7.srt");
		ArrayList<DownloadManager> queue = db.getAllVideoID("u1");
		assertEquals(1, queue.size());
		assertEquals("v7", queue.get(0).video_id);
		assertEquals("v7.srt", queue.get(0).video_srt_file);

		// Progress is stored as the text "40", and getAllVideoID reads it back as the row's
		// percentage.
		db.downloadManagerStatus("v7", 0, "40", "u1");
		assertEquals("40", db.getAllVideoID("u1").get(0).percentage);

		// The row leaves the queue before it is recorded as finished, so the queue size read below
		// is "0" while the finished count is 1.
		db.deleteDownloadInDownloadManager("v7", "u1");
		db.showDownloadedDatat("http://h/v7.mp4", "Lesson 7", "u1", "v7", "s3");
		assertEquals("0", db.getDownloadManagerSize("u1"));
		assertTrue(db.alreadyDownloadedvideoAvlable("v7", "u1", "s3"));
		assertEquals(1, db.InsertDownloadListcount("u1", "s3"));
		assertEquals("Lesson 7", db.getAllVideoUrl_database("u1").get(0).video_name);
		// Finished rows are per user: the same video and sub course under u2 is not found.
		assertFalse(db.alreadyDownloadedvideoAvlable("v7", "u2", "s3"));
	}

	/** With no connection open (not yet opened, or closed by another screen) the counts are 0. */
	@Test
	public void countsWithNoConnectionOpenAreZero() {
		db.showDownloadedDatat("http://h/v7.mp4", "Lesson 7", "u1", "v7", "s3");
		assertEquals(1, db.InsertDownloadListcount("u1", "s3"));
		// With the connection closed, the String count reads "0" and the int count reads 0, even
		// though a finished row exists.
		db.closeConnection();
		assertEquals("0", db.getDownloadManagerSize("u1"));
		assertEquals(0, db.InsertDownloadListcount("u1", "s3"));
	}

	@Test
	public void savedNoteAndOfflineCourseAreReadBack() {
		db.setNotes("u1", "s3", "1", "Lesson 7", "It's key");
		ArrayList<GetNotesDatabaseModal> notes = db.getNotesOfflineData("u1", "s3");
		assertEquals(1, notes.size());
		assertEquals("It's key", notes.get(0).notes_data);

		db.insertOfflineData("u1", "s3", "s3.png", "Algebra", "Ann", "4", "9", "", "", 8, 0, "", "01:30:00",
				"", "", "", "", "Uni", "d", "o", "purchase");
		assertEquals("Algebra", db.getOfflineData("u1").get(0).sub_course_title);
		// The current complete count is passed back in, and it then reads as 1 for this sub course
		// and user.
		db.doneprogressvalueOffline(db.getCompleteCountOffline("s3", "u1"), "s3", "u1");
		assertEquals(1, db.getCompleteCountOffline("s3", "u1"));
		assertEquals("s3", db.getOfflineSubCourseId("u1").get(0).sub_course_id);
	}
}
