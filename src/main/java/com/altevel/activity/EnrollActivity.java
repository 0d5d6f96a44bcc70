/*
 * Shows one sub-course as a details section, a review list and an expandable lecture list, with
 * actions to enroll, unenroll, complete, review and play lectures. With Wi-Fi or mobile data
 * connected, getCourseDetails loads the details and then getCourseVideo loads the chapters.
 * Without a connection, the course and chapters come from the local database. When
 * isDownloadCalled is set, onCreate instead restores the first snapshot in
 * globalData.enrollDownloadMgmtDatas. Parsed values live in instance fields and in the
 * index-aligned groups, groupIds and children lists, which firstTabMgmt and lectureTabView draw,
 * while inner AsyncTasks run GlobalController calls off the main thread.
 */
package com.altevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apptentive.android.sdk.Log;
import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.custom_player.VideoPlayerActivity;
import com.altevel.database.DBInteraction;
import com.altevel.enroll.modal.EnrollData;
import com.altevel.enroll.modal.EnrollDownloadMgmtData;
import com.altevel.expandablelist_viewmultipulvideo.modal.ImgTextHolder;
import com.altevel.expandablelist_viewmultipulvideo.view.CustomExpandableAdapter;
import com.altevel.global.GlobalData;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.INotesEditEnroll;
import com.altevel.multipul_catalogue.modal.MultipulCatalogueData;
import com.altevel.multipul_catalogue.view.MultipulCatalogueAdupter;
import com.altevel.offlinemode.modal.OfflineData;
import com.altevel.offlinemode.view.OfflineAdupter;
import com.altevel.preferences.LoginPreferences;
import com.altevel.retrofit.ApiClient;
import com.altevel.retrofit.ApiInterface;
import com.altevel.reviewAdapter.modal.ReviewAdapter;
import com.altevel.reviewAdapter.view.ReviewData;
import com.altevel.stored_video.model.StoredVideoId;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements INotesEditEnroll through iEditDone, which reloads the chapter list from the server.
 * Views are touched on the main thread: the inner AsyncTask classes call GlobalController in
 * doInBackground and change views only in onPreExecute and onPostExecute, and the Retrofit
 * callbacks in getCourseDetails and getCourseVideo arrive on the main thread. Dialogs, toasts and
 * most connection checks in click handlers are built from getParent(), so this activity is used
 * embedded in a parent activity.
 */
@SuppressLint("SimpleDateFormat")
public class EnrollActivity extends Activity implements INotesEditEnroll {
	/**
	 * Tab buttons and action buttons. The five action buttons together show the enrollment state.
	 * Not enrolled shows only add_to_course. Enrolled (purchase_hint "purchase") shows
	 * calender_date, complete_course and unenroll_to_card. Completed shows only
	 * complete_course_done. Code that changes the state sets these buttons together, so keep them
	 * in step when adding a state.
	 */
	public ImageView enroll_back, iView_lecture_dialog, iView_detail_dialog,
			iView_review_dialog, calender_date, complete_course,complete_course_done, add_to_course,
			rating_reviwe,unenroll_to_card;
	public TextView dialog_sub_course_title, text_detail, text_sub_course_author,
			sub_course_outline_text,university_name;
	public ImageView dialog_sub_course_image;
	public ListView lView_reviewListView;
	public LinearLayout detaildialog, enroll_view_page;
	private TextView detail_show, course_outline_show, txtView_course_type,
			txtView_start_date, txtView_video_count, txtView_hours,
			elv_sub_course_title, elv_sub_course_author;
	private ImageView elv_sub_course_image;
	private LinearLayout ex_detail;
	private AddToCourse mAddToCourse;
	private UnenrollToCourse mUnenrollToCourse;
	private String all_video_download;
	/**
	 * Fields of the current sub-course. They are filled by jsonParsing,
	 * SubCourseAsyncTask.doInBackground or the snapshot restore in onCreate, and read by
	 * firstTabMgmt, AddToCourse and the snapshot built in jsonParsingvideo. Server values arrive
	 * as strings, and an absent value may be the literal "null", which the rendering code checks
	 * for. user_id is reassigned for every parsed review, so after a parse it holds the last
	 * reviewer's id; code that needs the signed-in user reads mLoginPreferences.getUserID()
	 * instead.
	 */
	private String user_id, sub_course_id = "", sub_course_image, sub_course_title,
			sub_course_author, rating, rating_count, totel_count,
			totel_video_count, course_id = "", totel_video_hrs, sub_course_outline,
			sub_course_start_date, sub_course_end_date, cc_university_name,
			detail, purchase_hint, string_review_user, string_comment_review_user, review_id, rating_from_server,
			sub_course_complete;
	/**
	 * Status passed to download_managerData when a missing local video is queued again. It holds
	 * the int default 0 until the download manager is found to already hold entries. It is then
	 * set to 1 and not set back, so later re-downloads from this instance also pass 1.
	 */
	public int status;
    
	private Calendar cal;
	private SimpleDateFormat dateFormat;
	/**
	 * Captured once in initialization() as yyyy-MM-dd HH:mm:ss. endcompareDate compares start
	 * dates against this moment, not the live clock, so a screen left open keeps the time it was
	 * built.
	 */
	private String currentDate;
	private ConnectionDetector connectionDetector;
	private LoginPreferences mLoginPreferences;
	public MultipulCatalogueAdupter multipulCatalogueAdupter;
	public ArrayList<MultipulCatalogueData> multipulCatalogueDatas;
	public ArrayList<ReviewData> mReviewDatas;
	public ReviewAdapter mReviewAdapter;
	public OfflineAdupter mOfflineAdupter;
	private GlobalController mGlobalController;
	private SubCourseAsyncTask mSubCourseAsyncTask;
	public EditReviewAscyn mEditReviewAscyn;
	private DisplayImageOptions options;
	/**
	 * The shared image loader gets init and display options in initialization(). This listener
	 * fades an image in only the first time its URI is shown.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	boolean sdcard_url_bool;
	private String str_download_video_status;
	private GlobalData globalData;
	/**
	 * The signed-in user's own review as found by parsing: its id, rating and text. They are
	 * handed to the Review screen so it can edit that review. With no own review, the defaults "5"
	 * and "" go out, and review_id_delete stays "", which the review list compares against each
	 * row's id. onResume puts the defaults back when Review.reviewDeleted is set.
	 */
	private String course_image, course_title, review_id_delete = "",
			rating_feedback_value = "5", feedback_note = "";
	public CustomExpandableAdapter adapter;
	Object object;
	String json;
	String json2;
	/**
	 * Lecture data indexed as children[chapter][video][0]: each chapter holds one list per video,
	 * and each of those holds a single ImgTextHolder. Index k lines up with groups.get(k) and
	 * groupIds.get(k) because jsonParsingvideo appends to all three in one step. Being static, the
	 * field is shared by every instance and reachable from other classes as
	 * EnrollActivity.children. initialization() and the offline load in lectureTabView replace it,
	 * while several refresh paths clear it in place.
	 */
	public static ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children;
	public ArrayList<ArrayList<ArrayList<ImgTextHolder>>> children_filter;
	private ArrayList<String> groups, groupIds;
	private ExpandableAsynTask mExpandable;
	/**
	 * Static flags: isBackpressed is true only while Back closes this screen, and
	 * isDownloadCalled selects the snapshot path in onCreate.
	 */
	public static boolean isBackpressed, isDownloadCalled;
	public String user_edittext_value;
	public EditText review_edit;
	private int text_detail_linecount, sub_course_outline_text_lineCount;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Context contextEnroll;
	/**
	 * When true, SubCourseAsyncTask neither opens its progress dialog nor hides the page during a
	 * reload. EditReviewAscyn sets it to true.
	 */
	public static boolean review2 = false;
	/**
	 * The resultCode of the last item parsed by jsonParsing or SubCourseAsyncTask; "0" leads to
	 * the Data Not Found toast. It starts as "", so a response with no items takes the normal
	 * drawing branch.
	 */
	public String resultCode = "";
	public LinearLayout reviewdialog;
	private ExpandableListView elv_test;
	public ViewGroup.LayoutParams lp;
	private CourseComplete mCourseComplete;
	/**
	 * isAlreadyCommented hides the write-review button on the Reviews tab. Parsing sets it when a
	 * review carries the signed-in user's id, and onResume sets it from the Review screen's flags.
	 */
	private boolean hasInternetConnect, isAlreadyCommented;
	private AlertDialogManager alert = new AlertDialogManager();
	public ArrayList<OfflineData> mOfflineData = new ArrayList<OfflineData>();
	/**
	 * Offline copy of the course, replaced in onCreateCustom by the rows getEnrollOfflineData
	 * returns for this user and sub-course.
	 */
	public ArrayList<EnrollData> mEnrollDatas = new ArrayList<EnrollData>();
	private String url, url_last, strCourseType="";
	public String downloadmanager_size;
	/**
	 * Course start time in milliseconds for the calendar event. AddToCourse.onPostExecute sets it,
	 * and the calendar button sets it again, each by parsing sub_course_start_date.
	 */
	public long oldMillis;
	private ProgressDialog progressDialog;
	/**
	 * Shared by jsonParsing, jsonParsingvideo and every AsyncTask here; each assigns it before
	 * reading, so it holds only the response of the most recent load.
	 */
	private JSONArray serverResponse;
	/**
	 * Downloaded-video ids of the signed-in user, reloaded from the database on each lecture click
	 * and compared with the clicked video's id.
	 */
	private ArrayList<StoredVideoId> storedVideoIds = new ArrayList<StoredVideoId>();
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	/**
	 * State for finding the last "/" in a download link in the lecture click handler. The handler
	 * resets lastIndex, countLast and count before each search because the previous search leaves
	 * lastIndex at -1.
	 */
	private String findStr = "/", sd_Card_Url;
	int lastIndex = 0;
	private int countLast, count;
	/**
	 * Set when the clicked video is among the downloaded ids. The handler clears it as soon as it
	 * reads it, so each click starts from false.
	 */
	private boolean isVideo_in_SdCard;
	private Button button_submit, button_cancel;

