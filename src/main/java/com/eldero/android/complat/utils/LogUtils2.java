package com.eldero.android.complat.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

/** The login record: the signed-in user's JSON kept in the "user_info" preferences for the H5 bridges. */
public class LogUtils2 {
    private static final String FILE = "user_info";

    /** type 1: a person (USER), 2: a legal person (MANAGER). */
    public static void recordLogin(String json, int type) {
        PreferenceUtils p = PreferenceUtils.getInstance(FILE);
        p.putString("userinfo", json);
        p.put("usertype", type);
    }

    public static void recordUserInfo(String json, int type) { recordLogin(json, type); }

    public static void clearUserInfo() {
        PreferenceUtils p = PreferenceUtils.getInstance(FILE);
        p.putString("userinfo", null);
        p.putString("usertype", null);
    }

    public static String getSiteId() {
        return PreferenceUtils.getInstance().getString("siteid", "");
    }

    public static JSONArray toJsonArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONArray();
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
