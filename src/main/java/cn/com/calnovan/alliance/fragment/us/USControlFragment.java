/*
 * Shows a thermostat's state on the main control screen and sends the user's changes to the cloud
 * service. Incoming status arrives as a ThermostatBean through resetPageData, which refreshes the
 * mode buttons, relay icons and the heat and cool set points, the last two held in tenths of a
 * degree. Each change request gets a messageId that is stored with its request code and paired
 * with a delayed timeout message on the handler. A device reply (hanldDeviceReply), the timeout,
 * onError or onNotData removes that entry, so only the first of them reports success or failure.
 * Plus and minus taps are debounced through the handler before one set-temperature request is
 * sent.
 */
package cn.com.calnovan.alliance.fragment.us;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.us.USHeatFragmentActivity;
import cn.com.calnovan.alliance.activity.us.view.AlertViewUS;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleUSABean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.bean.USMoreBean;
import cn.com.calnovan.alliance.listener.BoostListener;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.widget.CheckableImageView;

import com.bigkoo.alertview.AlertViewNew;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.alertview.SystemMode;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 美国首页
 * */
public class USControlFragment extends Fragment implements NetworkReturnDataListener, BoostListener, OnItemClickListener , OnDismissListener {

    /**
     * ButterKnife fills these view fields in onCreateView, and the unbind call in onDestroyView
     * clears them, so code that can run after the view is gone has to check them first, as
     * resetPageData does.
     */
    @BindView(R.id.us_system_mode)
    RadioButton us_system_mode;
    @BindView(R.id.us_fan_mode)
    RadioButton us_fan_mode;
    @BindView(R.id.us_run_mode)
    RadioButton us_run_mode;
    @BindView(R.id.us_more_mode)
    RadioButton us_more_mode;
    @BindView(R.id.run_schedule_bt)
    Button run_schedule_bt;
    @BindView(R.id.center_us)
    LinearLayout center_us;

    @BindView(R.id.checkable_image_view)
    CheckableImageView checkableImageView;
    @BindView(R.id.imageView_fan)
    CheckableImageView fanImageView;
    @BindView(R.id.us_current_tv)
    TextView us_current_tv;
    @BindView(R.id.show_work_mode)
    TextView show_work_mode;
    @BindView(R.id.device_is_off)
    TextView device_is_off;
    @BindView(R.id.inside_temp)
    TextView mInsideTempTv;
    @BindView(R.id.heat_temp)
    TextView heat_temp;
    @BindView(R.id.cool_temp)
    TextView cool_temp;

    @BindView(R.id.auto_plus_minus)
    LinearLayout auto_plus_minus;


    @BindView(R.id.plus)
    Button plus;
    @BindView(R.id.minus)
    Button minus;

    @BindView(R.id.plus_auto)
    Button plus_auto;
    @BindView(R.id.minus_auto)
    Button minus_auto;

    @BindView(R.id.us_bottom_ll)
    LinearLayout us_bottom_ll;
    private OptionsPickerView pvOptions, pvCustomOptions;

    private Unbinder unbinder;
    /**
     * Host activity, cast in onAttach; every request reads token, user_id and device_id from it,
     * and it shows the loading view and the toasts.
     */
    USHeatFragmentActivity heatFragmentActivity;

    private static final String ARG_PARAM1 = "ThermostatBean";

    // 点击按钮回调
    public static final int switch_system_mode = 810;
    /**
     * These two values double as request codes for the mode, fan and more-settings requests, so
     * they are what the result callbacks receive for those calls.
     */
    public static final int switch_fan_mode = 820;

    /**
     * The message's obj holds the messageId that timed out.
     */
    private final int what_requestCode = 8888;// 设备请求超时处理
    /**
     * updateTemp posts the literal 222, which equals this value, so hasMessages and removeMessages
     * on this constant see those debounced messages.
     */
    private final int what_wheel_plus_minus = 222;
    private final String TAG = getClass().getName();


    /**
     * Starts as the intent's bean in init and is replaced by every resetPageData call; the
     * clamping and work-mode choices read it.
     */
    ThermostatBean thermostatBean;// 界面数据
    /**
     * Value is the request code. An entry lives from the send until the first of device reply,
     * timeout, error or no-data removes it, and every handler checks for it first, so the later
     * ones do nothing.
     */
    Map<String,Integer> modifyDeviceMsgIdMap = new HashMap<>();// 记录messageId 防止返回的是其他设备的消息

    /**
     * Set by updateTemp and cleared when a 401 or 402 request finishes or fails; while it is true,
     * resetPageData keeps the set points the user is editing.
     */
    public boolean isModifyTemp = false;// 用来表示是否正在设置温度

