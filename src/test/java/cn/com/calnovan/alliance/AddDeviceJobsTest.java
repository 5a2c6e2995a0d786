/*
 * Drives each add-device flow through Robolectric screens against the in-process cloud server from
 * AppTestSupport, then checks the screens and the requests that server recorded. Each test runs
 * kinds to reach a device-kind screen. It then walks the step, WiFi and search screens with next,
 * which consumes the last started intent, so each step must come in that order. A flow ends in
 * listedAfterSuccess or in a failure view. The phone state lives in static shadows and in
 * MyApplication.device_index, and phoneState resets it before every test.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.add_devices.ChoiceDeviceTypeActivity;
import cn.com.calnovan.alliance.activity.add_devices.HotspotConfigActivity;
import cn.com.calnovan.alliance.activity.add_devices.SearchDeviceActivity;
import cn.com.calnovan.alliance.activity.add_devices.StripeCodeInputActivity;
import cn.com.calnovan.alliance.activity.add_devices.StripeCodeScanActivity;
import cn.com.calnovan.alliance.activity.add_devices.WlanConnectInputActivity;
import cn.com.calnovan.alliance.activity.add_devices.ap.DeviceConfiStepApActivity;
import cn.com.calnovan.alliance.activity.add_devices.ap.Rtp6DeviceConfiStep05Activity;
import cn.com.calnovan.alliance.activity.add_devices.ap.SearchAPDeviceActivity;
import cn.com.calnovan.alliance.activity.add_devices.device2701.Device2701ConfiStep01Activity;
import cn.com.calnovan.alliance.activity.add_devices.device2701.Device2701ConfiStep02Activity;
import cn.com.calnovan.alliance.activity.add_devices.device855.Device855ConfiStep01Activity;
import cn.com.calnovan.alliance.activity.add_devices.device855.Device855ConfiStep02Activity;
import cn.com.calnovan.alliance.activity.add_devices.device855.Device855ConfiStep03Activity;
import cn.com.calnovan.alliance.activity.add_devices.device855.WlanConnectInput855Activity;
import cn.com.calnovan.alliance.activity.app_setting.SettingActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/** Adding a thermostat by each provisioning path, from the device list, against the stand-in cloud. */
@Config(shadows = AddDeviceJobsTest.PhoneHotspot.class)
public class AddDeviceJobsTest extends AppTestSupport {

    /** The phone's own hotspot switch (a hidden platform call that Robolectric does not shadow). */
    @Implements(WifiManager.class)
    public static class PhoneHotspot extends ShadowWifiManager {
        /**
         * Static, so it outlives a test; phoneState sets it back to false, and the hotspot test
         * flips it to reach its next check.
         */
        static boolean on;

        @Implementation
        protected boolean isWifiApEnabled() {
            return on;
        }
    }

    /**
     * Static state survives between tests in one JVM, so every test starts with index 0, the
     * hotspot off and the phone on HomeWifi.
     */
    @Before
    public void phoneState() {
        MyApplication.device_index = 0;
        PhoneHotspot.on = false;
        wifi("HomeWifi");
    }

