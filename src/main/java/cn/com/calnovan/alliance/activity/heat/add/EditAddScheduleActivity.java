/*
 * Lets the user set the start time, end time and target temperature of one entry in a thermostat's
 * day schedule, either adding a new entry or editing the entry at a given position, and then sends
 * the whole rebuilt day list to the server. initData reads the list, the entry and the mode from
 * the intent extras and wires up the time wheels and the temperature arc. The right title button
 * then runs addSchedule or editSchedule, and both of them end in submit. A start time of 2880 or
 * more marks an unused slot, so an entry is retired by adding 2880 to its start and the list is
 * sorted again. submit stores a message id as pending and arms a timeout; whichever comes first, a
 * matching device push or the timeout, resolves it through hanldRequestResult, which returns a
 * list and closes the screen.
 */
package cn.com.calnovan.alliance.activity.heat.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ProgrammeBean;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.view.SeekArc;
import cn.com.calnovan.alliance.view.TimePickerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑添加日程Activity
 */
public class EditAddScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
    TimePickerView mTimePickerView;
    SeekArc mTempPicker;
    ImageButton plus;
    ImageButton minus;
    RadioButton startScheduleBtn;
    RadioButton endScheduleBtn;
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    Button mTitleLeft;
    Button mTitleright;
    TextView mTemp;
    NetworkHelp networkHelp;
    /**
     * The day's entries as received. Add and edit work on clones, so this list stays unchanged and
     * can be sent back as the result when the device does not confirm.
     */
    ArrayList<ScheduleBean> allScheduleBeans;
    /**
     * A value of 0 means the list is for one weekday, 1 means weekdays or weekend, and any other
     * value means 24-hour. It picks the day label and the day number that submit sends.
     */
    int progra_mode;
    String device_id;
    TextView currentWeekDayTv;
    /**
     * Index of the entry being edited. editSchedule handles entries before it, at it and after it
     * differently.
     */
    int position;
    int dayIndex;
    String[] mTempColorArray;
    /**
     * The list that submit last sent, which is returned as the activity result on success.
     */
    ArrayList<ScheduleBean> scheduleBeans;
    /**
     * Pending message ids mapped to their request code. The device reply and the timeout each
     * remove the entry, so whichever comes second finds nothing and does nothing.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    int tag = 0;
    int mPosition = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Colour table for the temperature text, indexed through parsValue.
        mTempColorArray = getResources().getStringArray(R.array.temperature_color);
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        Intent intent = getIntent();
        networkHelp = new NetworkHelp();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Without extras none of the state below can be read, so the screen closes at once.
            if (extras == null) {
                finish();
                return;
            }
            isAdd = extras.getBoolean("isAdd");
            isLast = extras.getBoolean("IS_LAST");
            position = extras.getInt("position", 0);

            if (isAdd) {
                mTitleright.setText(R.string.zj_add);
            } else {
                mTitleright.setText(R.string.zj_save);
            }
            allScheduleBeans = (ArrayList<ScheduleBean>) extras.getSerializable("ScheduleBean");
            progra_mode = extras.getInt("PROGRAMME_MODE", 0);
            dayIndex = extras.getInt("Day_index", 0);
            device_id = extras.getString("device_id");

            DateUtil.getWeekDayStr(6, this);
            String currentDay = "";
            // Chooses the day label: a weekday name from dayIndex in mode 0, weekdays for index 0
            // or weekend otherwise in mode 1, and the 24-hour label in any other mode.
            if (progra_mode == 0) {
                currentDay = DateUtil.getWeekDayStr(dayIndex, this);
            } else if (progra_mode == 1) {

                if (dayIndex == 0) {
                    currentDay = getString(R.string.schedule_weeddays);
                } else {
                    currentDay = getString(R.string.schedule_weekEnds);
                }
            } else {
                currentDay = getString(R.string.hr_24);
            }
            currentWeekDayTv.setText(currentDay);
            ScheduleBean schedule = (ScheduleBean) extras.getSerializable("schedule");
            setStartTime(schedule.getStartTime(), schedule.getEndTime());
            ThermostatBean bean = extras.getParcelable("ThermostatBean");
            // For this device type the arc gets a whole-degree scale: 7 to 32 in Celsius or 44 to
            // 90 otherwise, which gives 25 or 46 labels counting up from start in steps of 1.
            if (ConstantsAPI.isDeviceTyep07(bean)) {
                boolean isCentigrade = extras.getBoolean("isCentigrade");
                int start, end;
                if (isCentigrade) {
                    start = 7;
                    end = 32;
                } else {
                    start = 44;
                    end = 90;
                }
                String[] temps = new String[end - start];
                for (int i = 0; i < temps.length; i++) {
                    temps[i] = String.valueOf(start + i);
                }
                // Target temperatures are stored in tenths of a degree, so 215 is passed as "21.5"
                // and shown as "21.5℃".
                mTempPicker.setData("" + schedule.getTargetTemperature() / 10.0, start, 1, temps.length);
                mTemp.setText(String.format("%.1f", schedule.getTargetTemperature() / 10f) + "℃");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(schedule.getTargetTemperature() / 10.0)]));
            } else {
                mTempPicker.setData("" + schedule.getTargetTemperature() / 10.0);
                mTemp.setText(String.format("%.1f", schedule.getTargetTemperature() / 10f) + "℃");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(schedule.getTargetTemperature() / 10.0)]));
            }
            extras.getInt("count", -1);
            // When adding, or when editing the last entry, the end button is disabled. The end
            // time then comes only from the entry itself or from updateEndTime.
            if (isAdd || isLast) {
                endScheduleBtn.setEnabled(false);
                endScheduleBtn.setClickable(false);
                endScheduleBtn.setTextColor(getResources().getColor(R.color.ios_dark_gray));
            }
        }
        // Each wheel change rewrites the start text or the end text, depending on which radio
        // button is checked, by joining the changed wheel with the other wheel's current value.
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String formatTime) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(formatTime + ":" + mTimePickerView.getSelectedMinuteStr());
                    // 添加时，修改日程的起始时间会同步更新结束时间
                    if (isAdd) {
                        try {
                            // For example, hour "07" and minute "30" give 450 minutes for
                            // updateEndTime. A parse failure is ignored, so the end text stays as
                            // it was.
                            int startTime = Integer.parseInt(formatTime) * 60 + Integer.parseInt(mTimePickerView.getSelectedMinuteStr());
                            updateEndTime(startTime);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    mEndTimeTv.setText(formatTime + ":" + mTimePickerView.getSelectedMinuteStr());
                }
            }

            @Override
            public void setMinutesTime(String formatTime) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + formatTime);
                    // 添加时，修改日程的起始时间会同步更新结束时间
                    if (isAdd) {
                        try {
                            int startTime = Integer.parseInt(mTimePickerView.getSelectedHourStr()) * 60 + Integer.parseInt(formatTime);
                            updateEndTime(startTime);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + formatTime);
                }
            }
        });
        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // The arc turns progress into a value in tenths of a degree, and the text and
                // colour follow it live while the user drags.
                int temp = mTempPicker.getCurrentTemp(progress);
                mTemp.setText(String.format("%.1f", temp / 10f) + "℃");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(temp / 10.0)]));
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

            }
        });
    }

    /**
     * Sets the end text from the received list, checked in list order. The end becomes the first
     * active start later than startTime, or an equal start plus 10 minutes. For example, a start
     * of 480 with entries [360, 480, 1020] stops at 480 and shows "08:10". If nothing matches, the
     * end text is left alone.
     */
    public void updateEndTime(int startTime) {
        // 添加时，结束时间取第一个晚于起始时间的日程的起始时间；若与已有日程起始时间相同，则往后延10分钟
        for (int i = 0; i < allScheduleBeans.size(); i++) {
            ScheduleBean scheduleBean = allScheduleBeans.get(i);
            // Only active entries count; slots at 2880 or more are skipped.
            if (scheduleBean.getStartTime() < 2880) {
                if (startTime < scheduleBean.getStartTime()) {
                    int startTime1 = scheduleBean.getStartTime();
                    String formatHour = String.format("%02d", startTime1 / 60);
                    String formatMinute = String.format("%02d", startTime1 % 60);
                    mEndTimeTv.setText(formatHour + ":" + formatMinute);
                    return;
                } else if (startTime == scheduleBean.getStartTime()) {
                    // 1430 is 23:50, so adding 10 minutes stays within the day. For an equal start
                    // at 23:50 or later, the loop moves on to the entries after it.
                    if (scheduleBean.getStartTime() < 1430) {
                        int startTime1 = scheduleBean.getStartTime() + 10;
                        String formatHour = String.format("%02d", startTime1 / 60);
                        String formatMinute = String.format("%02d", startTime1 % 60);
                        mEndTimeTv.setText(formatHour + ":" + formatMinute);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Maps degrees to a colour index in half-degree steps counting from 5.0, truncated and clamped
     * to the table. For example, 21.5 gives (16.5 × 2) = 33, and 4.0 gives -2, which is clamped to
     * 0.
     */
    public int parsValue(double temp) {
        int currentParsValue = (int) ((temp - 5.0) * 2);
        if (currentParsValue < 0) {
            currentParsValue = 0;
        } else if (currentParsValue >= mTempColorArray.length) {
            currentParsValue = mTempColorArray.length - 1;
        }
        return currentParsValue;
    }

    @Override
    protected void onResume() {
        // Hides the base class toolbar each time the screen comes back to the foreground.
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.edit_schedule);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                // Switching the radio button moves the wheels to the time already shown for that
                // side, so the next wheel change edits it from there. For the start side in add
                // mode, setStartTime also recalculates the end.
                String[] s = mStartTimeTv.getText().toString().split(":");
                setStartTime(analyzeArrToMinutes(s));
                break;
            case R.id.end_schedule_btn:
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                String[] s2 = mEndTimeTv.getText().toString().split(":");
                setEndTime(analyzeArrToMinutes(s2));
                break;
            case R.id.minus:
                // Moves the arc by one step, and the arc's listener then updates the shown
                // temperature.
                mTempPicker.change(-1);
                break;
            case R.id.plus:
                mTempPicker.change(1);
                break;
            case R.id.zj_title_left:
                finish();
                break;
            case R.id.zj_title_right:
                int startTime = getMinuteByTextView(mStartTimeTv);
                int endTime = getMinuteByTextView(mEndTimeTv);
                if (isAdd) {
                    addSchedule();
                } else {
                    // 如果所编辑的日程是最后一条则不验证其有效性
                    if (isLast || startTime < endTime) {
                        editSchedule();
                    } else {
                        showToast(R.string.endtime_must_greater_starttime);
                    }
                }
                break;
        }
    }

    /**
     * Inserts the new entry into a cloned list, either by reusing an unused slot or by changing
     * only the temperature of an active entry that has the same start. It then makes the next
     * active entry begin at the chosen end time before submitting.
     */
    public void addSchedule() {
        int startTime = getMinuteByTextView(mStartTimeTv);
        int endTime = getMinuteByTextView(mEndTimeTv);
        ArrayList<ScheduleBean> temp = new ArrayList<ScheduleBean>();
        for (ScheduleBean scheduleBean : allScheduleBeans) {
            temp.add((ScheduleBean) scheduleBean.clone());
        }
        int oldPos = -1;
        // Among unused slots, the first one is chosen unless a slot holds exactly startTime +
        // 2880, which is preferred.
        for (int i = 0; i < temp.size(); i++) {
            int oldStartTime = temp.get(i).getStartTime();
            if (oldStartTime >= 2880) {
                if (oldPos == -1) {
                    oldPos = i;
                }
                // 保存旧数据的位置，如果下下面没找到相同的值的时候则，需要写入该位置
                if (startTime + 2880 == oldStartTime) {
                    oldPos = i;
                }
            } else if (oldStartTime == startTime) {
                // 已有相同起始时间的日程，只更新其温度
                temp.get(i).setTargetTemperature(mTempPicker.getCurrentTemp());
                // This relies on the list being sorted with active entries first, so a match
                // breaks before any unused slot is seen. oldPos then stays -1 and no entry is
                // added.
                break;
            }
        }
        // A slot is reused only at an index below 6; otherwise the list keeps its existing
        // entries.
        if (oldPos >= 0 && oldPos < 6) {
            temp.get(oldPos).setStartTime(startTime);
            temp.get(oldPos).setTargetTemperature(mTempPicker.getCurrentTemp());
        }

        Collections.sort(temp, new ScheduleBean.ComparatorScheduleBeanStartTime());
        boolean isOk = true;
        // After sorting, the active entry right after the new one gets endTime as its start. For
        // example, with [360, 1020, unused…], adding 480–600 gives [360, 480, 1020, …], and 1020
        // then becomes 600.
        for (int i = 0; i < temp.size() - 1; i++) {
            if (temp.get(i).getStartTime() == startTime && temp.get(i + 1).getStartTime() < 2880) {
                temp.get(i + 1).setStartTime(endTime);
                isOk = false;
            }
        }
        LogUtil.i("dev_tag", "" + allScheduleBeans);
        // The order check applies only when a following entry was moved. A new entry that ends up
        // last uses no end time, so it needs no check.
        if (!isOk && (startTime >= endTime)) {
            showToast(R.string.endtime_must_greater_starttime);
        } else {
            submit(temp);
        }
    }

    /**
     * Rebuilds a cloned list around the edited entry. Entries that the new range swallows are
     * retired by adding 2880, and one entry is made to start at endTime. For example, with [360,
     * 480, 720, 1020] and position 1 set to 480–780, the 720 entry is retired, then at 1020 that
     * retired entry is brought back at 780. The result is [360, 480, 780, 1020], and the 780 entry
     * keeps the old 720 entry's temperature.
     */
    public void editSchedule() {
        int startTime = getMinuteByTextView(mStartTimeTv);
        int endTime = getMinuteByTextView(mEndTimeTv);
        ArrayList<ScheduleBean> temp = new ArrayList<>();
        for (ScheduleBean scheduleBean : allScheduleBeans) {
            temp.add((ScheduleBean) scheduleBean.clone());
        }
        // The entry right after the edited one is the first choice to carry the end time.
        int editEndTimePos = position + 1;
        boolean hasSetEndtime = false;
        for (int i = 0; i < temp.size(); i++) {
            int oldStartTime = temp.get(i).getStartTime();
            // 如果以前日程的起始时间大于等于2880,说明之前的旧数据了
            if (oldStartTime >= 2880) {
                // 如果第一次出现旧数据,而且没有编辑结束时间，那么就以前一条日程的起始时间为结束时间
                if (!hasSetEndtime && i > (position + 1)) {
                    // Reached only after every following entry fell inside the new range. The last
                    // of those entries, already retired, is brought back to start at endTime.
                    temp.get(i - 1).setStartTime(endTime);
                    hasSetEndtime = true;
                }
                break;
            }
            if (position > i) {
                // An earlier entry starting at or after the new start would overlap the edited
                // entry, so it is retired.
                if (oldStartTime >= startTime) {
                    oldStartTime = oldStartTime + 2880;
                    temp.get(i).setStartTime(oldStartTime);
                }
            } else if (position == i) {
                temp.get(i).setStartTime(startTime);
                temp.get(i).setTargetTemperature(mTempPicker.getCurrentTemp());
            } else {
                // 当前的日程起始时间大于 修改之前的结束时间时,本条日程和之后的日程不需要设置时间
                if (oldStartTime >= endTime) {
                    // 如果当前日程是标记为编辑结束时间的数据，那么就设置结束时间
                    if (editEndTimePos == i) {
                        // The next entry already starts at or after the end, so it is simply
                        // pulled back to begin at endTime.
                        temp.get(i).setStartTime(endTime);
                        hasSetEndtime = true;
                    } else {
                        if (!hasSetEndtime) {
                            // Entry i-1 lies after the edited one and started before endTime, so
                            // the else branch retired it. It is reused here to begin at endTime.
                            temp.get(i - 1).setStartTime(endTime);
                            hasSetEndtime = true;
                        }
                    }
                } else {
                    // Entries that lie wholly inside the new range are retired.
                    oldStartTime = oldStartTime + 2880;
                    temp.get(i).setStartTime(oldStartTime);
                }
            }
        }
        Collections.sort(temp, new ScheduleBean.ComparatorScheduleBeanStartTime());
        // 如果之前没有编辑结束时间,而且不是最后一条日程，那么最后一条日程的起始时间
        //  就是被编辑的日程的结束时间
        if (!hasSetEndtime) {
            if (!isLast) {
                // The element that sorts last is given endTime, so the edited range still has an
                // entry that follows it.
                temp.get(temp.size() - 1).setStartTime(endTime);
            }
        }
        LogUtil.i("dev_tag", "" + allScheduleBeans);
        submit(temp);
    }

    /**
     * Passes a device push to hanldDeviceReply only if the screen is running, the action matches,
     * the type is "P", the device id matches and a message id is present.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            if ("cn.com.ocstat.home.tcp.updata".equals(action)) {
                Bundle push = intent.getBundleExtra("pushKey");
                if (push != null) {
                    String type = push.getString("message_type");
                    if (type != null) {
                        switch (type) {
                            case "P":
                                ScheduleDayBean modifyDevice = (ScheduleDayBean) push.getSerializable("ScheduleDayBean");
                                if (modifyDevice != null) {
                                    if (!modifyDevice.getDevice_id().equals(device_id)) {
                                        return;
                                    }
                                    String messageId = push.getString("tcp_message_id");
                                    if (messageId != null) {
                                        hanldDeviceReply(messageId);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Completes a pending request as a success only if the id is still waiting. Removing it stops
     * the later timeout from reporting a failure.
     */
    public void hanldDeviceReply(String messageId) {
        Integer request_code = modifyDeviceMsgIdMap.get(messageId);
        if (request_code != null) {
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, request_code);
        }
    }

    /**
     * Both outcomes dismiss the loading indicator shown by submit.
     */
    public void hanldRequestResult(boolean isSuccess, int requestCode) {
        if (isSuccess) {
            dismissAVLoading();
            showToast(R.string.modify_schedule_success);
        } else {
            dismissAVLoading();
            showToast(R.string.modify_schedule_fail);
            scheduleBeans = allScheduleBeans;
        }
        // The delay leaves the toast visible before the screen closes. The result carries
        // scheduleBeans, the list that was sent, or the original list when the change failed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.getExtras();
                intent.putExtra("ScheduleBean", scheduleBeans);
                intent.putExtra("day", dayIndex);
                // Result code 1 carries the list and the day index back to the caller.
                setResult(1, intent);
                finish();
            }
        }, 1500);
    }

    /**
     * The message "what" code used for the reply timeout posted by submit.
     */
    private final int what_requestCode = 1113;
    /**
     * Handles the delayed timeout message whose obj is the message id that submit sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_requestCode:
                    // 超时之后,检查该消息是否仍在等待队列中,存在则表明设备没有回复
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        Integer requestCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, requestCode);
                    }
                    break;
            }
        }
    };

    /**
     * The HTTP response itself completes nothing. Only the device push or the timeout ends the
     * request.
     */
    @Override
    public void onSuccessful(Object object, int requestCode, boolean cached, String response) {
    }

    @Override
    public void onNotData(int requestCode, boolean cached, String response) {

    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean cached, String response) {

    }

    /**
     * Expects a sorted list. It retires duplicate active start times, encodes the list as a
     * programme, and sends it along with a new message id that is tracked until the device replies
     * or the timeout fires.
     */
    public void submit(ArrayList<ScheduleBean> temp) {
        // 与前一条起始时间重复的日程标记为旧数据
        int lastStartTime = -1;
        for (int i = 0; i < temp.size(); i++) {
            boolean isNew = true;
            int startTime = temp.get(i).getStartTime();
            // For example, [360, 480, 480, 1020] becomes [360, 480, 3360, 1020], and after sorting
            // again it is [360, 480, 1020, 3360].
            if (startTime == lastStartTime && startTime < 2880) {
                temp.get(i).setStartTime(startTime + 2880);
                isNew = false;
            }
            if (isNew) {
                lastStartTime = startTime;
            }
        }
        Collections.sort(temp, new ScheduleBean.ComparatorScheduleBeanStartTime());
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        // The day sent is dayIndex + 1 in mode 0, dayIndex + 8 in mode 1 and 10 in mode 2. For
        // example, dayIndex 1 in mode 1 sends "9".
        int progra_day = dayIndex;
        if (progra_mode == 1) {
            progra_day += 7;
        } else if (progra_mode == 2) {
            progra_day = 9;
        }
        map.put("day", progra_day + 1 + "");
        map.put("device_id", device_id);
        int startTime = getMinuteByTextView(mStartTimeTv);
        int endTime = getMinuteByTextView(mEndTimeTv);
        // If this check fails, nothing is sent, no id is tracked and no loading indicator appears.
        if (!isAdd && !isLast && startTime >= endTime) {
            showToast(R.string.endtime_must_greater_starttime);
        } else {
            map.put("programme", gson.toJson(ProgrammeBean.toProgramme(temp)));
            scheduleBeans = temp;
            final String messageId = ConstantsAPI.createMessageId();
            map.put("messageId", messageId);
            Message msg = Message.obtain();
            msg.obj = messageId;
            msg.what = what_requestCode;
            // The timeout is armed before the request goes out. If the id is still pending when it
            // fires, the change is reported as failed.
            handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
            //  添加值到消息队列
            modifyDeviceMsgIdMap.put(messageId, 1);
            // The loading indicator stays until hanldRequestResult dismisses it.
            showAVLoading();
            networkHelp.requestNet("https://api.heating-service.example/api/setProgrammeByDay", map, this, BaseMessage.class, 1, true, messageId);
        }
    }

    /**
     * 解析时间数组 为分钟数
     */
    public int analyzeArrToMinutes(String[] timeArr) {
        // Turns ["07", "30"] into 450. A missing part or a non-number returns 0.
        int result;
        try {
            result = Integer.parseInt(timeArr[0]) * 60 + Integer.parseInt(timeArr[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return result;
    }

    /**
     * Reads an "HH:mm" text as minutes since midnight.
     */
    public int getMinuteByTextView(TextView textView) {
        String[] temp = textView.getText().toString().split(":");
        return analyzeArrToMinutes(temp);
    }

    /**
     * 设置开始时间
     *
     * @param endTimes  结束时间的minute
     */
    public void setStartTime(int startTime, int... endTimes) {
        // The minute wheel moves in 10-minute steps. For example, 455 shows "07:35" with hour item
        // 7 and minute item 3. The end text is set only when exactly one end time is passed; the
        // onClick call passes none.
        try {
            String formatHour = String.format("%02d", startTime / 60);
            String formatMinute = String.format("%02d", startTime % 60);
            mStartTimeTv.setText(formatHour + ":" + formatMinute);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(formatHour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(formatMinute) / 10);
            if (endTimes != null && endTimes.length == 1) {
                // 先默认设置下结束时间
                formatHour = String.format("%02d", endTimes[0] / 60);
                formatMinute = String.format("%02d", endTimes[0] % 60);
                mEndTimeTv.setText(formatHour + ":" + formatMinute);
            }
            // 添加时根据起始时间更新结束时间
            if (isAdd) {
                // In add mode, updateEndTime may then replace the end text that was just set.
                try {
                    updateEndTime(startTime);
                } catch (Exception e) {

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEndTime(int endTime, int... startTime) {
        // Formats and shows the end time and moves both wheels to it, in the same way as
        // setStartTime.
        try {
            String formatHour = String.format("%02d", endTime / 60);
            String formatMinute = String.format("%02d", endTime % 60);
            mEndTimeTv.setText(formatHour + ":" + formatMinute);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(formatHour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(formatMinute) / 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when adding an entry, which selects addSchedule and the add title.
     */
    boolean isAdd;
    /**
     * True when the entry being edited is the last one, which relaxes the end-time checks.
     */
    boolean isLast;
}
