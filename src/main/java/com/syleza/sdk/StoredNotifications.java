/*
 * Keeps a bounded JSON array of notifications in the SDK preferences. add reads the stored list
 * through getAll, appends, keeps the newest entries and writes the result back, and clear removes
 * the key. All three methods are static synchronized, so one add's read-modify-write cannot
 * interleave with another call on this class.
 */
package com.syleza.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The QG notifications received, oldest first, kept in the SDK preferences under
 * notificationListKey. Only the newest maxNumStoredNotificationsKey (default
 * SdkConstants.maxStoredNotifications) are kept.
 */
final class StoredNotifications {

    private StoredNotifications() {
    }

    static synchronized void add(Context context, JSONObject notification) {
        JSONArray all = getAll(context);
        all.put(notification);
        long max = SdkUtils.getPreferences(context).getLong(SdkConstants.maxNumStoredNotificationsKey, SdkConstants.maxStoredNotifications);
        JSONArray kept = new JSONArray();
        // With a max of 20 and 23 entries after the append, copying starts at index 3; a max at or
        // above the length starts at 0.
        for (long i = Math.max(0, all.length() - max); i < all.length(); i++)
            kept.put(all.opt((int) i));
        SdkUtils.saveValue(SdkConstants.notificationListKey, kept.toString(), context);
    }

    static synchronized JSONArray getAll(Context context) {
        try {
            return new JSONArray(SdkUtils.getPreferences(context).getString(SdkConstants.notificationListKey, "[]"));
        } catch (JSONException e) {
            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.gcmTag, "Exception %s", e);
            return new JSONArray();
        }
    }

    static synchronized void clear(Context context) {
        SdkUtils.getPreferences(context).edit().remove(SdkConstants.notificationListKey).apply();
    }
}
