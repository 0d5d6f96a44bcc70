/*
 * Stand-in for the Facebook SDK's FacebookSdk: keeps the application context the other
 * stand-in parts read the device's accounts through.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static volatile Context applicationContext;

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		if (applicationContext == null)
			throw new FacebookException("The SDK has not been initialized, call sdkInitialize first");
		return applicationContext;
	}
}
