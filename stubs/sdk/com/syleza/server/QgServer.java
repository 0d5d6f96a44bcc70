/*
 * Stand-in for the QG servers the com.syleza.sdk SDK reports to (its maker's; not known here).
 * Nothing leaves the device: each request is accepted and kept in received, so that a run can see
 * it, and none is answered (the real answers are not known).
 */
package com.syleza.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class QgServer {

	/** Each request as "<path> <json>", in order. */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private QgServer() {
	}

	/** Returns the answer to the request: none (null) from the stand-in. */
	public static JSONObject post(String path, JSONObject data) {
		received.add(path + " " + data);
		return null;
	}
}
