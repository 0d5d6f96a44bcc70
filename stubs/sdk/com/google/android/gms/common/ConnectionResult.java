/*
 * Stand-in for Play services' ConnectionResult: an error code and, maybe, an intent that resolves
 * it.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {

	private final int errorCode;
	private final PendingIntent resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
