/*
 * Shows and edits a thermostat's heat-maximum, cool-minimum and temperature-offset settings for
 * the device passed in as a ThermostatBean extra. Settings load from getDeviceSettingInfo in
 * initData and again after each resume or pull-to-refresh, and setDeviceDate draws them in Celsius
 * or Fahrenheit rows. Tapping a row opens an AirDialog whose entry returns through onItemClick, is
 * range-checked, and is sent by updateDevice under a new messageId. That id waits in
 * modifyDeviceMsgIdMap until a matching push broadcast confirms it or a delayed handler message
 * marks it failed. Whichever comes first removes the id, so each change reports one result.
 */
package cn.com.calnovan.alliance.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.DeviceBeans;
import cn.com.calnovan.alliance.bean.DeviceType;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.DialogListener;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.widget.AirDialog;

import com.bigkoo.alertview.AlertView;

import java.util.HashMap;
import java.util.Map;

public class DeviceUSSettingActivity extends BaseToolBarActivity implements DialogListener, NetworkReturnDataListener {
    /**
     * Value labels filled by setDeviceDate. The bean keeps temperatures at ten times the shown
     * figure, so each limit is divided by 10 before display.
     */
    TextView d_12_24_hr_tv,
            heat_max_temp_tv_c, heat_max_temp_tv_f,
            cool_min_temp_tv_c, cool_min_temp_tv_f,
            temp_offset_tv;
    /**
     * Each limit has a Celsius row and a Fahrenheit row. setDeviceDate shows only the pair that
     * matches isUSCelsius and hides the other with GONE, and onClick tells the rows apart by view
     * id.
     */
    RelativeLayout  heat_max_temp_rrl_c, heat_max_temp_rrl_f,
            cool_min_temp_rrl_c, cool_min_temp_rrl_f;
    ThermostatBean thermostatBean;
    /**
     * Pending changes, mapping each messageId to the dialog type it carried (2, 4, 5, 6 or 7). An
     * entry lives from updateDevice until hanldDeviceReply or the timeout message removes it;
     * whichever of those runs second finds no key and does nothing.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * Handler what-code for a change timeout; msg.obj holds the messageId.
     */
    private final int what_requestCode = 8888;
    AirDialog airDialog;
    private AlertView mAlertViewVersion;
    private NetworkHelp networkHelp;
    private InputMethodManager imm;
    /**
     * Handler what-code that triggers a settings reload through getDeviceDate.
     */
    public int what_refress_date = 100;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_us_setting;
    }

    SwipeRefreshLayout swipeToLoadLayout;
    /**
     * When true, each finished 1102 reload, whether it succeeded or failed, schedules another one
     * 5 seconds later. onResume sets it back to false.
     */
    public boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        networkHelp = new NetworkHelp();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // getExtras() must be non-null and must hold a ThermostatBean, because getDeviceDate below
        // reads its device id; only setDeviceDate tolerates a null bean.
        thermostatBean = this.getIntent().getExtras()
                .getParcelable("ThermostatBean");

        // Draws the passed-in values at once, before the network reload below replaces them.
        setDeviceDate();

        swipeToLoadLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshmy();
            }
        });

        // Starts a 1102 reload whose reply arrives in onSuccessful.
        getDeviceDate();

    }


    public void onRefreshmy() {
        // Removing the queued message first collapses several quick triggers, such as a swipe and
        // a resume, into one reload 100 ms after the last of them.
        handler.removeMessages(what_refress_date);
        handler.sendEmptyMessageDelayed(what_refress_date, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        armPendingTimeouts(handler, what_requestCode, modifyDeviceMsgIdMap.keySet(), ConstantsAPI.HTTP_TCP_TIMEOUT);
        // Clearing the flag keeps the reload started below from chaining into repeated 5-second
        // reloads.
        isUpdate = false;
        // Posted to the view's own queue so the spinner is switched on from there; the callback
        // that answers the reload turns it off.
        swipeToLoadLayout.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       swipeToLoadLayout.setRefreshing(true);
                                       onRefreshmy();
                                   }
                               }
        );

    }

    /**
     * Handles two kinds of message. what_refress_date reloads the settings. what_requestCode
     * carries a messageId whose change got no reply within ConstantsAPI.HTTP_TCP_TIMEOUT.
     * Everything is dropped once isRuning is false; onResume arms the timeouts of changes still
     * pending again.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);
            if (!isRuning){
                return;
            }
            // Reloads run only from here, after the delays set by onRefreshmy and by the
            // callbacks.
            if (message.what == what_refress_date){
                getDeviceDate();

            }else if (message.what == what_requestCode){
                // the device did not confirm the change in time
                String msgId = message.obj.toString();
                // A missing key means hanldDeviceReply has already confirmed this id, so the stale
                // timeout is ignored.
                if (modifyDeviceMsgIdMap.containsKey(msgId)){
                    int requestCode = modifyDeviceMsgIdMap.get(msgId);
                    modifyDeviceMsgIdMap.remove(msgId);
                    hanldRequestResult(false, requestCode);
                }
            }

        }
    };


    /**
     * Asks for the current settings. Request code 1102 routes the parsed DeviceBeans to the
     * matching branch of onSuccessful, onNotData or onError.
     */
    private void getDeviceDate() {
        Map<String, String> map;
        map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_id", thermostatBean.getDevice_id());
        networkHelp.requestNet("https://www.heating-service.example/app/getDeviceSettingInfo", map, this, DeviceBeans.class, 1102, false);
    }

    /**
     * Redraws every label from thermostatBean and picks which unit rows are shown; a null bean
     * leaves the screen unchanged.
     */
    public void setDeviceDate() {
        if (thermostatBean != null) {

            // Integer division truncates, so a stored 255 shows as 25℃.
            heat_max_temp_tv_c.setText(thermostatBean.getUsMaxHeatC() / 10 + "℃");
            heat_max_temp_tv_f.setText(thermostatBean.getUsMaxHeatF() / 10 + "℉");

            cool_min_temp_tv_c.setText(thermostatBean.getUsMinCoolC() / 10 + "℃");
            cool_min_temp_tv_f.setText(thermostatBean.getUsMinCoolF() / 10 + "℉");


            // The offset is shown as stored, with no division and no unit letter.
            temp_offset_tv.setText(thermostatBean.getUsCalibrationTemperature() + "°");


            // Both labels for each limit are always filled; only their visibility follows the unit
            // flag.
            if (thermostatBean.isUSCelsius()) {
                heat_max_temp_rrl_c.setVisibility(View.VISIBLE);
                heat_max_temp_rrl_f.setVisibility(View.GONE);

                cool_min_temp_rrl_c.setVisibility(View.VISIBLE);
                cool_min_temp_rrl_f.setVisibility(View.GONE);
            } else {
                heat_max_temp_rrl_c.setVisibility(View.GONE);
                heat_max_temp_rrl_f.setVisibility(View.VISIBLE);

                cool_min_temp_rrl_c.setVisibility(View.GONE);
                cool_min_temp_rrl_f.setVisibility(View.VISIBLE);
            }


        }
    }


    /**
     * Each row opens an AirDialog with a type: 4 is heat max ℃, 5 is heat max ℉, 6 is cool min ℃,
     * 7 is cool min ℉, and 2 is the offset. The type comes back unchanged to onItemClick, which
     * uses it to pick the range check, and updateDevice uses it to pick the key. Starting values
     * are divided by 10 to match the whole numbers the user types.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.heat_max_temp_rrl_c) {
            // The range text divides the tenfold limits by 10, giving the same bounds that
            // onItemClick checks.
            airDialog = new AirDialog.Builder(this)
                    .setMessage(getString(R.string.heat_mode_c))
                    .setContent(getString(R.string.maximum_temp_5_32)
                            + "(" + DeviceType.USDevice.MIN_SET_TEMP_C / 10 + "-" + DeviceType.USDevice.MAX_SET_TEMP_C / 10 + ")")
                    .setType(4)
                    .setValue(thermostatBean.getUsMaxHeatC() / 10)
                    .setDialogListener(this)
                    .create();
            airDialog.show();

        } else if (v.getId() == R.id.heat_max_temp_rrl_f) {
            airDialog = new AirDialog.Builder(this)
                    .setMessage(getString(R.string.heat_mode_f))
                    .setContent(getString(R.string.maximum_temp_41_90)
                            + "(" + DeviceType.USDevice.MIN_SET_TEMP_F / 10 + "-" + DeviceType.USDevice.MAX_SET_TEMP_F / 10 + ")")
                    .setType(5)
                    .setValue(thermostatBean.getUsMaxHeatF() / 10)
                    .setDialogListener(this)
                    .create();
            airDialog.show();

        } else if (v.getId() == R.id.cool_min_temp_rrl_c) {
            airDialog = new AirDialog.Builder(this)
                    .setMessage(getString(R.string.cool_mode_c))
                    .setContent(getString(R.string.lowest_temp_5_32)
                            + "(" + DeviceType.USDevice.MIN_SET_TEMP_C / 10 + "-" + DeviceType.USDevice.MAX_SET_TEMP_C / 10 + ")")
                    .setType(6)
                    .setValue(thermostatBean.getUsMinCoolC() / 10)
                    .setDialogListener(this)
                    .create();
            airDialog.show();

        } else if (v.getId() == R.id.cool_min_temp_rrl_f) {
            airDialog = new AirDialog.Builder(this)
                    .setMessage(getString(R.string.cool_mode_f))
                    .setContent(getString(R.string.lowest_temp_41_90)
                            + "(" + DeviceType.USDevice.MIN_SET_TEMP_F / 10 + "-" + DeviceType.USDevice.MAX_SET_TEMP_F / 10 + ")")
                    .setType(7)
                    .setValue(thermostatBean.getUsMinCoolF() / 10)
                    .setDialogListener(this)
                    .create();
            airDialog.show();

        } else if (v.getId() == R.id.temp_offset) {
            // The offset dialog starts from the raw stored value, not divided by 10, and
            // onItemClick applies no range check to type 2.
            airDialog = new AirDialog.Builder(this)
                    .setMessage(getString(R.string.temp_offset))
                    .setContent(getString(R.string.lowest_temperature))
                    .setType(2)
                    .setValue(thermostatBean.getUsCalibrationTemperature())
                    .setDialogListener(this)
                    .create();
            airDialog.show();

        }

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.device_seeting);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }


    /**
     * Polls the device status with request code 666 and no result class. A non-null messageId is
     * added to the request and passed along with it.
     */
    public void refreshDeviceStatus(String messageId) {
        Map<String, String> map;
        map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (messageId != null) {
            map.put("messageId", messageId);
        }

        map.put("device_id", thermostatBean.getDevice_id());
        networkHelp.requestNet("https://www.heating-service.example/app/getDeviceStatus", map, this, null, 666, false, messageId);

    }

    @Override
    public void onSuccessful(Object o, int request, boolean doNetwork, String messageId) {
        if (!isRuning){
            return;
        }
        // Any answer ends the pull-to-refresh spinner, whichever request it belongs to.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        // Change requests use their dialog type as the request code, so any code other than 666 is
        // checked against the pending map. If the id is still unconfirmed 2.5 s after the server
        // answered, a status poll is sent.
        if (request != 666) {
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {//主动发送的消息没有回复
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId)) {//主动发送的消息没有回复
                            refreshDeviceStatus(null);
                        }
                    }
                }, 2500);
            }

        } else if (o != null && o.toString().length() > 18) {
            DispatchPushMessage.dispatchMessage(this, o.toString());
        }
        // A successful code-1 reply schedules a reload after 18 seconds (9000 * 2 ms), replacing
        // any earlier one.
        if (request == 1) {
            BaseMessage baseMessage = (BaseMessage) o;
            if (baseMessage.isStatus()) {
                showToast(R.string.send_upgrade_success);
                handler.removeMessages(what_refress_date);
                handler.sendEmptyMessageDelayed(what_refress_date, 9000 * 2);
            }
        } else if (request == 1102) {//获取设备最新状态
            DeviceBeans deviceBeans = (DeviceBeans) o;
            // Only a successful reply with exactly one device replaces the bean; zero or several
            // devices leave the screen unchanged.
            if (deviceBeans.isStatus() && deviceBeans.getDevices().size() == 1) {
                thermostatBean = deviceBeans.getDevices().get(0);
                setDeviceDate();
                if (isUpdate) {
                    handler.removeMessages(what_refress_date);
                    handler.sendEmptyMessageDelayed(what_refress_date, 5000);
                }
            }
        }
    }


    /**
     * Uses the same branches as onError but does not close the progress HUD.
     */
    @Override
    public void onNotData(int request, boolean doNetwork, String messageId) {
        if (!isRuning){
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (request == 1) {
            showToast(R.string.send_upgrad_fail);
        } else if (request == 1101) {
            showToast(R.string.modify_devicename_fail);
        } else if (request == 1102) {//获取设备最新状态失败
            // A failed reload keeps the values already drawn and only reports the failure.
            showToast(R.string.forpwd_fail);
            if (isUpdate) {

                handler.removeMessages(what_refress_date);
                handler.sendEmptyMessageDelayed(what_refress_date, 5000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the spinner is reset. Queued handler messages and modifyDeviceMsgIdMap entries are
        // kept for onResume.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(int code, String s, int request, boolean doNetwork, String messageId) {
        if (!isRuning){
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        // Unlike onNotData, this also dismisses the progress HUD.
        dismissKProgressHUD();
        if (request == 1) {
            showToast(R.string.send_upgrad_fail);
        } else if (request == 1101) {
            showToast(R.string.modify_devicename_fail);
        } else if (request == 1102) {//获取设备最新状态失败
            showToast(R.string.forpwd_fail);
            if (isUpdate) {
                handler.removeMessages(what_refress_date);
                handler.sendEmptyMessageDelayed(what_refress_date, 5000);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onItemClick(View v, String value, int type) {
        // type -1 is the dialog's cancel; it only closes the dialog and sends nothing.
        if (type == -1) {//取消
            if (airDialog != null && airDialog.isShowing())
                airDialog.dismiss();

        } else {
            // An empty or blank value is rejected before any parse. Text that is not a whole
            // number is rejected with the same message.
            if (value == null || value.trim().length() == 0) {
                showToast(R.string.invalid_temperature);
                return;
            }
            try {
                Integer.parseInt(value);
            } catch (NumberFormatException e) {
                showToast(R.string.invalid_temperature);
                return;
            }

            // The bounds are inclusive: a typed value equal to MAX_SET_TEMP_C / 10 passes, and one
            // degree more is rejected.
            if (type == 4) {
                int temp = Integer.parseInt(value);
                if (temp > DeviceType.USDevice.MAX_SET_TEMP_C / 10) {
                    showToast(R.string.invalid_temperature);
                    return;
                }
                if (temp < DeviceType.USDevice.MIN_SET_TEMP_C / 10) {
                    showToast(R.string.invalid_temperature);
                    return;
                }

            }
            // Fahrenheit entries are checked against the ℉ bounds with the same inclusive rule.
            if (type == 5) {
                int temp = Integer.parseInt(value);
                if (temp > DeviceType.USDevice.MAX_SET_TEMP_F / 10) {
                    showToast(R.string.invalid_temperature);
                    return;
                }
                if (temp < DeviceType.USDevice.MIN_SET_TEMP_F / 10) {
                    showToast(R.string.invalid_temperature);
                    return;
                }

            }

            // Types 6 and 7 check the same unit bounds as types 4 and 5; only the order of the two
            // tests differs.
            if (type == 6) {
                int temp = Integer.parseInt(value);
                if (temp < DeviceType.USDevice.MIN_SET_TEMP_C / 10) {
                    showToast(R.string.invalid_temperature);
                    return;
                }
                if (temp > DeviceType.USDevice.MAX_SET_TEMP_C / 10) {
                    showToast(R.string.invalid_temperature);
                    return;
                }

            }
            if (type == 7) {
                int temp = Integer.parseInt(value);
                if (temp < DeviceType.USDevice.MIN_SET_TEMP_F / 10) {
                    showToast(R.string.invalid_temperature);
                    return;
                }
                if (temp > DeviceType.USDevice.MAX_SET_TEMP_F / 10) {
                    showToast(R.string.invalid_temperature);
                    return;
                }

            }
            // After a rejected value the dialog stays open, so the user can correct it. It closes
            // only when the value is about to be sent.
            if (airDialog != null && airDialog.isShowing())
                airDialog.dismiss();
            updateDevice(value, type);
        }

    }

    /**
     * Sends one changed setting. The typed number is scaled back to the tenfold form, so 25
     * becomes "250", and the key name follows the type.
     */
    public void updateDevice(String value, int type) {

        showAVLoading();
        Map<String, String> map;
        map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (type == 2) {

            // The offset is lowered by 3 before scaling: a typed 5 is sent as (5 - 3) * 10 = 20,
            // and a typed 0 as -30.
            map.put("KEY_50_fg2", String.valueOf((Integer.parseInt(value) - 3) * 10));


        } else if (type == 4) {
            map.put("KEY_50_fg4", String.valueOf(Integer.parseInt(value) * 10));
        } else if (type == 5) {
            map.put("KEY_50_fg5", String.valueOf(Integer.parseInt(value) * 10));
        } else if (type == 6) {
            map.put("KEY_50_fg6", String.valueOf(Integer.parseInt(value) * 10));
        } else if (type == 7) {
            map.put("KEY_50_fg7", String.valueOf(Integer.parseInt(value) * 10));
        }

        map.put("device_id", thermostatBean.getDevice_id());

        // A fresh id ties together the server request, the timeout message and the later push
        // reply.
        String messageId = ConstantsAPI.createMessageId();

        map.put("messageId", messageId);
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        // If no confirming push removes the id first, this message makes the handler report
        // failure after ConstantsAPI.HTTP_TCP_TIMEOUT. It is not cancelled on success; the missing
        // key turns it into a no-op.
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);

        // Records the id with its type; onSuccessful, hanldDeviceReply and the timeout all look
        // the id up here.
        modifyDeviceMsgIdMap.put(messageId, type);

        // The type doubles as the request code, and the messageId is passed along so the callbacks
        // receive it with the answer.
        networkHelp.requestNet("https://www.heating-service.example/app/usMore", map, this, BaseMessage.class, type, true, messageId);


    }

    /**
     * Ends the loading shown by updateDevice and toasts the outcome of the change.
     */
    public void hanldRequestResult(boolean isSuccess, int type) {
        dismissAVLoading();
        if (isSuccess) {
            showToast(R.string.change_success);
        } else {
            showToast(R.string.change_failed);
        }

    }

    /**
     * Success path of a change. Only the first report for an id counts, because the id is removed
     * here and the timeout then finds nothing.
     */
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int type = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, type);
        }
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning){
                return;
            }
            // Only this action is handled, and only when it carries a pushKey bundle with a
            // message_type; of the message types, only "c001" acts.
            if ("cn.com.ocstat.home.tcp.updata".equals(intent.getAction())) {
                Bundle bundles = intent.getBundleExtra("pushKey");
                // 获取消息类型
                if (bundles != null) {
                    String message_type = bundles.getString("message_type");
                    if (message_type == null) {
                        return;
                    }
                    switch (message_type) {

                        case "c001":
                            //设备状态更新
                            ThermostatBean thermostatBean = bundles
                                    .getParcelable("device");
                            // The update must name the same device_id as the device shown; updates
                            // for other devices are ignored.
                            if (thermostatBean != null && thermostatBean.getDevice_id().equals(DeviceUSSettingActivity.this.thermostatBean.getDevice_id())) {

                                // Selected live fields are copied into the held bean rather than
                                // replacing it, so the settings limits that setDeviceDate reads
                                // keep their loaded values.
                                DeviceUSSettingActivity.this.thermostatBean.setDisOnOff(thermostatBean.getDisOnOff());
                                DeviceUSSettingActivity.this.thermostatBean.setCommand_type1(thermostatBean.getCommand_type1());
                                DeviceUSSettingActivity.this.thermostatBean.setCommand_type2(thermostatBean.getCommand_type2());

                                DeviceUSSettingActivity.this.thermostatBean.setReservedText(thermostatBean.getReservedText());
                                // These two lines copy the other way: the incoming bean takes the
                                // held device type fields, and the held bean does not change.
                                thermostatBean.setDevice_type(DeviceUSSettingActivity.this.thermostatBean.getDevice_type());
                                thermostatBean.setSuperDeviceType(DeviceUSSettingActivity.this.thermostatBean.getSuperDeviceType());

                                DeviceUSSettingActivity.this.thermostatBean.setWork_mode(thermostatBean.getWork_mode());
                                DeviceUSSettingActivity.this.thermostatBean.setTh_work(thermostatBean.getTh_work());

                                DeviceUSSettingActivity.this.thermostatBean.setBoost_start(thermostatBean.getBoost_start());
                                DeviceUSSettingActivity.this.thermostatBean.setBoost_duration(thermostatBean.getBoost_duration());

                                DeviceUSSettingActivity.this.thermostatBean.setProgram_mode(thermostatBean.getProgram_mode());
                                DeviceUSSettingActivity.this.thermostatBean.setEvent_count(thermostatBean.getEvent_count());

                                DeviceUSSettingActivity.this.thermostatBean.setCurrent_temprature(thermostatBean.getCurrent_temprature());
                                DeviceUSSettingActivity.this.thermostatBean.setAutoTemp(thermostatBean.getAutoTemp());

                                DeviceUSSettingActivity.this.thermostatBean.setLockScreen(thermostatBean.isLockScreen());

                                setDeviceDate();

                                // The push may carry the id of a change sent by updateDevice;
                                // passing it on completes that change as a success.
                                String TCP_messageId = bundles.getString("tcp_message_id");
                                if (TCP_messageId != null) {
                                    hanldDeviceReply(TCP_messageId);
                                }

                            }

                            break;
                    }
                }
            }
        }
    }


}
