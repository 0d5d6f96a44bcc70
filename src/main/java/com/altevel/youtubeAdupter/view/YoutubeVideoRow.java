/*
 * A list row that shows one video's title and completion icon. The row whose id matches the
 * selected video is highlighted, and its play and pause icons drive the shared static player in
 * YouTubePlayerVideo. Tapping the incomplete icon either opens the login screen or, after the user
 * confirms, runs VideoComplete. That task posts completion off the UI thread, then swaps the icon,
 * sets the shared list entry at row_no to "1" and rewrites the offline progress from the local
 * database count. setSingleRowData must run before any tap, because the listeners read rowData and
 * row_no.
 */
package com.altevel.youtubeAdupter.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.YouTubePlayerVideo;
import com.altevel.database.DBInteraction;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;
import com.altevel.youtubeAdupter.modal.YoutubeVideoData;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeVideoRow extends LinearLayout {
	
	/**To set Layout*/
	private TextView youtubeVideotitle;
	private ImageView video_done_youtube;
	public LinearLayout layout_back_color;
	public LoginPreferences mLoginPreferences;
	private ImageView youtube_video_row_pause_imag,youtube_video_row_play_imag;
	
	
	/**To get instance object*/
	private Context mcContext;
	private DBInteraction dbInteraction = DBInteraction.getInstance();

	/**Row data*/
	private YoutubeVideoData rowData;
	
	/**To get Web Script*/
    private VideoComplete mVideoComplete;
    
    /**To get Json Object*/
	private JSONArray serverResponse;
	
	/**To get WebController*/
	private GlobalController mGlobalController;
	private ProgressDialog mProgressDialog;
	
	/**
	 * Index into YouTubePlayerVideo.mYoutubeVideoData. Both the already-completed check and the
	 * post-completion update read the shared list at this index, so it must match that list's
	 * order.
	 */
	public int row_no;
	private String vedio_id_add;
	private String sub_course_id;

	/**
	 * The layout is inflated into this view with attachToRoot true, so the findViewById calls in
	 * intilializeValues find its children; the inflate must come first.
	 */
	public YoutubeVideoRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcContext = context;
		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(R.layout.youtubevideo_row, this,true);	
		intilializeValues();
	}
	
	/**Initialize Views */
	private void intilializeValues() {
		youtubeVideotitle = (TextView) findViewById(R.id.youtubeVideotitle);
		video_done_youtube=(ImageView) findViewById(R.id.video_done_youtube);
		youtube_video_row_pause_imag=(ImageView) findViewById(R.id.youtube_video_row_pause_imag);
		layout_back_color=(LinearLayout) findViewById(R.id.layout_back_color);
		mGlobalController = new GlobalController();
		mLoginPreferences = new LoginPreferences(mcContext);
	}
	
	/**To get Data from List*/
	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData,final String sub_course_id,int row,final String vedio_id_add) {		
	     row_no=row;
	     try{
	    	 this.sub_course_id=sub_course_id;
	    	 this.vedio_id_add=vedio_id_add;
	    	 rowData = (YoutubeVideoData) rawData;
		      // Ids are compared ignoring case. A match greys the row and shows the pause icon,
		      // treating the selected video as already playing.
		      if(rowData.vedio_id.equalsIgnoreCase(vedio_id_add)) {
		    	  layout_back_color.setBackgroundColor(Color.LTGRAY);
		    	  youtube_video_row_pause_imag.setVisibility(View.VISIBLE);
		    	  youtube_video_row_play_imag.setVisibility(View.GONE);
				  youtube_video_row_play_imag.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						YouTubePlayerVideo.youTubePlayer.play();
						youtube_video_row_pause_imag.setVisibility(View.VISIBLE);
						youtube_video_row_play_imag.setVisibility(View.GONE);
					}
				  });
				  
				  youtube_video_row_pause_imag.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try{
								// Pausing happens only while the player reports playing; otherwise
								// the icons are left unchanged. The catch swallows any player
								// error.
								if(YouTubePlayerVideo.youTubePlayer.isPlaying()){
								YouTubePlayerVideo.youTubePlayer.pause();
								youtube_video_row_play_imag.setVisibility(View.VISIBLE);
								youtube_video_row_pause_imag.setVisibility(View.GONE);
							   }
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					  });
			  }
		      
		      if (rowData != null) {
		          youtubeVideotitle.setText(rowData.text);
		      }
	    
	    // The count is kept as a string. Only "0" shows the incomplete icon and attaches the tap
	    // handler; any other value, such as "1", shows the done icon with no handler.
	    if(rowData.video_complete_count.equalsIgnoreCase("0"))
	    {
	    	video_done_youtube.setImageResource(R.drawable.uncomplete);	    	
	    	video_done_youtube.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// if user is not a valid user
					if (mLoginPreferences.getUserEmailAddress() == false) {
						Intent intent = new Intent(mcContext, HomeLoginPage1.class);
						intent.putExtra("LoginType", "LearningEducationTabActivity");
	                    mcContext.startActivity(intent);
	                    
					} else {
						/*To check video is complete or not*/
						if (rowData.video_complete_count.equalsIgnoreCase("0")) {
							// The shared list entry is also checked because onPostExecute writes
							// "1" there. A second tap after a successful completion then shows a
							// toast instead of a second dialog.
							if(YouTubePlayerVideo.mYoutubeVideoData.get(row_no).video_complete_count.equalsIgnoreCase("1")){
								Toast.makeText(mcContext, "Already mark as Completed.", Toast.LENGTH_SHORT).show();
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(mcContext);
								builder.setMessage("Do you want to Complete this Video")
										.setPositiveButton("Done",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,	int id) {
												// Sends this row's own video id, not the
												// selected-video id passed to setSingleRowData.
												callWebService(rowData.vedio_id, sub_course_id,mcContext);
									}
								}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
									}
								});											
								builder.show();
							}
						}
					} 
				}
			});
	    	}else{
	    		video_done_youtube.setImageResource(R.drawable.done);
	    	}
	     } catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	/*To Call Web Script for VideoComplete for Web Service Call*/
	private void callWebService(String videoId,String subCourseId,Context context) {
		// A new task is built on each call because an AsyncTask instance can execute only once.
		mVideoComplete = new VideoComplete(subCourseId, videoId,context);
		mVideoComplete.execute();
	}
	
	/* videoComplete Asynctask code */
	public class VideoComplete extends AsyncTask<Void, Void, Void> {

		public String sub_course_id1;
		public String video_id1;
		public Context mContext;
		public boolean completed;

		@Override
		protected void onPreExecute() {
			// The dialog is stored in the row's field and dismissed in onPostExecute before the
			// result is checked.
			mProgressDialog = ProgressDialog.show(mcContext, "","Searching . . .", true);
		}
		
        public VideoComplete(String subCourseId, String vedio_id,
				Context context) {
			this.sub_course_id1=subCourseId;
			this.video_id1=vedio_id;
			this.mContext=context;
		}

		protected Void doInBackground(Void... params) {
			try {
				// Exceptions are caught here, so onPostExecute runs whatever the server returns;
				// only a result code of 1 sets completed.
				serverResponse = mGlobalController.setVideoComplete(video_id1,sub_course_id1,
						mLoginPreferences.getUserID(), "json");
				if (serverResponse != null) {
					try {
						// Every element is scanned, and completed becomes true if any element's
						// data.resultCode is "1". For example,
						// [{"data":{"resultCode":"0"}},{"data":{"resultCode":"1"}}] gives true. An
						// element without "data" throws, which ends the loop in the inner catch.
						for (int i = 0; i < serverResponse.length(); i++) {
							JSONObject jsonObject = serverResponse.getJSONObject(i);
							jsonObject = jsonObject.getJSONObject("data");
							if (jsonObject.getString("resultCode").equals("1")) {
								String msg = jsonObject.getString("message");
								completed = true;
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
			// If the database does not exist, totalCount stays 0, and the update block below is
			// skipped for the same reason.
			int totalCount = 0;
			try{
				mProgressDialog.dismiss();
				// A video the server did not mark complete stays as it is.
				if (!completed) {
					return;
				}
				video_done_youtube.setImageResource(R.drawable.done);
				/*To set Status*/
				YouTubePlayerVideo.mYoutubeVideoData.get(row_no).video_complete_count="1";
				// Reading completed count offline
				if (dbInteraction.isDBExist()) {
					// Each database call is wrapped in its own getConnection and closeConnection
					// pair. The count is read first so the value written below includes the state
					// read here.
					dbInteraction.getConnection();
					totalCount = dbInteraction.getCompleteCountOffline(sub_course_id1,
							mLoginPreferences.getUserID());
					dbInteraction.closeConnection();
				}

				// Updating Status Offline
				if (dbInteraction.isDBExist()) {
					dbInteraction.getConnection();
					// Stores the count read above as the progress value for this sub-course and
					// user.
					dbInteraction.doneprogressvalueOffline(totalCount, sub_course_id1,
							mLoginPreferences.getUserID());
					dbInteraction.closeConnection();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
}
