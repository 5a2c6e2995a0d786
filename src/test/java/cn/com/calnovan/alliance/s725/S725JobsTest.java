/*
 * Drives the app under Robolectric the way a user would: it logs in, opens the heating device
 * list, taps a device row to start the S725 control screen, and then checks both what the screen
 * shows and which requests the inherited `server` recorded. openList stores the list screen in
 * `list`, and openRow reads it, so openList must run first in every test. Each wait polls a
 * condition through waitFor. The device's own actions (keypad presses, going offline, mute,
 * unbinding) are set on `server`, and the tests wait for the screen to follow them.
 */
package cn.com.calnovan.alliance.s725;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calnovan.alliance.AppTestSupport;
import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.heat.EditScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragment_S725_Activity;
import cn.com.calnovan.alliance.adapter.RefreshAdapter;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import standin.CloudServer;

/** Controlling an S725 (type 07) thermostat, from the device list, against the stand-in cloud. */
public class S725JobsTest extends AppTestSupport {
    private static final String ALICE = "alice@example.com";
    private static final String HALL = "5CCF7F000201";    // °C
    private static final String GARAGE = "5CCF7F000801";  // °F

    /**
     * Set by openList and read by openRow; it stays null until openList has run.
     */
    private HeatDevicesListActivity list;

    /** Log in, open the device list and let its push service log in. */
    private void openList() {
        HomeActivity home = login(ALICE, "alice123");
        RecyclerView rows = home.findViewById(R.id.swipe_target);
        // A RecyclerView creates view holders only once it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        list = next(home, HeatDevicesListActivity.class);
        // Starts the push service that the list screen asked for, then waits until the server
        // counts a push session for the account.
        runRequestedPushService();
        waitFor("push login", () -> server.pushSessions(ALICE) > 0);
        // Waits for at least ten rows, so the adapter holds every device the tests look up.
        waitFor("device list", () -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 9);
    }

    /** Taps the device's row in the list and opens the control screen it starts. */
    private HeatFragment_S725_Activity openRow(String deviceId) {
        RecyclerView devices = list.findViewById(R.id.recyclerView);
        RefreshAdapter adapter = (RefreshAdapter) devices.getAdapter();
        // There is no bound on row, so deviceId has to be one of the listed devices.
        int row = 0;
        while (!adapter.getItem(row).getDevice_id().equals(deviceId)) row++;
        devices.measure(0, 0);
        // The very tall layout gives every row a view holder, including rows that a phone-sized
        // height would leave off screen.
        devices.layout(0, 0, 1080, 20000);
        devices.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click only records the started intent; open builds the screen from a parcelled copy
        // of it.
        return open(HeatFragment_S725_Activity.class, delivered(shadowOf(list).getNextStartedActivity()));
    }

    /** The intent as Android delivers it to the started screen: parcelled, so its beans are copies. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel, so createFromParcel reads from the start of what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Sets the loader used to read the Parcelable beans in the extras, such as ThermostatBean.
        copy.setExtrasClassLoader(S725JobsTest.class.getClassLoader());
        return copy;
    }

    /** Opens the control screen and waits for the device's status frame (L) that it asks for. */
    private HeatFragment_S725_Activity openS725(String deviceId) {
        openList();
        HeatFragment_S725_Activity s725 = openRow(deviceId);
        // Waits for element 10 of the screen's recordRequestSussSchs to turn true.
        waitFor("status frame", () -> s725.recordRequestSussSchs[10]);
        return s725;
    }

    /**
     * Polls until at least count calls to the endpoint are recorded, then returns the latest one;
     * with count 2 that is the second call, unless more have arrived by then.
     */
    private CloudServer.Request waitForRequest(String endpoint, int count) {
        waitFor(count + " x " + endpoint, () -> server.requests(endpoint).size() >= count);
        List<CloudServer.Request> requests = server.requests(endpoint);
        return requests.get(requests.size() - 1);
    }

