/*
 * Shows the course catalogue as a two-page swipe view of subjects and course providers, plus a
 * search field that swaps the pager for a list of matching sub-courses while it holds text. On
 * create it checks connectivity, prepares the local database and binds the views. It then reopens
 * the tab last shown, read from the static tab_display. The header labels, the pager's page
 * callback and the two tab methods keep the header colours, the current page and tab_display in
 * step. Search matches come from GlobalData's sub_title groups, and tapping one opens
 * EnrollActivity inside the hosting TabGroupActivity.
 */
package com.altevel.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.MyApplication;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.catalouge.model.SubCourseTitle;
import com.altevel.catalouge.view.CatatalogSubcourseAdapter;
import com.altevel.database.DBInteraction;
import com.altevel.fragment.CourseProviderFragment;
import com.altevel.fragment.SubjectFragment;
import com.altevel.global.GlobalData;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

/**
 * Runs as a child of a TabGroupActivity. getParent() supplies the context for the alert, the
 * preferences, the search adapter and the enrol intent, and the item click casts it to
 * TabGroupActivity.
 */
public class Catalogue extends FragmentActivity {
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	public DBInteraction mDbInteraction;
	private boolean hasInternetConnect;
	private ConnectionDetector connectionDetector;
	private AlertDialogManager alert = new AlertDialogManager();
	/**
	 * The pager widget, which handles animation and allows swiping horizontally
	 * between the two catalogue tabs.
	 */
	ViewPager mPager;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	ScreenSlidePagerAdapter mPagerAdapter;
	public LoginPreferences mLoginPreferences;
	private ListView subCourseList;
	private String sub_course_catalouge, course_id, course_image,
			course_favorite, color_code;
	/**
	 * These three lists run in parallel, one entry per match: title, sub-course id and course id.
	 * The same index in each describes the same sub-course, and the list row position reads all
	 * three.
	 */
	private ArrayList<String> mArrayListSearchItem = new ArrayList<String>();
	private ArrayList<String> mArrayListSearchItem_id = new ArrayList<String>();
	private ArrayList<String> mArrayListSearchItem_course_id = new ArrayList<String>();
	private ArrayList<SubCourseTitle> sub_title_sub = new ArrayList<SubCourseTitle>();
	public GlobalData mGlobalData;
	public EditText edit_search;
	private boolean is_toast_called;
	private String title_catalouge;
	TextView txtView_course_provider, txtView_course_guru;
	public CatatalogSubcourseAdapter mCatatalogSubcourseAdapter;
	private TextView txtView_header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.catalogue);

		init();

	}

	private void showSampleNotification() {
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.splash);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setAutoCancel(true)
				.setContentTitle("Sample notification")
				.setSmallIcon(R.drawable.ic_launcher)
				.setLargeIcon(icon)
				.setContentText("Hello World!");

		NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
		bigPicStyle.bigPicture(icon);
		bigPicStyle.setBigContentTitle("Alex Sample");
		mBuilder.setStyle(bigPicStyle);
		mBuilder.setContentIntent(null);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(100, mBuilder.build());
	}

	private void init() {
		// With no connection only the alert is shown. No view is looked up and no listener or
		// pager adapter is set, so the rest of the screen stays inert.
		connectionDetector = new ConnectionDetector(getParent());
		if (!connectionDetector.isConnectingToInternet()) {
			alert.showAlertDialog(getParent(), "Internet Connection Error",
					"Please connect to working Internet connection", false);

		} else {
			mDbInteraction = DBInteraction.getInstance();
			try {
				// Copies the bundled database from assets only when none exists yet, and closes it
				// after the copy. Errors are printed and setup goes on.
				if (!mDbInteraction.isDBExist()) {
					mDbInteraction.copyDbFromAssets(getParent());
					mDbInteraction.closeConnection();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			txtView_course_guru = (TextView) findViewById(R.id.cat_txtView_course_guru);
			txtView_course_provider = (TextView) findViewById(R.id.cat_txtView_course_provider);
			txtView_header = (TextView) findViewById(R.id.txtView_header_catalouge);
			Util.RobotoText(this, txtView_header, Typeface.NORMAL);
			mLoginPreferences = new LoginPreferences(getParent());
			mGlobalData = GlobalData.getInstance();

			edit_search = (EditText) findViewById(R.id.edit_search);
			subCourseList = (ListView) findViewById(R.id.list_catalog);
			try {
				// Opens a fresh connection to run addTable and addTable_all_video2, then closes it
				// again. Any failure is printed and the screen still builds.
				if (dbInteraction.isDBExist()) {
					dbInteraction.getConnection();
					dbInteraction.addTable();
					dbInteraction.addTable_all_video2();
					dbInteraction.closeConnection();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mPager = (ViewPager) findViewById(R.id.pager);
			mPagerAdapter = new ScreenSlidePagerAdapter(
					getSupportFragmentManager());
			mPager.setAdapter(mPagerAdapter);
			// tab_display is static, so it outlives this instance: a value of 1 (the provider tab
			// was on screen) opens the provider tab again.
			if (tab_display == 0) {
				firstSwipingTab();
			} else {
				secondSwipingTab();
			}
			setOnClick();

		}
	}

	/**
	 * Click listener function of widget
	 */
	private void setOnClick() {
		txtView_course_guru.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				firstSwipingTab();

			}
		});
		txtView_course_provider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				secondSwipingTab();

			}
		});
		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence t, int start, int before,
					int count) {
				// Clearing first keeps the three lists aligned. With empty text they stay empty,
				// so the adapter built below holds no rows.
				mArrayListSearchItem.clear();
				mArrayListSearchItem_id.clear();
				mArrayListSearchItem_course_id.clear();
				if (t.length() > 0) {
					subCourseList.setVisibility(View.VISIBLE);
					mPager.setVisibility(View.GONE);
				} else {
					subCourseList.setVisibility(View.GONE);
					mPager.setVisibility(View.VISIBLE);
				}
				try {
					// Matching is a case-insensitive substring test over every SubCourseTitle in
					// every group. For example, typing "JAV" keeps a title "Intro to Java" because
					// "intro to java" contains "jav".
					for (int i = 0; i < mGlobalData.sub_title.size(); i++) {
						if (t.length() > 0) {
							for (int j = 0; j < mGlobalData.sub_title.get(i)
									.size(); j++) {
								if (mGlobalData.sub_title.get(i).get(j).sub_course_title
										.toLowerCase().contains(t.toString().toLowerCase())) {
									mArrayListSearchItem
											.add(mGlobalData.sub_title.get(i)
													.get(j).sub_course_title);
									mArrayListSearchItem_id.add(mGlobalData.sub_title
											.get(i).get(j).sub_course_id);
									mArrayListSearchItem_course_id
											.add(mGlobalData.sub_title.get(i)
													.get(j).course_id);
								}
							}
						}

					}
					// Both branches install a new adapter over the current match list, so results
					// from the previous keystroke never linger.
					if (mArrayListSearchItem.size() > 0) {
						mCatatalogSubcourseAdapter = new CatatalogSubcourseAdapter(
								getParent(), mArrayListSearchItem);
						subCourseList.setAdapter(mCatatalogSubcourseAdapter);

						is_toast_called = false;

					} else {
						mCatatalogSubcourseAdapter = new CatatalogSubcourseAdapter(
								getParent(), mArrayListSearchItem);
						subCourseList.setAdapter(mCatatalogSubcourseAdapter);
						// Shows the toast once per run of empty results of a search (not for
						// cleared text). The flag resets on the next search that finds something.
						if (!is_toast_called && t.length() > 0) {
							Toast toast_search = Toast.makeText(Catalogue.this,
									"No results found", Toast.LENGTH_SHORT);
							toast_search
									.setGravity(Gravity.CENTER, 0, 0);
							toast_search.show();
							is_toast_called = true;

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		subCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mArrayListSearchItem_id != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_search.getWindowToken(),
							0);
					Intent intent = new Intent(getParent(),
							EnrollActivity.class);
					// This cast needs the activity to be hosted by a TabGroupActivity, which
					// starts EnrollActivity as its next child.
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();
					// The row position indexes all three lists, which onTextChanged fills
					// together, so the id, title and course id belong to the same match.
					intent.putExtra("sub_course_id",
							mArrayListSearchItem_id.get(position));
					intent.putExtra("sub_course_title",
							mArrayListSearchItem.get(position));
					intent.putExtra("course_id",
							mArrayListSearchItem_course_id.get(position));
					// Launch the child Activity
					parentActivity.startChildActivity("EnrollActivity",
							intent);

				}
			}
		});
		subCourseList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Called on every touch of the result list, with the search field. Returning false
				// lets the list still handle scrolling and item clicks.
				Util.key_down(Catalogue.this, edit_search);
				return false;
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the header highlight and tab_display in step when the user swipes rather
				// than taps a header. Page 0 is subjects and page 1 is course providers.
				if (position == 0) {
					firstSwipingTab();
				} else {
					secondSwipingTab();
				}

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		Util.analyticsReport(MyApplication.tracker(), "Catalogue");
	}

	@Override
	public void onBackPressed() {
		if (isOUT) { // if here - second back press within 3 secs
			super.onBackPressed();
		} else { // if here - first back press within 3 secs
					// display toast
			Toast.makeText(this, getString(R.string.back_event),
					Toast.LENGTH_SHORT).show();
			isOUT = true;
			// After 3000 ms the runnable clears isOUT, so a back press later than that counts as a
			// first press again.
			handler.postDelayed(runnable, 3000);
		}

	}

	private boolean isOUT;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			isOUT = false;

		}
	};

	/**
	 * Change Tab 1 prefrance selected and disable other
	 */
	public void firstSwipingTab() {
		// The chosen header gets white text on the couse_guru_bottom colour, and the other gets
		// dark grey on couse_guru_white. secondSwipingTab mirrors this.
		txtView_course_provider.setTextColor(Color.DKGRAY);
		txtView_course_provider.setBackgroundColor(getResources().getColor(
				R.color.couse_guru_white));
		txtView_course_guru.setTextColor(Color.WHITE);
		txtView_course_guru.setBackgroundColor(getResources().getColor(
				R.color.couse_guru_bottom));
		subCourseList.setVisibility(View.GONE);
		mPager.setCurrentItem(0);
		tab_display = 0;
	}

	/**
	 * Change Tab 2 prefrance selected and disable other
	 */
	public void secondSwipingTab() {
		
		// Errors while switching are printed, and the tab stays as far as it got.
		try {
			subCourseList.setVisibility(View.GONE);
			mPager.setCurrentItem(1);
			tab_display = 1;
			txtView_course_guru.setTextColor(Color.DKGRAY);
			txtView_course_guru.setBackgroundColor(getResources().getColor(
					R.color.couse_guru_white));
			txtView_course_provider.setTextColor(Color.WHITE);
			txtView_course_provider.setBackgroundColor(getResources().getColor(
					R.color.couse_guru_bottom));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Holds 0 for the subject tab and 1 for the provider tab. It is written only by the two tab
	 * methods and read in init.
	 */
	public static int tab_display;

	/**
	 * A simple pager adapter that represents the subject and course provider
	 * fragments, in sequence.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Only positions 0 and 1 make a fragment. getCount keeps the pager within that range.
			switch (position) {
			case 0:
				fragment = new SubjectFragment();
				break;
			case 1:
				fragment = new CourseProviderFragment();
				break;

			}
			return fragment;

		}

		@Override
		public int getCount() {
			return 2;
		}

		/**
		 * The body is empty, so page state saved by FragmentStatePagerAdapter is not read back,
		 * and after a restore the pages come fresh from getItem.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// DO NOTHING
		}

	}
}
