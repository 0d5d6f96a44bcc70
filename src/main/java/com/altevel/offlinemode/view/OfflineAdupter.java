/*
 * Feeds a list of OfflineData to a list view, creating an OfflineRow when no view is recycled and
 * rebinding recycled rows to the current item. It keeps the caller's list reference, so getCount
 * and getItem read that list's current contents.
 */
package com.altevel.offlinemode.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.offlinemode.modal.OfflineData;

import java.util.ArrayList;

public class OfflineAdupter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<OfflineData> mOfflineDataList;


	public OfflineAdupter(Context mContext, ArrayList<OfflineData> mOfflineData) {
		super();
		this.mContext = mContext;
		this.mOfflineDataList = mOfflineData;
	}

	@Override
	public int getCount() {
		return mOfflineDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOfflineDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0; ids are not taken from the data.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfflineRow mOfflineRow;
		// Without a recycled view, a new row gets full-width, content-height list params; a
		// recycled view is cast back to OfflineRow.
		if(convertView==null){
			mOfflineRow = new OfflineRow(mContext,null);
			mOfflineRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}else{
			mOfflineRow = (OfflineRow) convertView;
		}
		mOfflineRow.setSingleRowData(mOfflineDataList.get(position));
		return mOfflineRow;
	} 
}
