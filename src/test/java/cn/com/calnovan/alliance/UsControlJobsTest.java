/*
 * Robolectric tests for the US thermostat control tab and its settings screen. Each test opens a
 * device by name, changes it through the buttons, popup lists, the "more" sheet or dialog input,
 * waits for the result toast, and then checks the newest request's parameters and the device state
 * held by the server. They also cover the limits the screen enforces before anything is sent: the
 * gap between heat and cool, the configured maximum, a model's minimum and rejected input. The
 * helpers moreSheet, collect and enter open the "more" sheet and find its switches, and type into
 * an open dialog.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.us.DeviceUSSettingActivity;
import cn.com.calnovan.alliance.activity.us.USHeatFragmentActivity;
import cn.com.calnovan.alliance.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Control tab of the US thermostats (jobs D2, D3, D8, D9, D10, D13) against the stand-in cloud. */
public class UsControlJobsTest extends UsTestSupport {

    @Test
    public void heatSetPointOverridesTheScheduleTemporarily() {
        USHeatFragmentActivity us = openUs("Office US");
        int shown = shownDegrees(us, R.id.heat_temp);
        click(us, R.id.plus);
        toast(R.string.change_success);
        Map<String, String> p = last("setThermostatWorkModeUS");
        assertEquals("1", p.get("work_mode"));
        assertEquals("01", p.get("temp_f_c"));
        // Set-points are sent in tenths: a shown 70 plus one step goes out as "710", with "01" in
        // temp_f_c for this device.
        assertEquals(String.valueOf((shown + 1) * 10), p.get("current_temprature"));
        assertEquals((shown + 1) * 10, server.device(OFFICE).setPoint());
        waitFor("temporary", () -> text(us, R.id.show_work_mode).equals(us.getString(R.string.control_temporary_mode)));
        // The temporary hold brings up the button for going back to the schedule.
        assertEquals(View.VISIBLE, us.findViewById(R.id.run_schedule_bt).getVisibility());
    }

    @Test
    public void runModeHoldThenBackToTheSchedule() {
        USHeatFragmentActivity us = openUs("Office US");
        click(us, R.id.us_run_mode);
        tap(us.getWindow().getDecorView(), us.getString(R.string.system_runmode_manual));
        toast(R.string.change_success);
        assertEquals("5", last("setThermostatWorkModeUS").get("work_mode"));
        assertEquals("5", server.device(OFFICE).workMode());
        waitFor("hold", () -> text(us, R.id.show_work_mode).equals(us.getString(R.string.control_Hold_mode)));
        assertEquals(us.getString(R.string.system_runmode_manual), text(us, R.id.us_run_mode));
        click(us, R.id.minus);
        toast(R.string.change_success);
        // A step while on hold keeps work mode "5" instead of turning into temporary "1".
        assertEquals("5", last("setThermostatWorkModeUS").get("work_mode"));
        assertEquals("5", server.device(OFFICE).workMode());

        click(us, R.id.run_schedule_bt);
        toast(R.string.change_success);
        assertEquals("0", last("setThermostatWorkModeUS").get("work_mode"));
        waitFor("schedule", () -> text(us, R.id.show_work_mode).equals(us.getString(R.string.following_schedule)));
        assertEquals("0", server.device(OFFICE).workMode());
    }

    @Test
    public void autoSystemModeShowsBothSetPointsAndSendsTheCoolOne() {
        USHeatFragmentActivity us = openUs("Office US");
        click(us, R.id.us_system_mode);
        tap(us.getWindow().getDecorView(), us.getString(R.string.system_switch_auto));
        toast(R.string.change_success);
        // Auto is system mode "3", which shows both set-points.
        assertEquals("3", last("systemModeAndFanMode").get("system_mode"));
        waitFor("both set-points", () -> us.findViewById(R.id.auto_plus_minus).getVisibility() == View.VISIBLE);
        int heat = shownDegrees(us, R.id.heat_temp);
        int cool = shownDegrees(us, R.id.cool_temp);
        click(us, R.id.plus_auto);
        toast(R.string.change_success);
        Map<String, String> p = last("setThermostatWorkModeUS");
        assertEquals(String.valueOf((cool + 1) * 10), p.get("auto_temprature"));
        // Raising cool alone still sends the unchanged heat value with it.
        assertEquals(String.valueOf(heat * 10), p.get("current_temprature"));
        assertEquals((cool + 1) * 10, server.device(OFFICE).coolSetPoint());
        // heat may come no closer than 3 degrees to cool: cool moves up with it
        while (shownDegrees(us, R.id.heat_temp) < cool - 2) click(us, R.id.plus);
        assertEquals(cool + 1, shownDegrees(us, R.id.cool_temp));
        // One more step takes heat to 74, which would come within two of 76, so cool is pushed to
        // 77; 770 and 740 are then sent.
        click(us, R.id.plus);
        assertEquals(cool + 2, shownDegrees(us, R.id.cool_temp));
        toast(R.string.change_success);
        assertEquals(String.valueOf((cool + 2) * 10), last("setThermostatWorkModeUS").get("auto_temprature"));
        assertEquals((cool - 1) * 10, server.device(OFFICE).setPoint());
    }

