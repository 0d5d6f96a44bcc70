/*
 * Lists a university's courses in a pull-to-refresh grid and lets the user search their sub
 * courses. onCreate reads the cp_id, university_id and university_name extras, binds the views and
 * a grid adapter over arrayList, wires the listeners, then requests the subjects. The string API
 * calls back into iStringAPIListener, which rebuilds arrayList and refreshes the grid. Typing in
 * the search box swaps the grid for a list of matching sub course titles. Tapping a course starts
 * MultipulCatalogue as a child of the hosting TabGroupActivity.
 */
package com.altevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.Util;
import com.altevel.api.StringRequestCommonAPI;
import com.altevel.catalouge.model.CatalogueData;
import com.altevel.catalouge.model.SubCourseTitle;
import com.altevel.catalouge.view.CatatalogSubcourseAdapter;
import com.altevel.catalouge.view.MyAdapter;
import com.altevel.interface1.IStringAPIListener;
import com.altevel.preferences.LoginPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversitySubjectActivity extends Activity implements IStringAPIListener{

	public GridView gridView;
	LinearLayout ll_back;
	TextView txtView_title;
	EditText edtxt_search;
	ListView subCourseList;
	CatatalogSubcourseAdapter mCatatalogSubcourseAdapter;
	MyAdapter adapter;
	String university_id,university_name,cp_id;
	LoginPreferences mLoginPreferences;
	/**
	 * pull marks a refresh started by the pull gesture; it is only ever set to true, so every
	 * later request also skips the loading dialog. is_toast_called is set after the no-results
	 * toast and cleared when matches appear.
	 */
	private boolean pull,is_toast_called;
	/**
	 * Request id passed to StringRequestCommonAPI and checked in the callback to route the
	 * response.
	 */
	int SUBJECT = 1111;
	/**
	 * Shared by the grid adapter, the click handler, the search and the parser; it is mutated in
	 * place so the adapter sees each change.
	 */
	public ArrayList<CatalogueData> arrayList = new ArrayList<CatalogueData>(0);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_university_subject);
		init();
		setOnClick();
		callWebservice();
	}

	private PullToRefreshGridView mPullRefreshGridView;
	
	private void init() {
		Intent descriptionIntent = getIntent();
		// The launching intent must carry extras; otherwise getExtras() returns null and these
		// lookups throw.
		cp_id = descriptionIntent.getExtras().getString("cp_id");
		university_id = descriptionIntent.getExtras().getString("university_id");
		university_name = descriptionIntent.getExtras().getString("university_name");
		
		ll_back = (LinearLayout) findViewById(R.id.u_sub_ll_back);
		txtView_title = (TextView) findViewById(R.id.u_sub_txtView_title);
		edtxt_search = (EditText) findViewById(R.id.u_sub_edit_search);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.u_sub_gridview);
		gridView = mPullRefreshGridView.getRefreshableView();
		// Built with the parent activity as context, like the other calls here that use
		// getParent().
		mLoginPreferences = new LoginPreferences(getParent());
		subCourseList = (ListView) findViewById(R.id.u_sub_list_catalog);
		adapter = new MyAdapter(UniversitySubjectActivity.this,arrayList);
		gridView.setAdapter(adapter);
		txtView_title.setText(university_name);
	}
	
	private void setOnClick() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Set before the request, so callWebservice evaluates pull==false to false and no
				// loading dialog is shown.
				pull=true;
				adapter.notifyDataSetChanged();
				callWebservice();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
				
					Intent intent = new Intent(getParent(), MultipulCatalogue.class);
					// The cast needs the parent to be a TabGroupActivity; a ClassCastException is
					// caught below and only logged.
					TabGroupActivity parentActivity = (TabGroupActivity)getParent();
					// position indexes arrayList directly because the grid adapter is built over the
					// same list.
					intent.putExtra("course_id", arrayList.get(position).course_id);
					intent.putExtra("university_id", university_id);
					intent.putExtra("title_catalouge", arrayList.get(position).title);
					parentActivity.startChildActivity("MultipulCatalogue", intent);  
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
			}
		});
		
		edtxt_search.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Three index-aligned lists holding the title, sub course id and course id
						// of each match; only the titles reach the adapter.
						final ArrayList<String> mArrayListSearchItem = new ArrayList<String>();
						final ArrayList<String> mArrayListSearchItem_id = new ArrayList<String>();
						final ArrayList<String> mArrayListSearchItem_course_id = new ArrayList<String>();
						try {		
							
								if(s.length() > 0){								
									subCourseList.setVisibility(View.VISIBLE);
									mPullRefreshGridView.setVisibility(View.GONE);
									
									// Case-insensitive match against every sub course title
									String query = s.toString().toLowerCase();
									// For example, typing "Alg" becomes "alg" and matches a sub
									// course titled "Linear Algebra" in any course.
									for(int i=0;i<arrayList.size();i++){
										ArrayList<SubCourseTitle> sub_title = arrayList.get(i).sub_title;
										for(int j=0;j<sub_title.size();j++){
											if(sub_title.get(j).sub_course_title.toLowerCase().contains(query)){
												mArrayListSearchItem.add(sub_title.get(j).sub_course_title);
												mArrayListSearchItem_id.add(sub_title.get(j).sub_course_id);
												mArrayListSearchItem_course_id.add(sub_title.get(j).course_id);
											}
										}
									}
									
								}else{
									subCourseList.setVisibility(View.GONE);
									mPullRefreshGridView.setVisibility(View.VISIBLE);
								}
								
								// An empty query also leaves the lists empty, so clearing the
								// field reaches the no-results branch too, but shows no message.
								if(mArrayListSearchItem.size() > 0){
									// The list adapter is rebuilt from the current matches on
									// every keystroke.
									mCatatalogSubcourseAdapter = new CatatalogSubcourseAdapter(getParent(), mArrayListSearchItem);
									subCourseList.setAdapter(mCatatalogSubcourseAdapter);
									is_toast_called = false;
									
								}else{
									// An empty adapter clears any earlier matches from the list.
									mCatatalogSubcourseAdapter = new CatatalogSubcourseAdapter(getParent(), mArrayListSearchItem);
									subCourseList.setAdapter(mCatatalogSubcourseAdapter);
									// Show the message only once until results appear again
									if(!is_toast_called && s.length() > 0){
									Toast toast_search = Toast.makeText(UniversitySubjectActivity.this, "No results found", Toast.LENGTH_SHORT);
									toast_search.setGravity(Gravity.CENTER, 0, 0);
									toast_search.show();
									is_toast_called = true;
									}
									
								}
								
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
	
	}
	
	private void callWebservice() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("university_id", university_id);
		params.put("user_id", mLoginPreferences.getUserID());
		params.put("format", "json");
		// The flag argument is true only while pull is false, so only requests made before any
		// pull show the "Loading..." dialog.
		StringRequestCommonAPI response = new StringRequestCommonAPI(getParent(), "Loading...", pull==false, params, Util.URL_University_Subject, SUBJECT);
		// Routes the response to iStringAPIListener below, tagged with SUBJECT.
		response.iStringAPIListener = UniversitySubjectActivity.this;

	}
	
	@Override
	public void iStringAPIListener(String response, int id) {
		try {
			
			// Responses with any other id are ignored.
			if (id== SUBJECT) {
				JSONArray jsonArray = new JSONArray(response);
				// Cleared before parsing so a refresh replaces the courses instead of appending. A
				// parse error leaves a partial list, which the catch below still shows.
				arrayList.clear();
				for(int i=0; i < jsonArray.length(); i++){
				JSONObject data = jsonArray.getJSONObject(i).getJSONObject("data");
				// Only entries whose resultCode is "1" become courses; all others are skipped.
				String resultCode = data.getString("resultCode");
				if(resultCode.equals("1")){
					String course_id = data.getString("course_id");
					String title_catalouge = data.getString("course_title");
					String sub_course_catalouge = data.getString("count_sub_course");
					
					String course_image = data.getString("course_image");
					String course_favorite = data.getString("course_favorite");
					String color_code = data.getString("color_code");
					
					ArrayList<SubCourseTitle> sub_title = new ArrayList<SubCourseTitle>();
					JSONArray sub_course_title_array = data.getJSONArray("sub_course_title");
					for(int j=0; j < sub_course_title_array.length(); j++){
						String sub_course_title = sub_course_title_array.getJSONObject(j).getString("sub_course_title");
						String sub_course_id = sub_course_title_array.getJSONObject(j).getString("sub_course_id");
						// Each sub course records its parent's course_id, so a search hit can be
						// traced back to its course.
						sub_title.add(new SubCourseTitle(sub_course_title, sub_course_id,course_id));
					
					}
					arrayList.add( new CatalogueData(title_catalouge, sub_course_catalouge, course_image,course_id,course_favorite,color_code,sub_title));
				}
				}
				// Ends the pull indicator. The catch block below does the same, so the indicator
				// stops on failure too.
				mPullRefreshGridView.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPullRefreshGridView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			// Any parse or field error, such as a missing key, ends up here and shows a generic
			// server error toast.
			Toast.makeText(UniversitySubjectActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
		}
		
	}
		
		
}
