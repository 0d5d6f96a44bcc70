/*
 * Reaches the sign-in flow as a user would: the app starts on tab 4 and the Settings log-in button
 * is pressed. Each later screen is then built from the Intent the app started, because Robolectric
 * records started activities instead of launching them. Helpers type into fields, read field
 * errors and check the class of the next started activity. socialSignIn runs the provider activity
 * and feeds its result back to HomeLoginPage1. Results are checked in the server Store,
 * LoginPreferences, toasts and whether screens finish. Each test makes its own accounts with
 * addresses from Accounts.email.
 */
package com.altevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.activity.ForgetPasswordActivity;
import com.altevel.activity.HomeLoginPage1;
import com.altevel.activity.LearningEducationSignUp;
import com.altevel.preferences.LoginPreferences;
import com.altevel.testing.App;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import backend.Store;

/** The sign-in screen as the Settings tab opens it: email, Google and Facebook sign-in, sign-up, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private Store store;
	private LoginPreferences prefs;
	/**
	 * Kept so a test can pause and resume the tab activity after sign-in and see Settings refresh.
	 */
	private ActivityController<LearningEducationTabActivity> tabs;

	@Before
	public void setUp() {
		store = App.server().store();
		prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
	}

	/** The app's start, Settings tab, "Sign in": the sign-in screen it opens. */
	private HomeLoginPage1 signInScreen() {
		tabs = Robolectric.buildActivity(LearningEducationTabActivity.class, Accounts.start(4)).setup();
		ActivityGroup group = (ActivityGroup) tabs.get().getLocalActivityManager().getCurrentActivity();
		group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.setting_btn_log_in).performClick();
		return Robolectric.buildActivity(HomeLoginPage1.class, next(HomeLoginPage1.class)).setup().get();
	}

	/**
	 * Takes the oldest unread started-activity intent, so the calls must follow the order in which
	 * the app started screens; if nothing was started, reading its component throws.
	 */
	private static Intent next(Class<?> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Null when the field has no error set.
	 */
	private static String error(Activity screen, int id) {
		CharSequence error = ((TextView) screen.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void emailSignInStoresTheSessionAndReturnsToSettings() throws Exception {
		String email = Accounts.email("ines");
		// The account is added straight to the store and then signed in through the form.
		String userId = store.addAccount(email, "Ines Duarte", "pass42", "Portugal", "email");
		HomeLoginPage1 login = signInScreen();
		type(login, R.id.eTextEmailAddress, email);
		type(login, R.id.eTextPassword, "pass42");
		login.findViewById(R.id.btnSignIn).performClick();

		assertTrue(App.until(login::isFinishing));
		assertTrue(prefs.getUserEmailAddress());
		assertEquals(userId, prefs.getUserID());
		assertEquals("Portugal", prefs.getCountry());
		assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the tab activity makes the Settings child show the signed-in name.
		tabs.pause().resume();
		Activity settings = ((ActivityGroup) tabs.get().getLocalActivityManager().getCurrentActivity())
				.getLocalActivityManager().getCurrentActivity();
		assertEquals("Ines Duarte", ((TextView) settings.findViewById(R.id.setting_txtView_user_name)).getText().toString());
	}

	@Test
	public void fieldChecksAndAWrongPasswordKeepTheUserSignedOut() throws Exception {
		HomeLoginPage1 login = signInScreen();
		// With both fields empty, each gets its required-field error and nothing is sent.
		login.findViewById(R.id.btnSignIn).performClick();
		assertEquals(login.getString(R.string.error_field_email), error(login, R.id.eTextEmailAddress));
		assertEquals(login.getString(R.string.error_field_password), error(login, R.id.eTextPassword));

		// An address without an @ gets the invalid-email error.
		type(login, R.id.eTextEmailAddress, "tom.example.com");
		type(login, R.id.eTextPassword, "tom123");
		login.findViewById(R.id.btnSignIn).performClick();
		assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.eTextEmailAddress));

		String email = Accounts.email("kai");
		store.addAccount(email, "Kai Berg", "right1", "Norway", "email");
		type(login, R.id.eTextEmailAddress, email);
		type(login, R.id.eTextPassword, "wrong1");
		// A real account with the wrong password is refused; the test waits for the sign-in button
		// to be enabled again before reading the toast, and the screen stays open with no one
		// signed in.
		login.findViewById(R.id.btnSignIn).performClick();
		assertTrue(App.until(() -> login.findViewById(R.id.btnSignIn).isEnabled()));
		assertEquals("Wrong password, please try again", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getUserEmailAddress());
		assertFalse(login.isFinishing());

		// Skip finishes the screen at once, with no one signed in.
		login.findViewById(R.id.login_txtView_skip).performClick();
		assertTrue(login.isFinishing());
	}

	/** The provider's screen answers with the device account the test supplies (none: cancelled). */
	private void socialSignIn(HomeLoginPage1 login, int button, Class<? extends Activity> providerScreen) {
		// Clicks the button, takes the intent started for a result, creates the provider activity
		// from it and hands that activity's result code and data back to the login screen, all in
		// one step.
		login.findViewById(button).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(login).getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity(providerScreen, sent.intent).create().get();
		shadowOf(login).receiveResult(sent.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/**
	 * Registers a device account of the given type, with displayName as an extra, for the provider
	 * screen to answer with.
	 */
	private static void addDeviceAccount(String email, String type, String name) {
		Bundle data = new Bundle();
		data.putString("displayName", name);
		AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(new Account(email, type), null, data);
	}

	@Test
	public void googleSignInCreatesTheAccountAndCancelsWithoutOne() throws Exception {
		HomeLoginPage1 login = signInScreen();
		// With no Google account on the device, the result is a cancel; the short settle lets any
		// work run before the test checks that no one is signed in.
		socialSignIn(login, R.id.signInGmail, SignInHubActivity.class);
		App.settle(300);
		assertFalse(prefs.getUserEmailAddress());

		String email = Accounts.email("ann");
		// Once a device account exists, Google sign-in creates a server account of type Gmail and
		// stores its id and display name.
		addDeviceAccount(email, "com.google", "Ann Lee");
		socialSignIn(login, R.id.signInGmail, SignInHubActivity.class);
		assertTrue(App.until(login::isFinishing));
		Map<String, String> account = store.row("accounts", "email", email);
		assertEquals("Gmail", account.get("login_type"));
		assertEquals(account.get("user_id"), prefs.getUserID());
		assertEquals("Ann Lee", prefs.getUserName());
	}

	@Test
	public void facebookSignInSignsInTheExistingAccount() throws Exception {
		String email = Accounts.email("raj");
		String userId = store.addAccount(email, "Raj Patel", "pw", "India", "email");
		// Facebook sign-in with an address that already has an email account signs in to that
		// account, keeps its country and adds no second row.
		addDeviceAccount(email, "com.facebook.auth.login", "Raj Patel");
		HomeLoginPage1 login = signInScreen();
		socialSignIn(login, R.id.signInFacebook, FacebookActivity.class);
		assertTrue(App.until(login::isFinishing));
		assertEquals(userId, prefs.getUserID());
		assertEquals("India", prefs.getCountry());
		assertEquals(1, store.count("accounts", "email", email));
	}

	@Test
	public void signUpCreatesTheAccountThenRefusesTheSameEmail() throws Exception {
		signInScreen().findViewById(R.id.txtCreateAccount).performClick();
		// The sign-up intent is kept so a second sign-up screen can be built from it later.
		Intent intent = next(LearningEducationSignUp.class);
		LearningEducationSignUp signUp = Robolectric.buildActivity(LearningEducationSignUp.class, intent).setup().get();
		String email = Accounts.email("zoe");
		type(signUp, R.id.user_name, "Zoe Adams");
		type(signUp, R.id.email, email);
		type(signUp, R.id.password, "zoe123");
		signUp.findViewById(R.id.country_text).performClick();
		// The country is picked from a dialog list, where Germany is clicked by its position.
		ListView countries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.country_lView);
		for (int i = 0; i < countries.getCount(); i++) {
			if (countries.getItemAtPosition(i).equals("Germany")) {
				countries.performItemClick(null, i, i);
			}
		}
		signUp.findViewById(R.id.sign_up).performClick();
		assertTrue(App.until(signUp::isFinishing));
		// Finishing sign-up starts HomeLoginPage1.
		next(HomeLoginPage1.class);
		Map<String, String> account = store.row("accounts", "email", email);
		assertEquals("Germany", account.get("country"));
		assertEquals("zoe123", account.get("password"));

		// A second sign-up with the same email and the first listed country is refused; pressing
		// back then finishes the screen and again leads to HomeLoginPage1.
		LearningEducationSignUp again = Robolectric.buildActivity(LearningEducationSignUp.class, intent).setup().get();
		type(again, R.id.user_name, "Zoe A");
		type(again, R.id.email, email);
		type(again, R.id.password, "other");
		again.findViewById(R.id.country_text).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.country_lView)).performItemClick(null, 0, 0);
		again.findViewById(R.id.sign_up).performClick();
		assertTrue(App.until(() -> again.findViewById(R.id.sign_up).isEnabled()));
		assertEquals("An account with this email address already exists", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		again.onBackPressed();
		assertTrue(again.isFinishing());
		next(HomeLoginPage1.class);
	}

	@Test
	public void signUpFieldChecksSendNothing() {
		// Built directly, not through sign-in. A 54-character name, an address without an @, no
		// password and no country each get their own error, and no dialog opens.
		LearningEducationSignUp signUp = Robolectric.buildActivity(LearningEducationSignUp.class).setup().get();
		type(signUp, R.id.user_name, "abcdefghij abcdefghij abcdefghij abcdefghij abcdefghij");
		type(signUp, R.id.email, "tom.example.com");
		signUp.findViewById(R.id.sign_up).performClick();

		assertEquals(signUp.getString(R.string.error_char_limit_fifty), error(signUp, R.id.user_name));
		assertEquals(signUp.getString(R.string.error_invalid_email), error(signUp, R.id.email));
		assertEquals(signUp.getString(R.string.error_field_password), error(signUp, R.id.password));
		assertEquals(signUp.getString(R.string.error_field_required), error(signUp, R.id.country_text));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void forgotPasswordChecksTheAddressThenSendsTheReset() throws Exception {
		String email = Accounts.email("mia");
		String userId = store.addAccount(email, "Mia Roth", "pw", "Austria", "email");
		signInScreen().findViewById(R.id.txtForgotPassword).performClick();
		ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class,
				next(ForgetPasswordActivity.class)).setup().get();

		// mia@example fails the form's address check before any dialog opens.
		type(forgot, R.id.forget_email_address, "mia@example");
		forgot.findViewById(R.id.forget_button).performClick();
		assertEquals(forgot.getString(R.string.error_invalid_email), error(forgot, R.id.forget_email_address));
		assertNull(ShadowDialog.getLatestDialog());

		type(forgot, R.id.forget_email_address, email);
		forgot.findViewById(R.id.forget_button).performClick();
		// A known address closes the form with the reset toast, starts HomeLoginPage1 and leaves a
		// password_resets row for the user.
		assertTrue(App.until(forgot::isFinishing));
		assertEquals("We sent a link to reset your password to " + email, ShadowToast.getTextOfLatestToast());
		next(HomeLoginPage1.class);
		assertNotNull(store.row("password_resets", "user_id", userId));
	}

	/** A reset request that cannot reach the server asks to try again and keeps the form open. */
	@Test
	public void forgotPasswordThatFailsAsksToTryAgain() throws Exception {
		signInScreen().findViewById(R.id.txtForgotPassword).performClick();
		// url_with_ws is static and shared by every test, so the original value is restored in
		// finally even when an assertion fails.
		String url = Util.url_with_ws;
		Util.url_with_ws = "http://127.0.0.1:1/learning/ws_1_1/"; // nothing listens there
		try {
			// The form is built after the swap, so its request goes to the unreachable base URL;
			// the failure toast appears and the form stays open.
			ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class,
					next(ForgetPasswordActivity.class)).setup().get();
			type(forgot, R.id.forget_email_address, Accounts.email("noah"));
			forgot.findViewById(R.id.forget_button).performClick();
			assertTrue(App.until(() -> "Please try Again".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(forgot.isFinishing());
		} finally {
			Util.url_with_ws = url;
		}
	}
}