    @Test
    public void offSystemModeHidesTheSetPoints() {
        USHeatFragmentActivity us = openUs("Office US");
        click(us, R.id.us_system_mode);
        tap(us.getWindow().getDecorView(), us.getString(R.string.system_switch_off));
        toast(R.string.change_success);
        // Off is system mode 1; the set-points are hidden and the run mode can no longer be
        // opened.
        assertEquals(1, server.device(OFFICE).systemMode());
        waitFor("off", () -> us.findViewById(R.id.device_is_off).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, us.findViewById(R.id.center_us).getVisibility());
        assertFalse(us.findViewById(R.id.us_run_mode).isClickable());
    }

    @Test
    public void fanModeOn() {
        USHeatFragmentActivity us = openUs("Office US");
        click(us, R.id.us_fan_mode);
        tap(us.getWindow().getDecorView(), us.getString(R.string.system_fan_on));
        toast(R.string.change_success);
        assertEquals("1", last("systemModeAndFanMode").get("fan_mode"));
        assertEquals(1, server.device(OFFICE).fanMode());
        waitFor("fan on", () -> text(us, R.id.us_fan_mode).equals(us.getString(R.string.system_fan_on)));
    }

    /** The switches of the "more" sheet, opened anew. */
    private static List<Switch> moreSheet(USHeatFragmentActivity us) {
        click(us, R.id.us_more_mode);
        List<Switch> switches = new ArrayList<>();
        // Walks the open dialog's view tree depth-first, so the switches come in layout order.
        collect(dialogView(), switches);
        return switches;
    }

