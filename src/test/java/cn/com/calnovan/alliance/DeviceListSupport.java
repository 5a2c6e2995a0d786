package cn.com.calnovan.alliance;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.adapter.RefreshAdapter;

import org.robolectric.RuntimeEnvironment;

/** Reaches the device list from the home screen and reads and drives its rows. */
public abstract class DeviceListSupport extends AppTestSupport {

    /** Logs in, taps Home's heating row and waits until the list has loaded. */
    protected HeatDevicesListActivity openList(String email, String password) {
        return openList(login(email, password));
    }

    protected HeatDevicesListActivity openList(HomeActivity home) {
        RecyclerView rows = home.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        HeatDevicesListActivity list = next(home, HeatDevicesListActivity.class);
        waitFor("the device list", () -> rowCount(list) > 0);
        return list;
    }

    protected static RecyclerView rows(HeatDevicesListActivity list) {
        return list.findViewById(R.id.recyclerView);
    }

    /** The device rows shown (the load-more footer left out). */
    protected static int rowCount(HeatDevicesListActivity list) {
        return rows(list).getAdapter().getItemCount() - 1;
    }

    /** The row's position, or -1 when no row shows that name. */
    protected static int position(HeatDevicesListActivity list, String name) {
        RefreshAdapter adapter = (RefreshAdapter) rows(list).getAdapter();
        for (int i = 0; i < rowCount(list); i++) {
            if (name.equals(adapter.getItem(i).getDevice_name())) return i;
        }
        return -1;
    }

    /** The row with that name, scrolled into view. */
    protected static View row(HeatDevicesListActivity list, String name) {
        int position = position(list, name);
        assertTrue("no row " + name, position >= 0);
        rows(list).scrollToPosition(position);
        run(100);
        RecyclerView.ViewHolder holder = rows(list).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + name + " not laid out", holder);
        return holder.itemView;
    }

    /** The room temperature (or N/A) the row shows. */
    protected static String temperature(HeatDevicesListActivity list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.home_item_temperature)).getText().toString();
    }

    /** Opens the row's menu and picks an entry: 0 settings, 1 delete. */
    protected static void menu(HeatDevicesListActivity list, String name, int entry) {
        row(list, name).findViewById(R.id.device_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewWithTag("toprightmenu_item_" + entry).performClick();
        run(100);
    }
}
