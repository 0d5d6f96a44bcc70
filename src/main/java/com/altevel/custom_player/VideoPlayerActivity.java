package com.altevel.custom_player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.altevel.R;
import com.altevel.database.DBInteraction;
import com.altevel.download.MainApplication;
import com.altevel.preferences.LoginPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Plays a downloaded video from APP_ROOT/<user>/<sub_course_id>/<last segment of "url"> and shows
 * the cues of its subtitle file under the picture. The extras are "url" (the remote download
 * link), "srt" and "sub_course_id". ReadAsync saves the subtitle file in the same folder under the
 * "srt" name with no extension; callers pass either the server's video_srt_file or the video file
 * name without its extension, which are the same name.
 */
public class VideoPlayerActivity extends Activity {

	/** How often the subtitle line follows the playing position. */
	private static final int SUB_TITLE_TICK = 200;

	private VideoView videoSurface;
	private TextView sub_title;
	private LoginPreferences mLoginPreferences;
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	private String url_last;
	private ArrayList<SubTitle> mSubTitles = new ArrayList<SubTitle>();
	private Handler mHandler = new Handler();

	private Runnable mSubTitleTick = new Runnable() {

		@Override
		public void run() {
			showSubTitle(videoSurface.getCurrentPosition());
			mHandler.postDelayed(this, SUB_TITLE_TICK);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_player);
		videoSurface = (VideoView) findViewById(R.id.videoSurface);
		sub_title = (TextView) findViewById(R.id.sub_title);
		mLoginPreferences = new LoginPreferences(this);

		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		String srt = extras.getString("srt");
		String folder = MainApplication.APP_ROOT + mLoginPreferences.getUserID() + "/"
				+ extras.getString("sub_course_id") + "/";
		url_last = url.substring(url.lastIndexOf("/") + 1);

		if (srt != null) {
			File srtFile = new File(folder, srt);
			if (!srtFile.exists()) {
				srtFile = new File(folder, srt + ".srt");
			}
			mSubTitles = readSubTitles(srtFile);
		}

		videoSurface.setMediaController(new MediaController(this));
		videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// With "where I left" on, playback goes on from the position saved when this file
				// was last left.
				if (mLoginPreferences.getWhereILeft().equalsIgnoreCase("on")) {
					try {
						if (dbInteraction.isDBExist()) {
							dbInteraction.getConnection();
							int seek = Integer.parseInt(dbInteraction.getSeekValue(url_last));
							dbInteraction.closeConnection();
							videoSurface.seekTo(seek);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				videoSurface.start();
			}
		});
		videoSurface.setVideoPath(folder + url_last);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.post(mSubTitleTick);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mSubTitleTick);
		try {
			if (dbInteraction.isDBExist()) {
				dbInteraction.getConnection();
				dbInteraction.setSeekValue(videoSurface.getCurrentPosition(), url_last);
				dbInteraction.closeConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the cue whose time range holds the position, or nothing between cues.
	 */
	private void showSubTitle(int position) {
		String text = "";
		for (SubTitle subTitle : mSubTitles) {
			if (position >= subTitle.start && position <= subTitle.end) {
				text = subTitle.text;
				break;
			}
		}
		if (!text.contentEquals(sub_title.getText())) {
			sub_title.setText(text);
		}
	}

	/**
	 * Reads the cues of an SRT file: blocks parted by blank lines, each a number, a line
	 * "00:00:01,000 --> 00:00:04,500" and the text lines. A missing or unreadable file gives no
	 * cues.
	 */
	private static ArrayList<SubTitle> readSubTitles(File file) {
		ArrayList<SubTitle> subTitles = new ArrayList<SubTitle>();
		if (!file.exists()) {
			return subTitles;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			SubTitle subTitle = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.replace("\uFEFF", "").trim();
				if (line.length() == 0) {
					subTitle = null;
				} else if (subTitle == null && line.contains("-->")) {
					String[] times = line.split("-->");
					subTitle = new SubTitle();
					subTitle.start = toMillis(times[0]);
					subTitle.end = toMillis(times[1]);
					subTitle.text = "";
					subTitles.add(subTitle);
				} else if (subTitle != null) {
					subTitle.text = subTitle.text.length() == 0 ? line : subTitle.text + "\n" + line;
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subTitles;
	}

	/** "hh:mm:ss,mmm" (or with a dot) in milliseconds. */
	private static int toMillis(String time) {
		String[] parts = time.trim().replace(',', '.').split("[:.]");
		return ((Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 60
				+ Integer.parseInt(parts[2])) * 1000 + Integer.parseInt(parts[3]);
	}

	private static class SubTitle {
		int start;
		int end;
		String text;
	}
}
