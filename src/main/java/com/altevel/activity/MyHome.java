/*
 * Shows the signed-in user's enrolled courses in three tabs: started, upcoming and self-paced.
 * Each course goes to a tab by comparing its start and end timestamps with currentDate, which is
 * captured once during setup. onCreateCustom uses the login flag and current connectivity to
 * choose one path: show a log-in prompt, fetch the courses through MyCourseTask, or load offline
 * rows from the local database. Each path fills the shared list mGlobalData.myCourseDatas, and
 * listViewMgmt then filters that list into the selected tab's list and binds a new adapter. The
 * static tab flags steer filtering, item clicks and title search, and a second back press within
 * three seconds leaves the screen.
 */
package com.altevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.database.DBInteraction;
import com.altevel.global.GlobalData;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.my_course.modal.MyCourseData;
import com.altevel.my_course.view.MyCourseAdapter;
import com.altevel.preferences.LoginPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a child of a tab group: getParent() supplies the context for preferences, dialogs and
 * adapters, and is cast to TabGroupActivity when a course is opened, so the activity must have
 * such a parent.
 */
@SuppressWarnings("deprecation")
public class MyHome extends Activity {

	/**
	 * Assigned only in newLogInProcess, so both stay null on any path that skips the log-in
	 * prompt; onResume checks ll_log_in for null for that reason.
	 */
	Button btn_log_in;
	LinearLayout ll_log_in;

	/**
	 * Created in MyCourseTask.onPreExecute and dismissed in onPostExecute, so each task run opens
	 * and closes its own dialog.
	 */
	private ProgressDialog progressDialog;
	private PullToRefreshListView mPullRefreshListView;
	private ConnectionDetector connectionDetector;
	/**
	 * Self-paced tab rows: courses whose end timestamp is before currentDate, rebuilt from
	 * mGlobalData.myCourseDatas on every tab switch or reload.
	 */
	public ArrayList<MyCourseData> selfpaced_datas;
	public MyCourseTask mMyCourseTask;
	private GlobalController mGlobalController;
	private LinearLayout ll_Search;
	public GlobalData mGlobalData;
	public LoginPreferences mLoginPreferences;
	private boolean hasInternetConnect;
	/**
	 * Started tab rows, rebuilt from the shared course list; item clicks index into this list
	 * while is_started is true.
	 */
	public ArrayList<MyCourseData> started_datas;
	/**
	 * Upcoming tab rows: courses whose start timestamp is after currentDate.
	 */
	public ArrayList<MyCourseData> upcoming_datas;
	/**
	 * Title-search results drawn from the current tab's list; the search list view has no header,
	 * so its click positions index this list directly.
	 */
	public ArrayList<MyCourseData> arraylist_search_mycourse;
	public MyCourseAdapter myCourseAdapter;
	public EditText mEditText;
	private TextView txtView_header;

	private ListView myCourseListView, lView_mycourse_search;
	private JSONArray serverResponse;
	private ImageView started_course, upcoming_course, self_course, iView_serach;
	/**
	 * The three tab flags are static, so the chosen tab carries over to a new instance in the same
	 * process; the click handlers always set exactly one of them to true.
	 */
	public static boolean is_started = true;
	public static boolean is_self = false;
	public static boolean is_upcoming = false;
	/**
	 * Scratch fields that hold the values of the JSON entry being parsed, written on the
	 * background thread and read only to build each MyCourseData.
	 */
	private String note_code, sub_course_id, sub_course_title, sub_course_image, rating, totel_count,
		sub_course_date, rating_count, sub_course_author, totel_video_count, course_id, totel_video_download_count,
		totel_video_hrs, video_complete_count, cc_university_name, sub_course_start_date, sub_course_end_date;
	private Calendar cal;
	/**
	 * Snapshot of the time when onCreateCustom last ran on a logged-in path; every date comparison
	 * uses it, so courses change tabs only when onCreateCustom runs again.
	 */
	private String currentDate;
	private SimpleDateFormat dateFormat;
	/**
	 * Keeps the "No results found" toast to one showing per run of typing that finds no match; a
	 * search that finds matches resets it.
	 */
	private boolean is_toast_called;
	private AlertDialogManager alert = new AlertDialogManager();
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	private boolean pull = false;
	/**
	 * Search-bar open state, toggled by the search icon and reapplied whenever initalization
	 * rebuilds the views.
	 */
	private boolean isSerachOpen = false;

