/*
 * Drives a thermostat's control screen: it shows the device's mode, set and room temperature,
 * boost and holiday state and the next schedule slot, and sends the user's changes as network
 * requests. Every command except the status query gets a fresh message id, which is stored in
 * modifyDeviceMsgIdMap with its request code while a timeout message is posted to the handler.
 * Whichever comes first decides the toast and removes the id: a device reply through
 * hanldDeviceReply, or the handler timeout. The host HeatFragmentActivity supplies the token, user
 * and device ids and calls resetPageData with each new device state, which redraws the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.HeatFragmentActivity;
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

/**
 * Registers itself as the listener for every request it sends and as the listener for the boost
 * and holiday dialogs, so results and dialog choices both come back into this class.
 */
public class ControlFragment extends Fragment implements NetworkReturnDataListener, BoostListener {

    /**
     * Key for the thermostat Parcelable, used both in the arguments bundle and when init reads the
     * host activity's intent extras.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * Handler what-code for a command timeout. msg.obj holds the command's message id.
     */
    private final int what_requestCode = 8888;
    private Unbinder unbinder;
    /**
     * Temperatures on this picker are in tenths of a degree, so 215 is shown as 21.5℃.
     */
    SeekArc mTempPicker;//温度选择条
    HeatFragmentActivity heatFragmentActivity;
    TextView mTemp;//温度选择时显示的温度
    @BindView(R.id.heat_schedule_tv)
    TextView heatScheduleTv; // 目前的模式
    @BindView(R.id.next_schdule_tv)
    TextView nextScheduleTv;//下一个时间段，或者是温馨的提示语
    @BindView(R.id.next_schedule_temp_tv)
    TextView nextScheduleTempTv;//下一个温度
    @BindView(R.id.next_temp_rl)
    RelativeLayout nextTempRl;
    /**
     * Colours indexed by parsValue, one per half degree from 5 °C up. They are loaded in
     * onViewCreated, so parsValue must not run before it.
     */
    String[] mTempColorArray;
    @BindView(R.id.manual_rb)
    RadioButton mManualRb;
    @BindView(R.id.off_rb)
    RadioButton mOffRb;
    /**
     * Pending commands: message id mapped to request code. An entry lives from send until a reply,
     * a timeout or a failure callback removes it, and only then is a result toast shown.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<String, Integer>();
    @BindView(R.id.check_able_image_view)
    CheckableImageView checkableImageView;
    @BindView(R.id.outdoor_temp_rl)
    RelativeLayout outdoor_temp_rl;
    @BindView(R.id.outdoor_temp_tv)
    TextView outdoor_temp_tv;
    @BindView(R.id.minus)
    ImageButton minus;
    @BindView(R.id.plus)
    ImageButton plus;
    @BindView(R.id.inside_temp_tv)
    TextView mInsideTempTv;
    @BindView(R.id.control_holiday_tv)
    TextView mHolidayTv;
    @BindView(R.id.control_boost_tv)
    TextView mBoostTv;
    @BindView(R.id.control_boost_rl)
    RelativeLayout mBoostRl;
    @BindView(R.id.schedule_rb)
    RadioButton mScheduleRb;
    @BindView(R.id.control_boost_title)
    TextView mBoostTitleTv;
    @BindView(R.id.seek_arc_default)
    ImageView boostAnim;
    @BindView(R.id.outdoor_iv)
    ImageView outdoor_iv;
    @BindView(R.id.lock_screen_ll)
    LinearLayout lock_screen_ll;
    @BindView(R.id.lock_screen_switch)
    Switch lock_screen_switch;
    /**
     * Request codes for the lock-screen command. They are negatives of each other so that lock and
     * unlock get separate toasts.
     */
    public static final int lock_screen_code = 222;
    public static final int unlock_screen_code = -222;
    private Animation mAnination;
    private int currentSetTemp;
    private String lastWorkMode;


    public int HOLIDAY_SET_REQUEST_CODE = 1000000;
    public int HOLIDAY_CANCAL_REQUEST_CODE = 1000001;

    public MyDialogFragment editNameDialog;
    public MyBoostDialogFragment boostDialogFragment;
    NetworkHelp networkHelp;
    ThermostatBean thermostatBean;
    private int lastTemp;
    /**
     * True while a temperature change is unconfirmed. While it is set, resetPageData leaves the
     * picker alone so that an older device state does not snap it back.
     */
    public boolean isModifyTemp = false;

    private OptionsPickerView pvCustomOptions;
    private OptionsPickerView pvOptions;

