/*
 * Collects free-text feedback and submits it with the logged-in user's ID on a background task. OK
 * with empty text shows a toast; otherwise it runs FeedbackAsync and hides the keyboard. The form
 * closes only when the server's message equals "Feedback Submitted Successfully", ignoring case.
 * Cancel hides the keyboard and closes the form.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.Util;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackForm extends Activity
{
	private EditText txt_feedback;
	private String feedback;
	private Button btn_ok, btn_cancel;
	private GlobalController mGlobalController;
	private JSONArray serverResponse;
	private LoginPreferences mLoginPreferences;
	private String message;
	private ProgressDialog progressDialog;
	private FeedbackAsync mFeedbackAsync;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_form);

		txt_feedback = (EditText) this.findViewById(R.id.txt_feedback);
		btn_ok = (Button) this.findViewById(R.id.btn_ok_feed);
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel_feed);

		mGlobalController = new GlobalController();
		mLoginPreferences = new LoginPreferences(this);

		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Util.key_down(FeedbackForm.this, txt_feedback);
				FeedbackForm.this.finish();
			}
		});
		
		btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				feedback = txt_feedback.getText().toString();
				// Only empty text is rejected; text made only of spaces still passes and is sent.
				if (feedback.equalsIgnoreCase(""))
				{
					// Toasts and the progress dialog on this screen use getParent(), the activity
					// hosting this form, as their context.
					Toast.makeText(FeedbackForm.this.getParent(), "Please Enter Text", Toast.LENGTH_LONG).show();
				}
				else
				{
					mFeedbackAsync = new FeedbackAsync();
					mFeedbackAsync.execute();
					Util.key_down(FeedbackForm.this, txt_feedback);
				}
			}
		});
	}

	private class FeedbackAsync extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(FeedbackForm.this.getParent(), "", "Submitting ...", true);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// feedback is set in the click handler before execute(), so the background thread
				// sends the text as it was when OK was pressed.
				serverResponse = mGlobalController.feedback(mLoginPreferences.getUserID(), feedback);
				if (serverResponse != null)
				{
					for (int i = 0; i < serverResponse.length(); i++)
					{
						JSONObject jsonObject = serverResponse.getJSONObject(i);
						JSONObject data = jsonObject.getJSONObject("data");
						String resultCode = data.getString("resultCode");

						// message is taken only from elements with resultCode "1"; if several have
						// it, the last one wins.
						if (resultCode.equals("1"))
						{

							message = data.getString("message");

						}
					}
				}
			}
			catch (Exception e)
			{

			}

			// Any exception is swallowed here, so a failed request shows up only as message
			// staying null.
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{

			super.onPostExecute(result);

			// A null message means no element carried resultCode "1" or the request failed, and
			// the user is asked to try again.
			if (message != null)
			{

				// Any other message closes the progress dialog with no toast and leaves the form
				// open for another attempt.
				if (message.equalsIgnoreCase("Feedback Submitted Successfully"))
				{
					Toast.makeText(FeedbackForm.this.getParent(), "Feedback Submitted Successfully", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();

					FeedbackForm.this.finish();

				}
				else
				{
					progressDialog.dismiss();
				}
			}
			else
			{
				progressDialog.dismiss();
				Toast.makeText(FeedbackForm.this.getParent(), "Pleae try Again", Toast.LENGTH_LONG).show();
			}
		}
	}
}
