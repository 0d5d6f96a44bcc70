/*
 * On creation, passes startChildActivity the id "Settings" and an intent for the Settings
 * activity.
 */
package com.altevel.activity;

import android.content.Intent;
import android.os.Bundle;

public class SettingsActivityGroup extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startChildActivity("Settings", new Intent(this, Settings.class));

	}
}
