/*
 * Binds StripeCodeInputActivity's view fields to its layout. It also routes taps on the scan icon,
 * the Next button and the how-wifi text to the activity's onClick, which switches on view id.
 * Binding happens in the constructor after the base toolbar fields are bound. unbind reverses this
 * exactly once, clearing the fields and removing the three stored listeners.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class StripeCodeInputActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private StripeCodeInputActivity target;

  /**
   * Kept so unbind can detach its listener; the same holds for the next two fields.
   */
  private View view2131296763;

  private View view2131296766;

  private View view2131296609;

  @UiThread
  public StripeCodeInputActivity_ViewBinding(StripeCodeInputActivity target) {
    // Searches from the decor view, so any id in the window's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StripeCodeInputActivity_ViewBinding(final StripeCodeInputActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws, naming the quoted field, if the id is missing or the view has the wrong type, so
    // layout mismatches fail at bind time.
    target.scanNetworkPrompt = Utils.findRequiredViewAsType(source, R.id.scan_network_prompt, "field 'scanNetworkPrompt'", TextView.class);
    target.scanWifiRl = Utils.findRequiredViewAsType(source, R.id.scan_wifi_rl, "field 'scanWifiRl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.scan_code_iv, "field 'scanCodeIv' and method 'onClick'");
    target.scanCodeIv = Utils.castView(view, R.id.scan_code_iv, "field 'scanCodeIv'", ImageView.class);
    view2131296763 = view;
    // Debouncing drops a rapid second tap, so one press does not start the permission check or the
    // next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scanCodeEt = Utils.findRequiredViewAsType(source, R.id.scan_code_et, "field 'scanCodeEt'", EditText.class);
    target.deviceAddNetworkBgRl = Utils.findRequiredViewAsType(source, R.id.device_add_network_bg_rl, "field 'deviceAddNetworkBgRl'", RelativeLayout.class);
    target.scanWifiNetworkBg = Utils.findRequiredViewAsType(source, R.id.scan_wifi_network_bg, "field 'scanWifiNetworkBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.scan_wifi_next_btn, "field 'scanWifiNextBtn' and method 'onClick'");
    target.scanWifiNextBtn = Utils.castView(view, R.id.scan_wifi_next_btn, "field 'scanWifiNextBtn'", Button.class);
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_wifi, "field 'mHowwifi' and method 'onClick'");
    target.mHowwifi = Utils.castView(view, R.id.how_wifi, "field 'mHowwifi'", TextView.class);
    view2131296609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StripeCodeInputActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanNetworkPrompt = null;
    target.scanWifiRl = null;
    target.scanCodeIv = null;
    target.scanCodeEt = null;
    target.deviceAddNetworkBgRl = null;
    target.scanWifiNetworkBg = null;
    target.scanWifiNextBtn = null;
    target.mHowwifi = null;

    // The listeners capture target, so they are removed to stop the views from keeping the
    // activity reachable.
    view2131296763.setOnClickListener(null);
    view2131296763 = null;
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
    view2131296609.setOnClickListener(null);
    view2131296609 = null;

    super.unbind();
  }
}
