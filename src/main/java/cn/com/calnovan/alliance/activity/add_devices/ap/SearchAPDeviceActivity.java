/*
 * Drives the device side of access-point Wi-Fi provisioning: while the phone is joined to the
 * device's own hotspot, a background task posts the user's router SSID and password to the device,
 * then the activity polls a cloud binding service until it gets a final answer or a 120000 ms
 * countdown runs out. Progress is shown as three checkable step rows plus a circular indicator fed
 * by the countdown. LinkTask, the countdown, the binding Handler and the network callbacks share
 * state through fields such as statu, deviceMac, twoMac, isSetWifiComplete and
 * rippleAnimationIsFinish. Every final outcome goes through SearchDeviceFinish, which swaps panels
 * in place and stops the timer and pending messages.
 */
package cn.com.calnovan.alliance.activity.add_devices.ap;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.add_devices.ConnectFailureActivity;
import cn.com.calnovan.alliance.activity.add_devices.ConnectSuccessActivity;
import cn.com.calnovan.alliance.activity.add_devices.WlanConnectInputActivity;
import cn.com.calnovan.alliance.activity.add_devices.device855.WlanConnectInput855Activity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.NetUtils;
import cn.com.calnovan.alliance.utils.SystemUtil;
import cn.com.calnovan.alliance.utils.WifiUtils;
import cn.com.calnovan.alliance.view.SeekArc;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The screen is its own network listener, so bindingDevice requests come back to onSuccessful,
 * onNotData or onError in this class, tagged with request type 501.
 */
