/*
 * Shows the signed-in user's notifications in a pull-to-refresh list inside a tab group, and lets
 * the user open a row, delete it by swiping, or clear them all. When the device is online and a
 * user is logged in, onCreateCustom runs init, then callWebNotificationData, then
 * setOnClickListener; the fetch and the listeners both use the views and data that init looks up.
 * The rows live in the shared list mGlobalData.mNotificationCourseDatas, which the adapter reads
 * and which the three AsyncTasks fill, shrink or empty on the UI thread. A network fetch starts
 * only when that list is empty. Dialogs are shown on getParent(), the hosting tab group activity.
 */
package com.altevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.ICompletResponse;
import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.global.GlobalData;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.notification.modal.NotificationData;
import com.altevel.notification.view.NotificationAdapter;
import com.altevel.notification.view.SwipeListViewTouchListener;
import com.altevel.preferences.LoginPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notifications extends Activity{
	

	public LoginPreferences mLoginPreferences;
	
	public Context mContext;
	/**
	 * pull marks a fetch started by pull-to-refresh, so that onPreExecute shows no progress
	 * dialog. isOUT stays true for three seconds after the first back press.
	 */
	private boolean pull  = false,isOUT;
	private ConnectionDetector connectionDetector;
	private NotificationAsyncTask mNotificationAsyncTask;
	
	private ProgressDialog progressDialog;
	private GlobalController mGlobalController;
	/**
	 * Each of the three tasks writes this field from its background thread.
	 */
	private JSONArray serverResponse;
	 Button btn_log_in;
	LinearLayout ll_log_in;
	
	
	// ui 
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	public ImageView iView_clear_notification;
	public NotificationAdapter mNotificationAdapter;
	
	private AlertDialogManager alert = new AlertDialogManager();

	
	public GlobalData mGlobalData;
	final Context context = this;
	private ClearNotificationAsyncTask mClearNotificationAsyncTask;
	private boolean hasInternetConnect;
	public SingleRowNotificationDelete mSingleRowNotificationDelete;
	/**
	 * These fields hold the values of the row being parsed in doInBackground and are overwritten
	 * for every row.
	 */
	public String notification_course_title,notification_course_no_of_chapter,notification_course_course_notification,notification_course_image;
	public String course_id,course_title1,type,sub_course_id,sub_course_author,notification_id;
	
	private ICompletResponse iCompletResponse = null;
	private Handler handler = new Handler();
	/**
	 * onBackPressed posts this 3000 ms after the first press, so the second press must come within
	 * three seconds to leave the screen.
	 */
	private Runnable runnable = new Runnable() {

	        @Override
	        public void run() {
	            isOUT = false;
	        }
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification);
		onCreateCustom();
	}
	
	/**
	 * Runs from onCreate, and again from onResume once the logout flag is set. When the parent's
	 * connection check fails, it only hides the clear button and shows an alert. When no user
	 * email is stored, it shows the login panel. Otherwise it builds the list.
	 */
	private void onCreateCustom() {
		
		connectionDetector = new ConnectionDetector(getParent());
		if(!connectionDetector.isConnectingToInternet()){
			iView_clear_notification =(ImageView) findViewById(R.id.iView_clear_notification);
			iView_clear_notification.setVisibility(View.GONE);
			alert.showAlertDialog(getParent(), "Internet Connection Error",
					"Please connect to working Internet connection", false);
		}else{
			
		
		mLoginPreferences = new LoginPreferences(getApplicationContext());
		if(!mLoginPreferences.getUserEmailAddress()){
			newLogInProcess();
		}else{
			init();
			if (iCompletResponse != null) { 
				iCompletResponse.processVideoFinish("notification"); 	
			}
			// Connection is checked again with the application context. callWebNotificationData
			// and clearNotificationWebService use this detector later.
			connectionDetector = new ConnectionDetector(getApplicationContext());
			if(!connectionDetector.isConnectingToInternet()){
				alert.showAlertDialog(Notifications.this, "Internet Connection Error",
						"Please connect to working Internet connection", false);
			}else{
				callWebNotificationData();
				setOnClickListener();
			}
		}
		}
	}

	/**
	 * Reveals the login panel. Its button opens HomeLoginPage1 from the parent activity.
	 */
	private void newLogInProcess() {
		ll_log_in = (LinearLayout)findViewById(R.id.notification_ll_log_in);
	    btn_log_in =(Button)findViewById(R.id.notification_btn_log_in);
		
		ll_log_in.setVisibility(View.VISIBLE);
		
		btn_log_in.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getParent(), HomeLoginPage1.class);
				startActivity(intent);
				
			}
		});
	}

	/**
	 * Must run before setOnClickListener and callWebNotificationData, which both dereference
	 * mListView, mPullRefreshListView and mGlobalData.
	 */
	private void init() {
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.lViewnotification_catalouge);
		mListView = mPullRefreshListView.getRefreshableView();
		iView_clear_notification =(ImageView) findViewById(R.id.iView_clear_notification);
		mGlobalController = new GlobalController();
		
		mGlobalData = GlobalData.getInstance();
	}
 
	 
	private void setOnClickListener() {
		
		iView_clear_notification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored notification value is reset before the code checks whether there is
				// anything to clear.
				mLoginPreferences.setNotificationValue("");
				if(mGlobalData.mNotificationCourseDatas.size()>0){
					clearNotificationWebService();
				}else{
					Toast.makeText(getParent(),"NO DATA", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		// Dispatches on the row's type and updation_new. A course row marked UPDATE opens
		// MultipulCatalogue as a child of the tab group. Any other course row opens
		// LearningEducationTabActivity with tabid 1. A subcourse row marked UPDATE opens
		// EnrollActivity as a child; other subcourse rows do nothing. An admin row opens
		// NotificationDisplay. Example: tapping the first row gives position 1, which is index 0.
		// Tapping the header gives index -1; the IndexOutOfBoundsException is caught and printed.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    	@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				// list positions are shifted by one for the pull-to-refresh header
				try {
					
					if(mGlobalData.mNotificationCourseDatas.get(position-1).type.equalsIgnoreCase("course")){
						if (mGlobalData.mNotificationCourseDatas.get(position-1).updation_new.equalsIgnoreCase("UPDATE")) {
							Intent intent = new Intent(getParent(),MultipulCatalogue.class  );
							TabGroupActivity parentActivity = (TabGroupActivity) getParent();
							intent.putExtra("sub_course_id", mGlobalData.mNotificationCourseDatas.get(position-1).sub_course_id);
							intent.putExtra("course_id", mGlobalData.mNotificationCourseDatas.get(position-1).course_id);
							intent.putExtra("title_catalouge", mGlobalData.mNotificationCourseDatas.get(position-1).course_title);
							
							parentActivity.startChildActivity("MultipulCatalogue", intent);
						 } else {
							Intent intent = new Intent(context, LearningEducationTabActivity.class);
							intent.putExtra("tabid", new Integer(1));
							context.startActivity(intent);
						}
					
					
					}else if(mGlobalData.mNotificationCourseDatas.get(position-1).type.equalsIgnoreCase("subcourse")){
						
						if (mGlobalData.mNotificationCourseDatas.get(position-1).updation_new.equalsIgnoreCase("UPDATE")) {
							
							Intent intent = new Intent(getParent(),EnrollActivity.class  );
							TabGroupActivity parentActivity = (TabGroupActivity) getParent();
							intent.putExtra("sub_course_id", mGlobalData.mNotificationCourseDatas.get(position-1).sub_course_id);
							intent.putExtra("course_id", mGlobalData.mNotificationCourseDatas.get(position-1).course_id);
							parentActivity.startChildActivity("EnrollActivity", intent);
						 } 
					}else if(mGlobalData.mNotificationCourseDatas.get(position-1).type.equalsIgnoreCase("admin")){
						
						Intent intent = new Intent(getParent(), NotificationDisplay.class); 
						
						intent.putExtra("title", mGlobalData.mNotificationCourseDatas.get(position-1).course_title);
						// The parser passes noti_content as the fifth constructor argument, the
						// slot that course rows fill with course_id, so course_id is read here as
						// the content.
						intent.putExtra("content", mGlobalData.mNotificationCourseDatas.get(position-1).course_id);
						intent.putExtra("img_url", mGlobalData.mNotificationCourseDatas.get(position-1).course_image);
						
						startActivity(intent);
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
	    	
	    	
			
	    });
			
	    // Swiping in either direction asks for confirmation before deleting.
	    // reverseSortedPositions[0] is a list position that includes the header. Example: swiping
	    // position 3 deletes index 2.
	    SwipeListViewTouchListener touchListener =
				new SwipeListViewTouchListener(mListView,
						new SwipeListViewTouchListener.OnSwipeCallback() {
							@Override
							public void onSwipeLeft(ListView listView,int[] reverseSortedPositions) {
								
							     int position =reverseSortedPositions[0];
								callSingleRow(position-1);
								
							}

							@Override
							public void onSwipeRight(ListView listView,int[] reverseSortedPositions) {
								 int position =reverseSortedPositions[0];
								callSingleRow(position-1);
							}
						}, true, false);
	    
	    mListView.setOnTouchListener(touchListener);
	    mListView.setOnScrollListener(touchListener.makeScrollListener());
	    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Builds an abbreviated date and time for now and shows it as the "last updated"
				// label.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The list is emptied before the adapter is told, so that callWebNotificationData sees
				// no rows and starts a new fetch. pull = true stops that fetch from showing a progress
				// dialog.
				mGlobalData.mNotificationCourseDatas.clear();
				mNotificationAdapter.notifyDataSetChanged();
				pull = true;
				callWebNotificationData();
			}
		});
	
	}
	
	
	/**
	 * Once the logout flag is set, the flag is reset, the login panel is hidden, and the screen is
	 * rebuilt through onCreateCustom. Any exception is printed rather than rethrown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			
		if(mLoginPreferences == null){
			mLoginPreferences = new LoginPreferences(getApplicationContext());
		}
		if(mLoginPreferences.getLogoutAvailable()){
			mLoginPreferences.setLogoutAvailable(false);
			if(ll_log_in != null){
				ll_log_in.setVisibility(View.GONE);
			}
			onCreateCustom();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * If the shared list already has rows, it only binds a new adapter, with no network call.
	 * Otherwise it starts a NotificationAsyncTask unless the current one is RUNNING. A task that
	 * has finished is replaced, because an AsyncTask instance can execute only once.
	 */
	@SuppressLint("NewApi")
	private void callWebNotificationData() {
		hasInternetConnect = connectionDetector.isConnectingToInternet();
		
		if (mGlobalData.mNotificationCourseDatas.size() > 0) {

			mNotificationAdapter = new NotificationAdapter(this,mGlobalData.mNotificationCourseDatas);
			mListView.setAdapter(mNotificationAdapter);

		} else {
			if (mNotificationAsyncTask != null) {
				if (mNotificationAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
					System.out.print("");
				} else {
					mNotificationAsyncTask = new NotificationAsyncTask(this);
					mNotificationAsyncTask.execute((Void) null);

				}
			} else {
				mNotificationAsyncTask = new NotificationAsyncTask(this);
				mNotificationAsyncTask.execute((Void) null);
			}
		}
	}
	
	/**
	 * If the device is online, a confirmation dialog appears. Ok runs ClearNotificationAsyncTask
	 * and Cancel only closes the dialog. Offline, a connection alert is shown instead.
	 */
	protected void clearNotificationWebService() {
		hasInternetConnect = connectionDetector.isConnectingToInternet();
		if (hasInternetConnect) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage("Clear Notification")
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							mClearNotificationAsyncTask = new ClearNotificationAsyncTask(Notifications.this);
							mClearNotificationAsyncTask	.execute((Void) null);
						}
					})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			builder.show();
		} else {
			alert.showAlertDialog(getParent(),
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		}
	}
	
	/**
	 * index is already shifted past the header row.
	 */
	private void callSingleRow(int index) {
		alertDisplay("Delete Notification", "Are you sure to delete Notification?", index);
		
		
	}
	/**
	 * Fetches the user's notifications. doInBackground parses them into rows, and onPostExecute
	 * appends them to the shared list and rebinds the list view.
	 */
	public class NotificationAsyncTask extends AsyncTask<Void, Void, Void> {

		public Context mContext;
		// Rows are parsed into this list and added to the shared list, which the adapter reads, on
		// the UI thread in onPostExecute.
		private ArrayList<NotificationData> rows = new ArrayList<NotificationData>();
		public NotificationAsyncTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			// The flag is consumed here, so the next fetch that is not a pull shows the dialog
			// again.
			if (pull) {
				pull =false;
			} else {
				progressDialog = ProgressDialog.show(getParent(), "",
						"Loading . . .", true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				
				// The response is a JSONArray whose element 0 holds "data", the course and
				// subcourse entries, and "data1", the admin entries.
				serverResponse = mGlobalController.getNotificationData(mLoginPreferences.getUserID(),"0","json");
				
				if(serverResponse != null){
				try {
					
					for (int i = 0; i < serverResponse
							.length(); i++) {
						JSONArray jsonArray = serverResponse.getJSONObject(0).getJSONArray("data");
						JSONArray jsonArrayAdmin = serverResponse.getJSONObject(0).getJSONArray("data1");
						JSONObject jsonObject = null;
						// Each "data" entry is first tried as a course. If it has no "course"
						// object, getJSONObject throws, the empty catch leaves jsonObject null,
						// and the entry is parsed as a subcourse. jsonObject is reset after every
						// row so the next entry is not mistaken for a course.
						for (int j = 0; j< jsonArray.length();j++) {
						try {
						
							jsonObject = jsonArray.optJSONObject(j).getJSONObject("course");
						} catch (Exception e) {
						}
						if (jsonObject != null) {
							
							notification_course_title = jsonObject.getString("course_title");
							notification_course_no_of_chapter = jsonObject.getString("count_sub_course");
							notification_course_course_notification = jsonObject.getString("courseNotification");
							notification_course_image = jsonObject.getString("course_image");
							course_id = jsonObject.getString("course_id");
							type = jsonObject.getString("type");
							notification_id = jsonObject.getString("notification_id");
							
							rows.add(new NotificationData(
									notification_course_title,
									notification_course_no_of_chapter,
									notification_course_course_notification,
									notification_course_image,
									course_id,
									type,"","","",notification_id ));
							jsonObject = null;
					    }else{	
					    	// This branch uses getJSONObject and getString, which throw on a
					    	// missing key. The outer catch then ends the whole parse, and the rows
					    	// already collected are still added in onPostExecute.
					    	jsonObject = jsonArray.optJSONObject(j).getJSONObject("subcourse"); 
							 notification_course_title = jsonObject.getString("sub_course_title"); 
							
							 notification_course_course_notification = jsonObject.getString("courseNotification");
							 notification_course_image = jsonObject.getString("sub_course_image"); 
							 course_id = jsonObject.getString("course_id");
							 type = jsonObject.getString("type");
							 sub_course_id = jsonObject.getString("sub_course_id");
							 sub_course_author = jsonObject.getString("sub_course_author");
							 course_title1 = jsonObject.getString("course_title1");
							 notification_id = jsonObject.getString("notification_id");
							 
							 
							// Subcourse rows have no chapter count, so an empty string fills that
							// argument.
							rows.add(new NotificationData( notification_course_title, "",
									 notification_course_course_notification, 
									 
							 notification_course_image, 
							 course_id, type,sub_course_id,sub_course_author,
							 course_title1,notification_id ));
							 jsonObject = null;
					    }
							
						}
						
						for (int j = 0; j< jsonArrayAdmin.length();j++) {
							
							// Admin entries use the opt methods. An entry with no "admin" object
							// is skipped, and missing keys become empty strings instead of
							// throwing.
							JSONObject jsonObjectAdmin = jsonArrayAdmin.optJSONObject(j).optJSONObject("admin");
							
							if (jsonObjectAdmin != null) {
								String noti_name = jsonObjectAdmin.optString("noti_name");
								String noti_content = jsonObjectAdmin.optString("noti_content");
								String img_url = jsonObjectAdmin.optString("img_url");
								String notification_status = jsonObjectAdmin.optString("notification_status");
								String notification_id = jsonObjectAdmin.optString("notification_id");
								String type = jsonObjectAdmin.optString("type");
								
								// The argument order puts notification_status third and
								// noti_content fifth, the slots that course rows use for
								// courseNotification and course_id.
								rows.add(new NotificationData( noti_name, "",
										 notification_status, img_url, 
										 noti_content, type,"","","",notification_id ));
					         }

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

			// The dialog can be null when the only fetch so far came from a pull, which shows no
			// dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			try {
				// Ends the pull-to-refresh spinner before the rows are appended to the shared list
				// and a new adapter is bound.
				mPullRefreshListView.onRefreshComplete();
				mGlobalData.mNotificationCourseDatas.addAll(rows);
				mNotificationAdapter = new NotificationAdapter(Notifications.this,mGlobalData.mNotificationCourseDatas);
				mListView.setAdapter(mNotificationAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	 
	/**
	 * The first press shows a toast and sets isOUT. A second press before the runnable resets
	 * isOUT falls through to the default back behaviour.
	 */
	@Override
	public void onBackPressed() 
	{
	    
		 
	    if (isOUT)
	    {
        	super.onBackPressed();
	        
	    }
	    else
	    {
	        Toast.makeText(this, getString(R.string.back_event), Toast.LENGTH_SHORT).show();
	        isOUT = true;
	        handler.postDelayed(runnable, 3000);
	    }
	}
	
	/**
	 * index is an index into mNotificationCourseDatas, already shifted past the header row.
	 */
	public void alertDisplay(String title, String message, final int index){

		// Yes starts SingleRowNotificationDelete for index. No only notifies the adapter, which
		// refreshes the list and leaves the row in place.
		new AlertDialog.Builder(getParent())
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		mSingleRowNotificationDelete = new SingleRowNotificationDelete(index);
		mSingleRowNotificationDelete.execute();
		}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		mNotificationAdapter.notifyDataSetChanged();
		}
		})
		.show();
		}
	
	
	/**
	 * Clears all of this user's notifications on the server, then empties the shared list and
	 * fetches it again.
	 */
	public class ClearNotificationAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Holds the Context passed to the constructor.
		 */
		public Context mContext;
		public ClearNotificationAsyncTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			
				progressDialog = ProgressDialog.show(getParent(), "",
						"Deleting . . .", true);
			
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				
				// Sends the user ID with "1" and "json". Whatever the result code, onPostExecute
				// clears the list and fetches it again.
				serverResponse = mGlobalController.getNotificationDataClear(mLoginPreferences.getUserID(),"1","json");
				
				if (serverResponse != null) {

					for (int i = 0; i < serverResponse.length(); i++) {

						final JSONObject jsonObject = serverResponse.getJSONObject(i);
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						JSONObject jsonObject3 = jsonObject.getJSONObject("data1");
						final String resultCode = jsonObject2.getString("resultCode");
						if (resultCode.equals("1")) {
						
					}

					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// Any exception here, such as a missing dialog or adapter, is caught and printed.
				progressDialog.dismiss();
				// The list is emptied and the adapter told first, so callWebNotificationData fetches
				// what the server still holds.
				mGlobalData.mNotificationCourseDatas.clear();
				mNotificationAdapter.notifyDataSetChanged();
				callWebNotificationData();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
    }
	
	/**
	 * Deletes the row at index in the shared list on the server. The row is removed locally only
	 * when the server reports success.
	 */
	public class SingleRowNotificationDelete extends AsyncTask<Void, Void, Void> {
		public int index;
		/**
		 * Starts false. It becomes true if any element of the response has resultCode "1".
		 */
		boolean isdeleted;
		
		public SingleRowNotificationDelete(int index) {
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			
				progressDialog = ProgressDialog.show(getParent(), "",
						"Deleting . . .", true);
			
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The row's type and notification_id, looked up by index, tell the server which
				// notification to delete.
				serverResponse = mGlobalController.deleteSingleNotificationRow(mLoginPreferences.getUserID(),mGlobalData.mNotificationCourseDatas.get(index).type,mGlobalData.mNotificationCourseDatas.get(index).notification_id,"json");
				
				if (serverResponse != null) {

					for (int i = 0; i < serverResponse.length(); i++) {

						JSONObject jsonObject2 = serverResponse.getJSONObject(i).getJSONObject("data");
						
						final String resultCode = jsonObject2.getString("resultCode");
						if (resultCode.equals("1")) {
							isdeleted = true;
							
					}

					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();
				
				// On failure, the adapter is still notified so the swiped row redraws, and the
				// user is asked to try again.
				if(isdeleted){
					// Removing by index assumes the list has not changed since the swipe chose it.
					mGlobalData.mNotificationCourseDatas.remove(index);
					mNotificationAdapter.notifyDataSetChanged();
					Toast.makeText(context, "Notification remove Successfully", Toast.LENGTH_LONG).show();
					
				}else{
					mNotificationAdapter.notifyDataSetChanged();
					Toast.makeText(context, "Please try Again", Toast.LENGTH_LONG).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
   }
	
	
}
