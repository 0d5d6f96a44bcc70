/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView: a plain black FrameLayout for
 * layouts; initialize hands a StandInPlayer to the listener on the main looper. The player is
 * released when the view leaves its window.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	private StandInPlayer player;

	public YouTubePlayerView(Context context) {
		this(context, null);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.BLACK);
	}

	/** A new initialize releases the view's previous player. */
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		if (player != null)
			player.release();
		final StandInPlayer created = new StandInPlayer();
		player = created;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, created, false);
			}
		});
	}

	/** The player stops for good when its screen goes away, as the real one does. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (player != null)
			player.release();
	}
}
