/*
 * Feeds PlaylistData to a list view, building or recycling a PlaylistRow per position. It passes
 * each row the item, the adapter-wide down flag and a 1-based number for display. The down flag
 * decides whether rows show the delete icon.
 */
package com.altevel.playlist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.playlist.modal.PlaylistData;
import com.altevel.preferences.LoginPreferences;

import java.util.ArrayList;

public class PlaylistAdupter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<PlaylistData> mPlaylistData;
	private LoginPreferences mLoginPreferences;
	/**
	 * PlaylistRow compares this value case-insensitively with "down"; any other value hides the
	 * delete icon. A null value throws inside the row's try and leaves the icon's visibility
	 * unchanged.
	 */
	private String down;


	public PlaylistAdupter(Context mContext, ArrayList<PlaylistData> mPlaylistData,String down) {
		super();
		this.mContext = mContext;
		this.mPlaylistData = mPlaylistData;
		this.down = down;
	}

	@Override
	public int getCount() {
		return mPlaylistData.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlaylistData;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaylistRow mPlaylistRow = null ;
		mLoginPreferences = new LoginPreferences(mContext);
		
		try{

			if(convertView==null){
				mPlaylistRow = new PlaylistRow(mContext,null);
				mPlaylistRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			}else{
				mPlaylistRow = (PlaylistRow) convertView;
			}
			// position+1 makes the numbering start at 1, so the first item is shown as "1: ".
			mPlaylistRow.setSingleRowData(mPlaylistData.get(position),down,position+1);
			}catch(Exception e){
				
			}
		return mPlaylistRow;
	} 
}
