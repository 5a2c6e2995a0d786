/*
 * Binds ConnectFailureActivity's title, its two hint texts and its two buttons, and routes both
 * button clicks to the activity's onClick. It implements Unbinder itself rather than extending a
 * base binding, because the activity extends AppCompatActivity directly. ButterKnife.bind in the
 * activity's onCreate creates it. unbind clears the fields and detaches both listeners, and it may
 * run only once.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;

public class ConnectFailureActivity_ViewBinding implements Unbinder {
  private ConnectFailureActivity target;

  /**
   * Kept so unbind can detach the listeners without relying on the activity's fields, which it
   * nulls first.
   */
  private View failureNoClickView;
  private View failureYesClickView;

  public ConnectFailureActivity_ViewBinding(ConnectFailureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is missing from the layout or the view has another
   * type, and the message names the field.
   */
  public ConnectFailureActivity_ViewBinding(final ConnectFailureActivity target, View source) {
    this.target = target;

    target.connectFailureTv = Utils.findRequiredViewAsType(source, R.id.connect_failure_tv, "field 'connectFailureTv'", TextView.class);
    target.failurePromptPwd = Utils.findRequiredViewAsType(source, R.id.failure_prompt_pwd, "field 'failurePromptPwd'", TextView.class);
    target.failurePromptRange = Utils.findRequiredViewAsType(source, R.id.failure_prompt_range, "field 'failurePromptRange'", TextView.class);
    // One local serves both buttons. Each button's view is saved to its own field before the
    // variable is overwritten.
    View view;
    view = Utils.findRequiredView(source, R.id.failure_no, "field 'failureNo' and method 'onClick'");
    target.failureNo = Utils.castView(view, R.id.failure_no, "field 'failureNo'", Button.class);
    failureNoClickView = view;
    // Debounced, so rapid repeat taps do not fire onClick more than once at a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.failure_yes, "field 'failureYes' and method 'onClick'");
    target.failureYes = Utils.castView(view, R.id.failure_yes, "field 'failureYes'", Button.class);
    failureYesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectFailureActivity target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectFailureTv = null;
    target.failurePromptPwd = null;
    target.failurePromptRange = null;
    target.failureNo = null;
    target.failureYes = null;

    failureNoClickView.setOnClickListener(null);
    failureNoClickView = null;
    failureYesClickView.setOnClickListener(null);
    failureYesClickView = null;
  }
}