    /**
     * Handles three message kinds: request timeouts, the debounced set-temperature send and a
     * delayed restart of the push service.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case what_requestCode:{
                    // A timeout that fires while the fragment is paused removes its messageId and
                    // dismisses the loading without a toast.
                    if (!isResumed()) {
                        modifyDeviceMsgIdMap.remove(msg.obj.toString());
                        if (heatFragmentActivity != null)
                            heatFragmentActivity.dismissAVLoading();
                        return;
                    }
                    // The messageId is still in the map only if no reply or error came first, and
                    // only then is the failure reported and the page reloaded.
                    String messageId = msg.obj.toString();

                    if ( modifyDeviceMsgIdMap.containsKey(messageId) ){// 未收到响应
                        int requestCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false,requestCode);
                        if (heatFragmentActivity!=null) heatFragmentActivity.getWorkMode(); // 刷新一次页面数据
                    }
                }break;
                case what_wheel_plus_minus:{// 滑轮设置温度返回结果
                    // Mode "1" is sent unless the bean is already in work mode 4 or 5, in which
                    // case "5" is sent, so a temperature change keeps that mode.
                    String work_mode = "1";
                    if ( !"4".equals(thermostatBean.getWork_mode()) && !"5".equals(thermostatBean.getWork_mode())){
                    }else {// 长按模式
                        work_mode = "5";
                    }
                    // arg1 and arg2 carry heat and cool in tenths, and obj carries the unit code
                    // set in updateTemp.
                    modifyTemperature(msg.arg1,msg.arg2,401,msg.obj.toString(),work_mode);
                }break;
                case WHAT_STRAT_TCP : {
                    final Intent intent = new Intent(getContext(), PushService.class);
                    // From API 26 on, the service is started with startForegroundService; older
                    // releases use startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getActivity().startForegroundService(intent);
                    } else {
                        getActivity().startService(intent);
                    }
                }break;
            }
        }
    };

    /**
     * Message code for the delayed PushService restart that onSuccessful schedules.
     */
    private final int WHAT_STRAT_TCP = 18889;

