/*
 * Feeds a list of MyCourseData records to an AdapterView, reusing MyCourseRow views and binding
 * each one to the record at its position.
 */
package com.altevel.my_course.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.my_course.modal.MyCourseData;

import java.util.ArrayList;

public class MyCourseAdapter extends BaseAdapter {

	
	/**
	 * The caller's list is kept by reference, so later changes to it show on the next refresh.
	 */
	private ArrayList<MyCourseData> myCourseDatas;
	private Context mContext;


	public MyCourseAdapter(Context mContext, ArrayList<MyCourseData> myCourseDatas) {
		this.mContext = mContext;
		this.myCourseDatas = myCourseDatas;
	}
	

	
	@Override
	public int getCount() {
		return myCourseDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return myCourseDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCourseRow view;
		
		// A recycled view is cast straight to MyCourseRow, which works because this adapter
		// creates every row it hands out.
		if (convertView == null) {
			view = new MyCourseRow(mContext, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);

		} else {
			view = (MyCourseRow) convertView;
		}

		// New and recycled rows are both rebound here, replacing whatever the row showed before.
		view.setSingleRowData(myCourseDatas.get(position));
		return view;
	}
	
}
