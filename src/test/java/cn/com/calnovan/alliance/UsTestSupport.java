package cn.com.calnovan.alliance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.us.USHeatFragmentActivity;
import cn.com.calnovan.alliance.adapter.RefreshAdapter;

import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Opens a US thermostat's screen the way the user does (login, Home, device list, row). */
abstract class UsTestSupport extends AppTestSupport {
    static final String OFFICE = "5CCF7F000501";   // type 39, °F, all system modes
    static final String STUDIO = "5CCF7F000601";   // type 57 / super 39, °C
    static final String LOFT = "5CCF7F000901";     // type 59 / super 39, °F, no auto

    /** Logs alice in, opens the device list, starts the push link and taps the row of the device. */
    USHeatFragmentActivity openUs(String name) {
        HomeActivity home = login("alice@example.com", "alice123");
        RecyclerView rows = home.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        HeatDevicesListActivity list = next(home, HeatDevicesListActivity.class);
        runRequestedPushService();
        waitFor("push login", () -> server.pushSessions("alice@example.com") > 0);
        RecyclerView devices = list.findViewById(R.id.recyclerView);
        waitFor("device list", () -> devices.getAdapter().getItemCount() > 1);
        int position = 0;
        while (!name.equals(((RefreshAdapter) devices.getAdapter()).getItem(position).getDevice_name())) position++;
        devices.scrollToPosition(position);
        devices.measure(0, 0);
        devices.layout(0, 0, 1080, 1920);
        devices.findViewHolderForAdapterPosition(position).itemView.performClick();
        USHeatFragmentActivity us = waitForNext(list, USHeatFragmentActivity.class);
        waitFor("device status", () -> !server.requests("getDeviceStatus").isEmpty());
        run(300);
        return us;
    }

    /** The visible view showing the text, searched from the top-most (last drawn) one. */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the visible text (a sheet row's label, a dialog button) in the root. */
    static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no text " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Waits for the toast and clears it, so that the next one can be waited for. */
    static void toast(int stringId) {
        waitForToast(stringId);
        ShadowToast.reset();
    }

    /** The parameters of the last request to an endpoint. */
    Map<String, String> last(String endpoint) {
        List<CloudServer.Request> l = server.requests(endpoint);
        assertFalse("no " + endpoint, l.isEmpty());
        return l.get(l.size() - 1).params;
    }

    static int shownDegrees(android.app.Activity activity, int id) {
        return Integer.parseInt(text(activity, id).trim());
    }
}
