/*
 * Feeds a list of FavoritesSubject entries to a list view, one MyFavoritesSubjectRow per position.
 * getView reuses the recycled row when one is given, then sets its title from the entry and its
 * checkbox image from the position and the flag passed at construction.
 */
package com.altevel.fav_subject.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.fav_subject.modal.FavoritesSubject;

import java.util.ArrayList;

public class MyFavoritesSubjectAdupter extends BaseAdapter {
private Context mContext;
private ArrayList<FavoritesSubject> mFavoritesSubject;
/**
 * Overwritten on every getView call, so it holds the most recent position rendered, which follows
 * scroll order rather than list order.
 */
public int lastPosition;
public boolean  checkbox_value_adp;

public MyFavoritesSubjectAdupter(Context context,ArrayList<FavoritesSubject> mFavoritesSubject,boolean  checkbox_value) {
	this.mContext = context;
	this.checkbox_value_adp=checkbox_value;
	this.mFavoritesSubject = mFavoritesSubject;
}

public int getCount() {
	return mFavoritesSubject.size();
}

public Object getItem(int position) {
	return mFavoritesSubject.get(position);
}

public long getItemId(int position) {
	return 0;
}

public View getView(final int position, View convertView,ViewGroup parent) {
	this.lastPosition=position;
	MyFavoritesSubjectRow mMyFavoritesSubjectRow;
	if (convertView == null) {
		mMyFavoritesSubjectRow = new MyFavoritesSubjectRow(mContext, null);
		mMyFavoritesSubjectRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	} else {
		mMyFavoritesSubjectRow = (MyFavoritesSubjectRow) convertView;
	}
	
	// Both setters run on every call, so a recycled row gets its title and checkbox refreshed for
	// the new position.
	mMyFavoritesSubjectRow.setSingleRowData(mFavoritesSubject.get(position));
	mMyFavoritesSubjectRow.setSingleRowData1(position,checkbox_value_adp);
	return mMyFavoritesSubjectRow;
}

}
