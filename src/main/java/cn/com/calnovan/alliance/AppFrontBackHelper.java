/*
 * Reports app-level foreground and background changes, and every activity resume, to one listener.
 * It counts the activities that are started but not yet stopped. register stores the listener and
 * hooks the lifecycle callbacks into the Application. onFront fires when the count goes from 0 to
 * 1, and onBack when it drops back to 0. When one activity hands off to another, the new one
 * starts before the old one stops, so the count stays at 1 or more and neither event fires.
 */
package cn.com.calnovan.alliance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground or goes to the background, by counting the started
 * activities, and reports every activity resume.
 */
public class AppFrontBackHelper {
    private OnAppStatusListener listener;
    /**
     * Number of activities started and not yet stopped. Example: A starts (1, onFront), B starts
     * (2), A stops (1), then B stops (0, onBack).
     */
    private int startedActivities = 0;

    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        // The listener is stored before the callbacks are registered, so the first callback
        // already sees it.
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            // Only the move from 0 to 1 counts as coming to the front; later starts leave the app
            // already in front.
            if (startedActivities == 1 && listener != null) listener.onFront();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (listener != null) listener.onResumed();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            // Only reaching 0 means no activity is visible any more.
            if (startedActivities == 0 && listener != null) listener.onBack();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();

        void onResumed();
    }
}
