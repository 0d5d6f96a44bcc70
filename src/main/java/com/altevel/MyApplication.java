package com.altevel;

import com.altevel.download.MainApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: MainApplication's storage root, plus the analytics tracker that screens report
 * their views to.
 */
public class MyApplication extends MainApplication {

	private static Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		mTracker = GoogleAnalytics.getInstance(this).newTracker(
				getString(R.string.ga_trackingId));
	}

	public static Tracker tracker() {
		return mTracker;
	}
}
