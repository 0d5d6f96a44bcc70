package com.altevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.modal.CPSubListData;

import java.util.ArrayList;

/**
 * List of the universities of one course provider, one name per row. The list is held by
 * reference; notifyAdapter swaps in another one (the name filter's results, or the full list).
 */
public class CPSubListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CPSubListData> arrayList;

	public CPSubListAdapter(Context context, ArrayList<CPSubListData> arrayList) {
		this.mContext = context;
		this.arrayList = arrayList;
	}

	/**
	 * Shows the given list instead of the one held.
	 */
	public void notifyAdapter(ArrayList<CPSubListData> arrayList) {
		this.arrayList = arrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_course_provider, parent, false);
		}
		((TextView) convertView.findViewById(R.id.row_cp_txtView_name)).setText(arrayList.get(position).university_name);
		return convertView;
	}

}
