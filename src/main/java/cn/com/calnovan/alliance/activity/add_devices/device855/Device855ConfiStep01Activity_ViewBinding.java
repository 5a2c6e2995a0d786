/*
 * Connects Device855ConfiStep01Activity to its views. The constructor fills bindingIv and
 * tv_prompt and forwards btn_no and btn_yes taps to the activity's onClick. unbind reverses this
 * once and then lets BaseToolBarActivity_ViewBinding release the inherited bindings.
 */
package cn.com.calnovan.alliance.activity.add_devices.device855;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class Device855ConfiStep01Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device855ConfiStep01Activity target;

  private View view2131296342;

  private View view2131296343;

  public Device855ConfiStep01Activity_ViewBinding(Device855ConfiStep01Activity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public Device855ConfiStep01Activity_ViewBinding(final Device855ConfiStep01Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or is not an ImageView or TextView respectively, so layout
    // mismatches fail during binding.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    view2131296342 = view;
    // The debouncing listener drops a tap that arrives before the main thread has finished with
    // the previous one.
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
    Device855ConfiStep01Activity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.tv_prompt = null;

    // Detaching the listeners releases the activity from the buttons.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    super.unbind();
  }
}
