/*
 * Drives a thermostat control screen: it shows the inside temperature, the set point on an arc,
 * the work mode, the boost and holiday state and the next schedule slot, and it sends the user's
 * changes to a device cloud service. Each change (mode radio buttons, the arc and its plus/minus
 * buttons, the boost and holiday dialogs, the lock switch) builds a request with the hosting
 * activity's token, user id and device id. The request gets a fresh message id, registered in a
 * pending map with a request code, and a timeout is posted on the handler. A pending id is settled
 * by hanldDeviceReply (success), by the timeout (failure), or earlier by onError or onNotData.
 * resetPageData redraws the page from a supplied ThermostatBean and week schedule, and
 * refreshDeviceStatus asks the service for the current state.
 */
package cn.com.calnovan.alliance.fragment.heat.add;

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
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.add.HeatAddFragmentActivity;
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
import java.util.Set;

/**
 * Must be attached to a HeatAddFragmentActivity. It receives network callbacks as
 * NetworkReturnDataListener and dialog results as BoostListener.
 */
public class ControlAddFragment extends Fragment implements NetworkReturnDataListener, BoostListener {
    private static final String ARG_PARAM1 = "ThermostatBean";
    private Unbinder unbinder;
    HeatAddFragmentActivity heatAddFragmentActivity;
    NetworkHelp networkHelp;

    /**
     * Holds the pending requests, keyed by message id, with the request code that picks the toast.
     * An entry is added when a request is sent and removed by a device reply, a timeout, onError
     * or onNotData, so whichever of these comes first settles the request and the others find
     * nothing.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * Handler what value for the per-request timeout message, whose obj is the message id it
     * guards.
     */
    final private int what_requestCode = 8888;
    private final String TAG = getClass().getName();
    public int HOLIDAY_SET_REQUEST_CODE = 1000000;
    public int HOLIDAY_CANCAL_REQUEST_CODE = 1000001;
    @BindView(R.id.minus_temp_iv)
    CheckableImageView checkableImageView;
    @BindView(R.id.lock_screen_ll)
    LinearLayout lock_screen_ll;
    @BindView(R.id.lock_screen_switch)
    Switch lock_screen_switch;
    @BindView(R.id.control_boost_rl)
    RelativeLayout mBoostRl;
    @BindView(R.id.control_temperature_arc)
    SeekArc mTempPicker;
    @BindView(R.id.schedule_rb)
    RadioButton mScheduleRb;
    @BindView(R.id.manual_rb)
    RadioButton mManualRb;
    @BindView(R.id.off_rb)
    RadioButton mOffRb;
    @BindView(R.id.control_boost_tv)
    TextView mBoostTv;
    @BindView(R.id.control_temperature_current_tv)
    TextView mTemp;

    @BindView(R.id.outdoor_temp_tv)
    TextView outdoor_temp_tv;
    @BindView(R.id.outdoor_temp_rl)
    RelativeLayout outdoor_temp_rl;

    @BindView(R.id.outdoor_iv)
    ImageView outdoor_iv;


    @BindView(R.id.control_boost_title_tv)
    TextView mBoostTitleTv;
    @BindView(R.id.control_holiday_tv)
    TextView mHolidayTv;
    @BindView(R.id.control_inside_temp_tv)
    TextView mInsideTempTv;
    @BindView(R.id.control_heating_schedule_tv)
    TextView heatScheduleTv;
    @BindView(R.id.control_next_schedule_tv)
    TextView nextScheduleTv;
    @BindView(R.id.control_next_schedule_temp_tv)
    TextView nextScheduleTempTv;
    @BindView(R.id.minus)
    ImageButton minus;
    @BindView(R.id.plus)
    ImageButton plus;
    @BindView(R.id.control_next_temp_rl)
    RelativeLayout nextTempRl;
    @BindView(R.id.schedule_add_good)
    ImageView boostAnim;
    /**
     * Inside temperature in degrees, which is the raw device value divided by 10.
     */
    public double currentTemp;
    private int currentSetTemp;
    private String lastWorkMode;
    /**
     * True from the moment a temperature change is queued until its result arrives or a mode
     * switch is sent. While it is true, resetPageData leaves the arc alone so that incoming status
     * does not snap it back under the user.
     */
    public boolean isModifyTemp = false;
    /**
     * Used only as a Handler what value for the debounced arc and plus/minus change.
     */
    private final int what_wheel_plus_minus = 222;
    /**
     * Request code for locking the device screen; unlocking uses its negation, -222, so one switch
     * maps to two distinct toasts.
     */
    public static final int lock_screen_code = 222;
    public static final int unlock_screen_code = -lock_screen_code;

    private int lastTemp;
    private Animation mAnination;
    /**
     * Colour strings loaded from the temperature_color array resource, indexed through parsValue.
     */
    String[] mTempColorArray;

    ThermostatBean thermostatBean;
    /**
     * Runs on the main thread, so the pending map is only touched from one thread by the code
     * shown here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fires 1.5 s after the last arc or plus/minus change. arg1 is the temperature in
                // tenths of a degree and obj is the mode string chosen by updateTemp; both are
                // sent as request 401.
                case what_wheel_plus_minus:
                    String messageId=(String) msg.obj;
                    modifyTemperature(msg.arg1, 401, msg.obj.toString(),false,0);
                    break;
                // The request timed out without a device reply.
                case what_requestCode:
                    // If the fragment is not resumed, the entry is dropped and the loading overlay
                    // is hidden without any toast or mode re-fetch.
                    if(!isResumed()){
                        modifyDeviceMsgIdMap.remove(msg.obj.toString());
                        if (heatAddFragmentActivity != null)
                            heatAddFragmentActivity.dismissAVLoading();
                        return;
                    }
                    messageId = msg.obj.toString();
                    // The id is absent if a reply or error already settled it, so a late timeout
                    // does nothing.
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int requestCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        // Shows the failure toast for the stored request code and hides the
                        // loading overlay. Then the activity is asked for the work mode again so
                        // the page reflects the device's real state.
                        hanldRequestResult(false, requestCode);
                        if (heatAddFragmentActivity != null)
                            heatAddFragmentActivity.getWorkMode();
                    }
                    break;

            }
        }
    };


    private OptionsPickerView pvOptions;
    private OptionsPickerView pvCustomOptions;

    /**
     * Puts the bean in the fragment arguments under the same key that init reads from the
     * activity's intent extras.
     */
    public static ControlAddFragment newInstance(ThermostatBean thermostatBean) {
        ControlAddFragment fragment = new ControlAddFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is another activity type. Every request
        // builder reads token, user_id and device_id from this reference.
        heatAddFragmentActivity = (HeatAddFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_heat_control, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message: the debounced temperature change and all
        // request timeouts. Without this, they could reach the views after unbind has cleared
        // them.
        handler.removeCallbacksAndMessages(null);
        // After unbind the ButterKnife fields are null; resetPageData and showWeather test a bound
        // field and return early.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen is shown, the activity is told first and then fresh device status
        // is requested with no message id.
        if (heatAddFragmentActivity != null)
            heatAddFragmentActivity.framentOnResume();
        refreshDeviceStatus(null);

    }


    /**
     * Maps a temperature in degrees to an index into mTempColorArray, with a step of half a degree
     * from 5 upward. It is clamped at both ends. For example, 21.5 gives (21.5 - 5) * 2 = 33, 4.0
     * gives -2, which becomes 0, and anything past the end becomes the last index.
     */
    public int parsValue(double value) {
        int index = (int) ((value - 5) * 2);
        if (index < 0) {
            index = 0;
        } else if (index >= mTempColorArray.length) {
            index = mTempColorArray.length - 1;
        }
        return index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The boost animation and the colour array must be ready before init, because init
        // registers the arc listener that reads mTempColorArray.
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        networkHelp = new NetworkHelp();

        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);

        init();
    }

