/*
 * Stand-in for Play services' GoogleSignInAccount: the signed-in identity (email and display
 * name, either may be null).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

	private final String email;
	private final String displayName;

	GoogleSignInAccount(String email, String displayName) {
		this.email = email;
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}
}
