/*
 * Drives the schedule tab of the US thermostat screen through real clicks. It checks what the list
 * shows, what the editor and copy screens send, and what the test server's device ends up storing.
 * Each test opens a device with openUs and switches tabs with scheduleTab. It then waits with
 * waitForRows until the list equals expected, which rebuilds the rows from the server's stored
 * periods. The checked day tab gives 1 to 7, and the tests add 10 for cool and 20 for auto to
 * address the server's schedule. Requests carry that code as two hex digits, and editor results
 * are handed back through returnResult before the list is checked again.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.heat.CopyUSScheduleActivity;
import cn.com.calnovan.alliance.activity.us.USEditAddScheduleActivity;
import cn.com.calnovan.alliance.activity.us.USHeatFragmentActivity;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Schedule tab of the US thermostats (jobs E5, E9, E10, E12) against the stand-in cloud. */
public class UsScheduleJobsTest extends UsTestSupport {

    /**
     * Day radio buttons in week order, so index i is day i + 1, both in scheduleTab and in
     * copyADayToOtherDays.
     */
    private static final int[] TABS = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4,
            R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7};

    /** Opens the schedule tab; returns the week day (1 Monday .. 7 Sunday) it shows. */
    private static int scheduleTab(USHeatFragmentActivity us) {
        ((TabLayout) us.findViewById(R.id.tabs)).getTabAt(1).select();
        // Lets the tab switch and the first schedule load run on the looper before the day buttons
        // are read.
        run(300);
        for (int i = 0; i < 7; i++) if (((RadioButton) us.findViewById(TABS[i])).isChecked()) return i + 1;
        throw new AssertionError("no day tab checked");
    }

    /** The rows the list shows: "time temp" or "time heat/cool" in auto. */
    private static List<String> rows(USHeatFragmentActivity us) {
        ListView list = us.findViewById(R.id.rules_listView);
        // A ListView has no children until it is measured and laid out; a box 1080 wide and up to
        // 4000 tall is tall enough to build a row for every period.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView time = row.findViewById(R.id.schedule_time_tv);
            // Rows without a time view, such as the one holding the add button, are left out.
            if (time == null) continue;
            String text = time.getText() + " " + ((TextView) row.findViewById(R.id.schedule_icon_tv)).getText();
            // Auto rows show a second, cool value in their own block, and it is appended after a
            // slash only when that block is visible, giving for example "06:00 AM 68°/75°".
            if (row.findViewById(R.id.schedule_temp_rl_auto).getVisibility() == View.VISIBLE) {
                text += "/" + ((TextView) row.findViewById(R.id.schedule_icon_tv_auto)).getText();
            }
            out.add(text);
        }
        return out;
    }

    /** A time of day as the 12-hour screens show it. */
    private static String clock(int minutes) {
        int h = minutes / 60;
        // Hours are taken modulo 12 with 0 shown as 12: 0 gives 12:00 AM, 750 gives 12:30 PM, and
        // 1395 gives 11:15 PM.
        return String.format("%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, minutes % 60, h < 12 ? "AM" : "PM");
    }

    /** What the rows must show for a day the stand-in keeps (12-hour clock, whole degrees). */
    private List<String> expected(String device, int dayCode) {
        List<int[]> periods = server.device(device).schedule(dayCode);
        // Sorted by start value so the order matches the list it is compared with.
        periods.sort((a, b) -> a[0] - b[0]);
        List<String> out = new ArrayList<>();
        for (int[] p : periods) {
            // Start values of 2880 or more mark slots with no period; the list hides them, and
            // addAPeriodToAHeatDay takes the first one as its free slot.
            if (p[0] >= 2880) continue;
            // Integer division keeps whole degrees, so 685 becomes 68°.
            String text = clock(p[0]) + " " + p[1] / 10 + "\u00b0";
            // Codes above 20 are auto days, whose periods carry a third value, the cool set-point.
            out.add(dayCode > 20 ? text + "/" + p[2] / 10 + "\u00b0" : text);
        }
        return out;
    }

    private void waitForRows(USHeatFragmentActivity us, String device, int dayCode) {
        // Polls until the list equals the rows rebuilt from the server, so it also waits out the
        // app's reload after any change.
        waitFor("rows of day " + dayCode, () -> rows(us).equals(expected(device, dayCode)));
    }

    /** The editor returns its result to the control screen, as Android does when it finishes. */
    private static void returnResult(USHeatFragmentActivity us, android.app.Activity editor) {
        // Robolectric does not deliver activity results by itself, so once the editor is
        // finishing, its start intent, result code and result data are passed to the control
        // screen.
        waitFor("editor closes", editor::isFinishing);
        shadowOf(us).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static View rowView(USHeatFragmentActivity us, int n) {
        // Called only for its layout side effect, so that the n-th child exists.
        rows(us);
        return ((ListView) us.findViewById(R.id.rules_listView)).getChildAt(n);
    }

    @Test
    public void scheduleTabShowsTheDayInHeatCoolAndAuto() {
        USHeatFragmentActivity us = openUs("Office US");
        int day = scheduleTab(us);
        waitForRows(us, OFFICE, day);
        // The Office heat day starts with four periods, and the add and delete tests count against
        // this.
        assertEquals(4, rows(us).size());
        assertEquals(us.getString(R.string.hostus_copy), text(us, R.id.right_txt));
        click(us, R.id.cool_rb);
        // Switching mode reloads the same day under the cool code, day + 10.
        waitForRows(us, OFFICE, day + 10);
        click(us, R.id.auto_rb);
        waitForRows(us, OFFICE, day + 20);
        // The auto load asks for the day as two hex digits: day 3 gives 23, which is sent as "17".
        assertEquals(String.format("%02x", day + 20), last("getUSSchudelTcpNew").get("week"));
    }

    @Test
    public void addAPeriodToAHeatDay() {
        USHeatFragmentActivity us = openUs("Office US");
        int day = scheduleTab(us);
        waitForRows(us, OFFICE, day);
        ListView list = us.findViewById(R.id.rules_listView);
        // Lays the list out so that the add button, found among its children, can be clicked.
        rows(us);
        list.findViewById(R.id.fab).performClick();
        USEditAddScheduleActivity editor = next(us, USEditAddScheduleActivity.class);
        // the new period starts from the first free slot, with its time and temperature
        List<int[]> slots = server.device(OFFICE).schedule(day);
        slots.sort((a, b) -> a[0] - b[0]);
        // The first free slot by start value; its start minus 2880 is the time the editor offers.
        int[] free = slots.stream().filter(s -> s[0] >= 2880).findFirst().get();
        assertEquals(clock(free[0] - 2880), text(editor, R.id.start_time_tv));
        int temp = free[1] / 10;
        assertEquals(temp, Integer.parseInt(text(editor, R.id.heat_temp)));
        // Raises the heat set-point by one degree, then saves with the title's right button.
        click(editor, R.id.plus);
        click(editor, R.id.zj_title_right);
        toast(R.string.modify_schedule_success);
        Map<String, String> p = last("setProgrammeByDayUS");
        assertEquals(String.format("%02x", day), p.get("day"));
        // Office shows Fahrenheit, so the save reports celsius as 0.
        assertEquals("0", p.get("celsius"));
        returnResult(us, editor);
        List<String> now = expected(OFFICE, day);
        // The four periods plus the new one.
        assertEquals(5, now.size());
        assertTrue(now.toString(), now.contains(clock(free[0] - 2880) + " " + (temp + 1) + "\u00b0"));
        waitForRows(us, OFFICE, day);
    }

    @Test
    public void editAnAutoPeriodsCoolSetPoint() {
        USHeatFragmentActivity us = openUs("Studio US");
        int day = scheduleTab(us);
        click(us, R.id.auto_rb);
        waitForRows(us, STUDIO, day + 20);
        int[] first = server.device(STUDIO).schedule(day + 20).get(0);
        ListView list = us.findViewById(R.id.rules_listView);
        // performItemClick needs the laid-out row view; this opens the editor on the first period.
        list.performItemClick(rowView(us, 0), 0, 0);
        USEditAddScheduleActivity editor = next(us, USEditAddScheduleActivity.class);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.auto_plus_minus).getVisibility());
        click(editor, R.id.plus_auto);
        click(editor, R.id.zj_title_right);
        toast(R.string.modify_schedule_success);
        Map<String, String> p = last("setProgrammeByDayUS");
        assertEquals(String.format("%02x", day + 20), p.get("day"));
        // Studio uses Celsius, so celsius is 1.
        assertEquals("1", p.get("celsius"));
        // Only the third value may change: it is cut to whole degrees and raised by one, so 265
        // becomes 270.
        int[] now = server.device(STUDIO).schedule(day + 20).get(0);
        assertEquals(first[0], now[0]);
        assertEquals(first[1], now[1]);
        assertEquals(first[2] / 10 * 10 + 10, now[2]);       // the editor shows whole degrees
        returnResult(us, editor);
        waitForRows(us, STUDIO, day + 20);
    }

    @Test
    public void deleteAPeriodOfACoolDay() {
        USHeatFragmentActivity us = openUs("Office US");
        int day = scheduleTab(us);
        click(us, R.id.cool_rb);
        waitForRows(us, OFFICE, day + 10);
        // Deletes the second cool period, and the first alert button confirms it.
        rowView(us, 1).findViewById(R.id.schedule_delete_iv).performClick();
        pressAlertButton(us, 0);
        toast(R.string.modify_schedule_success);
        assertEquals(String.format("%02x", day + 10), last("setProgrammeByDayUS").get("day"));
        // The four cool periods minus the deleted one.
        assertEquals(3, expected(OFFICE, day + 10).size());
        waitForRows(us, OFFICE, day + 10);
    }

    @Test
    public void copyADayToOtherDays() {
        USHeatFragmentActivity us = openUs("Office US");
        int day = scheduleTab(us);
        // Gives the day two known periods, so the copied day has definite rows to compare.
        server.keypadSchedule(OFFICE, day, new int[][]{{300, 680}, {900, 720}});
        waitForRows(us, OFFICE, day);
        // The next week day, wrapping 7 to 1: day 3 gives 4, and day 7 gives 1.
        int other = day % 7 + 1;
        click(us, R.id.right_txt);
        Intent copy = shadowOf(us).getNextStartedActivity();
        assertEquals(day, copy.getIntExtra("day", 0));
        assertEquals(1, copy.getIntExtra("copyus", 0));
        CopyUSScheduleActivity screen = open(CopyUSScheduleActivity.class, copy);
        // Confirming before a target day is chosen only shows the copy_day hint.
        click(screen, R.id.schedule_confirm_btn);
        toast(R.string.copy_day);
        click(screen, new int[]{R.id.week_ll_1, R.id.week_ll_2, R.id.week_ll_3, R.id.week_ll_4, R.id.week_ll_5, R.id.week_ll_6, R.id.week_ll_7}[other - 1]);
        click(screen, R.id.schedule_confirm_btn);
        toast(R.string.copy_schedule_success);
        // Each target is sent as two hex digits followed by a bar; here there is one day, for
        // example "04|".
        assertEquals(String.format("%02x|", other), last("copyProgrammeUS").get("todays"));
        // The server now holds the same rows for both days.
        assertEquals(expected(OFFICE, day), expected(OFFICE, other));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void centralAirConditionersOfferNoAuto() {
        USHeatFragmentActivity us = openUs("Loft central AC");
        click(us, R.id.us_system_mode);
        View decor = us.getWindow().getDecorView();
        // The mode sheet has a button tagged 2 that reads off and no button tagged 3, so auto is
        // not among its choices.
        assertNotNull(findText(decor.findViewWithTag("alertview_button_2"), us.getString(R.string.system_switch_off)));
        assertNull(decor.findViewWithTag("alertview_button_3"));
        pressAlertButton(us, -1);
        int day = scheduleTab(us);
        // The schedule tab also hides its auto button for this device.
        assertEquals(View.GONE, us.findViewById(R.id.auto_rb).getVisibility());
        waitForRows(us, LOFT, day);
    }

    @Test
    public void anEditTheDeviceNeverConfirmsFails() {
        USHeatFragmentActivity us = openUs("Office US");
        int day = scheduleTab(us);
        waitForRows(us, OFFICE, day);
        List<String> before = expected(OFFICE, day);
        // From here the server leaves the device's changes unconfirmed.
        server.setMute(OFFICE, true);
        ListView list = us.findViewById(R.id.rules_listView);
        list.performItemClick(rowView(us, 1), 1, 1);
        USEditAddScheduleActivity editor = next(us, USEditAddScheduleActivity.class);
        click(editor, R.id.minus);
        click(editor, R.id.zj_title_right);
        toast(R.string.modify_schedule_fail);
        returnResult(us, editor);
        // The failed save leaves the stored periods as they were.
        assertEquals(before, expected(OFFICE, day));
        waitForRows(us, OFFICE, day);
    }

    @Test
    public void aDeleteTheDeviceNeverConfirmsKeepsThePeriod() {
        USHeatFragmentActivity us = openUs("Office US");
        int day = scheduleTab(us);
        waitForRows(us, OFFICE, day);
        server.setMute(OFFICE, true);
        rowView(us, 2).findViewById(R.id.schedule_delete_iv).performClick();
        pressAlertButton(us, 0);
        toast(R.string.modify_schedule_fail);
        // The period stays, so there are four as before.
        assertEquals(4, expected(OFFICE, day).size());
        // Once unmuted, the list must still match the unchanged schedule.
        server.setMute(OFFICE, false);
        waitForRows(us, OFFICE, day);
    }

    /** Turns a picker wheel by n items, as a tap above (n < 0) or below the centre line does. */
    private static void turn(WheelView wheel, int n) {
        // The height of one item: 48 dp scaled to pixels by the screen density.
        float item = 48 * wheel.getResources().getDisplayMetrics().density;
        for (int i = 0; i < Math.abs(n); i++) {
            // Taps one item above or below the centre line, so each tap moves the wheel one step
            // in the direction of n's sign.
            float y = wheel.getHeight() / 2f + Math.signum(n) * item;
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
            // Lets the wheel's scroll animation settle before the next tap.
            run(800);
        }
    }

    @Test
    public void aPeriodMustEndAfterItStarts() {
        USHeatFragmentActivity us = openUs("Office US");
        int day = scheduleTab(us);
        waitForRows(us, OFFICE, day);
        int[] first = server.device(OFFICE).schedule(day).get(0);
        ListView list = us.findViewById(R.id.rules_listView);
        list.performItemClick(rowView(us, 0), 0, 0);
        USEditAddScheduleActivity editor = next(us, USEditAddScheduleActivity.class);
        click(editor, R.id.end_schedule_btn);
        // Turns the end hour back by the start hour plus one, so a 06:00 start moves it back seven
        // hours, and the save must reject the result.
        turn(editor.findViewById(R.id.edit_time_hour), -(first[0] / 60 + 1));
        click(editor, R.id.zj_title_right);
        toast(R.string.endtime_must_greater_starttime);
        // The rejected save sent no request.
        assertTrue(server.requests("setProgrammeByDayUS").isEmpty());
        click(editor, R.id.start_schedule_btn);
        // Moves the start one hour earlier, then turns the end forward by the same count as
        // before, which restores it.
        turn(editor.findViewById(R.id.edit_time_hour), -1);
        click(editor, R.id.end_schedule_btn);
        turn(editor.findViewById(R.id.edit_time_hour), first[0] / 60 + 1);
        click(editor, R.id.zj_title_right);
        toast(R.string.modify_schedule_success);
        // The stored start is now exactly one hour earlier, so 360 becomes 300.
        assertEquals(first[0] - 60, server.device(OFFICE).schedule(day).get(0)[0]);
    }
}
