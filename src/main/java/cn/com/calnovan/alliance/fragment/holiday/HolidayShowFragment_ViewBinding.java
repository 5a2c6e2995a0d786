/*
 * Connects HolidayShowFragment's fields to the views in its inflated layout and wires both buttons
 * to its onClick. The constructor looks up each view by id, checks its type and stores it on the
 * fragment; unbind later clears those fields and listeners. The fragment calls this through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package cn.com.calnovan.alliance.fragment.holiday;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * already released.
 */
public class HolidayShowFragment_ViewBinding implements Unbinder {
  private HolidayShowFragment target;

  /**
   * Kept only so unbind can remove the click listeners set on these two buttons.
   */
  private View cancelHolidayView;
  private View editHolidayView;

  /**
   * Every lookup here is required: a missing id or a view of the wrong type fails with an
   * exception naming the field in the description string.
   */
  public HolidayShowFragment_ViewBinding(final HolidayShowFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    // The view is fetched as a plain View first, so the same reference can take the listener and
    // be cast for the field.
    view = Utils.findRequiredView(source, R.id.cancel_holiday, "field 'cancelHoliday' and method 'onClick'");
    target.cancelHoliday = Utils.castView(view, R.id.cancel_holiday, "field 'cancelHoliday'", Button.class);
    cancelHolidayView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_holiday, "field 'editHoliday' and method 'onClick'");
    target.editHoliday = Utils.castView(view, R.id.edit_holiday, "field 'editHoliday'", Button.class);
    editHolidayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.departDay = Utils.findRequiredViewAsType(source, R.id.show_departure_day, "field 'departDay'", TextView.class);
    target.departMonYear = Utils.findRequiredViewAsType(source, R.id.show_departure_mon_year, "field 'departMonYear'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.show_departure_time, "field 'departureTime'", TextView.class);
    target.returnDay = Utils.findRequiredViewAsType(source, R.id.show_return_day, "field 'returnDay'", TextView.class);
    target.returnMonYear = Utils.findRequiredViewAsType(source, R.id.show_return_mon_year, "field 'returnMonYear'", TextView.class);
    target.returnTime = Utils.findRequiredViewAsType(source, R.id.show_return_time, "field 'returnTime'", TextView.class);
    target.holidayDisplay = Utils.findRequiredViewAsType(source, R.id.holiday_display, "field 'holidayDisplay'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    HolidayShowFragment target = this.target;
    // A second unbind call throws here instead of acting on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above catches any later call.
    this.target = null;

    target.recyclerView = null;
    target.cancelHoliday = null;
    target.editHoliday = null;
    target.departDay = null;
    target.departMonYear = null;
    target.departureTime = null;
    target.returnDay = null;
    target.returnMonYear = null;
    target.returnTime = null;
    target.holidayDisplay = null;
    target.swipeToLoadLayout = null;

    // Removing the listeners ends the views' references to the fragment, as each listener calls
    // back into target.
    cancelHolidayView.setOnClickListener(null);
    cancelHolidayView = null;
    editHolidayView.setOnClickListener(null);
    editHolidayView = null;
  }
}
