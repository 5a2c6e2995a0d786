/*
 * Wires Device02ConfiStep01Activity to its views. The constructor writes bindingIv and tv_prompt
 * into the activity and sends taps on btn_no and btn_yes to its onClick. unbind reverses this
 * once, then defers to BaseToolBarActivity_ViewBinding for the inherited bindings.
 */
package cn.com.calnovan.alliance.activity.add_devices.device02;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class Device02ConfiStep01Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device02ConfiStep01Activity target;

  private View view2131296342;

  private View view2131296343;

  public Device02ConfiStep01Activity_ViewBinding(Device02ConfiStep01Activity target) {
    // Searches the whole window's decor view for every id bound below.
    this(target, target.getWindow().getDecorView());
  }

  public Device02ConfiStep01Activity_ViewBinding(final Device02ConfiStep01Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or is not the expected widget type, so a layout mismatch fails at
    // bind time instead of on first use.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    view2131296342 = view;
    // The debouncing listener ignores a further tap that arrives before the main thread has
    // finished with the current one.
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
    Device02ConfiStep01Activity target = this.target;
    // A null target means unbind already ran, so a second call is an error rather than a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.tv_prompt = null;

    // Detaching both listeners stops the buttons from holding a reference to the activity.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    super.unbind();
  }
}
