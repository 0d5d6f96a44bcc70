/*
 * Parses a sign-in response by reading the nested data object and its resultCode, then takes email
 * and password when the code is "1" and message otherwise.
 */
package com.altevel.userinformation;

import org.json.JSONObject;

public class UserSignIn {
	
	public String email = null;
	public String password = null;
	public String resultCode = null;
	public String message = null;
	
	public UserSignIn(JSONObject userDetailJsonData) {
		super();
		try {
			JSONObject data = userDetailJsonData.getJSONObject("data");
			resultCode = data.getString("resultCode");
			if(resultCode.equals("1")) {
				email = data.getString("email");
				password = data.getString("password");
			} else {
				message = data.getString("message");
			}
		} catch (Exception e) {
			// A missing key ends parsing early, leaving unread fields null.
			e.printStackTrace();
		}
	}
	

}
