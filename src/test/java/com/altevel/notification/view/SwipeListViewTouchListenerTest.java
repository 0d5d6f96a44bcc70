/*
 * Builds a real ListView with one header view and three adapter rows inside a Robolectric
 * activity, attaches SwipeListViewTouchListener as its touch listener, and drives it with
 * synthetic horizontal drags. The callback stores what it receives in the swipedLeft field, which
 * stays null until a left swipe is accepted, so the short drag has to be checked before the long
 * one. Each drag idles the main looper afterwards so the slide-out and the row reset have run
 * before the row is read.
 */
package com.altevel.notification.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A row dragged left past half the list's width calls back with its list position (the header
 * counted) after sliding out, and is back in place afterwards; a short drag calls nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTouchListenerTest {
	/**
	 * Null until onSwipeLeft runs, then the positions array from the last accepted left swipe.
	 */
	private int[] swipedLeft;

	@Test
	public void swipeLeftReportsThePositionAndPutsTheRowBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		list.addHeaderView(new View(activity));
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "one", "two", "three" }));
		activity.setContentView(list);
		SwipeListViewTouchListener listener = new SwipeListViewTouchListener(list,
				new SwipeListViewTouchListener.OnSwipeCallback() {
					public void onSwipeLeft(ListView listView, int[] reverseSortedPositions) {
						swipedLeft = reverseSortedPositions;
					}

					public void onSwipeRight(ListView listView, int[] reverseSortedPositions) {
					}
				}, true, false);
		list.setOnTouchListener(listener);
		// Runs pending main-looper work, layout included, so the rows exist and the list has a
		// width before they are measured.
		shadowOf(Looper.getMainLooper()).idle();

		// Child index 2 is the second adapter row because index 0 is the header view, and its list
		// position is also 2, the value the long swipe must report.
		View row = list.getChildAt(2);
		int[] at = new int[2];
		row.getLocationOnScreen(at);
		// Aims at the row's vertical middle from its on-screen position, so every touch lands
		// inside that row.
		float y = at[1] + row.getHeight() / 2f;
		float width = list.getWidth();

		// From 80% to 60% of the width is a move of a fifth of the list, under the half-width
		// threshold, so no callback fires.
		drag(list, width * 0.8f, width * 0.6f, y);
		assertEquals(null, swipedLeft);

		// From 90% to 10% is a move of 80% of the width, past half, so the row slides out and
		// position 2 is reported.
		drag(list, width * 0.9f, width * 0.1f, y);
		assertArrayEquals(new int[] { 2 }, swipedLeft);
		// The row view must be back at no horizontal offset and full opacity once the slide-out
		// has finished.
		assertEquals(0f, row.getTranslationX(), 0f);
		assertEquals(1f, row.getAlpha(), 0f);
	}

	/**
	 * Sends one gesture (a down at fromX, moves to the midpoint and to toX, then an up) 300 ms
	 * apart, all sharing one down time. The 500 ms idle afterwards lets the animations and their
	 * end callbacks run.
	 */
	private static void drag(ListView list, float fromX, float toX, float y) {
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, toX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
