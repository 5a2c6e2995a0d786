/*
 * Tests the device settings screen, opened from a row's menu: the device information shown,
 * renaming, setting the device clock, firmware upgrade and its progress polling, and factory
 * reset. The settings helper waits for two getDeviceSettingInfo reads of the chosen device, so
 * checks see the screen after both the create and resume loads. reads counts those requests per
 * device id, which lets the polling test measure extra reads. Each change is verified twice: in
 * the UI through toasts and text, and on the server through recorded requests and device state.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.com.calnovan.alliance.activity.DeviceSettingActivity;
import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.app_setting.EditTimeActivity;

import com.bigkoo.pickerview.lib.WheelView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;

import standin.CloudServer;

/** The device settings jobs (B5–B9, H4), from the device list's row menu against the stand-in. */
public class DeviceSettingJobsTest extends DeviceListSupport {

    /**
     * Counts the recorded getDeviceSettingInfo requests for one device id, ignoring reads of other
     * devices.
     */
    private int reads(String id) {
        int n = 0;
        for (CloudServer.Request r : server.requests("getDeviceSettingInfo")) if (id.equals(r.params.get("device_id"))) n++;
        return n;
    }

    /** Opens the row's settings and waits until the device's info has been read. */
    private DeviceSettingActivity settings(HeatDevicesListActivity list, String name, String id) {
        menu(list, name, 0);
        // The settings screen opens as a new activity from the list, and the next line returns
        // that activity.
        DeviceSettingActivity settings = next(list, DeviceSettingActivity.class);
        // read once on create and once more on resume
        waitFor("device info", () -> id.equals(text(settings, R.id.device_setting_sn_tv)) && reads(id) >= 2);
        return settings;
    }

