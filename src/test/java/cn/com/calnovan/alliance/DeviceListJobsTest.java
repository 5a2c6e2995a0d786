/*
 * Tests the heating device list reached from Home: the first page and paging, re-reading rows on
 * resume, unbinding, choosing the control screen by device type, and live updates over the push
 * channel. Rows are found by device name through the DeviceListSupport helpers. After each UI step
 * the server's recorded requests and device state are checked. Tests that expect live changes must
 * call startPush first, because the list only requests PushService and the test has to run it.
 * Without push, changes made on the server never reach the list, as the second half of the unbind
 * test shows.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragmentActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragment_S725_Activity;
import cn.com.calnovan.alliance.activity.heat.add.HeatAddFragmentActivity;
import cn.com.calnovan.alliance.activity.heatnew.HeatFragmentNewActivity;
import cn.com.calnovan.alliance.activity.us.USHeatFragmentActivity;
import cn.com.calnovan.alliance.activity.user.LoginActivity;
import cn.com.calnovan.alliance.bean.DeviceType;
import cn.com.calnovan.alliance.bean.ThermostatBean;

import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import standin.Frames;

/** The device list jobs (B1–B4, B10) and the push channel (H1, H2), from Home against the stand-in. */
public class DeviceListJobsTest extends DeviceListSupport {

    /** Alice's account calls the cloud from another phone. */
    private void asAnotherPhone(String endpoint, String... params) {
        // Every cloud call carries the account's token and user_id, taken from the server; the
        // caller's pairs are appended after them.
        FormBody.Builder form = new FormBody.Builder().add("token", server.account("alice@example.com").token())
                .add("user_id", server.account("alice@example.com").id());
        // params must come in name/value pairs: ("barcode", "5CCF7F002100") adds
        // barcode=5CCF7F002100.
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        try {
            new OkHttpClient().newCall(new Request.Builder().post(form.build())
                    .url("http://127.0.0.1:" + server.httpPort() + "/api/" + endpoint).build()).execute().close();
        } catch (java.io.IOException e) {
            // A network failure becomes an AssertionError, so the helper needs no throws clause
            // and still fails the test.
            throw new AssertionError(e);
        }
    }

    private String tcpId() {
        // The userid_phoneid sent with the first getDeviceList request is the key used to check
        // whether the push session is online.
        return server.requests("getDeviceList").get(0).params.get("userid_phoneid");
    }

    private void startPush() {
        // The list only requests PushService. The test runs it, then waits until the server sees
        // that session online.
        runRequestedPushService();
        waitFor("push login", () -> server.pushOnline(tcpId()));
    }

    @Test
    public void listShowsTheBoundDevicesWithRoomTemperatureAndOnlineState() {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        Map<String, String> asked = server.requests("getDeviceList").get(0).params;
        // The first request asks for page 1 with 12 rows per page, filtered to the listed device
        // type codes.
        assertEquals("1", asked.get("pageNum"));
        assertEquals("12", asked.get("pageSize"));
        assertEquals("01,02,04,05,06,07,22,08,25,39", asked.get("device_type"));
        // The account has ten bound devices.
        assertEquals(10, rowCount(list));
        assertEquals("19.5", temperature(list, "Living room"));
        assertEquals("72\u00b0F", temperature(list, "Office US"));     // type 39: whole degrees in its unit
        assertEquals("23\u00b0C", temperature(list, "Studio US"));
        assertEquals("N/A", temperature(list, "Guest room"));
        assertEquals(9, position(list, "Guest room"));                  // offline rows last

        startPush();                                                    // the list started PushService
    }

