/*
 * Shows one thermostat's details and lets the user rename it, send a firmware upgrade, open its
 * clock editor, or factory-reset it. The bean passed in the launching intent seeds the screen.
 * Each onResume fetches fresh details under request tag 1102, and setDeviceDate writes the result
 * into the views. Network results come back through onSuccessful, onNotData and onError, which
 * switch on the request tag, while a main-thread handler runs delayed refreshes and reset
 * timeouts. A reset is tracked by its message id and ends when either a pushed device reply or a
 * 5-second timeout removes that id, whichever comes first.
 */
package cn.com.calnovan.alliance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.app_setting.EditTimeActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.AppInfoBean;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.DeviceBeans;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.ConstantsAPI;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 恒温器设置界面
 */
public class DeviceSettingActivity extends BaseToolBarActivity implements OnItemClickListener, OnDismissListener, NetworkReturnDataListener {
    SwipeRefreshLayout swipeToLoadLayout;
    ThermostatBean thermostatBean;
    TextView deviceSettingName;//设备名称
    TextView deviceSettingNameTv;
    TextView deviceSettingMacTv;//设备MAC地址
    TextView deviceSettingVersionTv;//thermostatBean.getDevice_version() 设备当前版本
    TextView deviceSettingSnTv;//设备SN码
    TextView deviceSettingIpTv;//thermostatBean.getDevice_ipAddress(),设备当前IP
    TextView deviceSettingNewVersion;//设备最新版本
    LinearLayout button_ll;
    TextView deviceSettingTv;
    /**
     * the modify name dialog
     */
    private AlertView mAlertViewExt;
    private AlertView mAlertViewReset;

