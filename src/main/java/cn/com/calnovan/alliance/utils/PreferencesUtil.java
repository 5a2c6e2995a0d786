/*
 * All reads and writes go to one private file. Reads return Object, so callers cast to the type of
 * the default they passed. apply makes a write visible to readers at once and saves it to disk
 * later.
 */
package cn.com.calnovan.alliance.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file. The getter and setter pick the typed
 * SharedPreferences method from the runtime type of the default or of the value.
 */
public class PreferencesUtil {
    private static final String FILE_NAME = "alliance_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value, such as a Double or a custom object, is stored as its toString
            // text, and a null value is passed on as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getPreferences(Context context, String key, Object defValue) {
        SharedPreferences sp = preferences(context);
        // The default's type must match what was stored: reading a key written as a String with an
        // Integer default makes SharedPreferences throw ClassCastException.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null or non-primitive default reads the key as a String. For example, an absent key
        // with a Double default of 1.5 returns "1.5".
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void removeParam(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
