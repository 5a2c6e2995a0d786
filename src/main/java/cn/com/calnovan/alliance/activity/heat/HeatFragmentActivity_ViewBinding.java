/*
 * Binds a HeatFragmentActivity's tab layout into mTabLayout and clears it on unbind; the base
 * toolbar binding runs before this class binds and again after it unbinds.
 */
package cn.com.calnovan.alliance.activity.heat;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class HeatFragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatFragmentActivity target;

  public HeatFragmentActivity_ViewBinding(HeatFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeatFragmentActivity_ViewBinding(HeatFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HeatFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;

    super.unbind();
  }
}
