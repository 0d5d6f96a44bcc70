package com.altevel.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.altevel.R;
import com.altevel.testing.App;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.syleza.sdk.GcmNotificationIntentService;

/** Push registration and QG pushes, through the app's push services. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void tokenRefreshRegistersTheTokenOfTheAppsSender() throws Exception {
		RegistrationIntentService.gcm_reg = null;
		Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);

		assertTrue(App.until(() -> RegistrationIntentService.gcm_reg != null));
		assertEquals(InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
				GoogleCloudMessaging.INSTANCE_ID_SCOPE), RegistrationIntentService.gcm_reg);
	}

	@Test
	public void qgPushIsShownAsANotification() throws Exception {
		Bundle data = new Bundle();
		data.putString("message", "{\"source\":\"QG\",\"notificationId\":7,\"title\":\"New course\",\"message\":\"Java basics is open\"}");
		Robolectric.setupService(GcmMessageHandler.class).onMessageReceived("1234", data);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmNotificationIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(GcmNotificationIntentService.class, started).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(App.until(() -> shadowOf(manager).getNotification(7) != null));
		Notification shown = shadowOf(manager).getNotification(7);
		assertEquals("New course", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Java basics is open", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
