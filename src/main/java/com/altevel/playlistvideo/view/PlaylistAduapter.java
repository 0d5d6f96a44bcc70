/*
 * Adapts a list of PlaylistVideoData to a list view. It creates a PlaylistVideoRow when no
 * recycled view is offered and otherwise reuses the given one, then binds the entry at the
 * requested position. The row count is read from the list size on each call, so the list view sees
 * the shared list as it is when it asks.
 */
package com.altevel.playlistvideo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.playlistvideo.modal.PlaylistVideoData;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

public class PlaylistAduapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PlaylistVideoData> mPlaylistData;
	private LoginPreferences mLoginPreferences;
	private String down;
	public PlaylistAduapter(Context context,ArrayList<PlaylistVideoData> mPlaylistData)
	{
		mContext = context;
		this.mPlaylistData = mPlaylistData;
	}
	@Override
	public int getCount() 
	{
		return mPlaylistData.size();
	}
	@Override
	public Object getItem(int position)
	{
		return mPlaylistData;
	}
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PlaylistVideoRow mPlaylistVideoRow = null;
		mLoginPreferences = new LoginPreferences(mContext);
		try{
			
			if (convertView == null)
			{
				mPlaylistVideoRow = new PlaylistVideoRow(mContext,	null);
				
					// New rows span the list width and wrap their content height, replacing the
					// full-size params the row sets in its own constructor.
					mPlaylistVideoRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				
			} else {
				mPlaylistVideoRow = (PlaylistVideoRow) convertView;
			}
			// Binding after the reuse branch gives a recycled row this position's titles and a
			// delete handler tied to this entry.
			mPlaylistVideoRow.setSingleRowData(mPlaylistData.get(position));
		}
		catch(Exception e)
		{
		}
		return mPlaylistVideoRow;
	}

}
