package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.user.LoginActivity;
import cn.com.calnovan.alliance.push.PushService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/**
 * Runs the app against the stand-in cloud server, started in-process on free ports with the
 * address setting pointing at it, and drives its screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected CloudServer server;
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private ServiceController<PushService> push;

    @Before
    public void startServer() throws Exception {
        // Each test has its own data folder; FileProvider keeps the roots of the first one it saw.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        server = CloudServer.start(0, 0);
        server.setReplyDelay(100);
        System.setProperty("alliance.server", server.address());
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : activities) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app itself
            }
        }
        if (push != null) push.destroy();
        server.stop();
        System.clearProperty("alliance.server");
    }

    /** Lets the main looper run for the given time of the app's clock, in steps, so that answers from other threads come in. */
    protected static void run(long millis) {
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - done)));
            sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** The screen the activity started last, opened as Android would open it. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** Waits until the activity starts another screen, then opens it. */
    protected <T extends Activity> T waitForNext(final Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Starts the push service once the app has asked for it, as Android would. */
    protected void runRequestedPushService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (intent != null && !PushService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the app did not start the push service", intent);
        if (push == null) {
            push = Robolectric.buildService(PushService.class, intent).create();
        }
        push.startCommand(0, 1);
    }

    /** Destroys the push service that the app has stopped, as Android would; the next start creates it again. */
    protected void destroyStoppedPushService() {
        if (push != null) push.destroy();
        push = null;
    }

    /** The user leaves the screen and comes back to it. */
    protected void leaveAndReturn(Activity screen) {
        for (ActivityController<?> controller : activities) {
            if (controller.get() == screen) controller.pause().stop().restart().start().resume();
        }
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected HomeActivity login(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.account_et, email);
        type(login, R.id.pwd_et, password);
        click(login, R.id.login);
        return waitForNext(login, HomeActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when a visible view of the screen (its dialogs overlaid on it included) shows the text. */
    protected static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    protected static boolean shows(Activity activity, int stringId) {
        return shows(activity, activity.getString(stringId));
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses a button of the AlertView shown on the screen: 0.. over destructive then others, -1 cancel. */
    protected static void pressAlertButton(Activity activity, int position) {
        View button = activity.getWindow().getDecorView().findViewWithTag("alertview_button_" + position);
        assertNotNull("no alert button " + position, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with the text of the string resource. */
    protected static void waitForToast(int stringId) {
        final String expected = RuntimeEnvironment.getApplication().getString(stringId);
        waitForToast(expected);
    }

    protected static void waitForToast(final String expected) {
        waitFor("toast \"" + expected + "\"", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
