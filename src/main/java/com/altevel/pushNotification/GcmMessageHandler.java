/*
 * Handles incoming push messages in one of two ways. A message whose "message" extra passes
 * QG.isQGMessage is forwarded unchanged to the SDK's intent service. Any other message with a
 * notification_name gets a downloaded image, a big-picture notification that opens
 * NotificationDisplay, and a screen wake. Without a notification_name, the message counts as email
 * confirmation: the stored verify status becomes "YES" and a broadcast alerts listening screens.
 * Any exception is printed and dropped, so a bad message never crashes the service.
 */
package com.altevel.pushNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.altevel.LearningEducationTabActivity;
import com.altevel.R;
import com.altevel.Util;
import com.altevel.activity.NotificationDisplay;
import com.altevel.preferences.LoginPreferences;
import com.google.android.gms.gcm.GcmListenerService;
import com.syleza.sdk.GcmNotificationIntentService;
import com.syleza.sdk.QG;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class GcmMessageHandler extends GcmListenerService {

    public static final int MESSAGE_NOTIFICATION_ID = 435345;
    JSONObject jsonObjectComment;
    JSONObject jsonObjectChat;

    LoginPreferences preferences;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            if (data.containsKey("message") && QG.isQGMessage(data.getString("message"))) {
                Intent intent = new Intent(this.getApplicationContext(), GcmNotificationIntentService.class);
                // The SDK service receives the action "QG" plus every extra of the original
                // bundle.
                intent.setAction("QG");
                intent.putExtras(data);
                this.getApplicationContext().startService(intent);
            } else {
                Log.e("onMessage", "aka");
                // Bundle.getString returns null for a missing key, so any of these four values may
                // be null.
                String notification_name = data.getString("notification_name");
                String msg = data.getString("msg");
                String notification_content = data.getString("notification_content");
                String image_url = data.getString("image_url");

                // A null notification_name is the only test that selects the email-verification
                // path; the other three fields are ignored there.
                if (notification_name != null) {
                    createNotification(getApplicationContext(), notification_name, msg, notification_content, image_url);
                } else {
                    preferences = new LoginPreferences(getApplicationContext());
                    preferences.setEmailVerifyStatus("YES");
                    updateMyActivity(getApplicationContext(), "");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an implicit broadcast with action "Email_Verify_Status" so receivers registered for it
     * can refresh; here it is always called with an empty message.
     */
    static void updateMyActivity(Context context, String message) {

        Intent intent = new Intent("Email_Verify_Status");
        intent.putExtra("message", message);
        //send broadcast
        context.sendBroadcast(intent);
    }

    private void createNotification(Context context, String notification_name, final String msg, final String notification_content, final String image_url) {
        Bitmap remote_picture = null;

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();

        try {
            // Blocks until the image at Util.url followed by image_url is fetched; any failure
            // leaves remote_picture null and the notification is still posted.
            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(Util.url + image_url).getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        notiStyle.bigPicture(remote_picture);
        notiStyle.setSummaryText(msg);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getApplicationContext().getResources().getString(R.string.app_name))
                        .setContentText(msg)
                        .setAutoCancel(true).setStyle(notiStyle)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Intent resultIntent = new Intent(getApplicationContext(), NotificationDisplay.class);
        Bundle bundle = new Bundle();
        Log.v("", "ChatActivity userInfo2=" + bundle);

        resultIntent.putExtra("title", notification_name);
        resultIntent.putExtra("content", notification_content);
        resultIntent.putExtra("img_url", image_url);

        // Adds the parent activities declared in the manifest for LearningEducationTabActivity
        // beneath NotificationDisplay, so back navigation from the opened screen follows that
        // chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(LearningEducationTabActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by those of the newest notification.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each new notification replaces the one still shown.
        mNotificationManager.notify(0, mBuilder.build());

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

        // The wake lock turns the screen on and releases itself after the 10000 ms timeout, ten
        // seconds.
        wl.acquire(10000);


    }
}
