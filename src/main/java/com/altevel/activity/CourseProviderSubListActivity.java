/*
 * Shows a pull-to-refresh list of the universities under one course provider, whose id and title
 * arrive as intent extras. onCreate finds the views, then attaches listeners, then sends the first
 * request. The reply comes back through iStringAPIListener, which rebuilds arrayList in place and
 * refreshes the adapter. Typing in the search box shows a filtered copy of that list, and tapping
 * a row opens UniversitySubjectActivity inside the parent TabGroupActivity. The pull flag is
 * shared by the refresh listener, callWebservice and the reply handler.
 */
package com.altevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.Util;
import com.altevel.adapter.CPSubListAdapter;
import com.altevel.api.StringRequestCommonAPI;
import com.altevel.interface1.IStringAPIListener;
import com.altevel.modal.CPSubListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseProviderSubListActivity extends Activity implements
		IStringAPIListener {
	ArrayList<CPSubListData> arrayList = new ArrayList<CPSubListData>();
	private PullToRefreshListView mPullRefreshListView;
	CPSubListAdapter adapter;
	TextView txtView_title;
	LinearLayout ll_back;
	/**
	 * pull is true while a pull-to-refresh request is pending. is_toast_called stops "No results
	 * found" from showing again on every keystroke while the filter still matches nothing.
	 */
	boolean pull, is_toast_called;
	String cp_id, cp_title;
	/**
	 * Request id given to the API call and checked in iStringAPIListener, so replies to other
	 * requests are ignored.
	 */
	private int CP_SUB_LIST = 1111;
	ListView mListView;
	EditText edtxt_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_course_provider_sub_list);

		// init must run before callWebservice, because it reads cp_id from the intent, and before
		// setOnClick, which needs the views it finds.
		init();
		setOnClick();
		callWebservice();
	}

	private void init() {
		Intent descriptionIntent = getIntent();

		// The caller must supply both extras: cp_id becomes the request parameter and cp_title the
		// header text.
		cp_id = descriptionIntent.getExtras().getString("cp_id");
		cp_title = descriptionIntent.getExtras().getString("cp_title");

		edtxt_search = (EditText) findViewById(R.id.cp_sub_list_edit_search);
		ll_back = (LinearLayout) findViewById(R.id.cp_sub_list_ll_back);
		txtView_title = (TextView) findViewById(R.id.cp_sub_list_txtView_title);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.cp_sub_list_lView);
		mListView = mPullRefreshListView.getRefreshableView();
		txtView_title.setText(cp_title);
		// The adapter is given the same arrayList instance that the reply handler clears and
		// refills, so notifyDataSetChanged alone shows new data.
		adapter = new CPSubListAdapter(CourseProviderSubListActivity.this,
				arrayList);
		mListView.setAdapter(adapter);
	}

	private void setOnClick() {
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Current date and time in abbreviated form, shown as the refresh header's
						// last-updated text.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Set before the call so that callWebservice passes !pull as false for a
						// pull-started load.
						pull = true;
						callWebservice();
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The parent activity is the context because this screen runs as a child of a
				// TabGroupActivity, which the cast below relies on.
				Intent intent = new Intent(getParent(),
						UniversitySubjectActivity.class);

				TabGroupActivity parentActivity = (TabGroupActivity) getParent();

				// The row as the list shows it (the filter's results too); the list view skips
				// its refresh header row, e.g. the first university sits at position 1.
				intent.putExtra("cp_id", ((CPSubListData) parent.getItemAtPosition(position)).cp_id);
				intent.putExtra("university_id",
						((CPSubListData) parent.getItemAtPosition(position)).university_id);
				intent.putExtra("university_name",
						((CPSubListData) parent.getItemAtPosition(position)).university_name);

				parentActivity.startChildActivity("UniversitySubjectActivity",
						intent);
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Case-insensitive substring match on the university name. For example, typing
				// "OPEN" keeps "Open University" and drops "City College".
				if (s.length() > 0) {
					ArrayList<CPSubListData> arrayListTemp = new ArrayList<CPSubListData>();

					for (int i = 0; i < arrayList.size(); i++) {
						if (arrayList.get(i).university_name.toLowerCase()
								.contains(s.toString().toLowerCase())) {
							arrayListTemp.add(arrayList.get(i));
						}
					}
					// Only the adapter gets the filtered copy, and arrayList stays whole, so
					// clearing the search can restore every row.
					adapter.notifyAdapter(arrayListTemp);

					// The toast shows once per run of empty results, and the flag is reset as soon
					// as something matches again.
					if (arrayListTemp.size() == 0) {
						if (!is_toast_called) {
							is_toast_called = true;
							Toast toast_search = Toast.makeText(
									CourseProviderSubListActivity.this,
									"No results found", Toast.LENGTH_SHORT);
							toast_search.setGravity(Gravity.CENTER_HORIZONTAL
									| Gravity.CENTER_VERTICAL, 0, 0);
							toast_search.show();
						}
					} else
						is_toast_called = false;
				} else if ((s.length() == 0)) {
					adapter.notifyAdapter(arrayList);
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

	/**
	 * Sends cp_id and format=json to the sub-list URL. The listener field is set right after
	 * construction, and the reply arrives later through iStringAPIListener.
	 */
	public void callWebservice() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("cp_id", cp_id);
		params.put("format", "json");

		StringRequestCommonAPI response = new StringRequestCommonAPI(
				getParent(), "Loading...", !pull, params,
				Util.URL_Course_Provider_SubList, CP_SUB_LIST);
		response.iStringAPIListener = CourseProviderSubListActivity.this;
	}

	@Override
	public void iStringAPIListener(String response, int id) {
		if (id == CP_SUB_LIST) {
			try {
				// The reply must be a JSON array whose elements each carry a resultCode and a data
				// array of universities.
				JSONArray jsonArray = new JSONArray(response);

				// Cleared before parsing so that a refresh replaces the rows instead of appending
				// to them.
				arrayList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);

					String resultCode = object.getString("resultCode");
					JSONArray universities = object.getJSONArray("data");

					if (resultCode.equalsIgnoreCase("1")) {

						if (universities != null) {
							for (int j = 0; j < universities.length(); j++) {
								String university_id = universities.getJSONObject(j)
										.getString("university_id");
								String university_name = universities.getJSONObject(
										j).getString("university_name");
								String university_desc = universities.getJSONObject(
										j).getString("university_desc");
								String cp_id = universities.getJSONObject(j)
										.getString("cp_id");

								arrayList.add(new CPSubListData(university_id,
										university_name, university_desc, cp_id));
							}

							// Ends the refresh animation and clears pull once a successful result
							// has been loaded.
							mPullRefreshListView.onRefreshComplete();
							adapter.notifyDataSetChanged();
							pull = false;
						}
					} else {

						// For any other result code, the refresh spinner stops and the server's
						// message is shown.
						mPullRefreshListView.onRefreshComplete();
						Toast.makeText(CourseProviderSubListActivity.this,
								object.getString("message"), Toast.LENGTH_SHORT)
								.show();

					}
				}

			} catch (Exception e) {
			}
		}
	}
}
