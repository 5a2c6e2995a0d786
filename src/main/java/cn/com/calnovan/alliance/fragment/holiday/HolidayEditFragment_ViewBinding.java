/*
 * Connects HolidayEditFragment's view fields to the views in its inflated layout and sends clicks
 * on the five interactive views to the fragment's onClick. The constructor looks up each view by
 * id and casts it, then assigns it and attaches listeners. unbind reverses all of this exactly
 * once. HolidayEditFragment gets an instance of this class through ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView.
 */
package cn.com.calnovan.alliance.fragment.holiday;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.view.TempPicker;

public class HolidayEditFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; it is set to null by unbind, and that null marks the
     * binding as released.
     */
    private HolidayEditFragment target;

    /**
     * Kept apart from the typed fields so unbind can still remove the listeners after those fields
     * have been cleared.
     */
    private View viewSetDepartTime;
    private View viewSetReturnTime;
    private View viewStartHoliday;
    private View viewCancel;
    private View viewSave;

    /**
     * Each required lookup throws when the id is missing from the layout or the view has the wrong
     * type; the quoted field text is used only in that error message.
     */
    public HolidayEditFragment_ViewBinding(HolidayEditFragment target, View source) {
        this.target = target;

        target.holidayDisplay = Utils.findRequiredViewAsType(source, R.id.edit_holiday_display, "field 'holidayDisplay'", LinearLayout.class);
        target.holidayDepartDateTv = Utils.findRequiredViewAsType(source, R.id.holiday_depart_date_tv, "field 'holidayDepartDateTv'", TextView.class);
        target.departHourTv = Utils.findRequiredViewAsType(source, R.id.holiday_depart_hour_tv, "field 'departHourTv'", TextView.class);
        viewSetDepartTime = Utils.findRequiredView(source, R.id.holiday_set_depart_time_ll, "field 'holidaySetDepartTimeLl' and method 'onClick'");
        target.holidaySetDepartTimeLl = Utils.castView(viewSetDepartTime, R.id.holiday_set_depart_time_ll, "field 'holidaySetDepartTimeLl'", LinearLayout.class);
        // ButterKnife's debouncing listener drops clicks that arrive while an earlier click is
        // still being handled, so a fast double tap cannot, for example, send two holiday updates.
        viewSetDepartTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.holidayReturnDateTv = Utils.findRequiredViewAsType(source, R.id.holiday_return_date_tv, "field 'holidayReturnDateTv'", TextView.class);
        target.returnHourTV = Utils.findRequiredViewAsType(source, R.id.holiday_return_hour_tv, "field 'returnHourTV'", TextView.class);
        viewSetReturnTime = Utils.findRequiredView(source, R.id.holiday_set_retun_time_ll, "field 'holidaySetRetunTimeLl' and method 'onClick'");
        target.holidaySetRetunTimeLl = Utils.castView(viewSetReturnTime, R.id.holiday_set_retun_time_ll, "field 'holidaySetRetunTimeLl'", LinearLayout.class);
        viewSetReturnTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.holiday_Temp_View, "field 'mTempPicker'", TempPicker.class);
        viewStartHoliday = Utils.findRequiredView(source, R.id.holiday_start_holiday_btn, "field 'holidayStartHolidayBtn' and method 'onClick'");
        target.holidayStartHolidayBtn = Utils.castView(viewStartHoliday, R.id.holiday_start_holiday_btn, "field 'holidayStartHolidayBtn'", Button.class);
        viewStartHoliday.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.holidayEditCanSaveLl = Utils.findRequiredViewAsType(source, R.id.holiday_edit_cancel_save, "field 'holidayEditCanSaveLl'", LinearLayout.class);
        viewCancel = Utils.findRequiredView(source, R.id.holiday_edit_cancel_btn, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = Utils.castView(viewCancel, R.id.holiday_edit_cancel_btn, "field 'cancelBtn'", Button.class);
        viewCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        viewSave = Utils.findRequiredView(source, R.id.holiday_edit_save_btn, "field 'saveBtn' and method 'onClick'");
        target.saveBtn = Utils.castView(viewSave, R.id.holiday_edit_save_btn, "field 'saveBtn'", Button.class);
        viewSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HolidayEditFragment target = this.target;
        // A second unbind call fails here instead of silently passing through null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields keeps the fragment from holding the destroyed view hierarchy; any
        // use of these fields after onDestroyView will throw NullPointerException.
        target.holidayDisplay = null;
        target.holidayDepartDateTv = null;
        target.departHourTv = null;
        target.holidaySetDepartTimeLl = null;
        target.holidayReturnDateTv = null;
        target.returnHourTV = null;
        target.holidaySetRetunTimeLl = null;
        target.mTempPicker = null;
        target.holidayStartHolidayBtn = null;
        target.holidayEditCanSaveLl = null;
        target.cancelBtn = null;
        target.saveBtn = null;

        // Listeners are removed so the views no longer point back to the fragment through the
        // anonymous listener classes.
        viewSetDepartTime.setOnClickListener(null);
        viewSetDepartTime = null;
        viewSetReturnTime.setOnClickListener(null);
        viewSetReturnTime = null;
        viewStartHoliday.setOnClickListener(null);
        viewStartHoliday = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
