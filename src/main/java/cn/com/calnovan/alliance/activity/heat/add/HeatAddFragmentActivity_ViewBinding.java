/*
 * Binds a HeatAddFragmentActivity's tab layout into mTabLayout and clears it on unbind; the base
 * toolbar binding runs before this class binds and again after it unbinds.
 */
package cn.com.calnovan.alliance.activity.heat.add;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class HeatAddFragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatAddFragmentActivity target;

  public HeatAddFragmentActivity_ViewBinding(HeatAddFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeatAddFragmentActivity_ViewBinding(HeatAddFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HeatAddFragmentActivity target = this.target;
    // A repeated unbind throws here instead of touching an activity that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;

    super.unbind();
  }
}
