/*
 * Lists the signed-in user's playlists. GetPlyalistAsncy fetches them through
 * GlobalController.getPlaylist and appends them to mPlaylistData, the list the adapter shows. The
 * "down" extra chooses the mode. With "down", the create button is hidden and a tapped row opens
 * PlaylistVideoActivity. Otherwise a tap runs SetPlayListAscnyc, which adds video_id to that
 * playlist and finishes the activity on success. The create button opens a name dialog whose
 * CreatePlaylistAsync empties and reloads the list when the server answers "201", and PlaylistRow
 * reloads the same way. The three tasks share the fields progressDialog, serverResponse and
 * messageCode.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.altevel.R;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IPlyalistRow;
import com.altevel.playlist.modal.PlaylistData;
import com.altevel.playlist.view.PlaylistAdupter;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlyalistCreate extends Activity implements IPlyalistRow {

	/**
	 * Set by PlaylistRow so that the next GetPlyalistAsncy loads without a progress dialog; that
	 * task clears it again.
	 */
	private boolean isDeletedProcess;
	private JSONArray data;
	private ProgressDialog progressDialog;
	public LoginPreferences mLoginPreferences;
	private LinearLayout ll_back;
	public String playlist_name, playlist_id;
	public PlaylistAdupter mPlaylistAdupter;
	public ArrayList<PlaylistData> mPlaylistData = new ArrayList<PlaylistData>();
	private ImageView create_list_img;
	public String editTextFogName;
	private CreatePlaylistAsync mCreatePlaylistAsync;
	public GetPlyalistAsncy mGetPlyalistAsncy;
	private ListView fav_favlist;
	public SetPlayListAscnyc mSetPlayListAscnyc;
	/**
	 * down holds the "down" extra and chooses the mode in onCreate, in the adapter and in
	 * onItemClick; message holds the server text that SetPlayListAscnyc shows for code "206".
	 */
	private String message, down = "";
	private JSONArray serverResponse;
	/**
	 * Reset to null before each create or add request, then set from the response's messageCode,
	 * which the tasks compare with "201" or "206".
	 */
	public String messageCode;
	private GlobalController mGlobalController;
	public static boolean isCameFromPlaylist;
	private String user_id, video_id;
	/**
	 * Name of the last tapped playlist, set before SetPlayListAscnyc runs so that its progress
	 * text can name it.
	 */
	private String playListNameClick = "";
	/**
	 * Static handle to this activity, used as the context of the "206" message dialog.
	 */
	public static Context context;
	/**
	 * Checked and cleared by GetPlyalistAsncy.onPreExecute; while it is true, the next load shows
	 * no progress dialog.
	 */
	public boolean con = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlistour);
		context = this;
		Intent intent = getIntent();
		user_id = intent.getExtras().getString("user_id");
		video_id = intent.getExtras().getString("video_id");
		ll_back = (LinearLayout) findViewById(R.id.ll_back_playlist);
		mLoginPreferences = new LoginPreferences(this);
		create_list_img = (ImageView) findViewById(R.id.create_list_img);
		fav_favlist = (ListView) findViewById(R.id.fav_favlist);
		mGlobalController = new GlobalController();

		try {
			down = intent.getExtras().getString("down");
			// If the extra is absent, down is null and this call throws. The catch then leaves the
			// button at its layout visibility, and down stays null for the adapter and for taps.
			if (down.equalsIgnoreCase("down")) {
				create_list_img.setVisibility(View.INVISIBLE);
			} else {
				create_list_img.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		// The load starts before the adapter exists. This works because its onPostExecute, which
		// touches the adapter, runs on the UI thread only after onCreate returns.
		callWebServices();
		mPlaylistAdupter = new PlaylistAdupter(PlyalistCreate.this,
				mPlaylistData, down);
		fav_favlist.setAdapter(mPlaylistAdupter);

		setOnClickListener();
	}

	private void setOnClickListener() {
		ll_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		create_list_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addNameDialog();
			}
		});

		fav_favlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				try {
					playListNameClick = mPlaylistData.get(position).plyalist_name;
					Intent intent;

					// With down null (no extra), this call throws and the catch below adds the
					// video instead, so a tap behaves as in add mode.
					if (down.equalsIgnoreCase("down")) {
						intent = new Intent(PlyalistCreate.this,
								PlaylistVideoActivity.class);
						intent.putExtra("plyalist_id",
								mPlaylistData.get(position).plyalist_id);
						intent.putExtra("plyalist_name",
								mPlaylistData.get(position).plyalist_name);
						startActivity(intent);

					} else {
						// Adds the activity's video_id to the tapped playlist; on success the task
						// finishes this screen.
						mSetPlayListAscnyc = new SetPlayListAscnyc(
								mPlaylistData.get(position).plyalist_id, video_id);
						mSetPlayListAscnyc.execute();

					}
				} catch (Exception e) {
					e.printStackTrace();
					mSetPlayListAscnyc = new SetPlayListAscnyc(mPlaylistData
							.get(position).plyalist_id, video_id);
					mSetPlayListAscnyc.execute();

				}
			}

		});

	}

	private void addNameDialog() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		// The text is read and trimmed only when the positive button is pressed, into
		// editTextFogName, which the task sends as the new name; an empty name is sent as it is.
		final EditText eTextFogName = new EditText(this);
		eTextFogName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		eTextFogName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

		alertbox.setView(eTextFogName);
		alertbox.setTitle("Add Playlist Name");
		alertbox.setPositiveButton("Add Playlist",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						editTextFogName = eTextFogName.getText().toString()
								.trim();
						mCreatePlaylistAsync = new CreatePlaylistAsync();
						mCreatePlaylistAsync.execute((Void) null);

					}
				});

		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		alertbox.show();
	}

	/**
	 * Creates a playlist named editTextFogName for user_id; on messageCode "201" it empties the
	 * list and starts a fresh load.
	 */
	public class CreatePlaylistAsync extends AsyncTask<Void, Void, Void> {
		public Context mContext;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PlyalistCreate.this, "",
					"Adding Playlist ...", true);
			// Cleared so that a code left by an earlier create or add request cannot trigger the
			// reload.
			messageCode = null;

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				serverResponse = mGlobalController.CreatePlaylist(user_id,
						editTextFogName, "json");

				if (serverResponse != null) {
					try {

						// Each element's "data" object carries resultCode. Only "1" records
						// messageCode, and a later matching element overwrites an earlier one. A
						// parse error stops the loop and keeps whatever was recorded so far.
						for (int i = 0; i < serverResponse.length(); i++) {
							JSONObject jsonObject;
							JSONObject jsonObject_inside;

							jsonObject = serverResponse.getJSONObject(i);

							jsonObject_inside = jsonObject
									.getJSONObject("data");
							if (jsonObject_inside.getString("resultCode")
									.equals("1")) {

								messageCode = jsonObject_inside
										.getString("messageCode");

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
			progressDialog.dismiss();
			try {

				// messageCode stays null unless this request succeeds. The resulting exception is
				// caught and no reload happens.
				if (messageCode.equals("201")) {
					// Emptying the list first stops the reload, which appends rows, from listing
					// every playlist a second time beside the old rows.
					mPlaylistData.clear();
					mPlaylistAdupter.notifyDataSetChanged();
					callWebServices();
					con = true;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void callWebServices() {

		mGetPlyalistAsncy = new GetPlyalistAsncy();
		mGetPlyalistAsncy.execute();
	}

	/**
	 * Loads the user's playlists. Rows are collected off the UI thread in the task's own list and
	 * appended to mPlaylistData afterwards, so callers empty the list before a reload.
	 */
	public class GetPlyalistAsncy extends AsyncTask<Void, Void, Void> {

		public Context mContext;
		// Rows are parsed into this list and added to mPlaylistData, which the adapter reads, on the
		// UI thread in onPostExecute.
		private ArrayList<PlaylistData> rows = new ArrayList<PlaylistData>();

		@Override
		protected void onPreExecute() {
			// con takes precedence over isDeletedProcess: when both are set, only con is cleared
			// and no dialog is shown this time.
			if (con) {
				con = false;

			} else {

				if (isDeletedProcess) {
					isDeletedProcess = false;
				} else {
					progressDialog = ProgressDialog.show(PlyalistCreate.this,
							"", "Loading playlist ...", true);
				}
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// Uses the user id from LoginPreferences, not the user_id extra that the create
				// and add requests send.
				serverResponse = mGlobalController.getPlaylist(mLoginPreferences
						.getUserID(), "json");

				if (serverResponse != null) {
					try {

						for (int i = 0; i < serverResponse.length(); i++) {
							JSONObject jsonObject;
							JSONObject jsonObject_inside;

							jsonObject = serverResponse.getJSONObject(i);

							// Unlike the create and add replies, here resultCode sits on the outer
							// object and "data" is an array of playlists.
							data = jsonObject.getJSONArray("data");

							for (int j = 0; j < data.length(); j++) {
								jsonObject_inside = data.getJSONObject(j);

								// The outer code is tested for each row, so under "0" every row of
								// that element is skipped; for example, three playlists under "0"
								// give an empty list. A missing playlist_name or playlist_id
								// throws and ends parsing, keeping the rows already collected.
								if (jsonObject.getString("resultCode").equals(
										"1")) {

									// These are activity fields overwritten for each row, so after
									// the loop they hold the last row's values.
									playlist_name = jsonObject_inside
											.getString("playlist_name");
									playlist_id = jsonObject_inside
											.getString("playlist_id");

									rows
											.add(new PlaylistData(
													playlist_name, playlist_id,
													""));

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
			try {

				// The list and adapter are updated before dismiss. An exception from dismiss, for
				// example when no dialog has ever been shown and progressDialog is null, therefore
				// comes after the rows are visible.
				mPlaylistData.addAll(rows);
				mPlaylistAdupter.notifyDataSetChanged();
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds video_id_str to playlist plyalist_id_str for user_id. A resultCode of "1" empties the
	 * list and finishes the activity; any other code stores the server's messageCode and message.
	 */
	public class SetPlayListAscnyc extends AsyncTask<Void, Void, Void> {
		public Context mContext;
		public String plyalist_id_str, video_id_str;

		public SetPlayListAscnyc(String plyalist_id, String video_id) {
			plyalist_id_str = plyalist_id;
			video_id_str = video_id;

		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PlyalistCreate.this, "",
					"Added to " + playListNameClick + " playlist ...", true);
			messageCode = null;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				serverResponse = mGlobalController.SetPlaylist(user_id,
						plyalist_id_str, video_id_str, "json");

				if (serverResponse != null) {
					try {

						for (int i = 0; i < serverResponse.length(); i++) {
							JSONObject jsonObject;
							JSONObject jsonObject_inside;

							jsonObject = serverResponse.getJSONObject(i);

							jsonObject_inside = jsonObject
									.getJSONObject("data");
							if (jsonObject_inside.getString("resultCode")
									.equals("1")) {

								messageCode = jsonObject_inside
										.getString("messageCode");
								// The list is cleared through runOnUiThread because an adapter's
								// data may only change on the UI thread, while this loop runs in
								// the background.
								runOnUiThread(new Runnable() {
									public void run() {
										mPlaylistData.clear();
										mPlaylistAdupter.notifyDataSetChanged();
									}
								});
								finish();

							} else {

								messageCode = jsonObject_inside
										.getString("messageCode");
								message = jsonObject_inside
										.getString("message");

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
				// Dismissed first, so the dialog closes even when messageCode is null and the
				// comparison below throws.
				progressDialog.dismiss();
				// Only code "206" shows the server message in a dialog; for other refusals the
				// progress dialog just closes.
				if (messageCode.equalsIgnoreCase("206")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(message)
							.setCancelable(true)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.dismiss();
										}
									});
					AlertDialog alert = builder.create();

					alert.show();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called through IPlyalistRow. It sets isDeletedProcess so that the reload it starts shows no
	 * progress dialog, and it empties the list first so that the reload does not duplicate rows.
	 */
	@Override
	public void PlaylistRow(String playlistRow) {
		isDeletedProcess = true;
		mPlaylistData.clear();
		mPlaylistAdupter.notifyDataSetChanged();
		callWebServices();
	}
}
