/*
 * Binds the add or edit schedule screen's views into fields of USEditAddScheduleActivity and wires
 * eight clickable views to its onClick(View). Each clickable view is looked up once, cast into the
 * activity's typed field and stored in a private field of the binding. It is then given a
 * debouncing listener that passes on the clicked view. unbind clears every activity field, removes
 * the eight listeners through the stored references, then lets the base toolbar binding clear its
 * part. Calling unbind twice throws.
 */
package cn.com.calnovan.alliance.activity.us;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class USEditAddScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Nulled by unbind; a null here marks the binding as already cleared.
   */
  private USEditAddScheduleActivity target;

  /**
   * Click references repeat the activity fields so listeners can still be detached after unbind
   * has nulled those fields.
   */
  private View startScheduleBtnClickView;

  private View endScheduleBtnClickView;

  private View minusClickView;

  private View plusClickView;

  private View minusAutoClickView;

  private View plusAutoClickView;

  /**
   * The title bar buttons are bound here and send clicks to the same onClick as the rest.
   */
  private View mTitleLeftClickView;

  private View mTitleRightClickView;

  @UiThread
  public USEditAddScheduleActivity_ViewBinding(USEditAddScheduleActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public USEditAddScheduleActivity_ViewBinding(final USEditAddScheduleActivity target,
      View source) {
    // The base binding runs first, binding the toolbar views before this class adds its own.
    super(target, source);

    this.target = target;

    // Each required lookup fails at once if the id is missing or the view has another type; the
    // quoted field name appears in that error.
    target.edit_times = Utils.findRequiredViewAsType(source, R.id.edit_times, "field 'edit_times'", LinearLayout.class);
    target.head_cool = Utils.findRequiredViewAsType(source, R.id.head_cool, "field 'head_cool'", TextView.class);
    target.button_rl = Utils.findRequiredViewAsType(source, R.id.button_rl, "field 'button_rl'", RelativeLayout.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    View view;
    // Start and end are RadioButtons, yet their clicks go through onClick like plain buttons,
    // which receives the pressed view.
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    startScheduleBtnClickView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    endScheduleBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The display views between the buttons get no listener, so no click reference is stored for
    // them.
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    target.auto_plus_minus = Utils.findRequiredViewAsType(source, R.id.auto_plus_minus, "field 'auto_plus_minus'", LinearLayout.class);
    target.heat_temp = Utils.findRequiredViewAsType(source, R.id.heat_temp, "field 'heat_temp'", TextView.class);
    target.cool_temp = Utils.findRequiredViewAsType(source, R.id.cool_temp, "field 'cool_temp'", TextView.class);
    // The plain and auto minus/plus pairs are bound the same way; each passes its own view, so one
    // handler serves all four.
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", Button.class);
    minusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", Button.class);
    plusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus_auto, "field 'minus_auto' and method 'onClick'");
    target.minus_auto = Utils.castView(view, R.id.minus_auto, "field 'minus_auto'", Button.class);
    minusAutoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_auto, "field 'plus_auto' and method 'onClick'");
    target.plus_auto = Utils.castView(view, R.id.plus_auto, "field 'plus_auto'", Button.class);
    plusAutoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title ids use a zj_ prefix while the fields are named mTitleLeft and mTitleright; the
    // quoted text uses the field names.
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    mTitleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    mTitleRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a repeated unbind throw.
    USEditAddScheduleActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Releases the activity's references to every bound view; later access sees null.
    target.edit_times = null;
    target.head_cool = null;
    target.button_rl = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.startScheduleBtn = null;
    target.endScheduleBtn = null;
    target.currentWeekDayTv = null;
    target.auto_plus_minus = null;
    target.heat_temp = null;
    target.cool_temp = null;
    target.minus = null;
    target.plus = null;
    target.minus_auto = null;
    target.plus_auto = null;
    target.mTitleLeft = null;
    target.mTitleright = null;

    // Listeners are removed through the stored views because the activity fields were cleared
    // above.
    startScheduleBtnClickView.setOnClickListener(null);
    startScheduleBtnClickView = null;
    endScheduleBtnClickView.setOnClickListener(null);
    endScheduleBtnClickView = null;
    minusClickView.setOnClickListener(null);
    minusClickView = null;
    plusClickView.setOnClickListener(null);
    plusClickView = null;
    minusAutoClickView.setOnClickListener(null);
    minusAutoClickView = null;
    plusAutoClickView.setOnClickListener(null);
    plusAutoClickView = null;
    mTitleLeftClickView.setOnClickListener(null);
    mTitleLeftClickView = null;
    mTitleRightClickView.setOnClickListener(null);
    mTitleRightClickView = null;

    // The base class clears the toolbar bindings after this class has cleared its own.
    super.unbind();
  }
}
