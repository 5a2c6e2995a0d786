/*
 * Connects CopyScheduleActivity's fields and click handlers to the views of its layout. The
 * constructor looks up each required view by id, casts it into the matching activity field, and
 * installs debouncing click listeners. The confirm and cancel buttons call onClick and then
 * onViewClicked, while each day row calls only onViewClicked. The clickable views are kept in
 * fields so unbind can detach their listeners. unbind nulls every activity field, clears the
 * listeners, then calls the superclass, and a second call throws.
 */
package cn.com.calnovan.alliance.activity.heat;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity_ViewBinding;

public class CopyScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private CopyScheduleActivity target;

  /**
   * Views kept only so unbind can remove their click listeners.
   */
  private View scheduleConfirmBtnView;
  private View scheduleCancelBtnView;
  private View weekLl1ClickView;
  private View weekLl2ClickView;
  private View weekLl3ClickView;
  private View weekLl4ClickView;
  private View weekLl5ClickView;
  private View weekLl6ClickView;
  private View weekLl7ClickView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set when
   * binding.
   */
  public CopyScheduleActivity_ViewBinding(CopyScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CopyScheduleActivity_ViewBinding(final CopyScheduleActivity target, View source) {
    // The superclass binds the toolbar views shared with other screens first.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and methods in that error.
    view = Utils.findRequiredView(source, R.id.schedule_confirm_btn, "field 'scheduleConfirmBtn', method 'onClick', and method 'onViewClicked'");
    target.scheduleConfirmBtn = Utils.castView(view, R.id.schedule_confirm_btn, "field 'scheduleConfirmBtn'", Button.class);
    scheduleConfirmBtnView = view;
    // Quick repeated taps are dropped by the debouncing listener. For confirm, onClick runs first
    // and then onViewClicked, which starts copySchedule.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_cancel_btn, "field 'scheduleCancelBtn', method 'onClick', and method 'onViewClicked'");
    target.scheduleCancelBtn = Utils.castView(view, R.id.schedule_cancel_btn, "field 'scheduleCancelBtn'", Button.class);
    scheduleCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        target.onViewClicked(v);
      }
    });
    // The checkboxes get no listener of their own. They are toggled through the click on their
    // row.
    target.weekCb1 = Utils.findRequiredViewAsType(source, R.id.week_cb_1, "field 'weekCb1'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_1, "field 'weekLl1' and method 'onViewClicked'");
    target.weekLl1 = Utils.castView(view, R.id.week_ll_1, "field 'weekLl1'", LinearLayout.class);
    weekLl1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekCb2 = Utils.findRequiredViewAsType(source, R.id.week_cb_2, "field 'weekCb2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_2, "field 'weekLl2' and method 'onViewClicked'");
    target.weekLl2 = Utils.castView(view, R.id.week_ll_2, "field 'weekLl2'", LinearLayout.class);
    weekLl2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekCb3 = Utils.findRequiredViewAsType(source, R.id.week_cb_3, "field 'weekCb3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_3, "field 'weekLl3' and method 'onViewClicked'");
    target.weekLl3 = Utils.castView(view, R.id.week_ll_3, "field 'weekLl3'", LinearLayout.class);
    weekLl3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekCb4 = Utils.findRequiredViewAsType(source, R.id.week_cb_4, "field 'weekCb4'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_4, "field 'weekLl4' and method 'onViewClicked'");
    target.weekLl4 = Utils.castView(view, R.id.week_ll_4, "field 'weekLl4'", LinearLayout.class);
    weekLl4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekCb5 = Utils.findRequiredViewAsType(source, R.id.week_cb_5, "field 'weekCb5'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_5, "field 'weekLl5' and method 'onViewClicked'");
    target.weekLl5 = Utils.castView(view, R.id.week_ll_5, "field 'weekLl5'", LinearLayout.class);
    weekLl5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekCb6 = Utils.findRequiredViewAsType(source, R.id.week_cb_6, "field 'weekCb6'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_6, "field 'weekLl6' and method 'onViewClicked'");
    target.weekLl6 = Utils.castView(view, R.id.week_ll_6, "field 'weekLl6'", LinearLayout.class);
    weekLl6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekCb7 = Utils.findRequiredViewAsType(source, R.id.week_cb_7, "field 'weekCb7'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_7, "field 'weekLl7' and method 'onViewClicked'");
    target.weekLl7 = Utils.castView(view, R.id.week_ll_7, "field 'weekLl7'", LinearLayout.class);
    weekLl7ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The labels are bound without listeners. CopyScheduleActivity.onCreate copies them into its
    // tvs array to highlight the source day.
    target.weekTv1 = Utils.findRequiredViewAsType(source, R.id.week_tv_1, "field 'weekTv1'", TextView.class);
    target.weekTv2 = Utils.findRequiredViewAsType(source, R.id.week_tv_2, "field 'weekTv2'", TextView.class);
    target.weekTv3 = Utils.findRequiredViewAsType(source, R.id.week_tv_3, "field 'weekTv3'", TextView.class);
    target.weekTv4 = Utils.findRequiredViewAsType(source, R.id.week_tv_4, "field 'weekTv4'", TextView.class);
    target.weekTv5 = Utils.findRequiredViewAsType(source, R.id.week_tv_5, "field 'weekTv5'", TextView.class);
    target.weekTv6 = Utils.findRequiredViewAsType(source, R.id.week_tv_6, "field 'weekTv6'", TextView.class);
    target.weekTv7 = Utils.findRequiredViewAsType(source, R.id.week_tv_7, "field 'weekTv7'", TextView.class);
  }

  @Override
  public void unbind() {
    CopyScheduleActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleConfirmBtn = null;
    target.scheduleCancelBtn = null;
    target.weekCb1 = null;
    target.weekLl1 = null;
    target.weekCb2 = null;
    target.weekLl2 = null;
    target.weekCb3 = null;
    target.weekLl3 = null;
    target.weekCb4 = null;
    target.weekLl4 = null;
    target.weekCb5 = null;
    target.weekLl5 = null;
    target.weekCb6 = null;
    target.weekLl6 = null;
    target.weekCb7 = null;
    target.weekLl7 = null;
    target.weekTv1 = null;
    target.weekTv2 = null;
    target.weekTv3 = null;
    target.weekTv4 = null;
    target.weekTv5 = null;
    target.weekTv6 = null;
    target.weekTv7 = null;

    // Removing the listeners ends the anonymous classes' references to the activity held by the
    // views.
    scheduleConfirmBtnView.setOnClickListener(null);
    scheduleConfirmBtnView = null;
    scheduleCancelBtnView.setOnClickListener(null);
    scheduleCancelBtnView = null;
    weekLl1ClickView.setOnClickListener(null);
    weekLl1ClickView = null;
    weekLl2ClickView.setOnClickListener(null);
    weekLl2ClickView = null;
    weekLl3ClickView.setOnClickListener(null);
    weekLl3ClickView = null;
    weekLl4ClickView.setOnClickListener(null);
    weekLl4ClickView = null;
    weekLl5ClickView.setOnClickListener(null);
    weekLl5ClickView = null;
    weekLl6ClickView.setOnClickListener(null);
    weekLl6ClickView = null;
    weekLl7ClickView.setOnClickListener(null);
    weekLl7ClickView = null;

    // The superclass is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
