/*
 * Connects ForgetPasswordActivity's annotated fields and handlers to the inflated views, and
 * undoes that link on unbind. The constructor looks up each required view, failing with the quoted
 * field or method name if the view is missing or of the wrong type. It assigns each view to the
 * activity and attaches click or checked-change listeners that forward to onViewClicked or
 * onCheckedChanged. The numbered view fields keep every view that got a listener, so unbind can
 * detach it.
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

public class ForgetPasswordActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ForgetPasswordActivity target;

  private View view2131296553;

  private View view2131296543;

  private View view2131296512;

  private View view2131296516;

  private View view2131296697;

  /**
   * Uses the window's decor view as the root for every lookup, so the activity's layout must
   * already be set.
   */
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    // The superclass binding runs first with the same source view.
    super(target, source);

    this.target = target;

    View view;
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_email_et, "field 'mEmailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCodePwd_btn, "field 'mGetCodePwdBtn' and method 'onViewClicked'");
    target.mGetCodePwdBtn = Utils.castView(view, R.id.getCodePwd_btn, "field 'mGetCodePwdBtn'", Button.class);
    view2131296553 = view;
    // DebouncingOnClickListener drops repeat clicks delivered in the same main-thread pass, so a
    // double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mPwdVercodeEt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_vercode_et, "field 'mPwdVercodeEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.forget_password_et, "field 'mPasswordEt'", EditText.class);
    target.mConfirmPwdBtn = Utils.findRequiredViewAsType(source, R.id.forget_confirm_password_btn, "field 'mConfirmPwdBtn'", EditText.class);
    target.errorHintTv = Utils.findRequiredViewAsType(source, R.id.error_hint_tv, "field 'errorHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.forget_confirm_btn, "field 'mConfirmBtn'", Button.class);
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The eye toggles bind no field, so they are looked up as plain views and cast to
    // CompoundButton to attach the checked-change listener.
    view = Utils.findRequiredView(source, R.id.eye_confirm, "method 'onCheckedChanged'");
    view2131296512 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_password, "method 'onCheckedChanged'");
    view2131296516 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.not_receive, "method 'onViewClicked'");
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEt = null;
    target.mGetCodePwdBtn = null;
    target.mPwdVercodeEt = null;
    target.mPasswordEt = null;
    target.mConfirmPwdBtn = null;
    target.errorHintTv = null;
    target.mConfirmBtn = null;

    // The listeners are removed, so these views no longer call into the activity after unbind.
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    ((CompoundButton) view2131296512).setOnCheckedChangeListener(null);
    view2131296512 = null;
    ((CompoundButton) view2131296516).setOnCheckedChangeListener(null);
    view2131296516 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;

    // The superclass unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
