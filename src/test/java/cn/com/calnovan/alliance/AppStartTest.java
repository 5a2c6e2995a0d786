/*
 * Starts the app the way the launcher does and checks that the welcome layout shows the app name.
 * Within about a second the welcome screen hands over to the login screen, which has the account
 * and password fields.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.WelcomeActivity;
import cn.com.calnovan.alliance.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's own start: launcher → welcome layout → one second later the login screen. */
public class AppStartTest extends AppTestSupport {

    @Test
    public void launcherShowsWelcomeThenLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = open(WelcomeActivity.class, launch);
        ViewGroup content = welcome.findViewById(android.R.id.content);
        // The title is the first child of the layout's root view.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(welcome.getString(R.string.app_name), title.getText().toString());

        // After 900 ms the welcome screen is still open, and by 1200 ms it has finished, so the
        // handover falls between the two.
        run(900);
        assertTrue("welcome left too early", !welcome.isFinishing());
        run(300);
        assertTrue(welcome.isFinishing());
        LoginActivity login = next(welcome, LoginActivity.class);
        assertTrue(login.findViewById(R.id.account_et) instanceof EditText);
        assertTrue(login.findViewById(R.id.pwd_et) instanceof EditText);
    }
}
