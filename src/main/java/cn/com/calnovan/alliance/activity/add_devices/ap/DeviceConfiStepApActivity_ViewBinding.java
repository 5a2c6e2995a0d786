/*
 * Binds the step screen's image, hint text and two buttons to fields and a click handler of the
 * target activity, on top of whatever the base toolbar binding attaches. The constructor finds
 * each view in the source tree and routes both buttons to the same onClick, which tells them apart
 * by view id. unbind reverses this and may run only once.
 */
package cn.com.calnovan.alliance.activity.add_devices.ap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class DeviceConfiStepApActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private DeviceConfiStepApActivity target;

  private View btnNoView;
  private View btnYesView;

  public DeviceConfiStepApActivity_ViewBinding(DeviceConfiStepApActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceConfiStepApActivity_ViewBinding(final DeviceConfiStepApActivity target, View source) {
    super(target, source);

    this.target = target;

    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.step_hint = Utils.findRequiredViewAsType(source, R.id.step_hint, "field 'step_hint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // The listener is debounced, so a rapid double tap calls onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onClick'");
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceConfiStepApActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.step_hint = null;

    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
