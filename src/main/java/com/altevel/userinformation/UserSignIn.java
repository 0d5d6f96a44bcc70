package com.altevel.userinformation;

import org.json.JSONObject;

public class UserSignIn {
	
	public String email = null;
	public String password = null;
	public String resultCode = null;
	public String message = null;
	
	/**
	 * If data or a key is missing, the exception is printed and the later fields stay null.
	 */
	public UserSignIn(JSONObject userDetailJsonData) {
		super();
		try {
			JSONObject newJsonObject = userDetailJsonData.getJSONObject("data");
			resultCode = newJsonObject.getString("resultCode");
			// Only the string "1" fills email and password; any other code fills message.
			if(resultCode.equals("1")) {
				email = newJsonObject.getString("email");
				password = newJsonObject.getString("password");
			} else {
				message = newJsonObject.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
