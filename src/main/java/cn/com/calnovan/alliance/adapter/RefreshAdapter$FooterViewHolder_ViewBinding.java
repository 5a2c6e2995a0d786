/*
 * Connects a RefreshAdapter footer holder to its views. The constructor looks up the progress bar,
 * text and container by id in the inflated footer and stores them in the holder's fields;
 * findRequiredViewAsType fails when a view is absent or of another type. unbind nulls those fields
 * and the target, so it works once, and a second call throws IllegalStateException.
 */
package cn.com.calnovan.alliance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;

public class RefreshAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private RefreshAdapter.FooterViewHolder target;

  @UiThread
  public RefreshAdapter$FooterViewHolder_ViewBinding(RefreshAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'mPbLoad'", ProgressBar.class);
    target.mTvLoadText = Utils.findRequiredViewAsType(source, R.id.tvLoadText, "field 'mTvLoadText'", TextView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoad = null;
    target.mTvLoadText = null;
    target.mLoadLayout = null;
  }
}
