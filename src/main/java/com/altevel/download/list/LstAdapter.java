/*
 * Feeds a list of DownloadManager entries to a ListView, one YouTubeListRow per visible position.
 * getView reuses convertView when one is given. Otherwise it builds a new row that spans the
 * list's width. It then binds the entry at that position through setSingleRowData and
 * setSingleRowData1. Binding can start or cancel a download, so a getView call can do more than
 * draw.
 */
package com.altevel.download.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.AlertDialogManager;
import com.altevel.AsyncTask.ReadAsync;
import com.altevel.ConnectionDetector;
import com.altevel.ICompletResponse;
import com.altevel.database.DBInteraction;
import com.altevel.download.downloader.Downloader;
import com.altevel.download.model.DownloadManager;
import com.altevel.global.GlobalData;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

public class LstAdapter extends BaseAdapter {
	private static int start_auto = -1;
	private Context mContext;
	public static YouTubeListRow.DownloadTask mDownloadTask = null;
	public static Downloader mmDownloader = null;
	public static boolean download_complete = false;
	public static boolean isDownloadingStart = false;

	private GlobalData globalData = GlobalData.getInstance();

	private ArrayList<DownloadManager> arryList_url;
	private boolean isFirstPlaying = true, isAutoStartNeeded = true;
	private boolean mIsPause = true;
	private ConnectionDetector connectionDetector;
	private AlertDialogManager alert = new AlertDialogManager();
	private int ii;

	public ICompletResponse completResponse;
	public ReadAsync mReadAsync = null;
	private LoginPreferences mLoginPreferences;
	public ICompletResponse deleteResponse = null;
	public YouTubeListRow.DeleteRowAsync mDeleteRowAsync;
	private YouTubeListRow.DownloadComplete mDownloadComplete;

	public int list_row;
	public DBInteraction mDbInteraction;

	/**
	 * Keeps a reference to the caller's list, not a copy, and getCount and getView read it
	 * directly.
	 */
	public LstAdapter(Context context, ArrayList<DownloadManager> arry_url) {
		mContext = context;
		arryList_url = arry_url;
	}

	@Override
	public int getCount() {
		return arryList_url.size();
	}

	@Override
	public Object getItem(int position) {
		return arryList_url.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}


		@Override
	
		public View getView(int position, View convertView, ViewGroup parent) {
			mLoginPreferences = new LoginPreferences(mContext);
			YouTubeListRow mYouTubeListRow = null;
			try {
				if (null == convertView) {
					mYouTubeListRow = new YouTubeListRow(mContext, null);
					try {
						mYouTubeListRow.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						
					} catch (Exception e) {
						// If the layout params cannot be set, the new row is returned without its
						// entry bound.
						return mYouTubeListRow;
					}


				} else {
					mYouTubeListRow = (YouTubeListRow) convertView;

				}
				// This can start a download when the entry's status is 0, and setSingleRowData1
				// then sets the button icon again from the same status.
				mYouTubeListRow.setSingleRowData(arryList_url.get(position), position);
				mYouTubeListRow.setSingleRowData1(arryList_url.get(position).status, position);
				
			
			} catch (Exception e) {

			}
			// Any exception from building or binding is swallowed, and whatever row was reached is
			// returned, null if construction itself threw.
			return mYouTubeListRow;
		}



	}
