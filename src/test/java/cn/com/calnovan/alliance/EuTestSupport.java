package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;

import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragmentActivity;
import cn.com.calnovan.alliance.adapter.RefreshAdapter;
import cn.com.calnovan.alliance.fragment.heat.ControlFragment;

/** Opens an EU thermostat the way a user does: login, home, device list, the device's row. */
public abstract class EuTestSupport extends AppTestSupport {
    protected static final String ALICE = "alice@example.com";
    protected static final String LIVING = "5CCF7F000101";   // type 02
    protected static final String BATH = "5CCF7F000102";     // type 08
    protected static final String KITCHEN = "5CCF7F000301";  // type 22

    /** The device list, with its rows loaded and the push channel logged in. */
    protected HeatDevicesListActivity deviceList() {
        HomeActivity home = login(ALICE, "alice123");
        RecyclerView rows = home.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        HeatDevicesListActivity list = next(home, HeatDevicesListActivity.class);
        runRequestedPushService();
        RecyclerView devices = list.findViewById(R.id.recyclerView);
        waitFor("device rows", () -> devices.getAdapter().getItemCount() > 5);
        waitFor("push login", () -> server.pushSessions(ALICE) > 0);
        return list;
    }

    /** Taps the device's row in the list. */
    protected static void tapRow(HeatDevicesListActivity list, String deviceId) {
        RecyclerView devices = list.findViewById(R.id.recyclerView);
        RefreshAdapter adapter = (RefreshAdapter) devices.getAdapter();
        devices.measure(0, 0);
        devices.layout(0, 0, 1080, 8000);
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            if (adapter.getItem(i).getDevice_id().equals(deviceId)) {
                devices.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + deviceId);
    }

    /** The control screen of an EU device, opened from its row, once it shows the device's status. */
    protected HeatFragmentActivity openEu(String deviceId) {
        HeatDevicesListActivity list = deviceList();
        tapRow(list, deviceId);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HeatFragmentActivity.class.getName(), intent.getComponent().getClassName());
        return shown(open(HeatFragmentActivity.class, marshalled(intent)));
    }

    /**
     * The intent as the started screen receives it on a device: written to a parcel and read back,
     * so its ThermostatBean is a copy and not the list row's own object.
     */
    protected static Intent marshalled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Waits until the control page shows the device's own status (its L frames came in). */
    protected HeatFragmentActivity shown(HeatFragmentActivity heat) {
        String id = heat.device_id;
        waitFor("status of " + id, () -> heat.recordRequestSussSchs[10]
                && text(heat, R.id.seekArcProgress).equals(degrees(server.device(id).setPoint()))
                && text(heat, R.id.inside_temp_tv).equals(server.device(id).roomTemperature() / 10d + "°"));
        // the screen asks for the status again a few seconds after it resumed; let those answers in
        run(6000);
        return heat;
    }

    protected static ControlFragment control(HeatFragmentActivity heat) {
        return (ControlFragment) heat.mFragments.get(0);
    }

    /** The arc's label for a temperature in tenths. */
    protected static String degrees(int tenths) {
        return String.format("%.1f", tenths / 10f) + "℃";
    }

    protected static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    /** Clicks a view of a shown dialog fragment. */
    protected static void clickIn(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static String textIn(DialogFragment dialog, int id) {
        return ((android.widget.TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** The latest request to an endpoint. */
    protected String last(String endpoint, String param) {
        java.util.List<standin.CloudServer.Request> l = server.requests(endpoint);
        assertEquals(true, !l.isEmpty());
        return l.get(l.size() - 1).params.get(param);
    }

    /** The intent of the screen an activity started last, without consuming it. */
    protected static Intent started(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }
}
