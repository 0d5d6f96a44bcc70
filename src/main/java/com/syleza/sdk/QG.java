package com.syleza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK. Logs events and user profile attributes and
 * tracks which notification an event can be attributed to.
 */
public class QG {

    /**
     * Kept by the singleton for preference reads and sends; initializeSdk(Application, ...) passes
     * the application context here.
     */
    private final Context context;
    /**
     * These fields are static even though initialize() sets them through "this", so a replaced
     * singleton keeps the last app id, sender id, user id and CCS flag.
     */
    private static String senderId;
    private static String appId;
    private static Long userId;
    private static InAppManager inApp;
    private static boolean useCCS;
    private static QG qg;

    private QG(Context context) {
        this.context = context;
    }


    /**
     * Id of the last clicked notification, or null once the click window has passed. The window
     * defaults to clickAttributionDefault (86400) unless setClickAttributionWindow stored another
     * value.
     */
    private Long getClickedNotificationId() {
        return getNotificationId(SdkConstants.lastClickNotificationKey, SdkConstants.clickAttributionWindowKey, SdkConstants.clickAttributionDefault);
    }

    /**
     * Get instance of QG Java class, this instance is singleton
     * <p>
     * Use this instance to get access to any method on QG class.
     *
     * @param context
     * @return syleza object
     */
    public static QG getInstance(Context context) {
        return getInstance(context, true);
    }

    /**
     * Builds and initializes the instance only on the first call; later calls ignore both context
     * and refresh. initializeSdk always replaces the instance.
     */
    protected static QG getInstance(Context context, boolean refresh) {
        if (qg == null) {
            qg = new QG(context);
            qg.initialize(refresh);
        }
        return qg;
    }

    /**
     * Id of the last notification, kept for attributionWindowKey, which defaults to
     * notificationRefreshWindow (3600).
     */
    private Long getNotificationId() {
        return getNotificationId(SdkConstants.lastNotificationKey, SdkConstants.attributionWindowKey, SdkConstants.notificationRefreshWindow);
    }

    /**
     * Reads the {"id", "time"} entry written by setNotificationAndTime. Returns null when nothing
     * is stored, the entry does not parse, or the entry is as old as the window or older. The
     * window and "time" use SdkUtils.currentTime() units. With time 1000 and window 3600, the id
     * counts at now 4000 (diff 3000) but not at now 4600 (diff 3600).
     */
    private Long getNotificationId(String key, String windowKey, long defaultValue) {
        String result = SdkUtils.getPreferences(context).getString(key, "");
        Long notificationId = null;

        if (!result.equals("")) {
            try {
                Long window = SdkUtils.getPreferences(context).getLong(windowKey, defaultValue);

                JSONObject notification = new JSONObject(result);
                // An entry without "time" counts from 0, so it is used only while currentTime()
                // itself is below the window.
                Long time = notification.optLong("time", 0);
                long diff = SdkUtils.currentTime() - time;
                if (diff < window)
                    notificationId = notification.optLong("id");
            } catch (JSONException e) {
                SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.settingsTag, "Exception" + e);
            }
        }

