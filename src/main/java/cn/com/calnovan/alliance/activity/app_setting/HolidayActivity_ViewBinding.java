/*
 * Binds HolidayActivity's holidayFlag to its TextView by id and fails if the view is missing or
 * has the wrong type. unbind clears the field and throws if called a second time. Base-class
 * bindings are set up first and released last.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class HolidayActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HolidayActivity target;

  /**
   * Uses the window's decor view as the lookup root.
   */
  public HolidayActivity_ViewBinding(HolidayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HolidayActivity_ViewBinding(HolidayActivity target, View source) {
    super(target, source);

    this.target = target;

    target.holidayFlag = Utils.findRequiredViewAsType(source, R.id.holiday_flag, "field 'holidayFlag'", TextView.class);
  }

  @Override
  public void unbind() {
    HolidayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holidayFlag = null;

    super.unbind();
  }
}
