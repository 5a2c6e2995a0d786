/*
 * Exercises the holiday screen, reached from Home through Settings, against the test server. It
 * covers paging the device list, picking dates, starting, editing and cancelling a holiday, and
 * the checks that refuse a start. openHoliday keeps the screen's ActivityController in holiday.
 * openPicker and close then carry the screen through pause, stop and restart around each
 * EditTimeActivity visit, and pending links the calendar's result back to the request that opened
 * it. holidayFromAnotherPhone and post call the server's HTTP API directly to set up state before
 * the app looks at it, and assertions read back the requests the server logged.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.app_setting.EditTimeActivity;
import cn.com.calnovan.alliance.activity.app_setting.HolidayActivity;
import cn.com.calnovan.alliance.activity.app_setting.SettingActivity;
import cn.com.calnovan.alliance.view.TempPicker;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.pickerview.lib.WheelView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/** The holiday jobs (F1-F5): Home → Settings → Holiday, against the stand-in cloud. */
public class HolidayJobsTest extends AppTestSupport {

    /**
     * Set by openHoliday and used by every picker round trip. It is null when a test never opens
     * the screen, and closeHoliday checks for that.
     */
    private ActivityController<HolidayActivity> holiday;
    /**
     * The calendar request captured by openPicker. close needs it to deliver the result to the
     * matching request.
     */
    private ShadowActivity.IntentForResult pending;

