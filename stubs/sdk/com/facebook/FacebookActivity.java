/*
 * Stand-in for the Facebook SDK's login screen (FacebookActivity). It logs in with the first
 * device account of type "com.facebook.auth.login" in AccountManager (a run supplies it, e.g. a
 * test with AccountManager.addAccountExplicitly(new Account(email, "com.facebook.auth.login"),
 * null, userData with "displayName")), granting the permissions asked for, and answers RESULT_OK
 * with a fresh token; with no such account it answers RESULT_CANCELED.
 */
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {

	public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
	public static final String EXTRA_TOKEN = "com.facebook.token";
	public static final String EXTRA_USER_ID = "com.facebook.userId";
	static final String ACCOUNT_TYPE = "com.facebook.auth.login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
			data.putExtra(EXTRA_USER_ID, accounts[0].name);
			data.putStringArrayListExtra(EXTRA_PERMISSIONS, getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
