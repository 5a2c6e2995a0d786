package cn.com.calnovan.alliance.activity.heat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.heat.ControlFragment;
import cn.com.calnovan.alliance.fragment.heat.ScheduleFragment;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Control and schedule screen of the EU thermostats (every device type but 07, 22, 53 and 39):
 * a ControlFragment tab and a ScheduleFragment tab over one pager. It keeps the opened device's
 * ThermostatBean and the ten schedule days (1-7 Monday to Sunday, 8/9 weekdays/weekend, 10 every
 * day) up to date from the TCP push frames, hands the "L" frame's message id to the control page
 * as the command confirmation, warns when the device goes offline or is unbound, and on the
 * schedule tab offers "Copy" in the toolbar, which opens CopyScheduleActivity for the shown day.
 * Back returns the bean with result code 33, as HeatFragment_S725_Activity does.
 */
public class HeatFragmentActivity extends TenDayHostActivity {

    private static final int WHAT_FRESHEN_SCHEDULE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragments are always built anew from the intent: restored copies would not be the
        // instances in mFragments that the push frames are fed to.
        super.onCreate(null);
    }

    @Override
    protected void onBeanLoaded() {
        String name = thermostatBean.getDevice_name();
        zjTitle.setText(name != null ? name : device_id);
        super.onBeanLoaded();
    }

    @Override
    protected Fragment newControlFragment() {
        return ControlFragment.newInstance(thermostatBean);
    }

    @Override
    protected Fragment newScheduleFragment() {
        return ScheduleFragment.newInstance(thermostatBean);
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTimeTickReceiver = new TimeTickReceiver();
    }

    @Override
    protected void setTitleText() {
        super.setTitleText();
        setUpCopyButton(R.string.host_eu_copy);
    }

    @Override
    protected void onHostMessage(Message msg) {
        if (msg.what == WHAT_FRESHEN_SCHEDULE) {
            freshenScheduleMiddleFragment();
        }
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
        updateCopyVisibility();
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

    @Override
    public void resetControlPage() {
        ControlFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.resetPageData(thermostatBean, getProgrammeDays());
        }
    }

    @Override
    protected void showControlOffline() {
        ControlFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.notOnline();
        }
    }

    @Override
    protected void onBackOnline() {
        getWorkMode();
    }

    /**
     * Refreshes both pages after a schedule day came in; the schedule page only when the day is
     * one of the current mode's days, since for another day it would ask the device again.
     */
    private void freshenPagesForDay(int day) {
        resetControlPage();
        if (isCurrentModeDay(day)) {
            freshenScheduleMiddleFragment();
        }
    }

    /**
     * Opens CopyScheduleActivity for the day shown on the schedule tab (1-7).
     */
    @Override
    public void openCopySchedule() {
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

    @Override
    public void switchPaged(int position) {
        updateCopyVisibility();
        if (position == 0) {
            ControlFragment controlFragment = getControlFragment();
            if (controlFragment != null) {
                controlFragment.isModifyTemp = false;
                controlFragment.resetPageData(thermostatBean, getProgrammeDays());
            }
        } else {
            ScheduleFragment scheduleFragment = getScheduleFragment();
            if (scheduleFragment != null) {
                scheduleFragment.freshenScheduleCurrentPage(getProgramMode(), getProgrammeDays());
                scheduleFragment.refurbishCurPageDate();
            }
        }
    }

    /**
     * Called by ControlFragment.onResume: redraws the control page from the bean, checks the push
     * link, asks for the status, refreshes the schedule page 3 s later and restarts the reply poll.
     */
    @Override
    public void framentOnResume() {
        super.framentOnResume();
        handler.removeMessages(WHAT_FRESHEN_SCHEDULE);
        handler.sendEmptyMessageDelayed(WHAT_FRESHEN_SCHEDULE, 3000);
    }

    /**
     * Pull to refresh on a schedule page: asks the device for the day shown.
     */
    @Override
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
            scheduleFragment.freshenScheduleCurrentPage(getProgramMode(), getProgrammeDays());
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
     * Only one alert shows at a time; the offline alert replaces an unbind alert. None while the
     * screen is finishing.
     */
    @Override
    public void showError(String title, String msg) {
        if (isFinishing()) {
            return;
        }
        super.showError(title, msg);
    }

    /**
     * The unbind alert replaces an offline alert; a second one is not stacked, and none shows
     * while the screen is finishing.
     */
    @Override
    public void showUnbind(String title, String msg) {
        if (isFinishing() || isUnbindShowing()) {
            return;
        }
        super.showUnbind(title, msg);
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
            // This device was unbound (DispatchPushMessage puts its id under "gatewayId").
            case "d": {
                if (device_id.equals(bundle.getString("gatewayId"))) {
                    showUnbindOnce();
                }
                break;
            }
            case "2":
                onModeFrame(bundle);
                break;
            case "5":
                onHolidayFrame(bundle);
                break;
            // Program mode (and event count) changed on the device.
            case "3": {
                tb = bundle.getParcelable("device");
                if (tb == null || !device_id.equals(tb.getDevice_id())) {
                    return;
                }
                setProgramMode(tb.getProgram_mode());
                resetControlPage();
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
                    controlFragment.resetPageData(thermostatBean, getProgrammeDays());
                }
                String messageId = bundle.getString("tcp_message_id");
                Fragment fragment = mFragments.get(0);
                if (messageId != null && fragment instanceof ControlFragment) {
                    ((ControlFragment) fragment).hanldDeviceReply(messageId);
                }
                break;
            }
            default:
                onCommonFrame(type, bundle);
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
                resetControlPage();
            }
        }
    }
}