    @Test
    public void loadMoreAppendsTheNextPageAndResumeRereadsTheVisibleRows() {
        HeatDevicesListActivity list = openList("paging@example.com", "paging123");
        assertEquals(12, rowCount(list));
        // Scrolling to the footer's position triggers loading the next page.
        rows(list).smoothScrollToPosition(rowCount(list));
        // 12 rows from the first page plus 2 from the second page gives 14.
        waitFor("second page", () -> rowCount(list) == 14);
        assertEquals("2", server.requests("getDeviceList").get(1).params.get("pageNum"));
        assertEquals("19.4", temperature(list, "P14"));

        // 200 tenths is shown as 20.0. The change is made on the server with no push running, so
        // only a fresh read can show it.
        server.setRoomTemperature("5CCF7F001507", 200);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        // Pause then resume makes the list re-read its visible rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor("visible rows read again", () -> "20.0".equals(temperature(list, "P14")));
        // The re-read goes through getSpecifyDeviceList with totalSize 12. No third getDeviceList
        // is sent, and all 14 rows stay.
        assertEquals("12", server.requests("getSpecifyDeviceList").get(0).params.get("totalSize"));
        assertEquals(2, server.requests("getDeviceList").size());
        assertEquals(14, rowCount(list));
    }

    @Test
    public void unbindRemovesEveryRowOfTheGateway() {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        menu(list, "Living room", 1);
        // The confirm dialog names the device being deleted.
        assertTrue(shows(list, list.getString(R.string.sure_you_want_delete) + " Living room ?"));
        pressAlertButton(list, 0);
        // Unbinding works per gateway. The toast names gateway 5CCF7F0001, and Living room and
        // Bathroom both go.
        waitForToast(String.format(list.getString(R.string.unbind_successful), "[5CCF7F0001] "));
        assertEquals(-1, position(list, "Living room"));
        assertEquals(-1, position(list, "Bathroom"));                   // same gateway
        // 10 rows minus the gateway's 2 rows leaves 8.
        assertEquals(8, rowCount(list));
        // On the server the gateway's devices no longer have an owner.
        assertNull(server.device("5CCF7F000102").owner());

        server.unbindElsewhere("5CCF7F000201");                          // no push running: row stays
        menu(list, "Hall S725", 1);
        pressAlertButton(list, 0);
        // The device was already unbound on the server, so the app's request fails and the fail
        // toast names the device.
        waitForToast(String.format(list.getString(R.string.unbind_fail), "[Hall S725] "));
        assertTrue(position(list, "Hall S725") >= 0);
    }

    @Test
    public void pushFramesChangeTheRows() {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        startPush();
        // 215 tenths is shown as 21.5.
        server.setRoomTemperature("5CCF7F000301", 215);
        waitFor("room temperature", () -> "21.5".equals(temperature(list, "Kitchen")));
        server.setOnline("5CCF7F000100", false);                         // the whole gateway
        waitFor("gateway offline", () -> "N/A".equals(temperature(list, "Living room"))
                && "N/A".equals(temperature(list, "Bathroom")));
        server.unbindElsewhere("5CCF7F000201");
        // The push frame about the unbind removes the row without any user action.
        waitFor("gateway unbound elsewhere", () -> position(list, "Hall S725") == -1);
        asAnotherPhone("bindingDevice", "barcode", "5CCF7F002100");
        // A bind from another phone arrives as a new row. 10 rows, minus Hall S725, plus the new
        // device is again 10.
        waitFor("gateway bound elsewhere", () -> position(list, "New thermostat 2") >= 0);
        assertEquals(10, rowCount(list));

        // a gateway the list doesn't hold yet reports its devices: each is added once
        server.pushRaw("alice@example.com", Frames.list("N", "5CCF7F0020",
                Collections.singletonList(server.device("5CCF7F002001")), System.currentTimeMillis()));
        server.setOnline("5CCF7F000501", true);                          // a frame that redraws
        waitFor("new gateway row", () -> position(list, "5CCF7F002001") >= 0);
        // 11 is the 10 rows plus the single device of the new gateway.
        assertEquals(11, rowCount(list));
    }

    @Test
    public void pushChannelLogsInAgainAfterTheServerClosesIt() {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        startPush();
        // Exactly one push session existed and the server closed it, so the app must log in again
        // by itself.
        assertEquals(1, server.closePushSessions("alice@example.com"));
        waitFor("logged in again", () -> server.pushOnline(tcpId()));
        server.setRoomTemperature("5CCF7F000101", 240);
        // Seeing 24.0 (240 tenths) proves that frames flow on the new session.
        waitFor("frame after reconnecting", () -> "24.0".equals(temperature(list, "Living room")));
    }

