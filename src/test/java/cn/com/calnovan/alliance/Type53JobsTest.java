/*
 * Robolectric tests that drive a type 53 heat/cool thermostat named Bedroom through the newer
 * control and schedule screens. Every action waits for its toast before the device state and the
 * recorded request parameters are checked. Unlike type 22, days go to the server as two-digit hex
 * codes, and the cooling schedule uses each day's code plus ten. This gives each day separate
 * heating and cooling periods, and the copy screen carries them across. The helpers hex and last
 * turn a day into that code and fetch the most recent request to an endpoint.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.com.calnovan.alliance.activity.heat.CopyUSScheduleActivity;
import cn.com.calnovan.alliance.activity.heatnew.ControlNewFragment;
import cn.com.calnovan.alliance.activity.heatnew.EditScheduleNewActivity;
import cn.com.calnovan.alliance.activity.heatnew.HeatFragmentNewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.Device;

/**
 * Jobs D1–D7, E4, E8, E10 and E12 on a type 53 heat/cool thermostat ("Bedroom", listed
 * through its superDeviceType 22), from the app's own screens.
 */
public class Type53JobsTest extends ThermostatScreens {
    /**
     * Bedroom's device id, used by server.device to read its current state.
     */
    private static final String BEDROOM = "5CCF7F000401";

    private Device bedroom() {
        return server.device(BEDROOM);
    }

    /**
     * Returns only once the room temperature reads 20.0°, so every test starts from a screen
     * filled by a status answer.
     */
    private HeatFragmentNewActivity openBedroom() {
        HeatFragmentNewActivity screen = openThermostat("Bedroom", HeatFragmentNewActivity.class);
        waitFor("room temperature", () -> text(screen, R.id.inside_temp_tv).equals("20.0°"));
        return screen;
    }

    /**
     * The control fragment is the first entry of mFragments and holds the boost and holiday
     * dialogs.
     */
    private static ControlNewFragment control(HeatFragmentNewActivity screen) {
        return (ControlNewFragment) screen.mFragments.get(0);
    }

    /**
     * Formats a day code as two lowercase hex digits: 3 gives "03", and the cooling code 13 gives
     * "0d".
     */
    private static String hex(int day) {
        return String.format("%02x", day);
    }

    /**
     * Returns the parameters of the newest request to the endpoint; it throws if none has been
     * recorded, so call it only after the matching toast.
     */
    private Map<String, String> last(String endpoint) {
        List<standin.CloudServer.Request> l = server.requests(endpoint);
        return l.get(l.size() - 1).params;
    }

