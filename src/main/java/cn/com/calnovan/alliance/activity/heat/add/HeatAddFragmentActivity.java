package cn.com.calnovan.alliance.activity.heat.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.CopyScheduleActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.heat.ScheduleMiddleFragment;
import cn.com.calnovan.alliance.fragment.heat.add.ControlAddFragment;
import cn.com.calnovan.alliance.fragment.heat.add.ScheduleAddFragment;
import cn.com.calnovan.alliance.listener.FragmentOnresume;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.push.PushManager;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Control and schedule screen of a type-22 thermostat (the host of ControlAddFragment and
 * ScheduleAddFragment), built on the model of HeatFragment_S725_Activity. It keeps the ten day
 * schedules (day codes 1-10) that "P" frames deliver, follows the device through the push frames
 * and confirms the control fragment's commands with the message id of the "L" frame.
 */
public class HeatAddFragmentActivity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, OnDismissListener, FragmentOnresume {
    private static final String TAG = "heatAddlog";
    /** Request codes of this screen's own requests (kept apart from the fragments' codes). */
    private static final int REQUEST_TCP_ONLINE = 1202;
    private static final int REQUEST_SET_PROGRAMME = 1301;
    private static final int REQUEST_SCHEDULE_FRAME = 666;
    /** startActivityForResult code of the copy screen. */
    private static final int REQUEST_COPY = 2;

    private final int WHAT_POLL = 1;
    private final int WHAT_START_TCP = 8889;
    private final int WHAT_AFTER_TCP = 2;
    private final int WHAT_RESULT = 11;
    private final int WHAT_PROGRAMME_TIMEOUT = 12;
    private final int WHAT_PROGRAMME_REPOLL = 13;
    private final int WHAT_MINUTE = 14;

