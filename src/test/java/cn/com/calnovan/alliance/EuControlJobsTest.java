/*
 * Drives the EU control screen for devices opened from the list. It covers reading state, setting
 * the temperature with the buttons and by dragging the dial, switching between schedule, manual
 * and off, boost, quick holiday, keypad lock, offline and unbound alerts, a muted device, and the
 * 5.0 to 35.0 limits. The tests change devices on the server through keypad, setOnline, setMute
 * and unbindElsewhere, and the screen must follow without any user action. Each user action is
 * then checked on the server through recorded requests and device state. Temperatures are in
 * tenths of a degree, so 235 is shown as 23.5.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragmentActivity;
import cn.com.calnovan.alliance.activity.heat.add.HeatAddFragmentActivity;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.view.MyBoostDialogFragment;
import cn.com.calnovan.alliance.view.MyDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs D1-D6 and D11 on the EU control screen, from the device list against the stand-in cloud. */
public class EuControlJobsTest extends EuTestSupport {

    @Test
    public void seeTheStateAndFollowTheDevice() {
        HeatFragmentActivity heat = openEu(LIVING);
        assertEquals("19.5°", text(heat, R.id.inside_temp_tv));
        assertTrue(checked(heat, R.id.schedule_rb));
        assertEquals(heat.getString(R.string.control_heanting_schedlule), text(heat, R.id.heat_schedule_tv));
        assertEquals(View.INVISIBLE, heat.findViewById(R.id.lock_screen_ll).getVisibility());
        // The lock and boost controls stay invisible for this device type.
        assertEquals(View.INVISIBLE, heat.findViewById(R.id.control_boost_rl).getVisibility());
        // Opening the screen queries getDeviceStatus.
        assertFalse(server.requests("getDeviceStatus").isEmpty());

        server.keypad(LIVING, "5", 235);
        // A keypad change on the device to mode 5 at 23.5 must switch the screen to manual and
        // show that value.
        waitFor("manual 23.5 shown", () -> checked(heat, R.id.manual_rb) && text(heat, R.id.seekArcProgress).equals("23.5℃"));
        assertFalse(checked(heat, R.id.schedule_rb));
        assertTrue(checked(heat, R.id.heating_run));
        server.keypad(LIVING, "5", 150);
        // At 15.0 the heating indicator turns off again.
        waitFor("relay idle", () -> !checked(heat, R.id.heating_run));

        heat.onBackPressed();
        // Back returns result code 33 with the bean updated to the last state seen: mode 5, with
        // 150 in current_temprature.
        assertEquals(33, shadowOf(heat).getResultCode());
        ThermostatBean back = shadowOf(heat).getResultIntent().getParcelableExtra("ThermostatBean");
        assertEquals("5", back.getWork_mode());
        assertEquals(150, back.getCurrent_temprature());
    }

    @Test
    public void setTheTemperature() {
        HeatFragmentActivity heat = openEu(LIVING);
        int before = server.device(LIVING).setPoint();
        click(heat, R.id.plus);
        click(heat, R.id.plus);
        // Each tap of plus adds 5 tenths, so two taps add 10. The value shows at once, before the
        // server answers.
        assertEquals(degrees(before + 10), text(heat, R.id.seekArcProgress));
        waitForToast(R.string.update_temperature_successfully);
        // Both taps are sent as a single setThermostatWorkModeNew request, which switches to
        // work_mode 1.
        assertEquals(1, server.requests("setThermostatWorkModeNew").size());
        assertEquals("1", last("setThermostatWorkModeNew", "work_mode"));
        assertEquals("1", server.device(LIVING).workMode());
        assertEquals(before + 10, server.device(LIVING).setPoint());

        // Clears earlier toasts so the next wait sees only the drag's confirmation.
        ShadowToast.reset();
        dragArcTo(heat.findViewById(R.id.seekArc), 255);
        // 255 tenths is shown as 25.5.
        assertEquals("25.5℃", text(heat, R.id.seekArcProgress));
        waitForToast(R.string.update_temperature_successfully);
        assertEquals(255, server.device(LIVING).setPoint());
    }

