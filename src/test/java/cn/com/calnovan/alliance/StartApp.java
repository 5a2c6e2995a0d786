/*
 * Starts the app from its manifest launcher activity under Robolectric and prints each screen it
 * reaches with its visible texts, so it acts as a start command rather than a check. start()
 * resolves the launcher class from the launch intent, runs the clock until the welcome screen has
 * moved on to login, and logs in if start.email is set. print() walks the decor view through
 * collect(), which skips hidden subtrees and prints each TextView's text, or its hint in brackets
 * when the text is empty.
 */
package cn.com.calnovan.alliance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the app from the manifest's launcher activity
 * against the stand-in cloud and prints each screen it reaches with its texts. With
 * -Dstart.email and -Dstart.password it also logs in and prints the home screen.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in cloud: alliance.server=" + server.address());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws at once if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = open(launcher, launch);
        print(welcome);
        // 1100 ms lets the welcome screen start the login screen, which next() then expects.
        run(1100);
        LoginActivity login = next(welcome, LoginActivity.class);
        print(login);
        String email = System.getProperty("start.email");
        if (email != null) {
            HomeActivity home = login(email, System.getProperty("start.password", ""));
            run(500);
            print(home);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Returning before the child loop means a hidden view also hides all of its descendants.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.append("\n  ").append(text);
            else if (hint != null && hint.length() > 0) texts.append("\n  [").append(hint).append("]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
