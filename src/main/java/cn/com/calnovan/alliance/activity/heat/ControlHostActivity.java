package cn.com.calnovan.alliance.activity.heat;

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
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plumbing shared by the control-screen hosts (HeatFragmentActivity for EU,
 * HeatAddFragmentActivity for type 22, HeatFragmentNewActivity for type 53, USHeatFragmentActivity
 * for US): a control tab and a schedule tab over one pager, the opened device's ThermostatBean,
 * the status request ("&&111") and its reply poll, the push-service restart, the offline and
 * unbind alerts, the push frames that every host reads the same way, and the bookkeeping of the
 * day-programme posts that the device confirms by message id. Each host supplies its fragments,
 * its own frames and what differs through the hooks below. Back returns the bean with result
 * code 33.
 */
public abstract class ControlHostActivity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, OnDismissListener, FragmentOnresume {
    private static final String LOG_TAG = "heatlog";
    /** Request code of queryClientTcpOnline. */
    protected static final int REQUEST_TCP_ONLINE = 1202;
    /** Request code of the requests whose answer is one raw frame, dispatched like a push. */
    protected static final int REQUEST_RAW_FRAME = 666;

    /** The handler's messages; hosts number their own apart from these. */
    protected static final int WHAT_POLL = 1;
    protected static final int WHAT_AFTER_TCP = 2;
    protected static final int WHAT_RESULT = 11;
    protected static final int WHAT_PROGRAMME_TIMEOUT = 12;
    protected static final int WHAT_PROGRAMME_REPOLL = 13;
    protected static final int WHAT_MINUTE = 14;
    protected static final int WHAT_START_TCP = 8889;

    public ThermostatBean thermostatBean;
    public String device_id = "-1";
    /**
     * Whether the device runs its schedule (work mode "0"); the schedule tab shows the schedule as
     * active or inactive from it.
     */
    public boolean isSchedule = true;
    /**
     * Index 0 is the control fragment, index 1 the schedule fragment.
     */
    public List<Fragment> mFragments = new ArrayList<>();
    /** Bound (R.id.tabs) by each host's _ViewBinding. */
    public TabLayout mTabLayout;
    /** Unanswered ticks of the reply poll; any push frame sets it back to 0. */
    public int tcpRequestErrorCount = 0;
    public int tcpRequestErrorCountMax = 4;

    protected ViewPager mViewPager;
    protected NetworkHelp networkHelp;
    protected List<String> listTitles = new ArrayList<>();
    private AlertView notOnlineAlert;
    private AlertView unbindAlert;
    /** True while a status request waits for its answer (hosts without their own record). */
    private boolean statusPending;
    /** Pending day-programme posts of postProgramme: message id -> the fragment's result. */
    private Map<String, Intent> programmeMsgIds = new HashMap<>();
    /** The "day" each pending post was sent for, used by the re-poll. */
    private Map<String, String> programmeDays = new HashMap<>();

    /**
     * The programme timeout is handled even while paused, so the spinner never stays up. Every
     * other message is dropped while the activity is not running, so the reply poll stops on
     * pause; framentOnResume starts it again.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == WHAT_PROGRAMME_TIMEOUT) {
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
                        afterTcpRestart();
                        break;
                    case WHAT_RESULT:
                        // msg.obj is the Intent an editor returned (queued by deliverResultLater).
                        if (msg.obj != null) {
                            onEditorResult((Intent) msg.obj);
                        }
                        break;
                    case WHAT_PROGRAMME_REPOLL:
                        String messageId = (String) msg.obj;
                        if (isProgrammePending(messageId)) {
                            requestScheduleFrame(programmeDay(messageId), messageId);
                        }
                        break;
                    case WHAT_MINUTE:
                        // Keeps the boost / holiday countdown of the control page current.
                        resetControlPage();
                        handler.sendEmptyMessageDelayed(WHAT_MINUTE, 60 * 1000);
                        break;
                    default:
                        onHostMessage(msg);
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "handleMessage", e);
            }
        }
    };

    /** The control fragment of tab 0. */
    protected abstract Fragment newControlFragment();

    /** The schedule fragment of tab 1. */
    protected abstract Fragment newScheduleFragment();

    /** Redraws the control page from the bean (and the host's stored schedules). */
    public abstract void resetControlPage();

    /** Asks the device again for the day shown on the schedule tab (pull to refresh, after edits). */
    public abstract void onRefreshScheduleMiddleFragment();

    /** Follows a change of tab. */
    public abstract void switchPaged(int position);

    /** Opens the copy screen for the day shown on the schedule tab. */
    public abstract void openCopySchedule();

    /** Shows the control page as offline (the control fragment's notOnline()). */
    protected abstract void showControlOffline();

