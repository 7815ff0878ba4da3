/*
 * Logs to Logcat at debug level under one tag shared by the whole process.
 */
package com.eldero.android.complat.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class JLog {
    private static String globalTag = "JLog";

    public static void log(String msg) {
        Log.d(globalTag, String.valueOf(msg));
    }

    public static void logJson(String json) {
        String out = json;
        try {
            String t = json.trim();
            // A leading "[" is parsed as an array, otherwise as an object, and pretty-printed with
            // a two-space indent; text that doesn't parse is logged as given.
            out = t.startsWith("[") ? new JSONArray(t).toString(2) : new JSONObject(t).toString(2);
        } catch (Exception ignored) {
        }
        Log.d(globalTag, out);
    }

    public static class Builder {
        public Builder setGlobalTag(String tag) {
            // globalTag is static, so the new tag applies to every later log call.
            globalTag = tag;
            return this;
        }
    }
}
