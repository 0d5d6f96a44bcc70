/*
 * Parses a sign-up response from its nested data object, taking user_name, email and password when
 * resultCode is "1" and message otherwise.
 */
package com.altevel.userinformation;

import org.json.JSONObject;

public class UserSignUp {

	public String user_name = null;
	public String email = null;
	public String password = null;
	public String resultCode = null;
	public String message = null;
	
	public UserSignUp(JSONObject userDetailJsonData) {
		super();
		try {
			JSONObject data = userDetailJsonData.getJSONObject("data");
			resultCode = data.getString("resultCode");
			// Any other code, such as "0", takes the message branch.
			if(resultCode.equals("1")) {
				user_name = data.getString("user_name");
				email = data.getString("email");
				password = data.getString("password");
			} else {
				message = data.getString("message");
			}
		} catch (Exception e) {
			// A missing key stops parsing and leaves unread fields null.
			e.printStackTrace();
		}
		
	}
	
	
	
}
