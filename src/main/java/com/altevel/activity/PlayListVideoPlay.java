/*
 * Plays one video of a playlist in an embedded YouTube player and lists the whole playlist beside
 * it. onCreate copies the static list held by PlaylistVideoActivity into its own list, cuts the
 * passed URL down to a video id and starts player initialization. onInitializationSuccess stores
 * the player in the static youTubePlayer and loads that id. Tapping a row or reaching the end of a
 * video loads another id into the same player, updates the title and rebuilds the adapter. The
 * player is released on back press and on destroy.
 */
package com.altevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.playlistVideoPlay.modal.PlaylistVideoPlayData;
import com.altevel.playlistVideoPlay.view.PlaylistVideoPlayAduaptor;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

/**
 * Acts as its own listener for initialization and player state, so every callback reads and writes
 * the same video_id and list fields.
 */
public class PlayListVideoPlay extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener,
		YouTubePlayer.PlayerStateChangeListener {
	public static final String API_KEY1 = "YOUR_YOUTUBE_API_KEY";
	private static final int RECOVERY_DIALOG_REQUEST = 1;
	private TextView video_chapter_playlist_play;
	private LinearLayout ll_back;
	private String video_id;
	private String video_title;
	public PlaylistVideoPlayAduaptor mPlaylistVideoPlayAduaptor;
	public ArrayList<PlaylistVideoPlayData> mPlaylistVideoPlayData = new ArrayList<PlaylistVideoPlayData>();
	private YouTubePlayerView youTubePlayerView;
	/**
	 * Static, and null until onInitializationSuccess stores the player; the click and end-of-video
	 * handlers use it from then on.
	 */
	public static YouTubePlayer youTubePlayer;
	private ListView playlist_video_list;
	/**
	 * One past the index of the video that just ended; it equals the list size after the last
	 * video.
	 */
	private int current_playlist_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlistvideoplay);
		Intent i = getIntent();
		video_id = i.getExtras().getString("video_url");
		video_title = i.getExtras().getString("video_title");
		inialization();

		// Copies each PlaylistVideoData in order, so positions in this list match positions in the
		// static list.
		for (int k = 0; k < PlaylistVideoActivity.mPlaylistVideoData.size(); k++) {
			String playlist_id = PlaylistVideoActivity.mPlaylistVideoData.get(k).playlist_id;
			String video_id1 = PlaylistVideoActivity.mPlaylistVideoData.get(k).video_id;
			String video_title = PlaylistVideoActivity.mPlaylistVideoData.get(k).video_title;
			String video_url = PlaylistVideoActivity.mPlaylistVideoData.get(k).video_url;
			String sub_course_title = PlaylistVideoActivity.mPlaylistVideoData.get(k).sub_course_title;
			mPlaylistVideoPlayData.add(new PlaylistVideoPlayData(
					video_title, video_url, video_id1, playlist_id,
					sub_course_title));

		}

		// Keeps the text after the first '=': "watch?v=abc123" splits into "watch?v" and "abc123".
		// A value without '=' has no parts[1] and throws, and anything after a second '=' is
		// dropped.
		String parts[] = video_id.split("=");

		video_id = parts[1];

		mPlaylistVideoPlayAduaptor = new PlaylistVideoPlayAduaptor(
				PlayListVideoPlay.this, mPlaylistVideoPlayData, video_title);
		playlist_video_list.setAdapter(mPlaylistVideoPlayAduaptor);
		// The position is looked up in the shared list. This relies on the adapter showing the
		// same order.
		playlist_video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				video_chapter_playlist_play
						.setText(PlaylistVideoActivity.mPlaylistVideoData
								.get(position).video_title);

				String[] parts = PlaylistVideoActivity.mPlaylistVideoData.get(
						position).video_url.split("=");

				video_id = parts[1];

				try {
					// Reuses the player that is already initialized; the second argument is the
					// start time in milliseconds.
					youTubePlayer.loadVideo(video_id, 1);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"This video is not available", Toast.LENGTH_SHORT)
							.show();
				}

				// A new adapter is built with the tapped title, so the list is redrawn around the
				// new current video.
				mPlaylistVideoPlayAduaptor = new PlaylistVideoPlayAduaptor(
						PlayListVideoPlay.this, mPlaylistVideoPlayData,
						PlaylistVideoActivity.mPlaylistVideoData.get(position).video_title);
				playlist_video_list.setAdapter(mPlaylistVideoPlayAduaptor);
				
			}

		});
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayListVideoPlay.this.finish();

			}
		});

	}

	private void inialization() {
		video_chapter_playlist_play = (TextView) findViewById(R.id.video_chapter_playlist_play);

		youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubeplayerview_video);

		// Initialization reports back asynchronously through onInitializationSuccess or
		// onInitializationFailure.
		youTubePlayerView.initialize(API_KEY1, this);

		playlist_video_list = (ListView) findViewById(R.id.playlist_video_list);

		ll_back = (LinearLayout) findViewById(R.id.ll_back_playlist_play);

		video_chapter_playlist_play.setText(video_title);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// Recoverable errors show the library's dialog; its result returns through
		// onActivityResult with RECOVERY_DIALOG_REQUEST.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String errorMessage = String
					.format("There was an error initializing the YouTubePlayer (%1$s)",
							errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		player.setPlayerStateChangeListener(this);
		player.setOnFullscreenListener(this);

		try {
			youTubePlayer = player;
			// A restored player keeps its own video and position, so no new load is made.
			if (!wasRestored) {
				player.loadVideo(video_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"This video is not available", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize(API_KEY1, this);
		}
	}

	public YouTubePlayer.Provider getYouTubePlayerProvider() {
		return youTubePlayerView;
	}

	@Override
	public void onAdStarted() {

	}

	@Override
	public void onError(YouTubePlayer.ErrorReason errorReason) {

	}

	@Override
	public void onLoaded(String videoId) {

	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onVideoEnded() {

		try {

			// Scans the whole list, and the last URL containing the id wins. Example: with three
			// videos and the ended one at index 1, current_playlist_no becomes 2 and index 2 plays
			// next; at index 2 it becomes 3, equal to the size, and nothing loads.
			for (int i = 0; i < mPlaylistVideoPlayData.size(); i++) {

				if (mPlaylistVideoPlayData.get(i).video_url
						.contains(video_id)) {
					current_playlist_no = i + 1;
				}
			}

			if (mPlaylistVideoPlayData.size() != current_playlist_no) {

				video_id = mPlaylistVideoPlayData.get(current_playlist_no).video_url;
				String parts[] = video_id.split("=");
				video_id = parts[1];
				// Reads the title from the static list at the same index, which relies on both
				// lists sharing one order.
				video_chapter_playlist_play
						.setText(PlaylistVideoActivity.mPlaylistVideoData
								.get(current_playlist_no).video_title);
				try {
					youTubePlayer.loadVideo(video_id, 1);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"This video is not available", Toast.LENGTH_SHORT)
							.show();
				}

				mPlaylistVideoPlayAduaptor = new PlaylistVideoPlayAduaptor(
						PlayListVideoPlay.this, mPlaylistVideoPlayData,
						PlaylistVideoActivity.mPlaylistVideoData
								.get(current_playlist_no).video_title);
				playlist_video_list.setAdapter(mPlaylistVideoPlayAduaptor);

			}

		} catch (Exception e) {
			// Any failure while advancing is only logged; the player stays on the ended video.
			e.printStackTrace();
		}
	}

	@Override
	public void onVideoStarted() {

	}

	@Override
	public void onFullscreen(boolean isFullscreen) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (youTubePlayer != null) {
			youTubePlayer.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (youTubePlayer != null) {
			youTubePlayer.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