public class SearchAPDeviceActivity extends BaseToolBarActivity implements
        NetworkReturnDataListener, OnItemClickListener {

    private AnimationDrawable animDrawable;
    ImageView mCenterImage;

    SeekArc mSearchView;
    /**
     * Progress marker sent to the server in phoneInfo. It moves from "notBound" to "onLinked" in
     * step1 and to "onCompleted" in step2, and reSetView reads it to pick the failure text.
     */
    String statu = "notBound";
    private String apSsidPrefix = "";

    boolean isSuccess = false;
    /**
     * Total countdown length in milliseconds (120000 ms). onTick uses the same value as the
     * divisor when it scales the remaining time.
     */
    private static final long THREE_MINUTES = 120000;
    // 刷新 UI参数
    float time = 0;
    private MyCount myCount;// 倒计时

    // 配置WIFI输入
    private String mSSId = "";
    private String mWifi_Pwd = "";
    /**
     * Scanned code from the intent, "" when absent. bindingDevice sends it with "00" appended as
     * the barcode, and its length decides whether the MAC is also sent.
     */
    private volatile String mQrCode = "";
    /**
     * Set once LinkTask has finished, so a later startSmartLink schedules a binding attempt
     * instead of starting another transfer.
     */
    private boolean isSetWifiComplete = false;

    // 是否正在连接
    private boolean mIsConncting = false;
    private String ISCONNECT_KEY = "connect_key";
    String versionName = "";
    String versionCode = "";
    public String phoneInfo = "";

    /**
     * Static so the double-back-to-exit window survives across instances. mHandler clears it 2000
     * ms after the first back press.
     */
    private static boolean isExit = false;

    private final static int WHAT_BINDINGDEVICE = 101;
    private final static int WHAT_TCP_FAIL = 102;
    WifiUtils mWifiUtils;
    private BroadcastReceiver mWifiChangedReceiver;
    AlertView cameraAlerView;
    LinkTask linkTask;
    private NetworkHelp networkHelp;
    //等待界面
    RelativeLayout rlSearchStart;
    //失败界面
    RelativeLayout rlSearchFail;
    //失败按钮 连接不上重试
    Button failureYes;
    //连接成功
    TextView connect_message;
    Button bottomPicBt, failureNo;
    TextView tvProgress;
    Button mCancel;
    TextView connectFailureTv, failurePromptPwd, failurePromptRange;
    LinearLayout llSearchFail;

    RadioButton rbStep1, rbStep2, rbStep3;
    ProgressBar pbStep1, pbStep2, pbStep3;
    /**
     * Set when the countdown finishes. From then on the handler and the network callbacks show
     * failure instead of retrying the binding.
     */
    boolean rippleAnimationIsFinish;
    /**
     * Last four characters of a 10-character hotspot SSID, sent to the server as "towMac" when
     * present.
     */
    String twoMac;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void clickNavigation(View v) {
    }

    @Override
    protected void setTitleText() {
    }


    /**
     * Builds phoneInfo as versionName_versionCode_systemVersion_model-brand, e.g.
     * "1.2_12_10_M1-B". If the package lookup fails it only logs, and the returned value keeps
     * whatever phoneInfo held before, initially "".
     */
    public String test() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                versionName = pi.versionName == null ? "null" : pi.versionName;
                versionCode = pi.versionCode + "";
            }
            phoneInfo = versionName + "_" + versionCode;
            phoneInfo += "_" + SystemUtil.getSystemVersion();
            phoneInfo += "_" + SystemUtil.getSystemModel();
            phoneInfo += "-" + SystemUtil.getDeviceBrand();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sampledev", "an error occured when collect package info", e);
        }
        return phoneInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initBundleData fills the SSID, password and QR fields before init starts
        // the countdown. init needs the view fields to be bound already, and phoneInfo is filled
        // before any binding request can fire.
        super.onCreate(savedInstanceState);

        mWifiUtils = new WifiUtils(this);
        networkHelp = new NetworkHelp();
        initBundleData();
        init();
        test();
    }

    /**
     * Button dispatcher. The success button returns to the device list, cancel just closes, and
     * both failure buttons go back to Wi-Fi entry.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bottom_pic_bt:
                Intent intent = new Intent();
                int in_SearchDeviceActivity = getIntent().getIntExtra("in_SearchDeviceActivity", 0);
                intent.setClass(this, HeatDevicesListActivity.class);
                // CLEAR_TOP drops any screens above an existing device-list instance, so the
                // provisioning screens are not left in the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清理栈
                startActivity(intent);
                finish();
                break;
            case R.id.cancel_config:
                finish();
                break;
            case R.id.failure_yes:
            case R.id.failure_no:
                 intent = new Intent();

                // MyApplication.device_index selects which Wi-Fi input screen to return to. Only
                // the value 3 picks the 855 variant.
                if (MyApplication.device_index != 3) {
                    intent.setClass(this, WlanConnectInputActivity.class);
                } else {
                    intent.setClass(this, WlanConnectInput855Activity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清理栈
                // With SINGLE_TOP added to CLEAR_TOP, an existing input screen already on the
                // stack is reused rather than recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();

                break;
            default:
                break;
        }
    }


    @Override
    protected void initData() {

        String prompt = getString(R.string.prompt),
                message = getString(R.string.opened_ACCESS_COARSE_LOCATION);
        // The alert's only button is the OK string. In onItemClick any non-cancel position
        // restarts provisioning.
        cameraAlerView = new AlertView(prompt, message, null, null, new String[]{getString(R.string.how_config_ok)},
                SearchAPDeviceActivity.this, AlertView.Style.Alert, this);


        mSearchView.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override

            public void onStopTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                // Maps the arc's progress onto a percentage over 360, e.g. progress 180 gives
                // (int)(0.5*100) = "50%".
                tvProgress.setText((int)(progress/360.0*100)+"%");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // statu is reset on every resume, so a screen brought back from the background reports
        // "notBound" until step1 runs again.
        statu = "notBound";
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // For AP mode a first binding attempt is queued 6000 ms out, independently of LinkTask.
        // removeMessages keeps a repeated resume from stacking duplicate attempts.
        isAp = getIntent().getBooleanExtra("ap_config", false);
        if (isAp) {
            handler.removeMessages(WHAT_BINDINGDEVICE);
            handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 6000);

        }
        // startSmartLink is guarded by mIsConncting, so later resumes do not launch a second
        // LinkTask.
        startSmartLink();
    }

    boolean isAp = false;

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the task and clearing its reference first stops it from posting results to a
        // dead screen. cancelCountDown then removes any queued binding or failure messages.
        if (null != linkTask) {
            linkTask.cancel(true);
            linkTask = null;
        }
        mIsConncting = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelCountDown();
        // The hotspot is switched off through WifiUtils only below Android O, and only when this
        // screen ran in AP mode and the hotspot is still on.
        if (isAp && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (mWifiUtils.isWifiApEnabled()) {
                mWifiUtils.closeWifiHotspot();
            }
        }

        super.onDestroy();
    }

    private boolean isConnected = false;


    /**
     * Runs the device-side transfer off the main thread. It returns AP_SEND_WIFI_DEVICE only when
     * the credentials were accepted, and any other result ends in the failure panel.
     */
    class LinkTask extends AsyncTask<Void, LinkingState, LinkingState> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(LinkingState result) {

            // Marked complete whatever the result, so a later startSmartLink only schedules
            // binding. The hotspot network is removed by its prefix before the outcome is shown.
            isSetWifiComplete = true;

            ApLinkWiFiUtil.getInstance(SearchAPDeviceActivity.this)
                    .removeWiFi(apSsidPrefix);
            switch (result) {
                case AP_SEND_WIFI_DEVICE:

                    step2();

                    handler.removeMessages(WHAT_BINDINGDEVICE);
                    // step2 has just queued a binding attempt at 2000 ms. Removing it and
                    // re-queuing at 4000 ms leaves a single attempt, 4 s out.
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 4000);
                    break;

                // No break here, so a failed send falls into default along with AP_FOUND (phone
                // not on a device hotspot) and shows failure with error_code 2.
                case AP_NOT_SEND_WIFI_DEVICE:


                default:
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 2);
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(LinkingState... values) {
            // Only AP_SEND_WIFI_DEVICE updates the UI. It is published both before and after a
            // successful send, and step1 simply sets the same state again.
            if (null != values) {
                if (values.length == 1) {
                    LinkingState state = values[0];
                    if (state == LinkingState.AP_SEND_WIFI_DEVICE) {
                        step1();
                    }
                }
            }
        }

        @Override
        protected LinkingState doInBackground(Void... params) {
            mIsConncting = true;

            // The phone must currently be on a hotspot whose SSID contains "therm" or "OC".
            // Otherwise the task ends at once with AP_FOUND, which onPostExecute treats as
            // failure.
            if (!NetUtils.getCurentWifiSSID(SearchAPDeviceActivity.this).contains("therm")
                    && !NetUtils.getCurentWifiSSID(SearchAPDeviceActivity.this).contains("OC")) {
                publishProgress(LinkingState.AP_FOUND);
                return LinkingState.AP_FOUND;

            }

            String twoMac = NetUtils.getCurentWifiSSID(SearchAPDeviceActivity.this);
            // The local twoMac is the full SSID. Only a 10-character SSID fills the field, e.g.
            // "abcdef1234" stores "1234".
            if (twoMac.length() == 10) {
                SearchAPDeviceActivity.this.twoMac = twoMac.substring(6);
            }

            // An SSID of the form prefix_XXXXXXXXXXXX with exactly 12 characters after the single
            // underscore becomes deviceMac in upper case, e.g. "dev_a1b2c3d4e5f6" gives
            // "A1B2C3D4E5F6". Any other shape leaves deviceMac unchanged.
            if (twoMac != null) {
                String[] splitLan = twoMac.split("_");
                if (splitLan != null) {
                    if (splitLan.length == 2) {
                        if (splitLan[1].length() == 12) {
                            deviceMac = splitLan[1].toUpperCase();
                        }
                    }
                }
            }
            publishProgress(LinkingState.AP_FOUND);
            publishProgress(LinkingState.AP_CONNECTED);
            // Queries the device's status page before any settings are sent.
            MyApLinkConfigLinkResponse.getApConfig("http://10.10.100.254/status.html", "http://10.10.100.254/");


            StringBuffer stringBuffer = new StringBuffer();
            try {
                // Both values are URL-encoded as UTF-8, so spaces or '&' in the SSID or password
                // do not break the form body. The body switches the device to station mode with a
                // restart time of 2000.
                String encodedSSId = URLEncoder.encode(mSSId, "utf-8");
                String encodedWifi_pwd = URLEncoder.encode(mWifi_Pwd, "utf-8");
                stringBuffer.append("sta_setting_ssid").append("=").append(encodedSSId).append("&")
                        .append("sta_setting_wpakey").append("=").append(encodedWifi_pwd).append("&")
                        .append("wifi_mode").append("=").append("STA").append("&")
                        .append("restart_time").append("=").append("2000");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            publishProgress(LinkingState.AP_SEND_WIFI_DEVICE);

            // Posts the form to the device's command page and checks its status page. The boolean
            // result alone decides between the success and failure outcomes.
            boolean state = MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/do_cmd.html", "http://10.10.100.254/status.html", stringBuffer);
            if (!state) {
                publishProgress(LinkingState.AP_NOT_SEND_WIFI_DEVICE);
                return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
            } else {


                publishProgress(LinkingState.AP_SEND_WIFI_DEVICE);
                return LinkingState.AP_SEND_WIFI_DEVICE;
            }
        }
    }

    /**
     * The animation background must be set and animDrawable assigned before MyCount is built,
     * because MyCount's constructor starts that animation.
     */
    private void init() {
        setBackgroundResources(mCenterImage, R.drawable.wifi_list_slow_anim);
        animDrawable = (AnimationDrawable) mCenterImage.getBackground();


        // Ticks every 1000 ms over THREE_MINUTES. Each tick moves the arc, and onFinish shows the
        // timeout failure.
        myCount = new MyCount(THREE_MINUTES, 1 * 1000);// 新建倒计时
        myCount.start();

        // All rows start without a status icon. Only step 1 and its spinner are visible, and steps
        // 2 and 3 are hidden until step1 and step2 reveal them.
        setStateImage(rbStep1, normal);
        setStateImage(rbStep2, normal);
        setStateImage(rbStep3, normal);

        rbStep1.setChecked(false);
        rbStep1.setVisibility(View.VISIBLE);
        pbStep1.setVisibility(View.VISIBLE);

        String step11 = "1." + getString(R.string.search_step_11);

        rbStep1.setText(step11);


        String step21 = "2." + getString(R.string.search_step_21);

        rbStep2.setText(step21);
        String step31 = "3." + getString(R.string.search_step_31);

        rbStep3.setText(step31);


        rbStep2.setChecked(false);
        rbStep3.setChecked(false);


        rbStep2.setVisibility(View.INVISIBLE);
        rbStep3.setVisibility(View.INVISIBLE);
        pbStep2.setVisibility(View.GONE);
        pbStep3.setVisibility(View.GONE);
    }

    /**
     * Called from the task's progress updates once the credentials are being sent. It marks step 1
     * done and starts step 2's spinner. reSetView relies on statu "onLinked" to show the
     * "connected but failed" text.
     */
    public void step1() {
        statu = "onLinked";

        rbStep1.setChecked(true);
        rbStep1.setVisibility(View.VISIBLE);
        pbStep1.setVisibility(View.GONE);
        setStateImage(rbStep1, success);


        rbStep2.setChecked(true);
        rbStep2.setVisibility(View.VISIBLE);
        pbStep2.setVisibility(View.VISIBLE);


    }

    /**
     * Called after a successful send. It marks steps 1 and 2 done and starts step 3's spinner
     * while the binding poll runs.
     */
    public void step2() {
        statu = "onCompleted";
        rbStep1.setChecked(true);
        rbStep1.setVisibility(View.VISIBLE);
        pbStep1.setVisibility(View.GONE);
        setStateImage(rbStep1, success);
        rbStep2.setChecked(true);
        rbStep2.setVisibility(View.VISIBLE);
        pbStep2.setVisibility(View.GONE);
        setStateImage(rbStep2, success);


        rbStep3.setChecked(true);
        rbStep3.setVisibility(View.VISIBLE);
        pbStep3.setVisibility(View.VISIBLE);


        // Resets the shared static retry delay that the binding callbacks reuse between attempts.
        DELAYMILLIS = 2000;
        handler.removeMessages(WHAT_BINDINGDEVICE);
        handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
    }

    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() must not be null here, since getString is called on it directly. Missing
        // "SSId" or "wifi_pwd" keys leave the fields null, and only the QR code defaults to "".
        mSSId = bundle.getString("SSId");
        mWifi_Pwd = bundle.getString("wifi_pwd");
        apSsidPrefix = bundle.getString("AP_SSID");
        mQrCode = bundle.getString("QR_Code", "");


        LogUtil.i("sampledev", "二维码数字===" + mQrCode + "==" + mSSId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ISCONNECT_KEY, mIsConncting);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The flag is restored only when this instance already holds a LinkTask. A freshly
        // recreated screen starts with mIsConncting false, so onResume can start a new task.
        mIsConncting = linkTask != null && savedInstanceState.getBoolean(ISCONNECT_KEY, false);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 开始配置
     */
    private void startSmartLink() {

        // Runs only when no attempt is in progress. It shows the waiting panel and hides every
        // failure and success control before starting.
        if (!mIsConncting) {
            rlSearchFail.setVisibility(View.GONE);
            rlSearchStart.setVisibility(View.VISIBLE);
            llSearchFail.setVisibility(View.GONE);
            mCancel.setVisibility(View.VISIBLE);
            connect_message.setVisibility(View.GONE);
            bottomPicBt.setVisibility(View.GONE);
            try {
                if (!isSetWifiComplete) {
                    linkTask = new LinkTask();
                    linkTask.execute();
                } else {
                    // After a finished transfer, only a binding attempt is queued, 1000 ms out. No
                    // removeMessages precedes it, so it can add to attempts already queued.
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 1000);
                }
                // Set even when no task was started, so further calls do nothing until onDestroy
                // or a restored state clears it.
                mIsConncting = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 停止倒计时、动画
     */
    private void cancelCountDown() {
        // Stops the animation, the countdown and both handler message types, so nothing further
        // fires after a final outcome is shown.
        if (animDrawable.isRunning()) {
            animDrawable.stop();
        }
        myCount.cancel();
        handler.removeMessages(WHAT_TCP_FAIL);
        handler.removeMessages(WHAT_BINDINGDEVICE);
    }


    /**
     * Shows a final outcome in place: the class argument only selects the failure or success
     * layout, with ConnectFailureActivity meaning failure and any other class meaning success.
     */
    private void SearchDeviceFinish(Class cla) {
        mSearchView.setAngle((float) (0.0));
        searchFinish(cla);
        reSetView(cla);
        cancelCountDown();
    }


    /**
     * Failure variant for a device already bound to another account. It shows the failure panel
     * with the MAC, when known, prefixed to the message and hides the range hint.
     */
    public void otherUserHaveDevice(Class cla, Bundle bundle) {
        mSearchView.setAngle((float) (0.0));
        searchFinish(cla);
        rlSearchFail.setVisibility(View.VISIBLE);
        rlSearchStart.setVisibility(View.GONE);
        llSearchFail.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        connect_message.setVisibility(View.GONE);
        bottomPicBt.setVisibility(View.GONE);
        String other_user_have_device = getString(R.string.other_user_have_device);
        String deviceName = other_user_have_device;

        // The MAC prefix is used only when SSID parsing produced exactly 12 characters.
        if (deviceMac != null && deviceMac.length() == 12) {
            deviceName = deviceMac + other_user_have_device;
        }

        connectFailureTv.setText(deviceName);

        failurePromptPwd.setText(R.string.wifi_fail_1);
        failurePromptRange.setVisibility(View.INVISIBLE);
        cancelCountDown();
    }

    private void SearchDeviceFinish(Class cla, Bundle bundle) {
        mSearchView.setAngle((float) (0.0));
        searchFinish(cla);
        reSetView(cla);
        cancelCountDown();
    }

    /**
     * Switches between the failure panel and the success panel. The failure text is specialised
     * only when statu is "onLinked", meaning step1 ran but step2 did not.
     */
    public void reSetView(Class cla) {
        if (cla == ConnectFailureActivity.class) {
            rlSearchFail.setVisibility(View.VISIBLE);
            rlSearchStart.setVisibility(View.GONE);
            llSearchFail.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            connect_message.setVisibility(View.GONE);

            bottomPicBt.setVisibility(View.GONE);
            if ("onLinked".equals(statu)) {
                String wifi_fail_titel = getString(R.string.wifi_fail_titel);
                String deviceName = wifi_fail_titel;

                if (deviceMac != null && deviceMac.length() == 12) {
                    deviceName = deviceMac + " " + wifi_fail_titel;
                }
                connectFailureTv.setText(deviceName);

                failurePromptPwd.setText(R.string.wifi_fail_11);
                failurePromptRange.setText(R.string.wifi_fail_2);
            }
        } else {
            rlSearchFail.setVisibility(View.GONE);
            rlSearchStart.setVisibility(View.GONE);
            llSearchFail.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            connect_message.setVisibility(View.VISIBLE);
            bottomPicBt.setVisibility(View.VISIBLE);
            // The success label prefers the QR code plus "00" (at least 9 characters), then a
            // 12-character MAC, then the plain success text.
            if (mQrCode != null && mQrCode.length() >= 9) {
                connect_message.setText(mQrCode + "00" + "\n" + getString(R.string.config_success));

            } else {
                if (deviceMac != null && deviceMac.length() == 12) {
                    connect_message.setText(deviceMac + "\n" + getString(R.string.config_success));

                } else {
                    connect_message.setText(getString(R.string.config_success));

                }
            }

        }
    }

    /**
     * Finalises the step rows. The result row always uses rbStep3, and it is numbered "3." when
     * step 2 is visible or "2." when step 2 never appeared, with step 2 then hidden.
     */
    public void searchFinish(Class obj) {
        if (obj == ConnectFailureActivity.class) {
            // A checked step 1 means the phone reached the device, so only the last row is marked
            // failed. Otherwise step 1 itself is marked failed.
            if (rbStep1.isChecked()) {
                rbStep3.setChecked(true);

                String step31 = "3." + getString(R.string.search_step_31);
                if (rbStep2.getVisibility() == View.VISIBLE) {
                } else {
                    step31 = "2." + getString(R.string.search_step_31);
                }

                rbStep3.setVisibility(View.VISIBLE);
                rbStep3.setText(step31);
                pbStep1.setVisibility(View.GONE);
                pbStep2.setVisibility(View.GONE);
                pbStep3.setVisibility(View.GONE);
                setStateImage(rbStep3, fail);
            } else {
                rbStep1.setChecked(true);
                rbStep1.setVisibility(View.VISIBLE);
                pbStep1.setVisibility(View.GONE);
                setStateImage(rbStep1, fail);

                String step31 = getString(R.string.search_step_31);
                if (rbStep2.getVisibility() == View.VISIBLE) {
                    step31 = "3." + step31;
                } else {
                    step31 = "2." + step31;
                    pbStep2.setVisibility(View.GONE);
                    rbStep2.setVisibility(View.GONE);
                }
                rbStep3.setText(step31);
                rbStep3.setChecked(true);
                rbStep3.setVisibility(View.VISIBLE);
                pbStep3.setVisibility(View.GONE);
                setStateImage(rbStep3, fail);


            }
        } else {
            // Success branch. Step 1 gets its success icon here only when step 2 is not visible,
            // since a visible step 2 means step2() already set it.
            pbStep1.setVisibility(View.GONE);
            String step31 = getString(R.string.search_step_31);
            if (rbStep2.getVisibility() == View.VISIBLE) {
                step31 = "3." + step31;
            } else {
                setStateImage(rbStep1, success);
                step31 = "2." + step31;
                pbStep2.setVisibility(View.GONE);
                rbStep2.setVisibility(View.GONE);
            }
            rbStep3.setText(step31);
            rbStep3.setChecked(true);
            rbStep3.setVisibility(View.VISIBLE);
            pbStep3.setVisibility(View.GONE);
            setStateImage(rbStep3, success);
        }
    }

    /**
     * 倒计时主类 继承与CountDownTimer
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {

            // animDrawable must already be assigned, since it is started here.
            super(millisInFuture, countDownInterval);// 总时间,第一个参数表示时间总数：120s,第二个参数表示间隔时间：1s
            animDrawable.start();
            if (ConstantsAPI.DEVICE_TYPE == 1
                    || ConstantsAPI.DEVICE_TYPE == 2) {
            } else if (ConstantsAPI.DEVICE_TYPE == 3) {
            }
        }

        /**
         * 重写onTick方法,计时运行过程
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // While isSuccess is false, each tick moves the arc by the remaining fraction, e.g.
            // 60000 ms left gives 60000*100/120000 = 50.
            if (isSuccess) {

            } else {
                time = ((float) millisUntilFinished * 100)
                        / ((float) THREE_MINUTES);
                mSearchView.setAngle(time);
            }
        }

        /**
         * 重写onFinish方法，计时完成方法
         */
        @Override
        public void onFinish() {
            // The flag is set even when the screen is gone, so any late network callback also
            // takes its failure branch.
            rippleAnimationIsFinish = true;
            if (isNotDestroy) {
                SearchDeviceFinish(ConnectFailureActivity.class);
            }
        }
    }

    /**
     * Static and shared by all instances. step2 and onError reset it to 2000, and the callbacks
     * wait this long before the next binding attempt.
     */
    public static int DELAYMILLIS = 2 * 1000;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isNotDestroy) {
                return;
            }
            // Binding poll step. Once count exceeds 4 it shows a timeout toast and fails, after
            // the countdown it fails with error_code 4, and otherwise it sends another binding
            // request.
            if (msg.what == WHAT_BINDINGDEVICE) {
                if (isNotDestroy) {
                    if (count > 4) {
                        Toast.makeText(SearchAPDeviceActivity.this
                                        .getApplicationContext(),
                                getString(R.string.hiflying_smartlinker_timeout), Toast.LENGTH_SHORT)
                                .show();
                        SearchDeviceFinish(ConnectFailureActivity.class);
                    } else if (rippleAnimationIsFinish) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("error_code", 4);
                        SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    } else {
                        bindingDevice();
                    }
                }

            } else if (msg.what == WHAT_TCP_FAIL) {

                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            }
        }

        ;
    };

    boolean isConfig = true;
    int count = 0;

    // 绑定设备
    public void bindingDevice() {
        // Request type 501 routes the reply to the binding branches of the three callbacks. The
        // barcode always gets "00" appended, even when mQrCode is "".
        Map params = new HashMap();
        params.put("token", token);
        params.put("user_id", user_id);
        params.put("barcode", mQrCode + "00");
        // The MAC is added only when the QR code is null or not exactly 10 characters long.
        if (mQrCode == null || mQrCode.length() != 10) {
            params.put("mac", deviceMac);
        }
        if (twoMac != null) {
            params.put("towMac", twoMac);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String localDate = sdf.format(new Date());
        // phoneInfo is sent with the QR code, statu and AP flag appended, e.g.
        // "1.2_12_10_M1-B<qr>,statu:onCompleted-AP:true", together with the local time as
        // yyyy/MM/dd HH:mm:ss.
        params.put("phoneInfo", phoneInfo + mQrCode + ",statu:" + statu + "-AP:" + isAp);
        params.put("localDate", localDate);
        networkHelp.requestNet("https://www.device-cloud.example/service/bindingDevice",
                params, this, BaseMessage.class, 501, false);
    }


    // 绑定
    @Override
    public void onSuccessful(Object object, int type, boolean cache, String time) {

        // Replies arrive here after bindingDevice. A true status is success. Otherwise the
        // timeout, then error codes 22, 23 and 24 are checked in that order, and any other code
        // re-queues the poll.
        if (type == 501) {// 绑定
            BaseMessage bindingDeviceMessage = (BaseMessage) object;
            if (bindingDeviceMessage.isStatus()) {//绑定成功
                Bundle bundle = new Bundle();
                bundle.putInt("in_SearchDeviceActivity", getIntent().getIntExtra("in_SearchDeviceActivity", 0));
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectSuccessActivity.class, bundle);
            } else {
                if (rippleAnimationIsFinish) {
                    SearchDeviceFinish(ConnectFailureActivity.class);
                } else if (bindingDeviceMessage.getError_code() == 22) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 1);
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                } else if (bindingDeviceMessage.getError_code() == 23) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 2);
                    otherUserHaveDevice(ConnectFailureActivity.class, bundle);

                } else if (bindingDeviceMessage.getError_code() == 24) {
                    // Code 24 is treated as success, shown without the bundle used by the
                    // status-true branch.
                    SearchDeviceFinish(ConnectSuccessActivity.class);
                } else {
                    // Unknown error codes keep polling, with one pending attempt after
                    // DELAYMILLIS, until the countdown ends.
                    handler.removeMessages(WHAT_BINDINGDEVICE);
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);

                }
            }
        }
    }


    @Override
    public void onNotData(int arg1, boolean arg2, String arg3) {
        // An empty reply to the binding request is retried like an unknown error until the
        // countdown has finished.
        if (arg1 == 501) {//绑定
            if (rippleAnimationIsFinish) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            } else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
            }
        }
    }


    @Override
    public void onError(int errorCode, String errorMessage, int arg1,
                        boolean arg2, String arg3) {

        if (arg1 == 501) {//绑定
            if (rippleAnimationIsFinish) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            } else {
                // A failed binding request is retried after 2000 ms, and the shared static delay
                // is reset to that value for later retries too.
                DELAYMILLIS = 2000;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
            }
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            // The first back press only shows a prompt and is consumed. A second press within 2000
            // ms, before mHandler clears isExit, takes the default back action.
            if (!isExit) {
                isExit = true;
                showToast(R.string.search_prompt_exit);

                mHandler.sendEmptyMessageDelayed(0, 2000);

                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any message resets the static exit flag, closing the double-back window.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            isExit = false;
        }

    };

    /**
     * Icon selectors for setStateImage: normal clears the icon, and success and fail draw the
     * matching drawable.
     */
    private int normal = 0;
    private int success = 1;
    private int fail = 2;

    @Override
    public void onItemClick(Object o, int position) {

        // Only a non-cancel button on the location-permission alert retries provisioning, and the
        // alert is dismissed afterwards.
        if ((o == cameraAlerView)) {
            if (position != AlertView.CANCELPOSITION) {
                startSmartLink();
                if (cameraAlerView.isShowing()) {
                    cameraAlerView.dismiss();
                }

            }
        }
    }

    public void setStateImage(RadioButton v, int type) {


        // A row not yet laid out reports a height near 0, so anything under 5 falls back to 100 px
        // for the icon size.
        int height = v.getHeight();
        if (height < 5) {
            height = 100;
        }
        if (type == normal) {//normal
            v.setCompoundDrawables(null, null, null, null);

        } else if (type == success) {//success
            Drawable drawable = getResources().getDrawable(R.drawable.search_success);
            // The icon is square to the row height with a left inset of 10 and sits on the right
            // side, e.g. height 60 gives bounds (10, 0, 60, 60).
            drawable.setBounds(10, 0, height, height);

            v.setCompoundDrawables(null, null, drawable, null);
        } else if (type == fail) {
            Drawable drawable = getResources().getDrawable(R.drawable.search_fail);
            drawable.setBounds(10, 0, height, height);

            v.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 动态设置背景图片
     *
     * @param view
     * @param resId
     */
    public void setBackgroundResources(ImageView view, int resId) {
        // init reads the background back as an AnimationDrawable, so resId must name an
        // animation-list drawable.
        view.setBackgroundResource(resId);
    }
}
