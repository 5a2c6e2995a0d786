package cn.com.calnovan.alliance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.HomeActivity;

import standin.CloudServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * For the tests of the type 22 / 53 control screens: reaching a thermostat's screen the way a
 * user does (login, home, device list, row), and reading its schedule list and dialogs.
 */
public abstract class ThermostatScreens extends AppTestSupport {
    protected static final String ALICE = "alice@example.com";
    protected static final int[] DAY_TABS = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4,
            R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7};
    protected static final int[] COPY_DAYS = {R.id.week_ll_1, R.id.week_ll_2, R.id.week_ll_3, R.id.week_ll_4,
            R.id.week_ll_5, R.id.week_ll_6, R.id.week_ll_7};

    /** Restarts the stand-in with one more thermostat of Alice's (the key=value part of a seed line). */
    protected void addAlicesThermostat(String id, String settings) throws IOException {
        server.stop();
        Path seed = Files.createTempFile("seed", ".txt");
        seed.toFile().deleteOnExit();
        String base = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.seed", "stubs/standin/seed.txt"))),
                StandardCharsets.UTF_8);
        Files.write(seed, (base + "\ndevice " + id + " " + settings + " owner=" + ALICE + "\n").getBytes(StandardCharsets.UTF_8));
        server = CloudServer.start(0, 0, seed.toString());
        server.setReplyDelay(100);
        System.setProperty("alliance.server", server.address());
    }

    /** Login → home → device list (push channel up) → the named row → its control screen. */
    protected <T extends Activity> T openThermostat(String name, Class<T> screen) {
        HomeActivity home = login(ALICE, "alice123");
        RecyclerView menu = home.findViewById(R.id.swipe_target);
        layout(menu);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        HeatDevicesListActivity list = next(home, HeatDevicesListActivity.class);
        runRequestedPushService();
        waitFor("push login", () -> server.pushSessions(ALICE) > 0);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("row " + name, () -> rowNamed(rows, name) != null);
        rowNamed(rows, name).performClick();
        return next(list, screen);
    }

    private static View rowNamed(RecyclerView rows, String name) {
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tv = rows.getChildAt(i).findViewById(R.id.home_item_name_tv);
            if (tv != null && name.equals(tv.getText().toString())) return rows.getChildAt(i);
        }
        return null;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The device's weekday as the schedules number it: 1 Monday … 7 Sunday. */
    protected static int today() {
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.SUNDAY ? 7 : dow - 1;
    }

    /** The day after the next one (never today), 1 … 7. */
    protected static int otherDay() {
        return (today() + 1) % 7 + 1;
    }

    protected static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /** Taps a tab of the control screen: 0 control, 1 schedule. */
    protected static void tab(Activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the schedule tab and waits until the list shows the device's periods of that day. */
    protected void showSchedule(Activity screen, String deviceId, int day) {
        tab(screen, 1);
        waitForRows(screen, deviceId, day);
    }

    protected void waitForRows(Activity screen, String deviceId, int day) {
        waitFor("the periods of day " + day, () -> rows(screen).equals(periods(deviceId, day)));
    }

    /** The schedule list as shown: start time and temperature of each row. */
    protected static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.rules_listView);
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String time = ((TextView) row.findViewById(R.id.schedule_time_tv)).getText().toString();
            rows.add(time.substring(0, Math.min(5, time.length())) + " "
                    + ((TextView) row.findViewById(R.id.schedule_icon_tv)).getText());
        }
        return rows;
    }

    /** A day's periods in use on the device, in the form rows() gives them. */
    protected List<String> periods(String deviceId, int day) {
        List<int[]> slots = server.device(deviceId).schedule(day);
        slots.removeIf(p -> p[0] >= 1440);
        slots.sort((a, b) -> a[0] - b[0]);
        List<String> out = new ArrayList<>();
        for (int[] p : slots) out.add(String.format("%02d:%02d", p[0] / 60, p[0] % 60) + " " + p[1] / 10.0 + "°");
        return out;
    }

    /** A view of a schedule row. */
    protected static View inRow(Activity screen, int row, int id) {
        ListView list = screen.findViewById(R.id.rules_listView);
        layout(list);
        View v = list.getChildAt(row).findViewById(id);
        assertNotNull("no view in row " + row, v);
        return v;
    }

    protected static void clickRow(Activity screen, int row, int id) {
        inRow(screen, row, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of a dialog fragment once it shows. */
    protected static void clickInDialog(DialogFragment fragment, int id) {
        waitFor("dialog", () -> fragment.getDialog() != null && fragment.getDialog().isShowing());
        fragment.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands an editor's result back to the screen that started it, once the editor has closed. */
    protected static void returnFrom(Activity editor, Activity host) {
        waitFor(editor.getClass().getSimpleName() + " closing", editor::isFinishing);
        shadowOf(host).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }
}
