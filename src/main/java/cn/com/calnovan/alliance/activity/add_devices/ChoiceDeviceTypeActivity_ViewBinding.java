/*
 * Binds ChoiceDeviceTypeActivity's RecyclerView to the view with id swipe_target after the
 * superclass binds the toolbar, and clears it again on unbind.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class ChoiceDeviceTypeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ChoiceDeviceTypeActivity target;

  public ChoiceDeviceTypeActivity_ViewBinding(ChoiceDeviceTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceDeviceTypeActivity_ViewBinding(ChoiceDeviceTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceDeviceTypeActivity target = this.target;
    // Bindings can be cleared only once, and the nulled target marks a spent binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The superclass unbind runs after this class's own field is cleared.
    super.unbind();
  }
}
