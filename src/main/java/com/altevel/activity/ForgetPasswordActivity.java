/*
 * Asks for an email address, requests a password reset from the server, and goes to HomeLoginPage1
 * on success. callWebServices checks connectivity and runs a minimal email check, then hides the
 * keyboard and starts ForgotPassword. That task stores the reply's resultcode and message.
 * onPostExecute shows the message and, when the code is "1", opens HomeLoginPage1 and finishes.
 * Back also finishes this screen and opens HomeLoginPage1.
 */
package com.altevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.R;
import com.altevel.globalcontroller.GlobalController;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity
{
	private Button forget_button;
	private GlobalController mGlobalController;
	private ConnectionDetector connectionDetector;
	private AlertDialogManager alert = new AlertDialogManager();
	private boolean hasInternetConnect;
	private EditText forget_email_address;
	private ProgressDialog progressDialog;
	private JSONArray serverResponse;
	private String forgot_text, message;
	private ForgotPassword mForgotPassword;
	private LinearLayout ll_key_down;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);
		this.initialization();
		setOnClickListener();
	}

	private void initialization()
	{
		forget_email_address = (EditText) findViewById(R.id.forget_email_address);
		forget_button = (Button) findViewById(R.id.forget_button);
		ll_key_down = (LinearLayout) findViewById(R.id.ll_forget_keyboard_down);
		forget_email_address.setHintTextColor(Color.LTGRAY);

		mGlobalController = new GlobalController();
	}

	private void setOnClickListener()
	{
		forget_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				forgot_text = forget_email_address.getText().toString();
				callWebServices(forgot_text);
			}
		});
	}

	private void callWebServices(String forgot_text)
	{
		connectionDetector = new ConnectionDetector(getApplicationContext());

		// Connectivity is checked before the address is validated, so with no connection no field
		// error is shown, only the alert.
		if (!connectionDetector.isConnectingToInternet())
		{
			alert.showAlertDialog(ForgetPasswordActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
		}
		else
		{
			boolean cancel = false;
			View focusView = null;
			if (TextUtils.isEmpty(forgot_text))
			{
				forget_email_address.setError(getString(R.string.error_field_email));
				focusView = forget_email_address;
				cancel = true;
			}
			else if (!forgot_text.contains("@"))
			{
				forget_email_address.setError(getString(R.string.error_invalid_email));
				focusView = forget_email_address;
				cancel = true;
			}
			else if (!forgot_text.contains("."))
			{
				forget_email_address.setError(getString(R.string.error_invalid_email));
				focusView = forget_email_address;
				cancel = true;
			}
			// Whichever check failed has already set its error on the field, and focus moves there
			// so the user can correct it.
			if (cancel)
			{
				focusView.requestFocus();
			}
			else
			{
				// Connectivity is checked again right before the request; if it has gone, no task
				// is started.
				hasInternetConnect = connectionDetector.isConnectingToInternet();
				if (hasInternetConnect)
				{
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(forget_email_address.getWindowToken(), 0);
					mForgotPassword = new ForgotPassword(ForgetPasswordActivity.this);
					mForgotPassword.execute((Void) null);

				}
				else
				{
					forget_email_address.setEnabled(true);
					forget_button.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes this activity, and HomeLoginPage1 is then started in its
		// place.
		super.onBackPressed();
		Intent intent = new Intent(ForgetPasswordActivity.this, HomeLoginPage1.class);
		startActivity(intent);

	}

	public class ForgotPassword extends AsyncTask<Void, Void, Void>
	{

		@SuppressLint("SimpleDateFormat")
		public ForgotPassword(Context context)
		{
			mContext = context;

		}

		/**
		 * Stays null when the request fails or its reply cannot be read, and getString returns a
		 * string or throws.
		 */
		private String resultCode = null;
		public Context mContext;

		@Override
		protected void onPreExecute()
		{

			progressDialog = ProgressDialog.show(ForgetPasswordActivity.this, "", "Loading . . .", true);
		}

		@Override
		protected Void doInBackground(Void... voids)
		{

			try
			{
				serverResponse = mGlobalController.getForgetPassword(forgot_text, "json");

				if (serverResponse != null)
				{
					try
					{
						// Each element overwrites resultCode and message, so the last element's
						// values decide the outcome.
						for (int i = 0; i < serverResponse.length(); i++)
						{
							JSONObject jsonObject = serverResponse.getJSONObject(i);
							JSONObject data = jsonObject.getJSONObject("data");
							// This response uses the lowercase key "resultcode". A missing key
							// throws, which leaves resultCode null.
							resultCode = data.getString("resultcode");

							// If "message" is missing, resultCode is already set, so onPostExecute
							// still takes the result path.
							message = data.getString("message");

						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();

			if (resultCode != null)
			{
				Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();

				// Any code other than "1" shows the server's message and keeps the user on this
				// screen to retry.
				if (resultCode.equalsIgnoreCase("1"))
				{
					Intent intent = new Intent(ForgetPasswordActivity.this, HomeLoginPage1.class);
					startActivity(intent);
					ForgetPasswordActivity.this.finish();
				}
			}
			else
			{
				Toast.makeText(ForgetPasswordActivity.this, "Please try Again", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
