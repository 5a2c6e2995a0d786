package cn.com.calnovan.alliance.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.ControlHostActivity;
import cn.com.calnovan.alliance.activity.heat.CopyUSScheduleActivity;
import cn.com.calnovan.alliance.bean.ScheduleUSA;
import cn.com.calnovan.alliance.bean.ScheduleUSABean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.us.USControlFragment;
import cn.com.calnovan.alliance.fragment.us.USScheduleFragment;
import cn.com.calnovan.alliance.utils.LogUtil;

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
public class USHeatFragmentActivity extends ControlHostActivity {

    /**
     * Schedule days as the device last reported them, keyed by the two lowercase hex digits of the
     * day code (1-10 heat, +10 cool, +20 auto), e.g. "0d" = Wednesday cooling.
     */
    public Map<String, List<ScheduleUSABean>> mapSb = new HashMap<>();

    private static final int REQUEST_SET_PROGRAMME = 1401;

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
                            resetControlPage();
                        }
                        break;
                    // the device list, gateway unbound and online state frames
                    default:
                        onCommonFrame(type, bundle);
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("heatlog", "push frame", e);
            }
        }
    }

    /** c001: the device's full state; its message id confirms a control command. */
    private void onStatusFrame(Bundle bundle) {
        ThermostatBean tb = bundle.getParcelable("device");
        if (tb == null || !thermostatBean.getDevice_id().equals(tb.getDevice_id())) {
            return;
        }
        setStatusPending(false);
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
        if (messageId != null && isProgrammePending(messageId.toLowerCase())) {
            finishProgramme(messageId.toLowerCase(), true);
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

    /** The record's set-point is not taken, since for US autoTemp is the cooling set-point. */
    @Override
    protected void takeListSetPoint(ThermostatBean found) {
    }

    /** USControlFragment has no offline view; only the alert shows. */
    @Override
    protected void showControlOffline() {
    }

    @Override
    protected void onBackOnline() {
        getWorkMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    @Override
    protected void onBeanLoaded() {
        isSchedule = "0".equals(thermostatBean.getWork_mode());
    }

    @Override
    protected Fragment newControlFragment() {
        return USControlFragment.newInstance(thermostatBean);
    }

    @Override
    protected Fragment newScheduleFragment() {
        return USScheduleFragment.newInstance(thermostatBean);
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    }

    @Override
    public void onBackPressed() {
        // an open mode sheet of the control tab takes the back press
        USControlFragment controlFragment = getControlFragment();
        if (controlFragment != null && controlFragment.getIsShowPop()) {
            return;
        }
        super.onBackPressed();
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
    @Override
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

    @Override
    public void switchPaged(int position) {
        freshenRightText(position);
        if (position == 0) {
            resetControlPage();
        } else {
            freshenSchedulePage();
        }
    }

    @Override
    public void resetControlPage() {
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

    /** Called by USControlFragment.onResume: redraw, ask the device for its state, poll. */
    @Override
    public void framentOnResume() {
        resetControlPage();
        getWorkMode();
        startReplyPoll();
    }

    /** After the push service was started again: only the status. */
    @Override
    protected void afterTcpRestart() {
        getWorkMode();
    }

    /** Pull-to-refresh of the schedule tab: fetch the current day again. */
    @Override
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
        postProgramme("https://api.heating-cloud.example/service/setProgrammeByDayUS",
                REQUEST_SET_PROGRAMME, map, data);
    }

    @Override
    protected void onProgrammeSaved(Intent data) {
        USScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null && scheduleFragment.getView() != null) {
            if (data != null) {
                scheduleFragment.onResult(data);
            }
            scheduleFragment.freshenScheduleCurrentPage(mapSb, thermostatBean);
        }
    }

    /** The fragment marked the deleted period in the cached list itself: fetch the day again. */
    @Override
    protected void onProgrammeFailed(String day) {
        if (day != null) {
            mapSb.remove(day);
        }
        USScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null && scheduleFragment.getView() != null) {
            scheduleFragment.sendSchedule(-1);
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
                // polled once (the answer carries the pending id), also while paused
                if (isProgrammePending(messageId)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isProgrammePending(messageId)) {
                                refreshSchedule(programmeDay(messageId));
                            }
                        }
                    }, 2500L);
                }
                break;
            case REQUEST_RAW_FRAME:
                dispatchRawFrame(object);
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
        if (requestcode == REQUEST_SET_PROGRAMME) {
            finishProgramme(messageId, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // applied 2 s later, once the fragments have resumed
        deliverResultLater(data, 2000);
    }

    /** An editor's result: handed to the schedule fragment, whose page is then redrawn. */
    @Override
    protected void onEditorResult(Intent data) {
        USScheduleFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null && scheduleFragment.getView() != null) {
            scheduleFragment.onResult(data);
            scheduleFragment.freshenScheduleCurrentPage(mapSb, thermostatBean);
        }
    }
}
