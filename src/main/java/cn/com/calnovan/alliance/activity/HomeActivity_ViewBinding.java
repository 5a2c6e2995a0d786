/*
 * Binds HomeActivity's list, swipe-refresh layout, account text and two image views from the
 * inflated layout, and routes clicks on both image views to the activity's onClick. The superclass
 * binds the toolbar views first, then this constructor fills the target's fields. unbind clears
 * those fields and detaches the listeners before handing off to the superclass, and it may run
 * only once per binding.
 */
package cn.com.calnovan.alliance.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class HomeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Held so unbind can clear the target's fields. unbind sets it to null, which is how a second
   * call is detected.
   */
  private HomeActivity target;

  /**
   * Kept apart from the typed field so unbind can still remove the listener after the activity's
   * field has been nulled.
   */
  private View systemSettingClickView;
  private View portraitClickView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Found once and used both for the field and for the listener, so the field and the click
    // wiring refer to the same view.
    View systemSettingView = Utils.findRequiredView(source, R.id.systemSetting_iv, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(systemSettingView, R.id.systemSetting_iv, "field 'imageView'", ImageView.class);
    systemSettingClickView = systemSettingView;
    // Both image views forward to the same onClick, which receives the clicked view. The
    // debouncing listener drops repeat clicks that arrive before the first has been dispatched.
    systemSettingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View portraitView = Utils.findRequiredView(source, R.id.head_portrait_iv, "field 'portraitIv' and method 'onClick'");
    target.portraitIv = Utils.castView(portraitView, R.id.head_portrait_iv, "field 'portraitIv'", ImageView.class);
    portraitClickView = portraitView;
    portraitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.display_account_tv, "field 'accountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Throws on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.imageView = null;
    target.portraitIv = null;
    target.accountTv = null;

    systemSettingClickView.setOnClickListener(null);
    systemSettingClickView = null;
    portraitClickView.setOnClickListener(null);
    portraitClickView = null;

    // Called last, so this class clears its own fields before the toolbar bindings are released.
    super.unbind();
  }
}
