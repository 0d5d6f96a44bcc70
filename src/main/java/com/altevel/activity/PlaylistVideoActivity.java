/*
 * Fetches the videos of one playlist in a background task and shows them in a list, keeping them
 * in the static mPlaylistVideoData that PlayListVideoPlay also reads. onCreate clears that list
 * and starts GetPlyalistAsncy1, whose doInBackground appends parsed rows and whose onPostExecute
 * binds a new adapter. Tapping a row opens PlayListVideoPlay with that row's URL and title.
 * PlaylistRowVideo clears the list and fetches again without a progress dialog.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IPlaylistVideoRow;
import com.altevel.playlistvideo.modal.PlaylistVideoData;
import com.altevel.playlistvideo.view.PlaylistAduapter;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistVideoActivity extends Activity implements IPlaylistVideoRow {
	public static Context context;
	public PlaylistAduapter mPlaylistAduapter;
	/**
	 * Static, so it outlives this activity; each fetch only appends to it.
	 */
	public static ArrayList<PlaylistVideoData> mPlaylistVideoData = new ArrayList<PlaylistVideoData>();
	private ListView playlist_video_show;
	public LoginPreferences mLoginPreferences;
	public JSONArray serverResponse, data;
	public String messageCode;
	public ProgressDialog progressDialog;
	public String plyalist_id, plyalist_name;
	public TextView playlist_video_activity_txt;
	private LinearLayout ll_back;
	public GetPlyalistAsncy1 mGetPlyalistAsncy1;
	public GlobalController mGlobalController;
	public String editTextFogName;
	/**
	 * Set by PlaylistRowVideo and reset by the next onPreExecute, so only that one reload skips
	 * the dialog.
	 */
	private boolean isDeletingVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlist_video_activity);
		context = this;
		Intent i = getIntent();
		plyalist_id = i.getExtras().getString("plyalist_id");
		plyalist_name = i.getExtras().getString("plyalist_name");

		playlist_video_show = (ListView) findViewById(R.id.playlist_video_show);
		mLoginPreferences = new LoginPreferences(PlaylistVideoActivity.this);
		mGlobalController = new GlobalController();
		playlist_video_activity_txt = (TextView) findViewById(R.id.playlist_video_activity_txt);
		ll_back = (LinearLayout) findViewById(R.id.ll_back_playlist_sub);

		playlist_video_activity_txt.setText(plyalist_name);

		// Cleared before the fetch, or rows from an earlier visit would stay ahead of the new
		// ones.
		mPlaylistVideoData.clear();
		setOnClickListener();

		callWebServices();

	}

	private void setOnClickListener() {

		playlist_video_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(PlaylistVideoActivity.this,
						PlayListVideoPlay.class);
				// PlayListVideoPlay splits this URL on '=' to get the id, and builds its list from
				// the same static list, so positions match.
				i.putExtra("video_url",
						PlaylistVideoActivity.mPlaylistVideoData.get(position).video_url);
				i.putExtra("video_title",
						PlaylistVideoActivity.mPlaylistVideoData.get(position).video_title);
				startActivity(i);

			}

		});
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlaylistVideoActivity.this.finish();

			}
		});

	}

	private void callWebServices() {
		mGetPlyalistAsncy1 = new GetPlyalistAsncy1();
		mGetPlyalistAsncy1.execute();

	}

	public class GetPlyalistAsncy1 extends AsyncTask<Void, Void, Void> {
		public Context mContext;

		@Override
		protected void onPreExecute() {

			// A reload keeps the list on screen without a new dialog; onPostExecute then dismisses
			// the dialog from the first load.
			if (isDeletingVideo) {
				isDeletingVideo = false;
			} else {
				progressDialog = ProgressDialog.show(PlaylistVideoActivity.this,
						"", "Loading . . .", true);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				serverResponse = mGlobalController.getPlaylist1(
						mLoginPreferences.getUserID(), plyalist_id,
						"json");

				if (serverResponse != null) {

					try {
						// Each response object carries a resultCode and a data array; a row is
						// kept only when its parent's resultCode is the string "1", checked once
						// per row.
						for (int i =0 ; i <serverResponse.length(); i++) {
							JSONObject jsonObject = serverResponse.getJSONObject(i);
							data = jsonObject.getJSONArray("data");
							for (int j =0 ; j < data.length(); j++) {

								JSONObject jsonObject_inside = data
										.getJSONObject(j);

								if (jsonObject.getString("resultCode").equals(
										"1")) {

									String video_title = jsonObject_inside
											.getString("video_title");

									String video_url = jsonObject_inside
											.getString("video_url");

									String video_id = jsonObject_inside
											.getString("video_id");

									String playlist_id = jsonObject_inside
											.getString("playlist_id");

									String sub_course_title = jsonObject_inside
											.getString("sub_course_title");

									// Appends from the background thread to the static list that
									// the adapter reads afterwards.
									mPlaylistVideoData
											.add(new PlaylistVideoData(
													video_title, video_url,
													video_id, playlist_id,
													sub_course_title));
								}
							}
						}
					} catch (Exception e) {
						// A missing key ends parsing at that row; rows already added are kept and
						// shown.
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

				mPlaylistAduapter = new PlaylistAduapter(
						PlaylistVideoActivity.this, mPlaylistVideoData);
				playlist_video_show.setAdapter(mPlaylistAduapter);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void PlaylistRowVideo(String playlistRowVideo) {
		// Set before callWebServices, because execute runs onPreExecute on this thread at once.
		isDeletingVideo = true;
		mPlaylistVideoData.clear();
		callWebServices();
	}

}
