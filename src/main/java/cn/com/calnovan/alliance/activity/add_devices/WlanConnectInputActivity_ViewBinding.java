/*
 * Finds the WiFi-input activity's views under a root view, puts them in its fields and attaches
 * the forwarding listeners. unbind then undoes all of it in reverse. The constructor must run
 * after the layout is set, because every lookup is required. unbind may run only once. The views
 * that got listeners are also kept here, so unbind can detach them even after the activity's own
 * fields are nulled.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.support.annotation.UiThread;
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

/**
 * Binds WlanConnectInputActivity's fields with the ids of its @BindView annotations and routes the
 * @OnClick ids (content_next_btn, select_wifi_ib) to onClick. The activity's onCheckedChanged
 * switch handles quick_config, hotspot_config and cbLaws (the show-password box), so those three get
 * checked-change listeners; the cbLaws view has no field.
 */
public class WlanConnectInputActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private WlanConnectInputActivity target;

  /**
   * The views that got listeners are kept so unbind can remove those listeners.
   */
  private View quickConfigView;

  private View hotspotConfigView;

  private View cbLawsView;

  private View contentNextBtnView;

  private View selectWifiIbView;

  @UiThread
  public WlanConnectInputActivity_ViewBinding(WlanConnectInputActivity target) {
    // With only the activity given, its window's decor view is the root that all ids are looked up
    // under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WlanConnectInputActivity_ViewBinding(final WlanConnectInputActivity target, View source) {
    // The base binding binds the shared toolbar views first; unbind releases them last.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is the wrong type. The quoted
    // text names the field in that error.
    target.wifiNameRl = Utils.findRequiredViewAsType(source, R.id.phone_wifi_rl, "field 'wifiNameRl'", RelativeLayout.class);
    target.wifiNameTv = Utils.findRequiredViewAsType(source, R.id.wifi_name_tv, "field 'wifiNameTv'", EditText.class);
    target.wifiPwdEt = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_et, "field 'wifiPwdEt'", EditText.class);
    target.recordPwdRb = Utils.findRequiredViewAsType(source, R.id.cb_record_pwd_rb, "field 'recordPwdRb'", CheckBox.class);
    target.switchPwd = Utils.findRequiredViewAsType(source, R.id.switch_pwd, "field 'switchPwd'", CheckBox.class);
    target.buttomPicBt = Utils.findRequiredViewAsType(source, R.id.request_open_button, "field 'buttomPicBt'", Button.class);
    // This view is both a field and a listener source, so it is found once and then cast, instead
    // of being looked up twice.
    view = Utils.findRequiredView(source, R.id.quick_config, "field 'mConfigQuickBtn' and method 'onCheckedChanged'");
    target.mConfigQuickBtn = Utils.castView(view, R.id.quick_config, "field 'mConfigQuickBtn'", RadioButton.class);
    quickConfigView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotspot_config, "field 'mConfigHotspot' and method 'onCheckedChanged'");
    target.mConfigHotspot = Utils.castView(view, R.id.hotspot_config, "field 'mConfigHotspot'", RadioButton.class);
    hotspotConfigView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.config_rg, "field 'radioGroup'", RadioGroup.class);
    target.scanWifiNetworkBg = Utils.findRequiredViewAsType(source, R.id.device_button_mode_setting_fl, "field 'scanWifiNetworkBg'", ImageView.class);
    target.selectWifiIb = Utils.findRequiredViewAsType(source, R.id.user_other_wifi_ib, "field 'selectWifiIb'", ImageButton.class);
    target.ap_tip = Utils.findRequiredViewAsType(source, R.id.ap_mode_tip, "field 'ap_tip'", TextView.class);
    target.configNetworkDesc = Utils.findRequiredViewAsType(source, R.id.wlan_connect_network_desc, "field 'configNetworkDesc'", TextView.class);
    // Only the listener is wanted here, so the view is not cast or stored in the activity.
    view = Utils.findRequiredView(source, R.id.cbLaws, "method 'onCheckedChanged'");
    cbLawsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_next_btn, "method 'onClick'");
    contentNextBtnView = view;
    // The debouncing listener drops a second click that arrives before it has re-enabled itself
    // after the first, so a double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_wifi_ib, "method 'onClick'");
    selectWifiIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WlanConnectInputActivity target = this.target;
    // A second unbind fails here rather than touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after its layout is gone.
    target.wifiNameRl = null;
    target.wifiNameTv = null;
    target.wifiPwdEt = null;
    target.recordPwdRb = null;
    target.switchPwd = null;
    target.buttomPicBt = null;
    target.mConfigQuickBtn = null;
    target.mConfigHotspot = null;
    target.radioGroup = null;
    target.scanWifiNetworkBg = null;
    target.selectWifiIb = null;
    target.ap_tip = null;
    target.configNetworkDesc = null;

    ((CompoundButton) quickConfigView).setOnCheckedChangeListener(null);
    quickConfigView = null;
    ((CompoundButton) hotspotConfigView).setOnCheckedChangeListener(null);
    hotspotConfigView = null;
    ((CompoundButton) cbLawsView).setOnCheckedChangeListener(null);
    cbLawsView = null;
    contentNextBtnView.setOnClickListener(null);
    contentNextBtnView = null;
    selectWifiIbView.setOnClickListener(null);
    selectWifiIbView = null;

    // The base class is released after this class's own bindings, the reverse of the constructor's
    // order.
    super.unbind();
  }
}
