/*
 * Stand-in for Play services' GoogleCloudMessaging: the instance-id scope, and upstream messages
 * (send), which go nowhere: each is kept in sent, so that a run can see them.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GoogleCloudMessaging {

	public static final String INSTANCE_ID_SCOPE = "GCM";

	private static GoogleCloudMessaging instance;

	/** Each upstream message: its "to", "messageId" and its data. */
	public final List<Bundle> sent = new ArrayList<Bundle>();

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	public void send(String to, String msgId, Bundle data) {
		Bundle message = new Bundle(data);
		message.putString("to", to);
		message.putString("messageId", msgId);
		synchronized (sent) {
			sent.add(message);
		}
	}
}
