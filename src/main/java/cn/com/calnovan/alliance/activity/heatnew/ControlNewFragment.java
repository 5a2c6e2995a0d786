/*
 * Drives a thermostat control screen: it shows the device state handed to resetPageData and turns
 * slider drags, +/- taps, mode radios, the lock switch and the boost and holiday dialogs into
 * cloud requests through NetworkHelp. Each write request gets a fresh messageId. That id is stored
 * in modifyDeviceMsgIdMap with its request code, and a what_requestCode message carrying the id is
 * queued on handler as a timeout. The entry is retired by hanldDeviceReply on confirmation, by the
 * timeout, or by onNotData, and hanldRequestResult then picks the toast. Temperatures travel as
 * tenths of a degree and are divided by 10 for display. isModifyTemp and the queued wheel message
 * stop a status refresh from overwriting a value the user is still sending.
 */
package cn.com.calnovan.alliance.activity.heatnew;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.bean.WeatherBean;
import cn.com.calnovan.alliance.listener.BoostListener;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;
import cn.com.calnovan.alliance.view.MyBoostDialogFragment;
import cn.com.calnovan.alliance.view.MyDialogFragment;
import cn.com.calnovan.alliance.view.SeekArc;
import cn.com.calnovan.alliance.widget.CheckableImageView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ControlNewFragment extends Fragment implements NetworkReturnDataListener, BoostListener {

    /**
     * Request code for the heat/cool switch sent by setHeatCool; hanldRequestResult shows literal
     * success or failure text for it instead of string resources.
     */
    public static final int system_heat_cool = 1212;
    private final String TAG = getClass().getName();
    public int HOLIDAY_SET_REQUEST_CODE = 1000000;
    public int HOLIDAY_CANCAL_REQUEST_CODE = 1000001;
    /**
     * True while a user temperature write is in flight; resetPageData leaves the picker alone
     * while it is set. switchWorkMode and the failure paths for 401 and 402 clear it, and a
     * confirmed 402 clears it too.
     */
    public boolean isModifyTemp;
    public MyDialogFragment editNameDialog;
    public MyBoostDialogFragment boostDialogFragment;
    /**
     * Device current_temprature in degrees, e.g. 215 tenths gives 21.5; init shows it as the
     * inside temperature, while resetPageData later shows inside_temparature instead.
     */
    public double currentTemp;
    /**
     * Remaining boost time from getBoostDiffer, reset to 0 by resetPageData when negative or above
     * the boost duration; the boost dialog receives it when opened.
     */
    public long differ = 0;
    /**
     * Colour strings indexed by parsValue; loaded in onViewCreated, so parsValue and
     * initAotoSchdule must not run before that.
     */
    String[] mTempColorArray;
    /**
     * Pending writes, messageId to request code. An entry lives from the request until
     * confirmation, timeout or onNotData, and its presence is what the timeout handler and the
     * delayed refresh in onSuccessful test.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    ThermostatBean thermostatBean;
    HeatFragmentNewActivity heatAddFragmentActivity;
    NetworkHelp networkHelp;
    RadioGroup heat_cool;
    RadioButton mOffRb;
    ImageView boostAnim;
    RadioButton mManualRb;
    RelativeLayout mBoostRl;
    RelativeLayout nextTempRl;
    TextView nextScheduleTempTv;
    TextView nextScheduleTv;
    TextView mBoostTitleTv;
    TextView mBoostTv;
    TextView mHolidayTv;
    TextView mInsideTempTv;
    RadioButton mScheduleRb;
    RadioButton mode_cool;
    RadioButton mode_heat;
    LinearLayout lock_screen_ll;
    Switch lock_screen_switch;
    RelativeLayout outdoor_temp_rl;
    ImageView outdoor_iv;
    TextView outdoor_temp_tv;
    SeekArc mTempPicker;
    TextView mTemp;
    CheckableImageView checkableImageView;
    TextView heatScheduleTv;
    ImageButton minus, plus;
    private int lastTemp;
    private String lastWorkMode;
    private OptionsPickerView pvOptions, pvCustomOptions;
    private Unbinder unbinder;
    private Animation mAnination;
    public ControlNewFragment() {

    }

    /**
     * Key for the thermostat both in the fragment arguments and, in init, in the host activity's
     * intent extras.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";

    /**
     * Packs the bean into the arguments; init reads the bean from the activity intent under the
     * same key.
     */
    public static ControlNewFragment newInstance(ThermostatBean accessory) {
        ControlNewFragment fragment = new ControlNewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, accessory);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Keeps the host cast to HeatFragmentNewActivity, whose token and user_id go into every
     * request; attaching to another activity type throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        heatAddFragmentActivity = ((HeatFragmentNewActivity) activity);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_heat_cool_control, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views; ButterKnife sets
        // those fields back to null on unbind.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Queued debounce and timeout messages and the delayed refresh runnables are all dropped
        // before unbinding, so none of them runs against released views.
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Each resume notifies the host and polls getDeviceStatus without a messageId; the answer
     * comes back to onSuccessful as request code 666.
     */
    public void onResume() {
        super.onResume();
        if (heatAddFragmentActivity != null)
            heatAddFragmentActivity.framentOnResume();
        refreshDeviceStatus(null);
    }

    /**
     * Maps degrees to a colour index: each half degree above 5.0 is one step, truncated and
     * clamped to the array. E.g. 21.5 gives (21.5-5)*2 = 33, 21.7 also gives 33, 4.0 gives 0, and
     * values past the last colour use the last index.
     */
    public int parsValue(double tmp) {

        int value = (int) ((tmp - 5) * 2);
        if (value < 0) {
            value = 0;
        } else if (value >= mTempColorArray.length) {
            value = mTempColorArray.length - 1;
        }

        return value;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the boost animation, NetworkHelp and the colour array are created before
        // init, which installs slider callbacks that read the colour array.
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);

        networkHelp = new NetworkHelp();
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        init();

    }

    /**
     * Fills the fixed parts of the screen from the intent bean: which optional controls the device
     * type has, the inside temperature, the starting work-mode radio and the slider callbacks.
     */
    private void init() {
        heat_cool.setVisibility(View.VISIBLE);
        // Reads the host activity's intent rather than getArguments(); the key is shared with
        // newInstance.
        thermostatBean =
                (ThermostatBean) getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        if (thermostatBean != null) {
            currentTemp = thermostatBean.getCurrent_temprature() / 10.0d;

            // Only type 08 shows the lock switch; INVISIBLE hides it but keeps its layout space,
            // so the rest of the screen does not shift.
            if (ConstantsAPI.isDeviceTyep08(thermostatBean)) {
                lock_screen_ll.setVisibility(View.VISIBLE);
            } else {
                lock_screen_ll.setVisibility(View.INVISIBLE);
            }
            // The boost button and its title appear for types 22 and 53 only.
            if (ConstantsAPI.isDeviceTyep22(thermostatBean)
                    || ConstantsAPI.isDeviceTyep53(thermostatBean)) {
                mBoostRl.setVisibility(View.VISIBLE);
                mBoostTitleTv.setVisibility(View.VISIBLE);
            } else {
                mBoostRl.setVisibility(View.INVISIBLE);
                mBoostTitleTv.setVisibility(View.INVISIBLE);
            }

        }
        mInsideTempTv.setText(currentTemp + "°");
        if (thermostatBean != null) {
            // Work mode "0" ticks Schedule, "5" ticks Manual, and any other value ticks Off;
            // resetPageData refines this once status arrives.
            if ("0".equals(thermostatBean.getWork_mode())) {
                mScheduleRb.setChecked(true);
            } else if ("5".equals(thermostatBean.getWork_mode())) {
                mManualRb.setChecked(true);
            } else {
                mOffRb.setChecked(true);
            }

        }
        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            // Picker value at the start of the current drag; 200 until the first touch.
            int startTemp = 200;

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // A release at the same value as the touch start sends nothing; otherwise the
                // value goes through updateTemp's debounce.
                int temp = mTempPicker.getCurrentTemp();
                LogUtil.i("onStartTrackingTouch", "temp" + temp + ",startTemp" + startTemp);
                if (startTemp == temp)
                    return;
                updateTemp(temp);
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                startTemp = mTempPicker.getCurrentTemp();
                LogUtil.i("onStartTrackingTouch", startTemp + "");
                // Cancelling the queued wheel message here means a drag that follows +/- taps
                // replaces their pending write instead of racing it.
                handler.removeMessages(what_wheel_plus_minus);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int pro, boolean user) {
                // Shows tenths with one decimal and its colour, e.g. 215 gives 21.5℃ in the colour
                // at index 33; cool devices in mode 4 show Off in grey instead.
                int temp = mTempPicker.getCurrentTemp(pro);
                mTemp.setText(String.format("%.1f", temp / 10f) + "℃");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(temp / 10d)]));
                if (thermostatBean.isCoolNew() && "4".equals(thermostatBean.getWork_mode())) {
                    mTemp.setText("Off");
                    mTemp.setTextColor(Color.GRAY);
                }
            }


        });
        // Positions the arc at the device value, e.g. 215 is passed as "21.5".
        mTempPicker.setData(thermostatBean.getCurrent_temprature() / 10.0 + "");

    }

    /**
     * Handler what for the debounced temperature write; it equals lock_screen_code numerically,
     * but one is a message what and the other a request code.
     */
    private final int what_wheel_plus_minus = 222;
    /**
     * Debounces temperature edits: each call replaces the queued message, so only the last value
     * of a burst is sent, 1.5 s after the last change, as a 401 write. Schedule mode 0 is sent as
     * mode 1 and other modes go out unchanged. isModifyTemp is set at once so a status refresh
     * during the wait does not move the picker back.
     */
    public void updateTemp(int temp) {

        isModifyTemp = true;
        Message msg = Message.obtain();
        msg.what = what_wheel_plus_minus;
        String workMode = thermostatBean.getWork_mode();
        if ("0".equals(workMode)) {
            workMode = "1";
        }
        msg.arg1 = temp;
        msg.obj = workMode;

        handler.removeMessages(what_wheel_plus_minus);
        handler.sendMessageDelayed(msg, 1500);

    }

    /**
     * Reacts only when a button becomes checked, restyling the boost button and enabling or
     * disabling the temperature controls for the selected mode.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (b) {
            switch (compoundButton.getId()) {
                case R.id.schedule_rb:
                case R.id.manual_rb:
                    // For Schedule and Manual the boost colour follows isBoost, and the picker and
                    // +/- are enabled with their active icons.
                    if (ConstantsAPI.isBoost(thermostatBean.getWork_mode())) {
                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                    } else {
                        mBoostTv.setTextColor(getResources().getColor(R.color.app_theme_normal));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.app_theme_normal));
                    }
                    mTempPicker.setEnabled(true);

                    minus.setClickable(true);
                    plus.setClickable(true);
                    minus.setImageResource(R.drawable.minus);
                    plus.setImageResource(R.drawable.plus);
                    break;
                case R.id.off_rb:
                    // Off keeps the picker and +/- usable only in mode 7, the mode setBoostModeNew
                    // sends for a boost started while Off; other Off states disable them. Both
                    // cases show the plain +/- icons.
                    if ("7".equals(thermostatBean.getWork_mode())) {
                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                        mTempPicker.setEnabled(true);
                        minus.setClickable(true);
                        plus.setClickable(true);
                        minus.setImageResource(R.drawable.minus_normal);
                        plus.setImageResource(R.drawable.plus_mormal);
                    } else {

                        mBoostTv.setTextColor(getResources().getColor(R.color.app_theme_normal));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.app_theme_normal));
                        mTempPicker.setEnabled(false);
                        minus.setClickable(false);
                        plus.setClickable(false);
                        minus.setImageResource(R.drawable.minus_normal);
                        plus.setImageResource(R.drawable.plus_mormal);
                    }
                    break;
            }
        }
    }

    public void setViewEnabled(View view, boolean clickable) {
        view.setClickable(clickable);

    }

    /**
     * Dispatches taps: mode radios and the lock switch send requests, +/- step the arc, and the
     * holiday and boost buttons open dialogs that report back through didClickedButton.
     */
    public void onClick(View view) {
        int id = view.getId();
        // Fallback temperature in tenths for a mode switch when nothing is stored under the mode's
        // preference key.
        Integer defaultIndex = 200;
        switch (id) {
            case R.id.control_holiday_tv:
                // The holiday dialog gets the remaining holiday time only while holiday mode is
                // on, else 0, plus the picker value in tenths.
                editNameDialog = MyDialogFragment.newInstance(thermostatBean.isHolidayMode() ? thermostatBean.getHolidayRemainTime() : 0, mTempPicker.getCurrentTemp() + "");
                editNameDialog.setBoostListener(this);
                editNameDialog.show(getFragmentManager(), "EditNameDialog");
                break;

            case R.id.manual_rb:
                // Tapping the mode already active sends nothing; otherwise the temperature stored
                // in preferences under the target mode's key, here "5", goes with the switch.
                if ("5".equals(thermostatBean.getWork_mode()))
                    return;
                switchWorkMode(5, thermostatBean == null ? defaultIndex : (Integer) PreferencesUtil.getPreferences(getActivity(), "5", defaultIndex));

                break;
            case R.id.lock_screen_switch:
                Map<String, String> requestParams = new HashMap<>();

                requestParams.put("token", heatAddFragmentActivity.token);
                requestParams.put("user_id", heatAddFragmentActivity.user_id);
                requestParams.put("device_id", heatAddFragmentActivity.device_id);
                if (heatAddFragmentActivity != null) {
                    heatAddFragmentActivity.showAVLoading();
                }
                int mRequestCode = 0;
                // Checked sends lock_screen 1 under lock_screen_code (222), unchecked sends 0
                // under unlock_screen_code (-222), so the two outcomes get different toasts.
                if (lock_screen_switch.isChecked()) {
                    requestParams.put("lock_screen", "1");
                    mRequestCode = lock_screen_code;
                } else {
                    requestParams.put("lock_screen", "0");
                    mRequestCode = unlock_screen_code;

                }
                // The same messageId goes into the params, the timeout message and the pending
                // map, so a confirmation or the timeout can find and retire the entry.
                String messageId = ConstantsAPI.createMessageId();
                requestParams.put("messageId", messageId);
                Message msg = Message.obtain();
                msg.obj = messageId;
                msg.what = what_requestCode;
                handler.sendMessageDelayed(msg,
                        ConstantsAPI.HTTP_TCP_TIMEOUT);
                modifyDeviceMsgIdMap.put(messageId, mRequestCode);

                networkHelp.requestNet("https://www.heating-cloud.example/service/setDeviceLockScreen", requestParams, this,
                        BaseMessage.class, mRequestCode, true);


                break;
            case R.id.off_rb:
                if ("4".equals(thermostatBean.getWork_mode()))
                    return;
                switchWorkMode(4, thermostatBean == null ? defaultIndex : (Integer) PreferencesUtil.getPreferences(getActivity(), "4", defaultIndex));
                break;
            case R.id.schedule_rb:
                if ("0".equals(thermostatBean.getWork_mode()))
                    return;
                switchWorkMode(0, thermostatBean == null ? defaultIndex : (Integer) PreferencesUtil.getPreferences(getActivity(), "0", defaultIndex));
                break;
            case R.id.minus:
                // Steps one arc position down; at progress 0 nothing happens. The temperature for
                // the new position is read before change(-1) moves the arc, then debounced like a
                // drag.
                int proess = mTempPicker.getProgress() - 1;
                if (proess < 0) {
                    return;
                }
                int temp = mTempPicker.getCurrentTemp(proess);
                mTempPicker.change(-1);
                updateTemp(temp);
                break;
            case R.id.plus:
                // Same as minus in the other direction, refused past getMax().
                proess = mTempPicker.getProgress() + 1;
                if (proess > mTempPicker.getMax()) {
                    return;
                }

                temp = mTempPicker.getCurrentTemp(proess);
                mTempPicker.change(1);
                updateTemp(temp);

                break;
            case R.id.control_boost_rl:
                // Opens the boost dialog with the remaining time and the picker value in degrees,
                // e.g. 215 becomes "21.5".
                long allTimes = differ;
                double showTemp = mTempPicker.getCurrentTemp();
                boostDialogFragment = MyBoostDialogFragment.newInstance(allTimes, showTemp / 10 + "");
                boostDialogFragment.setBoostListener(ControlNewFragment.this);
                boostDialogFragment.show(getFragmentManager(), "EditNameDialog");
                break;
            // Cool sends "02" and heat "01" through setHeatCool.
            case R.id.mode_cool:
                setHeatCool("02");
                break;
            case R.id.mode_heat:
                setHeatCool("01");
                break;


        }
    }

    /**
     * Only work mode 3 changes the screen here: the next-temperature views are hidden and the
     * offline text is shown.
     */
    public void notOnline() {
        if (thermostatBean != null) {
            String work_mode = thermostatBean.getWork_mode();
            if ("3".equals(work_mode)) {
                nextTempRl.setVisibility(View.GONE);
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                nextScheduleTv.setText("device ont online");
            }

        }

    }

    /**
     * Redraws the screen from a fresh bean and the schedule map. It returns at once when the bean
     * is null or checkableImageView is not bound, so calls before onCreateView or after unbind are
     * ignored.
     */
    public void resetPageData(ThermostatBean thermostatBean, Map<String, List<ScheduleBean>> scheduleDayListHashMap) {
        if (thermostatBean != null && checkableImageView != null) {
            this.thermostatBean = thermostatBean;

            // th_work "0" shows the idle relay icon and anything else the active one; the cool or
            // heat variant follows isCoolNew.
            if ("0".equals(thermostatBean.getTh_work())) {
                if (thermostatBean.isCoolNew()) {
                    checkableImageView.setImageResource(R.drawable.relay_cool_off);
                } else {
                    checkableImageView.setImageResource(R.drawable.relay_heat_off);
                }
            } else {
                if (thermostatBean.isCoolNew()) {
                    checkableImageView.setImageResource(R.drawable.relay_cool_on);
                } else {
                    checkableImageView.setImageResource(R.drawable.relay_heat_on);
                }
            }

            // The boost display and the next-schedule views are reset on every refresh, and only
            // the branches below turn them back on.
            nextScheduleTempTv.setVisibility(View.GONE);
            nextTempRl.setVisibility(View.GONE);

            mBoostTv.setText(R.string.control_boost_off);
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();

            mInsideTempTv.setText(thermostatBean.getInside_temparature() / 10.0 + "°");
            nextScheduleTempTv.setVisibility(View.GONE);
            nextTempRl.setVisibility(View.GONE);
            // The picker follows the device only when no debounced write is queued and
            // isModifyTemp is false, so a value the user is still sending is not overwritten.
            if (!handler.hasMessages(what_wheel_plus_minus)) {
                if (!isModifyTemp) {
                    LogUtil.i("isModifyTemp", isModifyTemp + "");
                    mTempPicker.setData(thermostatBean.getCurrent_temprature() / 10.0 + "");

                } else {
                    LogUtil.i("isModifyTemp", isModifyTemp + "");
                }
            } else {
                LogUtil.i("isModifyTemp", "what_wheel_plus_minus" + isModifyTemp);
            }

            if (thermostatBean.isCoolNew()) {
                mode_cool.setChecked(true);
            } else {
                mode_heat.setChecked(true);
            }

            // Manual (5) and Off (4) clear isSchedule, hide the schedule texts and close an open
            // holiday dialog.
            if ("5".equals(thermostatBean.getWork_mode())) {
                heatAddFragmentActivity.isSchedule = false;


                setWordModeRadioButtonsState(false, true, false);

                nextScheduleTempTv.setVisibility(View.INVISIBLE);

                heatScheduleTv.setVisibility(View.INVISIBLE);
                nextScheduleTv.setVisibility(View.INVISIBLE);

                if (editNameDialog != null && editNameDialog.getDialog() != null && editNameDialog.getDialog().isShowing()) {
                    editNameDialog.dismiss();
                }


            } else if ("4".equals(thermostatBean.getWork_mode())) {
                heatAddFragmentActivity.isSchedule = false;
                setWordModeRadioButtonsState(false, false, true);
                nextScheduleTempTv.setVisibility(View.INVISIBLE);

                heatScheduleTv.setVisibility(View.INVISIBLE);
                nextScheduleTv.setVisibility(View.INVISIBLE);
                // Off parks the picker at 5.0, the value parsValue maps to colour index 0.
                mTempPicker.setData(5.0 + "");
                if (editNameDialog != null && editNameDialog.getDialog() != null && editNameDialog.getDialog().isShowing()) {
                    editNameDialog.dismiss();
                }

            } else {
                // Every other mode starts with Schedule ticked and theme boost colours, and the
                // branches below override that.
                setWordModeRadioButtonsState(true, false, false);

                mBoostTv.setTextColor(getResources().getColor(R.color.app_theme_normal));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.app_theme_normal));
                // Only device type 53 in a boost mode gets the boost display. Mode 9 ticks Manual,
                // mode 7 ticks Off with red boost styling and enabled temperature controls, and
                // other boost modes keep Schedule.
                if (ConstantsAPI.isDeviceTyep53(thermostatBean)
                        && ConstantsAPI.isBoost(thermostatBean.getWork_mode())) {

                    if ("9".equals(thermostatBean.getWork_mode())) {
                        setWordModeRadioButtonsState(false, true, false);
                        heatAddFragmentActivity.isSchedule = false;
                    } else if ("7".equals(thermostatBean.getWork_mode())) {
                        setWordModeRadioButtonsState(false, false, true);
                        heatAddFragmentActivity.isSchedule = false;

                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                        mTempPicker.setEnabled(true);
                        minus.setClickable(true);
                        plus.setClickable(true);
                        minus.setImageResource(R.drawable.minus_normal);
                        plus.setImageResource(R.drawable.plus_mormal);
                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));

                    }
                    boostAnim.setVisibility(View.VISIBLE);
                    boostAnim.startAnimation(mAnination);
                    heatScheduleTv.setText(R.string.control_boost_active);
                    String time = getString(R.string.control_remain);
                    long mAllTimes = thermostatBean.getBoost_duration();

                    // A remaining time below 0 or above the full duration is shown as zero.
                    differ = thermostatBean.getBoostDiffer();
                    if (differ > mAllTimes || differ < 0) {
                        differ = 0;
                    }

                    // The two fields are differ/60 and differ%60, padded to two digits, e.g. 125
                    // gives 02:05.
                    int second = (int) (differ / 60);
                    int third = (int) (differ % 60);
                    time = String.format(time, String.format("%02d", second) + ":" + String.format("%02d", third));
                    nextScheduleTv.setText(time);
                    mBoostTv.setText(R.string.control_boost_on);
                    heatScheduleTv.setVisibility(View.VISIBLE);
                    nextScheduleTv.setVisibility(View.VISIBLE);
                    mBoostTv.setTextColor(getResources().getColor(R.color.red));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                    if (second == 0 && third == 0) {
                        try {
                            ((Integer) PreferencesUtil.getPreferences(getActivity(), "1", 0)).intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Returns before the shared visibility lines at the end, which this branch has
                    // already set.
                    return;
                } else if ("2".equals(thermostatBean.getWork_mode())) {
                    heatAddFragmentActivity.isSchedule = false;
                    nextScheduleTempTv.setVisibility(View.INVISIBLE);
                    heatScheduleTv.setText(R.string.schedule_all_day);
                    nextScheduleTv.setText(R.string.control_active);


                } else if ("6".equals(thermostatBean.getWork_mode())) {
                    heatAddFragmentActivity.isSchedule = false;
                    heatScheduleTv.setText(R.string.control_holiday_mode);
                    String remain = getString(R.string.device_holiday_duration);
                    nextScheduleTv.setText(remain + " " + thermostatBean.getHolidayRemainStr(getContext()));
                } else if ("1".equals(thermostatBean.getWork_mode())) {
                    heatAddFragmentActivity.isSchedule = false;
                    nextScheduleTempTv.setVisibility(View.INVISIBLE);
                    heatScheduleTv.setText(R.string.control_temporary_mode);
                    nextScheduleTv.setText(R.string.control_active);
                } else {
                    // Running schedule: the picker shows the host bean's auto temperature unless a
                    // user edit is still pending.
                    heatAddFragmentActivity.isSchedule = true;
                    if (heatAddFragmentActivity != null && heatAddFragmentActivity.thermostatBean != null
                            && !handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp)
                        mTempPicker.setData(heatAddFragmentActivity.thermostatBean.getAutoTemp() / 10.0d + "");
                    // With a schedule map the next period is computed; an exception there is
                    // printed and leaves the schedule views as reset above.
                    if (scheduleDayListHashMap != null) {
                        try {
                            getCurrentSchuduleIndex(scheduleDayListHashMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String hintHeating = getString(R.string.schedule_next);
                        Calendar calendar = Calendar.getInstance();

                        heatScheduleTv.setText(R.string.control_heanting_schedlule);
                        // With no schedule data, the text shows a one-hour window starting at the
                        // current hour.
                        String start = DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY) * 60);
                        // At 14:35, for example, the two minute counts are 840 and 900.
                        String end = DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY) * 60 + 60);
                        start = start + " - " + end;
                        String schedule_next_tv = String.format(hintHeating, start);
                        nextScheduleTv.setText(schedule_next_tv);
                    }
                }


                heatScheduleTv.setVisibility(View.VISIBLE);
                nextScheduleTv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds the numeric day key for the schedule map. The day runs 1 to 7 from getWeek; program
     * mode 1 maps days 6 and 7 to 9 and days 1 to 5 to 8, mode 2 uses 10 for every day, and cool
     * devices add 10. E.g. getWeek 4 in mode 1 on a cool device gives 3, then 8, then 18.
     */
    public int getDay() {
        int day = DateUtil.getWeek(new Date(thermostatBean.getDevice_Timestamp())) - 1;
        if (day == 0) {
            day = 7;//转换星期天的数值
        }

        if (thermostatBean.getProgram_mode().equals("1")) {
            day = day > 5 ? 9 : 8;

        } else if (thermostatBean.getProgram_mode().equals("2")) {
            day = 10;
        }

        if (thermostatBean.isCoolNew()) {
            day += 10;
        }
        return day;
    }

    /**
     * Finds the period to show as next and hands it to initAotoSchdule. It returns without output
     * when today's list is missing or empty.
     */
    public void getCurrentSchuduleIndex(Map<String, List<ScheduleBean>> scheduleDayListHashMap) throws Exception {
        int day = getDay();
        // The key is the day as two lowercase hex digits, e.g. 18 becomes "12" and 10 becomes
        // "0a"; end times are then set on the copies that getScheduleBeansByDay returns.
        List<ScheduleBean> scheduleBeenList = getScheduleBeansByDay(scheduleDayListHashMap, String.format("%02x", day).toLowerCase());
        if (scheduleBeenList == null || scheduleBeenList.size() == 0) {
            return;
        }
        // week is getWeek minus 2, with 1 mapped to 6; getWeekStr uses it to label the next day.
        int week = DateUtil.getWeek(new Date(thermostatBean.getDevice_Timestamp()));
        if (week == 1) {
            week = 6;
        } else {
            week = week - 2;
        }
        int index = 0;
        // Only hour and minute are zeroed, and the seconds and milliseconds cancel in the
        // subtraction, so minuteInDay is hour*60+minute of the device time, e.g. 08:20:45 gives
        // 500.
        Calendar startCalendar = Calendar.getInstance();
        long timeMillins = thermostatBean.getDevice_Timestamp();
        startCalendar.setTimeInMillis(timeMillins);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        long timeMillinsInDay = timeMillins - startCalendar.getTimeInMillis();
        int minuteInDay = (int) (timeMillinsInDay / (60 * 1000));
        // index counts the leading periods that have already started and stops at the first later
        // one. With starts 360, 480, 1020, 1320 and minute 500, index is 2.
        for (int i = 0; i < scheduleBeenList.size(); i++) {
            if (scheduleBeenList.get(i).getStartTime() <= minuteInDay) {
                index++;
            } else {
                break;
            }
        }
        // When another period follows the one at index, the period at index is shown ending at
        // that next start; in the example that is 1020 to 1320.
        if (index < scheduleBeenList.size() - 1) {
            ScheduleBean scheduleBean = scheduleBeenList.get(index);

            scheduleBean.setEndTime(scheduleBeenList.get(index + 1).getStartTime());
            initAotoSchdule(scheduleBean, "", "");
        } else {
            //取第二天
            if ("0".equals(thermostatBean.getProgram_mode())) {
                // Program mode 0: the next day's key is day+1, wrapping day 7 to 1 and cool day 17
                // to 11.
                int anotherDay = day;
                if (anotherDay == 7 || anotherDay == 17) {
                    anotherDay = anotherDay - 6;
                } else {
                    anotherDay = anotherDay + 1;

                }

                List<ScheduleBean> anotherDayList = getScheduleBeansByDay(scheduleDayListHashMap, String.format("%02x", anotherDay).toLowerCase());
                ScheduleBean scheduleBean = null;
                String flag = getWeekStr(week);
                String colum = "";
                // week 6 is the day with getWeek 1 (key 7 or 17), so day-6 again gives the wrapped
                // key 1 or 11.
                if (week == 6) {
                    anotherDay = day - 6;
                    anotherDayList = getScheduleBeansByDay(scheduleDayListHashMap, String.format("%02x", anotherDay).toLowerCase());

                }
                // At the last period, it is shown ending at the next day's first start, or
                // open-ended (-1) without a next-day list. Past the end, without a next-day list
                // the last period is shown open-ended; otherwise the next day's first period is
                // shown, ending at its second start or open-ended when it is alone.
                if (index == scheduleBeenList.size() - 1) {
                    if (anotherDayList == null) {
                        scheduleBean = scheduleBeenList.get(index);
                        scheduleBean.setEndTime(-1);

                    } else {
                        scheduleBean = scheduleBeenList.get(index);
                        scheduleBean.setEndTime(anotherDayList.get(0).getStartTime());
                        colum = flag;

                    }

                } else if (anotherDayList == null) {
                    scheduleBean = scheduleBeenList.get(index - 1);
                    scheduleBean.setEndTime(-1);
                } else {
                    scheduleBean = anotherDayList.get(0);
                    if (anotherDayList.size() <= 1) {
                        scheduleBean.setEndTime(-1);
                    } else {
                        scheduleBean.setEndTime(anotherDayList.get(1).getStartTime());
                        colum = flag;
                    }

                }
                initAotoSchdule(scheduleBean, flag, colum);

            } else if ("1".equals(thermostatBean.getProgram_mode())) {
                // Program mode 1 keys are 8 and 9 (18 and 19 for cool). week 4 (key 8) looks ahead
                // to 9, week 6 (key 9) looks back to 8, and other weeks reuse today's key.
                int anotherDay = day;
                if (week == 6) {
                    anotherDay = day - 1;
                } else if (week <= 3 || week == 5) {
                    anotherDay = day;
                } else {
                    anotherDay = day + 1;
                }
                List<ScheduleBean> anotherDayList = getScheduleBeansByDay(scheduleDayListHashMap, String.format("%02x", anotherDay).toLowerCase());
                ScheduleBean scheduleBean = null;
                String flag = getWeekStr(week);
                String colum = "";
                if (index == scheduleBeenList.size() - 1) {
                    if (anotherDayList == null) {
                        scheduleBean = scheduleBeenList.get(index);
                        scheduleBean.setEndTime(-1);

                    } else {
                        scheduleBean = scheduleBeenList.get(index);
                        scheduleBean.setEndTime(anotherDayList.get(0).getStartTime());
                        colum = flag;

                    }
                } else if (anotherDayList == null) {
                    scheduleBean = scheduleBeenList.get(index - 1);
                    scheduleBean.setEndTime(-1);
                } else {
                    // Here a next day with one period shows it ending at its own start, and colum
                    // is appended in this branch whether the next day has one period or more.
                    scheduleBean = anotherDayList.get(0);
                    if (anotherDayList.size() > 1) {
                        scheduleBean.setEndTime(anotherDayList.get(1).getStartTime());
                    } else {
                        scheduleBean.setEndTime(anotherDayList.get(0).getStartTime());
                    }
                    colum = flag;
                }

                initAotoSchdule(scheduleBean, flag, colum);

            } else {
                // Other program modes use one list for every day, so the search wraps: index equal
                // to the size picks period 0, and the end is the start of the following period,
                // taken cyclically. With four periods and index 3, period 3 ends at period 0's
                // start.
                int nextIndex = index % scheduleBeenList.size();
                ScheduleBean scheduleBean = scheduleBeenList.get(nextIndex);
                scheduleBean.setEndTime(scheduleBeenList.get((nextIndex + 1) % scheduleBeenList.size()).getStartTime());
                initAotoSchdule(scheduleBean, "", "");
            }


        }


    }

    /**
     * Returns copies of the day's periods whose start is below 2880 (48*60 minutes), or null when
     * the key is missing, the list is empty or every start is filtered out. Because the beans are
     * new objects, callers can set end times without changing the map.
     */
    public List<ScheduleBean> getScheduleBeansByDay(Map<String, List<ScheduleBean>> hashMap, String day) {
        List<ScheduleBean> rowScheduleBeanList = hashMap.get(day);
        if (rowScheduleBeanList == null || rowScheduleBeanList.size() == 0) {
            return null;
        }
        List<ScheduleBean> scheduleBeans = new ArrayList<>();
        for (int i = 0; i < rowScheduleBeanList.size(); i++) {
            ScheduleBean scheduleBean = rowScheduleBeanList.get(i);
            int startTime = scheduleBean.getStartTime();
            int endTime = scheduleBean.getEndTime();

            if (startTime < 60 * 48) {
                ScheduleBean target = new ScheduleBean(startTime, endTime, scheduleBean.getTargetTemperature());
                scheduleBeans.add(target);
            }
        }
        if (scheduleBeans.size() == 0) {
            return null;
        } else {
            return scheduleBeans;
        }
    }

    /**
     * Label for the next day: program mode 0 always asks DateUtil.getNextWeekStr(week+1), mode 1
     * only for week 4 and above, and other modes get an empty string.
     */
    public String getWeekStr(int week) {
        String flag = "";
        if ("1".equals(thermostatBean.getProgram_mode())) {

            if (week >= 4) {
                return DateUtil.getNextWeekStr(week + 1, getContext());
            } else {
                flag = "";
            }

        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            flag = "";
        } else if ("0".equals(thermostatBean.getProgram_mode())) {

            return DateUtil.getNextWeekStr(week + 1, getContext());

        }
        return flag;
    }

    /**
     * Fills the next-period views: the start time with flag appended, then "-end" only when the
     * end is above 0 (so -1 shows no end), then colum. The target is shown in degrees and picks
     * the background colour, e.g. 180 gives 18.0° and colour index 26.
     */
    public void initAotoSchdule(ScheduleBean scheduleBean, String flag, String colum) {
        if (scheduleBean == null)
            return;
        nextScheduleTempTv.setVisibility(View.VISIBLE);
        nextTempRl.setVisibility(View.VISIBLE);
        String hintHeating = getString(R.string.schedule_next);
        String schedule_next_tv = String.format(hintHeating, DateUtil.intToTime(scheduleBean.getStartTime())) + flag;

        if (scheduleBean.getEndTime() > 0) {
            schedule_next_tv += ("-" + DateUtil.intToTime(scheduleBean.getEndTime()));
        }

        schedule_next_tv += colum;
        heatScheduleTv.setText(R.string.control_heanting_schedlule);

        nextScheduleTv.setText(schedule_next_tv);
        nextScheduleTempTv.setText(scheduleBean.getTargetTemperature() / 10.0d + "°");

        nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(scheduleBean.getTargetTemperature() / 10.0d)]));

    }

    /**
     * Returns [current, next] for minute start in a day's periods. A single period comes back as
     * current with no next. Otherwise current is the first period ending after start, and next is
     * the one after it, marked lastSchedule when it is final; the last period has no next. If the
     * first period has not begun, next becomes that period and current null. When nothing matches,
     * the last period is used and is also cleared if it starts after start, since nextIndex stays
     * 0.
     */
    public ScheduleBean[] getScheduleDayBeanTimeByIndex(ScheduleDayBean scheduleDayBean, int start) throws Exception {

        List<ScheduleBean> scheduleDayBeens = scheduleDayBean.getScheduleBeens();
        ScheduleBean[] scheduleBeens = new ScheduleBean[2];
        if (scheduleDayBeens.size() == 1) {
            scheduleBeens[0] = scheduleDayBeens.get(0);
            scheduleBeens[1] = null;
            return scheduleBeens;
        }

        int nextIndex = 0;
        if (scheduleDayBeens != null) {
            int size = scheduleDayBeens.size();
            // E.g. periods 360-480, 480-1020 and 1020-1320 with start 500 give current 480-1020
            // and next 1020-1320 marked last.
            for (int i = 0; i < size; i++) {
                ScheduleBean scheduleBean = scheduleDayBeens.get(i);
                if (start >= scheduleBean.getEndTime()) {
                    continue;
                } else {
                    scheduleBeens[0] = scheduleBean;
                    nextIndex = i;

                }
                if (i < scheduleDayBeens.size() - 1) {//不是最后一个 ,取下一个
                    scheduleBeens[1] = scheduleDayBeens.get(i + 1);
                    if (i + 1 == scheduleDayBeens.size() - 1) {//把最后一个标记出来
                        scheduleBeens[1].lastSchedule = true;
                    }

                    if (i == 0 && scheduleBean.getStartTime() > start) {
                        scheduleBeens[1] = scheduleBean;
                    }
                } else {//最后一个
                    scheduleBeens[1] = null;
                }
                break;
            }
            if (size > 0 && scheduleBeens[0] == null) {
                scheduleBeens[0] = scheduleDayBeens.get(scheduleDayBeens.size() - 1);
            }
            if (nextIndex == 0 && scheduleBeens[0] != null && scheduleBeens[0].getStartTime() > start) {
                scheduleBeens[0] = null;
            }

        }
        return scheduleBeens;
    }

    /**
     * Asks the cloud to switch to work mode 0, 5 or 4 with a temperature; the request code (200,
     * 202, 204) picks the toast later, and any other mode uses 200. Clearing isModifyTemp lets the
     * next refresh move the picker to the device value.
     */
    public void switchWorkMode(int mWorkMode, int manualTemp) {
        isModifyTemp = false;
        int requestCode = 200;
        if (mWorkMode == 0) {
            requestCode = 200;
        } else if (mWorkMode == 5) {
            requestCode = 202;
        } else if (mWorkMode == 4) {
            requestCode = 204;
        } else {
            requestCode = 200;
        }

        Map<String, String> requestParams = new HashMap<>();

        requestParams.put("token", heatAddFragmentActivity.token);
        requestParams.put("work_mode", mWorkMode + "");
        requestParams.put("device_id", heatAddFragmentActivity.device_id);
        requestParams.put("user_id", heatAddFragmentActivity.user_id);

        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }
        // The timeout and the pending entry are registered before the request is issued, so the
        // entry already exists when any reply arrives.
        String messageId = ConstantsAPI.createMessageId();
        requestParams.put("messageId", messageId);
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg,
                ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);


        requestParams.put("current_temprature", manualTemp + "");


        networkHelp.requestNet("https://www.heating-cloud.example/service/setThermostatWorkModeNew", requestParams, this,
                BaseMessage.class, requestCode, true, messageId);
    }

    /**
     * Sends the same request as switchWorkMode, but with a request code chosen by the caller and
     * without touching isModifyTemp; didClickedButton uses it with 602 to leave holiday mode.
     */
    public void switchWorkModeCanHoliday(int mWorkMode, int manualTemp, int requestCode) {
        Map<String, String> requestParams = new HashMap<>();

        requestParams.put("token", heatAddFragmentActivity.token);
        requestParams.put("user_id", heatAddFragmentActivity.user_id);

        requestParams.put("work_mode", mWorkMode + "");
        requestParams.put("device_id", heatAddFragmentActivity.device_id);


        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }
        String messageId = ConstantsAPI.createMessageId();
        requestParams.put("messageId", messageId);
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg,
                ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);


        requestParams.put("current_temprature", manualTemp + "");
        networkHelp.requestNet("https://www.heating-cloud.example/service/setThermostatWorkModeNew", requestParams, this,
                BaseMessage.class, requestCode, true, messageId);
    }

    /**
     * Sends a holiday period with a duration in minutes and a temperature in tenths;
     * didClickedButton sends duration 0 to cancel.
     */
    public void setHoliday(long mins, int holidayTemp, int holidayMode, int requestCode) {

        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("temperature", holidayTemp + "");
        requestParams.put("user_id", heatAddFragmentActivity.user_id);
        requestParams.put("device_id", heatAddFragmentActivity.device_id);

        requestParams.put("duration", mins + "");
        requestParams.put("token", heatAddFragmentActivity.token);
        String messageId = ConstantsAPI.createMessageId();
        requestParams.put("messageId", messageId);

        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg,
                ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);
        networkHelp.requestNet("https://www.heating-cloud.example/service/setDeviceHoliday", requestParams, this,
                BaseMessage.class, requestCode, true);
    }

    private int modifyTemperature = 200;
    private String modifyMode = "0";
    /**
     * Handler what for the per-request timeout; msg.obj carries the messageId.
     */
    private final int what_requestCode = 8888;

    /**
     * Writes a temperature together with a work mode. isModifyTemp is set before sending, so
     * refreshes leave the picker alone until a 402 result or a failure clears it; the handler's
     * debounce calls this with 401.
     */
    public void modifyTemperature(int temp, int requestCode, String mod, boolean deleayed, int deleayedLong) {
        isModifyTemp = true;
        modifyTemperature = temp;
        modifyMode = mod;
        Map<String, String> requestParams = new HashMap<>();

        requestParams.put("token", heatAddFragmentActivity.token);
        requestParams.put("user_id", heatAddFragmentActivity.user_id);

        requestParams.put("work_mode", mod + "");
        requestParams.put("device_id", heatAddFragmentActivity.device_id);
        String messageId = ConstantsAPI.createMessageId();
        requestParams.put("messageId", messageId);

        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }

        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg,
                ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);

        requestParams.put("current_temprature", temp + "");

        networkHelp.requestNet("https://www.heating-cloud.example/service/setThermostatWorkModeNew", requestParams, this,
                BaseMessage.class, requestCode, true, messageId);
    }

    public void setWordModeRadioButtonsState(boolean s, boolean u, boolean o) {
        mScheduleRb.setChecked(s);
        mManualRb.setChecked(u);
        mOffRb.setChecked(o);
    }

    /**
     * Polls getDeviceStatus; request code 0x29a is 666, so the answer goes to onSuccessful's push
     * dispatch. With a null messageId the field is left out of the params.
     */
    public void refreshDeviceStatus(String messageId) {
        if (heatAddFragmentActivity == null)
            return;
        Map<String, String> requestParams = new HashMap<>();

        requestParams.put("token", heatAddFragmentActivity.token);
        requestParams.put("user_id", heatAddFragmentActivity.user_id);
        if (messageId != null) {
            requestParams.put("messageId", messageId);

        }
        requestParams.put("device_id", heatAddFragmentActivity.device_id);
        networkHelp.requestNet("https://www.heating-cloud.example/service/getDeviceStatus", requestParams, this, null, 0x29a,
                false, messageId);

    }

    /**
     * Code 666 forwards the status text to DispatchPushMessage. For a write still pending, a check
     * is scheduled 2.5 s later: if no confirmation has removed the entry by then, the status is
     * polled again.
     */
    @Override
    public void onSuccessful(Object data, final int requestCode, boolean more,
                             final String messageId) {

        switch (requestCode) {
            case 666:
                // Status replies of 18 characters or fewer are not dispatched.
                if (data != null && data.toString().length() > 18) {
                    DispatchPushMessage.dispatchMessage(getContext(), data.toString());
                }
                break;
            default:
                if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            //查看是否收到回复
                            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                                refreshDeviceStatus(null);
                            }
                        }
                    }, 2500L);

                }
                break;

        }
    }

    @Override
    public void onNotData(int requestCode, boolean showProgressMsg, String messageId) {

        if (heatAddFragmentActivity != null) {
            if (showProgressMsg) {
                heatAddFragmentActivity.dismissAVLoading();
            }
            //清理modifyDeviceMsgIdMap中的这个requestCode的所有messageId
            Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Integer integer = iterator.next().getValue();
                if (integer == requestCode) {
                    iterator.remove();
                }

            }
            heatAddFragmentActivity.getWorkMode();

            switch (requestCode) {
                case 604:

                    heatAddFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    break;
                case 602:
                    heatAddFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);

                    break;
                case 401:
                case 402:
                    isModifyTemp = false;
                    heatAddFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case 406:
                    isModifyTemp = false;
                    heatAddFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case 407:
                    isModifyTemp = false;
                    heatAddFragmentActivity.showToast(R.string.cancel_boost_fail);

                    break;
                case 200:
                    heatAddFragmentActivity.showToast(R.string.switch_schedule_fail);

                    break;
                case 204:
                    heatAddFragmentActivity.showToast(R.string.switch_off_fail);

                    break;
                case 202:
                    heatAddFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;
                case unlock_screen_code:
                    heatAddFragmentActivity.showToast(R.string.unlock_screen_fail);
                    break;
                case lock_screen_code:
                    heatAddFragmentActivity.showToast(R.string.lock_screen_fail);
                    break;
            }
        }

    }

    @Override
    public void onError(int errorCode, String msg, int requestCode, boolean show, String messageId) {
        if (heatAddFragmentActivity == null) {
            return;
        }
        if (!modifyDeviceMsgIdMap.containsKey(msg)) {
            return;
        }

        heatAddFragmentActivity.dismissAVLoading();
        modifyDeviceMsgIdMap.remove(msg);
        if (show) {
            heatAddFragmentActivity.dismissAVLoading();
        }

        // Same failure toasts as onNotData, but here only 401 and 402 clear isModifyTemp.
        switch (requestCode) {
            case 604:
                heatAddFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                break;
            case 602:
                heatAddFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                break;
            case 401:
            case 402:
                isModifyTemp = false;
                heatAddFragmentActivity.showToast(R.string.update_temperature_fail);
                break;
            case 406:
                heatAddFragmentActivity.showToast(R.string.open_boost_fail);

                break;
            case 407:
                heatAddFragmentActivity.showToast(R.string.cancel_boost_fail);
                break;
            case 200:
                heatAddFragmentActivity.showToast(R.string.switch_schedule_fail);
                break;
            case 204:
                heatAddFragmentActivity.showToast(R.string.switch_off_fail);
                break;
            case 202:
                heatAddFragmentActivity.showToast(R.string.switch_manual_fail);
                break;
            case lock_screen_code:
                heatAddFragmentActivity.showToast(R.string.lock_screen_fail);
                break;
            case unlock_screen_code:
                heatAddFragmentActivity.showToast(R.string.unlock_screen_fail);
                break;
        }

    }

    /**
     * Receives the buttons of both dialogs; whichButton 1 starts the action and any other button
     * cancels it.
     */
    @Override
    public void didClickedButton(int minute, int temp, int whichButton, int type) {
        // type 2: holiday dialog, otherwise boost dialog
        if (type == 2) {
            if (whichButton == 1) {
                // The dialog value is multiplied by 24*60, so it counts days: 3 gives 4320
                // minutes.
                setHoliday(minute * 24 * 60, temp, 1, 604);
            } else if (thermostatBean.isHolidayMode()) {
                if (thermostatBean.getDevice_id().startsWith("888888888")) {
                    switchWorkModeCanHoliday(0, thermostatBean == null ? 200 : (Integer) PreferencesUtil.getPreferences(getActivity(), "0", 200), 602);

                } else {
                    setHoliday(0, temp, 0, 602);
                }

            }
        } else {
            if (whichButton == 1) {
                // The boost duration is sent in seconds, e.g. 30 gives 1800; cancelling sends 0,
                // and only when the current mode is a boost mode.
                setBoostModeNew(temp, 406, minute * 60);
            } else {

                if (ConstantsAPI.isBoost(thermostatBean.getWork_mode())) {
                    setBoostModeNew(temp, 407, 0);
                }
            }
        }
    }

    /**
     * Starts or stops boost with a temperature in tenths and a duration in seconds, tracked like
     * every other write.
     */
    public void setBoostModeNew(int temp, int requestCode, int second) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token", heatAddFragmentActivity.token);
        requestParams.put("user_id", heatAddFragmentActivity.user_id);

        requestParams.put("device_id", heatAddFragmentActivity.device_id);

        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }

        requestParams.put("current_temprature", temp + "");
        requestParams.put("duration", second + "");

        // Duration 0 sends the base mode of the ticked radio (Schedule 0, Manual 5, else 4); a
        // nonzero duration sends the boost mode (8, 9, else 7).
        requestParams.put("work_mode", second == 0 ? (mScheduleRb.isChecked() ? "0" : (mManualRb.isChecked() ? "5" : "4")) : (mScheduleRb.isChecked() ? "8" : (mManualRb.isChecked() ? "9" : "7")));

        String messageId = ConstantsAPI.createMessageId();
        requestParams.put("messageId", messageId);

        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg,
                ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);

        networkHelp.requestNet("https://www.heating-cloud.example/service/setThermostatBoostModeNew", requestParams, this,
                BaseMessage.class, requestCode, true, messageId);
    }

    /**
     * Handler bound to the looper of the thread that creates the fragment, running two delayed
     * jobs: the debounced temperature write and the per-request timeout.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_wheel_plus_minus:
                    // Sends the last debounced value with the mode captured when updateTemp queued
                    // it.
                    String workMode = (String) msg.obj;

                    int temp = msg.arg1;
                    modifyTemperature(temp, 401, workMode, false, 0);

                    break;
                case what_requestCode:
                    // When the fragment is not resumed, the timeout removes the messageId and
                    // dismisses the loading without a toast.
                    if (!isResumed()) {
                        modifyDeviceMsgIdMap.remove(msg.obj.toString());
                        if (heatAddFragmentActivity != null)
                            heatAddFragmentActivity.dismissAVLoading();
                        return;
                    }
                    // If the entry is still pending, no confirmation came in time: it is removed,
                    // the failure toast is shown and the host reloads the work mode. An entry
                    // already removed makes this a no-op.
                    String messageId = msg.obj.toString();
                    Integer requestCode;

                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {

                        requestCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, requestCode);
                        //判断服务器是否返回 如果没有返回 手动刷新
                        if (heatAddFragmentActivity != null)
                            heatAddFragmentActivity.getWorkMode();
                    }
                    break;
                default:
                    break;
            }

        }

    };


    /**
     * Shows the first day of the first result. The temperature is the date text after the
     * full-width colon without its final character, e.g. "a：12°)" gives "12°"; with no colon,
     * indexOf returns -1 and the text starts at the beginning.
     */
    public void showWeather(WeatherBean cityBean) {
        if (cityBean != null && outdoor_iv != null) {
            outdoor_temp_rl.setVisibility(View.VISIBLE);
            outdoor_iv.setVisibility(View.VISIBLE);
            WeatherBean.ResultsBean.WeatherDataBean weatherDataBean = cityBean.getResults().get(0).getWeather_data().get(0);
            Glide.with(getContext()).load(weatherDataBean.getNightPictureUrl()).into(outdoor_iv);

            int cheng = weatherDataBean.getDate().indexOf("：");
            String temp = weatherDataBean.getDate().substring(cheng + 1, weatherDataBean.getDate().length() - 1);
            outdoor_temp_tv.setText(temp.trim());
        }
    }

    /**
     * Called with a messageId the device has confirmed: removing the entry turns the queued
     * timeout and the delayed refresh into no-ops, and the success toast follows.
     */
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            Integer requestCode;

            requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Request codes for lock and unlock; 222 matches what_wheel_plus_minus only numerically.
     */
    public static final int lock_screen_code = 222;
    public static final int unlock_screen_code = -222;

    /**
     * Maps a request code to its success or failure toast. isDevice is true on device confirmation
     * and false on timeout. 402 clears isModifyTemp here, and 401 clears it only on timeout. After
     * a confirmed 401, which the slider and +/- send, isModifyTemp stays true, so the picker keeps
     * the user's value.
     */
    public void hanldRequestResult(boolean isDevice, int requestCode) {
        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.dismissAVLoading();
            switch (requestCode) {
                // The heat/cool switch uses literal texts rather than string resources.
                case system_heat_cool:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast("Change success");
                    } else {
                        heatAddFragmentActivity.showToast("Change failed");
                    }
                    break;
                case 604:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.setting_modify_succeed);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    }
                    break;
                case 602:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.setting_modify_succeed);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                    }
                    break;
                case 402:
                    isModifyTemp = false;
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.update_temperature_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                case 401:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.update_temperature_successfully);
                    } else {
                        isModifyTemp = false;
                        heatAddFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                case 406:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.open_boost_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.open_boost_fail);
                    }
                    break;
                case 407:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.cancel_boost_fail);
                    }
                    break;
                case 200:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.switch_schedule_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.switch_schedule_fail);
                    }
                    break;
                case 204:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.switch_off_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.switch_off_fail);
                    }
                    break;
                case 202:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.switch_manual_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.switch_manual_fail);
                    }
                    break;
                case lock_screen_code:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.lock_screen_success);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.lock_screen_fail);
                    }
                    break;
                case unlock_screen_code:
                    if (isDevice) {
                        heatAddFragmentActivity.showToast(R.string.unlock_screen_success);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.unlock_screen_fail);
                    }
                    break;
            }
        }

    }

    /**
     * @param coolType 01 加热 02制冷
     * */
    public void setHeatCool(String coolType) {

        // Unlike the other writes, device_id comes from thermostatBean rather than the host, and
        // the result is tracked under system_heat_cool.
        heatAddFragmentActivity.showAVLoading();
        Map<String, String> requestParams = new HashMap<String, String>();

        requestParams.put("token", heatAddFragmentActivity.token);
        requestParams.put("user_id", heatAddFragmentActivity.user_id);
        requestParams.put("KEY_50_fg4", coolType);
        requestParams.put("device_id", thermostatBean.getDevice_id());
        String messageId = ConstantsAPI.createMessageId();
        requestParams.put("messageId", messageId);
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg,
                ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, system_heat_cool);
        networkHelp.requestNet("https://www.heating-cloud.example/service/usMoreNew", requestParams, this,
                BaseMessage.class, system_heat_cool, true, messageId);

    }
}
