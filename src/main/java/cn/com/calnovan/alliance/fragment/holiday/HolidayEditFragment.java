/*
 * Drives the holiday editing screen: it shows departure and return date/hour text plus a
 * temperature picker, and turns button clicks into either a trip to EditTimeActivity or a holiday
 * update sent through the host HolidayActivity. Date and hour text are joined and parsed back into
 * timestamps. They are checked against the device clock, the departure time and a 99-day span
 * before updateDevicesHoliday is called with code 604 (start) or 603 (save). A time picked in
 * EditTimeActivity is stored in onActivityResult and written to the text views in onResume.
 * refreshView and initDefaultDate fill the fields from a ThermostatBean or from the device or
 * service clock.
 */
package cn.com.calnovan.alliance.fragment.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.app_setting.EditTimeActivity;
import cn.com.calnovan.alliance.activity.app_setting.HolidayActivity;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.view.TempPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Use the {@link HolidayEditFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HolidayEditFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Result of the last EditTimeActivity round trip, held until onResume applies it: type 1
     * writes the departure fields, any other value writes the return fields.
     */
    private long selectedTimeStamp;
    private int type;

    public static String HOLIDAY_TAG = "Holiday_tag";
    /**
     * Passed to startActivityForResult only; onActivityResult never compares request codes, so the
     * echoed "type" extra alone decides which fields are updated.
     */
    private int requestCodeDeparturn = 1;
    private int requestCodeture = 2;
    private int resultCodeDeparturn = 1;

    LinearLayout holidayDisplay;
    TextView holidayDepartDateTv;
    TextView departHourTv;
    LinearLayout holidaySetDepartTimeLl;
    TextView holidayReturnDateTv;
    TextView returnHourTV;
    LinearLayout holidaySetRetunTimeLl;
    TempPicker mTempPicker;
    Button holidayStartHolidayBtn;
    LinearLayout holidayEditCanSaveLl;
    public Button cancelBtn;
    Button saveBtn;
    private Unbinder unbinder;
    /**
     * Static, so every instance shares the last attached host; it is set in onAttach and
     * dereferenced without a null check in most click branches.
     */
    static HolidayActivity holidayActivity;
    /**
     * Thermostat last passed to refreshView, possibly null; when present it is the first choice
     * for the device clock in the start and save checks.
     */
    ThermostatBean holidayBean;

    public HolidayEditFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HolidayEditFragment.
     */
    public static HolidayEditFragment newInstance(String param1, String param2) {
        HolidayEditFragment fragment = new HolidayEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_holiday_edit, container, false);
        // Fills the view fields and click listeners through HolidayEditFragment_ViewBinding; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both callbacks do nothing; the picker's value is read only when needed, through
        // getSelectedText in onClick.
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void selectValue(String value) {

            }

            @Override
            public void wheelPlusOrMinus(String value, int index) {

            }
        });
        // Start value only; refreshView or initDefaultDate replaces it once data is available.
        mTempPicker.setData("20.0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // HolidayActivity.
        holidayActivity = (HolidayActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Receives clicks from all five bound views, dispatched by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.holiday_set_depart_time_ll: {
                Bundle bundle = new Bundle();
                // Rebuilds a timestamp from the shown text, so the joined "date hour" string must
                // match the format DateUtil.getTimeStampByFormatString parses; on ParseException
                // nothing is launched.
                String holidayDepartTime = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                try {
                    long timeStampTmp = DateUtil.getTimeStampByFormatString(holidayDepartTime);
                    // Picker text is sent as tenths halved, e.g. "20.0" gives 20.0 * 10 / 5 = 40.
                    int tempTmp = (int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10 / 5);
                    bundle.putLong("time", timeStampTmp);
                    bundle.putInt("temp", tempTmp);
                    // Type 1 marks the departure side; EditTimeActivity is expected to echo it
                    // back so onResume knows which fields to update.
                    bundle.putInt("type", 1);
                    Intent intent = new Intent(getContext(), EditTimeActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCodeture);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            break;
            case R.id.holiday_set_retun_time_ll: {
                Bundle bundle = new Bundle();
                String holidayReturnTime = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();
                try {
                    long timeStampTmp = DateUtil.getTimeStampByFormatString(holidayReturnTime);
                    int tempTmp = (int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10 / 5);
                    bundle.putLong("time", timeStampTmp);
                    bundle.putInt("temp", tempTmp);
                    bundle.putInt("type", 2);
                    Intent intent = new Intent(getContext(), EditTimeActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCodeDeparturn);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.holiday_start_holiday_btn: {
                // With no devices loaded, the device list is requested again from page 1 and the
                // start is abandoned.
                if (holidayActivity.thermostatBeens.size() == 0) {
                    holidayActivity.pageNum = 1;
                    holidayActivity.totalPage = 0;
                    holidayActivity.requestAllDeviceData(1112, false, holidayActivity.pageNum);
                    holidayActivity.showToast("No device to set holiday,Retrieve list of devices.");
                    return;
                }
                String holidayDepartTime = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                String holidayReturnTime = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();
                try {
                    long timeStampStart = DateUtil.getTimeStampByFormatString(holidayDepartTime);
                    long timeStampReturn = DateUtil.getTimeStampByFormatString(holidayReturnTime);
                    // Temperature goes to updateDevicesHoliday in tenths, e.g. "7.5" becomes 75;
                    // refreshView divides by 10 to reverse this.
                    long temp = (long) (10 * Double.parseDouble(mTempPicker.getSelectedText()));
                    long sysDateTimerStamp;
                    // Device clock source in order of preference: the bean from refreshView, then
                    // the activity's thermostatBeen_noHolOrUnonlie, then
                    // ThermostatBean.getServiceTime().
                    if (holidayBean != null) {
                        sysDateTimerStamp = DateUtil.getDeviceTime(holidayBean.getDevice_Time()).getTime();
                    } else if (holidayActivity != null && holidayActivity.thermostatBeen_noHolOrUnonlie != null) {
                        sysDateTimerStamp = DateUtil.getDeviceTime(holidayActivity.thermostatBeen_noHolOrUnonlie.getDevice_Time()).getTime();
                    } else {
                        sysDateTimerStamp = ThermostatBean.getServiceTime();
                    }
                    // A return time earlier than the chosen clock is rejected, and the toast shows
                    // that clock formatted in English, e.g. "05 March 2024 14:30".
                    if (timeStampReturn < sysDateTimerStamp) {
                        String format = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH).format(new Date(sysDateTimerStamp));
                        String tempString = "Return time must be greater than the device time " + format;
                        holidayActivity.showToast(tempString);
                        return;
                    }
                    // Equal departure and return times pass this check.
                    if (timeStampReturn < timeStampStart) {
                        holidayActivity.showToast(R.string.return_time__return_time);
                        return;
                    }

                    // A span of exactly 99 days is accepted; 100 or more is rejected.
                    long offsetDays = DateUtil.getBetweenDays(new Date(timeStampStart), new Date(timeStampReturn));
                    if (offsetDays > 99l) {
                        holidayActivity.showToast(R.string.holiday_not_larger_99);
                        return;
                    }
                    holidayActivity.updateDevicesHoliday(604, true, true, timeStampStart, timeStampReturn, temp);
                } catch (ParseException e) {
                    // When either date string fails to parse, the update is still sent, using the
                    // overload without times or temperature.
                    holidayActivity.updateDevicesHoliday(604, true, true);
                    e.printStackTrace();

                }
            }
            break;
            case R.id.holiday_edit_cancel_btn: {
                // Hands control back to the host, which decides what to show next.
                holidayActivity.switchContent(this, 0, -1);
            }
            break;
            case R.id.holiday_edit_save_btn: {
                // Unlike start, an empty device list only shows a toast and does not request the
                // list again.
                if (holidayActivity.thermostatBeens.size() == 0) {
                    holidayActivity.showToast(R.string.no_device_to_holiday);
                    return;
                }
                String holidayDepartTime = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                String holidayReturnTime = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();
                try {
                    long timeStampStart = DateUtil.getTimeStampByFormatString(holidayDepartTime);
                    long timeStampReturn = DateUtil.getTimeStampByFormatString(holidayReturnTime);
                    long sysDateTimerStamp;
                    if (holidayBean != null) {
                        sysDateTimerStamp = DateUtil.getDeviceTime(holidayBean.getDevice_Time()).getTime();
                    } else if (holidayActivity != null && holidayActivity.thermostatBeen_noHolOrUnonlie != null) {
                        sysDateTimerStamp = DateUtil.getDeviceTime(holidayActivity.thermostatBeen_noHolOrUnonlie.getDevice_Time()).getTime();
                    } else {
                        sysDateTimerStamp = ThermostatBean.getServiceTime();
                    }
                    if (timeStampReturn < sysDateTimerStamp) {
                        String format = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH).format(new Date(sysDateTimerStamp));
                        String tempString = "Return time must be greater than the device time " + format;
                        holidayActivity.showToast(tempString);
                        return;
                    }

                    if (timeStampReturn < timeStampStart) {
                        holidayActivity.showToast(R.string.return_time__return_time);
                        return;
                    }
                    long offsetDays = DateUtil.getBetweenDays(new Date(timeStampStart), new Date(timeStampReturn));
                    if (offsetDays > 99l) {
                        holidayActivity.showToast(R.string.holiday_not_larger_99);
                        return;
                    }
                    // Here the temperature is parsed only after every time check has passed, in
                    // tenths as in the start branch.
                    long temp = (long) (10 * Double.parseDouble(mTempPicker.getSelectedText()));
                    holidayActivity.updateDevicesHoliday(603, true, true, timeStampStart, timeStampReturn, temp);
                } catch (ParseException e) {
                    holidayActivity.updateDevicesHoliday(603, true, true);
                    e.printStackTrace();

                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The time chosen in EditTimeActivity is applied here rather than in onActivityResult,
        // which runs before onResume; the flag makes sure each result is applied only once.
        if (resultCodeFlag) {
            resultCodeFlag = false;
            if (type == 1) {
                holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp(String.valueOf(selectedTimeStamp)));
                departHourTv.setText(DateUtil.getTimeByTimeStamp(String.valueOf(selectedTimeStamp)));
            } else {
                holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp(String.valueOf(selectedTimeStamp)));
                returnHourTV.setText(DateUtil.getTimeByTimeStamp(String.valueOf(selectedTimeStamp)));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts any request code; a result code of 1 with non-null data is needed, and the
        // extras must hold "type" and "selectedTimeStamp".
        if (resultCode == 1&&data!=null) {
            resultCodeFlag = true;
            type = data.getExtras().getInt("type");
            selectedTimeStamp = data.getExtras().getLong("selectedTimeStamp");
            LogUtil.i("", "type:" + type + "selectedTimeStamp:" + selectedTimeStamp);

        }
    }

    /**
     * Returns 1 while the cancel/save row is visible and 0 otherwise, including before the views
     * are bound.
     */
    public int getType() {
        if (null == holidayEditCanSaveLl) {
            return 0;
        }
        int type;
        if (holidayEditCanSaveLl.getVisibility() == View.VISIBLE) {
            type = 1;
        } else {
            type = 0;
        }
        return type;

    }

    /**
     * Type 1 shows the single start button and hides the cancel/save row, so getType reads 0
     * afterwards; any other value does the reverse. Calls made before the views are bound are
     * ignored.
     */
    public void switchView(int type) {
        if (null == holidayStartHolidayBtn || null == holidayEditCanSaveLl) {
            return;
        }
        if (type == 1) {
            holidayStartHolidayBtn.setVisibility(View.VISIBLE);
            holidayEditCanSaveLl.setVisibility(View.GONE);
        } else {
            holidayStartHolidayBtn.setVisibility(View.GONE);
            holidayEditCanSaveLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has an effect only after the fragment has been attached and its views bound.
     */
    public void setVisibility() {
        if (holidayActivity != null && holidayDisplay != null) {
            holidayDisplay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("tester","onHiddenChanged"+hidden);
    }

    public void refreshView(ThermostatBean thermostatBean) {
        // The bean is stored even when the fragment is not added, so later start and save checks
        // use its device clock.
        holidayBean = thermostatBean;
        if (isAdded()) {
            if (thermostatBean != null) {
                //DepartureTime
                holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp("" + thermostatBean.getDepartureTime()));
                departHourTv.setText(DateUtil.getTimeByTimeStamp("" + thermostatBean.getDepartureTime()));
                //ReturnTime
                holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp("" + thermostatBean.getReturnTime()));
                returnHourTV.setText(DateUtil.getTimeByTimeStamp("" + thermostatBean.getReturnTime()));
                //holidayTemp
                try {
                    // Stored temperatures are in tenths, e.g. 70 becomes 7.0 on the picker.
                    double holidayTemp = thermostatBean.getHolidayTemparature() / 10.0;
                    mTempPicker.setData("" + holidayTemp);
                    //CurrentTemp
                    if ("6".equals(thermostatBean.getWork_mode())) {
                        double currentTemp = thermostatBean.getCurrent_temprature() / 10.0;
                        mTempPicker.setData("" + currentTemp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A null bean resets all fields to defaults taken from the device clock.
                initDefaultDate();
            }
        }
    }

    /**
     * Departure is set to the clock time; the return hour reuses the same clock time, so only the
     * date moves forward, e.g. 10:15 on one day to 10:15 on the next. The picker is reset to 7.0.
     */
    public void initDefaultDate() {
        long sysTime;
        if (holidayActivity != null && holidayActivity.thermostatBeen_noHolOrUnonlie != null) {
            sysTime = DateUtil.getDeviceTime(holidayActivity.thermostatBeen_noHolOrUnonlie.getDevice_Time()).getTime();
        } else {
            sysTime = ThermostatBean.getServiceTime();
        }

        holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp("" + sysTime));
        departHourTv.setText(DateUtil.getTimeByTimeStamp("" + sysTime));
        // return date defaults to one day after departure
        holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp("" + (sysTime + 86400000L)));
        returnHourTV.setText(DateUtil.getTimeByTimeStamp("" + sysTime));
        mTempPicker.setData("7.0");
    }
}
