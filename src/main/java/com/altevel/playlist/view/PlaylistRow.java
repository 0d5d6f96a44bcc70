/*
 * Renders one playlist row and deletes that playlist on the server. setSingleRowData fills in the
 * number and name, shows or hides the delete icon, and attaches a click listener. A click checks
 * connectivity, asks for confirmation, then runs DeletePlaylistAsync. The task shows a progress
 * dialog and calls GlobalController.DeletePlaylist with the user id and the row's current
 * mPlaylistData id off the UI thread. It notifies the PlyalistCreate screen through IPlyalistRow
 * only when the result code is "1".
 */
package com.altevel.playlist.view;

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
import com.altevel.activity.PlyalistCreate;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IPlyalistRow;
import com.altevel.playlist.modal.PlaylistData;
import com.altevel.preferences.LoginPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistRow extends LinearLayout {

	private Context mContext;
	private TextView txt_playlist,txt_count_create;
	private LinearLayout lay_playlist;
	private PlaylistData mPlaylistData;
	private LoginPreferences mLoginPreferences;
	private ProgressDialog progressDialog;
	private GlobalController mGlobalController;
	private JSONArray serverResponse;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread.
	 */
	public String resultCode ;
	private IPlyalistRow iPlyalistRow;
	private ImageView delete_playlist;
	private AlertDialogManager alert ;
	private ConnectionDetector connectionDetector;
	/**
	 * Holds the most recent task; each confirmation creates a new one.
	 */
	private DeletePlaylistAsync mDeletePlaylistAsync;

	public PlaylistRow(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(R.layout.plyalist_row, this,
				true);
		intilializeValues();
	}

	private void intilializeValues() {
		txt_playlist = (TextView) findViewById(R.id.txt_playlist);
		txt_count_create = (TextView) findViewById(R.id.txt_count_create);
		lay_playlist = (LinearLayout) findViewById(R.id.lay_playlist);
		delete_playlist = (ImageView) findViewById(R.id.delete_playlist);

		// These helpers are created once per row and reused across rebinds.
		mGlobalController = new GlobalController();
		mLoginPreferences = new LoginPreferences(mContext);
		connectionDetector = new ConnectionDetector(mContext);
		alert = new AlertDialogManager();
	}

	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData,String down,int position) {
		try {
			mPlaylistData = (PlaylistData) rawData;

			if (mPlaylistData != null) {
				// position arrives already 1-based from the adapter, so the third item shows "3:
				// ".
				txt_count_create.setText(position+": ");
				txt_playlist.setText(mPlaylistData.plyalist_name);
			}
			// The check ignores case, so "Down" also shows the icon. INVISIBLE keeps the icon's
			// space in the layout, unlike GONE.
			if(down.equalsIgnoreCase("down")){
				delete_playlist.setVisibility(VISIBLE);
			}else{
				delete_playlist.setVisibility(INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is replaced on each bind and set outside the try, so it is attached even
		// when binding throws.
		delete_playlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no connection only an alert is shown; no confirmation or request follows.
				if (!connectionDetector.isConnectingToInternet()) {
					alert.showAlertDialog(mContext,
							"Internet Connection Error",
							"Please connect to working Internet connection", false);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("Do you want to delete Playlist?")
					.setCancelable(true)
					.setPositiveButton("Delete Playlist", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// A fresh task is created for each confirmation because an AsyncTask
							// instance can be executed only once.
							mDeletePlaylistAsync = new DeletePlaylistAsync();
							mDeletePlaylistAsync.execute();
						}
					})
					.setNegativeButton("Cancel",null);
					// Inside this method, this local AlertDialog shadows the alert field (the
					// AlertDialogManager).
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});

	}

	public class DeletePlaylistAsync extends AsyncTask<Void, Void, Void> {


		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground and shows an indeterminate dialog, for
			// example "Deleting Favourites playlist ...".
			progressDialog = ProgressDialog.show(mContext, "","Deleting " + mPlaylistData.plyalist_name + " playlist ...", true);
			// Clearing resultCode keeps a previous run's value from triggering the callback.
			resultCode = null;
			// The callback target is the screen stored in PlyalistCreate.context. Assigning it to
			// an IPlyalistRow field compiles only because PlyalistCreate implements that
			// interface.
			iPlyalistRow = (PlyalistCreate) PlyalistCreate.context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs on a background thread. resultCode ends as the last entry's value, and
				// stays null if the call returns null or throws.
				serverResponse = mGlobalController.DeletePlaylist(mLoginPreferences.getUserID(), mPlaylistData.plyalist_id, "", "playlist","json");

				if (serverResponse != null) {
					try {
						for (int i = 0; i < serverResponse.length(); i++) {
							// Each entry must hold a "data" object with a "resultCode" string. A
							// missing key throws, which ends the loop and keeps the value from
							// earlier entries.
							JSONObject loginObject = serverResponse.getJSONObject(i);
							JSONObject insideData = loginObject.getJSONObject("data");
							resultCode = insideData.getString("resultCode");

							if (resultCode.equals("1")) {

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

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is dismissed before the result is checked, so it closes whether or not
			// the delete succeeded.
			progressDialog.dismiss();

			try {
				// A null resultCode throws here and is caught, so the callback runs only for "1".
				if (resultCode.equals("1")) {
					// Tells the playlist screen the delete finished by passing "Done"; the screen
					// decides what happens next.
					iPlyalistRow.PlaylistRow("Done");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
