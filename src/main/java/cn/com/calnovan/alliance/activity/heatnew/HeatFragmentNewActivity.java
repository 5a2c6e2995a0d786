package cn.com.calnovan.alliance.activity.heatnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.ControlHostActivity;
import cn.com.calnovan.alliance.activity.heat.CopyUSScheduleActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.utils.LogUtil;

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
public class HeatFragmentNewActivity extends ControlHostActivity {
    private static final String TAG = "heatNewlog";
    private static final int REQUEST_SET_PROGRAMME = 1301;
    /** startActivityForResult code of the copy screen. */
    private static final int REQUEST_COPY = 2;

    /** Day code ("%02x", e.g. "03", "0d" for cooling Wednesday) -> that day's six periods. */
    public Map<String, List<ScheduleBean>> scheduleMap = new HashMap<String, List<ScheduleBean>>();

    @Override
    protected Fragment newControlFragment() {
        return ControlNewFragment.newInstance(thermostatBean);
    }

    @Override
    protected Fragment newScheduleFragment() {
        return ScheduleNewFragment.newInstance(thermostatBean);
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

    @Override
    public void resetControlPage() {
        ControlNewFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.resetPageData(thermostatBean, scheduleMap);
        }
    }

    @Override
    protected void showControlOffline() {
        ControlNewFragment controlFragment = getControlFragment();
        if (controlFragment != null) {
            controlFragment.notOnline();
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

    @Override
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

    /** Opens CopyUSScheduleActivity for the shown day code (+10 when cooling) in its non-US mode. */
    @Override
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

    @Override
    public void onRefreshScheduleMiddleFragment() {
        ScheduleNewFragment scheduleFragment = getScheduleFragment();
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
     * Posts a day programme built by ScheduleNewFragment (a deleted period carries start + 2880,
     * "day" is the two-hex day code) to setProgrammeByDayNew, the endpoint EditScheduleNewActivity
     * uses. The device confirms with a "c002" frame carrying the message id; then {@code data}
     * goes to the fragment's onResult.
     */
    public void setProgrammeByMode(Map<String, String> map, Intent data) {
        postProgramme("https://api.heating-cloud.example/service/setProgrammeByDayNew",
                REQUEST_SET_PROGRAMME, map, data);
    }

    @Override
    protected void onProgrammeSaved(Intent data) {
        ScheduleNewFragment scheduleFragment = getScheduleFragment();
        if (scheduleFragment != null && data != null) {
            scheduleFragment.onResult(data);
        }
        freshenScheduleFragment();
    }

    /** getScheduleTcpNew (command 21): the answer is one raw "c002" frame, dispatched like a push. */
    @Override
    protected void requestScheduleFrame(String day, String messageId) {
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
                // Accepted by the server; without a "c002" reply 2.5 s later the frame is fetched.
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
                        setStatusPending(false);
                        if (tb == null || !isOwnDevice(tb.getDevice_id())) {
                            break;
                        }
                        String oldMode = thermostatBean.getProgram_mode();
                        takeStatus(tb);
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
        ScheduleNewFragment scheduleFragment = getScheduleFragment();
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