    /**
     * Stores the bean under ARG_PARAM1 in the fragment arguments.
     */
    public static ControlFragment newInstance(ThermostatBean thermostatBean) {
        ControlFragment fragment = new ControlFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);  //传递 containts Parael 对像
        fragment.setArguments(args);
        return fragment;
    }

    public ControlFragment() {
        // Required empty   constructor
    }


    private final String TAG = getClass().getName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast ties this fragment to HeatFragmentActivity; any other host throws
        // ClassCastException here.
        heatFragmentActivity = (HeatFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_heat_control, container, false);
        // Binds the @BindView fields to the inflated view. The unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending timeouts, debounced temperature sends and delayed refreshes, so none of
        // them reaches the unbound views afterwards.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (heatFragmentActivity != null) {
            // Lets the activity react first, then asks for a fresh device status under request
            // code 666 without a loading dialog.
            heatFragmentActivity.framentOnResume();
        }
        refreshDeviceStatus(null);
    }


    /**
     * Runs on the main thread and handles two cases: command timeouts, and the debounced send of a
     * temperature picked on the arc or with plus and minus.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timeout path for one command. If the id is still pending, no reply arrived in
                // time.
                case what_requestCode:
                    // A timeout that fires while the fragment is not resumed removes its id and
                    // dismisses the loading without a toast.
                    if (!ControlFragment.this.isResumed()) {
                        modifyDeviceMsgIdMap.remove(msg.obj.toString());
                        if (heatFragmentActivity != null)
                            heatFragmentActivity.dismissAVLoading();
                        return;
                    }
                    // A missing id means a reply or a failure callback already handled this
                    // command, so the late timeout does nothing.
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int request_code = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        // Shows the failure toast for the stored request code and dismisses the
                        // loading dialog, then asks the activity to reload the work mode so the
                        // screen shows the device's real state.
                        hanldRequestResult(false, request_code);
                        if (heatFragmentActivity != null) {
                            heatFragmentActivity.getWorkMode();
                        }
                    }
                    break;
                // Fires 1500 ms after the last temperature change made in updateTemp. arg1 is the
                // temperature in tenths and obj is the work mode to send.
                case what_wheel_plus_minus:
                    // Request code 401 marks a temperature change, which clears isModifyTemp on
                    // success or failure.
                    modifyTemperature(msg.arg1, 401, msg.obj.toString(), false, 0);

                    break;
            }
        }
    };


    /**
     * Maps a temperature in degrees to an index into mTempColorArray: two steps per degree
     * starting at 5, clamped to the array. For example, 20.0 gives (20 - 5) * 2 = 30, and 4.0
     * gives -2, which becomes 0.
     */
    public int parsValue(double value) {
        int a = (int) ((value - (double) 5) * 2);
        if (a < 0)
            a = 0;
        else if (a >= mTempColorArray.length)
            a = mTempColorArray.length - 1;
        return a;
    }

    // 200  SCHEDULE 开关
    // 202  MANUAL 开关 手动
    // 204  OFF 开关 断电
    // 401/402  修改温度
    // 406  开启 BOOST
    // 407  取消 BOOST
    // 604 假期开关
    // 602  取消假期

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Animation played on the boost image while boost is active.
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        networkHelp = new NetworkHelp();
        // Must be loaded before init, because the picker listener colours the temperature text
        // through parsValue.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        init();
    }

    private void init() {
        // Reads the bean from the host activity's intent, not from this fragment's arguments. A
        // missing extras bundle throws here.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        if (thermostatBean != null) {
            // The lock-screen switch is shown only for the device type tested here, and the boost
            // button only for the one tested below. INVISIBLE keeps their space in the layout.
            if (ConstantsAPI.isDeviceTyep08(thermostatBean)) {
                lock_screen_ll.setVisibility(View.VISIBLE);
            } else {
                lock_screen_ll.setVisibility(View.INVISIBLE);
            }
            if (ConstantsAPI.isDeviceTyep22(thermostatBean)) {
                mBoostRl.setVisibility(View.VISIBLE);
                mBoostTitleTv.setVisibility(View.VISIBLE);
            } else {
                mBoostRl.setVisibility(View.INVISIBLE);
                mBoostTitleTv.setVisibility(View.INVISIBLE);
            }
        }
        if (thermostatBean != null) {
            // Work mode "0" checks the schedule button, "5" the manual button, and any other value
            // the off button.
            if ("0".equals(thermostatBean.getWork_mode())) {
                mScheduleRb.setChecked(true);
            } else if ("5".equals(thermostatBean.getWork_mode())) {
                mManualRb.setChecked(true);

            } else {
                mOffRb.setChecked(true);
            }
        }
        // Dragging only updates the preview text and colour. The command is sent once, after the
        // finger lifts.
        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            // Temperature at touch start, in tenths. 200 is the value until the first drag.
            int startTemp = 200;

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // Lifting at the same temperature the drag started from sends nothing. For
                // example, a drag from 210 that ends back on 210 is ignored.
                int temp = mTempPicker.getCurrentTemp();
                LogUtil.i("onStartTrackingTouch", "temp" + temp + ",startTemp" + startTemp);
                if (startTemp == temp) {
                    return;
                }
                updateTemp(temp);
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

                // Removes any debounced send so a drag that begins inside the 1500 ms window
                // replaces the earlier value rather than sending both.
                startTemp = mTempPicker.getCurrentTemp();
                LogUtil.i("onStartTrackingTouch", startTemp + "");
                //清空定时器的msg,防止多次发送
                handler.removeMessages(what_wheel_plus_minus);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                // Converts the raw progress to tenths of a degree. For example, 225 is shown as
                // "22.5℃" in the colour at index parsValue(22.5) = 35, clamped to the array.
                int temp = mTempPicker.getCurrentTemp(progress);
                mTemp.setText(String.format("%.1f", temp / 10f) + "℃");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(temp / 10d)]));
          }
        });
        // Initial picker position comes from the device's current temperature, converted from
        // tenths to degrees as text.
        mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10d));
    }

    /**
     * Debounces a temperature change: each call replaces the pending send, so tapping plus three
     * times within 1.5 s sends only the last value.
     */
    public void updateTemp(int temp) {
        isModifyTemp = true;
        Message msg = Message.obtain();
        msg.what = what_wheel_plus_minus;
        // The temperature is sent together with a work mode. Schedule mode "0" is sent as "1",
        // which resetPageData shows as the temporary mode; other modes are sent unchanged.
        String wokeMode = thermostatBean.getWork_mode();
        if ("0".equals(wokeMode)) {
            wokeMode = "1";
        }
        msg.arg1 = temp;
        msg.obj = wokeMode;
        // Removing first keeps at most one pending temperature send.
        handler.removeMessages(what_wheel_plus_minus);
        handler.sendMessageDelayed(msg, 1500);
    }

    /**
     * Called only when a button becomes checked. It enables or disables the temperature controls
     * and colours the boost button according to the mode.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.schedule_rb:
                case R.id.manual_rb:
                    // Schedule and manual keep the picker and the plus and minus buttons usable.
                    // The boost button turns red only when the device is currently boosting.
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
                    // Mode "7" is boost entered from off (see setBoostModeNew), so the picker
                    // stays enabled while the plus and minus icons keep the normal look. Plain off
                    // disables all three.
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

    public void setViewEnabled(View view, boolean bo) {
        view.setClickable(bo);
    }

    /**
     * Handles clicks for the lock switch, the three mode buttons, plus and minus, and the holiday
     * and boost buttons.
     */
    public void onClick(View view) {
        int currentTemp;
        switch (view.getId()) {
            // Sends the switch's new state: "1" with lock_screen_code when checked, "0" with
            // unlock_screen_code otherwise.
            case R.id.lock_screen_switch:
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", heatFragmentActivity.token);
                params.put("user_id", heatFragmentActivity.user_id);
                params.put("device_id", heatFragmentActivity.device_id);

                if (heatFragmentActivity != null) {
                    heatFragmentActivity.showAVLoading();
                }
                int code = 0;
                if (lock_screen_switch.isChecked()) {
                    params.put("lock_screen", "1");
                    code = lock_screen_code;
                } else {
                    params.put("lock_screen", "0");
                    code = unlock_screen_code;
                }
                // The same id goes into the request, the timeout message and the pending map, so
                // the reply or the timeout can find the command.
                String messageId = ConstantsAPI.createMessageId();
                params.put("messageId", messageId);
                Message msg = Message.obtain();
                msg.obj = messageId;
                msg.what = what_requestCode;
                // If no reply has arrived after ConstantsAPI.HTTP_TCP_TIMEOUT, the handler reports
                // failure for this id.
                handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
                modifyDeviceMsgIdMap.put(messageId, code);
                networkHelp.requestNet("https://api.heating.example/app/setDeviceLockScreen", params, this, BaseMessage.class, code, true, messageId);

                break;
            case R.id.schedule_rb://schedule==
                // Selecting the mode the device is already in sends nothing.
                if ("0".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                // Switching to a mode resends the temperature saved in preferences under that
                // mode's number, defaulting to 200 (20.0 °C). The same pattern follows for manual
                // ("5") and off ("4").
                int type = 0;
                int lastSetTemp = 200;
                if (thermostatBean != null) {
                    lastSetTemp = (int) PreferencesUtil.getPreferences(getActivity(), String.valueOf(type), lastSetTemp);
                }
                switchWorkMode(type, lastSetTemp);
                break;
            case R.id.manual_rb:
                if ("5".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                type = 5;
                lastSetTemp = 200;
                if (thermostatBean != null) {
                    lastSetTemp = (int) PreferencesUtil.getPreferences(getActivity(), String.valueOf(type), lastSetTemp);
                }
                switchWorkMode(type, lastSetTemp);
                break;

            case R.id.off_rb:
                if ("4".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                type = 4;
                lastSetTemp = 200;
                if (thermostatBean != null) {
                    lastSetTemp = (int) PreferencesUtil.getPreferences(getActivity(), String.valueOf(type), lastSetTemp);
                }
                switchWorkMode(type, lastSetTemp);
                break;
            case R.id.minus:
                // Minus steps the progress down by one. At progress 0 the tap is ignored.
                currentTemp = mTempPicker.getProgress() - 1;
                if (currentTemp < 0)
                    return;
                // The target temperature is read for the new progress before the arc moves, and
                // then sent through the debounce.
                int minusTemp = mTempPicker.getCurrentTemp(currentTemp);
                mTempPicker.change(-1);
                updateTemp(minusTemp);
                break;
            case R.id.plus:
                // Plus steps up by one. A tap that would pass getMax() is ignored.
                currentTemp = mTempPicker.getProgress() + 1;

                if (currentTemp > mTempPicker.getMax()) {
                    return;
                }
                int plusTemp = mTempPicker.getCurrentTemp(currentTemp);
                mTempPicker.change(1);
                updateTemp(plusTemp);
                break;

            case R.id.control_holiday_tv:
                long differ=0;
                // Opens the holiday dialog with the remaining holiday time, or 0 when holiday mode
                // is off, plus the picker temperature in tenths as text.
                if(thermostatBean.isHolidayMode()){
                    differ=thermostatBean.getHolidayRemainTime();
                }
                editNameDialog = MyDialogFragment.newInstance(differ, mTempPicker.getCurrentTemp() + "");
                editNameDialog.setBoostListener(this);
                editNameDialog.show(getFragmentManager(), "EditNameDialog");
                break;
            case R.id.control_boost_rl:
                // Passes the boost dialog the remaining boost seconds last stored in differ by
                // resetPageData, and the picker temperature in degrees as text.
                boostDialogFragment = MyBoostDialogFragment.newInstance(this.differ, mTempPicker.getCurrentTemp() / 10d + "");
                boostDialogFragment.setBoostListener(this);
                boostDialogFragment.show(getFragmentManager(), "EditNameDialog");
                break;
        }
    }

    /**
     * In work mode "3" it hides the next-slot temperature and shows an offline message in the
     * next-schedule text.
     */
    public void notOnline() {
        if (thermostatBean != null) {
            if ("3".equals(thermostatBean.getWork_mode())) {
                nextTempRl.setVisibility(View.GONE);
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                nextScheduleTv.setText("device ont online");
            }
        }
    }

    /**
     * 1  实时的模式
     * 2  今天星期几 切换开关
     * 3 日程表功能
     */
    public void resetPageData(ThermostatBean thermostatBean, ArrayList<ScheduleDayBean> scheduleDayBeens) {
        // Ignored until the bean exists and the views are bound, because the activity can call
        // this before onCreateView or after onDestroyView.
        if (thermostatBean != null && checkableImageView != null) {
            if (ConstantsAPI.isDeviceTyep08(thermostatBean)) {
                lock_screen_ll.setVisibility(View.VISIBLE);
                lock_screen_switch.setChecked(thermostatBean.isLockScreen());
            } else {
                lock_screen_ll.setVisibility(View.INVISIBLE);
            }
            // Keeps the latest device state; clicks and dialog callbacks read it later.
            this.thermostatBean = thermostatBean;
            // Th_work "0" unchecks the heating indicator image; any other value checks it.
            if ("0".equals(thermostatBean.getTh_work())) {
                checkableImageView.setChecked(false);
            } else {
                checkableImageView.setChecked(true);
            }


            nextScheduleTempTv.setVisibility(View.GONE);
            nextTempRl.setVisibility(View.GONE);
            // Clears the boost display first; only the boost branch below turns it back on.
            mBoostTv.setText(R.string.control_boost_off);
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();
            mInsideTempTv.setText(thermostatBean.getInside_temparature() / 10d + "°");
            nextScheduleTempTv.setVisibility(View.GONE);
            nextTempRl.setVisibility(View.GONE);
            // Leaves the picker alone while a temperature send is pending or unconfirmed, so the
            // user's choice is not overwritten.
            if (!handler.hasMessages(what_wheel_plus_minus)) {
                if (isModifyTemp) {
                    LogUtil.i("isModifyTemp", isModifyTemp + "");
                } else {
                    LogUtil.i("isModifyTemp", isModifyTemp + "");
                    mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10d));
                }

            } else {
                LogUtil.i("isModifyTemp", "what_wheel_plus_minus" + isModifyTemp);
            }

            // Manual ("5") and off ("4") hide the schedule texts and close an open holiday dialog.
            // Off also parks the picker at 5.0.
            if ("5".equals(thermostatBean.getWork_mode())) {
                heatFragmentActivity.isSchedule = false;
                setWordModeRadioButtonsState(false, true, false);
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setVisibility(View.INVISIBLE);
                nextScheduleTv.setVisibility(View.INVISIBLE);
                if (editNameDialog != null && editNameDialog.getDialog() != null && editNameDialog.getDialog().isShowing()) {
                    editNameDialog.dismiss();
                }
            } else if ("4".equals(thermostatBean.getWork_mode())) {
                heatFragmentActivity.isSchedule = false;
                setWordModeRadioButtonsState(false, false, true);
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setVisibility(View.INVISIBLE);
                nextScheduleTv.setVisibility(View.INVISIBLE);
                mTempPicker.setData(String.valueOf(5d));
                if (editNameDialog != null && editNameDialog.getDialog() != null && editNameDialog.getDialog().isShowing()) {
                    editNameDialog.dismiss();
                }
            } else {
                // Any other mode checks the schedule button first. Boost, all-day, holiday and
                // temporary modes below replace the texts, and the schedule lookup runs only if
                // none of them match.
                setWordModeRadioButtonsState(true, false, false);


                mBoostTv.setTextColor(getResources().getColor(R.color.app_theme_normal));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.app_theme_normal));
                // Boost applies only to the device type tested above. Mode "9" checks manual and
                // "7" checks off, while other boost modes keep schedule checked.
                if (ConstantsAPI.isDeviceTyep22(thermostatBean) && ConstantsAPI.isBoost(thermostatBean.getWork_mode())) {
                    if ("9".equals(thermostatBean.getWork_mode())) {
                        setWordModeRadioButtonsState(false, true, false);
                        heatFragmentActivity.isSchedule = false;
                    } else if ("7".equals(thermostatBean.getWork_mode())) {
                        setWordModeRadioButtonsState(false, false, true);
                        heatFragmentActivity.isSchedule = false;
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

                    // Shows the boost animation and the remaining time as mm:ss, then returns
                    // early so the schedule texts and the ScheduleFragment refresh below are
                    // skipped.
                    boostAnim.setVisibility(View.VISIBLE);
                    boostAnim.startAnimation(mAnination);
                    heatScheduleTv.setText(R.string.control_boost_active);
                    String remain = getString(R.string.control_remain);
                    // Remaining seconds are clamped to 0 when negative or longer than the boost
                    // duration. For example, 125 shows "02:05", and 700 against a 600 duration
                    // shows "00:00".
                    long boostTime = thermostatBean.getBoost_duration();
                    differ = thermostatBean.getBoostDiffer();
                    if (differ > boostTime || differ < 0) {
                        differ = 0;
                    }
                    int min = (int) (differ / 60);
                    int sec = (int) (differ % 60);
                    String times = String.format("%02d", min) + ":" + String.format("%02d", sec);
                    nextScheduleTv.setText(String.format(remain, times));
                    mBoostTv.setText(R.string.control_boost_on);
                    heatScheduleTv.setVisibility(View.VISIBLE);
                    nextScheduleTv.setVisibility(View.VISIBLE);
                    mBoostTv.setTextColor(getResources().getColor(R.color.red));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                    return;
                } else if ("2".equals(thermostatBean.getWork_mode())) {
                    heatFragmentActivity.isSchedule = false;
                    nextScheduleTempTv.setVisibility(View.INVISIBLE);
                    heatScheduleTv.setText(R.string.schedule_all_day);
                    nextScheduleTv.setText(R.string.control_active);
                } else if ("6".equals(thermostatBean.getWork_mode())) {
                    heatFragmentActivity.isSchedule = false;
                    heatScheduleTv.setText(R.string.control_holiday_mode);
                    String value = getString(R.string.device_holiday_duration);
                    String remain = thermostatBean.getHolidayRemainStr(getContext());
                    nextScheduleTv.setText(value + " " + remain);
                } else if ("1".equals(thermostatBean.getWork_mode())) {
                    heatFragmentActivity.isSchedule = false;
                    nextScheduleTempTv.setVisibility(View.INVISIBLE);
                    heatScheduleTv.setText(R.string.control_temporary_mode);
                    nextScheduleTv.setText(R.string.control_active);
                } else {
                    // Every other mode is treated as following the schedule. The picker shows the
                    // activity's auto temperature unless the user has a change in flight.
                    heatFragmentActivity.isSchedule = true;
                    if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null
                            && !handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) {
                        mTempPicker.setData(String.valueOf(heatFragmentActivity.thermostatBean.getAutoTemp() / 10d));
                    }
                    //切换到日程表中去
                    if (scheduleDayBeens != null) {
                        try {
                            getCurrentSchuduleIndex(scheduleDayBeens);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //Schedule next 2.00-3.00
                        String scheduleNext = getString(R.string.schedule_next);
                        // With no schedule list, shows the current hour as the slot. For example,
                        // at 14:xx the minute-of-day values 840 and 900 are formatted by
                        // DateUtil.intToTime.
                        Calendar calendar = Calendar.getInstance();
                        heatScheduleTv.setText(R.string.control_heanting_schedlule);
                        int startTime = calendar.get(Calendar.HOUR_OF_DAY) * 60;
                        int endTime = startTime + 60;
                        String scheduleTime = DateUtil.intToTime(startTime) + " - " + DateUtil.intToTime(endTime);
                        nextScheduleTv.setText(String.format(scheduleNext, scheduleTime));
                    }
                }
                heatScheduleTv.setVisibility(View.VISIBLE);
                nextScheduleTv.setVisibility(View.VISIBLE);
            }

            //重置日程表的页面
            if (heatFragmentActivity != null && heatFragmentActivity.mFragments.size() == 2) {
                ScheduleFragment scheduleFragment = (ScheduleFragment) heatFragmentActivity.mFragments.get(1);
                if (scheduleFragment != null) {
                    scheduleFragment.freshenscheduleTitle();
                }
            }


        }
    }

    //获取日程表的当前选中项
    public void getCurrentSchuduleIndex(ArrayList<ScheduleDayBean> scheduleDayBeens) throws Exception {
        // Finds the current day's schedule and the next slot from the device's own clock, then
        // fills the heating-schedule texts, the next temperature and its colour.
        if (scheduleDayBeens == null) {
            return;
        }
        ScheduleDayBean currentScheduleDay = null;
        ScheduleDayBean nextScheduleDay = null;
        ScheduleDayBean lastScheduleDay = null;
        Calendar calendar = Calendar.getInstance();
        // Minutes since midnight on the device clock. Seconds and milliseconds are kept in both
        // values, so they cancel. For example, 14:35:20 gives 875.
        long deviceTime = thermostatBean.getDevice_Timestamp();
        calendar.setTimeInMillis(deviceTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        long startStamp = calendar.getTimeInMillis();
        int currentMinute = (int) (deviceTime - startStamp) / (1000 * 60);
        int week = DateUtil.getWeek(new Date(thermostatBean.getDevice_Timestamp()));
        // Turns the week value into 0 for Monday through 6 for Sunday: 2 becomes 0, 7 becomes 5,
        // and SUNDAY becomes 6.
        if (week == Calendar.SUNDAY) {
            week = 6;
        } else {
            week -= 2;
        }
        // Program mode "0" holds one list entry per day. The next and previous days wrap, so for
        // week 6 the next day is index 0.
        if ("0".equals(thermostatBean.getProgram_mode())) {
            if (scheduleDayBeens.size() > week) {
                currentScheduleDay = scheduleDayBeens.get(week);
            }
            if (scheduleDayBeens.size() > week) {
                if (week == scheduleDayBeens.size() - 1) {
                    nextScheduleDay = scheduleDayBeens.get(0);
                } else {
                    nextScheduleDay = scheduleDayBeens.get(week + 1);
                }

                if (week - 1 >= 0) {
                    lastScheduleDay = scheduleDayBeens.get(week - 1);
                } else {
                    lastScheduleDay = scheduleDayBeens.get(scheduleDayBeens.size() - 1);
                }
            }
        } else if ("1".equals(thermostatBean.getProgram_mode())) {
            // Program mode "1" uses entry 0 for Monday to Friday and entry 1 for the weekend. The
            // next day from Friday is entry 1, and from Sunday it is entry 0.
            switch (week) {
                case 0:
                case 1:
                case 2:
                case 3:
                    currentScheduleDay = scheduleDayBeens.get(0);
                    nextScheduleDay = scheduleDayBeens.get(0);
                    break;
                case 4:
                    //周五
                    nextScheduleDay = scheduleDayBeens.get(1);
                    currentScheduleDay = scheduleDayBeens.get(0);
                    break;
                case 5:
                    //周六
                    nextScheduleDay = scheduleDayBeens.get(1);
                    currentScheduleDay = scheduleDayBeens.get(1);
                    break;
                case 6:
                    //周日
                    nextScheduleDay = scheduleDayBeens.get(0);
                    currentScheduleDay = scheduleDayBeens.get(1);
                    break;
            }
        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            // Program mode "2" uses entry 0 for every day.
            if (scheduleDayBeens.size() > 0) {
                currentScheduleDay = scheduleDayBeens.get(0);
                nextScheduleDay = scheduleDayBeens.get(0);
                lastScheduleDay = scheduleDayBeens.get(0);
            }

        }
        // Cleared before the empty-day check, so an empty day leaves the title blank.
        heatScheduleTv.setText("");
        if (currentScheduleDay.getScheduleBeens().get(0).getStartTime() == -100) {
            //空的 不作处理
            return;
        } else {
            nextScheduleTempTv.setVisibility(View.VISIBLE);
            nextTempRl.setVisibility(View.VISIBLE);
        }
        try {
            String model = thermostatBean.getProgram_mode();
            String nextScheudle = "";
            // Returns [current slot, next slot] for currentMinute. A non-null next slot means
            // another slot is still ahead today (or the first slot, before it starts).
            ScheduleBean scheduleBeens[] = getScheduleDayBeanTimeByIndex(currentScheduleDay, currentMinute);

            if (scheduleBeens[1] != null) {
                String scheduleNext = getString(R.string.schedule_next);
                String scheduleTime = DateUtil.intToTime(scheduleBeens[1].getStartTime()) + " - ";
                int endTime = scheduleBeens[1].getEndTime();
                // When the next slot is the day's last one, some program modes show its end as the
                // first slot's start on the same day.
                if (scheduleBeens[1].lastSchedule) {
                    String program_mode = thermostatBean.getProgram_mode();
                    if ("1".equals(program_mode)) {
                        if (week < 4) {
                            endTime = currentScheduleDay.getScheduleBeens().get(0).getStartTime();
                        } else if (week == 5) {
                            endTime = currentScheduleDay.getScheduleBeens().get(0).getStartTime();
                        }

                    } else if ("2".equals(program_mode)) {
                        if (week == 5) {
                            endTime = currentScheduleDay.getScheduleBeens().get(0).getStartTime();
                        }
                    }
                }
                scheduleTime += DateUtil.intToTime(endTime);
                nextScheudle = String.format(scheduleNext, scheduleTime);

                // Adds a day label to the text for a last slot. Index -1 (week 6 in modes "0" and
                // "2") makes getNextWeekStr receive 0.
                if (scheduleBeens[1].lastSchedule) {
                    int index = -1;
                    String program_mode = thermostatBean.getProgram_mode();
                    if ("0".equals(program_mode)) {
                        if (week + 0 == 6) {
                        } else {
                            index = week + 0;
                        }
                    } else if ("1".equals(program_mode)) {
                        if (week < 5 || week == 5) {
                            index = week + 0;
                        }
                    } else {
                        if (week + 0 == 6) {
                        } else {
                            index = week + 0;
                        }
                    }
                    String weekStr = DateUtil.getNextWeekStr(index + 1, getContext());
                    nextScheudle += weekStr;
                }
                // Target temperatures are in tenths. For example, 215 shows "21.5°" and picks
                // colour index parsValue(21.5) = 33, clamped to the array.
                nextScheduleTempTv.setText(scheduleBeens[1].getTargetTemperature() / 10d + "°");
                try {
                    nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(scheduleBeens[1].getTargetTemperature() / 10d)]));
                    heatScheduleTv.setText(R.string.control_heanting_schedlule);
                    nextScheduleTv.setText(nextScheudle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // No slot is left today, so the first slot of the next schedule day is shown instead.
            List<ScheduleBean> configs;
            //获得下一组条件
            configs = nextScheduleDay.getScheduleBeens();

            // Mode "1" on Monday to Thursday reuses today's list, since the next day shares it,
            // and adds no day label. On Friday to Sunday it labels the following day.
            if ("1".equals(model)) {
                if (week < 4) {
                    //周五以前的都是下一天的数据
                    configs = currentScheduleDay.getScheduleBeens();
                } else {
                    nextScheudle = DateUtil.getNextWeekStr(week + 1, getContext());
                }
            } else if ("2".equals(model)) {
                if (week == 5) {
                    configs = currentScheduleDay.getScheduleBeens();
                }

            } else if ("0".equals(model)) {
                nextScheudle = DateUtil.getNextWeekStr(week + 1, getContext());
            }
            // An empty list leaves the texts set above unchanged.
            if (configs.size() == 0) {
                return;
            }
            //Schedule next 2.00 - 3.00 下一个时间段
            String scheduleNext = getString(R.string.schedule_next);
            String scheduleTime = DateUtil.intToTime(configs.get(0).getStartTime()) + "-" + DateUtil.intToTime(configs.get(0).getEndTime());
            scheduleNext = String.format(scheduleNext, scheduleTime);
            scheduleNext = scheduleNext + nextScheudle;
            heatScheduleTv.setText(R.string.control_heanting_schedlule);
            nextScheduleTv.setText(scheduleNext);
            nextScheduleTempTv.setText(configs.get(0).getTargetTemperature() / 10d + "°");
            nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(configs.get(0).getTargetTemperature() / 10d)]));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the current and next slot from a day's list ordered by time, using minute-of-day start
     * and end values.
     */
    public ScheduleBean[] getScheduleDayBeanTimeByIndex(ScheduleDayBean scheduleDayBean, int currentMinute) throws Exception {
        //判断是否是 当前的
        List<ScheduleBean> beenList = scheduleDayBean.getScheduleBeens();
        ScheduleBean currentScheduleBean = null;
        ScheduleBean nextScheduleBean = null;
        ScheduleBean endBean[] = new ScheduleBean[2];
        // A day with one slot returns it as current with no next slot, whatever the time.
        if (beenList.size() == 1) {
            endBean[0] = beenList.get(0);
            return endBean;
        }
        if (beenList != null) {
            int index = 0;
            // The current slot is the first one whose end is after currentMinute. For slots
            // [360-480, 1020-1320], minute 400 gives index 0 and minute 875 gives index 1.
            for (ScheduleBean scheduleBean : beenList) {
                if (currentMinute < scheduleBean.getEndTime()) {
                    currentScheduleBean = scheduleBean;
                    break;
                }
                index++;
            }

            if (currentScheduleBean != null) {
                endBean[0] = currentScheduleBean;
                // For minute 400 in that example, the result is [slot 0, slot 1], and slot 1 is
                // marked lastSchedule because it is the final entry. The flag is set on the shared
                // bean itself.
                if (index < beenList.size() - 1) {
                    nextScheduleBean = beenList.get(index + 1);
                    endBean[1] = nextScheduleBean;
                    if (index + 1 == beenList.size() - 1) {
                        endBean[1].lastSchedule = true;
                    }
                    // Before the first slot starts (minute 300), the first slot is returned as the
                    // next slot.
                    if (index == 0 && currentScheduleBean.getStartTime() > currentMinute) {
                        endBean[1] = currentScheduleBean;
                    }
                } else {
                    // The current slot is the final one, so nothing follows it today. For minute
                    // 875 the result is [slot 1, null].
                    endBean[1] = null;
                }
            } else {
                // Past every slot's end, index resets to 0 and the last slot becomes the current
                // one below.
                index = 0;
            }

            if (beenList.size() > 0 && endBean[0] == null) {
                endBean[0] = beenList.get(beenList.size() - 1);
            }
            // A current slot that starts after currentMinute is not running yet, so it is cleared.
            // For minute 300 the result is [null, slot 0].
            if (index == 0 && endBean[0] != null) {
                if (endBean[0].getStartTime() > currentMinute) {
                    endBean[0] = null;
                }
            }
        }
        return endBean;
    }

    /**
     * Sends a work-mode change together with a temperature in tenths. Work mode 0, 5 and 4 map to
     * request codes 200, 202 and 204, and any other value keeps 200.
     */
    public void switchWorkMode(final int type, int tempreture) {
        // Clears isModifyTemp so the next resetPageData may move the picker to the new mode's
        // temperature.
        isModifyTemp = false;
        int code = 200;
        switch (type) {
            case 0:
                code = 200;
                break;
            case 5:
                code = 202;
                break;
            case 4:
                code = 204;
                break;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        params.put("work_mode", type + "");
        params.put("device_id", heatFragmentActivity.device_id);

        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, code);

        // The temperature goes with the mode in the same request. The request goes to the same
        // endpoint as modifyTemperature.
        params.put("current_temprature", tempreture + "");
        networkHelp.requestNet("https://api.heating.example/app/setThermostatWorkModeNew", params, this, BaseMessage.class, code, true, messageId);
    }

    //切换模式  并且可以切换假期
    public void switchWorkModeCanHoliday(final int type, int tempreture, int requestCode) {
        // Like switchWorkMode, but the caller picks the request code. didClickedButton uses 602 so
        // that this mode switch reports as a holiday cancel.
        int code = requestCode;

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        params.put("work_mode", type + "");
        params.put("device_id", heatFragmentActivity.device_id);

        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);

        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, code);
        params.put("current_temprature", tempreture + "");
        networkHelp.requestNet("https://api.heating.example/app/setThermostatWorkModeNew", params, this, BaseMessage.class, code, true, messageId);
    }

    // duration 0 表示取消假期
    public void setHoliday(long duration, int currentTemp, int operation, int deviceId) {
        // Sets or cancels holiday mode through its own endpoint. Duration is the value
        // didClickedButton computed, and 0 cancels.
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("temperature", currentTemp + "");
        params.put("user_id", heatFragmentActivity.user_id);
        params.put("device_id", heatFragmentActivity.device_id);
        params.put("duration", duration + "");
        params.put("token", heatFragmentActivity.token);

        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);

        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        // deviceId is registered and sent as the request code (604 to set, 602 to cancel), so the
        // toasts in hanldRequestResult follow it.
        modifyDeviceMsgIdMap.put(messageId, deviceId);
        networkHelp.requestNet("https://api.heating.example/app/setDeviceHoliday", params, this, BaseMessage.class, deviceId, true, messageId);
    }

    /**
     * Sends a new temperature in tenths together with the given work mode, and registers requestId
     * for the reply or the timeout.
     */
    public void modifyTemperature(int temperature, int requestId, String workMode, boolean showLoading, int endType) {
        isModifyTemp = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);

        // The handler passes the mode prepared in updateTemp, so schedule mode arrives here as
        // "1".
        params.put("work_mode", workMode + "");//当前模式不变
        params.put("device_id", heatFragmentActivity.device_id);
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, requestId);

        params.put("current_temprature", temperature + "");
        networkHelp.requestNet("https://api.heating.example/app/setThermostatWorkModeNew", params, this, BaseMessage.class, requestId, true, messageId);

    }

    /**
     * Sets all three mode buttons together so that exactly the chosen combination is checked.
     */
    public void setWordModeRadioButtonsState(boolean scheduleBo, boolean manualBo, boolean offBo) {
        mScheduleRb.setChecked(scheduleBo);
        mManualRb.setChecked(manualBo);
        mOffRb.setChecked(offBo);
    }

    /**
     * Request 666 is the status query, whose body is passed to DispatchPushMessage as a device
     * message. Bodies of 18 characters or fewer are ignored.
     */
    @Override
    public void onSuccessful(Object objects, int requestCode, boolean showLoading, String messageId) {
        if (requestCode == 666) {
            //刷新设备状态
            if (objects != null && objects.toString().length() > 18) {
                DispatchPushMessage.dispatchMessage(getContext(), objects.toString());
            }
        } else {
            // Any other success means the server accepted a command, not that the device carried
            // it out. The id stays pending until a device reply arrives.
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                //发送 延时消息
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                            refreshDeviceStatus(null);
                        }
                    }
                }, 2500);
            }
        }
    }

    @Override
    public void onNotData(int requestCode, boolean showLoading, String messageId) {
        // Failure callback: the loading dialog is dismissed only if this request showed one.
        if (heatFragmentActivity != null) {
            if (showLoading) {
                heatFragmentActivity.dismissAVLoading();
            }
            //清理请求
            Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                int reqId = entry.getValue();
                if (reqId == requestCode) {
                    iterator.remove();
                }
            }

            // Reloads the work mode so the screen goes back to the device's real state after a
            // failed command.
            heatFragmentActivity.getWorkMode();
            // The boost and temperature codes also clear isModifyTemp, so the picker can follow
            // the device again.
            switch (requestCode) {
                case 407:
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
                case 406:
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case 401:
                case 402:
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case 602:
                    heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                    break;
                case 604:
                    heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    break;
                case 200:
                    heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case 202:
                    heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;
                case 204:
                    heatFragmentActivity.showToast(R.string.switch_off_fail);
                    break;
                case lock_screen_code:
                    heatFragmentActivity.showToast(R.string.lock_screen_fail);
                    break;
                case unlock_screen_code:
                    heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                    break;
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showLoading, String messageId) {
        //过滤消息
        if (heatFragmentActivity != null && modifyDeviceMsgIdMap.containsKey(errorMessage)) {
            heatFragmentActivity.dismissAVLoading();
            modifyDeviceMsgIdMap.remove(errorMessage);
            if (showLoading) {
                heatFragmentActivity.dismissAVLoading();
            }
            switch (requestCode) {
                case 407:
                    heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
                case 406:
                    heatFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case 401:
                case 402:
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case 602:
                    heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                    break;
                case 604:
                    heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    break;
                case 200:
                    heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case 202:
                    heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;
                case 204:
                    heatFragmentActivity.showToast(R.string.switch_off_fail);
                    break;
                case lock_screen_code:
                    heatFragmentActivity.showToast(R.string.lock_screen_fail);
                    break;
                case unlock_screen_code:
                    heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                    break;
            }
        }
    }

    @Override
    public void didClickedButton(int value, int currentTemp, int type, int holiForBoost) {
        // holiForBoost 2 comes from the holiday dialog and anything else from the boost dialog;
        // type 1 means set and any other value means cancel.
        if (holiForBoost == 2) {
            //type值为1是设置假期
            if (type == 1) {
                // The holiday value is multiplied by 24 * 60, so 3 is sent as 4320.
                setHoliday(value * 24 * 60, currentTemp, 1, 604);
            } else {
                // Cancelling does nothing unless the device is in holiday mode.
                if (thermostatBean.isHolidayMode()) {
                    // For device ids with this prefix, the holiday is cancelled by switching to
                    // schedule mode "0" with the saved schedule temperature. Other devices call
                    // setHoliday with duration 0.
                    if (thermostatBean.getDevice_id().startsWith("888888888")) {
                        int type1 = 0;
                        int lastSetTemp = 200;
                        if (thermostatBean != null) {
                            lastSetTemp = (int) PreferencesUtil.getPreferences(getActivity(), String.valueOf(type1), lastSetTemp);
                        }
                        switchWorkModeCanHoliday(type1, lastSetTemp, 602);
                    } else {
                        setHoliday(0, currentTemp, 0, 602);
                    }
                }
            }
        } else {
            //判断boost状态  然后进行
            if (type == 1) {
                // value is in minutes, sent as seconds. For example, 30 gives 1800. Cancelling
                // uses request code 407 and sends duration 0.
                setBoostModeNew(currentTemp, 406, value * 60);
            } else {
                // Cancelling boost is sent only while the current work mode is a boost mode.
                if (ConstantsAPI.isBoost(thermostatBean.getWork_mode())) {
                    //正在储热
                    setBoostModeNew(currentTemp, 407, 0);
                }
            }
        }

    }

    /**
     * Starts or stops boost. time is the duration in seconds, where 0 means cancel, and code is
     * 406 or 407 for the toasts.
     */
    public void setBoostModeNew(int currentTemp, int code, int time) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        params.put("device_id", heatFragmentActivity.device_id);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        params.put("current_temprature", currentTemp + "");
        params.put("duration", time + "");
        // The mode comes from the checked button. Cancelling sends 0, 5 or 4; starting sends 8, 9
        // or 7. For example, boosting from manual sends "9".
        params.put("work_mode", time == 0 ? mScheduleRb.isChecked() ? "0" : mManualRb.isChecked() ? "5" : "4" : (mScheduleRb.isChecked() ? "8" : mManualRb.isChecked() ? "9" : "7"));
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);

        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, code);
        networkHelp.requestNet("https://api.heating.example/app/setThermostatBoostModeNew", params, this, BaseMessage.class, code, true, messageId);
    }

    /**
     * Shows the outdoor image and temperature. Only the first result's first weather entry is
     * used, and the image is its night picture.
     */
    public void showWeather(WeatherBean weatherBean) {
        if (weatherBean != null && outdoor_iv != null) {
            outdoor_temp_rl.setVisibility(View.VISIBLE);
            outdoor_iv.setVisibility(View.VISIBLE);
            WeatherBean.ResultsBean.WeatherDataBean weatherDataBean = weatherBean.getResults().get(0).getWeather_data().get(0);
            Glide.with(getContext()).load(weatherDataBean.getNightPictureUrl()).into(outdoor_iv);

            // Keeps the text after the full-width colon and drops the final character. For "a：12b"
            // this gives "12". Without a colon, indexOf returns -1 and the text starts at 0.
            int startIndex = weatherDataBean.getDate().indexOf("：");
            String string = weatherDataBean.getDate().substring(startIndex + 1, weatherDataBean.getDate().length() - 1);
            outdoor_temp_tv.setText(string.trim());
        }
    }

    /**
     * Asks for the device status under request code 666 with no loading dialog and no response
     * class. onSuccessful sends the raw result to DispatchPushMessage.
     */
    public void refreshDeviceStatus(String messageId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        if (messageId != null) {
            params.put("messageId", messageId);
        }
        params.put("device_id", heatFragmentActivity.device_id);
        // The messageId passed here is null from every call shown, so the request goes out without
        // one.
        networkHelp.requestNet("https://api.heating.example/app/getDeviceStatus", params, this, null, 666, false, messageId);
    }

    /**
     * Device replies reach this method with the command's message id. Only a still-pending id
     * shows the success toast, so a reply after its timeout is ignored.
     */
    public void hanldDeviceReply(String messageId) {
        //过滤消息
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }


    /**
     * Dismisses the loading dialog, then shows the success or failure toast for the request code.
     * Both 401 and 402 also clear isModifyTemp.
     */
    public void hanldRequestResult(boolean isSuccess, int requestCode) {
        if (heatFragmentActivity != null) {
            heatFragmentActivity.dismissAVLoading();
            switch (requestCode) {
                case 407:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    }
                    break;
                case 406:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.open_boost_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.open_boost_fail);
                    }
                    break;
                case 401:
                    isModifyTemp = false;
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                case 402:
                    // Both 401 and 402 clear isModifyTemp on a result.
                    isModifyTemp = false;
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                case 602:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.setting_modify_succeed);
                    } else {
                        heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                    }
                    break;
                case 604:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.setting_modify_succeed);
                    } else {
                        heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                    }
                    break;
                case 200:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.switch_schedule_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    }
                    break;
                case 202:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.switch_manual_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    }
                    break;
                case 204:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.switch_off_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_off_fail);
                    }
                    break;
                case lock_screen_code:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.lock_screen_success);
                    } else {
                        heatFragmentActivity.showToast(R.string.lock_screen_fail);
                    }
                    break;
                case unlock_screen_code:
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.unlock_screen_success);
                    } else {
                        heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                    }
                    break;
            }
        }
    }

    public long differ = 0;
    private final int what_wheel_plus_minus = 222;
}
