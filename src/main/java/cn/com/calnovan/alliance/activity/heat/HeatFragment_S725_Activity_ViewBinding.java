/*
 * Connects HeatFragment_S725_Activity to its layout: the constructor runs the base toolbar binding
 * first, then keeps the target. unbind clears this class's field before the base clears its own.
 */
package cn.com.calnovan.alliance.activity.heat;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

/**
 * Binds HeatFragment_S725_Activity's tab layout (the toolbar views come from the base binding); the
 * view pager is looked up by the activity itself.
 */
public class HeatFragment_S725_Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatFragment_S725_Activity target;

  @UiThread
  public HeatFragment_S725_Activity_ViewBinding(HeatFragment_S725_Activity target) {
    // With no view given, the search root is the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeatFragment_S725_Activity_ViewBinding(HeatFragment_S725_Activity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if source holds no R.id.tabs view or that view is not a TabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HeatFragment_S725_Activity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;

    super.unbind();
  }
}
