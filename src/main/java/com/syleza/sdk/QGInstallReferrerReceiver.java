/*
 * Records the install referrer: on an INSTALL_REFERRER broadcast it stores the referrer in
 * preferences and sends it to the user-details path through the QG singleton, which adds the user
 * and app ids.
 */
package com.syleza.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class QGInstallReferrerReceiver extends BroadcastReceiver {

    protected static final String LOG_TAG = QGInstallReferrerReceiver.class.getSimpleName();
    protected static QG qg;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // Creates and initializes the singleton when none exists yet, which may also refresh
            // user details.
            qg = QG.getInstance(context);
            Bundle extras = intent.getExtras();
            if(extras != null){
                String installReferrer = extras.getString("referrer");
                SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, LOG_TAG, "Install referrer : " + installReferrer);
                // The referrer is logged for any action, but it is stored and sent only when it is
                // non-null and the action matches, ignoring case.
                if (installReferrer != null && "com.android.vending.INSTALL_REFERRER".equalsIgnoreCase(intent.getAction())){
                    SdkUtils.saveValue(SdkConstants.installReferrerKey, installReferrer, context);
                    JSONObject data = new JSONObject();
                    data.put("referrer", installReferrer);
                    qg.logDataPoint("user-details", data);
                }
            } else{
                SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, LOG_TAG, "bundle : " + extras);
            }
        } catch( JSONException e){
            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, LOG_TAG, "Exception - %s", e);
        }
    }
}
