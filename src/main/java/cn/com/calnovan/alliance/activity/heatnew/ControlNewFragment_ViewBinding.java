/*
 * Binds the control screen's views into a ControlNewFragment and wires taps back to the fragment's
 * onClick handler. The three mode radio buttons also report checked-state changes to its
 * onCheckedChanged handler. Unlike the activity bindings, this one has no base class and no
 * window-based constructor, so the caller must pass the fragment's inflated root view and must
 * call unbind itself. Views that carry listeners are also kept in fields here, so unbind can
 * detach them after the fragment's own fields are nulled.
 */
package cn.com.calnovan.alliance.activity.heatnew;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.view.SeekArc;
import cn.com.calnovan.alliance.widget.CheckableImageView;

public class ControlNewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null afterwards means the binding is spent.
   */
  private ControlNewFragment target;

  /**
   * Each view field keeps one listener-bearing view reachable for unbind; views bound without
   * listeners are not kept here.
   */
  private View view2131296654;

  private View view2131296780;

  private View view2131296664;

  private View view2131296702;

  private View view2131296390;

  private View view2131296392;

  private View view2131296678;

  private View view2131296724;

  private View view2131296681;

  private View view2131296680;

  /**
   * Every lookup searches source, so it must be the tree that holds all these ids; a missing id or
   * a view of another type throws IllegalStateException naming the field.
   */
  public ControlNewFragment_ViewBinding(final ControlNewFragment target, View source) {
    this.target = target;

    target.outdoor_iv = Utils.findRequiredViewAsType(source, R.id.outdoor_iv, "field 'outdoor_iv'", ImageView.class);
    target.heat_cool = Utils.findRequiredViewAsType(source, R.id.heat_cool, "field 'heat_cool'", RadioGroup.class);
    target.outdoor_temp_rl = Utils.findRequiredViewAsType(source, R.id.outdoor_temp_rl, "field 'outdoor_temp_rl'", RelativeLayout.class);
    target.outdoor_temp_tv = Utils.findRequiredViewAsType(source, R.id.outdoor_temp_tv, "field 'outdoor_temp_tv'", TextView.class);
    target.lock_screen_ll = Utils.findRequiredViewAsType(source, R.id.lock_screen_ll, "field 'lock_screen_ll'", LinearLayout.class);
    View view;
    // The lock switch gets only a click listener, so its toggling reaches the fragment through
    // onClick alone, never onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.lock_screen_switch, "field 'lock_screen_switch' and method 'onClick'");
    target.lock_screen_switch = Utils.castView(view, R.id.lock_screen_switch, "field 'lock_screen_switch'", Switch.class);
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The schedule, manual and off buttons each get two listeners. A user tap toggles a
    // CompoundButton first, so onCheckedChanged runs before onClick. Tapping a RadioButton that is
    // already checked leaves it checked, so only onClick runs. A programmatic setChecked fires
    // only onCheckedChanged, so the fragment's own state changes also reach that handler.
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb', method 'onCheckedChanged', and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    view2131296780 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Debounced: a repeat click that arrives before the earlier one is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_rb, "field 'mManualRb', method 'onCheckedChanged', and method 'onClick'");
    target.mManualRb = Utils.castView(view, R.id.manual_rb, "field 'mManualRb'", RadioButton.class);
    view2131296664 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.off_rb, "field 'mOffRb', method 'onCheckedChanged', and method 'onClick'");
    target.mOffRb = Utils.castView(view, R.id.off_rb, "field 'mOffRb'", RadioButton.class);
    view2131296702 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    // The whole boost layout, not just its text, is the click target.
    view = Utils.findRequiredView(source, R.id.control_boost_rl, "field 'mBoostRl' and method 'onClick'");
    target.mBoostRl = Utils.castView(view, R.id.control_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.control_boost_anim, "field 'boostAnim'", ImageView.class);
    target.mBoostTv = Utils.findRequiredViewAsType(source, R.id.control_boost_tv, "field 'mBoostTv'", TextView.class);
    target.mBoostTitleTv = Utils.findRequiredViewAsType(source, R.id.boost_tv, "field 'mBoostTitleTv'", TextView.class);
    // The holiday entry is a TextView made clickable through this listener.
    view = Utils.findRequiredView(source, R.id.control_holiday_tv, "field 'mHolidayTv' and method 'onClick'");
    target.mHolidayTv = Utils.castView(view, R.id.control_holiday_tv, "field 'mHolidayTv'", TextView.class);
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'mTemp'", TextView.class);
    // minus and plus bind the same ids as in the schedule editor, but here they call the
    // fragment's onClick.
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", ImageButton.class);
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", ImageButton.class);
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nextTempRl = Utils.findRequiredViewAsType(source, R.id.next_temp_rl, "field 'nextTempRl'", RelativeLayout.class);
    target.nextScheduleTempTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_temp_tv, "field 'nextScheduleTempTv'", TextView.class);
    target.heatScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_tv, "field 'heatScheduleTv'", TextView.class);
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    // mode_heat and mode_cool get only click listeners, so unlike the three buttons above they
    // never call onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.mode_heat, "field 'mode_heat' and method 'onClick'");
    target.mode_heat = Utils.castView(view, R.id.mode_heat, "field 'mode_heat'", RadioButton.class);
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_cool, "field 'mode_cool' and method 'onClick'");
    target.mode_cool = Utils.castView(view, R.id.mode_cool, "field 'mode_cool'", RadioButton.class);
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_tv, "field 'nextScheduleTv'", TextView.class);
    // mTempPicker and mTemp are plain lookups with no listener, so any link between the arc and
    // its text is up to the fragment.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mTempPicker'", SeekArc.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes a second call throw instead of repeating the
    // cleanup.
    ControlNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any use of these views by the fragment after unbind throws a
    // NullPointerException.
    target.outdoor_iv = null;
    target.heat_cool = null;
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
    target.mode_heat = null;
    target.mode_cool = null;
    target.nextScheduleTv = null;
    target.mTempPicker = null;

    // Listeners are removed through the stored view fields because the fragment's fields are
    // already null here; removing them also drops the target reference each listener captured.
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    ((CompoundButton) view2131296780).setOnCheckedChangeListener(null);
    view2131296780.setOnClickListener(null);
    view2131296780 = null;
    ((CompoundButton) view2131296664).setOnCheckedChangeListener(null);
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
    ((CompoundButton) view2131296702).setOnCheckedChangeListener(null);
    view2131296702.setOnClickListener(null);
    view2131296702 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    // This is the final pair; with no base binding there is no super.unbind to call afterwards.
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
  }
}
