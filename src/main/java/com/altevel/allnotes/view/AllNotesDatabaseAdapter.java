/*
 * Adapts the owner's list of GetNotesDatabaseModal rows to a list view, with one
 * all_notes_database_row per entry and that entry's video_name as the text. The list is stored by
 * reference, not copied, so rows the owner adds or removes show once it calls
 * notifyDataSetChanged.
 */
package com.altevel.allnotes.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevel.GetNotesDatabaseModal;
import com.altevel.R;

import java.util.ArrayList;

/**
 * The notes saved in the local database (table create_notes), shown offline. A row shows the
 * video title the note was saved under.
 */
public class AllNotesDatabaseAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<GetNotesDatabaseModal> mGetNotesDatabaseModals;

	public AllNotesDatabaseAdapter(Context context, ArrayList<GetNotesDatabaseModal> getNotesDatabaseModals) {
		mContext = context;
		mGetNotesDatabaseModals = getNotesDatabaseModals;
	}

	public int getCount() {
		return mGetNotesDatabaseModals.size();
	}

	public Object getItem(int position) {
		return mGetNotesDatabaseModals.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is offered; a recycled row already has this
			// layout, so only its text is set again below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.all_notes_database_row, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.all_notes_row_database_title);
		title.setText(mGetNotesDatabaseModals.get(position).video_name);
		return convertView;
	}
}
