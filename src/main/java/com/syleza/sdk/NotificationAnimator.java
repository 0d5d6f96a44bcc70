package com.syleza.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * One frame of a QG notification: its title, text and picture, posted under the notification's
 * id, so that each frame played replaces the one before it. The "basic" frame is the
 * notification as the payload gives it; the frames of an animation carry their own values.
 */
class NotificationAnimator {

    private final Context context;
    private final String type;
    private JSONObject data;
    private Bitmap picture;

    NotificationAnimator(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Takes the frame's values and fetches its picture ("imageUrl"), so call it off the main
     * thread. A picture that cannot be fetched is left out.
     */
    void setData(JSONObject data) {
        this.data = data;
        picture = null;
        String imageUrl = data.optString("imageUrl", "");
        if (imageUrl.length() > 0) {
            try {
                InputStream in = new URL(imageUrl).openStream();
                try {
                    picture = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.gcmTag, "No picture for %s: %s", type, e);
            }
        }
    }

    void playFrame() {
        int id = notificationId(data);
        String title = data.optString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        String text = data.optString("message", "");
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(processorIntent(NotificationIntentProcessor.CLICK, id))
                .setDeleteIntent(processorIntent(NotificationIntentProcessor.DELETE, id));
        if (picture != null)
            builder.setLargeIcon(picture).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(text));
        if (type.equalsIgnoreCase("basic"))
            builder.setDefaults(Notification.DEFAULT_ALL);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    static int notificationId(JSONObject data) {
        return (int) data.optLong(SdkConstants.notificationIdKey);
    }

    private PendingIntent processorIntent(String action, int id) {
        Intent intent = new Intent(context, NotificationIntentProcessor.class);
        intent.setAction(action);
        intent.putExtra("type", action);
        intent.putExtra("message", data.toString());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }
}
