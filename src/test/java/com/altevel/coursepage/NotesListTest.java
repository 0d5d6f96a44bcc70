/*
 * Robolectric tests of a sub course's notes list and single-note screen inside the My Courses tab,
 * for an account enrolled in sub course 11. Online, a note inserted into the Store is listed under
 * its video's title, opens into SingleNotesShow, and returns to the list with the back button.
 * Offline, a note saved on the device through DBInteraction is listed and opened instead.
 */
package com.altevel.coursepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.altevel.GetNotesDatabaseModal;
import com.altevel.R;
import com.altevel.activity.AllNotesList;
import com.altevel.activity.SingleNotesShow;
import com.altevel.activity.TabGroupActivity;
import com.altevel.allnotes.modal.AllNotesData;
import com.altevel.database.DBInteraction;
import com.altevel.testing.App;

/** A sub course's notes (AllNotesList) and one note (SingleNotesShow), children of the My Courses tab. */
@RunWith(RobolectricTestRunner.class)
public class NotesListTest {

	private Page page;

	@Before
	public void setUp() {
		// Every test gets a fresh Page whose account is enrolled in sub course 11.
		page = new Page().signIn("11");
	}

	/**
	 * Starts the list as a child of the given group and returns its ListView without waiting for
	 * it to fill.
	 */
	private ListView openNotes(TabGroupActivity home) {
		home.startChildActivity("AllNotesList", new Intent(home, AllNotesList.class).putExtra("sub_course_id", "11"));
		return (ListView) Page.screen(home).findViewById(R.id.allNotes_listView);
	}

	@Test
	public void notesComeFromTheServerAndOpenOneByOne() throws Exception {
		Page.online(true);
		// A null id column means no generated id is read back.
		page.store.insert("notes", null, "user_id", page.userId, "sub_course_id", "11", "chapter_id", "111",
				"video_id", "1002", "note_text", "x stands for any number");
		TabGroupActivity home = page.tab(0);
		final ListView list = openNotes(home);
		// The server reply arrives asynchronously, so the count is polled.
		assertTrue(App.until(() -> list.getAdapter().getCount() == 1));
		assertEquals(page.store.row("videos", "video_id", "1002").get("video_title"),
				((AllNotesData) list.getAdapter().getItem(0)).video_title);

		list.performItemClick(null, 0, 0);
		assertTrue(Page.screen(home) instanceof SingleNotesShow);
		assertEquals("x stands for any number", Page.text(Page.screen(home), R.id.single_notes_txt));
		Page.screen(home).findViewById(R.id.back_single_notes).performClick();
		assertTrue(Page.screen(home) instanceof AllNotesList);
	}

	@Test
	public void offlineTheNotesSavedOnTheDeviceAreListed() throws Exception {
		Page.online(true);
		// The tab is opened while still online; the network goes off only before the list opens.
		TabGroupActivity home = page.tab(0);
		DBInteraction db = DBInteraction.getInstance();
		db.getConnection();
		db.setNotes(page.userId, "11", "1", "Variables and constants", "Constants never change");
		db.closeConnection();
		Page.online(false);
		ListView list = openNotes(home);
		// The offline list is filled without waiting, and its items are GetNotesDatabaseModal rows
		// rather than AllNotesData.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Variables and constants", ((GetNotesDatabaseModal) list.getAdapter().getItem(0)).video_name);
		list.performItemClick(null, 0, 0);
		assertEquals("Constants never change", Page.text(Page.screen(home), R.id.single_notes_txt));
	}
}