    NetworkHelp networkHelp;
    public ThermostatBean thermostatBean;
    public String device_id = "-1";
    public boolean isSchedule = true;
    public List<Fragment> mFragments = new ArrayList<>();
    TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter mAdapter;
    private List<String> listTitles;
    /**
     * One flag per pending device reply: indices 0-9 are the schedule days 1-10 (ScheduleAddFragment
     * clears the flag of the day it asks for) and index 10 is the work-mode reply. False = waiting.
     */
    public boolean[] recordRequestSussSchs = new boolean[11];
    /** The schedules of day codes 1-10 (index = day - 1), as the last "P" frames gave them. */
    public ArrayList<ScheduleDayBean> tenDayScheduleDayBeens;
    public int tcpRequestErrorCount = 0;
    public int tcpRequestErrorCountMax = 4;
    /** Pending day-programme posts of setProgrammeByMode: message id -> the fragment's result. */
    private Map<String, Intent> programmeMsgIds = new HashMap<>();
    /** The "day" each pending post was sent for, used by the re-poll. */
    private Map<String, String> programmeDays = new HashMap<>();
    private AlertView notNolineAlert;
    private AlertView unbindAlert;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == WHAT_PROGRAMME_TIMEOUT) {
                    // Timeouts are handled even while paused, so the spinner never stays up.
                    finishProgramme((String) msg.obj, false);
                    return;
                }
                if (!isRuning) {
                    return;
                }
                switch (msg.what) {
                    case WHAT_POLL:
                        pollPendingReplies();
                        handler.sendEmptyMessageDelayed(WHAT_POLL, 15 * 1000);
                        break;
                    case WHAT_START_TCP:
                        startPushService();
                        handler.removeMessages(WHAT_AFTER_TCP);
                        handler.sendEmptyMessageDelayed(WHAT_AFTER_TCP, 4000);
                        break;
                    case WHAT_AFTER_TCP:
                        getWorkMode();
                        onRefreshScheduleMiddleFragment();
                        break;
                    case WHAT_RESULT:
                        // msg.obj is the Intent an editor returned; the schedule fragment gets it
                        // once it has resumed (it asks for its current day again by itself).
                        ScheduleAddFragment scheduleFragment = getScheduleFragment();
                        if (msg.obj != null && scheduleFragment != null) {
                            scheduleFragment.onResult((Intent) msg.obj);
                        }
                        break;
                    case WHAT_PROGRAMME_REPOLL:
                        String messageId = (String) msg.obj;
                        if (programmeMsgIds.containsKey(messageId)) {
                            requestScheduleFrame(programmeDays.get(messageId), messageId);
                        }
                        break;
                    case WHAT_MINUTE:
                        // Keeps the boost / holiday countdown of the control page current.
                        resetControlPage();
                        handler.sendEmptyMessageDelayed(WHAT_MINUTE, 60 * 1000);
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "handleMessage", e);
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_fragment;
    }

    @Override
    protected void setTitleText() {
        zjToolbar.setNavigationIcon(R.drawable.selector_home);
        divider.setVisibility(View.VISIBLE);
        // "Copy" opens the copy screen for the day shown on the schedule tab.
        zjRigth.setText(R.string.host2253_copy);
        zjRigth.setVisibility(View.GONE);
        zjRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCopySchedule();
            }
        });
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    }

    @Override
    protected void clickNavigation(View navButton) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            thermostatBean = bundle.getParcelable("ThermostatBean");
        }
        if (thermostatBean == null) {
            thermostatBean = new ThermostatBean();
        }
        device_id = thermostatBean.getDevice_id();
        zjTitle.setText(thermostatBean.getDevice_name());
        initTenDaySchedule();
        networkHelp = new NetworkHelp();

        listTitles = new ArrayList<String>();
        listTitles.add(getString(R.string.heathome_Control));
        listTitles.add(getString(R.string.heathome_Schedule));
        ControlAddFragment controlFragment = ControlAddFragment.newInstance(thermostatBean);
        mFragments.add(controlFragment);
        mFragments.add(ScheduleAddFragment.newInstance(thermostatBean));

        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        // Both pages stay alive, so the host can always reach both fragments' views.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical);
        tabStrip.setDividerDrawable(drawable);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchPaged(position);
            }
        });
    }

    /** Fills the ten days with the "not loaded" placeholder (first start -100) and clears the flags. */
    public void initTenDaySchedule() {
        tenDayScheduleDayBeens = new ArrayList<ScheduleDayBean>();
        for (int i = 0; i < 10; i++) {
            ScheduleDayBean scheduleDayBean = new ScheduleDayBean();
            scheduleDayBean.setScheduleBeens(ScheduleMiddleFragment.getScheduleData((byte) 6));
            scheduleDayBean.setDay(i + 1);
            tenDayScheduleDayBeens.add(scheduleDayBean);
            recordRequestSussSchs[i] = true;
        }
        recordRequestSussSchs[10] = true;
    }

    /** The current program mode as 0 (7 days), 1 (5+2) or 2 (24 h). */
    public int getProgramMode() {
        try {
            return Integer.parseInt(thermostatBean.getProgram_mode());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The days of the current program mode, in the order of the schedule tabs: days 1-7 (mode 0),
     * 8 and 9 (mode 1) or 10 (mode 2). Both fragments index this list by tab.
     */
    public ArrayList<ScheduleDayBean> getProgrammeDays() {
        ArrayList<ScheduleDayBean> days = new ArrayList<ScheduleDayBean>();
        int mode = getProgramMode();
        int from = mode == 1 ? 7 : mode == 2 ? 9 : 0;
        int to = mode == 1 ? 9 : mode == 2 ? 10 : 7;
        for (int i = from; i < to; i++) {
            days.add(tenDayScheduleDayBeens.get(i));
        }
        return days;
    }

    private ControlAddFragment getControlFragment() {
        Fragment fragment = mFragments.size() > 0 ? mFragments.get(0) : null;
        return fragment instanceof ControlAddFragment ? (ControlAddFragment) fragment : null;
    }

    /** The schedule fragment once its views exist, else null. */
    private ScheduleAddFragment getScheduleFragment() {
        Fragment fragment = mFragments.size() > 1 ? mFragments.get(1) : null;
        if (fragment instanceof ScheduleAddFragment && fragment.getView() != null) {
            return (ScheduleAddFragment) fragment;
        }
        return null;
    }

    public void resetControlPage() {
        ControlAddFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.resetPageData(thermostatBean, getProgrammeDays());
        }
    }

    /** Shows the stored days on the schedule tab, re-laying the tabs out first if the mode changed. */
    public void freshenScheduleFragment() {
        ScheduleAddFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment == null) {
            return;
        }
        int mode = getProgramMode();
        if (scheduleFragment.current_mode != mode) {
            scheduleFragment.resetFragments(mode);
            scheduleFragment.resetCurrrentFragments();
        }
        scheduleFragment.freshenScheduleCurrentPage(mode, getProgrammeDays());
        updateCopyVisibility();
    }

    public void switchPaged(int position) {
        if (position == 0) {
            ControlAddFragment controlFragment = getControlFragment();
            if (controlFragment != null) {
                controlFragment.isModifyTemp = false;
            }
            resetControlPage();
        } else {
            freshenScheduleFragment();
            onRefreshScheduleMiddleFragment();
        }
        updateCopyVisibility();
    }

    /** "Copy" is offered on the schedule tab in 7-day mode, where the copy screen's days apply. */
    private void updateCopyVisibility() {
        boolean show = mViewPager != null && mViewPager.getCurrentItem() == 1 && getProgramMode() == 0;
        zjRigth.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Opens CopyScheduleActivity for the day of the schedule tab (decimal day code). */
    public void openCopySchedule() {
        ScheduleAddFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment == null) {
            return;
        }
        int day = scheduleFragment.getDay();
        if (day < 1 || day > 10) {
            return;
        }
        Intent intent = new Intent(this, CopyScheduleActivity.class);
        intent.putExtra("day", day);
        intent.putExtra("device_id", device_id);
        startActivityForResult(intent, REQUEST_COPY);
    }

    /** Asks the device for its full status ("L" frame); the poll repeats it until "L" comes. */
    public void getWorkMode() {
        recordRequestSussSchs[10] = false;
        PushManager.getInstance().sendMessage("&&111" + thermostatBean.getDevice_id());
    }

    /** Asks again for the day shown on the schedule tab (pull to refresh, after edits). */
    public void onRefreshScheduleMiddleFragment() {
        ScheduleAddFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null) {
            scheduleFragment.sendSchedule(scheduleFragment.getDay());
        }
    }

    /** Called by the control fragment on each resume. */
    @Override
    public void framentOnResume() {
        resetControlPage();
        queryClientTcpOnline();
        getWorkMode();
        handler.removeMessages(WHAT_POLL);
        handler.sendEmptyMessageDelayed(WHAT_POLL, 4000);
        handler.removeMessages(WHAT_MINUTE);
        handler.sendEmptyMessageDelayed(WHAT_MINUTE, 60 * 1000);
    }

    /**
     * Re-sends the first request still waiting for its reply (a schedule day, else the work mode).
     * Unanswered ticks are counted; any push frame resets the count, and past the maximum the push
     * connection is restarted.
     */
    private void pollPendingReplies() {
        for (int i = 0; i < recordRequestSussSchs.length; i++) {
            if (!recordRequestSussSchs[i]) {
                tcpRequestErrorCount++;
                if (tcpRequestErrorCount > tcpRequestErrorCountMax) {
                    tcpRequestErrorCount = 0;
                    restartTcp();
                } else if (i < 10) {
                    PushManager.getInstance().sendMessage("&&122" + thermostatBean.getDevice_id()
                            + Integer.toHexString(i + 1));
                } else {
                    getWorkMode();
                }
                break;
            }
        }
    }

    /**
     * Posts a day programme built by ScheduleAddFragment (a deleted period carries start + 2880)
     * to setProgrammeByDay, the endpoint EditAddScheduleActivity uses. The device confirms with a
     * "P" frame carrying the message id; then {@code data} goes to the fragment's onResult.
     */
    public void setProgrammeByMode(Map<String, String> map, Intent data) {
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        programmeMsgIds.put(messageId, data);
        programmeDays.put(messageId, map.get("day"));
        Message message = Message.obtain();
        message.what = WHAT_PROGRAMME_TIMEOUT;
        message.obj = messageId;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        showAVLoading();
        networkHelp.requestNet("https://api.heating-cloud.example/service/setProgrammeByDay", map,
                this, BaseMessage.class, REQUEST_SET_PROGRAMME, true, messageId);
    }

    /** Ends a pending programme post: confirmed by the device, or failed / timed out. */
    private void finishProgramme(String messageId, boolean success) {
        if (messageId == null || !programmeMsgIds.containsKey(messageId)) {
            return;
        }
        Intent data = programmeMsgIds.remove(messageId);
        programmeDays.remove(messageId);
        dismissAVLoading();
        if (success) {
            showToast(R.string.modify_schedule_success);
            ScheduleAddFragment scheduleFragment = getScheduleFragment();
            if (scheduleFragment != null && data != null) {
                scheduleFragment.onResult(data);
            }
            freshenScheduleFragment();
        } else {
            showToast(R.string.modify_schedule_fail);
            // The list was changed before the post; the device's own data replaces it.
            onRefreshScheduleMiddleFragment();
        }
    }

    /** getScheduleTcp: the answer is one raw "P" frame, dispatched like a push. */
    private void requestScheduleFrame(String day, String messageId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (day != null) {
            map.put("week", day);
        }
        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", device_id);
        networkHelp.requestNet("https://api.heating-cloud.example/service/getScheduleTcp", map, this,
                null, REQUEST_SCHEDULE_FRAME, false, messageId);
    }

    /** Restarts the push service when the server does not see this client's TCP link. */
    public void queryClientTcpOnline() {
        String tcpLoginMsg = MyApplication.getTcpUserId(user_id);
        if (tcpLoginMsg != null && tcpLoginMsg.length() == 20) {
            Map<String, String> map = new HashMap<>();
            map.put("tcp_id", tcpLoginMsg);
            map.put("token", token);
            map.put("user_id", user_id);
            networkHelp.requestNet("https://api.heating-cloud.example/service/queryClientTcpOnline", map,
                    this, BaseMessage.class, REQUEST_TCP_ONLINE, false);
        }
    }

    /** Stops the push service now and starts it again 3 s later. */
    public void restartTcp() {
        if (isRuning) {
            stopService(new Intent(this, PushService.class));
            handler.removeMessages(WHAT_START_TCP);
            handler.sendEmptyMessageDelayed(WHAT_START_TCP, 3000);
        }
    }

    private void startPushService() {
        Intent intent = new Intent(this, PushService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    public void onSuccessful(Object object, int requestcode, boolean isLoadingTitle, String messageId) {
        if (!isNotDestroy) {
            return;
        }
        switch (requestcode) {
            case REQUEST_TCP_ONLINE:
                if (!((BaseMessage) object).isStatus()) {
                    LogUtil.i(TAG, "TCP not online, restarting the push service");
                    stopService(new Intent(this, PushService.class));
                    handler.removeMessages(WHAT_START_TCP);
                    handler.sendEmptyMessageDelayed(WHAT_START_TCP, 3000);
                }
                break;
            case REQUEST_SET_PROGRAMME:
                // Accepted by the server; without a "P" reply 2.5 s later the frame is fetched.
                if (programmeMsgIds.containsKey(messageId)) {
                    Message message = Message.obtain();
                    message.what = WHAT_PROGRAMME_REPOLL;
                    message.obj = messageId;
                    handler.sendMessageDelayed(message, 2500);
                }
                break;
            case REQUEST_SCHEDULE_FRAME:
                if (object != null && object.toString().length() > 18) {
                    DispatchPushMessage.dispatchMessage(this, object.toString());
                }
                break;
        }
    }

    @Override
    public void onNotData(int requestcode, boolean isLoadingTitle, String messageId) {
    }

    @Override
    public void onError(int errorCode, String messageId, int requestcode, boolean isLoadingTitle,
                        String responseContent) {
        LogUtil.i(TAG, "onError " + requestcode + " " + errorCode);
        if (requestcode == REQUEST_SET_PROGRAMME && isNotDestroy) {
            finishProgramme(messageId, false);
        }
    }

    /** Online state changes from push frames: offline shows the alert, back online clears it. */
    private void setOnlineState(boolean online) {
        if (!online && thermostatBean.isOnline()) {
            thermostatBean.setOnline(false);
            ControlAddFragment controlFragment = getControlFragment();
            if (controlFragment != null) {
                controlFragment.notOnline();
            }
            if (notNolineAlert == null || !notNolineAlert.isShowing()) {
                showError(getString(R.string.message), getString(R.string.device_no_online));
            }
        } else if (online && !thermostatBean.isOnline()) {
            thermostatBean.setOnline(true);
            if (notNolineAlert != null && notNolineAlert.isShowing()) {
                notNolineAlert.dismiss();
            }
            showToast(getString(R.string.device_onlining));
        }
    }

    private boolean isSameGateway(String deviceId) {
        String own = thermostatBean.getDevice_id();
        return deviceId != null && own != null && deviceId.length() >= 10 && own.length() >= 10
                && deviceId.substring(0, 10).equals(own.substring(0, 10));
    }

    private boolean isOwnDevice(String deviceId) {
        return deviceId != null && deviceId.equals(thermostatBean.getDevice_id());
    }

    private void showUnbindOnce() {
        if (unbindAlert == null || !unbindAlert.isShowing()) {
            showUnbind(getString(R.string.message), getString(R.string.device_undinded));
        }
    }

    /** Stores one day's six periods (already ordered by the device's slots) under its day code. */
    private void storeDay(int day, List<ScheduleBean> beans) {
        if (day < 1 || day > 10 || beans == null || beans.isEmpty()) {
            return;
        }
        ScheduleDayBean dayBean = new ScheduleDayBean();
        dayBean.setDay(day);
        dayBean.setDevice_id(thermostatBean.getDevice_id());
        dayBean.setCount(beans.size());
        dayBean.setScheduleBeens(new ArrayList<ScheduleBean>(beans));
        tenDayScheduleDayBeens.set(day - 1, dayBean);
        recordRequestSussSchs[day - 1] = true;
    }

    /**
     * The push frames for this device, by message_type: list frames (1/H/M/N), online (6), gateway
     * unbound (7), mode / set-point / boost (2, also K), holiday (5, also J/j), program mode (3),
     * schedules (P, and the one-day 4/9/A/a) and the full status "L" that confirms commands.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning || thermostatBean == null || thermostatBean.getDevice_id() == null) {
                return;
            }
            try {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle == null) {
                    return;
                }
                String type = bundle.getString("message_type");
                if (type == null) {
                    return;
                }
                // Any frame proves the push link is alive.
                tcpRequestErrorCount = 0;
                ThermostatBean tb;
                switch (type) {
                    case "1":
                    case "H":
                    case "N":
                    case "M":
                        List<ThermostatBean> devices = bundle.getParcelableArrayList("ListDevice");
                        if (devices == null || devices.isEmpty()
                                || !isSameGateway(devices.get(0).getDevice_id())) {
                            break;
                        }
                        ThermostatBean found = null;
                        for (ThermostatBean b : devices) {
                            if (b != null && isOwnDevice(b.getDevice_id())) {
                                found = b;
                                break;
                            }
                        }
                        if (found == null) {
                            // Its own gateway's list without this device: it was unbound.
                            showUnbindOnce();
                            break;
                        }
                        thermostatBean.setTh_work(found.getTh_work());
                        thermostatBean.setInside_temparature(found.getInside_temparature());
                        if ("M".equals(type) || "N".equals(type)) {
                            thermostatBean.setDisOnOff(found.getDisOnOff());
                        }
                        if ("N".equals(type)) {
                            thermostatBean.setReservedText(found.getReservedText());
                        }
                        if ("0".equals(thermostatBean.getWork_mode())) {
                            thermostatBean.setAutoTemp(found.getAutoTemp());
                        }
                        setOnlineState(found.isOnline());
                        resetControlPage();
                        break;
                    case "7":
                        String gatewayId = bundle.getString("gatewayId");
                        if (gatewayId != null && gatewayId.length() == 10 && isSameGateway(gatewayId)) {
                            showUnbindOnce();
                        }
                        break;
                    case "6":
                        tb = bundle.getParcelable("device");
                        if (tb == null || tb.getDevice_id() == null || tb.getDevice_id().length() != 12
                                || !isSameGateway(tb.getDevice_id())) {
                            break;
                        }
                        if (!tb.isOnline()) {
                            // The gateway itself (suffix "00") going off takes this device with it.
                            if ("00".equals(tb.getDevice_id().substring(10)) || isOwnDevice(tb.getDevice_id())) {
                                setOnlineState(false);
                            }
                        } else if (isOwnDevice(tb.getDevice_id())) {
                            setOnlineState(true);
                        }
                        break;
                    case "2":
                        tb = bundle.getParcelable("device");
                        if (tb == null || !isOwnDevice(tb.getDevice_id())) {
                            break;
                        }
                        thermostatBean.setWork_mode(tb.getWork_mode());
                        thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
                        thermostatBean.setBoost_start(tb.getBoost_start());
                        thermostatBean.setBoost_duration(tb.getBoost_duration());
                        if ("0".equals(tb.getWork_mode())) {
                            thermostatBean.setAutoTemp(tb.getCurrent_temprature());
                        }
                        resetControlPage();
                        break;
                    case "5":
                        tb = bundle.getParcelable("device");
                        if (tb == null || !isOwnDevice(tb.getDevice_id())) {
                            break;
                        }
                        // As on the S725 screen, this frame means holiday mode.
                        thermostatBean.setWork_mode("6");
                        thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
                        resetControlPage();
                        break;
                    case "3":
                        tb = bundle.getParcelable("device");
                        if (tb == null || !isOwnDevice(tb.getDevice_id())) {
                            break;
                        }
                        thermostatBean.setProgram_mode(tb.getProgram_mode());
                        thermostatBean.setEvent_count(tb.getEvent_count());
                        freshenScheduleFragment();
                        resetControlPage();
                        break;
                    case "P":
                    case "4":
                    case "9":
                    case "A":
                    case "a":
                        ScheduleDayBean spBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                        if (spBean == null || !isOwnDevice(spBean.getDevice_id())) {
                            break;
                        }
                        List<ScheduleBean> beans = spBean.getScheduleBeens();
                        if ("P".equals(type)) {
                            // 12 points: six of the day, then six of the next day.
                            if (beans != null && beans.size() == 12) {
                                storeDay(spBean.getDay(), beans.subList(0, 6));
                                storeDay(spBean.getNextDay(), beans.subList(6, 12));
                            }
                            thermostatBean.setProgram_mode(spBean.getProMode() + "");
                        } else {
                            storeDay(spBean.getDay(), beans);
                        }
                        freshenScheduleFragment();
                        resetControlPage();
                        finishProgramme(bundle.getString("tcp_message_id"), true);
                        break;
                    case "L":
                        tb = bundle.getParcelable("device");
                        recordRequestSussSchs[10] = true;
                        if (tb == null || !isOwnDevice(tb.getDevice_id())) {
                            break;
                        }
                        String oldMode = thermostatBean.getProgram_mode();
                        thermostatBean.setDisOnOff(tb.getDisOnOff());
                        thermostatBean.setReservedText(tb.getReservedText());
                        thermostatBean.setWork_mode(tb.getWork_mode());
                        thermostatBean.setTh_work(tb.getTh_work());
                        thermostatBean.setBoost_start(tb.getBoost_start());
                        thermostatBean.setBoost_duration(tb.getBoost_duration());
                        thermostatBean.setProgram_mode(tb.getProgram_mode());
                        thermostatBean.setEvent_count(tb.getEvent_count());
                        thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
                        thermostatBean.setAutoTemp(tb.getAutoTemp());
                        thermostatBean.setTimeZene(tb.getTimeZene());
                        thermostatBean.setLockScreen(tb.isLockScreen());
                        // The control fragment reads the last temperature of each work mode here.
                        PreferencesUtil.setPreferences(getApplicationContext(), "" + thermostatBean.getWork_mode(),
                                thermostatBean.getCurrent_temprature());
                        ControlAddFragment controlFragment = getControlFragment();
                        if (controlFragment != null) {
                            controlFragment.isModifyTemp = false;
                            controlFragment.resetPageData(thermostatBean, getProgrammeDays());
                            String messageId = bundle.getString("tcp_message_id");
                            if (messageId != null) {
                                controlFragment.hanldDeviceReply(messageId);
                            }
                        }
                        if (!oldMode.equals(thermostatBean.getProgram_mode())) {
                            freshenScheduleFragment();
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "push frame", e);
            }
        }
    }

    /** The offline alert; it closes an unbind alert first. */
    public void showError(String title, String msg) {
        if (unbindAlert != null && unbindAlert.isShowing()) {
            unbindAlert.dismiss();
            unbindAlert = null;
        }
        notNolineAlert = new AlertView(title, msg, null, null,
                new String[]{getString(R.string.forpwd_yes)}, this, AlertView.Style.Alert, this);
        notNolineAlert.show();
    }

    /** The unbind alert; its button closes the screen. */
    public void showUnbind(String title, String msg) {
        if (notNolineAlert != null && notNolineAlert.isShowing()) {
            notNolineAlert.dismiss();
            notNolineAlert = null;
        }
        unbindAlert = new AlertView(title, msg, null, null,
                new String[]{getString(R.string.forpwd_yes)}, this, AlertView.Style.Alert, this);
        unbindAlert.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0 && o == unbindAlert && isRuning) {
            finish();
        }
    }

    @Override
    public void onDismiss(Object o) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editors return their list; it is handed on once the fragments have resumed.
        Message message = Message.obtain();
        message.what = WHAT_RESULT;
        message.obj = data;
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tcpRequestErrorCount = 0;
        MyApplication.currentControDeId = thermostatBean.getDevice_id();
        updateCopyVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.currentControDeId = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("ThermostatBean", thermostatBean);
        intent.putExtras(b);
        // Result code 33 hands the updated bean back to the device list.
        setResult(33, intent);
        finish();
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private final long fragmentItemId;

        MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Offsets the item ids so fragments saved by an earlier adapter are not reused.
            fragmentItemId = System.currentTimeMillis();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position) + fragmentItemId;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < listTitles.size() ? listTitles.get(position) : super.getPageTitle(position);
        }
    }
}
