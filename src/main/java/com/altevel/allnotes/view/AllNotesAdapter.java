package com.altevel.allnotes.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.allnotes.modal.AllNotesData;

import java.util.ArrayList;

/**
 * The notes fetched from the server, one video title a row. The list is kept by reference: the
 * owner fills it later and calls notifyDataSetChanged.
 */
public class AllNotesAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AllNotesData> mAllNotesData;

	public AllNotesAdapter(Context context, ArrayList<AllNotesData> allNotesData) {
		mContext = context;
		mAllNotesData = allNotesData;
	}

	public int getCount() {
		return mAllNotesData.size();
	}

	public Object getItem(int position) {
		return mAllNotesData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.all_notes_row, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.all_notes_row_title);
		title.setText(mAllNotesData.get(position).video_title);
		return convertView;
	}
}
