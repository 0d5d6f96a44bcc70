package com.altevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.preferences.LoginPreferences;
import com.altevel.testing.App;

/** The Settings tab: Settings as the first child of SettingsActivityGroup, as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private LoginPreferences prefs;
	private SettingsActivityGroup group;

	@Before
	public void setUp() {
		App.server();
		Settings.isCameFromSignOut = false;
		prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
	}

	private Activity openTab() {
		group = Robolectric.buildActivity(SettingsActivityGroup.class).setup().get();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private void signIn(String loginType, String verified) {
		prefs.setUserEmailAddress(true);
		prefs.setUserEmailAddressString("tom@example.com");
		prefs.setUserName("Tom Becker");
		prefs.setUserID("2");
		prefs.setLoginType(loginType);
		prefs.setEmailVerifyStatus(verified);
	}

	private int shownIcon(Activity settings, int id) {
		return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheSignedInUserAndTheVerificationPush() {
		signIn("Gmail", "NO");
		Activity settings = openTab();

		assertTrue(settings instanceof Settings);
		assertEquals("Tom Becker", ((TextView) settings.findViewById(R.id.setting_txtView_user_name)).getText().toString());
		assertEquals("tom@example.com", ((TextView) settings.findViewById(R.id.setting_txtView_user_email)).getText().toString());
		assertEquals(View.GONE, settings.findViewById(R.id.setting_ll_log_in).getVisibility());
		assertEquals(R.drawable.google_icon, shownIcon(settings, R.id.setting_iView_email_type));
		assertEquals(R.drawable.verify_no, shownIcon(settings, R.id.setting_iView_email_verified));

		// what GcmMessageHandler does for a push that is neither QG nor content
		prefs.setEmailVerifyStatus("YES");
		settings.sendBroadcast(new Intent("Email_Verify_Status").putExtra("message", ""));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.drawable.verify, shownIcon(settings, R.id.setting_iView_email_verified));
	}

	@Test
	public void signOutEndsTheSessionAndOpensTheLogin() {
		signIn("email", "YES");
		Activity settings = openTab();

		settings.findViewById(R.id.setting_txtView_sign_out).performClick();

		assertFalse(prefs.getUserEmailAddress());
		assertEquals("user_id", prefs.getUserID());
		assertTrue(prefs.getLogoutAvailable());
		assertTrue(Settings.isCameFromSignOut);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeLoginPage1.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void accountRowsOpenAsTabChildrenOnlyWhenSignedIn() {
		Activity settings = openTab();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_ll_log_in).getVisibility());

		settings.findViewById(R.id.setting_txtView_fav_sub).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeLoginPage1.class.getName(), next.getComponent().getClassName());
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof Settings);

		signIn("email", "YES");
		settings.findViewById(R.id.setting_txtView_fav_sub).performClick();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof FavoriteSubjectActivity);
	}

	@Test
	public void switchesStoreWhatDownloadsAndThePlayerCompare() {
		Activity settings = openTab();

		settings.findViewById(R.id.mobile_on).performClick();
		settings.findViewById(R.id.left_video_on).performClick();
		assertEquals("on", prefs.getDataPlan());
		assertEquals("on", prefs.getWhereILeft());

		settings.findViewById(R.id.left_video_off).performClick();
		assertFalse(prefs.getWhereILeft().equalsIgnoreCase("on"));
		assertEquals(R.drawable.on, shadowOf(settings.findViewById(R.id.left_video_off).getBackground()).getCreatedFromResId());
	}
}
