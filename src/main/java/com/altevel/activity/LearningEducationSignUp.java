/*
 * Collects a user name, email, password and a country picked through CountryListDialog, and checks
 * them on the device. It then sends them on a background task through
 * GlobalController.getUserProfileData. The form is checked only once the network check passes. The
 * task disables the sign-up button and shows a progress dialog until the reply is parsed into a
 * UserSignUp. Result code "1" moves the user to the login screen, and any other code shows the
 * server's message.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.userinformation.UserSignUp;

import org.json.JSONArray;

/**
 * Creates an account (signup.php) from a user name, email, password and country. The reply
 * carries no user id, so on success the user is sent to HomeLoginPage1 to sign in; back and the
 * "sign in" link go there too.
 */
public class LearningEducationSignUp extends Activity {

	private TextView txtView_header, txtView_title, txtView_login, country_text;
	private EditText edt_user_name, edt_email, edt_password;
	private Button btn_sign_up;
	private LinearLayout ll_back, ll_key_down;
	/**
	 * signUp fills these just before the task starts, and the task reads them on its worker
	 * thread. mSelected_country stays null until a country is picked, and signUp treats null as
	 * missing.
	 */
	private String str_user_name, str_email, str_password, mSelected_country;
	private GlobalController mGlobalController;
	private ConnectionDetector connectionDetector;
	private AlertDialogManager alert = new AlertDialogManager();
	private ProgressDialog progressDialog;
	private JSONArray serverResponse;
	private SignUpTask mSignUpTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.learning_education_singn_up);
		initialization();
		// The views must be looked up before the listeners are attached, because
		// setOnClickListener uses them.
		setOnClickListener();
	}

	private void initialization() {
		txtView_header = (TextView) findViewById(R.id.signup_txtView_header);
		txtView_title = (TextView) findViewById(R.id.signup_txtView_title);
		txtView_login = (TextView) findViewById(R.id.signup_txtView_login);
		country_text = (TextView) findViewById(R.id.country_text);
		edt_user_name = (EditText) findViewById(R.id.user_name);
		edt_email = (EditText) findViewById(R.id.email);
		edt_password = (EditText) findViewById(R.id.password);
		btn_sign_up = (Button) findViewById(R.id.sign_up);
		ll_back = (LinearLayout) findViewById(R.id.ll_back_sign_up);
		ll_key_down = (LinearLayout) findViewById(R.id.ll_sign_up_key_down);
		edt_user_name.setHintTextColor(Color.LTGRAY);
		edt_email.setHintTextColor(Color.LTGRAY);
		edt_password.setHintTextColor(Color.LTGRAY);
		Util.RobotoText(this, txtView_header, Typeface.NORMAL);
		Util.RobotoText(this, txtView_title, Typeface.NORMAL);
		Util.RobotoText(this, txtView_login, Typeface.NORMAL);
		Util.RobotoText(this, country_text, Typeface.NORMAL);

		mGlobalController = new GlobalController();
		connectionDetector = new ConnectionDetector(getApplicationContext());
	}

	private void setOnClickListener() {
		country_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.key_down_all(LearningEducationSignUp.this);
				CountryListDialog.show(LearningEducationSignUp.this,
						new CountryListDialog.OnCountrySelected() {
							@Override
							public void onCountrySelected(String country) {
								// The country is kept apart from the label's text, so signUp can
								// tell "none chosen" (null) from the placeholder. This also clears
								// the error left by a failed check.
								mSelected_country = country;
								country_text.setText(country);
								country_text.setError(null);
							}
						});
			}
		});

		btn_sign_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!connectionDetector.isConnectingToInternet()) {
					alert.showAlertDialog(LearningEducationSignUp.this,
							"Internet Connection Error",
							"Please connect to working Internet connection", false);
				} else {
					signUp();
				}
			}
		});

		txtView_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToLogin();
			}
		});

		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToLogin();
			}
		});

		ll_key_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.key_down_all(LearningEducationSignUp.this);
			}
		});
	}

	/**
	 * Checks every field (the focus ends on the last wrong one), then sends the form.
	 */
	private void signUp() {
		edt_user_name.setError(null);
		edt_email.setError(null);
		edt_password.setError(null);
		str_user_name = edt_user_name.getText().toString().trim();
		str_email = edt_email.getText().toString().trim();
		// The password is not trimmed, so leading and trailing spaces count as part of it, unlike
		// in the name and email.
		str_password = edt_password.getText().toString();
		View focusView = null;
		boolean cancel = false;

		if (TextUtils.isEmpty(str_user_name)) {
			edt_user_name.setError(getString(R.string.error_field_user_name));
			focusView = edt_user_name;
			cancel = true;
		} else if (str_user_name.length() > 50) {
			edt_user_name.setError(getString(R.string.error_char_limit_fifty));
			focusView = edt_user_name;
			cancel = true;
		}

		if (TextUtils.isEmpty(str_email)) {
			edt_email.setError(getString(R.string.error_field_email));
			focusView = edt_email;
			cancel = true;
		} else if (!str_email.contains("@") || !str_email.contains(".")) {
			edt_email.setError(getString(R.string.error_invalid_email));
			focusView = edt_email;
			cancel = true;
		}

		if (TextUtils.isEmpty(str_password)) {
			edt_password.setError(getString(R.string.error_field_password));
			focusView = edt_password;
			cancel = true;
		}

		// The country has no focusable field. When it is the only problem, a toast says so instead
		// of moving the focus. When another field also failed, that field's error and focus
		// already point the user to the form.
		if (mSelected_country == null) {
			country_text.setError(getString(R.string.error_field_required));
			if (focusView == null) {
				Toast.makeText(this, getString(R.string.error_field_required),
						Toast.LENGTH_SHORT).show();
			}
			cancel = true;
		}

		if (cancel) {
			if (focusView != null) {
				focusView.requestFocus();
			}
		} else {
			// The keyboard is hidden before the task's progress dialog appears.
			Util.key_down_all(this);
			mSignUpTask = new SignUpTask();
			mSignUpTask.execute();
		}
	}

	private void goToLogin() {
		Intent intent = new Intent(LearningEducationSignUp.this, HomeLoginPage1.class);
		startActivity(intent);
		// finish removes this screen, so pressing back on the login screen does not return here.
		finish();
	}

	@Override
	public void onBackPressed() {
		goToLogin();
	}

	public class SignUpTask extends AsyncTask<Void, Void, Void> {
		private UserSignUp mUserSignUp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// With the button disabled, a second tap cannot start another task while this one
			// runs. onPostExecute enables it again.
			btn_sign_up.setEnabled(false);
			// The progress dialog cannot be cancelled, so it stays until onPostExecute dismisses
			// it.
			progressDialog = ProgressDialog.show(LearningEducationSignUp.this, "",
					"Loading . . .", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			serverResponse = mGlobalController.getUserProfileData(str_user_name, str_email,
					str_password, mSelected_country, "json");
			// A null reply leaves mUserSignUp null, which onPostExecute reports as the server not
			// responding. If a later entry fails to parse, the loop stops and the earlier entry's
			// UserSignUp stays.
			if (serverResponse != null) {
				try {
					// With several entries, the last one counts.
					for (int i = 0; i < serverResponse.length(); i++) {
						mUserSignUp = new UserSignUp(serverResponse.getJSONObject(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			btn_sign_up.setEnabled(true);
			// Nothing parsed and a parsed reply without a result code are both reported as no
			// response.
			if (mUserSignUp == null || mUserSignUp.resultCode == null) {
				Toast.makeText(LearningEducationSignUp.this,
						"Server not Responding at this movement.", Toast.LENGTH_LONG).show();
			} else if (mUserSignUp.resultCode.equals("1")) {
				Toast.makeText(LearningEducationSignUp.this,
						"Account created for " + mUserSignUp.email + ". Please sign in.",
						Toast.LENGTH_LONG).show();
				goToLogin();
			} else {
				Toast.makeText(LearningEducationSignUp.this, mUserSignUp.message,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
