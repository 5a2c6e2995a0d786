/*
 * Connects ModifyPwdActivity to its layout with Butter Knife helpers. The constructor looks up
 * each required view under the source view. It stores the three password fields, the OK button and
 * the title layout into the activity. It sends the button's click to onClick() and the check
 * changes of three eye toggles to onCheckedChanged(). Every view that gets a listener is also kept
 * here, so unbind() can detach it; unbind() may run only once, and afterwards the activity's view
 * fields are null.
 */
package cn.com.calnovan.alliance.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class ModifyPwdActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ModifyPwdActivity target;

  private View view2131296365;

  private View view2131296513;

  private View view2131296514;

  private View view2131296515;

  /**
   * Uses the activity window's decor view as the lookup root, so the content view must already be
   * set or the required lookups throw.
   */
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.currentPassword = Utils.findRequiredViewAsType(source, R.id.current_password, "field 'currentPassword'", EditText.class);
    target.changePasswordNewPassword = Utils.findRequiredViewAsType(source, R.id.change_password_new_password, "field 'changePasswordNewPassword'", EditText.class);
    target.changePasswordConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.change_password_confirm_new_password, "field 'changePasswordConfirmNewPassword'", EditText.class);
    // A single lookup serves both the field and the listener: castView checks that the view is a
    // Button, and the same View is kept for unbind().
    view = Utils.findRequiredView(source, R.id.change_password_ok, "field 'changePasswordOk' and method 'onClick'");
    target.changePasswordOk = Utils.castView(view, R.id.change_password_ok, "field 'changePasswordOk'", Button.class);
    view2131296365 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.settingTitleRl = Utils.findRequiredViewAsType(source, R.id.setting_title_rl, "field 'settingTitleRl'", RelativeLayout.class);
    // The eye toggles are never stored on the activity; only their listeners are bound, so
    // onCheckedChanged must tell them apart by the button it receives.
    view = Utils.findRequiredView(source, R.id.eye_current, "method 'onCheckedChanged'");
    view2131296513 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_new, "method 'onCheckedChanged'");
    view2131296514 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_new_confirm, "method 'onCheckedChanged'");
    view2131296515 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // A second call throws here, before any field is touched, so a double unbind fails loudly
    // instead of hitting nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPassword = null;
    target.changePasswordNewPassword = null;
    target.changePasswordConfirmNewPassword = null;
    target.changePasswordOk = null;
    target.settingTitleRl = null;

    // Removing the listeners drops the views' references to the anonymous classes, which capture
    // target.
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    ((CompoundButton) view2131296513).setOnCheckedChangeListener(null);
    view2131296513 = null;
    ((CompoundButton) view2131296514).setOnCheckedChangeListener(null);
    view2131296514 = null;
    ((CompoundButton) view2131296515).setOnCheckedChangeListener(null);
    view2131296515 = null;

    // The base binding runs its own unbind only after this class's fields are cleared.
    super.unbind();
  }
}
