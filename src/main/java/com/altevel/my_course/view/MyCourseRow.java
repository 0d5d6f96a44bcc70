/*
 * Builds one row of the course list, showing the course image, title, university, rating,
 * downloaded-video count, total hours and a completion percentage drawn both as a bar and as a
 * pie. setSingleRowData binds a MyCourseData record and reads counts from the local database. It
 * takes the completion count from the server data when Wi-Fi or mobile data is connected, and from
 * the local count otherwise. A notes button opens the notes list for the bound sub-course inside
 * the parent tab activity. Two AsyncTasks share the row's dialog and server-response fields to
 * load or walk notes from the server.
 */
package com.altevel.my_course.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altevel.GetNotesDatabaseModal;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.activity.AllNotesList;
import com.altevel.activity.TabGroupActivity;
import com.altevel.database.DBInteraction;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.my_course.modal.MyCourseData;
import com.altevel.preferences.LoginPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The row must be created with a context that is an Activity and a TabGroupActivity, because
 * binding casts it to Activity and the notes button casts it to TabGroupActivity.
 */
public class MyCourseRow extends LinearLayout{

	// Widgets
	private TextView title, my_course_university_name, video_download_no, video_no, rating_user, totel_video_hrs, txt_completed_percentage;
	private ImageView multipule_list_image,iView_circular_progress;
	private ImageView write_notes;
	private TextView notes_read;
	private RatingBar mRatingBar;
	private ProgressBar mprogressBar;

	private LinearLayout.LayoutParams mLayoutParams;
	private LoginPreferences mLoginPreferences;

	
	/**
	 * GetNotes fills this in the background and CreateNotes walks it, so CreateNotes has entries
	 * only after a GetNotes run.
	 */
	private JSONArray serverResponse;
	private GlobalController mGlobalController;
	/**
	 * Set on each bind; the notes button and GetNotes read sub_course_id from it, so both need a
	 * bind first.
	 */
	private MyCourseData myCourseData;
	private DisplayImageOptions options;
	public TextView userText;
	public CreateNotes mCreateNotes;
	public GetNotes mGetNotes;
	private int like_percentage;

	private Context mcContext;
	/**
	 * Both tasks keep their dialog here, so a second task started before the first ends replaces
	 * the reference the first one dismisses.
	 */
	private ProgressDialog progressDialog;
	private DBInteraction dbInteraction = DBInteraction.getInstance();
	/**
	 * Each bind replaces this with the logged-in user's offline notes, but only when the database
	 * exists.
	 */
	public ArrayList<GetNotesDatabaseModal> mGetNotesDatabaseModal= new  ArrayList<GetNotesDatabaseModal>() ;
	public String user_edittext_value;
	public EditText input;
	public String message;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Handler handler = new Handler();
	@SuppressWarnings("deprecation")
	public MyCourseRow(final Context context, AttributeSet attrs) {
		super(context, attrs);
		

		// ImageLoader is a singleton, and each new row passes it a default configuration built
		// from this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Empty URIs and failed loads show fixed drawables; images are cached on disk, scaled
		// exactly to the view, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		mcContext = context;

		super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The layout is attached to this LinearLayout, so the findViewById calls that follow can
		// find its children; running them before the inflate would return null views.
		LayoutInflater.from(context).inflate(R.layout.my_home_data, this, true);
		intilializeValues();
		setOnClickListener();
	}

	private void intilializeValues() {
		title = (TextView) findViewById(R.id.my_course_title);
		my_course_university_name = (TextView)findViewById(R.id.my_course_university_name);
		video_download_no = (TextView) findViewById(R.id.video_download_no);
		totel_video_hrs = (TextView) findViewById(R.id.totel_video_hrs);
		video_no = (TextView) findViewById(R.id.video_no);
		rating_user = (TextView) findViewById(R.id.my_course_rating_user);
		txt_completed_percentage = (TextView) findViewById(R.id.txtView_completed_percentage);
		multipule_list_image = (ImageView) findViewById(R.id.my_course_list_image);
		write_notes = (ImageView) findViewById(R.id.all_notes_write);

		iView_circular_progress =(ImageView)findViewById(R.id.iView_circular_progress);
		mprogressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mRatingBar = (RatingBar) findViewById(R.id.my_course_rating_image);

		mGlobalController = new GlobalController();
		mLoginPreferences = new LoginPreferences(mcContext);
	}

