package cn.com.calnovan.alliance.utils;

import android.os.Build;

/**
 * Phone details that go into the "phone info" of a binding request.
 */
public class SystemUtil {
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
