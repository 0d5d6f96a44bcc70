/*
 * Stand-in for Play services' GcmReceiver: passes a received push broadcast
 * (com.google.android.c2dm.intent.RECEIVE) on to the app's own GcmListenerService.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!GcmListenerService.ACTION_RECEIVE.equals(intent.getAction()))
			return;
		Intent service = new Intent(intent);
		service.setComponent(null);
		service.setPackage(context.getPackageName());
		context.startService(service);
	}
}