    @After
    public void closeHoliday() {
        // Takes the holiday screen through the rest of its lifecycle after each test.
        if (holiday != null) holiday.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ helpers

    /** Today plus some days, at the given hour and minute. */
    private static Calendar day(int plusDays, int hour, int minute) {
        // For example, day(1, 8, 0) is tomorrow at 08:00:00.000. Seconds and milliseconds are
        // zeroed so the values match what a minute-resolution picker and hex can carry.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String format(String pattern, Calendar c) {
        // English locale, so patterns such as "MMM" give the month names the screen shows.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    /** The 10-hex yyMMddHHmm form the cloud's holiday times travel in. */
    private static String hex(Calendar c) {
        // Two lowercase hex digits per field, with the year cut to two digits and the 0-based
        // month raised by one. For example, 18:30 ends in "121e".
        return String.format("%02x%02x%02x%02x%02x", c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** A call to the cloud from elsewhere (another phone of the account). */
    private void post(String endpoint, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments come as key, value pairs, so an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + "/api/" + endpoint)
                .post(form.build()).build();
        // try-with-resources closes the response. The body text becomes the failure message when
        // the call is not successful.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string(), response.isSuccessful());
        } catch (IOException e) {
            // An I/O failure fails the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    private void holidayFromAnotherPhone(String email, Calendar from, Calendar to, int tenths) {
        // Turns the holiday on and marks it an edit, with the same tenths as both the holiday and
        // schedule temperature, before the app has asked anything.
        post("setholiday", "token", server.account(email).token(), "user_id", server.account(email).id(),
                "departure_time", hex(from), "return_time", hex(to), "temperature", "" + tenths,
                "schedule_temperature", "" + tenths, "edit", "1", "enable", "1");
    }

    /** Home → Settings → Holiday; the holiday screen's controller is kept for the returns from EditTimeActivity. */
    private HolidayActivity openHoliday(String email, String password) {
        HomeActivity home = login(email, password);
        click(home, R.id.systemSetting_iv);
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.setting_holiday_rl);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(HolidayActivity.class.getName(), intent.getComponent().getClassName());
        // Built through a controller rather than open, so the same instance can later be paused,
        // stopped, restarted and resumed around the calendar screen.
        holiday = Robolectric.buildActivity(HolidayActivity.class, intent).setup();
        HolidayActivity screen = holiday.get();
        // Either a holiday is running (the cancel button shows), or the start form has filled its
        // departure date. Both show that the first answers arrived.
        waitFor("the device list", () -> shown(screen, R.id.cancel_holiday) || !text(screen, R.id.holiday_depart_date_tv).isEmpty());
        return screen;
    }

    private static boolean shown(HolidayActivity screen, int id) {
        View view = screen.findViewById(id);
        // isShown also accounts for hidden parents, so a view in a hidden section counts as not
        // shown.
        return view != null && view.isShown();
    }

    /** Taps the departure or return row; the holiday screen goes to the background behind the calendar. */
    private EditTimeActivity openPicker(int row) {
        click(holiday.get(), row);
        // Fails if the tap did not start a screen for a result.
        pending = shadowOf(holiday.get()).getNextStartedActivityForResult();
        assertNotNull("no calendar opened", pending);
        assertEquals(EditTimeActivity.class.getName(), pending.intent.getComponent().getClassName());
        // Mirrors the holiday screen going to the background while the calendar is on top.
        holiday.pause().stop();
        return open(EditTimeActivity.class, pending.intent);
    }

    /** Picks day and time and saves (or, with null, cancels), then returns to the holiday screen. */
    private void close(EditTimeActivity edit, Calendar when) {
        // The calendar and wheels are set directly. The hour wheel is indexed by hour and the
        // minute wheel by minute.
        if (when != null) {
            ((MaterialCalendarView) edit.findViewById(R.id.edit_time_calendarView)).setSelectedDate(CalendarDay.from(when));
            ((WheelView) edit.findViewById(R.id.edit_time_hour)).setCurrentItem(when.get(Calendar.HOUR_OF_DAY));
            ((WheelView) edit.findViewById(R.id.edit_time_second)).setCurrentItem(when.get(Calendar.MINUTE));
        }
        // Saves with the right title button and cancels with the left one.
        click(edit, when != null ? R.id.zj_title_right : R.id.zj_title_left);
        assertTrue(edit.isFinishing());
        // The result is delivered before restart and resume, which matches the order a device uses
        // when returning to the screen.
        shadowOf(holiday.get()).receiveResult(pending.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Resuming lets the screen apply the picked time to its fields.
        holiday.restart().resume();
    }

    private void pick(int row, Calendar when) {
        close(openPicker(row), when);
    }

    private static void assertShownDates(HolidayActivity screen, Calendar from, Calendar to) {
        assertEquals(format("dd", from), text(screen, R.id.show_departure_day));
        assertEquals(format("MMM yyyy", from), text(screen, R.id.show_departure_mon_year));
        assertEquals(format("HH:mm", from), text(screen, R.id.show_departure_time));
        assertEquals(format("dd", to), text(screen, R.id.show_return_day));
        assertEquals(format("MMM yyyy", to), text(screen, R.id.show_return_mon_year));
        assertEquals(format("HH:mm", to), text(screen, R.id.show_return_time));
    }

    private static void assertEditDates(HolidayActivity screen, Calendar from, Calendar to) {
        assertEquals(format("yyyy-MM-dd", from), text(screen, R.id.holiday_depart_date_tv));
        assertEquals(format("HH:mm", from), text(screen, R.id.holiday_depart_hour_tv));
        assertEquals(format("yyyy-MM-dd", to), text(screen, R.id.holiday_return_date_tv));
        assertEquals(format("HH:mm", to), text(screen, R.id.holiday_return_hour_tv));
    }

    private static RecyclerView rows(HolidayActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.swipe_target);
        // Exact specs give the list a fixed 1080×4000 size so it binds enough rows.
        // findViewHolderForAdapterPosition returns null for rows that are not bound, which would
        // make rowText throw.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows;
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        return ((android.widget.TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void seeWhichDevicesAreOnHolidayPageByPage() {
        // The holiday is set before login, so the screen opens on its running-holiday view.
        Calendar from = day(1, 8, 0), to = day(6, 18, 30);
        holidayFromAnotherPhone("paging@example.com", from, to, 100);
        HolidayActivity screen = openHoliday("paging@example.com", "paging123");
        assertTrue(shown(screen, R.id.cancel_holiday));
        assertEquals(screen.getString(R.string.holiday_able_tip), text(screen, R.id.holiday_flag));
        assertShownDates(screen, from, to);
        RecyclerView rows = rows(screen);
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("P01", rowText(rows, 0, R.id.gateway_name));
        assertEquals(screen.getString(R.string.holiday_mode), rowText(rows, 0, R.id.tv_mode));
        // 100 tenths are shown as 10.0°.
        assertEquals("10.0°", rowText(rows, 0, R.id.current_temperature_tv));

        SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
        // The first page brings 6 rows and each load asks for the next page. The fourth page adds
        // nothing, so the count stays at 14.
        for (int expected : new int[]{12, 14, 14}) {
            swipe.setLoadingMore(true);
            waitFor(expected + " rows", () -> !swipe.isLoadingMore());
            assertEquals(expected, rows.getAdapter().getItemCount());
        }
        assertEquals("P14", rowText(rows(screen), 13, R.id.gateway_name));
        swipe.setRefreshing(true);
        waitFor("the first page again", () -> !swipe.isRefreshing());
        assertEquals(6, rows.getAdapter().getItemCount());
        // Page requests in order: 1 on open, 2, 3 and 3 again from the three loads, then 1 from
        // the refresh.
        assertEquals("[1, 2, 3, 3, 1]", server.requests("getHolidayDeviceList").stream()
                .map(r -> r.params.get("pageNum")).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void pickDepartureAndReturnInTheCalendar() {
        HolidayActivity screen = openHoliday("alice@example.com", "alice123");
        // Kept so the cancelled return pick below can be shown to change nothing.
        String shownReturn = text(screen, R.id.holiday_return_date_tv) + " " + text(screen, R.id.holiday_return_hour_tv);
        Calendar depart = day(2, 9, 15), back = day(4, 20, 45);

        EditTimeActivity calendar = openPicker(R.id.holiday_set_depart_time_ll);
        assertEquals(screen.getString(R.string.set_depart_time), text(calendar, R.id.zj_title));
        CalendarDay preselected = ((MaterialCalendarView) calendar.findViewById(R.id.edit_time_calendarView)).getSelectedDate();
        // The calendar opens preselected on the departure date that the form shows.
        assertEquals(text(screen, R.id.holiday_depart_date_tv), format("yyyy-MM-dd", preselected.getCalendar()));
        close(calendar, depart);
        assertEquals(format("yyyy-MM-dd", depart), text(screen, R.id.holiday_depart_date_tv));
        assertEquals("09:15", text(screen, R.id.holiday_depart_hour_tv));

        // A null time cancels the pick, so the return fields must keep shownReturn.
        close(openPicker(R.id.holiday_set_retun_time_ll), null);
        assertEquals(shownReturn, text(screen, R.id.holiday_return_date_tv) + " " + text(screen, R.id.holiday_return_hour_tv));

        calendar = openPicker(R.id.holiday_set_retun_time_ll);
        assertEquals(screen.getString(R.string.set_return_time), text(calendar, R.id.zj_title));
        close(calendar, back);
        assertEditDates(screen, depart, back);
        // Picking times only edits the form, and nothing is sent until start or save.
        assertTrue(server.requests("setholiday").isEmpty());
    }

    @Test
    public void startAHolidayOnAllDevices() {
        HolidayActivity screen = openHoliday("alice@example.com", "alice123");
        assertEquals(screen.getString(R.string.holiday_unable_tip), text(screen, R.id.holiday_flag));
        assertTrue(shown(screen, R.id.holiday_start_holiday_btn));
        assertFalse(shown(screen, R.id.holiday_edit_save_btn));
        Calendar depart = day(1, 10, 0), back = day(3, 18, 0);
        pick(R.id.holiday_set_depart_time_ll, depart);
        pick(R.id.holiday_set_retun_time_ll, back);
        // The picker starts at 7.0. One plus gives 7.5, which is sent as "75" tenths.
        assertEquals("7.0", ((TempPicker) screen.findViewById(R.id.holiday_Temp_View)).getSelectedText());
        click(screen, R.id.holiday_plus_iv);
        click(screen, R.id.holiday_start_holiday_btn);
        waitFor("the holiday page", () -> shown(screen, R.id.cancel_holiday));

        Map<String, String> sent = server.requests("setholiday").get(0).params;
        assertEquals(hex(depart), sent.get("departure_time"));
        assertEquals(hex(back), sent.get("return_time"));
        assertEquals("75", sent.get("temperature"));
        assertEquals("1", sent.get("enable"));
        assertTrue(server.device("5CCF7F000101").holidayRecord());
        assertEquals(75, server.device("5CCF7F000301").holidayTemperature());
        assertEquals(screen.getString(R.string.holiday_able_tip), text(screen, R.id.holiday_flag));
        assertShownDates(screen, depart, back);
        // The listed rows change after the start, as the counts differ.
        assertEquals(5, rows(screen).getAdapter().getItemCount());    // the two S725 are not listed
    }

    @Test
    public void changeTheHoliday() {
        Calendar from = day(1, 8, 0), to = day(5, 18, 30), later = day(7, 12, 0);
        holidayFromAnotherPhone("alice@example.com", from, to, 100);
        HolidayActivity screen = openHoliday("alice@example.com", "alice123");
        click(screen, R.id.edit_holiday);
        assertTrue(shown(screen, R.id.holiday_edit_save_btn));
        assertFalse(shown(screen, R.id.holiday_start_holiday_btn));
        assertEditDates(screen, from, to);
        // The edit form is filled from the holiday set by the other phone, including its 10.0
        // temperature.
        assertEquals("10.0", ((TempPicker) screen.findViewById(R.id.holiday_Temp_View)).getSelectedText());
        // Cancelling the edit returns to the running-holiday view without sending anything.
        click(screen, R.id.holiday_edit_cancel_btn);
        assertTrue(shown(screen, R.id.cancel_holiday));

        click(screen, R.id.edit_holiday);
        pick(R.id.holiday_set_retun_time_ll, later);
        click(screen, R.id.holiday_edit_save_btn);
        waitFor("the holiday page", () -> shown(screen, R.id.cancel_holiday) && text(screen, R.id.show_return_day).equals(format("dd", later)));
        // Index 1, because request 0 is the other phone's call. The unchanged departure and
        // temperature are sent again with the new return.
        Map<String, String> sent = server.requests("setholiday").get(1).params;
        assertEquals(hex(from), sent.get("departure_time"));
        assertEquals(hex(later), sent.get("return_time"));
        assertEquals("100", sent.get("temperature"));
        assertEquals("1", sent.get("edit"));
        assertShownDates(screen, from, later);
    }

    @Test
    public void cancelTheHoliday() {
        // Departure an hour ago, so the holiday is already running and the device is in work mode
        // "6".
        Calendar from = Calendar.getInstance(), to = day(2, 18, 0);
        from.add(Calendar.HOUR_OF_DAY, -1);
        holidayFromAnotherPhone("alice@example.com", from, to, 100);
        assertEquals("6", server.device("5CCF7F000101").workMode());
        HolidayActivity screen = openHoliday("alice@example.com", "alice123");
        click(screen, R.id.cancel_holiday);
        waitFor("the start page", () -> shown(screen, R.id.holiday_start_holiday_btn));
        // Cancelling sends enable and edit as 0 but repeats the return time and temperatures. The
        // device then goes back to work mode "0".
        Map<String, String> sent = server.requests("setholiday").get(1).params;
        assertEquals("0", sent.get("enable"));
        assertEquals("0", sent.get("edit"));
        assertEquals(hex(to), sent.get("return_time"));
        assertEquals("100", sent.get("temperature"));
        assertEquals("100", sent.get("schedule_temperature"));    // the shown device's set-point while on holiday
        assertEquals(screen.getString(R.string.holiday_unable_tip), text(screen, R.id.holiday_flag));
        assertFalse(server.device("5CCF7F000101").holidayRecord());
        assertEquals("0", server.device("5CCF7F000101").workMode());
    }

    // ------------------------------------------------------------------ the checks the start rests on

    @Test
    public void startIsRefusedForBadDatesAndReportsAFailure() {
        // Moves one device's clock three days ahead, so a return two days out is still earlier
        // than the device's time.
        Calendar deviceNow = Calendar.getInstance();
        deviceNow.add(Calendar.DAY_OF_MONTH, 3);
        post("setDeviceTime", "token", server.account("alice@example.com").token(), "user_id",
                server.account("alice@example.com").id(), "device_id", "5CCF7F000501",
                "localDate", format("yyyy/MM/dd HH:mm:ss", deviceNow));
        HolidayActivity screen = openHoliday("alice@example.com", "alice123");

        // Return one day before departure, which is refused by the return_time check.
        pick(R.id.holiday_set_depart_time_ll, day(5, 10, 0));
        pick(R.id.holiday_set_retun_time_ll, day(4, 10, 0));
        click(screen, R.id.holiday_start_holiday_btn);
        waitForToast(R.string.return_time__return_time);

        // The departure and return are in order but earlier than the shifted device clock. The
        // toast then names the device time.
        pick(R.id.holiday_set_depart_time_ll, day(1, 10, 0));
        pick(R.id.holiday_set_retun_time_ll, day(2, 10, 0));
        click(screen, R.id.holiday_start_holiday_btn);
        String prefix = "Return time must be greater than the device time ";
        waitFor("the device time toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        String shownTime = ShadowToast.getTextOfLatestToast().substring(prefix.length());
        try {
            // The toast time is parsed and must be within five minutes of the clock that was set,
            // which allows for the minutes dropped in formatting.
            long shown = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH).parse(shownTime).getTime();
            assertTrue(shownTime, Math.abs(shown - deviceNow.getTimeInMillis()) < 5 * 60000L);
        } catch (java.text.ParseException e) {
            throw new AssertionError(shownTime, e);
        }

        // With departure on day 1, a return on day 101 gives a 100-day span and is refused. Day
        // 100 below (99 days) passes every check.
        pick(R.id.holiday_set_retun_time_ll, day(101, 10, 0));
        click(screen, R.id.holiday_start_holiday_btn);
        waitForToast(R.string.holiday_not_larger_99);
        // None of the refused starts reached the server.
        assertTrue(server.requests("setholiday").isEmpty());

        pick(R.id.holiday_set_retun_time_ll, day(100, 10, 0));
        // With the server stopped, the start that passes the checks must report the failure.
        server.stop();
        click(screen, R.id.holiday_start_holiday_btn);
        waitForToast(R.string.set_vacation_mode_failed);
    }

    @Test
    public void anAccountWithoutDevicesHasNothingToPutOnHoliday() {
        // A new account with no devices.
        post("register", "email", "carol@example.com", "username", "Carol", "password", "carol123", "type", "1");
        HolidayActivity screen = openHoliday("carol@example.com", "carol123");
        click(screen, R.id.holiday_start_holiday_btn);
        waitForToast("No device to set holiday,Retrieve list of devices.");
        // After the toast the screen asks for the device list again, so the request count rises
        // from one to two.
        waitFor("the list asked again", () -> server.requests("getHolidayDeviceList").size() == 2);
        assertTrue(server.requests("setholiday").isEmpty());
    }
}