    private EditText etName;//修改名称的dialog中的editText
    private InputMethodManager imm;
    RelativeLayout deviceSettingVersionRl;
    /**
     * the check upgrade dialog
     */
    private AlertView mAlertViewVersion;
    private NetworkHelp networkHelp;
    TextView deviceSettingTime;
    TextView deviceSettingTimeTv;
    /**
     * Message code for a reset timeout; the message's obj carries the message id of the reset it
     * belongs to.
     */
    private final int what_requestCode = 1113;
    /**
     * Maps the message id of each pending reset to its request code (33). The device reply and the
     * timeout both remove the entry before reporting, so only the first of them produces a toast.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<String, Integer>();
    /**
     * Message code for a delayed detail fetch; callers remove pending ones before sending, so
     * overlapping triggers collapse into one request.
     */
    public int what_refress_date = 100;
    /**
     * True while the server reports download progress; while it holds, every detail response or
     * failure schedules another fetch 5 s later, polling until the progress field disappears.
     */
    public boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs on the main thread; messages arriving after the screen stops running (isRuning false)
     * are dropped, so no request or toast fires for a screen that is gone; onResume arms the
     * timeouts of changes still pending again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isRuning) return;
            if (msg.what == what_refress_date) {
                getDeviceDate();
            } else if (what_requestCode == msg.what) {
                // 设备未在超时前回复，视为失败
                String messageId = msg.obj.toString();
                if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                    // Removing the id before reporting means a device reply that arrives after the
                    // timeout finds no entry and is ignored.
                    int requestCode = modifyDeviceMsgIdMap.get(messageId);
                    modifyDeviceMsgIdMap.remove(messageId);
                    hanldRequestResult(false, requestCode);
                }
            }
        }
    };


    /**
     * Called by the local receiver for a command-33 push; it does nothing unless the id is still
     * pending.
     */
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Hides the HUD shown by resetDevice and toasts the outcome; requestCode is not consulted, so
     * the reset wording is used for any tracked request.
     */
    public void hanldRequestResult(boolean isSuccess, int requestCode) {
        dismissKProgressHUD();
        if (isSuccess) {
            showToast("Reset successful");
        } else {
            showToast("Reset failed");
        }
    }

    /**
     * Set once a detail fetch has filled the views and cleared in onPause and onResume; the
     * time-tick receiver advances the clock text only while it is true.
     */
    boolean isSussece;

    protected int getLayoutResource() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTimeTickReceiver = new TimeTickReciver();
        networkHelp = new NetworkHelp();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Precondition: the launching intent must carry extras with a parcelable under
        // "ThermostatBean"; getExtras returns null when there are none, and this line would then
        // throw.
        thermostatBean = getIntent().getExtras().getParcelable("ThermostatBean");
        deviceSettingName.setText(thermostatBean.getDevice_name());

        swipeToLoadLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshmy();
            }
        });
        // First fetch, with no loading overlay; onResume also queues one through onRefreshmy.
        getDeviceDate();
    }


    /**
     * Debounces refreshes: any queued fetch is dropped and a single one runs 100 ms later, so a
     * pull gesture and onResume close together send one request.
     */
    public void onRefreshmy() {
        handler.removeMessages(what_refress_date);
        handler.sendEmptyMessageDelayed(what_refress_date, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        armPendingTimeouts(handler, what_requestCode, modifyDeviceMsgIdMap.keySet(), 5000);
        // The reset button row is shown only for devices that isDeviceTyep39 accepts.
        if (ConstantsAPI.isDeviceTyep39(thermostatBean)) {
            button_ll.setVisibility(View.VISIBLE);
        } else {
            button_ll.setVisibility(View.GONE);
        }
        // Clears the upgrade state and makes the version row unclickable until fresh data reports
        // a newer version.
        isUpdate = false;
        deviceSettingVersionRl.setClickable(false);
        isSussece = false;
        // Posting defers the spinner and refresh until the view's message queue runs, after the
        // layout is attached.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
                onRefreshmy();
            }
        });
    }

    /**
     * 从服务器获取数据
     */
    private void getDeviceDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_id", thermostatBean.getDevice_id());
        // Tag 1102 routes the reply to the detail branches of the callbacks; false means no
        // loading overlay is shown or dismissed.
        networkHelp.requestNet("https://www.device-service.example/api/getDeviceSettingInfo", map, this, DeviceBeans.class, 1102, false);
    }

    /**
     * 给UI界面控件赋值
     */
    public void setDeviceDate() {
        String device_mac = thermostatBean.getDevice_mac();
        // Only a 12-character MAC is formatted; a dash goes before each even index except 0, so
        // "AABBCCDDEEFF" becomes "AA-BB-CC-DD-EE-FF". Any other length, or null, shows an empty
        // string.
        if (device_mac != null && device_mac.length() == 12) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < device_mac.length(); j++) {
                if (j % 2 == 0 && j != 0 && j != device_mac.length() - 1) {
                    sb.append("-");
                }
                sb.append(device_mac.charAt(j));
            }
            device_mac = sb.toString();
        } else {
            device_mac = "";
        }
        // The clock text must stay in the "dd MMMM yyyy HH:mm" pattern of format, because the
        // clock click and the tick receiver parse it back.
        deviceSettingTime.setText(thermostatBean.getDevice_Time_en());
        deviceSettingName.setText(thermostatBean.getDevice_name());
        deviceSettingMacTv.setText(device_mac);
        deviceSettingVersionTv.setText(thermostatBean.getDevice_version());
        deviceSettingSnTv.setText(thermostatBean.getDevice_id());
        deviceSettingIpTv.setText(thermostatBean.getDevice_ipAddress());
        // 设置设备最新版本信息
        if (thermostatBean.getNew_version() != null) {
             // current stays 0 when the device version is not an integer, so any positive numeric
             // new version then counts as newer.
             int current=0;
            int newCurrent;
            try {
                current=Integer.parseInt(thermostatBean.getDevice_version());
            }catch (Exception e1){
            }
            try {
                // If the new version is not an integer, control jumps to the catch below: the
                // version text is left as it was and isUpdate becomes false.
                newCurrent = Integer.parseInt(thermostatBean.getNew_version());
                // Download progress takes priority over the version comparison; for example, a
                // ratio of "40%" shows the updating text followed by "40%", disables the row, and
                // sets isUpdate so polling continues.
                if (thermostatBean.getDownloadRatio() != null) {// 正在更新中
                    String des = getString(R.string.device_being_updated);
                    deviceSettingNewVersion.setText(des + thermostatBean.getDownloadRatio());
                    deviceSettingVersionRl.setClickable(false);
                    int color = getResources().getColor(R.color.grayTextColor);
                    deviceSettingNewVersion.setTextColor(color);
                    isUpdate=true;
                } else {// 发现新版本
                    // Example: current "12" and new "13" show the found-version text with ":13"
                    // and make the row clickable; a new version of "12" shows the up-to-date text.
                    if (newCurrent > current) {
                        String des = getString(R.string.firmware_find_new_version);
                        deviceSettingNewVersion.setText(des + ":" + newCurrent);
                        deviceSettingVersionRl.setClickable(true);
                        int color = getResources().getColor(R.color.mainColor_normal);
                        deviceSettingNewVersion.setTextColor(color);
                        isUpdate = false;
                    } else {
                        //当前是最新版本 All are updated
                        String des = getString(R.string.firmware_new_version);
                        deviceSettingNewVersion.setText(des);
                        deviceSettingVersionRl.setClickable(false);
                        int color = getResources().getColor(R.color.grayTextColor);
                        deviceSettingNewVersion.setTextColor(color);
                        isUpdate = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isUpdate = false;
            }
        }
    }

    /**
     * Dispatches on the clicked view's id to the upgrade, rename, clock and reset actions.
     */
    public void onClick(View arg0) {
        // 固件升级，升级确认框弹出
        if (arg0.getId() == R.id.firmware_version_rl) {

            // An offline device gets a toast, and no upgrade dialog is built.
            if (!thermostatBean.isOnline()) {
                showToast(R.string.device_not_online);
                return;
            }

            mAlertViewVersion = new AlertView(getString(R.string.setting_upgrade), null, getString(R.string.zj_cancel),
                null, new String[] {getString( R.string.zj_confirm)}, this, AlertView.Style.Alert, this
                );
            ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_upgrade, null);
            TextView upgrade_txt_3 = (TextView) extView.findViewById(R.id.upgrade_txt_3);
            TextView upgrade_content_3 = (TextView) extView.findViewById(R.id.upgrade_content_3);
            // The third line of the upgrade layout is hidden but keeps its space, since it is
            // INVISIBLE rather than GONE.
            upgrade_txt_3.setVisibility(View.INVISIBLE);

            CharSequence txt = getResources().getString(R.string.Found_device);
            mAlertViewVersion.addExtView(extView);
            mAlertViewVersion.show();
        } else if (arg0.getId() == R.id.device_setting_name_rl) {
            // 修改设备名称，设备名称输入框弹出
            mAlertViewExt = new AlertView(getString(R.string.setting_name_modify), getString(R.string.device_setting_below), getString(R.string.zj_cancel), null,
                new String[] {getString( R.string.zj_confirm)}, this, AlertView.Style.Alert, this);
            ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
            etName = (EditText) extView.findViewById(R.id.etName);
            etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Raises the dialog by 120 while the input method is active and the field has
                    // focus, so the field stays above the keyboard.
                    boolean isshow = imm.isActive();

                    mAlertViewExt.setMarginBottom((isshow && hasFocus) ? 120 : 0);
                }
            });
            mAlertViewExt.addExtView(extView);
            mAlertViewExt.show();
            // 设置文本内容
            etName.setText(thermostatBean.getDevice_name() + "");
        } else if (arg0.getId() == R.id.device_setting_time_rl) {
            try {
                String time = deviceSettingTime.getText().toString();
                // Converts the displayed clock back to milliseconds for the editor; if the text
                // does not match format, the ParseException is caught and the editor does not
                // open.
                Date date = format.parse(time);

                Bundle bundle = new Bundle();
                bundle.putLong("time", date.getTime());
                bundle.putString("device_id", thermostatBean.getDevice_id());
                bundle.putInt("temp", 50);
                bundle.putInt("type", 3);
                openActivity(EditTimeActivity.class, bundle);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (arg0.getId() == R.id.device_setting_reset) {
            // An offline device is stopped here before the confirmation dialog appears; a null
            // bean skips only this check.
            if (thermostatBean != null) {
                if (!thermostatBean.isOnline()) {
                    showToast("Device is offline");
                    return;
                }
            }
            mAlertViewReset = new AlertView(null, "Are you sure you want to\nreset to factory settings?", getString( R.string.cancel), null,
                new String[] {getString( R.string.zj_ok)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
            mAlertViewReset.show();
        }
    }

    /**
     * 修改恒温器名称
     */
    String deviceName = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses first close whichever dialog is open, checked in the order rename, upgrade,
        // reset, and consume the key; auto-repeated presses and presses with no dialog open fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
                mAlertViewExt.dismiss();

                return true;
            }
            if (mAlertViewVersion != null && mAlertViewVersion.isShowing()) {
                mAlertViewVersion.dismiss();
                return true;
            }

            if (mAlertViewReset != null && mAlertViewReset.isShowing()) {
                mAlertViewReset.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 修改恒温器名称
     */
    private void modifyDeviceName(String name) {
        showAVLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("new_device_name", name);
        map.put("device_id", thermostatBean.getDevice_id());
        deviceName = name;
        networkHelp.requestNet("https://www.device-service.example/api/modifyDeviceName", map, this, BaseMessage.class, 1101, true);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.device_seeting);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @Override
    public void onDismiss(Object alertView) {
        // Dismissing any dialog goes through closeKeyboard, which acts only while the rename
        // dialog is still showing.
        closeKeyboard();
    }

    @Override
    public void onItemClick(Object o, int position) {
        closeKeyboard();
        // Dialogs are matched by identity against the three fields; position -1 is treated as the
        // cancel button, so only other positions act.
        if (o == mAlertViewExt) { // 修改设备名称
            if (position != -1) { // 点击的是确定按钮
                String string2 = etName.getText().toString();
                // 判断输入框是否输入了设备名称
                if (string2.isEmpty()) {
                    showToast(R.string.setting_input_prompt_devicename);
                } else {
                    modifyDeviceName(string2);

                }
            }
        } else if (o == mAlertViewVersion) { // 发送升级指令
            if (position != -1) { // 点击的是确定按钮
                upgrade();
            }
        } else if (o == mAlertViewReset) {
            if (position != -1) { // 点击的是确定按钮
                resetDevice();
            }
        }
    }


    /**
     * 发送升级指令
     */
    public void upgrade() {
        showAVLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("device_id", thermostatBean.getDevice_id());
        map.put("user_id", user_id);
        map.put("token", token);
        NetworkHelp startextend = new NetworkHelp();
        startextend.requestNet("https://www.device-service.example/api/upgrade", map, this, AppInfoBean.class, 1, true);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onSuccessful(Object result, int tag, boolean showAvi, String messageId) {
        // Replies for a reset id still in the map are ignored in all three callbacks; a reset's
        // result comes only from the device reply or the timeout.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) return;
        if (showAvi) {
            dismissAVLoading();
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        switch (tag) {
            case 1://升级指令连接成功
                BaseMessage downMsg = (BaseMessage) result;
                if (downMsg.isStatus()) {
                    showToast(R.string.send_upgrade_success);
                    handler.removeMessages(what_refress_date);
                    // Replaces any queued refresh with one 18 s later; if that fetch reports
                    // download progress, isUpdate keeps the 5 s polling going.
                    handler.sendEmptyMessageDelayed(what_refress_date, 18000);
                }

                break;
            case 1101: // 修改恒温器名称
                BaseMessage baseMessage = (BaseMessage) result;
                if (baseMessage.isStatus()) {
                    showToast(R.string.modify_devicename_success);
                    deviceSettingName.setText(deviceName);
                    thermostatBean.setDevice_name(deviceName);
                    // Writes the renamed bean back into this activity's intent, so later reads of
                    // the intent extra see the new name.
                    getIntent().putExtra("ThermostatBean", thermostatBean);
                } else {
                    showToast(R.string.modify_devicename_fail);
                }

                break;
            case 1102:
                DeviceBeans deviceBeans = (DeviceBeans) result;
                // A response with a failed status returns at once and leaves the views and the
                // isSussece flag as they were.
                if (!deviceBeans.isStatus()) {
                    return;
                }
                // Only a list with exactly one device is applied; an empty list or several devices
                // leave the old bean on screen.
                if (deviceBeans.getDevices().size() == 1) {
                    thermostatBean = deviceBeans.getDevices().get(0);
                    setDeviceDate();
                    isSussece=true;
                    if (isUpdate) {
                        handler.removeMessages(what_refress_date);
                        handler.sendEmptyMessageDelayed(what_refress_date, 5000);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotData(int tag, boolean showAvi, String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) return;
        if (showAvi) {
            dismissAVLoading();
        }
        // The loading overlay is dismissed even when the screen is not running; only the spinner,
        // HUD and toasts are skipped.
        if (!isRuning) return;
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        dismissKProgressHUD();
        switch (tag) {
            case 1://升级指令连接失败
                showToast(R.string.send_upgrad_fail);
                break;
            case 1101: // 修改恒温器名称
                showToast(R.string.modify_devicename_fail);
                break;
            case 1102:
                showToast(R.string.forpwd_fail);
                // A failed fetch during a firmware download keeps polling every 5 s instead of
                // stopping.
                if (isUpdate) {
                    handler.removeMessages(what_refress_date);
                    handler.sendEmptyMessageDelayed(what_refress_date, 5000);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops clock ticking until the next successful load, which can come after onResume.
        isSussece = false;
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, int tag, boolean showAvi, String messageId) {
        // Here the running check comes before the overlay dismissal, so a stopped screen keeps its
        // overlay until a later call hides it.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) return;
        if (!isRuning) return;
        if (showAvi) {
            dismissAVLoading();
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        dismissKProgressHUD();
        switch (tag) {
            case 1://升级指令连接失败
                showToast(R.string.send_upgrad_fail);
                break;
            case 1101: // 修改恒温器名称
                showToast(R.string.modify_devicename_fail);
                break;
            case 1102:
                showToast(R.string.forpwd_fail);
                if (isUpdate) {
                    handler.removeMessages(what_refress_date);
                    handler.sendEmptyMessageDelayed(what_refress_date, 5000);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Handles pushed device messages: only type "O" pushes that name this device, carry a message
     * id and have command "33" are passed to hanldDeviceReply; all others are ignored.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) return;
            if ("cn.com.ocstat.home.tcp.updata".equals(intent.getAction())) {
                Bundle pushKey = intent.getBundleExtra("pushKey");
                if (pushKey != null) {
                    String message_type = pushKey.getString("message_type");
                    if (message_type == null) return;
                    switch (message_type) {
                        case "O":
                            String deviceId = pushKey.getString("deviceId");
                            // Pushes for other devices are dropped, so a reply cannot complete a
                            // reset sent to a different thermostat.
                            if (!thermostatBean.getDevice_id().equals(deviceId)) {
                                return;
                            }
                            String tcpMessageId = pushKey.getString("tcp_message_id");
                            String command = pushKey.getString("command");
                            if (tcpMessageId != null) {
                                if ("33".equals(command)) {
                                    // 恢复出厂设置
                                    hanldDeviceReply(tcpMessageId);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }


    /**
     * ACTION_TIME_TICK is sent by the system once a minute; each tick parses the shown clock, adds
     * one minute and writes it back, so 23:59 rolls over to 00:00 on the next day.
     */
    private class TimeTickReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) return;
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // No tick is applied before a detail fetch has filled the clock text, or after
                // onPause.
                if (!isSussece) return;
                try {
                    String time = deviceSettingTime.getText().toString();
                    Date date = format.parse(time);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime());
                    calendar.add(Calendar.MINUTE, 1);
                    deviceSettingTime.setText(format.format(new Date(calendar.getTimeInMillis())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Shared by the clock click and the tick receiver, so the displayed text must round-trip
     * through this pattern; month names follow the default locale.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy HH:mm");

    /**
     * Shows the HUD and sends tag 33 with a fresh message id. The 5 s timeout is queued and the id
     * recorded before the request goes out. Both steps run on the main thread, so the timeout
     * cannot fire before the entry exists.
     */
    public void resetDevice() {
        showKProgressHUD(true);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("token", token);
        map.put("device_id", thermostatBean.getDevice_id());
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, 5000);
        // Code 33 matches the command value the local receiver checks in the device's reset reply.
        modifyDeviceMsgIdMap.put(messageId, 33);
        NetworkHelp startextend = new NetworkHelp();
        startextend.requestNet("https://www.device-service.example/api/resetDevice", map, this, AppInfoBean.class, 33, true, messageId);
    }

}
