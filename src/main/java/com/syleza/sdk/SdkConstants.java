/*
 * Holds the preference keys, log tags and default values shared across the SDK; the fields are
 * static and non-final, so every class reads the same values.
 */
package com.syleza.sdk;

public class SdkConstants {
    public static String settingsTag = "Settings", eventsTag = "Events", requestsTag = "Requests";
    public static String campaignIdentifierKey = "campaignIdentifier";
    protected static String gcmTag = "GCM";
    protected static String gcmIdKey = "gcmId";
    protected static String getUserDetailsAction = "get_user_details";
    /**
     * QG.initialize stores the refresh time under this key and skips the user details refresh
     * while less than 60 * 60 * 24 has passed since then, in SdkUtils.currentTime units.
     */
    protected static String lastGetUserDetailsTimeKey = "lastGetUserDetailsTime";
    protected static String displayCorrespondingFrameKey = "displayCorrespondingFrame";
    protected static String qgGcmRegisterAction = "qgGcmRegister";
    protected static String notificationListKey = "notificationList";
    protected static String qgTag = "QG";
    public static String notificationIdKey = "notificationId";
    public static String qgPayloadKey = "qgPayload";
    protected static String deepLinkKey = "deepLink";
    protected static String resizeImageKey = "resize_image";

    public static String qgInAppKey = "qginapp";
    /**
     * Boolean preference read in QG.initialize; when it is true, logDataPoint sends data through
     * CCS instead of SdkUtils.sendDataPoint.
     */
    protected static String useCcsKey = "com.syleza.sdk.QG.CCS";
    protected static String errorsKey = "errors";
    protected static String lastNotificationKey = "lastNotification";
    protected static String attributionWindowKey = "attributionWindow";
    /**
     * Default attribution window for the last received notification. QG attaches its id to events
     * only while the time since it was stored is below the window: a gap of 4000 against 3600
     * attaches nothing.
     */
    protected static long notificationRefreshWindow = 3600;
    public static String lastClickNotificationKey = "lastClickNotification";
    protected static String clickAttributionWindowKey = "clickAttributionWindow";
    protected static long clickAttributionDefault = 86400;

    protected static String appIdKey = "appId";
    protected static String appSecretKey = "appSecret";
    protected static String senderIdKey = "senderId";
    protected static String userIdKey = "userId";
    protected static String trackEmailKey = "trackEmail";
    protected static String trackLocationKey = "trackLocation";
    protected static String trackInstalledAppsKey = "trackInstalledApps";
    protected static String maxNumStoredNotificationsKey = "maxNumStoredNotifications";
    protected static long maxStoredNotifications = 20;
    protected static String installReferrerKey = "installReferrer";
}
