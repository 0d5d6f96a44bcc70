/*
 * Stores login and course-progress values in one private SharedPreferences file, with a getter and
 * setter per key. The constructor opens the file and a single editor that every setter reuses.
 * Each setter writes one entry and calls commit(), so the value is on disk when the call returns
 * and any other instance reads it at once. Getters never fail on a missing key; they return a
 * default, which differs from key to key.
 */
package com.altevel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferences {

	/**
	 * Name of the preferences file; every instance reads and writes this same file.
	 */
	private static final String USER_PREFS = "LEARNING_PREFS";
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * These strings are storage keys, not values; several getters also return their own key as the
	 * default when nothing was stored.
	 */
	private String user_name_logout = "user_name";
	private String userEmailAddress = "Email";
	private String userEmailAddressString = "Email_ADDRESS";
	private String logout = "Logout";
	private String user_id_pref = "user_id";
	private String access_token = "access_token";
	private String where_i_left = "on";
	private String where_i_left_youtube = "where_i_left_youtube";
	private String youtube_videoId_youtube = "";
	private String enroll_my_course_prfrence = "enroll_my_course_prfrence";
	private String notification_value = "notification_value";
	private String resume_all = "resume_all";
	private String totka = "totka";
	private String downValue = "downValue";
	/**
	 * Key under which the ad setting is kept; getAd returns this same text when no value exists.
	 */
	private String ad = "YES";
	private String data_plan = "data";
	private String country = "Select Country";
	private String login_type = "LOGIN_TYPE";
	private String emailVerifyStatus = "Email_Verify_Status";

	public LoginPreferences(Context context) {
		this.appSharedPrefs = context.getSharedPreferences(USER_PREFS,
				Context.MODE_PRIVATE);
		// Created once here and reused by every setter instead of calling edit() for each write.
		this.prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * putBoolean takes a primitive, so passing null throws a NullPointerException on unboxing and
	 * nothing is stored.
	 */
	public void setUserEmailAddress(Boolean userEmail) {
		prefsEditor.putBoolean(userEmailAddress, userEmail).commit();
	}

	public boolean getUserEmailAddress() {
		return appSharedPrefs.getBoolean(userEmailAddress, false);
	}

	public void setUserEmailAddressString(String userEmailAdd) {
		prefsEditor.putString(userEmailAddressString, userEmailAdd).commit();
	}

	public String getUserEmailAddressString() {
		return appSharedPrefs.getString(userEmailAddressString, "");
	}

	public void setLogoutAvailable(Boolean available) {
		prefsEditor.putBoolean(logout, available).commit();
	}

	public boolean getLogoutAvailable() {
		return appSharedPrefs.getBoolean(logout, false);
	}

	public void setUserName(String user_name) {
		prefsEditor.putString(user_name_logout, user_name).commit();
	}

	public String getUserName() {
		// An unset name yields the key text "user_name" rather than an empty string, so callers
		// cannot detect an unset name by emptiness.
		return appSharedPrefs.getString(user_name_logout, user_name_logout);
	}

	public void setUserID(String user_id) {
		prefsEditor.putString(user_id_pref, user_id).commit();
	}

	public String getUserID() {
		// An unset ID returns the key itself, "user_id".
		return appSharedPrefs.getString(user_id_pref, user_id_pref);
	}

	public void setCountry(String country1) {
		prefsEditor.putString(country, country1).commit();
	}

	public String getCountry() {
		// An unset country returns the key text "Select Country".
		return appSharedPrefs.getString(country, country);
	}

	public void setLoginType(String type) {
		prefsEditor.putString(login_type, type).commit();
	}

	public String getLoginType() {
		return appSharedPrefs.getString(login_type, "");
	}

	public void setEmailVerifyStatus(String verify) {
		prefsEditor.putString(emailVerifyStatus, verify).commit();
	}

	public String getEmailVerifyStatus() {
		// Defaults to "NO"; the push handler stores "YES" when a message arrives without a
		// notification name.
		return appSharedPrefs.getString(emailVerifyStatus, "NO");
	}

	/**
	 * Stores a long under the access_token key; the getter returns 0 when it was never set.
	 */
	public void setAccessToken(long expires) {
		prefsEditor.putLong(access_token, expires).commit();
	}

	public long getAccessToken() {
		return appSharedPrefs.getLong(access_token, 0);
	}

	public void setWhereILeft(String on) {
		prefsEditor.putString(where_i_left, on).commit();
	}

	public String getWhereILeft() {
		return appSharedPrefs.getString(where_i_left, "");
	}

	public void setYouTubeVideoId(String videoId) {
		prefsEditor.putString(youtube_videoId_youtube, videoId).commit();
	}

	public String getYouTubeVideoId() {
		return appSharedPrefs.getString(youtube_videoId_youtube, "");
	}

	public void setWhereILeftYouTube_mili(String on) {
		prefsEditor.putString(where_i_left_youtube, on).commit();
	}

	public String getWhereILeftYouTube_mili() {
		return appSharedPrefs.getString(where_i_left_youtube, "");
	}

	public void setEnroll_my_course_prfrence(String on) {
		prefsEditor.putString(enroll_my_course_prfrence, on).commit();
	}

	public String getEnroll_my_course_prfrence() {
		return appSharedPrefs.getString(enroll_my_course_prfrence, "");
	}

	public void setNotificationValue(String on) {
		prefsEditor.putString(notification_value, on).commit();
	}

	public String getNotificationValue() {
		return appSharedPrefs.getString(notification_value, "");
	}

	public void setResumeAllValue(String resume) {
		prefsEditor.putString(resume_all, resume).commit();
	}

	public String getResumeAllValue() {
		return appSharedPrefs.getString(resume_all, "");
	}

	public void setTotka(String resume) {
		prefsEditor.putString(totka, resume).commit();
	}

	public String getTotka() {
		// An unset value returns the key itself, "totka".
		return appSharedPrefs.getString(totka, totka);
	}

	public void setAd(String ad) {
		// this.ad is the key field; the parameter of the same name is the value written.
		prefsEditor.putString(this.ad, ad).commit();
	}

	public String getAd() {
		return appSharedPrefs.getString(ad, ad);
	}

	public void setDataPlan(String data_plan) {
		// this.data_plan is the key; the parameter is the stored value.
		prefsEditor.putString(this.data_plan, data_plan).commit();
	}

	public String getDataPlan() {
		return appSharedPrefs.getString(data_plan, "");
	}

}
