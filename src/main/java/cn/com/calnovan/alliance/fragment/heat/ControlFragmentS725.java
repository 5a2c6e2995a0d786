/*
 * Runs a thermostat's control screen: it reads a device snapshot (ThermostatBean) from the host
 * activity's intent, fills the temperature wheel, the inside-temperature tile and the
 * next-schedule texts, and lets the user switch between schedule and manual work modes or change
 * the set temperature. Temperature changes from the wheel or the plus/minus buttons are held for
 * 1.5 seconds on the shared Handler and then sent by switchWorkMode. switchWorkMode stores a
 * message id against a request code and posts a timeout for it. Whichever comes first, a device
 * reply through hanldDeviceReply or that timeout, removes the id and reports the result through
 * hanldRequestResult. The host activity pushes refreshed device state in through resetPageData,
 * which ends by decoding the system and fan bits in refreshFanSystem.
 */
package cn.com.calnovan.alliance.fragment.heat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.HeatFragment_S725_Activity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;
import cn.com.calnovan.alliance.view.MyDialogFragment;
import cn.com.calnovan.alliance.view.SeekArc;
import cn.com.calnovan.alliance.widget.CheckableImageView;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NetworkReturnDataListener only with empty callbacks, so the outcome of a mode or
 * temperature change reaches the screen through hanldDeviceReply or the request timeout, never
 * through the HTTP result.
 */
public class ControlFragmentS725 extends Fragment implements NetworkReturnDataListener {

    public RadioButton mSystem_off;
    public RadioButton mScheduleRb;
    RadioButton mManualRb;
    RadioButton mSystem_cool;
    RadioButton mSystem_heat;
    RadioButton mSystem_em_heat;
    RadioButton mFan_auto;
    RadioButton mFan_on;
    SeekArc mTempPicker;
    /**
     * resetPageData returns early while checkableImageView is null, so a refresh that arrives
     * before the views are set is dropped.
     */
    CheckableImageView checkableImageView, system_cool_civ, fan_device_civ;
    TextView system_cool_run_tv;
    TextView mInsideTempTv;
    RelativeLayout mInsideTempRl;
    TextView heatScheduleTv;
    RelativeLayout nextTempRl;
    TextView nextScheduleTv;
    TextView nextScheduleTempTv;
    TextView mTemp;
    /**
     * Host activity, set by a cast in onAttach; it supplies token, user and device ids, the
     * loading view, toasts, the isSchedule flag and the fragment list.
     */
    HeatFragment_S725_Activity heatFragment_S725_Activity;
    NetworkHelp networkHelp;
    ImageButton minus, plus;
    private Animation mAnination;
    TextView mTemperature10tv;
    RelativeLayout mTemperature10rl;

    TextView mTemperature20Tv;
    RelativeLayout mTemperature20rl;

    TextView mTemperature7tv;
    RelativeLayout mTemperature7rl;

    /**
     * Whole degrees: current_temprature is in tenths and integer division drops the fraction, e.g.
     * 215 becomes 21.
     */
    public int currentTemp;
    public MyDialogFragment editNameDialog;
    private OptionsPickerView pvCustomOptions;
    private OptionsPickerView pvOptions;

    private Unbinder unbinder;
    /**
     * Pending change requests, message id to request code; an entry is removed by whichever of
     * device reply or timeout comes first, so the result is reported once.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    /**
     * Handler message kind for a request timeout; its obj is the message id.
     */
    private final int what_requestCode = 8888;
    private final String TAG = getClass().getName();
    /**
     * Handler message kind for a debounced temperature send.
     */
    private final int what_wheel_plus_minus = 222;

    ThermostatBean thermostatBean;
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * mTempColorArray holds colour strings for Color.parseColor; parsValue turns a temperature
     * into an index into it.
     */
    String[] mTempColorArray, mTempColorArrayWai;

    /**
     * Stores the bean in the fragment arguments, but init reads it from the host activity's intent
     * extras under the same key, so the activity intent must carry the bean as well.
     */
    public static ControlFragmentS725 newInstance(ThermostatBean param1) {
        ControlFragmentS725 fragment = new ControlFragmentS725();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        heatFragment_S725_Activity = (HeatFragment_S725_Activity) activity;
        super.onAttach(activity);
    }

