package cn.com.calnovan.alliance.activity.heat.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.CopyScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.TenDayHostActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.heat.add.ControlAddFragment;
import cn.com.calnovan.alliance.fragment.heat.add.ScheduleAddFragment;
import cn.com.calnovan.alliance.utils.LogUtil;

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
public class HeatAddFragmentActivity extends TenDayHostActivity {
    private static final String TAG = "heatAddlog";
    /** Request code of this screen's own request (kept apart from the fragments' codes). */
    private static final int REQUEST_SET_PROGRAMME = 1301;
    /** startActivityForResult code of the copy screen. */
    private static final int REQUEST_COPY = 2;

    @Override
    protected Fragment newControlFragment() {
        return ControlAddFragment.newInstance(thermostatBean);
    }

    @Override
    protected Fragment newScheduleFragment() {
        return ScheduleAddFragment.newInstance(thermostatBean);
    }

    @Override
    protected void setTitleText() {
        super.setTitleText();
        setUpCopyButton(R.string.host2253_copy);
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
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

    @Override
    public void resetControlPage() {
        ControlAddFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.resetPageData(thermostatBean, getProgrammeDays());
        }
    }

    @Override
    protected void showControlOffline() {
        ControlAddFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.notOnline();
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

    @Override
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

    /** Opens CopyScheduleActivity for the day of the schedule tab (decimal day code). */
    @Override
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

    @Override
    public void onRefreshScheduleMiddleFragment() {
        ScheduleAddFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null) {
            scheduleFragment.sendSchedule(scheduleFragment.getDay());
        }
    }

    /** Called by the control fragment on each resume; also starts the minute redraw. */
    @Override
    public void framentOnResume() {
        super.framentOnResume();
        startMinuteTick();
    }

    /**
     * Posts a day programme built by ScheduleAddFragment (a deleted period carries start + 2880)
     * to setProgrammeByDay, the endpoint EditAddScheduleActivity uses. The device confirms with a
     * "P" frame carrying the message id; then {@code data} goes to the fragment's onResult.
     */
    public void setProgrammeByMode(Map<String, String> map, Intent data) {
        postProgramme("https://api.heating-cloud.example/service/setProgrammeByDay",
                REQUEST_SET_PROGRAMME, map, data);
    }

    @Override
    protected void onProgrammeSaved(Intent data) {
        ScheduleAddFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null && data != null) {
            scheduleFragment.onResult(data);
        }
        freshenScheduleFragment();
    }

    /** getScheduleTcp: the answer is one raw "P" frame, dispatched like a push. */
    @Override
    protected void requestScheduleFrame(String day, String messageId) {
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
                null, REQUEST_RAW_FRAME, false, messageId);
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
                    restartPushService();
                }
                break;
            case REQUEST_SET_PROGRAMME:
                // Accepted by the server; without a "P" reply 2.5 s later the frame is fetched.
                repollProgrammeLater(messageId);
                break;
            case REQUEST_RAW_FRAME:
                dispatchRawFrame(object);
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
                    case "2":
                        onModeFrame(bundle);
                        break;
                    case "5":
                        onHolidayFrame(bundle);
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
                        takeStatus(tb);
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
                    default:
                        onCommonFrame(type, bundle);
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "push frame", e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editors return their list; it is handed on once the fragments have resumed.
        deliverResultLater(data, 1000);
    }

    /** An editor's result; the schedule fragment asks for its current day again by itself. */
    @Override
    protected void onEditorResult(Intent data) {
        ScheduleAddFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null) {
            scheduleFragment.onResult(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCopyVisibility();
    }
}
