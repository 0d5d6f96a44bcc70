package com.altevel;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Started by BatteryChangeReceiver: with "screen_state" true (battery low) it posts a notification
 * warning that videos and downloads may stop; with false (battery okay again) it takes that
 * notification away. Each start does its work and stops.
 */
public class BatteryLowService extends Service {

	public static final int BATTERY_NOTIFICATION_ID = 2001;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean battery_low = false;
		if (intent != null) {
			battery_low = intent.getBooleanExtra("screen_state", false);
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (battery_low) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText("Battery low: connect the charger, videos and downloads may stop.")
					.setAutoCancel(true);
			notificationManager.notify(BATTERY_NOTIFICATION_ID, builder.build());
		} else {
			notificationManager.cancel(BATTERY_NOTIFICATION_ID);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