	/**
	 * Sets the layout first, since both paths look up views. It then sets contextEnroll and clears
	 * isBackpressed, and picks one of two paths. The normal path reads the intent and loads from
	 * the network or the database. The snapshot path, taken when isDownloadCalled has been set
	 * elsewhere, rebuilds the screen from the first EnrollDownloadMgmtData without any request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.add_to_course_dialog);
        isBackpressed =false;
        contextEnroll = this;
 
        if(!isDownloadCalled)
        {
            onCreateCustom();
        }
        else
        {
        	// Cleared before the restore so the next creation takes the normal path. onResume,
        	// which follows onCreate, also sees false and runs its normal checks.
        	isDownloadCalled=false;
        	// initialization() must run before the reads below: it assigns globalData, which is
        	// null until then, and looks up every view the restore writes to. The list must hold
        	// at least one entry, because get(0) throws on an empty list and nothing here catches
        	// it.
        	initialization();
            setOnClickListener();
            user_id=globalData.enrollDownloadMgmtDatas.get(0).user_id;
            sub_course_id=globalData.enrollDownloadMgmtDatas.get(0).sub_course_id;
            sub_course_image=globalData.enrollDownloadMgmtDatas.get(0).sub_course_image;
            sub_course_title=globalData.enrollDownloadMgmtDatas.get(0).sub_course_title;
            sub_course_author=globalData.enrollDownloadMgmtDatas.get(0).sub_course_author;
            rating=globalData.enrollDownloadMgmtDatas.get(0).rating;
            rating_count=globalData.enrollDownloadMgmtDatas.get(0).rating_count;
            totel_count=globalData.enrollDownloadMgmtDatas.get(0).totel_count;
            totel_video_count=globalData.enrollDownloadMgmtDatas.get(0).totel_video_count;
            course_id=globalData.enrollDownloadMgmtDatas.get(0).course_id;
            totel_video_hrs=globalData.enrollDownloadMgmtDatas.get(0).totel_video_hrs;
            sub_course_start_date=globalData.enrollDownloadMgmtDatas.get(0).sub_course_start_date;
            sub_course_end_date=globalData.enrollDownloadMgmtDatas.get(0).sub_course_end_date;
            cc_university_name=globalData.enrollDownloadMgmtDatas.get(0).cc_university_name;
            detail=globalData.enrollDownloadMgmtDatas.get(0).detail;
            sub_course_outline=globalData.enrollDownloadMgmtDatas.get(0).sub_course_outline;
            purchase_hint=globalData.enrollDownloadMgmtDatas.get(0).purchase_hint;
            sub_course_complete=globalData.enrollDownloadMgmtDatas.get(0).sub_course_complete;
            // Reviews and chapter lists are taken from the snapshot as stored, so the adapters
            // bound below show the data the earlier load built.
            mReviewDatas=globalData.enrollDownloadMgmtDatas.get(0).mReviewDatas;
            groups=globalData.enrollDownloadMgmtDatas.get(0).groups;
            groupIds=globalData.enrollDownloadMgmtDatas.get(0).groupIds;
            children=globalData.enrollDownloadMgmtDatas.get(0).children;
            // Draws the restored fields, then opens the Lectures tab. lectureTabView binds the
            // restored chapters when a network is connected and reloads them from the database
            // when not.
            firstTabMgmt(false);
            lectureTabView();
        }

	}

	@Override
	public void onBackPressed() 
    {
		// isBackpressed is true only for the duration of super.onBackPressed(), so only code that
		// runs inside that call sees true.
		isBackpressed=true;
		object=GlobalData.backmultipulCatalogueDatas_search;
		super.onBackPressed();
		isBackpressed=false;
    } 

	
	
    /**
     * Reads sub_course_id and course_id from the intent extras, then chooses the source by network
     * state. When Wi-Fi or mobile data is connected, it loads from the server through
     * callWebServices. Otherwise the stored course record is drawn directly. Any exception, such
     * as absent extras, reaches the outer empty catch, and setOnClickListener() at the end is then
     * not reached. onResume also calls this method after seeing the logout flag, which runs
     * initialization() again and replaces the lists.
     */
    private void onCreateCustom()
    {
		try {
			Intent descriptionIntent = getIntent();
			sub_course_id = descriptionIntent.getExtras().getString("sub_course_id");
			course_id = descriptionIntent.getExtras().getString("course_id");
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			if (wifi.isConnected())
			{
				initialization();
				callWebServices();
			}
			
			else if(!String.valueOf(mobile).equalsIgnoreCase("null"))
			{
				if (mobile.isConnected())
				{
					initialization();
					callWebServices();
				}
				else
				{
					initialization();
	               // Offline: the stored rows for this user and sub-course replace the list. When
	               // the database does not exist, the list stays empty, the loop draws nothing and
	               // the page keeps the visibility it already had.
	               mEnrollDatas.clear();
					if(dbInteraction.isDBExist())
					{
						dbInteraction.getConnection();
						mEnrollDatas=dbInteraction.getEnrollOfflineData(sub_course_id, mLoginPreferences.getUserID());
						dbInteraction.closeConnection();
					}
					
					// Each stored row is drawn onto the same views, so with several rows the last
					// one is what shows. Each row has its own try, so a failing row does not stop
					// the next.
					for (int i = 0; i < mEnrollDatas.size(); i++)
					{
						try 
						{
							enroll_view_page.setVisibility(View.VISIBLE);
							strCourseType=Util.courseType(mEnrollDatas.get(i).sub_course_start_date);
							// A stored video_complete_count of "Complete", in any case, marks a
							// finished course: only the done badge shows. In this branch the
							// author text is blanked when the stored value is the string "null".
							if(mEnrollDatas.get(i).video_complete_count.equalsIgnoreCase("Complete"))
							{
								add_to_course.setVisibility(View.GONE);
								calender_date.setVisibility(View.GONE);
								unenroll_to_card.setVisibility(View.GONE);
								complete_course_done.setVisibility(View.VISIBLE);
								complete_course.setVisibility(View.GONE);
								imageLoader.displayImage(Util.url+"video-audio/sub_course_image/"+mEnrollDatas.get(i).sub_course_image,dialog_sub_course_image,options,animateFirstListener);
								dialog_sub_course_title.setText(mEnrollDatas.get(i).sub_course_title);
								text_detail.setText(mEnrollDatas.get(i).details);
								txtView_course_type.setText(strCourseType);
								txtView_start_date.setText("Started On: "+dateFormatNewDesign(mEnrollDatas.get(i).sub_course_start_date));
								txtView_video_count.setText(String.valueOf(mEnrollDatas.get(i).totel_video_count));
								txtView_hours.setText(mEnrollDatas.get(i).totel_video_hrs);
								university_name.setText(mEnrollDatas.get(i).cc_university_name);
								if(mEnrollDatas.get(i).sub_course_author.equalsIgnoreCase("null"))
								{
									text_sub_course_author.setText("");
								}
								else
								{
									text_sub_course_author.setText(mEnrollDatas.get(i).sub_course_author);
								}


								sub_course_outline_text.setText(mEnrollDatas.get(i).sub_course_outline);


								// Posted so the count is read after the new text is laid out; read
								// earlier, it would be 0. Text of three lines or fewer hides the
								// show-more control: 2 lines hides it and 5 leaves it as it was.
								// This path only hides the control and does not make it visible.
								text_detail.post(new Runnable() {
									@Override
									public void run() {
										text_detail_linecount = text_detail.getLineCount();
										if (text_detail_linecount <= 3) {
											detail_show.setVisibility(View.GONE);
										}
									}
								});


								sub_course_outline_text.post(new Runnable() {
									@Override
									public void run() {
										sub_course_outline_text_lineCount = sub_course_outline_text.getLineCount();
										if (sub_course_outline_text_lineCount <= 3) {
											course_outline_show.setVisibility(View.GONE);
										}
									}
								});

							}
							else
							{
								// A purchase_hint of "purchase" is the value AddToCourse stores on
								// enrollment, so it marks an enrolled course: calendar, complete
								// and unenroll show. Any other value shows only the add button.
								if(mEnrollDatas.get(i).purchase_hint.equalsIgnoreCase("purchase"))
								{

									// Read synchronously before the text below is set, so these
									// counts describe the view's previous layout, not this row's
									// text.
									if (text_detail.getLineCount() < 3) {
										detail_show.setVisibility(View.GONE);
									}
									if (sub_course_outline_text.getLineCount() < 3) {
										course_outline_show.setVisibility(View.GONE);
									}
									add_to_course.setVisibility(View.GONE);
									calender_date.setVisibility(View.VISIBLE);
									complete_course_done.setVisibility(View.GONE);
									complete_course.setVisibility(View.VISIBLE);
									unenroll_to_card.setVisibility(View.VISIBLE);

								}
								else
								{

									if (text_detail.getLineCount() < 3) {
										detail_show.setVisibility(View.GONE);
									}
									if (sub_course_outline_text.getLineCount() < 3) {
										course_outline_show.setVisibility(View.GONE);
									}

									add_to_course.setVisibility(View.VISIBLE);
									complete_course_done.setVisibility(View.GONE);
									complete_course.setVisibility(View.GONE);
									unenroll_to_card.setVisibility(View.GONE);
									calender_date.setVisibility(View.GONE);
								}

								if (text_detail.getLineCount() < 3) {
									detail_show.setVisibility(View.GONE);
								}
								if (sub_course_outline_text.getLineCount() < 3) {
									course_outline_show.setVisibility(View.GONE);
								}


								imageLoader.displayImage(Util.url+"video-audio/sub_course_image/"+mEnrollDatas.get(i).sub_course_image,dialog_sub_course_image,options,animateFirstListener);
								dialog_sub_course_title.setText(mEnrollDatas.get(i).sub_course_title);
								text_detail.setText(mEnrollDatas.get(i).details);
								txtView_course_type.setText(strCourseType);
								txtView_start_date.setText("Started On: "+dateFormatNewDesign(mEnrollDatas.get(i).sub_course_start_date));
								txtView_video_count.setText(String.valueOf(mEnrollDatas.get(i).totel_video_count));
								txtView_hours.setText(mEnrollDatas.get(i).totel_video_hrs);
								university_name.setText(mEnrollDatas.get(i).cc_university_name);
								text_sub_course_author.setText(mEnrollDatas.get(i).sub_course_author);
								sub_course_outline_text.setText(mEnrollDatas.get(i).sub_course_outline);

							
							}
						} 
						
						catch (Exception e)
						{
							e.printStackTrace();
						}
						
						
					}
				}
			}
			
			else
			{
				
				// Reached when Wi-Fi is not connected and the device reports no mobile network. It
				// draws the stored rows the same way as the disconnected-mobile branch above.
				initialization();
                mEnrollDatas.clear();
				if(dbInteraction.isDBExist())
				{
					dbInteraction.getConnection();
					mEnrollDatas=dbInteraction.getEnrollOfflineData(sub_course_id, mLoginPreferences.getUserID());
					dbInteraction.closeConnection();
				}
				
				for (int i = 0; i < mEnrollDatas.size(); i++)
				{
					try 
					{
						enroll_view_page.setVisibility(View.VISIBLE);
						strCourseType=Util.courseType(mEnrollDatas.get(i).sub_course_start_date);
						if(mEnrollDatas.get(i).video_complete_count.equalsIgnoreCase("Complete"))
						{
							add_to_course.setVisibility(View.GONE);
							calender_date.setVisibility(View.GONE);
							unenroll_to_card.setVisibility(View.GONE);
							complete_course_done.setVisibility(View.VISIBLE);
							complete_course.setVisibility(View.GONE);
							imageLoader.displayImage(Util.url+"video-audio/sub_course_image/"+mEnrollDatas.get(i).sub_course_image,dialog_sub_course_image,options,animateFirstListener);
							dialog_sub_course_title.setText(mEnrollDatas.get(i).sub_course_title);
							text_detail.setText(mEnrollDatas.get(i).details);
							txtView_course_type.setText(strCourseType);
							txtView_start_date.setText("Started On: "+dateFormatNewDesign(mEnrollDatas.get(i).sub_course_start_date));
							txtView_video_count.setText(String.valueOf(mEnrollDatas.get(i).totel_video_count));
							txtView_hours.setText(mEnrollDatas.get(i).totel_video_hrs);
							university_name.setText(mEnrollDatas.get(i).cc_university_name);
							if(mEnrollDatas.get(i).sub_course_author.equalsIgnoreCase("null"))
							{
								text_sub_course_author.setText("");
							}
							else
							{
								text_sub_course_author.setText(mEnrollDatas.get(i).sub_course_author);
							}



							sub_course_outline_text.setText(mEnrollDatas.get(i).sub_course_outline);


							text_detail.post(new Runnable() {
								@Override
								public void run() {
									text_detail_linecount = text_detail.getLineCount();
									if (text_detail_linecount <= 3) {
										detail_show.setVisibility(View.GONE);
									}
								}
							});


							sub_course_outline_text.post(new Runnable() {
								@Override
								public void run() {
									sub_course_outline_text_lineCount = sub_course_outline_text.getLineCount();
									if (sub_course_outline_text_lineCount <= 3) {
										course_outline_show.setVisibility(View.GONE);
									}
								}
							});

						}
						else
						{
							if(mEnrollDatas.get(i).purchase_hint.equalsIgnoreCase("purchase"))
							{

								if (text_detail.getLineCount() < 3) {
									detail_show.setVisibility(View.GONE);
								}
								if (sub_course_outline_text.getLineCount() < 3) {
									course_outline_show.setVisibility(View.GONE);
								}

								add_to_course.setVisibility(View.GONE);
								calender_date.setVisibility(View.VISIBLE);
								complete_course_done.setVisibility(View.GONE);
								complete_course.setVisibility(View.VISIBLE);
								unenroll_to_card.setVisibility(View.VISIBLE);

							}
							else
							{

								if (text_detail.getLineCount() < 3) {
									detail_show.setVisibility(View.GONE);
								}
								if (sub_course_outline_text.getLineCount() < 3) {
									course_outline_show.setVisibility(View.GONE);
								}

								add_to_course.setVisibility(View.VISIBLE);
								complete_course_done.setVisibility(View.GONE);
								complete_course.setVisibility(View.GONE);
								unenroll_to_card.setVisibility(View.GONE);
								calender_date.setVisibility(View.GONE);
							}

							if (text_detail.getLineCount() < 3) {
								detail_show.setVisibility(View.GONE);
							}
							if (sub_course_outline_text.getLineCount() < 3) {
								course_outline_show.setVisibility(View.GONE);
							}

							imageLoader.displayImage(Util.url+"video-audio/sub_course_image/"+mEnrollDatas.get(i).sub_course_image,dialog_sub_course_image,options,animateFirstListener);
							dialog_sub_course_title.setText(mEnrollDatas.get(i).sub_course_title);
							text_detail.setText(mEnrollDatas.get(i).details);
							txtView_course_type.setText(strCourseType);
							txtView_start_date.setText("Started On: "+dateFormatNewDesign(mEnrollDatas.get(i).sub_course_start_date));
							txtView_video_count.setText(String.valueOf(mEnrollDatas.get(i).totel_video_count));
							txtView_hours.setText(mEnrollDatas.get(i).totel_video_hrs);
							university_name.setText(mEnrollDatas.get(i).cc_university_name);
							text_sub_course_author.setText(mEnrollDatas.get(i).sub_course_author);
							sub_course_outline_text.setText(mEnrollDatas.get(i).sub_course_outline);

						
						}
					} 
					
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					
				}
			}
			
			// Listeners are attached on both the online and the offline path, after the views
			// exist.
			setOnClickListener();
		}
		
		catch (Exception e) {
		}
    }
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * On the normal path, reacts to flags set while another screen was in front. The logout flag
	 * reloads the whole course while keeping the Reviews or Lectures tab that was open.
	 * Review.review and Review.reviewDeleted refetch details and reviews. The change flag from
	 * YouTubePlayerVideo reloads the chapter list when the Lectures tab shows. The first three
	 * flags are cleared here, and the change flag is cleared once the reload is parsed, so
	 * returning again does not repeat the work.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!isDownloadCalled)
		{
			if (mLoginPreferences.getLogoutAvailable()) {
				mLoginPreferences.setLogoutAvailable(false);
				onCreateCustom();
				if (lView_reviewListView.getVisibility() == View.VISIBLE) {
					detaildialog.setVisibility(View.GONE);
					elv_test.setVisibility(View.GONE);
				} else if (elv_test.getVisibility() == View.VISIBLE) {
					detaildialog.setVisibility(View.GONE);
					lView_reviewListView.setVisibility(View.GONE);
				}
			}
			if (Review.review) {
				// Cleared first because parsing appends to these lists; without this, reviews and
				// chapters would show twice.
				mReviewDatas.clear();
				groups.clear();
				children.clear();
				children_filter.clear();
				mSubCourseAsyncTask = new SubCourseAsyncTask(this);
				mSubCourseAsyncTask.execute((Void) null);
				// execute() runs onPreExecute() before it returns. When review2 is false, this
				// therefore dismisses the dialog SubCourseAsyncTask has just opened, and the fetch
				// continues with no spinner.
				progressDialog.dismiss();
				Review.review = false;
				// The Review screen set this flag, so the user now has a review and the write
				// button is hidden.
				isAlreadyCommented = true;
				rating_reviwe.setVisibility(View.GONE);
			}
			if (Review.reviewDeleted) {
				// The user's review is gone, so the values handed to the Review screen return to
				// their defaults and the write button shows again.
				rating_feedback_value = "5";
				feedback_note = "";
				mReviewDatas.clear();
				groups.clear();
				children.clear();
				children_filter.clear();
				mSubCourseAsyncTask = new SubCourseAsyncTask(this);
				mSubCourseAsyncTask.execute((Void) null);
				progressDialog.dismiss();
				Review.reviewDeleted = false;
				isAlreadyCommented = false;
				rating_reviwe.setVisibility(View.VISIBLE);
				rating_reviwe.setBackgroundResource(R.drawable.write_review);
			}

			// Only a visible Lectures tab is refreshed. jsonParsingvideo sets
			// YouTubePlayerVideo.isChangesOccured back to false once the new chapters are parsed.
			if(elv_test.getVisibility()==View.VISIBLE)
			{
				
				if(YouTubePlayerVideo.isChangesOccured)
				{
					groups.clear();
					groupIds.clear();
					children.clear();
					getCourseVideo(sub_course_id,mLoginPreferences.getUserID(), "json");
				}

			}
			
			
		}
		
		else {
			// onCreate already clears this flag, so this branch runs only when the flag was set
			// again after creation. It clears the flag and skips every reload.
			isDownloadCalled=false;
			
		}
	
	}

	/**
	 * Creates the helpers and fresh empty lists, looks up the views, configures image loading,
	 * records currentDate and places the group indicator. It replaces groups, groupIds, children
	 * and children_filter with new lists, so calling it again drops whatever they held. The
	 * snapshot path in onCreate relies on the globalData assignment at its end.
	 */
	@SuppressLint("NewApi")
	private void initialization() {
		connectionDetector = new ConnectionDetector(this);
		mGlobalController = new GlobalController();
		multipulCatalogueDatas = new ArrayList<MultipulCatalogueData>();
		mReviewDatas = new ArrayList<ReviewData>();
		mLoginPreferences = new LoginPreferences(getApplicationContext());
		university_name=(TextView)findViewById(R.id.university_name);
		dialog_sub_course_title = (TextView) findViewById(R.id.dialog_title);
		text_sub_course_author = (TextView) findViewById(R.id.subcourse_author_);
		text_detail = (TextView) findViewById(R.id.detail);
		sub_course_outline_text = (TextView) findViewById(R.id.sub_course_outline);
		dialog_sub_course_image = (ImageView) findViewById(R.id.dialog_multipule_list_image);
		iView_detail_dialog = (ImageView) findViewById(R.id.iView_detail_dialog);
		iView_review_dialog = (ImageView) findViewById(R.id.iView_review_dialog);
		enroll_back = (ImageView) findViewById(R.id.enroll_back);
		calender_date = (ImageView) findViewById(R.id.calender_date);

		iView_lecture_dialog = (ImageView) findViewById(R.id.iView_lecture_dialog);
		complete_course= (ImageView) findViewById(R.id.complete_course);
		complete_course_done= (ImageView) findViewById(R.id.complete_course_done);
		add_to_course= (ImageView) findViewById(R.id.add_to_card);
		rating_reviwe = (ImageView) findViewById(R.id.rating_reviwe);
		unenroll_to_card=(ImageView)findViewById(R.id.unenroll_to_card);
		lView_reviewListView = (ListView) findViewById(R.id.lView_reviewListView);
		detaildialog = (LinearLayout) findViewById(R.id.detaildialog);
		// The Details section starts visible; the tab handlers later switch it against the review
		// list and the lecture list.
		detaildialog.setVisibility(View.VISIBLE);
		enroll_view_page = (LinearLayout) findViewById(R.id.enroll_view_page);
		txtView_course_type = (TextView) findViewById(R.id.enroll_txtView_course_type);
		txtView_start_date = (TextView) findViewById(R.id.enroll_txtView_start_date);
		txtView_video_count = (TextView) findViewById(R.id.enroll_txtView_video_count);
		txtView_hours = (TextView) findViewById(R.id.enroll_txtView_hours);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// Course image options: an empty URI shows ic_empty and a failed load shows ic_launcher.
		// Images are cached on disc, decoded as RGB_565 at two bytes per pixel, and faded in over
		// 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Uses the same pattern as the server's start dates, so endcompareDate can parse
		// currentDate and a start date with one format.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cal = Calendar.getInstance();
		System.out.println("time => " + dateFormat.format(cal.getTime()));
		currentDate = dateFormat.format(cal.getTime());
		elv_test = (ExpandableListView) findViewById(R.id.elv_test_);
		groups = new ArrayList<String>();
		groupIds = new ArrayList<String>();
		children = new ArrayList<ArrayList<ArrayList<ImgTextHolder>>>();
		children_filter = new ArrayList<ArrayList<ArrayList<ImgTextHolder>>>();
		detail_show = (TextView) findViewById(R.id.detail_show);
		course_outline_show = (TextView) findViewById(R.id.course_outline_show);
		// The expand indicator spans from width minus 35 dp to width minus 5 dp, near the right
		// edge. On a 720 px wide screen at density 2.0 that is 720 - 70 = 650 to 720 - 10 = 710.
		// setIndicatorBoundsRelative exists from API 18, so older versions use setIndicatorBounds.
		int width = Util.getDeviceWidth(this);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			elv_test.setIndicatorBounds(width
					- getPixelsFromDips(35), width - getPixelsFromDips(5));
		} else {
			elv_test.setIndicatorBoundsRelative(width
					-getPixelsFromDips(35), width- getPixelsFromDips(5));
		}
		globalData=GlobalData.getInstance();


	}


	
	/**
	 * Loads the course from the server when online; otherwise it shows an alert and leaves the
	 * screen as it is. The snapshot list is cleared so that the entry jsonParsingvideo appends
	 * after this load sits at index 0, where the snapshot restore in onCreate reads it. Chapter
	 * reloads through getCourseVideo from iEditDone or onResume append without clearing, so index
	 * 0 remains this load's entry. The page stays hidden until the details response arrives.
	 */
	private void callWebServices() {
		connectionDetector = new ConnectionDetector(getApplicationContext());
		if (!connectionDetector.isConnectingToInternet()) {

			// Internet Connection is not present
			alert.showAlertDialog(this,"Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			globalData.enrollDownloadMgmtDatas.clear();
			enroll_view_page.setVisibility(View.GONE);
			getCourseDetails(sub_course_id, mLoginPreferences.getUserID(),
					"json");

		}
	}

	/**
	 * Attaches the click handlers. Enroll, unenroll and write-review first check the connection
	 * and getUserEmailAddress(). A false result from getUserEmailAddress() sends the user to
	 * HomeLoginPage1 with LoginType set instead of acting.
	 */
	private void setOnClickListener() {
		detail_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("Show button");
				detail_show.setVisibility(View.INVISIBLE);
				// Integer.MAX_VALUE lifts any line limit, so the whole text shows, and the control
				// hides itself.
				text_detail.setMaxLines(Integer.MAX_VALUE);
			}
		});
		course_outline_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("Show button");
				course_outline_show.setVisibility(View.INVISIBLE);
				sub_course_outline_text.setMaxLines(Integer.MAX_VALUE);
			}
		});
		
		
		iView_lecture_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lectureTabView();

			}
		});
		enroll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Opens the Review screen with the user's own rating and note, or with the defaults when
		// there is no own review. onResume reads the flags that screen sets once the user comes
		// back.
		rating_reviwe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				connectionDetector = new ConnectionDetector(getParent());
				if (!connectionDetector.isConnectingToInternet()) {

					// Internet Connection is not present
					alert.showAlertDialog(getParent(),"Internet Connection Error",
							"Please connect to working Internet connection", false);
				} else {
					try {
						
						if(!(mLoginPreferences.getUserEmailAddress()))
						{
							Intent intent =new Intent(getParent(), HomeLoginPage1.class);
							intent.putExtra("LoginType", "LearningEducationTabActivity");
							startActivity(intent);
							Toast.makeText(getParent(), "Please login first", Toast.LENGTH_SHORT).show();
						}
						
						else
						{
							Intent intent = new Intent(EnrollActivity.this, Review.class);
							intent.putExtra("course_id", course_id);
							intent.putExtra("string_sub_course_id", sub_course_id);
							intent.putExtra("rating_feedback_value",rating_feedback_value);
							intent.putExtra("feedback_note", feedback_note);
							startActivity(intent);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		iView_detail_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Details tab: shows the Details section, hides the other two sections and hides
				// the write-review button.
				detaildialog.setVisibility(View.VISIBLE);
				lView_reviewListView.setVisibility(View.GONE);
				elv_test.setVisibility(View.GONE);
				iView_review_dialog.setImageResource(R.drawable.reviews);
				iView_detail_dialog
						.setImageResource(R.drawable.detail_color);
				iView_lecture_dialog.setImageResource(R.drawable.lectures);
				rating_reviwe.setVisibility(View.GONE);
				// Counted again once Details is laid out (hidden at load, it counted 0 lines).
				text_detail.post(new Runnable() {
					@Override
					public void run() {
						detail_show.setVisibility(text_detail.getLineCount() > text_detail.getMaxLines() ? View.VISIBLE : View.GONE);
						course_outline_show.setVisibility(sub_course_outline_text.getLineCount() > sub_course_outline_text.getMaxLines() ? View.VISIBLE : View.GONE);
					}
				});
				
			}
		});

		// Reviews tab: needs a connection. It shows the list and the write-review button unless
		// the user has already reviewed, and it binds a new adapter each time so the list shows
		// the latest parsed reviews.
		iView_review_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				connectionDetector = new ConnectionDetector(getParent());
				if (!connectionDetector.isConnectingToInternet()) {

					// Internet Connection is not present
					alert.showAlertDialog(getParent(),"Internet Connection Error",
							"Please connect to working Internet connection", false);
				} else {
					detaildialog.setVisibility(View.GONE);
					elv_test.setVisibility(View.GONE);
					lView_reviewListView.setVisibility(View.VISIBLE);
					rating_reviwe.setVisibility(View.VISIBLE);
					if (isAlreadyCommented) {
						rating_reviwe.setVisibility(View.GONE);
					} else {
						rating_reviwe
								.setBackgroundResource(R.drawable.write_review);
					}
					iView_review_dialog
							.setImageResource(R.drawable.reviews_color);
					iView_detail_dialog.setImageResource(R.drawable.detail);
					iView_lecture_dialog.setImageResource(R.drawable.lectures);

					if (mReviewDatas != null) {
						mReviewAdapter = new ReviewAdapter(
								getApplicationContext(), mReviewDatas);
						lView_reviewListView.setAdapter(mReviewAdapter);
					}

				}

			}
		});

		// Only the row holding the user's own review opens the Review editor, prefilled with that
		// review. The connection check reuses whichever ConnectionDetector was last assigned to
		// the field.
		lView_reviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (review_id_delete
						.equalsIgnoreCase(mReviewDatas.get(position).review_id)) {
					if (!connectionDetector.isConnectingToInternet()) {

						alert.showAlertDialog(
								getParent(),
								"Internet Connection Error",
								"Please connect to working Internet connection",
								false);
					} else {
						Intent intent = new Intent(EnrollActivity.this,
								Review.class);
						intent.putExtra("course_id", course_id);
						intent.putExtra("string_sub_course_id", sub_course_id);
						intent.putExtra("rating_feedback_value",
								rating_feedback_value);
						intent.putExtra("feedback_note", feedback_note);
						startActivity(intent);
					}
				}
			}
		});

		// Enrolls the signed-in user. The toast and the preference flag happen at once, without
		// waiting for the server, and are followed by the button swap. AddToCourse then sends the
		// request and stores the course, chapters and videos locally for offline use.
		add_to_course.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				connectionDetector = new ConnectionDetector(getParent());
				try 
				{

					if (!connectionDetector.isConnectingToInternet()) {

						// Internet Connection is not present
						alert.showAlertDialog(getParent(),
								"Internet Connection Error",
								"Please connect to working Internet connection",
								false);
					}
					else
					{
						if(!(mLoginPreferences.getUserEmailAddress()))
						{
							Intent intent =new Intent(getParent(), HomeLoginPage1.class);
							intent.putExtra("LoginType", "LearningEducationTabActivity");
							startActivity(intent);
							Toast.makeText(getParent(), "Please Login", Toast.LENGTH_SHORT).show();
						}
					
					else{
						Toast.makeText(getParent(), "You are enrolled to "+sub_course_title, Toast.LENGTH_SHORT).show();	
						hasInternetConnect=connectionDetector.isConnectingToInternet();
						mLoginPreferences.setEnroll_my_course_prfrence("1");
					
						// endcompareDate returns "Future" when the start is later than
						// currentDate, and only then is the calendar button offered. If the start
						// date does not parse, it returns null and this call throws. The empty
						// catch then ends the click after the toast but before the buttons change
						// or AddToCourse starts.
						String start_date = endcompareDate(sub_course_start_date);
						complete_course.setVisibility(View.VISIBLE);
						if (start_date.equalsIgnoreCase("Future")) {
							calender_date.setVisibility(View.VISIBLE);
						}
						
						mAddToCourse = new EnrollActivity.AddToCourse(EnrollActivity.this,mLoginPreferences.getUserID(), sub_course_id);
						mAddToCourse.execute((Void) null);
						
						unenroll_to_card.setVisibility(View.VISIBLE);
						add_to_course.setVisibility(View.GONE);
					}
				}
				} catch (Exception e) {
				}
			}
		});

		// Unenroll the Logged in User to course when clicked on cart image
		unenroll_to_card.setOnClickListener(new View.OnClickListener() {
			// Unenrolls the signed-in user. The stored course row is deleted here, and the buttons
			// return to the not-enrolled state at once. UnenrollToCourse then makes the server
			// call and removes the stored chapters and videos.
			public void onClick(View v)
			{				
					connectionDetector = new ConnectionDetector(getParent());
				if (!connectionDetector.isConnectingToInternet()) {
					// Internet Connection is not present
					alert.showAlertDialog(getParent(),
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				}
				else
				{
					if(!(mLoginPreferences.getUserEmailAddress()))
					{
						Intent intent =new Intent(getParent(), HomeLoginPage1.class);
						intent.putExtra("LoginType", "LearningEducationTabActivity");
						startActivity(intent);
						Toast.makeText(getParent(), "Please Login", Toast.LENGTH_SHORT).show();
					}
				else
						{
						
					if(dbInteraction.isDBExist())
					{
						dbInteraction.getConnection();
						dbInteraction.delete_single_insertOfflineData(sub_course_id, mLoginPreferences.getUserID());
						dbInteraction.closeConnection();
					}
					Toast.makeText(getParent(), "You are unenrolled to "+sub_course_title, Toast.LENGTH_SHORT).show();
					hasInternetConnect = connectionDetector.isConnectingToInternet();
					mLoginPreferences.setEnroll_my_course_prfrence("1");
					mUnenrollToCourse = new EnrollActivity.UnenrollToCourse(
							EnrollActivity.this,
							mLoginPreferences.getUserID(), sub_course_id);
					mUnenrollToCourse.execute((Void) null);
					unenroll_to_card.setVisibility(View.GONE);
					add_to_course.setVisibility(View.VISIBLE);
					calender_date.setVisibility(View.GONE);
					complete_course.setVisibility(View.GONE);
					complete_course_done.setVisibility(View.GONE);
				}
				}
			}
		});

		calender_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens an event editor through an ACTION_EDIT intent with the calendar event MIME
				// type; the extras set the start, a yearly repeat and the title.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				// The event starts at the course start date (kept as it was if that does not parse).
				try { oldMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sub_course_start_date).getTime(); } catch (Exception e) { }
				intent.putExtra("beginTime", oldMillis);
				intent.putExtra("allDay", false);
				intent.putExtra("rrule", "FREQ=YEARLY");
				// The event ends 1000 * 60 * 2 = 120000 ms, two minutes, after the start.
				intent.putExtra("endTime", oldMillis + 1000 * 60 * 2);
				intent.putExtra("title", sub_course_title);
				startActivity(intent);

		
			}
		});
        
		// Asks for confirmation. Done clears the chapter list and runs CourseComplete, which tells
		// the server and then reloads the course so firstTabMgmt redraws from the new
		// sub_course_complete. Cancel does nothing.
		complete_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				connectionDetector = new ConnectionDetector(getParent());
				if (!connectionDetector.isConnectingToInternet()) {

					// Internet Connection is not present
					alert.showAlertDialog(getParent(),
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				}
				else
				{
					
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setMessage("Do you want to complete this Course ?")
				       .setPositiveButton("Done", new DialogInterface.OnClickListener() 
				       {

									public void onClick(DialogInterface dialog, int id) {
										children.clear();
										mCourseComplete = new EnrollActivity.CourseComplete();
										mCourseComplete.execute();
									}

								})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.show();
			}
			}
		});


		// Returning false leaves the list's own expand and collapse handling in place.
		elv_test.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});

		elv_test.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});

		elv_test.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
		// Chooses between a downloaded file and streaming. If the clicked video's id is among the
		// user's stored download ids, the file name is taken from its download link and looked up
		// on external storage. A found file plays in VideoPlayerActivity; a missing one can be
		// queued again. Otherwise the video streams in YouTubePlayerVideo when Wi-Fi or mobile
		// data is connected. Exceptions outside the inner try blocks end in the outer empty catch.
		elv_test.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					final int groupPosition, final int childPosition,
					final long id) {

				try {

						// These are fields kept across clicks. The previous search left lastIndex
						// at -1, which would skip the loop below, so all four start again from 0.
						countLast = 0;
						url_last = null;
						count = 0;
						lastIndex = 0;

						try {
							if(dbInteraction.isDBExist()){
								dbInteraction.getConnection();
								storedVideoIds = dbInteraction.getVideoInformation(mLoginPreferences.getUserID());
								dbInteraction.closeConnection();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(storedVideoIds.size()>0){
							for (int i = 0; i < storedVideoIds.size(); i++) {
								// children[group][child][0] is the single ImgTextHolder for this
								// video, and its vedio_id is matched against each stored id
								// ignoring case.
								if (storedVideoIds.get(i).video_id.equalsIgnoreCase(children.get(groupPosition).get(childPosition)
										.get(0).vedio_id)) 
								{
									isVideo_in_SdCard = true;

								}	
							}
						}

						if (isVideo_in_SdCard) {
							
							isVideo_in_SdCard = false;
							url = children.get(groupPosition).get(childPosition).get(0).video_download_link;

							try {

								// Find the position of the last "/" to get the file name
								while (lastIndex != -1) {

									// Example: for a link a/b/c.mp4, the search finds "/" at 1 and
									// then at 3, so countLast is 3. The next search returns -1,
									// and url_last becomes the text from index 4, which is c.mp4.
									lastIndex = url.indexOf(findStr, lastIndex);   
									if (lastIndex != -1) 
									{      

										count++;  
										countLast=lastIndex;  
										lastIndex += findStr.length();    
									}
								}

								url_last = url.substring(countLast + 1, url.length());

								File myFile = new File(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/Learning/" + mLoginPreferences.getUserID() + "/"+sub_course_id+"/" + url_last);
								
								if (myFile.exists())
								{
									
									Intent intent = new Intent(getApplicationContext(),VideoPlayerActivity.class);
									// The player is given the download link and the subtitle file
									// entry rather than the local file path.
									intent.putExtra("url",children.get(groupPosition).get(childPosition).get(0).video_download_link);
									intent.putExtra("srt",children.get(groupPosition).get(childPosition).get(0).video_srt_file);
									intent.putExtra("sub_course_id",sub_course_id);
									startActivity(intent);

								}
								else
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
									builder.setMessage("This video is not available in device. Do you want to re-download ?")
									       .setPositiveButton("Done", new DialogInterface.OnClickListener() 
									       {

												public void onClick(DialogInterface dialog, int id) {


													try {
														// The stored status decides the action. "done" means
														// the download finished but the file is gone, so the
														// video is queued again. "running" means it is
														// already queued, and only a toast shows. Any other
														// value does nothing. When the status read fails or
														// finds no database, the variable keeps its earlier
														// value, which is null on first use;
														// equalsIgnoreCase then throws and the catch below
														// ends the action.
														if (dbInteraction.isDBExist()) 
														{
															dbInteraction.getConnection();
															str_download_video_status = dbInteraction.getDownloadVideoStatus(mLoginPreferences.getUserID(), children.get(groupPosition).get(childPosition).get(0).vedio_id);
															dbInteraction.closeConnection();
														}
													} catch (Exception e) {
														e.printStackTrace();
													}




													try {

														if (str_download_video_status.equalsIgnoreCase("done")) 
														{
															try {
																if (dbInteraction.isDBExist()) 
																{
																	dbInteraction.getConnection();
																	downloadmanager_size = dbInteraction.getDownloadManagerSize(mLoginPreferences.getUserID());
																	dbInteraction.closeConnection();
																}
															} catch (Exception e) {
																e.printStackTrace();
															}


															// A queue size above 0 sets status to 1: "3" sets
															// it, while "0" leaves status as it was.
															if (Integer.parseInt(downloadmanager_size) > 0) 
															{
																status = 1;
															}

															try 
															{
																if (dbInteraction.isDBExist()) {
																	dbInteraction.getConnection();
																	// Inserts the queue entry with the current status,
																	// the values "0" and 0, the title, the sub-course
																	// and the subtitle file. It then marks the video
																	// "running", so a second tap shows the
																	// already-queued toast.
																	dbInteraction.download_managerData(
																			mLoginPreferences.getUserID(), children.get(groupPosition).get(childPosition).get(0).vedio_id,
																			children.get(groupPosition).get(childPosition).get(0).video_download_link,
																			status, "0", 0, children.get(groupPosition).get(childPosition).get(0).text,
																			sub_course_id,
																			children.get(groupPosition).get(childPosition).get(0).video_srt_file);
																	dbInteraction.closeConnection();
																}
															} catch (Exception e) {
																e.printStackTrace();
															}




															try {
																if (dbInteraction.isDBExist()) {
																	dbInteraction.getConnection();
																	dbInteraction.downloadStatus(
																			mLoginPreferences.getUserID(), children.get(groupPosition).get(childPosition).get(0).vedio_id,"running");
																	dbInteraction.closeConnection();
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
															// Opens tab 2 of LearningEducationTabActivity and
															// closes the parent, replacing the current screen.
															Intent intent = new Intent(getParent(), LearningEducationTabActivity.class);
															intent.putExtra("tabid", new Integer(2));
															getParent().startActivity(intent);
															getParent().finish();

														}
														else
														{
															if (str_download_video_status.equalsIgnoreCase("running")) {
																Toast.makeText(getParent(), "This Video is already in download list.", Toast.LENGTH_SHORT).show();

															}
														}

													} catch (Exception e) {
														e.printStackTrace();
													}
												}

											})
											.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
												}
											});
									builder.show();

								}
								

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						else
						{
							ConnectivityManager connMgr = (ConnectivityManager) getParent().getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
							NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							
							if (wifi.isConnected())
							{
								
								
								// The video id is the text between the first and second "=" of the
								// video url; for watch?v=abc it is abc. A url without "=" splits
								// into one element, parts[1] throws, and the outer catch drops the
								// click.
								String[] parts = children.get(groupPosition).get(childPosition).get(0).url.split("=");
								String url_id = parts[1];
								
								Intent intent = new Intent(	getApplicationContext(), YouTubePlayerVideo.class);
								intent.putExtra("url_id",url_id);
								intent.putExtra("group", groupPosition);
								intent.putExtra("children",childPosition);
								intent.putExtra("sub_course_id",sub_course_id);
								intent.putExtra("sub_course_id",sub_course_id);
								intent.putExtra("SHARE_VIDEO",children.get(groupPosition).get(childPosition).get(0).url);
								// hide_value is the 1-based position of the video in its chapter,
								// childPosition + 1.
								intent.putExtra("hide_value", (childPosition + 1));
								intent.putExtra("child_text", children.get(groupPosition).get(childPosition).get(0).text);
								intent.putExtra("vedio_id",children.get(groupPosition).get(childPosition).get(0).vedio_id);
								intent.putExtra("video_about",children.get(groupPosition).get(childPosition).get(0).video_about);
								intent.putExtra("video_detail",children.get(groupPosition).get(childPosition).get(0).video_detail);
								intent.putExtra("Activity", "EnrollActivity");
								startActivity(intent);
								
								
								
							}
							else
							{
								if(!String.valueOf(mobile).equalsIgnoreCase("null"))
								{
									if (mobile.isConnected())
									{
										

										
										String[] parts = children.get(groupPosition).get(childPosition).get(0).url.split("=");
										String url_id = parts[1];
										
										Intent intent = new Intent(	getApplicationContext(), YouTubePlayerVideo.class);
										intent.putExtra("url_id",url_id);
										intent.putExtra("group", groupPosition);
										intent.putExtra("children",childPosition);
										intent.putExtra("sub_course_id",sub_course_id);
										intent.putExtra("sub_course_id",sub_course_id);
										intent.putExtra("SHARE_VIDEO",children.get(groupPosition).get(childPosition).get(0).url);
										intent.putExtra("hide_value", (childPosition + 1));
										intent.putExtra("child_text", children.get(groupPosition).get(childPosition).get(0).text);
										intent.putExtra("vedio_id",children.get(groupPosition).get(childPosition).get(0).vedio_id);
										intent.putExtra("video_about",children.get(groupPosition).get(childPosition).get(0).video_about);
										intent.putExtra("video_detail",children.get(groupPosition).get(childPosition).get(0).video_detail);
										intent.putExtra("Activity", "EnrollActivity");
										startActivity(intent);
										
										

									}
									else
									{
										
										// Reached when the mobile network exists but is
										// disconnected and Wi-Fi is off. A device with no mobile
										// network and no Wi-Fi gets no message.
										Toast.makeText(getParent(), "Youtube can't be play",Toast.LENGTH_LONG).show();

									}

								}

								
							}
						}
						
					
				} catch (Exception e) {
				}

				// Returning false leaves the click unconsumed, so the list's default handling
				// still runs.
				return false;
			}
		});

		

	}

	/**
	 * Switches to the Lectures tab and binds the chapter list. With Wi-Fi or mobile data
	 * connected, it binds the lists already in memory. Otherwise it reloads chapter names, chapter
	 * ids and videos from the database for this user and sub-course. An empty groups list leaves
	 * the current adapter in place. Expanding the first chapter is wrapped in a try, so a list
	 * with nothing bound does not break the tab switch.
	 */
	public void lectureTabView() {
		detaildialog.setVisibility(View.GONE);
		elv_test.setVisibility(View.VISIBLE);
		lView_reviewListView.setVisibility(View.GONE);
		rating_reviwe.setVisibility(View.GONE);
		iView_review_dialog.setImageResource(R.drawable.reviews);
		iView_lecture_dialog.setImageResource(R.drawable.lectures_color);
		iView_detail_dialog.setImageResource(R.drawable.detail);

		// Network state is read through the parent's system service here, whereas onCreateCustom
		// uses this activity's.
		ConnectivityManager connMgr = (ConnectivityManager) getParent().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		if (wifi.isConnected())
		{
			
			if (groups.size() > 0) {
				adapter = new CustomExpandableAdapter(getParent(), groups, children,sub_course_id);
				elv_test.setAdapter(adapter);
				
			}
			
			
		}
		else
		{
			if(!String.valueOf(mobile).equalsIgnoreCase("null"))
			{
				if (mobile.isConnected())
				{
					
					
					if (groups.size() > 0) {
						adapter = new CustomExpandableAdapter(getParent(), groups, children,sub_course_id);
						elv_test.setAdapter(adapter);
						
					}
					
				
				}
				else
				{
					
					// Offline, chapters come from the database. groupIds ids must load before
					// children, because getAllVideoData() takes them.
					if(dbInteraction.isDBExist())
					{
						dbInteraction.getConnection();
						groups=dbInteraction.getAllGroupDataName(sub_course_id, mLoginPreferences.getUserID());
						dbInteraction.closeConnection();
					}

					if(dbInteraction.isDBExist())
					{
						dbInteraction.getConnection();
						groupIds=dbInteraction.getAllGroupDataId(sub_course_id, mLoginPreferences.getUserID());
						dbInteraction.closeConnection();
					}
					
					if(dbInteraction.isDBExist())
					{
						dbInteraction.getConnection();
						children=dbInteraction.getAllVideoData(groupIds,sub_course_id, mLoginPreferences.getUserID());
						dbInteraction.closeConnection();
					}
					if (groups.size() > 0) {
						adapter = new CustomExpandableAdapter(getParent(), groups, children,sub_course_id);
						elv_test.setAdapter(adapter);
						
					}
					
				}
			}
			else
			{
				
				if(dbInteraction.isDBExist())
				{
					dbInteraction.getConnection();
					groups=dbInteraction.getAllGroupDataName(sub_course_id, mLoginPreferences.getUserID());
					dbInteraction.closeConnection();
				}
				
				if(dbInteraction.isDBExist())
				{
					dbInteraction.getConnection();
					groupIds=dbInteraction.getAllGroupDataId(sub_course_id, mLoginPreferences.getUserID());
					dbInteraction.closeConnection();
				}
				
				if(dbInteraction.isDBExist())
				{
					dbInteraction.getConnection();
					children=dbInteraction.getAllVideoData(groupIds,sub_course_id, mLoginPreferences.getUserID());
					dbInteraction.closeConnection();
				}
				
				if (groups.size() > 0) {
					adapter = new CustomExpandableAdapter(getParent(), groups, children,sub_course_id);
					elv_test.setAdapter(adapter);
					
				}

			}
			
		}
		

		try {
			elv_test.expandGroup(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses currentDate and the given start date as yyyy-MM-dd HH:mm:ss. It returns "Past" when
	 * now is later and "Future" when the start is later, and "Today" only when the two are equal
	 * to the second. A start date that does not parse, including null or "null", gives null.
	 * Example: a start one hour after currentDate gives "Future".
	 */
	private String endcompareDate(String start_date) {

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = sdf.parse(currentDate);
			Date date2 = sdf.parse(start_date);

			if (date1.compareTo(date2) > 0) {
				System.out.println("Date1 is after Date2");
				return "Past";
			} else if (date1.compareTo(date2) < 0) {
				System.out.println("Date1 is before Date2");
				return "Future";
			} else if (date1.compareTo(date2) == 0) {
				return "Today";
			} else {
				System.out.println("How to get here?");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Refreshes hasInternetConnect and loads the chapter list. It runs after the details are
	 * drawn, so the lectures fill in second.
	 */
	private void getDataFormWebService() {
		hasInternetConnect = connectionDetector.isConnectingToInternet();
		getCourseVideo(sub_course_id, mLoginPreferences.getUserID(), "json");
		
	}
	
	/**
	 * Turns yyyy-MM-dd HH:mm:ss into a short date. toGMTString() gives "d MMM yyyy HH:mm:ss GMT",
	 * and dropping its last 13 characters (a space, eight time characters, a space and GMT) leaves
	 * "d MMM yyyy". The date is taken in GMT, so near midnight the day can differ from the local
	 * one. Unparseable input returns "".
	 */
	private String dateFormatNewDesign(String old_date)
	{
		String date="";
		try 
		{                           
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 Date date1 = sdf.parse(old_date);
			 System.out.println(date1.toGMTString().substring(0,date1.toGMTString().length()-13));
			 date=date1.toGMTString().substring(0,date1.toGMTString().length()-13);
		} 
		
		catch (Exception e)
		{
		}
		
		return date;
	}
	

	/**
	 * Repeats the indicator placement from initialization() whenever focus changes, so the bounds
	 * follow the current width.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int width = Util.getDeviceWidth(this);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			elv_test.setIndicatorBounds(width
					- getPixelsFromDips(35), width - getPixelsFromDips(5));
		} else {
			elv_test.setIndicatorBoundsRelative(width
					- getPixelsFromDips(35), width- getPixelsFromDips(5));
		}
	}

	/**
	 * Example: 35 dp at density 1.5 is 52.5, plus 0.5 is 53.0, cast to 53 px. Adding 0.5 before
	 * the cast rounds to the nearest pixel.
	 */
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}
	
	
	/**
	 * Called through INotesEditEnroll after an edit. The chapter lists are cleared because
	 * getCourseVideo appends to them.
	 */
	@Override
	public void iEditDone() 
	{
		groups.clear();
		groupIds.clear();
		children.clear();
		getCourseVideo(sub_course_id,mLoginPreferences.getUserID(), "json");
		
	}
	
	
	/**
	 * Draws the fields parsed or restored for this sub-course: the buttons for the completed,
	 * enrolled or not-enrolled state, then the image, title, detail and outline as HTML, counts,
	 * university and author. It then binds the review list and, when chapters exist, the lecture
	 * list. The literal string "null" for detail, author or outline becomes empty text. The fields
	 * must be set before the call, since equalsIgnoreCase on a null field throws.
	 */
	private void firstTabMgmt(boolean isNormal)
	{
		strCourseType = Util.courseType(sub_course_start_date);
		// A sub_course_complete of "Complete", in any case, is the completed state, and only the
		// done badge shows.
		if (sub_course_complete.equalsIgnoreCase("Complete")) 
		{
			add_to_course.setVisibility(View.GONE);
			calender_date.setVisibility(View.GONE);
			unenroll_to_card.setVisibility(View.GONE);
			complete_course_done.setVisibility(View.VISIBLE);
			complete_course.setVisibility(View.GONE);
			imageLoader.displayImage(Util.url + "video-audio/sub_course_image/" + sub_course_image, dialog_sub_course_image, options, animateFirstListener);
			dialog_sub_course_title.setText(sub_course_title);
			if(detail.equalsIgnoreCase("null"))
			{
				text_detail.setText("");
			}
			else
			{
				text_detail.setText(Html.fromHtml(detail));
			}
			
			txtView_course_type.setText(strCourseType);
			txtView_start_date.setText("Started On: "+ dateFormatNewDesign(sub_course_start_date));
			txtView_video_count.setText(totel_video_count);
			txtView_hours.setText(totel_video_hrs);
			university_name.setText(cc_university_name);
			if(sub_course_author.equalsIgnoreCase("null"))
			{
				text_sub_course_author.setText("");
			}
			else
			{
				text_sub_course_author.setText(sub_course_author);
			}
			if(sub_course_outline.equalsIgnoreCase("null"))
			{
				sub_course_outline_text.setText("");
			}
			else
			{
				sub_course_outline_text.setText(Html.fromHtml(sub_course_outline));
			}


			// Posted so the count comes after layout. Here the control is shown for more than
			// three lines and hidden otherwise, so 4 lines shows it.
			text_detail.post(new Runnable() {
				@Override
				public void run() {
					text_detail_linecount = text_detail.getLineCount();
					if (text_detail_linecount <= 3) {
						detail_show.setVisibility(View.GONE);
					} else {
						detail_show.setVisibility(View.VISIBLE);
					}
				}
			});


			sub_course_outline_text.post(new Runnable() {
				@Override
				public void run() {
					sub_course_outline_text_lineCount = sub_course_outline_text.getLineCount();
					if (sub_course_outline_text_lineCount <= 3) {
						course_outline_show.setVisibility(View.GONE);
					} else {
						course_outline_show.setVisibility(View.VISIBLE);
					}
				}
			});

			if (mReviewDatas != null) {
				mReviewAdapter = new ReviewAdapter(getApplicationContext(),
						mReviewDatas);
				lView_reviewListView.setAdapter(mReviewAdapter);
			}


			if (groups.size() > 0) {
				adapter = new CustomExpandableAdapter(getParent(), groups,
						children,sub_course_id);
				elv_test.setAdapter(adapter);
			}
		} else {
			// A purchase_hint of "purchase" is the enrolled state, with calendar, complete and
			// unenroll shown.
			if (purchase_hint.equalsIgnoreCase("purchase")) {
				text_detail.post(new Runnable() {
					@Override
					public void run() {
						text_detail_linecount = text_detail.getLineCount();
						if (text_detail_linecount <= 3) {
							detail_show.setVisibility(View.GONE);
						} else {
							detail_show.setVisibility(View.VISIBLE);
						}
					}
				});

				sub_course_outline_text.post(new Runnable() {
					@Override
					public void run() {
						sub_course_outline_text_lineCount = sub_course_outline_text.getLineCount();
						if (sub_course_outline_text_lineCount <= 3) {
							course_outline_show.setVisibility(View.GONE);
						} else {
							course_outline_show.setVisibility(View.VISIBLE);
						}
					}
				});

				add_to_course.setVisibility(View.GONE);
				calender_date.setVisibility(View.VISIBLE);
				complete_course_done.setVisibility(View.GONE);
				complete_course.setVisibility(View.VISIBLE);
				unenroll_to_card.setVisibility(View.VISIBLE);
			} else {


				text_detail.post(new Runnable() {
					@Override
					public void run() {
						text_detail_linecount = text_detail.getLineCount();
						if (text_detail_linecount <= 3) {
							detail_show.setVisibility(View.GONE);
						} else {
							detail_show.setVisibility(View.VISIBLE);
						}
					}
				});

				text_detail.post(new Runnable() {
					@Override
					public void run() {
						text_detail_linecount = text_detail.getLineCount();
						if (text_detail_linecount <= 3) {
							detail_show.setVisibility(View.GONE);
						}else {
							detail_show.setVisibility(View.VISIBLE);
						}
					}
				});

				sub_course_outline_text.post(new Runnable() {
					@Override
					public void run() {
						sub_course_outline_text_lineCount = sub_course_outline_text.getLineCount();
						if (sub_course_outline_text_lineCount <= 3) {
							course_outline_show.setVisibility(View.GONE);
						} else {
							course_outline_show.setVisibility(View.VISIBLE);
						}
					}
				});

				add_to_course.setVisibility(View.VISIBLE);
				complete_course_done.setVisibility(View.GONE);
				complete_course.setVisibility(View.GONE);
				unenroll_to_card.setVisibility(View.GONE);
				calender_date.setVisibility(View.GONE);

			}

			sub_course_outline_text.post(new Runnable() {
				@Override
				public void run() {
					sub_course_outline_text_lineCount = sub_course_outline_text.getLineCount();
					if (sub_course_outline_text_lineCount <= 3) {
						course_outline_show.setVisibility(View.GONE);
					} else {
						course_outline_show.setVisibility(View.VISIBLE);
					}
				}
			});

			// Shared by both non-completed states. Setting the text after the runnables are posted
			// still works, because posted runnables run after the next layout, by which time this
			// text is in place.
			imageLoader.displayImage(Util.url + "video-audio/sub_course_image/" + sub_course_image, dialog_sub_course_image, options, animateFirstListener);
					dialog_sub_course_title.setText(sub_course_title);
					if(detail.equalsIgnoreCase("null"))
					{
						text_detail.setText("");
					}
					else
					{
						text_detail.setText(Html.fromHtml(detail));
					}
					txtView_course_type.setText(strCourseType);
					txtView_start_date.setText("Started On: "+ dateFormatNewDesign(sub_course_start_date));
					txtView_video_count.setText(totel_video_count);
					txtView_hours.setText(totel_video_hrs);
					university_name.setText(cc_university_name);
					if(sub_course_author.equalsIgnoreCase("null"))
					{
						text_sub_course_author.setText("");
					}
					else
					{
						text_sub_course_author.setText(sub_course_author);
					}
					

					if(sub_course_outline.equalsIgnoreCase("null"))
					{
						sub_course_outline_text.setText("");
					}
					else
					{
						sub_course_outline_text.setText(Html.fromHtml(sub_course_outline));
					}
					
					
					if (mReviewDatas != null) {
						mReviewAdapter = new ReviewAdapter(getApplicationContext(),
								mReviewDatas);
						lView_reviewListView.setAdapter(mReviewAdapter);
					}


					if (groups.size() > 0) {
						adapter = new CustomExpandableAdapter(getParent(), groups,
								children,sub_course_id);
						elv_test.setAdapter(adapter);
					}
				}

	}
	
	private void thirdTabMgmt()
	{
		
	}

	// Fetches the details of a particular course
	public void getCourseDetails(String course_id, String user_id,String format) 
	{
		// The first parameter is sent as sub_course_id, and callers pass the sub-course id. A
		// progress dialog opens on the parent before the request, and both callbacks dismiss it.
		// On success the details are parsed, and then either a Data Not Found toast shows or the
		// screen is drawn and the chapter list is requested.
		ApiInterface apiService =
				ApiClient.getClient().create(ApiInterface.class);
		progressDialog = ProgressDialog.show(getParent(), "","Loading ...", true);
		HashMap<String, String> params = new HashMap<>();
		params.put("sub_course_id", course_id);
		params.put("user_id", user_id);
		params.put("format", format);

		Call<Object> call = apiService.getSubCourseData(params);
		call.enqueue(new Callback<Object>() {
			@Override
			public void onResponse(Call<Object>call, Response<Object> response) {
				// Retrofit delivers this callback on the main thread. The body is re-serialized
				// with Gson and read as a JSONArray of items that each hold a "data" object. An
				// error status has no body and is handled as a failed call.
				if (response.body() == null) {
					onFailure(call, new Exception("HTTP " + response.code()));
					return;
				}
				Object clientModel = response.body();
				// The raw text is only logged; parsing uses the Gson form below.
				json = response.body().toString();
				Log.e(json);
				Gson gson = new Gson();
				// Retrofit hands the body back as plain Java objects, so Gson writes it back to
				// JSON text for org.json. A body that is not a JSON array leaves items null, in
				// which case jsonParsing does nothing and resultCode keeps its earlier value.
				String bodyJson = gson.toJson(clientModel);

				JSONArray items = null;
				try {
					items = new JSONArray(bodyJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonParsing(items);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// resultCode holds the value from the last parsed item.
				if(resultCode.equals("0")){
					Toast.makeText(getParent(), "Data Not Found", Toast.LENGTH_LONG).show();
					enroll_view_page.setVisibility(View.VISIBLE);
				}else{

					try {
						// Drawing comes before lectureTabView, which sets which section is
						// visible. The chapter request comes last, and its response binds the
						// lecture list.
						firstTabMgmt(true);
						lectureTabView();

						enroll_view_page.setVisibility(View.VISIBLE);

						getDataFormWebService();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(Call<Object>call, Throwable t) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				try {
					// Errors are logged only for calls that were not cancelled.
					if (call != null && !call.isCanceled()) {
						android.util.Log.e("", t.toString());
					}

				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Walks the array: each item's "data" object carries a resultCode, and only items with "1"
	 * fill the course fields and reviews. Reviews are appended to mReviewDatas, so callers clear
	 * it before a reload. A missing key makes getString throw, which ends the walk and keeps what
	 * was read so far.
	 */
	private void jsonParsing(JSONArray items) {

		int i;
		serverResponse = items;
		try {
			if (serverResponse != null) {
				try {
					for (i = 0; i < serverResponse.length(); i++) {
						JSONObject c = serverResponse.getJSONObject(i).getJSONObject("data");
						// Storing each json item in variable
						resultCode = c.getString("resultCode");
						if (resultCode.equals("1")) {
							sub_course_title = c.getString("sub_course_title");
							sub_course_image = c.getString("sub_course_image");
							sub_course_author = c.getString("sub_course_author");
							rating = c.getString("rating");
							totel_count = c.getString("totel_count");
							rating_count = c.getString("rating_count");
							detail = c.getString("sub_course_detail");
							sub_course_outline = c.getString("sub_course_outline");
							purchase_hint = c.getString("purchase_hint");
							totel_video_count = c.getString("totel_video_count");
							totel_video_hrs = c.getString("totel_video_hrs");
							sub_course_start_date = c.getString("sub_course_start_date");
							sub_course_end_date = c.getString("sub_course_end_date");
							sub_course_complete=c.getString("sub_course_complete");
							cc_university_name = c.getString("cc_university_name");
							// The reviews array is optional. Each entry's "data" gives one
							// ReviewData. An entry whose user_id equals the signed-in user's id
							// also sets the own-review fields handed to the Review screen.
							JSONArray jsonArrayofreview = c.optJSONArray("reviews");
							if(jsonArrayofreview != null)
							{
								for (int j = 0; j < jsonArrayofreview.length(); j++) {
									JSONObject c1 = jsonArrayofreview.getJSONObject(j).getJSONObject("data");
									string_review_user = c1.getString("user_name");
									string_comment_review_user = c1.getString("review_description");
									review_id = c1.getString("review_id");
									user_id = c1.getString("user_id");
									rating_from_server = c1.getString("user_rating");
									if (user_id.equalsIgnoreCase(mLoginPreferences
											.getUserID())) {
										rating_feedback_value = rating_from_server;
										feedback_note = string_comment_review_user;
										review_id_delete = review_id;
										isAlreadyCommented = true;
									}
									mReviewDatas.add(new ReviewData(
											string_review_user,
											string_comment_review_user,
											sub_course_title, review_id,
											user_id, rating_from_server));
								}


							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getCourseVideo(String course_id, String user_id,String format)
	{
		// Same request shape as getCourseDetails, sent to getVideoValue. The response fills
		// groups, groupIds and children, and then the lecture list is rebound and its first
		// chapter expanded, even when no chapter was parsed.
		ApiInterface apiService =
			ApiClient.getClient().create(ApiInterface.class);
			progressDialog = ProgressDialog.show(getParent(), "","Loading ...", true);
			HashMap<String, String> params = new HashMap<>();
			params.put("sub_course_id", course_id);
			params.put("user_id", user_id);
			params.put("format", format);


			Call<Object> call = apiService.getVideoValue(params);
			call.enqueue(new Callback<Object>() {
			@Override
			public void onResponse(Call<Object>call, Response<Object> response) {
				// An error status has no body and is handled as a failed call.
				if (response.body() == null) {
					onFailure(call, new Exception("HTTP " + response.code()));
					return;
				}
				Object clientModel = response.body();
				json2 = response.body().toString();
				android.util.Log.e("enroll",json2);
				Gson gson = new Gson();
				String bodyJson = gson.toJson(clientModel);

				JSONArray items = null;
				try {
					items = new JSONArray(bodyJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonParsingvideo(items);
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try 
				{
					// A new adapter is built on every response so the list reflects the rebuilt
					// lists; groups may be empty at this point.
					adapter = new CustomExpandableAdapter(getParent(), groups,children,sub_course_id);
					elv_test.setAdapter(adapter);

					try {
						elv_test.expandGroup(0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<Object>call, Throwable t) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				try {
					if (call != null && !call.isCanceled()) {
						android.util.Log.e("", t.toString());
					}

				} catch (Exception e) {

				}
			}
		});
	}
	/**
	 * Each array item is one chapter. A chapter with resultCode "1" appends its title, its id and
	 * an empty video list in the same step, which keeps groups, groupIds and children aligned by
	 * index. Afterwards the change flag from YouTubePlayerVideo is cleared, and a snapshot of the
	 * course and its lists is appended to globalData for the restore path in onCreate. Both steps
	 * happen even when the array was null.
	 */
	private void jsonParsingvideo(JSONArray items) {

		int i;
		serverResponse = items;
		try {
			if (serverResponse != null) {
				try {
					for (i = 0; i < serverResponse.length(); i++) {
						JSONObject jsonObject = serverResponse.getJSONObject(i);
						JSONObject c = jsonObject.getJSONObject("data");
						String resultCode = c.getString("resultCode");
						if (resultCode.equals("1")) {
							groups.add(c.getString("chapter_title"));
							groupIds.add(c.getString("chapter_id"));
							children.add(new ArrayList<ArrayList<ImgTextHolder>>());
							if (c.optJSONArray("videos") != null) {
								JSONArray jsonArrayofvideo = c  .getJSONArray("videos");
								for (int j = 0; j < jsonArrayofvideo.length(); j++)
								{

									if (resultCode.equals("1")) 
									{
										// A missing key among these throws and ends the whole
										// walk, keeping the chapters and videos added so far;
										// note_text alone is optional.
										String video_size = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_size");
										String video_title = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_title");
										String video_url = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_url");
										String video_id = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_id");
										String video_download_link = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_download_link");
										String video_about = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_about");
										String video_detail = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_detail");
										String video_srt_file = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_srt_file");
										String video_complete_count=jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_complete_count");
										String video_note=jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_note");
										// The default is kept when note_text is absent, because
										// getString then throws and the empty catch leaves this
										// value.
										String note_text="null ";
										try
										{
											note_text= jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("note_text");
										}
										catch(Exception e)
										{
											
										}
										String time = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_hrs");
										

										
										// Every chapter has its list in children, so the last one
										// is this chapter's. Each video gets its own one-element
										// list.
										children.get(children.size() - 1).add(new ArrayList<ImgTextHolder>());
										 children.get(children.size() - 1)
										 .get(j)
										 .add(new ImgTextHolder(video_size, video_url,video_title,video_id, video_download_link,video_about,video_detail,video_srt_file,video_complete_count,video_note,note_text,time));
										}
								}
									
							}
						}
					} 
			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			YouTubePlayerVideo.isChangesOccured = false;
			globalData.enrollDownloadMgmtDatas.add(new EnrollDownloadMgmtData(user_id, sub_course_id,sub_course_image,sub_course_title,sub_course_author,rating,rating_count,totel_count,totel_video_count, course_id,totel_video_hrs,sub_course_start_date,sub_course_end_date,cc_university_name,detail,sub_course_outline,purchase_hint,sub_course_complete,mReviewDatas,groups,groupIds,children));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Worker-thread version of the chapter load. doInBackground calls
	 * mGlobalController.getVideoData and fills the shared lists the way jsonParsingvideo does,
	 * then onPostExecute rebinds the lecture list and expands the first chapter. Unlike
	 * jsonParsingvideo, note_text is required here, so a video without it ends the walk.
	 * isProgress decides whether a dialog shows during the load.
	 */
	public class ExpandableAsynTask extends AsyncTask<Void, Void, Void> {
		public Context mContext;
		public boolean isProgress;

		public ExpandableAsynTask(Context context, boolean isProgress) {
			mContext = context;
			this.isProgress = isProgress;
		}

		@Override
		protected void onPreExecute() {

			if (isProgress) {
				progressDialog = ProgressDialog.show(getParent(), "",
						"Loading . . .", true);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// getVideoData takes the user id first and the sub-course id second.
				serverResponse = mGlobalController.getVideoData(mLoginPreferences.getUserID(), sub_course_id, "json");

				if (serverResponse != null) {
					try {

						int i;
						for (i = 0; i < serverResponse.length(); i++) {

							JSONObject jsonObject = serverResponse.getJSONObject(i);
							JSONObject c = jsonObject.getJSONObject("data");
							String resultCode = c.getString("resultCode");
							if (resultCode.equals("1")) {

								groups.add(c.getString("chapter_title"));
								groupIds.add(c.getString("chapter_id"));
								children.add(new ArrayList<ArrayList<ImgTextHolder>>());
								if (c.optJSONArray("videos") != null) {
									JSONArray jsonArrayofvideo = c
											.getJSONArray("videos");

									for (int j = 0; j < jsonArrayofvideo
											.length(); j++) {
										if (resultCode.equals("1")) {
											String video_size = jsonArrayofvideo
													.getJSONObject(j)
													.getJSONObject("data")
													.getString("video_size");
											String video_title = jsonArrayofvideo
													.getJSONObject(j)
													.getJSONObject("data")
													.getString("video_title");
											String video_url = jsonArrayofvideo
													.getJSONObject(j)
													.getJSONObject("data")
													.getString("video_url");
											String video_id = jsonArrayofvideo
													.getJSONObject(j)
													.getJSONObject("data")
													.getString("video_id");
											String video_download_link = jsonArrayofvideo
													.getJSONObject(j)
													.getJSONObject("data")
													.getString("video_download_link");
											String video_about = jsonArrayofvideo
													.getJSONObject(j)
													.getJSONObject("data")
													.getString("video_about");
											String video_detail = jsonArrayofvideo
													.getJSONObject(j)
													.getJSONObject("data")
													.getString("video_detail");

											String video_srt_file = jsonArrayofvideo
													.getJSONObject(j)
													.getJSONObject("data")
													.getString("video_srt_file");
											String video_complete_count=jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_complete_count");
											String video_note=jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_note");
											String note_text= jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("note_text");
											String time = jsonArrayofvideo.getJSONObject(j).getJSONObject("data").getString("video_hrs");
							
											children.get(children.size() - 1).add(new ArrayList<ImgTextHolder>());
											children.get(children.size() - 1)
													.get(j)
													.add(new ImgTextHolder(video_size, video_url,video_title,video_id, video_download_link,video_about,video_detail,video_srt_file,video_complete_count,video_note,note_text,time));

										}

									}
								}

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				YouTubePlayerVideo.isChangesOccured = false;
				globalData.enrollDownloadMgmtDatas.add(new EnrollDownloadMgmtData(user_id, sub_course_id,sub_course_image,sub_course_title,sub_course_author,rating,rating_count,totel_count,totel_video_count, course_id,totel_video_hrs,sub_course_start_date,sub_course_end_date,cc_university_name,detail,sub_course_outline,purchase_hint,sub_course_complete,mReviewDatas,groups,groupIds,children));
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The guarded dismiss below also closes a dialog left showing when isProgress is
			// false.
			if (isProgress) {
				progressDialog.dismiss();
			}
		

			try 
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try 
			{
				adapter = new CustomExpandableAdapter(getParent(), groups,
						children, sub_course_id);
				elv_test.setAdapter(adapter);

				try {
					elv_test.expandGroup(0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Worker-thread version of the details load, used by the review and course-complete refreshes.
	 * doInBackground calls mGlobalController.getSubCourseData and parses the result like
	 * jsonParsing. onPostExecute draws the screen the same way as the getCourseDetails response
	 * and then requests the chapter list.
	 */
	public class SubCourseAsyncTask extends AsyncTask<Void, Void, Void> {

		public SubCourseAsyncTask(Context context) {

		}

		public Context mContext;

		@Override
		protected void onPreExecute() {
			// With review2 set, neither the dialog opens nor the page hides during the reload.
			if (!review2) {
				progressDialog = ProgressDialog.show(getParent(), "",
						"Loading . . .", true);
				enroll_view_page.setVisibility(View.GONE);

			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				serverResponse = mGlobalController.getSubCourseData(sub_course_id,
						mLoginPreferences.getUserID(), "json");

		
				if (serverResponse != null) {
					try {

						for (int i = 0; i < serverResponse.length(); i++) {

							JSONObject c = serverResponse.getJSONObject(i)
									.getJSONObject("data");
							// This assigns the activity field, so onPostExecute reads the value
							// from the last parsed item.
							resultCode = c.getString("resultCode");
							if (resultCode.equals("1")) {

								sub_course_title = c.getString("sub_course_title");
								sub_course_image = c.getString("sub_course_image");
								sub_course_author = c.getString("sub_course_author");
								rating = c.getString("rating");
								totel_count = c.getString("totel_count");
								rating_count = c.getString("rating_count");
								detail = c.getString("sub_course_detail");
								sub_course_outline = c.getString("sub_course_outline");
								purchase_hint = c.getString("purchase_hint");
								totel_video_count = c.getString("totel_video_count");
								totel_video_hrs = c.getString("totel_video_hrs");
								sub_course_start_date = c.getString("sub_course_start_date");
								sub_course_end_date = c.getString("sub_course_end_date");
								sub_course_complete=c.getString("sub_course_complete");
								cc_university_name = c.getString("cc_university_name");
								JSONArray jsonArrayofreview = c.optJSONArray("reviews");
								if(jsonArrayofreview != null){
									for (int j = 0; j < jsonArrayofreview
											.length(); j++)
									{
										JSONObject c1 = jsonArrayofreview
												.getJSONObject(j).getJSONObject("data");
										string_review_user = c1.getString("user_name");
										string_comment_review_user = c1.getString("review_description");
										review_id = c1.getString("review_id");
										user_id = c1.getString("user_id");
										rating_from_server = c1.getString("user_rating");
										if (user_id.equalsIgnoreCase(mLoginPreferences
												.getUserID())) {
											rating_feedback_value = rating_from_server;
											feedback_note = string_comment_review_user;
											review_id_delete = review_id;
											isAlreadyCommented = true;
										}
										mReviewDatas.add(new ReviewData(
												string_review_user,
												string_comment_review_user,
												sub_course_title, review_id,
												user_id, rating_from_server));
									}

								}



							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		
			// A "0" shows Data Not Found. Any other value, including "" from an empty response,
			// draws the screen.
			if(resultCode.equals("0")){
				Toast.makeText(getParent(), "Data Not Found", Toast.LENGTH_LONG).show();
				enroll_view_page.setVisibility(View.VISIBLE);
			}else{

				try {

					firstTabMgmt(true);
					lectureTabView();

					enroll_view_page.setVisibility(View.VISIBLE);

					getDataFormWebService();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
		}

	/**
	 * Sends the enrollment with the timestamp taken when the task was built, formatted yyyy-MM-dd
	 * HH:mm:ss. On completion it stores the course for offline use: the course row with
	 * purchase_hint "purchase", then the chapters and the videos, and finally the start time in
	 * oldMillis.
	 */
	public class AddToCourse extends AsyncTask<Void, Void, Void> {
		public Context mContext;
		public String sub_course_idd, user_idd, date;

		@SuppressLint("SimpleDateFormat")
		public AddToCourse(Context context, String user_id,
				String string_sub_course_id) {
			mContext = context;
			sub_course_idd = string_sub_course_id;
			user_idd = user_id;
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			date = dateFormat.format(cal.getTime());
		}

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getParent(), "",
					"Enrolling to course ...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				 // setToCourse runs on the worker thread with the user and sub-course ids captured
				 // in the constructor.
				 serverResponse = mGlobalController.setToCourse(user_idd, sub_course_idd, date,"json");
			

				if (serverResponse != null) {
					try {

						for (int i = 0; i < serverResponse.length(); i++) {

							JSONObject c = serverResponse.getJSONObject(i)
									.getJSONObject("data");
							String resultCode = c.getString("resultCode");
							if (resultCode.equals("1")) {

							
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				// Dismissed first, so the spinner closes even if the store step below throws.
				progressDialog.dismiss();
				if(dbInteraction.isDBExist())
				{				
					dbInteraction.getConnection();
					// The stored hint "purchase" is what onCreateCustom checks offline to show the
					// enrolled buttons. totel_video_count must parse as an int, or this insert is
					// skipped.
					dbInteraction.insertOfflineData(mLoginPreferences.getUserID(), sub_course_id, sub_course_image, sub_course_title, sub_course_author, rating, rating_count, "","", Integer.parseInt(totel_video_count), 0, "", totel_video_hrs, sub_course_start_date, sub_course_end_date, "", "", cc_university_name, detail, sub_course_outline, "purchase");
					dbInteraction.closeConnection();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}


			
					// Each store step has its own try, so a failure in one does not stop the rest.
					// Chapters are stored from groups and groupIds, and videos from children
					// together with groupIds.
					try{
						if(dbInteraction.isDBExist())
						{				
							dbInteraction.getConnection();
							dbInteraction.setAllGroups(groups, groupIds,mLoginPreferences.getUserID(),sub_course_id);
							dbInteraction.closeConnection();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try{
						if(dbInteraction.isDBExist())
						{				
							dbInteraction.getConnection();
							dbInteraction.setAllVideo(children, groupIds, mLoginPreferences.getUserID(),sub_course_id);
							dbInteraction.closeConnection();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			
		
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Non-lenient parsing rejects out-of-range fields such as month 13 instead of
				// rolling them into the next year. A failure leaves oldMillis as it was.
				formatter.setLenient(false);
				String oldTime = sub_course_start_date;
				Date oldDate = formatter.parse(oldTime);
				oldMillis = oldDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			
		}
	}

	/**
	 * Sends the unenrollment on a worker thread, then removes this sub-course's stored chapters
	 * and videos. The stored course row was already deleted by the click handler. The constructor
	 * keeps the ids, so the request uses the values from the click.
	 */
	public class UnenrollToCourse extends AsyncTask<Void, Void, Void> {
		public Context mContext;
		public String date;
		public String sub_course_idd, user_idd;

		@SuppressLint("SimpleDateFormat")
		public UnenrollToCourse(Context context, String user_id,
				String string_sub_course_id) {
			mContext = context;
			sub_course_idd = string_sub_course_id;
			user_idd = user_id;
		}

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getParent(), "",
					"Un-enrolling to course ...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				serverResponse = mGlobalController.deleteToCourse(user_idd,
						sub_course_idd, "json");

				if (serverResponse != null) {
					try {

						for (int i = 0; i < serverResponse.length(); i++) {

							JSONObject c = serverResponse.getJSONObject(i)
									.getJSONObject("data");
							String resultCode = c.getString("resultCode");
							if (resultCode.equals("1")) {

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		
			try{
				progressDialog.dismiss();
				if(dbInteraction.isDBExist())
				{				
					dbInteraction.getConnection();
					dbInteraction.deleteAllGroups(sub_course_id, mLoginPreferences.getUserID());
					dbInteraction.closeConnection();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try{
				progressDialog.dismiss();
				if(dbInteraction.isDBExist())
				{				
					dbInteraction.getConnection();
					dbInteraction.deleteAllvideos(sub_course_id, mLoginPreferences.getUserID());
					dbInteraction.closeConnection();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Tells the server the course is complete. It then clears the review and chapter lists and
	 * runs SubCourseAsyncTask, which reloads details and chapters so firstTabMgmt redraws from the
	 * new sub_course_complete.
	 */
	public class CourseComplete extends AsyncTask<Void, Void, Void> {
		public String sub_course_idd, user_idd;

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getParent(), "",
					"Completing course ...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// The sub-course id and the user id are read from the activity when the task runs,
				// not when it is created.
				serverResponse = mGlobalController.CourseComplete(sub_course_id,
						mLoginPreferences.getUserID(), "json");

				if (serverResponse != null) {
					try {

						for (int i = 0; i < serverResponse.length(); i++) {

							JSONObject c = serverResponse.getJSONObject(i)
									.getJSONObject("data");
							String resultCode = c.getString("resultCode");
							if (resultCode.equals("1")) 
							{
                               
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			
			try {
				progressDialog.dismiss();
				mReviewDatas.clear();
				groups.clear();
				children.clear();
				children_filter.clear();
				mSubCourseAsyncTask = new SubCourseAsyncTask(EnrollActivity.this);
				mSubCourseAsyncTask.execute((Void) null);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// Asynctask to send a review to the server and reload the course
	public class EditReviewAscyn extends AsyncTask<Void, Void, Void> {

		/**
		 * Keeps only the comment text. doInBackground sends it through GiveReview with an empty
		 * rating, and a resultCode of "1" marks the user as having reviewed.
		 */
		public EditReviewAscyn(Activity context, String user_edittext_value) {
			review_comment = user_edittext_value;
		}

		public Context mContext;
		public String review_comment;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getParent(), "",
					"Loading . . .", true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				serverResponse = mGlobalController.GiveReview(mLoginPreferences.getUserID(),sub_course_id, course_id, "", review_comment, "json");

				if (serverResponse != null) {
					try {

						for (int i = 0; i < serverResponse.length(); i++) {

							JSONObject c = serverResponse.getJSONObject(i)
									.getJSONObject("data");
							String resultCode = c.getString("resultCode");
							if (resultCode.equals("1")) {

								isAlreadyCommented = true;

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				mReviewDatas.clear();
				groups.clear();
				children.clear();
				children_filter.clear();
				// review2 is read only in SubCourseAsyncTask.onPreExecute. The reload here goes
				// through callWebServices and getCourseDetails, which open their own dialog;
				// callWebServices also clears the snapshot list before reloading.
				review2 = true;
				callWebServices();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fades a loaded image in over 500 ms the first time its URI is shown. The URI list is static
	 * and wrapped by Collections.synchronizedList, so every listener shares it and each call on it
	 * is synchronized. Nothing here removes entries, so each URI fades only once per process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap skips the fade and leaves the URI unrecorded, so a later successful
			// load of that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
