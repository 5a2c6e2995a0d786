package cn.com.calnovan.alliance.activity.heatnew;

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
import cn.com.calnovan.alliance.activity.heat.CopyUSScheduleActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Control and schedule screen of a type-53 heat/cool thermostat (the host of ControlNewFragment
 * and ScheduleNewFragment), built on the model of HeatFragment_S725_Activity. Schedules and the
 * heat/cool state (command_type2) come in "c002" frames; the host keeps them in a map from the
 * day code ("%02x", +10 for cooling) to that day's periods, which both fragments read. "L" frames
 * carry the status and confirm the control fragment's commands.
 */
public class HeatFragmentNewActivity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, OnDismissListener, FragmentOnresume {
    private static final String TAG = "heatNewlog";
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
    /** Day code ("%02x", e.g. "03", "0d" for cooling Wednesday) -> that day's six periods. */
    public Map<String, List<ScheduleBean>> scheduleMap = new HashMap<String, List<ScheduleBean>>();
    /** True while a "&&111" status request waits for its "L" frame. */
    private boolean workModePending;
    public int tcpRequestErrorCount = 0;
    public int tcpRequestErrorCountMax = 4;
    /** Pending day-programme posts of setProgrammeByMode: message id -> the fragment's result. */
    private Map<String, Intent> programmeMsgIds = new HashMap<>();
    /** The "day" (two hex digits) each pending post was sent for, used by the re-poll. */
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
                        if (workModePending) {
                            tcpRequestErrorCount++;
                            if (tcpRequestErrorCount > tcpRequestErrorCountMax) {
                                tcpRequestErrorCount = 0;
                                restartTcp();
                            } else {
                                getWorkMode();
                            }
                        }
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
                        ScheduleNewFragment scheduleFragment = getScheduleFragment();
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
        networkHelp = new NetworkHelp();

        listTitles = new ArrayList<String>();
        listTitles.add(getString(R.string.heathome_Control));
        listTitles.add(getString(R.string.heathome_Schedule));
        mFragments.add(ControlNewFragment.newInstance(thermostatBean));
        mFragments.add(ScheduleNewFragment.newInstance(thermostatBean));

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

    /** The current program mode as 0 (7 days), 1 (5+2) or 2 (24 h). */
    public int getProgramMode() {
        try {
            return Integer.parseInt(thermostatBean.getProgram_mode());
        } catch (Exception e) {
            return 0;
        }
    }

    private ControlNewFragment getControlFragment() {
        Fragment fragment = mFragments.size() > 0 ? mFragments.get(0) : null;
        return fragment instanceof ControlNewFragment ? (ControlNewFragment) fragment : null;
    }

    /** The schedule fragment once its views exist, else null. */
    private ScheduleNewFragment getScheduleFragment() {
        Fragment fragment = mFragments.size() > 1 ? mFragments.get(1) : null;
        if (fragment instanceof ScheduleNewFragment && fragment.getView() != null) {
            return (ScheduleNewFragment) fragment;
        }
        return null;
    }