    @Test
    public void settingsShowTheDeviceInfo() throws Exception {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        DeviceSettingActivity settings = settings(list, "Office US", "5CCF7F000501");
        assertEquals("Office US", text(settings, R.id.device_setting_name));
        assertEquals("AC-CF-23-00-05-01", text(settings, R.id.device_setting_mac_tv));
        assertEquals("501", text(settings, R.id.device_setting_version_tv));
        assertTrue(text(settings, R.id.device_setting_ip_tv).startsWith("192.168."));
        // The installed firmware is 501 and 503 is available. The new-version row shows the
        // found-version text ending in :503 and can be tapped.
        assertEquals(settings.getString(R.string.firmware_find_new_version) + ":503", text(settings, R.id.device_setting_new_version));
        assertTrue(settings.findViewById(R.id.firmware_version_rl).isClickable());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.button_ll).getVisibility());   // type 39: reset

        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy HH:mm");
        long shown = format.parse(text(settings, R.id.device_setting_time)).getTime();
        // The device time is shown as "dd MMMM yyyy HH:mm". Being within three minutes (180000 ms)
        // of now shows it is the device's clock, not a fixed value.
        assertTrue(Math.abs(shown - System.currentTimeMillis()) < 3 * 60000);

        DeviceSettingActivity hall = settings(list, "Hall S725", "5CCF7F000201");
        assertEquals(hall.getString(R.string.firmware_new_version), text(hall, R.id.device_setting_new_version));
        assertFalse(hall.findViewById(R.id.firmware_version_rl).isClickable());
        // With no newer firmware, the row shows the up-to-date text and cannot be tapped, and the
        // reset buttons are hidden for this type.
        assertEquals(View.GONE, hall.findViewById(R.id.button_ll).getVisibility());
    }

    @Test
    public void renameTheDevice() {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        DeviceSettingActivity settings = settings(list, "Living room", "5CCF7F000101");
        click(settings, R.id.device_setting_name_rl);
        assertEquals("Living room", text(settings, R.id.etName));
        type(settings, R.id.etName, "");
        pressAlertButton(settings, 0);
        waitForToast(R.string.setting_input_prompt_devicename);
        // An empty name is refused in the app with a prompt, and no modifyDeviceName request is
        // sent.
        assertTrue(server.requests("modifyDeviceName").isEmpty());

        click(settings, R.id.device_setting_name_rl);
        type(settings, R.id.etName, "Lounge");
        pressAlertButton(settings, 0);
        waitForToast(R.string.modify_devicename_success);
        assertEquals("Lounge", text(settings, R.id.device_setting_name));
        assertEquals("Lounge", server.device("5CCF7F000101").name());
    }

    @Test
    public void setTheDeviceClock() throws Exception {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        DeviceSettingActivity settings = settings(list, "Living room", "5CCF7F000101");
        String shown = text(settings, R.id.device_setting_time);
        click(settings, R.id.device_setting_time_rl);
        EditTimeActivity edit = next(settings, EditTimeActivity.class);
        // Type 3 opens EditTimeActivity in its device-clock form, with the matching title.
        assertEquals(3, edit.getIntent().getIntExtra("type", 0));
        assertEquals(edit.getString(R.string.setting_edit_device_time), text(edit, R.id.zj_title));
        ((WheelView) edit.findViewById(R.id.edit_time_hour)).setCurrentItem(7);
        ((WheelView) edit.findViewById(R.id.edit_time_second)).setCurrentItem(45);
        // The first attempt is made with the device offline. It must fail and leave the editor
        // open.
        server.setOnline("5CCF7F000101", false);
        click(edit, R.id.zj_title_right);
        waitForToast(R.string.modify_devicetime_fail);
        assertFalse(edit.isFinishing());
        server.setOnline("5CCF7F000101", true);
        click(edit, R.id.zj_title_right);
        waitForToast(R.string.modify_devicetime_success);
        assertTrue(edit.isFinishing());

        // get(1) is the second, successful setDeviceTime request; get(0) was the attempt made
        // while offline.
        Map<String, String> sent = server.requests("setDeviceTime").get(1).params;
        String localDate = sent.get("localDate");
        assertEquals("5CCF7F000101", sent.get("device_id"));
        // The first 10 characters keep the day that was shown, reformatted as yyyy/MM/dd.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new SimpleDateFormat("dd MMMM yyyy HH:mm").parse(shown)),
                localDate.substring(0, 10));
        // Wheel items 7 and 45 become 07:45 in the sent time; the seconds are not fixed.
        assertTrue(localDate, localDate.substring(10).startsWith(" 07:45:"));
        // wanted is the number of whole minutes between the sent local time and now. The device's
        // clock offset must match it to within a minute.
        long wanted = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(localDate).getTime() - System.currentTimeMillis()) / 60000;
        assertTrue(Math.abs(server.device("5CCF7F000101").clockOffsetMinutes() - wanted) <= 1);
    }

    @Test
    public void upgradeTheFirmwareAndFollowItsProgress() {
        // The device is set offline before the list loads, so the settings screen treats it as
        // offline.
        server.setOnline("5CCF7F000101", false);
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        DeviceSettingActivity offline = settings(list, "Living room", "5CCF7F000101");
        click(offline, R.id.firmware_version_rl);
        waitForToast(R.string.device_not_online);

        DeviceSettingActivity settings = settings(list, "Office US", "5CCF7F000501");
        click(settings, R.id.firmware_version_rl);
        pressAlertButton(settings, 0);
        waitForToast(R.string.send_upgrade_success);
        assertEquals(1, server.requests("upgrade").size());
        // Exactly one upgrade request is sent, and the server marks the device as upgrading.
        assertTrue(server.device("5CCF7F000501").upgrading());
        int reads = reads("5CCF7F000501");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));      // read again after 18 s
        waitFor("progress", () -> text(settings, R.id.device_setting_new_version)
                .startsWith(settings.getString(R.string.device_being_updated)));
        // Exactly one extra read happens after the 18-second delay.
        assertEquals(reads + 1, reads("5CCF7F000501"));
        // While upgrading, the firmware row cannot be tapped again.
        assertFalse(settings.findViewById(R.id.firmware_version_rl).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));       // then every 5 s
        waitFor("next poll", () -> reads("5CCF7F000501") >= reads + 2);
    }

    @Test
    public void factoryResetIsConfirmedOnlyByTheDevicesPushFrame() {
        HeatDevicesListActivity list = openList("alice@example.com", "alice123");
        runRequestedPushService();
        // Reset is confirmed by a push frame, so exactly one push session must be up first.
        waitFor("push login", () -> server.pushSessions("alice@example.com") == 1);
        // Moves the device off mode 0 first, so a workMode of 0 afterwards shows that the reset
        // took effect.
        server.keypad("5CCF7F000501", "5", 750);
        DeviceSettingActivity settings = settings(list, "Office US", "5CCF7F000501");
        click(settings, R.id.device_setting_reset);
        assertTrue(shows(settings, "Are you sure you want to\nreset to factory settings?"));
        pressAlertButton(settings, 0);
        waitForToast("Reset successful");
        assertEquals("0", server.device("5CCF7F000501").workMode());
        String messageId = server.requests("resetDevice").get(0).params.get("messageId");
        // The messageId sent with resetDevice is four lowercase hex digits.
        assertTrue(messageId, messageId.matches("[0-9a-f]{4}"));

        server.setMute("5CCF7F000501", true);                 // the cloud answers, the device doesn't
        click(settings, R.id.device_setting_reset);
        pressAlertButton(settings, 0);
        run(4000);
        assertFalse("Reset failed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // After 4 seconds there is still no failure, because the app keeps waiting for the
        // device's frame. The failure toast only comes when that wait runs out.
        waitForToast("Reset failed");
    }
}