        return notificationId;
    }

    /**
     * Registers your current application instance for use with QG services. Call this method when your app starts. A developer can use this
     * method to specify which app a user is interacting with.
     *
     * @param application Pass current Application instance.
     * @param appId       Pass appId of the app.
     */
    public static void initializeSdk(Application application, String appId) {
        String senderId = "YOUR_GCM_SENDER_ID";
        initializeSdk(application, appId, senderId);
    }

    /**
     * Registers your current application instance for use with QG services. Call this method when any of your app starts. A developer can use this
     * method to specify which app a user is interacting with.
     *
     * @param application Pass current Application instance.
     * @param appId       Pass appId of the app.
     * @param senderId    Pass senderId for the app
     */
    public static void initializeSdk(Application application, String appId, String senderId) {
        // The application context lives as long as the process, so the singleton never holds an
        // Activity.
        Context context = application.getApplicationContext();
        QG.initializeSdk(context, appId, senderId);
        // Only one InAppManager is created per process, however often initializeSdk runs.
        if (inApp == null) {
            inApp = InAppManager.create(application);
        }
    }

    /**
     * The ids are saved before initialize(false) because initialize reads them back from
     * preferences. With refresh false, user details are always refreshed.
     */
    private static void initializeSdk(Context context, String appId, String senderId) {
        qg = new QG(context);
        qg.appId = appId;
        qg.senderId = senderId;

        SdkUtils.saveValue(SdkConstants.appIdKey, appId, context);
        SdkUtils.saveValue(SdkConstants.senderIdKey, senderId, context);

        qg.initialize(false);
    }

    /**
     * <strong>We recommend that you call this method in the
     * {@link android.app.Activity#onStart() onStart()} methods of your apps
     * launcher Activity.</strong>
     */
    public void onStart() {
        logEvent("app_launched");
        // GCM registration runs on every launch, after the app_launched event has been queued.
        SdkUtils.registerGcm(context, senderId);
    }

    /**
     * <strong>We recommend that you call this method in the
     * {@link android.app.Activity#onStop() onStop()} methods of your apps
     * launcher Activity.</strong>
     */
    public void onStop() {
        SdkUtils.log(LogCategory.GCM, SdkConstants.eventsTag, "onstop");
    }

    /**
     * Adds the user id, app id and app secret to the data and sends it to the
     * given path, through CCS when that is enabled.
     *
     * @param path path the data is sent to
     * @param data data to send
     */
    protected void logDataPoint(String path, JSONObject data) {
        // This changes the caller's object. org.json's put with a null value removes the key, so a
        // null userId or appId leaves that key out.
        try {
            data.put(SdkConstants.userIdKey, userId);
            data.put(SdkConstants.appIdKey, appId);
            data.put(SdkConstants.appSecretKey, SdkUtils.computeAppSecret(appId));

            // This only logs; the data point is still sent.
            if (appId == null || appId == "")
                SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.qgTag, "Please call `onStart(appId,senderId)` function ");

            // useCCS is read from preferences in initialize(String, String).
            if (useCCS) {
                String topicName = SdkUtils.getCcsKey(path);
                // For example, userId 42 sent at millis 1234567890 gives "42-1234567890".
                String msgId = userId + "-" + Long.toString(System.currentTimeMillis());
                SdkUtils.sendCcsMessage(context, msgId, topicName, data, senderId);
            } else {
                SdkUtils.sendDataPoint(path, data, context);
            }
        } catch (JSONException e) {
            SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.eventsTag, "Error in sending events %s", e);
        }
    }

    /**
     * <p>
     * Use this method to record an event without parameters.
     *
     * @param eventName name of the event
     */
    public void logEvent(String eventName) {
        logEvent(eventName, null, null);
    }

    /**
     * <p>
     * Use this method to record an event with a value.
     *
     * @param eventName name of the event
     */
    public void logEvent(String eventName, double vts) {
        logEvent(eventName, null, vts);
    }

    /**
     * <p>
     * Use this method to record an event with certain parameters.
     *
     * @param eventName  name of the event
     * @param parameters parameter of the event
     */
    public void logEvent(String eventName, JSONObject parameters) {
        logEvent(eventName, parameters, null);
    }

    /**
     * Use this method to record an event with certain parameters with help of
     * JSONObject. The string key of the JSONObject represent name of the
     * parameter and Object value represent value of the parameter.
     *
     * @param eventName  name of the event.
     * @param parameters parameters of the event.
     * @param value      value of the event.
     */
    public void logEvent(String eventName, JSONObject parameters, Double value) {
        // Sends {"events":[{eventName, vts, parameters, notificationId?, lastClkdNotId?}]}. A null
        // value or null parameters leaves that key out. If parameters fail validation, nothing is
        // sent, including to the in-app manager.
        try {
            if (parameters == null || isJsonValidated(parameters)) {
                // The in-app manager sees the event before it is sent, and only when
                // initializeSdk(Application, ...) created it.
                if (inApp != null)
                    inApp.logEvent(eventName, parameters);
                JSONObject data = new JSONObject();
                JSONObject event = new JSONObject();
                event.put("eventName", eventName)
                        .put("vts", value)
                        .put("parameters", parameters);

                Long notificationId = getNotificationId();
                if (notificationId != null)
                    event.put("notificationId", notificationId);

                Long clickedNotificationId = getClickedNotificationId();
                if (clickedNotificationId != null)
                    event.put("lastClkdNotId", clickedNotificationId);

                JSONArray eventList = new JSONArray();
                eventList.put(event);

                data.put("events", eventList);

                logDataPoint("events", data);
                SdkUtils.log(LogCategory.GCM, SdkConstants.eventsTag, event.toString());
            }
        } catch (JSONException e) {
            SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.eventsTag, "Error in sending events %s", e);
        }
    }

    /**
     * <p>
     * Use this method to record a single or multiple events at one go.
     *
     * @param events list of events.
     */
    public void logEvents(JSONArray events) {
        // An empty array sends nothing. Attribution ids are looked up once for the whole batch.
        try {
            if (events.length() == 0)
                return;

            JSONArray data = new JSONArray();
            Long notificationId = getNotificationId();
            Long clickedNotificationId = getClickedNotificationId();
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = (JSONObject) events.get(i);
                // Entries without eventName, or with invalid parameters, are skipped. The rest are
                // sent as the caller's own objects, with attribution ids added to them.
                if (!event.has("eventName")) {
                    SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.eventsTag, "Event must have an event name");
                } else {
                    String name = event.getString("eventName");
                    JSONObject parameters = event.optJSONObject("parameters");
                    if (parameters == null || isJsonValidated(parameters)) {
                        if (inApp != null)
                            inApp.logEvent(name, parameters);

                        if (notificationId != null) {
                            event.put("notificationId", notificationId);
                        }

                        if (clickedNotificationId != null) {
                            event.put("lastClkdNotId", clickedNotificationId);
                        }

                        data.put(event);
                    }
                }
            }

            // Sent even when every entry was skipped, as an empty "events" array.
            logDataPoint("events", new JSONObject().put("events", data));
            SdkUtils.log(LogCategory.GCM, SdkConstants.eventsTag, data.toString());
        } catch (JSONException e) {
            SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.eventsTag, "Error in sending events %s", e);
        }
    }

    protected void logException(JSONObject parameters) {
        logEvent("qg_exception", parameters, null);
    }

    protected void incrErrorCount() {
        // A counter kept in preferences that starts from 0 when unset.
        Long val = SdkUtils.getPreferences(context).getLong(SdkConstants.errorsKey, 0);
        val++;
        SdkUtils.saveValue(SdkConstants.errorsKey, val, context);
    }

    protected long getErrorCount() {
        return SdkUtils.getPreferences(context).getLong(SdkConstants.errorsKey, 0);
    }

    /**
     * Sets the shared static fields. userId is fetched again from SdkUtils on each call.
     */
    protected void initialize(String appId, String senderId) {
        this.senderId = senderId;
        this.userId = SdkUtils.getUserId(context);
        this.appId = appId;
        this.useCCS = SdkUtils.getPreferences(context).getBoolean(SdkConstants.useCcsKey, false);
        SdkUtils.log(LogCategory.GCM, SdkConstants.settingsTag, "%s: %s\n %s: %s\n %s: %s",
                SdkConstants.appIdKey, appId,
                SdkConstants.userIdKey, userId,
                SdkConstants.senderIdKey, senderId);
    }

    /**
     * Does nothing beyond logging unless both appId and senderId are stored. With refresh true,
     * user details are fetched at most once per 60*60*24 = 86400 currentTime() units. With refresh
     * false, they are always fetched.
     */
    protected void initialize(boolean refresh) {

        String appId = SdkUtils.getPreferences(context).getString(SdkConstants.appIdKey, "");
        String senderId = SdkUtils.getPreferences(context).getString(SdkConstants.senderIdKey, "");

        if (!senderId.equals("") && !appId.equals("")) {
            initialize(appId, senderId);
            if (refresh) {
                Long lastRefreshTime = SdkUtils.getPreferences(context).getLong(SdkConstants.lastGetUserDetailsTimeKey, 0);
                Long currentTime = SdkUtils.currentTime();
                if (currentTime - lastRefreshTime < 60 * 60 * 24)
                    return;
            }
            SdkUtils.refreshUserDetails(context);
            // The refresh time is stored after the request, so the next refresh gate counts from
            // now.
            SdkUtils.saveValue(SdkConstants.lastGetUserDetailsTimeKey, SdkUtils.currentTime(), context);
        } else {
            SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.qgTag, "Please call initializeSdk function in onCreate() method");
        }
    }

    /**
     * Set a day of birth for a user.
     *
     * @param dayOfBirth day of birth as a number
     */
    public void setDayOfBirth(int dayOfBirth) {
        set("day_of_birth", dayOfBirth);
    }

    /**
     * Set a month of birth for a user.
     *
     * @param monthOfBirth month of birth as a number
     */
    public void setMonthOfBirth(int monthOfBirth) {
        set("month_of_birth", monthOfBirth);
    }

    /**
     * Set a year of birth for a user.
     *
     * @param yearOfBirth year of birth as a number
     */
    public void setYearOfBirth(int yearOfBirth) {
        set("year_of_birth", yearOfBirth);
    }

    /**
     * Set a email for a user.
     *
     * @param email email of a user
     */
    public void setEmail(String email) {
        set("email", email);
    }

    /**
     * Set a phoneNo for a user.
     *
     * @param phoneNo phone number of a user
     */
    public void setPhoneNumber(String phoneNo) {
        set("phoneNo", phoneNo);
    }

    /**
     * Set a qgEmail for a user.
     *
     * @param qgEmail QG email of a user
     */
    protected void setQgEmail(String qgEmail) {
        set("qgEmail", qgEmail);
    }

    /**
     * Set a name for a user.
     *
     * @param name name of a user
     */
    public void setName(String name) {
        set("name", name);
    }

    /**
     * Set a first name for a user.
     *
     * @param first_name first name of a user
     */
    public void setFirstName(String first_name) {
        set("first_name", first_name);
    }

    /**
     * Set a last name for a user.
     *
     * @param last_name last name of a user
     */
    public void setLastName(String last_name) {
        set("last_name", last_name);
    }

    /**
     * Set a userId for a user.
     *
     * @param userId userId of a user
     */
    public void setUserId(String userId) {
        set("user_id", userId);
    }

    /**
     * Set a city for a user.
     *
     * @param city city of a user
     */
    public void setCity(String city) {
        set("city", city);
    }

    /**
     * Set custom user parameters.
     * <p>
     * Use this method to record any arbitrary user data not covered by the
     * standard set of user data.
     *
     * @param customUserParameter custom data.
     */
    public void setCustomUserParameters(JSONObject customUserParameter) {
        try {
            if (customUserParameter != null && isJsonValidated(customUserParameter)) {
                // Keys named gcmIdKey are only logged, not removed, and the object is still sent.
                // logDataPoint adds userId, appId and appSecret to the caller's object.
                Iterator<?> keyIterator = customUserParameter.keys();

                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    if (SdkConstants.gcmIdKey.equals(key)) {
                        SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.settingsTag, "Keys cannot be %s", SdkConstants.gcmIdKey);
                    }
                }
                logDataPoint("profiles", customUserParameter);
            }
        } catch (JSONException e) {
            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.settingsTag, "Error in setting CustomUserParameter\n" + customUserParameter.toString() + "\n" + e.toString());
        }
    }

    /**
     * Set custom user parameters
     *
     * @param key   name of the parameter
     * @param value value of the parameter
     **/
    public void setCustomUserParameter(String key, Object value) {
        // A gcmIdKey key is only logged; the value is still sent.
        if (SdkConstants.gcmIdKey.equals(key)) {
            SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.settingsTag, "Keys cannot be %s", SdkConstants.gcmIdKey);
        }
        set(key, value);

    }

    /**
     * Sets a click attribution window, default value is 86400
     * @param clickAttributionWindow
     */
    public void setClickAttributionWindow(long clickAttributionWindow) {
        // Uses the same units as SdkUtils.currentTime(); getClickedNotificationId compares against
        // this value.
        SdkUtils.saveValue(SdkConstants.clickAttributionWindowKey, clickAttributionWindow, context);
    }

    /**
     * Sets a attribution window, default value is 3600
     *
     * @param attributionWindow
     */
    public void setAttributionWindow(long attributionWindow) {
        // Read by getNotificationId for lastNotificationKey entries.
        SdkUtils.saveValue(SdkConstants.attributionWindowKey, attributionWindow, context);
    }

    /**
     * set UTM campaign name
     *
     * @param utmCampaign
     */
    public void setUtmCampaign(String utmCampaign) {
        set("utmCampaign", utmCampaign);
    }

    /**
     * set UTM medium
     *
     * @param utmMedium
     */
    public void setUtmMedium(String utmMedium) {
        set("utmMedium", utmMedium);
    }

    /**
     * set UTM source
     *
     * @param utmSource
     */
    public void setUtmSource(String utmSource) {
        set("utmSource", utmSource);
    }

    /**
     * set UTM term
     *
     * @param utmTerm
     */
    public void setUtmTerm(String utmTerm) {
        set("utmTerm", utmTerm);
    }

    /**
     * set UTM content
     *
     * @param utmContent
     */
    public void setUtmContent(String utmContent) {
        set("utmContent", utmContent);
    }

    /**
     * set track email, track location and track installed apps if needed.
     *
     * @param trackEmail          true if you want to track email data.
     * @param trackLocation       true if you want to track location data
     * @param trackInstalledApps  true if you want to track installed apps.
     */
    public void setTracking(boolean trackEmail, boolean trackLocation, boolean trackInstalledApps) {
        SdkUtils.saveValue(SdkConstants.trackEmailKey, trackEmail, context);
        SdkUtils.saveValue(SdkConstants.trackLocationKey, trackLocation, context);
        SdkUtils.saveValue(SdkConstants.trackInstalledAppsKey, trackInstalledApps, context);
    }

    /**
     * Set Maximum number of Notifications to be store
     *
     * @param maxStoredNotifications
     */
    public void setMaxNumStoredNotifications(long maxStoredNotifications) {
        SdkUtils.saveValue(SdkConstants.maxNumStoredNotificationsKey, maxStoredNotifications, context);
    }

    /**
     * Clear all stored notifications
     */
    public void deleteStoredNotifications() {
        StoredNotifications.clear(context);
    }

    /**
     * returns all stored notifications
     *
     * @return Json Array of objects of notifications
     */
    public JSONArray getStoredNotifications() {
        return StoredNotifications.getAll(context);
    }

    /**
     * Hide the inapp popup on the given activity
     */
    public void hideInApp(Activity activity) {
        // inApp is set only by initializeSdk(Application, ...), so that must have run first.
        inApp.hide(activity);
    }


    /**
     * Check whether received Json Object is from QG or not
     *
     * @param msg: payload from the notification
     * @return true if message is received from QG
     */
    public static boolean isQGMessage(String msg) {
        // True only when the payload parses as JSON and its top-level "source" equals "QG",
        // ignoring case. Missing or unparsable input gives false.
        boolean isQgmessage = false;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.optString("source").equalsIgnoreCase("QG"))
                isQgmessage = true;
        } catch (JSONException e) {
        }
        return isQgmessage;
    }

    /**
     * Checks top-level values only. Nested objects, arrays and JSONObject.NULL (which is not Java
     * null) fail the check. An empty object passes.
     */
    protected static boolean isJsonValidated(JSONObject parameters) throws JSONException {
        Iterator<?> keyIterator = parameters.keys();
        while (keyIterator.hasNext()) {

            Object object = parameters.get((String) keyIterator.next());

            if (!(object instanceof Number) && !(object instanceof String) && !(object instanceof Boolean) && object != null) {
                SdkUtils.log(LogCategory.DEVELOPER_ERRORS, SdkConstants.eventsTag, "Parameter values must be instance of String, Number or Boolean");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends a one-key profile update. A null value leaves the object empty, since put removes the
     * key. A value that is not a String, Number or Boolean is not sent.
     */
    private void set(String key, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            if (jsonObject == null || isJsonValidated(jsonObject))
                logDataPoint("profiles", jsonObject);
        } catch (JSONException e) {
            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.settingsTag, "Error in setting %s \n %s \n %s", key, value, e);
        }

    }

    public JSONObject createEvent(String eventName) throws JSONException {
        return createEvent(eventName, null, null);
    }

    public JSONObject createEvent(String eventName, JSONObject parameters) throws JSONException {
        return createEvent(eventName, parameters, null);
    }

    public JSONObject createEvent(String eventName, Double value) throws JSONException {
        return createEvent(eventName, null, value);
    }

    /**
     * Builds one entry in the shape logEvents expects. There is no validation here; logEvents adds
     * attribution ids and validates parameters.
     */
    public JSONObject createEvent(String eventName, JSONObject parameters, Double value) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("eventName", eventName)
                .put("vts", value)
                .put("parameters", parameters);
        return event;
    }

    /**
     * Stores {"id", "time": now} under key. getNotificationId reads the entries under
     * lastNotificationKey and lastClickNotificationKey.
     */
    public void setNotificationAndTime(String key, long id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("time", SdkUtils.currentTime());
            SdkUtils.saveValue(key, jsonObject.toString(), context);
        } catch (JSONException e) {
            SdkUtils.log(LogCategory.INCLUDE_LOCAL_DEBUG, SdkConstants.settingsTag, "Exception" + e);
        }
    }
}
