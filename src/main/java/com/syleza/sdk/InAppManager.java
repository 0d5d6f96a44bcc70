/*
 * Pairs a persistent store of in-app messages with a record of the activity in front. store
 * appends a message to a JSON array in the SDK preferences; logEvent takes the first match for an
 * event out of that array under the same class lock, then posts to the main thread to show it as a
 * dialog. The activity lifecycle callbacks keep resumed current and close the dialog when its
 * activity is destroyed, so create must be called to register them before messages can appear.
 */
package com.syleza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows in-app messages. They come in QG pushes as a "qginapp" object
 * {"eventName":"...", "title":"...", "message":"..."} and are kept (store) until the app logs that
 * event; the message then pops up once over the activity in front (with none in front, it is
 * dropped), until it is closed or hidden.
 */
class InAppManager implements Application.ActivityLifecycleCallbacks {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity resumed;
    private AlertDialog shown;
    private Activity shownOn;

    private InAppManager(Context context) {
        this.context = context;
    }

    static InAppManager create(Application application) {
        InAppManager manager = new InAppManager(application.getApplicationContext());
        application.registerActivityLifecycleCallbacks(manager);
        return manager;
    }

    /**
     * Shares the class lock with logEvent, so a read-modify-write of the stored array never
     * interleaves with another.
     */
    static synchronized void store(Context context, JSONObject inApp) {
        JSONArray all = stored(context);
        all.put(inApp);
        SdkUtils.saveValue(SdkConstants.qgInAppKey, all.toString(), context);
    }

    /**
     * Missing or unparsable stored text gives an empty array, and the next save overwrites it.
     */
    private static JSONArray stored(Context context) {
        try {
            return new JSONArray(SdkUtils.getPreferences(context).getString(SdkConstants.qgInAppKey, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Takes the first kept message for the event out of the store and shows it.
     */
    void logEvent(String eventName, JSONObject parameters) {
        JSONObject inApp = null;
        synchronized (InAppManager.class) {
            JSONArray all = stored(context);
            JSONArray rest = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject one = all.optJSONObject(i);
                // Only the first match is taken; later messages for the same event stay, in order,
                // for later calls.
                if (inApp == null && one != null && eventName.equals(one.optString("eventName")))
                    inApp = one;
                else
                    rest.put(all.opt(i));
            }
            if (inApp == null)
                return;
            SdkUtils.saveValue(SdkConstants.qgInAppKey, rest.toString(), context);
        }
        final JSONObject message = inApp;
        // The message is already out of the store, so if no activity is in front when this runs it
        // is lost.
        handler.post(new Runnable() {
            public void run() {
                if (resumed == null)
                    return;
                // Closes any dialog still open before the new one replaces the shown and shownOn
                // fields.
                hide(shownOn);
                shownOn = resumed;
                shown = new AlertDialog.Builder(resumed)
                        .setTitle(message.optString("title"))
                        .setMessage(message.optString("message"))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    void hide(Activity activity) {
        // Only the activity the dialog sits on may close it; a null activity or a different one
        // leaves it open.
        if (shown != null && activity != null && activity == shownOn) {
            shown.dismiss();
            shown = null;
            shownOn = null;
        }
    }

    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    public void onActivityPaused(Activity activity) {
        // Cleared only if it is still the recorded one, so a late pause of an older activity
        // cannot clear a newer resume.
        if (resumed == activity)
            resumed = null;
    }

    public void onActivityDestroyed(Activity activity) {
        hide(activity);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
