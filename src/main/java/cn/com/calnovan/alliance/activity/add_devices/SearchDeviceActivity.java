/*
 * Drives the device-pairing screen: it sends the Wi-Fi SSID and password to a nearby device
 * through the smart-link library, then asks a server to bind the found device to the user, and
 * shows a three-step progress list. A 120-second CountDownTimer sweeps the arc, and when it
 * finishes it sets rippleAnimationIsFinish, which every later server reply checks before retrying.
 * Smart-link callbacks (onLinked, onCompleted, onTimeOut) post view updates to the main thread and
 * schedule WHAT_BINDINGDEVICE on handler. That message calls bindingDevice, whose replies either
 * end the search or reschedule the message every DELAYMILLIS. Each ending goes through
 * SearchDeviceFinish or otherUserHaveDevice, which update the steps, stop the linker and cancel
 * the timer and pending messages.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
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

import butterknife.BindView;
import butterknife.OnClick;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.SystemUtil;
import cn.com.calnovan.alliance.utils.WifiUtils;
import cn.com.calnovan.alliance.view.SeekArc;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own smart-link listener, network listener for request code 501 and alert-item
 * listener, so all three callback paths land in this one object and share its fields.
 */
public class SearchDeviceActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnSmartLinkListener {

    @BindView(R.id.cancel_config)
    Button mCancel;
    @BindView(R.id.liner_search)
    SeekArc mSearchView;
    @BindView(R.id.center_image)
    ImageView mCenterImage;
    @BindView(R.id.rb_step_1)
    RadioButton rbStep1;
    @BindView(R.id.pb_step_1)
    ProgressBar pbStep1;
    @BindView(R.id.rb_step_2)
    RadioButton rbStep2;
    @BindView(R.id.pb_step_2)
    ProgressBar pbStep2;
    @BindView(R.id.rb_step_3)
    RadioButton rbStep3;
    @BindView(R.id.pb_step_3)
    ProgressBar pbStep3;
    @BindView(R.id.tv_percent)
    TextView tvProgress;
    @BindView(R.id.connect_message)
    TextView connect_message;
    @BindView(R.id.ll_search_fail)
    LinearLayout llSearchFail;
    @BindView(R.id.failure_yes)
    Button failureYes;
    @BindView(R.id.failure_no)
    Button failureNo;
    @BindView(R.id.connect_failure_tv)
    TextView connectFailureTv;
    /*连接路由器搜索设备失败*/
    @BindView(R.id.rl_search_fail)
    RelativeLayout rlSearchFail;
    @BindView(R.id.rl_search_start)
    RelativeLayout rlSearchStart;
    @BindView(R.id.failure_promt_pwd)
    TextView failurePromptPwd;
    @BindView(R.id.failure_promt_range)
    TextView failurePromptRange;
    @BindView(R.id.bottom_pic_bt)
    Button bottomPicBt;


    /**
     * Last smart-link stage reached: "notBound", "onLinked", "onCompleted" or "onTimeOut". It is
     * reset to "notBound" on each resume, sent to the server inside the phoneInfo parameter, and
     * checked by reSetView to pick the failure texts.
     */
    String statu = "notBound";
    boolean isSuccess = false;
    float time = 0;
    /**
     * Set once the countdown finishes; after that, any failed or empty server reply ends the
     * search as a failure instead of polling again.
     */
    boolean rippleAnimationIsFinish;       //是否动画停止
    private MyCount myCount;
    private AnimationDrawable animDrawable;
    private BroadcastReceiver mWifiChangedReceiver;
    WifiUtils mWifiUtils;
    WifiManager.MulticastLock lock;

    /**
     * Total countdown length, 120,000 ms, with onTick firing once per second.
     */
    private static final long THREE_MINUTES = 120 * 1000;         //设置超时时间
    private static final int WHAT_BINDINGDEVICE = 101;    //绑定设备
    private static final int WHAT_TCP_FAIL = 102;
    /**
     * Gap between binding polls. It is static, so all instances share it, and it is reset to 2000
     * ms before scheduling in the smart-link callbacks and in onError.
     */
    public static int DELAYMILLIS = 2 * 1000;            //定时器执行时间
    private NetworkHelp networkHelp;

