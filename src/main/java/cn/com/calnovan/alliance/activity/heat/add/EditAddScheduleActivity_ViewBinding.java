/*
 * Binds the schedule editor's views into fields of an EditAddScheduleActivity and sends taps on
 * six of them to its single onClick handler. The constructor looks each view up in the source tree
 * and stores it in the activity. Clickable views are also kept here so unbind can detach their
 * listeners later. unbind runs at most once, after construction; it clears the activity fields,
 * then the listeners, then calls the base binding's unbind.
 */
package cn.com.calnovan.alliance.activity.heat.add;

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

public class EditAddScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Held until unbind; null means the binding has already been cleared.
   */
  private EditAddScheduleActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the five view
   * fields below.
   */
  private View view2131296864;

  private View view2131296500;

  private View view2131296678;

  private View view2131296724;

  private View view2131297025;

  private View view2131297026;

  /**
   * Searches the window's decor view, so the activity's content view must already be set, or the
   * required lookups below throw.
   */
  public EditAddScheduleActivity_ViewBinding(EditAddScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditAddScheduleActivity_ViewBinding(final EditAddScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws IllegalStateException when the id is absent from the tree or the
    // view has another type, and the quoted text names the field in that message.
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    View view;
    // castView after the plain lookup lets one view both fill the field and take the listener; all
    // six listeners call target.onClick, which must tell the views apart by the one it receives.
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    view2131296864 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'mTemp'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mTempPicker'", SeekArc.class);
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
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    view2131297025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    view2131297026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditAddScheduleActivity target = this.target;
    // A second call fails here instead of nulling the activity's fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Until the listeners are detached below, each one still holds target through the captured
    // constructor parameter.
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

    // With the target fields already null, these stored views are the only way left to reach the
    // listeners.
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
    view2131297026.setOnClickListener(null);
    view2131297026 = null;

    // The base class's unbind runs last, after this class's own cleanup.
    super.unbind();
  }
}
