/*
 * Attaches the prompt text view and the no and yes buttons of the step-five screen to its
 * activity. Both button clicks go to one onClick that branches on view id. unbind clears the field
 * and the listeners, and can be called only once.
 */
package cn.com.calnovan.alliance.activity.add_devices.ap;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class Rtp6DeviceConfiStep05Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Rtp6DeviceConfiStep05Activity target;

  private View btnNoView;
  private View btnYesView;

  public Rtp6DeviceConfiStep05Activity_ViewBinding(Rtp6DeviceConfiStep05Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Rtp6DeviceConfiStep05Activity_ViewBinding(final Rtp6DeviceConfiStep05Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView, so the activity can use
    // the field without a null check.
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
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
    Rtp6DeviceConfiStep05Activity target = this.target;
    // A second unbind fails here instead of reaching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_prompt = null;

    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    // The base class releases its own bindings last, after this subclass's.
    super.unbind();
  }
}
