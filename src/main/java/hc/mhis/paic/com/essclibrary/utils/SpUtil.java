/*
 * Typed reads and writes on one private SharedPreferences file, essc_sp. The getter or setter is
 * chosen by the runtime type of the value passed.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("essc_sp", Context.MODE_PRIVATE);
    }

    /** 按默认值的类型读取 */
    public static Object get(Context context, String key, Object def) {
        SharedPreferences sp = sp(context);
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        // A default that is none of the four types is cast to String. A null default therefore
        // works, but a Double default throws ClassCastException.
        return sp.getString(key, (String) def);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = sp(context).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, String.valueOf(value));
        // apply writes to disk in the background, but reads in the same process see the new value
        // at once.
        e.apply();
    }
}
