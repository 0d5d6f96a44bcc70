/*
 * Stand-in for Apptentive's static API (in-app feedback and surveys): no service exists here, so
 * no interaction is ever shown and nothing is sent.
 */
package com.apptentive.android.sdk;

import android.app.Activity;
import android.content.Context;

public final class Apptentive {

	private Apptentive() {
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	/** Returns whether an interaction was shown for the event: never, here. */
	public static boolean engage(Context context, String event) {
		return false;
	}
}
