/*
 * Drives the app's push, battery and install-referrer entry points the way the platform would,
 * then checks what they cause. Services are called directly. When one component starts another,
 * the started Intent is taken from the shadow application and run with Robolectric's service
 * controller, because started services are only recorded. Results are read from the shadow
 * NotificationManager, static fields, the latest wake lock and QgServer.received. Work that
 * finishes later is awaited with App.until.
 */
package com.altevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.altevel.BatteryLowService;
import com.altevel.R;
import com.altevel.activity.NotificationDisplay;
import com.altevel.pushNotification.GcmMessageHandler;
import com.altevel.pushNotification.MyInstanceIDListenerService;
import com.altevel.pushNotification.RegistrationIntentService;
import com.altevel.testing.App;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.syleza.sdk.GcmNotificationIntentService;
import com.syleza.sdk.QG;
import com.syleza.server.QgServer;

/** Push registration and messages, battery broadcasts and the install referrer, as the system delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void tokenRefreshRegistersTheTokenOfTheAppsSender() throws Exception {
		// gcm_reg is static and keeps its value across tests, so it is cleared first; otherwise
		// the wait below could pass on an older token.
		RegistrationIntentService.gcm_reg = null;
		Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
		// onTokenRefresh only starts a service, so the test pulls that Intent and runs
		// RegistrationIntentService itself.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);

		assertTrue(App.until(() -> RegistrationIntentService.gcm_reg != null));
		// The expected token is requested again for the app's sender id and GCM scope, and it must
		// equal what the service stored.
		assertEquals(InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
				GoogleCloudMessaging.INSTANCE_ID_SCOPE), RegistrationIntentService.gcm_reg);
	}

	@Test
	public void qgPushIsShownAsANotification() throws Exception {
		Bundle data = new Bundle();
		// A message whose JSON has source QG is handed to the SDK's notification service instead
		// of being shown by the handler; its notificationId 7 becomes the id the notification is
		// posted under.
		data.putString("message", "{\"source\":\"QG\",\"notificationId\":7,\"title\":\"New course\",\"message\":\"Java basics is open\"}");
		Robolectric.setupService(GcmMessageHandler.class).onMessageReceived("1234", data);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmNotificationIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(GcmNotificationIntentService.class, started).create().startCommand(0, 1);

		// Waits for notification 7 to appear, then reads its title and text from the notification
		// extras.
		assertTrue(App.until(() -> shadowOf(manager).getNotification(7) != null));
		Notification shown = shadowOf(manager).getNotification(7);
		assertEquals("New course", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Java basics is open", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void contentPushIsANotificationWhoseTapOpensNotificationDisplay() {
		// App.server() is brought up before the message, which carries a relative image_url.
		App.server();
		Bundle data = new Bundle();
		data.putString("notification_name", "Exam week");
		data.putString("msg", "Quizzes open on Monday");
		data.putString("notification_content", "Every course has a quiz this week.");
		data.putString("image_url", "video-audio/notification_image/admin_3.png");
		Robolectric.setupService(GcmMessageHandler.class).onMessageReceived("1234", data);

		// A message without a QG source is shown by the handler itself, at once, under id 0, with
		// msg as its text.
		Notification shown = shadowOf(manager).getNotification(0);
		assertEquals("Quizzes open on Monday", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Advancing the main looper by a minute runs any delayed work, after which the latest wake
		// lock must be released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The last of the content intent's saved intents must open NotificationDisplay; built from
		// it, that screen shows notification_name as its title and notification_content as its
		// body.
		Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
		Intent last = tap[tap.length - 1];
		assertEquals(NotificationDisplay.class.getName(), last.getComponent().getClassName());
		NotificationDisplay display = Robolectric.buildActivity(NotificationDisplay.class, last).setup().get();
		assertEquals("Exam week", ((TextView) display.findViewById(R.id.notification_display_txtView_title)).getText().toString());
		assertEquals("Every course has a quiz this week.", ((TextView) display.findViewById(R.id.notification_display_txtView)).getText().toString());
	}

	/** The system's broadcast reaches BatteryChangeReceiver; the service it starts runs. */
	private void battery(String action) {
		app.sendBroadcast(new Intent(action));
		// Broadcasts are delivered when the main looper runs, so it is idled before looking for
		// the started service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BatteryLowService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(BatteryLowService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void lowBatteryWarnsAndOkayTakesTheWarningAway() {
		battery(Intent.ACTION_BATTERY_LOW);
		// BATTERY_LOW leaves exactly one notification, and the following BATTERY_OKAY run removes
		// it.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		battery(Intent.ACTION_BATTERY_OKAY);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}

	@Test
	public void nullCustomUserParametersAreSkipped() {
		// The size of QgServer.received before and after shows that a null map sends no request.
		int sent = QgServer.received.size();
		QG.getInstance(app).setCustomUserParameters(null);
		assertEquals(sent, QgServer.received.size());
	}

	@Test
	public void installReferrerIsSentAsUserDetails() {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=newsletter"));
		// The referrer broadcast is delivered on idle; the newest received line must be a
		// user-details request that carries the referrer string, and that line is the failure
		// message.
		shadowOf(Looper.getMainLooper()).idle();
		String last = QgServer.received.get(QgServer.received.size() - 1);
		assertTrue(last, last.startsWith("user-details ") && last.contains("utm_source=newsletter"));
	}
}
