/*
 * Connects FeedbackActivity's fields to the views in its layout and sends taps on the send button
 * to its onClick; unbind undoes all of it. The constructor looks each view up by id and fails if a
 * view is missing or has the wrong type. Base-class bindings are set up first and released last.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private FeedbackActivity target;

  private View view7f090039;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    target.feedbackSubjectEt = Utils.findRequiredViewAsType(source, R.id.feedback_subject_et, "field 'feedbackSubjectEt'", EditText.class);
    target.feedbackContentEt = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'feedbackContentEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.feedback_send_btn, "field 'feedbackSendBtn' and method 'onClick'");
    target.feedbackSendBtn = Utils.castView(view, R.id.feedback_send_btn, "field 'feedbackSendBtn'", Button.class);
    view7f090039 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackSubjectEt = null;
    target.feedbackContentEt = null;
    target.feedbackSendBtn = null;

    // view7f090039 keeps the send button after the field is cleared, so its listener can still be
    // detached here.
    view7f090039.setOnClickListener(null);
    view7f090039 = null;

    super.unbind();
  }
}
