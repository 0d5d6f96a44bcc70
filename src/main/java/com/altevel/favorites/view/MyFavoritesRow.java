/*
 * Row view for one favourite video that inflates my_favorites_row into itself and shows the video
 * title and its sub-course title. The adapter calls setSingleRowData for each position it binds.
 */
package com.altevel.favorites.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.favorites.modal.FavoritesData;

public class MyFavoritesRow extends LinearLayout {
private FavoritesData mFavoritesData;
private LinearLayout mLayoutfav;
private TextView fav_title,fav_Sub_course_title;

public MyFavoritesRow(final Context context, AttributeSet attrs) {
    super(context, attrs);
      mcContext = context;
     super.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
     LayoutInflater.from(context).inflate(R.layout.my_favorites_row, this, true);
     // Must follow the inflate call, since the view lookups search the children it adds.
     intilializeValues();
   }

private void intilializeValues() 
   {
	fav_title=(TextView)findViewById(R.id.fav_title);
	fav_Sub_course_title=(TextView)findViewById(R.id.fav_Sub_course_title);
	mLayoutfav=(LinearLayout)findViewById(R.id.fav);
  }

private Context mcContext;
@SuppressLint("NewApi")
public void setSingleRowData(Object rawData) {
   try			{
	mFavoritesData = (FavoritesData) rawData;
	   // A null entry leaves the previous texts in place, so a recycled row keeps the titles it
	   // last showed; a wrong type is caught and printed.
	   if (mFavoritesData!= null) 	{
		fav_title.setText(mFavoritesData.video_title);
		fav_Sub_course_title.setText(mFavoritesData.sub_course_title);
	  }    } 
   catch (Exception e) {e.printStackTrace();}
				}
}
