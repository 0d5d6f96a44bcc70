/*
 * Signs in a new account, stores two favourite videos for it, then reaches FavoritesActivity the
 * way a user does: the Downloads tab (index 2), its settings row, and the favourites entry of the
 * dialog that opens. setUp waits until the list shows the second video, so each test starts from a
 * list holding both rows. One test taps a row and checks the player intent's extras and the back
 * control. The other swipes a row away and checks the list, the toast and the stored row.
 */
package com.altevel.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.altevel.R;
import com.altevel.activity.Downloads;
import com.altevel.activity.FavoritesActivity;
import com.altevel.activity.YouTubePlayerVideo;
import com.altevel.testing.App;

/** My favourite videos, opened from the Downloads tab's settings dialog, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	private Area app;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = new Area().signIn();
		// Video ids 1001 and 1002 are the ones the later assertions and the store lookup refer to.
		app.store.insert("favourite_videos", null, "user_id", app.userId, "video_id", "1001");
		app.store.insert("favourite_videos", null, "user_id", app.userId, "video_id", "1002");
		app.tab(2).findViewById(R.id.ll_download_setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.download_txt_favourite).performClick();
		Activity screen = app.group().getLocalActivityManager().getCurrentActivity();
		assertTrue(screen instanceof FavoritesActivity);
		list = (ListView) screen.findViewById(R.id.fav_listView);
		// The list loads asynchronously, and assertTrue fails the setup if App.until returns
		// false.
		assertTrue(App.until(() -> App.texts(list).contains("Simplifying expressions")));
	}

	@Test
	public void aFavouritePlaysInThePlayerAndBackReturnsToDownloads() throws Exception {
		// Each row shows a video's title and then its course, two lines per favourite, in the
		// order they were inserted.
		assertEquals("Variables and constants\nAlgebra Basics\nSimplifying expressions\nAlgebra Basics\n", App.texts(list));
		Area.click(list, "Simplifying expressions");
		Intent player = Area.started();
		assertEquals(YouTubePlayerVideo.class.getName(), player.getComponent().getClassName());
		// The extras carry the tapped video's id, its chapter and the Fav hint, under the key
		// names the player reads.
		assertEquals("HPcHyGcFRl1", player.getStringExtra("url_id"));
		assertEquals("1002", player.getStringExtra("vedio_id"));
		assertEquals("111", player.getStringExtra("chaper_id"));
		assertEquals("Fav", player.getStringExtra("fav_hint"));

		// The favourites screen is still the group's current activity, because the player was only
		// recorded as a started intent.
		app.group().getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_back_fav_list).performClick();
		assertTrue(app.group().getLocalActivityManager().getCurrentActivity() instanceof Downloads);
	}

	@Test
	public void aSwipeUnfavouritesTheVideo() throws Exception {
		Area.swipe(list, "Variables and constants");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Removal follows the confirm dialog's positive button asynchronously, so the test polls
		// for the row to go before checking the toast and the store.
		assertTrue(App.until(() -> !App.texts(list).contains("Variables and constants")));
		assertEquals("Un-favorite Successfully", ShadowToast.getTextOfLatestToast());
		// Only video 1001's stored favourite is deleted, and 1002 stays in the list.
		assertNull(app.store.row("favourite_videos", "user_id", app.userId, "video_id", "1001"));
		assertTrue(App.texts(list).contains("Simplifying expressions"));
	}
}
