/*
 * Drives the settings screens end to end under Robolectric against the server object inherited
 * from AppTestSupport, checking both what the screens show and which requests the server recorded.
 * The private helpers follow a user's path: settings() logs in and taps the settings icon, and
 * about() goes one step further and waits for the first checkUpdate request.
 * downloadedPackageSignedWith shapes the package manager's view of signatures, answerPermission
 * replays the system permission dialog, and started() drains the queue of started activities. The
 * tests cover the app update, the gateway firmware upgrade, the feedback mail, the help link, WiFi
 * setup and the browser fallback.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.ProgressBar;

import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.add_devices.WlanConnectInputActivity;
import cn.com.calnovan.alliance.activity.app_setting.AboutActivity;
import cn.com.calnovan.alliance.activity.app_setting.DeviceUpgradeActivity;
import cn.com.calnovan.alliance.activity.app_setting.FeedbackActivity;
import cn.com.calnovan.alliance.activity.app_setting.SettingActivity;
import cn.com.calnovan.alliance.base.BrowserActivity;
import cn.com.calnovan.alliance.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings, About and the update, gateway firmware upgrade, feedback and help (G1-G5), against the stand-in cloud. */
public class SettingsJobsTest extends AppTestSupport {

    /**
     * Logs in and taps the settings icon on the home screen; next() returns the SettingActivity
     * that tap started, so callers get a screen reached the way a user reaches it.
     */
    private SettingActivity settings(String email, String password) {
        HomeActivity home = login(email, password);
        click(home, R.id.systemSetting_iv);
        return next(home, SettingActivity.class);
    }

    private AboutActivity about() {
        SettingActivity settings = settings("alice@example.com", "alice123");
        click(settings, R.id.setting_about_rl);
        AboutActivity about = next(settings, AboutActivity.class);
        // Waiting until the server has recorded a checkUpdate request keeps the tests from reading
        // the version texts before the check has gone out.
        waitFor("the update check", () -> !server.requests("checkUpdate").isEmpty());
        return about;
    }

