package com.altevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/** Battery broadcasts reach BatteryLowService through BatteryChangeReceiver. */
@RunWith(RobolectricTestRunner.class)
public class BatteryLowServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The receiver gets the broadcast; the service runs with the intent it started. */
	private void broadcast(String action) {
		new BatteryChangeReceiver().onReceive(app, new Intent(action));
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(BatteryLowService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void lowBatteryWarnsAndOkayTakesTheWarningAway() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		broadcast(Intent.ACTION_BATTERY_LOW);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());

		broadcast(Intent.ACTION_BATTERY_OKAY);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
