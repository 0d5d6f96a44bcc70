/*
 * Checks when EndlessScrollListener calls onLoadMore, first with scroll positions passed directly,
 * then with the listener attached to the real sub-course list inside an inflated
 * multipul_catalogue layout. The anonymous listener records every totalItemsCount it is given, and
 * the tests compare those records.
 */
package com.altevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MultipulCatalogue pages its sub-course list through this listener. */
@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

	private final List<Integer> asked = new ArrayList<Integer>();
	/**
	 * Returning false reports that no load started, so the listener keeps asking on later scrolls.
	 */
	private final EndlessScrollListener listener = new EndlessScrollListener() {
		@Override
		public boolean onLoadMore(int page, int totalItemsCount) {
			asked.add(totalItemsCount);
			return false;
		}
	};

	@Test
	public void asksOnlyNearTheEndAndAgainWhileNoLoadStarted() {
		// The first visible item is 0 and 10 are shown out of 42, far from the end, so nothing is
		// requested.
		listener.onScroll(null, 0, 10, 42);
		assertTrue(asked.isEmpty());
		// Near the end of the 42 items, each of the two scrolls asks again because no load was
		// started.
		listener.onScroll(null, 30, 10, 42);
		listener.onScroll(null, 31, 10, 42);
		assertEquals(Arrays.asList(42, 42), asked);
	}

	/** The paging check is data.size()+2 == totalItemsCount: the list's header and footer count. */
	@Test
	public void countIsTheSubCourseListsOwnWithHeaderAndFooter() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		activity.setContentView(R.layout.multipul_catalogue);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lViewmultipul_catalouge)).getRefreshableView();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setOnScrollListener(listener);
		// After the main looper idles, the last count reported is the adapter's 3 rows plus the
		// header and footer.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(3 + 2), asked.get(asked.size() - 1));
	}
}
