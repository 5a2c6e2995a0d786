/*
 * Connects EditScheduleActivity's fields to the views of a given root and sends six views' clicks
 * to its onClick. The constructor first lets the base class bind the toolbar. It then finds each
 * required view by id, casts it to the field's type and stores it on the target. For each
 * clickable view it also keeps the view here, so that unbind can detach the listener. unbind may
 * run once per binding, and only after the constructor.
 */
package cn.com.calnovan.alliance.activity.heat;

import android.support.annotation.UiThread;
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

/**
 * Binds EditScheduleActivity to layout activity_edit_schedule, with the same ids as
 * EditAddScheduleActivity_ViewBinding and EditScheduleNewActivity_ViewBinding. The six views its
 * onClick switch handles (title left/right, start/end buttons, minus/plus) send clicks there.
 */
public class EditScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private EditScheduleActivity target;

  /**
   * These six references exist only so unbind can remove the click listeners; the target's own
   * fields are cleared separately.
   */
  private View titleLeftView;

  private View titleRightView;

  private View startScheduleBtnView;

  private View endScheduleBtnView;

  private View minusView;

  private View plusView;

  @UiThread
  public EditScheduleActivity_ViewBinding(EditScheduleActivity target) {
    // The window's decor view serves as root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditScheduleActivity_ViewBinding(final EditScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException if the id is absent from source; the
    // description text only feeds that message.
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    // castView throws if the found view is not a Button, so a layout with the wrong widget type
    // fails here rather than later in the activity.
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    titleLeftView = view;
    // The debouncing listener ignores repeated taps that arrive before it resets, so onClick sees
    // one tap per burst; p0 is the tapped view, which lets one onClick tell the six views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one call, and no reference is kept here.
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    startScheduleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    endScheduleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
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
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'mTemp'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mTempPicker'", SeekArc.class);
  }

  @Override
  public void unbind() {
    EditScheduleActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLeft = null;
    target.mTitleright = null;
    target.currentWeekDayTv = null;
    target.startScheduleBtn = null;
    target.endScheduleBtn = null;
    target.mTimePickerView = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.minus = null;
    target.plus = null;
    target.mTemp = null;
    target.mTempPicker = null;

    // Removing the listeners before dropping the references stops the views from keeping the
    // anonymous listeners, each of which holds the target activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    startScheduleBtnView.setOnClickListener(null);
    startScheduleBtnView = null;
    endScheduleBtnView.setOnClickListener(null);
    endScheduleBtnView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;

    // The base unbind runs after this class has cleared its own views and listeners.
    super.unbind();
  }
}
