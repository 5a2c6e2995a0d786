/*
 * Binds HotspotConfigActivity's agreement checkbox, Next button and hotspot hint text after the
 * superclass binds the toolbar, and sends Next taps to the activity's onClick. unbind nulls the
 * three fields and detaches the listener, then calls the superclass. Calling it twice throws.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class HotspotConfigActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HotspotConfigActivity target;

  /**
   * Held apart from nextBtn so the listener can still be removed after unbind nulls the activity's
   * field.
   */
  private View nextBtnClickView;

  public HotspotConfigActivity_ViewBinding(HotspotConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotspotConfigActivity_ViewBinding(final HotspotConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mAgreeCb = Utils.findRequiredViewAsType(source, R.id.agree_cb, "field 'mAgreeCb'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.content_next_btn, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.content_next_btn, "field 'nextBtn'", Button.class);
    nextBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the button and dispatches on its id, content_next_btn.
        target.onClick(p0);
      }
    });
    target.closeHotspot = Utils.findRequiredViewAsType(source, R.id.close_hotspot, "field 'closeHotspot'", TextView.class);
  }

  @Override
  public void unbind() {
    HotspotConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAgreeCb = null;
    target.nextBtn = null;
    target.closeHotspot = null;

    // Removing the listener drops the anonymous listener's reference to the activity, so the view
    // no longer holds the activity.
    nextBtnClickView.setOnClickListener(null);
    nextBtnClickView = null;

    super.unbind();
  }
}
