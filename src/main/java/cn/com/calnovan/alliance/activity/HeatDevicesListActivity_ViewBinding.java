/*
 * Binds the HeatDevicesListActivity views (an add-device row, a RecyclerView, the root layout and
 * a SwipeRefreshLayout) to the activity's fields and sends add-device clicks to its onClick.
 * unbind reverses this once; a second call throws IllegalStateException.
 */
package cn.com.calnovan.alliance.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class HeatDevicesListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatDevicesListActivity target;

  private View view2131296561;

  @UiThread
  public HeatDevicesListActivity_ViewBinding(HeatDevicesListActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeatDevicesListActivity_ViewBinding(final HeatDevicesListActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Found once and then cast, since this row is both a field and a click source; a missing id
    // throws with this description.
    view = Utils.findRequiredView(source, R.id.heat_add_device_rl, "field 'HeatAddDeviceRl' and method 'onClick'");
    target.HeatAddDeviceRl = Utils.castView(view, R.id.heat_add_device_rl, "field 'HeatAddDeviceRl'", RelativeLayout.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing id or wrong view class throws IllegalStateException naming the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
    target.activityHeatingControl = Utils.findRequiredViewAsType(source, R.id.activity_heating_control,
        "field 'activityHeatingControl'", RelativeLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HeatDevicesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.HeatAddDeviceRl = null;
    target.listView = null;
    target.activityHeatingControl = null;
    target.swipeToLoadLayout = null;
    // Removing the listener drops the anonymous class that holds the activity.
    view2131296561.setOnClickListener(null);
    view2131296561 = null;

    super.unbind();
  }
}
