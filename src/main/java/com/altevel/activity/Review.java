/*
 * Lets the user rate a course from one to five stars and write feedback, pre-filled from the
 * course_id, string_sub_course_id, feedback_note and rating_feedback_value extras. Tapping a star
 * calls ratingStar, which redraws all five stars and stores the value that submit sends. Submit
 * rejects an empty note; otherwise it runs ReviewRatingAsync, which posts through
 * GlobalController.GiveReview and, on resultCode "1", sets the static review flag and finishes.
 * The delete link appears only when a note was pre-filled. It runs DeleteReviewAsyncTak, which
 * reports back through deleteReview to set reviewDeleted and finish.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AsyncTask.DeleteReviewAsyncTak;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.interface1.IDeleteReview;
import com.altevel.preferences.LoginPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class Review extends Activity implements IDeleteReview {

	private ImageView star1, star2, star3, star4, star5;
	private String feedback_note = "";
	private EditText review_feedback;
	private Button review_rating_feedback, review_cancel;
	private JSONArray serverResponse;
	private GlobalController mGlobalController;
	/**
	 * Defaults to 5 stars and stays 5 when the extra is missing or not a number, because parseInt
	 * then throws into the catch in onCreate.
	 */
	public int rating_feedback_value = 5;
	private String review_rating_feedback_value;
	private ProgressDialog progressDialog;
	public ViewGroup.LayoutParams lp;
	private LoginPreferences mLoginPreferences;
	public ReviewRatingAsync mReviewRatingAsync;
	/**
	 * Static, so the outcome (review saved, or review deleted) stays readable from this class
	 * after the screen has finished.
	 */
	public static boolean review = false;
	public static boolean reviewDeleted = false;
	private TextView txtView_delete;
	private String course_id;
	private String string_sub_course_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rating_review);

		try {
			Intent intent = getIntent();
			// Extras are read in order inside one try. If getExtras() is null, nothing is read and
			// feedback_note stays "". If only the rating fails to parse, for example "abc", the
			// three strings are already set and the rating keeps its default.
			course_id = intent.getExtras().getString("course_id");
			string_sub_course_id = intent.getExtras().getString(
					"string_sub_course_id");
			feedback_note = intent.getExtras().getString("feedback_note");
			rating_feedback_value = Integer.parseInt(intent.getExtras()
					.getString("rating_feedback_value"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		inislization();
		setOnClickListener();
	}

	private void inislization() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);

		txtView_delete = (TextView) findViewById(R.id.review_txtView_delete);

		review_feedback = (EditText) findViewById(R.id.review_feedback);
		review_feedback.setText(feedback_note);
		review_feedback.setSelection(feedback_note.length());

		// Sizes the feedback box from the screen width: 720 px wide gives 670 x 200, and 1080 px
		// gives 980 x 300.
		if (width < 800) {
			lp = new LinearLayout.LayoutParams(width - 50, 200, 1);
		} else {
			lp = new LinearLayout.LayoutParams(width - 100, 300, 1);
		}

		// A value outside 1 to 5, for example 0, matches no branch. The stars then keep their
		// layout images, and that value is what gets submitted unless a star is tapped.
		if (rating_feedback_value == 1) {
			ratingStar(R.drawable.star_green, R.drawable.star_whitte,
					R.drawable.star_whitte, R.drawable.star_whitte,
					R.drawable.star_whitte, 1);

		} else if (rating_feedback_value == 2) {
			ratingStar(R.drawable.star_green, R.drawable.star_green,
					R.drawable.star_whitte, R.drawable.star_whitte,
					R.drawable.star_whitte, 2);
		} else if (rating_feedback_value == 3) {
			ratingStar(R.drawable.star_green, R.drawable.star_green,
					R.drawable.star_green, R.drawable.star_whitte,
					R.drawable.star_whitte, 3);
		} else if (rating_feedback_value == 4) {
			ratingStar(R.drawable.star_green, R.drawable.star_green,
					R.drawable.star_green, R.drawable.star_green,
					R.drawable.star_whitte, 4);
		} else if (rating_feedback_value == 5) {
			ratingStar(R.drawable.star_green, R.drawable.star_green,
					R.drawable.star_green, R.drawable.star_green,
					R.drawable.star_green, 5);
		}

		review_feedback.setLayoutParams(lp);

		review_rating_feedback = (Button) findViewById(R.id.review_rating_feedback);
		review_cancel = (Button) findViewById(R.id.review_cancel);

		mGlobalController = new GlobalController();
		mLoginPreferences = new LoginPreferences(this);

		// The delete link is shown only for an existing non-empty note; its click handler checks
		// this visibility again.
		if (!feedback_note.equalsIgnoreCase("")) {
			txtView_delete.setVisibility(View.VISIBLE);
		}

	}

	private void setOnClickListener() {

		star1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingStar(R.drawable.star_green, R.drawable.star_whitte,
						R.drawable.star_whitte, R.drawable.star_whitte,
						R.drawable.star_whitte, 1);
			}
		});

		star2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingStar(R.drawable.star_green, R.drawable.star_green,
						R.drawable.star_whitte, R.drawable.star_whitte,
						R.drawable.star_whitte, 2);
			}
		});

		star3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingStar(R.drawable.star_green, R.drawable.star_green,
						R.drawable.star_green, R.drawable.star_whitte,
						R.drawable.star_whitte, 3);
			}
		});

		star4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingStar(R.drawable.star_green, R.drawable.star_green,
						R.drawable.star_green, R.drawable.star_green,
						R.drawable.star_whitte, 4);
			}
		});

		star5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingStar(R.drawable.star_green, R.drawable.star_green,
						R.drawable.star_green, R.drawable.star_green,
						R.drawable.star_green, 5);
			}
		});

		review_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Util.key_down(Review.this, review_feedback);
			}
		});

		review_rating_feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				review_rating_feedback_value = review_feedback.getText()
						.toString();

				try {
					// The length test uses the untrimmed text, so a note of only spaces passes and
					// is submitted.
					if (review_rating_feedback_value.length() == 0) {

						Toast feedbackToast = Toast.makeText(Review.this,
								"Please enter feedback", Toast.LENGTH_SHORT);
						feedbackToast.setGravity(Gravity.CENTER, 0, 0);
						feedbackToast.show();

					} else {
						Util.key_down(Review.this, review_feedback);

						mReviewRatingAsync = new ReviewRatingAsync();
						mReviewRatingAsync.execute((Void) null);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		/*
		 * here use Delete review method
		 */

		txtView_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (txtView_delete.getVisibility() == View.VISIBLE) {
					Util.key_down(Review.this, review_feedback);

					DeleteReviewAsyncTak deleteReviewAsyncTak = new DeleteReviewAsyncTak(
							Review.this, mLoginPreferences.getUserID(),
							string_sub_course_id);
					// The callback target is set before execute so that the task can report a
					// completed delete to deleteReview.
					deleteReviewAsyncTak.iDeleteReview = Review.this;
					deleteReviewAsyncTak.execute();

				}

			}

		});

	}

	/**
	 * Image resources are passed per star so that one call redraws all five; feed_back_value
	 * becomes the rating that ReviewRatingAsync sends.
	 */
	public void ratingStar(int star1_s, int star2_s, int star3_s, int star4_s,
			int star5_s, int feed_back_value) {
		star1.setImageResource(star1_s);
		star2.setImageResource(star2_s);
		star3.setImageResource(star3_s);
		star4.setImageResource(star4_s);
		star5.setImageResource(star5_s);
		rating_feedback_value = feed_back_value;
	}

	/**
	 * Submits the rating and note; saved and message carry the outcome from the background step to
	 * onPostExecute.
	 */
	public class ReviewRatingAsync extends AsyncTask<Void, Void, Void> {
		public Context mContext;
		public boolean saved;
		public String message;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(Review.this, "",
					"submitting ...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// Sends the rating as a string and the note as typed and untrimmed, together with
				// both course ids and the stored user id.
				serverResponse = mGlobalController.GiveReview(
						mLoginPreferences.getUserID(), string_sub_course_id,
						course_id,
						String.valueOf(rating_feedback_value),
						review_rating_feedback_value, "json");

				if (serverResponse != null) {
					try {

						for (int i = 0; i < serverResponse.length(); i++) {
							JSONObject jsonObject = serverResponse.getJSONObject(i).getJSONObject("data");
							// Only a result code of 1 saves the review; otherwise the server's
							// message is kept to be shown.
							if (jsonObject.getString("resultCode").equals("1")) {
								saved = true;
							} else {
								message = jsonObject.optString("message", null);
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
				// After a failed or refused request the screen stays open with the review, so it
				// can be sent again.
				if (!saved) {
					Toast.makeText(Review.this, message != null ? message
							: getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
					return;
				}
				// review is set only on success, just before the screen finishes.
				review = true;
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void deleteReview(String deleteReview) {

		reviewDeleted = true;
		finish();

	}
}
