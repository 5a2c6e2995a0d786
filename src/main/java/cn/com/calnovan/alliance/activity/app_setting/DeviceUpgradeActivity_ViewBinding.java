/*
 * Binds the device upgrade screen's views to the activity's fields, sends taps on the update row
 * to the activity's onClick, and undoes both in unbind. By default the lookup root is the window's
 * decor view. Each view is required, so a missing id or a wrong type fails while binding. Toolbar
 * views come from the base binding, which runs first on bind and last on unbind. unbind may be
 * called only once, because it clears target and throws if target is already cleared.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class DeviceUpgradeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private DeviceUpgradeActivity target;

  /**
   * Holds the update row so unbind can detach the listener attached to it.
   */
  private View view2131296301;

  @UiThread
  public DeviceUpgradeActivity_ViewBinding(DeviceUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceUpgradeActivity_ViewBinding(final DeviceUpgradeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.loginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'loginRl'", RelativeLayout.class);
    target.aboutAppName = Utils.findRequiredViewAsType(source, R.id.about_app_name, "field 'aboutAppName'", TextView.class);
    target.aboutAppVersion = Utils.findRequiredViewAsType(source, R.id.about_app_version, "field 'aboutAppVersion'", TextView.class);
    target.about_download_tv = Utils.findRequiredViewAsType(source, R.id.about_download_tv, "field 'about_download_tv'", TextView.class);
    // The field about_title_tv takes the view whose id is about_describe_title.
    target.about_title_tv = Utils.findRequiredViewAsType(source, R.id.about_describe_title, "field 'about_title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_update_rl, "field 'aboutUpdateRl' and method 'onClick'");
    target.aboutUpdateRl = Utils.castView(view, R.id.about_update_rl, "field 'aboutUpdateRl'", RelativeLayout.class);
    view2131296301 = view;
    // Routes the row's taps through a debouncing listener, so quick repeated taps reach onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginRl = null;
    target.aboutAppName = null;
    target.aboutAppVersion = null;
    target.about_download_tv = null;
    target.about_title_tv = null;
    target.aboutUpdateRl = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131296301.setOnClickListener(null);
    view2131296301 = null;

    super.unbind();
  }
}
