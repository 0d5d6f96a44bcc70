package com.altevel.adsTimer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Window;

import com.altevel.preferences.LoginPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Idle ("ideal") time of an activity: it starts when made, counts from the user's last touch or
 * key, and when the user has done nothing for the whole interval while ads are on (the "YES" ad
 * flag of LoginPreferences, which LearningEducationTabActivity fetches) an ad is due. The app
 * carries no ad library, so a due ad is only logged; the count then starts again. It stops when
 * the activity finishes.
 */
public class IdealTimer {

	private static final String TAG = "IdealTimer";

	private Activity mActivity;
	private int interval;
	private long lastInteraction;
	private Handler handler = new Handler(Looper.getMainLooper());
	private LoginPreferences mLoginPreferences;

	private Runnable check = new Runnable() {
		@Override
		public void run() {
			if (mActivity.isFinishing()) {
				return;
			}
			long idle = SystemClock.uptimeMillis() - lastInteraction;
			if (idle >= interval) {
				if (mLoginPreferences.getAd().equalsIgnoreCase("YES")) {
					Log.i(TAG, "idle for " + idle + " ms: ad due");
				}
				lastInteraction = SystemClock.uptimeMillis();
				idle = 0;
			}
			handler.postDelayed(this, interval - idle);
		}
	};

	public IdealTimer(Activity activity, int interval) {
		this.mActivity = activity;
		this.interval = interval;
		mLoginPreferences = new LoginPreferences(activity);
		watchUser(activity.getWindow());
		lastInteraction = SystemClock.uptimeMillis();
		handler.postDelayed(check, interval);
	}

	/**
	 * Puts a pass-through in front of the window's callback, so every touch and key restarts the
	 * count.
	 */
	private void watchUser(Window window) {
		final Window.Callback callback = window.getCallback();
		window.setCallback((Window.Callback) Proxy.newProxyInstance(
				Window.Callback.class.getClassLoader(),
				new Class<?>[] { Window.Callback.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args)
							throws Throwable {
						String name = method.getName();
						if (name.equals("dispatchTouchEvent")
								|| name.equals("dispatchKeyEvent")
								|| name.equals("dispatchTrackballEvent")) {
							lastInteraction = SystemClock.uptimeMillis();
						}
						try {
							return method.invoke(callback, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				}));
	}
}
