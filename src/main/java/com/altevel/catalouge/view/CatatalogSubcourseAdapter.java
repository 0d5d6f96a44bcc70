package com.altevel.catalouge.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevel.R;

import java.util.ArrayList;

/**
 * List of the sub course titles a search matched, one text row per title. The position is the
 * index in the caller's title list, which the callers read their parallel id lists with.
 */
public class CatatalogSubcourseAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mArrayListSearchItem;

	public CatatalogSubcourseAdapter(Context context, ArrayList<String> mArrayListSearchItem) {
		this.mContext = context;
		this.mArrayListSearchItem = mArrayListSearchItem;
	}

	@Override
	public int getCount() {
		return mArrayListSearchItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayListSearchItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_subcourse_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.subcourse_text)).setText(mArrayListSearchItem.get(position));
		return convertView;
	}

}
