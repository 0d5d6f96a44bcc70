/*
 * A tab group that starts the Downloads activity as its first child, under the tag "Downloads",
 * when created.
 */
package com.altevel.activity;

import android.content.Intent;
import android.os.Bundle;

public class DownloadGroupTab extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startChildActivity("Downloads", new Intent(this, Downloads.class));
	}
}
