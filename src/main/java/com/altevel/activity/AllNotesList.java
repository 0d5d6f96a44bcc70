/*
 * Lists the notes of one sub course. The data source is chosen by connectivity when the activity
 * is created. If Wi-Fi or mobile data is connected, AllNotesDataList fetches notes from the server
 * into mAllNotesData, which is shown through AllNotesAdapter. Otherwise, rows cached by
 * DBInteraction fill mGetNotesDatabaseModals, which is shown through AllNotesDatabaseAdapter. A
 * row click repeats the same connectivity test to pick which of the two lists supplies the note
 * text, then opens SingleNotesShow inside the parent TabGroupActivity.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.altevel.GetNotesDatabaseModal;
import com.altevel.R;
import com.altevel.allnotes.modal.AllNotesData;
import com.altevel.allnotes.view.AllNotesAdapter;
import com.altevel.allnotes.view.AllNotesDatabaseAdapter;
import com.altevel.database.DBInteraction;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllNotesList extends Activity{
	private AllNotesAdapter mAllNotesAdapter;
	private ListView allNotes_listView;
	/**
	 * The adapter holds this same list, so items added in onPostExecute appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<AllNotesData> mAllNotesData = new ArrayList<AllNotesData>();
	private AllNotesDatabaseAdapter mAllNotesDatabaseAdapter;
	private AllNotesDataList mAllNotesDataList;
	private JSONArray serverResponse;
	private GlobalController mGlobalController;
	private String sub_course_id;
	private LoginPreferences mLoginPreferences;
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	public ArrayList<GetNotesDatabaseModal> mGetNotesDatabaseModals = new ArrayList<GetNotesDatabaseModal>();
	private ProgressDialog mProgressDialog;
	private  Context mContext;
	private ImageView back_all_notes_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_notes_list);
		mContext = this;
		Intent descriptionIntent = getIntent();			
		// The launching intent must carry extras with "sub_course_id"; it scopes both the server
		// request and the offline query.
		sub_course_id = descriptionIntent.getExtras().getString("sub_course_id");
		allNotes_listView = (ListView) findViewById(R.id.allNotes_listView);
		mLoginPreferences = new LoginPreferences(AllNotesList.this);
		mGlobalController = new GlobalController();
		back_all_notes_list = (ImageView) findViewById(R.id.back_all_notes_list);
		final ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
				// getNetworkInfo returns null for a network type the device does not support,
				// which the checks on mobile below allow for.
				final NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				final NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
 
				// Online: load notes from the server; offline: show notes cached in the local database
				if (wifi.isConnected()) {
					webServicesCall();	
					// The adapter is bound straight away to the still-empty list; the task fills
					// it later on the UI thread.
					mAllNotesAdapter = new AllNotesAdapter(AllNotesList.this.getParent(), mAllNotesData);
					allNotes_listView.setAdapter(mAllNotesAdapter);
				    
				    
					} else if (!String.valueOf(mobile).equalsIgnoreCase("null")){
						if (mobile.isConnected()) {
							webServicesCall();	
							  mAllNotesAdapter = new AllNotesAdapter(AllNotesList.this.getParent(), mAllNotesData);
							  allNotes_listView.setAdapter(mAllNotesAdapter);
						    
						    
					           
						} else {

							 // If no database exists, the list stays empty and the list view shows
							 // no rows.
							 if(dbInteraction.isDBExist()){
								 	mGetNotesDatabaseModals.clear();
						            dbInteraction.getConnection();
						            // The field is reassigned to the returned list, so the click
						            // handler indexes the same list that the adapter shows.
						            mGetNotesDatabaseModals = dbInteraction.getNotesOfflineData(mLoginPreferences.getUserID(), sub_course_id);
						            dbInteraction.closeConnection();
							 }
							   mAllNotesDatabaseAdapter = new AllNotesDatabaseAdapter(AllNotesList.this.getParent(), mGetNotesDatabaseModals);
							   allNotes_listView.setAdapter(mAllNotesDatabaseAdapter);

						}
					} else {
						if(dbInteraction.isDBExist()){
							mGetNotesDatabaseModals.clear();
				            dbInteraction.getConnection();
				            mGetNotesDatabaseModals = dbInteraction.getNotesOfflineData(mLoginPreferences.getUserID(), sub_course_id);
				            dbInteraction.closeConnection();
					 }
					   mAllNotesDatabaseAdapter = new AllNotesDatabaseAdapter(AllNotesList.this.getParent(), mGetNotesDatabaseModals);
					   allNotes_listView.setAdapter(mAllNotesDatabaseAdapter);
						}
				
			    allNotes_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			    	@Override
			    	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// This follows the same branch order as onCreate, so position is read from
						// the list whose adapter is displayed: mAllNotesData when connected,
						// mGetNotesDatabaseModals otherwise.
						if (wifi.isConnected()) {
							Intent intent = new Intent(AllNotesList.this.getParent(), SingleNotesShow.class);
							// The parent must be a TabGroupActivity; the note opens as a child
							// under the key "SingleNotesShow".
							TabGroupActivity parentActivity = (TabGroupActivity) AllNotesList.this.getParent();
							intent.putExtra("note_text", mAllNotesData.get(position).note_text);
							parentActivity.startChildActivity("SingleNotesShow", intent);
						
					}else if (!String.valueOf(mobile).equalsIgnoreCase("null")){
						if (mobile.isConnected()) {
							Intent intent = new Intent(AllNotesList.this.getParent(), SingleNotesShow.class);
							TabGroupActivity parentActivity = (TabGroupActivity) AllNotesList.this.getParent();
							intent.putExtra("note_text", mAllNotesData.get(position).note_text);
							parentActivity.startChildActivity("SingleNotesShow", intent);
						} else {
							Intent intent = new Intent(AllNotesList.this.getParent(), SingleNotesShow.class);
							TabGroupActivity parentActivity = (TabGroupActivity) AllNotesList.this.getParent();
							intent.putExtra("note_text", mGetNotesDatabaseModals.get(position).notes_data);
							parentActivity.startChildActivity("SingleNotesShow", intent);
						}
					}else{
						Intent intent = new Intent(AllNotesList.this.getParent(), SingleNotesShow.class);
						TabGroupActivity parentActivity = (TabGroupActivity) AllNotesList.this.getParent();
						intent.putExtra("note_text", mGetNotesDatabaseModals.get(position).notes_data);
						parentActivity.startChildActivity("SingleNotesShow", intent);
					}
				}
			});
			
			    back_all_notes_list.setOnClickListener(new View.OnClickListener() {
					 
						@Override
						public void onClick(View v) {
							finish();
						}
					}); 
	}
	private void webServicesCall() {
		// The task keeps this context in its own mContext field, which shadows the activity's
		// field.
		mAllNotesDataList = new AllNotesDataList(AllNotesList.this);
			mAllNotesDataList.execute();
		}
	public class AllNotesDataList extends AsyncTask<Void, Void, Void> {
		public Context mContext;
		private ArrayList<AllNotesData> notes = new ArrayList<AllNotesData>();
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(AllNotesList.this.getParent(), "", "Loading . . .", true);
		}

		public AllNotesDataList(Context context) {
			mContext = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Expected shape: each element's "data" holds a resultCode, and only "1" yields a
				// "message" array whose entries each carry data with video_title, note_text and
				// sub_course_title.
				serverResponse = mGlobalController.getAllNotes(mLoginPreferences.getUserID(),
						sub_course_id, "json");
				if (serverResponse != null) {
					for (int i = 0; i < serverResponse.length(); i++) {
						JSONObject data = serverResponse.getJSONObject(i).getJSONObject("data");
						String resultCode = data.getString("resultCode");
						if(resultCode.equals("1")){
							JSONArray message = data.getJSONArray("message");
							// For example, a message array of three entries adds three
							// AllNotesData rows, in server order.
							for(int j=0; j<message.length(); j++){
								String video_title = message.getJSONObject(j).getJSONObject("data").getString("video_title");
								String note_text = message.getJSONObject(j).getJSONObject("data").getString("note_text");
								String sub_course_title = message.getJSONObject(j).getJSONObject("data").getString("sub_course_title");
								// Rows go into the task-local list, not mAllNotesData, so the
								// background thread never touches the list the adapter reads.
								notes.add(new AllNotesData(video_title,note_text,sub_course_title));
							}
						}

					}
				}
				
			}catch (Exception e) {
				// Rows parsed before an exception stay in notes and are still shown.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try {
				// Runs on the UI thread, where the rows read during doInBackground are added and
				// the adapter is told about them.
				mAllNotesData.addAll(notes);
				mAllNotesAdapter.notifyDataSetChanged();
				mProgressDialog.dismiss();
			
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