    /** Called in onCreate once thermostatBean and device_id are set, before the fragments. */
    protected void onBeanLoaded() {
    }

    /** A handler message of the host's own. */
    protected void onHostMessage(Message msg) {
    }

    /** The device came back on line (after the alert was cleared). */
    protected void onBackOnline() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_fragment;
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
        onBeanLoaded();
        networkHelp = new NetworkHelp();

        listTitles.add(getString(R.string.heathome_Control));
        listTitles.add(getString(R.string.heathome_Schedule));
        mFragments.add(newControlFragment());
        mFragments.add(newScheduleFragment());

        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        // Both pages stay alive, so the host can always reach both fragments' views.
        mViewPager.setOffscreenPageLimit(2);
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
                LogUtil.i(LOG_TAG, "position==" + position);
                switchPaged(position);
            }
        });
    }

    @Override
    protected void setTitleText() {
        zjToolbar.setNavigationIcon(R.drawable.selector_home);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickNavigation(View navButton) {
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
        // This device is the one under control while the screen is in front.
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

    /**
     * Puts "Copy" (textId) on the toolbar's right, hidden until updateCopyVisibility shows it; it
     * opens the copy screen for the day shown on the schedule tab.
     */
    protected void setUpCopyButton(int textId) {
        zjRigth.setText(textId);
        zjRigth.setVisibility(View.GONE);
        zjRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCopySchedule();
            }
        });
    }

    /**
     * Shows the toolbar's "Copy" only on the schedule tab in 7-day mode, the only mode whose days
     * (1-7, for type 53 also +10 cooling) the copy screens offer.
     */
    protected void updateCopyVisibility() {
        boolean show = mViewPager != null && mViewPager.getCurrentItem() == 1 && getProgramMode() == 0;
        zjRigth.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The program mode as 0 (7 days), 1 (weekdays/weekend) or 2 (24 hours). */
    public int getProgramMode() {
        try {
            return Integer.parseInt(thermostatBean.getProgram_mode());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Called by the control fragment on each resume: redraws the control page from the bean,
     * checks the push link, asks for the status and restarts the reply poll.
     */
    @Override
    public void framentOnResume() {
        resetControlPage();
        queryClientTcpOnline();
        getWorkMode();
        startReplyPoll();
    }

    /** The reply poll's first tick comes 4 s from now, then one every 15 s. */
    protected void startReplyPoll() {
        handler.removeMessages(WHAT_POLL);
        handler.sendEmptyMessageDelayed(WHAT_POLL, 4000);
    }

    /** Redraws the control page once a minute from now on. */
    protected void startMinuteTick() {
        handler.removeMessages(WHAT_MINUTE);
        handler.sendEmptyMessageDelayed(WHAT_MINUTE, 60 * 1000);
    }

    /**
     * Asks the device for its full status ("&&111"); the poll repeats it until the answer comes.
     */
    public void getWorkMode() {
        setStatusPending(true);
        PushManager.getInstance().sendMessage("&&111" + thermostatBean.getDevice_id());
    }

    /** Marks the status request as waiting for its answer (true) or answered. */
    protected void setStatusPending(boolean pending) {
        statusPending = pending;
    }

    /** Whether a request to the device still waits for its reply. */
    protected boolean hasPendingReply() {
        return statusPending;
    }

    /** Sends the first request still waiting for its reply again. */
    protected void resendPendingReply() {
        getWorkMode();
    }

    /**
     * One tick of the reply poll (every 15 s): the first request still waiting for its reply is
     * sent again. Unanswered ticks are counted; any push frame resets the count, and past the
     * maximum the push connection is restarted instead.
     */
    private void pollPendingReplies() {
        if (!hasPendingReply()) {
            return;
        }
        tcpRequestErrorCount++;
        if (tcpRequestErrorCount > tcpRequestErrorCountMax) {
            tcpRequestErrorCount = 0;
            restartTcp();
        } else {
            resendPendingReply();
        }
    }

    /** After the push service was started again: the status, and the schedule tab's day. */
    protected void afterTcpRestart() {
        getWorkMode();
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
            restartPushService();
        }
    }

    /** As restartTcp, also while paused (the start is then dropped by the handler). */
    protected void restartPushService() {
        stopService(new Intent(this, PushService.class));
        handler.removeMessages(WHAT_START_TCP);
        handler.sendEmptyMessageDelayed(WHAT_START_TCP, 3000);
    }

    private void startPushService() {
        Intent intent = new Intent(this, PushService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /** Dispatches the answer of a REQUEST_RAW_FRAME request like a push frame. */
    protected void dispatchRawFrame(Object object) {
        if (object != null && object.toString().length() > 18) {
            DispatchPushMessage.dispatchMessage(this, object.toString());
        }
    }

    /** Hands an editor's result to onEditorResult after delayMillis, once the fragments resumed. */
    protected void deliverResultLater(Intent data, long delayMillis) {
        Message message = Message.obtain();
        message.what = WHAT_RESULT;
        message.obj = data;
        handler.sendMessageDelayed(message, delayMillis);
    }

    /** An editor's result, queued by deliverResultLater. */
    protected void onEditorResult(Intent data) {
    }

    /**
     * Posts a day programme built by the schedule fragment (a deleted period carries start + 2880)
     * under a new message id. The device confirms it with a frame carrying that id
     * (finishProgramme(id, true)); without one within HTTP_TCP_TIMEOUT it fails.
     */
    protected void postProgramme(String url, int requestCode, Map<String, String> map, Intent data) {
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        programmeMsgIds.put(messageId, data);
        programmeDays.put(messageId, map.get("day"));
        Message message = Message.obtain();
        message.what = WHAT_PROGRAMME_TIMEOUT;
        message.obj = messageId;
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        showAVLoading();
        networkHelp.requestNet(url, map, this, BaseMessage.class, requestCode, true, messageId);
    }

    protected boolean isProgrammePending(String messageId) {
        return messageId != null && programmeMsgIds.containsKey(messageId);
    }

    protected String programmeDay(String messageId) {
        return programmeDays.get(messageId);
    }

    /**
     * The server accepted a post; without the device's reply 2.5 s later the frame is fetched
     * (requestScheduleFrame), unless the screen is paused by then.
     */
    protected void repollProgrammeLater(String messageId) {
        if (isProgrammePending(messageId)) {
            Message message = Message.obtain();
            message.what = WHAT_PROGRAMME_REPOLL;
            message.obj = messageId;
            handler.sendMessageDelayed(message, 2500);
        }
    }

    /** Fetches one raw schedule frame for day, answered with messageId (the programme re-poll). */
    protected void requestScheduleFrame(String day, String messageId) {
    }

    /** Ends a pending programme post: confirmed by the device, or failed / timed out. */
    protected void finishProgramme(String messageId, boolean success) {
        if (!isProgrammePending(messageId)) {
            return;
        }
        Intent data = programmeMsgIds.remove(messageId);
        String day = programmeDays.remove(messageId);
        dismissAVLoading();
        if (success) {
            showToast(R.string.modify_schedule_success);
            onProgrammeSaved(data);
        } else {
            showToast(R.string.modify_schedule_fail);
            onProgrammeFailed(day);
        }
    }

    /** The device confirmed a post; data is the fragment's result. */
    protected void onProgrammeSaved(Intent data) {
    }

    /** A post failed; the list was changed before the post, so the device's own data replaces it. */
    protected void onProgrammeFailed(String day) {
        onRefreshScheduleMiddleFragment();
    }

    protected boolean isSameGateway(String deviceId) {
        String own = thermostatBean.getDevice_id();
        return deviceId != null && own != null && deviceId.length() >= 10 && own.length() >= 10
                && deviceId.substring(0, 10).equals(own.substring(0, 10));
    }

    protected boolean isOwnDevice(String deviceId) {
        return deviceId != null && deviceId.equals(thermostatBean.getDevice_id());
    }

    /**
     * The frames every host reads the same way: a gateway's device list (1/H/M/N), the gateway
     * unbound (7) and the online state (6). Other types are ignored.
     */
    protected void onCommonFrame(String type, Bundle bundle) {
        switch (type) {
            case "1":
            case "H":
            case "M":
            case "N":
                onListFrame(type, bundle);
                break;
            case "7":
                onGatewayUnboundFrame(bundle);
                break;
            case "6":
                onOnlineFrame(bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Frames 1/H/M/N, a gateway's device list: room temperature, relay and online state. This
     * device missing from its own gateway's list means it was unbound.
     */
    protected void onListFrame(String type, Bundle bundle) {
        List<ThermostatBean> devices = bundle.getParcelableArrayList("ListDevice");
        if (devices == null || devices.isEmpty() || !isSameGateway(devices.get(0).getDevice_id())) {
            return;
        }
        ThermostatBean found = null;
        for (ThermostatBean b : devices) {
            if (b != null && isOwnDevice(b.getDevice_id())) {
                found = b;
                break;
            }
        }
        if (found == null) {
            showUnbindOnce();
            return;
        }
        thermostatBean.setTh_work(found.getTh_work());
        thermostatBean.setInside_temparature(found.getInside_temparature());
        // Only N and M records carry the system/fan byte, only N the reserved bytes.
        if ("M".equals(type) || "N".equals(type)) {
            thermostatBean.setDisOnOff(found.getDisOnOff());
        }
        if ("N".equals(type)) {
            thermostatBean.setReservedText(found.getReservedText());
        }
        takeListSetPoint(found);
        setOnlineState(found.isOnline());
        resetControlPage();
    }

    /** The list's set-point is the schedule temperature only in schedule mode. */
    protected void takeListSetPoint(ThermostatBean found) {
        if ("0".equals(thermostatBean.getWork_mode())) {
            thermostatBean.setAutoTemp(found.getAutoTemp());
        }
    }

    /** Frame 7: this device's gateway was unbound. */
    protected void onGatewayUnboundFrame(Bundle bundle) {
        String gatewayId = bundle.getString("gatewayId");
        if (gatewayId != null && gatewayId.length() == 10 && isSameGateway(gatewayId)) {
            showUnbindOnce();
        }
    }

    /** Frame 6: the online state of a device, or of the whole gateway (suffix "00"). */
    protected void onOnlineFrame(Bundle bundle) {
        ThermostatBean tb = bundle.getParcelable("device");
        if (tb == null || tb.getDevice_id() == null || tb.getDevice_id().length() != 12
                || !isSameGateway(tb.getDevice_id())) {
            return;
        }
        if (!tb.isOnline()) {
            // The gateway itself (suffix "00") going off line takes this device with it.
            if ("00".equals(tb.getDevice_id().substring(10)) || isOwnDevice(tb.getDevice_id())) {
                setOnlineState(false);
            }
        } else if (isOwnDevice(tb.getDevice_id())) {
            setOnlineState(true);
        }
    }

    /** Frame 2 (also K): work mode, set-point and boost. */
    protected void onModeFrame(Bundle bundle) {
        ThermostatBean tb = bundle.getParcelable("device");
        if (tb == null || !isOwnDevice(tb.getDevice_id())) {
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
        resetControlPage();
    }

    /** Frame 5: the holiday set-point; as on the S725 screen, it means holiday mode. */
    protected void onHolidayFrame(Bundle bundle) {
        ThermostatBean tb = bundle.getParcelable("device");
        if (tb == null || !isOwnDevice(tb.getDevice_id())) {
            return;
        }
        thermostatBean.setWork_mode("6");
        thermostatBean.setCurrent_temprature(tb.getCurrent_temprature());
        resetControlPage();
    }

    /**
     * Takes the full status of an "L" frame as types 22 and 53 read it (the EU screen reads its
     * own subset, the US screen the "c001" frame).
     */
    protected void takeStatus(ThermostatBean tb) {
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
    }

    /**
     * Online state changes from push frames: only a change shows the offline alert (going off
     * line) or clears it (back on line).
     */
    protected void setOnlineState(boolean online) {
        if (!online && thermostatBean.isOnline()) {
            thermostatBean.setOnline(false);
            showControlOffline();
            if (notOnlineAlert == null || !notOnlineAlert.isShowing()) {
                showError(getString(R.string.message), getString(R.string.device_no_online));
            }
        } else if (online && !thermostatBean.isOnline()) {
            thermostatBean.setOnline(true);
            if (notOnlineAlert != null && notOnlineAlert.isShowing()) {
                notOnlineAlert.dismiss();
            }
            showToast(getString(R.string.device_onlining));
            onBackOnline();
        }
    }

    protected boolean isUnbindShowing() {
        return unbindAlert != null && unbindAlert.isShowing();
    }

    /** The unbind alert, unless one is already showing. */
    protected void showUnbindOnce() {
        if (!isUnbindShowing()) {
            showUnbind(getString(R.string.message), getString(R.string.device_undinded));
        }
    }

    /** The offline alert; an unbind alert on screen is closed first. */
    public void showError(String title, String msg) {
        if (isUnbindShowing()) {
            unbindAlert.dismiss();
            unbindAlert = null;
        }
        notOnlineAlert = new AlertView(title, msg, null, null,
                new String[]{getString(R.string.forpwd_yes)}, this, AlertView.Style.Alert, this);
        notOnlineAlert.show();
    }

    /** The unbind alert replaces an offline alert on screen; its button closes this screen. */
    public void showUnbind(String title, String msg) {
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
        if (position == 0 && o == unbindAlert && isRuning) {
            finish();
        }
    }

    @Override
    public void onDismiss(Object o) {
    }

    /**
     * The two pages, always the instances in mFragments.
     */
    class HostPagerAdapter extends FragmentPagerAdapter {
        private final long fragmentItemId;

        HostPagerAdapter(FragmentManager fragmentManager) {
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
