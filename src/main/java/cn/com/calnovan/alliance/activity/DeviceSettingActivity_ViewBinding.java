/*
 * Binds the DeviceSettingActivity layout's views to the activity's fields and sends clicks on four
 * views to the activity's one onClick method, then undoes all of it in unbind. The constructor
 * finds each view by resource id under a source view, which is the window's decor view by default.
 * It also keeps its own reference to each clickable view so that view's listener can be removed
 * later. The superclass binding runs first when binding and last when unbinding. unbind works
 * once; a second call throws.
 */
package cn.com.calnovan.alliance.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class DeviceSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Holds the activity from construction until unbind, then null; unbind checks for that null to
   * detect a repeated call.
   */
  private DeviceSettingActivity target;

  /**
   * This field and the next three keep the clickable views, so unbind can remove their listeners.
   * Three of the four are not stored on the activity at all.
   */
  private View view2131296537;

  private View view2131296453;

  private View view2131296460;

  private View view2131296456;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    // The base binding attaches its views before this class attaches its own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent under source or the view is not of the given class.
    target.deviceSettingNameTv = Utils.findRequiredViewAsType(source, R.id.device_setting_name_tv, "field 'deviceSettingNameTv'", TextView.class);
    target.deviceSettingName = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'deviceSettingName'", TextView.class);
    target.deviceSettingTimeTv = Utils.findRequiredViewAsType(source, R.id.device_setting_time_tv, "field 'deviceSettingTimeTv'", TextView.class);
    target.deviceSettingTime = Utils.findRequiredViewAsType(source, R.id.device_setting_time, "field 'deviceSettingTime'", TextView.class);
    target.deviceSettingTv = Utils.findRequiredViewAsType(source, R.id.device_setting_tv, "field 'deviceSettingTv'", TextView.class);
    target.deviceSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'deviceSettingVersionTv'", TextView.class);
    // This view is both a field and a click source, so it is found once and then cast; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.firmware_version_rl, "field 'deviceSettingVersionRl' and method 'onClick'");
    target.deviceSettingVersionRl = Utils.castView(view, R.id.firmware_version_rl, "field 'deviceSettingVersionRl'", RelativeLayout.class);
    view2131296537 = view;
    // The debouncing listener drops rapid repeat clicks. Every handler here calls the same
    // target.onClick, so that method must tell the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.button_ll = Utils.findRequiredViewAsType(source, R.id.button_ll, "field 'button_ll'", LinearLayout.class);
    target.deviceSettingNewVersion = Utils.findRequiredViewAsType(source, R.id.device_setting_new_version, "field 'deviceSettingNewVersion'", TextView.class);
    target.deviceSettingSnTv = Utils.findRequiredViewAsType(source, R.id.device_setting_sn_tv, "field 'deviceSettingSnTv'", TextView.class);
    target.deviceSettingMacTv = Utils.findRequiredViewAsType(source, R.id.device_setting_mac_tv, "field 'deviceSettingMacTv'", TextView.class);
    target.deviceSettingIpTv = Utils.findRequiredViewAsType(source, R.id.device_setting_ip_tv, "field 'deviceSettingIpTv'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeRefreshLayout.class);
    // The remaining clickable views are only given listeners; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "method 'onClick'");
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_time_rl, "method 'onClick'");
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_reset, "method 'onClick'");
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceSettingNameTv = null;
    target.deviceSettingName = null;
    target.deviceSettingTimeTv = null;
    target.deviceSettingTime = null;
    target.deviceSettingTv = null;
    target.deviceSettingVersionTv = null;
    target.deviceSettingVersionRl = null;
    target.button_ll = null;
    target.deviceSettingNewVersion = null;
    target.deviceSettingSnTv = null;
    target.deviceSettingMacTv = null;
    target.deviceSettingIpTv = null;
    target.swipeToLoadLayout = null;

    // Clearing the listeners drops the anonymous classes, which hold the activity through target.
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;

    // The base binding is cleared after this class's own fields.
    super.unbind();
  }
}
