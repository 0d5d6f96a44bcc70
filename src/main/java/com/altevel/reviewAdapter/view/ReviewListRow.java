/*
 * A list row that inflates its own layout into itself on construction, looks up its two text views
 * once, and then on each setSingleRowData call casts the given object to ReviewData and shows its
 * user and comment text.
 */
package com.altevel.reviewAdapter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;

public class ReviewListRow extends LinearLayout {
 
    private TextView review_user;
    private TextView review_comments;
    
    private ReviewData mReviewData;
     
    private Context mcContext;

    public ReviewListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
 
        mcContext = context;
 
        super.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.MATCH_PARENT));
        // Attaching to this row (true) makes the inflated views its children, which lets the
        // findViewById calls in intilializeValues find them, so this must run first.
        LayoutInflater.from(context).inflate(R.layout.review_row, this, true);
        intilializeValues();
        
    }
      
    private void intilializeValues()
    {
    	review_user = (TextView) findViewById(R.id.review_user);
    	review_comments = (TextView) findViewById(R.id.review_comment);
    }
     
    @SuppressLint("NewApi")
    public void setSingleRowData(Object rawData)
    {
    	try
    	{
    		// A non-ReviewData argument throws here; the catch only logs it, so the previous text
    		// stays on screen.
    		mReviewData = (ReviewData) rawData;
    		// Null is stored but leaves the shown text unchanged.
    		if(mReviewData != null)
    		{
    			this.review_user.setText(mReviewData.review_userData);
    			this.review_comments.setText(mReviewData.review_commentData);
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
}
