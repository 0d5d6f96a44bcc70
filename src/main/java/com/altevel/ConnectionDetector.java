package com.altevel;

import android.content.Context;

/**
 * Tells whether the device has a working network connection.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		return Util.isDeviceOnline(_context);
	}
}
