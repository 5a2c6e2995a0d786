/*
 * Binds the WLAN setup screen's views into WlanConnectInput855Activity fields and wires their
 * events to the activity's onClick and onCheckedChanged handlers. The two-argument constructor
 * does the lookup under a given root view, and unbind reverses it. Each view that gets a listener
 * is also kept in its own field here, because unbind needs it again to detach that listener after
 * the activity's fields are cleared. The base class binding runs first in the constructor and is
 * unbound last.
 */
package cn.com.calnovan.alliance.activity.add_devices.device855;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class WlanConnectInput855Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private WlanConnectInput855Activity target;

  private View view2131296813;

  private View view2131296355;

  private View view2131296607;

  private View view2131296388;

  private View view2131296732;

  private View view2131296691;

  public WlanConnectInput855Activity_ViewBinding(WlanConnectInput855Activity target) {
    // Uses the window's decor view as the root, so every id below is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public WlanConnectInput855Activity_ViewBinding(final WlanConnectInput855Activity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not of the expected class, so a layout change surfaces at bind time rather than as a
    // null later.
    view = Utils.findRequiredView(source, R.id.select_wifi_ib, "field 'selectWifiIb' and method 'onClick'");
    target.selectWifiIb = Utils.castView(view, R.id.select_wifi_ib, "field 'selectWifiIb'", ImageButton.class);
    view2131296813 = view;
    // The debouncing listener filters out rapid repeat clicks, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ap_tip = Utils.findRequiredViewAsType(source, R.id.ap_tip, "field 'ap_tip'", TextView.class);
    // The RadioGroup field is bound to the mode_rl id.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.mode_rl, "field 'radioGroup'", RadioGroup.class);
    target.wifiTopRl = Utils.findRequiredViewAsType(source, R.id.wifi_top_rl, "field 'wifiTopRl'", RelativeLayout.class);
    target.wifiNameTv = Utils.findRequiredViewAsType(source, R.id.wifi_name_tv, "field 'wifiNameTv'", EditText.class);
    target.wifiNameRl = Utils.findRequiredViewAsType(source, R.id.wifi_name_rl, "field 'wifiNameRl'", RelativeLayout.class);
    target.wifiPwdEt = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_et, "field 'wifiPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cbLaws, "field 'switchPwd' and method 'onCheckedChanged'");
    target.switchPwd = Utils.castView(view, R.id.cbLaws, "field 'switchPwd'", CheckBox.class);
    view2131296355 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_record_pwd_rb, "field 'recordPwdRb' and method 'onCheckedChanged'");
    target.recordPwdRb = Utils.castView(view, R.id.next_record_pwd_rb, "field 'recordPwdRb'", CheckBox.class);
    view2131296691 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The next button shares onClick with the Wi-Fi select button; the view passed in identifies
    // which was tapped.
    view = Utils.findRequiredView(source, R.id.content_next_btn, "field 'buttomPicBt' and method 'onClick'");
    target.buttomPicBt = Utils.castView(view, R.id.content_next_btn, "field 'buttomPicBt'", Button.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_config, "field 'mConfigQuickBtn' and method 'onCheckedChanged'");
    target.mConfigQuickBtn = Utils.castView(view, R.id.quick_config, "field 'mConfigQuickBtn'", RadioButton.class);
    view2131296732 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotspot_config, "field 'mConfigHotspot' and method 'onCheckedChanged'");
    target.mConfigHotspot = Utils.castView(view, R.id.hotspot_config, "field 'mConfigHotspot'", RadioButton.class);
    view2131296607 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.scanWifiNetworkBg = Utils.findRequiredViewAsType(source, R.id.scan_wifi_network_bg, "field 'scanWifiNetworkBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    WlanConnectInput855Activity target = this.target;
    // Calling unbind a second time throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity no longer holds views after unbinding.
    target.selectWifiIb = null;
    target.ap_tip = null;
    target.radioGroup = null;
    target.wifiTopRl = null;
    target.wifiNameTv = null;
    target.wifiNameRl = null;
    target.wifiPwdEt = null;
    target.switchPwd = null;
    target.recordPwdRb = null;
    target.buttomPicBt = null;
    target.mConfigQuickBtn = null;
    target.mConfigHotspot = null;
    target.scanWifiNetworkBg = null;

    // Listeners are detached from the kept views so the anonymous listeners, which hold the
    // activity, are released.
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
    ((CompoundButton) view2131296355).setOnCheckedChangeListener(null);
    view2131296355 = null;
    ((CompoundButton) view2131296691).setOnCheckedChangeListener(null);
    view2131296691 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    ((CompoundButton) view2131296732).setOnCheckedChangeListener(null);
    view2131296732 = null;
    ((CompoundButton) view2131296607).setOnCheckedChangeListener(null);
    view2131296607 = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
