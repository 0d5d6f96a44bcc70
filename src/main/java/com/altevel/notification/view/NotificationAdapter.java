/*
 * Feeds a list of NotificationData to a list view, building a NotificationRow when no view is
 * recycled and rebinding recycled rows to the item at the current position. It keeps the caller's
 * list reference rather than a copy, so getCount and getItem read that list's current contents.
 */
package com.altevel.notification.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.notification.modal.NotificationData;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<NotificationData> mNotificationDatas;


	public NotificationAdapter(Context mContext, ArrayList<NotificationData> mNotificationDatas) {
		super();
		this.mContext = mContext;
		this.mNotificationDatas = mNotificationDatas;
	}

	@Override
	public int getCount() {
		return mNotificationDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mNotificationDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0; ids are not derived from the data.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationRow mNotificationRow;
		// A null convertView means there is no row to reuse, so a new row gets list layout params
		// (full width, height wrapping its content). Otherwise the cast relies on this adapter
		// only ever producing NotificationRow views.
		if(convertView==null){
			mNotificationRow = new NotificationRow(mContext,null);
			mNotificationRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}else{
			mNotificationRow = (NotificationRow) convertView;
		}
		// Binding runs for both new and recycled rows, so a reused row is refilled with this
		// position's data.
		mNotificationRow.setSingleRowData(mNotificationDatas.get(position));
		return mNotificationRow;
	} 
}