    @Test
    public void seeTheStateAndFollowTheKeypad() {
        HeatFragmentNewActivity screen = openBedroom();
        assertTrue(checked(screen, R.id.schedule_rb));
        assertTrue(checked(screen, R.id.mode_heat));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.control_boost_rl).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lock_screen_ll).getVisibility());
        // The set-point is in tenths: 225 shows as "22.5℃".
        assertEquals(bedroom().setPoint() / 10.0 + "℃", text(screen, R.id.seekArcProgress));
        server.keypad(BEDROOM, "5", 225);
        waitFor("manual mode at 22.5 shown",
                () -> checked(screen, R.id.manual_rb) && text(screen, R.id.seekArcProgress).equals("22.5℃"));
    }

    @Test
    public void setTheTemperatureInScheduleModeMakesItTemporary() {
        HeatFragmentNewActivity screen = openBedroom();
        // in schedule mode each status answer puts the picker back on the schedule's temperature:
        // let the answers the screen asks for again a few seconds after it resumed come in first
        run(6000);
        // One step down in schedule mode turns into temporary mode "1" carrying the value shown
        // right after the click.
        click(screen, R.id.minus);
        String shown = text(screen, R.id.seekArcProgress);
        waitForToast(R.string.update_temperature_successfully);
        assertEquals("1", bedroom().workMode());
        assertEquals(shown, bedroom().setPoint() / 10.0 + "℃");
        waitFor("temporary mode shown",
                () -> text(screen, R.id.heat_schedule_tv).equals(screen.getString(R.string.control_temporary_mode)));
    }

    @Test
    public void switchToManualOffAndBackToSchedule() {
        HeatFragmentNewActivity screen = openBedroom();
        click(screen, R.id.manual_rb);
        waitForToast(R.string.switch_manual_successfully);
        assertEquals("5", bedroom().workMode());
        click(screen, R.id.off_rb);
        waitForToast(R.string.switch_off_successfully);
        assertEquals("4", bedroom().workMode());
        click(screen, R.id.schedule_rb);
        waitForToast(R.string.switch_schedule_successfully);
        assertEquals("0", bedroom().workMode());
    }

    @Test
    public void boostForAnHourThenCancelIt() {
        HeatFragmentNewActivity screen = openBedroom();
        // This device is put into manual first, so the test can check that boost returns to manual
        // and not to schedule.
        click(screen, R.id.manual_rb);
        waitForToast(R.string.switch_manual_successfully);
        click(screen, R.id.control_boost_rl);
        clickInDialog(control(screen).boostDialogFragment, R.id.dialog_set_btn);
        waitForToast(R.string.open_boost_successfully);
        // Boost on this device is work mode "9", where type 22 uses "8", and the manual radio
        // stays checked while it runs.
        assertEquals("9", bedroom().workMode());
        assertEquals(60, bedroom().boostMinutes());
        waitFor("boost shown", () -> text(screen, R.id.control_boost_tv).equals(screen.getString(R.string.control_boost_on)));
        assertTrue(checked(screen, R.id.manual_rb));
        click(screen, R.id.control_boost_rl);
        clickInDialog(control(screen).boostDialogFragment, R.id.dialog_cancel_btn);
        waitForToast(R.string.cancel_boost_successfully);
        waitFor("boost ended", () -> "5".equals(bedroom().workMode()));
        // The cancel is sent as a boost request with duration "0", after which the device is back
        // in manual "5".
        assertEquals("0", last("setThermostatBoostModeNew").get("duration"));
    }

    @Test
    public void lockAndUnlockTheKeypadOfALockableThermostat() throws Exception {
        // Adds a type 08 thermostat under super type 53; its screen shows the lock row that
        // Bedroom's screen keeps invisible.
        addAlicesThermostat("5CCF7F005001", "type=08 super=53 name=\"Nursery\" mac=ACCF23005001 fw=301 room=205");
        HeatFragmentNewActivity screen = openThermostat("Nursery", HeatFragmentNewActivity.class);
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
        HeatFragmentNewActivity screen = openBedroom();
        click(screen, R.id.control_holiday_tv);
        clickInDialog(control(screen).editNameDialog, R.id.dialog_set_btn);
        waitForToast(R.string.setting_modify_succeed);
        assertTrue(bedroom().holidayRecord());
        waitFor("holiday shown", () -> text(screen, R.id.heat_schedule_tv).equals(screen.getString(R.string.control_holiday_mode)));
        click(screen, R.id.control_holiday_tv);
        clickInDialog(control(screen).editNameDialog, R.id.dialog_cancel_btn);
        waitFor("holiday ended", () -> !bedroom().holidayRecord());
        // Cancelling a holiday sends setDeviceHoliday with duration "0".
        assertEquals("0", last("setDeviceHoliday").get("duration"));
    }

    @Test
    public void switchBetweenHeatingAndCooling() {
        HeatFragmentNewActivity screen = openBedroom();
        click(screen, R.id.mode_cool);
        // This toast is compared as literal text, not as a string resource.
        waitForToast("Change success");
        assertTrue(bedroom().coolingMode());
        // Cooling is sent through usMoreNew as KEY_50_fg4 "02"; the screen shows cooling only once
        // its bean reports isCoolNew.
        assertEquals("02", last("usMoreNew").get("KEY_50_fg4"));
        waitFor("cooling shown", () -> screen.thermostatBean.isCoolNew());
        click(screen, R.id.mode_heat);
        // Going back to heating is awaited on the device and then on the screen, since both change
        // asynchronously.
        waitFor("heating again", () -> !bedroom().coolingMode());
        waitFor("heating shown", () -> !screen.thermostatBean.isCoolNew() && checked(screen, R.id.mode_heat));
    }

    @Test
    public void viewTheScheduleOfTodayAndOfAnotherDay() {
        HeatFragmentNewActivity screen = openBedroom();
        showSchedule(screen, BEDROOM, today());
        // The first schedule read for today asks for the hex day code, for example "05" for day 5.
        assertEquals(hex(today()), server.requests("getScheduleTcpNew").get(0).params.get("device_message_id"));
        server.keypadSchedule(BEDROOM, otherDay(), new int[][]{{420, 230}, {1380, 170}});
        click(screen, DAY_TABS[otherDay() - 1]);
        waitForRows(screen, BEDROOM, otherDay());
        assertEquals(2, rows(screen).size());
    }

    @Test
    public void addAPeriod() {
        HeatFragmentNewActivity screen = openBedroom();
        showSchedule(screen, BEDROOM, today());
        click(screen, R.id.fab);
        EditScheduleNewActivity add = next(screen, EditScheduleNewActivity.class);
        assertEquals("12:00", text(add, R.id.start_time_tv));
        click(add, R.id.plus);
        click(add, R.id.zj_title_right);
        waitForToast(R.string.modify_schedule_success);
        // Writes to this device type carry the day as its hex code.
        assertEquals(hex(today()), last("setProgrammeByDayNew").get("day"));
        returnFrom(add, screen);
        waitForRows(screen, BEDROOM, today());
        assertTrue(rows(screen).contains("12:00 20.5°"));
        // Today's schedule holds four periods here, so the new 12:00 period makes five.
        assertEquals(5, rows(screen).size());
    }

    @Test
    public void editAPeriod() {
        HeatFragmentNewActivity screen = openBedroom();
        showSchedule(screen, BEDROOM, today());
        clickRow(screen, 1, R.id.listview_item);
        EditScheduleNewActivity edit = next(screen, EditScheduleNewActivity.class);
        // The second row starts at 08:00, and one step down turns its temperature into 17.5°.
        assertEquals("08:00", text(edit, R.id.start_time_tv));
        click(edit, R.id.minus);
        click(edit, R.id.zj_title_right);
        waitForToast(R.string.modify_schedule_success);
        returnFrom(edit, screen);
        waitForRows(screen, BEDROOM, today());
        assertEquals("08:00 17.5°", rows(screen).get(1));
    }

    @Test
    public void deleteAPeriodButNeverTheLastOne() {
        HeatFragmentNewActivity screen = openBedroom();
        showSchedule(screen, BEDROOM, today());
        // Deletes the third period; the asserts show it was "17:00 21.5°".
        clickRow(screen, 2, R.id.schedule_delete_iv);
        pressAlertButton(screen, 0);
        waitForToast(R.string.modify_schedule_success);
        assertEquals(hex(today()), last("setProgrammeByDayNew").get("day"));
        waitForRows(screen, BEDROOM, today());
        assertEquals(3, rows(screen).size());
        assertFalse(rows(screen).contains("17:00 21.5°"));

        // Leaves a single period from the keypad; its delete icon must be gone so that the last
        // period stays.
        server.keypadSchedule(BEDROOM, today(), new int[][]{{360, 200}});
        waitForRows(screen, BEDROOM, today());
        assertEquals(View.GONE, inRow(screen, 0, R.id.schedule_delete_iv).getVisibility());
    }

    @Test
    public void copyADayToOtherDays() {
        HeatFragmentNewActivity screen = openBedroom();
        showSchedule(screen, BEDROOM, today());
        // Gives today two periods, so what is copied can be told apart from the other days'
        // schedules.
        server.keypadSchedule(BEDROOM, today(), new int[][]{{300, 230}, {1200, 190}});
        waitForRows(screen, BEDROOM, today());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right_txt).getVisibility());
        click(screen, R.id.right_txt);
        CopyUSScheduleActivity copy = next(screen, CopyUSScheduleActivity.class);
        // Confirming with no day selected only shows the copy_day toast.
        click(copy, R.id.schedule_confirm_btn);
        waitForToast(R.string.copy_day);
        // The day two after otherDay, wrapped into 1 to 7: 3 gives 5, 6 gives 1 and 7 gives 2.
        int third = (otherDay() + 1) % 7 + 1;
        click(copy, COPY_DAYS[otherDay() - 1]);
        click(copy, COPY_DAYS[third - 1]);
        click(copy, R.id.schedule_confirm_btn);
        waitForToast(R.string.copy_schedule_success);
        // The source day goes out as its hex code, and afterwards both target days hold today's
        // periods exactly.
        assertEquals(hex(today()), last("copyCommonMessage").get("fromday"));
        assertEquals(periods(BEDROOM, today()), periods(BEDROOM, otherDay()));
        assertEquals(periods(BEDROOM, today()), periods(BEDROOM, third));
        click(screen, DAY_TABS[otherDay() - 1]);
        waitForRows(screen, BEDROOM, otherDay());
    }

    @Test
    public void coolingUsesTheDayCodesPlusTen() {
        HeatFragmentNewActivity screen = openBedroom();
        click(screen, R.id.mode_cool);
        waitForToast("Change success");
        // In cooling mode the schedule screen reads day today() + 10, for example 13 ("0d") on day
        // 3.
        showSchedule(screen, BEDROOM, today() + 10);
        List<String> heating = periods(BEDROOM, today());
        clickRow(screen, 0, R.id.listview_item);
        EditScheduleNewActivity edit = next(screen, EditScheduleNewActivity.class);
        click(edit, R.id.plus);
        click(edit, R.id.zj_title_right);
        waitForToast(R.string.modify_schedule_success);
        assertEquals(hex(today() + 10), last("setProgrammeByDayNew").get("day"));
        returnFrom(edit, screen);
        waitForRows(screen, BEDROOM, today() + 10);
        // The first cooling period becomes "06:00 24.5°", while today's heating periods, kept
        // before the edit, stay as they were.
        assertEquals("06:00 24.5°", rows(screen).get(0));
        assertEquals(heating, periods(BEDROOM, today()));

        click(screen, R.id.right_txt);
        CopyUSScheduleActivity copy = next(screen, CopyUSScheduleActivity.class);
        click(copy, COPY_DAYS[otherDay() - 1]);
        click(copy, R.id.schedule_confirm_btn);
        waitForToast(R.string.copy_schedule_success);
        assertEquals(hex(today() + 10), last("copyCommonMessage").get("fromday"));
        // Target days go out as hex codes each followed by "|", so otherDay 2 becomes "0c|".
        assertEquals(hex(otherDay() + 10) + "|", last("copyCommonMessage").get("todays"));
        assertEquals(periods(BEDROOM, today() + 10), periods(BEDROOM, otherDay() + 10));
    }

    @Test
    public void fivePlusTwoAndEveryDayProgramsShowDays8To10() {
        HeatFragmentNewActivity screen = openBedroom();
        showSchedule(screen, BEDROOM, today());
        // a status answer asked for before the keypad's change would put the seven-day tabs back:
        // let the answers the screen asks for again a few seconds after it resumed come in first
        run(6000);
        // Days 1 to 5 fall in block 8 and days 6 and 7 in block 9, shown on tab index block - 8.
        int block = today() <= 5 ? 8 : 9;
        server.keypadSchedule(BEDROOM, block, new int[][]{{420, 230}, {900, 190}, {1380, 170}});
        server.keypadProgram(BEDROOM, 1, 6);
        waitForRows(screen, BEDROOM, block);
        assertTrue(checked(screen, DAY_TABS[block - 8]));
        // The copy action is hidden while a block is shown, since it only serves single days.
        assertEquals(View.GONE, screen.findViewById(R.id.right_txt).getVisibility());
        clickRow(screen, 0, R.id.schedule_delete_iv);
        pressAlertButton(screen, 0);
        waitForToast(R.string.modify_schedule_success);
        // The block number is sent as its hex code, "08" or "09".
        assertEquals(hex(block), server.requests("setProgrammeByDayNew").get(0).params.get("day"));
        assertEquals(2, periods(BEDROOM, block).size());

        server.keypadSchedule(BEDROOM, 10, new int[][]{{300, 220}, {1320, 165}});
        // Program 2 keeps one schedule under day 10 for the whole week.
        server.keypadProgram(BEDROOM, 2, 6);
        waitForRows(screen, BEDROOM, 10);
    }

    @Test
    public void aMuteThermostatTimesOut() {
        HeatFragmentNewActivity screen = openBedroom();
        showSchedule(screen, BEDROOM, today());
        List<String> before = periods(BEDROOM, today());
        server.setMute(BEDROOM, true);
        clickRow(screen, 0, R.id.listview_item);
        EditScheduleNewActivity edit = next(screen, EditScheduleNewActivity.class);
        click(edit, R.id.plus);
        click(edit, R.id.zj_title_right);
        waitForToast(R.string.modify_schedule_fail);
        // The failed write leaves the device's periods unchanged.
        assertEquals(before, periods(BEDROOM, today()));
        returnFrom(edit, screen);

        // A cooling switch on the control tab of the mute device fails with the literal "Change
        // failed" and leaves heating on.
        tab(screen, 0);
        click(screen, R.id.mode_cool);
        waitForToast("Change failed");
        assertFalse(bedroom().coolingMode());
    }
}