	private void setOnClickListener() {

		// Each branch, whatever the Wi-Fi or mobile state, starts AllNotesList as a child of the
		// parent TabGroupActivity with the bound sub_course_id, so the connection checks do not
		// change the result.
		write_notes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				ConnectivityManager connMgr = (ConnectivityManager) mcContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				if (wifi.isConnected()) {
					Intent intent = new Intent(mcContext,
							AllNotesList.class);
					TabGroupActivity parentActivity = (TabGroupActivity) mcContext;
					intent.putExtra("sub_course_id",
							myCourseData.sub_course_id);
					parentActivity.startChildActivity("AllNotesList",
							intent);

				} else if (!String.valueOf(mobile).equalsIgnoreCase("null")) {
					if (mobile.isConnected()) {
						Intent intent = new Intent(mcContext,
								AllNotesList.class);
						TabGroupActivity parentActivity = (TabGroupActivity) mcContext;
						intent.putExtra("sub_course_id",
								myCourseData.sub_course_id);
						parentActivity.startChildActivity("AllNotesList",
								intent);

					} else {
						Intent intent = new Intent(mcContext,
								AllNotesList.class);
						TabGroupActivity parentActivity = (TabGroupActivity) mcContext;
						intent.putExtra("sub_course_id",
								myCourseData.sub_course_id);
						parentActivity.startChildActivity("AllNotesList",
								intent);
					}
				} else {
					Intent intent = new Intent(mcContext,
							AllNotesList.class);
					TabGroupActivity parentActivity = (TabGroupActivity) mcContext;
					intent.putExtra("sub_course_id",
							myCourseData.sub_course_id);
					parentActivity.startChildActivity("AllNotesList",
							intent);
				}
				
			}
		});
	}
	
	
	/**
	 * Binds one record. If rawData is not a MyCourseData, the cast throws and the outer catch
	 * leaves the row as it was. If a later step throws, the views set before it show the new
	 * record and the rest keep what a recycled row showed before.
	 */
	@SuppressLint("NewApi")
	public void setSingleRowData(Object rawData) {

		try {
			int video_download_no_int = 0;
			myCourseData = (MyCourseData) rawData;

			if (myCourseData != null) {

				// Each database step opens and closes its own connection and is skipped when the
				// database is absent, leaving the count at 0 or the notes list as it was.
				if (dbInteraction.isDBExist()) {
					dbInteraction.getConnection();

					// The returned int is shown as this row's downloaded-video count for the
					// logged-in user.
					video_download_no_int = dbInteraction
							.InsertDownloadListcount(mLoginPreferences.getUserID(),
									myCourseData.sub_course_id);
					dbInteraction.closeConnection();
				}
				// get screen size
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) mcContext).getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				int width = metrics.widthPixels;
				int height = metrics.heightPixels;

				// load the course image
				imageLoader
						.displayImage(
								Util.url + "video-audio/sub_course_image/"
										+ myCourseData.sub_course_image,
								multipule_list_image, options,
								animateFirstListener);

				title.setText(myCourseData.sub_course_title);
				my_course_university_name.setText(myCourseData.cc_university_name);
				rating_user.setText("(" + myCourseData.rating_user + ")");
				// Float.valueOf throws on a null or non-numeric rating, which ends binding through
				// the outer catch.
				mRatingBar.setRating(Float.valueOf(myCourseData.rating));
				// The cast needs the rating bar's progress drawable to be a LayerDrawable with at
				// least three layers, and only the third is tinted.
				LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
				stars.getDrawable(2).setColorFilter(Color.parseColor("#fdbb19"), PorterDuff.Mode.SRC_ATOP);
				
				video_download_no.setText(String
						.valueOf(video_download_no_int));
				video_no.setText(myCourseData.totel_video_count + " Videos,");
				title.setTextColor(getResources().getColor(
						R.color.couse_guru_bottom));
				// For example, "01:30:00" becomes "01:30 Hrs". With no colon, time[1] throws and
				// the outer catch stops binding.
				String time[] = myCourseData.totel_video_hrs.split(":", 0);
				totel_video_hrs.setText(time[0] + ":" + time[1] + " " + "Hrs");

				if (dbInteraction.isDBExist()) {
					mGetNotesDatabaseModal.clear();
					dbInteraction.getConnection();
					mGetNotesDatabaseModal = dbInteraction
							.getNotesOfflineDataAll(mLoginPreferences.getUserID());
					dbInteraction.closeConnection();

				}
				// Every bind hides the notes button, so its click listener runs only if something
				// shows the button again.
				write_notes.setVisibility(View.GONE);
				ConnectivityManager connMgr = (ConnectivityManager) mcContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = connMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				
				
				// Completed-video count from the local database, used when neither network is
				// connected.
				int total =0;
				if (dbInteraction.isDBExist()) {
					dbInteraction.getConnection();
					total = dbInteraction.getCompleteCountOffline(myCourseData.sub_course_id, mLoginPreferences
							.getUserID());
					dbInteraction.closeConnection();
				}
				// This inner catch stops a bad completion count from ending the bind; the progress
				// views then keep their earlier values.
				try {
					Log.e("Start", "-------------------------------------");
					// A course with no videos shows 0% rather than dividing by zero.
					if (myCourseData.totel_video_count == 0) {
						Log.e("if","size 0");
						mprogressBar.setProgress(0);
						circularImageBar(iView_circular_progress, 0);

					} else {
						// A connected network uses the server's video_complete_count. For 3 of 8
						// videos the bar gets 300 / 8 = 37 after integer division, and the pie
						// sweeps 37 * 360 / 100 = 133 degrees.
						if (wifi.isConnected()) {
							Log.e("else > if ", " wifi ");
							mprogressBar
									.setProgress((Integer
											.parseInt(myCourseData.video_complete_count) * 100)
											/ myCourseData.totel_video_count);

							circularImageBar(iView_circular_progress,
									(Integer
											.parseInt(myCourseData.video_complete_count) * 100)
											/ myCourseData.totel_video_count);

						} else if (String.valueOf(mobile).equalsIgnoreCase(
								"null")) {
							// Reached when Wi-Fi is off and mobile info is null; String.valueOf of
							// a null reference gives "null".
							Log.e("else > else ", "wifi off , mobile not present");

							// Offline progress uses the local count: 5 of 10 videos gives 500 / 10
							// = 50%.
							mprogressBar
									.setProgress((total * 100)
											/ myCourseData.totel_video_count);
							circularImageBar(iView_circular_progress,
									(total * 100) / myCourseData.totel_video_count);

						} else {
							Log.e(" else > else if ","yup");
							if (mobile.isConnected()) {
								Log.e("else > else if > if ", "mobile ");
								mprogressBar
										.setProgress((Integer
												.parseInt(myCourseData.video_complete_count) * 100)
												/ myCourseData.totel_video_count);
								circularImageBar(
										iView_circular_progress,
										(Integer
												.parseInt(myCourseData.video_complete_count) * 100)
												/ myCourseData.totel_video_count);

							} else {
								Log.e("else > else if > else ", " mobile avail but off interenet");
								mprogressBar
										.setProgress((total * 100)
												/ myCourseData.totel_video_count);
								circularImageBar(
										iView_circular_progress,
										(total * 100)
												/ myCourseData.totel_video_count);

							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("End", "-------------------------------------");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a dialog, walks any stored serverResponse entries in the background reading each one's
	 * data.resultCode, then dismisses the dialog; the task fetches nothing itself.
	 */
	public class CreateNotes extends AsyncTask<Void, Void, Void> {

		public Context mContext;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(mcContext, "",
					"Searching . . .", true);
		}

		public CreateNotes(Context context) {
			this.mContext = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				if (serverResponse != null) {
					try {
						// A missing data or resultCode key throws a JSONException, which ends the
						// loop at that entry.
						for (int i = 0; i < serverResponse.length(); i++) {
							JSONObject myjobj = serverResponse.getJSONObject(i);
							JSONObject jsonobj = myjobj.getJSONObject("data");
							if (jsonobj.getString("resultCode").equals("1")) {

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

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches notes for the logged-in user and the bound sub-course through GlobalController,
	 * keeps the response for CreateNotes, and shows the note text in the row's note views.
	 */
	public class GetNotes extends AsyncTask<Void, Void, Void> {

		public Context mContext;

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(mcContext, "",
					"Searching . . .", true);
		}

		public GetNotes(Context context) {
			this.mContext = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// This runs on a worker thread and reads myCourseData, so the row must be bound
				// before execute is called.
				serverResponse = mGlobalController.getNotes(
						mLoginPreferences.getUserID(),
						myCourseData.sub_course_id, "", "json");

				if (serverResponse != null) {
					try {
						for (int i = 0; i < serverResponse.length(); i++) {
							JSONObject myjobj = serverResponse.getJSONObject(i);
							JSONObject jsonobj = myjobj.getJSONObject("data");
							JSONObject subobj = jsonobj.getJSONObject("message");
							// Each entry overwrites message, so the last entry that parses wins; a
							// parse failure keeps the text from the entries before it.
							message = subobj.getString("note_text");
							if (jsonobj.getString("resultCode").equals("1")) {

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

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
				if (message != null) {
					// notes_read and input must already point at views; otherwise the exception is
					// caught and printed after the dialog has been dismissed.
					notes_read.setText(message);
					input.setText(message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	 /**
	  * Fades an image in only the first time any row finishes loading its URI; later loads of the
	  * same URI skip the animation.
	  */
	 private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			/**
			 * The list is static and synchronized, so every row shares it; it grows by one entry
			 * per distinct URI and nothing here clears it.
			 */
			final static List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {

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
	    
	 /**
	  * Draws a new 300 by 300 bitmap on every call and also writes the percentage text, so the
	  * text and the pie show the same value.
	  */
	 private void circularImageBar(ImageView iv,int percent){
			txt_completed_percentage.setText(percent+"%");
			Bitmap icon =Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			Canvas canvas =new Canvas(icon);
			Paint mpaint =new Paint();
			// The full disc in header color, radius 140 around the center at 150, is the unfilled
			// background.
			mpaint.setColor(getResources().getColor(R.color.couse_guru_header));
			mpaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(150, 150, 140, mpaint);
			
			mpaint.setColor(getResources().getColor(R.color.couse_guru_bottom));
			mpaint.setStyle(Paint.Style.FILL);
			RectF rectF =new RectF();
			mpaint.setStyle(Paint.Style.FILL);
			// The bounds 10 to 290 match that circle exactly, so the wedge fills the disc from
			// edge to edge.
			rectF.set(10, 10, 290, 290);
			// Android measures angles clockwise from three o'clock, so 270 starts the wedge at the
			// top; 50% sweeps 180 degrees and 100% a full circle.
			canvas.drawArc(rectF, 270, ((percent*360)/100), true, mpaint);
			iv.setImageBitmap(icon);
		}
}
