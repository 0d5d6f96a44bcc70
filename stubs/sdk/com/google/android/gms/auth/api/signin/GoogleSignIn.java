/*
 * Stand-in for Play services' GoogleSignIn: the client, and the account read back from the
 * result of the sign-in intent. A result without an account (the user cancelled, or the device
 * has no Google account) fails with ApiException status 12501 (SIGN_IN_CANCELLED).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

	static final int SIGN_IN_CANCELLED = 12501;

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity, options);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		Bundle account = data == null ? null : data.getBundleExtra(SignInHubActivity.EXTRA_ACCOUNT);
		if (account == null)
			return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
		return Tasks.forResult(new GoogleSignInAccount(account.getString("email"), account.getString("displayName")));
	}
}
