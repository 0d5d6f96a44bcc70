package com.altevel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.altevel.testing.App;

/**
 * The start (not part of the test run): the server stand-in, then the launcher activity as a user
 * opens it; prints what the screen shows and writes a screenshot to target/start.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in at " + App.server().url());
		LearningEducationTabActivity activity = Robolectric
				.buildActivity(LearningEducationTabActivity.class).setup().get();
		App.settle(Long.getLong("start.wait", 5000));

		View screen = activity.getWindow().getDecorView();
		System.out.println("---- screen ----\n" + App.describe(screen) + "----------------");

		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/start.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
