package cn.com.calnovan.alliance.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import cn.com.calnovan.alliance.bean.ScheduleUSA;
import cn.com.calnovan.alliance.bean.ScheduleUSABean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.us.USControlFragment;
import cn.com.calnovan.alliance.fragment.us.USScheduleFragment;
import cn.com.calnovan.alliance.listener.FragmentOnresume;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.push.PushManager;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Control + schedule screen of a US thermostat (type 39 and the sub-types 50/57/59/79 that carry
 * superDeviceType 39). Tab 0 is USControlFragment, tab 1 USScheduleFragment. The host keeps the
 * device state up to date from the push frames (c001 state and command replies, c000/c008 schedule
 * days cached in mapSb, list/online/unbind frames), posts the schedule fragment's period deletes,
 * and opens the device settings (control tab) and the copy-day screen (schedule tab) from the
 * toolbar's right text.
 */
public class USHeatFragmentActivity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, OnDismissListener, FragmentOnresume {

    // bound by USHeatFragmentActivity_ViewBinding (R.id.tabs)
    TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter mAdapter;
    private List<String> listTitles;
    public List<Fragment> mFragments = new ArrayList<>();

    public ThermostatBean thermostatBean;
    public String device_id = "-1";
    public boolean isSchedule = true;
    /**
     * Schedule days as the device last reported them, keyed by the two lowercase hex digits of the
     * day code (1-10 heat, +10 cool, +20 auto), e.g. "0d" = Wednesday cooling.
     */
    public Map<String, List<ScheduleUSABean>> mapSb = new HashMap<>();

    NetworkHelp networkHelp;
    private AlertView notNolineAlert;
    private AlertView unbindAlert;

    /** Pending schedule deletes: messageId -> the fragment's result Intent / the day code. */
    private Map<String, Intent> programmeMsgIdData = new HashMap<>();
    private Map<String, String> programmeMsgIdDay = new HashMap<>();

    public int tcpRequestErrorCount = 0;
    public int tcpRequestErrorCountMax = 4;
    /** False while a "&&111" status request waits for its c001 answer. */
    private boolean workModeAnswered = true;

