/*
 * Connects USControlFragment's fields to the views in its layout and sends the taps of nine views
 * to the fragment's single onClick. The constructor looks up each view by id, checks its type,
 * stores it on the fragment and, for clickable ones, keeps the view and attaches a debouncing
 * listener. unbind reverses this: it drops the fragment reference, nulls all twenty bound fields
 * and detaches the nine listeners. After unbind the fragment's view fields are null, so its code
 * must not use them until a new binding is made.
 */
package cn.com.calnovan.alliance.fragment.us;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.widget.CheckableImageView;

/**
 * target is null only after unbind, which is how a repeated unbind is detected.
 */
public class USControlFragment_ViewBinding implements Unbinder {
  private USControlFragment target;

  /**
   * These nine references exist only so unbind can clear their listeners; the fragment's own
   * fields are nulled separately.
   */
  private View systemModeView;
  private View runModeView;
  private View fanModeView;
  private View moreModeView;
  private View runScheduleView;
  private View minusView;
  private View plusView;
  private View minusAutoView;
  private View plusAutoView;

  /**
   * A missing id or a view of the wrong type makes the lookup throw, with the quoted text naming
   * the field that failed.
   */
  public USControlFragment_ViewBinding(final USControlFragment target, View source) {
    this.target = target;

    View view;
    // The four mode buttons must be RadioButtons; each shares the onClick handler, which tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.us_system_mode, "field 'us_system_mode' and method 'onClick'");
    target.us_system_mode = Utils.castView(view, R.id.us_system_mode, "field 'us_system_mode'", RadioButton.class);
    systemModeView = view;
    // Debouncing drops a repeat tap that comes before the previous click has been handled, so one
    // quick double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_run_mode, "field 'us_run_mode' and method 'onClick'");
    target.us_run_mode = Utils.castView(view, R.id.us_run_mode, "field 'us_run_mode'", RadioButton.class);
    runModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_fan_mode, "field 'us_fan_mode' and method 'onClick'");
    target.us_fan_mode = Utils.castView(view, R.id.us_fan_mode, "field 'us_fan_mode'", RadioButton.class);
    fanModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_more_mode, "field 'us_more_mode' and method 'onClick'");
    target.us_more_mode = Utils.castView(view, R.id.us_more_mode, "field 'us_more_mode'", RadioButton.class);
    moreModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These seven views are bound by type only and get no listener, so they need no saved
    // reference.
    target.cool_temp = Utils.findRequiredViewAsType(source, R.id.cool_temp, "field 'cool_temp'", TextView.class);
    target.us_current_tv = Utils.findRequiredViewAsType(source, R.id.us_current_tv, "field 'us_current_tv'", TextView.class);
    target.heat_temp = Utils.findRequiredViewAsType(source, R.id.heat_temp, "field 'heat_temp'", TextView.class);
    target.device_is_off = Utils.findRequiredViewAsType(source, R.id.device_is_off, "field 'device_is_off'", TextView.class);
    target.center_us = Utils.findRequiredViewAsType(source, R.id.center_us, "field 'center_us'", LinearLayout.class);
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.show_work_mode = Utils.findRequiredViewAsType(source, R.id.show_work_mode, "field 'show_work_mode'", TextView.class);
    // The schedule, minus, plus, minus_auto and plus_auto entries must all be Buttons, each routed
    // to the same onClick.
    view = Utils.findRequiredView(source, R.id.run_schedule_bt, "field 'run_schedule_bt' and method 'onClick'");
    target.run_schedule_bt = Utils.castView(view, R.id.run_schedule_bt, "field 'run_schedule_bt'", Button.class);
    runScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", Button.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", Button.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus_auto, "field 'minus_auto' and method 'onClick'");
    target.minus_auto = Utils.castView(view, R.id.minus_auto, "field 'minus_auto'", Button.class);
    minusAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_auto, "field 'plus_auto' and method 'onClick'");
    target.plus_auto = Utils.castView(view, R.id.plus_auto, "field 'plus_auto'", Button.class);
    plusAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The heating_run view is stored in checkableImageView and fan_run in fanImageView; both must
    // be CheckableImageView or the cast fails.
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    target.fanImageView = Utils.findRequiredViewAsType(source, R.id.fan_run, "field 'fanImageView'", CheckableImageView.class);
    // The last two containers are plain LinearLayouts with no click handling.
    target.auto_plus_minus = Utils.findRequiredViewAsType(source, R.id.auto_plus_minus, "field 'auto_plus_minus'", LinearLayout.class);
    target.us_bottom_ll = Utils.findRequiredViewAsType(source, R.id.us_bottom_ll, "field 'us_bottom_ll'", LinearLayout.class);
  }

  /**
   * Only valid once per binding; afterwards every field it lists is null on the fragment.
   */
  @Override
  public void unbind() {
    USControlFragment target = this.target;
    // Guards against a second call, which would otherwise act on views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so a later call meets the guard above even if this one fails
    // partway.
    this.target = null;

    target.us_system_mode = null;
    target.us_run_mode = null;
    target.us_fan_mode = null;
    target.us_more_mode = null;
    target.cool_temp = null;
    target.us_current_tv = null;
    target.heat_temp = null;
    target.device_is_off = null;
    target.center_us = null;
    target.mInsideTempTv = null;
    target.show_work_mode = null;
    target.run_schedule_bt = null;
    target.minus = null;
    target.plus = null;
    target.minus_auto = null;
    target.plus_auto = null;
    target.checkableImageView = null;
    target.fanImageView = null;
    target.auto_plus_minus = null;
    target.us_bottom_ll = null;

    // Each listener captured target, so clearing them removes the views' path back to the
    // fragment; the saved references are then dropped as well.
    systemModeView.setOnClickListener(null);
    systemModeView = null;
    runModeView.setOnClickListener(null);
    runModeView = null;
    fanModeView.setOnClickListener(null);
    fanModeView = null;
    moreModeView.setOnClickListener(null);
    moreModeView = null;
    runScheduleView.setOnClickListener(null);
    runScheduleView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    minusAutoView.setOnClickListener(null);
    minusAutoView = null;
    plusAutoView.setOnClickListener(null);
    plusAutoView = null;
  }
}
