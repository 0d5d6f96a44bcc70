/*
 * Binds a course outline to an expandable list: each group is a chapter title, and each child row
 * shows a lecture's number, title, file size, a notes icon and either a download icon or a
 * downloaded icon. Row binding reads the local database to see which videos the user has finished
 * downloading, and reads the offline notes list held by ExpandableListViewMultipulVideo to decide
 * on the notes icon. Click handlers on a row open a note editor that saves through the CreateNotes
 * task, add the video to the local download manager tables and switch to the Downloads tab, or
 * play the stored file. If that file is gone, the downloaded icon offers to queue it again.
 * Downloads and notes both need a logged-in user; a logged-out user is sent to the login screen
 * instead.
 */
package com.altevel.expandablelist_viewmultipulvideo.view;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.ConnectionDetector;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.activity.Downloads;
import com.altevel.activity.EnrollActivity;
import com.altevel.activity.ExpandableListViewMultipulVideo;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.TabGroupActivity;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.database.DBInteraction;
import com.altevel.expandablelist_viewmultipulvideo.modal.ImgTextHolder;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.INotesEditEnroll;
import com.altevel.preferences.LoginPreferences;
import com.altevel.stored_video.model.StoredVideoId;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects its context to be an ActivityGroup and TabGroupActivity, because the note and download
 * handlers cast it to both.
 */
