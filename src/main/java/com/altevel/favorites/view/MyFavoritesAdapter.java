/*
 * Feeds a list of FavoritesData entries to a list view, building or reusing one MyFavoritesRow per
 * position and filling it from the entry at that position.
 */
package com.altevel.favorites.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.favorites.modal.FavoritesData;

import java.util.ArrayList;

public class MyFavoritesAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FavoritesData> mFavoritesData;

	public MyFavoritesAdapter(Context context,ArrayList<FavoritesData> mFavoritesData) {
		this.mContext = context;
		this.mFavoritesData = mFavoritesData;
	}

	public int getCount() {
		return mFavoritesData.size();
	}

	public Object getItem(int position) {
		return mFavoritesData.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(final int position, View convertView,ViewGroup parent) {
		MyFavoritesRow mMyFavoritesRow;
		// A new row is sized to full width and content height. A recycled row is cast back, which
		// holds because every view this adapter returns is a MyFavoritesRow.
		if (convertView == null) {
			mMyFavoritesRow = new MyFavoritesRow(mContext, null);
			mMyFavoritesRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			mMyFavoritesRow = (MyFavoritesRow) convertView;
		}
		
		mMyFavoritesRow.setSingleRowData(mFavoritesData.get(position));
		return mMyFavoritesRow;
	}

}
