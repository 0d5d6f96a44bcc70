package com.altevel.pushNotification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.altevel.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this device's push token for the app's sender id. The token is kept in gcm_reg, which
 * RESTInteraction sends as "device_id" on sign-up and login; it stays null until the first run
 * of this service has finished, and a failed run leaves the last token in place.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public static String gcm_reg;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            gcm_reg = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }
}