    /** The phone joins a WiFi network ("": its name unreadable, as without the location permission; null: WiFi off). */
    static void wifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Empty or null leaves the shadow's SSID unset rather than writing an empty name.
        if (ssid != null && !ssid.isEmpty()) shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Null stands for WiFi off, so the active network becomes a connected mobile one; any
        // other value makes it a connected WiFi one.
        int type = ssid == null ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The user answers the permission the screen asked for last. */
    static void answerPermission(Activity screen, String expected, boolean allow) {
        // Fails with a null pointer if the screen never asked, and asserts that the first
        // permission asked is the expected one.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(expected, asked.requestedPermissions[0]);
        // A fresh int array holds only zeros, which is PERMISSION_GRANTED, so the allow case needs
        // no fill.
        int[] answers = new int[asked.requestedPermissions.length];
        // Allowing also grants the permissions in the shadow application, so later
        // checkSelfPermission calls by the screen agree with the answer.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        else Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        // Runs whatever the screen posted in reaction to the answer, such as reading the WiFi name
        // again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void mobileData(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null removes the mobile network info, so the app sees no mobile data.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static RecyclerView laidOut(Activity activity, int recyclerId) {
        RecyclerView rows = activity.findViewById(recyclerId);
        // RecyclerView creates its view holders only during layout, so without this measure and
        // layout pass findViewHolderForAdapterPosition returns null. Rows have to fit on a 1080 by
        // 1920 screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    static void clickRow(Activity activity, int recyclerId, int position) {
        // Throws a null pointer if the row at that position was not laid out.
        laidOut(activity, recyclerId).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Logs in as alice, opens the device list, its add button and the kind in the given row. */
    ChoiceDeviceTypeActivity kinds(int row) {
        HomeActivity home = login("alice@example.com", "alice123");
        // Row 0 of the home list is the entry that opens the heating device list.
        clickRow(home, R.id.swipe_target, 0);
        HeatDevicesListActivity list = next(home, HeatDevicesListActivity.class);
        click(list, R.id.heat_add_device_rl);
        ChoiceDeviceTypeActivity kinds = next(list, ChoiceDeviceTypeActivity.class);
        clickRow(kinds, R.id.swipe_target, row);
        // Each kind row sets the index to twice its position, for example row 1 gives 2 and row 2
        // gives 4.
        assertEquals(row * 2, MyApplication.device_index);
        return kinds;
    }

    /** The 2701 kind: its two instruction steps lead to the WiFi screen. */
    WlanConnectInputActivity wifiScreenAfter2701Steps() {
        // Row 1 is the 2701 kind.
        Device2701ConfiStep01Activity step1 = next(kinds(1), Device2701ConfiStep01Activity.class);
        click(step1, R.id.btn_yes);
        Device2701ConfiStep02Activity step2 = next(step1, Device2701ConfiStep02Activity.class);
        click(step2, R.id.btn_yes);
        return next(step2, WlanConnectInputActivity.class);
    }

    /** The typed-code path up to the search screen. */
    SearchDeviceActivity searchWithCode(StripeCodeInputActivity code, String typed) {
        // The code must be 10 characters to pass the length check, as
        // typedCodeThenSmartLinkBindsAndLists shows.
        type(code, R.id.scan_code_et, typed);
        click(code, R.id.scan_wifi_next_btn);
        WlanConnectInputActivity wlan = next(code, WlanConnectInputActivity.class);
        click(wlan, R.id.content_next_btn);
        return next(wlan, SearchDeviceActivity.class);
    }

    static boolean succeeded(Activity search) {
        // isShown is true only when the view and all its ancestors are visible, so a hidden result
        // panel counts as not yet succeeded.
        return search.findViewById(R.id.bottom_pic_bt).isShown();
    }

    static boolean failed(Activity search) {
        return search.findViewById(R.id.failure_yes).isShown();
    }

    /** Waits for the success view, then its button opens the device list, which shows the device. */
    void listedAfterSuccess(Activity search, String name) {
        waitFor("success view", () -> succeeded(search));
        click(search, R.id.bottom_pic_bt);
        // Peeks rather than takes, so that next below can still consume the same intent.
        Intent intent = shadowOf(search).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        HeatDevicesListActivity list = next(search, HeatDevicesListActivity.class);
        // The list loads its rows asynchronously, so each try lays it out again before it looks
        // for the name.
        waitFor(name + " listed", () -> {
            laidOut(list, R.id.recyclerView);
            return shows(list, name);
        });
    }

    @Test
    public void typedCodeThenSmartLinkBindsAndLists() {
        StripeCodeInputActivity code = next(kinds(0), StripeCodeInputActivity.class);
        // Nine characters are refused with a toast, and eleven characters start nothing; only the
        // ten-character code below moves on.
        type(code, R.id.scan_code_et, "5CCF7F003");
        click(code, R.id.scan_wifi_next_btn);
        waitForToast(R.string.scan_wifi_input_enter_code);
        type(code, R.id.scan_code_et, "5CCF7F00300");
        click(code, R.id.scan_wifi_next_btn);
        // Takes the next started activity, so a refused code leaves no pending screen for next to
        // pick up.
        assertNull(shadowOf(code).getNextStartedActivity());

        type(code, R.id.scan_code_et, "5CCF7F0030");
        click(code, R.id.scan_wifi_next_btn);
        WlanConnectInputActivity wlan = next(code, WlanConnectInputActivity.class);
        assertEquals("HomeWifi", text(wlan, R.id.wifi_name_tv));
        type(wlan, R.id.wifi_pwd_et, "secret12");
        click(wlan, R.id.content_next_btn);
        SearchDeviceActivity search = next(wlan, SearchDeviceActivity.class);
        waitFor("success view", () -> succeeded(search));
        // The bound barcode is the typed ten characters followed by 00, and the success text puts
        // it above the config_success string.
        assertEquals("5CCF7F003000\n" + search.getString(R.string.config_success), text(search, R.id.connect_message));
        assertEquals("5CCF7F003000", server.requests("bindingDevice").get(0).params.get("barcode"));
        // The typed-code path binds by barcode alone and sends no mac.
        assertNull(server.requests("bindingDevice").get(0).params.get("mac"));
        assertEquals("alice@example.com", server.device("5CCF7F003001").owner());
        listedAfterSuccess(search, "WiFi thermostat");
    }

    @Test
    public void scannedCodeThenSmartLinkBinds() throws Exception {
        StripeCodeInputActivity code = next(kinds(0), StripeCodeInputActivity.class);
        click(code, R.id.scan_code_iv);
        // Denying the camera gives a toast and no scanner; the second click asks again and is
        // allowed.
        answerPermission(code, Manifest.permission.CAMERA, false);
        waitForToast(R.string.opened_camer);
        click(code, R.id.scan_code_iv);
        answerPermission(code, Manifest.permission.CAMERA, true);
        ShadowActivity.IntentForResult asked = shadowOf(code).getNextStartedActivityForResult();
        assertEquals(StripeCodeScanActivity.class.getName(), asked.intent.getComponent().getClassName());

        // Renders the code as a 400 by 120 Code 128 bitmap, with black for set bits and white
        // otherwise, and saves it as a PNG. The scanner then reads it from the scan_image extra
        // instead of the camera.
        BitMatrix bars = new Code128Writer().encode("5CCF7F0021", BarcodeFormat.CODE_128, 400, 120);
        BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) image.setRGB(x, y, bars.get(x, y) ? 0 : 0xFFFFFF);
        }
        File picture = File.createTempFile("label", ".png");
        picture.deleteOnExit();
        ImageIO.write(image, "png", picture);
        StripeCodeScanActivity scanner = open(StripeCodeScanActivity.class,
                new Intent(asked.intent).putExtra("scan_image", picture.getPath()));
        waitFor("scan", scanner::isFinishing);
        // Hands the scanner's result back to the code screen, as Android would for
        // startActivityForResult.
        shadowOf(code).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("5CCF7F0021", text(code, R.id.scan_code_et));