    public void onResume() {
        super.onResume();
        // Lets the host activity react each time this page becomes visible again.
        if (heatFragment_S725_Activity != null)
            heatFragment_S725_Activity.framentOnResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_heat_control_s725, container, false);
        unbinder = ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending debounced send and pending timeouts, so neither fires against views
        // that are about to be unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        networkHelp = new NetworkHelp();
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        mTempColorArrayWai = getActivity().getResources().getStringArray(R.array.temperature_wai_color);
        // init runs after the colour arrays are loaded because parsValue reads mTempColorArray.
        init();
    }

    private void init() {
        // getExtras() returning null here would throw, so the host must be started with extras.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        if (thermostatBean != null) {
            currentTemp = thermostatBean.getCurrent_temprature() / 10;
        }
        mInsideTempTv.setText(currentTemp + "°");
        // Example for a centigrade bean at 21 degrees: parsValue gives (210 - 70) / 10 = 14, then
        // 14 times the colour count divided by 26.
        mInsideTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(currentTemp)]));
        if (thermostatBean != null) {
            // Work mode "0" checks the schedule radio button and "2" checks the manual one; other
            // modes leave both unchanged.
            if ("0".equals(thermostatBean.getWork_mode())) {
                mScheduleRb.setChecked(true);
            } else if ("2".equals(thermostatBean.getWork_mode())) {

                mManualRb.setChecked(true);
            }
        }

        //  引用旋钮控件
        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            // Wheel value, in tenths, captured when a drag starts; 200 until the first touch.
            int startTemp = 200;

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                int currentTemperatureMutiply = mTempPicker.getCurrentTemp();
                LogUtil.i("onStartTrackingTouch", "temp" + currentTemperatureMutiply + ",startTemp" + startTemp);
                // A drag that ends on the value it started from sends nothing.
                if (startTemp == currentTemperatureMutiply) return;
                updateTemp(currentTemperatureMutiply);

            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                startTemp = mTempPicker.getCurrentTemp();
                LogUtil.i("onStartTrackingTouch", startTemp + "");
                // A new drag cancels any debounced send from earlier plus/minus taps, so only the
                // value the drag ends on is sent.
                handler.removeMessages(what_wheel_plus_minus);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Live preview while dragging: the picker value is in tenths, e.g. 215 shows as
                // "21.5" followed by the unit from getCurrentStr.
                int currentTemp = mTempPicker.getCurrentTemp(progress);
                mTemp.setText(String.format("%.1f", currentTemp / 10.0f) + ThermostatBean.getCurrentStr(thermostatBean));
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue((double) currentTemp / 10)]));

            }
        });
        double currentTemperature = thermostatBean.getCurrent_temprature();
        // The wheel takes degrees as a string, e.g. 215 tenths gives "21.5".
        mTempPicker.setData(String.valueOf(currentTemperature / 10));

    }

    public boolean isModifyTemp;
    /**
     * Created with the no-argument constructor, so it handles messages on the thread that built
     * the fragment; it serves both the debounced send and the request timeout.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_wheel_plus_minus:
                    // obj carries the work mode string and arg1 the temperature in tenths; request
                    // code 401 marks it as a temperature change for hanldRequestResult.
                    switchWorkMode(Integer.parseInt(msg.obj.toString()), msg.arg1, 401);
                    break;
                case what_requestCode:
                    // This also runs when the fragment is not resumed, so the loading view is
                    // dismissed and the failure is reported; the work mode is fetched again on
                    // resume instead.
                    String messageId = msg.obj.toString();
                    // The id is still present only if no device reply arrived within
                    // HTTP_TCP_TIMEOUT, so this path always reports failure.
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int requestCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, requestCode);

                        if (heatFragment_S725_Activity != null && isResumed()) {
                            heatFragment_S725_Activity.getWorkMode();
                        }

                    }
                    break;
            }
        }
    };

    public long differ = 0;

    //延时提交修改后的温度
    public void updateTemp(int temperature) {
        // While this flag is set, resetPageData leaves the picker alone, so a device refresh does
        // not snap the wheel back to the old value. In the code here it is cleared only when a
        // result arrives for request code 401 or 402.
        isModifyTemp = true;

        Message message = Message.obtain();
        message.what = what_wheel_plus_minus;
        String workMode = thermostatBean.getWork_mode();
        // In schedule mode ("0") the change is sent as mode 1, which switchWorkMode's comment
        // names temporary, so the schedule itself is not edited.
        if ("0".equals(workMode)) workMode = "1";
        message.arg1 = temperature;
        message.obj = workMode;
        // Replacing the pending message makes only the last change within 1.5 s go out; three plus
        // taps 0.5 s apart send one request 1.5 s after the last tap.
        handler.removeMessages(what_wheel_plus_minus);
        handler.sendMessageDelayed(message, 1500);
    }

    /**
     * Off disables the wheel and the plus/minus buttons and shows their normal icons; heat, cool
     * and em heat all enable them again. Only the newly checked button is handled.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//选择事件
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.system_off:
                    mTempPicker.setEnabled(false);
                    minus.setClickable(false);
                    plus.setClickable(false);

                    minus.setImageResource(R.drawable.minus_normal);
                    plus.setImageResource(R.drawable.plus_mormal);
                    break;
                case R.id.system_heat:
                    mTempPicker.setEnabled(true);
                    minus.setClickable(true);
                    plus.setClickable(true);
                    minus.setImageResource(R.drawable.minus);
                    plus.setImageResource(R.drawable.plus);
                    break;
                case R.id.system_cool:
                    mTempPicker.setEnabled(true);
                    minus.setClickable(true);
                    plus.setClickable(true);
                    minus.setImageResource(R.drawable.minus);
                    plus.setImageResource(R.drawable.plus);
                    break;
                case R.id.system_em_heat:
                    mTempPicker.setEnabled(true);

                    minus.setClickable(true);
                    plus.setClickable(true);
                    minus.setImageResource(R.drawable.minus);
                    plus.setImageResource(R.drawable.plus);
                    break;
            }
        }
    }

    /**
     * Changes only clickability; the view's enabled state and look stay as they are.
     */
    public void setViewEnabled(View v, boolean bl) {

        v.setClickable(bl);
    }

    public void onClick(View v) {
        // While the bean reports the device as off, every click here is ignored.
        if (thermostatBean.isOff()) return;
        switch (v.getId()) {
            case R.id.manual_rb:
                // Already in manual mode ("5"): nothing is sent.
                if ("5".equals(thermostatBean.getWork_mode())) {
                } else {

                    int dt = 200;
                    if (null != thermostatBean) {
                        // The last manual temperature is kept in preferences under key "5", in
                        // tenths, with a default of 200.
                        dt = (Integer) PreferencesUtil.getPreferences(getActivity(), "5", 200);
                    }
                    // Clamps to the device range in tenths, 70–320 centigrade or 440–900
                    // Fahrenheit; e.g. a stored 350 becomes 320 and 50 becomes 70.
                    if (thermostatBean.isCentigrade()) {//符合设备逻辑的温度范围
                        if (dt > 320) {
                            dt = 320;
                        } else if (dt < 70) {
                            dt = 70;
                        }
                    } else {
                        if (dt > 900) {
                            dt = 900;
                        } else if (dt < 440) {
                            dt = 440;
                        }
                    }
                    // Request code 202 makes hanldRequestResult show the manual-switch toast.
                    switchWorkMode(5, dt, 202);
                }
                break;
            case R.id.minus:
                // The temperature is computed for the new progress before change(-1) moves the
                // wheel, then sent through the same debounce as a drag; progress 0 is the floor.
                int nextTemp = mTempPicker.getProgress() - 1;
                if (nextTemp < 0) return;
                int minusTemp = mTempPicker.getCurrentTemp(nextTemp);
                mTempPicker.change(-1);
                updateTemp(minusTemp);


                break;
            case R.id.plus:
                // Mirrors minus: the new progress must not pass getMax(), and the new value is
                // read before the wheel moves.
                int plsuTemp = mTempPicker.getProgress() + 1;
                if (plsuTemp > mTempPicker.getMax())
                    return;
                int plusTemp = mTempPicker.getCurrentTemp(plsuTemp);
                mTempPicker.change(1);
                updateTemp(plusTemp);


                break;

            case R.id.schedule_rb:
                // Already on schedule: nothing is sent.
                if ("0".equals(thermostatBean.getWork_mode()))
                    return;
                int onTime = 200;
                if (null != thermostatBean) {
                    // The schedule temperature comes from preferences key "0" and is clamped to
                    // the same ranges as the manual one.
                    onTime = (Integer) PreferencesUtil.getPreferences(getActivity(), "0", onTime);

                }
                //限制在设备温度范围内
                if (thermostatBean.isCentigrade()) {//符合设备逻辑的温度范围
                    if (onTime > 320) {
                        onTime = 320;
                    } else if (onTime < 70) {
                        onTime = 70;
                    }
                } else {
                    if (onTime > 900) {
                        onTime = 900;
                    } else if (onTime < 440) {
                        onTime = 440;
                    }
                }
                // Request code 200 makes hanldRequestResult show the schedule-switch toast.
                switchWorkMode(0, onTime, 200);
                break;
        }
    }

    //温度相关
    String[] temperature;
    /**
     * step, mStartTemp, mEndTemp and mLength are shared by reSetTempPicker and parsValue, and each
     * overwrites them; reSetTempPicker sets mLength to end minus start (25 or 46), parsValue to
     * one more (26 or 47).
     */
    float step = 1;
    int mStartTemp;
    int mEndTemp;
    int mLength = 1;

    public void notOnline() {//离线显示
        // Acts only when the work mode is "3"; in any other mode the views are left as they are.
        if (thermostatBean != null && "3".equals(thermostatBean.getWork_mode())) {
            nextTempRl.setVisibility(View.GONE);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setText("device ont online");
        }
    }

    private int modifyTemperature = 200;
    private String modifyMode = "0";

    //刷新页面数据
    public void resetPageData(ThermostatBean mThermostatBean, ArrayList<ScheduleDayBean> scheduleDayBean) {
        // Nothing is refreshed for a null bean or before checkableImageView has been set.
        if (mThermostatBean == null) return;
        if (checkableImageView == null) return;
        thermostatBean = mThermostatBean;
        nextScheduleTempTv.setVisibility(View.GONE);
        nextTempRl.setVisibility(View.GONE);

        // Keeps the user's value on the wheel while a debounced send is pending or a temperature
        // request awaits its result; otherwise the wheel shows the device temperature.
        if (!handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) {
            double currentTemperature = mThermostatBean.getCurrent_temprature();
            setPickerTemp(String.valueOf(currentTemperature / 10));
        }

        // Manual mode ("5"): manual radio checked, schedule texts hidden and an open name dialog
        // closed.
        if ("5".equals(mThermostatBean.getWork_mode())) {
            heatFragment_S725_Activity.isSchedule = false;
            setWordModeRadioButtonsState(false, true, false);
            heatScheduleTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setVisibility(View.INVISIBLE);

            if (editNameDialog != null && editNameDialog.getDialog() != null && editNameDialog.getDialog().isShowing()) {
                editNameDialog.dismiss();
            }
        } else {
            // Every mode other than "5" checks the schedule radio button.
            setWordModeRadioButtonsState(true, false, false);
            if ("2".equals(mThermostatBean.getWork_mode())) {
                heatFragment_S725_Activity.isSchedule = false;
                nextTempRl.setVisibility(View.VISIBLE);
                heatScheduleTv.setText(R.string.schedule_all_day);
                nextScheduleTv.setText(R.string.control_active);

            }
            if ("6".equals(mThermostatBean.getWork_mode())) {
                heatFragment_S725_Activity.isSchedule = false;
                nextTempRl.setVisibility(View.VISIBLE);
                heatScheduleTv.setText(R.string.control_holiday_mode);
                nextScheduleTv.setText(R.string.control_active);
            } else if ("1".equals(mThermostatBean.getWork_mode())) {
                nextTempRl.setVisibility(View.VISIBLE);

                heatFragment_S725_Activity.isSchedule = false;

                heatScheduleTv.setText(R.string.control_temporary_mode);
                nextScheduleTv.setText(R.string.control_active);
            } else {//schedule
                // Schedule display: the wheel shows the host bean's autoTemp instead, under the
                // same pending-change guard as above.
                heatFragment_S725_Activity.isSchedule = true;
                if (heatFragment_S725_Activity != null && heatFragment_S725_Activity.thermostatBean != null
                        && !handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) {
                    double autoTemperature = heatFragment_S725_Activity.thermostatBean.getAutoTemp();
                    setPickerTemp(String.valueOf(autoTemperature / 10));
                }
                // With a schedule list the next slot is worked out; any exception is printed so
                // the rest of the refresh still runs.
                if (scheduleDayBean != null) {
                    try {
                        nextScheduleTempTv.setVisibility(View.VISIBLE);
                        nextTempRl.setVisibility(View.VISIBLE);
                        getCurrentSchuduleIndex(scheduleDayBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Without a schedule list the text shows the current whole hour to the next
                    // hour.
                    String nextSchduleFormat = getString(R.string.schedule_next);

                    // Calendar.HOUR_OF_DAY is the 24-hour field, so at 14:20 this gives 14 * 60 =
                    // 840 and shows 14:00 - 15:00 style text.
                    Calendar calendar = Calendar.getInstance();
                    int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60;
                    heatScheduleTv.setText(R.string.control_heanting_schedlule);
                    String nextSchduleValue = String.format(nextSchduleFormat, DateUtil.intToTime(minute) + " - " + DateUtil.intToTime(minute + 60));
                    nextScheduleTv.setText(nextSchduleValue);
                }
            }
            heatScheduleTv.setVisibility(View.VISIBLE);
            nextScheduleTv.setVisibility(View.VISIBLE);
        }

        if (heatFragment_S725_Activity != null) {
            // When the host holds two fragments, the second is the schedule page and its title is
            // refreshed to match.
            if (heatFragment_S725_Activity.mFragments.size() == 2) {
                Schedule_s725_Fragment fragment = (Schedule_s725_Fragment) heatFragment_S725_Activity.mFragments.get(1);
                if (fragment != null)
                    fragment.freshenscheduleTitle();
            }
        }
        // Runs last so that, for a device in system off, its hiding of the schedule texts wins
        // over what was set above.
        refreshFanSystem(mThermostatBean);
    }

    public void refreshFanSystem(ThermostatBean mThermostatBean) {
        try {
            // Only type 07 devices carry these system and fan bits; for others this returns at
            // once.
            if (!ConstantsAPI.isDeviceTyep07(mThermostatBean)) return;
            // getDisOnOff is a hex byte split into single bits by getBooleanArray; elements 3 to 6
            // are read below, and element 3 picks ℉ over ℃.
            byte byteHex = (byte) Integer.parseInt(mThermostatBean.getDisOnOff(), 16);
            byte[] workModeBooleans = ThermostatBean.getBooleanArray(byteHex);
            // The first two hex characters of the reserved text form the fan byte; elements 1 and
            // 0 give the system mode and element 4 fan on or auto.
            byte byteHexFan = (byte) Integer.parseInt(mThermostatBean.getReservedText().substring(0, 2), 16);
            byte[] fanBooleans = ThermostatBean.getBooleanArray(byteHexFan);
            //前两位为系统模式：off、heat、cool、em heat
            switch (fanBooleans[1] + "" + fanBooleans[0]) {
                case "00":
                    mSystem_off.setChecked(true);
                    // When off, the wheel is parked at the low end of the unit's range from
                    // reSetTempPicker: 44 for Fahrenheit, 7 for Celsius.
                    if (workModeBooleans[3] == 1)
                        mTempPicker.setData(String.valueOf(44F));//描画信息
                    else
                        mTempPicker.setData(String.valueOf(7F));
                    break;
                case "01":
                    mSystem_heat.setChecked(true);
                    break;
                case "10":

                    mSystem_cool.setChecked(true);
                    break;
                case "11":
                    mSystem_em_heat.setChecked(true);
                    break;
            }
            if (fanBooleans[4] == 1) {
                mFan_on.setChecked(true);

            } else {
                mFan_auto.setChecked(true);

            }

            // Bit 4 drives one indicator: system_cool_civ in cool, checkableImageView in heat or
            // em heat, and both hidden when off.
            if (mSystem_cool.isChecked()) {
                checkableImageView.setVisibility(View.INVISIBLE);
                system_cool_civ.setVisibility(View.VISIBLE);
                if (workModeBooleans[4] == 1) {
                    system_cool_civ.setChecked(true);
                } else {
                    system_cool_civ.setChecked(false);
                }
            } else if (!mSystem_em_heat.isChecked() && !mSystem_heat.isChecked()) {
                system_cool_civ.setVisibility(View.INVISIBLE);
                checkableImageView.setVisibility(View.INVISIBLE);
            } else {
                system_cool_civ.setVisibility(View.INVISIBLE);
                checkableImageView.setVisibility(View.VISIBLE);
                if (workModeBooleans[4] == 1) {
                    checkableImageView.setChecked(true);
                } else {
                    checkableImageView.setChecked(false);
                }
            }

            //system_cool_run_tv
            if (workModeBooleans[5] == 1) {
                system_cool_run_tv.setVisibility(View.VISIBLE);
            } else {
                system_cool_run_tv.setVisibility(View.INVISIBLE);
            }

            // Bit 6 sets the fan indicator.
            if (workModeBooleans[6] == 1) {
                fan_device_civ.setChecked(true);
            } else {
                fan_device_civ.setChecked(false);
            }

            if (workModeBooleans[3] == 1) {

                // Inside temperature is in tenths and integer division drops the fraction, e.g.
                // 723 shows as 72℉.
                mInsideTempTv.setText(mThermostatBean.getInside_temparature() / 10 + "℉");
            } else {

                mInsideTempTv.setText(mThermostatBean.getInside_temparature() / 10 + "℃");
            }
            // The colour uses double division, so 723 is looked up as 72.3.
            mInsideTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue((double) mThermostatBean.getInside_temparature() / 10)]));
            if (mSystem_off.isChecked()) {
                heatScheduleTv.setVisibility(View.INVISIBLE);
                nextScheduleTv.setVisibility(View.INVISIBLE);
                nextScheduleTempTv.setVisibility(View.GONE);

                nextTempRl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据调度列表获取下一个调度及其对应的温度并显示
     *
     * @param scheduleDayBean 调度列表
     */

    public void getCurrentSchuduleIndex(ArrayList<ScheduleDayBean> scheduleDayBean) throws Exception {
        if (scheduleDayBean == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The calendar is set to the device date and then cut back to midnight, so differ becomes
        // minutes since midnight; a device at 07:30 gives 450.
        calendar.setTimeInMillis(DateUtil.getDeviceTime(thermostatBean.getDevice_Time()).getTime());

        long deviceTime = thermostatBean.getDevice_Timestamp();
        ScheduleDayBean pressScheduleDayBean = null;//当天的调度
        ScheduleDayBean unPressScheduleDayBean = null;//下一天的调度

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // The cast applies to the millisecond difference before the division, and one day's
        // milliseconds fit in an int.
        int differ = (int) (deviceTime - calendar.getTimeInMillis()) / (1000 * 60);

        ScheduleBean[] scheduleBeans;
        int weekNum = DateUtil.getWeek(new Date(thermostatBean.getDevice_Timestamp()));///设备时间
        // Maps getWeek's 1 to 6 and 2–7 to 0–5.
        weekNum = weekNum == 1 ? 6 : (weekNum - 2);
        int dateOffset = 0;
        // For a three-item list: weekNum 0–3 use item 0 for today and the next day, 4 uses 0 then
        // 1, 5 uses 1 then 2, and 6 uses 2 then 0.
        if (scheduleDayBean.size() == 3) {
            if (weekNum < 4) {
                pressScheduleDayBean = scheduleDayBean.get(0);
                unPressScheduleDayBean = scheduleDayBean.get(0);
            } else if (weekNum < 5) {
                pressScheduleDayBean = scheduleDayBean.get(0);
                unPressScheduleDayBean = scheduleDayBean.get(1);
            } else if (weekNum < 6) {
                pressScheduleDayBean = scheduleDayBean.get(1);
                unPressScheduleDayBean = scheduleDayBean.get(2);
            } else {
                pressScheduleDayBean = scheduleDayBean.get(2);
                unPressScheduleDayBean = scheduleDayBean.get(0);
            }
        }

        int nextWeekNum;
        heatScheduleTv.setText("");
        // A first entry whose start time is -100 stops here, leaving the title text empty.
        if (pressScheduleDayBean.getScheduleBeens().get(0).getStartTime() == -100) {
            return;
        }
        nextScheduleTempTv.setVisibility(View.VISIBLE);
        nextTempRl.setVisibility(View.VISIBLE);
        // Returns {current slot, next slot} for today, with differ in minutes as the time of day.
        scheduleBeans = getScheduleDayBeanTimeByIndex(pressScheduleDayBean, differ);
        if (scheduleBeans[1] != null) {
            String nextSchduleFormat = getString(R.string.schedule_next);
            int endTime = scheduleBeans[1].getEndTime();
            if (scheduleBeans[1].lastSchedule) {//最后一个调度持续到当天第一个调度开始
                if (weekNum < 4) {
                    endTime = pressScheduleDayBean.getScheduleBeens().get(0).getStartTime();
                } else if (weekNum == 5) {
                    endTime = pressScheduleDayBean.getScheduleBeens().get(0).getStartTime();
                }
            }
            nextSchduleFormat = String.format(nextSchduleFormat, DateUtil.intToTime(scheduleBeans[1].getStartTime()) + " - " +
                    DateUtil.intToTime(endTime));
            // Target temperatures are in tenths, shown as whole degrees by integer division, e.g.
            // 215 shows as 21.
            nextScheduleTempTv.setText(String.valueOf((scheduleBeans[1].getTargetTemperature() / 10)) + ThermostatBean.getCurrentStr(thermostatBean));
            nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue((double) scheduleBeans[1].getTargetTemperature() / 10)]));

            heatScheduleTv.setText(R.string.control_heanting_schedlule);
            nextScheduleTv.setText(nextSchduleFormat);
        } else {//当天没有下一个调度，取下一天的第一个

            // No later slot today: the first slot of the next day's list is shown instead.
            List<ScheduleBean> scheduleBeens = unPressScheduleDayBean.getScheduleBeens();
            // dateOffset is 0, so every path below sets nextWeekNum to 0 before getNextWeekStr_07
            // builds the day suffix.
            nextWeekNum = 2;
            if (weekNum <= 4) {
                if (weekNum > 5) {
                    nextWeekNum = dateOffset + 1;
                } else if (weekNum <= 6) {
                    nextWeekNum = dateOffset;
                }
            } else {
                nextWeekNum = dateOffset;
            }
            String nextWeekStr = DateUtil.getNextWeekStr_07(nextWeekNum, getContext());
            // An empty next-day list returns with the title still empty.
            if (scheduleBeens.size() == 0) return;
            String nextSchduleValue = String.format(getString(R.string.schedule_next), DateUtil.intToTime(scheduleBeens.get(0).getStartTime()) + "-" + DateUtil.intToTime(scheduleBeens.get(0).getEndTime())) + nextWeekStr;
            heatScheduleTv.setText(R.string.control_heanting_schedlule);
            nextScheduleTv.setText(nextSchduleValue);
            nextScheduleTempTv.setText(String.valueOf((scheduleBeens.get(0).getTargetTemperature() / 10)) + ThermostatBean.getCurrentStr(thermostatBean));
            nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue((double) scheduleBeens.get(0).getTargetTemperature() / 10)]));

        }
    }


    /**
     * Finds the slot the time falls in and the one after it, with localTime in minutes since
     * midnight. Example with slots 360–480, 480–1080 and 1080–1320: 450 gives {slot 0, slot 1};
     * 300 gives {null, slot 0}; 1100 gives {slot 2, null}; 1400 gives {slot 2, null}.
     */
    public ScheduleBean[] getScheduleDayBeanTimeByIndex(ScheduleDayBean scheduleDayBean, int localTime) throws Exception {
        List<ScheduleBean> scheduleBeanlist = scheduleDayBean.getScheduleBeens();
        ScheduleBean[] scheduleBeans = new ScheduleBean[2];
        // A single slot is always current, and there is then no next slot.
        if (scheduleBeanlist.size() == 1) {
            scheduleBeans[0] = scheduleBeanlist.get(0);
            scheduleBeans[1] = null;
            return scheduleBeans;
        }
        int index = 0;
        if (scheduleBeanlist != null) {
            ScheduleBean scheduleBean;
            int size = scheduleBeanlist.size();
            for (int i = 0; i < size; i++) {
                scheduleBean = scheduleBeanlist.get(i);
                int endTimeLong = scheduleBean.getEndTime();
                // The first slot whose end is after localTime is the current one.
                if (localTime < endTimeLong) {//当前时间所在的调度
                    index = i;
                    scheduleBeans[0] = scheduleBean;
                    if (i < scheduleBeanlist.size() - 1) {//不是最后一项
                        scheduleBeans[1] = scheduleBeanlist.get(i + 1);
                        if ((i + 1) == scheduleBeanlist.size() - 1) {
                            // The flag is set on the shared bean object itself, and
                            // getCurrentSchuduleIndex uses it to adjust the shown end time.
                            scheduleBeans[1].lastSchedule = true;
                        }
                        // Before the first slot starts, that first slot is shown as next.
                        if (i == 0 && scheduleBean.getStartTime() > localTime) {
                            scheduleBeans[1] = scheduleBean;
                        }
                    } else {
                        scheduleBeans[1] = null;
                    }
                    break;
                }
            }
            // When no slot ends after localTime, the last slot stays current.
            if (size > 0 && scheduleBeans[0] == null) {
                scheduleBeans[0] = scheduleBeanlist.get(scheduleBeanlist.size() - 1);
            }
            // Before the first start there is no current slot.
            if (index == 0 && scheduleBeans[0] != null && scheduleBeans[0].getStartTime() > localTime) {
                scheduleBeans[0] = null;
            }
        }
        return scheduleBeans;
    }

    public void switchWorkMode(int wordMode, int onTime, int requestCode) {
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragment_S725_Activity.token);
        map.put("user_id", heatFragment_S725_Activity.user_id);
        map.put("work_mode", wordMode + "");//0:schedule 1:temporary 5:manual 6:holiday
        map.put("device_id", heatFragment_S725_Activity.device_id);
        map.put("current_temprature", onTime + "");
        if (heatFragment_S725_Activity != null)
            heatFragment_S725_Activity.showAVLoading();
        // The timeout is posted and the id recorded before the request goes out, so a quick reply
        // always finds its map entry.
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);

        // The HTTP result reaches this fragment's empty listener callbacks; the loading view shown
        // above is dismissed only by hanldRequestResult.
        networkHelp.requestNet("https://api.thermostat-cloud.example/service/setThermostatWorkModeNew", map, this, BaseMessage.class, requestCode, true, messageId);

    }

    /**
     * Sets both buttons explicitly, so one is cleared without relying on a radio group.
     */
    public void setWordModeRadioButtonsState(boolean schedule_rbFlag, boolean manual_rbFlag, boolean isSchedule) {
        mScheduleRb.setChecked(schedule_rbFlag);
        mManualRb.setChecked(manual_rbFlag);
    }

    /**
     * Builds the wheel's range in whole degrees: 7–32 Celsius or 44–90 Fahrenheit. mLength is 25
     * or 46 and the multiple 300 / mLength is 12 or 6 after integer division. Nothing happens
     * while thermostatBean is null.
     */
    public void reSetTempPicker(String mCurrent_temprature) {
        if (thermostatBean != null) {
            if (thermostatBean.isCentigrade()) {
                step = 1f;
                mStartTemp = 7;
                mEndTemp = 32;
            } else {
                step = 1f;
                mStartTemp = 44;
                mEndTemp = 90;

            }
            mLength = mEndTemp - mStartTemp;

            temperature = new String[mLength];
            for (int i = 0; i < mLength; i++) {
                temperature[i] = String.valueOf(mStartTemp + i);
            }
            mTempPicker.setMultiple(300 / mLength);
            mTempPicker.setData(mCurrent_temprature, mStartTemp, step, mLength);//描画信息
        }
    }

    /**
     * All wheel updates go through reSetTempPicker, so the range follows the bean's current unit.
     */
    public void setPickerTemp(String mCurrent_temprature) {
        reSetTempPicker(mCurrent_temprature);
    }

    /**
     * Maps a temperature in degrees to a colour index. The cast applies to the step count, then
     * multiplies by the colour count and divides by mLength. Fahrenheit 72.3: (723 - 440) / 10
     * gives 28, times 10 colours is 280, divided by 47 is 5. Results outside the array are clamped
     * to its ends. With a null bean the last shared range is used, starting at 0 with length 1.
     */
    public int parsValue(double i) {
        if (thermostatBean != null) {
            if (thermostatBean.isCentigrade()) {
                step = 1F;
                mStartTemp = 7;
                mEndTemp = 32;
            } else {
                step = 1F;
                mStartTemp = 44;
                mEndTemp = 90;

            }
            mLength = mEndTemp - mStartTemp + 1;
        }
        int index = (int) ((i * 10 - mStartTemp * 10) / (step * 10)) * mTempColorArray.length / mLength;
        //限制在颜色数组范围内
        if (index >= mTempColorArray.length) {
            index = mTempColorArray.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }

    public void hanldDeviceReply(String modifyMessageId) {//设备回复修改结果
        // Only the first reply for an id is reported; a duplicate reply, or one after the timeout,
        // finds no entry and is ignored.
        if (modifyDeviceMsgIdMap.containsKey(modifyMessageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(modifyMessageId);
            modifyDeviceMsgIdMap.remove(modifyMessageId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Always dismisses the loading view first, then shows the toast for the request code; an
     * unknown code only dismisses the loading view.
     */
    public void hanldRequestResult(boolean modifySuccess, int requestCode) {
        if (heatFragment_S725_Activity == null)
            return;
        heatFragment_S725_Activity.dismissAVLoading();
        switch (requestCode) {
            case 200:
                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.switch_schedule_successfully);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.switch_schedule_fail);
                }
                break;
            case 202:
                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.switch_manual_successfully);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.switch_manual_fail);
                }
                break;
            case 204:
                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.switch_off_successfully);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.switch_off_fail);
                }
                break;
            case 602:

                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.setting_modify_succeed);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.cancel_vacation_mode_failed);
                }
                break;
            case 604:
                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.setting_modify_succeed);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.set_vacation_mode_failed);
                }
                break;
            case 401:
                // Clearing the flag lets the next resetPageData move the wheel to the device value
                // again.
                isModifyTemp = false;
                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.update_temperature_successfully);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.update_temperature_fail);
                }
                break;
            case 402:
                isModifyTemp = false;
                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.update_temperature_successfully);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.update_temperature_fail);
                }
                break;
            case 406:
                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.open_boost_successfully);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.open_boost_fail);
                }
                break;
            case 407:
                if (modifySuccess) {
                    heatFragment_S725_Activity.showToast(R.string.cancel_boost_successfully);
                } else {
                    heatFragment_S725_Activity.showToast(R.string.cancel_boost_fail);
                }
                break;
        }
    }

    /**
     * Left empty: request results are handled through the message-id map instead.
     */
    @Override
    public void onSuccessful(Object result, int requestType, boolean isCache, String timestamp) {

    }

    @Override
    public void onNotData(int requestType, boolean isCache, String timestamp) {

    }

    @Override
    public void onError(int requestType, String errorMsg, int errorCode, boolean isCache, String timestamp) {

    }
}
