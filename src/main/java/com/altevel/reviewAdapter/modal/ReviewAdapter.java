/*
 * Binds a list of ReviewData to ListView rows, one ReviewListRow per position.
 */
package com.altevel.reviewAdapter.modal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.altevel.reviewAdapter.view.ReviewData;
import com.altevel.reviewAdapter.view.ReviewListRow;

import java.util.ArrayList;

public class ReviewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and public; callers that change it must call notifyDataSetChanged for the
     * list to redraw, and a null list makes getCount throw.
     */
    public ArrayList<ReviewData> mReviewData;

    public ReviewAdapter(Context context, ArrayList<ReviewData> data) {
        mContext = context;
        mReviewData = data;
    }

    @Override
    public int getCount() {
        return  mReviewData.size();
    }

    @Override
    public Object getItem(int position) {
        return  mReviewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReviewListRow mReviewListRow =null;
        // A new row is built only when the list offers no recycled view; otherwise the recycled
        // view is cast back to ReviewListRow and refilled, so every view handed back here must be
        // of that type.
        if (convertView == null) {
            mReviewListRow = new ReviewListRow(mContext, null);
            mReviewListRow.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mReviewListRow = (ReviewListRow) convertView;
        }
        mReviewListRow.setSingleRowData(mReviewData.get(position));
        return mReviewListRow;

    }
}
