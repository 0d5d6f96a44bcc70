/*
 * Stand-in for the Facebook SDK's LoginManager: logging in opens the stand-in FacebookActivity for
 * a result (request code 64206, as the real SDK's); the activity's onActivityResult hands the
 * result to its CallbackManager, which calls the registered FacebookCallback: onSuccess with the
 * token, onCancel when cancelled.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class LoginManager {

	public static final int REQUEST_CODE = 64206;

	private static LoginManager instance;

	public static synchronized LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
			public boolean onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
				} else if (data == null || data.getStringExtra(FacebookActivity.EXTRA_TOKEN) == null) {
					callback.onError(new FacebookException("Login answered without a token"));
				} else {
					List<String> granted = data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS);
					callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
							data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
							new HashSet<String>(granted != null ? granted : new ArrayList<String>()))));
				}
				return true;
			}
		});
	}
}
