/*
 * Lets a logged-in user change their password by entering the old one and the new one twice. The
 * button runs local checks first: all three fields filled and the new entries equal. Only then
 * does it start ChangePasswordAsync, which sends the request through GlobalController with the
 * stored user id. The fields stay disabled while the request runs, and the activity closes on a
 * result code of "1". Any other outcome enables the fields again for another try.
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePassword extends Activity {

	private String str_old_passowrd, str_new_password,
			str_conferm_new_password;
	private EditText old_passowrd, new_password, conferm_new_password;
	private Button change_password_btn;
	private ProgressDialog progressDialog;
	private GlobalController mGlobalController;
	private LoginPreferences mLoginPreferences;
	/**
	 * Parsed reply from the change request. The background thread writes it and message_result,
	 * and onPostExecute reads message_result on the UI thread.
	 */
	private JSONArray serverResponse;
	private String message_result;
	private LinearLayout ll_key_down;
	private ChangePasswordAsync mChangePasswordAsync;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		inislization();
		setOnClickListener();
	}

	/**
	 * This Function useful for inislize variable
	 */
	private void inislization() {
		old_passowrd = (EditText) findViewById(R.id.change_edt_old_passowrd);
		new_password = (EditText) findViewById(R.id.change_edt_new_password);
		conferm_new_password = (EditText) findViewById(R.id.change_edt_confirm_pass);
		ll_key_down=(LinearLayout) findViewById(R.id.ll_change_pass_key_down);
		old_passowrd.setHintTextColor(Color.LTGRAY);
		new_password.setHintTextColor(Color.LTGRAY);
		conferm_new_password.setHintTextColor(Color.LTGRAY);

		change_password_btn = (Button) findViewById(R.id.btn_change_password);
		mLoginPreferences = new LoginPreferences(this);
		mGlobalController = new GlobalController();
	}

	/**
	 * This Function for set onclick listner
	 */
	private void setOnClickListener() {
		change_password_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callWebServices();
			}

		});
	}

	/**
	 * Call the webservice to change password
	 */
	private void callWebServices() {
		str_old_passowrd = old_passowrd.getText().toString();
		str_new_password = new_password.getText().toString();
		str_conferm_new_password = conferm_new_password.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Each empty field gets its own error. focusView ends on the last empty field in the order
		// old, new, confirm. For example, with old and confirm both empty, focus goes to the
		// confirm field.
		if (TextUtils.isEmpty(str_old_passowrd)) {
			old_passowrd.setError(getString(R.string.error_field_password_old));
			focusView = old_passowrd;
			cancel = true;
		}
		if (TextUtils.isEmpty(str_new_password)) {
			new_password.setError(getString(R.string.error_field_password_new));
			focusView = new_password;
			cancel = true;
		}
		if (TextUtils.isEmpty(str_conferm_new_password)) {
			conferm_new_password
					.setError(getString(R.string.error_field_password_confirm));
			focusView = conferm_new_password;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			// Fields are disabled before the match check so no edit can land during the request.
			// On a mismatch they are enabled again right away.
			old_passowrd.setEnabled(false);
			new_password.setEnabled(false);
			conferm_new_password.setEnabled(false);
			if (str_new_password
					.equals(str_conferm_new_password)) {
				mChangePasswordAsync = new ChangePasswordAsync();
				mChangePasswordAsync.execute();
			}

			else {
				old_passowrd.setEnabled(true);
				new_password.setEnabled(true);
				conferm_new_password.setEnabled(true);
				Toast.makeText(this, "Password does not match",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private class ChangePasswordAsync extends AsyncTask<Void, Void, Void> {
		private String resultCode = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress dialog is attached to the parent activity, so this screen is meant to
			// run inside a tab group.
			progressDialog = ProgressDialog.show(ChangePassword.this
					.getParent(), "", "Updating Password ...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				serverResponse = mGlobalController.changePassword(
						mLoginPreferences.getUserID(), str_old_passowrd,
						str_new_password, "json");
				if (serverResponse != null) {
					// When the reply array has several entries, the result code and message of the
					// last entry are the ones kept.
					for (int i = 0; i < serverResponse.length(); i++) {
						JSONObject data = serverResponse.getJSONObject(i)
								.getJSONObject("data");
						resultCode = data.getString("resultCode");
						message_result = data.getString("message");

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
			progressDialog.dismiss();
			// A failed call or null reply leaves resultCode at its initial "", which takes the
			// re-enable branch. The toast then shows whatever message_result holds, in either
			// branch.
			if (resultCode != null) {
				if (resultCode.equals("1")) {

					finish();

				} else {
					old_passowrd.setEnabled(true);
					new_password.setEnabled(true);
					conferm_new_password.setEnabled(true);
				}

			}
			Toast.makeText(getApplicationContext(), message_result,
					Toast.LENGTH_SHORT).show();
		}

	}

}
