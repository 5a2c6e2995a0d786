/*
 * Lets the user change the start time, end time and target temperature of one period in a day's
 * heating schedule, then sends the whole day to the server and waits for the device to confirm.
 * initData reads the period list and its index from the launching intent and fills the time views,
 * the temperature arc and its colour. The two radio buttons decide whether picked times go to the
 * start or the end text view. Saving reshapes neighbouring periods so times stay ordered, posts
 * the programme with a fresh message id and records that id as pending. Whichever comes first, a
 * matching device push or the handler timeout, settles the id, shows a toast and, after a short
 * delay, returns the edited list and day index to the caller.
 */
package cn.com.calnovan.alliance.activity.heat;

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
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Periods of the edited day, in order, with times in minutes after midnight and temperatures
     * in tenths of a degree. Save rewrites entries in place, and the list is handed back in the
     * result intent.
     */
    ArrayList<ScheduleBean> scheduleBeans;

    /**
     * Index of the period being edited within scheduleBeans.
     */
    int position;

    Handler handler;

    NetworkHelp networkHelp;
    /**
     * Selects how the day is labelled and which day number is sent: 0 for a single weekday, 1 for
     * a weekdays/weekends pair, and any other value for one programme for the whole week.
     */
    int progra_mode;

    Button mTitleLeft;
    Button mTitleright;

    TextView currentWeekDayTv;

    RadioButton startScheduleBtn;

    RadioButton endScheduleBtn;

    TimePickerView mTimePickerView;

    String device_id;

    int tag;
    int mPosition = 0;
    boolean isAdd;

    TextView mStartTimeTv;
    TextView mEndTimeTv;

    boolean isDelete;

    String deviceType;

    boolean isCentigrade;

    ImageButton minus;
    ImageButton plus;
    TextView mTemp;
    SeekArc mTempPicker;
    String[] mTempColorArray;
    List<Integer> mTempList;

    /**
     * what code of the delayed timeout message, which the handler treats as a failed save.
     */
    private final int what_requestCode = 0x459;

    /**
     * Day_index from the intent, used for the label, the day number sent and the result extra
     * "day".
     */
    int dayIndex = 0;

    /**
     * Pending save requests keyed by message id, mapped to a function code. Whichever of the
     * device reply or the timeout sees the id first removes it, so each save is reported once and
     * the later event does nothing.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    public EditScheduleActivity() {
        // Created in the constructor so it exists before any save. Only the timeout message is
        // handled here; the delayed runnables are also posted on this handler, and onDestroy
        // clears them all.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (what_requestCode == msg.what) {
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int funCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, funCode);
                    }
                }
            }
        };
    }

    /**
     * Called from the broadcast receiver when the device acknowledges a message. Unknown or
     * already settled ids are ignored.
     */
    public void hanldDeviceReply(String msgId) {
        if (modifyDeviceMsgIdMap.containsKey(msgId)) {
            int funCode = modifyDeviceMsgIdMap.get(msgId);
            modifyDeviceMsgIdMap.remove(msgId);
            hanldRequestResult(true, funCode);
        }
    }


    /**
     * funCode is passed along but not read here. The toast shows at once, and the 1.5 s delay
     * keeps it on screen before the activity closes.
     */
    public void hanldRequestResult(boolean isSuccess, int funCode) {
        if (isSuccess) {
            dismissAVLoading();
            showToast(R.string.modify_schedule_success);
        } else {
            dismissAVLoading();
            showToast(R.string.modify_schedule_fail);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reuses the launching intent as the result, so its original extras travel back
                // with the edited list and day index under result code 1.
                Intent intent = getIntent();
                Bundle bundle = intent.getExtras();
                intent.putExtra("ScheduleBean", scheduleBeans);
                intent.putExtra("day", dayIndex);
                setResult(1, intent);
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule;
    }


    @Override
    protected void initData() {
        // Colour strings indexed through parsValue. They must be loaded before any temperature is
        // shown.
        mTempColorArray = getResources().getStringArray(R.array.temperature_color);
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();

        Intent intent = getIntent();
        networkHelp = new NetworkHelp();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Without extras there is no schedule to edit, so the screen closes straight away.
            if (bundle == null) {
                this.finish();
                return;
            }

            isAdd = bundle.getBoolean("isAdd");
            tag = bundle.getInt("tag", 0);
            scheduleBeans = (ArrayList<ScheduleBean>) bundle.getSerializable("ScheduleBean");
            position = bundle.getInt("position", 0);

            progra_mode = bundle.getInt("PROGRAMME_MODE", 0);
            int week_position = bundle.getInt("Day_index", 0);
            dayIndex = week_position;
            device_id = bundle.getString("device_id");
            String weekDayText = DateUtil.getWeekDayStr(6, this);
            // Example: mode 1 with Day_index 1 shows the weekends label, while mode 2 shows the
            // 24-hour label whatever the index.
            switch (progra_mode) {
                case 0:
                    weekDayText = DateUtil.getWeekDayStr(week_position, this);
                    break;
                case 1:
                    weekDayText = week_position == 0 ? getString(R.string.schedule_weeddays) : getString(R.string.schedule_weekEnds);
                    break;
                default:
                    weekDayText = getString(R.string.hr_24);
                    break;
            }
            currentWeekDayTv.setText(weekDayText);

            // position must be a valid index into the list passed in. The stored minutes are shown
            // as hh:mm, and the picker is moved to the start time.
            ScheduleBean scheduleBean = scheduleBeans.get(position);
            setStartTime(scheduleBean.getStartTime(), scheduleBean.getEndTime());

            deviceType = bundle.getString("device_type");
            // For type "07" the arc gets an explicit range: 7 to 32 in Celsius or 44 to 90 in
            // Fahrenheit, with step 1 and max minus min labels (25 or 46). Other types use the
            // arc's own range and always show Celsius.
            if ("07".equals(deviceType)){
                StringBuilder format=new StringBuilder("℃");
                isCentigrade = bundle.getBoolean("isCentigrade");
                int min,max;
                if (isCentigrade){
                    min=7;
                    max=32;
                }else {
                    min=44;
                    max=90;
                    format=new StringBuilder("℉");

                }
                String[] seekArcText = new String[max-min];
                for (int i = 0; i < seekArcText.length; i++) {
                    seekArcText[i] = String.valueOf(min+i);
                }
                int count = seekArcText.length;
                // Temperatures are stored in tenths, so a stored 215 appears as "21.5" on the arc
                // and in the label.
                mTempPicker.setData(scheduleBean.getTargetTemperature() / 10.0 + "", min, 1, count);
                mTemp.setText(String.format("%.1f", scheduleBean.getTargetTemperature() / 10.0f) + format.toString());
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(scheduleBean.getTargetTemperature() / 10.0)]));

            }else {
                mTempPicker.setData(scheduleBean.getTargetTemperature() / 10.0+"");
                mTemp.setText(String.format("%.1f", scheduleBean.getTargetTemperature() / 10.0f) + "℃");
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(scheduleBean.getTargetTemperature() / 10.0)]));

            }

            // The last period's end time cannot be edited. count from the caller marks the last
            // used period even when the list is longer; for example, count 4 disables the end
            // button for position 3.
            int count = bundle.getInt("count", -1);
            boolean is4 = count - 1 == position;
            if (position == scheduleBeans.size() - 1 || is4) {
                endScheduleBtn.setEnabled(false);
                endScheduleBtn.setClickable(false);
                endScheduleBtn.setTextColor(getResources().getColor(R.color.ios_dark_gray));

            }
        }

        // A picked hour or minute updates whichever text view belongs to the checked radio button.
        // The other half of the time is taken from the picker's current selection.
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String hourStr) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(hourStr + ":" + mTimePickerView.getSelectedMinuteStr());
                } else {
                    mEndTimeTv.setText(hourStr + ":" + mTimePickerView.getSelectedMinuteStr());
                }
            }

            @Override
            public void setMinutesTime(String minStr) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + minStr);
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + minStr);
                }
            }
        });

        mTempPicker.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int position, boolean userInPut) {
                // The arc reports tenths of a degree. The unit symbol is Fahrenheit only for type
                // "07" devices set to Fahrenheit.
                int temp = mTempPicker.getCurrentTemp(position);
                StringBuilder format = new StringBuilder("℃");
                if ("07".equals(deviceType)) {
                    if (!isCentigrade) {
                        format = new StringBuilder("℉");
                    }
                }
                mTemp.setText(String.format("%.1f", temp / 10.0f) + format.toString());
                mTemp.setTextColor(Color.parseColor(mTempColorArray[parsValue(temp / 10.0)]));
            }
        });

    }


    /**
     * Maps a temperature to a colour index in half-degree steps from 5 degrees, clamped to the
     * array. For example, 20.0 gives 30, 7.5 gives 5, and 3.0 gives -4, which becomes 0.
     */
    public int parsValue(double value) {
        double celsius = "07".equals(deviceType) && !isCentigrade ? (value - 32) * 5 / 9 : value;
        int index = (int) ((celsius - 5) * 2);
        if (index < 0) {
            index = 0;
        } else if (index >= mTempColorArray.length) {
            index = mTempColorArray.length - 1;
        }
        return index;
    }

    public void setTimeDefaultCurrent(String hour, String min) {

    }

    @Override
    protected void onResume() {
        // The base toolbar is hidden on every resume. The title buttons handled in onClick close
        // the screen and save.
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
        this.finish();
    }


    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.zj_title_left:
                this.finish();
                break;
            // Switching to the start field moves the picker to the start time. The end text is
            // left alone because only one argument is passed.
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                int span = analyzeArrToMinutes(mStartTimeTv.getText().toString().split(":"));
                setStartTime(span);
                break;
            case R.id.end_schedule_btn:
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                int endSpan = analyzeArrToMinutes(mEndTimeTv.getText().toString().split(":"));
                setEndTime(endSpan);
                break;
            // Save builds the request parameters, writes the picked temperature into the edited
            // period, checks and adjusts the times, then sends the whole day.
            case R.id.zj_title_right:

                Gson gson = new Gson();
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("user_id", user_id);
                // The day number sent is 1-based. Mode 0 sends dayIndex+1, mode 1 sends 8 for
                // weekdays and 9 for weekends, and mode 2 always sends 10.
                int day = dayIndex;
                if (progra_mode == 1) {
                    day += 7;
                } else if (progra_mode == 2) {
                    day = 9;
                }
                params.put("day", "" + (day + 1));
                params.put("device_id", device_id);
                // Written before the time check, so a rejected save still leaves the new
                // temperature in scheduleBeans.
                scheduleBeans.get(position).setTargetTemperature(mTempPicker.getCurrentTemp());

                // Text that cannot be parsed counts as 0 minutes.
                int startMinute = getMinuteByTextView(mStartTimeTv);
                int endMinute = getMinuteByTextView(mEndTimeTv);
                // Only the last period may end at or before its start, since its end is not
                // editable.
                if (position != scheduleBeans.size() - 1) {
                    if (startMinute >= endMinute) {
                        showToast(R.string.endtime_must_greater_starttime);
                        return;
                    }
                }

                int size = scheduleBeans.size();
                // Leaves 10 minutes for each earlier period; at position 2 the start cannot be
                // earlier than 00:20.
                if (startMinute < position * 10) {
                    startMinute = position * 10;
                }
                scheduleBeans.get(position).setStartTime(startMinute);
                // The latest start is 1380 plus 10 per position, or 1400 plus 10 per position for
                // four periods. The last of four periods (position 3) and the last of six
                // (position 5) can therefore both start up to 1430.
                boolean noPass = scheduleBeans.get(position).getStartTime() > 1380 + position * 10;
                if (size == 4) {
                    noPass = scheduleBeans.get(position).getStartTime() > 1400 + position * 10;
                }
                if (noPass) {
                    // When the limit is exceeded, every period from position to the end gets the
                    // same start (the limit) and an end 10 minutes later. For example, with six
                    // periods, position 3 and a start of 1420, periods 3 to 5 each become 1410 to
                    // 1420.
                    for (int i = position; i < size; i++) {
                        int length=size==4?1400:1380;
                        scheduleBeans.get(i).setStartTime(length + position * 10);
                        scheduleBeans.get(i).setEndTime(length + position * 10+10);
                    }

                }

                // push earlier periods back so each starts at least 10 minutes before the next
                for (int i = position; i > 0; i--) {
                    // Example: starts 0, 360, 480 with period 2 moved to 300. Period 1 then starts
                    // at 290 and period 0 ends at 290. The loop keeps walking down, so a chain of
                    // overlaps is resolved.
                    int start = scheduleBeans.get(i).getStartTime();
                    int preStart = scheduleBeans.get(i - 1).getStartTime();
                    if (start <= preStart) {
                        scheduleBeans.get(i - 1).setStartTime(start - 10);
                        if (i - 2 > -1)
                            scheduleBeans.get(i - 2).setEndTime(start - 10);
                    }
                }

                // Number of periods after the edited one.
                int a = size - position - 1;


                scheduleBeans.get(position).setEndTime(endMinute);
                if (a != 0) {
                    // Leaves 10 minutes for each later period before 1430; with two later periods
                    // the end is capped at 1420.
                    int limit = (1430 - (a - 1) * 10);
                    if (endMinute >= limit) {
                        endMinute = limit;
                    }
                    scheduleBeans.get(position).setEndTime(endMinute);
                    // Stops at size-3 so that i+2 stays in range. Each next period starts where
                    // the previous one ends; where that would leave it empty or reversed, its end
                    // and the following start move 10 minutes later. Example: ends 600 then 540
                    // give a next start of 600, a next end of 610 and a following start of 610.
                    for (int i = position; i < size - 2; i++) {
                        int end_i = scheduleBeans.get(i).getEndTime();
                        int end_i_2 = scheduleBeans.get(i + 1).getEndTime();
                        scheduleBeans.get(i + 1).setStartTime(end_i);
                        if (end_i >= end_i_2) {
                            scheduleBeans.get(i + 1).setEndTime(end_i + 10);
                            scheduleBeans.get(i + 2).setStartTime(end_i + 10);
                        }
                    }

                }


                // Final linking of neighbours: the next period starts at the edited end and the
                // previous one ends at the edited start, overriding values set by the loops above.
                if (position < scheduleBeans.size() - 1) {
                    scheduleBeans.get(position + 1).setStartTime(endMinute);
                    if (position > 0) {
                        scheduleBeans.get(position - 1).setEndTime(scheduleBeans.get(position).getStartTime());
                    }
                }




                // A copy is sent so the padding below does not change the scheduleBeans returned
                // to the caller.
                ArrayList<ScheduleBean> toProgrammeList = new ArrayList<>(scheduleBeans);

                // four-period schedules of type 07 devices are padded to six periods
                if ("07".equals(deviceType)){
                    if (scheduleBeans.size()==4){
                        ScheduleBean beanTemp = new ScheduleBean();
                        beanTemp.setStartTime(2880);
                        beanTemp.setEndTime(2880);
                        ScheduleBean beanTemp2 = new ScheduleBean();
                        beanTemp2.setStartTime(2880);
                        beanTemp2.setEndTime(2880);
                        toProgrammeList.add(beanTemp);
                        toProgrammeList.add(beanTemp2);
                    }
                }
                ArrayList<ArrayList<Integer>> programmeBean = ProgrammeBean.toProgramme(toProgrammeList);
                String programme = gson.toJson(programmeBean);
                params.put("programme", programme);

                // The id is both sent with the request and registered as pending. The delayed
                // message fires after HTTP_TCP_TIMEOUT and reports failure unless a device reply
                // has removed the id first.
                String msgId = ConstantsAPI.createMessageId();
                params.put("messageId", msgId);
                android.os.Message message = android.os.Message.obtain();
                message.obj = msgId;
                message.what = what_requestCode;
                handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
                String url = "https://www.heating-cloud.example/api/setProgrammeByDay";
                modifyDeviceMsgIdMap.put(msgId, 1);
                showAVLoading();
                // Request code 1, tagged with the message id, which onSuccessful receives back as
                // msgTime.
                networkHelp.requestNet(url, params, this, BaseMessage.class, 1, true, msgId);
                break;
            case R.id.plus:
                mTempPicker.change(1);
                break;

            case R.id.minus:
                mTempPicker.change(-1);
                break;
        }
    }

    /**
     * Converts hh and mm parts to minutes after midnight; for example, {"07","30"} gives 450.
     * Returns 0 when a part is missing or not numeric.
     */
    public int analyzeArrToMinutes(String[] timeArr) {
        int recoverMinute = -1;
        try {
            recoverMinute = Integer.parseInt(timeArr[0]) * 60 + Integer.parseInt(timeArr[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return recoverMinute;
    }

    public int getMinuteByTextView(TextView timeTextView) {
        String timeText = timeTextView.getText().toString();
        String timeRegexRule = ":";
        String[] timeArr = timeText.split(timeRegexRule);
        return analyzeArrToMinutes(timeArr);
    }

    /**
     * Formats minutes as zero-padded hh:mm (450 becomes "07:30") and moves the picker. The minute
     * wheel uses 10-minute items, so 35 minutes selects item 3. A single extra value also sets the
     * end text without moving the picker.
     */
    public void setStartTime(int spanMinutes, int... endMinutes) {
        try {
            int hour = spanMinutes / 60;
            int min = spanMinutes % 60;
            String setHour = String.format("%02d", hour);
            String setMin = String.format("%02d", min);
            mStartTimeTv.setText(setHour + ":" + setMin);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(setHour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(setMin) / 10);
            if (endMinutes != null && endMinutes.length == 1) {
                hour = endMinutes[0] / 60;
                min = endMinutes[0] % 60;
                setHour = String.format("%02d", hour);
                setMin = String.format("%02d", min);
                mEndTimeTv.setText(setHour + ":" + setMin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like setStartTime but for the end text view; extra arguments are ignored.
     */
    public void setEndTime(int spanMinutes, int... endMinutes) {
        try {
            int hour = spanMinutes / 60;
            int min = spanMinutes % 60;
            String setHour = String.format("%02d", hour);
            String setMin = String.format("%02d", min);
            mEndTimeTv.setText(setHour + ":" + setMin);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(setHour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(setMin) / 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessful(Object object, int requestCode, boolean isCache, String msgTime) {
        // Code 666 comes from refreshSchedule, which also passes a null msgTime. Such responses
        // longer than 18 characters go to DispatchPushMessage instead of the save flow.
        if (requestCode == 666 || msgTime == null) {
            if (object != null && object.toString().length() > 18) {
                DispatchPushMessage.dispatchMessage(this, object.toString());
            }
            return;
        }
        // The server accepted a pending save. If the device still has not replied 2.5 s later, the
        // schedule is requested again while the timeout keeps running.
        if (modifyDeviceMsgIdMap.containsKey(msgTime)) {
            LogUtil.d("devlog", "messageid: 1-->" + msgTime);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (modifyDeviceMsgIdMap.containsKey(msgTime)) {
                        refreshSchedule(null, null);
                    }
                }
            }, 2500);
            return;
        }
    }

    @Override
    public void onError(int errorCode, String headerMsg, int requestCode, boolean isCache, String msgTime) {
    }

    @Override
    public void onNotData(int requestCode, boolean isCache, String msgTime) {
    }

    /**
     * Requests the device schedule with request code 666. date is sent as messageId only when it
     * is not null; with nulls, onSuccessful hands the reply to DispatchPushMessage.
     */
    public void refreshSchedule(String date, String week) {

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", user_id);
        if (week != null) {
            params.put("week", week);
        }

        if (date != null) {
            params.put("messageId", date);
        }
        params.put("device_id", device_id);
        String getProgrammeUrl = "https://www.heating-cloud.example/api/getScheduleTcp";
        networkHelp.requestNet(getProgrammeUrl, params, this, null, 666, false, date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout, refresh or finish runnable so none of them runs after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Acts on update broadcasts only while the activity is running. A "P" message for this device
     * settles a pending save by its message id. Status messages for type "07" close the screen
     * when this device reports that it is off.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            if (!"cn.com.ocstat.home.tcp.updata".equals(action)) {
                return;
            }
            Bundle bundle = intent.getBundleExtra("pushKey");
            if (bundle == null) {
                return;
            }
            String message_type = bundle.getString("message_type");
            if (message_type == null) {
                return;
            }
            switch (message_type) {
                case "P":
                    ScheduleDayBean scheduleDayBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                    if (scheduleDayBean == null) {
                        return;
                    }
                    if (scheduleDayBean.getDevice_id().equals(device_id)) {
                        String msgId = bundle.getString("tcp_message_id");
                        if (msgId != null) {
                            hanldDeviceReply(msgId);
                        }
                    }
                    break;
                case "1":
                case "H":
                case "N":
                case "M":
                    if (!"07".equals(deviceType)) {
                        return;
                    }
                    List<ThermostatBean> beanList = bundle.getParcelableArrayList("ListDevice");
                    if (beanList == null || beanList.size() <= 0) {
                        return;
                    }
                   // The first 10 characters of the first device id must match this device's;
                   // otherwise the batch is ignored.
                   String deviceIdHead=beanList.get(0).getDevice_id().substring(0, 10);
                   String deviceIdTotal=device_id.substring(0,10);
                    if (!deviceIdHead.equals(deviceIdTotal)) {
                        return;
                    }

                    for (int i = 0; i < beanList.size(); i++) {
                        ThermostatBean newBean = beanList.get(i);
                        if (newBean != null) {
                            if (newBean.getDevice_id().equals(device_id)) {
                                // A fresh bean carrying only the reserved text decides whether the
                                // device is off. If it is, the schedule is reported invalid and
                                // the screen closes.
                                ThermostatBean thermostatBean = new ThermostatBean();
                                thermostatBean.setReservedText(newBean.getReservedText());
                                if (thermostatBean.isOff()){
                                    Toast.makeText(getApplicationContext(),R.string.invalid_schedule,Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }


        }

    }

}
