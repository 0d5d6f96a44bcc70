/*
 * Feeds a list of downloaded-video records to an Android list view. For each position it builds a
 * new DownloadedDatabaseRow or reuses a recycled one, then hands it that position's record and the
 * shared delete callback. The list is kept by reference, so changes the caller makes to it appear
 * when the list is redrawn.
 */
package com.altevel.downloaded_database_video.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.downloaded_database_video.modal.DownloadedDatabaseModal;
import com.altevel.interface1.IDownloadedDeleted;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

public class DownloadedDatabaseAdupter extends BaseAdapter {

	private Context mContext;
	private LoginPreferences mLoginPreferences;
	private ArrayList<DownloadedDatabaseModal> mDownloadedDatabaseModal;
	/**
	 * Set by the caller after construction and passed to every row, so a row can report a finished
	 * delete; rows check it for null before calling it.
	 */
	public IDownloadedDeleted iDownloadedDeleted;

	public DownloadedDatabaseAdupter(Context context,
			ArrayList<DownloadedDatabaseModal> downloadedDatabaseModal) {
		mContext = context;
		mDownloadedDatabaseModal = downloadedDatabaseModal;
	}

	public int getCount() {
		return mDownloadedDatabaseModal.size();
	}

	public Object getItem(int position) {
		return mDownloadedDatabaseModal.get(position);
	}

	/**
	 * Returns 0 for every position, so item ids do not tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		DownloadedDatabaseRow oneRow = null;
		mLoginPreferences = new LoginPreferences(mContext);
		try {
			if (convertView == null) {
				oneRow = new DownloadedDatabaseRow(mContext, null);
				oneRow.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
			} else {

				// A recycled view is reused only through this cast, which assumes the list holds
				// only rows this adapter created.
				oneRow = (DownloadedDatabaseRow) convertView;
			}
			oneRow.setSingleRowData(mDownloadedDatabaseModal.get(position),
					iDownloadedDeleted);

		} catch (Exception e) {
		}
		return oneRow;
	}
}
