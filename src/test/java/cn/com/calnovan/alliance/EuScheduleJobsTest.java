/*
 * Drives the EU thermostat's schedule tab through its screens and checks both the list and the
 * cloud's stored data. scheduleOf seeds one weekday with the MONDAY periods and opens that day's
 * tab. rows reads the list back as text. The edit and copy tests then start EditScheduleActivity
 * or CopyScheduleActivity from the captured intent and assert on the requests and data the test
 * server recorded. tapWheel works a wheel picker with raw touches. The last two tests build a
 * schedule page and parse a schedule command directly.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.heat.CopyScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.EditScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragmentActivity;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleNewBean;
import cn.com.calnovan.alliance.fragment.heat.ScheduleMiddleFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs E1, E6 and E11 on the EU schedule tab, from the device list against the stand-in cloud. */
public class EuScheduleJobsTest extends EuTestSupport {

    /**
     * Each pair is a start in minutes after midnight and a set-point in tenths of a degree. For
     * example, {300, 190} lists as "05:00 - 07:00  19.0°", and it ends where the next start (420)
     * begins.
     */
    private static final int[][] MONDAY = {{300, 190}, {420, 220}, {600, 170}, {900, 200}, {1080, 230}, {1320, 160}};

    /** A weekday code (1 Monday .. 7 Sunday) that is not today, so its tab is not the one shown first. */
    private static int otherDay() {
        // Calendar counts Sunday as 1, but the returned codes count Monday as 1. The only test is
        // whether today is Monday, so Tuesday (2) is used on Mondays and Monday (1) on every other
        // day.
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.MONDAY ? 2 : 1;
    }

