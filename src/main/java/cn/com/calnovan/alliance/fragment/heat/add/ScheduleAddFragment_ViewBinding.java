/*
 * Fills the schedule fragment's fields from its layout and wires seven tab radio buttons to the
 * fragment's onCheckedChanged. The constructor looks up every view once, each paired with its
 * surrounding RelativeLayout where the layout has one. The tab buttons are also kept in private
 * fields so unbind can detach their listeners after nulling the fragment's fields. unbind works
 * only once per instance, and a second call throws IllegalStateException.
 */
package cn.com.calnovan.alliance.fragment.heat.add;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.view.MySwipMenuLv;

public class ScheduleAddFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ScheduleAddFragment target;

  /**
   * tabRb1View through tabRb7View exist only so unbind can remove the tab listeners once the
   * fragment's own fields are null.
   */
  private View tabRb1View;

  private View tabRb2View;

  private View tabRb3View;

  private View tabRb4View;

  private View tabRb5View;

  private View tabRb6View;

  private View tabRb7View;

  /**
   * Every lookup is required. A missing id, or a view of the wrong class, throws
   * IllegalStateException naming the field, and the fields already set stay assigned.
   */
  public ScheduleAddFragment_ViewBinding(final ScheduleAddFragment target, View source) {
    this.target = target;

    View view;
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", Button.class);
    target.scheduleNameTv = Utils.findRequiredViewAsType(source, R.id.schedule_name_tv, "field 'scheduleNameTv'", TextView.class);
    // The tabs get only a checked-change listener and no click listener. A checked state set from
    // code therefore reaches onCheckedChanged exactly as a tap does, which the handler must allow
    // for.
    view = Utils.findRequiredView(source, R.id.tab_rb_1, "field 'tabRb1' and method 'onCheckedChanged'");
    target.tabRb1 = Utils.castView(view, R.id.tab_rb_1, "field 'tabRb1'", RadioButton.class);
    tabRb1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All seven tabs share this handler, which tells them apart by buttonView.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // Each tab's RelativeLayout is bound as a plain field with no listener, so unbind only nulls
    // it.
    target.tabRl1 = Utils.findRequiredViewAsType(source, R.id.tab_rl_1, "field 'tabRl1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_2, "field 'tabRb2' and method 'onCheckedChanged'");
    target.tabRb2 = Utils.castView(view, R.id.tab_rb_2, "field 'tabRb2'", RadioButton.class);
    tabRb2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl2 = Utils.findRequiredViewAsType(source, R.id.tab_rl_2, "field 'tabRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_3, "field 'tabRb3' and method 'onCheckedChanged'");
    target.tabRb3 = Utils.castView(view, R.id.tab_rb_3, "field 'tabRb3'", RadioButton.class);
    tabRb3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl3 = Utils.findRequiredViewAsType(source, R.id.tab_rl_3, "field 'tabRl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_4, "field 'tabRb4' and method 'onCheckedChanged'");
    target.tabRb4 = Utils.castView(view, R.id.tab_rb_4, "field 'tabRb4'", RadioButton.class);
    tabRb4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl4 = Utils.findRequiredViewAsType(source, R.id.tab_rl_4, "field 'tabRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_5, "field 'tabRb5' and method 'onCheckedChanged'");
    target.tabRb5 = Utils.castView(view, R.id.tab_rb_5, "field 'tabRb5'", RadioButton.class);
    tabRb5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl5 = Utils.findRequiredViewAsType(source, R.id.tab_rl_5, "field 'tabRl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_6, "field 'tabRb6' and method 'onCheckedChanged'");
    target.tabRb6 = Utils.castView(view, R.id.tab_rb_6, "field 'tabRb6'", RadioButton.class);
    tabRb6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl6 = Utils.findRequiredViewAsType(source, R.id.tab_rl_6, "field 'tabRl6'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_7, "field 'tabRb7' and method 'onCheckedChanged'");
    target.tabRb7 = Utils.castView(view, R.id.tab_rb_7, "field 'tabRb7'", RadioButton.class);
    tabRb7View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl7 = Utils.findRequiredViewAsType(source, R.id.tab_rl_7, "field 'tabRl7'", RelativeLayout.class);
    // The week row is typed as LinearLayout, so the layout must use that class at week_rl or the
    // cast throws.
    target.weekRl = Utils.findRequiredViewAsType(source, R.id.week_rl, "field 'weekRl'", LinearLayout.class);
    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", MySwipMenuLv.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Bound with findRequiredView and no cast, so line_view may be any View class, but it must
    // still exist.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be nulled at once while the fields below are cleared through
    // it.
    ScheduleAddFragment target = this.target;
    // Guards against a second unbind, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the fragment's hold on the view tree.
    target.fab = null;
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

    ((CompoundButton) tabRb1View).setOnCheckedChangeListener(null);
    // Detaching uses the retained references because the fragment's tab fields are already null at
    // this point. Each listener captured target, so leaving one attached would keep the fragment
    // reachable.
    tabRb1View = null;
    ((CompoundButton) tabRb2View).setOnCheckedChangeListener(null);
    tabRb2View = null;
    ((CompoundButton) tabRb3View).setOnCheckedChangeListener(null);
    tabRb3View = null;
    ((CompoundButton) tabRb4View).setOnCheckedChangeListener(null);
    tabRb4View = null;
    ((CompoundButton) tabRb5View).setOnCheckedChangeListener(null);
    tabRb5View = null;
    ((CompoundButton) tabRb6View).setOnCheckedChangeListener(null);
    tabRb6View = null;
    ((CompoundButton) tabRb7View).setOnCheckedChangeListener(null);
    // After this the binding holds no views and no fragment, and any further unbind throws.
    tabRb7View = null;
  }
}