    public void setViewEnabled(View view, boolean is) {
        view.setClickable(is);
    }

    /**
     * Reads the bean from the hosting activity's intent extras. It sets the lock row and boost
     * visibility by device type, checks the radio button for the stored mode, wires the arc
     * listener and finally places the arc at the stored temperature.
     */
    private void init() {

        thermostatBean = (ThermostatBean) getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);

        if (thermostatBean != null) {

            // The device reports temperatures in tenths of a degree, so 215 becomes 21.5.
            currentTemp = thermostatBean.getCurrent_temprature() / 10.0;

            if(ConstantsAPI.isDeviceTyep08(thermostatBean)){
                lock_screen_ll.setVisibility(View.VISIBLE);
            }
            else {
                lock_screen_ll.setVisibility(View.INVISIBLE);
            }

            if(ConstantsAPI.isDeviceTyep22(thermostatBean)){
                mBoostRl.setVisibility(View.VISIBLE);
                mBoostTitleTv.setVisibility(View.VISIBLE);
            } else {
                mBoostRl.setVisibility(View.INVISIBLE);
                mBoostTitleTv.setVisibility(View.INVISIBLE);
            }
        }

        mInsideTempTv.setText(currentTemp + "\u00b0");
        if (thermostatBean != null) {
            // Modes "0" and "2" count as schedule and "5" as manual; every other mode string,
            // boost and holiday included, checks the off button here. resetPageData later applies
            // finer rules.
            if ("0".equals(thermostatBean.getWork_mode()) || "2".equals(thermostatBean.getWork_mode())) {
                mScheduleRb.setChecked(true);
            } else if("5".equals(thermostatBean.getWork_mode())){
                mManualRb.setChecked(true);
            }else  {
                mOffRb.setChecked(true);
            }
        }
        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            // Arc value in tenths of a degree when a drag starts. A release at the same value
            // sends nothing.
            int startTemp = 200;

            @Override
            public void onStopTrackingTouch(SeekArc seekBar) {
                int temp = mTempPicker.getCurrentTemp(); //0.1deg
                LogUtil.i("onStartTrackingTouch", "temp" + temp + ",startTemp" + startTemp);
                if(startTemp==temp) {
                    return;
                }
                updateTemp(temp);
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekBar) {
                // A new drag cancels any debounced change still waiting, so only the value at
                // release is sent.
                startTemp = mTempPicker.getCurrentTemp();
                LogUtil.i("onStartTrackingTouch", startTemp+"");
                handler.removeMessages(what_wheel_plus_minus);

            }