    /** The phone's package system: this app is signed with one key, the downloaded package with the given one. */
    private static File downloadedPackageSignedWith(String key) {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Gives the installed app a single known signature; tests pass that same key to get an
        // installable download, or a different key to get one that is rejected.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("a1b2c3")};
        // newerVersionIsDownloadedWithProgressAndInstalled asserts that this directory is
        // MyApplication.downloadFileDir and reads the saved bytes back from this file, so the name
        // must match the file the app writes.
        File apk = new File(app.getCacheDir(), "smarthome.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(key)};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        return apk;
    }

    /** Answers the storage permission request the way the user does in the system dialog. */
    private static void answerPermission(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so the allow branch only has
        // to grant the permissions on the application; the deny branch overwrites every entry with
        // PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The callback is called directly because no real dialog exists; idling the main looper
        // then runs the work it posted, such as the download or the refusal toast, before the test
        // goes on.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The last started screen with this action, or null. */
    private static Intent started(Activity from, String action) {
        Intent found = null;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue,
        // and keeping the last match means a later call sees none of these intents again.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }

    // ------------------------------------------------------------------ About and the app update

    @Test
    public void aboutWithoutAnUpdateOffersToCheckAgain() {
        // With no app offered, the update title stays empty and the row offers to check again. A
        // tap sends a second check with type 1, where the firmware screen sends 3, and no download
        // prompt appears.
        server.setOfferedApp(0, null);
        AboutActivity about = about();
        assertEquals("Ver.1.0", text(about, R.id.about_app_version));
        assertEquals(Utils.getAppName(about), text(about, R.id.about_app_name));
        // The latest dialog closing marks that the answer to the first check has been handled.
        waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(about, R.string.check_for_updates));
        assertEquals("", text(about, R.id.about_load_title));
        click(about, R.id.about_update_rl);
        waitFor("a second check", () -> server.requests("checkUpdate").size() == 2);
        assertEquals("1", server.requests("checkUpdate").get(1).params.get("type"));
        assertFalse(about.findViewById(R.id.about_load_prompt_rl).isShown());
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws IOException {
        // A fixed seed gives the same 300 KB on every run, and 300 * 1024 bytes is what makes the
        // length text read 300 KB/300 KB.
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        server.setApk(apk);
        // Signed with the app's own key, so the downloaded package passes the signature check and
        // the installer is started.
        File saved = downloadedPackageSignedWith("a1b2c3");
        AboutActivity about = about();
        waitFor("the offer", () -> shows(about, R.string.Click_download));
        // The offered version number, 2, is appended directly to the found-new-version text.
        assertEquals(about.getString(R.string.setting_find_new_version) + 2, text(about, R.id.about_load_title));
        assertEquals("Version 2: faster device list and bug fixes.", text(about, R.id.about_describe));

        click(about, R.id.about_update_rl);
        answerPermission(about, true);
        // The screen finishing is the sign that the download has completed and the install intent
        // has been started.
        waitFor("the installer", about::isFinishing);
        assertEquals(android.view.View.VISIBLE, about.findViewById(R.id.about_load_prompt_rl).getVisibility());
        assertEquals(100, ((ProgressBar) about.findViewById(R.id.downloadProgress)).getProgress());
        assertEquals("100%", text(about, R.id.about_percentage));
        assertEquals("300 KB/300 KB", text(about, R.id.about_file_length));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(new File(MyApplication.downloadFileDir).getCanonicalPath(), saved.getParentFile().getCanonicalPath());

        Intent install = started(about, Intent.ACTION_VIEW);
        assertNotNull(install);
        // The installer receives a content URI under the app's fileprovider authority rather than
        // a file path, and the read-permission flag lets the installer open it.
        assertEquals("content://cn.com.calnovan.alliance.fileprovider/download/smarthome.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aPackageOfAnotherSignerIsNotInstalled() {
        // A key different from the app's makes the download fail the check: an error toast
        // appears, the screen stays open and no install intent is started.
        downloadedPackageSignedWith("d4e5f6");
        AboutActivity about = about();
        waitFor("the offer", () -> shows(about, R.string.Click_download));
        click(about, R.id.about_update_rl);
        answerPermission(about, true);
        waitForToast(R.string.download_error);
        assertFalse(about.isFinishing());
        assertNull(started(about, Intent.ACTION_VIEW));
    }

    @Test
    public void withoutStoragePermissionNothingIsDownloaded() {
        AboutActivity about = about();
        waitFor("the offer", () -> shows(about, R.string.Click_download));
        click(about, R.id.about_update_rl);
        answerPermission(about, false);
        waitForToast(R.string.memory_no_requests);
        // The download prompt stays GONE, and because the server records requests by name, finding
        // no request for the apk shows the download never began.
        assertEquals(android.view.View.GONE, about.findViewById(R.id.about_load_prompt_rl).getVisibility());
        assertTrue(server.requests("alliance-2.apk").isEmpty());
    }

    @Test
    public void withThePlayStoreTheUpdateOpensItsPage() {
        // Once a package with the store's package name is installed, the update row opens the
        // app's store page instead of downloading, so no storage permission is ever requested.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        AboutActivity about = about();
        waitFor("the offer", () -> shows(about, R.string.Click_download));
        click(about, R.id.about_update_rl);
        Intent market = started(about, Intent.ACTION_VIEW);
        assertEquals("market://details?id=cn.com.calnovan.alliance", market.getData().toString());
        assertEquals("com.android.vending", market.getPackage());
        assertNull(shadowOf(about).getLastRequestedPermission());
    }

    // ------------------------------------------------------------------ gateway firmware

    /** Nothing in the app opens DeviceUpgradeActivity (it is declared in the manifest): opened here after login. */
    private DeviceUpgradeActivity upgradeScreen(String email, String password) {
        // The version line no longer starting with Ver. means the firmware answer has replaced the
        // initial text; type 3 marks the check as the firmware check.
        login(email, password);
        DeviceUpgradeActivity upgrade = open(DeviceUpgradeActivity.class);
        waitFor("the firmware check", () -> !server.requests("checkUpdate").isEmpty() && !text(upgrade, R.id.about_app_version).startsWith("Ver."));
        assertEquals("3", server.requests("checkUpdate").get(0).params.get("type"));
        return upgrade;
    }

    @Test
    public void upgradeTheFirmwareOfAllGateways() {
        DeviceUpgradeActivity upgrade = upgradeScreen("alice@example.com", "alice123");
        // The gateways report version 105 and the server offers 503, and each number is appended
        // to its label.
        assertEquals(upgrade.getString(R.string.least_version) + 105, text(upgrade, R.id.about_app_version));
        assertEquals(upgrade.getString(R.string.find_new_version) + 503, text(upgrade, R.id.about_app_name));
        assertEquals(upgrade.getString(R.string.click_new_upgrade), text(upgrade, R.id.about_download_tv));
        click(upgrade, R.id.about_update_rl);
        // Before anything is sent, the confirm dialog states how many devices were found, 9 here;
        // pressing button 0 sends the order.
        assertTrue(shows(upgrade, String.format(upgrade.getString(R.string.Found_device), 9)));
        pressAlertButton(upgrade, 0);
        waitForToast(R.string.send_upgrade_success);
        // device_id -1 orders every gateway at once. The server then marks the four listed
        // gateways as upgrading, but not 5CCF7F000401.
        assertEquals("-1", server.requests("upgrade").get(0).params.get("device_id"));
        for (String id : new String[]{"5CCF7F000101", "5CCF7F000102", "5CCF7F000301", "5CCF7F000501"}) {
            assertTrue(id, server.device(id).upgrading());
        }
        assertFalse(server.device("5CCF7F000401").upgrading());
        // A check follows the upgrade order on its own; after it, tapping the row starts a third
        // check.
        waitFor("the check after", () -> server.requests("checkUpdate").size() == 2);
        click(upgrade, R.id.about_update_rl);
        waitFor("a new check", () -> server.requests("checkUpdate").size() == 3);
    }

    @Test
    public void firmwareUpToDateOrNoGateways() {
        // This account's firmware is already current, so the button shows setting_upgrade and a
        // tap only checks again, with no confirm dialog.
        DeviceUpgradeActivity upgrade = upgradeScreen("bob@example.com", "bob12345");
        assertEquals(upgrade.getString(R.string.least_version) + 105, text(upgrade, R.id.about_app_version));
        assertEquals(upgrade.getString(R.string.setting_upgrade), text(upgrade, R.id.about_download_tv));
        click(upgrade, R.id.about_update_rl);
        waitFor("a new check", () -> server.requests("checkUpdate").size() == 2);
        assertFalse(shows(upgrade, R.string.zj_confirm));

        // A newly registered account owns no gateways, so the screen shows user_no_device and no
        // upgrade request is ever sent.
        register("carol@example.com", "carol123");
        login("carol@example.com", "carol123");
        DeviceUpgradeActivity none = open(DeviceUpgradeActivity.class);
        waitFor("no device", () -> text(none, R.id.about_app_version).equals(none.getString(R.string.user_no_device)));
        assertTrue(server.requests("upgrade").isEmpty());
    }

    @Test
    public void aFailedUpgradeOrderIsReported() {
        DeviceUpgradeActivity upgrade = upgradeScreen("alice@example.com", "alice123");
        click(upgrade, R.id.about_update_rl);
        // Stopping the server after the dialog opens and before it is confirmed makes the upgrade
        // request fail, which must produce the failure toast.
        server.stop();
        pressAlertButton(upgrade, 0);
        waitForToast(R.string.send_upgrad_fail);
    }

    private void register(String email, String password) {
        // Creates the account directly through the server's register endpoint, outside the app.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + "/api/register")
                .post(new FormBody.Builder().add("email", email).add("username", "Carol").add("password", password)
                        .add("type", "1").build()).build();
        try {
            new OkHttpClient().newCall(request).execute().close();
        } catch (IOException e) {
            // Wrapping the IOException in an AssertionError fails the test without the helper
            // having to declare the exception.
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ feedback, help, WiFi

    @Test
    public void feedbackGoesToTheMailApp() {
        SettingActivity settings = settings("alice@example.com", "alice123");
        click(settings, R.id.setting_feedback_rl);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        type(feedback, R.id.feedback_subject_et, "Schedule");
        type(feedback, R.id.feedback_content_et, "The schedule page is slow.");
        click(feedback, R.id.feedback_send_btn);
        // The send button starts a chooser that wraps a SENDTO mail intent; EXTRA_INTENT is
        // unwrapped to check the recipient, subject, body and CC list.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@feedback.example", mail.getData().toString());
        assertEquals("Schedule", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The schedule page is slow.", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"cc@feedback.example", "support@feedback.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
    }

    @Test
    public void feedbackNeedsASubjectAndTenCharacters() {
        // Opened without logging in. The checks run in order: a missing subject, then empty
        // content, then length. "Too short" has nine characters, one under the ten required.
        FeedbackActivity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.feedback_content_et, "Long enough text");
        click(feedback, R.id.feedback_send_btn);
        waitForToast(R.string.subject_not_empty);
        type(feedback, R.id.feedback_subject_et, "Help");
        type(feedback, R.id.feedback_content_et, "");
        click(feedback, R.id.feedback_send_btn);
        waitForToast(R.string.content_not_empty);
        type(feedback, R.id.feedback_content_et, "Too short");
        click(feedback, R.id.feedback_send_btn);
        waitForToast(R.string.subject_10);
        assertNull(shadowOf(feedback).getNextStartedActivity());
    }

    @Test
    public void helpOpensTheBrowserAndWifiTheConfiguration() {
        SettingActivity settings = settings("alice@example.com", "alice123");
        click(settings, R.id.setting_help_rl);
        // Help starts a VIEW intent for a web page, while the WiFi row opens the WLAN input screen
        // inside the app.
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://www.help-site.example", help.getData().toString());
        click(settings, R.id.setting_configwifi_rl);
        WlanConnectInputActivity wifi = next(settings, WlanConnectInputActivity.class);
        assertFalse(wifi.isFinishing());
    }

    @Test
    public void browserFallsBackToABlankPageAndShowsItsTitle() {
        // A value that is not a URL makes the browser load about:blank, while the title extra
        // still fills the header.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.EXTRA_URI, "not a url").putExtra(BrowserActivity.EXTRA_TITLE, "Help");
        BrowserActivity browser = open(BrowserActivity.class, intent);
        assertEquals("about:blank", shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Help", text(browser, R.id.zj_title));
    }
}
