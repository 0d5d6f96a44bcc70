/*
 * Exercises the Settings tab inside LearningEducationTabActivity. openTab starts the app on tab 4
 * and keeps the tab's ActivityGroup. Every later lookup goes through that group's current
 * activity, so onScreen sees a child screen that a row click pushes into the group. Tests seed
 * users with Accounts.signedIn, act on views, and check LoginPreferences, the server Store, toasts
 * and the queue of started activities. setUp resets the static Settings.isCameFromSignOut, which
 * would otherwise carry over from one test to the next.
 */
package com.altevel.account;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.activity.AboutActivity;
import com.altevel.activity.ChangePassword;
import com.altevel.activity.FavoriteSubjectActivity;
import com.altevel.activity.FeedbackForm;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.Settings;
import com.altevel.activity.SupportActivity;
import com.altevel.preferences.LoginPreferences;
import com.altevel.pushNotification.GcmMessageHandler;
import com.altevel.testing.App;

import backend.Store;

/** The Settings tab as the app opens it (start with tabid 4), and the screens its rows open in the tab group. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The server's data, which the tests read to confirm what the screens sent.
	 */
	private Store store;
	private LoginPreferences prefs;
	/**
	 * Set by openTab; onScreen and open throw a NullPointerException if they are called before it.
	 */
	private ActivityGroup group;

	@Before
	public void setUp() {
		store = App.server().store();
		Settings.isCameFromSignOut = false;
		prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
	}

	private Activity openTab() {
		LearningEducationTabActivity tabs = Robolectric.buildActivity(LearningEducationTabActivity.class,
				Accounts.start(4)).setup().get();
		// The tab's current activity is an ActivityGroup that hosts Settings and the screens its
		// rows open.
		group = (ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
		return onScreen();
	}

	private Activity onScreen() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks a row of the Settings screen; returns the screen then on top of the tab group. */
	private Activity open(int row) {
		// performClick runs the handler before it returns, so the screen read next is whatever
		// that handler put on top; if the handler left the group alone, Settings itself is
		// returned.
		onScreen().findViewById(row).performClick();
		return onScreen();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int shownIcon(Activity settings, int id) {
		// Compares the resource id that Robolectric's shadow recorded when the ImageView's
		// drawable was created.
		return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheUserAndAPushWithoutContentMarksTheEmailVerified() throws Exception {
		Accounts.signedIn("Tom Becker");
		// The login type Gmail is set after signing in, so the screen shows the Google icon, and
		// the verify status NO that Accounts stores shows verify_no.
		prefs.setLoginType("Gmail");
		Activity settings = openTab();
		assertEquals("Tom Becker", text(settings, R.id.setting_txtView_user_name));
		assertEquals(prefs.getUserEmailAddressString(), text(settings, R.id.setting_txtView_user_email));
		assertEquals(View.GONE, settings.findViewById(R.id.setting_ll_log_in).getVisibility());
		assertEquals(R.drawable.google_icon, shownIcon(settings, R.id.setting_iView_email_type));
		assertEquals(R.drawable.verify_no, shownIcon(settings, R.id.setting_iView_email_verified));

		// A push with an empty Bundle counts as the email-verified signal; once the looper idles,
		// the Settings screen that is already open switches to the verify icon.
		Robolectric.setupService(GcmMessageHandler.class).onMessageReceived("1234", new Bundle());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.drawable.verify, shownIcon(settings, R.id.setting_iView_email_verified));
	}

	/** Signing in again after a sign-out starts the tabs afresh. */
	@Test
	public void signOutEndsTheSessionAndTheNextSignInRestartsTheTabs() throws Exception {
		String user = Accounts.signedIn("Eva Stone");
		// Kept so the same address can be typed into the sign-in form after the sign-out.
		String email = prefs.getUserEmailAddressString();
		openTab();
		// Sign-out resets the stored user id to the literal user_id, marks logout as available,
		// sets the static flag and starts HomeLoginPage1.
		open(R.id.setting_txtView_sign_out);

		assertFalse(prefs.getUserEmailAddress());
		assertEquals("user_id", prefs.getUserID());
		assertTrue(prefs.getLogoutAvailable());
		assertTrue(Settings.isCameFromSignOut);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeLoginPage1.class.getName(), next.getComponent().getClassName());

		// The sign-in screen is built from the intent that sign-out started. Signing in with
		// secret1, the password Accounts gives, restores the same user id, clears the flag and
		// starts the tab activity again.
		HomeLoginPage1 login = Robolectric.buildActivity(HomeLoginPage1.class, next).setup().get();
		((EditText) login.findViewById(R.id.eTextEmailAddress)).setText(email);
		((EditText) login.findViewById(R.id.eTextPassword)).setText("secret1");
		login.findViewById(R.id.btnSignIn).performClick();
		assertTrue(App.until(login::isFinishing));
		assertEquals(user, prefs.getUserID());
		assertFalse(Settings.isCameFromSignOut);
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LearningEducationTabActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void accountRowsOpenAsTabChildrenOnlyWhenSignedIn() {
		// With no one signed in, the login row is visible, and the favourite-subjects row keeps
		// Settings on top and starts HomeLoginPage1 instead.
		openTab();
		assertEquals(View.VISIBLE, onScreen().findViewById(R.id.setting_ll_log_in).getVisibility());
		assertTrue(open(R.id.setting_txtView_fav_sub) instanceof Settings);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeLoginPage1.class.getName(), next.getComponent().getClassName());

		// After signing in, the same Settings screen opens FavoriteSubjectActivity inside the
		// group without being reopened.
		Accounts.signedIn("Ada Moss");
		assertTrue(open(R.id.setting_txtView_fav_sub) instanceof FavoriteSubjectActivity);
	}

	@Test
	public void switchesStoreWhatDownloadsAndThePlayerCompare() {
		Activity settings = openTab();
		// The value open returns is unused here; mobile_on and left_video_on store on for
		// getDataPlan and getWhereILeft.
		open(R.id.mobile_on);
		open(R.id.left_video_on);
		assertEquals("on", prefs.getDataPlan());
		assertEquals("on", prefs.getWhereILeft());

		// left_video_off clears that on value, and the off button's background becomes the on
		// drawable.
		open(R.id.left_video_off);
		assertFalse(prefs.getWhereILeft().equalsIgnoreCase("on"));
		assertEquals(R.drawable.on, shadowOf(settings.findViewById(R.id.left_video_off).getBackground()).getCreatedFromResId());
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
		String user = Accounts.signedIn("Noor Aziz");
		openTab();
		// The old password is secret1. First the confirmation differs from the new password by one
		// letter, which is refused with a toast at once, with no wait.
		Activity change = open(R.id.setting_txtView_change_password);
		assertTrue(change instanceof ChangePassword);
		((EditText) change.findViewById(R.id.change_edt_old_passowrd)).setText("secret1");
		((EditText) change.findViewById(R.id.change_edt_new_password)).setText("better2");
		((EditText) change.findViewById(R.id.change_edt_confirm_pass)).setText("beter2");
		change.findViewById(R.id.btn_change_password).performClick();
		assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());

		((EditText) change.findViewById(R.id.change_edt_old_passowrd)).setText("secret9");
		((EditText) change.findViewById(R.id.change_edt_confirm_pass)).setText("better2");
		// A wrong old password is refused only after a request, so the test waits for the toast
		// and checks that the stored password did not change.
		change.findViewById(R.id.btn_change_password).performClick();
		assertTrue(App.until(() -> "Your old password is not correct".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("secret1", store.account(user).get("password"));

		((EditText) change.findViewById(R.id.change_edt_old_passowrd)).setText("secret1");
		// With all three fields right, the form goes back to Settings and the store holds better2.
		change.findViewById(R.id.btn_change_password).performClick();
		assertTrue(App.until(() -> onScreen() instanceof Settings));
		assertEquals("better2", store.account(user).get("password"));
	}

	/**
	 * Waits for the WebView to receive loadDataWithBaseURL and returns the HTML it was given; the
	 * result of App.until is ignored, so if nothing arrives, reading data throws a
	 * NullPointerException.
	 */
	private String page(Activity screen, int webView) throws Exception {
		WebView web = (WebView) screen.findViewById(webView);
		App.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aboutPrivacyAndSupportShowTheServersPages() throws Exception {
		openTab();
		// Each page must contain its static_pages description: privacy is page_id 3, about is 2
		// and support is 1.
		Activity privacy = open(R.id.setting_txtView_privacy);
		assertTrue(privacy instanceof AboutActivity);
		assertEquals("Privacy Policy", text(privacy, R.id.txt_about_privacy));
		assertTrue(page(privacy, R.id.about_webview).contains(store.row("static_pages", "page_id", "3").get("static_page_desc")));
		// The privacy screen's back row returns to Settings, while the about screen is left with
		// the group's back press.
		privacy.findViewById(R.id.ll_back_about_privacy).performClick();
		assertTrue(onScreen() instanceof Settings);

		Activity about = open(R.id.setting_txtView_about);
		assertTrue(page(about, R.id.about_webview).contains(store.row("static_pages", "page_id", "2").get("static_page_desc")));
		group.onBackPressed();

		Activity support = open(R.id.setting_txtView_support);
		assertTrue(support instanceof SupportActivity);
		assertTrue(page(support, R.id.support_webview).contains(store.row("static_pages", "page_id", "1").get("static_page_desc")));
	}

	@Test
	public void feedbackIsSavedAndTheFormCloses() throws Exception {
		String user = Accounts.signedIn("Ben Cole");
		openTab();
		Activity form = open(R.id.setting_txtView_feedback_form);
		assertTrue(form instanceof FeedbackForm);
		// An empty form is refused with a toast before anything is sent.
		form.findViewById(R.id.btn_ok_feed).performClick();
		assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.txt_feedback)).setText("More physics courses, please.");
		form.findViewById(R.id.btn_ok_feed).performClick();
		assertTrue(App.until(() -> onScreen() instanceof Settings));
		assertEquals("Feedback Submitted Successfully", ShadowToast.getTextOfLatestToast());
		// The stored feedback row is found by the signed-in user's id.
		assertEquals("More physics courses, please.", store.row("feedback", "user_id", user).get("feedback"));
	}

	@Test
	public void chosenCountryIsSavedOnTheServer() throws Exception {
		String user = Accounts.signedIn("Liu Wei");
		Activity settings = openTab();
		open(R.id.setting_txtView_country);
		// The country row opens a dialog whose list is searched for Canada; performItemClick with
		// a null view passes the position as both position and id.
		ListView countries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.country_lView);
		for (int i = 0; i < countries.getCount(); i++) {
			if (countries.getItemAtPosition(i).equals("Canada")) {
				countries.performItemClick(null, i, i);
			}
		}
		// The label changes only after the save completes, so the test waits, then checks the
		// server account and the local preference.
		assertTrue(App.until(() -> text(settings, R.id.setting_txtView_country).equals("Canada")));
		assertEquals("Canada", store.account(user).get("country"));
		assertEquals("Canada", prefs.getCountry());
	}
}
