/*
 * Drives the settings screen inside a tab group. showUser and showSwitches redraw it from
 * LoginPreferences on every resume and after each change. The click handlers either write
 * preferences directly (the two switches), open child screens through the parent TabGroupActivity,
 * or start the login screen. Account rows must pass isSignedIn and then isOnline, and each check
 * opens the login screen or an alert and returns false when it fails. A country choice runs
 * CountryAsync, which stores the country only after the server answers with result code "1".
 */
package com.altevel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.global.GlobalData;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.preferences.LoginPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Settings tab's first screen, a child of SettingsActivityGroup: the signed-in user (name,
 * email, sign-in type, email-verified state), sign in and sign out, the account rows, the
 * mobile-data-plan and resume-where-I-left switches, and the app's pages. Each row opens its
 * screen as a child of the tab group.
 */
public class Settings extends Activity {

	/**
	 * Set on sign-out, before the login screen opens; HomeLoginPage1 then starts the tabs afresh
	 * and clears it.
	 */
	public static boolean isCameFromSignOut = false;

	private TextView txtView_header, txtView_user_sett, txtView_course_setting,
			txtView_course_guru_sett;
	private TextView txtView_user_name, txtView_user_email;
	private ImageView iView_email_type, iView_email_verified;
	private LinearLayout ll_log_in;
	private Button btn_log_in;
	private TextView txtView_change_password, txtView_country, txtView_fav_sub,
			txtView_favoriteslist;
	private TextView txtView_mobile_data_plan, mobile_on, mobile_off;
	private TextView txtView_video_left, left_video_on, left_video_off;
	private TextView txtView_about, txtView_privacy, txtView_support,
			txtView_feedback_form, txtView_rate_app, txtView_share_app,
			txtView_sign_out, txtView_Version;

	private LoginPreferences mLoginPreferences;
	private GlobalController mGlobalController;
	private ConnectionDetector connectionDetector;
	private AlertDialogManager alert = new AlertDialogManager();
	private ProgressDialog progressDialog;
	private JSONArray serverResponse;
	/**
	 * The country dialog's callback sets this just before CountryAsync starts. The task sends it,
	 * and onPostExecute stores it on success.
	 */
	private String mSelected_country;
	private CountryAsync mCountryAsync;

