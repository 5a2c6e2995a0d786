/*
 * Binds RegisterActivity's views and forwards their events to it. The email and both password
 * fields report focus changes to onFocusChange(). The sign-up button and the login link share
 * onClick(View), and the two eye toggles share onCheckedChanged(). Each view that gets a listener
 * is also kept here. unbind() nulls the activity's fields, removes every listener and then hands
 * over to the base binding; a second call throws IllegalStateException.
 */
package cn.com.calnovan.alliance.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private RegisterActivity target;

  private View view2131296741;

  private View view2131296743;

  private View view2131296740;

  private View view2131296744;

  private View view2131296746;

  private View view2131296512;

  private View view2131296516;

  /**
   * Binds against the decor view, so setContentView must already have run or the required lookups
   * throw.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The username field gets no listener; its text is only read when checkoutInput runs.
    target.registerUsername = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'registerUsername'", EditText.class);
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not an EditText.
    view = Utils.findRequiredView(source, R.id.register_email, "field 'registerEmail' and method 'onFocusChange'");
    target.registerEmail = Utils.castView(view, R.id.register_email, "field 'registerEmail'", EditText.class);
    view2131296741 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_password, "field 'registerPassword' and method 'onFocusChange'");
    target.registerPassword = Utils.castView(view, R.id.register_password, "field 'registerPassword'", EditText.class);
    view2131296743 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_confirm_password, "field 'registerConfirmPassword' and method 'onFocusChange'");
    target.registerConfirmPassword = Utils.castView(view, R.id.register_confirm_password, "field 'registerConfirmPassword'", EditText.class);
    view2131296740 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.registerErrorHint = Utils.findRequiredViewAsType(source, R.id.register_error_hint, "field 'registerErrorHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_sign_up, "field 'registerSignUp' and method 'onClick'");
    target.registerSignUp = Utils.castView(view, R.id.register_sign_up, "field 'registerSignUp'", Button.class);
    view2131296744 = view;
    // Both clickable views go to the same onClick(View), which tells them apart by view id;
    // debouncing ignores a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_login, "field 'return_login' and method 'onClick'");
    target.return_login = Utils.castView(view, R.id.return_login, "field 'return_login'", TextView.class);
    view2131296746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The casts assume eye_confirm and eye_password are CompoundButtons; any other view type
    // throws ClassCastException here.
    view = Utils.findRequiredView(source, R.id.eye_confirm, "method 'onCheckedChanged'");
    view2131296512 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_password, "method 'onCheckedChanged'");
    view2131296516 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // This guard is what makes a repeated unbind throw instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerUsername = null;
    target.registerEmail = null;
    target.registerPassword = null;
    target.registerConfirmPassword = null;
    target.registerErrorHint = null;
    target.registerSignUp = null;
    target.return_login = null;

    // Each listener is removed from the same view that received it, so no view keeps a reference
    // to target after unbinding.
    view2131296741.setOnFocusChangeListener(null);
    view2131296741 = null;
    view2131296743.setOnFocusChangeListener(null);
    view2131296743 = null;
    view2131296740.setOnFocusChangeListener(null);
    view2131296740 = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    ((CompoundButton) view2131296512).setOnCheckedChangeListener(null);
    view2131296512 = null;
    ((CompoundButton) view2131296516).setOnCheckedChangeListener(null);
    view2131296516 = null;

    // The base binding is unbound last, after every field owned by this class is cleared.
    super.unbind();
  }
}