        click(code, R.id.scan_wifi_next_btn);
        WlanConnectInputActivity wlan = next(code, WlanConnectInputActivity.class);
        // The scanned code travels to the WiFi screen in the QR_Code extra.
        assertEquals("5CCF7F0021", wlan.getIntent().getStringExtra("QR_Code"));
        click(wlan, R.id.content_next_btn);
        listedAfterSuccess(next(wlan, SearchDeviceActivity.class), "New thermostat 2");
    }

    @Test
    public void wifi2701StepsThenSmartLinkBindsByMac() {
        WlanConnectInputActivity wlan = wifiScreenAfter2701Steps();
        // On the 2701 path the WiFi screen shows the choice between configuration modes.
        assertTrue(wlan.findViewById(R.id.config_rg).isShown());
        type(wlan, R.id.wifi_pwd_et, "secret12");
        click(wlan, R.id.content_next_btn);
        SearchDeviceActivity search = next(wlan, SearchDeviceActivity.class);
        waitFor("success view", () -> succeeded(search));
        Map<String, String> bind = server.requests("bindingDevice").get(0).params;
        // Without a typed code the bind sends 00 as the barcode and identifies the device by its
        // mac instead.
        assertEquals("00", bind.get("barcode"));
        assertEquals("ACCF23003001", bind.get("mac"));
        assertTrue(bind.get("phoneInfo").endsWith(",statu:onCompleted-AP:false"));
        assertEquals("ACCF23003001\n" + search.getString(R.string.config_success), text(search, R.id.connect_message));
        listedAfterSuccess(search, "WiFi thermostat");
    }

    @Test
    public void wifi855StepsThenSmartLinkBinds() {
        Device855ConfiStep01Activity step1 = next(kinds(2), Device855ConfiStep01Activity.class);
        click(step1, R.id.btn_yes);
        Device855ConfiStep02Activity step2 = next(step1, Device855ConfiStep02Activity.class);
        click(step2, R.id.btn_yes);
        Device855ConfiStep03Activity step3 = next(step2, Device855ConfiStep03Activity.class);
        // An empty name imitates a phone without the location permission, so the 855 WiFi screen
        // first shows an empty name and asks for that permission.
        wifi("");
        click(step3, R.id.btn_yes);
        WlanConnectInput855Activity wlan = next(step3, WlanConnectInput855Activity.class);
        assertEquals("", text(wlan, R.id.wifi_name_tv));
        wifi("HomeWifi");
        // After the permission is granted the screen reads the name again, and it now shows
        // HomeWifi.
        answerPermission(wlan, Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertEquals("HomeWifi", text(wlan, R.id.wifi_name_tv));
        assertTrue(wlan.findViewById(R.id.mode_rl).isShown());
        click(wlan, R.id.content_next_btn);
        listedAfterSuccess(next(wlan, SearchDeviceActivity.class), "WiFi thermostat");
    }

    @Test
    public void accessPointPathSendsTheWifiToTheThermostatThenBinds() {
        WlanConnectInputActivity wlan = wifiScreenAfter2701Steps();
        ((RadioButton) wlan.findViewById(R.id.hotspot_config)).setChecked(true);
        type(wlan, R.id.wifi_pwd_et, "secret12");
        click(wlan, R.id.content_next_btn);
        DeviceConfiStepApActivity apStep = next(wlan, DeviceConfiStepApActivity.class);
        click(apStep, R.id.btn_yes);
        Rtp6DeviceConfiStep05Activity join = next(apStep, Rtp6DeviceConfiStep05Activity.class);
        click(join, R.id.btn_yes);
        assertTrue(shows(join, R.string.thermostat_ap_step4));
        // The first alert button opens the system WiFi settings so the user can join the
        // thermostat's own network.
        pressAlertButton(join, 0);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(join).getNextStartedActivity().getAction());

        // The server supplies the network name of the thermostat with that id, and the phone then
        // joins it before going on.
        String apSsid = server.apSsid("5CCF7F004001");
        wifi(apSsid);
        click(join, R.id.btn_yes);
        SearchAPDeviceActivity search = next(join, SearchAPDeviceActivity.class);
        assertEquals(apSsid, search.getIntent().getStringExtra("AP_SSID"));
        waitFor("success view", () -> succeeded(search));
        // The app passes the home WiFi name and password to the thermostat in a do_cmd.html
        // request, then binds it by mac.
        assertEquals("HomeWifi", server.requests("do_cmd.html").get(0).params.get("sta_setting_ssid"));
        assertEquals("secret12", server.requests("do_cmd.html").get(0).params.get("sta_setting_wpakey"));
        assertEquals("ACCF23004001", server.requests("bindingDevice").get(0).params.get("mac"));
        assertEquals("ACCF23004001\n" + search.getString(R.string.config_success), text(search, R.id.connect_message));
        // Puts the phone back on HomeWifi before the device list opens, as a user would after
        // leaving the thermostat's network.
        wifi("HomeWifi");
        listedAfterSuccess(search, "AP S725");
    }

    @Test
    public void hotspotPathNeedsTheHotspotAndMobileData() {
        // Opens the hotspot screen directly with the extras the WiFi screen would pass; login
        // first creates the session the screen needs.
        Intent fromWifiScreen = new Intent(RuntimeEnvironment.getApplication(), HotspotConfigActivity.class)
                .putExtra("SSId", "HomeWifi").putExtra("wifi_pwd", "secret12").putExtra("QR_Code", "");
        login("alice@example.com", "alice123");
        HotspotConfigActivity hotspot = open(HotspotConfigActivity.class, fromWifiScreen);
        // The next button stays disabled until the agree box is ticked.
        assertFalse(hotspot.findViewById(R.id.content_next_btn).isEnabled());
        ((CheckBox) hotspot.findViewById(R.id.agree_cb)).setChecked(true);
        click(hotspot, R.id.content_next_btn);
        // With the hotspot off the app only shows a toast; with the hotspot on but no mobile data
        // it shows another toast and starts nothing.
        waitForToast(R.string.hosopt_please_hotspot);
        PhoneHotspot.on = true;
        mobileData(false);
        click(hotspot, R.id.content_next_btn);
        waitForToast(R.string.hosopt_please_2g3g4g);
        assertNull(shadowOf(hotspot).getNextStartedActivity());

        mobileData(true);
        click(hotspot, R.id.content_next_btn);
        SearchDeviceActivity search = next(hotspot, SearchDeviceActivity.class);
        // The search screen is told through ap_config that the phone's hotspot is in use, and the
        // bind's phoneInfo ends with -AP:true.
        assertTrue(search.getIntent().getBooleanExtra("ap_config", false));
        waitFor("success view", () -> succeeded(search));
        assertTrue(server.requests("bindingDevice").get(0).params.get("phoneInfo").endsWith("-AP:true"));
        assertEquals("alice@example.com", server.device("5CCF7F003001").owner());
    }

    @Test
    public void settingsResendsTheWifiAfterTheWifiNameChecks() {
        wifi(null);
        HomeActivity home = login("alice@example.com", "alice123");
        click(home, R.id.systemSetting_iv);
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.setting_configwifi_rl);
        WlanConnectInputActivity wlan = next(settings, WlanConnectInputActivity.class);
        click(wlan, R.id.content_next_btn);
        // With no WiFi at all the screen refuses with a toast; with an unreadable name it shows
        // another toast and may start only permission requests.
        waitForToast("Wireless network not connected");
        wifi("");
        click(wlan, R.id.content_next_btn);
        waitForToast("ssid is not");
        // Drains every started intent, so that only permission requests are allowed to be pending
        // before the grant below.
        for (Intent asked; (asked = shadowOf(wlan).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        }
        wifi("HomeWifi");
        answerPermission(wlan, Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertEquals("HomeWifi", text(wlan, R.id.wifi_name_tv));
        type(wlan, R.id.wifi_pwd_et, "secret12");
        ((CheckBox) wlan.findViewById(R.id.cb_record_pwd_rb)).setChecked(true);
        click(wlan, R.id.content_next_btn);
        SearchDeviceActivity search = next(wlan, SearchDeviceActivity.class);
        waitFor("success view", () -> succeeded(search));
        assertEquals("ACCF23003001", server.requests("bindingDevice").get(0).params.get("mac"));

        click(settings, R.id.setting_configwifi_rl);
        WlanConnectInputActivity again = next(settings, WlanConnectInputActivity.class);
        assertEquals("secret12", text(again, R.id.wifi_pwd_et));
    }

    @Test
    public void codesOfUnknownForeignAndOwnDevices() {
        StripeCodeInputActivity code = next(kinds(0), StripeCodeInputActivity.class);
        // Each search sends one bind request, so the counts go 1 after the unknown code and 3
        // after all three codes.
        SearchDeviceActivity unknown = searchWithCode(code, "5CCF7F0099");
        waitFor("failure view", () -> failed(unknown));
        assertEquals(unknown.getString(R.string.wifi_fail_titel), text(unknown, R.id.connect_failure_tv));
        assertEquals(1, server.requests("bindingDevice").size());

        SearchDeviceActivity foreign = searchWithCode(code, "5CCF7F0010");
        waitFor("bound elsewhere", () -> failed(foreign));
        assertEquals(foreign.getString(R.string.other_user_have_device), text(foreign, R.id.connect_failure_tv));
        assertEquals("bob@example.com", server.device("5CCF7F001001").owner());

        // A code already bound to the same user ends in the success view, not in a failure.
        SearchDeviceActivity own = searchWithCode(code, "5CCF7F0001");
        waitFor("own device counts as added", () -> succeeded(own));
        assertEquals(3, server.requests("bindingDevice").size());
    }

    @Test
    public void noThermostatAnswersSoTheSearchFailsAfterTwoMinutes() {
        // Drains the server's waiting thermostats, so that no device answers the smart-link search
        // that follows.
        while (server.smartLink("NeighbourWifi", "other") != null) {
            // every waiting thermostat has already joined another network
        }
        StripeCodeInputActivity code = next(kinds(0), StripeCodeInputActivity.class);
        SearchDeviceActivity search = searchWithCode(code, "5CCF7F0020");
        // At 118 seconds the search is still running with its cancel button shown; 3 seconds
        // later, at 121, the failure view is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertTrue(search.findViewById(R.id.cancel_config).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(failed(search));
        assertTrue(server.requests("bindingDevice").isEmpty());
        click(search, R.id.failure_yes);
        Intent back = shadowOf(search).getNextStartedActivity();
        assertEquals(WlanConnectInputActivity.class.getName(), back.getComponent().getClassName());
        // The failure button returns to the existing WiFi screen with CLEAR_TOP and SINGLE_TOP,
        // and it finishes the search screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(search.isFinishing());
    }
}
