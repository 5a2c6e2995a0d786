/*
 * Binds only the rules list view of a ScheduleMiddleFragment from its layout, and unbind clears it
 * again. A second unbind throws IllegalStateException.
 */
package cn.com.calnovan.alliance.fragment.heat;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;

public class ScheduleMiddleFragment_ViewBinding implements Unbinder {
  private ScheduleMiddleFragment target;

  public ScheduleMiddleFragment_ViewBinding(ScheduleMiddleFragment target, View source) {
    this.target = target;

    // Throws if rules_listView is missing or is not a ListView.
    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ScheduleMiddleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRulesListView = null;
  }
}
