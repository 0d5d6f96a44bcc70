/*
 * Runs the app's login screen, with three routes: email and password, Facebook sign-in, or Google
 * sign-in. Each route sends its credentials to the server on a background AsyncTask through
 * GlobalController. The task writes the reply into the shared serverResponse field, and its
 * onPostExecute reads it back. When an entry has resultCode "1", the user's details are saved to
 * LoginPreferences and the activity finishes. onCreate binds the views, tries to switch GPS on and
 * asks for location and account permissions on API 23 and later; latitude and longitude are sent
 * with social logins, and the email field is prefilled. The skip, back and success paths return to
 * LearningEducationTabActivity only when Settings.isCameFromSignOut is set, and they clear that
 * flag.
 */
package com.altevel.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.AlertDialogManager;
import com.altevel.ConnectionDetector;
import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.global.GlobalData;
import com.altevel.globalcontroller.GlobalController;
import com.altevel.gpstracking.GPSTracker;
import com.altevel.preferences.LoginPreferences;
import com.altevel.userinformation.UserSignIn;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

/**
 * Of the GoogleApiClient callbacks implemented here, only onConnectionFailed has a body; the other
 * two are empty.
 */
public class HomeLoginPage1 extends FragmentActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Both login tasks share this field: each overwrites it in doInBackground and reads it in
	 * onPostExecute, and null means the server call threw.
	 */
	private JSONArray serverResponse;

	private ProgressDialog pDialog;

	private EditText eTextEmailAddress, eTextPassword;
	private TextView txtCreateAccount, txtForgotPassword;
	private TextView txtView_header, txtView_title, txtView_skip;
	private String editTextEmail, editTextPassword;
	public static String MultipulCatalogue;
	private Button btnSignIn;
	private FrameLayout fl_key_down;
	private GlobalController mGlobalController;

	private ArrayList<UserSignIn> userSingIn;

	public GlobalData mGlobalData;

	private ProgressBar mProgressBar;

	private LearningEducationLoginTask mLoginTask;

	private boolean hasInternetConnect;

	public String gmailAddress;

	private int i;
	private GPSTracker gps;
	/**
	 * These stay at 0.0 until locationDetecter gets a fix, so a social login made without one
	 * sends "0.0" for both.
	 */
	public double latitude, longitude;

	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	private ProgressDialog mConnectionProgressDialog;
	private ConnectionResult mConnectionResult;
	/**
	 * Reset in onActivityResult; while true, onConnectionFailed does not replace the stored
	 * mConnectionResult.
	 */
	private boolean mIntentInProgress;

	private ImageView facebook_login;
	private ImageView gmail_login;
	private ImageView twitter_login;
	private ProgressDialog progressDialog;
	public long expires;

	/**
	 * Cleared to "" together with expires in onCreate when LoginPreferences reports an access
	 * token of 0.
	 */
	public String access_token;

	private LoginPreferences mLoginPreferences;

	GoogleSignInOptions gso;
	private GoogleSignInClient mGoogleSignInClient;
	public String userGmailDisplayName;
	/**
	 * Activity-private preferences from getPreferences, holding the "access_token" and
	 * "access_expires" keys that onCreate resets.
	 */
	private SharedPreferences mPrefs;

	private static Twitter twitter;
	private static RequestToken requestToken;
	SharedPreferences.Editor editor;

	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	static String PREFERENCE_NAME = "twitter_oauth";
	static final String TWITTER_CALLBACK_URL = "oauth://t4jsample";
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	static final String URL_TWITTER_AUTH = "auth_url";
	static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

	public static int value = 0;

	private CallbackManager callbackManager;
	private static SharedPreferences mSharedPreferences;

	private static final String TAG = HomeLoginPage1.class.getName();
	/**
	 * onActivityResult compares requestCode with this value to pick out the Google sign-in result;
	 * every result is also passed to the Facebook callbackManager.
	 */
	private static final int RC_SIGN_IN = 2000;

	private String FILENAME = "AndroidSSO_data";
	private String login = "login";
	private AlertDialogManager alert = new AlertDialogManager();
	// Connection detector
	private ConnectionDetector connectionDetector;

	// Permission Code
	private int REQUEST_GET_ACCOUNTS = 9999;
	/**
	 * onRequestPermissionsResult uses this code and REQUEST_GET_ACCOUNTS to tell the two
	 * permission requests apart.
	 */
	private int REQUEST_LOCATION = 1111;

	/**
	 * Runs setup, and forwards a user who is already logged in straight to the course tabs.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_login_page);
		// Every view, client and preference object used below is created here, so this call has to
		// come before the permission calls and setOnClickListener.
		initializeValues();
		turnGPSOn();

		// From API 23 on, locationDetecter and fillEmail run only once permission is granted: at
		// once for location if it is already held, otherwise from onRequestPermissionsResult.
		// Older versions grant at install time, so both run directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			locationChecking();
			permissionChecking();
		} else {
			locationDetecter();
			fillEmail();
		}


		// This boolean flag is set to true by both login tasks after a successful login.
		if (mLoginPreferences.getUserEmailAddress()) {
			// user already logged in. So go to my course list
			Intent intent = new Intent(HomeLoginPage1.this, LearningEducationTabActivity.class);
			startActivity(intent);
			// finish() does not return, so the token reset and listener setup below still run for
			// this instance.
			finish();
		}
		// When the stored access token is 0, the saved token and expiry are blanked with a
		// synchronous commit, and the matching fields are zeroed.
		if (mLoginPreferences.getAccessToken() == 0) {
			editor = mPrefs.edit();
			editor.putString("access_token", null);
			editor.putLong("access_expires", 0);
			editor.commit();
			access_token = "";
			expires = 0;
		}
		setOnClickListener();
	}

	/**
	 * Binds the views, applies the Roboto typeface, and builds the Google and Facebook clients
	 * that the click listeners and onActivityResult depend on.
	 */
	private void initializeValues() {
		facebook_login = (ImageView) findViewById(R.id.signInFacebook);
		gmail_login = (ImageView) findViewById(R.id.signInGmail);
		eTextEmailAddress = (EditText) findViewById(R.id.eTextEmailAddress);
		eTextPassword = (EditText) findViewById(R.id.eTextPassword);
		eTextEmailAddress.setHintTextColor(Color.LTGRAY);
		eTextPassword.setHintTextColor(Color.LTGRAY);
		btnSignIn = (Button) findViewById(R.id.btnSignIn);
		fl_key_down = (FrameLayout) findViewById(R.id.fl_login_key_down);
		mProgressBar = (ProgressBar) findViewById(R.id.pBarLogin);
		txtView_header = (TextView) findViewById(R.id.login_txtView_header);
		txtView_title = (TextView) findViewById(R.id.login_txtView_title);
		txtView_skip = (TextView) findViewById(R.id.login_txtView_skip);
		txtCreateAccount = (TextView) findViewById(R.id.txtCreateAccount);
		txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
		// Connection detector
		connectionDetector = new ConnectionDetector(getApplicationContext());

		// requestEmail makes GoogleSignInAccount.getEmail return an address, which updateUI sends
		// to the server.
		gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

		mGlobalController = new GlobalController();

		userSingIn = new ArrayList<UserSignIn>();
		mGlobalData = GlobalData.getInstance();
		mLoginPreferences = new LoginPreferences(getApplicationContext());
		mPrefs = getPreferences(MODE_PRIVATE);

		Util.RobotoText(HomeLoginPage1.this, txtView_header, Typeface.NORMAL);
		Util.RobotoText(HomeLoginPage1.this, txtView_title, Typeface.NORMAL);
		Util.RobotoText(HomeLoginPage1.this, txtView_skip, Typeface.NORMAL);
		Util.RobotoText(HomeLoginPage1.this, txtCreateAccount, Typeface.NORMAL);
		Util.RobotoText(HomeLoginPage1.this, txtForgotPassword, Typeface.NORMAL);
		// Facebook SDK

		FacebookSdk.sdkInitialize(getApplicationContext());
		// onActivityResult forwards every result to this manager, which is how the Facebook login
		// outcome reaches the callback registered below.
		callbackManager = CallbackManager.Factory.create();

	}

	/**
	 * Wires every button; each action that needs the network first checks ConnectionDetector and
	 * shows an alert dialog instead when offline.
	 */
	private void setOnClickListener() {
		// facebook

		facebook_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check Internet Connection Before make doing operation
				if (!connectionDetector.isConnectingToInternet()) {
					// Internet Connection is not present
					alert.showAlertDialog(
							HomeLoginPage1.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				} else {
					try {
						// Starts the Facebook login flow asking for profile, friends and email.
						// The outcome comes back later through onActivityResult and
						// callbackManager to the callback registered next.
						LoginManager.getInstance().logInWithReadPermissions(
								HomeLoginPage1.this,
								Arrays.asList("public_profile", "user_friends",
										"email"));

						LoginManager.getInstance().registerCallback(
								callbackManager,
								new FacebookCallback<LoginResult>() {
									@Override
									public void onSuccess(
											final LoginResult loginResult) {
										System.out.println("Success");

										// Fetches the user's email and name with the new access
										// token. getString throws if the user did not share an
										// email; the catch then logs it and no server login
										// follows.
										GraphRequest request = GraphRequest
												.newMeRequest(
														loginResult
																.getAccessToken(),
														new GraphRequest.GraphJSONObjectCallback() {
															@Override
															public void onCompleted(
																	JSONObject object,
																	GraphResponse response) {
																try {

																	String strEmail = object
																			.getString("email");

																	String strUserName = object
																			.getString("name");
																	// SocialAsync dismisses this dialog only on failure;
																	// on success the activity finishes.
																	progressDialog = ProgressDialog
																			.show(HomeLoginPage1.this,
																					"",
																					"Facebook Login . . .",
																					true);
																	SocialAsync mSocialAsync = new SocialAsync(
																			strEmail,
																			strUserName,
																			"Facebook");
																	mSocialAsync.execute();
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														});
										// Limits the Graph response to the two fields read in
										// onCompleted.
										Bundle parameters = new Bundle();
										parameters
												.putString("fields", "email,name");
										request.setParameters(parameters);
										request.executeAsync();

									}

									@Override
									public void onCancel() {

									}

									@Override
									public void onError(FacebookException exception) {
										// Shows the exception's text in a centred toast; onCancel
										// does nothing.
										Util.showCenteredToast(
												HomeLoginPage1.this,
												"exception" + exception);
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Both the create-account and forgot-password links open their screen and then finish this
		// one.
		txtCreateAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check Internet Connection Before make doing operation
				if (!connectionDetector.isConnectingToInternet()) {
					// Internet Connection is not present
					alert.showAlertDialog(
							HomeLoginPage1.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				} else {

					Intent intent = new Intent(HomeLoginPage1.this,
							LearningEducationSignUp.class);
					startActivity(intent);
					finish();
				}
			}
		});

		txtForgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check Internet Connection Before make doing operation
				if (!connectionDetector.isConnectingToInternet()) {
					// Internet Connection is not present
					alert.showAlertDialog(
							HomeLoginPage1.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				} else {
					Intent intent = new Intent(HomeLoginPage1.this,
							ForgetPasswordActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// Sign-in validates the form in getDataFormWebService before any request is sent.
		btnSignIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check Internet Connection Before make doing operation
				if (!connectionDetector.isConnectingToInternet()) {
					// Internet Connection is not present
					alert.showAlertDialog(
							HomeLoginPage1.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				} else {
					getDataFormWebService();
				}
			}
		});

		gmail_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check Internet Connection Before make doing operation
				if (!connectionDetector.isConnectingToInternet()) {
					// Internet Connection is not present
					alert.showAlertDialog(
							HomeLoginPage1.this,
							"Internet Connection Error",
							"Please connect to working Internet connection",
							false);
				} else {
					try {

						gmailCalling();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		txtView_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes the screen and hides the keyboard. When the user came from sign-out, it
				// clears that flag, starts the tab activity and ends the process with
				// System.exit(0).
				finish();
				Util.key_down_all(HomeLoginPage1.this);
				if (Settings.isCameFromSignOut) {
					Settings.isCameFromSignOut = false;
					Intent intent = new Intent(HomeLoginPage1.this,
							LearningEducationTabActivity.class);
					startActivity(intent);
					System.exit(0);
				}


			}
		});
	}

	/*
	 * Google Login Process
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the Facebook callbackManager whatever its request code; only
		// RC_SIGN_IN is treated as a Google sign-in result.
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		mIntentInProgress = false;
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn
					.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}

	}

	/**
	 * getResult throws ApiException when sign-in fails or is cancelled; the status code is only
	 * logged, and the user sees nothing.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask
					.getResult(ApiException.class);
			updateUI(account);
		} catch (ApiException e) {
			Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());

		}
	}

	/**
	 * Sends the Google account's email and display name with the type "Gmail"; unlike the Facebook
	 * path, no progress dialog is shown first.
	 */
	private void updateUI(GoogleSignInAccount account) {
		SocialAsync mSocialAsync = new SocialAsync(account.getEmail(),
				account.getDisplayName(), "Gmail");
		mSocialAsync.execute();
	}

	/**
	 * Validates the form, then starts LearningEducationLoginTask. The email must be non-empty and
	 * contain both '@' and '.': "a@b" fails for lack of a '.', while "a.b@c" passes.
	 */
	private void getDataFormWebService() {
		/*
		 * Store String value for edittext
		 */
		eTextEmailAddress.setError(null);
		eTextPassword.setError(null);
		editTextEmail = eTextEmailAddress.getText().toString();
		editTextPassword = eTextPassword.getText().toString();
		View focusView = null;
		boolean cancel = false;
		// if email id edittext is blank
		if (TextUtils.isEmpty(editTextEmail)) {
			eTextEmailAddress.setError(getString(R.string.error_field_email));
			focusView = eTextEmailAddress;
			cancel = true;
		} else if (!editTextEmail.contains("@")) {
			eTextEmailAddress.setError(getString(R.string.error_invalid_email));
			focusView = eTextEmailAddress;
			cancel = true;
		} else if (!editTextEmail.contains(".")) {
			eTextEmailAddress.setError(getString(R.string.error_invalid_email));
			focusView = eTextEmailAddress;
			cancel = true;
		}

		// The password is checked separately from the email, so both errors can show at once;
		// focusView then ends on the password field because it is assigned last.
		if (TextUtils.isEmpty(editTextPassword)) {
			eTextPassword
					.setError(getString(R.string.error_field_password));
			focusView = eTextPassword;
			cancel = true;
		}

		if (cancel) {

			// There was an error; don't attempt login and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Catch internet connection
			hasInternetConnect = connectionDetector.isConnectingToInternet();
			// Disabling the inputs and the button stops a second submit while the task runs;
			// onPostExecute enables them again.
			if (hasInternetConnect == true) {
				// set edittext view Disable
				eTextEmailAddress.setEnabled(false);
				eTextPassword.setEnabled(false);
				btnSignIn.setEnabled(false);
				// set visibility visible of Progressbar
				mProgressBar.setVisibility(View.VISIBLE);
				// Sign in with email and password in the background
				mLoginTask = new LearningEducationLoginTask();
				mLoginTask.execute((Void) null);

			} else {
				// if Internet connection not avalible
				eTextEmailAddress.setEnabled(true);
				eTextPassword.setEnabled(true);
				btnSignIn.setEnabled(true);
				Toast toast = Toast.makeText(HomeLoginPage1.this,
						"No Internet Connection", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}

	}

	/**
	 * doInBackground always returns null, so the success argument carries nothing; the outcome
	 * travels through serverResponse.
	 */
	public class LearningEducationLoginTask extends
			AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// send the login request to the server

			try {
				// Reads editTextEmail and editTextPassword, which were captured on the UI thread
				// before execute.
				serverResponse = mGlobalController.getUserSingIn(editTextEmail,
						editTextPassword, "json");
			} catch (Exception e) {
				e.printStackTrace();
				serverResponse = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);

			if (serverResponse != null) {

				try {
					// Handles each array entry in turn. For example,
					// [{"data":{"resultCode":"1","user_id":...}}] saves the user and finishes; any
					// other resultCode re-enables the form and shows the server's message.
					for (int i = 0; i < serverResponse.length(); i++) {
						JSONObject jsonObject = serverResponse.getJSONObject(i);
						JSONObject data = jsonObject
								.getJSONObject("data");

						String result = data
								.getString("resultCode");
						if (result.equals("1")) {
							String userID = data
									.getString("user_id");
							String userName = data
									.getString("user_name");

							// set visibility hide the Progressbar
							mProgressBar.setVisibility(View.INVISIBLE);
							eTextEmailAddress.setEnabled(true);
							eTextPassword.setEnabled(true);
							btnSignIn.setEnabled(true);

							Toast toast = Toast.makeText(HomeLoginPage1.this,
									data.getString("message"),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// store user details to preferences
							mLoginPreferences.setUserEmailAddress(true);
							mLoginPreferences.setUserEmailAddressString(editTextEmail);
							mLoginPreferences.setUserName(userName);
							mLoginPreferences.setUserID(userID);
							// country and login_type use getString, so a missing key throws into
							// the catch below before finish(). email_verify uses optString, which
							// gives "" when the key is absent.
							mLoginPreferences.setCountry(data
									.getString("country"));
							mLoginPreferences.setLoginType(data
									.getString("login_type"));
							mLoginPreferences.setEmailVerifyStatus(data
									.optString("email_verify"));

							// Empties the shared GlobalData item list before this screen closes.
							mGlobalData.mArrayListItems.clear();

							// For Show logout button in my account
							mLoginPreferences.setLogoutAvailable(true);
							// Opens the tab activity only if the user reached this screen through
							// sign-out.
							afterLogoutProcess();

							finish();
						}

						// if login failed, show the message from the server.
						else {
							// set edittext view setEnabled
							eTextEmailAddress.setEnabled(true);
							eTextPassword.setEnabled(true);
							btnSignIn.setEnabled(true);
							// set visibility hide the Progressbar
							mProgressBar.setVisibility(View.INVISIBLE);
							Toast toast = Toast.makeText(HomeLoginPage1.this,
									data.getString("message"),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// no response from server
			else {
				// set visibility hide the Progressbar
				mProgressBar.setVisibility(View.INVISIBLE);
				// A null serverResponse means getUserSingIn threw; the form is restored without
				// showing a message.
				eTextEmailAddress.setEnabled(true);
				eTextPassword.setEnabled(true);
				btnSignIn.setEnabled(true);
			}

		}

	}

	@Override
	public void onConnected(Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * Without a resolution, it shows Play Services' error dialog with request code 0. Otherwise it
	 * keeps the result, unless a resolution intent is marked in progress.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0)
					.show();
			return;
		}

		if (!mIntentInProgress) {
			// Store the ConnectionResult for later usage
			mConnectionResult = result;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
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
	 * super.onBackPressed finishes the activity; after that, the same sign-out check as the skip
	 * link runs.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (Settings.isCameFromSignOut) {
			Settings.isCameFromSignOut = false;
			Intent intent = new Intent(HomeLoginPage1.this,
					LearningEducationTabActivity.class);
			startActivity(intent);
			System.exit(0);
		}
	}

	/**
	 * Shared by the Facebook and Google routes; type is "Facebook" or "Gmail", and the current
	 * coordinates go with each request.
	 */
	public class SocialAsync extends AsyncTask<Void, Void, Boolean> {

		String address, name, type;

		public SocialAsync(String address, String name, String type) {
			this.address = address;
			this.name = name;
			this.type = type;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The coordinates are sent as text: 12.97 becomes "12.97", and no fix becomes
				// "0.0".
				serverResponse = mGlobalController.loginWithSocial(address, name,
						type, String.valueOf(latitude),
						String.valueOf(longitude), "json");

			} catch (Exception e) {
				e.printStackTrace();
				serverResponse = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);

			if (serverResponse != null) {
				try {
					for (int i = 0; i < serverResponse.length(); i++) {
						JSONObject jsonObject = serverResponse.getJSONObject(i);
						JSONObject data = jsonObject
								.getJSONObject("data");
						String result = data
								.getString("resultCode");
						// On success the same preferences are stored as for the password login,
						// but the saved email is the social account's address, not a value from
						// the server.
						if (result.equals("1")) {
							String userID = data
									.getString("user_id");
							mLoginPreferences.setUserEmailAddress(true);
							mLoginPreferences.setUserEmailAddressString(address);
							mLoginPreferences.setUserID(userID);
							mLoginPreferences.setUserName(data
									.getString("user_name"));
							mLoginPreferences.setCountry(data
									.getString("country"));
							mLoginPreferences.setLoginType(data
									.getString("login_type"));
							String email_verify = data
									.optString("email_verify");
							mLoginPreferences
									.setEmailVerifyStatus(email_verify);
							mGlobalData.mArrayListItems.clear();

							// For Show logout button in my account
							mLoginPreferences.setLogoutAvailable(true);
							afterLogoutProcess();

							Toast.makeText(HomeLoginPage1.this,
									data.getString("message"),
									Toast.LENGTH_LONG).show();
							finish();
						} else {
							// no progress dialog is shown for Gmail login
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							Toast.makeText(HomeLoginPage1.this,
									data.getString("message"),
									Toast.LENGTH_LONG).show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(HomeLoginPage1.this,
							"Server not Responding at this movement.",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
				}

			}

			// Hides the keyboard for both fields after every outcome, and ignores any exception
			// while doing so.
			try {
				Util.key_down(HomeLoginPage1.this, eTextEmailAddress);
				Util.key_down(HomeLoginPage1.this, eTextPassword);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Reads the allowed location providers. If "gps" is not among them, it broadcasts to the
	 * Settings widget provider with the data Uri shown. Any exception is only logged, so onCreate
	 * carries on.
	 */
	private void turnGPSOn() {
		try {
			String provider = android.provider.Settings.Secure.getString(
					getContentResolver(),
					android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			if (!provider.contains("gps")) { // if gps is disabled
				final Intent poke = new Intent();
				poke.setClassName("com.android.settings",
						"com.android.settings.widget.SettingsAppWidgetProvider");
				poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
				poke.setData(Uri.parse("3"));
				sendBroadcast(poke);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies coordinates only when GPSTracker reports it can get a location; otherwise latitude
	 * and longitude keep their previous values.
	 */
	private void locationDetecter() {
		gps = new GPSTracker(HomeLoginPage1.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			latitude = gps.getLatitude();
			longitude = gps.getLongitude();

			// The counter goes up only when both values are positive: 12.9 and 77.6 count, while
			// any negative coordinate does not.
			if ((latitude > 0) && (longitude > 0)) {
				i++;
			}
		}
	}

	/**
	 * Clears the sign-out flag and opens the tab activity; when the flag is not set, nothing
	 * happens.
	 */
	private void afterLogoutProcess() {
		try {
			if (Settings.isCameFromSignOut) {
				Settings.isCameFromSignOut = false;

				Intent intent = new Intent(HomeLoginPage1.this,
						LearningEducationTabActivity.class);
				startActivity(intent);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Location Checking
	@TargetApi(Build.VERSION_CODES.M)
	public void locationChecking() {
		// If location permission is already held, the location is read now; otherwise the
		// request's answer arrives in onRequestPermissionsResult under REQUEST_LOCATION.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationDetecter();
		} else {
			requestPermissions(
					new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
					REQUEST_LOCATION);
		}
	}

	/**
	 * Asks for GET_ACCOUNTS without checking first; fillEmail runs only from the permission
	 * callback.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void permissionChecking() {
		try {
			requestPermissions(
					new String[] { Manifest.permission.GET_ACCOUNTS },
					REQUEST_GET_ACCOUNTS);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
			@NonNull final String[] permissions, @NonNull final int[] grantResults) {

		try {
			// Each request asks for one permission, so exactly one granted result is expected. An
			// empty array, as from an interrupted request, triggers neither action.
			if (requestCode == REQUEST_GET_ACCOUNTS) {
				if (grantResults.length == 1
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					fillEmail();
				}
			} else if (requestCode == REQUEST_LOCATION) {
				if (grantResults.length == 1
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					locationDetecter();
				}
			} else {
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the Google account picker; its result comes back to onActivityResult under RC_SIGN_IN.
	 */
	public void gmailCalling() {
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * Prefills the email field from the device's accounts. Only names that match
	 * Patterns.EMAIL_ADDRESS are considered.
	 */
	private void fillEmail() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(HomeLoginPage1.this)
				.getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;
				// Only accounts whose type contains "com.google" are used. With several matches
				// the last one wins, and the cursor moves to the end of the text.
				if (account.type.contains("com.google")) {
					eTextEmailAddress.setText(possibleEmail);
					eTextEmailAddress.setSelection(eTextEmailAddress.getText()
							.length());
				}
			}

		}
	}

}