    public void resetControlPage() {
        ControlNewFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.resetPageData(thermostatBean, scheduleMap);
        }
    }

    /** Shows the stored days on the schedule tab, re-laying the tabs out first if the mode changed. */
    public void freshenScheduleFragment() {
        ScheduleNewFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment == null) {
            return;
        }
        int mode = getProgramMode();
        if (scheduleFragment.current_mode != mode) {
            scheduleFragment.resetFragments(mode);
            scheduleFragment.resetCurrrentFragments();
        }
        scheduleFragment.freshenScheduleCurrentPage(mode, scheduleMap, thermostatBean);
        updateCopyVisibility();
    }

    public void switchPaged(int position) {
        if (position == 0) {
            ControlNewFragment controlFragment = getControlFragment();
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

    /**
     * "Copy" is offered on the schedule tab in 7-day mode: CopyUSScheduleActivity only knows the
     * days 1-7 (+10 cooling).
     */
    private void updateCopyVisibility() {
        boolean show = mViewPager != null && mViewPager.getCurrentItem() == 1 && getProgramMode() == 0;
        zjRigth.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Opens CopyUSScheduleActivity for the shown day code (+10 when cooling) in its non-US mode. */
    public void openCopySchedule() {
        ScheduleNewFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment == null || getProgramMode() != 0) {
            return;
        }
        int day = scheduleFragment.getDay();
        if (day < 1 || day > 17 || (day > 7 && day < 11)) {
            return;
        }
        Intent intent = new Intent(this, CopyUSScheduleActivity.class);
        intent.putExtra("day", day);
        // Anything but 1 makes the copy screen post copyCommonMessage, confirmed by "c002".
        intent.putExtra("copyus", 0);
        intent.putExtra("device_id", device_id);
        startActivityForResult(intent, REQUEST_COPY);
    }

    /** Asks the device for its full status ("L" frame); the poll repeats it until "L" comes. */
    public void getWorkMode() {
        workModePending = true;
        PushManager.getInstance().sendMessage("&&111" + thermostatBean.getDevice_id());
    }

    /** Asks again for the day shown on the schedule tab (pull to refresh, after edits). */
    public void onRefreshScheduleMiddleFragment() {
        ScheduleNewFragment scheduleFragment = getScheduleFragment();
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
     * Posts a day programme built by ScheduleNewFragment (a deleted period carries start + 2880,
     * "day" is the two-hex day code) to setProgrammeByDayNew, the endpoint EditScheduleNewActivity
     * uses. The device confirms with a "c002" frame carrying the message id; then {@code data}
     * goes to the fragment's onResult.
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
        networkHelp.requestNet("https://api.heating-cloud.example/service/setProgrammeByDayNew", map,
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
            ScheduleNewFragment scheduleFragment = getScheduleFragment();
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

    /** getScheduleTcpNew (command 21): the answer is one raw "c002" frame, dispatched like a push. */
    private void requestScheduleFrame(String day, String messageId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_command_id", "21");
        map.put("device_message_id", day == null ? "00" : day);
        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", device_id);
        networkHelp.requestNet("https://api.heating-cloud.example/service/getScheduleTcpNew", map, this,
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
                // Accepted by the server; without a "c002" reply 2.5 s later the frame is fetched.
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
            ControlNewFragment controlFragment = getControlFragment();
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

    /**
     * Reads the valid data of a "c002" frame (one or two groups of "len" + "21" + day + six times
     * + six temperatures) into scheduleMap, keyed by each group's day code.
     */
    private void storeSchedules(String validData) {
        List<List<ScheduleBean>> days = ScheduleBean.getScheduleBeans(validData, thermostatBean.getDevice_id());
        if (days == null) {
            return;
        }
        for (List<ScheduleBean> day : days) {
            if (day == null || day.isEmpty() || day.get(0).getThProgWeek() == null) {
                continue;
            }
            Collections.sort(day, new ScheduleBean.ComparatorScheduleBeanStartTime());
            scheduleMap.put(day.get(0).getThProgWeek().toLowerCase(), day);
        }
    }

    /**
     * The push frames for this device, by message_type: list frames (1/H/M/N), online (6), gateway
     * unbound (7), mode / set-point / boost (2, also K), holiday (5, also J/j), program mode (3),
     * schedules and heat/cool state ("c002") and the full status "L" that confirms commands.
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
                    case "c002":
                        if (!isOwnDevice(bundle.getString("device_id"))) {
                            break;
                        }
                        String programMode = bundle.getString("TCP_Program_mode");
                        if (programMode != null) {
                            thermostatBean.setProgram_mode(programMode);
                        }
                        String commandType2 = bundle.getString("Command_type2");
                        if (commandType2 != null && commandType2.length() == 16) {
                            // Heating or cooling (its 8th character "2" = cooling).
                            thermostatBean.setCommand_type2(commandType2);
                        }
                        String validData = bundle.getString("Valid_data");
                        if (validData != null) {
                            storeSchedules(validData);
                        }
                        freshenScheduleFragment();
                        resetControlPage();
                        String c002Id = bundle.getString("tcp_message_id");
                        if (c002Id != null) {
                            c002Id = c002Id.toLowerCase();
                            finishProgramme(c002Id, true);
                            // A heat/cool switch may also be answered by the "c002" it causes.
                            ControlNewFragment controlFragment = getControlFragment();
                            if (controlFragment != null) {
                                controlFragment.hanldDeviceReply(c002Id);
                            }
                        }
                        break;
                    case "L":
                        tb = bundle.getParcelable("device");
                        workModePending = false;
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
                        ControlNewFragment controlFragment = getControlFragment();
                        if (controlFragment != null) {
                            controlFragment.isModifyTemp = false;
                            controlFragment.resetPageData(thermostatBean, scheduleMap);
                            String messageId = bundle.getString("tcp_message_id");
                            if (messageId != null) {
                                controlFragment.hanldDeviceReply(messageId);
                            }
                        }
                        ScheduleNewFragment scheduleFragment = getScheduleFragment();
                        if (!oldMode.equals(thermostatBean.getProgram_mode())) {
                            freshenScheduleFragment();
                        } else if (scheduleFragment != null) {
                            scheduleFragment.freshenscheduleTitle();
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
