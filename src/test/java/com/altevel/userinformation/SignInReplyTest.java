package com.altevel.userinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in and sign-up screens read the server's reply only through these parsers. */
@RunWith(RobolectricTestRunner.class)
public class SignInReplyTest {

	@Test
	public void onlyResultCodeOneCarriesTheAccount() throws Exception {
		UserSignIn ok = new UserSignIn(new JSONObject(
				"{\"data\":{\"resultCode\":\"1\",\"email\":\"a@b.c\",\"password\":\"pw\"}}"));
		assertEquals("a@b.c", ok.email);
		assertNull(ok.message);

		UserSignUp refused = new UserSignUp(new JSONObject(
				"{\"data\":{\"resultCode\":\"0\",\"message\":\"Email already exists\"}}"));
		assertEquals("Email already exists", refused.message);
		assertNull(refused.email);
	}
}
