/*
 * Robolectric tests that drive a type 22 thermostat named Kitchen through the app's own control
 * and schedule screens, with a server that keeps each device's state and records each request by
 * endpoint name. Each test opens the screen, acts on it with clicks, dialogs and alerts, and waits
 * for the result toast. Only then does it check the device state, the recorded request parameters
 * and what the screen shows. Calls to server.keypad, keypadSchedule and keypadProgram play changes
 * made at the thermostat itself, and the screen has to pick them up without any user action.
 * server.setMute makes the device stop answering.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.com.calnovan.alliance.activity.heat.CopyScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.add.EditAddScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.add.HeatAddFragmentActivity;
import cn.com.calnovan.alliance.fragment.heat.add.ControlAddFragment;

import java.util.List;

import org.junit.Test;

import standin.Device;

/** Jobs D1–D6, E2, E7 and E10 on a type 22 thermostat ("Kitchen"), from the app's own screens. */
public class Type22JobsTest extends ThermostatScreens {
    /**
     * Kitchen's device id, used by server.device to read Kitchen's current state in every device
     * assertion below.
     */
    private static final String KITCHEN = "5CCF7F000301";

    private Device kitchen() {
        return server.device(KITCHEN);
    }

    /**
     * Returns only once the room temperature reads 19.0°, which shows that a status answer has
     * filled the screen, so no test acts on a screen that is still empty.
     */
    private HeatAddFragmentActivity openKitchen() {
        HeatAddFragmentActivity screen = openThermostat("Kitchen", HeatAddFragmentActivity.class);
        waitFor("room temperature", () -> text(screen, R.id.inside_temp_tv).equals("19.0°"));
        return screen;
    }

    /**
     * The control fragment is the first entry of mFragments, and the boost and holiday dialogs are
     * reached through it.
     */
    private static ControlAddFragment control(HeatAddFragmentActivity screen) {
        return (ControlAddFragment) screen.mFragments.get(0);
    }

