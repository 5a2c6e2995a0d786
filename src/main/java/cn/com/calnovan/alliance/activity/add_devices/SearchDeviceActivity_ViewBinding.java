/*
 * Binds a SearchDeviceActivity's view fields to the views in its layout with ButterKnife. It also
 * routes taps on four buttons (cancel, bottom picture, failure no and failure yes) to the
 * activity's single onClick. The constructor does all lookups and listener wiring at once, after
 * the base class has bound the toolbar fields. unbind reverses this and may be called only once
 * per binding. The four clickable views are also kept in fields here, so unbind can still detach
 * their listeners after the activity's fields are cleared.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;
import cn.com.calnovan.alliance.view.SeekArc;

public class SearchDeviceActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Held so unbind can reach the activity; it is set to null on unbind, which is how a second
   * unbind is detected.
   */
  private SearchDeviceActivity target;

  /**
   * One of the four clicked views whose listener unbind must remove; the same holds for the three
   * fields below.
   */
  private View view2131296352;

  private View view2131296336;

  private View view2131296519;

  private View view2131296522;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's content can
   * be found.
   */
  @UiThread
  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
    // The base class binds its own fields first; the lookups below search the same source view.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type, so a layout change fails at bind time rather than as a later null field.
    target.mCenterImage = Utils.findRequiredViewAsType(source, R.id.centerImage, "field 'mCenterImage'", ImageView.class);
    // Clickable views are found as a plain View first, so the same instance can be cast into the
    // field and stored for listener removal.
    view = Utils.findRequiredView(source, R.id.cancel_config, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.cancel_config, "field 'mCancel'", Button.class);
    view2131296352 = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // double tap does not run onClick twice. Because all four buttons share one onClick, it must
    // tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mSearchView'", SeekArc.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'tvProgress'", TextView.class);
    target.rlSearchFail = Utils.findRequiredViewAsType(source, R.id.search_fail_title_rl, "field 'rlSearchFail'", RelativeLayout.class);
    target.rlSearchStart = Utils.findRequiredViewAsType(source, R.id.search_start_title_rl, "field 'rlSearchStart'", RelativeLayout.class);
    target.llSearchFail = Utils.findRequiredViewAsType(source, R.id.search_fail_btn_ll, "field 'llSearchFail'", LinearLayout.class);
    target.connect_message = Utils.findRequiredViewAsType(source, R.id.connect_message, "field 'connect_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_pic_bt, "field 'bottomPicBt' and method 'onClick'");
    target.bottomPicBt = Utils.castView(view, R.id.bottom_pic_bt, "field 'bottomPicBt'", Button.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rbStep1 = Utils.findRequiredViewAsType(source, R.id.binding_step_1, "field 'rbStep1'", RadioButton.class);
    target.rbStep2 = Utils.findRequiredViewAsType(source, R.id.binding_step_2, "field 'rbStep2'", RadioButton.class);
    target.rbStep3 = Utils.findRequiredViewAsType(source, R.id.binding_step_3, "field 'rbStep3'", RadioButton.class);
    target.pbStep1 = Utils.findRequiredViewAsType(source, R.id.binding_pb_1, "field 'pbStep1'", ProgressBar.class);
    target.pbStep2 = Utils.findRequiredViewAsType(source, R.id.binding_pb_2, "field 'pbStep2'", ProgressBar.class);
    target.pbStep3 = Utils.findRequiredViewAsType(source, R.id.binding_pb_3, "field 'pbStep3'", ProgressBar.class);
    target.connectFailureTv = Utils.findRequiredViewAsType(source, R.id.connect_failure_tv, "field 'connectFailureTv'", TextView.class);
    target.failurePromptPwd = Utils.findRequiredViewAsType(source, R.id.failure_prompt_pwd, "field 'failurePromptPwd'", TextView.class);
    target.failurePromptRange = Utils.findRequiredViewAsType(source, R.id.failure_prompt_range, "field 'failurePromptRange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.failure_no, "field 'failureNo' and method 'onClick'");
    target.failureNo = Utils.castView(view, R.id.failure_no, "field 'failureNo'", Button.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.failure_yes, "field 'failureYes' and method 'onClick'");
    target.failureYes = Utils.castView(view, R.id.failure_yes, "field 'failureYes'", Button.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDeviceActivity target = this.target;
    // A second unbind on the same binding throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds the views after unbinding.
    target.mCenterImage = null;
    target.mCancel = null;
    target.mSearchView = null;
    target.tvProgress = null;
    target.rlSearchFail = null;
    target.rlSearchStart = null;
    target.llSearchFail = null;
    target.connect_message = null;
    target.bottomPicBt = null;
    target.rbStep1 = null;
    target.rbStep2 = null;
    target.rbStep3 = null;
    target.pbStep1 = null;
    target.pbStep2 = null;
    target.pbStep3 = null;
    target.connectFailureTv = null;
    target.failurePromptPwd = null;
    target.failurePromptRange = null;
    target.failureNo = null;
    target.failureYes = null;

    // Each anonymous listener captures target, so the listeners are removed; otherwise the views
    // would keep the activity reachable.
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;

    super.unbind();
  }
}
