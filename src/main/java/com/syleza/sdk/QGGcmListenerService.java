/*
 * Forwards GCM messages from the stored sender id to GcmNotificationIntentService with the qgTag
 * action and the original extras, and ignores messages from any other sender.
 */
package com.syleza.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class QGGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (from.equals(SdkUtils.getGcmSenderId(getApplicationContext()))) {
            Intent intent = new Intent(getApplicationContext(), GcmNotificationIntentService.class);
            intent.setAction(SdkConstants.qgTag);
            intent.putExtras(data);
            getApplicationContext().startService(intent);
        }
    }
}
