/*
 * Binds the tab strip with id tabs into USHeatFragmentActivity.mTabLayout on construction, with
 * the base binding handling the toolbar, and clears it on unbind. The one-argument constructor
 * searches the window's decor view, so the layout must be set first. A second unbind throws
 * IllegalStateException.
 */
package cn.com.calnovan.alliance.activity.us;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class USHeatFragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private USHeatFragmentActivity target;

  @UiThread
  public USHeatFragmentActivity_ViewBinding(USHeatFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public USHeatFragmentActivity_ViewBinding(USHeatFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    USHeatFragmentActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only one field is bound and no listeners exist, so nothing else needs detaching before the
    // base clears its views.
    target.mTabLayout = null;

    super.unbind();
  }
}