            @Override
            public void onProgressChanged(SeekArc seekBar, int progress,
                                          boolean fromUser) {
                // Runs on every arc movement, including programmatic setData, to redraw the big
                // reading and its colour. For example, 215 shows "21.5℃" in colour index 33.
                int temp = mTempPicker.getCurrentTemp(progress);
                mTemp.setText(String.format("%.1f", temp / 10f) + "\u2103");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(temp / 10.0)]));
            }
        });
        mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0));
    }

    /**
     * Debounces temperature changes. Each call replaces the queued message, so rapid plus/minus
     * taps send only the last value 1.5 s after the final tap. Mode "0" is sent as "1", which
     * resetPageData later shows as the temporary mode.
     */
    public void updateTemp( int temp) {
        // Set before the delay so that status arriving during the wait does not move the arc back.
        isModifyTemp=true;
        Message message = Message.obtain();
        message.what = what_wheel_plus_minus;
        String mode = thermostatBean.getWork_mode();
        if ("0".equals(mode)) {
            mode = "1";
        }
        message.arg1 = temp;
        message.obj = mode;
        handler.removeMessages(what_wheel_plus_minus);
        handler.sendMessageDelayed(message, 1500);
    }

    /**
     * Restyles the controls when a mode button becomes checked, whether by the user or by
     * setWordModeRadioButtonsState. Unchecking events are ignored.
     */
    @OnCheckedChanged({R.id.schedule_rb, R.id.manual_rb, R.id.off_rb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.schedule_rb:
                case R.id.manual_rb:

                    // The boost button is red when ConstantsAPI.isBoost reports the current mode
                    // as a boost mode, and uses the theme colour otherwise.
                    if(ConstantsAPI.isBoost(thermostatBean.getWork_mode())) {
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
                    // In off mode, only mode "7" (the mode setBoostModeNew sends for a boost
                    // started from off) keeps the arc and buttons usable, though they keep the
                    // greyed images. Plain off disables them.
                    if("7".equals(thermostatBean.getWork_mode())) {

                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                        mTempPicker.setEnabled(true);
                        minus.setClickable(true);
                        plus.setClickable(true);
                        minus.setImageResource(R.drawable.minus_normal);
                        plus.setImageResource(R.drawable.plus_mormal);

                    }else {
                        mBoostTv.setTextColor(getResources().getColor(R.color.app_theme_normal));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.app_theme_normal));

                        mTempPicker.setEnabled(false);
                        minus.setClickable(false);
                        plus.setClickable(false);
                        minus.setImageResource(R.drawable.minus_normal);
                        plus.setImageResource(R.drawable.plus_mormal);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    public MyDialogFragment editNameDialog;
    public MyBoostDialogFragment boostDialogFragment;

    @OnClick({R.id.schedule_rb
            , R.id.manual_rb
            , R.id.off_rb
            , R.id.control_boost_rl
            , R.id.minus
            , R.id.lock_screen_switch
            , R.id.plus, R.id.control_holiday_tv
    })
    public void onClick(View view) {
        // Shadows the lastWorkMode field; it holds the numeric mode to send.
        int lastWorkMode;
        // Fallback temperature in tenths of a degree, used when no stored value is available.
        int temp = 200;
        long howlong;
        switch (view.getId()) {
            case R.id.schedule_rb:
                // Tapping the mode the device is already in sends nothing.
                if ("0".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                if (thermostatBean != null) {
                    // The last temperature for each mode is kept in preferences under the mode
                    // string ("0", "5" or "4"), defaulting to 200, which is 20.0 degrees.
                    temp = (int) PreferencesUtil.getPreferences(getActivity(), "0", 200);
                    lastWorkMode = 0;
                } else {
                    lastWorkMode = 0;
                }

                switchWorkMode(lastWorkMode, temp);
                break;
            case R.id.manual_rb:
                if ("5".equals(thermostatBean.getWork_mode())) {
                    return;
                } else if (thermostatBean != null) {

                    Object manualTemp = PreferencesUtil.getPreferences(getActivity(), "5", 200);
                    temp = (int) manualTemp;
                    lastWorkMode = 5;
                } else {
                    lastWorkMode = 5;
                }

                switchWorkMode(lastWorkMode, temp);
                break;
            case R.id.off_rb:
                if ("4".equals(thermostatBean.getWork_mode())) {
                    return;
                } else if (thermostatBean != null) {

                    int holidayTemp = (int) PreferencesUtil.getPreferences(getActivity(), "4", 200);
                    lastWorkMode = 4;
                    temp = holidayTemp;

                } else {
                    lastWorkMode = 4;
                }

                switchWorkMode(lastWorkMode, temp);
                break;
            case R.id.minus:
                // Works one arc step below the current progress. It stops at progress 0, moves the
                // arc by one step and debounces the new value. plus mirrors this up to getMax.
                int pro = mTempPicker.getProgress() - 1;
                if (pro < 0) return;
                int currentTemp = mTempPicker.getCurrentTemp(pro);
                mTempPicker.change(-1);
                updateTemp(currentTemp);
                break;
            case R.id.plus:
                pro = mTempPicker.getProgress() + 1;
                if (pro > mTempPicker.getMax()) return;

                currentTemp = mTempPicker.getCurrentTemp(pro);
                mTempPicker.change(1);
                updateTemp(currentTemp);
                break;
            case R.id.control_holiday_tv:

                // The holiday dialog gets the remaining holiday time, or 0 when not in holiday
                // mode, and the current set point in tenths. Its result comes back through
                // didClickedButton.
                if (thermostatBean.isHolidayMode()) {
                    howlong = thermostatBean.getHolidayRemainTime();
                } else {
                    howlong = 0;
                }

                editNameDialog = MyDialogFragment.newInstance(howlong, mTempPicker.getCurrentTemp() + "");
                editNameDialog.setBoostListener(this);
                editNameDialog.show(getFragmentManager(), "EditNameDialog");


                break;
            case R.id.control_boost_rl:
                // The boost dialog gets the remaining boost minutes that resetPageData last
                // computed, and the set point in degrees rather than tenths.
                howlong = differ;
                boostDialogFragment = MyBoostDialogFragment.newInstance(howlong, mTempPicker.getCurrentTemp() / 10.0 + "");
                boostDialogFragment.setBoostListener(this);
                boostDialogFragment.show(getFragmentManager(), "EditNameDialog");
                break;

            case R.id.lock_screen_switch:

                // The switch has already toggled when the click listener runs, so isChecked gives
                // the state the user wants.
                Map<String, String> params = new HashMap<>();
                params.put("token", heatAddFragmentActivity.token);
                params.put("user_id", heatAddFragmentActivity.user_id);
                params.put("device_id", heatAddFragmentActivity.device_id);

                int requestCode = -1;
                if (heatAddFragmentActivity != null) {
                    heatAddFragmentActivity.showAVLoading();
                }

                if (lock_screen_switch.isChecked()) {
                    params.put("lock_screen", "1");
                    requestCode = lock_screen_code;
                } else {
                    params.put("lock_screen", "0");
                    requestCode = unlock_screen_code;
                }

                String messageId = ConstantsAPI.createMessageId();
                params.put("messageId", messageId);

                // Arms the timeout before the map entry and the request, all on the main thread,
                // so that a reply or error callback always finds the id registered.
                Message messageAPI = Message.obtain();
                messageAPI.obj = messageId;
                messageAPI.what = what_requestCode;
                handler.sendMessageDelayed(messageAPI, ConstantsAPI.HTTP_TCP_TIMEOUT);
                modifyDeviceMsgIdMap.put(messageId, requestCode);
                String url = "https://www.device-cloud.example/service/setDeviceLockScreen";
                networkHelp.requestNet(url, params, this, BaseMessage.class, requestCode, true);

                break;
            default:
                break;
        }
    }

    //the device is notOnline
    public void notOnline() {

        // Only reacts when the stored mode is "3": it hides the next-slot temperature and replaces
        // the schedule line with an offline notice.
        if (thermostatBean != null && "3".equals(thermostatBean.getWork_mode())) {
            nextTempRl.setVisibility(View.GONE);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setText("device ont online");
        }

    }

    /**
     * Main redraw from device state: lock row and switch, work indicator, inside temperature, arc
     * position, mode buttons, then mode-specific schedule, boost or holiday text. It ends by
     * refreshing the schedule fragment's title. A null checkableImageView means the views are not
     * bound, so nothing is drawn.
     */
    public void resetPageData(ThermostatBean thermostatBean, ArrayList<ScheduleDayBean> weekList) {
        if (thermostatBean == null || checkableImageView == null) {
            return;
        }


        if(ConstantsAPI.isDeviceTyep08(thermostatBean)){
            lock_screen_ll.setVisibility(View.VISIBLE);
            lock_screen_switch.setChecked(thermostatBean.isLockScreen());
        }
        else {
            lock_screen_ll.setVisibility(View.INVISIBLE);
        }

        // The new bean replaces the stored one, so later clicks, getCurrentSchuduleIndex and
        // getWeekStr all read this state.
        this.thermostatBean = thermostatBean;
        // Th_work "0" leaves the minus-temperature indicator unchecked; any other value checks it.
        if ("0".equals(thermostatBean.getTh_work()))   // work
        {
            checkableImageView.setChecked(false);
        } else {
            checkableImageView.setChecked(true);
        }
        nextScheduleTempTv.setVisibility(View.GONE);
        nextTempRl.setVisibility(View.GONE);

        // Boost visuals are reset first; only the boost branch below turns them back on.
        mBoostTv.setText(R.string.control_boost_off);
        boostAnim.setVisibility(View.GONE);
        boostAnim.clearAnimation();

        mInsideTempTv.setText(thermostatBean.getInside_temparature() / 10.0 + "\u00b0");


        nextScheduleTempTv.setVisibility(View.GONE);
        nextTempRl.setVisibility(View.GONE);
            // The arc follows the device only when no debounced change is queued and no change is
            // awaiting its result. Otherwise the user's pending value stays on screen.
            if (!handler.hasMessages(what_wheel_plus_minus)) {
                if(isModifyTemp) {

                    LogUtil.i("isModifyTemp",""+isModifyTemp);
                } else {
                    LogUtil.i("isModifyTemp",""+isModifyTemp);

                    mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0));
                }
            } else {
                LogUtil.i("isModifyTemp","what_wheel_plus_minus"+isModifyTemp);
            }


        // Manual mode: the schedule lines are hidden, and an open holiday dialog is dismissed
        // because it no longer applies.
        if ("5".equals(thermostatBean.getWork_mode())) {  // manual
            heatAddFragmentActivity.isSchedule = false;
            setWordModeRadioButtonsState(false, true, false);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            heatScheduleTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setVisibility(View.INVISIBLE);

            if (editNameDialog != null && editNameDialog.getDialog() != null && editNameDialog.getDialog().isShowing()) {
                editNameDialog.dismiss();
            }


        } else if ("4".equals(thermostatBean.getWork_mode())) { // off
            heatAddFragmentActivity.isSchedule = false;
            setWordModeRadioButtonsState(false, false, true);


            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            heatScheduleTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setVisibility(View.INVISIBLE);

            // In off mode the arc is forced to 5.0 degrees whatever the device reports.
            mTempPicker.setData(String.valueOf(5.0));
            if (editNameDialog != null && editNameDialog.getDialog() != null && editNameDialog.getDialog().isShowing()) {
                editNameDialog.dismiss();
            }


        } else {
            // Every other mode starts as schedule with a theme-coloured boost button. The boost
            // and holiday modes then override this.
            setWordModeRadioButtonsState(true, false, false);
            mBoostTv.setTextColor(getResources().getColor(R.color.app_theme_normal));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.app_theme_normal));

            // Boost is shown only for device type 22 in a mode that ConstantsAPI.isBoost accepts.
            // Mode "9" maps back to manual and "7" to off, matching what setBoostModeNew sends;
            // other boost modes stay on schedule.
            if(ConstantsAPI.isDeviceTyep22(this.thermostatBean)&&ConstantsAPI.isBoost(thermostatBean.getWork_mode()) ) {

                if("9".equals(thermostatBean.getWork_mode())) {
                    setWordModeRadioButtonsState(false, true, false);
                    heatAddFragmentActivity.isSchedule = false;

                }else  if("7".equals(thermostatBean.getWork_mode())){
                    setWordModeRadioButtonsState(false, false, true);

                    heatAddFragmentActivity.isSchedule = false;
                    // boost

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
                String boostText = getString(R.string.control_remain);
                long boostLong = thermostatBean.getBoost_duration();
                // differ is the remaining boost time in minutes, as the split below shows.
                differ = thermostatBean.getBoostDiffer();

                //for current device time to calculate boost hour and minute
                if (differ > boostLong||differ<0) {
                    differ = 0;
                }


                int ho = (int) ((differ / 60) );
                int mi = (int) (differ % 60);
                boostText = String.format(boostText, String.format("%02d", ho) + ":" + String.format("%02d", mi));

                nextScheduleTv.setText(boostText);
                mBoostTv.setText(R.string.control_boost_on);
                heatScheduleTv.setVisibility(View.VISIBLE);
                nextScheduleTv.setVisibility(View.VISIBLE);
                mBoostTv.setTextColor(getResources().getColor(R.color.red));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));

                if (ho == 0 && mi == 0) {
                    try {
                        int lastMode = (int) PreferencesUtil.getPreferences(getActivity(), "1", 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Returning here skips the schedule fragment title refresh at the end of this
                // method.
                return;
            } else {
                // Mode "2" is all-day schedule, "6" holiday with remaining time, and "1" temporary
                // mode. Only the remaining modes, "0" among them, are treated as a running
                // schedule.
                if ("2".equals(thermostatBean.getWork_mode())) {
                    heatAddFragmentActivity.isSchedule = false;
                    nextScheduleTempTv.setVisibility(View.INVISIBLE);
                    heatScheduleTv.setText(R.string.schedule_all_day);
                    nextScheduleTv.setText(R.string.control_active);
                } else if ("6".equals(thermostatBean.getWork_mode())) {
                    heatAddFragmentActivity.isSchedule = false;
                    heatScheduleTv.setText(R.string.control_holiday_mode);
                    String text = getString(R.string.device_holiday_duration);
                    nextScheduleTv.setText(text + " " + thermostatBean.getHolidayRemainStr(getContext()));
                } else if ("1".equals(thermostatBean.getWork_mode())) {
                    heatAddFragmentActivity.isSchedule = false;
                    nextScheduleTempTv.setVisibility(View.INVISIBLE);
                    heatScheduleTv.setText(R.string.control_temporary_mode);
                    nextScheduleTv.setText(R.string.control_active);
                } else {
                    heatAddFragmentActivity.isSchedule = true;
                    // In schedule mode the arc shows the schedule's automatic temperature, unless
                    // a user change is pending.
                    if (heatAddFragmentActivity != null && heatAddFragmentActivity.thermostatBean != null
                            && !handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) {
                        mTempPicker.setData(String.valueOf(heatAddFragmentActivity.thermostatBean.getAutoTemp() / 10.0));
                    }

                    String todayScheduleStr = null;
                    if (weekList != null) {
                        try {
                            getCurrentSchuduleIndex(weekList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a week list, the next slot is shown as the current hour to the
                        // next one. At 14:xx it passes 840 and 900 minutes to DateUtil.intToTime.
                        todayScheduleStr = getString(R.string.schedule_next);
                        Calendar calendar = Calendar.getInstance();
                        heatScheduleTv.setText(R.string.control_heanting_schedlule);
                        todayScheduleStr = String.format(todayScheduleStr, DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY) * 60) + " - " + DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY) * 60 + 60));
                        nextScheduleTv.setText(todayScheduleStr);
                    }
                }
                heatScheduleTv.setVisibility(View.VISIBLE);
                nextScheduleTv.setVisibility(View.VISIBLE);
            }



        }
        if(heatAddFragmentActivity!=null) {
            // When the activity holds exactly two fragments, the second is taken to be the
            // ScheduleAddFragment and its title is refreshed to match the new state.
            if (heatAddFragmentActivity.mFragments.size() == 2) {
                ScheduleAddFragment fragment = (ScheduleAddFragment) heatAddFragmentActivity.mFragments.get(1);
                if (fragment != null) {
                    fragment.freshenscheduleTitle();
                }
            }
        }


    }

    /**
     * Finds the next schedule slot after the device's current time and shows it with
     * initAotoSchdule. It picks today's and tomorrow's day entries from weekList according to the
     * program mode and falls back to the next day when nothing is left today. It changes end times
     * on the supplied beans in place.
     */
    public void getCurrentSchuduleIndex(ArrayList<ScheduleDayBean> weekList) throws Exception {
        if (weekList == null) {
            return;
        }
        String todayScheduleStr = null;

        // Minutes since midnight by device time. Only hour and minute are zeroed, so seconds
        // cancel out. For example, 14:35:20 becomes 00:00:20, a difference of 875 minutes. The
        // millisecond difference fits in an int because it is under one day.
        Calendar thermostatCalendar = Calendar.getInstance();
        long thermostatTime = thermostatBean.getDevice_Timestamp();
        thermostatCalendar.setTimeInMillis(thermostatTime);
        thermostatCalendar.set(Calendar.HOUR_OF_DAY, 0);
        thermostatCalendar.set(Calendar.MINUTE, 0);

        long diffToZero = thermostatTime - thermostatCalendar.getTimeInMillis();
        int diffMinutes = (int) diffToZero / 1000 / 60;

        // Remaps DateUtil.getWeek so that 1 becomes 6 and any other n becomes n - 2. For example,
        // 2 gives 0 and 7 gives 5. The result indexes weekList and the program mode "1" cases
        // below.
        int index = DateUtil.getWeek(new Date(thermostatBean.getDevice_Timestamp()));
        if (index == 1) {
            index = 6;
        } else {
            index = index - 2;
        }
        ScheduleDayBean todayScheduleBean = null;
        ScheduleDayBean tomorrowScheduleBeanOption1 = null;
        int fromStart = 0;

        ScheduleDayBean yesterdayScheduleBean = null;

        // Program mode "0" has one entry per index. Tomorrow wraps from the last entry to 0 and
        // yesterday wraps from 0 to the last entry.
        if ("0".equals(thermostatBean.getProgram_mode())) {
            if (weekList.size() > index) {
                todayScheduleBean = weekList.get(index);
                if (index < weekList.size() - 1) {
                    tomorrowScheduleBeanOption1 = weekList.get(index + 1);

                } else {
                    tomorrowScheduleBeanOption1 = weekList.get(0);
                }

                if (index - 1 >= 0) {
                    yesterdayScheduleBean = weekList.get(index - 1);
                } else {
                    yesterdayScheduleBean = weekList.get(weekList.size() - 1);
                }
            }

        } else if ("1".equals(thermostatBean.getProgram_mode())) {
            switch (index) {
                case 6:
                    tomorrowScheduleBeanOption1 = weekList.get(0);
                    todayScheduleBean = weekList.get(1);
                    break;
                case 4:
                    tomorrowScheduleBeanOption1 = weekList.get(1);
                    todayScheduleBean = weekList.get(0);
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                    tomorrowScheduleBeanOption1 = weekList.get(0);
                    todayScheduleBean = weekList.get(0);
                    fromStart = 1;
                    break;
                case 5:
                    tomorrowScheduleBeanOption1 = weekList.get(1);
                    todayScheduleBean = weekList.get(1);
                    fromStart = 1;
                    break;
                default:
                    break;
            }
        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            // Program mode "2" uses entry 0 for every day.
            if (weekList.size() > 0) {
                todayScheduleBean = weekList.get(0);
                tomorrowScheduleBeanOption1 = weekList.get(0);
                yesterdayScheduleBean = weekList.get(0);
            }
        }


        heatScheduleTv.setText("");

        // A first entry starting at -100 means nothing is shown; the heading was already cleared
        // above.
        if (todayScheduleBean.getScheduleBeens().get(0).getStartTime() == -100) {

            return;
        }


        nextScheduleTempTv.setVisibility(View.VISIBLE);
        nextTempRl.setVisibility(View.VISIBLE);
        try {


            List<ScheduleBean> sbArrayList = todayScheduleBean.getScheduleBeens();

            List<ScheduleBean> sbArrayListRemove = new ArrayList<>();
            // Only entries starting below 2880 take part in the search.
            for (int i = 0; i < sbArrayList.size(); i++) {
                ScheduleBean scheduleBean = sbArrayList.get(i);
                if (scheduleBean.getStartTime() < 2880) {
                    sbArrayListRemove.add(scheduleBean);
                }
            }
            int length = sbArrayListRemove.size();


            int curTimeIndex = 0;
            ScheduleBean sb = null;
            // Stops at the first entry that starts after the current minute. For starts 360, 480
            // and 1020 at minute 875, it stops at 1020. At minute 1100 it runs past the end and
            // the next-day path below is used.
            while (curTimeIndex < length) {
                sb = sbArrayListRemove.get(curTimeIndex);
                if (diffMinutes < sb.getStartTime()) {
                    // When the match is the day's last entry, its end is adjusted: with fromStart
                    // it becomes the first entry's start. Otherwise it is replaced by the full
                    // list's last end when its own end is at least 2800 and that one is below
                    // 2800. A lone entry in program mode "2" also ends at its own start.
                    if (curTimeIndex == length - 1) {  // last schdule
                        if (fromStart != 0) {
                            sb.setEndTime(sbArrayListRemove.get(0).getStartTime());
                        } else {
                            if (sb.getEndTime() >= 2800 && sbArrayList.get(sbArrayList.size() - 1).getEndTime() < 2800) {
                                sb.setEndTime(sbArrayList.get(sbArrayList.size() - 1).getEndTime());
                            }
                        }
                        if ("2".equals(thermostatBean.getProgram_mode())&&sbArrayListRemove.size()==1) {
                            sb.setEndTime(sbArrayListRemove.get(0).getStartTime());
                        }
                    }
                    break;
                } else {
                    curTimeIndex++;
                }
            }
            if (curTimeIndex < sbArrayListRemove.size()) {
                //in today
                initAotoSchdule(sb, "");
                return;
            }

            ScheduleDayBean scheduleDayBean;
            // Nothing is left today: fromStart reuses today's list, otherwise tomorrow's. For
            // program mode "1" at indexes 6 and 4, the next list's last entry is made to end at
            // its first start.
            if (fromStart != 0) {
                scheduleDayBean = todayScheduleBean;
                sbArrayList = scheduleDayBean.getScheduleBeens();
            } else {
                scheduleDayBean = tomorrowScheduleBeanOption1;
                sbArrayList = scheduleDayBean.getScheduleBeens();
                if ("1".equals(thermostatBean.getProgram_mode())) {
                    switch (index) {
                        case 6:
                            // 7,1 7,2 7,3
                            sbArrayList.get(sbArrayList.size() - 1).setEndTime(sbArrayList.get(0).getStartTime());

                            break;
                        case 4:
                            // 5 6 7
                            sbArrayList.get(sbArrayList.size() - 1).setEndTime(sbArrayList.get(0).getStartTime());
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // 1 2 3 4(5)

                            break;
                        case 5:
                            // 6 7 1 2 3
                            break;
                        default:
                    }
                }
            }


            sbArrayListRemove.clear();
            // The end of the full list's last entry is saved before filtering and copied onto the
            // last kept entry, so the displayed range stays complete.
            int lastEndTime = sbArrayList.get(sbArrayList.size() - 1).getEndTime();
            for (int i = 0; i < sbArrayList.size(); i++) {
                ScheduleBean scheduleBean = sbArrayList.get(i);
                if (scheduleBean.getStartTime() < 2880) {
                    sbArrayListRemove.add(scheduleBean);
                }
            }
            String week = getWeekStr(index);
            if (sbArrayListRemove.size() > 0) {
                sbArrayListRemove.get(sbArrayListRemove.size() - 1).setEndTime(lastEndTime);
                sb = sbArrayListRemove.get(0);
                // A lone next-day entry either ends at its own start when fromStart is set, or is
                // labelled with the following day's name.
                if (sbArrayListRemove.size() == 1) {
                    if (fromStart != 0) {
                        sb.setEndTime(sb.getStartTime());
                    } else {
                        week = getWeekStr(index + 1);
                    }
                }
                initAotoSchdule(sb, week);
            } else {
                nextScheduleTempTv.setVisibility(View.GONE);
                nextTempRl.setVisibility(View.GONE);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Returns the label appended to a next-day slot. Only program mode "0", and mode "1" at index
     * 4 or higher, name a day, via DateUtil.getNextWeekStr(index + 1); every other case returns
     * "".
     */
    public String getWeekStr(int index) {
        String week;
        if ("1".equals(thermostatBean.getProgram_mode())) {
            if (index >= 4) {
                week = DateUtil.getNextWeekStr(index + 1, getContext());
            } else {
                week = "";
            }
        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            week = "";
        } else if ("0".equals(thermostatBean.getProgram_mode())) {
            week = DateUtil.getNextWeekStr(index + 1, getContext());
        } else {
            week = "";
        }
        return week;
    }

    /**
     * Shows one slot: the "next" heading with its start-end range and day label, its target
     * temperature and a background colour. For example, a target of 215 shows "21.5°" on colour
     * index 33. A null slot changes nothing.
     */
    public void initAotoSchdule(ScheduleBean sb, String week) {
        if (sb == null) {
            return;
        }
        nextScheduleTempTv.setVisibility(View.VISIBLE);
        nextTempRl.setVisibility(View.VISIBLE);


        String preText = String.format(getString(R.string.schedule_next), DateUtil.intToTime(sb.getStartTime()) + "-" + DateUtil.intToTime(sb.getEndTime())) + week;
        heatScheduleTv.setText(R.string.control_heanting_schedlule);
        nextScheduleTv.setText(preText);
        nextScheduleTempTv.setText(String.valueOf(sb.getTargetTemperature() / 10.0) + "\u00b0");
        nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(sb.getTargetTemperature() / 10.0)]));


    }

    /**
     * Returns {current slot, next slot} for a minute-of-day index. The walk stops at the first
     * slot whose end is past the index. With slots 360-480, 480-1020 and 1020-1380, index 300
     * gives {null, first}, because the first slot has not started yet, and index 1400 finds
     * nothing and gives {last, null}.
     */
    public ScheduleBean[] getScheduleDayBeanTimeByIndex(ScheduleDayBean dayBean, int index) throws Exception {
        List<ScheduleBean> scheduleBeanList = dayBean.getScheduleBeens();
        ScheduleBean[] timeBean = new ScheduleBean[2];
        // 00:00 - 23.59
        if (scheduleBeanList.size() == 1) {
            // A day with one slot is returned as that slot with no next slot.
            timeBean[0] = scheduleBeanList.get(0);
            timeBean[1] = null;
            return timeBean;
        }


        if (scheduleBeanList != null) {

            int length = scheduleBeanList.size();

            int curTimeIndex = 0;
            while (curTimeIndex < length) {
                ScheduleBean sb = scheduleBeanList.get(curTimeIndex);
                if (index >= sb.getEndTime()) {
                    curTimeIndex++;
                } else {
                    timeBean[0] = sb;
                    if (curTimeIndex < scheduleBeanList.size() - 1) {
                        timeBean[1] = scheduleBeanList.get(curTimeIndex + 1);

                        if (curTimeIndex + 1 == scheduleBeanList.size() - 1) {
                            // Marks the next slot when it is the list's final one.
                            timeBean[1].lastSchedule = true;
                        }


                        // Before the first slot has started, that slot itself is the next one.
                        if (curTimeIndex == 0) {
                            if (sb.getStartTime() > index) {
                                timeBean[1] = sb;

                            }
                        }

                    } else {
                        timeBean[1] = null;
                    }

                    break;
                }
            }
            // no matching schedule found: fall back to the start index
            if (curTimeIndex >= length) {
                curTimeIndex = 0;
            }
            if (length > 0) {
                // When no slot matched, the last slot is taken as the current one.
                if (timeBean[0] == null) {
                    timeBean[0] = scheduleBeanList.get(scheduleBeanList.size() - 1);
                }
            }
            // When the first slot or the fallback is chosen but has not started yet, there is no
            // current slot.
            if (curTimeIndex == 0) {
                if (timeBean[0] != null) {
                    if (timeBean[0].getStartTime() > index) {
                        timeBean[0] = null;
                    }
                }
            }
            return timeBean;
        }
        return timeBean;
    }


    /**
     * @param workMode 0 schedule, 5 manual, 4 off
     */
    public void switchWorkMode(int workMode, int temp) {
        // A mode switch drops any pending temperature change, so the next status update may move
        // the arc again.
        isModifyTemp=false;

        int requestCode;
        // Request codes pick the result toast: 202 manual, 200 schedule, 204 off. Any other mode
        // is reported as schedule.
        switch (workMode) {
            case 5:
                requestCode = 202;
                break;
            case 0:
                requestCode = 200;
                break;
            case 4:
                requestCode = 204;
                break;
            default:
                requestCode = 200;
                break;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatAddFragmentActivity.token);
        params.put("work_mode", "" + workMode);
        params.put("device_id", heatAddFragmentActivity.device_id);
        params.put("user_id", heatAddFragmentActivity.user_id);

        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }


        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);
        // temp is sent in tenths of a degree, as read from preferences in onClick.
        params.put("current_temprature", "" + temp);
        String url = "https://www.device-cloud.example/service/setThermostatWorkModeNew";
        networkHelp.requestNet(url, params, this, BaseMessage.class, requestCode, true, messageId);

    }

    /**
     * Switches the work mode; used to leave holiday mode.
     *
     * @param temp
     * @param workMode
     * @param requestCode
     */

    public void switchWorkModeCanHoliday(int workMode, int temp, int requestCode) {

        // Same request as switchWorkMode, but the caller chooses the request code, so the result
        // is reported with the caller's toast, as 602 for cancelling holiday.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatAddFragmentActivity.token);
        params.put("user_id", heatAddFragmentActivity.user_id);
        params.put("work_mode", "" + workMode);
        params.put("device_id", heatAddFragmentActivity.device_id);
        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);
        params.put("current_temprature", "" + temp);
        String url = "https://www.device-cloud.example/service/setThermostatWorkModeNew";
        networkHelp.requestNet(url, params, this, BaseMessage.class, requestCode, true, messageId);
    }

    /**
     * @param minutes holiday duration, 0 cancels the holiday
     * @param temp
     * @param set
     */

    public void setHoliday(long minutes, int temp, int set, int requestCode) {
        if (heatAddFragmentActivity != null)
            heatAddFragmentActivity.showAVLoading();
        // Sends the holiday duration in minutes together with the temperature. The result is
        // tracked under the caller's code, 604 for set and 602 for cancel.
        Map<String, String> params = new HashMap<String, String>();
        params.put("temperature", "" + temp);
        params.put("user_id", heatAddFragmentActivity.user_id);
        params.put("device_id", heatAddFragmentActivity.device_id);
        params.put("duration", "" + minutes);
        params.put("token", heatAddFragmentActivity.token);
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }


        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);
        String url = "https://www.device-cloud.example/service/setDeviceHoliday";
        networkHelp.requestNet(url, params, this, BaseMessage.class, requestCode, true);

    }

    private int modifyTemperature = 200;
    private String modifyMode = "0";

    /**
     * Sends a new set point (tenths of a degree) together with the mode string from updateTemp.
     * The last value and mode are kept in modifyTemperature and modifyMode. isModifyTemp stays
     * true until the 401 result arrives.
     */
    public void modifyTemperature(int currentTemp, int requestCode, String workMode,boolean isBoost,int time) {
        isModifyTemp=true;
        modifyTemperature = currentTemp;
        modifyMode = workMode;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatAddFragmentActivity.token);
        params.put("user_id", heatAddFragmentActivity.user_id);
        params.put("work_mode", "" + workMode);
        params.put("device_id", heatAddFragmentActivity.device_id);

        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }
        Message messageAPI = Message.obtain();
        messageAPI.obj = messageId;
        messageAPI.what = what_requestCode;
        handler.sendMessageDelayed(messageAPI, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);

        params.put("current_temprature", "" + currentTemp);
        String url = "https://www.device-cloud.example/service/setThermostatWorkModeNew";
        networkHelp.requestNet(url, params, this, BaseMessage.class, requestCode, true, messageId);
    }


    /**
     * @param schedule
     * @param manual
     * @param of
     */
    public void setWordModeRadioButtonsState(boolean schedule, boolean manual, boolean of) {
        // Checking a button fires onCheckedChanged, so this also restyles the boost button and the
        // arc controls.
        mScheduleRb.setChecked(schedule);
        mManualRb.setChecked(manual);
        mOffRb.setChecked(of);
    }


    /**
     * refresh setting workMode  temperature and locak Screen status
     */
    public void refreshDeviceStatus(String message) {
        // Requests the current device state under request code 666; the reply is handled in
        // onSuccessful. A non-null message id is also sent with the request.
        if (heatAddFragmentActivity == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatAddFragmentActivity.token);
        params.put("user_id", heatAddFragmentActivity.user_id);
        if (message != null)
            params.put("messageId", message);
        params.put("device_id", heatAddFragmentActivity.device_id);

        String url = "https://www.device-cloud.example/service/getDeviceStatus";
        networkHelp.requestNet(url, params, this, null, 666, false, message);
    }


    @Override
    public void onSuccessful(Object dataObj, int what, boolean reQuest, String message) {
        switch (what) {
            case 666:
                if (dataObj != null) {
                     // Status replies longer than 18 characters are handed to DispatchPushMessage;
                     // shorter ones are ignored.
                     if (dataObj.toString().length() > 18) {//REAL DATA
                         DispatchPushMessage.dispatchMessage(getContext(), dataObj.toString());
                    }
                }
                break;
            default:
                // Success from the service does not settle a request; only a device reply or the
                // timeout does. If the id is still pending 2.5 s later, a status refresh is
                // requested so the page can catch up.
                if (modifyDeviceMsgIdMap.containsKey(message)) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (modifyDeviceMsgIdMap.containsKey(message)) {
                                refreshDeviceStatus(null);
                            }
                        }
                    }, 2500);
                }
                break;
        }

    }


    @Override
    public void onNotData(int requestCode, boolean reload, String message) {
        if (heatAddFragmentActivity != null) {
            if (reload)
                heatAddFragmentActivity.dismissAVLoading();
            // Every pending entry with this request code is removed, not only one message id. A
            // later timeout for those ids then finds nothing.
            Set<Map.Entry<String, Integer>> entries = modifyDeviceMsgIdMap.entrySet();
            Iterator<Map.Entry<String, Integer>> tor = entries.iterator();
            Map.Entry<String, Integer> entry;
            while (tor.hasNext()) {
                entry = tor.next();
                if (entry.getValue() == requestCode) {
                    tor.remove();
                }
            }


            // Re-reads the work mode so the controls return to the device's real state after the
            // failure.
            heatAddFragmentActivity.getWorkMode();
            switch (requestCode) {

                case 202:
                    heatAddFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;
                case 200:
                    heatAddFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case 401:
                case 402:
                    // Temperature failures clear isModifyTemp so that the arc follows the device
                    // again.
                    isModifyTemp=false;
                    heatAddFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case 204:
                    heatAddFragmentActivity.showToast(R.string.switch_off_fail);
                    break;
                case 406:
                    isModifyTemp=false;
                    heatAddFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case 604:
                    heatAddFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    break;
                case 602:
                    heatAddFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                    break;
                case 407:
                    isModifyTemp=false;
                    heatAddFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
                case lock_screen_code:
                    heatAddFragmentActivity.showToast(R.string.lock_screen_fail);
                    break;
                case unlock_screen_code:
                    heatAddFragmentActivity.showToast(R.string.unlock_screen_fail);
                    break;
            }
        }
    }

    @Override
    public void onError(int errorCode, String messageId, int requestCode, boolean reload, String message) {


        // Ignored unless the id is still pending, so an error after a reply or timeout shows
        // nothing. Removing the id also cancels the effect of the later timeout.
        if (heatAddFragmentActivity != null && modifyDeviceMsgIdMap.containsKey(messageId)) {
            heatAddFragmentActivity.dismissAVLoading();
            modifyDeviceMsgIdMap.remove(messageId);

            if (reload)
                heatAddFragmentActivity.dismissAVLoading();

            switch (requestCode) {

                case 202:
                    heatAddFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;
                case 200:
                    heatAddFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case 401:
                case 402:
                    isModifyTemp=false;
                    heatAddFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case 204:
                    heatAddFragmentActivity.showToast(R.string.switch_off_fail);
                    break;
                case 406:
                    heatAddFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case 604:
                    heatAddFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    break;
                case 602:
                    heatAddFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                    break;
                case 407:
                    heatAddFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
                case lock_screen_code:
                    heatAddFragmentActivity.showToast(R.string.lock_screen_fail);
                    break;
                case unlock_screen_code:
                    heatAddFragmentActivity.showToast(R.string.unlock_screen_fail);
                    break;
            }
        }
    }

    /**
     * Remaining boost minutes, set by resetPageData and passed to the boost dialog.
     */
    public long differ = 0L;

    @Override
    public void didClickedButton(int viwe, int currentTemp, int work_mode, int request_code) {
        // request_code 2 comes from the holiday dialog; any other value comes from the boost
        // dialog. work_mode 1 means turning the feature on.
        if (request_code == 2) { //holiday
            if (work_mode == 1) {
                // The holiday length arrives in days. For example, 3 days gives 3 * 24 * 60 = 4320
                // minutes.
                setHoliday(viwe * 24 * 60, currentTemp, 1, 604);
            } else {

                //noHoliday
                if (thermostatBean.isHolidayMode()) {
                    // For device ids with this prefix, holiday is left by switching to mode 0 with
                    // the stored schedule temperature (default 200). Other devices send a
                    // zero-length holiday. Both report under 602, and nothing is sent if holiday
                    // is not active.
                    if(thermostatBean.getDevice_id().startsWith("888888888")){
                        int workMode = thermostatBean != null
                                ? (int) PreferencesUtil.getPreferences(getActivity(), "0", 200) : 200;
                        switchWorkModeCanHoliday(0, workMode, 602);

                    } else {
                        setHoliday(0, currentTemp, 0, 602);
                    }

                }
            }
        } else {
            if (work_mode == 1) {
                // Boost length arrives in hours and is sent in minutes, so 2 gives 120. Cancelling
                // (407) is sent only while the device is in a boost mode.
                setBoostModeNew(currentTemp, 406, viwe*60);

            } else {
                if(ConstantsAPI.isBoost(thermostatBean.getWork_mode())){
                    setBoostModeNew(currentTemp, 407, 0);
                }
            }
        }


    }


    /**
     * @param currentTemp
     * @param requestCode
     * @param duration boost duration, 0 turns boost off
     */
    public void setBoostModeNew(int currentTemp, int requestCode,int duration) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatAddFragmentActivity.token);
        params.put("user_id", heatAddFragmentActivity.user_id);
        params.put("device_id", heatAddFragmentActivity.device_id);
        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.showAVLoading();
        }
        params.put("current_temprature", "" + currentTemp);
        params.put("duration", "" + duration);
        // The mode sent comes from the checked radio button. A zero duration returns to 0, 5 or 4
        // (schedule, manual, off); a boost uses 8, 9 or 7 for the same buttons. For example,
        // manual with 120 minutes sends 9.
        int mode= 9;
        if(duration==0) {
            if (mScheduleRb.isChecked()) {
                mode=0;
            } else if (mManualRb.isChecked()) {
                mode=5;
            } else {
                mode= 4;
            }
        } else {
            if (mScheduleRb.isChecked()) {
                mode=8;
            } else if (mManualRb.isChecked()) {
                mode=9;
            } else {
                mode= 7;
            }
        }
        params.put("work_mode", ""+mode);

        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        Message messageAPI = Message.obtain();
        messageAPI.obj = messageId;
        messageAPI.what = what_requestCode;
        handler.sendMessageDelayed(messageAPI, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestCode);

        String url = "https://www.device-cloud.example/service/setThermostatBoostModeNew";
        networkHelp.requestNet(url, params, this, BaseMessage.class, requestCode, true, messageId);


    }



    public void showWeather(WeatherBean weatherBean) {
        if (weatherBean == null) {
            return;
        }
        // A null image view means the views are unbound.
        if (outdoor_iv == null) {
            return;
        }

        outdoor_temp_rl.setVisibility(View.VISIBLE);
        outdoor_iv.setVisibility(View.VISIBLE);
        // Only the first result and its first weather entry are used; the night picture is loaded
        // with Glide.
        WeatherBean.ResultsBean rb = weatherBean.getResults().get(0);
        List<?> weatherDataList = rb.getWeather_data();

        WeatherBean.ResultsBean.WeatherDataBean weatherDataBean = (WeatherBean.ResultsBean.WeatherDataBean) weatherDataList.get(0);
        Glide.with(getContext()).load(weatherDataBean.getNightPictureUrl()).into(outdoor_iv);

        // The outdoor temperature is the date text between the fullwidth colon and the final
        // character. Without a colon, indexOf gives -1, so the text starts at position 0.
        int index = weatherDataBean.getDate().indexOf("\uff1a");
        String tempText = weatherDataBean.getDate().substring(index + 1, weatherDataBean.getDate().length() - 1);
        outdoor_temp_tv.setText(tempText.trim());

    }


    /**
     * Settles a pending request as successful. Removing the id means the later timeout and the
     * delayed status poll in onSuccessful both do nothing for it.
     */
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Hides the loading overlay and shows the success or failure toast for the request code.
     * Temperature codes 401 and 402 also clear isModifyTemp so that the arc follows the device
     * again.
     */
    public void hanldRequestResult(boolean result, int requestCode) {
        if (heatAddFragmentActivity != null) {
            heatAddFragmentActivity.dismissAVLoading();

            switch (requestCode) {

                case 202:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.switch_manual_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.switch_manual_fail);
                    }
                    break;
                case 200:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.switch_schedule_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.switch_schedule_fail);
                    }
                    break;
                case 401:
                    isModifyTemp=false;
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.update_temperature_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                case 402:
                    isModifyTemp=false;
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.update_temperature_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                case 204:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.switch_off_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.switch_off_fail);
                    }
                    break;
                case 406:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.open_boost_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.open_boost_fail);
                    }
                    break;
                case 604:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.setting_modify_succeed);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    }
                    break;
                case 602:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.setting_modify_succeed);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                    }
                    break;
                case 407:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.cancel_boost_fail);
                    }
                    break;

                case lock_screen_code:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.lock_screen_success);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.lock_screen_fail);
                    }
                    break;
                case unlock_screen_code:
                    if (result) {
                        heatAddFragmentActivity.showToast(R.string.unlock_screen_success);
                    } else {
                        heatAddFragmentActivity.showToast(R.string.unlock_screen_fail);
                    }
                    break;


            }
        }
    }


}
