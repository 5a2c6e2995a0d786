/*
 * Screens open through one path that copies optional extras and adds the new-task flag when
 * needed. Both version lookups share one PackageManager query and fall back to 0 or "" when the
 * package is not found. Both language helpers read the locale of the context's current
 * configuration.
 */
package cn.com.calnovan.alliance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.URLUtil;

import java.util.Locale;

/**
 * App-wide helpers: opening screens from any context, the app's version and name, and the
 * language tags that the help pages use.
 */
public class Utils {

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-Activity context, such as the application or a service, has no task to join, so
        // FLAG_ACTIVITY_NEW_TASK is added for the start to be accepted.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Utils", "package info", e);
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /** Accept-Language value, e.g. "en-GB" or "zh-CN". */
    public static String getLang(Context context) {
        Locale locale = locale(context);
        String country = locale.getCountry();
        // Falls back to the bare language code when the locale has no country.
        return country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** Language path segment of the help site, e.g. "en" or "zh". */
    public static String getUrlLang(Context context) {
        return locale(context).getLanguage();
    }

    public static boolean checkUrl(String url) {
        // True only for http and https URLs, android_asset URLs and file URLs. Null, content: and
        // any other scheme give false.
        return url != null && (URLUtil.isNetworkUrl(url) || URLUtil.isAssetUrl(url) || URLUtil.isFileUrl(url));
    }
}
