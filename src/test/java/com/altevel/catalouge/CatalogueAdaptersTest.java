/*
 * Robolectric tests that build four list adapters directly on the application context and check
 * the rows they produce. Each test hands an adapter its data, then asks for a count or for a row
 * view, and reads a TextView from that row by id through the text helper. No activity is started;
 * setUp calls App.server() before taking the application context.
 */
package com.altevel.catalouge;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.adapter.CPSubListAdapter;
import com.altevel.catalouge.model.CatalogueData;
import com.altevel.catalouge.view.CatatalogSubcourseAdapter;
import com.altevel.catalouge.view.MyAdapter;
import com.altevel.modal.CPSubListData;
import com.altevel.multipul_catalogue.modal.MultipulCatalogueData;
import com.altevel.multipul_catalogue.view.MultipulCatalogueAdupter;
import com.altevel.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows of the catalogue grids, the sub-course search and a provider's universities. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueAdaptersTest {

	private Context context;

	@Before
	public void setUp() {
		// Called for its setup effect; the returned value is not kept here.
		App.server();
		context = RuntimeEnvironment.getApplication();
	}

	/** The grids fill the list they gave the adapter after the reply, then notify. */
	@Test
	public void gridShowsTheTitlesOfTheListItWasGiven() {
		ArrayList<CatalogueData> courses = new ArrayList<CatalogueData>();
		MyAdapter adapter = new MyAdapter(context, courses);
		// The item is added only after the adapter is built, so a count of 1 shows that the
		// adapter reads the caller's list object itself.
		courses.add(new CatalogueData("Java", "2", "java.png", "7", "0", "#3F51B5", null));
		assertEquals(1, adapter.getCount());
		// A null convertView makes getView inflate a fresh row, with a GridView as its parent.
		assertEquals("Java", text(adapter.getView(0, null, new GridView(context)), R.id.item_name));
	}

	@Test
	public void searchRowsShowTheMatchedTitles() {
		CatatalogSubcourseAdapter adapter = new CatatalogSubcourseAdapter(context,
				new ArrayList<String>(Arrays.asList("Core Java", "Java for the web")));
		// Position 1 must give the second title, so a row that always showed the first item would
		// fail.
		assertEquals("Java for the web", text(adapter.getView(1, null, new ListView(context)), R.id.subcourse_text));
	}

	/** The name filter hands its matches to notifyAdapter, and the full list back when cleared. */
	@Test
	public void universityListShowsTheListLastHandedIn() {
		ArrayList<CPSubListData> all = new ArrayList<CPSubListData>(Arrays.asList(
				new CPSubListData("1", "City University", "", "5"), new CPSubListData("2", "Tech Institute", "", "5")));
		CPSubListAdapter adapter = new CPSubListAdapter(context, all);
		// subList(1, 2) copied into a new list holds only Tech Institute, the single match a name
		// filter might give, so the count drops to 1.
		adapter.notifyAdapter(new ArrayList<CPSubListData>(all.subList(1, 2)));
		assertEquals(1, adapter.getCount());
		assertEquals("Tech Institute", text(adapter.getView(0, null, new ListView(context)), R.id.row_cp_txtView_name));
		// Handing back the original list restores both rows.
		adapter.notifyAdapter(all);
		assertEquals(2, adapter.getCount());
	}

	/** A recycled sub-course row bound to a course without hours shows none of the last one's. */
	@Test
	public void subCourseRowWithoutHoursShowsNoneOfTheRecycledRowsHours() {
		ArrayList<MultipulCatalogueData> subs = new ArrayList<MultipulCatalogueData>(Arrays.asList(
				sub("Algebra Basics", "02:45:10", "12"), sub("Number Theory", "", "0")));
		MultipulCatalogueAdupter adapter = new MultipulCatalogueAdupter(context, subs);
		ListView list = new ListView(context);
		View row = adapter.getView(0, null, list);
		// The hours "02:45:10" lose their seconds part and are joined with the count "12" to give
		// "12 Videos, 02:45 Hrs".
		assertEquals("12 Videos, 02:45 Hrs", text(row, R.id.total_video_total_videos_hrs));
		// The first row is passed back as convertView for a course with empty hours and "0"
		// videos, so text left over from Algebra Basics would fail the empty expectation.
		assertEquals("", text(adapter.getView(1, row, list), R.id.total_video_total_videos_hrs));
	}

	/**
	 * Fills the long MultipulCatalogueData constructor with fixed values; only the title and the
	 * last two arguments, hours and video count, vary.
	 */
	private static MultipulCatalogueData sub(String title, String hours, String videos) {
		return new MultipulCatalogueData("1", "Mathematics", title, "", "4.0", "3", "", "0", "", "", null, null, "",
				"", "", "Northfield University", "0", "0", hours, videos);
	}

	/**
	 * findViewById returns null for an id the row lacks, so getText then throws
	 * NullPointerException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
