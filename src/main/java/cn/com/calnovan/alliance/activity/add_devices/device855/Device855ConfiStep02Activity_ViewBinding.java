/*
 * Wires Device855ConfiStep02Activity to its layout. The constructor sets bindingIv and tv_prompt
 * and routes btn_no and btn_yes taps to onClick. unbind clears all of it exactly once, then defers
 * to BaseToolBarActivity_ViewBinding for the inherited views.
 */
package cn.com.calnovan.alliance.activity.add_devices.device855;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class Device855ConfiStep02Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device855ConfiStep02Activity target;

  private View view2131296342;

  private View view2131296343;

  public Device855ConfiStep02Activity_ViewBinding(Device855ConfiStep02Activity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public Device855ConfiStep02Activity_ViewBinding(final Device855ConfiStep02Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws when the id is absent or has the wrong widget type, so the failure happens here
    // rather than at first use.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    view2131296342 = view;
    // The debouncing listener ignores a further tap until the main thread has handled the current
    // one.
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
    Device855ConfiStep02Activity target = this.target;
    // A null target signals an earlier unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.tv_prompt = null;

    // Removing the listeners stops the buttons from referencing the activity.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    super.unbind();
  }
}