    @Test
    public void seeTheStateAndFollowTheKeypad() {
        HeatAddFragmentActivity screen = openKitchen();
        assertTrue(checked(screen, R.id.schedule_rb));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.control_boost_rl).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lock_screen_ll).getVisibility());
        // The set-point is kept in tenths of a degree, so 230 is shown as "23.0℃".
        assertEquals(kitchen().setPoint() / 10.0 + "℃", text(screen, R.id.seekArcProgress));
        // Plays a change at the thermostat's keypad to mode "5" at 230, which the screen must show
        // as manual at 23.0℃.
        server.keypad(KITCHEN, "5", 230);
        waitFor("manual mode at 23.0 shown",
                () -> checked(screen, R.id.manual_rb) && text(screen, R.id.seekArcProgress).equals("23.0℃"));
    }

    @Test
    public void setTheTemperatureInScheduleModeMakesItTemporary() {
        HeatAddFragmentActivity screen = openKitchen();
        // in schedule mode each status answer puts the picker back on the schedule's temperature:
        // let the answers the screen asks for again a few seconds after it resumed come in first
        run(6000);
        // Two steps are taken before any answer is awaited; the single setThermostatWorkModeNew
        // request asserted below shows that both clicks reach the device as one call carrying the
        // final value.
        click(screen, R.id.plus);
        click(screen, R.id.plus);
        // The value is read straight after the clicks, before any later status answer could move
        // the picker.
        String shown = text(screen, R.id.seekArcProgress);
        waitForToast(R.string.update_temperature_successfully);
        // Work mode "1" is the temporary mode the screen then names with control_temporary_mode.
        assertEquals("1", kitchen().workMode());
        assertEquals(shown, kitchen().setPoint() / 10.0 + "℃");
        assertEquals(1, server.requests("setThermostatWorkModeNew").size());
        waitFor("temporary mode shown",
                () -> text(screen, R.id.heat_schedule_tv).equals(screen.getString(R.string.control_temporary_mode)));
    }

    @Test
    public void switchModesEachWithItsLastTemperature() {
        HeatAddFragmentActivity screen = openKitchen();
        // Manual mode is first entered from the keypad at 230, so the last step can check that
        // manual comes back at that temperature after going through schedule and off.
        server.keypad(KITCHEN, "5", 230);
        waitFor("manual mode shown", () -> checked(screen, R.id.manual_rb));
        click(screen, R.id.schedule_rb);
        waitForToast(R.string.switch_schedule_successfully);
        assertEquals("0", kitchen().workMode());
        click(screen, R.id.off_rb);
        waitForToast(R.string.switch_off_successfully);
        assertEquals("4", kitchen().workMode());
        click(screen, R.id.manual_rb);
        waitForToast(R.string.switch_manual_successfully);
        // Work mode codes seen in this test: "0" schedule, "4" off, "5" manual.
        assertEquals("5", kitchen().workMode());
        assertEquals(230, kitchen().setPoint());
    }

    @Test
    public void boostForAnHourThenCancelIt() {
        HeatAddFragmentActivity screen = openKitchen();
        click(screen, R.id.control_boost_rl);
        // Confirms the boost dialog with its default duration; the asserts show that this is 60
        // minutes and work mode "8".
        clickInDialog(control(screen).boostDialogFragment, R.id.dialog_set_btn);
        waitForToast(R.string.open_boost_successfully);
        assertEquals("8", kitchen().workMode());
        assertEquals(60, kitchen().boostMinutes());
        waitFor("boost shown", () -> text(screen, R.id.control_boost_tv).equals(screen.getString(R.string.control_boost_on)));
        click(screen, R.id.control_boost_rl);
        clickInDialog(control(screen).boostDialogFragment, R.id.dialog_cancel_btn);
        waitForToast(R.string.cancel_boost_successfully);
        // The device leaves boost only some time after the cancel toast, so this waits for it
        // instead of asserting at once.
        waitFor("boost ended", () -> "0".equals(kitchen().workMode()));
        waitFor("boost off shown", () -> text(screen, R.id.control_boost_tv).equals(screen.getString(R.string.control_boost_off)));
    }

    @Test
    public void lockAndUnlockTheKeypadOfALockableThermostat() throws Exception {
        // Adds a thermostat of type 08 under super type 22; unlike Kitchen, whose lock row is
        // invisible in the first test, its screen shows the lock row.
        addAlicesThermostat("5CCF7F005001", "type=08 super=22 name=\"Nursery\" mac=ACCF23005001 fw=301 room=205");
        HeatAddFragmentActivity screen = openThermostat("Nursery", HeatAddFragmentActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lock_screen_ll).getVisibility());
        click(screen, R.id.lock_screen_switch);
        waitForToast(R.string.lock_screen_success);
        assertTrue(server.device("5CCF7F005001").locked());
        click(screen, R.id.lock_screen_switch);
        waitForToast(R.string.unlock_screen_success);
        assertFalse(server.device("5CCF7F005001").locked());
    }

    @Test
    public void holidayForADayThenCancelIt() {
        HeatAddFragmentActivity screen = openKitchen();
        click(screen, R.id.control_holiday_tv);
        // The holiday dialog's default duration goes out as "1440" and puts the device into work
        // mode "6".
        clickInDialog(control(screen).editNameDialog, R.id.dialog_set_btn);
        waitForToast(R.string.setting_modify_succeed);
        assertTrue(kitchen().holidayRecord());
        assertEquals("6", kitchen().workMode());
        assertEquals("1440", server.requests("setDeviceHoliday").get(0).params.get("duration"));
        waitFor("holiday shown", () -> text(screen, R.id.heat_schedule_tv).equals(screen.getString(R.string.control_holiday_mode)));
        click(screen, R.id.control_holiday_tv);
        clickInDialog(control(screen).editNameDialog, R.id.dialog_cancel_btn);
        // No toast is awaited for the cancel, so the test waits on the device's holiday flag
        // instead.
        waitFor("holiday ended", () -> !kitchen().holidayRecord());
        assertEquals("0", kitchen().workMode());
    }

    @Test
    public void viewTheScheduleOfTodayAndOfAnotherDay() {
        HeatAddFragmentActivity screen = openKitchen();
        showSchedule(screen, KITCHEN, today());
        // Days are numbered from 1, so the tab for day d is DAY_TABS[d - 1].
        assertTrue(checked(screen, DAY_TABS[today() - 1]));
        // A schedule written at the keypad for another day reaches the screen only when that day's
        // tab is opened and read.
        server.keypadSchedule(KITCHEN, otherDay(), new int[][]{{420, 230}, {1380, 170}});
        click(screen, DAY_TABS[otherDay() - 1]);
        waitForRows(screen, KITCHEN, otherDay());
        assertEquals(2, rows(screen).size());
        click(screen, R.id.right_txt);
        // Robolectric returns the intent without starting the activity, so its extras can be
        // checked directly; the copy screen gets the day being shown, not today.
        Intent copy = shadowOf(screen).getNextStartedActivity();
        assertEquals(CopyScheduleActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals(otherDay(), copy.getIntExtra("day", 0));
        assertEquals(KITCHEN, copy.getStringExtra("device_id"));
    }

    @Test
    public void addAPeriod() {
        HeatAddFragmentActivity screen = openKitchen();
        showSchedule(screen, KITCHEN, today());
        // The floating button opens the editor for a new period, which starts at 12:00.
        click(screen, R.id.fab);
        EditAddScheduleActivity add = next(screen, EditAddScheduleActivity.class);
        assertEquals("12:00", text(add, R.id.start_time_tv));
        click(add, R.id.plus);
        click(add, R.id.zj_title_right);
        waitForToast(R.string.modify_schedule_success);
        // This device type takes the day as a plain decimal number.
        assertEquals(String.valueOf(today()), server.requests("setProgrammeByDay").get(0).params.get("day"));
        returnFrom(add, screen);
        waitForRows(screen, KITCHEN, today());
        assertTrue(rows(screen).contains("12:00 20.5°"));
        // Today's schedule holds four periods here, so one more gives five.
        assertEquals(5, rows(screen).size());
    }

    @Test
    public void editAPeriod() {
        HeatAddFragmentActivity screen = openKitchen();
        showSchedule(screen, KITCHEN, today());
        String second = rows(screen).get(1);
        clickRow(screen, 1, R.id.listview_item);
        EditAddScheduleActivity edit = next(screen, EditAddScheduleActivity.class);
        // Each row begins with its start time as "HH:MM", so the first five characters must match
        // the editor.
        assertEquals(second.substring(0, 5), text(edit, R.id.start_time_tv));
        click(edit, R.id.minus);
        click(edit, R.id.zj_title_right);
        waitForToast(R.string.modify_schedule_success);
        returnFrom(edit, screen);
        waitForRows(screen, KITCHEN, today());
        assertEquals("08:00 17.5°", rows(screen).get(1));
    }

    @Test
    public void deleteAPeriodButNeverTheLastOne() {
        HeatAddFragmentActivity screen = openKitchen();
        showSchedule(screen, KITCHEN, today());
        clickRow(screen, 1, R.id.schedule_delete_iv);
        pressAlertButton(screen, 0);
        waitForToast(R.string.modify_schedule_success);
        waitForRows(screen, KITCHEN, today());
        List<String> left = rows(screen);
        // Four periods less the deleted second one leaves three.
        assertEquals(3, left.size());
        assertTrue(!left.contains("08:00 18.0°"));

        // Leaves one period, set from the keypad; its row must hide the delete icon so that the
        // last period can't be removed.
        server.keypadSchedule(KITCHEN, today(), new int[][]{{360, 200}});
        waitForRows(screen, KITCHEN, today());
        assertEquals(View.GONE, inRow(screen, 0, R.id.schedule_delete_iv).getVisibility());
    }

    @Test
    public void fivePlusTwoAndEveryDayProgramsShowDays8To10() {
        HeatAddFragmentActivity screen = openKitchen();
        showSchedule(screen, KITCHEN, today());
        // a status answer asked for before the keypad's change would put the seven-day tabs back:
        // let the answers the screen asks for again a few seconds after it resumed come in first
        run(6000);
        // Days 1 to 5 fall in block 8 and days 6 and 7 in block 9; for example, day 3 gives block
        // 8, shown on tab index 0.
        int block = today() <= 5 ? 8 : 9;
        server.keypadSchedule(KITCHEN, block, new int[][]{{420, 230}, {900, 190}, {1380, 170}});
        // Switches the device to program 1, after which the screen shows the block rows instead of
        // the seven day tabs.
        server.keypadProgram(KITCHEN, 1, 6);
        waitForRows(screen, KITCHEN, block);
        assertTrue(checked(screen, DAY_TABS[block - 8]));
        clickRow(screen, 0, R.id.schedule_delete_iv);
        pressAlertButton(screen, 0);
        waitForToast(R.string.modify_schedule_success);
        assertEquals(String.valueOf(block), server.requests("setProgrammeByDay").get(0).params.get("day"));
        // Deleting one of the block's three periods leaves two on the device.
        assertEquals(2, periods(KITCHEN, block).size());

        // Program 2 keeps a single schedule under day 10.
        server.keypadSchedule(KITCHEN, 10, new int[][]{{300, 220}, {1320, 165}});
        server.keypadProgram(KITCHEN, 2, 6);
        waitForRows(screen, KITCHEN, 10);
    }

    @Test
    public void aMuteThermostatTimesOut() {
        HeatAddFragmentActivity screen = openKitchen();
        showSchedule(screen, KITCHEN, today());
        List<int[]> before = kitchen().schedule(today());
        server.setMute(KITCHEN, true);
        clickRow(screen, 0, R.id.schedule_delete_iv);
        pressAlertButton(screen, 0);
        waitForToast(R.string.modify_schedule_fail);
        // Exactly one request was sent: the write goes out, is never confirmed and isn't sent
        // again.
        assertEquals(1, server.requests("setProgrammeByDay").size());
        // The first period's start is unchanged, so nothing was applied on the device.
        assertEquals(before.get(0)[0], kitchen().schedule(today()).get(0)[0]);

        // Back on the control tab, a temperature step to the mute device also fails, and the mode
        // stays at schedule "0".
        tab(screen, 0);
        click(screen, R.id.plus);
        waitForToast(R.string.update_temperature_fail);
        assertEquals("0", kitchen().workMode());
    }
}