    /**
     * Stores the bean in the arguments under ARG_PARAM1, but init reads the bean from the hosting
     * activity's intent under that same key.
     */
    public static USControlFragment newInstance(ThermostatBean param) {
        USControlFragment fragment = new USControlFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    public USControlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    AlertViewNew moreAlert;
    AlertViewUS moreUsAlert;

    NetworkHelp networkHelp;
    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is any other activity type.
        heatFragmentActivity = (USHeatFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_heat_uscontrol, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending timeouts, debounced sends and the push restart, so none of them runs
        // against views that are about to be unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (heatFragmentActivity!=null){
            heatFragmentActivity.framentOnResume();
        }
        // Passing null sends no messageId, so the status reply is not tied to any tracked request.
        refreshDeviceStatus(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here, before init and before any click can happen, because every request method
        // calls it.
        networkHelp = new NetworkHelp();
        init();
    }


    private void init() {
        // Only the set points are shown from this bean; the rest of the screen waits for
        // resetPageData.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        setTemp(thermostatBean.getCurrent_temprature(),false);
        setTempAuto(thermostatBean.getAutoTemp(),false);
    }
    public void updateTemp(int heat,int cool){// 更新界面温度,手动加减,少量温度旋钮触发属于加减法
        // Each call removes any pending 222 message and posts a new one 1200 ms later, so a run of
        // fast taps sends one request with the last values. For example, three taps at 100 ms
        // intervals give a single send 1200 ms after the third tap.
        isModifyTemp = true;
        Message msg = Message.obtain();
        msg.what = 222;
        msg.arg1 = heat;
        msg.arg2 = cool;
        msg.obj = thermostatBean.isUSCelsius()?"00":"01";// 01F,00C
        handler.removeMessages(222);
        handler.sendMessageDelayed(msg,400*3);
    }
    @OnClick({R.id.minus, R.id.minus_auto, R.id.plus, R.id.plus_auto, R.id.run_schedule_bt,
            R.id.us_fan_mode, R.id.us_more_mode, R.id.us_run_mode, R.id.us_system_mode})
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.us_system_mode:{
            showSystemSwitchMode();

        }break;
        case R.id.us_fan_mode:{
            showSystemSwitchFan();

        }
        break;
        case R.id.us_run_mode:{
            showRunSwitchMode();

        }
        break;
        case R.id.us_more_mode:{
            showMore();

        }
        break;
        case R.id.minus:{// 手动加减取值
            int heatTxt = getHeatTxt();// 取值
            // Ten tenths is one displayed degree, so "72" read as 720 becomes 710 before clamping.
            manualHeat( (heatTxt - 10),true);// 减一度
            int newHeatTxt = getHeatTxt();// 取值
            // If clamping left the shown value unchanged, for example at the heat minimum, no
            // request is queued.
            if (heatTxt != newHeatTxt){
                updateTemp(newHeatTxt,getCoolTxt());
            }
        }break;
        case R.id.minus_auto:{
            int coolTxt = getCoolTxt();// 取值
            manualCool( (coolTxt - 10),true);// 减一度
            int newCoolTxt = getCoolTxt();// 取值
            if (coolTxt != newCoolTxt){
                updateTemp(getHeatTxt(),newCoolTxt);
            }
        }break;
        case R.id.plus:{// 手动加减取值
            int heatTxt = getHeatTxt();// 取值
            manualHeat( (heatTxt + 10),true);
            int newHeatTxt = getHeatTxt();// 取值
            if (heatTxt != newHeatTxt){
                updateTemp(newHeatTxt,getCoolTxt());
            }
        }break;
        case R.id.plus_auto:{
            int coolTxt = getCoolTxt();// 取值
            manualCool( (coolTxt + 10),true);
            int newCoolTxt = getCoolTxt();// 取值
            if (coolTxt != newCoolTxt){
                updateTemp(getHeatTxt(),newCoolTxt);
            }
        }break;
        case R.id.run_schedule_bt:{
            String work_mode = "0";// 运行排程
            // Request code 200 tells the result handlers to report a switch-to-schedule failure.
            modifyTemperature(getHeatTxt(),getCoolTxt(), 200,thermostatBean.isUSCelsius()?"00":"01",work_mode);
        }
    }
    }


    /******
     *
     * 刷新页面数据
     * **/
    public void resetPageData(final ThermostatBean thermostatBean, final Map<String, List<ScheduleUSABean>> resultKeyMap) {
        // Returns early when the views are unbound, so a status push that arrives after
        // onDestroyView is ignored.
        if (thermostatBean==null) return;
        if (checkableImageView == null) return;
        this.thermostatBean = thermostatBean;
        // A th_work of "0" leaves the relay image unchecked, and any other value checks it.
        if ("0".equals(thermostatBean.getTh_work())){
            checkableImageView.setChecked(false);
        }else {
            checkableImageView.setChecked(true);
        }
        refreshData();
        String cf = thermostatBean.isUSCelsius()?"°C":"°F";
        // Inside temperature comes in tenths and is rounded, so 723 shows as "72°F" and 725 as
        // "73°F".
        mInsideTempTv.setText(Math.round(thermostatBean.getInside_temparature() / 10f) +cf);
        // While a debounced send is pending or a change is still unconfirmed, incoming set points
        // would overwrite the user's edit, so they are skipped.
        if (!handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp){
            setTemp(thermostatBean.getCurrent_temprature(), false);
            setTempAuto(thermostatBean.getAutoTemp(), false);
        }
        LogUtil.i("devlog","thermostatBean.getWork_mode():" + thermostatBean.getWork_mode());
        // Mode "1" also clears the activity's isSchedule flag. In modes 1, 4 and 5 the
        // run-schedule button stays visible so the user can go back to the schedule; any other
        // mode hides it.
        if ("1".equals(thermostatBean.getWork_mode())) { // 切换到临时模式
            heatFragmentActivity.isSchedule = false;
            show_work_mode.setText(R.string.control_temporary_mode);
            run_schedule_bt.setVisibility(View.VISIBLE);
        } else if ("4".equals(thermostatBean.getWork_mode()) || "5".equals(thermostatBean.getWork_mode())) { // 手动模式
            show_work_mode.setText(R.string.control_Hold_mode);
            run_schedule_bt.setVisibility(View.VISIBLE);
        } else {// 跟随排程
            run_schedule_bt.setVisibility(View.INVISIBLE);
            show_work_mode.setText(R.string.following_schedule);
        }
    }

    /**
     * Sends a set-temperature and work-mode request with heat and cool in tenths and the unit code
     * ("00" or "01"). The loading view is shown, a timeout is posted for the new messageId, and
     * the id is recorded under requestCode before the request leaves, so replies and timeouts can
     * find the entry.
     */
    public void modifyTemperature(int heat,int cool,int requestCode,String unit,String work_mode){

        Map<String,String> map = new HashMap<>();

        map.put("token",heatFragmentActivity.token);
        map.put("user_id",heatFragmentActivity.user_id);

        map.put("work_mode",work_mode);
        map.put("device_id",heatFragmentActivity.device_id);
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);

        if (heatFragmentActivity!=null) heatFragmentActivity.showAVLoading();

        Message msg = Message.obtain();
        msg.obj =messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);

        // Posting the timeout and adding the map entry both happen on this thread before
        // requestNet, so no callback for this id can run between them.
        modifyDeviceMsgIdMap.put(messageId,requestCode);// 放入map记录，防止下发错误

        map.put("temp_f_c",unit);// 分别为 摄氏度 华氏度
        map.put("current_temprature", heat +"");
        map.put("auto_temprature", cool +"");
        // The BaseMessage class is the parse type for the reply, and true asks NetworkHelp to
        // treat the call as one that shows loading.
        networkHelp.requestNet("https://www.hvac-cloud.example/api/setThermostatWorkModeUS", map, this, BaseMessage.class,requestCode,true,messageId);

    }

    public void refreshDeviceStatus(String messageId) {
        Map<String,String> map = new HashMap<>();
        map.put("token",heatFragmentActivity.token);
        map.put("user_id",heatFragmentActivity.user_id);
        if (messageId!=null)
            map.put("messageId",messageId );
        map.put("device_id",heatFragmentActivity.device_id);

        // Request code 666 marks the status query. It has no parse class and no loading view, and
        // onSuccessful sends its raw result to the push dispatcher.
        networkHelp.requestNet("https://www.hvac-cloud.example/api/getDeviceStatus", map, this,null,666,false,messageId);

    }
    @Override
    public void onSuccessful(Object resultsJson, int requestCode,boolean isShowLoading,String messageId) {
        // For change requests, the server accepting the call is not a device confirmation. If no
        // device reply has removed the messageId 2500 ms later, the status is fetched again.
        if (requestCode != 666) {// 根据 modifyDevice 记录的messageId 判断是否收到设备回执，收到的话说明服务器收到，服务器转发到设备，设备发送成功回执
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId)) {// 2500 毫秒内未收到设备回执说明服务器未下发
                            refreshDeviceStatus(null);
                        }
                    }
                }, 2500L);
            }
        }else {
            // Results of 18 characters or fewer are not dispatched.
            if (resultsJson!=null && resultsJson.toString().length()>18){
                DispatchPushMessage.dispatchMessage(getContext(), resultsJson.toString());
            }
        }
        if (resultsJson instanceof BaseMessage){
            // Stops the push service, cancels any pending restart and starts it again after 500
            // ms, so repeated codes lead to a single restart.
            if (((BaseMessage) resultsJson).getTcpCode() == -75191){// 账号已在其他地方登录
                final Intent intent = new Intent(getActivity(), PushService.class);
                getActivity().stopService(intent);
                handler.removeMessages(WHAT_STRAT_TCP);
                handler.sendEmptyMessageDelayed(WHAT_STRAT_TCP, 500);// 账号下线通知
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onNotData(int requestCode, boolean isShowLoading,String messageId) {
        if (heatFragmentActivity!=null){
            if (isShowLoading) heatFragmentActivity.dismissAVLoading();
            for (Iterator<Map.Entry<String,Integer>> it = modifyDeviceMsgIdMap.entrySet().iterator(); it.hasNext();){
                int value = it.next().getValue();// requestCode
                if (value == requestCode)
                    it.remove();// 删除消息ID
            }
            heatFragmentActivity.getWorkMode(); // 刷新一次页面数据

            switch (requestCode){
                case unlock_screen_code:{
                    heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                }break;
                case lock_screen_code:{
                    heatFragmentActivity.showToast(R.string.lock_screen_fail);
                }break;
                case 604:{
                    heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                }break;
                case 406:{
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.open_boost_fail);
                }break;
                case 407:{
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                }break;
                case 602:{
                    heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                }break;
                case 204:{
                    heatFragmentActivity.showToast(R.string.switch_off_fail);
                }break;
                case 202:{
                    heatFragmentActivity.showToast(R.string.switch_manual_fail);
                }break;
                case 200:{
                    heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                }break;
                case 401:
                case 402:{// currentTemp,heatTemp  坏境温度，升温温度
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                }break;
            }
        }
    }

    @Override
    public void onError(int statusCode, String messageId, int requestCode, boolean isShowLoading,String str) {
        if (heatFragmentActivity == null) return;
        // Acts only when the messageId is still tracked, so an error that arrives after a reply or
        // a timeout shows nothing.
        if ( modifyDeviceMsgIdMap.containsKey(messageId)){

            heatFragmentActivity.dismissAVLoading();
            modifyDeviceMsgIdMap.remove(messageId);// 删除消息ID
            if (isShowLoading) heatFragmentActivity.dismissAVLoading();

            switch (requestCode){
                case unlock_screen_code:{
                    heatFragmentActivity.showToast(R.string.unlock_screen_fail);
                }break;
                case lock_screen_code:{
                    heatFragmentActivity.showToast(R.string.lock_screen_fail);
                }break;
                case 604:{
                    heatFragmentActivity.showToast(R.string.set_vacation_mode_failed);
                }break;
                case 406:{
                    heatFragmentActivity.showToast(R.string.open_boost_fail);
                }break;
                case 407:{
                    heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                }break;
                case 602:{
                    heatFragmentActivity.showToast(R.string.cancel_vacation_mode_failed);
                }break;
                case 204:{
                    heatFragmentActivity.showToast(R.string.switch_off_fail);
                }break;
                case 202:{
                    heatFragmentActivity.showToast(R.string.switch_manual_fail);
                }break;
                case 200:{
                    heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                }break;
                case 401:
                case 402:{// currentTemp,heatTemp  坏境温度，升温温度
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                }break;
            }

        }

    }

    /**
     * Called with the messageId of a device acknowledgement; ids that are not tracked, or were
     * already settled by a timeout, are ignored.
     */
    public void hanldDeviceReply(String messageId) {
        if ( modifyDeviceMsgIdMap.containsKey(messageId) ){
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true,requestCode);
        }
    }
    /**
     * Any result for 401 or 402 ends the edit state before the toast, so later status updates can
     * refresh the set points again.
     */
    public void hanldRequestResult(boolean isSuccess, int requestCode) {
        if (requestCode == 401 || requestCode == 402) isModifyTemp = false;
        if ( heatFragmentActivity!=null){
            heatFragmentActivity.dismissAVLoading();
            if (isSuccess)
                heatFragmentActivity.showToast(R.string.change_success);
            else heatFragmentActivity.showToast(R.string.change_failed);
        }
    }

    public static final int unlock_screen_code = -222;
    public static final int lock_screen_code = 222;

    /**
     * Position -1 is ignored. Rows from the mode pickers (AlertViewNew) go to
     * switchSystemModeOrFanMode with the row's type and mode. Rows from the more-settings sheet
     * (AlertViewUS) go to switchMoreMode with the sheet's flag.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (position == -1) return;
        if (o==null) return;
        if (o instanceof AlertViewNew){
             AlertViewNew alertView = (AlertViewNew)o;
            if (alertView != null) {
                ArrayList<SystemMode> mDatas = alertView.getmDatas();
                // The index is checked against the list size before use, so a position past the
                // end does nothing.
                if (mDatas != null && mDatas.size() > position) {// 切换模式

                    SystemMode systemMode = mDatas.get(position);
                    switchSystemModeOrFanMode(systemMode.getType(),systemMode.getMode());

                    if (alertView.isShowing())// 做个判断，有可能在前一个 post 循环中 dismiss 了
                        alertView.dismiss();
                }
            }
        }else if (o instanceof AlertViewUS){
            AlertViewUS viewUS =  (AlertViewUS)o;
            switchMoreMode(position,viewUS.flag);
            viewUS.dismiss();
        }
    }

    /**
     * @param systemMode 1=system_mode, 2=fan_mode, 其他=work_mode
     */
    public void switchSystemModeOrFanMode(int systemMode, int mode) {

        // Type 1 sends system_mode with code 810, and type 2 sends fan_mode with code 820. Any
        // other type is sent as a work-mode change through modifyTemperature with the current set
        // points and returns before this method's own request.
        Map<String,String> map = new HashMap<>();

        map.put("token",heatFragmentActivity.token);
        map.put("user_id",heatFragmentActivity.user_id);
        int requestCode = 0;
        switch (systemMode){
            case 1:{
                requestCode = switch_system_mode;
                map.put("system_mode",""+mode);
            }break;
            case 2:{
                requestCode = switch_fan_mode;
                map.put("fan_mode",""+mode);
            }break;
            default:{
                modifyTemperature(getHeatTxt(),getCoolTxt(), 200,thermostatBean.isUSCelsius()?"00":"01",""+mode);
                return;
            }
        }

        map.put("device_id",heatFragmentActivity.device_id);
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);

        if (heatFragmentActivity!=null) heatFragmentActivity.showAVLoading();

        Message msg = Message.obtain();
        msg.obj =messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);

        modifyDeviceMsgIdMap.put(messageId,requestCode);

        networkHelp.requestNet("https://www.hvac-cloud.example/api/systemModeAndFanMode",map,this, BaseMessage.class,requestCode,true,messageId);

    }
    /**
     * 更多设置中的选项下发
     */
    public void switchMoreMode(int whatMode, boolean whatValue) {

        // Turns a more-settings row into one device key: row 0 sets KEY_50_fg1_bit_02 and row 1
        // sets KEY_50_fg1_bit_01 ("1" when whatValue is true), and row 2 sets KEY_50_fg8 ("00"
        // when true). Codes 100 and 101 set the backlight bit. Any other value below 200 adds no
        // setting key, but the request is still sent.
        Map<String,String> map = new HashMap<>();

        map.put("token",heatFragmentActivity.token);
        map.put("user_id",heatFragmentActivity.user_id);
        int requestCode = switch_system_mode;
        switch (whatMode){
            case 0:{
                map.put("KEY_50_fg1_bit_02",whatValue?"1":"0");
            }break;
            case 1:{
                map.put("KEY_50_fg1_bit_01",whatValue?"1":"0");
                requestCode = switch_fan_mode;
            }break;
            case 2:{
                map.put("KEY_50_fg8",whatValue?"00":"01");
                requestCode = switch_fan_mode;
            }break;
            case 100:{
                map.put("KEY_50_fg1_bit_04","1");// 0=auto backlight, 1=always backlight
                requestCode = switch_system_mode;
            }break;
            case 101:{
                map.put("KEY_50_fg1_bit_04","0");// 0=auto backlight, 1=always backlight
                requestCode = switch_system_mode;
            }break;
            default:{
                if (whatMode>=200){
                    // The value is (whatMode - 205) * 10, so 207 sends "20", 205 sends "0" and 200
                    // sends "-50".
                    map.put("KEY_50_fg2",String.valueOf((whatMode-205)*10));
                    requestCode = switch_system_mode;
                }
            }
        }
        map.put("device_id",heatFragmentActivity.device_id);
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);

        if (heatFragmentActivity!=null) heatFragmentActivity.showAVLoading();

        Message msg = Message.obtain();
        msg.obj =messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId,requestCode);// 放入map记录，防止下发错误

        networkHelp.requestNet("https://www.hvac-cloud.example/api/usMore",map,this, BaseMessage.class,requestCode,true,messageId);

    }

    // 刷新数据
    public void refreshData() {
        // Sets each mode button's text and top icon from the bean; setCompoundDrawables needs
        // explicit bounds, so each drawable is sized to its intrinsic size first.
        int systemMode = thermostatBean.getUsSystemMode();
        us_system_mode.setText(ThermostatBean.getUsSystemModeStr(getContext(), systemMode));
        Drawable drawable = getResources().getDrawable(ThermostatBean.getUsSystemModeRes(getContext(), systemMode));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        us_system_mode.setCompoundDrawables(null, drawable, null, null);
        us_run_mode.setText(thermostatBean.getUsRunModeStr(getContext()));
        Drawable runDrawable = getResources().getDrawable(thermostatBean.getUsRunModeRes(getContext()));
        runDrawable.setBounds(0, 0, runDrawable.getIntrinsicWidth(), runDrawable.getIntrinsicHeight());
        us_run_mode.setCompoundDrawables(null, runDrawable, null, null);

        // System mode 1 hides the set-point area, the relay image and the bottom bar, shows the
        // device_is_off view, and dims and disables the run-mode button.
        if ( systemMode == 1){
            device_is_off.setVisibility(View.VISIBLE);
            center_us.setVisibility(View.INVISIBLE);
            checkableImageView.setVisibility(View.INVISIBLE);
            us_bottom_ll.setVisibility(View.INVISIBLE);
            us_run_mode.setClickable(false);
            us_run_mode.setAlpha(0.5f);
        }else {
            us_run_mode.setAlpha(1f);
            us_run_mode.setClickable(true);
            device_is_off.setVisibility(View.GONE);
            center_us.setVisibility(View.VISIBLE);
            checkableImageView.setVisibility(View.VISIBLE);
            us_bottom_ll.setVisibility(View.VISIBLE);
        }
        // Applied after the mode branch, so on this device type program mode "2" hides the bottom
        // bar even when system mode 1 did not.
        if (ConstantsAPI.isDeviceTyep50(thermostatBean) && thermostatBean.getProgram_mode().equals("2")){// program_mode 为 2 时隐藏底部栏
            us_bottom_ll.setVisibility(View.INVISIBLE);
        }

        boolean relay = thermostatBean.isUsRelayOn();
        checkableImageView.setImageResource(ThermostatBean.getUsRelayRes(getContext(), systemMode,relay));
        // Modes 3 and 4 show the second plus and minus pair for the cool set point. Mode 0 labels
        // the main value as heat and mode 2 as cool; any other mode keeps the label it already
        // had.
        if (systemMode == 3 || systemMode == 4){
            us_current_tv.setText(R.string.system_switch_heat);
            auto_plus_minus.setVisibility(View.VISIBLE);
        }else {
            auto_plus_minus.setVisibility(View.GONE);
            if (systemMode == 0){
                us_current_tv.setText(R.string.system_switch_heat);
            }else if (systemMode == 2){
                us_current_tv.setText(R.string.system_switch_cool);
            }
        }
        int fan = thermostatBean.getUsFanMode();
        us_fan_mode.setText(ThermostatBean.getUsFanModeStr(getContext(), fan));
        fanImageView.setImageResource(ThermostatBean.getUsFanRelayRes(getContext(), fan, thermostatBean.getUsFanRelay()));
        Drawable fanDrawable = getResources().getDrawable(ThermostatBean.getUsFanModeRes(getContext(), fan, thermostatBean.getUsFanRelay()));
        fanDrawable.setBounds(0, 0, fanDrawable.getIntrinsicWidth(), fanDrawable.getIntrinsicHeight());
        us_fan_mode.setCompoundDrawables(null, fanDrawable, null, null);
    }

    /**
     * Each picker closes the one already open before it builds a new one, so at most one mode
     * sheet is on screen.
     */
    public void showSystemSwitchMode() {// 单选
        if (moreAlert!=null && moreAlert.isShowing()){
            moreAlert.dismiss();
        }
        SystemMode[] systemModes = this.thermostatBean.usGetSystemAdRange(getContext());
        String title = getString(R.string.system_mode_title);
        // This cancel entry's type is 1 in the system and run pickers and 2 in the fan picker.
        SystemMode cancel = new SystemMode(getString(R.string.cancel), 0, false, -1, 1);// 0取消
        moreAlert = new AlertViewNew(title, null, cancel, null, systemModes, getContext(), AlertViewNew.Style.ActionSheet, this);
        moreAlert.setCancelable(true);
        moreAlert.show();
    }
    public void showRunSwitchMode() {// 单选
        if (moreAlert!=null && moreAlert.isShowing())
            moreAlert.dismiss();
        SystemMode[] systemModes = this.thermostatBean.usGetRunModeRange(getContext());
        String title = getString(R.string.run_mode_title);
        SystemMode cancel = new SystemMode(getString(R.string.cancel), 0, false, -1, 1);// 0取消
        moreAlert = new AlertViewNew(title, null, cancel, null, systemModes, getContext(), AlertViewNew.Style.ActionSheet, this);
        moreAlert.setCancelable(true);
        moreAlert.show();
    }
    public void showSystemSwitchFan() {// 单选
        if (moreAlert!=null&& moreAlert.isShowing())
            moreAlert.dismiss();
        SystemMode[] systemModes = this.thermostatBean.usGetFanRange(getContext());
        String title = getString(R.string.fan_mode_title);
        SystemMode cancel = new SystemMode(getString(R.string.cancel), 0, false, -1, 2);// 0取消
        moreAlert = new AlertViewNew(title, null, cancel, null, systemModes, getContext(), AlertViewNew.Style.ActionSheet, this);
        moreAlert.show();
        moreAlert.setCancelable(true);
        moreAlert.show();
    }
    /**
     * Builds four rows, each holding the bean so it can show the current value. The row index is
     * passed to switchMoreMode as whatMode when a row is tapped.
     */
    public void showMore() {// 单选
        if (moreAlert!=null && moreAlert.isShowing()) {
            moreAlert.dismiss();
        }
        if (moreUsAlert!=null && moreUsAlert.isShowing()) {
            moreUsAlert.dismiss();
        }
        USMoreBean[] systemModes = new USMoreBean[]{
                new USMoreBean(getString(R.string.continuous_backlight), getString(R.string.continuous_backlight_des), thermostatBean, "description"),// 1
                new USMoreBean(getString(R.string.morning_recovery), getString(R.string.morning_recovery_des), thermostatBean, "description"),// 2
                new USMoreBean(getString(R.string.device_time_display), getString(R.string.device_time_display_des), thermostatBean, "description"),// 3
                new USMoreBean(getString(R.string.temperature_display), "description", thermostatBean, "description")// 4
        };
        String title = getString(R.string.more_settings);
        USMoreBean cancel = new USMoreBean(getString(R.string.cancel), getString(R.string.cancel), thermostatBean,getString(R.string.cancel));
        AlertViewUS.Style style = AlertViewUS.Style.ActionSheet;
        moreUsAlert = new AlertViewUS(title, null, cancel, null, systemModes, getContext(), style, this);
        moreUsAlert.setCancelable(true);
        moreUsAlert.show();
    }

    /**
     * Closes whichever popup is showing, the mode sheet first, and returns true; returns false
     * when neither is open.
     */
    public boolean getIsShowPop(){
        if (moreAlert!=null && moreAlert.isShowing()) {
            moreAlert.dismiss();
            return true;
        }
        if (moreUsAlert!=null && moreUsAlert.isShowing()) {
            moreUsAlert.dismiss();
            return true;
        }
        return false;
    }
    @Override
    public void onDismiss(Object o) {

    }

    /**
     * The shown text times ten gives tenths, so "72" returns 720. If the text does not parse, the
     * bean's current_temprature is used instead.
     */
    public int getHeatTxt(){
        int setTemp = -1;
        try {
            setTemp = (int) ((Float.parseFloat(heat_temp.getText().toString().trim() ) * 10.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (setTemp == -1)
            setTemp = thermostatBean.getCurrent_temprature();
        return setTemp;
    }

    /**
     * Clamps a heat value in tenths to the active mode's range and displays whole degrees. In
     * system mode 2 the cool limits apply, and in any other mode the heat limits apply. When
     * isTips is set, clamping shows a max or min toast. In auto mode the value is also kept 30
     * tenths inside the opposite limit.
     */
    public void setTemp(int temp,boolean isTips) {
        String max_is = getString(R.string.maximum_temperature_is),min_is = getString(R.string.lowest_temperature_is);
        if (thermostatBean.getUsSystemMode() == 2){// 当前制冷
            if (temp > thermostatBean.getUSCurrentModeCoolMaxTemp()){// 当前温度>制冷温度最大值，取制冷温度最大值
                temp = thermostatBean.getUSCurrentModeCoolMaxTemp();
                if (isTips && heatFragmentActivity!=null) heatFragmentActivity.showToast(max_is +" "+ (temp/10)+"°");
            }else if (temp < thermostatBean.getUSCurrentModeCoolMinTemp()) {// 取 制冷温度最小值
                temp = thermostatBean.getUSCurrentModeCoolMinTemp();
                if (isTips && heatFragmentActivity!=null) heatFragmentActivity.showToast(min_is +" "+ (temp/10)+"°");
            }
            if (thermostatBean.isUSSystemAuto()){// 系统自动
                if ( temp <(thermostatBean.getUSCurrentModeHeatMinTemp()+30)){// 小于最小值+3 取加30
                    temp = thermostatBean.getUSCurrentModeHeatMinTemp()+30;
                }
            }
            // Integer division drops the tenths, so 725 shows "72". The else branch pads to width
            // two, showing 50 as " 5".
            heat_temp.setText( String.valueOf(temp/10));
        }else {
            if (temp > thermostatBean.getUSCurrentModeHeatMaxTemp()){// 当前温度>制热温度最大值，取制热温度最大值
                temp = thermostatBean.getUSCurrentModeHeatMaxTemp();
                if (isTips && heatFragmentActivity!=null) heatFragmentActivity.showToast(max_is +" "+ (temp/10)+"°");
            }else if (temp < thermostatBean.getUSCurrentModeHeatMinTemp()){
                temp = thermostatBean.getUSCurrentModeHeatMinTemp();
                if (isTips && heatFragmentActivity!=null) heatFragmentActivity.showToast(min_is +" "+ (temp/10)+"°");
            }
            if (thermostatBean.isUSSystemAuto()){
                if ( temp >(thermostatBean.getUSCurrentModeCoolMaxTemp()-30)){// 大于最大值-3 取减30
                    temp = thermostatBean.getUSCurrentModeCoolMaxTemp()-30;
                }
            }
            heat_temp.setText(String.format("%2d", (temp/10)));
        }
    }

    @Override
    public void didClickedButton(int type, int btn, int address, int temp) {

    }

    /**
     * Same parsing and fallback as getHeatTxt, but it falls back to the bean's auto temperature.
     */
    public int getCoolTxt(){
        int setTemp = -1;
        try {
            setTemp = (int) ((Float.parseFloat(cool_temp.getText().toString().trim()) * 10.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (setTemp == -1)
            setTemp = thermostatBean.getAutoTemp();
        return setTemp;
    }


    /**
     * Always clamps to the cool range, whatever the system mode. In auto mode it then raises the
     * value to at least heat minimum plus 30 tenths, and shows whole degrees padded to width two.
     */
    public void setTempAuto(int temp,boolean isTips) {
        String max_is = getString(R.string.maximum_temperature_is),min_is = getString(R.string.lowest_temperature_is);
        if (temp > thermostatBean.getUSCurrentModeCoolMaxTemp()) {// 制冷模式最大值

            temp = thermostatBean.getUSCurrentModeCoolMaxTemp();
            if (isTips && heatFragmentActivity!=null) heatFragmentActivity.showToast(max_is +" "+ (temp/10)+"°");
        }else if (temp < thermostatBean.getUSCurrentModeCoolMinTemp()) {

            temp = thermostatBean.getUSCurrentModeCoolMinTemp();
            if (isTips && heatFragmentActivity!=null) heatFragmentActivity.showToast(min_is +" "+ (temp/10)+"°");
        }

        if (thermostatBean.isUSSystemAuto()){// 系统自动
            if ( temp <(thermostatBean.getUSCurrentModeHeatMinTemp()+30)){// 小于最小值+3 取加30
                temp = thermostatBean.getUSCurrentModeHeatMinTemp()+30;
            }
        }
        cool_temp.setText(String.format("%2d", (temp/10)));
    }

    /**
     * After setting heat, in auto mode the cool value is pushed up to stay more than 30 tenths
     * above it. For example, with cool at 720, heat 700 raised to 710 is over 690, so cool becomes
     * 740 before its own clamping.
     */
    public void manualHeat(int temp,boolean isTips){
        setTemp(temp,isTips);
        int heatTxt = getHeatTxt();
        if (thermostatBean.isUSSystemAuto() && heatTxt > getCoolTxt() - 30){
            heatTxt = heatTxt+30;
            setTempAuto(heatTxt,false);
        }
    }
    /**
     * Mirror of manualHeat: in auto mode, a cool value under heat + 30 pulls heat down to cool -
     * 30. With heat 700, cool lowered to 720 gives 720 < 730, so heat becomes 690 before its own
     * clamping.
     */
    public void manualCool(int temp,boolean isTips){
        setTempAuto(temp,isTips);
        int coolTxt = getCoolTxt();
        if (thermostatBean.isUSSystemAuto() &&  coolTxt < getHeatTxt() + 30){
            coolTxt = coolTxt-30;
            setTemp(coolTxt,false);
        }
    }
}
