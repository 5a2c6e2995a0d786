/*
 * The constructor looks up each required view in source, casts it to the field's type and assigns
 * it to the fragment. For the four mode buttons and the four click views it also keeps the view in
 * a private field and attaches a listener that forwards to the fragment. unbind reverses all of
 * this, so the fragment holds no layout views afterwards, and it may run only once per binding.
 */
package cn.com.calnovan.alliance.fragment.heat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.view.SeekArc;
import cn.com.calnovan.alliance.widget.CheckableImageView;

/**
 * Binds ControlFragmentS725 to layout fragment_heat_control_s725. Ids shared with ControlFragment
 * keep that binding's names (schedule_rb, manual_rb, seekArc, seekArcProgress, heating_run, ...);
 * the system-mode buttons use the ids of the fragment's onCheckedChanged switch and send checked
 * changes there, and schedule_rb, manual_rb, minus and plus send clicks to onClick.
 */
public class ControlFragmentS725_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to detect a second call.
   */
  private ControlFragmentS725 target;

  /**
   * The views that got listeners are kept here as well, so unbind can still reach them after it
   * has cleared the fragment's fields.
   */
  private View systemOffView;

  private View systemHeatView;

  private View systemCoolView;

  private View systemEmHeatView;

  private View scheduleRbView;

  private View manualRbView;

  private View minusView;

  private View plusView;

  /**
   * findRequiredView throws if the id is not in source; the description string names the field and
   * method in that error.
   */
  @UiThread
  public ControlFragmentS725_ViewBinding(final ControlFragmentS725 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.system_off, "field 'mSystem_off' and method 'onCheckedChanged'");
    // castView throws, with the description, if the view is not a RadioButton.
    target.mSystem_off = Utils.castView(view, R.id.system_off, "field 'mSystem_off'", RadioButton.class);
    systemOffView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_heat, "field 'mSystem_heat' and method 'onCheckedChanged'");
    target.mSystem_heat = Utils.castView(view, R.id.system_heat, "field 'mSystem_heat'", RadioButton.class);
    systemHeatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_cool, "field 'mSystem_cool' and method 'onCheckedChanged'");
    target.mSystem_cool = Utils.castView(view, R.id.system_cool, "field 'mSystem_cool'", RadioButton.class);
    systemCoolView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // All four mode buttons reach the same onCheckedChanged, each passing itself as the first
    // argument.
    view = Utils.findRequiredView(source, R.id.system_em_heat, "field 'mSystem_em_heat' and method 'onCheckedChanged'");
    target.mSystem_em_heat = Utils.castView(view, R.id.system_em_heat, "field 'mSystem_em_heat'", RadioButton.class);
    systemEmHeatView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The fan buttons get field assignments only, with no listener, so unbind just nulls them.
    target.mFan_auto = Utils.findRequiredViewAsType(source, R.id.fan_auto, "field 'mFan_auto'", RadioButton.class);
    target.mFan_on = Utils.findRequiredViewAsType(source, R.id.fan_on, "field 'mFan_on'", RadioButton.class);
    // A RadioButton handled through clicks, unlike the mode buttons, which report checked changes.
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb' and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    scheduleRbView = view;
    // The debouncing listener ignores further clicks on any view that uses it until a reset posted
    // to the main thread runs, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_rb, "field 'mManualRb' and method 'onClick'");
    target.mManualRb = Utils.castView(view, R.id.manual_rb, "field 'mManualRb'", RadioButton.class);
    manualRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view under seekArc must be the app's SeekArc, or binding fails at the cast.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mTempPicker'", SeekArc.class);
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'mTemp'", TextView.class);
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    target.system_cool_civ = Utils.findRequiredViewAsType(source, R.id.system_cool_civ, "field 'system_cool_civ'", CheckableImageView.class);
    target.fan_device_civ = Utils.findRequiredViewAsType(source, R.id.fan_device_civ, "field 'fan_device_civ'", CheckableImageView.class);
    target.system_cool_run_tv = Utils.findRequiredViewAsType(source, R.id.system_cool_run_tv, "field 'system_cool_run_tv'", TextView.class);
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.mInsideTempRl = Utils.findRequiredViewAsType(source, R.id.inside_temp_rl, "field 'mInsideTempRl'", RelativeLayout.class);
    target.heatScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_tv, "field 'heatScheduleTv'", TextView.class);
    target.nextTempRl = Utils.findRequiredViewAsType(source, R.id.next_temp_rl, "field 'nextTempRl'", RelativeLayout.class);
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_tv, "field 'nextScheduleTv'", TextView.class);
    target.nextScheduleTempTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_temp_tv, "field 'nextScheduleTempTv'", TextView.class);
    // minus and plus share onClick with the two schedule/manual buttons; the clicked view is
    // passed in.
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", ImageButton.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", ImageButton.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper makes any overriding subclass call this, so these fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ControlFragmentS725 target = this.target;
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the layout's views even while the fragment object lives on.
    target.mSystem_off = null;
    target.mSystem_heat = null;
    target.mSystem_cool = null;
    target.mSystem_em_heat = null;
    target.mFan_auto = null;
    target.mFan_on = null;
    target.mScheduleRb = null;
    target.mManualRb = null;
    target.mTempPicker = null;
    target.mTemp = null;
    target.checkableImageView = null;
    target.system_cool_civ = null;
    target.fan_device_civ = null;
    target.system_cool_run_tv = null;
    target.mInsideTempTv = null;
    target.mInsideTempRl = null;
    target.heatScheduleTv = null;
    target.nextTempRl = null;
    target.nextScheduleTv = null;
    target.nextScheduleTempTv = null;
    target.minus = null;
    target.plus = null;

    ((CompoundButton) systemOffView).setOnCheckedChangeListener(null);
    systemOffView = null;
    ((CompoundButton) systemHeatView).setOnCheckedChangeListener(null);
    systemHeatView = null;
    ((CompoundButton) systemCoolView).setOnCheckedChangeListener(null);
    systemCoolView = null;
    ((CompoundButton) systemEmHeatView).setOnCheckedChangeListener(null);
    systemEmHeatView = null;
    // The listeners are removed through the kept view fields, because the fragment's fields are
    // already null at this point.
    scheduleRbView.setOnClickListener(null);
    scheduleRbView = null;
    manualRbView.setOnClickListener(null);
    manualRbView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
  }
}
