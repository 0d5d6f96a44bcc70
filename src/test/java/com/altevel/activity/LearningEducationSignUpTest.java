package com.altevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.EditText;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.testing.App;

/** The sign-up form refuses what its checks catch, before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class LearningEducationSignUpTest {

	@Test
	public void wrongFieldsAreMarkedAndNothingIsSent() {
		App.server();
		LearningEducationSignUp signUp = Robolectric.buildActivity(LearningEducationSignUp.class).setup().get();
		((EditText) signUp.findViewById(R.id.user_name)).setText("abcdefghij abcdefghij abcdefghij abcdefghij abcdefghij");
		((EditText) signUp.findViewById(R.id.email)).setText("tom.example.com");

		signUp.findViewById(R.id.sign_up).performClick();

		assertEquals(signUp.getString(R.string.error_char_limit_fifty), ((EditText) signUp.findViewById(R.id.user_name)).getError().toString());
		assertEquals(signUp.getString(R.string.error_invalid_email), ((EditText) signUp.findViewById(R.id.email)).getError().toString());
		assertEquals(signUp.getString(R.string.error_field_password), ((EditText) signUp.findViewById(R.id.password)).getError().toString());
		assertEquals(signUp.getString(R.string.error_field_required), ((TextView) signUp.findViewById(R.id.country_text)).getError().toString());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
