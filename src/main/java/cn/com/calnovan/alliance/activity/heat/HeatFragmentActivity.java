package cn.com.calnovan.alliance.activity.heat;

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
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.heat.ControlFragment;
import cn.com.calnovan.alliance.fragment.heat.ScheduleFragment;
import cn.com.calnovan.alliance.fragment.heat.ScheduleMiddleFragment;
import cn.com.calnovan.alliance.listener.FragmentOnresume;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.PushManager;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Control and schedule screen of the EU thermostats (every device type but 07, 22, 53 and 39):
 * a ControlFragment tab and a ScheduleFragment tab over one pager. It keeps the opened device's
 * ThermostatBean and the ten schedule days (1-7 Monday to Sunday, 8/9 weekdays/weekend, 10 every
 * day) up to date from the TCP push frames, hands the "L" frame's message id to the control page
 * as the command confirmation, warns when the device goes offline or is unbound, and on the
 * schedule tab offers "Copy" in the toolbar, which opens CopyScheduleActivity for the shown day.
 * Back returns the bean with result code 33, as HeatFragment_S725_Activity does.
 */
public class HeatFragmentActivity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, FragmentOnresume {

    public ThermostatBean thermostatBean;
    public String device_id = "-1";
    /**
     * Written by ControlFragment from the work mode; ScheduleFragment shows the schedule as active
     * or inactive from it.
     */
    public boolean isSchedule = true;
    /**
     * Index 0 is the ControlFragment, index 1 the ScheduleFragment.
     */
    public List<Fragment> mFragments = new ArrayList<>();
    /**
     * One flag per device reply still awaited: indices 0-9 are schedule days 1-10 and index 10 is
     * the status ("L") reply to getWorkMode. False means the request is pending.
     */
    public boolean[] recordRequestSussSchs = new boolean[11];
    /**
     * Schedule days 1-10 at indices 0-9. A day whose first period starts at -100 has not been
     * received from the device yet.
     */
    public ArrayList<ScheduleDayBean> tenDayScheduleDayBeens;

    TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NetworkHelp networkHelp;
    private AlertView notOnlineAlert;
    private AlertView unbindAlert;
    private List<String> listTitles = new ArrayList<>();

    private int tcpRequestErrorCount = 0;
    private static final int TCP_REQUEST_ERROR_COUNT_MAX = 4;
    private static final int WHAT_POLL_REPLIES = 1;
    private static final int WHAT_FRESHEN_SCHEDULE = 3;
    private static final int WHAT_AFTER_TCP_RESTART = 4;
    private static final int WHAT_START_TCP = 8889;
    private static final int REQUEST_TCP_ONLINE = 1202;

