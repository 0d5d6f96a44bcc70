/*
 * Stand-in for the Facebook SDK's GraphRequest, /me only. No request leaves the device: the
 * answer comes from the device account the token stands for (type "com.facebook.auth.login",
 * see FacebookActivity): "id" is the account name, "email" the account name too (only when the
 * "email" permission was granted), "name" the account's user data "displayName", or its name
 * when it has none. Only the fields asked for in "fields" (default id,name) are answered, on the
 * main looper.
 */
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken token;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		final JSONObject me = me();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null)
					callback.onCompleted(me, new GraphResponse(me));
			}
		});
	}

	private JSONObject me() {
		AccountManager manager = AccountManager.get(FacebookSdk.getApplicationContext());
		for (Account account : manager.getAccountsByType(FacebookActivity.ACCOUNT_TYPE)) {
			if (!account.name.equals(token.getUserId()))
				continue;
			List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
			String name = manager.getUserData(account, "displayName");
			try {
				JSONObject me = new JSONObject().put("id", account.name);
				if (fields.contains("name"))
					me.put("name", name != null ? name : account.name);
				if (fields.contains("email") && token.getPermissions().contains("email"))
					me.put("email", account.name);
				return me;
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}
}
