package com.altevel.userinformation;

import org.json.JSONObject;

public class UserSignUp {

	public String user_name = null;
	public String email = null;
	public String password = null;
	public String resultCode = null;
	public String message = null;
	
	/**
	 * On failure the exception is printed; user_name may already be set while email or password
	 * stay null.
	 */
	public UserSignUp(JSONObject userDetailJsonData) {
		super();
		try {
			JSONObject newJsonObject = userDetailJsonData.getJSONObject("data");
			resultCode = newJsonObject.getString("resultCode");
			// Only the string "1" is taken as success; any other code reads message.
			if(resultCode.equals("1")) {
				user_name = newJsonObject.getString("user_name");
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