    /**
     * Indexed by weekday code minus one, so code 1 picks tab_rb_1.
     */
    private static final int[] TABS = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4,
            R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7};

    /** Opens the device's schedule tab and shows the given weekday. */
    private HeatFragmentActivity scheduleOf(int day) {
        // Seeds the schedule before the screen opens, so the first request for that day already
        // gets these periods.
        server.keypadSchedule(LIVING, day, MONDAY);
        // The tab strip is child 0 of the TabLayout, and its child 1 is the second tab, the
        // schedule page.
        HeatFragmentActivity heat = openEu(LIVING);
        TabLayout tabs = heat.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Gives the tab switch time to settle before the day radio is clicked.
        run(500);
        click(heat, TABS[day - 1]);
        // Waits for all six MONDAY periods, with the first one matching MONDAY[0], so a day that
        // is still empty or still loading is not read.
        waitFor("periods of day " + day, () -> rows(heat).size() == 6 && rows(heat).get(0).startsWith("05:00 - 07:00"));
        return heat;
    }

    /** The schedule list's rows as "time range  temperature". */
    private static List<String> rows(HeatFragmentActivity heat) {
        // getView with a null convert view inflates and binds a fresh row for each item, so rows
        // can be read even when the list has not been laid out.
        ListView list = heat.findViewById(R.id.rules_listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.schedule_time_tv)).getText().toString().trim() + "  "
                    + ((TextView) row.findViewById(R.id.schedule_icon_tv)).getText());
        }
        return out;
    }

    @Test
    public void viewADaysSchedule() {
        // Today's tab is shown first, so another day is used to make sure a click on a day tab
        // really loads that day.
        int day = otherDay();
        HeatFragmentActivity heat = scheduleOf(day);
        List<String> rows = rows(heat);
        assertEquals("05:00 - 07:00  19.0°", rows.get(0));
        assertEquals("15:00 - 18:00  20.0°", rows.get(3));
        // The last period runs past midnight into the next start. startsWith leaves its
        // temperature unchecked.
        assertTrue(rows.get(5).startsWith("22:00 - 06:00"));
        // Confirms the list came from a request for the clicked weekday.
        assertEquals(String.valueOf(day), last("getScheduleTcp", "week"));
        assertEquals(heat.getString(R.string.heanting_schedule_active), text(heat, R.id.schedule_name_tv));
    }

    @Test
    public void dayTabsFollowTheProgramMode() {
        // The same periods as MONDAY except the first start, 330 (05:30), so weekend rows can be
        // told apart.
        int[][] weekend = {{330, 190}, {420, 220}, {600, 170}, {900, 200}, {1080, 230}, {1320, 160}};
        // Code 9 holds the weekend schedule, which the request check below confirms.
        server.keypadSchedule(LIVING, 9, weekend);
        HeatFragmentActivity heat = scheduleOf(otherDay());
        // right_txt opens the copy screen (see copyADayToOtherDays). It is offered in per-day mode
        // and hidden once the mode changes.
        assertEquals(View.VISIBLE, heat.findViewById(R.id.right_txt).getVisibility());
        // Program mode 1 replaces the seven day tabs with weekdays and weekend, so the third tab
        // disappears.
        server.keypadProgram(LIVING, 1, 6);
        waitFor("weekdays and weekend tabs", () -> text(heat, R.id.tab_rb_1).equals(heat.getString(R.string.schedule_weeddays))
                && !heat.findViewById(R.id.tab_rb_3).isShown());
        assertEquals(View.GONE, heat.findViewById(R.id.right_txt).getVisibility());
        click(heat, R.id.tab_rb_2);
        waitFor("weekend periods", () -> rows(heat).get(0).equals("05:30 - 07:00  19.0°"));
        assertEquals("9", last("getScheduleTcp", "week"));
        server.keypadProgram(LIVING, 2, 6);
        // Mode 2 leaves one 24-hour tab, filled from schedule code 10.
        waitFor("one 24-hour tab", () -> text(heat, R.id.tab_rb_1).equals(heat.getString(R.string.hr_24))
                && !heat.findViewById(R.id.tab_rb_2).isShown());
        List<int[]> everyDay = server.device(LIVING).schedule(10);
        // Turns the second stored start into "HH:MM". For example, 420 minutes gives "07:00",
        // which is matched against the second row.
        waitFor("every-day periods", () -> rows(heat).get(1).startsWith(String.format("%02d:%02d", everyDay.get(1)[0] / 60, everyDay.get(1)[0] % 60)));
    }

    @Test
    public void editAPeriod() {
        int day = otherDay();
        HeatFragmentActivity heat = scheduleOf(day);
        ListView list = heat.findViewById(R.id.rules_listView);
        // Row 1 is the 07:00 - 10:00 period.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent request = shadowOf(heat).getNextStartedActivity();
        // The edit screen gets the intent after a parcel round trip, as it would on a device.
        EditScheduleActivity edit = open(EditScheduleActivity.class, marshalled(request));
        assertEquals("07:00", text(edit, R.id.start_time_tv));
        assertEquals("10:00", text(edit, R.id.end_time_tv));
        View hours = edit.findViewById(R.id.edit_time_hour);
        // Three items down moves the start from 07:00 to 10:00, the same as the end, so the save
        // below must be refused without any request.
        tapWheel(hours, 3);
        assertEquals("10:00", text(edit, R.id.start_time_tv));
        click(edit, R.id.zj_title_right);
        waitForToast(R.string.endtime_must_greater_starttime);
        assertTrue(server.requests("setProgrammeByDay").isEmpty());
        // Two items up gives 08:00, which is before the 10:00 end.
        tapWheel(hours, -2);
        assertEquals("08:00", text(edit, R.id.start_time_tv));
        // Two taps raise 22.0° to 23.0°, so the server should store 230 tenths.
        click(edit, R.id.plus);
        click(edit, R.id.plus);
        click(edit, R.id.zj_title_right);
        waitForToast(R.string.modify_schedule_success);
        assertEquals(String.valueOf(day), last("setProgrammeByDay", "day"));
        List<int[]> stored = server.device(LIVING).schedule(day);
        // The edited period is stored as 480 minutes (08:00) at 230 tenths, while the period
        // before it keeps its 300 start.
        assertArrayEquals(new int[]{480, 230}, new int[]{stored.get(1)[0], stored.get(1)[1]});
        assertEquals(300, stored.get(0)[0]);
        waitFor("edited period listed", () -> rows(heat).get(1).equals("08:00 - 10:00  23.0°"));
        // The period before is now listed as ending at 08:00.
        assertEquals("05:00 - 08:00  19.0°", rows(heat).get(0));
        waitFor("edit screen closed", edit::isFinishing);
        // Result code 1 is handed back to the schedule screen. Re-running that result must leave
        // the edited row in place.
        assertEquals(1, shadowOf(edit).getResultCode());
        shadowOf(heat).receiveResult(request, 1, marshalled(shadowOf(edit).getResultIntent()));
        run(1000);
        assertEquals("08:00 - 10:00  23.0°", rows(heat).get(1));
    }

    @Test
    public void copyADayToOtherDays() {
        int day = otherDay();
        HeatFragmentActivity heat = scheduleOf(day);
        // Opens the copy screen for the shown day, and the day is passed as the "day" extra.
        click(heat, R.id.right_txt);
        Intent request = shadowOf(heat).getNextStartedActivity();
        assertEquals(day, request.getIntExtra("day", 0));
        CopyScheduleActivity copy = open(CopyScheduleActivity.class, marshalled(request));
        // Confirming with no target day selected only shows the copy_day toast and sends nothing.
        click(copy, R.id.schedule_confirm_btn);
        waitForToast(R.string.copy_day);
        assertTrue(server.requests("copyProgrammeNew").isEmpty());
        // Clears toasts, so the wait below sees only the new success toast.
        ShadowToast.reset();
        click(copy, R.id.week_ll_3);
        click(copy, R.id.week_ll_6);
        click(copy, R.id.schedule_confirm_btn);
        waitForToast(R.string.copy_schedule_success);
        // Target days are joined with a trailing bar.
        assertEquals("3|6|", last("copyProgrammeNew", "todays"));
        assertTrue(copy.isFinishing());
        for (int target : new int[]{3, 6}) {
            List<int[]> copied = server.device(LIVING).schedule(target);
            // Each copied period must keep the source day's start and set-point.
            for (int i = 0; i < MONDAY.length; i++) {
                assertEquals(MONDAY[i][0], copied.get(i)[0]);
                assertEquals(MONDAY[i][1], copied.get(i)[1]);
            }
        }
    }

    /** A user's tap on a wheel the given number of items below (above, if negative) its centre line. */
    private static void tapWheel(View wheel, int items) {
        // Assumes items 48 dp apart. For example, with items 3 at density 1, the tap lands 144 px
        // below the centre.
        float y = wheel.getHeight() / 2f + items * 48 * wheel.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        // DOWN and UP at the same point 50 ms apart form a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        // Lets the wheel's scroll finish, then drains the main looper so the time labels are
        // updated.
        run(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A schedule page made with its own periods lists those, not the host's. */
    @Test
    public void aSchedulePageShowsThePeriodsItIsGiven() {
        HeatFragmentActivity heat = openEu(LIVING);
        ArrayList<ScheduleBean> given = new ArrayList<>();
        given.add(new ScheduleBean(300, 420, 215));
        Fragment page = ScheduleMiddleFragment.newInstance(0, 0, given);
        // commitNow attaches the page synchronously, so getView is not null on the next line.
        heat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.getView().findViewById(R.id.rules_listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(215, ((ScheduleBean) list.getAdapter().getItem(0)).getTargetTemperature());
    }

    /** A two-day command gives both days: six 4-char start times and six 2-char temperatures each. */
    @Test
    public void bothDaysOfANewScheduleCommandAreRead() {
        // Each day holds six starts and then six temperatures. For example, the sixth start "1600"
        // read as hex hours gives 22:00, which the assertion checks as 22 * 60.
        String day = "0500" + "0700" + "0A00" + "0F00" + "1200" + "1600" + "26" + "2C" + "22" + "28" + "2E" + "20";
        // The two days are prefixed "00" "01" and "00" "06". The second prefix comes back as that
        // day's week value "06".
        List<List<ScheduleNewBean>> days = ScheduleNewBean.getScheduleNewBeans("00" + "01" + day + "00" + "06" + day, LIVING);
        assertEquals(2, days.size());
        assertEquals(6, days.get(1).size());
        assertEquals("06", days.get(1).get(0).getThProgWeek());
        // Hex "26" (38) yields 190 tenths, and hex "20" (32) yields 160, which matches the last
        // assertion.
        assertEquals(190, days.get(0).get(0).getTemparatureC());
        assertEquals(22 * 60, days.get(1).get(5).getStartTime());
        assertEquals(160, days.get(1).get(5).getTemparatureC());
    }
}