	/** On Create Method **/
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature has to be requested before setContentView, so these two calls must keep
		// this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_home);

		// Setup lives in its own method so onResume can run it again after a logout.
		onCreateCustom();
	}

	private void onCreateCustom() {
		// getNetworkInfo returns null for a network type the device lacks, so the mobile value is
		// checked through String.valueOf, which turns a null reference into "null".
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// With no Wi-Fi and no connected or present mobile network, the flag is forced to 1 so the
		// offline path below runs; with a connection it keeps whatever value it already holds, and
		// nothing below runs unless that value is 1.
		if (!wifi.isConnected()) {
			if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
				if (!mobile.isConnected()) {
					LearningEducationTabActivity.first_time_login = 1;
				}
			} else {
				LearningEducationTabActivity.first_time_login = 1;
			}
		}
		mLoginPreferences = new LoginPreferences(getParent());
		if (LearningEducationTabActivity.first_time_login == 1) {
			// When getUserEmailAddress() is false, only the log-in prompt is set up, and no views
			// are initialised and no list is loaded.
			if (!mLoginPreferences.getUserEmailAddress()) {
				newLogInProcess();
			} else {
				initalization();
				// This pattern must match the one in startcompareDate and endcompareDate, because
				// those methods parse currentDate back with their own formatter.
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				cal = Calendar.getInstance();
				System.out.println("time => " + dateFormat.format(cal.getTime()));
				currentDate = dateFormat.format(cal.getTime());
				// Online path: the tab lists are emptied before getWebService, which either reuses
				// cached courses or starts MyCourseTask.
				if (wifi.isConnected()) {
					started_datas.clear();
					upcoming_datas.clear();
					selfpaced_datas.clear();
					getWebService();
					setOnClickListener();
				} else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
					if (mobile.isConnected()) {
						started_datas.clear();
						upcoming_datas.clear();
						selfpaced_datas.clear();
						getWebService();
						setOnClickListener();
					} else {
						// Offline path: the refreshable list is hidden and the shared list is
						// replaced by the database rows for this user if the database exists;
						// otherwise it stays empty.
						mGlobalData.myCourseDatas.clear();
						mPullRefreshListView.setVisibility(View.GONE);
						if (dbInteraction.isDBExist()) {
							mGlobalData.myCourseDatas.clear();
							dbInteraction.getConnection();
							mGlobalData.myCourseDatas = dbInteraction
									.getOfflineData(mLoginPreferences.getUserID());
							dbInteraction.closeConnection();
						}
						try {
							// listViewMgmt makes the list visible again for the selected tab, so
							// offline rows still appear even though the list was hidden above.
							listViewMgmt();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Connectivity is checked again inside this call, so the offline path gets
						// every listener except pull-to-refresh.
						setOnClickListener();
					}

				} else {
					mGlobalData.myCourseDatas.clear();
					mPullRefreshListView.setVisibility(View.GONE);
					if (dbInteraction.isDBExist()) {
						mGlobalData.myCourseDatas.clear();
						dbInteraction.getConnection();
						mGlobalData.myCourseDatas = dbInteraction
								.getOfflineData(mLoginPreferences.getUserID());
						dbInteraction.closeConnection();
					}
					try {
						listViewMgmt();
					} catch (Exception e) {
						e.printStackTrace();
					}
					setOnClickListener();
				}
			}
		}
	}

	/** On Start Override Method */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/** On Resume Override Method */
	@Override
	protected void onResume() {
		super.onResume();
		// The logout flag is cleared before setup runs again, so this rebuild happens once per
		// flag set and not on every later resume.
		if (mLoginPreferences.getLogoutAvailable()) {

			mLoginPreferences.setLogoutAvailable(false);

			if (ll_log_in != null) {
				ll_log_in.setVisibility(View.GONE);
			}
			// Runs the full setup again, which re-reads connectivity, the login flag and
			// currentDate.
			onCreateCustom();
		}
	}

	/** On Stop Override Method */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Shows the log-in prompt and opens the log-in page on button click */
	private void newLogInProcess() {
		ll_log_in = (LinearLayout) findViewById(R.id.home_ll_log_in);
		btn_log_in = (Button) findViewById(R.id.home_btn_log_in);
		// The log-in button opens HomeLoginPage1; the returning logout flag and onResume take care
		// of rebuilding this screen afterwards.
		ll_log_in.setVisibility(View.VISIBLE);

		btn_log_in.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getParent(), HomeLoginPage1.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * True during the three-second window after a first back press; the runnable below clears it
	 * when that window ends.
	 */
	private boolean isOUT;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		public void run() {

			isOUT = false;
		}
	};

	/** Initializing the GlobalController reference, some variable */
	@SuppressLint("NewApi")
	private void initalization() {

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lViewmy_course);
		// The inner ListView of the pull-to-refresh widget; its item positions count the refresh
		// header as row 0.
		myCourseListView = mPullRefreshListView.getRefreshableView();

		lView_mycourse_search = (ListView) findViewById(R.id.lView_mycourse_search);
		mGlobalController = new GlobalController();
		mGlobalData = GlobalData.getInstance();
		// Fresh lists on every call, so a rerun of onCreateCustom drops earlier tab contents; the
		// listeners read these fields through the activity and so see the new lists.
		upcoming_datas = new ArrayList<MyCourseData>();
		started_datas = new ArrayList<MyCourseData>();
		selfpaced_datas = new ArrayList<MyCourseData>();
		arraylist_search_mycourse = new ArrayList<MyCourseData>();
		connectionDetector = new ConnectionDetector(getApplicationContext());
		started_course = (ImageView) findViewById(R.id.started_course);
		upcoming_course = (ImageView) findViewById(R.id.upcoming_course);
		self_course = (ImageView) findViewById(R.id.self_course);
		iView_serach = (ImageView) findViewById(R.id.iView_search_home);
		mEditText = (EditText) findViewById(R.id.edit_search_myhome);
		txtView_header = (TextView) findViewById(R.id.txtView_header_home);
		ll_Search = (LinearLayout) findViewById(R.id.ll_search_home);

		// Restores the search bar to the state it had before the views were set up again.
		if (isSerachOpen) {
			ll_Search.setVisibility(View.VISIBLE);
		} else {
			ll_Search.setVisibility(View.GONE);
		}

		Util.RobotoText(this, txtView_header, Typeface.BOLD);
	}

	/**
	 * Click Event Management :- On Refresh Last Updated Super on ListView,
	 * ItemClick Event Handling On ListView ,ImageView and EdittText onFocus
	 * Event
	 */
	@SuppressLint("InflateParams")
	private void setOnClickListener() {
		// Pull-to-refresh is attached only if a network is connected when this runs; later changes
		// in connectivity do not add or remove it.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifi.isConnected()) {
			pullToRefresh();
		} else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
			if (mobile.isConnected()) {
				pullToRefresh();
			}
		}

		// Toggles the search bar; closing it also passes the edit text to Util.key_down.
		iView_serach.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSerachOpen) {
					ll_Search.setVisibility(View.GONE);
					isSerachOpen = false;
					Util.key_down(MyHome.this, mEditText);
				} else {
					ll_Search.setVisibility(View.VISIBLE);
					isSerachOpen = true;
				}
			}
		});

		// Started tab: keeps courses whose start is Past or Today relative to currentDate and
		// whose end is not Past. For example, a course that began yesterday and ends next week
		// stays here, and one that ended yesterday does not.
		started_course.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				is_started = true;
				is_self = false;
				is_upcoming = false;
				started_datas.clear();
				upcoming_course.setImageResource(R.drawable.upcoming);
				started_course.setImageResource(R.drawable.started_blue);
				self_course.setImageResource(R.drawable.self_white);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				myCourseListView.setVisibility(View.VISIBLE);
				for (int i = 0; i < mGlobalData.myCourseDatas.size(); i++) {
					String compare_value = startcompareDate(mGlobalData.myCourseDatas
							.get(i).sub_course_start_date);
					if (compare_value.equalsIgnoreCase("Past")|| compare_value.equalsIgnoreCase("Today")) {
						if (!endcompareDate(mGlobalData.myCourseDatas.get(i).sub_course_end_date)
								.equalsIgnoreCase("Past")) {
							started_datas.add(mGlobalData.myCourseDatas.get(i));
						}
					}
				}
				myCourseAdapter = new MyCourseAdapter(MyHome.this, started_datas);
				myCourseListView.setAdapter(myCourseAdapter);
			}
		});

		// Opens the tapped course in the tab group, choosing the source list by the tab flags, so
		// the flags must match the adapter now bound to this list view.
		myCourseListView.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("ConstantConditions")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Hides the soft keyboard before moving to the course screen.
					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
					Intent intent = new Intent(MyHome.this, ExpandableListViewMultipulVideo.class);
					// The child activity is started under the fixed id
					// "ExpandableListViewMultipulVideo", with the course fields passed as string
					// extras.
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();
					// positions are shifted by one because of the pull-to-refresh header
					if (is_started) {

						intent.putExtra("sub_course_id",started_datas.get(position-1).sub_course_id);
						intent.putExtra("sub_course_image",started_datas.get(position-1).sub_course_image);
						intent.putExtra("sub_course_title",started_datas.get(position-1).sub_course_title);
						intent.putExtra("sub_course_author",started_datas.get(position-1).sub_course_author);
						intent.putExtra("course_id", started_datas.get(position-1).course_id);

					} else if (is_upcoming) {

						intent.putExtra("sub_course_id",upcoming_datas.get(position-1).sub_course_id);
						intent.putExtra("sub_course_image",upcoming_datas.get(position-1).sub_course_image);
						intent.putExtra("sub_course_title",upcoming_datas.get(position-1).sub_course_title);
						intent.putExtra("sub_course_author",upcoming_datas.get(position-1).sub_course_author);
						intent.putExtra("course_id",upcoming_datas.get(position-1).course_id);

					} else if (is_self) {

						intent.putExtra("sub_course_id",selfpaced_datas.get(position-1).sub_course_id);
						intent.putExtra("sub_course_image",selfpaced_datas.get(position-1).sub_course_image);
						intent.putExtra("sub_course_title",selfpaced_datas.get(position-1).sub_course_title);
						intent.putExtra("sub_course_author",selfpaced_datas.get(position-1).sub_course_author);
						intent.putExtra("course_id",selfpaced_datas.get(position-1).course_id);
					}

					parentActivity.startChildActivity("ExpandableListViewMultipulVideo",intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Returning false lets the list still scroll and handle clicks after Util.key_down runs.
		myCourseListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.key_down(MyHome.this, mEditText);
				return false;
			}
		});

		// Upcoming tab: keeps only courses whose start is Future; the end date is not checked
		// here.
		upcoming_course.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				is_started = false;
				is_self = false;
				is_upcoming = true;
				upcoming_datas.clear();
				upcoming_course.setImageResource(R.drawable.upcoming_blue);
				started_course.setImageResource(R.drawable.started);
				self_course.setImageResource(R.drawable.self_white);

				for (int i = 0; i < mGlobalData.myCourseDatas.size(); i++) {
					if (startcompareDate(mGlobalData.myCourseDatas.get(i).sub_course_start_date).equalsIgnoreCase("Future")) {
						upcoming_datas.add(mGlobalData.myCourseDatas.get(i));
					}
				}
				myCourseListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				myCourseAdapter = new MyCourseAdapter(getParent(), upcoming_datas);
				myCourseListView.setAdapter(myCourseAdapter);

			}
		});

		// Self-paced tab: keeps courses whose end is Past, whatever their start date.
		self_course.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					is_started = false;
					is_self = true;
					is_upcoming = false;
					selfpaced_datas.clear();
					upcoming_course.setImageResource(R.drawable.upcoming);
					started_course.setImageResource(R.drawable.started);
					self_course.setImageResource(R.drawable.self_blue);

					for (int i = 0; i < mGlobalData.myCourseDatas.size(); i++) {
						if (endcompareDate(mGlobalData.myCourseDatas.get(i).sub_course_end_date).equalsIgnoreCase("Past")) {
							selfpaced_datas.add(mGlobalData.myCourseDatas.get(i));
						}
					}
					myCourseListView.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					myCourseAdapter = new MyCourseAdapter(getParent(), selfpaced_datas);
					myCourseListView.setAdapter(myCourseAdapter);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Makes the field focusable on touch; returning false lets the default handling place the
		// cursor and open the keyboard.
		mEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});

		// The search list has no header, so position indexes arraylist_search_mycourse with no
		// offset.
		lView_mycourse_search.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("ConstantConditions")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				Intent intent = new Intent(MyHome.this, ExpandableListViewMultipulVideo.class);
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				intent.putExtra("sub_course_id",arraylist_search_mycourse.get(position).sub_course_id);
				intent.putExtra("sub_course_image",arraylist_search_mycourse.get(position).sub_course_image);
				intent.putExtra("sub_course_title",arraylist_search_mycourse.get(position).sub_course_title);
				intent.putExtra("sub_course_author",arraylist_search_mycourse.get(position).sub_course_author);
				intent.putExtra("course_id",arraylist_search_mycourse.get(position).course_id);


				parentActivity.startChildActivity("ExpandableListViewMultipulVideo",intent);
			}
		});

		lView_mycourse_search.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.key_down(MyHome.this, mEditText);
				return false;
			}
		});

		// Rebuilds the results on every change to the text as a case-insensitive substring match
		// on the title within the current tab's list; for example, "jav" matches "Intro to Java".
		mEditText.addTextChangedListener(new TextWatcher() {

			@SuppressWarnings("ConstantConditions")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				arraylist_search_mycourse.clear();
				// Any text swaps the tab list for the result list; empty text swaps back, even
				// though every title contains the empty string and so fills the hidden result
				// list.
				if (s.length() > 0) {
					myCourseListView.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.GONE);
					lView_mycourse_search.setVisibility(View.VISIBLE);
				} else {
					myCourseListView.setVisibility(View.VISIBLE);
					lView_mycourse_search.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}

				if (is_started) {
					for (int i = 0; i < started_datas.size(); i++) {
						if (started_datas.get(i).sub_course_title.toLowerCase().contains(s.toString().toLowerCase())) {
							arraylist_search_mycourse.add(started_datas.get(i));
						}
					}
					if (arraylist_search_mycourse.size() > 0) {
						myCourseAdapter = new MyCourseAdapter(getParent(),
								arraylist_search_mycourse);
						lView_mycourse_search.setAdapter(myCourseAdapter);
						// Finding matches re-arms the toast, so typing "x" then "xy" with no
						// matches shows one toast, and a later run of no matches shows it again.
						is_toast_called = false;
					} else {
						myCourseAdapter = new MyCourseAdapter(getParent(),
								arraylist_search_mycourse);
						lView_mycourse_search.setAdapter(myCourseAdapter);
						if (!is_toast_called) {
							Toast toast = Toast.makeText(MyHome.this,
									"No results found", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							is_toast_called = true;
						}
					}
				} else if (is_self) {
					for (int i = 0; i < selfpaced_datas.size(); i++) {
						if (selfpaced_datas.get(i).sub_course_title.toLowerCase().contains(s.toString().toLowerCase())) {
							arraylist_search_mycourse.add(selfpaced_datas.get(i));
						}
					}
					if (arraylist_search_mycourse.size() > 0) {
						myCourseAdapter = new MyCourseAdapter(getParent(),
								arraylist_search_mycourse);
						lView_mycourse_search.setAdapter(myCourseAdapter);
						is_toast_called = false;
					} else {
						myCourseAdapter = new MyCourseAdapter(getParent(),
								arraylist_search_mycourse);
						lView_mycourse_search.setAdapter(myCourseAdapter);
						if (!is_toast_called) {
							Toast toast = Toast.makeText(MyHome.this,
									"No results found", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							is_toast_called = true;
						}
					}
				} else if (is_upcoming) {
					for (int i = 0; i < upcoming_datas.size(); i++) {
						if (upcoming_datas.get(i).sub_course_title.toLowerCase().contains(s.toString().toLowerCase())) {
							arraylist_search_mycourse.add(upcoming_datas.get(i));
						}
					}
					if (arraylist_search_mycourse.size() > 0) {
						myCourseAdapter = new MyCourseAdapter(getParent(),
								arraylist_search_mycourse);
						lView_mycourse_search.setAdapter(myCourseAdapter);
						is_toast_called = false;
					} else {
						myCourseAdapter = new MyCourseAdapter(getParent(),
								arraylist_search_mycourse);
						lView_mycourse_search.setAdapter(myCourseAdapter);
						if (!is_toast_called) {
							Toast toast = Toast.makeText(MyHome.this,
									"No results found", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							is_toast_called = true;
						}
					}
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
	}

	/** Pull Refresh Listview */
	private void pullToRefresh() {
		// A pull empties the shared list and all tab lists and refreshes the bound adapter so the
		// old rows disappear, then calls getWebService, which fetches because the cache is now
		// empty.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Shows the time of this pull as the refresh header's last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				mGlobalData.myCourseDatas.clear();
				pull = true;
				started_datas.clear();
				upcoming_datas.clear();
				selfpaced_datas.clear();
				
				myCourseAdapter.notifyDataSetChanged();
				getWebService();
			}
		});
	}

	/** My Course Webservice Call */
	private void getWebService() {
		// An enroll preference of "1" forces a fresh fetch and is reset to "0" right after the
		// task starts, so later calls can use the cached list.
		if (mLoginPreferences.getEnroll_my_course_prfrence().equalsIgnoreCase("1")) {
			mGlobalData.myCourseDatas.clear();
			mMyCourseTask = new MyCourseTask(this);
			mMyCourseTask.execute((Void) null);
			mLoginPreferences.setEnroll_my_course_prfrence("0");
		} else {
			// A non-empty shared list is bound directly, with no network call and no progress
			// dialog.
			if (mGlobalData.myCourseDatas.size() > 0) {
				listViewMgmt();
			} else {
				hasInternetConnect = connectionDetector.isConnectingToInternet();
				mMyCourseTask = new MyCourseTask(this);
				mMyCourseTask.execute((Void) null);
			}
		}

	}

	/** ListView Course Management for the selected tab */
	private void listViewMgmt() {
		// Empties all three tab lists, rebuilds only the selected one, highlights its icon, binds
		// a new adapter and ends any pull-to-refresh spinner; any exception is ignored and leaves
		// the list as it was.
		try {
			if (is_started) {
				started_datas.clear();
				upcoming_datas.clear();
				selfpaced_datas.clear();
				upcoming_course.setImageResource(R.drawable.upcoming);
				started_course.setImageResource(R.drawable.started_blue);
				self_course.setImageResource(R.drawable.self_white);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				myCourseListView.setVisibility(View.VISIBLE);

				for (int i = 0; i < mGlobalData.myCourseDatas.size(); i++) {
					String start_compare_value = startcompareDate(mGlobalData.myCourseDatas.get(i).sub_course_start_date);
					String end_compare_value = endcompareDate(mGlobalData.myCourseDatas.get(i).sub_course_end_date);
					// A started course needs its start Past or Today and its end Future or Today,
					// so the started and self-paced tabs never share a course.
					if ((start_compare_value.equalsIgnoreCase("Past") || start_compare_value
							.equalsIgnoreCase("Today"))) {
						if (end_compare_value.equalsIgnoreCase("Future")
								|| end_compare_value.equalsIgnoreCase("Today")) {
							started_datas.add(mGlobalData.myCourseDatas.get(i));
						}
					}
				}
				myCourseAdapter = new MyCourseAdapter(getParent(), started_datas);
				myCourseListView.setAdapter(myCourseAdapter);
				// Ends the refresh animation whether this run came from a pull or from the initial
				// load.
				mPullRefreshListView.onRefreshComplete();

			} else if (is_upcoming) {
				started_datas.clear();
				upcoming_datas.clear();
				selfpaced_datas.clear();
				upcoming_course.setImageResource(R.drawable.upcoming_blue);
				started_course.setImageResource(R.drawable.started);
				self_course.setImageResource(R.drawable.self_white);

				// Upcoming: start after currentDate; a course that has already started never
				// appears here.
				for (int i = 0; i < mGlobalData.myCourseDatas.size(); i++) {
					if (startcompareDate(mGlobalData.myCourseDatas.get(i).sub_course_start_date)
							.equalsIgnoreCase("Future")) {
						upcoming_datas.add(mGlobalData.myCourseDatas.get(i));
					}
				}
				myCourseListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				myCourseAdapter = new MyCourseAdapter(getParent(), upcoming_datas);
				myCourseListView.setAdapter(myCourseAdapter);
				mPullRefreshListView.onRefreshComplete();

			} else if (is_self) {
				started_datas.clear();
				upcoming_datas.clear();
				selfpaced_datas.clear();
				upcoming_course.setImageResource(R.drawable.upcoming);
				started_course.setImageResource(R.drawable.started);
				self_course.setImageResource(R.drawable.self_blue);

				for (int i = 0; i < mGlobalData.myCourseDatas.size(); i++) {
					String compare_value = endcompareDate(mGlobalData.myCourseDatas
							.get(i).sub_course_end_date);
					// Self-paced: end before currentDate; for example, a course that ended an hour
					// before currentDate lands here.
					if (compare_value.equalsIgnoreCase("Past")) {
						selfpaced_datas.add(mGlobalData.myCourseDatas.get(i));
					}
				}
				myCourseListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				myCourseAdapter = new MyCourseAdapter(getParent(), selfpaced_datas);
				myCourseListView.setAdapter(myCourseAdapter);
				mPullRefreshListView.onRefreshComplete();

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Start Date compare with Current Date
	 * 
	 * @return Past for Date1 is after Date2 Future for Date1 is before Date2
	 *         Today for Date1 is equal to Date2
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	private String startcompareDate(String web_date) {
		// Both strings are parsed with the full "yyyy-MM-dd HH:mm:ss" pattern, so "Today" means
		// the same second and not the same day: a start one hour after currentDate on the same day
		// gives "Future". A string that fails to parse, including null, is caught and the method
		// returns null.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = sdf.parse(currentDate);
			Date date2 = sdf.parse(web_date);

			// "Past" means currentDate is later than the given timestamp, so the course has
			// already started.
			if (date1.compareTo(date2) > 0) {
				System.out.println("Date1 is after Date2");
				return "Past";
			} else if (date1.compareTo(date2) < 0) {
				System.out.println("Date1 is before Date2");
				return "Future";
			} else if (date1.compareTo(date2) == 0) {
				System.out.println("Date1 is equal to Date2");
				return "Today";
			} else {
				System.out.println("How to get here?");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * End Date compare with Current Date
	 * 
	 * @return Past for Date1 is after Date2 Future for Date1 is before Date2
	 *         Today for Date1 is equal to Date2
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	private String endcompareDate(String end_date) {
		// Same comparison as startcompareDate, applied to the end timestamp: "Past" means the
		// course has ended, and an unparsable value returns null.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = sdf.parse(currentDate);
			Date date2 = sdf.parse(end_date);

			if (date1.compareTo(date2) > 0) {
				System.out.println("Date1 is after Date2");
				return "Past";
			} else if (date1.compareTo(date2) < 0) {
				System.out.println("Date1 is before Date2");
				return "Future";
			} else if (date1.compareTo(date2) == 0) {
				System.out.println("Date1 is equal to Date2");
				return "Today";
			} else {
				System.out.println("How to get here?");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** My Course Asynchronous Task **/
	public class MyCourseTask extends AsyncTask<Void, Void, Void> {
		public Context mContext;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work; the dialog is indeterminate and
			// attached to the parent context.
			progressDialog = ProgressDialog.show(getParent(), "", "Loading . . .",
					true);
		}

		public MyCourseTask(Context context) {
			mContext = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Connectivity is checked again here because it may have changed since the caller
				// checked it; the branches below mirror onCreateCustom's choice between server and
				// database.
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				if (wifi.isConnected()) {
					// getAddToCourse gets the user ID and "json"; a null result leaves the shared
					// list untouched, so the screen keeps its earlier courses.
					serverResponse = mGlobalController.getAddToCourse(mLoginPreferences.getUserID(), "json");

					if (serverResponse != null) {
						mGlobalData.myCourseDatas.clear();
						try {
							// The try surrounds the whole loop, so the first bad entry stops
							// parsing: if the third entry lacks "course_id" or has a non-numeric
							// video count, only the first two courses are kept.
							for (int i = 0; i < serverResponse.length(); i++) {
								JSONObject jsonObject = serverResponse.getJSONObject(i);
								JSONObject data = jsonObject.getJSONObject("data");
								String resultCode = data.getString("resultCode");

								// Only entries whose nested "data" object has resultCode "1"
								// become courses; any other entry is skipped.
								if (resultCode.equals("1")) {
									video_complete_count = data.getString("video_complete_count");
									note_code = data.getString("note_code");
									sub_course_id = data.getString("sub_course_id");
									sub_course_title = data.getString("sub_course_title");
									sub_course_image = data.getString("sub_course_image");
									rating = data.getString("rating");
									totel_count = data.getString("totel_count");
									rating_count = data.getString("rating_count");
									sub_course_author = data.getString("sub_course_author");
									// The purchase date is what is stored as sub_course_date.
									sub_course_date = data.getString("purchase_date");
									totel_video_count = data.getString("totel_video_count");
									totel_video_download_count = data.getString("totel_video_download_count");
									course_id = data.getString("course_id");
									totel_video_hrs = data.getString("totel_video_hrs");
									cc_university_name = data.getString("cc_university_name");
									sub_course_start_date = data.getString("sub_course_start_date");
									sub_course_end_date = data.getString("sub_course_end_date");

									// The two video counts are parsed to int here, so a value that
									// is not numeric ends the loop through the catch below.
									mGlobalData.myCourseDatas.add(new MyCourseData(mLoginPreferences.getUserID(),sub_course_id, sub_course_image,
											sub_course_title, sub_course_author, rating, rating_count,totel_count, sub_course_date,
											Integer.parseInt(totel_video_count),Integer.parseInt(totel_video_download_count),course_id,
											totel_video_hrs, sub_course_start_date,sub_course_end_date,note_code, video_complete_count,
											cc_university_name));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
						if (mobile.isConnected()) {
							serverResponse = mGlobalController.getAddToCourse(mLoginPreferences.getUserID(), "json");

							if (serverResponse != null) {
								mGlobalData.myCourseDatas.clear();
								try {
									for (int i = 0; i < serverResponse.length(); i++) {
										JSONObject jsonObject = serverResponse.getJSONObject(i);
										JSONObject data = jsonObject.getJSONObject("data");
										String resultCode = data.getString("resultCode");

										if (resultCode.equals("1")) {
											video_complete_count = data.getString("video_complete_count");
											note_code = data.getString("note_code");
											sub_course_id = data.getString("sub_course_id");
											sub_course_title = data.getString("sub_course_title");
											sub_course_image = data.getString("sub_course_image");
											rating = data.getString("rating");
											totel_count = data.getString("totel_count");
											rating_count = data.getString("rating_count");
											sub_course_author = data.getString("sub_course_author");
											sub_course_date = data.getString("purchase_date");
											totel_video_count = data.getString("totel_video_count");
											totel_video_download_count = data.getString("totel_video_download_count");
											course_id = data.getString("course_id");
											totel_video_hrs = data.getString("totel_video_hrs");
											cc_university_name = data.getString("cc_university_name");
											sub_course_start_date = data.getString("sub_course_start_date");
											sub_course_end_date = data.getString("sub_course_end_date");

											mGlobalData.myCourseDatas.add(new MyCourseData(mLoginPreferences.getUserID(),
													sub_course_id, sub_course_image,sub_course_title,
													sub_course_author, rating,rating_count,totel_count,
													sub_course_date,Integer.parseInt(totel_video_count),
													Integer.parseInt(totel_video_download_count),
													course_id,totel_video_hrs,sub_course_start_date,
													sub_course_end_date,
													note_code,video_complete_count,
													cc_university_name));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							// Mobile network present but not connected: the list is loaded from
							// the local database instead, as in onCreateCustom's offline path.
							mGlobalData.myCourseDatas.clear();
							if (dbInteraction.isDBExist()) {
								dbInteraction.getConnection();
								mGlobalData.myCourseDatas = dbInteraction
										.getOfflineData(mLoginPreferences.getUserID());
								dbInteraction.closeConnection();
							}
						}
					} else {
						// No mobile network on the device and no Wi-Fi: the same database
						// fallback.
						mGlobalData.myCourseDatas.clear();
						if (dbInteraction.isDBExist()) {
							dbInteraction.getConnection();
							mGlobalData.myCourseDatas = dbInteraction
									.getOfflineData(mLoginPreferences.getUserID());
							dbInteraction.closeConnection();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Runs on the UI thread after the background work; the dialog is dismissed first
				// so it closes even if binding the list fails.
				progressDialog.dismiss();
				listViewMgmt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** On Backpressed Event: a second press within three seconds leaves */
	@Override
	public void onBackPressed() {

		if (!isOUT) {
			isOUT = true;
			// For example, a press at 0 s shows the toast, and a press at 2 s leaves; a press at 4
			// s instead shows the toast again, because the runnable has already reset isOUT.
			handler.postDelayed(runnable, 3000);
			Toast.makeText(this, getString(R.string.back_event), Toast.LENGTH_SHORT).show();

		} else {
			super.onBackPressed();
			return;
		}
	}
}
