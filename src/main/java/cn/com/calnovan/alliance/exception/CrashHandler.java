/*
 * init makes the single shared instance the process-wide handler and remembers the one it
 * replaces. On a crash, uncaughtException first writes a log file named after the current time,
 * then passes the exception to that earlier handler, so the platform's usual crash handling still
 * follows. Calling init again only updates the context.
 */
package cn.com.calnovan.alliance.exception;

import android.content.Context;

import cn.com.calnovan.alliance.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Global crash handler: writes the stack trace of an uncaught exception to the app's cache
 * folder (crash/), then hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this guard a second init would record this handler as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        // With no earlier handler, nothing follows once the file is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        // Before init there is no context, so nothing is written.
        if (context == null) return;
        File dir = new File(context.getCacheDir(), "crash");
        // Gives up when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) return;
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            LogUtil.e("CrashHandler", "crash log not written", e);
        } finally {
            // Closing in finally flushes what was written, even when writing threw part-way.
            if (writer != null) writer.close();
        }
    }
}
