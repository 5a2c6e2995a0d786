/*
 * Binds a ControlFragment to the views of its layout and later removes those links. The
 * constructor looks up each view by resource id under the given source view, checks it against the
 * type of the matching fragment field and stores it there. Views that respond to input also get
 * listeners that pass clicks and checked changes to the fragment's onClick and onCheckedChanged.
 * Those views are kept in private fields so that unbind can detach the listeners. unbind must be
 * called once after construction: it clears the fragment's fields and the listeners, and a second
 * call throws.
 */
package cn.com.calnovan.alliance.fragment.heat;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.view.SeekArc;
import cn.com.calnovan.alliance.widget.CheckableImageView;

public class ControlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mean the bindings are already
   * cleared.
   */
  private ControlFragment target;

  /**
   * This and the fields below keep a reference to each view that got a listener, so unbind can
   * still reach these views after it has nulled the fragment's own fields.
   */
  private View lockScreenSwitchView;

  private View scheduleRbView;

  private View manualRbView;

  private View offRbView;

  private View boostRlView;

  private View holidayTvView;

  private View minusView;

  private View plusView;

  /**
   * The source must contain every id looked up here. The quoted description names the field and
   * handlers, and it appears in the error raised when a view is missing or has the wrong type.
   */
  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    target.outdoor_iv = Utils.findRequiredViewAsType(source, R.id.outdoor_iv, "field 'outdoor_iv'", ImageView.class);
    target.outdoor_temp_rl = Utils.findRequiredViewAsType(source, R.id.outdoor_temp_rl, "field 'outdoor_temp_rl'", RelativeLayout.class);
    target.outdoor_temp_tv = Utils.findRequiredViewAsType(source, R.id.outdoor_temp_tv, "field 'outdoor_temp_tv'", TextView.class);
    target.lock_screen_ll = Utils.findRequiredViewAsType(source, R.id.lock_screen_ll, "field 'lock_screen_ll'", LinearLayout.class);
    View view;
    // The switch is fetched as a plain View first, and castView checks its type before it is
    // stored. The same object is kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.lock_screen_switch, "field 'lock_screen_switch' and method 'onClick'");
    target.lock_screen_switch = Utils.castView(view, R.id.lock_screen_switch, "field 'lock_screen_switch'", Switch.class);
    lockScreenSwitchView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each mode radio button passes both checked changes and clicks to the fragment. On a tap, the
    // checked-change handler runs before onClick. Tapping a button that is already checked fires
    // only onClick, because a RadioButton does not uncheck itself.
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb', method 'onCheckedChanged', and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    scheduleRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Same wiring as the schedule button. It forwards to the same two fragment methods, so the
    // fragment must tell the buttons apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.manual_rb, "field 'mManualRb', method 'onCheckedChanged', and method 'onClick'");
    target.mManualRb = Utils.castView(view, R.id.manual_rb, "field 'mManualRb'", RadioButton.class);
    manualRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.off_rb, "field 'mOffRb', method 'onCheckedChanged', and method 'onClick'");
    target.mOffRb = Utils.castView(view, R.id.off_rb, "field 'mOffRb'", RadioButton.class);
    offRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    // The whole boost layout is the click target, not only the text and animation views bound just
    // after it.
    view = Utils.findRequiredView(source, R.id.control_boost_rl, "field 'mBoostRl' and method 'onClick'");
    target.mBoostRl = Utils.castView(view, R.id.control_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    boostRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.control_boost_anim, "field 'boostAnim'", ImageView.class);
    target.mBoostTv = Utils.findRequiredViewAsType(source, R.id.control_boost_tv, "field 'mBoostTv'", TextView.class);
    target.mBoostTitleTv = Utils.findRequiredViewAsType(source, R.id.boost_tv, "field 'mBoostTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_holiday_tv, "field 'mHolidayTv' and method 'onClick'");
    target.mHolidayTv = Utils.castView(view, R.id.control_holiday_tv, "field 'mHolidayTv'", TextView.class);
    holidayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'mTemp'", TextView.class);
    // The minus and plus buttons both go to onClick, so each step up or down is told apart by the
    // clicked view's id, like the other controls.
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", ImageButton.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", ImageButton.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.nextTempRl = Utils.findRequiredViewAsType(source, R.id.next_temp_rl, "field 'nextTempRl'", RelativeLayout.class);
    target.nextScheduleTempTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_temp_tv, "field 'nextScheduleTempTv'", TextView.class);
    target.heatScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_tv, "field 'heatScheduleTv'", TextView.class);
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_tv, "field 'nextScheduleTv'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mTempPicker'", SeekArc.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared. Clearing the field first makes
    // any later call fail the null check, while the local still lets the fragment's fields be
    // nulled.
    ControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's hold on the views, so the view hierarchy can be
    // freed even if the fragment object lives on.
    target.outdoor_iv = null;
    target.outdoor_temp_rl = null;
    target.outdoor_temp_tv = null;
    target.lock_screen_ll = null;
    target.lock_screen_switch = null;
    target.mScheduleRb = null;
    target.mManualRb = null;
    target.mOffRb = null;
    target.mInsideTempTv = null;
    target.mBoostRl = null;
    target.boostAnim = null;
    target.mBoostTv = null;
    target.mBoostTitleTv = null;
    target.mHolidayTv = null;
    target.mTemp = null;
    target.minus = null;
    target.plus = null;
    target.nextTempRl = null;
    target.nextScheduleTempTv = null;
    target.heatScheduleTv = null;
    target.checkableImageView = null;
    target.nextScheduleTv = null;
    target.mTempPicker = null;

    // Each listener set in the constructor captures the fragment. Detaching them through the kept
    // views stops the views from keeping the fragment reachable.
    lockScreenSwitchView.setOnClickListener(null);
    lockScreenSwitchView = null;
    ((CompoundButton) scheduleRbView).setOnCheckedChangeListener(null);
    scheduleRbView.setOnClickListener(null);
    scheduleRbView = null;
    ((CompoundButton) manualRbView).setOnCheckedChangeListener(null);
    manualRbView.setOnClickListener(null);
    manualRbView = null;
    ((CompoundButton) offRbView).setOnCheckedChangeListener(null);
    offRbView.setOnClickListener(null);
    offRbView = null;
    boostRlView.setOnClickListener(null);
    boostRlView = null;
    holidayTvView.setOnClickListener(null);
    holidayTvView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
  }
}
