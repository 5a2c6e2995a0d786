/*
 * Application subclass that sets up process-wide state at startup and builds device and user
 * identifiers. On creation it stores the screen size, installs the crash handler and configures
 * the shared OkHttp client. It then registers a foreground/background listener that stops
 * PushService and keeps the static isFront flag current. The static helpers read the instance
 * through getInstance(), so they work only after onCreate has run. getPushLogin and getTcpUserId
 * share the same phone-id logic, but only getPushLogin saves it.
 */
package cn.com.calnovan.alliance;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.calnovan.alliance.exception.CrashHandler;
import cn.com.calnovan.alliance.net.HttpInterceptor;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import com.okhttplib.OkHttpUtil;
import com.okhttplib.cookie.PersistentCookieJar;
import com.okhttplib.cookie.cache.SetCookieCache;
import com.okhttplib.cookie.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.util.UUID;

public class MyApplication extends Application {
    private static MyApplication sContext;
    public static String currentControDeId = "";
    public static String downloadFileDir;
    public static String email;
    /**
     * Set only by the foreground/background listener registered in onCreate.
     */
    public static boolean isDemo;
    public static boolean isFront;
    public static String nickName;
    public static String userId;
    /**
     * Captured once in onCreate, so these stay at the startup size; use getWinWidth/getWinHeight
     * for a fresh reading.
     */
    public static int mWinWidth = 0;
    public static int mWinHeight = 0;
    public static int serverURL = 2;
    public static int device_index = 0;
    public static int homeTemp;
    public static int sleepTemp;
    public static int awayTemp;

    public void openPush() {
    }

    public void onCreate() {
        super.onCreate();
        setStrictMode();
        // Set before the helpers below run, because static methods such as getPushLogin read the
        // instance back through getInstance().
        sContext = this;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        mWinWidth = dm.widthPixels;
        mWinHeight = dm.heightPixels;
        CrashHandler.getInstance().init(getApplicationContext());
        configOkhttp3();
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            public void onFront() {
                LogUtil.v("apptag", "前台");
            }

            public void onBack() {
                LogUtil.v("apptag", "onbakc后台");
                MyApplication.isFront = false;
                Intent intent = new Intent(MyApplication.getInstance(), PushService.class);
                intent.putExtra("pushClose", true);
                MyApplication.this.stopService(intent);
                LogUtil.i("apptag", "onBack---");
            }

            public void onResumed() {
                LogUtil.v("apptag", "onResumed 显示");
                // isFront is still false here only when returning from the background, so the
                // timestamp is stored once per return and not on every resume.
                if (!MyApplication.isFront) {
                    PreferencesUtil.setPreferences(MyApplication.this, "PushService_onDestroy", String.valueOf(SystemClock.elapsedRealtime()));
                }
                MyApplication.isFront = true;
            }
        });
    }

    public static MyApplication getInstance() {
        return sContext;
    }

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Must run in attachBaseContext, before any code loads classes from the secondary dex
        // files.
        MultiDex.install(this);
    }

    public void configOkhttp3() {
        downloadFileDir = getCacheDir().getAbsolutePath() + "/";
        // Falls back to the external storage root when getExternalCacheDir() returns null, for
        // example when external storage is not mounted.
        String diskCacheDir = Environment.getExternalStorageDirectory().getPath();
        if (getExternalCacheDir() != null) {
            diskCacheDir = getExternalCacheDir().getPath();
        }
        // 10485760 bytes is a 10 MiB response cache, and cookies are saved to SharedPreferences so
        // sessions outlive the process.
        OkHttpUtil.init(this).setConnectTimeout(15).setWriteTimeout(15).setReadTimeout(15).setMaxCacheSize(10485760).setCacheType(1).setHttpLogTAG("HttpLog").setIsGzip(false).setShowHttpLog(false).setShowLifecycleLog(true).setRetryOnConnectionFailure(false).setCachedDir(new File(diskCacheDir, "okHttp_cache")).setDownloadFileDir(downloadFileDir).setResponseEncoding("UTF-8").addResultInterceptor(HttpInterceptor.ResultInterceptor).addExceptionInterceptor(HttpInterceptor.ExceptionInterceptor).setCookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this))).build();
    }

    private void setStrictMode() {
        boolean isDebug = LogUtil.isDebug;
    }

    /**
     * Queries the given context's display on every call, unlike the mWinHeight value cached at
     * startup.
     */
    public static int getWinHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getWinWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private boolean getLanguage() {
        // True for language codes such as "zh".
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            return true;
        }
        return false;
    }

    /**
     * Builds prefix + 7-digit zero-padded idfa + 13-character phone id + "01" + stored token; for
     * idfa "42" the second part is "0000042".
     */
    public static String getPushLogin(String idfa) {
        String id = "##3b1" + autoGenericCode_x(idfa, 7);
        String phoneId = (String) PreferencesUtil.getPreferences(getInstance(), "phoneid", "1");
        // The default "1" fails this length check, so the first call generates a phone id and
        // saves it for later calls.
        if (phoneId.length() != 13) {
            String s = getUniquePsuedoID();
            if (s.length() == 0 || s.length() < 13) {
                phoneId = String.valueOf(System.currentTimeMillis());
            } else {
                // Keeps the last 13 characters of the 36-character UUID string.
                phoneId = s.substring(s.length() - 13);
            }
            PreferencesUtil.setPreferences(getInstance(), "phoneid", phoneId);
        }
        String id2 = id + phoneId + "01";
        return id2 + ((String) PreferencesUtil.getPreferences(getInstance(), "token", ""));
    }

    public static String getUniquePsuedoID() {
        // "35" followed by 13 digits, one per build field, each being that field's length mod 10;
        // a BOARD of length 7 gives the digit 7.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        try {
            // Reads SERIAL by reflection; any failure falls back to hashing the literal "serial",
            // so the method never throws.
            String serial = Build.class.getField("SERIAL").get((Object) null).toString();
            return new UUID((long) m_szDevIDShort.hashCode(), (long) serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID((long) m_szDevIDShort.hashCode(), (long) "serial".hashCode()).toString();
        }
    }

    public static String getTcpUserId(String idfa) {
        String userId2 = autoGenericCode_x(idfa, 7);
        String phoneId = (String) PreferencesUtil.getPreferences(getInstance(), "phoneid", "1");
        // Uses the same rule as getPushLogin but never saves the result, so it gives a stable id
        // only after getPushLogin has stored one.
        if (phoneId.length() != 13) {
            String s = getUniquePsuedoID();
            if (s.length() == 0 || s.length() < 13) {
                phoneId = String.valueOf(System.currentTimeMillis());
            } else {
                phoneId = s.substring(s.length() - 13);
            }
        }
        return userId2 + phoneId;
    }

    /**
     * Zero-pads the parsed integer to num digits: ("123", 7) gives "0000123"; longer numbers are
     * not cut.
     */
    public static String autoGenericCode_x(String code, int num) {
        int i = 0;
        String result = "";
        try {
            if (code != null) {
                i = num;
            }
            // A null or non-numeric code makes parseInt throw, so the method returns an empty
            // string.
            return String.format("%0" + i + "d", new Object[]{Integer.valueOf(Integer.parseInt(code))});
        } catch (Exception e) {
            return result;
        }
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the level and releases nothing.
        LogUtil.d("apptag", "onTrimMemory" + level);
    }
}
