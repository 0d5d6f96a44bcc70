/*
 * Hosts the notification list as the first child activity of a tab group, under the id
 * "Notifications".
 */
package com.altevel.activity;

import android.content.Intent;
import android.os.Bundle;

public class NotificationsGroupTab extends TabGroupActivity{
 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startChildActivity("Notifications", new Intent(this, Notifications.class));
	}
}
