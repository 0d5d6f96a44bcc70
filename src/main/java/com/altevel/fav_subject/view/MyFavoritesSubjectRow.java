/*
 * Row view for one favourite subject that inflates my_fav_sub_row into itself and holds a title
 * text and a checkbox image. The adapter calls setSingleRowData for the title, then
 * setSingleRowData1 for the checkbox. The checkbox state comes from the static
 * FavoriteSubjectActivity.filter_value list, indexed by position.
 */
package com.altevel.fav_subject.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.activity.FavoriteSubjectActivity;
import com.altevel.fav_subject.modal.FavoritesSubject;

public class MyFavoritesSubjectRow extends LinearLayout {
private FavoritesSubject mFavoritesSubject;
private LinearLayout mLayoutfav;
private TextView fav1_Sub_course_title;
private ImageView check_box;

public MyFavoritesSubjectRow(final Context context, AttributeSet attrs) {
    super(context, attrs);
      mcContext = context;
     super.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
     LayoutInflater.from(context).inflate(R.layout.my_fav_sub_row, this, true);
     // Must follow the inflate call, since the lookups search the children it adds.
     intilializeValues();
   }

private void intilializeValues() 
   {
	fav1_Sub_course_title=(TextView)findViewById(R.id.fav1_Sub_course_title);
	mLayoutfav=(LinearLayout)findViewById(R.id.fav1);
	check_box=(ImageView)findViewById(R.id.check_box);

  }

private Context mcContext;
@SuppressLint("NewApi")
public void setSingleRowData(Object rawData) {
   try {
	   mFavoritesSubject = (FavoritesSubject) rawData;
	   // A null entry leaves the previous title in place, which on a recycled row is another
	   // subject's title; a failed cast is caught and printed.
	   if (mFavoritesSubject!= null) {
		fav1_Sub_course_title.setText(mFavoritesSubject.course_title);
	}
	   
} catch (Exception e)			{e.printStackTrace();			}
}

public void setSingleRowData1(int position,boolean checkbox_value_adp) {
		   // True forces every row empty. Otherwise filter_value must hold an entry for this
		   // position: "0" shows empty, and any other value, such as "1", shows checked.
		   if (checkbox_value_adp) {
			
			   check_box.setImageResource(R.drawable.checkbox_empty);
		  	}else
		   {
		  	  
		  	if (FavoriteSubjectActivity.filter_value.get(position).equalsIgnoreCase("0")) {
			
			  	check_box.setImageResource(R.drawable.checkbox_empty);
		  	}else
		  	{
		  		check_box.setImageResource(R.drawable.checkbox);
		  	}
  
		   }
}

}
