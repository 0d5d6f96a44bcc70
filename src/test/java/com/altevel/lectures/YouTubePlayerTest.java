/*
 * Tests the YouTube player opened from chapter Expressions of the lecture list: moving between
 * videos, the About, Detail and Related panels, sharing, notes, favourites, playlists, completion
 * marks, play and pause from a row, the resume position, and error handling. setUp signs in
 * through Lectures and opens the list. Each test then opens the player with Lectures.play, which
 * returns once a new player is playing. Player state is read from static fields of
 * YouTubePlayerVideo (VIDEO_ID, youTubePlayer, mYoutubeVideoData, isChangesOccured), so checks
 * that follow a background call poll with App.until. Server effects are checked against the
 * store's rows.
 */
package com.altevel.lectures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.activity.ExpandableListViewMultipulVideo;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.MyHomeActivityGroup;
import com.altevel.activity.PlyalistCreate;
import com.altevel.activity.YouTubePlayerVideo;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.database.DBInteraction;
import com.altevel.preferences.LoginPreferences;
import com.altevel.testing.App;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import backend.Store;

/**
 * The YouTube player opened from the lecture list of Algebra Basics, chapter "Expressions": videos
 * 1001 (GJMuHbEL31I), 1002 (HPcHyGcFRl1) and 1003 (XNYvMIHa-2o).
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerTest {

	/**
	 * The server's data: tests add or delete rows to shape what the app fetches, and read rows
	 * back to see what it sent.
	 */
	private final Store store = App.server().store();
	private String user;
	/**
	 * The My Courses tab group that openList leaves with the lecture list open.
	 */
	private MyHomeActivityGroup group;

	@Before
	public void setUp() throws Exception {
		user = Lectures.signIn();
		group = Lectures.openList();
	}

	private static String text(YouTubePlayerVideo player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private static int shown(YouTubePlayerVideo player, int id) {
		return player.findViewById(id).getVisibility();
	}

	/** Row i of the player's list as its adapter binds it now. */
	private static View row(YouTubePlayerVideo player, int i) {
		ListView list = (ListView) player.findViewById(R.id.list_relatedView);
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * The resource id the background drawable was built from, which tells which icon a row shows.
	 */
	private static int icon(View row, int id) {
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static void playing(final String youtubeId) throws Exception {
		// Waits until the given video is current and the player is playing it.
		assertTrue(App.until(() -> youtubeId.equals(YouTubePlayerVideo.VIDEO_ID) && YouTubePlayerVideo.youTubePlayer.isPlaying()));
	}

	/** Lets the playing video run to its end. */
	private static void end() {
		YouTubePlayer player = YouTubePlayerVideo.youTubePlayer;
		// Seeks to half a second before the end, then idles one second of main-looper time so
		// playback reaches the end.
		player.seekToMillis(player.getDurationMillis() - 500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void playsTheChosenVideoThenNextPreviousATapAndTheNextWhenOneEnds() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 1);
		playing("HPcHyGcFRl1");
		assertEquals("Simplifying expressions", text(player, R.id.video_chapter));

		// From 1002, Next plays 1003, the last video of the chapter, so Next is then hidden.
		player.findViewById(R.id.next_video).performClick();
		playing("XNYvMIHa-2o");
		assertEquals("Order of operations", text(player, R.id.video_chapter));
		assertEquals(View.GONE, shown(player, R.id.next_video));

		player.findViewById(R.id.prev_video).performClick();
		playing("HPcHyGcFRl1");
		ListView list = (ListView) player.findViewById(R.id.list_relatedView);
		// A tap on row 0 plays 1001, the first video, where Previous is INVISIBLE.
		list.performItemClick(row(player, 0), 0, 0);
		playing("GJMuHbEL31I");
		assertEquals("Variables and constants", text(player, R.id.video_chapter));
		assertEquals(View.INVISIBLE, shown(player, R.id.prev_video));

		// When 1001 ends, the player goes on to 1002 by itself, and Previous shows again.
		end();
		playing("HPcHyGcFRl1");
		assertEquals("Simplifying expressions", text(player, R.id.video_chapter));
		assertEquals(View.VISIBLE, shown(player, R.id.prev_video));
	}

	@Test
	public void afterTheChapterEndsPreviousAndNextStillWork() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 2);
		// 1003 is the last video of the chapter, so at its end the player stays on it, stopped.
		end();
		// Gives any move to another video time to happen before the checks.
		App.settle(100);
		assertEquals("XNYvMIHa-2o", YouTubePlayerVideo.VIDEO_ID);
		assertFalse(YouTubePlayerVideo.youTubePlayer.isPlaying());

		player.findViewById(R.id.prev_video).performClick();
		playing("HPcHyGcFRl1");
		assertEquals(View.VISIBLE, shown(player, R.id.next_video));
		player.findViewById(R.id.next_video).performClick();
		playing("XNYvMIHa-2o");
	}

	@Test
	public void aboutDetailAndShare() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 1);
		// About, Detail and Related each show their own panel and hide the other two.
		player.findViewById(R.id.about_vedio).performClick();
		assertEquals(View.VISIBLE, shown(player, R.id.video_about_layout));
		assertEquals(View.GONE, shown(player, R.id.list_relatedView));
		assertEquals("Simplifying expressions, part of Algebra Basics.", text(player, R.id.text_video_about_show));
		player.findViewById(R.id.detail_vedio).performClick();
		assertEquals(View.GONE, shown(player, R.id.video_about_layout));
		assertEquals("A short lecture on simplifying expressions in the chapter expressions.",
				text(player, R.id.text_video_detail_show));
		player.findViewById(R.id.related_vedio).performClick();
		assertEquals(View.VISIBLE, shown(player, R.id.list_relatedView));
		assertEquals(View.GONE, shown(player, R.id.video_detail_layout));

		player.findViewById(R.id.share).performClick();
		Intent share = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared link carries the id of the video that is playing.
		assertEquals("https://www.youtube.com/watch?v=HPcHyGcFRl1", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareSendsTheLinkOfTheVideoOnScreen() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 0);
		// After Next, Share must use the new video, not the one the player was opened with.
		player.findViewById(R.id.next_video).performClick();
		playing("HPcHyGcFRl1");
		player.findViewById(R.id.share).performClick();
		assertEquals("https://www.youtube.com/watch?v=HPcHyGcFRl1", shadowOf(player).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void nextOntoADownloadedVideoGoesOnFromIt() throws Exception {
		DBInteraction db = DBInteraction.getInstance();
		db.getConnection();
		// With 1002 downloaded, Next from 1001 starts the local player while the YouTube screen
		// moves its own position on to 1002.
		db.setUrl_UrlName(user, "1002", true);
		db.closeConnection();
		YouTubePlayerVideo player = Lectures.play(group, 0, 0);
		player.findViewById(R.id.next_video).performClick();
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Simplifying expressions", text(player, R.id.video_chapter));
		// So a second Next goes on from 1002 to 1003.
		player.findViewById(R.id.next_video).performClick();
		playing("XNYvMIHa-2o");
	}

	@Test
	public void noteWrittenInThePlayerIsSavedAndTheListReloadsOnReturn() throws Exception {
		// An existing server note on 1001, chapter 111, which the dialog must load.
		store.insert("notes", "note_id", "user_id", user, "sub_course_id", "11", "chapter_id", "111", "video_id", "1001",
				"note_text", "x is a variable");
		YouTubePlayerVideo player = Lectures.play(group, 0, 0);
		player.findViewById(R.id.write_notes_youtube).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		final EditText note = (EditText) dialog.findViewById(R.id.notes_write);
		// The dialog text arrives after a fetch, so the check polls for it.
		assertTrue(App.until(() -> "x is a variable".equals(note.getText().toString())));

		note.setText("x and y are variables");
		dialog.findViewById(R.id.button1).performClick();
		// Waits for both the row's note icon and the player's data to reflect the save.
		assertTrue(App.until(() -> View.VISIBLE == row(player, 0).findViewById(R.id.video_note).getVisibility()
				&& "x and y are variables".equals(YouTubePlayerVideo.mYoutubeVideoData.get(0).note_text)));
		assertEquals("x and y are variables", store.row("notes", "user_id", user, "video_id", "1001").get("note_text"));
		// The chapter id is sent along with the note.
		assertEquals("111", store.row("notes", "user_id", user, "video_id", "1001").get("chapter_id"));
		DBInteraction db = DBInteraction.getInstance();
		db.getConnection();
		// The local copy keeps the video's name with the note.
		assertEquals("Variables and constants", db.getNotesOfflineData(user, "11").get(0).video_name);
		db.closeConnection();

		// back in the lecture list, which reloads what the player changed
		player.onBackPressed();
		// Pausing and resuming the tab screen brings the list back into sight, where it reloads
		// and lowers isChangesOccured.
		Lectures.tabs.pause().resume();
		assertTrue(App.until(() -> "x and y are variables".equals(ExpandableListViewMultipulVideo.children.get(0).get(0).get(0).note_text)));
		assertFalse(YouTubePlayerVideo.isChangesOccured);
	}

	@Test
	public void favouriteAndPlaylist() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 1);
		player.findViewById(R.id.add_to_favorites_vedio).performClick();
		// The positive button confirms; the toast and the server row show that the add went
		// through.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(App.until(() -> "Video added to your favourite list".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, store.count("favourite_videos", "user_id", user, "video_id", "1002"));

		player.findViewById(R.id.create_our_playlist).performClick();
		Intent playlist = shadowOf(player).getNextStartedActivity();
		assertEquals(PlyalistCreate.class.getName(), playlist.getComponent().getClassName());
		// The playlist screen gets the user and the id of the video on screen.
		assertEquals(user, playlist.getStringExtra("user_id"));
		assertEquals("1002", playlist.getStringExtra("video_id"));
	}

	@Test
	public void markedCompleteOnTheServerAndInTheRow() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 2);
		// Row 2 is video 1003, not yet complete.
		assertEquals(R.drawable.uncomplete_new, icon(row(player, 2), R.id.video_done_youtube));
		row(player, 2).findViewById(R.id.video_done_youtube).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(App.until(() -> store.count("video_completions", "user_id", user, "video_id", "1003") == 1));
		// The icon changes only after the server has recorded the completion.
		assertTrue(App.until(() -> R.drawable.done == icon(row(player, 2), R.id.video_done_youtube)));
		// Other rows keep their icons.
		assertEquals(R.drawable.uncomplete_new, icon(row(player, 0), R.id.video_done_youtube));
		// The flag stays raised so that the lecture list reloads on return.
		assertTrue(YouTubePlayerVideo.isChangesOccured);
	}

	@Test
	public void completingAVideoMarksThatVideoInTheLectureList() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 2);
		row(player, 2).findViewById(R.id.video_done_youtube).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The lecture list's shared data marks 1003 as complete, and only that video.
		assertTrue(App.until(() -> "1".equals(ExpandableListViewMultipulVideo.children.get(0).get(2).get(0).video_complete_count)));
		assertEquals("0", ExpandableListViewMultipulVideo.children.get(0).get(0).get(0).video_complete_count);
	}

	@Test
	public void aCompletionTheServerRefusesLeavesTheVideoNotDone() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 2);
		// With the account gone, the server refuses the completion.
		store.delete("accounts", "user_id", user); // the server no longer knows the user
		row(player, 2).findViewById(R.id.video_done_youtube).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(App.quiet());
		assertEquals(0, store.count("video_completions", "user_id", user));
		// The refused completion leaves the row's icon as it was.
		assertEquals(R.drawable.uncomplete_new, icon(row(player, 2), R.id.video_done_youtube));
	}

	@Test
	public void playAndPauseFromTheRow() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 0);
		// The playing video's row shows the pause icon; each tap toggles playback and the icon.
		assertEquals(R.drawable.pause_new, icon(row(player, 0), R.id.youtube_video_row_pause_imag));
		row(player, 0).findViewById(R.id.youtube_video_row_pause_imag).performClick();
		assertFalse(YouTubePlayerVideo.youTubePlayer.isPlaying());
		assertEquals(R.drawable.play_new, icon(row(player, 0), R.id.youtube_video_row_pause_imag));
		row(player, 0).findViewById(R.id.youtube_video_row_pause_imag).performClick();
		assertTrue(YouTubePlayerVideo.youTubePlayer.isPlaying());

		// paused, then Next: the new video plays and its row says so
		row(player, 0).findViewById(R.id.youtube_video_row_pause_imag).performClick();
		player.findViewById(R.id.next_video).performClick();
		playing("HPcHyGcFRl1");
		// The new video's row shows the pause icon even though the previous one had been paused.
		assertEquals(R.drawable.pause_new, icon(row(player, 1), R.id.youtube_video_row_pause_imag));
	}

	@Test
	public void resumesWhereTheUserLeftWhenTheSettingIsOn() throws Exception {
		// With this setting on, the player saves where each video was left.
		new LoginPreferences(RuntimeEnvironment.getApplication()).setWhereILeft("on");
		YouTubePlayerVideo player = Lectures.play(group, 0, 1);
		// Seek to 90 s, then leave the player.
		YouTubePlayerVideo.youTubePlayer.seekToMillis(90000);
		player.onBackPressed();

		Lectures.play(group, 0, 1);
		int at = YouTubePlayerVideo.youTubePlayer.getCurrentTimeMillis();
		// Reopening resumes within one second after the 90 s mark.
		assertTrue("at " + at, at >= 90000 && at < 91000);
	}

	@Test
	public void clearingTheNotificationsLeavesTheResumePosition() throws Exception {
		new LoginPreferences(RuntimeEnvironment.getApplication()).setWhereILeft("on");
		YouTubePlayerVideo player = Lectures.play(group, 0, 1);
		YouTubePlayerVideo.youTubePlayer.seekToMillis(95000);
		player.onBackPressed();

		Lectures.tabs.get().getTabHost().setCurrentTab(3);
		ActivityGroup notifications = (ActivityGroup) Lectures.tabs.get().getLocalActivityManager().getCurrentActivity();
		// Only waits for the notifications screen to finish loading; the result is not checked.
		App.quiet();
		notifications.getLocalActivityManager().getCurrentActivity().findViewById(R.id.iView_clear_notification).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the server has recorded the clearing before returning to tab 0.
		assertTrue(App.until(() -> store.count("notification_dismissals", "user_id", user) > 0));
		Lectures.tabs.get().getTabHost().setCurrentTab(0);

		Lectures.play(group, 0, 1);
		int at = YouTubePlayerVideo.youTubePlayer.getCurrentTimeMillis();
		// The 95 s position survives clearing the notifications.
		assertTrue("at " + at, at >= 95000 && at < 96000);
	}

	@Test
	public void signedOutRefusedEmbeddingAndAPlayerThatCannotStart() throws Exception {
		YouTubePlayerVideo player = Lectures.play(group, 0, 1);
		// Marks the user as signed out, so writing a note sends them to the login page.
		new LoginPreferences(RuntimeEnvironment.getApplication()).setUserEmailAddress(false);
		player.findViewById(R.id.write_notes_youtube).performClick();
		assertEquals(HomeLoginPage1.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Please login first", ShadowToast.getTextOfLatestToast());

		// When the video refuses embedding, the player opens its watch link through an ACTION_VIEW
		// intent instead.
		player.onError(YouTubePlayer.ErrorReason.EMBEDDING_DISABLED);
		Intent app = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("http://www.youtube.com/watch?v=HPcHyGcFRl1", app.getDataString());

		// An initialisation failure is reported in a toast that includes the result's name.
		player.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
		assertEquals("There was an error initializing the YouTubePlayer (INTERNAL_ERROR)", ShadowToast.getTextOfLatestToast());
	}
}