	/**
	 * GcmMessageHandler broadcasts this when the email is verified; it has stored "YES" already.
	 */
	private BroadcastReceiver emailVerifyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// showUser reads LoginPreferences again, so it needs nothing from the intent.
			showUser();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initialization();
		setOnClickListener();
		// The registration lasts until onDestroy, so a verification that arrives while another
		// screen covers this one still redraws the icons.
		registerReceiver(emailVerifyReceiver, new IntentFilter("Email_Verify_Status"));
	}

	private void initialization() {
		txtView_header = (TextView) findViewById(R.id.setting_txtView_header);
		txtView_user_sett = (TextView) findViewById(R.id.setting_txtView_user_sett);
		txtView_course_setting = (TextView) findViewById(R.id.setting_txtView_course_setting);
		txtView_course_guru_sett = (TextView) findViewById(R.id.setting_txtView_course_guru_sett);
		txtView_user_name = (TextView) findViewById(R.id.setting_txtView_user_name);
		txtView_user_email = (TextView) findViewById(R.id.setting_txtView_user_email);
		iView_email_type = (ImageView) findViewById(R.id.setting_iView_email_type);
		iView_email_verified = (ImageView) findViewById(R.id.setting_iView_email_verified);
		ll_log_in = (LinearLayout) findViewById(R.id.setting_ll_log_in);
		btn_log_in = (Button) findViewById(R.id.setting_btn_log_in);
		txtView_change_password = (TextView) findViewById(R.id.setting_txtView_change_password);
		txtView_country = (TextView) findViewById(R.id.setting_txtView_country);
		txtView_fav_sub = (TextView) findViewById(R.id.setting_txtView_fav_sub);
		txtView_favoriteslist = (TextView) findViewById(R.id.setting_txtView_favoriteslist);
		txtView_mobile_data_plan = (TextView) findViewById(R.id.setting_txtView_mobile_data_plan);
		mobile_on = (TextView) findViewById(R.id.mobile_on);
		mobile_off = (TextView) findViewById(R.id.mobile__off);
		txtView_video_left = (TextView) findViewById(R.id.setting_txtView_video_left);
		left_video_on = (TextView) findViewById(R.id.left_video_on);
		left_video_off = (TextView) findViewById(R.id.left_video_off);
		txtView_about = (TextView) findViewById(R.id.setting_txtView_about);
		txtView_privacy = (TextView) findViewById(R.id.setting_txtView_privacy);
		txtView_support = (TextView) findViewById(R.id.setting_txtView_support);
		txtView_feedback_form = (TextView) findViewById(R.id.setting_txtView_feedback_form);
		txtView_rate_app = (TextView) findViewById(R.id.setting_txtView_rate_app);
		txtView_share_app = (TextView) findViewById(R.id.setting_txtView_share_app);
		txtView_sign_out = (TextView) findViewById(R.id.setting_txtView_sign_out);
		txtView_Version = (TextView) findViewById(R.id.setting_txtView_Version);

		mLoginPreferences = new LoginPreferences(this);
		mGlobalController = new GlobalController();
		connectionDetector = new ConnectionDetector(this);

		// A label gets the Roboto face only if it is listed in this array.
		TextView[] texts = { txtView_header, txtView_user_sett, txtView_course_setting,
				txtView_course_guru_sett, txtView_user_name, txtView_user_email,
				txtView_change_password, txtView_country, txtView_fav_sub,
				txtView_favoriteslist, txtView_mobile_data_plan, txtView_video_left,
				txtView_about, txtView_privacy, txtView_support, txtView_feedback_form,
				txtView_rate_app, txtView_share_app, txtView_sign_out, txtView_Version };
		for (TextView text : texts) {
			Util.RobotoText(this, text, Typeface.NORMAL);
		}

		// If the package lookup throws, the version label keeps the text from the layout.
		try {
			txtView_Version.setText("Version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The login screen and the child screens change what is shown, so it is read again on
		// every return.
		showUser();
		showSwitches();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(emailVerifyReceiver);
	}

	/**
	 * Signed in: the user's name, email, sign-in type icon, verified icon and the sign-out row.
	 * Signed out: only the sign-in button.
	 */
	private void showUser() {
		// getUserEmailAddress returns the signed-in flag, not the address; the address comes from
		// getUserEmailAddressString.
		boolean signedIn = mLoginPreferences.getUserEmailAddress();
		int userVisibility = signedIn ? View.VISIBLE : View.GONE;
		// The sign-in block and the user block exclude each other: one is VISIBLE exactly when the
		// other is GONE.
		ll_log_in.setVisibility(signedIn ? View.GONE : View.VISIBLE);
		txtView_user_name.setVisibility(userVisibility);
		txtView_user_email.setVisibility(userVisibility);
		iView_email_type.setVisibility(userVisibility);
		iView_email_verified.setVisibility(userVisibility);
		txtView_sign_out.setVisibility(userVisibility);
		if (signedIn) {
			txtView_user_name.setText(mLoginPreferences.getUserName());
			txtView_user_email.setText(mLoginPreferences.getUserEmailAddressString());
			String login_type = mLoginPreferences.getLoginType();
			// Any type other than Facebook or Gmail shows the email icon, including the empty
			// string stored at sign-out. The comparison ignores case.
			if (login_type.equalsIgnoreCase("Facebook")) {
				iView_email_type.setImageResource(R.drawable.facebook_icon);
			} else if (login_type.equalsIgnoreCase("Gmail")) {
				iView_email_type.setImageResource(R.drawable.google_icon);
			} else {
				iView_email_type.setImageResource(R.drawable.email);
			}
			// Only "YES", in any case, counts as verified. The "NO" stored at sign-out, and any
			// other value, shows the not-verified icon.
			if (mLoginPreferences.getEmailVerifyStatus().equalsIgnoreCase("YES")) {
				iView_email_verified.setImageResource(R.drawable.verify);
			} else {
				iView_email_verified.setImageResource(R.drawable.verify_no);
			}
		}
		// The country label is set whether or not a user is signed in, so after sign-out it shows
		// the "Select Country" stored by signOut.
		txtView_country.setText(mLoginPreferences.getCountry());
	}

	/**
	 * The chosen side of each switch shows "on", the other "off". Both settings are off until set
	 * to "on".
	 */
	private void showSwitches() {
		// The comparison ignores case, so "ON" counts too. Both backgrounds of a switch are always
		// set together, so one side never keeps a stale look.
		boolean data_plan = mLoginPreferences.getDataPlan().equalsIgnoreCase("on");
		mobile_on.setBackgroundResource(data_plan ? R.drawable.on : R.drawable.off);
		mobile_off.setBackgroundResource(data_plan ? R.drawable.off : R.drawable.on);
		boolean where_i_left = mLoginPreferences.getWhereILeft().equalsIgnoreCase("on");
		left_video_on.setBackgroundResource(where_i_left ? R.drawable.on : R.drawable.off);
		left_video_off.setBackgroundResource(where_i_left ? R.drawable.off : R.drawable.on);
	}

	private void setOnClickListener() {
		btn_log_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLogin();
			}
		});

		txtView_sign_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signOut();
			}
		});

		// isSignedIn runs first, and the && stops there when it fails. A signed-out user therefore
		// goes to the login screen without also getting the network alert.
		txtView_change_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSignedIn() && isOnline()) {
					// The intent is built on getParent(), the tab group, because startChild hands
					// it to that group to host.
					startChild("ChangePassword", new Intent(getParent(), ChangePassword.class));
				}
			}
		});

		txtView_country.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSignedIn() && isOnline()) {
					// Dialogs, toasts and progress dialogs on this screen all use getParent() as
					// their context. Choosing a country starts the update at once, with no
					// confirmation step.
					CountryListDialog.show(getParent(), new CountryListDialog.OnCountrySelected() {
						@Override
						public void onCountrySelected(String country) {
							mSelected_country = country;
							mCountryAsync = new CountryAsync();
							mCountryAsync.execute();
						}
					});
				}
			}
		});

		txtView_fav_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSignedIn() && isOnline()) {
					startChild("FavoriteSubjectActivity", new Intent(getParent(),
							FavoriteSubjectActivity.class));
				}
			}
		});

		txtView_favoriteslist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSignedIn() && isOnline()) {
					startChild("FavoritesActivity", new Intent(getParent(),
							FavoritesActivity.class));
				}
			}
		});

		// The switches need neither a signed-in user nor a network; they only write the preference
		// and redraw.
		mobile_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginPreferences.setDataPlan("on");
				showSwitches();
			}
		});

		mobile_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginPreferences.setDataPlan("off");
				showSwitches();
			}
		});

		left_video_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginPreferences.setWhereILeft("on");
				showSwitches();
			}
		});

		left_video_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginPreferences.setWhereILeft("off");
				showSwitches();
			}
		});

		txtView_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnline()) {
					// startPage sends the id and header together; this row pairs id "2" with the
					// About Us title.
					startPage("2", "About Us");
				}
			}
		});

		txtView_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnline()) {
					startPage("3", "Privacy Policy");
				}
			}
		});

		txtView_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnline()) {
					startChild("SupportActivity", new Intent(getParent(), SupportActivity.class));
				}
			}
		});

		txtView_feedback_form.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnline()) {
					startChild("FeedbackForm", new Intent(getParent(), FeedbackForm.class));
				}
			}
		});

		txtView_rate_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity throws when no installed app handles the market: link. The catch
				// means the tap then does nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ getPackageName())));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		txtView_share_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// The shared text is the app's store web page, built from the package name.
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
						+ getPackageName());
				// createChooser shows the app picker every time, even when the user has set a
				// default app for sharing.
				startActivity(Intent.createChooser(share, "Share via"));
			}
		});
	}

	/**
	 * This works only while the parent of this activity is a TabGroupActivity, because of the
	 * cast.
	 */
	private void startChild(String id, Intent intent) {
		((TabGroupActivity) getParent()).startChildActivity(id, intent);
	}

	/**
	 * A static page of the server in AboutActivity, which needs both extras.
	 */
	private void startPage(String id, String header) {
		Intent intent = new Intent(getParent(), AboutActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("header", header);
		startChild("AboutActivity", intent);
	}

	private void startLogin() {
		// Unlike signOut, this keeps the current task, so back on the login screen returns here,
		// and onResume then redraws the user.
		Intent intent = new Intent(getParent(), HomeLoginPage1.class);
		intent.putExtra("LoginType", "LearningEducationTabActivity");
		startActivity(intent);
	}

	/**
	 * Account rows need a signed-in user; otherwise the login screen opens.
	 */
	private boolean isSignedIn() {
		if (mLoginPreferences.getUserEmailAddress()) {
			return true;
		}
		// The caller still gets false, so the row's own action does not run on this tap, even if
		// the login then succeeds.
		startLogin();
		Toast.makeText(getParent(), "Please Login", Toast.LENGTH_SHORT).show();
		return false;
	}

	private boolean isOnline() {
		if (connectionDetector.isConnectingToInternet()) {
			return true;
		}
		alert.showAlertDialog(getParent(), "Internet Connection Error",
				"Please connect to working Internet connection", false);
		return false;
	}

	/**
	 * Ends the session: the stored user goes back to the guest values and the other tabs reload
	 * (the logout flag). The login screen then opens in a task of its own; from it, the tabs start
	 * afresh (isCameFromSignOut).
	 */
	private void signOut() {
		// The guest values are written before the login screen starts, so any screen that resumes
		// afterwards reads a signed-out state.
		mLoginPreferences.setUserEmailAddress(false);
		mLoginPreferences.setUserEmailAddressString("");
		mLoginPreferences.setUserName("user_name");
		mLoginPreferences.setUserID("user_id");
		mLoginPreferences.setCountry("Select Country");
		mLoginPreferences.setLoginType("");
		mLoginPreferences.setEmailVerifyStatus("NO");
		mLoginPreferences.setLogoutAvailable(true);
		// Notification course data held in memory for the previous user is dropped.
		GlobalData.getInstance().mNotificationCourseDatas.clear();

		// The flag is set before startActivity so that it is already true when HomeLoginPage1
		// starts.
		isCameFromSignOut = true;
		Intent intent = new Intent(getParent(), HomeLoginPage1.class);
		intent.putExtra("LoginType", "LearningEducationTabActivity");
		// NEW_TASK together with CLEAR_TASK removes the tab group and every screen in its task, so
		// back on the login screen cannot return to the signed-in tabs.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Sends the chosen country (edit_profile.php) and keeps it once the server accepts it.
	 */
	private class CountryAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * It starts as "", so onPostExecute can compare it even when the request or the parsing
		 * failed, and only "1" counts as success.
		 */
		private String resultCode = "";
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled and is kept in the activity's field until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(getParent(), "", "Updating Country ...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The stored user id and name go with the new country. The preferences stay
				// unchanged until onPostExecute.
				serverResponse = mGlobalController.setEditProfileCountry(
						mLoginPreferences.getUserID(), mLoginPreferences.getUserName(),
						mSelected_country, "json");
				if (serverResponse != null) {
					// Each entry's "data" object overwrites the values read before it, so the last
					// entry decides. An entry without "data" or "resultCode" throws and ends the
					// loop with the values read so far. optString gives "" when "message" is
					// absent.
					for (int i = 0; i < serverResponse.length(); i++) {
						JSONObject data = serverResponse.getJSONObject(i).getJSONObject("data");
						resultCode = data.getString("resultCode");
						message = data.optString("message");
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
			// On failure, the stored country and the label keep their old value.
			boolean updated = resultCode.equals("1");
			if (updated) {
				mLoginPreferences.setCountry(mSelected_country);
				txtView_country.setText(mSelected_country);
			}
			// message is null when nothing was parsed, or "" when the server sent none. In both
			// cases a fixed text chosen by the outcome is shown instead.
			if (message == null || message.length() == 0) {
				message = updated ? "Country updated" : "Please try Again";
			}
			Toast.makeText(getParent(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
