package com.syleza.sdk;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Gets what happens to a QG notification, with its payload in the extra "message" and the kind in
 * "type": "click" (tapped: the animation stops, the click counts for attribution, the
 * notification goes and its deep link, or else the app, opens with the payload in
 * SdkConstants.qgPayloadKey), "delete" (dismissed: the animation stops), or "internalGif" (its
 * animation has played to the end: the notification settles on its basic frame).
 */
public class NotificationIntentProcessor extends BroadcastReceiver {

    static final String CLICK = "click";
    static final String DELETE = "delete";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        try {
            final JSONObject data = new JSONObject(intent.getStringExtra("message"));
            if (CLICK.equals(type)) {
                GcmNotificationIntentService.isRunning = false;
                QG.getInstance(context.getApplicationContext()).setNotificationAndTime(SdkConstants.lastClickNotificationKey, data.optLong(SdkConstants.notificationIdKey));
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(NotificationAnimator.notificationId(data));
                String deepLink = data.optString(SdkConstants.deepLinkKey, "");
                Intent open = deepLink.length() > 0 ? new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                        : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (open != null) {
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    open.putExtra(SdkConstants.qgPayloadKey, data.toString());
                    context.startActivity(open);
                }
            } else if (DELETE.equals(type)) {
                GcmNotificationIntentService.isRunning = false;
            } else if ("internalGif".equalsIgnoreCase(type)) {
                // The basic frame fetches its picture, so it is made off the main thread.
                final PendingResult result = goAsync();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            NotificationAnimator animator = new NotificationAnimator(context, "basic");
                            animator.setData(data);
                            animator.playFrame();
                        } finally {
                            result.finish();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.gcmTag, "Exception %s", e);
        }
    }
}
