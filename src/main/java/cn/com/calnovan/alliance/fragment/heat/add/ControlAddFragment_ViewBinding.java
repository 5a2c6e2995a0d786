/*
 * Connects the views of the fragment's layout to the fragment's fields, and routes their click and
 * checked-change events to the fragment's onClick and onCheckedChanged methods. The constructor
 * does all lookups and listener setup in one pass over the source view. The views that get
 * listeners are also kept in private fields, because unbind clears the fragment's fields before it
 * detaches those listeners. unbind may run once per instance: it nulls the fragment's view fields,
 * removes every listener set here, and drops the retained views, and a second call throws.
 */
package cn.com.calnovan.alliance.fragment.heat.add;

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

public class ControlAddFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views. unbind sets this to null, and that null is what makes a
   * second unbind throw instead of repeating the work.
   */
  private ControlAddFragment target;

  /**
   * This and the fields below hold only the views that got listeners, so unbind can reach them
   * after the fragment's own fields are already null.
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
   * Each required lookup throws IllegalStateException naming the field if source lacks the id or
   * the view is of another class. Fields are assigned in order as the constructor runs, so on such
   * a failure the fields set before it stay assigned.
   */
  public ControlAddFragment_ViewBinding(final ControlAddFragment target, View source) {
    this.target = target;

    // Scratch holder for each view that needs both a typed field and listeners, reused for the
    // next such view.
    View view;
    target.outdoor_iv = Utils.findRequiredViewAsType(source, R.id.outdoor_iv, "field 'outdoor_iv'", ImageView.class);
    target.outdoor_temp_rl = Utils.findRequiredViewAsType(source, R.id.outdoor_temp_rl, "field 'outdoor_temp_rl'", RelativeLayout.class);
    target.outdoor_temp_tv = Utils.findRequiredViewAsType(source, R.id.outdoor_temp_tv, "field 'outdoor_temp_tv'", TextView.class);
    target.lock_screen_ll = Utils.findRequiredViewAsType(source, R.id.lock_screen_ll, "field 'lock_screen_ll'", LinearLayout.class);
    // findRequiredView plus castView, rather than one typed lookup, keeps the untyped View for
    // attaching listeners and for the retained field.
    view = Utils.findRequiredView(source, R.id.lock_screen_switch, "field 'lock_screen_switch' and method 'onClick'");
    target.lock_screen_switch = Utils.castView(view, R.id.lock_screen_switch, "field 'lock_screen_switch'", Switch.class);
    lockScreenSwitchView = view;
    // For the switch only clicks are forwarded, so a checked change made with setChecked from code
    // reaches no handler here. The debouncing listener ignores a repeat click that lands before
    // its posted re-enable runs, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each of the three mode radio buttons reports to both handlers. On a tap, CompoundButton
    // toggles the checked state first, which fires onCheckedChanged, and only then delivers the
    // click. setChecked called from code fires onCheckedChanged alone.
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb', method 'onCheckedChanged', and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    scheduleRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One handler serves all three buttons and receives buttonView, which is how it can tell
        // them apart.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_rb, "field 'mManualRb', method 'onCheckedChanged', and method 'onClick'");
    target.mManualRb = Utils.castView(view, R.id.manual_rb, "field 'mManualRb'", RadioButton.class);
    manualRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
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
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    // The boost container is a RelativeLayout, not a button, but it takes clicks through the same
    // debounced onClick.
    view = Utils.findRequiredView(source, R.id.control_boost_rl, "field 'mBoostRl' and method 'onClick'");
    target.mBoostRl = Utils.castView(view, R.id.control_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    boostRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These plain typed lookups get no listener, so they need no retained view for unbind.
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
    // The minus and plus buttons share onClick with every other clickable view here, so that
    // method sees them only as the clicked view.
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
    // Lookups typed to custom widget classes. If the layout declares a different class at
    // heating_run or seekArc, the cast fails and the constructor throws.
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_tv, "field 'nextScheduleTv'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mTempPicker'", SeekArc.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the field be nulled straight away while the fields
    // below are still cleared through the local.
    ControlAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the view tree, so the views can be
    // freed while the fragment lives on.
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

    // Each anonymous listener captures target. Left attached, the views would keep the fragment
    // reachable and could still call its handlers after unbind.
    lockScreenSwitchView.setOnClickListener(null);
    lockScreenSwitchView = null;
    ((CompoundButton) scheduleRbView).setOnCheckedChangeListener(null);
    // The radio buttons had both a checked-change and a click listener, so both must be removed.
    // Removing only one would leave target captured.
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
