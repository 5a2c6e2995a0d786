/*
 * Binds ConnectSuccessActivity's bottom button and message text on top of its superclass's toolbar
 * bindings, and sends button taps to the activity's no-argument onClick. unbind clears both fields
 * and detaches the listener, then lets the superclass release its own bindings. A second call
 * throws.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class ConnectSuccessActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ConnectSuccessActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's button field has been nulled.
   */
  private View bottomPicClickView;

  public ConnectSuccessActivity_ViewBinding(ConnectSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectSuccessActivity_ViewBinding(final ConnectSuccessActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bottom_pic_bt, "field 'bottomPicBt' and method 'onClick'");
    target.bottomPicBt = Utils.castView(view, R.id.bottom_pic_bt, "field 'bottomPicBt'", Button.class);
    bottomPicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's onClick takes no argument.
        target.onClick();
      }
    });
    target.connect_message = Utils.findRequiredViewAsType(source, R.id.connect_message, "field 'connect_message'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomPicBt = null;
    target.connect_message = null;

    bottomPicClickView.setOnClickListener(null);
    bottomPicClickView = null;

    super.unbind();
  }
}
