/*
 * Connects the copy-schedule activity's fields to its layout views and routes taps to its
 * onViewClicked. The constructor first lets the base class bind its own views. It then looks up
 * each button, row, checkbox and day label under the source view, casts it and stores it on the
 * activity. It also keeps the clickable views so that their listeners can be removed later. unbind
 * nulls every bound field, detaches the listeners and then unbinds the base views; a second call
 * throws.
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

public class CopyUSScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CopyUSScheduleActivity target;

  /**
   * Clickable views are kept only so that unbind can detach their listeners; the checkboxes and
   * labels have no listeners and are not kept.
   */
  private View scheduleConfirmBtnView;

  private View scheduleCancelBtnView;

  private View weekLl1View;

  private View weekLl2View;

  private View weekLl3View;

  private View weekLl4View;

  private View weekLl5View;

  private View weekLl6View;

  private View weekLl7View;

  public CopyUSScheduleActivity_ViewBinding(CopyUSScheduleActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CopyUSScheduleActivity_ViewBinding(final CopyUSScheduleActivity target, View source) {
    // The base class binds its toolbar views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the string names the field and method in
    // that error; castView then checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.schedule_confirm_btn, "field 'scheduleConfirmBtn' and method 'onViewClicked'");
    target.scheduleConfirmBtn = Utils.castView(view, R.id.schedule_confirm_btn, "field 'scheduleConfirmBtn'", Button.class);
    scheduleConfirmBtnView = view;
    // Every clickable view gets a DebouncingOnClickListener, which drops rapid repeat clicks and
    // passes the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_cancel_btn, "field 'scheduleCancelBtn' and method 'onViewClicked'");
    target.scheduleCancelBtn = Utils.castView(view, R.id.schedule_cancel_btn, "field 'scheduleCancelBtn'", Button.class);
    scheduleCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The checkbox itself gets no listener here; only a click on its row reaches onViewClicked,
    // which toggles the box.
    target.weekCb1 = Utils.findRequiredViewAsType(source, R.id.week_cb_1, "field 'weekCb1'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_1, "field 'weekLl1' and method 'onViewClicked'");
    target.weekLl1 = Utils.castView(view, R.id.week_ll_1, "field 'weekLl1'", LinearLayout.class);
    weekLl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.weekCb2 = Utils.findRequiredViewAsType(source, R.id.week_cb_2, "field 'weekCb2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_2, "field 'weekLl2' and method 'onViewClicked'");
    target.weekLl2 = Utils.castView(view, R.id.week_ll_2, "field 'weekLl2'", LinearLayout.class);
    weekLl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.weekCb3 = Utils.findRequiredViewAsType(source, R.id.week_cb_3, "field 'weekCb3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_3, "field 'weekLl3' and method 'onViewClicked'");
    target.weekLl3 = Utils.castView(view, R.id.week_ll_3, "field 'weekLl3'", LinearLayout.class);
    weekLl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.weekCb4 = Utils.findRequiredViewAsType(source, R.id.week_cb_4, "field 'weekCb4'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_4, "field 'weekLl4' and method 'onViewClicked'");
    target.weekLl4 = Utils.castView(view, R.id.week_ll_4, "field 'weekLl4'", LinearLayout.class);
    weekLl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.weekCb5 = Utils.findRequiredViewAsType(source, R.id.week_cb_5, "field 'weekCb5'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_5, "field 'weekLl5' and method 'onViewClicked'");
    target.weekLl5 = Utils.castView(view, R.id.week_ll_5, "field 'weekLl5'", LinearLayout.class);
    weekLl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.weekCb6 = Utils.findRequiredViewAsType(source, R.id.week_cb_6, "field 'weekCb6'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_6, "field 'weekLl6' and method 'onViewClicked'");
    target.weekLl6 = Utils.castView(view, R.id.week_ll_6, "field 'weekLl6'", LinearLayout.class);
    weekLl6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.weekCb7 = Utils.findRequiredViewAsType(source, R.id.week_cb_7, "field 'weekCb7'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.week_ll_7, "field 'weekLl7' and method 'onViewClicked'");
    target.weekLl7 = Utils.castView(view, R.id.week_ll_7, "field 'weekLl7'", LinearLayout.class);
    weekLl7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Day labels are only looked up, so that onCreate can copy them into the tvs array.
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
    // The local copy lets the field be cleared first, so a second call sees null and throws.
    CopyUSScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the bound views; the cbs and tvs
    // arrays filled in onCreate are not touched here.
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

    // Listeners are removed so that these views no longer call back into the activity.
    scheduleConfirmBtnView.setOnClickListener(null);
    scheduleConfirmBtnView = null;
    scheduleCancelBtnView.setOnClickListener(null);
    scheduleCancelBtnView = null;
    weekLl1View.setOnClickListener(null);
    weekLl1View = null;
    weekLl2View.setOnClickListener(null);
    weekLl2View = null;
    weekLl3View.setOnClickListener(null);
    weekLl3View = null;
    weekLl4View.setOnClickListener(null);
    weekLl4View = null;
    weekLl5View.setOnClickListener(null);
    weekLl5View = null;
    weekLl6View.setOnClickListener(null);
    weekLl6View = null;
    weekLl7View.setOnClickListener(null);
    weekLl7View = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
