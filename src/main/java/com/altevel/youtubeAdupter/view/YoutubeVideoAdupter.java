/*
 * Binds a list of YoutubeVideoData rows to list-item views that show a numbered title, a shortened
 * duration, a completion icon, a note icon and a play/pause button on the row whose vedio_id
 * matches vedio_id_add. The constructor casts the context to YouTubePlayerVideo, and the rows use
 * its static player, its play state and its list. Tapping the completion icon checks login and
 * asks for confirmation, then runs VideoCompleteAsync through callWebService. Tapping the note
 * icon opens a dialog that runs CreateNotes. Both tasks reach GlobalController and
 * LoginPreferences through the holder field, so getView must have run at least once before either
 * task starts. When the server reports success, the tasks update the player's list, the static
 * children lists of EnrollActivity or ExpandableListViewMultipulVideo (chosen by the activity
 * string) and the local database.
 */
package com.altevel.youtubeAdupter.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.Util;
import com.altevel.activity.EnrollActivity;
import com.altevel.activity.ExpandableListViewMultipulVideo;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.YouTubePlayerVideo;
import com.altevel.database.DBInteraction;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IplayPause;
import com.altevel.interface1.VideoComplete;
import com.altevel.preferences.LoginPreferences;
import com.altevel.youtubeAdupter.modal.YoutubeVideoData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeVideoAdupter extends BaseAdapter
		 {
	private Context mContext;
	public ArrayList<YoutubeVideoData> mYoutubeVideoData;
	/**
	 * Reassigned on every getView call, so it always refers to the row bound last; both background
	 * tasks read its GlobalController and LoginPreferences, and VideoCompleteAsync sets its
	 * completion icon.
	 */
	public Holder holder = null;
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	/**
	 * Called in VideoCompleteAsync.onPostExecute after a successful completion; it stays null
	 * until a caller assigns it.
	 */
	public VideoComplete iVideoComplete = null;
	public IplayPause imIplayPause = null;
	/**
	 * activity is compared, ignoring case, against activity class names to choose which static
	 * children list the tasks update; vedio_id_add picks the highlighted row.
	 */
	public String sub_course_id,vedio_id_add,activity;
	/**
	 * Rebuilt from the device width each time a note icon is tapped, then applied to that dialog's
	 * input field.
	 */
	private LinearLayout.LayoutParams lp;
	/**
	 * First index into the children lists of EnrollActivity and ExpandableListViewMultipulVideo;
	 * the row index is the second.
	 */
	private int group_pos;
	private ProgressDialog mProgressDialog;
	/**
	 * Written by both VideoCompleteAsync and CreateNotes, so it holds whichever response arrived
	 * last.
	 */
	private JSONArray serverResponse;
	private VideoCompleteAsync mVideoCompleteAsync;

	/**
	 * The context must be a YouTubePlayerVideo, because the constructor casts it and any other
	 * context throws ClassCastException.
	 */
	public YoutubeVideoAdupter(final Context context,
			final ArrayList<YoutubeVideoData> mYoutubeVideoData, final String sub_course_id, final String vedio_id_add, final int group_pos,final String activity) {
		mContext = context;
		this.mYoutubeVideoData = mYoutubeVideoData;
		this.sub_course_id=sub_course_id;
		this.vedio_id_add=vedio_id_add;
		this.group_pos=group_pos;
		this.activity=activity;
		imIplayPause=(YouTubePlayerVideo)mContext;
	}

	@Override
	public int getCount() {
		return mYoutubeVideoData.size();
	}

	@Override
	public Object getItem(final int position) {
		return mYoutubeVideoData.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0, so the adapter gives no distinct item ids.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// Row views are inflated only when none is recycled; their view lookups are cached in a
		// Holder stored as the view's tag, and a reused view takes its Holder back from that tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.youtubevideo_row,
					null);
			holder.youtubeVideotitle = (TextView) convertView
					.findViewById(R.id.youtubeVideotitle);
			holder.youtubeVideo_hrs= (TextView) convertView
					.findViewById(R.id.youtubeVideo_hrs);
			holder.youtubeVideoid = (TextView) convertView
					.findViewById(R.id.youtubeVideoid);
			holder.iView_note = (ImageView)convertView
					.findViewById(R.id.video_note);
			holder.video_done_youtube = (ImageView) convertView
					.findViewById(R.id.video_done_youtube);
			holder.youtube_video_row_pause_imag = (ImageView)convertView
					.findViewById(R.id.youtube_video_row_pause_imag);
			holder.layout_back_color=(LinearLayout) convertView
					.findViewById(R.id.layout_back_color);
			holder.mGlobalController=new GlobalController();
			holder.mLoginPreferences=new LoginPreferences(mContext);

			convertView.setTag(holder);
			// Set only when the view is first inflated, so on a recycled view this tag keeps the
			// position it was created for.
			holder.video_done_youtube.setTag(R.id.video_done_youtube, position);

		} else {
			holder = (Holder) convertView.getTag();
		}

		Util.RobotoText(mContext, holder.youtubeVideotitle, Typeface.BOLD);
		
		// The literal string "null" means no duration. Otherwise only the first two
		// colon-separated fields are shown, so "01:25:40" becomes "01:25 hrs"; with fewer than two
		// parts the text is not set.
		if (!mYoutubeVideoData.get(position).video_hrs.equalsIgnoreCase("null"))
		{
			String[] hrsParts= mYoutubeVideoData.get(position).video_hrs.split(":",0);
			if(hrsParts.length >=2)
			{
				holder.youtubeVideo_hrs.setText(hrsParts[0] + ":" + hrsParts[1]+" hrs");
			}
		}
		// Reset to white first, because a recycled view may still carry the gray of the
		// highlighted row.
		convertView.setBackgroundColor(Color.WHITE);
		// Only the row of the current video is grayed; its button shows the pause drawable while
		// the static playpauseStatus is "play", and the play drawable otherwise.
		if(mYoutubeVideoData.get(position).vedio_id.equalsIgnoreCase(vedio_id_add))
		{
			convertView.setBackgroundColor(Color.LTGRAY);
			
			if(YouTubePlayerVideo.playpauseStatus.equalsIgnoreCase("play"))
			{
				holder.youtube_video_row_pause_imag.setBackgroundResource(R.drawable.pause_new);
			}
			else 
			{
				holder.youtube_video_row_pause_imag.setBackgroundResource(R.drawable.play_new);	
			}
			// Only the highlighted row gets this listener. It toggles the shared static player and
			// reports the new state with this row's position; any exception from the player is
			// printed and ignored.
			holder.youtube_video_row_pause_imag.setOnClickListener(new OnClickListener() {
				

				@Override
				public void onClick(View v) {
					try {
						
						if(YouTubePlayerVideo.youTubePlayer.isPlaying())
						{
							YouTubePlayerVideo.youTubePlayer.pause();
							 if(imIplayPause!=null)
							 imIplayPause.processPlayPause("pause", position);
						}
						else
						{
							YouTubePlayerVideo.youTubePlayer.play();
							
							 if(imIplayPause!=null)
								 imIplayPause.processPlayPause("play", position);
						  
						}
					} catch (Exception e) {
						e.printStackTrace();
					}							
				}
			});
		}
		else
			holder.youtube_video_row_pause_imag.setBackgroundResource(R.drawable.play_new);	
		if (mYoutubeVideoData != null) {

			holder.youtubeVideotitle
					.setText(mYoutubeVideoData.get(position).text);
			holder.youtubeVideotitle.setTextColor(mContext.getResources().getColor(R.color.couse_guru_bottom));
			
			// Rows are numbered from 1, so position 0 shows "1. ".
			holder.youtubeVideoid.setText(String.valueOf(position+1)+". ");
		}
		// code for status of completed or not completed video	
		

			if (mYoutubeVideoData.get(position).video_complete_count
					.equalsIgnoreCase("0")) { // not
													// complete
				holder.video_done_youtube
						.setBackgroundResource(R.drawable.uncomplete_new);
			} else { // completed
				// Reached for any count other than "0", not only "1".
				holder.video_done_youtube.setBackgroundResource(R.drawable.done);
			}
			// close code for status of completed or not completed video

		
		// for display the current status of notes
		if (mYoutubeVideoData.get(position).note_text.length() > 0) { // display Notes Icon

			// Non-empty text still hides the icon when it is the literal string "null"; empty text
			// hides it in the outer else.
			if (mYoutubeVideoData.get(position).note_text.equalsIgnoreCase("null")) {
				holder.iView_note.setVisibility(View.INVISIBLE);
			}
			else{
				holder.iView_note.setVisibility(View.VISIBLE);
			}

		} else {
			holder.iView_note.setVisibility(View.INVISIBLE);
		}
		// close for display the current status of notes
		
		holder.video_done_youtube.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// getUserEmailAddress returns a boolean. When it is false, the tap opens
				// HomeLoginPage1 with LoginType "LearningEducationTabActivity" instead of changing
				// the status.
				if (!(holder.mLoginPreferences.getUserEmailAddress()))
					{
					Intent  intent = new Intent(mContext, HomeLoginPage1.class);
					intent.putExtra("LoginType", "LearningEducationTabActivity");
					mContext.startActivity(intent);	
					}
				
				else 
				{ // user is logged in, so the status can be updated
					// Two checks run in turn. This adapter's list must say "0", and then the
					// player's static list at the same position decides: "1" only shows a toast,
					// and any other value asks for confirmation. The two lists can differ because
					// VideoCompleteAsync updates the player's list and not this adapter's.
					if (mYoutubeVideoData.get(position).video_complete_count.equalsIgnoreCase("0")) {
						// case the
														// result value 0
	
						if (YouTubePlayerVideo.mYoutubeVideoData.get(position).video_complete_count.equalsIgnoreCase("1")) {
							// case the local result value 1
								Toast.makeText(mContext,
										"Already mark as Completed.",
										Toast.LENGTH_SHORT).show();
								
						} else { // case the local result value 0
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							builder.setMessage(
									"Do you want to Complete this Video")
									.setPositiveButton(
											"Done",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// Done starts the server update for this row's
													// video, and Cancel only closes the dialog.
													callWebService(position, mYoutubeVideoData.get(position).vedio_id, sub_course_id,mContext);
												}

											})
									.setNegativeButton(
											"Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													// User cancelled the
													// dialog
												}
											});
							builder.show();
	
						}
					}
				}

				

				} // OnClick CLOSE
		
		});
		
		//code for notes method
		holder.iView_note.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// code for calculation the device width
				int width = Util.getDeviceWidth(mContext);
				// Widths from 241 to 479 get a box of width-70 by 200, widths up to 240 get
				// width-70 by 100, and all wider screens get width-100 by 300; for example, 720
				// gives 620 by 300 with weight 1.
				if (width < 480 && width > 240) {
					lp = new LinearLayout.LayoutParams(width - 70, 200, 1);
				} else if (width <= 240) {
					lp = new LinearLayout.LayoutParams(width - 70, 100, 1);
				} else {
					lp = new LinearLayout.LayoutParams(width - 100, 300, 1);
				}
				LayoutInflater liDialog = LayoutInflater.from(mContext);
				View promptView = liDialog.inflate(R.layout.create_notes, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						mContext);
				alertDialogBuilder.setView(promptView);
				final AlertDialog alertD = alertDialogBuilder.create();
				final EditText input = (EditText) promptView
						.findViewById(R.id.notes_write);
				final Button done_notes = (Button) promptView
						.findViewById(R.id.button1);
				Button cancel_notes = (Button) promptView
						.findViewById(R.id.button2);
				input.setLayoutParams(lp);
				// fill the notes with the current value
				input.setText(mYoutubeVideoData.get(position).note_text);
				// Places the cursor at the end of the pre-filled note, which may be the literal
				// string "null".
				input.setSelection(mYoutubeVideoData.get(position).note_text
						.length());
				// open code for done required field validation for input edit
				// text value
				done_notes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {

						// Input that is empty after trimming shows a centered toast and keeps the
						// dialog open. Otherwise the trimmed text is sent and the dialog closes at
						// once, without waiting for the task.
						if (input.getText().toString().trim().length() == 0) {
							Toast myToast = Toast
									.makeText(mContext,
											"Please enter notes",
											Toast.LENGTH_SHORT);
							myToast.setGravity(Gravity.CENTER, 0, 0);
							myToast.show();
						} else {
							CreateNotes mCreateNotes = new CreateNotes(mContext,
									input.getText().toString().trim(),mYoutubeVideoData.get(position).vedio_id);
							mCreateNotes.execute((Void) null);
					
							alertD.dismiss();
						}
					}
				});
				// close code for done required field validation for input edit
				// text value
				cancel_notes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						alertD.dismiss();
					}
				});
				alertD.show();
			}
		});
		// close method for notes

		return convertView;

	}

	/**
	 * getView fills only the view fields, mGlobalController and mLoginPreferences; the tasks read
	 * the last two through the adapter's holder field.
	 */
	static class Holder {
		protected TextView youtubeVideotitle, youtubeVideo_hrs,youtubeVideoid;
		protected ImageView  iView_note, video_done_youtube,youtube_video_row_pause_imag;
		protected LinearLayout layout_back_color;
		protected ProgressDialog mProgressDialog;
		protected LoginPreferences mLoginPreferences;
		protected DBInteraction dbInteraction = DBInteraction.getInstance();
		protected GlobalController mGlobalController;
		protected Context mcContext;
		protected String sub_course_id, vedio_id_add;
		protected int row_no;
		protected VideoComplete mVideoComplete;
		protected JSONArray serverResponse;
	
	}

	/**
	 * Each confirmation creates and starts a new task, and mVideoCompleteAsync keeps only the
	 * latest one.
	 */
	private void callWebService(int row, String vedio_id,String sub_course_id, Context context)
	{
		mVideoCompleteAsync=new VideoCompleteAsync(row, sub_course_id, vedio_id,context);
		mVideoCompleteAsync.execute();
	}
	
	/**
	 * Marks one video complete on the server, then mirrors that in the shared lists and the
	 * offline progress. serverResponse is shared with CreateNotes.
	 */
	public class VideoCompleteAsync extends AsyncTask<Void, Void, Void>
	{
		public String sub_course_id1,video_id1;
		public Context mContext;
		public int row;
		/**
		 * Set to true only when a response entry has resultCode "1"; onPostExecute reads it on the
		 * UI thread.
		 */
		public boolean completed;
		public VideoComplete mComplete;
		@Override
		protected void onPreExecute() {
			
			// Stored in the adapter's mProgressDialog field and dismissed in onPostExecute; the
			// dialog is indeterminate.
			mProgressDialog= ProgressDialog.show(mContext, "", "Video completing process ...", true);
		}
		
		public VideoCompleteAsync(final int row,final String courseId,final String videoId,final Context context) {
			
			this.sub_course_id1=courseId;
			this.video_id1=videoId;
			mContext=context;
			this.row=row;
			
		}

		@Override
		protected Void doInBackground(final Void... params) {

			try{
				
				// Runs off the UI thread. The response is a JSON array whose items each hold a
				// data object with resultCode and message.
				serverResponse=holder.mGlobalController.setVideoComplete(video_id1, sub_course_id1,holder.mLoginPreferences.getUserID(),"json");
				if (serverResponse != null){
					try {
						JSONObject jObject = null;
						// Every entry is checked, and each entry with resultCode "1" repeats the
						// same updates.
						for (int i = 0; i < serverResponse.length(); i++) {
							jObject = serverResponse.getJSONObject(i);
							JSONObject jsonObject = jObject.getJSONObject("data");
							String resultcode = jsonObject.getString("resultCode");
							// a result code of 1 means the request succeeded
							if (resultcode.equals("1")) {
								String message = jsonObject.getString("message");
								completed = true;
								//update the completion values
								YouTubePlayerVideo.isChangesOccured=true;
								// row indexes the player's shared list, so it must follow the
								// same order as this adapter.
								YouTubePlayerVideo.mYoutubeVideoData.get(row).video_complete_count ="1";	
								
								// Any activity value other than "EnrollActivity" updates
								// ExpandableListViewMultipulVideo; the lookup is
								// children[group_pos][row][0].
								if(activity.equalsIgnoreCase("EnrollActivity"))
								{
									EnrollActivity.children.get(group_pos).get(row).get(0).video_complete_count="1";
								}
								else
								{
									ExpandableListViewMultipulVideo.children.get(group_pos).get(row).get(0).video_complete_count="1";
								}
								
								//close update the completion values
								int count = 0;
								// The count is read from the offline database and then written
								// back as progress, and each step opens and closes its own
								// connection. Both steps are skipped when no database exists.
								if (dbInteraction.isDBExist()) {
									dbInteraction.getConnection();
									count = dbInteraction.getCompleteCountOffline(sub_course_id1,holder.mLoginPreferences.getUserID());
									dbInteraction.closeConnection();
								}
								
								if (dbInteraction.isDBExist()) {
									dbInteraction.getConnection();
									dbInteraction.doneprogressvalueOffline(count,sub_course_id1,holder.mLoginPreferences.getUserID());
									dbInteraction.closeConnection();
								}
							}
						}

					}catch(Exception e){
						// A parsing error ends the loop, but updates already made by earlier
						// entries stay in place.
						e.printStackTrace();
				}
				}

			} catch (Exception e) {

			e.printStackTrace();
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(final Void result) {
			
			super.onPostExecute(result);
			try {
				
				// The dialog is dismissed before completed is checked, so it closes whether or not
				// the server succeeded.
				mProgressDialog.dismiss();
				// Only a video the server marked complete shows it. iVideoComplete is public and
				// starts null. It must be set before a task finishes.
				if (completed) {
					// Rebuilds row as completed and refreshes the list, which sets each row's icon
					// again.
					iVideoComplete.processVideoComplete(row);
					// Goes through the shared holder (the row bound last) until that refresh.
					holder.video_done_youtube .setBackgroundResource(R.drawable.done);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			
		}	
		
	}
	public class CreateNotes extends AsyncTask<Void, Void, Void> {
		public Context mContext;
		private ProgressDialog progressDialog;
		private String user_edittext_value;
		private String video_id_;
		@Override
			protected void onPreExecute() {
				// Unlike VideoCompleteAsync, this task keeps its dialog in its own field.
				progressDialog= ProgressDialog.show(mContext, "", "Adding notes ...", true);
			}
	
	
		public CreateNotes(final Context mContext, final String user_edittext_value,final String video_id_) {

			this.mContext = mContext;
			this.user_edittext_value=user_edittext_value;
			this.video_id_=video_id_;
		}

		@Override
		protected Void doInBackground(final Void... params) {
			try {

				// serverResponse is the outer field, shared with VideoCompleteAsync.
				serverResponse = holder.mGlobalController.SubcourseUserNote(holder.mLoginPreferences.getUserID(),sub_course_id,YouTubePlayerVideo.chaper_id,video_id_,user_edittext_value,"json");
								// video_title is read before resultCode is checked, so an entry
								// without it throws JSONException and ends the loop.
								if (serverResponse != null){
									try {
										JSONObject jObject = null;
										for (int i = 0; i < serverResponse.length(); i++) {
											jObject = serverResponse.getJSONObject(i);
											JSONObject jsonObject = jObject.getJSONObject("data");
											String resultcode = jsonObject.getString("resultCode");
											String videoTitle = jsonObject.getString("video_title");
											// a result code of 1 means the request succeeded
											if (resultcode.equals("1")) {
												//update the notes values
												YouTubePlayerVideo.isChangesOccured=true;
												try{
													if(dbInteraction.isDBExist())
													{
														
														dbInteraction.getConnection();
														dbInteraction.setNotes(holder.mLoginPreferences.getUserID(),sub_course_id,"1",videoTitle,user_edittext_value);
														dbInteraction.closeConnection();
													}
											
													
													// The test here is reversed: any activity value
													// other than "ExpandableListViewMultipulVideo" uses
													// EnrollActivity's lists.
													if(activity.equalsIgnoreCase("ExpandableListViewMultipulVideo"))
													{
														// Finds the first child whose vedio_id matches,
														// ignoring case, and copies its fields. It takes the
														// completion count from this adapter at the same
														// index p, so it assumes that both lists share one
														// order. It then replaces the adapter entry with one
														// holding the new note, and the children list keeps
														// its old note.
														for(int p=0;p< ExpandableListViewMultipulVideo.children.get(group_pos).size();p++)
														{
															if(ExpandableListViewMultipulVideo.children.get(group_pos).get(p).get(0).vedio_id.equalsIgnoreCase(video_id_))
															{
																String text=ExpandableListViewMultipulVideo.children.get(group_pos).get(p).get(0).text;
																String url=ExpandableListViewMultipulVideo.children.get(group_pos).get(p).get(0).url;
																String vedio_id=ExpandableListViewMultipulVideo.children.get(group_pos).get(p).get(0).vedio_id;
																String video_download_link=ExpandableListViewMultipulVideo.children.get(group_pos).get(p).get(0).video_download_link;
																String video_about=ExpandableListViewMultipulVideo.children.get(group_pos).get(p).get(0).video_about;
																String video_detail=ExpandableListViewMultipulVideo.children.get(group_pos).get(p).get(0).video_detail;
																String video_complete_count=mYoutubeVideoData.get(p).video_complete_count;
																String video_hrs=ExpandableListViewMultipulVideo.children.get(group_pos).get(p).get(0).video_hrs;
																String note_text=user_edittext_value;
																mYoutubeVideoData.set(p,new YoutubeVideoData(text, url,vedio_id,video_download_link,video_about,video_detail,video_complete_count,video_hrs,note_text));
																break;
															}
														}
														
													}
													else
													{
														// Same lookup and replacement as the loop above, but
														// over EnrollActivity's children for group_pos.
														for(int p=0;p< EnrollActivity.children.get(group_pos).size();p++)
														{
															if(EnrollActivity.children.get(group_pos).get(p).get(0).vedio_id.equalsIgnoreCase(video_id_))
															{
																String text=EnrollActivity.children.get(group_pos).get(p).get(0).text;
																String url=EnrollActivity.children.get(group_pos).get(p).get(0).url;
																String vedio_id=EnrollActivity.children.get(group_pos).get(p).get(0).vedio_id;
																String video_download_link=EnrollActivity.children.get(group_pos).get(p).get(0).video_download_link;
																String video_about=EnrollActivity.children.get(group_pos).get(p).get(0).video_about;
																String video_detail=EnrollActivity.children.get(group_pos).get(p).get(0).video_detail;
																String video_complete_count=mYoutubeVideoData.get(p).video_complete_count;
																String video_hrs=EnrollActivity.children.get(group_pos).get(p).get(0).video_hrs;
																String note_text=user_edittext_value;
																mYoutubeVideoData.set(p,new YoutubeVideoData(text, url,vedio_id,video_download_link,video_about,video_detail,video_complete_count,video_hrs,note_text));
																break;
															}
														}
														
													}
												
												
												}catch (Exception e) {
													
													e.printStackTrace();
												}
												
												
												//close updates the notes values
											}
										}

									}catch (Exception e) {
										e.printStackTrace();
									}
								}

							} catch (Exception e) {

							}
			

			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			// Only the dialog is dismissed; the new note in mYoutubeVideoData shows in a row the
			// next time getView binds it.
			progressDialog.dismiss();
		
		}

	}

	
}
