/*
 * Stand-in for the Facebook SDK's GraphResponse: the answered object, or null when the token's
 * user is gone.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject object;

	GraphResponse(JSONObject object) {
		this.object = object;
	}

	public JSONObject getJSONObject() {
		return object;
	}
}
