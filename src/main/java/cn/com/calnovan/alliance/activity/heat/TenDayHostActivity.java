package cn.com.calnovan.alliance.activity.heat;

import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.fragment.heat.ScheduleMiddleFragment;
import cn.com.calnovan.alliance.push.PushManager;

import java.util.ArrayList;

/**
 * A control host that keeps the ten schedule days itself (HeatFragmentActivity for EU and
 * HeatAddFragmentActivity for type 22): day codes 1-7 Monday to Sunday, 8/9 weekdays/weekend and
 * 10 every day, each asked for with "&&122" and answered by a push frame. The reply poll asks
 * again for the first day, or the status, still unanswered.
 */
public abstract class TenDayHostActivity extends ControlHostActivity {

    /**
     * One flag per device reply still awaited: indices 0-9 are schedule days 1-10 (the schedule
     * fragment clears the flag of the day it asks for) and index 10 is the status ("L") reply to
     * getWorkMode. False means the request is pending.
     */
    public boolean[] recordRequestSussSchs = new boolean[11];
    /**
     * Schedule days 1-10 at indices 0-9. A day whose first period starts at -100 has not been
     * received from the device yet.
     */
    public ArrayList<ScheduleDayBean> tenDayScheduleDayBeens;

    @Override
    protected void onBeanLoaded() {
        initTenDaySchedule();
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
     * The stored days of the current program mode in the order of the schedule tabs: days 1-7
     * (mode 0), 8 and 9 (mode 1) or 10 (mode 2). Both fragments index this list by tab.
     */
    public ArrayList<ScheduleDayBean> getProgrammeDays() {
        int mode = getProgramMode();
        int from = mode == 1 ? 7 : mode == 2 ? 9 : 0;
        int to = mode == 1 ? 9 : mode == 2 ? 10 : 7;
        return new ArrayList<>(tenDayScheduleDayBeens.subList(from, to));
    }

    @Override
    protected void setStatusPending(boolean pending) {
        recordRequestSussSchs[10] = !pending;
    }

    @Override
    protected boolean hasPendingReply() {
        return firstPendingReply() >= 0;
    }

    /** Only the first pending reply is asked for again: a schedule day, else the status. */
    @Override
    protected void resendPendingReply() {
        int i = firstPendingReply();
        if (i < 10) {
            PushManager.getInstance().sendMessage("&&122" + device_id + Integer.toHexString(i + 1));
        } else {
            getWorkMode();
        }
    }

    private int firstPendingReply() {
        for (int i = 0; i < recordRequestSussSchs.length; i++) {
            if (!recordRequestSussSchs[i]) {
                return i;
            }
        }
        return -1;
    }
}
