/*
 * Tests the playlist screens, building them directly from intents or reaching them through the
 * Downloads tab's settings dialog. setUp signs in a new account and stores two playlists, Revision
 * with videos 1001, 1002 and 1003 and an empty Later, and keeps their ids for store lookups.
 * PlyalistCreate is used both for adding the player's video, after fromPlayer sets its static
 * isCameFromPlaylist flag, and for browsing. PlaylistVideoActivity lists one playlist's videos,
 * and PlayListVideoPlay plays them in turn through its static youTubePlayer. Each change is
 * checked on screen and in the store, with asynchronous loads awaited through App.until.
 */
package com.altevel.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.altevel.R;
import com.altevel.activity.PlayListVideoPlay;
import com.altevel.activity.PlaylistVideoActivity;
import com.altevel.activity.PlyalistCreate;
import com.altevel.testing.App;

/**
 * Playlists: adding the player's video, creating one, browsing them from the Downloads tab,
 * deleting, and playing one in order, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

	private Area app;
	/**
	 * Store ids of the Revision and Later playlists, used to look up rows after the screens change
	 * them.
	 */
	private String revision, later;

	@Before
	public void setUp() {
		app = new Area().signIn();
		revision = playlist("Revision", "1001", "1002", "1003");
		later = playlist("Later");
	}

	private String playlist(String name, String... videoIds) {
		// The insert names playlist_id as its key column and returns a map holding the generated
		// id, which is read back from it.
		String id = app.store.insert("playlists", "playlist_id", "user_id", app.userId, "playlist_name", name).get("playlist_id");
		for (String video : videoIds) {
			// Videos are inserted in argument order, the order the later list assertions expect.
			app.store.insert("playlist_videos", null, "playlist_id", id, "video_id", video);
		}
		return id;
	}

	/** The screen with its list loaded (showing the text). */
	private static <T extends Activity> T open(Class<T> type, Intent intent, int listId, String text) throws Exception {
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		ListView list = (ListView) screen.findViewById(listId);
		// Fails unless the list shows the text once its asynchronous load ends.
		assertTrue(App.until(() -> App.texts(list).contains(text)));
		return screen;
	}

	/** What YouTubePlayerVideo's add-to-playlist button starts for video 1001. */
	private PlyalistCreate fromPlayer() throws Exception {
		// The static flag is set before the screen is built, so the screen opens in
		// add-to-playlist mode.
		PlyalistCreate.isCameFromPlaylist = true;
		return open(PlyalistCreate.class, new Intent().putExtra("user_id", app.userId).putExtra("video_id", "1001"),
				R.id.fav_favlist, "Later");
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void thePlayersVideoGoesIntoATappedPlaylistOnlyOnce() throws Exception {
		PlyalistCreate screen = fromPlayer();
		ListView list = list(screen, R.id.fav_favlist);
		// In this mode each row's delete button is hidden.
		assertEquals(View.INVISIBLE, Area.row(list, "Revision").findViewById(R.id.delete_playlist).getVisibility());

		Area.click(list, "Revision");
		// Waits until the latest alert is no longer the progress dialog, so the next read gets the
		// duplicate message.
		App.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("This video is already in the playlist", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Revision already holds 1001, so the screen stays open. Tapping Later adds the video and
		// closes it.
		assertFalse(screen.isFinishing());

		Area.click(list, "Later");
		assertTrue(App.until(screen::isFinishing));
		assertNotNull(app.store.row("playlist_videos", "playlist_id", later, "video_id", "1001"));
	}

	@Test
	public void aNewPlaylistIsCreatedAndListed() throws Exception {
		PlyalistCreate screen = fromPlayer();
		screen.findViewById(R.id.create_list_img).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("  Exam week ");
		// The name is typed with surrounding spaces, and the row assertion below expects it
		// trimmed to Exam week.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView list = list(screen, R.id.fav_favlist);
		assertTrue(App.until(() -> App.texts(list).contains("Exam week")));
		// Each row reads as a numbered label and then the playlist name, in creation order.
		assertEquals("1: \nRevision\n2: \nLater\n3: \nExam week\n", App.texts(list));
	}

	@Test
	public void fromDownloadsPlaylistsOpenAndOneIsDeleted() throws Exception {
		app.tab(2).findViewById(R.id.ll_download_setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.download_txt_playlist).performClick();
		PlyalistCreate screen = open(PlyalistCreate.class, Area.started(), R.id.fav_favlist, "Later");
		// When opened from Downloads, the create button is hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.create_list_img).getVisibility());
		ListView list = list(screen, R.id.fav_favlist);

		Area.row(list, "Later").findViewById(R.id.delete_playlist).performClick();
		confirm();
		assertTrue(App.until(() -> App.texts(list).equals("1: \nRevision\n"))); // the list shows empty until it is loaded again
		// Later's row is also gone from the store.
		assertNull(app.store.row("playlists", "playlist_id", later));

		Area.click(list, "Revision");
		Intent videos = Area.started();
		assertEquals(PlaylistVideoActivity.class.getName(), videos.getComponent().getClassName());
		// Tapping a playlist starts its video list, with the playlist's id passed under the
		// plyalist_id extra.
		assertEquals(revision, videos.getStringExtra("plyalist_id"));
	}

	@Test
	public void aFailedCreateAfterOneThatWorkedListsEachPlaylistOnce() throws Exception {
		PlyalistCreate screen = fromPlayer();
		ListView list = list(screen, R.id.fav_favlist);
		// A blank second name makes that create fail. After a create that worked, the list must
		// still hold Exam week only once.
		for (String name : new String[] { "Exam week", "  " }) {
			screen.findViewById(R.id.create_list_img).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(name);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Each round must end with App.quiet returning true before the next dialog is opened.
			assertTrue(App.quiet());
		}
		assertEquals("1: \nRevision\n2: \nLater\n3: \nExam week\n", App.texts(list));
	}

	private PlaylistVideoActivity revision() throws Exception {
		// Opens Revision's video list directly and waits for its last video, Order of operations,
		// to show.
		return open(PlaylistVideoActivity.class, new Intent().putExtra("plyalist_id", revision)
				.putExtra("plyalist_name", "Revision"), R.id.playlist_video_show, "Order of operations");
	}

	@Test
	public void aVideoIsRemovedFromAPlaylist() throws Exception {
		PlaylistVideoActivity screen = revision();
		assertEquals("Revision", Area.text(screen, R.id.playlist_video_activity_txt));
		ListView list = list(screen, R.id.playlist_video_show);
		Area.row(list, "Simplifying expressions").findViewById(R.id.delete_playlist_video).performClick();
		confirm();
		assertTrue(App.until(() -> !App.texts(list).contains("Simplifying expressions")));
		// Rows here show the course and then the title, and videos 1001 and 1003 remain in their
		// stored order.
		assertEquals("Algebra Basics\nVariables and constants\nAlgebra Basics\nOrder of operations\n", App.texts(list));
		assertNull(app.store.row("playlist_videos", "playlist_id", revision, "video_id", "1002"));
	}

	@Test
	public void thePlaylistPlaysOnToItsNextVideoAndStopsAfterTheLast() throws Exception {
		// Simplifying expressions is video 1002, the second of three, so one end advances to 1003
		// and the next end stops.
		Area.click(list(revision(), R.id.playlist_video_show), "Simplifying expressions");
		Activity play = Robolectric.buildActivity(PlayListVideoPlay.class, Area.started()).setup().get();
		// Waits until the static player exists and has started playing.
		App.until(() -> PlayListVideoPlay.youTubePlayer != null && PlayListVideoPlay.youTubePlayer.isPlaying());

		// Each end() moves time forward by the current video's duration.
		end();
		assertEquals("Order of operations", Area.text(play, R.id.video_chapter_playlist_play));
		assertTrue(PlayListVideoPlay.youTubePlayer.isPlaying());
		end();
		assertEquals("Order of operations", Area.text(play, R.id.video_chapter_playlist_play));
		// After the last video ends, its title stays on screen and playback stops.
		assertFalse(PlayListVideoPlay.youTubePlayer.isPlaying());
	}

	@Test
	public void afterThePlayerGoesOutOfSightATapPlaysAndTheEndStillAdvances() throws Exception {
		app.tab(2).findViewById(R.id.ll_download_setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.download_txt_playlist).performClick();
		Area.click(list(open(PlyalistCreate.class, Area.started(), R.id.fav_favlist, "Revision"), R.id.fav_favlist), "Revision");
		Area.click(list(open(PlaylistVideoActivity.class, Area.started(), R.id.playlist_video_show, "Order of operations"),
				R.id.playlist_video_show), "Variables and constants");
		ActivityController<PlayListVideoPlay> play = Robolectric.buildActivity(PlayListVideoPlay.class, Area.started()).setup();
		App.until(() -> PlayListVideoPlay.youTubePlayer != null && PlayListVideoPlay.youTubePlayer.isPlaying());
		// Runs the full pause, stop, restart, start and resume cycle, so the player screen goes
		// out of sight and comes back before the tap.
		play.pause().stop().restart().start().resume();

		// Tapping a row in the player's own list plays that video, and its end must still advance
		// to the next one.
		Area.click(list(play.get(), R.id.playlist_video_list), "Simplifying expressions");
		assertTrue(App.until(() -> PlayListVideoPlay.youTubePlayer.isPlaying()));
		end();
		assertEquals("Order of operations", Area.text(play.get(), R.id.video_chapter_playlist_play));
		assertTrue(PlayListVideoPlay.youTubePlayer.isPlaying());
	}

	@Test
	public void backBeforeThePlayerIsReadyClosesTheScreen() throws Exception {
		Area.click(list(revision(), R.id.playlist_video_show), "Simplifying expressions");
		// Clears the static player so the screen starts with none made, and back is pressed before
		// one exists.
		PlayListVideoPlay.youTubePlayer = null; // a new process: no player made yet
		// Only create runs, so the screen has not been resumed when back is pressed.
		ActivityController<PlayListVideoPlay> play = Robolectric.buildActivity(PlayListVideoPlay.class, Area.started()).create();
		play.get().onBackPressed();
		play.pause().stop().destroy();
		assertTrue(play.get().isFinishing());
	}

	private static void end() {
		// Idles the main looper for the playing video's duration so its end is reached, then runs
		// whatever that end posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayListVideoPlay.youTubePlayer.getDurationMillis()));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
