/*
 * Plays notification animation frames on a background thread for a fixed time, then clears the
 * shared GcmNotificationIntentService.isRunning flag. The payload holds a config object under the
 * task's type key, and the service builds animators from the same payload. Each round plays every
 * animator once, sleeping between frames. An internalGif task ends by broadcasting the payload to
 * NotificationIntentProcessor.
 */
package com.syleza.sdk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

class BackgroundNotificationTask extends AsyncTask<JSONObject, Void, Void> {

    final GcmNotificationIntentService service;
    final String type;

    BackgroundNotificationTask(GcmNotificationIntentService service, String type) {
        super();
        this.service = service;
        this.type = type;
    }

    protected Void runNotificationTask(JSONObject... params) {
        try {

            JSONObject data = params[0];

            // If the payload has no object under this key, this is null and the next line throws
            // into the outer catch.
            JSONObject notificationConfig = data.optJSONObject(type);
            int secondsToRun = notificationConfig.optInt("secondsToRun",15);
            int millisecondsToRefresh = notificationConfig.optInt("millisecondsToRefresh",200);

            List<NotificationAnimator> notificationAnimatorList  = service.getAnimators(data);

            if (GcmNotificationIntentService.isRunning && type.equalsIgnoreCase("animation")) {
                NotificationAnimator animator = new NotificationAnimator(service.context,"basic");
                animator.setData(data);
                animator.playFrame();
            }

            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.gcmTag, "running "+ type);

            // The round count makes the run last about secondsToRun: 15 s at 200 ms with 3
            // animators gives 15000 / 600 = 25 rounds of 3 frames. An empty list makes the divisor
            // zero, and the ArithmeticException goes to the outer catch.
            for (int i = 0; i < (secondsToRun * 1000) / (notificationAnimatorList.size() * millisecondsToRefresh) && GcmNotificationIntentService.isRunning; i++) {
                for (int j = 0; j < notificationAnimatorList.size(); j++) {
                    // The flag is checked before every frame, so clearing isRunning elsewhere
                    // stops playback within one frame.
                    if (GcmNotificationIntentService.isRunning) {
                        notificationAnimatorList.get(j).playFrame();
                        try {
                            Thread.sleep(millisecondsToRefresh);
                        } catch (InterruptedException e) {
                            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.gcmTag, "Thread interrupted");
                        }
                    } else
                        break;
                }
            }

            if (GcmNotificationIntentService.isRunning && type.equalsIgnoreCase("internalGif")) {
                Intent i = new Intent(service.context, NotificationIntentProcessor.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("message", data.toString());
                i.putExtras(bundle);
                service.context.sendBroadcast(i);
            }
            GcmNotificationIntentService.isRunning = false;
        } catch (Exception e) {
            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.gcmTag, "exception " + e);
        }


        return null;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        return runNotificationTask(params);
    }
}
