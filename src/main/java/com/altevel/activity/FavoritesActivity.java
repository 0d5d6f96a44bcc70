/*
 * Shows the user's favorite videos in a list, opens the player screen for a tapped row, and
 * un-favorites a row after a swipe and a confirmation dialog. onCreate finds the views and starts
 * FavoritesAsycTask. It then attaches an adapter to mFavoritesData, which that task fills on the
 * UI thread. A swipe calls deleteSingleFavRow, which asks for confirmation; a yes runs
 * SingleRowDeleteTask, which drops the row by index when the server replies resultCode "1". Both
 * tasks share progressDialog and serverResponse, and dialogs are built on getParent(), the
 * activity hosting this one.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.favorites.modal.FavoritesData;
import com.altevel.favorites.view.MyFavoritesAdapter;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.notification.view.SwipeListViewTouchListener;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritesActivity extends Activity
{
	private ListView fav_listView;
	private LoginPreferences mLoginPreferences;
	public FavoritesAsycTask mFavoritesAsycTask;
	private GlobalController mGlobalController;
	/**
	 * Written by the background thread of whichever task is running; each task reads it right
	 * after assigning it.
	 */
	private JSONArray serverResponse;
	public MyFavoritesAdapter myFavoritesAdapter;
	/**
	 * The adapter's backing list. Rows are added and removed only in onPostExecute, so changes
	 * happen on the UI thread.
	 */
	public ArrayList<FavoritesData> mFavoritesData;
	/**
	 * Shared by both tasks: each onPreExecute replaces it and the matching onPostExecute dismisses
	 * whatever it holds at that moment.
	 */
	private ProgressDialog progressDialog;
	private String video_id = "";
	public LinearLayout ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorites_activity);

		inislization();
		// The task starts before the adapter exists. This still works because onPostExecute is
		// posted to the UI thread and cannot run until onCreate returns.
		getWebServece();

		// The adapter wraps the same list object that the tasks change, so notifyDataSetChanged
		// after addAll or remove is enough to refresh the view.
		myFavoritesAdapter = new MyFavoritesAdapter(getParent(), mFavoritesData);
		fav_listView.setAdapter(myFavoritesAdapter);

		setOnClickListener();

	}

	private void inislization()
	{
		fav_listView = (ListView) findViewById(R.id.fav_listView);
		mGlobalController = new GlobalController();
		mLoginPreferences = new LoginPreferences(getParent());
		mFavoritesData = new ArrayList<FavoritesData>();
		ll_back = (LinearLayout) findViewById(R.id.ll_back_fav_list);
	}

	private void getWebServece()
	{
		mFavoritesAsycTask = new FavoritesAsycTask(getParent());
		mFavoritesAsycTask.execute((Void) null);
	}

	private void setOnClickListener()
	{
		
		ll_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});

		
		fav_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getApplicationContext(),YouTubePlayerVideo.class);
				// The video id is the text after the first "=" and before any second one, e.g.
				// "watch?v=abc123" gives "abc123".
				String[] split = mFavoritesData.get(position).video_url.split("=");
				String url_id = split[1];
				intent.putExtra("url_id", url_id);
				intent.putExtra("fav_hint", "Fav");
				intent.putExtra("child_text", mFavoritesData.get(position).video_title);
				intent.putExtra("video_about", mFavoritesData.get(position).video_about);
				intent.putExtra("video_detail", mFavoritesData.get(position).video_detail);
				intent.putExtra("vedio_id", mFavoritesData.get(position).video_id);
				intent.putExtra("sub_course_id", mFavoritesData.get(position).sub_course_id);
				intent.putExtra("chaper_id", mFavoritesData.get(position).chaper_id);
				startActivity(intent);
			}
		});

		SwipeListViewTouchListener touchListener = new SwipeListViewTouchListener(fav_listView, new SwipeListViewTouchListener.OnSwipeCallback()
		{

			@Override
			public void onSwipeLeft(ListView listView, int[] reverseSortedPositions)
			{

				// Both swipe directions lead to the same confirmation, and only the first entry of
				// reverseSortedPositions is used, so one row is handled per swipe.
				deleteSingleFavRow(reverseSortedPositions[0]);
			}

			@Override
			public void onSwipeRight(ListView listView, int[] reverseSortedPositions)
			{

				deleteSingleFavRow(reverseSortedPositions[0]);
			}
		}, true, false);

		fav_listView.setOnTouchListener(touchListener);
		fav_listView.setOnScrollListener(touchListener.makeScrollListener());

	}

	/**
	 * show() does not block, so this returns while the dialog is still open; the server call
	 * starts only from its positive button.
	 */
	private void deleteSingleFavRow(final int position)
	{
		this.alertDisplay("Un-favorite Video", "Are you sure to Un-favorite this Video?", position);
		video_id = "" + position;
	}

	public void alertDisplay(String title, String message, final int position)
	{
		// The row position is captured when the dialog is built, and the delete task uses that
		// index against mFavoritesData when it runs.
		new AlertDialog.Builder(getParent()).setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// continue with delete

				SingleRowDeleteTask singleRowDeleteTask = new SingleRowDeleteTask(position);
				singleRowDeleteTask.execute();

			}
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				// Nothing is removed on "no"; the list is redrawn so the row views match
				// mFavoritesData again.
				myFavoritesAdapter.notifyDataSetChanged();
			}
		}).show();
	}

	/**
	 * Removes the favorite at the given list position on the server. The row is dropped locally only if
	 * the server reports success. The list must not change between confirmation and onPostExecute,
	 * because the row is removed by index.
	 */
	public class SingleRowDeleteTask extends AsyncTask<Void, Void, Void>
	{
		public int position;
		/**
		 * Starts false and is set true once any reply element carries resultCode "1".
		 */
		boolean isdeleted;

		@Override
		protected void onPreExecute()
		{

			progressDialog = ProgressDialog.show(getParent(), "", "Deleting video ...", true);
		}

		public SingleRowDeleteTask(int position)
		{
			this.position = position;
		}

		@Override
		protected Void doInBackground(Void... params)
		{

			try
			{

				// Reads the row's video_id by index on the background thread and sends it with the
				// stored user ID.
				serverResponse = mGlobalController.deleteFromFavorites(mLoginPreferences.getUserID(), mFavoritesData.get(position).video_id);
				if (serverResponse != null)
				{
					// A later element with another code does not reset isdeleted, so one "1"
					// anywhere in the reply counts as success.
					for (int i = 0; i < serverResponse.length(); i++)
					{
						JSONObject jsonObject = serverResponse.getJSONObject(i);
						JSONObject data = jsonObject.getJSONObject("data");
						String resultCode = data.getString("resultCode");

						if (resultCode.equals("1"))
						{
							isdeleted = true;
						}
					}
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{
				// The dialog is dismissed first, so it closes on both the success and the failure
				// path.
				progressDialog.dismiss();
				if (isdeleted)
				{
					// position is an int, so this removes by position, not by object.
					mFavoritesData.remove(position);
					Toast.makeText(FavoritesActivity.this, "Un-favorite Successfully", Toast.LENGTH_LONG).show();
					myFavoritesAdapter.notifyDataSetChanged();
				}
				else
				{
					// On failure the list is unchanged but redrawn, and the user is asked to try
					// again.
					myFavoritesAdapter.notifyDataSetChanged();
					Toast.makeText(FavoritesActivity.this, "Please try Again", Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public class FavoritesAsycTask extends AsyncTask<Void, Void, Void>
	{
		public Context mContext;
		// Rows are parsed into this list and added to mFavoritesData, which the adapter reads, on
		// the UI thread in onPostExecute.
		private ArrayList<FavoritesData> rows = new ArrayList<FavoritesData>();

		@Override
		protected void onPreExecute()
		{

			progressDialog = ProgressDialog.show(getParent(), "", "Loading . . .", true);
		}

		public FavoritesAsycTask(Context context)
		{
			mContext = context;
		}

		@Override
		protected Void doInBackground(Void... voids)
		{

			try
			{
				// The favorites are requested with the stored user ID and the format argument
				// "json".
				serverResponse = mGlobalController.getFavoritesView(mLoginPreferences.getUserID(), "json");

				if (serverResponse != null)
				{
					try
					{
						for (int i = 0; i < serverResponse.length(); i++)
						{
							JSONObject jsonObject = serverResponse.getJSONObject(i);
							JSONObject data = jsonObject.getJSONObject("data");
							String resultCode = data.getString("resultCode");

							// Only elements whose resultCode is "1" add rows. Each entry of their
							// "message" array is one favorite, with its fields in a nested "data"
							// object.
							if (resultCode.equals("1"))
							{
								JSONArray messageArray = data.getJSONArray("message");
								for (int j = 0; j < messageArray.length(); j++)
								{
									// Any missing key throws and the inner catch stops parsing.
									// rows keeps the entries parsed so far: if the third of five
									// entries lacks "video_about", only the first two are shown.
									String video_title = messageArray.getJSONObject(j).getJSONObject("data").getString("video_title");
									String video_url = messageArray.getJSONObject(j).getJSONObject("data").getString("video_url");
									String video_id = messageArray.getJSONObject(j).getJSONObject("data").getString("video_id");
									String video_about = messageArray.getJSONObject(j).getJSONObject("data").getString("video_about");
									String video_detail = messageArray.getJSONObject(j).getJSONObject("data").getString("video_detail");
									String sub_course_id = messageArray.getJSONObject(j).getJSONObject("data").getString("sub_course_id");
									String chapter_id = messageArray.getJSONObject(j).getJSONObject("data").getString("chapter_id");
									String sub_course_title = messageArray.getJSONObject(j).getJSONObject("data").getString("sub_course_title");
									String sub_course_image = messageArray.getJSONObject(j).getJSONObject("data").getString("sub_course_image");
									// The constructor takes video_url before video_title, and the
									// server's "chapter_id" value is stored as the row's
									// chaper_id.
									rows.add(new FavoritesData(video_url, video_title, video_id, video_about, video_detail,sub_course_id,chapter_id,sub_course_title,sub_course_image));
								}
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{
				progressDialog.dismiss();

				// The rows parsed on the background thread are added and the list is refreshed here
				// on the UI thread.
				mFavoritesData.addAll(rows);
				myFavoritesAdapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