    /** A finger put on the dial's ring where it shows the temperature (tenths, EU scale 5.0-35.0) and lifted. */
    private static void dragArcTo(View arc, int tenths) {
        float w = arc.getWidth() - arc.getPaddingLeft() - arc.getPaddingRight();
        // w and h are the content box inside the view's padding.
        float h = arc.getHeight() - arc.getPaddingTop() - arc.getPaddingBottom();
        float d = Math.min(w, h);
        // The touch radius is half the smaller side minus 6 % of it, but never less than 2 px. For
        // d = 600 that is 300 − 36 = 264.
        float r = d / 2 - Math.max(2f, d * 0.06f);
        // The dial starts at 120° for 5.0 and turns one degree per tenth. Integer division rounds
        // down to a step of 5 tenths: 255 gives (205 / 5) * 5 = 205, so 325°.
        double angle = Math.toRadians(120 + (tenths - 50) / 5 * 5);
        float x = arc.getPaddingLeft() + w / 2 + (float) (r * Math.cos(angle));
        // On screen y grows downward, so the angles run clockwise from the right-hand side.
        float y = arc.getPaddingTop() + h / 2 + (float) (r * Math.sin(angle));
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A press, then a release 100 ms later at the same point, with no move in between.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void switchScheduleManualOff() {
        HeatFragmentActivity heat = openEu(LIVING);
        click(heat, R.id.manual_rb);
        waitForToast(R.string.switch_manual_successfully);
        assertEquals("5", server.device(LIVING).workMode());
        click(heat, R.id.off_rb);
        waitForToast(R.string.switch_off_successfully);
        assertEquals("4", server.device(LIVING).workMode());
        // Off shows the 5.0 minimum, and plus stops being clickable.
        waitFor("off shown", () -> text(heat, R.id.seekArcProgress).equals("5.0℃"));
        assertFalse(heat.findViewById(R.id.plus).isClickable());
        click(heat, R.id.schedule_rb);
        waitForToast(R.string.switch_schedule_successfully);
        assertEquals("0", server.device(LIVING).workMode());
        assertEquals("0", last("setThermostatWorkModeNew", "work_mode"));
        click(heat, R.id.schedule_rb);
        run(1000);
        // Tapping schedule while already in schedule sends nothing, so the count stays at 3:
        // manual, off and schedule.
        assertEquals(3, server.requests("setThermostatWorkModeNew").size());
    }

    @Test
    public void boostOnTheTypeThatShowsTheButton() {
        // ControlFragment shows boost only for type 22, and the list opens a type 22 in the 22 host;
        // its bean is opened here in the EU host to reach the button.
        HeatDevicesListActivity list = deviceList();
        tapRow(list, KITCHEN);
        Intent started = started(list);
        assertEquals(HeatAddFragmentActivity.class.getName(), started.getComponent().getClassName());
        HeatFragmentActivity heat = shown(open(HeatFragmentActivity.class,
                marshalled(new Intent(list, HeatFragmentActivity.class).putExtras(started.getExtras()))));
        assertEquals(View.VISIBLE, heat.findViewById(R.id.control_boost_rl).getVisibility());
        click(heat, R.id.control_boost_rl);
        MyBoostDialogFragment dialog = control(heat).boostDialogFragment;
        clickIn(dialog, R.id.dialog_plus_btn);
        clickIn(dialog, R.id.dialog_set_btn);
        waitForToast(R.string.open_boost_successfully);
        // One plus and then set makes the server record mode 8 and 90 minutes.
        assertEquals("8", server.device(KITCHEN).workMode());
        assertEquals(90, server.device(KITCHEN).boostMinutes());
        waitFor("boost shown", () -> text(heat, R.id.control_boost_tv).equals(heat.getString(R.string.control_boost_on)));

        ShadowToast.reset();
        click(heat, R.id.control_boost_rl);
        dialog = control(heat).boostDialogFragment;
        assertEquals(heat.getString(R.string.dialog_boost_cancel), textIn(dialog, R.id.dialog_cancel_btn));
        // While boost runs, the dialog's cancel button shows the cancel text. Pressing it turns
        // boost off with duration 0.
        clickIn(dialog, R.id.dialog_cancel_btn);
        waitForToast(R.string.cancel_boost_successfully);
        assertEquals("0", server.device(KITCHEN).workMode());
        assertEquals("0", last("setThermostatBoostModeNew", "duration"));
    }

    @Test
    public void quickHolidayAndCancel() {
        HeatFragmentActivity heat = openEu(LIVING);
        click(heat, R.id.control_holiday_tv);
        MyDialogFragment dialog = control(heat).editNameDialog;
        clickIn(dialog, R.id.dialog_plus_btn);
        clickIn(dialog, R.id.dialog_set_btn);
        waitForToast(R.string.setting_modify_succeed);
        // One plus and then set sends duration 2880, records the holiday and switches the device
        // to mode 6.
        assertEquals("2880", last("setDeviceHoliday", "duration"));
        assertTrue(server.device(LIVING).holidayRecord());
        assertEquals("6", server.device(LIVING).workMode());
        waitFor("holiday shown", () -> text(heat, R.id.heat_schedule_tv).equals(heat.getString(R.string.control_holiday_mode)));

        ShadowToast.reset();
        click(heat, R.id.control_holiday_tv);
        dialog = control(heat).editNameDialog;
        clickIn(dialog, R.id.dialog_cancel_btn);
        waitForToast(R.string.setting_modify_succeed);
        assertEquals("0", last("setDeviceHoliday", "duration"));
        assertFalse(server.device(LIVING).holidayRecord());
        // Cancel sends duration 0, clears the holiday record and returns the device to mode 0.
        assertEquals("0", server.device(LIVING).workMode());
    }

    @Test
    public void lockTheKeypadOfAType08() {
        HeatFragmentActivity heat = openEu(BATH);
        // The lock row is shown for this type 08 device, unlike the living room device.
        assertEquals(View.VISIBLE, heat.findViewById(R.id.lock_screen_ll).getVisibility());
        click(heat, R.id.lock_screen_switch);
        waitForToast(R.string.lock_screen_success);
        assertTrue(server.device(BATH).locked());
        click(heat, R.id.lock_screen_switch);
        waitForToast(R.string.unlock_screen_success);
        assertFalse(server.device(BATH).locked());
        // The last lock request carries lock_screen 0, which unlocks.
        assertEquals("0", last("setDeviceLockScreen", "lock_screen"));
    }

    @Test
    public void offlineAndUnboundAlerts() {
        HeatFragmentActivity heat = openEu(LIVING);
        server.setOnline(LIVING, false);
        waitFor("offline alert", () -> shows(heat, R.string.device_no_online));
        pressAlertButton(heat, 0);
        // Going offline brings an alert whose button leaves the screen open; coming back online
        // gives a toast.
        assertFalse(heat.isFinishing());
        server.setOnline(LIVING, true);
        waitForToast(R.string.device_onlining);
        server.unbindElsewhere(LIVING);
        waitFor("unbound alert", () -> shows(heat, R.string.device_undinded));
        pressAlertButton(heat, 0);
        // After an unbind elsewhere, the alert's button closes the screen.
        assertTrue(heat.isFinishing());
    }

    @Test
    public void noReplyWithinTheTimeOutFails() {
        HeatFragmentActivity heat = openEu(LIVING);
        int before = server.device(LIVING).setPoint();
        // When muted, the cloud takes the request but the device never replies.
        server.setMute(LIVING, true);
        click(heat, R.id.plus);
        waitForToast(R.string.update_temperature_fail);
        assertEquals(1, server.requests("setThermostatWorkModeNew").size());
        // After the fail toast, exactly one request was sent and the server's setpoint is
        // unchanged.
        assertEquals(before, server.device(LIVING).setPoint());
        server.setMute(LIVING, false);
        // Once unmuted, the device replies normally again.
        click(heat, R.id.manual_rb);
        waitForToast(R.string.switch_manual_successfully);
    }

    @Test
    public void temperatureLimits() {
        HeatFragmentActivity heat = openEu(LIVING);
        server.keypad(LIVING, "5", 350);
        waitFor("35.0 shown", () -> text(heat, R.id.seekArcProgress).equals("35.0℃"));
        click(heat, R.id.plus);
        server.keypad(LIVING, "5", 50);
        waitFor("5.0 shown", () -> text(heat, R.id.seekArcProgress).equals("5.0℃"));
        click(heat, R.id.minus);
        run(2500);
        // Neither plus at 35.0 nor minus at 5.0 sent any request, even after waiting 2.5 seconds.
        assertTrue(server.requests("setThermostatWorkModeNew").isEmpty());
        click(heat, R.id.plus);
        waitForToast(R.string.update_temperature_successfully);
        // Plus from 5.0 sets 55, shown as 5.5.
        assertEquals(55, server.device(LIVING).setPoint());
    }
}
