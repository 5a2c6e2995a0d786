/*
 * Binds Device2701ConfiStep02Activity's bindingIv and tv_prompt fields and sends btn_no and
 * btn_yes taps to its onClick. unbind undoes both once, then calls
 * BaseToolBarActivity_ViewBinding.unbind for the inherited bindings.
 */
package cn.com.calnovan.alliance.activity.add_devices.device2701;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class Device2701ConfiStep02Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device2701ConfiStep02Activity target;

  private View view2131296342;

  private View view2131296343;

  public Device2701ConfiStep02Activity_ViewBinding(Device2701ConfiStep02Activity target) {
    // Looks up every id under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Device2701ConfiStep02Activity_ViewBinding(final Device2701ConfiStep02Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws when the id is absent or the view is not the requested type, so a layout mismatch
    // surfaces at bind time.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    view2131296342 = view;
    // The debouncing listener ignores a further tap until the main thread has processed the
    // current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onClick'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Device2701ConfiStep02Activity target = this.target;
    // A null target means the bindings were already cleared, and a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.tv_prompt = null;

    // Clearing the listeners stops the buttons from keeping the activity reachable.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    super.unbind();
  }
}
