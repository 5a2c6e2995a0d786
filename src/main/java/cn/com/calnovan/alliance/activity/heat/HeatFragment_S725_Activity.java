/*
 * Runs the two-tab screen for one thermostat, with a control page and a schedule page, and keeps
 * the shared thermostatBean and its schedule lists up to date from three sources: push broadcasts,
 * REST replies and a self-rescheduling Handler. LocalBroadcastReceiver switches on each pushed
 * message_type, copies the matching device fields into thermostatBean and asks the visible
 * fragment, or the fixed fragment at adapter index 0 or 1, to redraw. The Handler polls:
 * recordRequestSussSchs marks which day schedules and the work-mode reply are still outstanding,
 * and repeated misses restart PushService. REST calls go through NetworkHelp with a request code,
 * and onSuccessful, onNotData and onError switch on that code. onCreate fills the schedule lists
 * before it creates the fragments and the adapter, and every later step reaches the fragments
 * through mAdapter.
 */
package cn.com.calnovan.alliance.activity.heat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.DeviceBeans;
import cn.com.calnovan.alliance.bean.ProgrammeBean;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.heat.ControlFragment;
import cn.com.calnovan.alliance.fragment.heat.ControlFragmentS725;
import cn.com.calnovan.alliance.fragment.heat.ScheduleMiddleFragment;
import cn.com.calnovan.alliance.fragment.heat.Schedule_s725_Fragment;
import cn.com.calnovan.alliance.listener.FragmentOnresume;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.PushManager;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.NetUtils;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeatFragment_S725_Activity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, OnDismissListener, FragmentOnresume {
    /**
     * Created in onCreate. Every REST call in this class passes the activity itself as the
     * listener, so each reply comes back through onSuccessful, onNotData or onError.
     */
    NetworkHelp networkHelp;
    /**
     * Holds the offline dialog built by showError. Its isShowing state is checked before another
     * offline dialog is shown, and showUnbind dismisses it and sets it to null.
     */
    private AlertView notNolineAlert;
    /**
     * Holds the unbind dialog built by showUnbind. When its first button is pressed, onItemClick
     * finishes the activity.
     */
    private AlertView unbindAlert;
    /**
     * The single device state object. Push handlers mutate it in place and then pass it to the
     * fragments' resetPageData, and onBackPressed returns it to the caller.
     */
    public ThermostatBean thermostatBean;
    private ViewPager mViewPager;
    TabLayout mTabLayout;
    private List<String> listTitles;
    public List<Fragment> mFragments = new ArrayList<>();
    public MyFragmentPagerAdapter mAdapter;
    /**
     * Counts polling rounds that found an outstanding slot while NetUtils reported a connection.
     * Any push broadcast, onResume and each restart reset it to 0. It must exceed
     * tcpRequestErrorCountMax, so with the max at 4 the fifth consecutive miss triggers
     * restartTcp.
     */
    public int tcpRequestErrorCount = 0;
    public int tcpRequestErrorCountMax = 4;
    public boolean isSchedule = true;
    /**
     * Stays at -1 until onCreate copies the bean's id. It is the device_id parameter of every REST
     * request.
     */
    public String device_id = "-1";
    /**
     * Ten raw day schedules, where index = day number minus one, so a pushed day 3 lands at index
     * 2. initScheduleDayBeens reads indices 0 to 4 for heating and from index 5 for cooling.
     */
    public ArrayList<ScheduleDayBean> tenDayScheduleDayBeens;
    /**
     * Display copy derived from tenDayScheduleDayBeens: at most three days, each cut to its first
     * four slots. It is passed to the control fragment on every resetPageData.
     */
    public ArrayList<ScheduleDayBean> scheduleDayBeens;
    /**
     * Handler message codes. Codes 3, 4 and 11 are used as bare literals further down, next to
     * these named ones.
     */
    private final int what_getServiceData = 1;
    private final int what_getProgrammeByMode = 2;
    private final int delayMillis_large = 6000;
    private final int delayMillis_small = 1500;
    private final int WHAT_SCHEDULE = 1000;
    private final int WHAT_STRAT_TCP = 8889;
    /**
     * Eleven pending/received flags. Indices 0 to 9 track the ten day schedules and are set when a
     * "P" push for that day arrives. Index 10 tracks the work-mode reply: getWorkMode clears it
     * and an "L" push sets it. The polling message re-requests the first false entry it finds.
     */
    public boolean[] recordRequestSussSchs = new boolean[11];
    /**
     * Elapsed-realtime stamp, taken in onCreate and again in onStop. Message 3 measures from it to
     * decide whether a late refresh is needed.
     */
    long creatTime = 0;
    boolean onActivityResult = true;
    /**
     * Set by onActivityResult and cleared in onPause. While it is true, framentOnResume does not
     * post message 3, so a return from a child screen is handled by message 11 instead.
     */
    boolean isOnActivityResult = false;
    /**
     * All delayed work runs here on the main thread. Each branch keys on msg.what, and several
     * branches post further messages, which forms loops such as polling every 15 seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // isRuning is an inherited flag. Once it is false, queued messages do nothing, and
                // the polling branch also stops reposting itself.
                if (!isRuning) {
                    return;
                }
                // Polling round: handles at most one outstanding slot per tick, because the break
                // after the first false flag ends the scan.
                if (msg.what == what_getServiceData) {
                    for (int i = 0; i < recordRequestSussSchs.length; i++) {
                        if (!recordRequestSussSchs[i]) {
                            if (i < 10) {
                                // When NetUtils reports a connection, the miss only counts toward
                                // a TCP restart. Otherwise the day query is re-sent through
                                // PushManager and the flag stays false until a "P" reply sets it.
                                if (NetUtils.isNetworkConnected(MyApplication.getInstance())) {
                                    tcpRequestErrorCount++;
                                    if (tcpRequestErrorCount > tcpRequestErrorCountMax) {
                                        restartTcp();
                                        tcpRequestErrorCount = 0;
                                    }
                                } else {
                                    // The day number is sent as lowercase hex of i + 1: i = 0
                                    // gives "1" and i = 9 gives "a".
                                    String dayHexString = Integer.toHexString((i + 1));
                                    recordRequestSussSchs[i] = false;
                                    PushManager.getInstance().sendMessage("&&122" + thermostatBean.getDevice_id() +
                                            dayHexString);
                                }
                            } else {
                                if (NetUtils.isNetworkConnected(MyApplication.getInstance())) {
                                    tcpRequestErrorCount++;
                                    if (tcpRequestErrorCount > tcpRequestErrorCountMax) {
                                        restartTcp();
                                        tcpRequestErrorCount = 0;
                                    }
                                } else {
                                    // Index 10 is the work-mode slot, so the fallback here
                                    // re-sends the work-mode query instead of a day query.
                                    getWorkMode();
                                }
                            }
                            break;
                        }
                    }
                    // Reposts itself every 15 seconds whatever the outcome. The loop ends only
                    // when onDestroy clears the Handler or isRuning turns false.
                    handler.sendEmptyMessageDelayed(what_getServiceData, 15 * 1000);
                } else if (msg.what == WHAT_STRAT_TCP) {
                    Intent intentTCPPush;
                    intentTCPPush = new Intent(HeatFragment_S725_Activity.this, PushService.class);
                    // From API 26 a service started while the app may be in the background has to
                    // go through startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        HeatFragment_S725_Activity.this.startForegroundService(intentTCPPush);
                    } else {
                        HeatFragment_S725_Activity.this.startService(intentTCPPush);
                    }
                    // Removing before sending keeps at most one pending refresh, however many
                    // restarts arrive close together.
                    handler.removeMessages(what_getProgrammeByMode);
                    handler.sendEmptyMessageDelayed(what_getProgrammeByMode, 4000);
                } else if (msg.what == 11) {
                    Intent data = (Intent) msg.obj;
                    if (data != null) {
                        Schedule_s725_Fragment scheduleMiddleFragment =
                                (Schedule_s725_Fragment) mAdapter.getItem(1);
                        if (scheduleMiddleFragment != null) {
                            onActivityResult=false;
                            scheduleMiddleFragment.onResult(data);
                        }

                        Fragment controlFragment = mAdapter.getItem(0);
                        if (controlFragment != null && controlFragment instanceof ControlFragmentS725) {
                            ControlFragmentS725 controlFragment1 =
                                    (ControlFragmentS725) controlFragment;
                            // The "day" extra indexes scheduleDayBeens directly. For example, day
                            // 1 updates the second displayed day before the control page redraws,
                            // and -1 (no extra) skips the update.
                            ArrayList<ScheduleBean> scheduleBeens = (ArrayList<ScheduleBean>)
                                    data.getSerializableExtra("ScheduleBean");
                            if (scheduleBeens != null) {
                                int day = data.getIntExtra("day", -1);
                                if (day != -1 && scheduleDayBeens.size() >= day) {
                                    ScheduleDayBean f = scheduleDayBeens.get(day);
                                    f.setScheduleBeens(scheduleBeens);
                                    controlFragment1.resetPageData(thermostatBean, scheduleDayBeens);
                                }
                            }
                        }
                    }
                } else if (msg.what == what_getProgrammeByMode) {
                    initScheduleDayBeens(thermostatBean.isCool(), thermostatBean.getEvent_count());
                    freshenSchedule_s725_Fragment(thermostatBean.isCool(), scheduleDayBeens);
                    handler.removeMessages(what_getServiceData);
                    handler.sendEmptyMessageDelayed(what_getServiceData, 10000);
                    getWorkMode();
                } else if (msg.what == 3) {
                    long end = SystemClock.elapsedRealtime();
                    long usePerTime = (end - creatTime) / 1000;
                    initScheduleDayBeens(thermostatBean.isCool(), thermostatBean.getEvent_count());
                    freshenSchedule_s725_Fragment(thermostatBean.isCool(), scheduleDayBeens);
                    Fragment fragment = mAdapter.getItem(1);
                    if (fragment != null && fragment instanceof Schedule_s725_Fragment) {
                        Schedule_s725_Fragment scheduleMiddleFragment = (Schedule_s725_Fragment) fragment;
                        // Rebuilds the schedule page for the current heating or cooling flag
                        // before redrawing, so the page matches thermostatBean.isCool().
                        scheduleMiddleFragment.resetFragments(thermostatBean.isCool());
                        scheduleMiddleFragment.resetCurrrentFragments(false);
                        scheduleMiddleFragment.freshenScheduleCurrentPage(thermostatBean.isCool(), scheduleDayBeens);
                        if (usePerTime > 2) {
                            scheduleMiddleFragment.refurbishCurPageDate();
                            handler.removeMessages(4);
                            handler.sendEmptyMessageDelayed(4, 2000);
                        }
                    }
                } else if (msg.what == 4) {
                    getWorkMode();
                }
            } catch (Exception e) {
                // Any exception in a branch is printed and dropped, so the Handler keeps handling
                // later messages.
                e.printStackTrace();
            }

        }
    };

    @Override
    protected int getLayoutResource() {
        // Layout that holds the ViewPager and tab strip this activity looks up in onCreate.
        return R.layout.activity_main_fragment;
    }

    /**
     * Receives pushed device messages. Only the one action string below is handled, and each
     * message_type updates a different subset of thermostatBean before the matching fragment
     * redraws.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            try {
                if ("cn.com.ocstat.home.tcp.updata".equals(intent.getAction())) {
                    // Any push on this action shows the connection is alive, so the polling miss
                    // counter starts over.
                    tcpRequestErrorCount = 0;
                    Bundle bundle = intent.getBundleExtra("pushKey");
                    if (bundle != null) {
                        String type = bundle.getString("message_type");
                        if (type != null) {
                            switch (type) {
                                // 设备列表：同步当前设备状态，列表中没有当前设备时提示已解绑
                                case "1":
                                case "H":
                                case "N":
                                case "M":
                                    List<ThermostatBean> deviceBeenss = bundle
                                            .getParcelableArrayList("ListDevice");
                                    // The whole list is ignored when its first device's
                                    // 10-character id prefix differs from this device's. An id
                                    // shorter than 10 characters throws
                                    // StringIndexOutOfBoundsException, which the outer catch
                                    // prints, and the broadcast is dropped.
                                    if (deviceBeenss != null && deviceBeenss.size() > 0) {
                                        if(!deviceBeenss.get(0).getDevice_id().substring(0,10).equals
                                                (thermostatBean.getDevice_id().substring(0,10))){
                                            return;
                                        }
                                        boolean isfindCurrentDevice = false;
                                        for (int i = 0; i < deviceBeenss.size(); i++) {
                                            // This local shadows the field, which is why the field
                                            // is always written through
                                            // HeatFragment_S725_Activity.this.
                                            ThermostatBean thermostatBean =
                                                 deviceBeenss.get(i);
                                            if (thermostatBean != null && thermostatBean.getDevice_id()
                                                        .equals(HeatFragment_S725_Activity.this
                                                                .thermostatBean.getDevice_id())) {
                                                isfindCurrentDevice = true;
                                                HeatFragment_S725_Activity.this
                                                        .thermostatBean.setTh_work(thermostatBean
                                                        .getTh_work());
                                                HeatFragment_S725_Activity.this.thermostatBean
                                                        .setInside_temparature(thermostatBean
                                                                .getInside_temparature());
                                                HeatFragment_S725_Activity.this.thermostatBean
                                                        .setDisOnOff(thermostatBean.getDisOnOff());
                                                HeatFragment_S725_Activity.this.thermostatBean
                                                        .setReservedText(thermostatBean
                                                                .getReservedText());
                                                // The automatic temperature is copied only when the
                                                // stored work mode is "0". In any other mode the
                                                // value from the list is ignored.
                                                if ("0".equals(HeatFragment_S725_Activity.this
                                                        .thermostatBean.getWork_mode())) {
                                                    HeatFragment_S725_Activity.this.thermostatBean
                                                            .setAutoTemp
                                                            (thermostatBean.getAutoTemp());
                                                }
                                                // Only the page currently shown is redrawn, and it
                                                // is tracked through setPrimaryItem. It stays null
                                                // until the ViewPager has set a primary item.
                                                Fragment fragment =
                                                        mAdapter.getCurrentFragment();
                                                if (fragment != null && fragment instanceof
                                                        ControlFragmentS725) {
                                                    ControlFragmentS725 controlFragment725 =
                                                            (ControlFragmentS725) fragment;
                                                    controlFragment725.resetPageData(HeatFragment_S725_Activity
                                                                    .this.thermostatBean,
                                                                    scheduleDayBeens);
                                                } else if (fragment != null && fragment instanceof
                                                        Schedule_s725_Fragment) {
                                                    Schedule_s725_Fragment controlFragment725 =
                                                            (Schedule_s725_Fragment) fragment;
                                                    // isCeang is true when the schedule page already
                                                    // shows the same heating or cooling side as the
                                                    // device, and that flag is passed on to
                                                    // resetCurrrentFragments.
                                                    boolean isCeang = controlFragment725.isCool ==
                                                            HeatFragment_S725_Activity.this
                                                                    .thermostatBean.isCool();
                                                    controlFragment725.resetFragments
                                                            (HeatFragment_S725_Activity.this
                                                                    .thermostatBean.isCool());
                                                    controlFragment725.resetCurrrentFragments(isCeang);
                                                }

                                                // Online handling depends on the old state. An
                                                // online device takes the new value and shows the
                                                // offline dialog if it went offline. An offline
                                                // device takes the new value and dismisses the
                                                // offline dialog if it came back.
                                                if (HeatFragment_S725_Activity.this.thermostatBean
                                                        .isOnline()) {
                                                    HeatFragment_S725_Activity.this.thermostatBean
                                                            .setOnline
                                                            (thermostatBean.isOnline());
                                                    if (notNolineAlert != null && notNolineAlert
                                                            .isShowing()) {
                                                        // Leaves the device loop early. isfindCurrentDevice
                                                        // is already true, so the unbind check below does
                                                        // nothing.
                                                        break;
                                                    }
                                                    if (!HeatFragment_S725_Activity.this
                                                            .thermostatBean.isOnline()) {
                                                        Fragment fragmentCon = mAdapter.getItem(0);
                                                        if (fragmentCon != null &&
                                                                fragmentCon instanceof
                                                                        ControlFragmentS725) {
                                                            ((ControlFragmentS725) fragmentCon)
                                                                    .notOnline();
                                                        }
                                                        showError(getString(R.string.message),
                                                                getString(R.string.device_no_online));
                                                    }
                                                } else {
                                                    HeatFragment_S725_Activity.this.thermostatBean
                                                            .setOnline(thermostatBean.isOnline());
                                                    if (HeatFragment_S725_Activity.this
                                                            .thermostatBean
                                                            .isOnline()) {
                                                        if (notNolineAlert != null && notNolineAlert
                                                                .isShowing()) {
                                                            notNolineAlert.dismiss();
                                                        }
                                                        if (!HeatFragment_S725_Activity.this
                                                                .thermostatBean
                                                                .isOnline()) {
                                                            showToast(getString(R.string
                                                                    .device_onlining));
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }

                                        // The list shares this device's prefix but does not
                                        // contain its exact id, so the user is told the device was
                                        // unbound, unless the unbind dialog is already up.
                                        if (!isfindCurrentDevice) {
                                            if (unbindAlert == null || (unbindAlert != null &&
                                                    !unbindAlert
                                                            .isShowing())) {
                                                showUnbind(getString(R.string.message),
                                                        getString(R.string
                                                                .device_undinded));
                                            }
                                        }
                                    }
                                    break;
                                // 网关解绑
                                case "7":
                                    String gatewayId = bundle.getString("gatewayId");
                                    // The unbind dialog is shown only for a 10-character gatewayId
                                    // equal to the first 10 characters of this device's id.
                                    if (gatewayId != null && gatewayId.length() == 10) {
                                        if (HeatFragment_S725_Activity.this.thermostatBean
                                                .getDevice_id().substring(0, 10).equals
                                                        (gatewayId)) {
                                            if (unbindAlert == null || (unbindAlert != null &&
                                                    !unbindAlert
                                                            .isShowing())) {
                                                showUnbind(getString(R.string.message),
                                                        getString(R.string
                                                                .device_undinded));
                                            }
                                        }
                                    }
                                    break;
                                // 设备解绑
                                case "d":
                                case "D":
                                    // The "gatewayId" key here is compared with the full device
                                    // id, so only an exact match raises the unbind dialog.
                                    String deviceID = bundle.getString("gatewayId");
                                    if (HeatFragment_S725_Activity.this.thermostatBean.getDevice_id
                                            ().equals(deviceID)) {
                                        if (unbindAlert == null || (unbindAlert != null &&
                                                !unbindAlert
                                                        .isShowing())) {
                                            showUnbind(getString(R.string.message),
                                                    getString(R.string.device_undinded));
                                        }
                                    }

                                    break;
                                // 设备在线状态变化
                                case "6":
                                    // Online-state change for one 12-character id. Ids of any
                                    // other length, or with a different 10-character prefix, are
                                    // ignored.
                                    ThermostatBean tb = bundle.getParcelable("device");
                                    if (tb != null) {
                                        String device_id = tb.getDevice_id();
                                        if (device_id != null && device_id.length() == 12) {
                                            if (tb.getDevice_id().substring(0, 10).equals
                                                    (HeatFragment_S725_Activity.this.thermostatBean
                                                            .getDevice_id().substring(0, 10))) {
                                                if (!tb.isOnline()) {
                                                    boolean isGetway = false;
                                                    // An offline report applies to this screen when its
                                                    // last two characters are "00" or when it is this
                                                    // device's exact id. Another id with the same prefix
                                                    // and a different suffix is ignored.
                                                    if ("00".equals(tb.getDevice_id().substring(10))) {
                                                        isGetway = true;
                                                    } else {
                                                        if (tb.getDevice_id().equals
                                                                (HeatFragment_S725_Activity.this
                                                                        .thermostatBean
                                                                        .getDevice_id())) {
                                                            isGetway = true;
                                                        }
                                                    }
                                                    if (isGetway && HeatFragment_S725_Activity.this
                                                            .thermostatBean
                                                            .isOnline()) {
                                                        // The state flips only if this device was online, so
                                                        // repeated offline reports do not stack dialogs. The
                                                        // control page gets notOnline before the dialog is
                                                        // shown.
                                                        HeatFragment_S725_Activity.this.thermostatBean
                                                                .setOnline(false);
                                                        Fragment fragmentCon = mAdapter.getItem(0);
                                                        if (fragmentCon != null &&
                                                                fragmentCon instanceof
                                                                        ControlFragmentS725) {
                                                            ((ControlFragmentS725) fragmentCon)
                                                                    .notOnline();
                                                        }
                                                        if (notNolineAlert != null && (notNolineAlert == null ||
                                                                notNolineAlert.isShowing())) {
                                                            break;
                                                        }
                                                        showError(getString(R.string.message),
                                                                getString(R.string.device_no_online));
                                                    }
                                                } else {
                                                    // An online report has to match the exact id. It
                                                    // only changes anything when this device was marked
                                                    // offline, and then any open offline dialog is
                                                    // dismissed.
                                                    if (tb.getDevice_id().equals
                                                            (HeatFragment_S725_Activity.this
                                                                    .thermostatBean
                                                                    .getDevice_id())) {
                                                        if (!HeatFragment_S725_Activity.this
                                                                .thermostatBean
                                                                .isOnline()) {
                                                            HeatFragment_S725_Activity.this.thermostatBean
                                                                    .setOnline
                                                                            (true);
                                                            if (notNolineAlert != null && notNolineAlert
                                                                    .isShowing()) {
                                                                notNolineAlert.dismiss();
                                                            }
                                                            if (!HeatFragment_S725_Activity.this
                                                                    .thermostatBean
                                                                    .isOnline()) {
                                                                showToast(getString(R.string
                                                                        .device_onlining));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                // 设备工作模式、温度等状态更新
                                case "2":
                                    // Status update: copies on/off, work mode, current temperature
                                    // and boost fields. The control page is redrawn only if it is
                                    // the page on screen.
                                    tb = bundle.getParcelable("device");
                                    if (tb != null) {
                                        if (tb.getDevice_id().equals(HeatFragment_S725_Activity
                                                .this.thermostatBean.getDevice_id())) {
                                            tb.setDevice_type(HeatFragment_S725_Activity.this
                                                    .thermostatBean.getDevice_type());
                                            tb.setSuperDeviceType(HeatFragment_S725_Activity.this
                                                    .thermostatBean.getSuperDeviceType());
                                            HeatFragment_S725_Activity.this.thermostatBean.setDisOnOff
                                                    (tb.getDisOnOff());
                                            HeatFragment_S725_Activity.this.thermostatBean.setWork_mode
                                                    (tb.getWork_mode());
                                            HeatFragment_S725_Activity.this.thermostatBean.setCurrent_temprature
                                                    (tb.getCurrent_temprature());
                                            HeatFragment_S725_Activity.this.thermostatBean.setBoost_start
                                                    (tb.getBoost_start());
                                            // In work mode "0" the reported current temperature
                                            // also becomes the automatic temperature.
                                            if ("0".equals(tb.getWork_mode())) {
                                                HeatFragment_S725_Activity.this.thermostatBean.setAutoTemp
                                                        (tb.getCurrent_temprature());
                                            }
                                            HeatFragment_S725_Activity.this.thermostatBean.setBoost_duration
                                                    (tb.getBoost_duration());
                                            Fragment fragment = mAdapter.getCurrentFragment();
                                            if (fragment != null && fragment instanceof
                                                    ControlFragmentS725) {
                                                ControlFragmentS725 controlFragment725 =
                                                        (ControlFragmentS725) fragment;
                                                controlFragment725.resetPageData(thermostatBean,
                                                        scheduleDayBeens);
                                                return;
                                            }
                                        }
                                    }
                                    break;
                                // 定时模式与事件个数更新
                                case "3":
                                    // Program mode and event count update. The schedule page at
                                    // index 1 is refreshed whether or not it is visible.
                                    tb = bundle.getParcelable("device");
                                    if (tb != null) {
                                        if (tb.getDevice_id().equals(HeatFragment_S725_Activity
                                                .this.thermostatBean.getDevice_id())) {
                                            tb.setDevice_type(HeatFragment_S725_Activity.this
                                                    .thermostatBean.getDevice_type());
                                            tb.setSuperDeviceType(HeatFragment_S725_Activity.this
                                                    .thermostatBean.getSuperDeviceType());
                                            HeatFragment_S725_Activity.this.thermostatBean.setProgram_mode
                                                    (tb.getProgram_mode());
                                            HeatFragment_S725_Activity.this.thermostatBean.setEvent_count
                                                    (tb.getEvent_count());
                                            Fragment fragment = mAdapter.getItem(1);
                                            if (fragment != null && fragment instanceof
                                                    Schedule_s725_Fragment) {
                                                Schedule_s725_Fragment scheduleMiddleFragment =
                                                        (Schedule_s725_Fragment) fragment;
                                                // 定时模式无法解析时抛出异常，不刷新日程页
                                                if (HeatFragment_S725_Activity.this.thermostatBean != null) {
                                                    Integer.parseInt(HeatFragment_S725_Activity.this
                                                            .thermostatBean.getProgram_mode());
                                                }
                                                scheduleMiddleFragment.resetCurrrentFragments(false);
                                                return;
                                            }
                                        }
                                    }
                                    break;
                                // Pushed temperature change for this device: forces the work mode
                                // to "6", stores the reported current temperature and redraws the
                                // control page when it is on screen.
                                case "5":
                                    tb = bundle.getParcelable("device");
                                    if (tb != null) {
                                        if (tb.getDevice_id().equals(HeatFragment_S725_Activity
                                                .this.thermostatBean.getDevice_id())) {
                                            HeatFragment_S725_Activity.this.thermostatBean.setWork_mode
                                                    ("6");
                                            tb.setDevice_type(HeatFragment_S725_Activity.this
                                                    .thermostatBean.getDevice_type());
                                            tb.setSuperDeviceType(HeatFragment_S725_Activity.this
                                                    .thermostatBean.getSuperDeviceType());
                                            HeatFragment_S725_Activity.this.thermostatBean.setCurrent_temprature
                                                    (tb.getCurrent_temprature());

                                            Fragment fragment = mAdapter.getCurrentFragment();
                                            if (fragment != null && fragment instanceof
                                                    ControlFragmentS725) {
                                                ControlFragmentS725 controlFragment725 =
                                                        (ControlFragmentS725) fragment;
                                                controlFragment725.resetPageData(thermostatBean,
                                                        scheduleDayBeens);
                                                return;
                                            }
                                        }
                                    }
                                    break;
                                // 日程更新，之后继续按设备状态处理
                                case "P":
                                    // Schedule reply for a pair of days. A reply for another
                                    // device returns at once, so nothing falls through to "L".
                                    ScheduleDayBean spBean = (ScheduleDayBean) bundle.getSerializable
                                            ("ScheduleDayBean");
                                    if (spBean != null) {
                                        if (!spBean.getDevice_id().equals(HeatFragment_S725_Activity
                                                .this.thermostatBean.getDevice_id())) {
                                            return;
                                        }

                                        // Day numbers are 1-based. A reply with day 3 and nextDay
                                        // 4 marks slots 2 and 3 as received and writes into
                                        // tenDayScheduleDayBeens indices 2 and 3. A day of 0 or
                                        // above 10 throws and the outer catch drops the message.
                                        recordRequestSussSchs[spBean.getDay() - 1] = true;
                                        recordRequestSussSchs[spBean.getNextDay() - 1] = true;

                                        HeatFragment_S725_Activity.this.thermostatBean.setEvent_count
                                                ((byte) spBean.getCount());
                                        List<ScheduleBean> sBeens = spBean.getScheduleBeens();
                                        ScheduleDayBean day =
                                                tenDayScheduleDayBeens.get(spBean.day - 1);
                                        ScheduleDayBean nextDay =
                                                tenDayScheduleDayBeens.get(spBean.nextDay - 1);
                                        // The copy runs only when exactly 12 entries arrive.
                                        // Entries 0 to 5 go to day and 6 to 11 go to nextDay (i -
                                        // 6). Any other size leaves both days unchanged.
                                        for (int i = 0; i < sBeens.size(); i++) {
                                            if (sBeens.size() != 12) {
                                                break;
                                            }
                                            if (i < 6) {
                                                day.getScheduleBeens().get(i).setStartTime(sBeens
                                                        .get(i)
                                                        .getStartTime());
                                                day.getScheduleBeens().get(i).setEndTime(sBeens
                                                        .get(i)
                                                        .getEndTime());
                                                // Slot 3 of each day takes its end time from entry 5
                                                // (or entry 11 for nextDay), which spans the fourth
                                                // displayed slot to the end of the sixth.
                                                if (i == 3) {
                                                    day.getScheduleBeens().get(i).setEndTime
                                                            (sBeens.get(5)
                                                                    .getEndTime());
                                                }
                                                day.getScheduleBeens().get(i)
                                                        .setTargetTemperature(sBeens.get
                                                                (i).getTargetTemperature());
                                            } else {
                                                nextDay.getScheduleBeens().get(i - 6).setStartTime
                                                        (sBeens.get(i).getStartTime());
                                                nextDay.getScheduleBeens().get(i - 6).setEndTime
                                                        (sBeens.get(i).getEndTime());
                                                if (i == 9) {
                                                    nextDay.getScheduleBeens().get(i - 6).setEndTime(sBeens.get
                                                            (11)
                                                            .getEndTime());
                                                }
                                                nextDay.getScheduleBeens().get(i - 6)
                                                        .setTargetTemperature(sBeens.get
                                                                (i).getTargetTemperature());
                                            }
                                        }
                                        HeatFragment_S725_Activity.this.thermostatBean.setProgram_mode
                                                (spBean.getProMode() + "");
                                        // The display list is rebuilt from the updated ten-day
                                        // data, taking the heating or cooling half according to
                                        // isCool().
                                        initScheduleDayBeens(HeatFragment_S725_Activity.this
                                                        .thermostatBean.isCool(),
                                                4);
                                        freshenSchedule_s725_Fragment(HeatFragment_S725_Activity
                                                .this.thermostatBean.isCool(), scheduleDayBeens);
                                        DateUtil.getWeek(DateUtil.getDeviceTime
                                                (HeatFragment_S725_Activity.this
                                                        .thermostatBean.getDevice_Time()));
                                        boolean isCeang = HeatFragment_S725_Activity.this
                                                .thermostatBean.isCool();
                                        Fragment fragment = mAdapter.getItem(0);
                                        if (fragment != null && fragment instanceof
                                                ControlFragmentS725) {
                                            ControlFragmentS725 controlFragment = ((ControlFragmentS725) fragment);
                                            // isModifyTemp is cleared before the redraw so the
                                            // control page accepts the device's values.
                                            controlFragment.isModifyTemp = false;
                                            controlFragment.resetPageData(HeatFragment_S725_Activity
                                                    .this.thermostatBean, scheduleDayBeens);
                                        }
                                    }
                                // Also reached by fall-through from "P". Slot 10 is marked
                                // received before the device check, so an "L" for any device, or a
                                // fall-through with no "device" parcel, still ends the work-mode
                                // wait.
                                case "L":
                                    recordRequestSussSchs[10] = true;
                                    tb = bundle.getParcelable("device");
                                    if (tb != null) {
                                        recordRequestSussSchs[10] = true;
                                        if (tb.getDevice_id().equals(HeatFragment_S725_Activity
                                                .this.thermostatBean.getDevice_id())) {
                                            tb.setDevice_type(HeatFragment_S725_Activity.this
                                                    .thermostatBean.getDevice_type());
                                            tb.setSuperDeviceType(HeatFragment_S725_Activity.this
                                                    .thermostatBean.getSuperDeviceType());
                                            HeatFragment_S725_Activity.this.thermostatBean.setDisOnOff
                                                    (tb.getDisOnOff());
                                            HeatFragment_S725_Activity.this.thermostatBean.setReservedText
                                                    (tb.getReservedText());
                                            HeatFragment_S725_Activity.this.thermostatBean.setWork_mode
                                                    (tb.getWork_mode());
                                            HeatFragment_S725_Activity.this.thermostatBean
                                                    .setTh_work(tb.getTh_work
                                                            ());
                                            HeatFragment_S725_Activity.this.thermostatBean.setBoost_start
                                                    (tb.getBoost_start());
                                            HeatFragment_S725_Activity.this.thermostatBean.setBoost_duration
                                                    (tb.getBoost_duration());
                                            HeatFragment_S725_Activity.this.thermostatBean.setProgram_mode
                                                    (tb.getProgram_mode());
                                            HeatFragment_S725_Activity.this.thermostatBean.setEvent_count
                                                    (tb.getEvent_count());
                                            HeatFragment_S725_Activity.this.thermostatBean.setCurrent_temprature
                                                    (tb.getCurrent_temprature());
                                            HeatFragment_S725_Activity.this.thermostatBean.setAutoTemp
                                                    (tb.getAutoTemp());
                                            Fragment fragment = mAdapter.getItem(0);
                                            if (fragment != null && fragment instanceof
                                                    ControlFragmentS725) {
                                                ControlFragmentS725 controlFragment725 =
                                                        (ControlFragmentS725) fragment;
                                                controlFragment725.isModifyTemp = false;
                                                controlFragment725.resetPageData(thermostatBean,
                                                        scheduleDayBeens);
                                                // Stores the current temperature under a key equal
                                                // to the work mode. For example, work mode "2" with
                                                // 21 stores 21 under key "2".
                                                PreferencesUtil.setPreferences(getApplicationContext(),
                                                        "" + HeatFragment_S725_Activity.this.thermostatBean.getWork_mode(),
                                                        HeatFragment_S725_Activity.this.thermostatBean.getCurrent_temprature());
                                                // tcp_message_id is set only when this push answers
                                                // a command. The control page uses it to match the
                                                // reply to its pending request.
                                                String messageId = bundle.getString("tcp_message_id");
                                                if (messageId != null) {
                                                    controlFragment725.hanldDeviceReply(messageId);
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On each ACTION_TIME_TICK, which the system sends once a minute, redraws the control page so
     * time-dependent values such as the current schedule slot follow the clock.
     */
    private class TimeTickReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }

            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (thermostatBean != null) {
                    // The control page is always index 0 and is redrawn even when the schedule
                    // page is on screen.
                    Fragment fragment = mAdapter.getItem(0);
                    if (fragment != null && fragment instanceof ControlFragmentS725) {
                        ControlFragmentS725 controlFragment = (ControlFragmentS725) fragment;
                        controlFragment.resetPageData(thermostatBean,
                                scheduleDayBeens);
                    }
                }
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the device bean and both schedule lists are prepared before initViews
        // creates the fragments with that bean.
        super.onCreate(savedInstanceState);

        creatTime = SystemClock.elapsedRealtime();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras a blank ThermostatBean is used. getParcelable can still return null,
            // and the null check below skips the setup in that case.
            thermostatBean = bundle.getParcelable("ThermostatBean");
        } else {
            thermostatBean = new ThermostatBean();
        }
        initTenDaySchedule();
        if (this.thermostatBean != null) {
            this.device_id = this.thermostatBean.getDevice_id();
            zjTitle.setText(this.thermostatBean.getDevice_name());

            // Sets -100 as the bean's error code when the screen opens. notyfyControl later
            // replaces it with -1111.
            this.thermostatBean.setError_code(-100);

            int programMode = 0;
            try {
                // A program mode that is missing or not a number falls back to 0. For example,
                // "abc" is stored back as "0", so later checks against "0", "1" and "2" always see
                // a digit.
                programMode = Integer.parseInt(this.thermostatBean.getProgram_mode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The event count is forced to 6 here. The first display list is built from the
            // heating half (isCool false).
            this.thermostatBean.setEvent_count((byte) 6);
            this.thermostatBean.setProgram_mode(programMode + "");
            initScheduleDayBeens(false, 6);

        }
        networkHelp = new NetworkHelp();
        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        initViews();
        // A limit of 2 keeps both pages alive, so index 0 and index 1 fragments keep their views
        // while off screen.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // Child 0 of the TabLayout is the strip that holds the tab views. A vertical divider is
        // drawn between the two tabs.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical);
        linearLayout.setDividerDrawable(drawable);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtil.i("heatlog", "position==" + position);
                HeatFragment_S725_Activity.this.invalidateOptionsMenu();
                switch (position) {
                    case 0:
                        switchPaged(0);
                        break;
                    case 1:
                        switchPaged(1);
                        break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            // Written on every selection but never read in this listener.
            private int currentIndex;

        });
    }

    public void initTenDaySchedule() {
        // Appends ten default six-slot days and does not clear the list, so it relies on being
        // called once, from onCreate.
        if (tenDayScheduleDayBeens == null) {
            tenDayScheduleDayBeens = new ArrayList<ScheduleDayBean>();
        }

        for (int i = 0; i < 10; i++) {
            ArrayList<ScheduleBean> list = ScheduleMiddleFragment.getScheduleData((byte) 6);
            ScheduleDayBean scheduleDayBean = new ScheduleDayBean();
            scheduleDayBean.setScheduleBeens(list);
            tenDayScheduleDayBeens.add(scheduleDayBean);
            // All flags start as received, so polling stays idle until getWorkMode clears slot 10
            // or a slot is cleared elsewhere.
            recordRequestSussSchs[i] = true;
        }
        recordRequestSussSchs[10] = true;
    }

    public void initScheduleDayBeens(boolean isCool, int count) {
        // Rebuilt in place with clear(), so fragments holding this same list object see the new
        // contents.
        if (scheduleDayBeens == null) {
            scheduleDayBeens = new ArrayList<ScheduleDayBean>();
        }
        scheduleDayBeens.clear();
        int start = 0;
        // Heating reads from index 0 and cooling from index 5. With ten days loaded, cooling
        // copies indices 5, 6 and 7.
        if (isCool) {
            start = 5;
        }
        List<String> times = new ArrayList<String>();
        int j = 0;
        for (int i = start; i < tenDayScheduleDayBeens.size(); i++) {
            ScheduleDayBean temp = tenDayScheduleDayBeens.get(i);
            int length = temp.getScheduleBeens().size();
            ScheduleDayBean tempDisday = new ScheduleDayBean();
            ArrayList<ScheduleBean> list = new ArrayList<ScheduleBean>();
            // Copies at most the first four slots into new ScheduleBean objects, so edits to the
            // display list do not reach the ten-day data. A day with fewer slots gives a shorter
            // list.
            for (int k = 0; k < 4; k++) {
                if (k >= length) {
                    break;
                }
                ScheduleBean scb = temp.getScheduleBeens().get(k);
                ScheduleBean lb = new ScheduleBean(scb.getStartTime(), scb.getEndTime(), scb
                        .getTargetTemperature());
                list.add(lb);
            }
            tempDisday.setCount(4);
            tempDisday.setScheduleBeens(list);
            scheduleDayBeens.add(tempDisday);
            j++;
            // Stops after three days, which is how many days the display list holds.
            if (j >= 3) {
                break;
            }
        }
    }

    @Override
    protected void initData() {
        // Creates both receivers and stores them in inherited fields. Message handling starts only
        // when a receiver receives a broadcast.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTimeTickReceiver = new TimeTickReciver();
    }

    @Override
    protected void setTitleText() {
        // The navigation icon is set before reSetToolbarHeight, so the toolbar's navigation button
        // exists when it is read by reflection.
        zjToolbar.setNavigationIcon(R.drawable.selector_home);
        reSetToolbarHeight(zjToolbar);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickNavigation(View v) {
        // The toolbar's navigation button goes through the same result path as the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Returns the possibly updated bean to the caller with result code 33, then closes the
        // screen.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("ThermostatBean", thermostatBean);
        intent.putExtras(b);
        setResult(33, intent);
        finish();
    }

    private void initViews() {

        // Titles and fragments are kept in parallel lists: index 0 is the control page and index 1
        // the schedule page. Every getItem(0) and getItem(1) cast elsewhere relies on this order.
        listTitles = new ArrayList<String>();
        listTitles.add(getString(R.string.heathome_Control));
        listTitles.add(getString(R.string.heathome_Schedule));
        ControlFragmentS725 controlFragment =  ControlFragmentS725.newInstance(thermostatBean);
        Schedule_s725_Fragment scheduleMiddleFragment = Schedule_s725_Fragment.newInstance(thermostatBean);
        mFragments.add(controlFragment);
        mFragments.add(scheduleMiddleFragment);
        for (int i = 0; i < listTitles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(listTitles.get((i))));
        }
        // The control page starts in its offline look until a push reports the device's online
        // state.
        controlFragment.notOnline();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves the two fragments built in initViews instead of creating new ones. setPrimaryItem
     * records which page is visible, so push handlers can redraw only that page.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public Fragment currentFragment;

        public Fragment getCurrentFragment() {
            return this.currentFragment;
        }

        /**
         * Offsets every item id by the adapter's creation time. FragmentPagerAdapter builds
         * fragment tags from getItemId, so a new adapter never finds fragments stored under an
         * older adapter's tags and uses the ones in mFragments.
         */
        public long fragmentItemId = 1;

        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragmentItemId = System.currentTimeMillis();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position) + fragmentItemId;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. Fragments are never recreated here, so getItem is
            // also used across the class as a direct lookup.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Stored before the superclass call. getCurrentFragment then returns the page on
            // screen, or null before the first call.
            this.currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond the title list fall back to the superclass, which returns null.
            if (position < listTitles.size()) {
                return listTitles.get(position);
            } else {
                return super.getPageTitle(position);
            }
        }
    }


    public void switchProgrammeMode(final int mode, final boolean isLoadingTitle) {
        // The mode value is also the request code, so the reply arrives in onSuccessful as case 0,
        // 1 or 2 and is mapped back to the mode.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("mode", mode + "");
        map.put("device_id", device_id);
        networkHelp.requestNet("https://api.heating-cloud.example/service/setProgrammeMode", map,
                HeatFragment_S725_Activity.this,
                BaseMessage.class, mode, isLoadingTitle);
    }


    @Override
    public void onSuccessful(Object object, int requestcode, boolean isLoadingTitle, String
            show_type) {
        // The loading indicator is dismissed before the isRuning check, so it closes even when the
        // screen is going away.
        if (isLoadingTitle) {
            super.dismissAVLoading();
        }
        if (!isRuning) {
            return;
        }
        int mode = 0;
        try {
            switch (requestcode) {
                case 0:
                case 1:
                case 2:
                    // Request codes 0 to 2 came from switchProgrammeMode and equal the mode number
                    // sent, so mode ends up equal to requestcode.
                    if (requestcode == 0) {
                        mode = 0;
                    } else if (requestcode == 1) {
                        mode = 1;
                    } else if (requestcode == 2) {
                        mode = 2;
                    }

                    BaseMessage message = (BaseMessage) object;
                    if (message.isStatus()) {
                        if (thermostatBean != null) {
                            thermostatBean.setProgram_mode(mode + "");
                        }
                        // The success toast and the schedule reset happen only when the schedule
                        // page is on screen. The stored program mode changes in either case.
                        Fragment fragment = mAdapter.getCurrentFragment();
                        if (fragment != null && fragment instanceof Schedule_s725_Fragment) {
                            Schedule_s725_Fragment ms = (Schedule_s725_Fragment) fragment;
                            ms.resetCurrrentFragments(false);
                            Toast.makeText(this, R.string.switch_program_mode_success, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.switch_program_mode_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // Codes 4 and 6 come from requestSetProgrammeEvent and choose which event-count
                // message is shown.
                case 4:// 4个事件
                case 6:// 6个事件
                    message = (BaseMessage) object;
                    if (message.isStatus()) {
                        if (requestcode == 4) {
                            showToast(R.string.program_events4_success);
                        } else {
                            showToast(R.string.program_events6_success);
                        }
                    } else {
                        if (requestcode == 4) {
                            showToast(R.string.program_events4_fail);
                        } else {
                            showToast(R.string.program_events6_fail);
                        }
                    }
                    break;
                // A false status means the server does not see this client's TCP link. The push
                // service is stopped and restarted 3 seconds later through WHAT_STRAT_TCP.
                case 1202:  //queryClientTcpOnline
                    message = (BaseMessage) object;
                    if (!message.isStatus()) {
                        LogUtil.i("heatpush", "TCP unonline------------------>");
                        stopService(new Intent(this, PushService.class));
                        handler.removeMessages(WHAT_STRAT_TCP);
                        handler.sendEmptyMessageDelayed(WHAT_STRAT_TCP, 3000);
                    } else {
                        LogUtil.i("heatpush", "TCP online----------------------->");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("heatlog", e.getMessage());
        }
    }


    @Override
    public void onNotData(int requestcode, boolean isLoadingTitle, String show_type) {
        // An empty reply maps to the same failure toast as an error for each request code. Code 8
        // is the schedule query for program mode "0".
        switch (requestcode) {
            case 0:
            case 1:
            case 2:
                showToast(R.string.switch_program_mode_fail);
                break;
            case 4:// 4个事件
                showToast(R.string.program_events4_fail);
                break;
            case 6:// 6个事件
                showToast(R.string.program_events6_fail);
                break;
            case 8:
                showToast("getProgrammeByMode 没有数据");
                break;
        }
        // Dismissed only when the request showed the indicator.
        if (isLoadingTitle) {
            super.dismissAVLoading();
        }
    }

    @Override
    public void onError(int diCode, String error_msg, int requestcode, boolean isLoadingTitle,
                        String show_type) {
        // For codes 0 to 2 the toast appears only for requests that showed the loading indicator,
        // and it adds retDetail's text for diCode.
        LogUtil.i("heatlog", "onError" + error_msg);
        switch (requestcode) {
            case 0:
            case 1:
            case 2:
                if (isLoadingTitle) {
                    Toast.makeText(this, getString(R.string.switch_program_mode_fail) + "---" +
                            retDetail(diCode), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:// 4个事件
                showToast(R.string.program_events4_fail);
                break;
            case 6:// 6个事件
                showToast(R.string.program_events6_fail);
                break;
            case 8:
                // Errors of the silent mode-0 schedule poll (code 8) are shown only when the
                // request showed the loading indicator.
                if (isLoadingTitle == true) {
                    showToast(retDetail(diCode));
                }
                break;
        }

        if (isLoadingTitle) {
            super.dismissAVLoading();
        }

    }

    /**
     * 切换定时模式
     *
     * @param mode
     */
    public void requestSetProgrammeMode(final int mode, final boolean isLoadingTitle) {
        // The indicator is shown here when asked for, and the request is always sent with
        // isLoadingTitle true, so the reply callbacks always try to dismiss it.
        if (isLoadingTitle) {
            showAVLoading();
        }
        switchProgrammeMode(mode, true);
    }


    /**
     * 设置定时事件个数
     *
     * @param itemcount
     */
    public void requestSetProgrammeEvent(final int itemcount, int code, final boolean isLoadingTitle) {
        // code is the request code returned to the callbacks. Codes 4 and 6 produce the
        // event-count messages, and other codes produce none.
        if (isLoadingTitle) {
            showAVLoading();
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("item_count", itemcount + "");
        map.put("device_id", device_id);
        // The schedule page's selected day is added as the "day" parameter when that page exists.
        Fragment fragment = mAdapter.getItem(1);
        if (fragment != null && fragment instanceof Schedule_s725_Fragment) {
            Schedule_s725_Fragment scheduleMiddleFragment = (Schedule_s725_Fragment) fragment;
            map.put("day", scheduleMiddleFragment.getDay() + "");
        }
        networkHelp.requestNet("https://api.heating-cloud.example/service/setProgrammeItemCountMode", map,
                HeatFragment_S725_Activity.this,
                BaseMessage.class, code, isLoadingTitle);
    }

    /**
     * 获取当前定时模式的日程数据
     */
    public void requestSchedule(final int requestcode, final boolean isLoadingTitle) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_id", device_id);
        // With -1 the request code follows the program mode: "0" gives 8, "1" gives 11 and "2"
        // gives 12. Any other mode, or an explicit code, is passed through unchanged.
        int refeshCode = requestcode;
        if (requestcode == -1) {
            if ("0".equals(thermostatBean.getProgram_mode())) {
                refeshCode = 8;
            } else if ("1".equals(thermostatBean.getProgram_mode())) {
                refeshCode = 11;
            } else if ("2".equals(thermostatBean.getProgram_mode())) {
                refeshCode = 12;
            }
        }
        map.put("mode", thermostatBean.getProgram_mode());
        networkHelp.requestNet("https://api.heating-cloud.example/service/getProgrammeByMode", map,
                HeatFragment_S725_Activity.this, ProgrammeBean.class, refeshCode, isLoadingTitle);
    }

    public void freshenSchedule_s725_Fragment(boolean isCool, ArrayList<ScheduleDayBean> list) {
        // The schedule page's inner fragments are rebuilt only when the heating or cooling flag
        // differs from the page's own isCool. In both cases the current page is refreshed with the
        // list.
        Fragment fragment = mAdapter.getItem(1);
        if (fragment != null && fragment instanceof Schedule_s725_Fragment) {
            Schedule_s725_Fragment scheduleMiddleFragment = (Schedule_s725_Fragment) fragment;
            if (isCool != scheduleMiddleFragment.isCool) {
                scheduleMiddleFragment.resetFragments(isCool);
                scheduleMiddleFragment.resetCurrrentFragments(true);
            }
            scheduleMiddleFragment.freshenScheduleCurrentPage(isCool, list);
        }

    }

    public void requestDeviceDataByDeviceId(final int flags, boolean isLoadingTitle) {
        // Loads one device's data by id. The reply type is DeviceBeans, and the request code comes
        // from the caller.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_id", device_id);
        networkHelp.requestNet("https://api.heating-cloud.example/service/getDeviceByDid", map,
                HeatFragment_S725_Activity.this, DeviceBeans.class, flags, isLoadingTitle);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Restarts the elapsed-time baseline on stop, so message 3 measures from the last time the
        // screen left view rather than from creation.
        creatTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the application-wide current device id while paused. onResume sets it again.
        MyApplication.currentControDeId = "";
        isOnActivityResult = false;
    }

    /***
     * 重新连接上TCP
     */
    public void restartTcp() {
        // Stops PushService now and starts it again after 3 seconds. Removing pending start
        // messages first keeps repeated calls to a single restart.
        if (isRuning) {
            stopService(new Intent(this, PushService.class));
            handler.removeMessages(WHAT_STRAT_TCP);
            handler.sendEmptyMessageDelayed(WHAT_STRAT_TCP, 3000);
        }
    }

    public void notyfyControl() {
        // Marks the bean with error code -1111 each time the control page is selected.
        if (thermostatBean != null) {
            thermostatBean.setError_code(-1111);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the device is offline and no offline dialog is open, every touch outside the
        // toolbar navigation button is swallowed with a toast. Touches pass through while the
        // dialog is up, so it can still be dismissed.
        if (thermostatBean != null && !thermostatBean.isOnline()) {
            if (notNolineAlert != null && notNolineAlert.isShowing()) {
                return super.dispatchTouchEvent(event);
            }
            if (!inRangeOfView(mNavButtonView, event)) {
                showToast("The device is not online. Please return to the previous interface");
                return true;
            }
        } else {
            // While online, a checked system-off switch on the control page blocks every touch
            // except those on the navigation button.
            Fragment fragment = mAdapter.getItem(0);
            if (fragment != null && fragment instanceof ControlFragmentS725) {
                ControlFragmentS725 fragment725 = (ControlFragmentS725) fragment;
                if (fragment725.mSystem_off != null) {
                    if (fragment725.mSystem_off.isChecked()) {
                        if (!inRangeOfView(mNavButtonView, event)) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        // A null view counts as hit, so if reflection never found the navigation button, no touch
        // is blocked.
        if (view == null) {
            return true;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Event coordinates are compared with the view's on-screen rectangle, edges included. For
        // a button at x = 0 and 48 px wide, x = 48 is inside and x = 49 is outside.
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y
                + view.getHeight())) {
            return false;
        }
        return true;
    }

    public void reSetToolbarHeight(Toolbar toolbar) {
        // Reads Toolbar's private navigation button by reflection for the touch filter. If the
        // field is missing or cannot be read, the error is printed and mNavButtonView keeps its
        // old value.
        try {
            Field mNavButtonView = Toolbar.class.getDeclaredField("mNavButtonView");
            mNavButtonView.setAccessible(true);
            this.mNavButtonView =
                    (ImageButton) mNavButtonView.get(toolbar);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void onRefreshScheduleMiddleFragment() {
        // Asks the schedule page to send the schedule for its currently selected day.
        Fragment fragment = mAdapter.getItem(1);
        if (fragment != null && fragment instanceof Schedule_s725_Fragment) {
            Schedule_s725_Fragment scheduleMiddleFragment =
                    (Schedule_s725_Fragment) fragment;
            scheduleMiddleFragment.sendSchedule(scheduleMiddleFragment.getDay());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the miss counter and publishes this device as the one currently being
        // controlled.
        tcpRequestErrorCount = 0;
        MyApplication.currentControDeId = thermostatBean.getDevice_id();
    }

    public void findCrrentProgramSchedule() {

    }

    @Override
    public void onDismiss(Object o) {

    }

    public void showError(String title, String msg) {
        // Any open unbind dialog is closed first, so only one of the two dialogs is on screen at a
        // time.
        if (unbindAlert != null && unbindAlert.isShowing()) {
            unbindAlert.dismiss();
            unbindAlert = null;
        }
        notNolineAlert = new AlertView(title, msg, null, null,
                new String[]{getString(R.string.forpwd_yes)},
                this, AlertView.Style.Alert, this);
        notNolineAlert.show();
    }

    public void showUnbind(String title, String msg) {
        // Any open offline dialog is closed first. The unbind dialog replaces it, because this
        // screen is about to finish.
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
        // Only the unbind dialog's first button does anything: it closes the screen. The same
        // button on the offline dialog just dismisses the dialog.
        if (position == 0) {
            if (o ==
                    unbindAlert) {
                if (isRuning) {
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void framentOnResume() {
        // Runs when a fragment resumes. It redraws the control page, checks the TCP link, queries
        // the work mode and restarts polling after 4 seconds.
        Fragment fragment = mAdapter.getItem(0);
        if (fragment != null && fragment instanceof ControlFragmentS725) {
            ControlFragmentS725 controlFragment =  ((ControlFragmentS725) fragment);
            controlFragment.resetPageData(thermostatBean, scheduleDayBeens);
        }
        queryClientTcpOnline();
        getWorkMode();
        // A plain resume schedules message 3 after 3 seconds. After a child screen returns,
        // message 11 from onActivityResult does the refresh instead.
        if (!isOnActivityResult) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 3000);
            isOnActivityResult = false;
        }
        handler.removeMessages(what_getServiceData);
        handler.sendEmptyMessageDelayed(what_getServiceData, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message, which ends the polling and restart loops.
        handler.removeCallbacksAndMessages(null);
    }

    public void freshenScheduleMiddleFragment() {
        Fragment fragment = mAdapter.getItem(1);
        if (fragment != null && fragment instanceof Schedule_s725_Fragment) {
            Schedule_s725_Fragment scheduleMiddleFragment =
                    (Schedule_s725_Fragment) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is set before the superclass call, so the following framentOnResume skips
        // message 3. The result Intent is handled 2 seconds later through message 11.
        isOnActivityResult = true;
        super.onActivityResult(requestCode, resultCode, data);
        Message message = Message.obtain();
        message.obj = data;
        message.what = 11;
        handler.sendMessageDelayed(message, 2000);

    }

    public void getWorkMode() {
        // Slot 10 is marked pending before the query is sent. If no "L" reply arrives, the polling
        // message re-sends this query.
        recordRequestSussSchs[10] = false;
        PushManager.getInstance().sendMessage("&&111" + thermostatBean.getDevice_id());
    }

    /**
     * 查询客户端离线在线状态
     */
    public void queryClientTcpOnline() {
        // The check is made only when the TCP user id is exactly 20 characters. Otherwise nothing
        // is sent, and the link is not restarted from here.
        String tcpLoginMsg = MyApplication.getTcpUserId(user_id);
        if (tcpLoginMsg.length() == 20) {
            Map<String, String> map = new HashMap<>();
            map.put("tcp_id", tcpLoginMsg);
            map.put("token", token);
            map.put("user_id", user_id);
            networkHelp.requestNet("https://api.heating-cloud.example/service/queryClientTcpOnline", map,
                    HeatFragment_S725_Activity.this,
                    BaseMessage.class, 1202, false);
        }
    }

    /**
     * 通过 rest api 获取设备数据
     */
    public void pollingGetDeviceData() {
        // Uses request code 100, which matches no case in the reply callbacks, so a reply changes
        // nothing on screen here.
        requestDeviceDataByDeviceId(100, false);
    }

    public void pollingGetProgrammeByMode() {
        // Passes -1 so requestSchedule picks the request code from the current program mode.
        requestSchedule(-1, false);
    }


    public void switchPaged(int position) {
        // Entering the control page sets the bean's error code, clears isModifyTemp and redraws
        // from the shared bean. Entering the schedule page rebuilds its inner pages for the
        // heating or cooling flag and reloads the current one.
        if (position == 0) {
            notyfyControl();
            Fragment fragment = mAdapter.getItem(0);
            if (fragment != null && fragment instanceof ControlFragmentS725) {
                ControlFragmentS725 controlFragment725 = (ControlFragmentS725) fragment;
                controlFragment725.isModifyTemp = false;
                controlFragment725.resetPageData(thermostatBean, scheduleDayBeens);
            }
        } else {
            Fragment fragment = mAdapter.getItem(1);
            if (fragment != null && fragment instanceof Schedule_s725_Fragment) {
                Schedule_s725_Fragment controlFragment725 =  ((Schedule_s725_Fragment) fragment);
                controlFragment725.resetFragments(thermostatBean.isCool());
                controlFragment725.refurbishCurPageDate();
            }
        }
    }


}
