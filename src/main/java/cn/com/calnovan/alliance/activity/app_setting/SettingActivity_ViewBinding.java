/*
 * Connects SettingActivity's view fields and row clicks to its layout. The constructor finds each
 * view by id under the source view, casts it into the matching activity field, and keeps the raw
 * View so its listener can be removed later. Every row forwards its clicks through a
 * DebouncingOnClickListener to the activity's single onClick, which dispatches on the view id.
 * unbind undoes all of this and then calls the superclass, and calling it a second time throws.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set during construction and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private SettingActivity target;

  /**
   * These references exist only so unbind can detach the click listeners.
   */
  private View settingUsernameRlView;
  private View settingChangePwdRlView;
  private View settingHelpRlView;
  private View settingFeedbackRlView;
  private View settingHolidayRlView;
  private View settingConfigwifiRlView;
  private View settingAboutRlView;
  private View settingUpgradeRlView;
  private View settingLogoutRlView;
  private View settingAccountRlView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    // The superclass binds the toolbar views before this class binds the setting rows.
    super(target, source);

    this.target = target;

    View view;
    // The lookup throws when the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.settingAccountIv = Utils.findRequiredViewAsType(source, R.id.setting_account_iv, "field 'settingAccountIv'", ImageView.class);
    target.settingAccountTv = Utils.findRequiredViewAsType(source, R.id.setting_account_tv, "field 'settingAccountTv'", TextView.class);
    target.settingUsernameTv = Utils.findRequiredViewAsType(source, R.id.setting_username_tv, "field 'settingUsernameTv'", TextView.class);
    // The description names both the field and the click method, so a missing view reports
    // everything that depended on it.
    view = Utils.findRequiredView(source, R.id.setting_username_rl, "field 'settingUsernameRl' and method 'onClick'");
    target.settingUsernameRl = Utils.castView(view, R.id.setting_username_rl, "field 'settingUsernameRl'", RelativeLayout.class);
    settingUsernameRlView = view;
    // The debouncing listener drops a click that arrives right after another one, across all such
    // listeners, so a fast double tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_changePwd_rl, "field 'settingChangePwdRl' and method 'onClick'");
    target.settingChangePwdRl = Utils.castView(view, R.id.setting_changePwd_rl, "field 'settingChangePwdRl'", RelativeLayout.class);
    settingChangePwdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_help_rl, "field 'settingHelpRl' and method 'onClick'");
    target.settingHelpRl = Utils.castView(view, R.id.setting_help_rl, "field 'settingHelpRl'", RelativeLayout.class);
    settingHelpRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback_rl, "field 'settingFeedbackRl' and method 'onClick'");
    target.settingFeedbackRl = Utils.castView(view, R.id.setting_feedback_rl, "field 'settingFeedbackRl'", RelativeLayout.class);
    settingFeedbackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_holiday_rl, "field 'settingHoliday_rl' and method 'onClick'");
    target.settingHoliday_rl = Utils.castView(view, R.id.setting_holiday_rl, "field 'settingHoliday_rl'", RelativeLayout.class);
    settingHolidayRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_configwifi_rl, "field 'settingConfigwifiRl' and method 'onClick'");
    target.settingConfigwifiRl = Utils.castView(view, R.id.setting_configwifi_rl, "field 'settingConfigwifiRl'", RelativeLayout.class);
    settingConfigwifiRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_rl, "field 'settingAboutRl' and method 'onClick'");
    target.settingAboutRl = Utils.castView(view, R.id.setting_about_rl, "field 'settingAboutRl'", RelativeLayout.class);
    settingAboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_upgrade_rl, "field 'settingUpgradeRl' and method 'onClick'");
    target.settingUpgradeRl = Utils.castView(view, R.id.setting_upgrade_rl, "field 'settingUpgradeRl'", RelativeLayout.class);
    settingUpgradeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout_rl, "field 'settingLogoutRl' and method 'onClick'");
    target.settingLogoutRl = Utils.castView(view, R.id.setting_logout_rl, "field 'settingLogoutRl'", RelativeLayout.class);
    settingLogoutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row is bound only for clicks and has no activity field, so unbind clears its listener
    // but no target field.
    view = Utils.findRequiredView(source, R.id.setting_account_rl, "method 'onClick'");
    settingAccountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Throws when unbind runs twice instead of failing later on the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call reaches the guard above.
    this.target = null;

    // Nulling the fields stops the activity from reaching views of a layout that is being torn
    // down.
    target.settingAccountIv = null;
    target.settingAccountTv = null;
    target.settingUsernameTv = null;
    target.settingUsernameRl = null;
    target.settingChangePwdRl = null;
    target.settingHelpRl = null;
    target.settingFeedbackRl = null;
    target.settingHoliday_rl = null;
    target.settingConfigwifiRl = null;
    target.settingAboutRl = null;
    target.settingUpgradeRl = null;
    target.settingLogoutRl = null;

    // Each listener is removed before its view reference is dropped, so later clicks no longer
    // reach the activity's onClick.
    settingUsernameRlView.setOnClickListener(null);
    settingUsernameRlView = null;
    settingChangePwdRlView.setOnClickListener(null);
    settingChangePwdRlView = null;
    settingHelpRlView.setOnClickListener(null);
    settingHelpRlView = null;
    settingFeedbackRlView.setOnClickListener(null);
    settingFeedbackRlView = null;
    settingHolidayRlView.setOnClickListener(null);
    settingHolidayRlView = null;
    settingConfigwifiRlView.setOnClickListener(null);
    settingConfigwifiRlView = null;
    settingAboutRlView.setOnClickListener(null);
    settingAboutRlView = null;
    settingUpgradeRlView.setOnClickListener(null);
    settingUpgradeRlView = null;
    settingLogoutRlView.setOnClickListener(null);
    settingLogoutRlView = null;
    settingAccountRlView.setOnClickListener(null);
    settingAccountRlView = null;

    // Runs last, so the superclass releases the toolbar bindings after this class has released its
    // own.
    super.unbind();
  }
}
