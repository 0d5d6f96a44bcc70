/*
 * Stand-in for Play services' Google sign-in screen. It signs in with the first account of type
 * "com.google" in the device's AccountManager (a run supplies it, e.g. a test with
 * AccountManager.addAccountExplicitly(new Account(email, "com.google"), null, userData)):
 * the email is the account name (when the options asked for it), the display name the user data
 * "displayName" (or none). It answers RESULT_OK with the account, or RESULT_CANCELED when the
 * device has no Google account.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

	public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.requestEmail";
	public static final String EXTRA_ACCOUNT = "googleSignInAccount";
	static final String ACCOUNT_TYPE = "com.google";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountManager manager = AccountManager.get(this);
		Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			setResult(RESULT_CANCELED);
		} else {
			Bundle account = new Bundle();
			if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false))
				account.putString("email", accounts[0].name);
			account.putString("displayName", manager.getUserData(accounts[0], "displayName"));
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
		}
		finish();
	}
}
