/*
 * Stand-in for Apptentive's Log: writes to the Android log under the tag "Apptentive"; the
 * arguments, when given, fill the message as String.format does.
 */
package com.apptentive.android.sdk;

public final class Log {

	private Log() {
	}

	public static void e(String message, Object... args) {
		android.util.Log.e("Apptentive", args.length == 0 ? message : String.format(message, args));
	}
}
