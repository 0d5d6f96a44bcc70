/*
 * Stand-in for Play services' InstanceID: an id made at random once per installation and kept in
 * the app's preferences, and a token per sender and scope made from it the same way, so that the
 * token stays the same until the app's data is cleared. Nothing is registered anywhere.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private final SharedPreferences prefs;

	private InstanceID(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getId() {
		return kept("id");
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		if (authorizedEntity == null || authorizedEntity.length() == 0)
			throw new IOException("INVALID_PARAMETERS");
		return getId() + ":" + kept("token|" + authorizedEntity + "|" + scope);
	}

	public String getToken(String authorizedEntity, String scope) throws IOException {
		return getToken(authorizedEntity, scope, null);
	}

	private synchronized String kept(String key) {
		String value = prefs.getString(key, null);
		if (value == null) {
			value = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(key, value).commit();
		}
		return value;
	}
}
