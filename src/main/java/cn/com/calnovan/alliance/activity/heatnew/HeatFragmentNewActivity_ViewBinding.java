/*
 * Binds the tab layout of the heat screen's activity on top of the base toolbar binding and clears
 * it again on unbind, which may be called only once.
 */
package cn.com.calnovan.alliance.activity.heatnew;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class HeatFragmentNewActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatFragmentNewActivity target;

  public HeatFragmentNewActivity_ViewBinding(HeatFragmentNewActivity target) {
    // The decor view is the search root, so the tabs are found anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  public HeatFragmentNewActivity_ViewBinding(HeatFragmentNewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the layout has no view with this id or it is not a TabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HeatFragmentNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the one field is cleared here; the base unbind clears the rest.
    target.mTabLayout = null;

    super.unbind();
  }
}
