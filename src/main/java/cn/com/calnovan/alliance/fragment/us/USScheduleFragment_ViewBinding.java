/*
 * Connects a USScheduleFragment to the views under a source root view. Each required view is
 * looked up by id, cast to its expected type and stored in a field of the fragment, and the three
 * mode buttons and seven tab buttons get listeners that pass check changes to the fragment's
 * onCheckedChanged. The constructor must run before the fragment reads these fields. unbind then
 * nulls every field, removes the listeners and may be called only once.
 */
package cn.com.calnovan.alliance.fragment.us;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;

public class USScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared, which is why a
   * second unbind throws.
   */
  private USScheduleFragment target;

  /**
   * Keeps a button that carries a listener so unbind can still reach it after the fragment's own
   * field for it is nulled; the nine fields below do the same for the other buttons.
   */
  private View view2131296409;

  private View view2131296576;

  private View view2131296320;

  private View view2131296889;

  private View view2131296890;

  private View view2131296891;

  private View view2131296892;

  private View view2131296893;

  private View view2131296894;

  private View view2131296895;

  /**
   * The listener is attached in the same step as each lookup. findRequiredView and
   * findRequiredViewAsType fail when an id is absent from source, and use the quoted description
   * in the message, so a layout missing any of these views fails here instead of leaving a null
   * field. castView fails when the found view is not of the given class.
   */
  public USScheduleFragment_ViewBinding(final USScheduleFragment target, View source) {
    this.target = target;

    // Scratch variable reused for every button that needs both a field and a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.cool_rb, "field 'mCoolRb' and method 'onCheckedChanged'");
    target.mCoolRb = Utils.castView(view, R.id.cool_rb, "field 'mCoolRb'", RadioButton.class);
    // Saved before the listener is set so the same instance is the one detached in unbind.
    view2131296409 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All ten buttons call this one method, so the fragment must tell them apart by
        // buttonView. A CompoundButton listener also fires when a button becomes unchecked, so
        // isChecked is false for the button losing its check.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.heat_rb, "field 'mHeatRb' and method 'onCheckedChanged'");
    target.mHeatRb = Utils.castView(view, R.id.heat_rb, "field 'mHeatRb'", RadioButton.class);
    view2131296576 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_rb, "field 'mAutoRb' and method 'onCheckedChanged'");
    target.mAutoRb = Utils.castView(view, R.id.auto_rb, "field 'mAutoRb'", RadioButton.class);
    view2131296320 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // Bound as a RadioGroup; findRequiredViewAsType does the lookup and the cast in one call.
    target.system_mode_rl = Utils.findRequiredViewAsType(source, R.id.system_mode_rl, "field 'system_mode_rl'", RadioGroup.class);
    target.scheduleNameTv = Utils.findRequiredViewAsType(source, R.id.schedule_name_tv, "field 'scheduleNameTv'", TextView.class);
    // Each tab N pairs a radio button tabRbN, which gets a listener, with a RelativeLayout tabRlN,
    // which gets none; the same pattern repeats for tabs 1 to 7.
    view = Utils.findRequiredView(source, R.id.tab_rb_1, "field 'tabRb1' and method 'onCheckedChanged'");
    target.tabRb1 = Utils.castView(view, R.id.tab_rb_1, "field 'tabRb1'", RadioButton.class);
    view2131296889 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl1 = Utils.findRequiredViewAsType(source, R.id.tab_rl_1, "field 'tabRl1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_2, "field 'tabRb2' and method 'onCheckedChanged'");
    target.tabRb2 = Utils.castView(view, R.id.tab_rb_2, "field 'tabRb2'", RadioButton.class);
    view2131296890 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl2 = Utils.findRequiredViewAsType(source, R.id.tab_rl_2, "field 'tabRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_3, "field 'tabRb3' and method 'onCheckedChanged'");
    target.tabRb3 = Utils.castView(view, R.id.tab_rb_3, "field 'tabRb3'", RadioButton.class);
    view2131296891 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl3 = Utils.findRequiredViewAsType(source, R.id.tab_rl_3, "field 'tabRl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_4, "field 'tabRb4' and method 'onCheckedChanged'");
    target.tabRb4 = Utils.castView(view, R.id.tab_rb_4, "field 'tabRb4'", RadioButton.class);
    view2131296892 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl4 = Utils.findRequiredViewAsType(source, R.id.tab_rl_4, "field 'tabRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_5, "field 'tabRb5' and method 'onCheckedChanged'");
    target.tabRb5 = Utils.castView(view, R.id.tab_rb_5, "field 'tabRb5'", RadioButton.class);
    view2131296893 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl5 = Utils.findRequiredViewAsType(source, R.id.tab_rl_5, "field 'tabRl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_6, "field 'tabRb6' and method 'onCheckedChanged'");
    target.tabRb6 = Utils.castView(view, R.id.tab_rb_6, "field 'tabRb6'", RadioButton.class);
    view2131296894 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl6 = Utils.findRequiredViewAsType(source, R.id.tab_rl_6, "field 'tabRl6'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_7, "field 'tabRb7' and method 'onCheckedChanged'");
    target.tabRb7 = Utils.castView(view, R.id.tab_rb_7, "field 'tabRb7'", RadioButton.class);
    view2131296895 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl7 = Utils.findRequiredViewAsType(source, R.id.tab_rl_7, "field 'tabRl7'", RelativeLayout.class);
    // The remaining lookups only fill fields and attach no listeners.
    target.weekRl = Utils.findRequiredViewAsType(source, R.id.week_rl, "field 'weekRl'", LinearLayout.class);
    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // lineView and lineView2 are taken as plain View with no cast, so any view class is accepted
    // for these ids.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.lineView2 = Utils.findRequiredView(source, R.id.line_view_2, "field 'lineView2'");
    target.schedule_rl_page = Utils.findRequiredViewAsType(source, R.id.schedule_rl_page, "field 'schedule_rl_page'", RelativeLayout.class);
    target.shedule_0_day_txt = Utils.findRequiredViewAsType(source, R.id.shedule_0_day_txt, "field 'shedule_0_day_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared right after the check, so a second call finds
    // null and throws IllegalStateException.
    USScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view tree; any read of these
    // fields after unbind yields null.
    target.mCoolRb = null;
    target.mHeatRb = null;
    target.mAutoRb = null;
    target.system_mode_rl = null;
    target.scheduleNameTv = null;
    target.tabRb1 = null;
    target.tabRl1 = null;
    target.tabRb2 = null;
    target.tabRl2 = null;
    target.tabRb3 = null;
    target.tabRl3 = null;
    target.tabRb4 = null;
    target.tabRl4 = null;
    target.tabRb5 = null;
    target.tabRl5 = null;
    target.tabRb6 = null;
    target.tabRl6 = null;
    target.tabRb7 = null;
    target.tabRl7 = null;
    target.weekRl = null;
    target.mRulesListView = null;
    target.tvEmpty = null;
    target.mSwipeRefreshLayout = null;
    target.lineView = null;
    target.lineView2 = null;
    target.schedule_rl_page = null;
    target.shedule_0_day_txt = null;

    ((CompoundButton) view2131296409).setOnCheckedChangeListener(null);
    // The anonymous listeners capture the fragment, so clearing them drops that reference too and
    // stops a later check change from calling into a fragment whose fields are already null.
    view2131296409 = null;
    ((CompoundButton) view2131296576).setOnCheckedChangeListener(null);
    view2131296576 = null;
    ((CompoundButton) view2131296320).setOnCheckedChangeListener(null);
    view2131296320 = null;
    ((CompoundButton) view2131296889).setOnCheckedChangeListener(null);
    view2131296889 = null;
    ((CompoundButton) view2131296890).setOnCheckedChangeListener(null);
    view2131296890 = null;
    ((CompoundButton) view2131296891).setOnCheckedChangeListener(null);
    view2131296891 = null;
    ((CompoundButton) view2131296892).setOnCheckedChangeListener(null);
    view2131296892 = null;
    ((CompoundButton) view2131296893).setOnCheckedChangeListener(null);
    view2131296893 = null;
    ((CompoundButton) view2131296894).setOnCheckedChangeListener(null);
    view2131296894 = null;
    ((CompoundButton) view2131296895).setOnCheckedChangeListener(null);
    // After this last step no field of this object refers to a view or to the fragment.
    view2131296895 = null;
  }
}