    private static boolean checked(Activity activity, int id) {
        // The id has to name a CompoundButton (a radio button or check box), or the cast throws.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /** The first three rows of the schedule page as the list draws them (the fourth names a weekday). */
    private static List<String> firstRows(Activity activity) {
        ListView listView = activity.findViewById(R.id.rules_listView);
        List<String> rows = new ArrayList<>();
        // With fewer than three rows the list comes back shorter, so an equals check against three
        // rows keeps failing and waitFor keeps polling.
        for (int i = 0; i < Math.min(3, listView.getAdapter().getCount()); i++) {
            // A null convertView makes the adapter build a fresh row, which reflects the data as
            // it is now.
            View row = listView.getAdapter().getView(i, null, listView);
            // Joins the time and icon texts into one string, e.g. "06:00 - 08:00 21℃".
            rows.add(((TextView) row.findViewById(R.id.schedule_time_tv)).getText().toString().trim() + " "
                    + ((TextView) row.findViewById(R.id.schedule_icon_tv)).getText());
        }
        return rows;
    }

    /** Swipes to the schedule tab and shows the page of the given tab (1-3). */
    private static void showDay(HeatFragment_S725_Activity s725, int tab, List<String> expected) {
        ((ViewPager) s725.findViewById(R.id.my_viewpager)).setCurrentItem(1);
        int[] tabs = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3};
        // Checks a different tab first, so the wanted tab is always newly checked: for tab 1 this
        // clicks tab 2 and then tab 1, and for tab 3 it clicks tab 1 and then tab 3.
        click(s725, tabs[tab % 3]);
        click(s725, tabs[tab - 1]);
        waitFor("rows " + expected, () -> firstRows(s725).equals(expected));
    }

    /** Taps the time wheel the given number of items below (or above) its centre line. */
    private static void tapWheel(Activity activity, int items) {
        View wheel = activity.findViewById(R.id.edit_time_hour);
        // Counts 48 dp per item from the wheel's centre; e.g. items = 3 at density 2 gives 3 * 48
        // * 2 = 288 px below the centre.
        float y = wheel.getHeight() / 2f + items * 48 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        run(800);
    }

    @Test
    public void controlScreenShowsTheThermostatStateAndFollowsItsKeypad() {
        // The keypad sets mode "5" and 220, which the screen shows as "22.0℃" with the manual
        // button checked, so set points are in tenths of a degree.
        server.keypad(HALL, "5", 220);
        HeatFragment_S725_Activity s725 = openS725(HALL);
        assertFalse(server.requests("queryClientTcpOnline").isEmpty());
        assertEquals("Hall S725", text(s725, R.id.zj_title));
        assertEquals("22.0℃", text(s725, R.id.seekArcProgress));
        assertEquals("20℃", text(s725, R.id.inside_temp_tv));
        assertTrue(checked(s725, R.id.manual_rb));
        assertTrue(checked(s725, R.id.system_heat));
        assertTrue(checked(s725, R.id.fan_auto));

        // Mode 2 with true comes back as cooling with the fan on; the cooling icon shows and the
        // heating icon is hidden.
        server.keypadS725(HALL, 2, true);
        waitFor("cooling, fan on", () -> checked(s725, R.id.system_cool) && checked(s725, R.id.fan_on));
        assertEquals(View.VISIBLE, s725.findViewById(R.id.system_cool_civ).getVisibility());
        assertEquals(View.INVISIBLE, s725.findViewById(R.id.heating_run).getVisibility());

        server.keypadS725(HALL, 0, false);
        waitFor("system off", () -> checked(s725, R.id.system_off) && checked(s725, R.id.fan_auto));
        // With the system off, the dial shows 7.0℃ whatever the earlier set point was.
        assertEquals("7.0℃", text(s725, R.id.seekArcProgress));
        click(s725, R.id.plus);
        click(s725, R.id.schedule_rb);
        run(2000);
        // Neither plus nor the schedule button sends a command while the system is off.
        assertTrue(server.requests("setThermostatWorkModeNew").isEmpty());
    }

