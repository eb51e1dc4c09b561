/*
 * The signed-in guard's details and the app's small settings, kept in one SharedPreferences file.
 * The user id stays null until a login stores it; clearing it signs the guard out.
 */
package com.dorderen.tmcuserguard.NetworkPackage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every instance reads and writes the same preferences file, so a value set through one instance
 * is seen by all others in the process.
 */
public class SessionManager {

    /**
     * Renaming the file or any key below makes values saved under the old name unreachable.
     */
    private static final String PREF_NAME = "guard_session";
    private static final String KEY_REMEMBER = "remember";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FNAME = "fname";
    private static final String KEY_LNAME = "lname";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_USERID = "userid";
    private static final String KEY_OFFICE_ID = "office_id";
    private static final String KEY_LOC_POPUP_COUNT = "loc_popup_count";
    private static final String KEY_ATTENDANCE_ID = "attendance_id";

    /**
     * Obtained once in the constructor; all reads and writes go through it.
     */
    private SharedPreferences pref;

    public SessionManager(Context context) {
        // MODE_PRIVATE limits the file to this app.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background; a
        // null value removes the key, so the getter's null default comes back.
        pref.edit().putString(key, value).apply();
    }

    public boolean getRemember() {
        // False until setRemember stores true.
        return pref.getBoolean(KEY_REMEMBER, false);
    }

    public void setRemember(boolean remember) {
        pref.edit().putBoolean(KEY_REMEMBER, remember).apply();
    }

    public String getUsername() {
        // Every string getter returns null when its key was never stored or was cleared.
        return pref.getString(KEY_USERNAME, null);
    }

    public void setUsername(String username) {
        put(KEY_USERNAME, username);
    }

    public String getPassword() {
        return pref.getString(KEY_PASSWORD, null);
    }

    public void setPassword(String password) {
        put(KEY_PASSWORD, password);
    }

    public String getFname() {
        return pref.getString(KEY_FNAME, null);
    }

    public void setFname(String fname) {
        put(KEY_FNAME, fname);
    }

    public String getLname() {
        return pref.getString(KEY_LNAME, null);
    }

    public String getMobile() {
        return pref.getString(KEY_MOBILE, null);
    }

    public void setMobile(String mobile) {
        put(KEY_MOBILE, mobile);
    }

    public String getAddress() {
        return pref.getString(KEY_ADDRESS, null);
    }

    public void setAddress(String address) {
        put(KEY_ADDRESS, address);
    }

    public void setEmail(String email) {
        put(KEY_EMAIL, email);
    }

    public String getUSERID() {
        return pref.getString(KEY_USERID, null);
    }

    public void setUserid(String userid) {
        put(KEY_USERID, userid);
    }

    public String getOfficeId() {
        return pref.getString(KEY_OFFICE_ID, null);
    }

    public void setOfficeId(String officeId) {
        put(KEY_OFFICE_ID, officeId);
    }

    public void setLocPopupCount(int count) {
        // Stored as an int, unlike most values here, which are strings.
        pref.edit().putInt(KEY_LOC_POPUP_COUNT, count).apply();
    }

    public void setAttendaceID(String attendanceId) {
        put(KEY_ATTENDANCE_ID, attendanceId);
    }
}
