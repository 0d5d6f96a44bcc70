/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer: the player interface and the
 * listener types the app implements. The player behind it is StandInPlayer.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}

	interface PlaylistEventListener {
		void onPrevious();

		void onNext();

		void onPlaylistEnded();
	}

	/**
	 * This stub's ErrorReason has only these two values, unlike the YouTube Android Player API,
	 * which also has others such as NETWORK_ERROR and NOT_PLAYABLE.
	 */
	enum ErrorReason {
		EMBEDDING_DISABLED, BLOCKED_FOR_APP
	}

	void loadVideo(String videoId);

	void loadVideo(String videoId, int timeMillis);

	void play();

	void pause();

	boolean isPlaying();

	void seekToMillis(int millis);

	int getCurrentTimeMillis();

	int getDurationMillis();

	void setFullscreen(boolean fullscreen);

	void release();

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	void setOnFullscreenListener(OnFullscreenListener listener);
}
