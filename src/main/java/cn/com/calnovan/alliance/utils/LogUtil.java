/*
 * Every level method checks the public isDebug flag on each call, so setting it to false at run
 * time silences logging at once.
 */
package cn.com.calnovan.alliance.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; nothing is logged unless isDebug is set.
 */
public class LogUtil {
    public static boolean isDebug = true;
    private static final String DEFAULT_TAG = "alliance";

    public static String defaultTag() {
        return DEFAULT_TAG;
    }

    public static void i(String tag, String msg) {
        // String.valueOf makes a null message print as "null".
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) Log.e(tag, String.valueOf(msg), tr);
    }
}