    /**
     * Every message is dropped while the activity is not running, so the reply poll stops on
     * pause; framentOnResume starts it again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isRuning) {
                return;
            }
            switch (msg.what) {
                case WHAT_POLL_REPLIES:
                    // Only the first pending reply is asked for again on each tick. After more than
                    // TCP_REQUEST_ERROR_COUNT_MAX unanswered ticks the push connection is restarted.
                    for (int i = 0; i < recordRequestSussSchs.length; i++) {
                        if (!recordRequestSussSchs[i]) {
                            tcpRequestErrorCount++;
                            if (tcpRequestErrorCount > TCP_REQUEST_ERROR_COUNT_MAX) {
                                tcpRequestErrorCount = 0;
                                restartTcp();
                            } else if (i < 10) {
                                PushManager.getInstance().sendMessage("&&122" + device_id
                                        + Integer.toHexString(i + 1));
                            } else {
                                getWorkMode();
                            }
                            break;
                        }
                    }
                    handler.sendEmptyMessageDelayed(WHAT_POLL_REPLIES, 15 * 1000);
                    break;
                case WHAT_FRESHEN_SCHEDULE:
                    freshenScheduleMiddleFragment();
                    break;
                case WHAT_START_TCP:
                    Intent intent = new Intent(HeatFragmentActivity.this, PushService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    handler.removeMessages(WHAT_AFTER_TCP_RESTART);
                    handler.sendEmptyMessageDelayed(WHAT_AFTER_TCP_RESTART, 4000);
                    break;
                case WHAT_AFTER_TCP_RESTART:
                    getWorkMode();
                    onRefreshScheduleMiddleFragment();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragments are always built anew from the intent: restored copies would not be the
        // instances in mFragments that the push frames are fed to.
        super.onCreate(null);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            thermostatBean = bundle.getParcelable("ThermostatBean");
        }
        if (thermostatBean == null) {
            thermostatBean = new ThermostatBean();
        }
        device_id = thermostatBean.getDevice_id();
        String name = thermostatBean.getDevice_name();
        zjTitle.setText(name != null ? name : device_id);
        initTenDaySchedule();
        networkHelp = new NetworkHelp();

        listTitles.add(getString(R.string.heathome_Control));
        listTitles.add(getString(R.string.heathome_Schedule));
        mFragments.add(ControlFragment.newInstance(thermostatBean));
        mFragments.add(ScheduleFragment.newInstance(thermostatBean));

        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new HostPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        // The tab strip is the TabLayout's first child; a divider is drawn between the tabs.
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical);
        tabStrip.setDividerDrawable(drawable);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.i("heatlog", "position==" + position);
                switchPaged(position);
            }
        });

        zjRigth.setText(R.string.host_eu_copy);
        zjRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCopySchedule();
            }
        });
        updateCopyButton();
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTimeTickReceiver = new TimeTickReceiver();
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
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("ThermostatBean", thermostatBean);
        intent.putExtras(b);
        // Result code 33 (HeatDevicesListActivity.DEVICE_SETTING_RESULTCODE) hands the bean back.
        setResult(33, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tcpRequestErrorCount = 0;
        MyApplication.currentControDeId = device_id;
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

    /**
     * Fills the ten days with placeholder periods (first start -100, "not received") and marks no
     * reply as pending.
     */
    public void initTenDaySchedule() {
        tenDayScheduleDayBeens = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ScheduleDayBean day = new ScheduleDayBean();
            day.setScheduleBeens(ScheduleMiddleFragment.getScheduleData(6));
            day.setDay(i + 1);
            tenDayScheduleDayBeens.add(day);
            recordRequestSussSchs[i] = true;
        }
        recordRequestSussSchs[10] = true;
    }

    /**
     * The program mode as 0 (7 days), 1 (weekdays/weekend) or 2 (24 hours).
     */
    private int getProgramMode() {
        try {
            return Integer.parseInt(thermostatBean.getProgram_mode());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The stored days of the current program mode in tab order: days 1-7, days 8-9 or day 10.
     * ControlFragment.resetPageData and ScheduleFragment.freshenScheduleCurrentPage index it by tab.
     */
    private ArrayList<ScheduleDayBean> currentScheduleDays() {
        int mode = getProgramMode();
        int from = mode == 1 ? 7 : mode == 2 ? 9 : 0;
        int to = mode == 1 ? 9 : mode == 2 ? 10 : 7;
        return new ArrayList<>(tenDayScheduleDayBeens.subList(from, to));
    }

    /**
     * Whether a day code belongs to the days the current program mode shows.
     */
    private boolean isCurrentModeDay(int day) {
        int mode = getProgramMode();
        return mode == 1 ? (day == 8 || day == 9) : mode == 2 ? day == 10 : (day >= 1 && day <= 7);
    }

    /**
     * Copies the first count periods of one day's group of points. The last kept period runs until
     * the group's last end, which is the next day's first start.
     */
    private ArrayList<ScheduleBean> dayPeriods(List<ScheduleBean> group, int count) {
        ArrayList<ScheduleBean> list = new ArrayList<>();
        for (int i = 0; i < count && i < group.size(); i++) {
            ScheduleBean b = group.get(i);
            list.add(new ScheduleBean(b.getStartTime(), b.getEndTime(), b.getTargetTemperature()));
        }
        if (!list.isEmpty()) {
            list.get(list.size() - 1).setEndTime(group.get(group.size() - 1).getEndTime());
        }
        return list;
    }

    /**
     * Stores one day's periods and marks its request as answered. Day codes outside 1-10 are
     * ignored.
     */
    private void storeDay(int day, ArrayList<ScheduleBean> periods) {
        if (day < 1 || day > 10 || periods.isEmpty()) {
            return;
        }
        ScheduleDayBean dayBean = tenDayScheduleDayBeens.get(day - 1);
        dayBean.setScheduleBeens(periods);
        dayBean.setCount(periods.size());
        recordRequestSussSchs[day - 1] = true;
    }

    /**
     * Takes a program mode reported by the device. A change re-lays the schedule tabs for the new
     * mode and asks for the day now shown.
     */
    private void setProgramMode(String mode) {
        int newMode;
        try {
            newMode = Integer.parseInt(mode);
        } catch (Exception e) {
            return;
        }
        if (newMode < 0 || newMode > 2 || newMode == getProgramMode()) {
            return;
        }
        thermostatBean.setProgram_mode(String.valueOf(newMode));
        ScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null) {
            scheduleFragment.resetFragments(newMode);
            scheduleFragment.resetCurrrentFragments();
        }
        updateCopyButton();
    }

    /**
     * The control page, once its views exist; null before.
     */
    private ControlFragment getControlFragment() {
        Fragment fragment = mFragments.size() > 0 ? mFragments.get(0) : null;
        if (fragment instanceof ControlFragment && fragment.getView() != null) {
            return (ControlFragment) fragment;
        }
        return null;
    }

    /**
     * The schedule page, once its views exist; null before.
     */
    private ScheduleFragment getScheduleFragment() {
        Fragment fragment = mFragments.size() > 1 ? mFragments.get(1) : null;
        if (fragment instanceof ScheduleFragment && fragment.getView() != null) {
            return (ScheduleFragment) fragment;
        }
        return null;
    }

    private void freshenControlPage() {
        ControlFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.resetPageData(thermostatBean, currentScheduleDays());
        }
    }

    /**
     * Refreshes both pages after a schedule day came in; the schedule page only when the day is
     * one of the current mode's days, since for another day it would ask the device again.
     */
    private void freshenPagesForDay(int day) {
        freshenControlPage();
        if (isCurrentModeDay(day)) {
            freshenScheduleMiddleFragment();
        }
    }

    /**
     * Shows the toolbar's "Copy" only on the schedule tab in 7-day mode, the only mode whose days
     * (1-7) CopyScheduleActivity offers.
     */
    private void updateCopyButton() {
        boolean show = mViewPager != null && mViewPager.getCurrentItem() == 1 && getProgramMode() == 0;
        zjRigth.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens CopyScheduleActivity for the day shown on the schedule tab (1-7).
     */
    private void openCopySchedule() {
        ScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment == null || getProgramMode() != 0) {
            return;
        }
        int day = scheduleFragment.getDay();
        if (day < 1 || day > 7) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("day", day);
        bundle.putString("device_id", device_id);
        openActivity(CopyScheduleActivity.class, bundle);
    }

    public void switchPaged(int position) {
        updateCopyButton();
        if (position == 0) {
            ControlFragment controlFragment = getControlFragment();
            if (controlFragment != null) {
                controlFragment.isModifyTemp = false;
                controlFragment.resetPageData(thermostatBean, currentScheduleDays());
            }
        } else {
            ScheduleFragment scheduleFragment = getScheduleFragment();
            if (scheduleFragment != null) {
                scheduleFragment.freshenScheduleCurrentPage(getProgramMode(), currentScheduleDays());
                scheduleFragment.refurbishCurPageDate();
            }
        }
    }

    /**
     * Asks the device for its full status; the "L" frame answers it.
     */
    public void getWorkMode() {
        recordRequestSussSchs[10] = false;
        PushManager.getInstance().sendMessage("&&111" + thermostatBean.getDevice_id());
    }

    /**
     * Called by ControlFragment.onResume: redraws the control page from the bean, checks the push
     * link, asks for the status, refreshes the schedule page 3 s later and restarts the reply poll.
     */
    @Override
    public void framentOnResume() {
        freshenControlPage();
        queryClientTcpOnline();
        getWorkMode();
        handler.removeMessages(WHAT_FRESHEN_SCHEDULE);
        handler.sendEmptyMessageDelayed(WHAT_FRESHEN_SCHEDULE, 3000);
        handler.removeMessages(WHAT_POLL_REPLIES);
        handler.sendEmptyMessageDelayed(WHAT_POLL_REPLIES, 4000);
    }

    /**
     * Pull to refresh on a schedule page: asks the device for the day shown.
     */
    public void onRefreshScheduleMiddleFragment() {
        ScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null) {
            scheduleFragment.sendSchedule(scheduleFragment.getDay());
        }
    }

    /**
     * Shows the stored schedule of the current mode on the schedule page.
     */
    public void freshenScheduleMiddleFragment() {
        ScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null) {
            scheduleFragment.freshenScheduleCurrentPage(getProgramMode(), currentScheduleDays());
        }
    }

    /**
     * EditScheduleActivity returns the edited day ("ScheduleBean", tab index "day" and the
     * PROGRAMME_MODE it was opened with). The day is stored at once, since this screen was paused
     * while the device confirmed it, and asked for again so the device's own copy replaces it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        ArrayList<ScheduleBean> periods = null;
        try {
            periods = (ArrayList<ScheduleBean>) data.getSerializableExtra("ScheduleBean");
        } catch (Exception e) {
            LogUtil.e("heatlog", "onActivityResult", e);
        }
        int tab = data.getIntExtra("day", -1);
        if (periods != null && !periods.isEmpty() && tab >= 0) {
            int mode = data.getIntExtra(ScheduleFragment.PROGRAMME_MODE, getProgramMode());
            int day = mode == 1 ? tab + 8 : mode == 2 ? 10 : tab + 1;
            if (day >= 1 && day <= 10) {
                ScheduleDayBean dayBean = tenDayScheduleDayBeens.get(day - 1);
                dayBean.setScheduleBeens(periods);
                dayBean.setCount(periods.size());
            }
        }
        Fragment fragment = mFragments.size() > 1 ? mFragments.get(1) : null;
        if (fragment instanceof ScheduleFragment) {
            ((ScheduleFragment) fragment).onResult(data);
        }
        onRefreshScheduleMiddleFragment();
    }

    /**
     * Asks the server whether it still sees this client's push connection (request 1202).
     */
    public void queryClientTcpOnline() {
        String tcpId = MyApplication.getTcpUserId(user_id);
        if (tcpId != null && tcpId.length() == 20) {
            Map<String, String> map = new HashMap<>();
            map.put("tcp_id", tcpId);
            map.put("token", token);
            map.put("user_id", user_id);
            networkHelp.requestNet("https://api.heating-cloud.example/service/queryClientTcpOnline", map,
                    this, BaseMessage.class, REQUEST_TCP_ONLINE, false);
        }
    }

    /**
     * Stops the push service now and starts it again 3 s later.
     */
    public void restartTcp() {
        if (isRuning) {
            stopService(new Intent(this, PushService.class));
            handler.removeMessages(WHAT_START_TCP);
            handler.sendEmptyMessageDelayed(WHAT_START_TCP, 3000);
        }
    }

    @Override
    public void onSuccessful(Object object, int requestCode, boolean isLoadingTitle, String show_type) {
        if (requestCode == REQUEST_TCP_ONLINE && object instanceof BaseMessage) {
            if (!((BaseMessage) object).isStatus()) {
                LogUtil.i("heatpush", "TCP unonline------------------>");
                restartTcp();
            }
        }
    }

    @Override
    public void onNotData(int requestCode, boolean isLoadingTitle, String show_type) {
        LogUtil.i("heatlog", "onNotData " + requestCode);
    }

    @Override
    public void onError(int diCode, String error_msg, int requestCode, boolean isLoadingTitle, String show_type) {
        LogUtil.i("heatlog", "onError " + requestCode + " " + error_msg);
    }

    /**
     * Only one alert shows at a time; the offline alert replaces an unbind alert.
     */
    public void showError(String title, String msg) {
        if (isFinishing()) {
            return;
        }
        if (unbindAlert != null && unbindAlert.isShowing()) {
            unbindAlert.dismiss();
            unbindAlert = null;
        }
        notOnlineAlert = new AlertView(title, msg, null, null,
                new String[]{getString(R.string.forpwd_yes)}, this, AlertView.Style.Alert, this);
        notOnlineAlert.show();
    }

    /**
     * The unbind alert replaces an offline alert; a second one is not stacked.
     */
    public void showUnbind(String title, String msg) {
        if (isFinishing() || (unbindAlert != null && unbindAlert.isShowing())) {
            return;
        }
        if (notOnlineAlert != null && notOnlineAlert.isShowing()) {
            notOnlineAlert.dismiss();
            notOnlineAlert = null;
        }
        unbindAlert = new AlertView(title, msg, null, null,
                new String[]{getString(R.string.forpwd_yes)}, this, AlertView.Style.Alert, this);
        unbindAlert.show();
    }

    /**
     * Confirming the unbind alert closes the screen; the offline alert only closes itself.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0 && o == unbindAlert) {
            finish();
        }
    }

    private void markOffline() {
        thermostatBean.setOnline(false);
        ControlFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.notOnline();
        }
        if (notOnlineAlert == null || !notOnlineAlert.isShowing()) {
            showError(getString(R.string.message), getString(R.string.device_no_online));
        }
    }

    private void markOnline() {
        thermostatBean.setOnline(true);
        if (notOnlineAlert != null && notOnlineAlert.isShowing()) {
            notOnlineAlert.dismiss();
        }
        showToast(getString(R.string.device_onlining));
        getWorkMode();
    }

    /**
     * Handles the TCP push frames (broadcast by DispatchPushMessage) for the device shown here. The
     * bean and the schedule store are updated even while another screen is in front (an edit or
     * copy screen started from here), so they are current when this screen comes back.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"cn.com.ocstat.home.tcp.updata".equals(intent.getAction()) || thermostatBean == null
                    || device_id == null) {
                return;
            }
            Bundle bundle = intent.getBundleExtra("pushKey");
            if (bundle == null || bundle.getString("message_type") == null) {
                return;
            }
            // Any push proves the link alive, so the reply poll's error count starts again.
            tcpRequestErrorCount = 0;
            try {
                handlePush(bundle.getString("message_type"), bundle);
            } catch (Exception e) {
                LogUtil.e("heatpush", "push frame", e);
            }
        }
    }

    private void handlePush(String type, Bundle bundle) {
        ThermostatBean tb;
        switch (type) {
            // A gateway's device list: room temperature, relay and online state. This device
            // missing from its own gateway's list means it was unbound.
            case "1":
            case "H":
            case "M":
            case "N": {
                List<ThermostatBean> list = bundle.getParcelableArrayList("ListDevice");
                if (list == null || list.isEmpty() || device_id.length() < 10
                        || !list.get(0).getDevice_id().startsWith(device_id.substring(0, 10))) {
                    return;
                }
                ThermostatBean found = null;
                for (ThermostatBean item : list) {
                    if (item != null && device_id.equals(item.getDevice_id())) {
                        found = item;
                        break;
                    }
                }
                if (found == null) {
                    showUnbind(getString(R.string.message), getString(R.string.device_undinded));
                    return;
                }
                thermostatBean.setTh_work(found.getTh_work());
                thermostatBean.setInside_temparature(found.getInside_temparature());
                if ("M".equals(type) || "N".equals(type)) {
                    thermostatBean.setDisOnOff(found.getDisOnOff());
                }
                if ("N".equals(type)) {
                    thermostatBean.setReservedText(found.getReservedText());
                }
                // The list's set-point is the schedule temperature only in schedule mode.
                if ("0".equals(thermostatBean.getWork_mode())) {
                    thermostatBean.setAutoTemp(found.getAutoTemp());
                }
                boolean wasOnline = thermostatBean.isOnline();
                if (wasOnline && !found.isOnline()) {
                    markOffline();
                } else if (!wasOnline && found.isOnline()) {
                    markOnline();
                }
                freshenControlPage();
                break;
            }
            // The gateway was unbound.
            case "7": {
                String gatewayId = bundle.getString("gatewayId");
                if (gatewayId != null && gatewayId.length() == 10 && device_id.startsWith(gatewayId)) {
                    showUnbind(getString(R.string.message), getString(R.string.device_undinded));
                }
                break;
            }
            // This device was unbound (DispatchPushMessage puts its id under "gatewayId").
            case "d": {
                if (device_id.equals(bundle.getString("gatewayId"))) {
                    showUnbind(getString(R.string.message), getString(R.string.device_undinded));
                }
                break;
            }
            // Online state of a device, or of the whole gateway (suffix "00").
            case "6": {
                tb = bundle.getParcelable("device");
                if (tb == null || tb.getDevice_id() == null || tb.getDevice_id().length() != 12
                        || !device_id.startsWith(tb.getDevice_id().substring(0, 10))) {
                    return;
                }
                boolean gateway = "00".equals(tb.getDevice_id().substring(10));
                if (!tb.isOnline()) {
                    if ((gateway || device_id.equals(tb.getDevice_id())) && thermostatBean.isOnline()) {
                        markOffline();
                    }
                } else if (device_id.equals(tb.getDevice_id()) && !thermostatBean.isOnline()) {
                    markOnline();
                }
                break;
            }
            // Work mode, set-point and boost (frames "2" and "K").
            case "2": {
                tb = bundle.getParcelable("device");
                if (tb == null || !device_id.equals(tb.getDevice_id())) {
                    return;
                }
                thermostatBean.setWork_mode(tb.getWork_mode());
                thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
                thermostatBean.setBoost_start(tb.getBoost_start());
                thermostatBean.setBoost_duration(tb.getBoost_duration());
                // disOnOff is left alone: only "K" carries it and the bean's getter cannot tell a
                // missing value from "01"; the "L" frame brings it.
                if ("0".equals(tb.getWork_mode())) {
                    thermostatBean.setAutoTemp(tb.getCurrent_temprature());
                }
                freshenControlPage();
                break;
            }
            // Holiday set-point: the device is in holiday mode.
            case "5": {
                tb = bundle.getParcelable("device");
                if (tb == null || !device_id.equals(tb.getDevice_id())) {
                    return;
                }
                thermostatBean.setWork_mode("6");
                thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
                freshenControlPage();
                break;
            }
            // Program mode (and event count) changed on the device.
            case "3": {
                tb = bundle.getParcelable("device");
                if (tb == null || !device_id.equals(tb.getDevice_id())) {
                    return;
                }
                setProgramMode(tb.getProgram_mode());
                freshenControlPage();
                break;
            }
            // One schedule day and the next: 12 points, 6 for each.
            case "P": {
                ScheduleDayBean dayBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                if (dayBean == null || !device_id.equals(dayBean.getDevice_id())) {
                    return;
                }
                List<ScheduleBean> points = dayBean.getScheduleBeens();
                if (points == null || points.size() != 12) {
                    return;
                }
                int count = dayBean.getCount() >= 1 && dayBean.getCount() <= 6 ? dayBean.getCount() : 6;
                // The day itself is stored last, so it wins when day and next day are the same (10).
                storeDay(dayBean.getNextDay(), dayPeriods(points.subList(6, 12), count));
                storeDay(dayBean.getDay(), dayPeriods(points.subList(0, 6), count));
                setProgramMode(String.valueOf(dayBean.getProMode()));
                ControlFragment controlFragment = getControlFragment();
                if (controlFragment != null) {
                    controlFragment.isModifyTemp = false;
                }
                freshenPagesForDay(dayBean.getDay());
                break;
            }
            // One schedule day in the older 4- or 6-event layouts.
            case "4":
            case "9":
            case "A":
            case "a": {
                ScheduleDayBean dayBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                if (dayBean == null || !device_id.equals(dayBean.getDevice_id())
                        || dayBean.getScheduleBeens() == null || dayBean.getScheduleBeens().isEmpty()) {
                    return;
                }
                storeDay(dayBean.getDay(), dayPeriods(dayBean.getScheduleBeens(), dayBean.getCount()));
                freshenPagesForDay(dayBean.getDay());
                break;
            }
            // Full status, the answer to getWorkMode and the confirmation of the control commands.
            case "L": {
                tb = bundle.getParcelable("device");
                if (tb == null || !device_id.equals(tb.getDevice_id())) {
                    return;
                }
                recordRequestSussSchs[10] = true;
                thermostatBean.setWork_mode(tb.getWork_mode());
                thermostatBean.setTh_work(tb.getTh_work());
                thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
                thermostatBean.setBoost_start(tb.getBoost_start());
                thermostatBean.setReturn_time(tb.getReturn_time());
                thermostatBean.setBoost_duration(tb.getBoost_duration());
                thermostatBean.setAutoTemp(tb.getAutoTemp());
                thermostatBean.setDisOnOff(tb.getDisOnOff());
                thermostatBean.setReservedText(tb.getReservedText());
                thermostatBean.setLockScreen(tb.isLockScreen());
                if (tb.getTimeZene() != null) {
                    thermostatBean.setTimeZene(tb.getTimeZene());
                }
                setProgramMode(tb.getProgram_mode());
                // ControlFragment switches modes with the last temperature seen in that mode, read
                // under the work mode as key ("0", "4", "5").
                PreferencesUtil.setPreferences(getApplicationContext(), "" + thermostatBean.getWork_mode(),
                        Integer.valueOf(thermostatBean.getCurrent_temprature()));
                ControlFragment controlFragment = getControlFragment();
                if (controlFragment != null) {
                    controlFragment.isModifyTemp = false;
                    controlFragment.resetPageData(thermostatBean, currentScheduleDays());
                }
                String messageId = bundle.getString("tcp_message_id");
                Fragment fragment = mFragments.get(0);
                if (messageId != null && fragment instanceof ControlFragment) {
                    ((ControlFragment) fragment).hanldDeviceReply(messageId);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Redraws the control page once a minute, so the "next period" text follows the clock.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isRuning && Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                freshenControlPage();
            }
        }
    }

    /**
     * The two pages, always the instances in mFragments.
     */
    class HostPagerAdapter extends FragmentPagerAdapter {

        HostPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