    @Test
    public void theNextPeriodShownFollowsTheClock() {
        HeatFragment_S725_Activity s725 = openS725(HALL);
        run(5500);
        String before = text(s725, R.id.next_schedule_tv);
        // Only the first four characters of the template are compared, because the rest of the
        // text depends on the period.
        assertTrue(before, before.startsWith(s725.getString(R.string.schedule_next).substring(0, 4)));
        // Advancing the clock alone is not enough: the time-tick broadcast is what makes the
        // screen redraw the next period.
        ShadowSystemClock.advanceBy(Duration.ofHours(9));   // longer than any period of the day
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        run(100);
        assertNotEquals(before, text(s725, R.id.next_schedule_tv));
    }

    @Test
    public void setTheTemperatureInCelsiusOverridesTheScheduleUntilItsNextPeriod() {
        HeatFragment_S725_Activity s725 = openS725(HALL);
        run(5500);
        // Turns the shown text into tenths, e.g. "21.0℃" gives 210; two plus clicks should then
        // show "23.0℃" and send 230.
        int shown = Math.round(Float.parseFloat(text(s725, R.id.seekArcProgress).replace("℃", "")) * 10);
        click(s725, R.id.plus);
        click(s725, R.id.plus);
        assertEquals(String.format("%.1f℃", (shown + 20) / 10f), text(s725, R.id.seekArcProgress));
        CloudServer.Request request = waitForRequest("setThermostatWorkModeNew", 1);
        assertEquals("1", request.params.get("work_mode"));
        assertEquals(String.valueOf(shown + 20), request.params.get("current_temprature"));
        waitForToast(R.string.update_temperature_successfully);
        // The two clicks produce a single request that carries the final value, not one request
        // per click.
        assertEquals(1, server.requests("setThermostatWorkModeNew").size());
        assertEquals("1", server.device(HALL).workMode());
        assertEquals(shown + 20, server.device(HALL).setPoint());
        // After the set point changes, the screen labels the mode as temporary.
        assertEquals(s725.getString(R.string.control_temporary_mode), text(s725, R.id.heat_schedule_tv));
    }

