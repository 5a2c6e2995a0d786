/*
 * Lets the user set the start time, end time and target temperature of one point in a device's
 * daily heating or cooling schedule, either by editing an existing point or by adding a new one.
 * initData reads the day's schedule list and settings from the intent extras and fills in the time
 * and temperature pickers. The title's right button runs addSchedule or editSchedule, which work
 * on cloned beans and pass the rebuilt list to submit. submit posts the list with a fresh message
 * id, stores that id in modifyDeviceMsgIdMap and queues a timeout message. A device reply
 * broadcast for that id reports success and the timeout reports failure; in both cases the list
 * and the day go back to the caller.
 */
package cn.com.calnovan.alliance.activity.heatnew;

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
import android.widget.Toast;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ProgrammeBean;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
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

public class EditScheduleNewActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
    /**
     * Pending submissions, mapping message id to request code. Both the device reply and the
     * timeout check for the id and remove it, so only the first of the two reports a result.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    private final int what_requestCode = 1113;
    /**
     * Runs when a submission's timeout elapses. If the id is still pending, no device reply
     * arrived in time, so the submission is reported as a failure.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (what_requestCode == msg.what) {
                String message_id = msg.obj.toString();
                if (modifyDeviceMsgIdMap.containsKey(message_id)) {
                    int requestCode = modifyDeviceMsgIdMap.get(message_id);
                    modifyDeviceMsgIdMap.remove(message_id);
                    hanldRequestResult(false, requestCode);
                }


            }
        }
    };

    /**
     * Called from the broadcast receiver when the device acknowledges a message id. A pending id
     * is removed and reported as success; ids that are unknown or have already timed out are
     * ignored.
     */
    public void hanldDeviceReply(String message_id) {
        if (modifyDeviceMsgIdMap.containsKey(message_id)) {
            int requestCode = modifyDeviceMsgIdMap.get(message_id);
            modifyDeviceMsgIdMap.remove(message_id);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Shows the result, then after 1.5 s returns the full schedule list and the day to the caller
     * with result code 1 and closes. On success allScheduleBeans is first replaced by the
     * submitted list, since the edits were made on cloned beans.
     */
    public void hanldRequestResult(boolean success, int requestCode) {
        if (success) {
            allScheduleBeans = submittedScheduleBeans;
            dismissAVLoading();
            Toast.makeText(getApplicationContext(), R.string.modify_schedule_success, Toast.LENGTH_SHORT).show();
        } else {
            dismissAVLoading();
            Toast.makeText(getApplicationContext(), R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();

        }
        // The delay lets the toast be read. The activity's own launching intent is reused as the
        // result, so its original extras go back along with the replaced "ScheduleBean" and "day"
        // values.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.getExtras();
                intent.putExtra("ScheduleBean", allScheduleBeans);
                intent.putExtra("day", dayIndex);//当前是周几
                setResult(1, intent);

                finish();
            }
        }, 1500);
    }

    TextView mStartTimeTv;
    TextView mEndTimeTv;
    SeekArc mTempPicker;
    TextView mTemp;
    TextView currentWeekDayTv;
    Button mTitleLeft;
    Button mTitleright;
    RadioButton endScheduleBtn;
    RadioButton startScheduleBtn;
    ImageButton plus;
    ImageButton minus;
    TimePickerView mTimePickerView;
    NetworkHelp networkHelp;
    /**
     * True when the cooling schedule is being edited; submit uses it to pick the cooling day code.
     */
    boolean isCool;
    /**
     * Colour strings from resources, indexed by parsValue of the temperature in degrees.
     */
    String[] mTempColorArray;

    @Override
    protected void onCreate(Bundle savedInstan) {
        super.onCreate(savedInstan);
    }

    @Override
    protected void initData() {

        mTempColorArray = getResources().getStringArray(R.array.temperature_color);
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        Intent intent = getIntent();
        networkHelp = new NetworkHelp();
        Bundle bundle;
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle == null) {
                // Without extras there is nothing to edit, so the screen closes at once.
                finish();
                return;
            }
            isAdd = bundle.getBoolean("isAdd");
            isLast = bundle.getBoolean("IS_LAST");
            position = bundle.getInt("position", 0);
            if (isAdd) {
                mTitleright.setText(R.string.zj_add);
            } else {
                mTitleright.setText(R.string.zj_save);
            }


            // The whole day's list; position indexes the point being edited.
            allScheduleBeans = (ArrayList<ScheduleBean>) bundle.getSerializable("ScheduleBean");

            progra_mode = bundle.getInt("PROGRAMME_MODE", 0);
            dayIndex = bundle.getInt("Day_index", 0);//当前是周几
            device_id = bundle.getString("device_id");
            isCool = bundle.getBoolean("IS_COOl");//true 说明是制冷模式，否则是制热模式
            DateUtil.getWeekDayStr(6, this);
            String currentWeekDayStr;
            // Mode 0 labels the screen with the weekday of dayIndex. Mode 1 uses the weekdays
            // label when dayIndex is 0 and the weekends label otherwise. Any other mode uses the
            // 24-hour label.
            if (progra_mode == 0) {//7天
                currentWeekDayStr = DateUtil.getWeekDayStr(dayIndex, this);//当前是周几
            } else if (progra_mode == 1) {
                if (dayIndex == 0) {
                    currentWeekDayStr = getString(R.string.schedule_weeddays);
                } else currentWeekDayStr = getString(R.string.schedule_weekEnds);
            } else {
                currentWeekDayStr = getString(R.string.hr_24);
            }
            currentWeekDayTv.setText(currentWeekDayStr);
            ScheduleBean sb;
            sb = allScheduleBeans.get(position);

            // When adding, the shown values come from the separate "schedule" extra rather than
            // from the list entry.
            if (isAdd) {
                sb = (ScheduleBean) bundle.getSerializable("schedule");

            }
            setStartTime(sb.getStartTime(), sb.getEndTime());
            // Temperatures are stored in tenths of a degree: 215 shows as 21.5℃ and, through
            // parsValue, takes colour index 33.
            mTempPicker.setData(sb.getTargetTemperature() / 10d + "");
            mTemp.setText(String.format("%.1f", sb.getTargetTemperature() / 10.0f) + "℃");

                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(sb.getTargetTemperature() / 10d)]));
            bundle.getInt("count", -1);
            // The end button is disabled when adding a point or editing the last point. In those
            // cases the end field is filled only by code, for example by updateEndTime when
            // adding.
            if (isAdd || isLast) {
                endScheduleBtn.setEnabled(false);
                endScheduleBtn.setClickable(false);
                endScheduleBtn.setTextColor(getResources().getColor(R.color.ios_dark_gray));
            }
        }
        // The picker writes to whichever field, start or end, is selected by the radio buttons.
        // When adding, a change to the start also recomputes the suggested end; picker text that
        // is not numeric is ignored.
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String hour) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(hour + ":" + mTimePickerView.getSelectedMinuteStr());
                    if (isAdd) {
                        try {
                            int minute = Integer.parseInt(hour) * 60 + Integer.parseInt(mTimePickerView.getSelectedMinuteStr());
                            updateEndTime(minute);
                        } catch (Exception e) {


                        }
                    }
                } else {
                    mEndTimeTv.setText(hour + ":" + mTimePickerView.getSelectedMinuteStr());
                }

            }

            @Override
            public void setMinutesTime(String minutes) {

                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + minutes);
                    if (isAdd) {
                        try {
                            int minute = Integer.parseInt(mTimePickerView.getSelectedHourStr()) * 60 + Integer.parseInt(minutes);
                            updateEndTime(minute);
                        } catch (Exception e) {


                        }
                    }
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + minutes);
                }
            }
        });

        // getCurrentTemp returns tenths of a degree; the label text and its colour follow the arc
        // as it moves.
        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                int tem = mTempPicker.getCurrentTemp(progress);
                mTemp.setText(String.format("%.1f", tem / 10.0f) + "℃");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(tem / 10d)]));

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
     * Suggests an end time for a new point starting at beginTotalMinute. It scans entries in list
     * order and skips those at 2880 minutes or later. The first entry that starts later supplies
     * the end. An entry starting at the same minute gives an end ten minutes later, but only when
     * that start is below 1430. For example, with entries at 360 and 480, a start of 450 gives
     * 08:00 and a start of 480 gives 08:10. If no entry matches, the end text is left unchanged.
     */
    public void updateEndTime(int beginTotalMinute) {
        for (int i = 0; i < allScheduleBeans.size(); i++) {
            ScheduleBean scheduleBean = allScheduleBeans.get(i);
            if (scheduleBean.getStartTime() < 60 * 48) {
                if (beginTotalMinute < scheduleBean.getStartTime()) {
                    int endTotalMinute = scheduleBean.getStartTime();
                    String hour = String.format("%02d", (endTotalMinute / 60));
                    String minuteStr = String.format("%02d", (endTotalMinute % 60));
                    mEndTimeTv.setText(hour + ":" + minuteStr);
                    break;
                } else if (beginTotalMinute == scheduleBean.getStartTime() && scheduleBean.getStartTime() < 1430) {
                    int endTotalMinute = scheduleBean.getStartTime() + 10;
                    String hour = String.format("%02d", (endTotalMinute / 60));
                    String minuteStr = String.format("%02d", (endTotalMinute % 60));
                    mEndTimeTv.setText(hour + ":" + minuteStr);
                    break;
                }
            }
        }
    }

    /**
     * Maps degrees to a colour index in half-degree steps above 5 ℃, clamped to the array. For
     * example, 21.5 gives (21.5 - 5) * 2 = 33. Anything below 5 gives 0, and values past the end
     * take the last colour; the cast truncates toward zero.
     */
    public int parsValue(double v) {
        int value = (int) ((v - 5) * 2);
        if (value < 0) {
            value = 0;
        } else if (value >= mTempColorArray.length) {
            value = mTempColorArray.length - 1;
        }
        return value;
    }

    @Override
    protected void onResume() {
        // The toolbar is hidden before the base class resumes.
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

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule;
    }

    /**
     * The day list as received from the caller. It is replaced by submittedScheduleBeans only on a
     * confirmed success, so a failed save returns this original list.
     */
    ArrayList<ScheduleBean> allScheduleBeans;
    /**
     * The list passed to the most recent submit call, kept until the device confirms it.
     */
    ArrayList<ScheduleBean> submittedScheduleBeans;
    /**
     * Mode 0 labels the screen by weekday, mode 1 by weekdays or weekends, and other values as 24
     * h. submit also derives the day code from it.
     */
    int progra_mode;
    int tag = 0;
    String device_id;
    int mPosition = 0;
    boolean isAdd = false;
    boolean isLast = false;
    /**
     * Index in allScheduleBeans of the point opened for editing.
     */
    int position = 0;
    int dayIndex = 0;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minus:
                mTempPicker.change(-1);
                break;
            case R.id.plus:
                mTempPicker.change(1);
                break;
            case R.id.zj_title_left:
                finish();
                break;
            // Switching between start and end moves the shared time picker to that field's current
            // value, so later picker changes edit that field.
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                int time = analyzeArrToMinutes(mStartTimeTv.getText().toString().split(":"));
                setStartTime(time);
                break;
            case R.id.end_schedule_btn:
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                time = analyzeArrToMinutes(mEndTimeTv.getText().toString().split(":"));
                setEndTime(time);
                break;
            // When editing a point other than the last, the end must come after the start. Adding
            // is validated inside addSchedule, and submit repeats the edit check.
            case R.id.zj_title_right:
                int beginMinute = getMinuteByTextView(mStartTimeTv);
                int endMinute = getMinuteByTextView(mEndTimeTv);
                if (isAdd) {
                    addSchedule();
                } else {
                    if (!isLast) {
                        if (beginMinute >= endMinute) {
                            showToast(R.string.endtime_must_greater_starttime);
                            return;
                        }
                    }
                    editSchedule();
                }
                break;


        }
    }

    /**
     * Inserts a new point into a cloned copy of the list. Entries at 2880 minutes or later are
     * candidates for reuse. The first such entry is chosen, unless one sits exactly 2880 minutes
     * after the new start, in which case that one is chosen. If an entry already starts at the new
     * start, only its temperature changes and the scan stops. The chosen entry, which must be at
     * index 0 to 5, takes the new start and temperature.
     */
    public void addSchedule() {
        int startTime = getMinuteByTextView(mStartTimeTv);
        int endTime = getMinuteByTextView(mEndTimeTv);
        ArrayList<ScheduleBean> scheduleBeans = new ArrayList<>();
        for (ScheduleBean scheduleBean : allScheduleBeans) {
            scheduleBeans.add((ScheduleBean) scheduleBean.clone());
        }
        int lastTag = -1;
        for (int i = 0; i < scheduleBeans.size(); i++) {
            ScheduleBean scheduleBeanX = scheduleBeans.get(i);
            if (scheduleBeanX.getStartTime() >= 2880) {
                if (lastTag == -1) {
                    lastTag = i;
                }
                if (startTime + 2880 == scheduleBeanX.getStartTime()) {
                    lastTag = i;
                }
            } else {
                if (scheduleBeanX.getStartTime() == startTime) {
                    scheduleBeans.get(i).setTargetTemperature(mTempPicker.getCurrentTemp());
                    break;
                }
            }
        }
        if (lastTag >= 0 && lastTag < 6) {
            scheduleBeans.get(lastTag).setStartTime(startTime);
            scheduleBeans.get(lastTag).setTargetTemperature(mTempPicker.getCurrentTemp());
        }
        // After sorting, the entry that follows the new start moves to the chosen end time if it
        // starts before 2880, so the new point ends where the next one begins. For example,
        // entries 360 and 480 plus a new point from 420 to 450 give 360, 420, 450.
        Collections.sort(scheduleBeans, new ScheduleBean.ComparatorScheduleBeanStartTime());

        // Stays true when no entry within the day follows the new point; in that case the end is
        // not checked against the start.
        boolean isOut = true;

        for (int i = 0; i < scheduleBeans.size() - 1; i++) {
            if (scheduleBeans.get(i).getStartTime() == startTime) {
                if ((scheduleBeans.get(i + 1).getStartTime() < 2880)) {
                    scheduleBeans.get(i + 1).setStartTime(endTime);
                    isOut = false;
                }
            }
        }

        LogUtil.i("schedule_edit", allScheduleBeans + "");
        if (!isOut && startTime >= endTime) {
            showToast(R.string.endtime_must_greater_starttime);
            return;
        }
        submit(scheduleBeans);
    }

    /**
     * Rebuilds the list around the edited point at position. Earlier entries that start at or
     * after the new start move 2880 minutes later. Later entries that start before the new end
     * also move 2880 minutes later. The first later entry that reaches the end, or the moved entry
     * just before it, is set to start at the end time. For example, with entries 360, 480, 600,
     * 1320 and position 1 edited to 08:00–11:40, 600 becomes 3480. Then, at 1320, the preceding
     * entry is reset to 700, giving 360, 480, 700, 1320.
     */
    public void editSchedule() {
        int startTime = getMinuteByTextView(mStartTimeTv);
        int endTime = getMinuteByTextView(mEndTimeTv);
        ArrayList<ScheduleBean> scheduleBeans = new ArrayList<>();
        for (ScheduleBean scheduleBean : allScheduleBeans) {
            scheduleBeans.add((ScheduleBean) scheduleBean.clone());
        }
        boolean endTimeIsOK = false;

        for (int i = 0; i < scheduleBeans.size(); i++) {
            int minute = scheduleBeans.get(i).getStartTime();
            // The scan stops at the first entry of 2880 minutes or later. If the end is not yet
            // placed and a later entry lies before it, that preceding entry takes the end time.
            if (minute >= 60 * 48) {
                if (!endTimeIsOK) {
                    boolean willSetEndTime = false;
                    if (i > position + 1) {
                        willSetEndTime = true;
                    }
                    if (willSetEndTime) {
                        scheduleBeans.get(i - 1).setStartTime(endTime);
                        endTimeIsOK = true;
                    }
                }
                break;
            }

            if (position > i) {
                if (minute >= startTime) {
                    minute = minute + 48 * 60;
                    scheduleBeans.get(i).setStartTime(minute);
                }
            } else if (position == i) {
                scheduleBeans.get(i).setStartTime(startTime);
                scheduleBeans.get(i).setTargetTemperature(mTempPicker.getCurrentTemp());
            } else {//后面的
                if (minute >= endTime) {
                    if (position + 1 == i) {
                        scheduleBeans.get(i).setStartTime(endTime);
                        endTimeIsOK = true;
                    } else {
                        if (!endTimeIsOK) {
                            scheduleBeans.get(i - 1).setStartTime(endTime);
                            endTimeIsOK = true;
                        }

                    }
                } else {
                    minute = minute + 48 * 60;
                    scheduleBeans.get(i).setStartTime(minute);
                }
            }


        }
        Collections.sort(scheduleBeans, new ScheduleBean.ComparatorScheduleBeanStartTime());//这里按开始时间排序
        // If no entry took the end time, the highest entry after sorting is given it, except when
        // the last point is being edited.
        if (!endTimeIsOK) {
            if (!isLast) {
                scheduleBeans.get(scheduleBeans.size() - 1).setStartTime(endTime);
            }
        }

        LogUtil.i("schedule_edit", allScheduleBeans + "");
        submit(scheduleBeans);
    }

    /**
     * Each entry equal to the one before it, in the sorted order the callers pass, moves 2880
     * minutes later. For example, two points at 480 leave one at 480 and one at 3360. The
     * comparison uses the original value, so in a run of three, both the second and the third
     * move.
     */
    public void submit(ArrayList<ScheduleBean> scheduleBeans) {


        int beforeStartTime = -1;

        for (int i = 0; i < scheduleBeans.size(); i++) {//重复的开始时间往后移48小时
            int minute = scheduleBeans.get(i).getStartTime();
            if (minute == beforeStartTime) {
                if (minute < 2880) {
                    scheduleBeans.get(i).setStartTime(minute + 2880);
                }
            }
            beforeStartTime = minute;
        }
        Collections.sort(scheduleBeans, new ScheduleBean.ComparatorScheduleBeanStartTime());//这里按开始时间排序
        Gson gson = new Gson();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("token", token);
        requestMap.put("user_id", user_id);
        // The day code starts from dayIndex. It adds 7 in mode 1 or is fixed at 9 in mode 2, then
        // adds 1, and adds 10 more for cooling. The result is sent as two hex digits. For example,
        // mode 0 with dayIndex 2 gives "03" for heating and 13, written "0d", for cooling; mode 2
        // gives "0a" or "14".
        int day = dayIndex;
        if (progra_mode == 1) {
            day = day + 7;
        } else if (progra_mode == 2) {
            day = 9;
        }
        day = day + 1;
        if (isCool) {//因为 day : 1-7制热，11-17 制冷
            day = day + 10;
        }
        requestMap.put("day", String.format("%02x", day).toLowerCase());
        requestMap.put("device_id", device_id);
        int startTime = getMinuteByTextView(mStartTimeTv);
        int endTime = getMinuteByTextView(mEndTimeTv);
        // A point that is not the last is checked here as well, before anything is stored or sent.
        if (!isAdd && !isLast) {
            if (startTime >= endTime) {
                showToast(R.string.endtime_must_greater_starttime);
                return;
            }
        }
        requestMap.put("programme", gson.toJson(ProgrammeBean.toProgramme(scheduleBeans)));

        // Kept so that a later success can adopt this list as allScheduleBeans.
        submittedScheduleBeans = scheduleBeans;
        String message_id = ConstantsAPI.createMessageId();


        // The timeout message and the pending id are set up before the request is sent. Whichever
        // of the reply and the timeout comes first settles the id.
        android.os.Message msg = android.os.Message.obtain();
        msg.obj = message_id;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(message_id, 1);
        showAVLoading();
        requestMap.put("messageId", message_id);
        networkHelp.requestNet("https://server.example/api/setProgrammeByDayNew", requestMap, this, BaseMessage.class, 1, true, message_id);

    }

    //    hour:minute 10:00  --->600
    public int analyzeArrToMinutes(String[] TimeStr) {
        int minute;
        try {
            // A single part such as "10" throws on the missing index and, like text that is not
            // numeric, gives 0, which is 00:00.
            minute = Integer.parseInt(TimeStr[0]) * 60 + Integer.parseInt(TimeStr[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;

        }
        return minute;
    }

    /**
     * @param mTimeTv
     * @return 分钟数
     */
    public int getMinuteByTextView(TextView mTimeTv) {
        // Reads the "HH:MM" text shown in the view, so the result is whatever setStartTime,
        // setEndTime or the picker last wrote there.
        return analyzeArrToMinutes(mTimeTv.getText().toString().split(":"));
    }

    /**
     * Shows minute as HH:MM in the start field and moves the shared picker there. The minute wheel
     * is set to minute / 10, so 07:35 selects hour 7 and minute index 3. One extra argument also
     * fills the end field. When adding, updateEndTime can then replace that end with a suggested
     * one. Any exception is only logged.
     */
    public void setStartTime(int minute, int... endTotalMinutes) {
        try {
            int beginTotalMinute = minute;
            String hour = String.format("%02d", beginTotalMinute / 60);
            String minuteStr = String.format("%02d", beginTotalMinute % 60);
            mStartTimeTv.setText(hour + ":" + minuteStr);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(hour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minuteStr) / 10);
            if (endTotalMinutes != null) {
                if (endTotalMinutes.length == 1) {
                    String endHour = String.format("%02d", endTotalMinutes[0] / 60);
                    String endMinuteStr = String.format("%02d", endTotalMinutes[0] % 60);
                    mEndTimeTv.setText(endHour + ":" + endMinuteStr);
                }
            }
            if (isAdd) {//增加一个点的时候，结束时间根据开始时间计算
                try {
                    updateEndTime(beginTotalMinute);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same formatting and picker positioning for the end field; extra arguments are
     * ignored.
     */
    public void setEndTime(int minute, int... endTotalMinutes) {
        try {
            int beginTotalMinute = minute;
            String hour = String.format("%02d", beginTotalMinute / 60);
            String minuteStr = String.format("%02d", beginTotalMinute % 60);
            mEndTimeTv.setText(hour + ":" + minuteStr);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(hour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minuteStr) / 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for device command 21 with the given device message id, under request code
     * 666 and with no response class. onSuccessful passes the reply on to DispatchPushMessage.
     */
    public void refreshSchedule(String messageId, String message_id) {

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_command_id", "21");
        map.put("device_message_id", message_id);
        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", device_id);
        networkHelp.requestNet("https://server.example/api/getScheduleTcpNew", map, this, null, 666, false, messageId);

    }

    @Override
    public void onError(int errorCode, String reason, int requestCode, boolean isNewThread, String messageId) {

    }

    @Override
    public void onSuccessful(Object obj, int requestCode, boolean isNewThread, String messageId) {
        // Responses that arrive after the screen has stopped running are dropped.
        if (!isRuning) {
            return;
        }
        // Refresh responses, meaning code 666 or any response without a message id, are forwarded
        // as push messages when their text is longer than 18 characters.
        if (requestCode == 666 || messageId == null) {

            if (obj != null && obj.toString().length() > 18) {
                DispatchPushMessage.dispatchMessage(EditScheduleNewActivity.this, obj.toString());

            }
        } else if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            // For an accepted submission still waiting on the device, a refresh is requested 2.5 s
            // later if no reply has claimed the id by then. It passes a null message id, so its
            // response takes the branch above.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        if (isRuning) {
                            refreshSchedule(null, "00");
                        }
                    }
                }
            }, 2500);
        }
    }

    @Override
    public void onNotData(int requestCode, boolean isNewThread, String messageId) {

    }

    /**
     * Turns the local update broadcast into device replies. Only "c002" messages for this
     * activity's device_id that carry a tcp_message_id are passed to hanldDeviceReply.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            if ("cn.com.ocstat.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle != null) {
                    String message_type = bundle.getString("message_type");
                    if (message_type == null) {
                        return;
                    }
                    switch (message_type) {
                        case "c002":
                            String db_device_id = bundle.getString("device_id");
                            if (db_device_id == null || !db_device_id.equals(device_id)) {
                                return;
                            }
                            String tcp_message_id = bundle.getString("tcp_message_id");
                            if (tcp_message_id != null) {
                                hanldDeviceReply(tcp_message_id);
                            }


                            break;
                    }
                }
            }
        }
    }

}
