/*
 * Binds the time editing screen's picker, calendar and two title buttons to the activity's fields,
 * and routes taps on both buttons to the same onClick, which tells them apart by view id. By
 * default, views are looked up under the window's decor view. Each view is required, so a missing
 * or wrongly typed view fails while binding. unbind clears the fields, detaches both listeners and
 * then lets the toolbar base binding clean up; calling it twice throws.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;
import cn.com.calnovan.alliance.view.DeviceTimePickerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class EditTimeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private EditTimeActivity target;

  /**
   * Left title button, kept so unbind can detach its listener.
   */
  private View view2131297126;
  /**
   * Right title button, kept so unbind can detach its listener.
   */
  private View view2131297120;

  @UiThread
  public EditTimeActivity_ViewBinding(EditTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTimeActivity_ViewBinding(final EditTimeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", DeviceTimePickerView.class);
    // Found as a plain View so the same reference fills the button field and receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    view2131297126 = view;
    // Each button gets its own debouncing listener, and both listeners forward to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editTimeCalendarView = Utils.findRequiredViewAsType(source, R.id.edit_time_calendarView, "field 'editTimeCalendarView'", MaterialCalendarView.class);
  }

  @Override
  public void unbind() {
    EditTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind hit the check above.
    this.target = null;

    target.mTimePickerView = null;
    target.mTitleLeft = null;
    target.mTitleright = null;
    target.editTimeCalendarView = null;

    view2131297126.setOnClickListener(null);
    view2131297126 = null;
    view2131297120.setOnClickListener(null);
    view2131297120 = null;

    super.unbind();
  }
}
