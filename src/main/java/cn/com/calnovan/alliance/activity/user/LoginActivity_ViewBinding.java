/*
 * Binds the login layout's views to LoginActivity's fields and routes their events back to it.
 * Each required view is looked up by ID and cast. Clicks on the button and three text views go
 * through debouncing listeners to onClick, focus changes on the account field go to onFocusChange,
 * and the cbLaws toggle goes to onCheckedChanged. The View references kept here let unbind detach
 * those listeners; unbind then clears the activity's fields and passes on to the base binding.
 */
package cn.com.calnovan.alliance.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  private LoginActivity target;

  private View accountEtView;
  private View loginView;
  private View forgetPwdTvView;
  private View createAccountTvView;
  private View appDemoTvView;
  private View cbLawsView;

  /**
   * Without an explicit source view, the window's decor view is searched, which holds the whole
   * content layout.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding runs first, so its views are bound before these.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the ID is missing or the
    // view has another type, so layout mismatches surface when binding.
    target.login_zj_sculpture = Utils.findRequiredViewAsType(source, R.id.login_zj_sculpture, "field 'login_zj_sculpture'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.account_et, "field 'accountEt' and method 'onFocusChange'");
    target.accountEt = Utils.castView(view, R.id.account_et, "field 'accountEt'", EditText.class);
    accountEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    target.LoginRemember = Utils.findRequiredViewAsType(source, R.id.Login_remember, "field 'LoginRemember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    // DebouncingOnClickListener ignores a click that follows right after another, so a quick
    // double tap does not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_tv, "field 'forgetPwdTv' and method 'onClick'");
    target.forgetPwdTv = Utils.castView(view, R.id.forget_pwd_tv, "field 'forgetPwdTv'", TextView.class);
    forgetPwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_account_tv, "field 'createAccountTv' and method 'onClick'");
    target.createAccountTv = Utils.castView(view, R.id.create_account_tv, "field 'createAccountTv'", TextView.class);
    createAccountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_demo_tv, "field 'deomTv' and method 'onClick'");
    target.deomTv = Utils.castView(view, R.id.app_demo_tv, "field 'deomTv'", TextView.class);
    appDemoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cbLaws has no field in the activity and only its checked-change listener is wired, so the
    // activity tells it apart by ID in onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.cbLaws, "method 'onCheckedChanged'");
    cbLawsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_zj_sculpture = null;
    target.accountEt = null;
    target.pwdEt = null;
    target.LoginRemember = null;
    target.login = null;
    target.forgetPwdTv = null;
    target.createAccountTv = null;
    target.deomTv = null;

    // Removing the listeners drops the views' references to the activity held by these anonymous
    // classes.
    accountEtView.setOnFocusChangeListener(null);
    accountEtView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPwdTvView.setOnClickListener(null);
    forgetPwdTvView = null;
    createAccountTvView.setOnClickListener(null);
    createAccountTvView = null;
    appDemoTvView.setOnClickListener(null);
    appDemoTvView = null;
    ((CompoundButton) cbLawsView).setOnCheckedChangeListener(null);
    cbLawsView = null;

    // The base unbind runs last, after this class's own views are released.
    super.unbind();
  }
}