    private String mSSId = "";
    private String mWifi_Pwd = "";
    /**
     * Code read from the launching intent's "QR_Code" extra, defaulting to "", and sent with "00"
     * appended as the barcode.
     */
    private volatile String mQrCode = "";          //当前二维码
    /**
     * True while a smart-link run started by this screen is active; it guards startSmartLink so
     * that a resume does not start a second run.
     */
    private boolean mIsConncting = false;
    private String ISCONNECT_KEY = "connect_key";
    protected ISmartLinker mSnifferSmartLinker;
    private boolean isCompleted = false;
    String versionName = "";
    String versionCode = "";
    public String phoneInfo = "";
    /**
     * Read from the "ap_config" extra on each resume; it selects the 6-second bind schedule, is
     * reported to the server, and decides whether the hotspot is closed in onDestroy.
     */
    boolean isAp = false;
    private boolean isConnected = false;

    /**
     * State codes passed to setStateImage: normal clears the icon, success and fail pick the
     * matching drawable.
     */
    private int normal=0;
    private int success=1;
    private int fail=2;
    /**
     * Builds phoneInfo as versionName_versionCode_systemVersion_model-brand, e.g. "2.1_21_10_M-B";
     * a missing versionName becomes the text "null". If the package lookup fails it logs and
     * returns phoneInfo unchanged, which is "" on the first call.
     */
    public String test() {
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                versionName = pi.versionName == null ? "null" : pi.versionName;
                versionCode = pi.versionCode + "";

            }
            phoneInfo = versionName + "_" + versionCode;
            phoneInfo = phoneInfo + "_" + SystemUtil.getSystemVersion();
            phoneInfo = phoneInfo + "_" + SystemUtil.getSystemModel();
            phoneInfo = phoneInfo + "-" + SystemUtil.getDeviceBrand();

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("search_device", "an error occured when collect package info", e);
        }
        return phoneInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiUtils = new WifiUtils(this);
        WifiManager manager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // A multicast lock is held for the whole screen so the phone keeps receiving multicast
        // packets during smart-link; it is released in onDestroy.
        lock = manager.createMulticastLock("localWifi");
        lock.acquire();

        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        ((MulticastSmartLinker) mSnifferSmartLinker).setMixType(2);
        networkHelp = new NetworkHelp();
        // initBundleData fills mSSId and mWifi_Pwd before onResume starts the linker; init starts
        // the countdown immediately.
        initBundleData();
        init();
        test();

    }

    /**
     * Cancel simply finishes. The bottom button returns to the device list and clears the
     * activities above it. Both failure buttons go back to the Wi-Fi input screen with CLEAR_TOP
     * and SINGLE_TOP so an existing instance is reused.
     */
    @OnClick({R.id.cancel_config, R.id.failure_yes, R.id.failure_no, R.id.bottom_pic_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_config://取消配置
                finish();
                break;
            case R.id.bottom_pic_bt:
                Intent intent = new Intent();
                int in_SearchDeviceActivity = getIntent().getIntExtra("in_SearchDeviceActivity", 0);
                intent.setClass(this, HeatDevicesListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.failure_no:
            case R.id.failure_yes:
                intent = new Intent();
                intent.setClass(this, WlanConnectInputActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //避免开启Activity多次
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void initData() {
        String prompt = getString(R.string.prompt);
        String content = getString(R.string.opened_ACCESS_COARSE_LOCATION);
        // Alert shown when starting smart-link throws; its button routes to onItemClick, which
        // retries.
        cameraAlerView = new AlertView(prompt, content, null, null, new String[]{getString(R.string.how_config_ok)}, this, AlertView.Style.Alert, this);
        mSearchView.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Converts an arc value out of 360 into a whole percentage, truncating: progress
                // 180 gives 50%, 359 gives 99%.
                tvProgress.setText((int) (100 * (progress / 360.0)) + "%");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        statu = "notBound";
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // In AP-config mode a binding attempt is scheduled 6 seconds after each resume, whatever
        // the smart-link progress. Removing any pending message first keeps only one queued.
        isAp = getIntent().getBooleanExtra("ap_config", false);
        if (isAp) {
            handler.removeMessages(WHAT_BINDINGDEVICE);
            handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 6000L);
        }
        // Runs on every resume but only starts the linker when mIsConncting is false.
        startSmartLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the linker and detaches this listener, cancels the timer and pending
        // handler messages, and releases the multicast lock taken in onCreate.
        if (mSnifferSmartLinker.isSmartLinking()) {
            mSnifferSmartLinker.stop();
        }
        mIsConncting = false;
        mSnifferSmartLinker.setOnSmartLinkListener(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelCountDown();
        lock.release();
        // On systems before Android O, a hotspot left enabled during AP-config mode is closed
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (isAp && mWifiUtils.isWifiApEnabled()) {
                mWifiUtils.closeWifiHotspot();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void clickNavigation(View v) {
    }

    @Override
    protected void setTitleText() {
    }


    private void init() {
        // animDrawable must be set before MyCount is constructed, because the MyCount constructor
        // starts that animation.
        setBackgroundResources(mCenterImage, R.drawable.wifi_list_slow_anim);
        animDrawable = (AnimationDrawable) mCenterImage.getBackground();
        myCount = new MyCount(THREE_MINUTES, 1000);
        myCount.start();
        // All three steps start without icons. Only step 1 is shown with its spinner; steps 2 and
        // 3 appear as smart-link callbacks arrive.
        setStateImage(rbStep1, normal);
        setStateImage(rbStep2, normal);
        setStateImage(rbStep3, normal);
        rbStep1.setChecked(false);
        rbStep1.setVisibility(View.VISIBLE);
        pbStep1.setVisibility(View.VISIBLE);
        // Step labels are numbered in code, e.g. "1." plus the resource text; searchFinish
        // renumbers step 3 when step 2 stays hidden.
        String setp1 = 1 + "." + getString(R.string.search_step_11);
        rbStep1.setText(setp1);
        String setp2 = 2 + "." + getString(R.string.search_step_21);
        rbStep2.setText(setp2);
        String setp3 = 3 + "." + getString(R.string.search_step_31);
        rbStep3.setText(setp3);
        rbStep2.setChecked(false);
        rbStep3.setChecked(false);
        rbStep2.setVisibility(View.INVISIBLE);
        rbStep3.setVisibility(View.INVISIBLE);
        pbStep2.setVisibility(View.GONE);
        pbStep3.setVisibility(View.GONE);
    }

    private void initBundleData() {
        // Expects the launching intent to carry extras; "SSId" and "wifi_pwd" come back null if
        // they are absent.
        Bundle bundle = getIntent().getExtras();
        mSSId = bundle.getString("SSId");
        mWifi_Pwd = bundle.getString("wifi_pwd");
        mQrCode = bundle.getString("QR_Code", "");
        LogUtil.i("search_device", "二维码数字===" + mQrCode + "==" + mSSId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the connecting flag so a recreated activity can tell whether a run was in
        // progress.
        outState.putBoolean(ISCONNECT_KEY, mIsConncting);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored as true only while the linker is still running. Because restore happens before
        // onResume, a stopped run is restarted by startSmartLink on the following resume.
        mIsConncting = savedInstanceState.getBoolean(ISCONNECT_KEY, false) && mSnifferSmartLinker.isSmartLinking();
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void startSmartLink() {
        if (!mIsConncting) {

            rlSearchFail.setVisibility(View.GONE);
            rlSearchStart.setVisibility(View.VISIBLE);
            llSearchFail.setVisibility(View.GONE);
            mCancel.setVisibility(View.VISIBLE);
            connect_message.setVisibility(View.GONE);
            bottomPicBt.setVisibility(View.GONE);
            // If start throws, mIsConncting stays false and the alert is shown; choosing its
            // button calls this method again.
            try {
                mSnifferSmartLinker.setOnSmartLinkListener(this);
                mSnifferSmartLinker.start(getApplicationContext(), mWifi_Pwd, mSSId);
                mIsConncting = true;
            } catch (Exception e) {
                e.printStackTrace();
                cameraAlerView.show();
            }
        }
    }


    /**
     * Drives the arc during the search and turns into a failure when time runs out.
     */
    public class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         *                          例如: countDownInterval=1000 ; 表示每秒 调用一次 onTick()
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The animation starts when the timer is created; cancelCountDown stops both together.
            animDrawable.start();
            if (ConstantsAPI.DEVICE_TYPE == 1 || ConstantsAPI.DEVICE_TYPE == 2) {

            } else if (ConstantsAPI.DEVICE_TYPE == 3) {
            }
        }

        @Override
        public void onFinish() {
            rippleAnimationIsFinish = true;     //是否已经完成搜索
            // The failure screen is shown only while isNotDestroy holds, so a timer firing after
            // teardown does not touch views.
            if (isNotDestroy) {
                SearchDeviceFinish(ConnectFailureActivity.class);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isSuccess) {
                // Maps the remaining time onto 0 to 100, and only while isSuccess is false: 60,000
                // ms left gives 60000*100/120000 = 50, and the value falls toward 0 as the search
                // runs out.
                time = millisUntilFinished * 100F / 120000F;
                mSearchView.setAngle(time);
            }
        }
    }

    /**
     * Also drops queued binding and TCP-fail messages, so no server poll fires after the search
     * has ended.
     */
    private void cancelCountDown() {
        if (animDrawable.isRunning()) {
            animDrawable.stop();
        }
        myCount.cancel();
        handler.removeMessages(WHAT_TCP_FAIL);
        handler.removeMessages(WHAT_BINDINGDEVICE);
    }

    /**
     * Common ending: resets the arc, marks the final step as success or failure depending on
     * whether mClass is ConnectFailureActivity, swaps to the matching panel and stops the timer.
     */
    private void SearchDeviceFinish(Class mClass) {
        mSearchView.setAngle(0);
        searchFinish(mClass);
        reSetView(mClass);
        cancelCountDown();
    }

    /**
     * Failure ending used for server error code 23: shows the failure panel with the
     * other_user_have_device text and hides the range prompt, then stops the timer.
     */
    public void otherUserHaveDevice(Class mClass, Bundle bundle) {
        mSearchView.setAngle(0);
        searchFinish(mClass);
        rlSearchFail.setVisibility(View.VISIBLE);
        rlSearchStart.setVisibility(View.GONE);
        llSearchFail.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        connect_message.setVisibility(View.GONE);
        bottomPicBt.setVisibility(View.GONE);
        connectFailureTv.setText(R.string.other_user_have_device);
        failurePromptPwd.setText(R.string.wifi_fail_1);
        failurePromptRange.setVisibility(View.INVISIBLE);
        cancelCountDown();
    }

    /**
     * Performs the same four steps as the one-argument overload.
     */
    private void SearchDeviceFinish(Class mClass, Bundle bundle) {
        mSearchView.setAngle(0);
        searchFinish(mClass);
        reSetView(mClass);
        cancelCountDown();
    }

    /**
     * Only ConnectFailureActivity selects the failure panel; any other class shows the success
     * message and the button back to the device list.
     */
    public void reSetView(Class mClass) {
        if (mClass == ConnectFailureActivity.class) {

            rlSearchFail.setVisibility(View.VISIBLE);
            rlSearchStart.setVisibility(View.GONE);
            llSearchFail.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            connect_message.setVisibility(View.GONE);
            bottomPicBt.setVisibility(View.GONE);
            // The specific failure texts are set only when statu is "onLinked"; otherwise the
            // texts already in those views stay.
            if ("onLinked".equals(statu)) {
                connectFailureTv.setText(R.string.wifi_fail_titel);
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
            // Label priority: a QR code of 9 or more characters is shown with "00" appended, e.g.
            // "123456789" shows "12345678900". Otherwise a 12-character deviceMac is shown, and
            // failing both, only the success text.
            if (mQrCode != null && mQrCode.length() >= 9)
                connect_message.setText(mQrCode + "00\n" + getString(R.string.config_success));
            else if (deviceMac != null && deviceMac.length() == 12)
                connect_message.setText(deviceMac + "\n" + getString(R.string.config_success));
            else
                connect_message.setText(getString(R.string.config_success));
        }
    }

    /**
     * The final step's number depends on whether step 2 was shown. If it is visible the label is
     * "3."; if it is hidden the label is "2." and step 2 is removed from layout, so the list never
     * skips a number.
     */
    public void searchFinish(Class mClass) {
        String setp3;
        if (mClass == ConnectFailureActivity.class) {
            // On failure, a checked step 1 means the device had linked, so only the last step is
            // marked failed; otherwise step 1 is marked failed as well.
            if (rbStep1.isChecked()) {
                rbStep3.setChecked(true);
                setp3 = getString(R.string.search_step_31);
                if (rbStep2.getVisibility() == View.VISIBLE)
                    setp3 = 3 + "." + setp3;
                else
                    setp3 = 2 + "." + setp3;
                rbStep3.setVisibility(View.VISIBLE);
                rbStep3.setText(setp3);
                pbStep1.setVisibility(View.GONE);
                pbStep2.setVisibility(View.GONE);
                pbStep3.setVisibility(View.GONE);
                setStateImage(rbStep3, fail);
            } else {
                rbStep1.setChecked(true);
                rbStep1.setVisibility(View.VISIBLE);
                pbStep1.setVisibility(View.GONE);
                setStateImage(rbStep1, fail);
                setp3 = getString(R.string.search_step_31);
                if (rbStep2.getVisibility() == View.VISIBLE)
                    setp3 = 3 + "." + setp3;
                else {
                    setp3 = 2 + "." + setp3;
                    pbStep2.setVisibility(View.GONE);
                    rbStep2.setVisibility(View.GONE);

                }
                rbStep3.setText(setp3);
                rbStep3.setChecked(true);
                rbStep3.setVisibility(View.VISIBLE);
                pbStep3.setVisibility(View.GONE);
                setStateImage(rbStep3, fail);
            }

        } else {
            pbStep1.setVisibility(View.GONE);
            setp3 = getString(R.string.search_step_31);
            if (rbStep2.getVisibility() == View.VISIBLE) {
                setp3 = 3 + "." + setp3;
            } else {
                setStateImage(rbStep1, success);
                setp3 = 2 + "." + setp3;
                pbStep2.setVisibility(View.GONE);
                rbStep2.setVisibility(View.GONE);

            }
            rbStep3.setText(setp3);
            rbStep3.setChecked(true);
            rbStep3.setVisibility(View.VISIBLE);
            pbStep3.setVisibility(View.GONE);
            setStateImage(rbStep3, success);
        }
        // Every ending stops the linker and drops this listener, so no smart-link callback updates
        // the steps afterwards.
        if (mSnifferSmartLinker.isSmartLinking()) {
            mSnifferSmartLinker.stop();
        }
        mSnifferSmartLinker.setOnSmartLinkListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving takes two back presses within 2 seconds. The first shows a toast and sets
        // isExit, and mHandler clears it after 2000 ms; a second press in that window falls
        // through to normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                showToast(R.string.search_prompt_exit);
                mHandler.sendEmptyMessageDelayed(0, 2000);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Static, so the flag is shared by all instances of this screen.
     */
    private static boolean isExit = false;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * The caller reads the background back as an AnimationDrawable, so resIdAnim must be an
     * animation-list resource.
     */
    public void setBackgroundResources(ImageView view, int resIdAnim) {

        view.setBackgroundResource(resIdAnim);

    }

    /**
     * Sends the bind request with request code 501, the code each network callback checks.
     */
    public void bindingDevice() {
        Map params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", user_id);
        //参数为二维码时，用二维码匹配  没有则使用Mac
        params.put("barcode", mQrCode + "00");             //二维码
        if (mQrCode == null || mQrCode.length() != 10) {
            params.put("mac", deviceMac);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String date = sdf.format(new Date());
        // The diagnostic string joins phoneInfo, the QR code, the smart-link stage and AP mode,
        // e.g. phoneInfo + code + ",statu:onCompleted-AP:false".
        params.put("phoneInfo", phoneInfo + mQrCode + ",statu:" + statu + "-AP:" + isAp);
        params.put("localDate", date);
        networkHelp.requestNet("https://www.device-server.example/service/bindingDevice", params, this, BaseMessage.class, 501, false);
    }

    /**
     * Binding loop. WHAT_BINDINGDEVICE either fails the search (count above 4, or timer already
     * done) or calls bindingDevice. WHAT_TCP_FAIL ends the search as a failure. Messages are
     * ignored once isNotDestroy is false.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isNotDestroy) {
                return;
            }
            if (msg.what == WHAT_BINDINGDEVICE) {
                if (isNotDestroy) {
                    if (count > 4) {
                        Toast.makeText(getApplicationContext(), getString(R.string.hiflying_smartlinker_timeout), Toast.LENGTH_SHORT).show();
                        SearchDeviceFinish(ConnectFailureActivity.class);
                    } else {
                        if (rippleAnimationIsFinish) {
                            Bundle sBundle = new Bundle();
                            sBundle.putInt("error_code", 4);
                            SearchDeviceFinish(ConnectFailureActivity.class, sBundle);
                        } else {
                            // 连接到服务器
                            bindingDevice();
                        }

                    }


                }
            } else if (msg.what == WHAT_TCP_FAIL) {
                Bundle sBundle = new Bundle();
                sBundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, sBundle);
            }
        }
    };
    /**
     * Created in a field initializer, so it is bound to the main thread's looper; the smart-link
     * callbacks post their view updates through it.
     */
    protected Handler mViewHandler = new Handler();

    @Override
    public void onSuccessful(Object clazz, int mRequestCode, boolean isCache, String tag) {
        // A true status ends with the success view. Otherwise, if the timer has finished, the
        // search fails. Before that, error codes 22 and 23 end as failures, 24 ends as success,
        // and any other code schedules another poll after DELAYMILLIS.
        if (mRequestCode == 501) {
            BaseMessage baseMessage = (BaseMessage) clazz;
            if (baseMessage.isStatus()) {
                Bundle sBundle = new Bundle();
                int in_SearchDeviceActivity = getIntent().getIntExtra("in_SearchDeviceActivity", 0);
                sBundle.putInt("in_SearchDeviceActivity", in_SearchDeviceActivity);
                sBundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectSuccessActivity.class, sBundle);
            } else {
                if (rippleAnimationIsFinish) {
                    SearchDeviceFinish(ConnectFailureActivity.class);
                } else {
                    if (baseMessage.getError_code() == 22) {
                        Bundle sBundle = new Bundle();
                        sBundle.putInt("error_code", 1);
                        SearchDeviceFinish(ConnectFailureActivity.class, sBundle);
                    } else if (baseMessage.getError_code() == 23) {
                        Bundle sBundle = new Bundle();
                        sBundle.putInt("error_code", 2);
                        otherUserHaveDevice(ConnectFailureActivity.class, sBundle);
                    } else if (baseMessage.getError_code() == 24) {
                        SearchDeviceFinish(ConnectSuccessActivity.class);
                    }
                    //连接服务器失败
                    else {
                        // Removing before sending keeps a single poll queued at a time.
                        handler.removeMessages(WHAT_BINDINGDEVICE);
                        handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
                    }

                }
            }
        }
    }

    @Override
    public void onNotData(int mRequestCode, boolean isCache, String tag) {
        // An empty reply polls again after DELAYMILLIS until the timer finishes, then fails; with
        // the 2-second gap that is about one request every 2 s for up to 120 s.
        if (mRequestCode == 501) {
            if (rippleAnimationIsFinish) {
                Bundle sBundle = new Bundle();
                sBundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, sBundle);
            } else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
            }
        }
    }

    @Override
    public void onError(int code, String message, int mRequestCode, boolean isCache, String tag) {
        // Network errors follow the same rule as empty replies, resetting the gap to 2000 ms
        // first.
        if (mRequestCode == 501) {
            if (rippleAnimationIsFinish) {
                Bundle sBundle = new Bundle();
                sBundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, sBundle);
            } else {
                DELAYMILLIS = 2 * 1000;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
            }
        }
    }

    AlertView cameraAlerView;

    @Override
    public void onItemClick(Object o, int position) {
        // Any button other than cancel retries startSmartLink and closes the alert.
        if (o == cameraAlerView) {
            if (position != AlertView.CANCELPOSITION) {
                startSmartLink();
                if (cameraAlerView.isShowing()) {
                    cameraAlerView.dismiss();
                }
            }
        }
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                statu = "onLinked";
                rbStep1.setChecked(true);
                rbStep1.setVisibility(View.VISIBLE);
                pbStep1.setVisibility(View.GONE);
                setStateImage(rbStep1, success);
                deviceMac = module.getMac();
                rbStep2.setChecked(true);
                rbStep2.setVisibility(View.VISIBLE);
                pbStep2.setVisibility(View.VISIBLE);
                isCompleted = true;
            }
        });
    }

    @Override
    public void onCompleted() {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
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
                DELAYMILLIS = 2 * 1000;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
            }
        });
    }

    @Override
    public void onTimeOut() {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                statu = "onTimeOut";
                DELAYMILLIS = 2 * 1000;
                isCompleted = true;
                isConfig = false;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 0);
            }
        });
    }

    int count = 0;
    boolean isConfig = true;


    /**
     * Draws a status icon to the right of the step's text, sized from the button's height. A
     * height under 5, such as 0 before layout, falls back to 100. With height 60 the bounds are
     * (10, 0, 60, 60), an icon 50 px wide and 60 tall. A state other than the three codes leaves
     * the icon unchanged.
     */
    public void setStateImage(RadioButton rb_step, int state){
        int length = rb_step.getHeight();
        if (length < 5)
            length = 100;
        if (state == normal) {
            rb_step.setCompoundDrawables(null, null, null, null);
        } else if (state == success) {
            Drawable mDrawable = getResources().getDrawable(R.drawable.search_success);
            mDrawable.setBounds(10, 0, length, length);
            rb_step.setCompoundDrawables(null, null, mDrawable, null);
        } else if (state == fail) {
            Drawable mDrawable = getResources().getDrawable(R.drawable.search_fail);
            mDrawable.setBounds(10, 0, length, length);
            rb_step.setCompoundDrawables(null, null, mDrawable, null);
        }
    }
}
