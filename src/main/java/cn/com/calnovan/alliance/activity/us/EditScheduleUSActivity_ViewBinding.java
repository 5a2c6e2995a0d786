/*
 * Binds the schedule list view into EditScheduleUSActivity.mRulesListView on construction and
 * clears it on unbind, while the base binding handles the toolbar views. No click listeners are
 * set, so unbind only nulls this field before calling the base. A second unbind throws.
 */
package cn.com.calnovan.alliance.activity.us;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class EditScheduleUSActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private EditScheduleUSActivity target;

  @UiThread
  public EditScheduleUSActivity_ViewBinding(EditScheduleUSActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditScheduleUSActivity_ViewBinding(EditScheduleUSActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
  }

  @Override
  public void unbind() {
    EditScheduleUSActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRulesListView = null;

    super.unbind();
  }
}