public class CustomExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used by row binding and the click handlers; dbInteraction, set in the constructor from the
     * same getInstance() call, is used by CreateNotes.
     */
    private DBInteraction mDbInteraction = DBInteraction.getInstance();
    public Context context;
    private ArrayList<String> groups;
    /**
     * Indexed as [group][child], and each child is itself a list whose element 0 carries all the
     * data for that row.
     */
    private ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children;
    private LinearLayout.LayoutParams lp;
    private GlobalController mGlobalController;
    private ImageView img_child, img_child_downloaded;
    private TextView tv_child_text_no, video_size_file;
    public LoginPreferences mLoginPreferences;
    private boolean hasInternetConnect;
    private ConnectionDetector connectionDetector;
    private ProgressDialog progressDialog;
    private DownloadAsyc mDownloadAsyc;
    private DBInteraction dbInteraction;
    /**
     * These per-row values are overwritten each time getChildView binds a row, so they hold the
     * most recently bound row. The click handlers therefore read their row through the captured
     * group and child positions instead.
     */
    public String child_text, child_url,
    		      child_vedio_download_link;
    /**
     * Download-manager flag passed to download_managerData. It starts at 0, becomes 1 once the
     * user's download manager has any entries, and is never reset to 0.
     */
    public int status;
    public String vedio_id;
    public String str_video_size_file;
	private ImageView notes_done_img;
	private boolean isVideo_in_SdCard;
	public static String childd_text;
    public static String childd_down_link;
    public static int downInc;
    boolean sdcard_url_bool;
    public String  downloadmanager_size;
    private String str_download_video_status;
    private String str;
    private String url,sd_Card_Url,url_last;
    private int count,countLast;
    int lastIndex = 0;
	
	/**
	 * Replaced on every row bind with the user's stored-video rows from the database; it stays
	 * empty if the database does not exist.
	 */
	public ArrayList<StoredVideoId> storedVideoIds = new ArrayList<StoredVideoId>();
	/**
	 * findStr is the separator searched for when cutting the file name out of a download link.
	 */
	private String sub_course_id = null,findStr="/";
	/**
	 * Written by both background tasks, so it holds whichever server reply arrived last.
	 */
	private JSONArray serverResponse;
    /**
     * Only stores its arguments; sub_course_id is later used in database rows, note requests and
     * the local video path.
     */
    public CustomExpandableAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children, String sub_course_id) 
    {
        try {
        	
			this.context = context;
			this.groups = groups;
			this.children = children;
			this.sub_course_id = sub_course_id;
			dbInteraction = DBInteraction.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public boolean areAllItemsEnabled() 
    {
        return true;
    }

    @Override
    public ArrayList<ImgTextHolder> getChild(int groupPosition, int childPosition) 
    {
        // Returns the child's holder list, not a single holder; callers read element 0.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) 
    {
        // Uses the child position as the id, so ids restart at 0 in each group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) 
    {
    	try {
    		
    		// These helpers are rebuilt on every bind, and the click listeners created below use
    		// them.
    		mLoginPreferences = new LoginPreferences(context);
    		connectionDetector = new ConnectionDetector(context);
    		mGlobalController = new GlobalController();
    		
			try {
				// The size, title, link and id are read in a single try block, so an exception on
				// one of them skips the ones that follow.
				str_video_size_file = getChild(groupPosition, childPosition).get(0).video_size;
				child_text = getChild(groupPosition, childPosition).get(0).text;
				child_url = getChild(groupPosition, childPosition).get(0).url;
				vedio_id = getChild(groupPosition, childPosition).get(0).vedio_id;
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			// This read sits outside the inner try block, so a missing holder here falls through
			// to the outer catch and the row is returned unbound.
			child_vedio_download_link = getChild(groupPosition, childPosition).get(0).video_download_link;
			
			// Recycled rows keep their old listeners and visibility, so every view state below is
			// reset explicitly for this row.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.expandable_listview_multipul_video_item_child, null);
			} 
			
			TextView tv_child = (TextView) convertView.findViewById(R.id.tv_child_text);
			tv_child_text_no = (TextView) convertView.findViewById(R.id.tv_child_text_no);
			img_child = (ImageView) convertView.findViewById(R.id.download_img);
			video_size_file = (TextView) convertView.findViewById(R.id.video_size_file);
			img_child_downloaded = (ImageView) convertView.findViewById(R.id.downloaded_img);
			notes_done_img = (ImageView) convertView.findViewById(R.id.notes_done_img);
			
			// Reset to the undownloaded look first; the link and stored-video checks below hide or
			// swap these icons.
			img_child.setVisibility(View.VISIBLE);
			video_size_file.setVisibility(View.VISIBLE);

			img_child_downloaded.setVisibility(View.GONE); /* Download complete */
			
			img_child.setImageResource(R.drawable.downloadvideo);/* download */
		
			// Fallback label for a blank or "null" title uses the zero-based position, for example
			// "0. Lecture#0" for the first row. The number label on the next line is one-based.
			if (child_text.equalsIgnoreCase("") || child_text.equalsIgnoreCase("null"))
				tv_child.setText( String.valueOf(childPosition) + ". " +  "Lecture#" +  String.valueOf(childPosition));
				
			tv_child_text_no.setText(String.valueOf(childPosition + 1) + ". ");
			
			/* hide the download controls when there is no download link */
			if (children.get(groupPosition).get(childPosition).get(0).video_download_link.equalsIgnoreCase("null")) 
			{
				// The text "null" is compared as a string, since the link comes from server JSON
				// where a missing value can be that literal text.
				img_child.setVisibility(View.GONE);
				video_size_file.setVisibility(View.GONE);
				img_child_downloaded.setVisibility(View.GONE);
			} 
			else if (children.get(groupPosition).get(childPosition).get(0).video_download_link.equalsIgnoreCase("")) 
			{
				 img_child.setVisibility(View.GONE);
				 video_size_file.setVisibility(View.GONE);
				 img_child_downloaded.setVisibility(View.GONE);
			}
			
			/* show the notes image if the video has notes */
			if (children.get(groupPosition).get(childPosition).get(0).video_note.equalsIgnoreCase("true")) 
			{
				// An explicit "true" or "false" flag from the server decides the icon; any other
				// value falls back to searching the offline notes list.
				notes_done_img.setVisibility(View.VISIBLE);
			} 
			else if (children.get(groupPosition).get(childPosition).get(0).video_note.equalsIgnoreCase("false")) 
			{
				notes_done_img.setVisibility(View.INVISIBLE);
			} 
			else 
			{
				notes_done_img.setVisibility(View.INVISIBLE);
				// Compares each offline note's video_name with this row's title, ignoring case,
				// and stops at the first match, leaving the icon visible.
				for (int i = 0; i < ExpandableListViewMultipulVideo.arrayListOffLineNotes.size(); i++) 
				{
					/* checking whether corresponding notes is exist in the edit notes list */
					if (ExpandableListViewMultipulVideo.arrayListOffLineNotes.get(i).video_name.equalsIgnoreCase(children.get(groupPosition).get(childPosition).get(0).text)) 
					{
						/* visible notes image if notes exist */
						notes_done_img.setVisibility(View.VISIBLE);
						break;
					} 
					else 
					{
						/* make notes image invisible */
						notes_done_img.setVisibility(View.INVISIBLE);
					}
				}
			}	
					

			/* to show whether user is already downloaded the video, then display icon */
			try {
				// The stored-video table is queried again for every row bound, and the connection
				// is closed after each query.
				if (mDbInteraction.isDBExist()) {
					mDbInteraction.getConnection();
					storedVideoIds = mDbInteraction.getVideoInformation(mLoginPreferences.getUserID());
					mDbInteraction.closeConnection();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// A row counts as downloaded when any stored entry has this row's video id and its
			// bool flag equals 1. The download icon is then swapped for the downloaded icon.
			if (storedVideoIds.size() > 0) {

					for (int i = 0; i < storedVideoIds.size(); i++) {

						if (storedVideoIds.get(i).video_id.equalsIgnoreCase(vedio_id)) {
							if (storedVideoIds.get(i).bool == 1) {
								if (mLoginPreferences.getUserID().equalsIgnoreCase(mLoginPreferences.getUserID())) {
				
									/* make download icon invisible and download complete visible */
									img_child.setVisibility(View.GONE);
									img_child_downloaded.setVisibility(View.VISIBLE);
									img_child_downloaded.setBackgroundResource(R.drawable.downloadcomplete);

								}
							}
						}
					}
			}

			
			/* on click this icon, it opens note edit text */
			notes_done_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Size of the note text box comes from screen width. For example, 320 px gives
					// 250×200, 240 px or less gives width−70 by 100, and 480 px or more gives
					// width−100 by 300.
					int width = Util.getDeviceWidth(context);
					
					if (width < 480 && width > 240) {
						lp = new LinearLayout.LayoutParams(width - 70, 200, 1);
					} else if (width <= 240) {
						lp = new LinearLayout.LayoutParams(width - 70, 100, 1);
					} else {
						lp = new LinearLayout.LayoutParams(width - 100, 300, 1);
					}
					
					LayoutInflater li = LayoutInflater.from(context);
					View promptView = li.inflate(R.layout.create_notes, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setView(promptView);
					// Created before the buttons are wired so that both button handlers can
					// dismiss this dialog.
					final AlertDialog alertD = alertDialogBuilder.create();
					final EditText input = (EditText) promptView.findViewById(R.id.notes_write);
					final Button done_notes = (Button) promptView.findViewById(R.id.button1);
					final Button cancel_notes = (Button) promptView.findViewById(R.id.button2);

					input.setLayoutParams(lp);
					/* if note exits */
					if (ExpandableListViewMultipulVideo.arrayListOffLineNotes.size() > 0) {

						// While the offline list has any entries, only a matching entry fills the
						// box; if no entry matches, the box stays empty instead of using
						// note_text.
						for (int i = 0; i < ExpandableListViewMultipulVideo.arrayListOffLineNotes.size(); i++) {

							if (ExpandableListViewMultipulVideo.arrayListOffLineNotes.get(i).video_name.equalsIgnoreCase(children.get(groupPosition).get(childPosition).get(0).text)) {
								input.setText(ExpandableListViewMultipulVideo.arrayListOffLineNotes.get(i).notes_data);
								break;
							}
						}

					} else {
						// Server note text is used only when there are no offline notes at all.
						input.setText(children.get(groupPosition).get(childPosition).get(0).note_text);
					}
					
					/* save the note */
					done_notes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// An empty or whitespace-only note is rejected before any network
							// call.
							if (input.getText().toString().trim().length() == 0) {
								Toast mToast = Toast.makeText(context,"Please enter notes",Toast.LENGTH_SHORT);
								mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
								mToast.show();
							} else {

								// create note
								Util.key_down(context, input);
								// The note is sent already trimmed, and the group title goes to
								// the server as the chapter id.
								CreateNotes mCreateNotes = new CreateNotes(context,input.getText().toString().trim(),getChild(groupPosition, childPosition).get(0).vedio_id,groups.get(groupPosition));

								// The screen showing this list (EnrollActivity or
								// ExpandableListViewMultipulVideo, the child on screen of the tab
								// group that is this adapter's context) reloads it when the task ends.
								mCreateNotes.iNotesEditEnroll = (INotesEditEnroll) ((ActivityGroup) context).getCurrentActivity();
								// Runs on a background thread; the dialog is dismissed right away
								// and does not wait for the result.
								mCreateNotes.execute((Void) null);

								alertD.dismiss();
							}
						}
					});
					
					/* cancel the edit text */
					cancel_notes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Hides the keyboard before closing so it does not stay open over the
							// list.
							Util.key_down(context, input);
							alertD.dismiss();
						}
					});

					// Each tap builds a new dialog and refills it from the current notes data.
					alertD.show();
				}
			});
			
			/* call the download video */ 
			img_child.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					
					/* if user is not logged in */
					if (mLoginPreferences.getUserEmailAddress() == false) 
					{

						// A logged-out user is sent to login with a LoginType extra instead of
						// starting a download.
						Intent intent = new Intent(context, HomeLoginPage1.class);
						intent.putExtra("LoginType", "LearningEducationTabActivity");
						context.startActivity(intent);

						Toast.makeText(context, "Please login first",Toast.LENGTH_SHORT).show();

					} 
					else  /* if user is logged in */
					{

					try {
						if (mDbInteraction.isDBExist()) 
						{
							mDbInteraction.getConnection();
							// A null status means this user has never queued this video. The field
							// keeps its value from an earlier click if the database does not
							// exist.
							str_download_video_status = mDbInteraction.getDownloadVideoStatus(mLoginPreferences.getUserID(),getChild(groupPosition, childPosition).get(0).vedio_id);
							
							mDbInteraction.closeConnection();
						}

					} catch (Exception e) 
					{
						e.printStackTrace();
					}
					/* video is not in the download manager yet */
					if (str_download_video_status == null) 
					    {

							// If the database is missing, downloadmanager_size stays null, and
							// parseInt then throws into the catch below, leaving status unchanged.
							try {
								if (mDbInteraction.isDBExist()) 
								{
									mDbInteraction.getConnection();							    
									downloadmanager_size = mDbInteraction.getDownloadManagerSize(mLoginPreferences.getUserID());
									mDbInteraction.closeConnection();
								}
								// check if get the download manager size is greater than 0 ,then list the
								// item(download manager)
								if (Integer.parseInt(downloadmanager_size) > 0) {
									status = 1;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							/* clicking download icon from video */
							try {

								if (mDbInteraction.isDBExist()) {
									mDbInteraction.getConnection();
									// Adds the download-manager row with progress "0" and count 0,
									// plus the title, sub-course and subtitle file that the
									// Downloads screen and the player use.
									mDbInteraction.download_managerData(mLoginPreferences.getUserID(),
																		getChild(groupPosition, childPosition).get(0).vedio_id,
																		getChild(groupPosition, childPosition).get(0).video_download_link,
																		status, 
																		"0", 
																		0,
																		getChild(groupPosition, childPosition).get(0).text, 
																		sub_course_id,
																		getChild(groupPosition, childPosition).get(0).video_srt_file);
									mDbInteraction.closeConnection();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							
							try {

							if (mDbInteraction.isDBExist()) {
									mDbInteraction.getConnection();
									// Marked "running" after insertion, so a second tap on this
									// row takes the "already in download list" branch.
									mDbInteraction.downloadStatus(mLoginPreferences.getUserID(),getChild(groupPosition,childPosition).get(0).vedio_id,"running");
									mDbInteraction.closeConnection();
								}

							} catch (Exception e) 
							{
								e.printStackTrace();
							}

							// Runs even if either database step failed, because their exceptions
							// are caught above.
							moveToDownloadTab();
					     } 
					    else if (str_download_video_status.equalsIgnoreCase("running")) 
							Toast.makeText(context, "This Video is already in download list.",Toast.LENGTH_SHORT).show();
					}
				 }
			});
		
        	/* play an already downloaded video */ 
			img_child_downloaded.setOnClickListener( new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) {
				
				// These counters are fields, so they are reset on each tap; otherwise the '/'
				// search would resume from the last tap's position.
				countLast = 0;
				url_last = null;
				count = 0;
				lastIndex = 0;
				
				/* if user has not logged in */
				if (mLoginPreferences.getUserEmailAddress() == false)
				{

					Intent intent = new Intent(context, HomeLoginPage1.class);
					intent.putExtra("LoginType","LearningEducationTabActivity");
					context.startActivity(intent);

					Toast.makeText(context, "Please login first",Toast.LENGTH_SHORT).show();

				} 
				else /* if user has logged in */
				{
					// The stored file is expected under external storage at Learning/<user
					// id>/<sub_course_id>/<last path segment of this link>.
					url = getChild(groupPosition, childPosition).get(0).video_download_link;
					try 
					{   
						/* checking the character '/' in download url */
						while (lastIndex != -1) 
						{
							// Scans forward for every '/', keeping the index of the last one in
							// countLast. For "a/b/video.mp4", countLast ends at 3 and the file
							// name becomes "video.mp4".
							lastIndex = url.indexOf(findStr, lastIndex);

							if (lastIndex != -1) 
							{
								count++;
								countLast = lastIndex;
								lastIndex += findStr.length();
								
							}
						}
						
						/* store the actual url chunk from download url */
						url_last = url.substring(countLast + 1, url.length());
						/* extract the chunk from download url to check that, is there exist in our sdcard */
						File videoFile = new File(
								Environment.getExternalStorageDirectory().getAbsolutePath()
										+ "/Learning" + "/"
										+ mLoginPreferences.getUserID() + "/"
										+ sub_course_id + "/" + url_last);

						/* file of this video is exist in our sdcard, then play video */
						  if (videoFile.exists()) 
							  {
									// Passes the download link, not the local path, together with
									// the subtitle file and sub-course id, and leaves it to the
									// player to find the file.
									Intent intent = new Intent(context, VideoPlayerActivity.class);
									intent.putExtra("url", getChild(groupPosition, childPosition).get(0).video_download_link);
									intent.putExtra("srt", getChild(groupPosition, childPosition).get(0).video_srt_file);
									intent.putExtra("sub_course_id", sub_course_id);
									context.startActivity(intent);
							  } 
						  else 
							  {
								// The file is missing from storage, so the user is asked to
								// confirm before the video is queued again.
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
							    builder.setMessage("This video is not available in device. Do you want to re-download ?")
										.setPositiveButton("Done",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int id) {


														// The outer try catches a null status or an
														// unparseable size, which otherwise would end the
														// click without queuing.
														try {

															try {
																if (mDbInteraction.isDBExist()) {
																	mDbInteraction.getConnection();
																	str_download_video_status = mDbInteraction.getDownloadVideoStatus(mLoginPreferences.getUserID(),getChild(groupPosition, childPosition).get(0).vedio_id);
																	mDbInteraction.closeConnection();
																}

															} catch (Exception e) {
																e.printStackTrace();
															}
															/* queue the video again if its download had finished */
															if (str_download_video_status.equalsIgnoreCase("done")) 
															{
																// Only a finished ("done") download is queued again;
																// a "running" one just shows a toast, and any other
																// status does nothing.
																try 
																{
																	if (mDbInteraction.isDBExist()) 
																	{
																		mDbInteraction.getConnection();
																		downloadmanager_size = mDbInteraction.getDownloadManagerSize(mLoginPreferences.getUserID());
																		mDbInteraction.closeConnection();
																	}
																}
																	catch (Exception e) 
																	{
																		e.printStackTrace();
																	}
																	
																	// check if get the download manager size is greater than 0 ,then list the
																	// item(download manager)
																	if (Integer.parseInt(downloadmanager_size) > 0) 
																	{
																			// Same rule as the first download path: a non-empty
																			// download manager sets the flag to 1.
																			status = 1;
																	}
																	
																	/* clicking download icon from video */
																	try 
																	{
																	// Inserts the download-manager row with the same
																	// arguments as the first download path.
																	if (mDbInteraction.isDBExist()) 
																	{
																		mDbInteraction.getConnection();
																		mDbInteraction.download_managerData(mLoginPreferences.getUserID(),
								  																			getChild(groupPosition,childPosition).get(0).vedio_id,
								  																			getChild(groupPosition, childPosition).get(0).video_download_link,
								  																			status, 
								  																			"0", 
								  																			0,
								  																			getChild(groupPosition,childPosition).get(0).text, 
								  																			sub_course_id,
								  																			getChild(groupPosition, childPosition).get(0).video_srt_file);

								  					    mDbInteraction.closeConnection();
																	}
																	
																	} catch (Exception e) 
																	{
																		e.printStackTrace();
																	}
																	try 
																	{
																	// Marked "running" so that further taps are treated
																	// as already queued.
																	if (mDbInteraction.isDBExist()) 
																	{
																		mDbInteraction.getConnection();
																		mDbInteraction.downloadStatus(mLoginPreferences.getUserID(),
																									  getChild(groupPosition,childPosition).get(0).vedio_id,  
																									  "running");
																		mDbInteraction.closeConnection();
																		
																	}
																	
																	} catch (Exception e) 
																	{
																		e.printStackTrace();
																	}
																	
																		// After queuing again, the app switches to the
																		// Downloads tab, as it does for a first download.
																		moveToDownloadTab();
																	} 
																else if	(str_download_video_status.equalsIgnoreCase("running")) 
																		{
																			Toast.makeText(context,  "This Video is already in download list.",Toast.LENGTH_SHORT).show();
																		}
																	
																} catch (Exception e)
																	{
																		e.printStackTrace();
																	}
															}
														})
														.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
															// Cancel does nothing and leaves the file missing
															// and the icon unchanged.
															public void onClick(DialogInterface dialog,int id) { }
									
														});
									
										// Nothing is queued until the user presses Done.
										builder.show();
									
									 }
						
						} catch (Exception e) 
						{
								e.printStackTrace();
						}
				 }
		     }
			});
		
			// A null title never reaches the equalsIgnoreCase calls at the fallback label; such a
			// call on a null title throws into the outer catch before reaching here.
			if (child_text != null) {
				// An empty or "null" title keeps the fallback label set above.
				if (!child_text.equalsIgnoreCase("") && !child_text.equalsIgnoreCase("null"))
					tv_child.setText(child_text);
			} else
				Toast.makeText(context, child_text, Toast.LENGTH_LONG).show();

			/* set size for each video list item */
			try 
			{
				// A size that cannot be parsed as a long stays as the raw server text and is shown
				// unchanged.
				str_video_size_file = readableFileSize(Long.parseLong(str_video_size_file));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			// Zero or negative sizes come back as "0" and hide the size label for this row.
			if (str_video_size_file.equalsIgnoreCase("0"))
				{
					video_size_file.setText("");
					video_size_file.setVisibility(View.GONE);
				} 
				else 
					{
						video_size_file.setText(str_video_size_file);
					}
		} catch (Exception e) 
		{
		}
		// The outer catch swallows every failure, so a row that failed partway is returned in
		// whatever state binding reached.
		return convertView;
    }
    
    
    /* to set the actual size in decimal value, which show the size to be downloaded per item */ 
