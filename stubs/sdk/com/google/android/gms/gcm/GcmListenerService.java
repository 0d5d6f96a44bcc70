/*
 * Stand-in for Play services' GcmListenerService: a Service that takes the push a GcmReceiver
 * forwards (action com.google.android.c2dm.intent.RECEIVE, the sender in extra "from", the data in
 * the other extras) and hands it to onMessageReceived on a worker thread. No push service exists
 * here: a push reaches the app only when a run sends that broadcast or starts the service.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
		final String from = data.getString("from");
		data.remove("from");
		new Thread(new Runnable() {
			public void run() {
				try {
					onMessageReceived(from, data);
				} finally {
					stopSelf(startId);
				}
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
