/*
 * Feeds a list of MultipulCatalogueData into a list view, reusing MultipulCatalogueRow views and
 * binding each one through setSingleRowData. The list is held by reference, so getCount and
 * getView see later changes made to it. The static setAdapterTime records when the last item was
 * bound and is reset to 0 by every new adapter.
 */
package com.altevel.multipul_catalogue.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.apptentive.android.sdk.Log;
import com.altevel.multipul_catalogue.modal.MultipulCatalogueData;

import java.util.ArrayList;
import java.util.Calendar;

public class MultipulCatalogueAdupter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MultipulCatalogueData> mCatalogueDataList;


	public static long setAdapterTime = 0;
	private long adapterSetStartTime;
	private long adapterSetEndTime;

	/**
	 * Constructor for Initialise Values
	 * 
	 * @param mContext
	 * @param mCatalogueDataList
	 */
	public MultipulCatalogueAdupter(Context mContext,
			ArrayList<MultipulCatalogueData> mCatalogueDataList) {
		this.mContext = mContext;
		this.mCatalogueDataList = mCatalogueDataList;

		setAdapterTime=0;
	}

	@Override
	public int getCount() {
		return mCatalogueDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCatalogueDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	public void timeDifference(String message, long oldTime, long newTime) {
		long difference = newTime - oldTime;
		// Logs the gap in milliseconds after the text "adapter". With an old time of 1000 and a
		// new time of 1250, it logs "adapter250".
		Log.e("adapter"+difference);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MultipulCatalogueRow mMultipulCatalogueRow = null;
		Log.e("" + position);
		if (convertView == null) {

			mMultipulCatalogueRow = new MultipulCatalogueRow(mContext, null);
			mMultipulCatalogueRow.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));

		} else {
			// Any recycled view is assumed to be a MultipulCatalogueRow, the only kind of view
			// this adapter creates.
			mMultipulCatalogueRow = (MultipulCatalogueRow) convertView;
		}
		mMultipulCatalogueRow.setSingleRowData(mCatalogueDataList.get(position));
		//this is only for getting the time taken to load the data 
		if(mCatalogueDataList.size()-1==position){
			// With ten items this runs when position 9 is bound. It runs again each time scrolling
			// brings the last row back, so the value holds the latest such time in epoch
			// milliseconds.
			setAdapterTime=Calendar.getInstance().getTimeInMillis();
		}
		return mMultipulCatalogueRow;
	}
}