public String readableFileSize(long size) 
	{
		// Zero and negative sizes return "0", which getChildView treats as no size to show.
		if (size <= 0)
			return "0";
		
		// Index 0 of this array labels the raw value, so the input is read as megabytes.
		final String[] units = new String[] { "MB", "GB", "TB" };
		
		// Counts how many times 1024 fits into the size. For example, 2048 gives
		// log10(2048)/log10(1024) = 1.1, truncated to 1.
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		
		// 2048 / 1024¹ = 2 and index 1, so the result is "2 GB"; 512 gives index 0 and "512 MB".
		// The format keeps at most one decimal place.
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

    @Override
    public int getChildrenCount(int groupPosition) 
    {
    	try {
    		// A missing group or a null child list throws, and this method then shows a toast and
    		// reports 0 children.
    		if (children.get(groupPosition).size() > 0) 
        	{
        		return children.get(groupPosition).size();
        	}
    	} catch (Exception e) 
    	{
    		e.printStackTrace();
    		Toast.makeText(context, "No Video Available", Toast.LENGTH_LONG).show();
    	}
        return 0;
    }

    @Override
    public String getGroup(int groupPosition) 
    {
    	// Returns null when there are no groups, and getGroupView then leaves the title text as it
    	// was.
    	String group = null;
    	if (groups.size() > 0)
    	{
    		group =  groups.get(groupPosition);
    	}
        return group;
    }

    @Override
    public int getGroupCount() 
    {
        // Group count sets the valid range for every groupPosition used by the other methods.
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) 
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
    {
    	try {
    		// The group view only shows the chapter title.
    		String group = getGroup(groupPosition);
            if (convertView == null) 
            {
                LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_listview_multipul_video_item_group, null);
            }
            TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group_text);
            
            // On a recycled view with a null title, the previous group's text remains.
            if (group != null) 
            {
                tv_group.setText(group);
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// If inflation fails, the catch lets convertView return as it was passed in, which may be
    	// null.
    	return convertView;
    }

    @Override
    public boolean hasStableIds() 
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
        return true;
    }

    /**
     * Starts DownloadAsyc for this user and video. The connectivity result is stored but does not
     * decide whether the task starts.
     */
    private void CallWebService(String user_id,String video_id) 
  	{
  		
  		hasInternetConnect = connectionDetector.isConnectingToInternet();

  					mDownloadAsyc = new DownloadAsyc(context,user_id,video_id);
  					mDownloadAsyc.execute((Void) null);
  			
  					}
  	  
  	  /**
  	   * Asks the server to add a download link for a video. It opens the Downloads tab only when
  	   * the server's message matches one exact success text, and otherwise shows that message.
  	   */
  	  public class DownloadAsyc extends AsyncTask<Void, Void, Void> 
  		{
  			public Context mContext;
  			public String user_id_async,video_id_async,message;
  			
  			@Override
  			protected void onPreExecute() 
  			{
  				// Uses the adapter's shared progressDialog field, which onPostExecute dismisses.
  				progressDialog = ProgressDialog.show(context, "", "Searching . . .", true);
  			}
  		
  			
  			public DownloadAsyc(Context context,String user_id,String video_id) 
  			{
  				this.mContext = context;
  				this.user_id_async = user_id;
  				this.video_id_async = video_id;
  				
  			}
  			
  			@Override
  			protected Void doInBackground(Void... params) 
  			{ 
  		// A null reply or a request that throws ends the task early with message still null.
  		try {
  				// serverResponse is an adapter field written by both this task and CreateNotes.
  				serverResponse = mGlobalController.setDownloadLink(user_id_async,video_id_async, "json");
  				
  				if (serverResponse == null)
  					return null;
  			   } catch (Exception e) 
  			   {
  				e.printStackTrace();
  				return null;	
  			   }
				
				try {
					// Each element carries a data object. Only elements with resultCode "1" set
					// message, so the last such element wins.
					for (int i = 0; i < serverResponse.length(); i++) {
						JSONObject jsonObject = serverResponse.getJSONObject(i);
						JSONObject data = jsonObject.getJSONObject("data");
						String resultCode = data.getString("resultCode");

						// The code is compared as text, so "1" must come from the server as the
						// string the JSON yields.
						if (resultCode.equals("1")) {
							message = data.getString("message");
						}
					}
				} catch (Exception e) 
				{
				}
  				return null;
  			}
  			
  			@Override
  			protected void onPostExecute(Void result) {
  				super.onPostExecute(result);
  				try 
  				 {
						progressDialog.dismiss();
					
				   // If no element had resultCode "1", message is null, and this comparison throws
				   // into the catch after the dialog has closed, so nothing is shown.
				   if(message.equalsIgnoreCase("video Added successfully."))
					{	
  				   	   moveToDownloadTab();
					}
				   else
   					   Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show(); 

  				} catch (Exception e) 
  				{
  					e.printStackTrace();
  				}
  				
  			}
  		}
  	  
  	  /**
  	   * Opens Downloads as a child of the tab group instead of as a separate activity, so the tabs
  	   * stay visible.
  	   */
  	  private void moveToDownloadTab() {

  		Intent intent = new Intent(context, Downloads.class);

  		// The adapter's context must be a TabGroupActivity for this cast. Downloads is opened as a
  		// child inside that tab group; isDownloadCalled is set only when it leaves a course page.
  		TabGroupActivity parentActivity = (TabGroupActivity) context;
  		boolean fromCoursePage = parentActivity.getCurrentActivity() instanceof EnrollActivity;
  		parentActivity.startChildActivity("Downloads", intent);

  		// Written after the Downloads screen starts; a later click from any other screen sets it
  		// back to false.
  		EnrollActivity.isDownloadCalled = fromCoursePage;
  	}
      
      /* saves a note and notifies iNotesEditEnroll when editing is done */
      public class CreateNotes extends AsyncTask<Void, Void, Void> {

  		public Context mContext;
  		private String user_edittext_value, video_id_,chapter_id;
  		/**
  		 * Must be set before execute, because onPostExecute calls it without a null check.
  		 */
  		public INotesEditEnroll iNotesEditEnroll;
  		private ProgressDialog progressDialog;

  		@Override
  		protected void onPreExecute() {
  			// The progress dialog uses the context given to this task, not the adapter's shared
  			// dialog.
  			progressDialog = ProgressDialog.show(mContext, "", "Adding notes ...",true);

  		}

  		/**
  		 * chapter_id is the group title passed in from the note dialog.
  		 */
  		public CreateNotes(Context context, String user_edittext_value, String video_id,String chapter_id) {
  			this.mContext = context;
  			this.user_edittext_value = user_edittext_value;
  			this.video_id_ = video_id;
  			this.chapter_id = chapter_id;
  		}

  		@Override
  		protected Void doInBackground(Void... params) {
  			// The outer catch swallows request failures, so onPostExecute still runs and refreshes
  			// the screen.
  			try {
  				// Sends the user id, sub-course, chapter, video id and note text, and the reply
  				// goes into the shared serverResponse field.
  				serverResponse = mGlobalController.SubcourseUserNote(mLoginPreferences.getUserID(), sub_course_id,chapter_id, video_id_,user_edittext_value, "json");

  				if (serverResponse == null)
  					return null;

  				try {
  					for (int i = 0; i < serverResponse.length(); i++) {
  						JSONObject jsonObject = serverResponse.getJSONObject(i);
  						JSONObject data = jsonObject.getJSONObject("data");
  						String resultCode = data.getString("resultCode");
  						// video_title is read before resultCode is checked, so an element missing
  						// it throws and stops the loop for all later elements.
  						String videoTitle = data.getString("video_title");

  						// Only successful elements are also saved to the local notes table, keyed
  						// by the returned video title with a flag of "1".
  						if (resultCode.equals("1")) {
  							try {

  								if (dbInteraction.isDBExist()) {
  									dbInteraction.getConnection();
  									// Stores the note under the server's video title. The offline
  									// notes search in getChildView compares titles against that
  									// list.
  									dbInteraction.setNotes(mLoginPreferences.getUserID(), sub_course_id,"1",videoTitle, user_edittext_value);
  									dbInteraction.closeConnection();
  								}

  							} catch (Exception e) {
  								e.printStackTrace();
  							}
  						}
  					}
  				} catch (Exception e) {
  					e.printStackTrace();
  				}

  			} catch (Exception e) {
  			}

  			return null;

  		}

  		@Override
  		protected void onPostExecute(Void result) {
  			super.onPostExecute(result);
  			// The dialog is closed before the screen is told to reload.
  			progressDialog.dismiss();
  			// This is called whatever the server answered, so the screen showing the list reloads
  			// even when nothing was saved.
  			iNotesEditEnroll.iEditDone();
  		}

  	}
   }