    private static Intent assertOpens(HeatDevicesListActivity list, String name, Class<?> screen) {
        row(list, name).performClick();
        // Any activity started without a result request is discarded first, so the next call
        // returns the control screen.
        shadowOf(list).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(name, screen.getName(), started.intent.getComponent().getClassName());
        // Control screens are started with request code 100.
        assertEquals(100, started.requestCode);
        // The row's ThermostatBean travels with the intent, and its device name identifies which
        // row was opened.
        assertEquals(name, ((ThermostatBean) started.intent.getParcelableExtra("ThermostatBean")).getDevice_name());
        return started.intent;
    }

    @Test
    public void deviceTypeDecidesTheControlScreenAndOfflineRowsDontOpen() {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        assertOpens(list, "Living room", HeatFragmentActivity.class);          // 02
        Intent s725 = assertOpens(list, "Hall S725", HeatFragment_S725_Activity.class);      // 07
        ThermostatBean back = s725.getParcelableExtra("ThermostatBean");       // S725 hands back its presets
        back.setPresetsTemp("215|165|120");
        // The S725 screen hands back a changed bean with DEVICE_SETTING_RESULTCODE. The list must
        // keep that bean and pass it on the next time it opens the screen.
        shadowOf(list).receiveResult(s725, HeatDevicesListActivity.DEVICE_SETTING_RESULTCODE,
                new Intent().putExtra("ThermostatBean", back));
        s725 = assertOpens(list, "Hall S725", HeatFragment_S725_Activity.class);
        assertEquals("215|165|120", ((ThermostatBean) s725.getParcelableExtra("ThermostatBean")).getPresetsTemp());
        assertOpens(list, "Bedroom", HeatFragmentNewActivity.class);           // 53 (super 22)
        assertOpens(list, "Kitchen", HeatAddFragmentActivity.class);           // 22
        assertOpens(list, "Studio US", USHeatFragmentActivity.class);          // 57 with super 39
        // Opening the type 57 device sets the static DeviceType.USDevice minimums to 140 and 570.
        // Opening the plain type 39 device sets them back to 50 and 410. Because these are shared
        // static fields, the order of the opens matters.
        assertEquals(140, DeviceType.USDevice.MIN_SET_TEMP_C);
        assertEquals(570, DeviceType.USDevice.MIN_SET_TEMP_F);
        assertOpens(list, "Office US", USHeatFragmentActivity.class);          // 39: default limits again
        assertEquals(50, DeviceType.USDevice.MIN_SET_TEMP_C);
        assertEquals(410, DeviceType.USDevice.MIN_SET_TEMP_F);
        assertOpens(list, "Loft central AC", USHeatFragmentActivity.class);    // 59 with super 39

        row(list, "Guest room").performClick();
        waitForToast(R.string.device_not_online);
        // An offline row only shows a toast and starts no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void demoAccountCannotUnbind() {
        LoginActivity login = open(LoginActivity.class);
        // The demo entry leads to Home without typing any credentials.
        click(login, R.id.app_demo_tv);
        HeatDevicesListActivity list = openList(waitForNext(login, HomeActivity.class));
        menu(list, "Demo lounge", 1);
        pressAlertButton(list, 0);
        waitForToast("The test account cannot be deleted.");
        // The demo account is refused in the app, so no unbindingDevice request reaches the server
        // and the row stays.
        assertTrue(server.requests("unbindingDevice").isEmpty());
        assertTrue(position(list, "Demo lounge") >= 0);
    }

    @Test
    public void lockedType08CannotBeUnbound() {
        // The lock is set on the server before the list loads, so the list reads Bathroom as
        // locked.
        asAnotherPhone("setDeviceLockScreen", "device_id", "5CCF7F000102", "lock_screen", "1", "messageId", "1234");
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        menu(list, "Bathroom", 1);
        waitForToast("The device is in the lock screen state and cannot be unbundled.");
        // A locked type 08 device is refused at the menu, before any confirm dialog appears.
        assertFalse(shows(list, list.getString(R.string.sure_you_want_delete) + " Bathroom ?"));
        menu(list, "Living room", 1);                                          // same gateway, not locked
        assertTrue(shows(list, list.getString(R.string.sure_you_want_delete) + " Living room ?"));
    }
}
