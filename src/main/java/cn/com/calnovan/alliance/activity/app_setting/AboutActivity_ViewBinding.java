/*
 * Binds the about screen's layout views to the activity's fields, sends taps on the update row to
 * the activity's onClick, and undoes both in unbind. The constructor looks up each view as a
 * required view under the given root, so a missing or wrongly typed view fails while binding
 * rather than later. unbind clears the fields, detaches the click listener and then passes control
 * to the toolbar base binding. Bind once per activity and call unbind once, since a second call
 * throws.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AboutActivity target;

  /**
   * Keeps the update row so unbind can remove the listener attached to it.
   */
  private View view2131296301;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    // The base binding runs first, so the shared toolbar views are bound before this screen's own
    // views.
    super(target, source);

    this.target = target;

    View view;
    target.loginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'loginRl'", RelativeLayout.class);
    target.aboutAppName = Utils.findRequiredViewAsType(source, R.id.about_app_name, "field 'aboutAppName'", TextView.class);
    target.aboutAppVersion = Utils.findRequiredViewAsType(source, R.id.about_app_version, "field 'aboutAppVersion'", TextView.class);
    target.about_download_tv = Utils.findRequiredViewAsType(source, R.id.about_download_tv, "field 'about_download_tv'", TextView.class);
    target.about_describe = Utils.findRequiredViewAsType(source, R.id.about_describe, "field 'about_describe'", TextView.class);
    target.about_load_title = Utils.findRequiredViewAsType(source, R.id.about_load_title, "field 'about_load_title'", TextView.class);
    // Looked up as a plain View first because the same reference fills the typed field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.about_update_rl, "field 'aboutUpdateRl' and method 'onClick'");
    target.aboutUpdateRl = Utils.castView(view, R.id.about_update_rl, "field 'aboutUpdateRl'", RelativeLayout.class);
    view2131296301 = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.downloadProgress, "field 'downloadProgress'", ProgressBar.class);
    target.about_load_prompt_rl = Utils.findRequiredViewAsType(source, R.id.about_load_prompt_rl, "field 'about_load_prompt_rl'", RelativeLayout.class);
    target.about_percentage = Utils.findRequiredViewAsType(source, R.id.about_percentage, "field 'about_percentage'", TextView.class);
    target.about_file_length = Utils.findRequiredViewAsType(source, R.id.about_file_length, "field 'about_file_length'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginRl = null;
    target.aboutAppName = null;
    target.aboutAppVersion = null;
    target.about_download_tv = null;
    target.about_describe = null;
    target.about_load_title = null;
    target.aboutUpdateRl = null;
    target.downloadProgress = null;
    target.about_load_prompt_rl = null;
    target.about_percentage = null;
    target.about_file_length = null;

    // Detaching the listener stops the row from holding the anonymous listener, which keeps a
    // reference to the activity.
    view2131296301.setOnClickListener(null);
    view2131296301 = null;

    // Base fields are cleared last, after this screen's own fields.
    super.unbind();
  }
}