    @Test
    public void setTheTemperatureInFahrenheitStopsAtTheTopOfTheScale() {
        // 890 is shown as "89.0℉", so this device works in tenths of a Fahrenheit degree.
        server.keypad(GARAGE, "5", 890);
        HeatFragment_S725_Activity s725 = openS725(GARAGE);
        run(5500);
        assertEquals("89.0℉", text(s725, R.id.seekArcProgress));
        final List<ThermostatBean> confirmed = new ArrayList<>();
        BroadcastReceiver confirmation = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ThermostatBean device = intent.getBundleExtra("pushKey").getParcelable("device");
                // Counts only a status for GARAGE that already carries 900, which is the device's
                // own confirmation of the new set point.
                if (device != null && GARAGE.equals(device.getDevice_id()) && device.getCurrent_temprature() == 900) confirmed.add(device);
            }
        };
        // The screen receives device status on this local broadcast action, with the device bean
        // in the "pushKey" bundle.
        LocalBroadcastManager.getInstance(s725).registerReceiver(confirmation, new IntentFilter("cn.com.ocstat.home.tcp.updata"));
        click(s725, R.id.plus);
        click(s725, R.id.plus);
        assertEquals("90.0℉", text(s725, R.id.seekArcProgress));
        CloudServer.Request request = waitForRequest("setThermostatWorkModeNew", 1);
        assertEquals("5", request.params.get("work_mode"));
        assertEquals("900", request.params.get("current_temprature"));
        waitForToast(R.string.update_temperature_successfully);
        waitFor("the device's confirmation", () -> !confirmed.isEmpty());
        LocalBroadcastManager.getInstance(s725).unregisterReceiver(confirmation);
        assertEquals("90.0℉", text(s725, R.id.seekArcProgress));
        // A third plus after the confirmation leaves "90.0℉" and sends nothing, so 900 is the top
        // of the Fahrenheit scale.
        click(s725, R.id.plus);
        run(2000);
        assertEquals(1, server.requests("setThermostatWorkModeNew").size());
        assertEquals("5", server.device(GARAGE).workMode());
        assertEquals(900, server.device(GARAGE).setPoint());
    }

    @Test
    public void switchToManualAndBackToSchedule() {
        HeatFragment_S725_Activity s725 = openS725(HALL);
        // The preference keys match work_mode values: "0" holds the schedule temperature and "5"
        // the manual one, and both start out missing (-1).
        waitFor("schedule temperature saved from the status", () -> !Integer.valueOf(-1).equals(
                PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication(), "0", -1)));
        click(s725, R.id.manual_rb);
        CloudServer.Request manual = waitForRequest("setThermostatWorkModeNew", 1);
        assertEquals("5", manual.params.get("work_mode"));
        assertEquals("200", manual.params.get("current_temprature"));
        waitForToast(R.string.switch_manual_successfully);
        assertEquals("5", server.device(HALL).workMode());
        assertEquals(200, server.device(HALL).setPoint());

        // Clicking the manual button while it is already checked sends no second request.
        click(s725, R.id.manual_rb);
        run(1000);
        assertEquals(1, server.requests("setThermostatWorkModeNew").size());

        Object lastScheduleTemp = PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication(), "0", -1);
        click(s725, R.id.schedule_rb);
        CloudServer.Request schedule = waitForRequest("setThermostatWorkModeNew", 2);
        assertEquals("0", schedule.params.get("work_mode"));
        // Switching back to schedule sends the temperature stored under key "0".
        assertEquals(String.valueOf(lastScheduleTemp), schedule.params.get("current_temprature"));
        waitForToast(R.string.switch_schedule_successfully);
        assertEquals("0", server.device(HALL).workMode());
        assertTrue(checked(s725, R.id.schedule_rb));
    }

    @Test
    public void aModeSwitchSendsTheLastTemperatureClampedToTheDeviceUnit() {
        server.keypad(GARAGE, "5", 700);
        openList();
        HeatFragment_S725_Activity garage = openRow(GARAGE);
        // The stored 700 comes from the device status, before any control is touched.
        waitFor("70 °F kept for manual", () -> Integer.valueOf(700).equals(
                PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication(), "5", -1)));
        click(garage, R.id.schedule_rb);
        CloudServer.Request toSchedule = waitForRequest("setThermostatWorkModeNew", 1);
        // The preferences are shared by all devices and keyed only by mode, so the value sent here
        // comes from what is stored under "0".
        assertEquals("440", toSchedule.params.get("current_temprature"));
        waitForToast(R.string.switch_schedule_successfully);
        // Going back lands on the same list screen that openRow reads next.
        garage.onBackPressed();

        HeatFragment_S725_Activity hall = openRow(HALL);
        // Needed because this screen was opened by openRow alone and not through openS725.
        waitFor("status frame", () -> hall.recordRequestSussSchs[10]);
        click(hall, R.id.manual_rb);
        CloudServer.Request toManual = waitForRequest("setThermostatWorkModeNew", 2);
        assertEquals(HALL, toManual.params.get("device_id"));
        // The 700 that GARAGE stored under "5" reaches the Celsius HALL as 320.
        assertEquals("320", toManual.params.get("current_temprature"));
        waitForToast(R.string.switch_manual_successfully);
        assertEquals(320, server.device(HALL).setPoint());
    }

    @Test
    public void aCommandTheDeviceNeverConfirmsFailsAndTheScreenShowsTheDeviceModeAgain() {
        HeatFragment_S725_Activity s725 = openS725(HALL);
        // The device stays muted until the command's request is recorded, so this one command
        // never gets its confirmation.
        server.setMute(HALL, true);
        click(s725, R.id.manual_rb);
        waitForRequest("setThermostatWorkModeNew", 1);
        server.setMute(HALL, false);
        waitForToast(R.string.switch_manual_fail);
        waitFor("schedule shown again", () -> checked(s725, R.id.schedule_rb) && !checked(s725, R.id.manual_rb));
        // The server keeps the device in mode "0", and the screen returns to match it.
        assertEquals("0", server.device(HALL).workMode());
    }

    @Test
    public void theThreeSchedulePagesCoolingPagesAndProgramModeFromTheDevice() {
        // Periods are pairs of start minute and tenths of a degree: {420, 200} is shown as "07:00
        // - 09:00 20℃", and each period ends where the next one starts (540 is 09:00).
        server.keypadSchedule(HALL, 2, new int[][]{{420, 200}, {540, 170}, {960, 220}, {1380, 165}, {2880, 0}, {2880, 0}});
        server.keypadSchedule(HALL, 3, new int[][]{{480, 190}, {600, 175}, {1080, 205}, {1410, 150}, {2880, 0}, {2880, 0}});
        HeatFragment_S725_Activity s725 = openS725(HALL);
        // Page 1 keeps the device's initial schedule, because only pages 2 and 3 were changed by
        // the keypad.
        showDay(s725, 1, Arrays.asList("06:00 - 08:00 21℃", "08:00 - 17:00 18℃", "17:00 - 22:00 21℃"));
        showDay(s725, 2, Arrays.asList("07:00 - 09:00 20℃", "09:00 - 16:00 17℃", "16:00 - 23:00 22℃"));
        showDay(s725, 3, Arrays.asList("08:00 - 10:00 19℃", "10:00 - 18:00 17℃", "18:00 - 23:30 20℃"));

        server.keypadS725(HALL, 2, false);
        // After the device switches to cooling, page 1 shows the cooling schedule's temperatures.
        showDay(s725, 1, Arrays.asList("06:00 - 08:00 24℃", "08:00 - 17:00 27℃", "17:00 - 22:00 24℃"));

        server.keypadProgram(HALL, 1, 4);
        // The program mode reaches the screen's bean through the status alone, without any tap.
        waitFor("5+2 program mode", () -> "1".equals(s725.thermostatBean.getProgram_mode()));
    }

    @Test
    public void editAPeriodOfTheWeekdaySchedule() {
        HeatFragment_S725_Activity s725 = openS725(HALL);
        showDay(s725, 1, Arrays.asList("06:00 - 08:00 21℃", "08:00 - 17:00 18℃", "17:00 - 22:00 21℃"));
        ListView periods = s725.findViewById(R.id.rules_listView);
        // Clicking period 0 starts the editor with the period's times.
        periods.performItemClick(periods.getAdapter().getView(0, null, periods), 0, 0);
        Intent editIntent = shadowOf(s725).getNextStartedActivity();
        assertEquals("07", editIntent.getStringExtra("device_type"));
        EditScheduleActivity edit = open(EditScheduleActivity.class, delivered(editIntent));
        assertEquals("06:00", text(edit, R.id.start_time_tv));
        assertEquals("08:00", text(edit, R.id.end_time_tv));

        click(edit, R.id.start_schedule_btn);
        // Three items down moves the start time 06:00 to 09:00, one hour per item, which is later
        // than the 08:00 end.
        tapWheel(edit, 3);
        assertEquals("09:00", text(edit, R.id.start_time_tv));
        click(edit, R.id.zj_title_right);
        // Saving is refused locally with a toast, so no request reaches the server.
        waitForToast(R.string.endtime_must_greater_starttime);
        assertTrue(server.requests("setProgrammeByDay").isEmpty());

        click(edit, R.id.end_schedule_btn);
        tapWheel(edit, 3);
        assertEquals("11:00", text(edit, R.id.end_time_tv));
        click(edit, R.id.plus);
        // The plus click raises this period to 22℃ (220), and the new 11:00 end becomes the start
        // of the next period (660) in the saved programme.
        click(edit, R.id.zj_title_right);
        CloudServer.Request save = waitForRequest("setProgrammeByDay", 1);
        assertEquals("1", save.params.get("day"));
        assertEquals("[[540,220],[660,180],[1020,215],[1320,160],[2880,0],[2880,0]]", save.params.get("programme"));
        waitForToast(R.string.modify_schedule_success);
        waitFor("editor closed", edit::isFinishing);
        // The editor closes with result code 1 once the server has accepted the save.
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals(540, server.device(HALL).schedule(1).get(0)[0]);
        assertEquals(660, server.device(HALL).schedule(1).get(1)[0]);

        // Hands the editor's result back to the control screen as Android would, using a parcelled
        // copy of the result intent.
        shadowOf(s725).receiveResult(editIntent, shadowOf(edit).getResultCode(), delivered(shadowOf(edit).getResultIntent()));
        run(2500);
        assertEquals(Arrays.asList("09:00 - 11:00 22℃", "11:00 - 17:00 18℃", "17:00 - 22:00 21℃"), firstRows(s725));
    }

    @Test
    public void offlineBlocksTheScreenAndUnboundElsewhereClosesIt() {
        HeatFragment_S725_Activity s725 = openS725(HALL);
        server.setOnline(HALL, false);
        waitFor("offline alert", () -> shows(s725, R.string.device_no_online));
        // Pressing button 0 on the offline alert keeps the screen open.
        pressAlertButton(s725, 0);
        assertFalse(s725.isFinishing());
        long now = SystemClock.uptimeMillis();
        // With the device offline, the screen consumes a touch itself and answers it with a toast.
        assertTrue(s725.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 1500, 0)));
        waitForToast("The device is not online. Please return to the previous interface");

        server.unbindElsewhere(HALL);
        waitFor("unbound alert", () -> shows(s725, R.string.device_undinded));
        pressAlertButton(s725, 0);
        // On the unbound alert, the same button closes the screen.
        assertTrue(s725.isFinishing());
    }

    @Test
    public void aPushLinkTheCloudNoLongerKnowsIsRestartedAfterThreeSeconds() {
        HeatFragment_S725_Activity s725 = openS725(HALL);
        // The push link is known under an id built from the stored user id, not under the login
        // email.
        String tcpId = MyApplication.getTcpUserId(String.valueOf(PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication(), "userid", "")));
        waitFor("push login complete", () -> server.pushOnline(tcpId));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the stops that happened earlier, so the wait below only sees the stop caused by
        // the lost login.
        while (app.getNextStoppedService() != null) {
            // stops asked for before this point
        }
        server.forgetPushLogins(ALICE);
        // coming back to the screen resumes the control tab, which asks the cloud about this client's link
        leaveAndReturn(s725);
        waitFor("push service stopped", () -> {
            Intent stopped = app.getNextStoppedService();
            return stopped != null && PushService.class.getName().equals(stopped.getComponent().getClassName());
        });
        destroyStoppedPushService();
        // Clears earlier starts, so peekNextStartedService sees only the restart.
        app.clearStartedServices();
        // the stop is seen up to a second late, the restart 3 s after it
        run(1900);
        // 1.9 s is shorter than the 3 s delay, so nothing has restarted yet.
        assertNull(app.peekNextStartedService());
        // 1.9 s + 1.3 s = 3.2 s, which passes the 3 s delay, so the push service has been asked to
        // start again.
        run(1300);
        runRequestedPushService();
        waitFor("push login again", () -> server.pushOnline(tcpId));
        waitFor("status frame", () -> s725.recordRequestSussSchs[10]);
    }
}
