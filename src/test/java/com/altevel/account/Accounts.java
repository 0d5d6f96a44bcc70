package com.altevel.account;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.altevel.LearningEducationTabActivity;
import com.altevel.preferences.LoginPreferences;
import com.altevel.testing.App;

/** Users of the account tests: new accounts on the server stand-in, signed in as HomeLoginPage1 does. */
final class Accounts {
	private static final AtomicInteger next = new AtomicInteger();

	private Accounts() {
	}

	/** A new email address, unique in this JVM. */
	static String email(String name) {
		return name + "." + System.nanoTime() % 100000 + next.incrementAndGet() + "@example.com";
	}

	/** Adds an email account (password "secret1", country Spain) and signs it in; returns its user id. */
	static String signedIn(String name) {
		String userId = App.signIn(name);
		LoginPreferences prefs = new LoginPreferences(RuntimeEnvironment.getApplication());
		prefs.setCountry("Spain");
		prefs.setLoginType("email");
		prefs.setEmailVerifyStatus("NO");
		return userId;
	}

	/** The app's start intent, opening the given tab (null: the one the app picks). */
	static Intent start(Integer tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningEducationTabActivity.class);
		return tab == null ? intent : intent.putExtra(LearningEducationTabActivity.TAB_ID, tab);
	}
}
