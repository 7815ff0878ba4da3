/*
 * Wraps one named SharedPreferences file per instance. getInstance builds a new wrapper on each
 * call, so callers share data through the file name, not through a common object. String reads
 * default to "" and readBoolean defaults to false. Every typed setter funnels into put, which
 * picks the editor method from the value's runtime type and commits with apply.
 * AppContextUtils.getApp() must be ready before any instance is made.
 */
package com.eldero.android.complat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences by file name; the default file is "<package>_preferences". */
public class PreferenceUtils {
    /**
     * Opened with MODE_PRIVATE and held for the life of this wrapper.
     */
    private final SharedPreferences sp;

    private PreferenceUtils(String name) {
        sp = AppContextUtils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(String name) {
        return new PreferenceUtils(name);
    }

    public static PreferenceUtils getInstance() {
        // Uses the same file name that PreferenceManager's default preferences use.
        return getInstance(AppContextUtils.getApp().getPackageName() + "_preferences");
    }

    public static PreferenceUtils getByName(String name) { return getInstance(name); }

    public static PreferenceUtils getDefault() { return getInstance(); }

    public String getString(String key, String def) { return sp.getString(key, def); }

    public String getString(String key) { return getString(key, ""); }

    public String getStringValue(String key) { return getString(key); }

    public String getValue(String key) { return getString(key); }

    public boolean getBoolean(String key, boolean def) { return sp.getBoolean(key, def); }

    public boolean readBoolean(String key) { return getBoolean(key, false); }

    public long getLong(String key, long def) { return sp.getLong(key, def); }

    /**
     * The order of the checks decides the stored type. For example, an int boxed as Integer is
     * stored with putInt, so it must be read back as an int; getLong on that key throws
     * ClassCastException.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor e = sp.edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value == null ? null : String.valueOf(value));
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // read right after this sees the new value.
        e.apply();
    }

    public void putValue(String key, Object value) { put(key, value); }

    public void putString(String key, String value) { put(key, value); }

    public void saveString(String key, String value) { put(key, value); }

    public void putBoolean(String key, boolean value) { put(key, value); }

    /**
     * The long is boxed to a Long, so put stores it with putLong.
     */
    public void putLong(String key, long value) { put(key, value); }
}
