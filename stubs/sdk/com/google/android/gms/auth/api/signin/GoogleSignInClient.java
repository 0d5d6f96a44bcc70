/*
 * Stand-in for Play services' GoogleSignInClient: the sign-in intent opens the stand-in's
 * SignInHubActivity, which picks the device's Google account (see there).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

	private final Context context;
	private final GoogleSignInOptions options;

	GoogleSignInClient(Context context, GoogleSignInOptions options) {
		this.context = context;
		this.options = options;
	}

	public Intent getSignInIntent() {
		Intent intent = new Intent(context, SignInHubActivity.class);
		intent.putExtra(SignInHubActivity.EXTRA_REQUEST_EMAIL, options.requestEmail);
		return intent;
	}

	/** Nothing stays signed in with the stand-in, so signing out is already done. */
	public Task<Void> signOut() {
		return Tasks.forResult(null);
	}
}
