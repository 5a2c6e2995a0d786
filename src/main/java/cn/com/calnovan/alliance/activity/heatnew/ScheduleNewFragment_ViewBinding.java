/*
 * Connects a schedule fragment's views to the fragment and disconnects them on unbind. The
 * constructor looks up the fields by id in the fragment's root view: seven radio buttons, each
 * followed by a relative layout, then the week row, rule list, empty-state text, swipe-refresh
 * layout and a line view. Every radio button gets a check-change listener that forwards to the
 * fragment's single onCheckedChanged. unbind may run only once; it nulls the fields and then
 * removes the seven listeners through references kept here.
 */
package cn.com.calnovan.alliance.activity.heatnew;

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

/**
 * Implements Unbinder directly, so unlike the activity bindings it has no base binding to chain
 * to.
 */
public class ScheduleNewFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private ScheduleNewFragment target;

  /**
   * The bound tab fields hold the radio buttons as plain Views so unbind can still reach them
   * after the fragment's fields are nulled.
   */
  private View boundTabRb1View;

  private View boundTabRb2View;

  private View boundTabRb3View;

  private View boundTabRb4View;

  private View boundTabRb5View;

  private View boundTabRb6View;

  private View boundTabRb7View;

  /**
   * There is no window-based overload; the caller must supply the fragment's inflated root view as
   * the search root.
   */
  public ScheduleNewFragment_ViewBinding(final ScheduleNewFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing or has the wrong type, so
    // every id here must exist in the layout.
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", Button.class);
    target.scheduleNameTv = Utils.findRequiredViewAsType(source, R.id.schedule_name_tv, "field 'scheduleNameTv'", TextView.class);
    // The radio button is found once and used both for the typed field and for the listener cast
    // below.
    view = Utils.findRequiredView(source, R.id.tab_rb_1, "field 'tabRb1' and method 'onCheckedChanged'");
    target.tabRb1 = Utils.castView(view, R.id.tab_rb_1, "field 'tabRb1'", RadioButton.class);
    boundTabRb1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // The listener fires on both checking and unchecking, including programmatic setChecked
      // changes, so the fragment's handler receives isChecked false as well as true and must check
      // the flag.
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // The relative layouts get no listeners; they are only stored for the fragment to use.
    target.tabRl1 = Utils.findRequiredViewAsType(source, R.id.tab_rl_1, "field 'tabRl1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_2, "field 'tabRb2' and method 'onCheckedChanged'");
    target.tabRb2 = Utils.castView(view, R.id.tab_rb_2, "field 'tabRb2'", RadioButton.class);
    boundTabRb2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // All seven buttons share one handler, which has to identify the day by the button it is
        // given.
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl2 = Utils.findRequiredViewAsType(source, R.id.tab_rl_2, "field 'tabRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_3, "field 'tabRb3' and method 'onCheckedChanged'");
    target.tabRb3 = Utils.castView(view, R.id.tab_rb_3, "field 'tabRb3'", RadioButton.class);
    boundTabRb3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl3 = Utils.findRequiredViewAsType(source, R.id.tab_rl_3, "field 'tabRl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_4, "field 'tabRb4' and method 'onCheckedChanged'");
    target.tabRb4 = Utils.castView(view, R.id.tab_rb_4, "field 'tabRb4'", RadioButton.class);
    boundTabRb4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl4 = Utils.findRequiredViewAsType(source, R.id.tab_rl_4, "field 'tabRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_5, "field 'tabRb5' and method 'onCheckedChanged'");
    target.tabRb5 = Utils.castView(view, R.id.tab_rb_5, "field 'tabRb5'", RadioButton.class);
    boundTabRb5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl5 = Utils.findRequiredViewAsType(source, R.id.tab_rl_5, "field 'tabRl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_6, "field 'tabRb6' and method 'onCheckedChanged'");
    target.tabRb6 = Utils.castView(view, R.id.tab_rb_6, "field 'tabRb6'", RadioButton.class);
    boundTabRb6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl6 = Utils.findRequiredViewAsType(source, R.id.tab_rl_6, "field 'tabRl6'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_7, "field 'tabRb7' and method 'onCheckedChanged'");
    target.tabRb7 = Utils.castView(view, R.id.tab_rb_7, "field 'tabRb7'", RadioButton.class);
    boundTabRb7View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl7 = Utils.findRequiredViewAsType(source, R.id.tab_rl_7, "field 'tabRl7'", RelativeLayout.class);
    target.weekRl = Utils.findRequiredViewAsType(source, R.id.week_rl, "field 'weekRl'", LinearLayout.class);
    // MySwipMenuLv is bound by exact type, so replacing it in the layout with another list class
    // breaks binding.
    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", MySwipMenuLv.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
    ScheduleNewFragment target = this.target;
    // Calling unbind twice throws here rather than failing on the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared so that any later call is rejected by the check above.
    this.target = null;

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

    ((CompoundButton) boundTabRb1View).setOnCheckedChangeListener(null);
    // The stored View is cast back to CompoundButton to remove its check-change listener, then the
    // reference is dropped so this object no longer holds the button.
    boundTabRb1View = null;
    ((CompoundButton) boundTabRb2View).setOnCheckedChangeListener(null);
    boundTabRb2View = null;
    ((CompoundButton) boundTabRb3View).setOnCheckedChangeListener(null);
    boundTabRb3View = null;
    ((CompoundButton) boundTabRb4View).setOnCheckedChangeListener(null);
    boundTabRb4View = null;
    ((CompoundButton) boundTabRb5View).setOnCheckedChangeListener(null);
    boundTabRb5View = null;
    ((CompoundButton) boundTabRb6View).setOnCheckedChangeListener(null);
    boundTabRb6View = null;
    ((CompoundButton) boundTabRb7View).setOnCheckedChangeListener(null);
    // No further teardown follows, because this class has no base binding.
    boundTabRb7View = null;
  }
}
