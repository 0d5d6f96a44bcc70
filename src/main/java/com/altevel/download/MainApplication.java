/*
 * Holds the download root, a Learning folder on external storage, computed once when the class
 * loads.
 */
package com.altevel.download;

import android.app.Application;
import android.os.Environment;

public class MainApplication extends Application {
	public static String APP_ROOT = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/Learning/";



	@Override
	public void onCreate() {
		super.onCreate();
	}

}