    /**
     * Adds the view if it is a Switch and recurses into any ViewGroup's children.
     */
    private static void collect(View view, List<Switch> out) {
        if (view instanceof Switch) out.add((Switch) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void moreSettingsAreSentAndShownBack() {
        USHeatFragmentActivity us = openUs("Office US");
        String[][] sent = {{"KEY_50_fg1_bit_02", "1"}, {"KEY_50_fg1_bit_01", "1"}, {"KEY_50_fg8", "00"}};
        for (int n = 0; n < 3; n++) {
            // The sheet is opened anew each round and closed with back at its end, so the index
            // always refers to a freshly laid-out row.
            Switch row = moreSheet(us).get(n);
            assertFalse(row.isChecked());
            row.performClick();
            toast(R.string.change_success);
            assertEquals(sent[n][1], last("usMore").get(sent[n][0]));
            final int i = n;
            waitFor("row " + n + " on", () -> moreSheet(us).get(i).isChecked());
            us.onBackPressed();
        }
        // The sheet holds exactly three switches, so the rows tested above are all of them.
        assertEquals(3, moreSheet(us).size());
        tap(dialogView(), us.getString(R.string.lbl_plus));
        toast(R.string.change_success);
        // One plus step on the offset sends "10" and is later shown as 1°; in the settings test,
        // 2° goes out as "20".
        assertEquals("10", last("usMore").get("KEY_50_fg2"));
        String cmd2 = server.device(OFFICE).commandType2Hex();
        assertEquals("45", cmd2.substring(0, 2));
        assertEquals("0A", cmd2.substring(2, 4));
        // After the change, the device's command string holds the values asserted at these
        // character offsets, two hex characters per byte.
        assertEquals("00", cmd2.substring(14, 16));
        waitFor("offset shown", () -> { moreSheet(us); return findText(dialogView(), "1\u00b0") != null; });
    }

    @Test
    public void settingBytesWithTheirTopBitSetStillRead() {
        ThermostatBean bean = new ThermostatBean();
        // The command string's first byte is C5 and its last byte 80, both above 7F, yet every
        // flag is still read.
        bean.setCommand_type2("C500000000000080");
        assertFalse(bean.isUSCelsius());
        assertTrue(bean.isUSEarlyStartOn());
        assertTrue(bean.isUSContinuousBacklight());
        assertTrue(bean.is24Hour());
    }

    /** Types a value into the AirDialog on screen and confirms it. */
    private static void enter(String value) {
        View dialog = dialogView();
        ((TextView) dialog.findViewById(R.id.us_et)).setText(value);
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        // Runs the main looper's pending work so the dialog's result, toast or request, has
        // happened before the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsChangeTheOffsetAndTheHeatLimitTheControlKeeps() {
        USHeatFragmentActivity us = openUs("Office US");
        click(us, R.id.right_txt);
        DeviceUSSettingActivity settings = next(us, DeviceUSSettingActivity.class);
        waitFor("settings read", () -> !server.requests("getDeviceSettingInfo").isEmpty());
        // This device shows the heat limit in Fahrenheit only; its Celsius row is gone.
        assertEquals(View.GONE, settings.findViewById(R.id.heat_max_temp_rrl_c).getVisibility());
        assertEquals("90\u2109", text(settings, R.id.heat_max_temp_tv_f));
        click(settings, R.id.heat_max_temp_rrl_f);
        enter("95");
        toast(R.string.invalid_temperature);
        enter("-");
        toast(R.string.invalid_temperature);
        // Input of 95 and "-" both fail locally, so no usMore request leaves the app.
        assertTrue(server.requests("usMore").isEmpty());
        enter("85");
        toast(R.string.change_success);
        // The accepted 85 is sent in tenths, as "850", and changes the command string's fifth
        // byte.
        assertEquals("850", last("usMore").get("KEY_50_fg5"));
        assertEquals("AA", server.device(OFFICE).commandType2Hex().substring(8, 10));
        waitFor("new limit", () -> text(settings, R.id.heat_max_temp_tv_f).equals("85\u2109"));
        click(settings, R.id.temp_offset);
        ((SeekBar) dialogView().findViewById(R.id.temp_off_sb)).setProgress(5);
        dialogView().findViewById(R.id.dialog_confirm_btn).performClick();
        toast(R.string.change_success);
        assertEquals("20", last("usMore").get("KEY_50_fg2"));
        waitFor("new offset", () -> text(settings, R.id.temp_offset_tv).equals("2\u00b0"));
        settings.onBackPressed();
        while (shownDegrees(us, R.id.heat_temp) < 85) click(us, R.id.plus);
        click(us, R.id.plus);
        waitForToast(us.getString(R.string.maximum_temperature_is) + " 85\u00b0");
        assertEquals(85, shownDegrees(us, R.id.heat_temp));
    }

    @Test
    public void subType57KeepsItsFourteenDegreeMinimumInCelsius() {
        USHeatFragmentActivity us = openUs("Studio US");
        while (shownDegrees(us, R.id.heat_temp) > 14) click(us, R.id.minus);
        click(us, R.id.minus);
        waitForToast(us.getString(R.string.lowest_temperature_is) + " 14\u00b0");
        assertEquals(14, shownDegrees(us, R.id.heat_temp));
        toast(R.string.change_success);
        Map<String, String> p = last("setThermostatWorkModeUS");
        assertEquals("140", p.get("current_temprature"));
        assertEquals("00", p.get("temp_f_c"));
        assertEquals(1, server.requests("setThermostatWorkModeUS").size());
        assertEquals(140, server.device(STUDIO).setPoint());

        click(us, R.id.right_txt);
        DeviceUSSettingActivity settings = next(us, DeviceUSSettingActivity.class);
        waitFor("settings read", () -> !server.requests("getDeviceSettingInfo").isEmpty());
        click(settings, R.id.cool_min_temp_rrl_c);
        // In settings, a cooling minimum of 13 is refused locally too, with no request sent.
        enter("13");
        toast(R.string.invalid_temperature);
        assertTrue(server.requests("usMore").isEmpty());
    }

    @Test
    public void aCommandTheDeviceNeverConfirmsOrTheCloudRefusesFails() {
        USHeatFragmentActivity us = openUs("Office US");
        int before = server.device(OFFICE).setPoint();
        // The mute device gets the fan command but never confirms it, so the fan stays at 0, the
        // set-point is untouched and the label falls back to auto.
        server.setMute(OFFICE, true);
        click(us, R.id.us_fan_mode);
        tap(us.getWindow().getDecorView(), us.getString(R.string.system_fan_on));
        toast(R.string.change_failed);
        assertEquals(0, server.device(OFFICE).fanMode());
        assertEquals(before, server.device(OFFICE).setPoint());
        assertEquals(us.getString(R.string.system_fan_auto), text(us, R.id.us_fan_mode));
        // With the server stopped the request itself fails, and the temperature step reports
        // update_temperature_fail.
        server.stop();
        click(us, R.id.plus);
        toast(R.string.update_temperature_fail);
    }
}
