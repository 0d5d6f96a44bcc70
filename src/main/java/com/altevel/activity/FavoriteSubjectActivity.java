/*
 * Loads the user's favourite subjects and lets the user tick rows or pick a single no-preference
 * option, then saves that choice. onCreate sets up views and helpers, starts FavoritesAsycTask,
 * then attaches listeners. That task fills mFavoritesSubject and the index-aligned filter_value
 * ("1" ticked, "0" not) and builds the adapter. Row taps flip filter_value entries. The add button
 * gathers the ticked course ids into filter_value_filter and runs FavSubjectAscyn, which sends
 * either the no-preference flag or those ids, depending on checkbox_value. Both tasks share
 * serverResponse and progressDialog.
 */
package com.altevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.fav_subject.modal.FavoritesSubject;
import com.altevel.fav_subject.view.MyFavoritesSubjectAdupter;
import com.altevel.global.GlobalData;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteSubjectActivity extends Activity {
	private ListView fav_listView = null;
	public ImageView fav_back, add_fav_subject;
	private GlobalData mGlobalData;
	public FavoritesAsycTask mFavoritesAsycTask;
	public ArrayList<FavoritesSubject> mFavoritesSubject;
	private LoginPreferences mLoginPreferences;
	/**
	 * Static, and index-aligned with mFavoritesSubject. It is recreated in initialization, so each
	 * new instance starts with it empty.
	 */
	public static ArrayList<String> filter_value;
	private JSONArray serverResponse;
	private ProgressDialog progressDialog;
	private GlobalController mGlobalController;
	public FavSubjectAscyn mFavSubjectAscyn;
	/**
	 * True means no-preference mode: row taps no longer toggle, and the add button sends the flag
	 * instead of course ids.
	 */
	public boolean checkbox_value;
	public CheckBox preference_checkbox;

	public MyFavoritesSubjectAdupter mMyFavoritesSubjectAdupter;
	private String course_id;
	private String title_catalouge;
	private String sub_course_catalouge;
	private String course_image;
	private String course_favorite;
	private String no_preference;
	/**
	 * Course ids of the ticked rows, rebuilt from filter_value on each add click.
	 */
	public ArrayList<String> filter_value_filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_subject);

		initialization();
		// The fetch starts before the listeners exist, but its onPostExecute runs on the main
		// thread after onCreate returns, so the checkbox listener is in place by then.
		getWebServece();
		setOnClickListener();

	}

	private void initialization() {
		preference_checkbox = (CheckBox) findViewById(R.id.preference_checkbox);
		fav_listView = (ListView) findViewById(R.id.fav_subjectlist);
		fav_back = (ImageView) findViewById(R.id.fav_subj_back);
		add_fav_subject = (ImageView) findViewById(R.id.add_fav_subject);

		mGlobalData = GlobalData.getInstance();
		mGlobalController = new GlobalController();
		// The parent activity is the context here, as it is for the dialogs, toasts and adapters,
		// because this screen is hosted inside a tab group.
		mLoginPreferences = new LoginPreferences(getParent());

		mFavoritesSubject = new ArrayList<FavoritesSubject>();
		filter_value = new ArrayList<String>();
		filter_value_filter = new ArrayList<String>();

	}

	private void getWebServece() {
		mFavoritesAsycTask = new FavoritesAsycTask(getParent());
		mFavoritesAsycTask.execute((Void) null);
	}

	private void setOnClickListener() {
		preference_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Ticking the box rebuilds the adapter in no-preference mode. Unticking
						// clears the flag and shows the rows' own ticks again.
						if (isChecked) {
							checkbox_value = true;
							// A new adapter is built on every change so that the rows are drawn in
							// the current mode.
							mMyFavoritesSubjectAdupter = new MyFavoritesSubjectAdupter(
									getParent(), mFavoritesSubject,
									checkbox_value);
							fav_listView.setAdapter(mMyFavoritesSubjectAdupter);
						} else {
							checkbox_value = false;
							fav_listView.setAdapter(new MyFavoritesSubjectAdupter(getParent(), mFavoritesSubject, false));
						}
					}
				});

		fav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fav_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {

					ImageView checkBox = (ImageView) view
							.findViewById(R.id.check_box);
					// Rows toggle only while no-preference is off. position indexes filter_value
					// directly, because this list has no header row.
					if (checkbox_value == false) {
						// Example: with filter_value ["0","1"], tapping position 0 makes it
						// ["1","1"] and fills that row's box.
						if (filter_value.get(position).equalsIgnoreCase("0")) {
							filter_value.set(position, "1");
							checkBox.setImageResource(R.drawable.checkbox);
						} else {
							filter_value.set(position, "0");
							checkBox.setImageResource(R.drawable.checkbox_empty);
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
		/** ADD Subject */
		add_fav_subject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					filter_value_filter.clear();
					// Example: filter_value ["1","0","1"] collects the course ids of rows 0 and 2.
					for (int i = 0; i < filter_value.size(); i++) {
						if (filter_value.get(i).equalsIgnoreCase("1")) {
							filter_value_filter.add(mFavoritesSubject
									.get(i).course_id);
						}
					}
					// An empty selection is refused only outside no-preference mode, because in
					// that mode no ids are sent.
					if (checkbox_value == false
							&& filter_value_filter.size() == 0) {
						Toast.makeText(getParent(),
								"Please Select SubCourse", Toast.LENGTH_LONG)
								.show();
					} else {
						mFavSubjectAscyn = new FavSubjectAscyn(getParent());
						mFavSubjectAscyn.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Saves the user's choice off the main thread, showing "Updating ..." until onPostExecute
	 * dismisses the shared progressDialog.
	 */
	public class FavSubjectAscyn extends AsyncTask<Void, Void, Void> {

		public Context mContext;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getParent(), "",
					"Updating ...", true);
		}

		@SuppressLint("SimpleDateFormat")
		public FavSubjectAscyn(Context context) {
			this.mContext = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Read on the background thread, so the mode in effect when the task runs decides
				// which call is made.
				if (checkbox_value) {
					serverResponse = mGlobalController.setNoPrefrences(
							mLoginPreferences.getUserID(), "1", "json");
					if (serverResponse != null) {

						try {
							for (int i = 0; i < serverResponse.length(); i++) {

								JSONObject jsonObject = serverResponse
										.getJSONObject(i);
								JSONObject data = jsonObject
										.getJSONObject("data");

								if (data.getString("resultCode")
										.equalsIgnoreCase("1")) {
									// Once the no-preference flag is accepted, the gathered ids
									// are dropped.
									filter_value_filter.clear();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					serverResponse = mGlobalController.setFavSubject(
							mLoginPreferences.getUserID(),
							filter_value_filter, "json");
					if (serverResponse != null) {
						try {
							for (int i = 0; i < serverResponse.length(); i++) {
								JSONObject jsonObject = serverResponse
										.getJSONObject(i);
								JSONObject data = jsonObject
										.getJSONObject("data");
								if (data.getString("resultcode")
										.equalsIgnoreCase("1")) {

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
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
				progressDialog.dismiss();
				// Any non-null reply clears the global mArrayListItems. This runs on the main
				// thread after the background work.
				if (serverResponse != null) {

					mGlobalData.mArrayListItems.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the favourite subjects off the main thread, then picks the mode and builds the
	 * list's adapter once back on the main thread.
	 */
	public class FavoritesAsycTask extends AsyncTask<Void, Void, Void> {

		public Context mContext;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getParent(), "",
					"Loading . . .", true);
		}

		public FavoritesAsycTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// 1=No Preference
				// 0=set Preference
				serverResponse = mGlobalController.getFavoritesSubject(
						mLoginPreferences.getUserID(), "json");
				if (serverResponse != null) {

					try {
						for (int i = 0; i < serverResponse.length(); i++) {
							JSONObject jsonObject = serverResponse.getJSONObject(i);

							JSONObject data = jsonObject.getJSONObject("data");
							// Only elements whose resultCode equals "1" exactly become rows.
							// filter_value and mFavoritesSubject each gain one entry per row,
							// which keeps their indexes aligned.
							if (data.getString("resultCode").equals("1")) {

								course_id = data.getString("course_id");
								title_catalouge = data.getString("course_title");
								sub_course_catalouge = data
										.getString("count_sub_course");
								course_image = data.getString("course_image");
								course_favorite = data
										.getString("course_favorite");
								course_id = data.getString("course_id");
								no_preference = data.getString("no_preference");

								// The server's course_favorite value becomes the row's starting
								// tick state.
								filter_value.add(course_favorite);

								mFavoritesSubject
										.add(new FavoritesSubject(
												title_catalouge,
												course_favorite, course_id,
												no_preference));

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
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
				progressDialog.dismiss();
				// If any row reports no_preference "1", the screen enters no-preference mode.
				// setChecked then fires the checkbox listener, which builds an adapter before the
				// one below.
				for (int j = 0; j < mFavoritesSubject.size(); j++) {
					if (mFavoritesSubject.get(j).no_preference
							.equalsIgnoreCase("1")) {
						checkbox_value = true;
						preference_checkbox.setChecked(checkbox_value);
						break;
					}
				}

				// Built with the mode found above, so the rows match the checkbox state.
				mMyFavoritesSubjectAdupter = new MyFavoritesSubjectAdupter(
						getParent(), mFavoritesSubject, checkbox_value);
				fav_listView.setAdapter(mMyFavoritesSubjectAdupter);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
