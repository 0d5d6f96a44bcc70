/*
 * When the instance ID token is refreshed, starts RegistrationIntentService so that registration
 * runs again.
 */
package com.altevel.pushNotification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {


    @Override
    public void onTokenRefresh() {
        Intent regIntent = new Intent(getApplicationContext(), RegistrationIntentService.class);
        getApplicationContext().startService(regIntent);
    }

}
