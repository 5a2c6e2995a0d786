/*
 * Wires the AP search screen's views to its activity: a centre image, a progress arc and its text,
 * start and failure headers, a three-step radio and progress indicator, failure prompts, and four
 * buttons. The four button views are stored in fields and also routed to the activity's single
 * onClick, which must branch on view id. The binding keeps its own references to those four views,
 * so unbind can detach their listeners after the activity's fields are nulled. unbind is allowed
 * once.
 */
package cn.com.calnovan.alliance.activity.add_devices.ap;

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

public class SearchAPDeviceActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private SearchAPDeviceActivity target;

  private View cancelConfigView;

  private View bottomPicBtView;

  private View failureNoView;
  private View failureYesView;

  public SearchAPDeviceActivity_ViewBinding(SearchAPDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchAPDeviceActivity_ViewBinding(final SearchAPDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCenterImage = Utils.findRequiredViewAsType(source, R.id.centerImage, "field 'mCenterImage'", ImageView.class);
    // One lookup serves both the field and the listener. The error text names both uses, so a
    // missing id reports which binding failed.
    View view = Utils.findRequiredView(source, R.id.cancel_config, "field 'mCancel' and method 'onClick'");
    // castView fails if the view found is not a Button, rather than leaving a field of the wrong
    // type.
    target.mCancel = Utils.castView(view, R.id.cancel_config, "field 'mCancel'", Button.class);
    cancelConfigView = view;
    // Debounced, so a quick double tap on cancel reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // SeekArc is the app's own view class, so the layout must declare this id with that class or a
    // subclass of it.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mSearchView'", SeekArc.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'tvProgress'", TextView.class);
    // The fail and start headers are bound as separate layouts; any showing or hiding between them
    // is left to the activity.
    target.rlSearchFail = Utils.findRequiredViewAsType(source, R.id.search_fail_title_rl, "field 'rlSearchFail'", RelativeLayout.class);
    target.rlSearchStart = Utils.findRequiredViewAsType(source, R.id.search_start_title_rl, "field 'rlSearchStart'", RelativeLayout.class);
    target.llSearchFail = Utils.findRequiredViewAsType(source, R.id.search_fail_btn_ll, "field 'llSearchFail'", LinearLayout.class);
    target.connect_message = Utils.findRequiredViewAsType(source, R.id.connect_message, "field 'connect_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_pic_bt, "field 'bottomPicBt' and method 'onClick'");
    target.bottomPicBt = Utils.castView(view, R.id.bottom_pic_bt, "field 'bottomPicBt'", Button.class);
    bottomPicBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each step has a radio button and a progress bar, paired by index: rbStep1 with pbStep1, and
    // so on.
    target.rbStep1 = Utils.findRequiredViewAsType(source, R.id.binding_step_1, "field 'rbStep1'", RadioButton.class);
    target.rbStep2 = Utils.findRequiredViewAsType(source, R.id.binding_step_2, "field 'rbStep2'", RadioButton.class);
    target.rbStep3 = Utils.findRequiredViewAsType(source, R.id.binding_step_3, "field 'rbStep3'", RadioButton.class);
    target.pbStep1 = Utils.findRequiredViewAsType(source, R.id.binding_pb_1, "field 'pbStep1'", ProgressBar.class);
    target.pbStep2 = Utils.findRequiredViewAsType(source, R.id.binding_pb_2, "field 'pbStep2'", ProgressBar.class);
    target.pbStep3 = Utils.findRequiredViewAsType(source, R.id.binding_pb_3, "field 'pbStep3'", ProgressBar.class);
    target.connectFailureTv = Utils.findRequiredViewAsType(source, R.id.connect_failure_tv, "field 'connectFailureTv'", TextView.class);
    target.failurePromptPwd = Utils.findRequiredViewAsType(source, R.id.failure_prompt_pwd, "field 'failurePromptPwd'", TextView.class);
    target.failurePromptRange = Utils.findRequiredViewAsType(source, R.id.failure_prompt_range, "field 'failurePromptRange'", TextView.class);
    // Same pattern as cancel: the view is stored in a field and its clicks are routed, so both
    // failure buttons reach onClick with their own ids.
    view = Utils.findRequiredView(source, R.id.failure_no, "field 'failureNo' and method 'onClick'");
    target.failureNo = Utils.castView(view, R.id.failure_no, "field 'failureNo'", Button.class);
    failureNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.failure_yes, "field 'failureYes' and method 'onClick'");
    target.failureYes = Utils.castView(view, R.id.failure_yes, "field 'failureYes'", Button.class);
    failureYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchAPDeviceActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view references, and any later use in the
    // activity sees null.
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

    // Listeners are removed through the binding's own copies, because the target's fields were
    // already cleared above.
    cancelConfigView.setOnClickListener(null);
    cancelConfigView = null;
    bottomPicBtView.setOnClickListener(null);
    bottomPicBtView = null;
    failureNoView.setOnClickListener(null);
    failureNoView = null;
    failureYesView.setOnClickListener(null);
    failureYesView = null;

    // The base binding is released after this class's, the reverse of construction, where super
    // ran first.
    super.unbind();
  }
}
