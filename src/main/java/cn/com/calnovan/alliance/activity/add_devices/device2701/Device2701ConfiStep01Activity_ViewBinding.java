/*
 * Connects Device2701ConfiStep01Activity to its layout. The constructor fills bindingIv and
 * tv_prompt and routes btn_no and btn_yes taps to the activity's onClick. unbind clears these
 * exactly once before handing off to BaseToolBarActivity_ViewBinding for the inherited views.
 */
package cn.com.calnovan.alliance.activity.add_devices.device2701;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class Device2701ConfiStep01Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device2701ConfiStep01Activity target;

  private View view2131296342;

  private View view2131296343;

  public Device2701ConfiStep01Activity_ViewBinding(Device2701ConfiStep01Activity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  public Device2701ConfiStep01Activity_ViewBinding(final Device2701ConfiStep01Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails immediately with an exception when the id is missing or has the wrong widget type,
    // rather than leaving a null field.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    view2131296342 = view;
    // The debouncing listener drops a repeat tap that arrives before the main thread has finished
    // handling the previous one.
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
    Device2701ConfiStep01Activity target = this.target;
    // Guards against a second unbind, which would otherwise clear an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.tv_prompt = null;

    // Removing the listeners releases the buttons' hold on the activity.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    super.unbind();
  }
}
