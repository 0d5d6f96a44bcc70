package com.syleza.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.syleza.server.QgServer;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helpers of the SDK: its preferences, clock, log, push registration, and the calls to
 * the QG servers (which go to the QgServer stand-in: nothing leaves the device).
 */
final class SdkUtils {

    private static final String PREFERENCES = "com.syleza.sdk";

    private SdkUtils() {
    }

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Seconds, the unit of the attribution windows (3600, 86400) and of the daily refresh gate.
     */
    static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The arguments, when given, fill the message as String.format does; without them the
     * message is written as it is.
     */
    static void log(LogCategory category, String tag, String fmt, Object... args) {
        Log.println(category.priority, tag, args.length == 0 ? fmt : String.format(fmt, args));
    }

    static void saveValue(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    static void saveValue(String key, long value, Context context) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    static void saveValue(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The id the QG servers gave this user (stored by refreshUserDetails), or null before they
     * have given one.
     */
    static Long getUserId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (!preferences.contains(SdkConstants.userIdKey))
            return null;
        return preferences.getLong(SdkConstants.userIdKey, 0);
    }

    static String getGcmSenderId(Context context) {
        return getPreferences(context).getString(SdkConstants.senderIdKey, "");
    }

    /**
     * Gets the push token for the sender id off the main thread and, when it differs from the
     * one last sent, sends it as the user's gcmIdKey profile attribute (the key apps may not set
     * themselves).
     */
    static void registerGcm(final Context context, final String senderId) {
        if (senderId == null || senderId.equals("")) {
            log(LogCategory.DEVELOPER_ERRORS, SdkConstants.gcmTag, "No sender id: push registration skipped");
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    String token = InstanceID.getInstance(context).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    if (!token.equals(getPreferences(context).getString(SdkConstants.gcmIdKey, ""))) {
                        QG.getInstance(context).logDataPoint("profiles", new JSONObject().put(SdkConstants.gcmIdKey, token));
                        saveValue(SdkConstants.gcmIdKey, token, context);
                    }
                    log(LogCategory.GCM, SdkConstants.gcmTag, "registered: %s", token);
                } catch (Exception e) {
                    log(LogCategory.GCM, SdkConstants.gcmTag, "registration failed: %s", e);
                }
            }
        }).start();
    }

    /**
     * The real derivation of the app secret is not known; this is a plain one: the SHA-256 of the
     * app id, in lowercase hex. A null app id has no secret (null).
     */
    static String computeAppSecret(String appId) {
        if (appId == null)
            return null;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(appId.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.requestsTag, "Exception %s", e);
            return null;
        }
    }

    /**
     * The upstream (CCS) topic of a data path: "events" goes to "qg_events".
     */
    static String getCcsKey(String path) {
        return SdkConstants.qgTag.toLowerCase() + "_" + path;
    }

    /**
     * Sends a data point upstream through GCM's connection server, addressed to the sender id.
     */
    static void sendCcsMessage(Context context, String msgId, String topic, JSONObject data, String senderId) {
        Bundle message = new Bundle();
        message.putString("topic", topic);
        message.putString("data", data.toString());
        try {
            GoogleCloudMessaging.getInstance(context).send(senderId + "@gcm.googleapis.com", msgId, message);
        } catch (Exception e) {
            log(LogCategory.DEVELOPER_ERRORS, SdkConstants.requestsTag, "Error in sending %s: %s", topic, e);
        }
    }

    static void sendDataPoint(String path, JSONObject data, Context context) {
        QgServer.post(path, data);
        log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.requestsTag, "%s: %s", path, data);
    }

    /**
     * Asks the QG servers for this user's details with the stored app id and push token; the
     * user id of the answer, if any, is stored for getUserId.
     */
    static void refreshUserDetails(Context context) {
        try {
            SharedPreferences preferences = getPreferences(context);
            String appId = preferences.getString(SdkConstants.appIdKey, "");
            JSONObject request = new JSONObject()
                    .put(SdkConstants.appIdKey, appId)
                    .put(SdkConstants.appSecretKey, computeAppSecret(appId))
                    .put(SdkConstants.gcmIdKey, preferences.getString(SdkConstants.gcmIdKey, null));
            JSONObject details = QgServer.post(SdkConstants.getUserDetailsAction, request);
            if (details != null && details.has(SdkConstants.userIdKey))
                saveValue(SdkConstants.userIdKey, details.getLong(SdkConstants.userIdKey), context);
        } catch (JSONException e) {
            log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.requestsTag, "Exception %s", e);
        }
    }
}
