/*
 * Displays one entry of the playing playlist as a list row. The layout is inflated into the row
 * once at construction and its views are looked up. setSingleRowData then fills them on every bind
 * with the 1-based position, the sub-course title and the video title. The row turns light grey
 * when the entry's title matches the currently playing title and pale blue otherwise.
 */
package com.altevel.playlistVideoPlay.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IPlaylistVideoRow;
import com.altevel.playlistVideoPlay.modal.PlaylistVideoPlayData;
import com.altevel.playlistvideo.view.PlaylistVideoRow;
import com.altevel.preferences.LoginPreferences;

import org.json.JSONArray;

public class PlaylistVideoPlayRow extends LinearLayout {

	private Context 		mcContext;
	
	private TextView		txt_sub_course_title_playlist_video_play,
							txt_sub_course_title_playlist_video_play_count,
							txt_playlist_video_play;
	private LinearLayout	lay_playlist_video_play;
	private LinearLayout ll_backgroud;
	private String 					resultCode;
	private PlaylistVideoPlayData 	mPlaylistVideoPlayData;
	private GlobalController		mGlobalController;
	private LoginPreferences 		mLoginPreferences;
	private ProgressDialog 			progressDialog;
	private JSONArray 				serverResponse;
	private IPlaylistVideoRow 		iPlaylistVideoRow;
	private PlaylistVideoRow.DeletePlaylistAsync1 	mDeletePlaylistAsync1;
	
	public PlaylistVideoPlayRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcContext = context;

		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT));
		// Inflating with attachToRoot set to true makes this LinearLayout the parent of the
		// layout's views, which is why findViewById in intilializeValues can find them on this
		// row.
		LayoutInflater.from(context).inflate(R.layout.playlist_video_play_row,this, true);
		
		intilializeValues();
	}

	private void intilializeValues() {
		mGlobalController 						= new GlobalController();
		mLoginPreferences 						= new LoginPreferences(mcContext);
		txt_sub_course_title_playlist_video_play= (TextView) findViewById(R.id.txt_sub_course_title_playlist_video_play);
		txt_sub_course_title_playlist_video_play_count= (TextView) findViewById(R.id.txt_sub_course_title_playlist_video_play_count);
		txt_playlist_video_play					= (TextView) findViewById(R.id.txt_playlist_video_play);
		lay_playlist_video_play					= (LinearLayout) findViewById(R.id.lay_playlist_video_play);
		ll_backgroud					= (LinearLayout) findViewById(R.id.ll_playlist_row_);
	}
	
	/**
	 * Takes the entry as Object and casts it; the row number arrives already 1-based from the
	 * adapter and is shown with a colon, e.g. 3 becomes "3: ".
	 */
	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData, int row_pos, String video_title) {
		try {
			mPlaylistVideoPlayData =  (PlaylistVideoPlayData)rawData;

			if(mPlaylistVideoPlayData != null )
			{
				txt_sub_course_title_playlist_video_play_count.setText(	row_pos+ ": ");
				txt_sub_course_title_playlist_video_play.setText(mPlaylistVideoPlayData.sub_course_title);
				txt_playlist_video_play.setText(mPlaylistVideoPlayData.video_title);
				// Both branches set a colour, so a recycled row that was highlighted for an
				// earlier entry loses the highlight when rebound; the match ignores case, e.g.
				// "Intro" matches "intro".
				if(mPlaylistVideoPlayData.video_title.equalsIgnoreCase(video_title)){
					ll_backgroud.setBackgroundColor(Color.LTGRAY);
				}
				else{
					ll_backgroud.setBackgroundColor(Color.parseColor("#f1f9ff"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		

	}


}
