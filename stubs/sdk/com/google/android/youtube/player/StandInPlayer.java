/*
 * Stand-in for the player behind the YouTube Android Player API: nothing is streamed. It keeps the
 * loaded video id, whether it plays, and a position in ms that moves with the clock
 * (SystemClock.uptimeMillis) while it plays. Every video lasts DEFAULT_DURATION_MILLIS
 * (getDurationMillis()); the video ends when the position reaches it, so a run ends a video by
 * letting the main looper's clock pass the duration, or by seekToMillis close to it first.
 * Listeners are called on the main looper, after the call that causes them, as the real
 * asynchronous player does.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

final class StandInPlayer implements YouTubePlayer {

	static final int DEFAULT_DURATION_MILLIS = 5 * 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlayerStateChangeListener stateListener;
	private PlaybackEventListener playbackListener;
	private OnFullscreenListener fullscreenListener;
	private String videoId;
	private int durationMillis;
	/** The position when playing last started, paused or sought. */
	private int positionMillis;
	private long since;
	private boolean playing;
	private boolean fullscreen;
	private boolean released;
	/** Counts the loads, so that the events of a superseded load are dropped. */
	private int loads;

	private final Runnable end = new Runnable() {
		public void run() {
			positionMillis = durationMillis;
			playing = false;
			if (playbackListener != null)
				playbackListener.onStopped();
			if (stateListener != null)
				stateListener.onVideoEnded();
		}
	};

	public void loadVideo(String videoId) {
		loadVideo(videoId, 0);
	}

	public void loadVideo(final String videoId, int timeMillis) {
		checkLive();
		handler.removeCallbacks(end);
		final int load = ++loads;
		this.videoId = videoId;
		durationMillis = DEFAULT_DURATION_MILLIS;
		positionMillis = clamp(timeMillis);
		playing = false;
		handler.post(new Runnable() {
			public void run() {
				if (load != loads)
					return;
				if (stateListener != null)
					stateListener.onLoading();
				handler.post(new Runnable() {
					public void run() {
						if (load != loads)
							return;
						if (stateListener != null)
							stateListener.onLoaded(videoId);
						start();
						if (stateListener != null)
							stateListener.onVideoStarted();
						if (playbackListener != null)
							playbackListener.onPlaying();
					}
				});
			}
		});
	}

	public void play() {
		checkLive();
		if (videoId == null || playing)
			return;
		if (positionMillis >= durationMillis)
			positionMillis = 0;
		start();
		handler.post(new Runnable() {
			public void run() {
				if (playbackListener != null)
					playbackListener.onPlaying();
			}
		});
	}

	public void pause() {
		checkLive();
		if (!playing)
			return;
		positionMillis = getCurrentTimeMillis();
		playing = false;
		handler.removeCallbacks(end);
		handler.post(new Runnable() {
			public void run() {
				if (playbackListener != null)
					playbackListener.onPaused();
			}
		});
	}

	public boolean isPlaying() {
		checkLive();
		return playing;
	}

	public void seekToMillis(int millis) {
		checkLive();
		final int to = clamp(millis);
		positionMillis = to;
		if (playing)
			start();
		handler.post(new Runnable() {
			public void run() {
				if (playbackListener != null)
					playbackListener.onSeekTo(to);
			}
		});
	}

	public int getCurrentTimeMillis() {
		checkLive();
		if (!playing)
			return positionMillis;
		return (int) Math.min(durationMillis, positionMillis + SystemClock.uptimeMillis() - since);
	}

	public int getDurationMillis() {
		checkLive();
		return durationMillis;
	}

	public void setFullscreen(final boolean fullscreen) {
		checkLive();
		if (this.fullscreen == fullscreen)
			return;
		this.fullscreen = fullscreen;
		handler.post(new Runnable() {
			public void run() {
				if (fullscreenListener != null)
					fullscreenListener.onFullscreen(fullscreen);
			}
		});
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		playing = false;
		released = true;
	}

	public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
		stateListener = listener;
	}

	public void setPlaybackEventListener(PlaybackEventListener listener) {
		playbackListener = listener;
	}

	public void setOnFullscreenListener(OnFullscreenListener listener) {
		fullscreenListener = listener;
	}

	/** Plays on from positionMillis now, and sets the end of the video on the clock. */
	private void start() {
		playing = true;
		since = SystemClock.uptimeMillis();
		handler.removeCallbacks(end);
		handler.postAtTime(end, since + durationMillis - positionMillis);
	}

	private int clamp(int millis) {
		return Math.max(0, Math.min(millis, durationMillis));
	}

	private void checkLive() {
		if (released)
			throw new IllegalStateException("This YouTubePlayer has been released");
	}
}
