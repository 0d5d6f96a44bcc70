/*
 * Writes a video file and its subtitle file into the app's download folder, then starts the player
 * with the extras the downloads list passes. It checks that the VideoView is given the local file
 * rather than the url. It then seeks to four positions and reads the subtitle view after each one.
 * The helper at lets 250 ms of main-looper time pass after each seek, so work the player posts
 * there runs before the text is read.
 */
package com.altevel.custom_player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.altevel.R;
import com.altevel.download.MainApplication;

/**
 * Opened as the downloads list opens it ("srt" = the file name without ".mp4"), the player plays
 * the file under Learning/<user>/<sub course>/ and shows the subtitle cue of the playing position.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	@Test
	public void showsTheCueOfThePlayingPosition() throws Exception {
		// The folder is APP_ROOT + "user_id/12", so its last segment matches the sub_course_id
		// extra of 12.
		File dir = new File(MainApplication.APP_ROOT + "user_id/12");
		dir.mkdirs();
		// Only the path is checked, so the video is 16 zero bytes.
		Files.write(new File(dir, "v1001.mp4").toPath(), new byte[16]);
		// The subtitle file has no extension, as the srt extra names it, and it starts with a byte
		// order mark and uses CRLF line ends. The second cue spans two lines, which the player is
		// expected to show joined by a newline.
		Files.write(new File(dir, "v1001").toPath(), ("\uFEFF1\r\n00:00:01,000 --> 00:00:04,000\r\nVariables\r\n\r\n"
				+ "2\r\n00:00:05,500 --> 00:00:09,000\r\nand\r\nconstants\r\n").getBytes("UTF-8"));
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1/learning/video-audio/videos/v1001.mp4")
				.putExtra("srt", "v1001").putExtra("sub_course_id", "12");
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.videoSurface);
		TextView subTitle = (TextView) player.findViewById(R.id.sub_title);
		assertEquals(new File(dir, "v1001.mp4").getPath(), shadowOf(video).getVideoPath());

		// 2000 lies inside 1000–4000, giving Variables. 4500 falls between the cues, giving an
		// empty string. 5500 is the second cue's inclusive start. 9500 is past its end.
		assertEquals("Variables", at(video, subTitle, 2000));
		assertEquals("", at(video, subTitle, 4500));
		assertEquals("and\nconstants", at(video, subTitle, 5500));
		assertEquals("", at(video, subTitle, 9500));
	}

	private static String at(VideoView video, TextView subTitle, int position) {
		video.seekTo(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		return subTitle.getText().toString();
	}
}