    private static final int REQUEST_SET_PROGRAMME = 1401;
    private static final int REQUEST_RAW_FRAME = 666;
    private final int what_getServiceData = 1;
    private final int what_getWorkMode = 4;
    private final int what_result = 11;
    private final int what_programme_timeout = 1113;
    private final int WHAT_STRAT_TCP = 8889;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == what_programme_timeout) {
                    // no c000 with this id within HTTP_TCP_TIMEOUT
                    String messageId = msg.obj.toString();
                    if (programmeMsgIdData.containsKey(messageId)) {
                        hanldProgrammeResult(messageId, false);
                    }
                    return;
                }
                // The other loops stop once the screen is not in front; framentOnResume restarts
                // the status poll.
                if (!isRuning) {
                    return;
                }
                if (msg.what == what_getServiceData) {
                    // Every 15 s: a status request still unanswered counts as a TCP error, and
                    // after more than tcpRequestErrorCountMax of them the push link is restarted.
                    if (!workModeAnswered) {
                        tcpRequestErrorCount++;
                        if (tcpRequestErrorCount > tcpRequestErrorCountMax) {
                            restartTcp();
                            tcpRequestErrorCount = 0;
                        } else {
                            getWorkMode();
                        }
                    }
                    handler.removeMessages(what_getServiceData);
                    handler.sendEmptyMessageDelayed(what_getServiceData, 15 * 1000);
                } else if (msg.what == WHAT_STRAT_TCP) {
                    Intent intentTCPPush = new Intent(USHeatFragmentActivity.this, PushService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        USHeatFragmentActivity.this.startForegroundService(intentTCPPush);
                    } else {
                        USHeatFragmentActivity.this.startService(intentTCPPush);
                    }
                    handler.removeMessages(what_getWorkMode);
                    handler.sendEmptyMessageDelayed(what_getWorkMode, 4000);
                } else if (msg.what == what_getWorkMode) {
                    getWorkMode();
                } else if (msg.what == what_result) {
                    // msg.obj is the Intent an editor returned (queued by onActivityResult)
                    Intent data = (Intent) msg.obj;
                    USScheduleFragment scheduleFragment = getScheduleFragment();
                    if (data != null && scheduleFragment != null && scheduleFragment.getView() != null) {
                        scheduleFragment.onResult(data);
                        scheduleFragment.freshenScheduleCurrentPage(mapSb, thermostatBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_fragment;
    }

    /**
     * TCP push updates (action cn.com.ocstat.home.tcp.updata, Bundle "pushKey"). Schedule days are
     * cached even while another screen is in front; everything else only while this one runs.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!"cn.com.ocstat.home.tcp.updata".equals(intent.getAction())) {
                    return;
                }
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle == null || thermostatBean == null) {
                    return;
                }
                String type = bundle.getString("message_type");
                if (type == null) {
                    return;
                }
                if ("c000".equals(type) || "c008".equals(type)) {
                    onScheduleFrame(bundle);
                    return;
                }
                if (!isRuning) {
                    return;
                }
                // any push proves the link is alive
                tcpRequestErrorCount = 0;
                switch (type) {
                    // 设备状态（回执）
                    case "c001":
                        onStatusFrame(bundle);
                        break;
                    // 设备列表
                    case "1":
                    case "H":
                    case "N":
                    case "M":
                        onListFrame(type, bundle);
                        break;
                    // 网关解绑
                    case "7":
                        String gatewayId = bundle.getString("gatewayId");
                        if (gatewayId != null && gatewayId.length() == 10
                                && thermostatBean.getDevice_id().substring(0, 10).equals(gatewayId)) {
                            if (unbindAlert == null || !unbindAlert.isShowing()) {
                                showUnbind(getString(R.string.message), getString(R.string.device_undinded));
                            }
                        }
                        break;
                    // 在线状态变化
                    case "6":
                        onOnlineFrame(bundle);
                        break;
                    // 工作模式、设定温度
                    case "2":
                        ThermostatBean tb = bundle.getParcelable("device");
                        if (tb != null && thermostatBean.getDevice_id().equals(tb.getDevice_id())) {
                            // the pushed bean gets this device's type, so its getters do not
                            // clamp the set-point to the EU range
                            tb.setDevice_type(thermostatBean.getDevice_type());
                            tb.setSuperDeviceType(thermostatBean.getSuperDeviceType());
                            // The frame's disOnOff is only a default here ("2" has none), and for a
                            // US device it would read as system mode "off", so it is not taken.
                            thermostatBean.setWork_mode(tb.getWork_mode());
                            thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
                            thermostatBean.setBoost_start(tb.getBoost_start());
                            thermostatBean.setBoost_duration(tb.getBoost_duration());
                            isSchedule = "0".equals(thermostatBean.getWork_mode());
                            refreshControlPage();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** c001: the device's full state; its message id confirms a control command. */
    private void onStatusFrame(Bundle bundle) {
        ThermostatBean tb = bundle.getParcelable("device");
        if (tb == null || !thermostatBean.getDevice_id().equals(tb.getDevice_id())) {
            return;
        }
        workModeAnswered = true;
        // the pushed bean has no type; without ours its getters clamp the set-points (EU range)
        tb.setDevice_type(thermostatBean.getDevice_type());
        tb.setSuperDeviceType(thermostatBean.getSuperDeviceType());
        thermostatBean.setWork_mode(tb.getWork_mode());
        thermostatBean.setTh_work(tb.getTh_work());
        thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
        thermostatBean.setAutoTemp(tb.getAutoTemp());
        thermostatBean.setBoost_start(tb.getBoost_start());
        thermostatBean.setBoost_duration(tb.getBoost_duration());
        thermostatBean.setProgram_mode(tb.getProgram_mode());
        thermostatBean.setEvent_count(tb.getEvent_count());
        thermostatBean.setDisOnOff(tb.getDisOnOff());
        thermostatBean.setCommand_type1(tb.getCommand_type1());
        thermostatBean.setCommand_type2(tb.getCommand_type2());
        thermostatBean.setReservedText(tb.getReservedText());
        thermostatBean.setLockScreen(tb.isLockScreen());
        thermostatBean.setInside_temparature(tb.getInside_temparature());
        if (tb.getTimeZene() != null) {
            thermostatBean.setTimeZene(tb.getTimeZene());
        }
        isSchedule = "0".equals(thermostatBean.getWork_mode());
        USControlFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.isModifyTemp = false;
            controlFragment.resetPageData(thermostatBean, mapSb);
            String messageId = bundle.getString("tcp_message_id");
            if (messageId != null) {
                controlFragment.hanldDeviceReply(messageId.toLowerCase());
            }
        }
        USScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null) {
            scheduleFragment.freshenscheduleTitle();
        }
    }

    /** c000 (one day) / c008 (two days): cache them in mapSb, confirm a delete, redraw the page. */
    private void onScheduleFrame(Bundle bundle) {
        ScheduleUSA day = (ScheduleUSA) bundle.getSerializable("ScheduleDayBean");
        if (day == null || !thermostatBean.getDevice_id().equals(day.getDevice_id())) {
            return;
        }
        putScheduleDay(day);
        ScheduleUSA nextDay = (ScheduleUSA) bundle.getSerializable("ScheduleDayBean_next");
        if (nextDay != null) {
            putScheduleDay(nextDay);
        }
        String messageId = bundle.getString("tcp_message_id");
        if (messageId != null && programmeMsgIdData.containsKey(messageId.toLowerCase())) {
            hanldProgrammeResult(messageId.toLowerCase(), true);
            return;
        }
        if (isRuning) {
            freshenSchedulePage();
        }
    }

    private void putScheduleDay(ScheduleUSA day) {
        if (day.getThProgWeek() == null) {
            return;
        }
        mapSb.put(day.getThProgWeek().toLowerCase(), day.getScheduleUSABeans());
    }

    /** 1/H/M/N: the gateway's device list; a list without this device means it was unbound. */
    private void onListFrame(String type, Bundle bundle) {
        List<ThermostatBean> devices = bundle.getParcelableArrayList("ListDevice");
        if (devices == null || devices.size() == 0) {
            return;
        }
        // a list of another gateway
        if (!devices.get(0).getDevice_id().substring(0, 10).equals(thermostatBean.getDevice_id().substring(0, 10))) {
            return;
        }
        boolean isfindCurrentDevice = false;
        for (ThermostatBean tb : devices) {
            if (tb == null || !thermostatBean.getDevice_id().equals(tb.getDevice_id())) {
                continue;
            }
            isfindCurrentDevice = true;
            thermostatBean.setTh_work(tb.getTh_work());
            thermostatBean.setInside_temparature(tb.getInside_temparature());
            // Only N and M records carry the system/fan byte, only N the reserved bytes; the
            // record's set-point is not taken, since for US autoTemp is the cooling set-point.
            if ("N".equals(type) || "M".equals(type)) {
                thermostatBean.setDisOnOff(tb.getDisOnOff());
            }
            if ("N".equals(type)) {
                thermostatBean.setReservedText(tb.getReservedText());
            }
            setOnline(tb.isOnline());
            refreshControlPage();
            break;
        }
        if (!isfindCurrentDevice) {
            if (unbindAlert == null || !unbindAlert.isShowing()) {
                showUnbind(getString(R.string.message), getString(R.string.device_undinded));
            }
        }
    }

    /** 6: a device, or with suffix "00" its whole gateway, went on or off line. */
    private void onOnlineFrame(Bundle bundle) {
        ThermostatBean tb = bundle.getParcelable("device");
        if (tb == null || tb.getDevice_id() == null || tb.getDevice_id().length() != 12) {
            return;
        }
        if (!tb.getDevice_id().substring(0, 10).equals(thermostatBean.getDevice_id().substring(0, 10))) {
            return;
        }
        if (!tb.isOnline()) {
            // the gateway going off line takes this device with it
            if ("00".equals(tb.getDevice_id().substring(10))
                    || tb.getDevice_id().equals(thermostatBean.getDevice_id())) {
                setOnline(false);
            }
        } else if (tb.getDevice_id().equals(thermostatBean.getDevice_id())) {
            setOnline(true);
        }
    }

    /** Only a change of the online state shows (offline) or clears (online) the alert. */
    private void setOnline(boolean online) {
        if (thermostatBean.isOnline() == online) {
            return;
        }
        thermostatBean.setOnline(online);
        if (!online) {
            if (notNolineAlert == null || !notNolineAlert.isShowing()) {
                showError(getString(R.string.message), getString(R.string.device_no_online));
            }
        } else {
            if (notNolineAlert != null && notNolineAlert.isShowing()) {
                notNolineAlert.dismiss();
            }
            showToast(getString(R.string.device_onlining));
            getWorkMode();
        }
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
        isSchedule = "0".equals(thermostatBean.getWork_mode());
        networkHelp = new NetworkHelp();

        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        initViews();
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // the tab strip is the TabLayout's first child; dividers between the tabs
        View strip = mTabLayout.getChildAt(0);
        if (strip instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) strip;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical);
            linearLayout.setDividerDrawable(drawable);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.i("heatlog", "position==" + position);
                switchPaged(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        zjRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() == 0) {
                    openSetting();
                } else {
                    openCopySchedule();
                }
            }
        });
        freshenRightText(0);
    }

    private void initViews() {
        listTitles = new ArrayList<String>();
        listTitles.add(getString(R.string.heathome_Control));
        listTitles.add(getString(R.string.heathome_Schedule));
        mFragments.add(USControlFragment.newInstance(thermostatBean));
        mFragments.add(USScheduleFragment.newInstance(thermostatBean));
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    }

    @Override
    protected void setTitleText() {
        zjToolbar.setNavigationIcon(R.drawable.selector_home);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickNavigation(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // an open mode sheet of the control tab takes the back press
        USControlFragment controlFragment = getControlFragment();
        if (controlFragment != null && controlFragment.getIsShowPop()) {
            return;
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("ThermostatBean", thermostatBean);
        intent.putExtras(b);
        // result code 33 hands the updated bean back to the device list
        setResult(33, intent);
        finish();
    }

    /** Control tab: "Settings"; schedule tab: "Copy", only for 7-day schedules (days 1-7). */
    private void freshenRightText(int position) {
        if (position == 0) {
            zjRigth.setText(R.string.hostus_settings);
            zjRigth.setVisibility(View.VISIBLE);
        } else {
            zjRigth.setText(R.string.hostus_copy);
            USScheduleFragment scheduleFragment = getScheduleFragment();
            boolean canCopy = scheduleFragment != null && scheduleFragment.current_mode == 0;
            zjRigth.setVisibility(canCopy ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the device's limit/offset settings. */
    public void openSetting() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ThermostatBean", thermostatBean);
        openActivity(DeviceUSSettingActivity.class, bundle);
    }

    /** Opens the copy screen for the schedule tab's current day (1-7, +10 cool, +20 auto). */
    public void openCopySchedule() {
        USScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment == null || scheduleFragment.getView() == null
                || scheduleFragment.current_mode != 0 || scheduleFragment.getCurrentIndex() == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("day", scheduleFragment.getDay());
        bundle.putInt("copyus", 1);
        bundle.putString("device_id", device_id);
        openActivity(CopyUSScheduleActivity.class, bundle);
    }

    public void switchPaged(int position) {
        freshenRightText(position);
        if (position == 0) {
            refreshControlPage();
        } else {
            freshenSchedulePage();
        }
    }

    private void refreshControlPage() {
        USControlFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.resetPageData(thermostatBean, mapSb);
        }
    }

    private void freshenSchedulePage() {
        USScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null && scheduleFragment.getView() != null) {
            scheduleFragment.freshenScheduleCurrentPage(mapSb, thermostatBean);
        }
    }

    private USControlFragment getControlFragment() {
        if (mFragments.size() > 0 && mFragments.get(0) instanceof USControlFragment) {
            return (USControlFragment) mFragments.get(0);
        }
        return null;
    }

    private USScheduleFragment getScheduleFragment() {
        if (mFragments.size() > 1 && mFragments.get(1) instanceof USScheduleFragment) {
            return (USScheduleFragment) mFragments.get(1);
        }
        return null;
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public long fragmentItemId = 1;

        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // ids offset by the creation time, so fragments saved by an earlier adapter are not
            // reused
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
            if (position < listTitles.size()) {
                return listTitles.get(position);
            }
            return super.getPageTitle(position);
        }
    }

    /** Called by USControlFragment.onResume: redraw, ask the device for its state, poll. */
    @Override
    public void framentOnResume() {
        refreshControlPage();
        getWorkMode();
        handler.removeMessages(what_getServiceData);
        handler.sendEmptyMessageDelayed(what_getServiceData, 4000);
    }

    /** Asks the device for its full state over TCP; the answer is a c001 frame. */
    public void getWorkMode() {
        workModeAnswered = false;
        PushManager.getInstance().sendMessage("&&111" + thermostatBean.getDevice_id());
    }

    /** Pull-to-refresh of the schedule tab: fetch the current day again. */
    public void onRefreshScheduleMiddleFragment() {
        USScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null && scheduleFragment.getView() != null) {
            scheduleFragment.sendSchedule(scheduleFragment.getDay());
        }
    }

    /**
     * Sends a day's programme after the schedule tab deleted a period (map: token, user_id,
     * device_id, day, programme, celsius). The device confirms with a c000 frame carrying the
     * messageId; then `data` goes to USScheduleFragment.onResult and the page is redrawn.
     */
    public void setProgrammeByMode(Map<String, String> map, Intent data) {
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        programmeMsgIdData.put(messageId, data);
        programmeMsgIdDay.put(messageId, map.get("day"));
        showAVLoading();
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_programme_timeout;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        networkHelp.requestNet("https://api.heating-cloud.example/service/setProgrammeByDayUS", map,
                this, BaseMessage.class, REQUEST_SET_PROGRAMME, true, messageId);
    }

    private void hanldProgrammeResult(String messageId, boolean isSuccess) {
        Intent data = programmeMsgIdData.remove(messageId);
        String day = programmeMsgIdDay.remove(messageId);
        dismissAVLoading();
        USScheduleFragment scheduleFragment = getScheduleFragment();
        if (isSuccess) {
            showToast(R.string.modify_schedule_success);
            if (scheduleFragment != null && scheduleFragment.getView() != null) {
                if (data != null) {
                    scheduleFragment.onResult(data);
                }
                scheduleFragment.freshenScheduleCurrentPage(mapSb, thermostatBean);
            }
        } else {
            showToast(R.string.modify_schedule_fail);
            // the fragment marked the deleted period in the cached list itself: fetch the day again
            if (day != null) {
                mapSb.remove(day);
            }
            if (scheduleFragment != null && scheduleFragment.getView() != null) {
                scheduleFragment.sendSchedule(-1);
            }
        }
    }

    /** Re-poll of one day (raw c000 frame as the answer), used when a delete is not confirmed. */
    private void refreshSchedule(String day) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("week", day);
        map.put("device_id", device_id);
        networkHelp.requestNet("https://api.heating-cloud.example/service/getUSSchudelTcp", map,
                this, null, REQUEST_RAW_FRAME, false, null);
    }

    @Override
    public void onSuccessful(Object object, int requestcode, boolean isLoadingTitle, final String messageId) {
        switch (requestcode) {
            case REQUEST_SET_PROGRAMME:
                // HTTP success is not the device's answer; without a c000 within 2.5 s the day is
                // polled once (the answer carries the pending id)
                if (messageId != null && programmeMsgIdData.containsKey(messageId)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (programmeMsgIdData.containsKey(messageId)) {
                                refreshSchedule(programmeMsgIdDay.get(messageId));
                            }
                        }
                    }, 2500L);
                }
                break;
            case REQUEST_RAW_FRAME:
                if (object != null && object.toString().length() > 18) {
                    DispatchPushMessage.dispatchMessage(this, object.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotData(int requestcode, boolean isLoadingTitle, String messageId) {
    }

    @Override
    public void onError(int diCode, String error_msg, int requestcode, boolean isLoadingTitle, String messageId) {
        LogUtil.i("heatlog", "onError " + requestcode + " " + error_msg);
        if (requestcode == REQUEST_SET_PROGRAMME && messageId != null
                && programmeMsgIdData.containsKey(messageId)) {
            hanldProgrammeResult(messageId, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tcpRequestErrorCount = 0;
        // this device is the one under control while the screen is in front
        MyApplication.currentControDeId = thermostatBean.getDevice_id();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // applied 2 s later, once the fragments have resumed
        Message message = Message.obtain();
        message.obj = data;
        message.what = what_result;
        handler.sendMessageDelayed(message, 2000);
    }

    /** Stops the push service now and starts it again 3 s later. */
    public void restartTcp() {
        if (isRuning) {
            stopService(new Intent(this, PushService.class));
            handler.removeMessages(WHAT_STRAT_TCP);
            handler.sendEmptyMessageDelayed(WHAT_STRAT_TCP, 3000);
        }
    }

    /** The offline alert; an unbind alert on screen is closed first. */
    public void showError(String title, String msg) {
        if (unbindAlert != null && unbindAlert.isShowing()) {
            unbindAlert.dismiss();
            unbindAlert = null;
        }
        notNolineAlert = new AlertView(title, msg, null, null,
                new String[]{getString(R.string.forpwd_yes)},
                this, AlertView.Style.Alert, this);
        notNolineAlert.show();
    }

    /** The unbind alert replaces an offline alert on screen; its OK closes this screen. */
    public void showUnbind(String title, String msg) {
        if (notNolineAlert != null && notNolineAlert.isShowing()) {
            notNolineAlert.dismiss();
            notNolineAlert = null;
        }
        unbindAlert = new AlertView(title, msg, null, null,
                new String[]{getString(R.string.forpwd_yes)},
                this, AlertView.Style.Alert, this);
        unbindAlert.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0 && o == unbindAlert) {
            if (isRuning) {
                finish();
            }
        }
    }

    @Override
    public void onDismiss(Object o) {
    }
}
