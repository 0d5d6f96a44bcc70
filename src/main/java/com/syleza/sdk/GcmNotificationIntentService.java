package com.syleza.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a QG push. It is started with the action "QG" and the push's extras; the extra "message"
 * holds the payload, a JSON object such as
 * {"source":"QG", "notificationId":7, "title":"...", "message":"...", "imageUrl":"http://...",
 * "deepLink":"...", "type":"basic"}.
 * The payload is stored (StoredNotifications) and marks the last notification for event
 * attribution. A payload with a "qginapp" object is an in-app message kept for InAppManager, not a
 * notification. Types "animation" and "internalGif" are played by BackgroundNotificationTask from
 * the frames in the payload's object of that name:
 * {"secondsToRun":15, "millisecondsToRefresh":200, "frames":[{"title", "message", "imageUrl"}, ...]};
 * every other type, or an animation without frames, is shown once as it is.
 */
public class GcmNotificationIntentService extends IntentService {

    /**
     * True while an animation plays; clearing it (a tap or a dismissal of the notification)
     * stops the animation at its next frame.
     */
    static volatile boolean isRunning;

    /** The application context, which the animation still uses after this service has stopped. */
    Context context;

    public GcmNotificationIntentService() {
        super("GcmNotificationIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !SdkConstants.qgTag.equals(intent.getAction()))
            return;
        try {
            JSONObject data = new JSONObject(intent.getStringExtra("message"));
            if (data.has(SdkConstants.qgInAppKey)) {
                InAppManager.store(context, data.getJSONObject(SdkConstants.qgInAppKey));
                return;
            }
            StoredNotifications.add(context, data);
            QG.getInstance(context).setNotificationAndTime(SdkConstants.lastNotificationKey, data.optLong(SdkConstants.notificationIdKey));

            String type = data.optString("type", "basic");
            JSONObject config = data.optJSONObject(type);
            JSONArray frames = config != null ? config.optJSONArray("frames") : null;
            if ((type.equalsIgnoreCase("animation") || type.equalsIgnoreCase("internalGif")) && frames != null && frames.length() > 0) {
                isRunning = true;
                new BackgroundNotificationTask(this, type).execute(data);
            } else {
                NotificationAnimator animator = new NotificationAnimator(context, "basic");
                animator.setData(data);
                animator.playFrame();
            }
        } catch (Exception e) {
            SdkUtils.log(LogCategory.GCM, SdkConstants.gcmTag, "Not a QG notification: %s", e);
        }
    }

    /**
     * One animator a frame of the payload's animation (its object named by "type"); each frame is
     * the payload with the frame's own values over it.
     */
    List<NotificationAnimator> getAnimators(JSONObject data) {
        List<NotificationAnimator> animators = new ArrayList<NotificationAnimator>();
        String type = data.optString("type", "basic");
        JSONObject config = data.optJSONObject(type);
        JSONArray frames = config != null ? config.optJSONArray("frames") : null;
        for (int i = 0; frames != null && i < frames.length(); i++) {
            try {
                JSONObject frame = new JSONObject(data.toString());
                JSONObject values = frames.getJSONObject(i);
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    frame.put(key, values.get(key));
                }
                NotificationAnimator animator = new NotificationAnimator(context, type);
                animator.setData(frame);
                animators.add(animator);
            } catch (JSONException e) {
                SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.gcmTag, "Frame %d: %s", i, e);
            }
        }
        return animators;
    }
}
