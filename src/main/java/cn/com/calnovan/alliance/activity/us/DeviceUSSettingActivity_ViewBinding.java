/*
 * Binds the device settings screen's views into fields of DeviceUSSettingActivity and sends clicks
 * on five rows to the activity's onClick(View). The constructor looks up each view by id and
 * stores it on the activity. For each clickable row it also keeps a private reference, so unbind
 * can detach the listener later. unbind clears the activity fields, removes the five listeners,
 * then lets the base toolbar binding clear its own views. A second unbind throws.
 */
package cn.com.calnovan.alliance.activity.us;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

/**
 * Extends the toolbar binding so the base class binds, and later clears, the shared toolbar views.
 */
public class DeviceUSSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private DeviceUSSettingActivity target;

  /**
   * Click references are kept apart from the activity fields so listeners can still be removed
   * after unbind has nulled those fields.
   */
  private View heatMaxTempRrlCClickView;

  private View heatMaxTempRrlFClickView;

  private View coolMinTempRrlCClickView;

  private View coolMinTempRrlFClickView;

  /**
   * The offset row has no field on the activity, so this is the only handle used to detach its
   * listener.
   */
  private View tempOffsetClickView;

  @UiThread
  public DeviceUSSettingActivity_ViewBinding(DeviceUSSettingActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole window; the
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceUSSettingActivity_ViewBinding(final DeviceUSSettingActivity target, View source) {
    // The base binding runs first and binds the toolbar views before this class binds its own.
    super(target, source);

    this.target = target;

    // Each required lookup fails at once if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeRefreshLayout.class);
    target.heat_max_temp_tv_c = Utils.findRequiredViewAsType(source, R.id.heat_max_temp_tv_c, "field 'heat_max_temp_tv_c'", TextView.class);
    target.heat_max_temp_tv_f = Utils.findRequiredViewAsType(source, R.id.heat_max_temp_tv_f, "field 'heat_max_temp_tv_f'", TextView.class);
    target.cool_min_temp_tv_c = Utils.findRequiredViewAsType(source, R.id.cool_min_temp_tv_c, "field 'cool_min_temp_tv_c'", TextView.class);
    target.cool_min_temp_tv_f = Utils.findRequiredViewAsType(source, R.id.cool_min_temp_tv_f, "field 'cool_min_temp_tv_f'", TextView.class);
    target.temp_offset_tv = Utils.findRequiredViewAsType(source, R.id.temp_offset_tv, "field 'temp_offset_tv'", TextView.class);
    target.d_12_24_hr_tv = Utils.findRequiredViewAsType(source, R.id.d_12_24_hr_tv, "field 'd_12_24_hr_tv'", TextView.class);
    View view;
    // The row is found once as a plain View, cast for the activity field, and the same instance
    // gets the listener; the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.heat_max_temp_rrl_c, "field 'heat_max_temp_rrl_c' and method 'onClick'");
    target.heat_max_temp_rrl_c = Utils.castView(view, R.id.heat_max_temp_rrl_c, "field 'heat_max_temp_rrl_c'", RelativeLayout.class);
    heatMaxTempRrlCClickView = view;
    // The debouncing listener suppresses rapid repeat clicks and passes the clicked view on, so
    // one onClick can serve every row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.heat_max_temp_rrl_f, "field 'heat_max_temp_rrl_f' and method 'onClick'");
    target.heat_max_temp_rrl_f = Utils.castView(view, R.id.heat_max_temp_rrl_f, "field 'heat_max_temp_rrl_f'", RelativeLayout.class);
    heatMaxTempRrlFClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cool_min_temp_rrl_c, "field 'cool_min_temp_rrl_c' and method 'onClick'");
    target.cool_min_temp_rrl_c = Utils.castView(view, R.id.cool_min_temp_rrl_c, "field 'cool_min_temp_rrl_c'", RelativeLayout.class);
    coolMinTempRrlCClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cool_min_temp_rrl_f, "field 'cool_min_temp_rrl_f' and method 'onClick'");
    target.cool_min_temp_rrl_f = Utils.castView(view, R.id.cool_min_temp_rrl_f, "field 'cool_min_temp_rrl_f'", RelativeLayout.class);
    coolMinTempRrlFClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound for this id; the offset value is shown through temp_offset_tv,
    // bound above.
    view = Utils.findRequiredView(source, R.id.temp_offset, "method 'onClick'");
    tempOffsetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // clearing twice.
    DeviceUSSettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity fields releases its view references; any later access to them sees
    // null.
    target.swipeToLoadLayout = null;
    target.heat_max_temp_tv_c = null;
    target.heat_max_temp_tv_f = null;
    target.cool_min_temp_tv_c = null;
    target.cool_min_temp_tv_f = null;
    target.temp_offset_tv = null;
    target.d_12_24_hr_tv = null;
    target.heat_max_temp_rrl_c = null;
    target.heat_max_temp_rrl_f = null;
    target.cool_min_temp_rrl_c = null;
    target.cool_min_temp_rrl_f = null;

    // Listeners are removed through the stored views because the activity fields were nulled
    // above.
    heatMaxTempRrlCClickView.setOnClickListener(null);
    heatMaxTempRrlCClickView = null;
    heatMaxTempRrlFClickView.setOnClickListener(null);
    heatMaxTempRrlFClickView = null;
    coolMinTempRrlCClickView.setOnClickListener(null);
    coolMinTempRrlCClickView = null;
    coolMinTempRrlFClickView.setOnClickListener(null);
    coolMinTempRrlFClickView = null;
    tempOffsetClickView.setOnClickListener(null);
    tempOffsetClickView = null;

    // The base class clears the toolbar bindings last, after this class has cleared its own.
    super.unbind();
  }
}
