/*
 * Shows one saved playlist video as a list row with a delete button, and runs its deletion on the
 * server. setSingleRowData fills the titles and attaches a click handler. The click checks
 * connectivity, asks for confirmation and then starts DeletePlaylistAsync1. That task shows a
 * progress dialog, calls the server delete with the user id and the bound entry's playlist and
 * video ids, and reads resultCode from the response. On "1" it notifies the playlist screen
 * through IPlaylistVideoRow. Fields carry state between these steps, so an entry must be bound
 * before a delete runs.
 */
package com.altevel.playlistvideo.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.R;
import com.altevel.activity.PlaylistVideoActivity;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IPlaylistVideoRow;
import com.altevel.playlistvideo.modal.PlaylistVideoData;
import com.altevel.preferences.LoginPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistVideoRow extends LinearLayout {
	
	private Context 				mContext;
	private JSONArray 				serverResponse;
	private TextView				txt_subcourse_playlist_video,
									txt_playlist_video;
	private LinearLayout			lay_playlist_video;
	private ImageView				delete_playlist_video;
	private LoginPreferences 		mLoginPreferences;
	private IPlaylistVideoRow 		iPlaylistVideoRow;
	private PlaylistVideoData 		mPlaylistVideoData;
	private DeletePlaylistAsync1 	mDeletePlaylistAsync1;
	private GlobalController 		mGlobalController;
	/**
	 * Starts empty so that onPostExecute can compare it with "1" even when no response has set it.
	 */
	private String 					resultCode		= "";
	private ProgressDialog 			progressDialog;
	private ConnectionDetector 		connectionDetector;
	private AlertDialogManager 		alert;

	public PlaylistVideoRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;		
		
		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(R.layout.playlist_video_row, this, true);
		intilializeValues();
	}
	
	private void intilializeValues() {
		mGlobalController 			= new GlobalController();
		mLoginPreferences 			= new LoginPreferences(mContext);
		txt_playlist_video			= (TextView) findViewById(R.id.txt_playlist_video);
		txt_subcourse_playlist_video= (TextView) findViewById(R.id.txt_subcourse_playlist_video);
		lay_playlist_video			= (LinearLayout) findViewById(R.id.lay_playlist_video);
		delete_playlist_video		= (ImageView) findViewById(R.id.delete_playlist_video);
		connectionDetector 			= new ConnectionDetector(mContext);
		alert 						= new AlertDialogManager();
	}

	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData) {
		try {
			mPlaylistVideoData =  (PlaylistVideoData)rawData;

			if(mPlaylistVideoData != null )
			{
				txt_subcourse_playlist_video.setText(mPlaylistVideoData.sub_course_title);
				txt_playlist_video.setText(mPlaylistVideoData.video_title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A new listener is set on every bind and replaces the earlier one; it reads
		// mPlaylistVideoData when the task runs, so a recycled row deletes the entry it currently
		// shows.
		delete_playlist_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a connection only an error dialog is shown and nothing is sent to the
				// server.
				if (!connectionDetector.isConnectingToInternet()) {
					alert.showAlertDialog(mContext,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Do you want to delete Playlist video?").setCancelable(true)
							.setPositiveButton("Delete Playlist Video", new DialogInterface.OnClickListener() {
								// A fresh task is created for each confirmed delete, because an
								// AsyncTask instance can be executed only once.
								public void onClick(final DialogInterface dialog, final int id) {
									mDeletePlaylistAsync1 = new DeletePlaylistAsync1();
									mDeletePlaylistAsync1.execute();
								}
							}).setNegativeButton("Cancel", null);
					final AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
	}
	
	public class DeletePlaylistAsync1 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() 
		{
			progressDialog = ProgressDialog.show(mContext, "",
					"Deleting video ...", true);
			// The callback target is the activity's static context cast to PlaylistVideoActivity,
			// so this cast succeeds only while that field holds a PlaylistVideoActivity.
			iPlaylistVideoRow = (PlaylistVideoActivity) PlaylistVideoActivity.context;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try {
				// Runs on a worker thread; the response is read as a JSON array whose objects each
				// hold a data object carrying resultCode.
				serverResponse = mGlobalController.DeletePlaylist(
						mLoginPreferences.getUserID(),
						mPlaylistVideoData.playlist_id,
						mPlaylistVideoData.video_id, "",
						"json");

				if (serverResponse != null){
					try {
						JSONObject data=null;
						// With several objects in the array, the last one's resultCode is kept,
						// e.g. codes "1" then "0" leave "0".
						for (int i = 0; i < serverResponse.length(); i++){
							JSONObject jsonObject = serverResponse.getJSONObject(i);
							data = jsonObject.getJSONObject("data");
							resultCode = data.getString("resultCode");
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
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// The dialog is dismissed on the main thread before the result is checked, so it
			// closes whether or not the delete succeeded.
			progressDialog.dismiss();
			try {
				// Only a code of "1" notifies the activity with "done"; any other code, or none,
				// sends no notification.
				if(resultCode.equals("1")){
					iPlaylistVideoRow.PlaylistRowVideo("done");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
