/*
 * Wires the schedule-editing screen's views to its activity and tears that wiring down again. The
 * constructor first lets the base toolbar binding run, then looks up twelve views by id in the
 * source view and stores them in the activity's fields. Six of them (two schedule radio buttons,
 * minus, plus and two title buttons) also get a click listener that forwards to the activity's
 * single onClick. unbind must be called once, after which the fields are null and the listeners
 * removed; it then hands off to the base unbind.
 */
package cn.com.calnovan.alliance.activity.heatnew;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;
import cn.com.calnovan.alliance.view.SeekArc;
import cn.com.calnovan.alliance.view.TimePickerView;

public class EditScheduleNewActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses a null here to detect a second call.
   */
  private EditScheduleNewActivity target;

  /**
   * Each bound*View field keeps its own reference to a clickable view, because unbind nulls the
   * activity's fields before it removes the listeners.
   */
  private View boundStartScheduleBtnView;

  private View boundEndScheduleBtnView;

  private View boundMinusView;

  private View boundPlusView;

  private View boundTitleLeftView;

  private View boundTitleRightView;

  public EditScheduleNewActivity_ViewBinding(EditScheduleNewActivity target) {
    // Uses the window's decor view as the search root, so any id anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EditScheduleNewActivity_ViewBinding(final EditScheduleNewActivity target, View source) {
    // The base class binds its own views before this class binds the screen's views.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup fails with an exception if the id is absent or the view is not a
    // TimePickerView, so a layout change surfaces at bind time rather than as a later null.
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    // The view is found once and reused both for the typed field and for the listener; the
    // description string only feeds the error message.
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    boundStartScheduleBtnView = view;
    // All six listeners call the same target.onClick with the clicked view, so that method must
    // tell the buttons apart by the view it receives; the debouncing listener also drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    boundEndScheduleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'mTemp'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mTempPicker'", SeekArc.class);
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", ImageButton.class);
    boundMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", ImageButton.class);
    boundPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    boundTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    boundTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EditScheduleNewActivity target = this.target;
    // A second unbind fails here instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so a re-entrant or later call hits the check above.
    this.target = null;

    target.mTimePickerView = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.startScheduleBtn = null;
    target.endScheduleBtn = null;
    target.currentWeekDayTv = null;
    target.mTemp = null;
    target.mTempPicker = null;
    target.minus = null;
    target.plus = null;
    target.mTitleLeft = null;
    target.mTitleright = null;

    // Removing each listener stops the view from keeping the anonymous listener, and through it
    // the activity, reachable after unbind.
    boundStartScheduleBtnView.setOnClickListener(null);
    boundStartScheduleBtnView = null;
    boundEndScheduleBtnView.setOnClickListener(null);
    boundEndScheduleBtnView = null;
    boundMinusView.setOnClickListener(null);
    boundMinusView = null;
    boundPlusView.setOnClickListener(null);
    boundPlusView = null;
    boundTitleLeftView.setOnClickListener(null);
    boundTitleLeftView = null;
    boundTitleRightView.setOnClickListener(null);
    boundTitleRightView = null;

    // The base unbind runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
