/*
 * Feeds a list view with one PlaylistVideoPlayRow per PlaylistVideoPlayData entry, reusing a
 * recycled row when the list hands one back. Each row is bound to its entry, its 1-based position
 * and the title of the video now playing, so that the matching row can be highlighted.
 */
package com.altevel.playlistVideoPlay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.playlistVideoPlay.modal.PlaylistVideoPlayData;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

public class PlaylistVideoPlayAduaptor extends BaseAdapter{

	private Context mContext;
	private ArrayList<PlaylistVideoPlayData> mPlaylistVideoPlayData;
	private LoginPreferences mLoginPreferences;
	/**
	 * Title of the video now playing; every row gets it and compares it, ignoring case, with its
	 * own entry's video_title to choose its background.
	 */
	private String video_title;
	
	public PlaylistVideoPlayAduaptor(Context context, ArrayList<PlaylistVideoPlayData> mPlaylistVideoPlayData, String video_title) {
		this.mContext 	= context;
		this.mPlaylistVideoPlayData = mPlaylistVideoPlayData;
		this.video_title = video_title;
	}
	@Override
	public int getCount() {
		return mPlaylistVideoPlayData.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlaylistVideoPlayData;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaylistVideoPlayRow mPlaylistVideoPlayRow = null;
		mLoginPreferences = new LoginPreferences(mContext);
		try{
			if (convertView == null) {
				mPlaylistVideoPlayRow = new PlaylistVideoPlayRow(mContext,	null);
				
				// New rows fill the list width and wrap their content height, replacing the
				// full-size params the row sets in its own constructor.
				mPlaylistVideoPlayRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

			} else {
				mPlaylistVideoPlayRow = (PlaylistVideoPlayRow) convertView;
			}
			// Binding comes after the reuse branch so a recycled row always shows this position's
			// entry; the position is shifted by one, so position 0 is shown as "1: ".
			mPlaylistVideoPlayRow.setSingleRowData(mPlaylistVideoPlayData.get(position), (position + 1),video_title);
		}
		catch(Exception e){
		}
		return mPlaylistVideoPlayRow;
	}

	
}
