/*
 * Edits one time slot of a US thermostat's day schedule, or adds a new one, and sends the rebuilt
 * list of slots for that day to the server. initData reads the slot, the day's full slot list and
 * the mode flags from the launching Intent's extras, then wires a time picker whose callbacks keep
 * the start and end minutes in startEndTime. The right title button runs addSchedule or
 * editSchedule. Each builds a cloned list, passes it to submit, and submit registers a message id
 * before sending. The result comes from a matching device push (hanldDeviceReply) or a delayed
 * handler timeout, whichever arrives first; both end in hanldRequestResult, which returns the list
 * to the caller. Slots whose start time is 2880 (48*60) minutes or more count as unused.
 */
package cn.com.calnovan.alliance.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ProgrammeBean;
import cn.com.calnovan.alliance.bean.ScheduleUSA;
import cn.com.calnovan.alliance.bean.ScheduleUSABean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.view.TimePickerUSView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class USEditAddScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {


    @BindView(R.id.zj_title_left)
    Button mTitleLeft;
    @BindView(R.id.zj_title_right)
    Button mTitleright;
    @BindView(R.id.button_rl)
    RelativeLayout button_rl;
    @BindView(R.id.current_week_day_tv)
    TextView currentWeekDayTv;
    @BindView(R.id.start_schedule_btn)
    RadioButton startScheduleBtn;
    @BindView(R.id.start_time_tv)
    TextView mStartTimeTv;
    @BindView(R.id.end_schedule_btn)
    RadioButton endScheduleBtn;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;

    /**
     * Not bound from the layout; initData builds it with the "is12" flag and adds it to button_rl
     * above edit_times.
     */
    TimePickerUSView mTimePickerView;
    @BindView(R.id.head_cool)
    TextView head_cool;
    @BindView(R.id.minus)
    Button minus;
    @BindView(R.id.heat_temp)
    TextView heat_temp;
    @BindView(R.id.plus)
    Button plus;
    @BindView(R.id.minus_auto)
    Button minus_auto;
    @BindView(R.id.cool_temp)
    TextView cool_temp;
    @BindView(R.id.plus_auto)
    Button plus_auto;
    @BindView(R.id.auto_plus_minus)
    LinearLayout auto_plus_minus;

    /**
     * Pending request message ids mapped to a mode (submit always stores 1). An id is removed by
     * whichever of device reply or timeout comes first, so each request's result is handled only
     * once.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * The Message.what used for request timeout messages posted by submit and re-armed in
     * onResume.
     */
    private final int what_requestCode = 1113;

    NetworkHelp networkHelp;

    @BindView(R.id.edit_times)
    LinearLayout edit_times;

    String device_id;
    /**
     * Index in allScheduleBeans of the slot being edited; editSchedule treats slots before and
     * after it differently.
     */
    int position = 0;
    /**
     * Sent back to the caller as "day" and, with progra_mode, chooses the day title.
     */
    int dayIndex = 0;
    /**
     * The day's full slot list from the caller; addSchedule and editSchedule work on clones of its
     * entries.
     */
    ArrayList<ScheduleUSABean> allScheduleBeans;
    /**
     * The list last passed through submit; hanldRequestResult returns it as "ScheduleBean".
     */
    ArrayList<ScheduleUSABean> scheduleBeans;
    int progra_mode;
    String modeday;
    /**
     * Index 0 holds the start and index 1 the end, each in minutes from midnight; the picker
     * callbacks store wheel hour index * 60 + minute, e.g. index 14 with minute 30 gives 870.
     */
    int[] startEndTime = new int[2];
    /**
     * True when the screen creates a new slot; the end time is then derived from the next used
     * slot rather than picked.
     */
    boolean isAdd = false;
    boolean isLast = false;
    ThermostatBean thermostatBean;

    /**
     * Handles only request timeouts; a timeout is treated as a failed update.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while isRuning is false are dropped.
            if (!isRuning) {
                return;
            }
            if (what_requestCode == msg.what) {
                String obj = msg.obj.toString();
                if (modifyDeviceMsgIdMap.containsKey(obj)) {
                    // Removing the id before reporting means a later device reply for the same id
                    // is ignored.
                    int mode = modifyDeviceMsgIdMap.get(obj);
                    modifyDeviceMsgIdMap.remove(obj);
                    hanldRequestResult(false, mode);
                }
            }

        }
    };


    /**
     * Success path, called from the broadcast receiver with the push's message id; ids that are
     * not pending are ignored.
     */
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int mode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, mode);
        }
    }

    /**
     * Both outcomes dismiss the loading view, toast and, after 1500 ms, finish with result code 1,
     * carrying scheduleBeans and dayIndex. The failure path also returns the submitted list.
     */
    public void hanldRequestResult(boolean isSuccess, int mode) {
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
                Intent mIntent = getIntent();
                Bundle mBundle = mIntent.getExtras();
                mIntent.putExtra("ScheduleBean", scheduleBeans);
                mIntent.putExtra("day", dayIndex);
                setResult(1, mIntent);
                finish();
            }
        }, 1500L);
    }




    /**
     * 3 shows both heat and cool setters; 1 labels the single setter "Heat", and any other value
     * labels it "Cool".
     */
    int intoMode;
    /**
     * Colour strings, read only by parsValue, which clamps an index into this array.
     */
    String[] mTempColorArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initData() {
        mTempColorArray = getResources().getStringArray(R.array.temperature_color);
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        Intent intent = getIntent();
        networkHelp = new NetworkHelp();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Without extras there is nothing to edit, so the screen closes before any view is set
            // up.
            if (bundle == null) {
                finish();
                return;
            }

            // The picker is built with the caller's 12/24-hour flag and sits above edit_times with
            // a 20 px bottom margin.
            mTimePickerView = new TimePickerUSView(this,bundle.getBoolean("is12"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, edit_times.getId());
            params.bottomMargin = 20;
            mTimePickerView.setLayoutParams(params);
            button_rl.addView(mTimePickerView);

            thermostatBean = bundle.getParcelable("ThermostatBean");
            isAdd = bundle.getBoolean("isAdd");
            isLast = bundle.getBoolean("IS_LAST");
            intoMode = bundle.getInt("IS_AUTO");
            if (intoMode==3){
                auto_plus_minus.setVisibility(View.VISIBLE);
            }else{
                if (intoMode==1){
                    head_cool.setText("Heat");
                }else{
                    head_cool.setText("Cool");
                }
                auto_plus_minus.setVisibility(View.GONE);
            }

            position = bundle.getInt("position", 0);
            if (isAdd) {
                mTitleright.setText(R.string.zj_add);
            } else {
                mTitleright.setText(R.string.zj_save);
            }

            allScheduleBeans = (ArrayList) bundle.getSerializable("ScheduleBean");
            modeday = bundle.getString("modeday");
            progra_mode = bundle.getInt("PROGRAMME_MODE", 0);
            dayIndex = bundle.getInt("Day_index", 0);
            device_id = bundle.getString("device_id");
            String dayTitle = "";
            dayTitle = DateUtil.getWeekDayStr(6, this);

            // progra_mode 0 titles a single weekday from dayIndex, 1 shows weekdays when dayIndex
            // is 0 and weekends otherwise, and any other value shows the 24-hour label.
            if (progra_mode == 0) {
                dayTitle = DateUtil.getWeekDayStr(dayIndex, this);
            } else if (progra_mode == 1) {
                dayTitle = (dayIndex == 0 ? getString(R.string.schedule_weeddays) : getString(R.string.schedule_weekEnds));
            } else {
                dayTitle = getString(R.string.hr_24);
            }
            currentWeekDayTv.setText(dayTitle);
            ScheduleUSABean bean = (ScheduleUSABean) bundle.getSerializable("schedule");



            // setEndTime runs before setStartTime because both move the picker wheels; the later
            // call leaves them on the start time. In add mode setStartTime also recomputes the end
            // through updateEndTime.
            setEndTime(bean.getEndTime());
            setStartTime(bean.getStartTime());
            setStartTimeArr(bean.getStartTime());
            // When adding, startEndTime[1] is not seeded from the template; updateEndTime sets it
            // from the next used slot.
            if (!isAdd) {
                setEndTimeArr(bean.getEndTime());
            }
            ThermostatBean thermostatBean=bundle.getParcelable("ThermostatBean");
            // Initial temperatures are clamped to the thermostat limits without toasts (isShow
            // false).
            setTemp(bean.getCurrentTemp(),false);
            setTempAuto(bean.getCurrentAutoTemp(),false);

            int length=bundle.getInt("count",-1);
            // When adding a slot or editing the last one, the end button is disabled and greyed,
            // so the end time cannot be picked.
            if (isAdd || isLast) {
                endScheduleBtn.setEnabled(false);
                endScheduleBtn.setClickable(false);
                endScheduleBtn.setTextColor(getResources().getColor(R.color.ios_dark_gray));
            }

        }



        mTimePickerView.onSelectTime(new TimePickerUSView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String t) {
                boolean isHour12 = mTimePickerView.isHour12();
                // In 12-hour mode the minutes count from the start of the half day (the wheel marks
                // index 12 and later PM), and updateEndTime adds the PM offset.
                int min = (isHour12 ? mTimePickerView.getmHourIndex() % 12 : mTimePickerView.getmHourIndex()) * 60 + mTimePickerView.getSelectedMinute();
                if (startScheduleBtn.isChecked()) {
                    // startEndTime gets the full wheel index (0–23) times 60, while min, which is
                    // relative to the half day, is what updateEndTime receives.
                    setStartTimeArr(mTimePickerView.getmHourIndex() * 60 + mTimePickerView.getSelectedMinute());
                } else {
                    setEndTimeArr(mTimePickerView.getmHourIndex() * 60 + mTimePickerView.getSelectedMinute());
                }
                String str2 = "";
                if (isHour12) {
                    if (mTimePickerView.isAm()) {
                        str2 = " AM";
                    } else {
                        str2 = " PM";
                    }
                }

                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(t + ":" + mTimePickerView.getSelectedMinuteStr() + str2);
                    // In add mode, moving the start moves the end to the next used slot; any
                    // exception from that recomputation is ignored.
                    if (isAdd) {
                        try {
                            updateEndTime(min);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    mEndTimeTv.setText(t + ":" + mTimePickerView.getSelectedMinuteStr() + str2);
                }
            }

            @Override
            public void setMinutesTime(String m) {
                boolean isHour12 = mTimePickerView.isHour12();
                // Here min comes from the displayed hour string plus the chosen minute, not from
                // the wheel index.
                int min = Integer.parseInt(mTimePickerView.getSelectedHourStr()) * 60 + Integer.parseInt(m);
                if (startScheduleBtn.isChecked()) {
                    setStartTimeArr(mTimePickerView.getmHourIndex() * 60 + Integer.parseInt(m));
                } else {
                    setEndTimeArr(mTimePickerView.getmHourIndex() * 60 + Integer.parseInt(m));
                }
                String str2 = "";
                if (isHour12) {
                    if (mTimePickerView.isAm()) {
                        str2 = " AM";
                    } else {
                        str2 = " PM";
                    }
                }
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + m + str2);
                    if (isAdd) {
                        try {
                            updateEndTime(min);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + m + str2);
                }
            }
        });

    }

    /**
     * Turns a half-day minute value into 24-hour minutes by adding 720 when the picker shows PM,
     * then scans allScheduleBeans in list order for the first used slot that starts later; that
     * start becomes the end. Example in 12-hour mode: 8:30 PM gives 510+720=1230; with used slots
     * 360 and 1320, the end becomes 1320 and shows "10:00 PM".
     */
    public void updateEndTime(int min) {
        boolean isHour12 = mTimePickerView.isHour12();
        String str2 = "";
        int offset = 0;
        int offset1 = 0;
        if (isHour12) {
            offset1 = 1;
            if (!mTimePickerView.isAm()) {
                str2 = " PM";
                offset = 12 * 60;
            } else {
                str2 = " AM";
            }
        }
        min += offset;
        for (int x = 0; x < allScheduleBeans.size(); x++) {
            ScheduleUSABean bean = allScheduleBeans.get(x);
            // Unused slots (2880 and up) are skipped.
            if (bean.getStartTime() < 48 * 60) {
                if (min < bean.getStartTime()) {
                    int value = bean.getStartTime();
                    setEndTimeArr(value);
                    if (offset1 == 1 && value >= 13 * 60) {
                        value -= 12 * 60;
                    }
                    String h = String.format("%02d", value / 60);
                    String m = String.format("%02d", value % 60);
                    mEndTimeTv.setText(h + ":" + m + str2);
                    return;
                } else if (min == bean.getStartTime() && bean.getStartTime() < 23 * 60 + 50) {
                    int value = bean.getStartTime() + 10;
                    setEndTimeArr(value);
                    if (offset1 == 1 && value >= 13 * 60) {
                        value -= 12 * 60;
                    }
                    String h = String.format("%02d", value / 60);
                    String m = String.format("%02d", value % 60);
                    mEndTimeTv.setText(h + ":" + m + str2);
                    return;
                } else {
                    // Shown while the scan continues. If no later used slot exists, the text stays
                    // "00:00" but startEndTime[1] keeps its old value.
                    mEndTimeTv.setText("00:00"+(offset1==1?"AM":""));
                }
            }
        }

    }

    /**
     * Maps a temperature to a colour index in half-degree steps from 5: 20.5 gives (20.5-5)*2 =
     * 31. Results below 0 become 0, and results past the array end become the last index.
     */
    public int parsValue(double progress) {
        int value = (int) ((progress - 5) * 2);
        if (value < 0) {
            value = 0;
        } else {
            if (value >= mTempColorArray.length) {
                value = mTempColorArray.length - 1;
            }
        }
        return value;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule_us_new;
    }

    @Override
    protected void onResume() {
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
        // onStop drops queued timeout messages, so ids still pending get their timeouts armed
        // again here with the same what code and timeout.
        armPendingTimeouts(handler, what_requestCode, modifyDeviceMsgIdMap.keySet(), ConstantsAPI.HTTP_TCP_TIMEOUT);
    }

    /**
     * Completes a pending request when a TCP update push of type "c000" names this device and
     * carries the message id that submit registered.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            if ("cn.com.ocstat.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle != null) {
                    String message_type = bundle.getString("message_type");
                    // 报文类型
                    if (null != message_type) {
                        switch (message_type) {
                            case "c000":
                                ScheduleUSA scheduleDayBean = (ScheduleUSA) bundle.getSerializable("ScheduleDayBean");
                                if (scheduleDayBean != null) {
                                    // Pushes for other devices are ignored, so their message ids
                                    // cannot complete this screen's request.
                                    if (!scheduleDayBean.getDevice_id().equals(device_id)) {
                                        return;
                                    }
                                    String message_id = bundle.getString("tcp_message_id");
                                    if (message_id != null) {
                                        hanldDeviceReply(message_id);
                                    }
                                }
                                break;
                            default:
                                break;

                        }
                    }
                }
            }
        }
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

    /**
     * 添加日程;
     *
     **/

    public void addSchedule() {


        // The chosen start and end are read from startEndTime as set by the picker callbacks or by
        // updateEndTime.
        int startTime = startEndTime[0];
        int endTime = startEndTime[1];


        ArrayList<ScheduleUSABean> tempList = new ArrayList<>();

        for (ScheduleUSABean bean : allScheduleBeans) {
            tempList.add((ScheduleUSABean) bean.clone());
        }
        // addIndex is the first unused slot. If an unused slot holds exactly startTime+2880 (a
        // slot parked earlier at this same time), that slot wins instead.
        int addIndex = -1;
        for (int x = 0; x < tempList.size(); x++) {
            int start = tempList.get(x).getStartTime();
            if (start >= (48 * 60)) {
                if (addIndex == -1) {
                    addIndex = x;
                }
                if (startTime + 48 * 60 == start) {
                    addIndex = x;
                }
            } else {
                // A used slot already starting at startTime just takes the new heat and cool
                // temperatures; the unit flag of the first slot picks the Celsius or Fahrenheit
                // setter.
                if (start == startTime) {
                    tempList.get(x).setCurrentTemp(getCurrentTemp());
                    if (allScheduleBeans.get(0).isCentigrado()) {
                        tempList.get(x).setTemparatureCAuto(getCoolTxt());
                    } else {
                        tempList.get(x).setTemparatureFAuto(getCoolTxt());
                    }
                }
            }
        }

        // Only an index below 9 is revived as the new slot; otherwise the list is sorted and
        // submitted without a new slot.
        if (addIndex >= 0 && addIndex < 9) {
            tempList.get(addIndex).setStartTime(startTime);
            tempList.get(addIndex).setCurrentTemp(getCurrentTemp());
            if (allScheduleBeans.get(0).isCentigrado()) {
                tempList.get(addIndex).setTemparatureCAuto(getCoolTxt());
            } else {
                tempList.get(addIndex).setTemparatureFAuto(getCoolTxt());
            }
        }
        Collections.sort(tempList, new ScheduleUSABean.ComparatorScheduleBeanStartTime());

        boolean isLtTime = true;
        // The slot that follows the new start is moved to begin at endTime. Example: slots 360,
        // 480, 1080 and 1320 plus unused ones; adding 600–720 sorts to 360, 480, 600, 1080… and
        // 1080 becomes 720.
        for (int x = 0; x < tempList.size() - 1; x++) {
            if (tempList.get(x).getStartTime() == startTime) {
                if (tempList.get(x + 1).getStartTime() < 48 * 60) {
                    tempList.get(x + 1).setStartTime(endTime);
                    isLtTime = false;
                }


            }
        }
        LogUtil.i("devlog", "" + allScheduleBeans);


        // Only checked when a following slot was moved, since otherwise endTime was not applied.
        if (!isLtTime && startTime >= endTime) {//如果结束时间比开始时间小
            showToast(R.string.endtime_must_greater_starttime);
            return;
        }
        submit(tempList);
    }


    /**
     * 编辑日程;
     *
     **/

    public void editSchedule() {


        // The edit works on clones, so allScheduleBeans stays as received until the caller takes
        // the result.
        int startTime = startEndTime[0];
        int endTime = startEndTime[1];
        ArrayList<ScheduleUSABean> tempList = new ArrayList<>();

        for (ScheduleUSABean bean : allScheduleBeans) {
            tempList.add((ScheduleUSABean) bean.clone());
        }

        boolean isLtTime = true;
        // start times of 2880 or more mark unused slots
        for (int x = 0; x < tempList.size(); x++) {
            int time = tempList.get(x).getStartTime();
            if (time >= 2880) {
                if (isLtTime) {
                    // Reached at the first unused slot with no end applied yet: if slots after
                    // position were parked, the one just before it is revived at endTime.
                    if (position + 1 < x) {
                        tempList.get(x - 1).setStartTime(endTime);
                        isLtTime = false;
                    }
                }
                break;
            }
            // Earlier slots that now start at or after the new start are parked by adding 2880,
            // taking them out of use.
            if (position > x) {
                if (time >= startTime) {
                    tempList.get(x).setStartTime(time + 2880);
                }
            }
            if (position == x) {
                tempList.get(x).setStartTime(startTime);
                tempList.get(x).setCurrentTemp(getCurrentTemp());
                if (allScheduleBeans.get(0).isCentigrado()) {
                    tempList.get(x).setTemparatureCAuto(getCoolTxt());
                } else {
                    tempList.get(x).setTemparatureFAuto(getCoolTxt());
                }
                continue;
            }
            if (position < x) {
                // Later slots that the new period overlaps are parked. The first one at or after
                // endTime either moves to endTime itself (if it directly follows) or revives the
                // parked slot before it at endTime. Example: slots 360, 480, 1080 and 1320,
                // editing position 1 to 480–1200, parks 1080, then revives it at 1200, giving 360,
                // 480, 1200, 1320.
                if (time < endTime) {
                    tempList.get(x).setStartTime(time + 2880);
                    continue;
                } else {
                    if (position + 1 == x) {
                        tempList.get(x).setStartTime(endTime);
                        isLtTime = false;
                    } else {
                        if (isLtTime) {
                            tempList.get(x - 1).setStartTime(endTime);
                            isLtTime = false;
                        }
                    }
                    continue;
                }
            }
        }
        Collections.sort(tempList, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
        // If no slot took the end time and this is not the last slot, the highest slot after
        // sorting (normally an unused one) is revived at endTime.
        if (isLtTime && !isLast) {
            tempList.get(tempList.size() - 1).setStartTime(endTime);
        }
        System.out.println("" + allScheduleBeans);
        submit(tempList);
    }


    public void submit(ArrayList<ScheduleUSABean> tempList) {
        // On the sorted list, a used start equal to the one before it is parked by adding 2880.
        // tempVal is not advanced in that case, so every repeat of the same time is parked.
        // Example: 360, 600, 600, 720 becomes 360, 600, 720, 3480 after the re-sort.
        for (int x = 0, tempVal = -1; x < tempList.size(); x++) {
            int val = tempList.get(x).getStartTime();

            if (val == tempVal && val < 48 * 60) {
                tempList.get(x).setStartTime(val + 2880);
                val += 2880;
            } else {
                tempVal = val;
            }
        }

        Collections.sort(tempList, new ScheduleUSABean.ComparatorScheduleBeanStartTime());

        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("user_id", user_id);
        int modeValue = dayIndex;
        if (progra_mode == 1) {
        }
        params.put("day", modeday);
        params.put("device_id", device_id);
        int startTime = startEndTime[0];
        int endTime = startEndTime[1];
        // The end-after-start rule is enforced only when editing a slot that is not the last;
        // adding and last slots may have end before or equal to start.
        if (!isAdd && !isLast) {
            if (startTime >= endTime) {//如果结束时间比开始时间小
                showToast(R.string.endtime_must_greater_starttime);
                return;
            }
        }
        scheduleBeans = tempList;
        // The programme JSON is built with an auto flag when intoMode is 3; the Celsius flag is
        // taken from the first slot of the original list.
        params.put("programme", gson.toJson(ProgrammeBean.toProgrammeUS(tempList,intoMode==3)));
        params.put("celsius", allScheduleBeans.get(0).isCentigrado() ? "1" : "0");
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        // The timeout is queued and the id registered before the request goes out, so a reply that
        // arrives right after the request finds the id pending.
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, 1);
        showAVLoading();
        networkHelp.requestNet("https://www.vendor-cloud.example/api/setProgrammeByDayUS", params, this, BaseMessage.class, 1, true, messageId);

    }

    /**
     * Reads index 0 as hours and index 1 as minutes, e.g. {8, 30} gives 510. An array shorter than
     * two elements is caught and yields 0.
     */
    public int analyzeArrToMinutes(int[] startEnds) {
        int bit = 0;
        try {
            int hour = startEnds[0];
            int min = startEnds[1];
            bit = hour * 60 + min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bit;
    }


    /**
     * Moves the picker to a 24-hour minute value in 10-minute wheel steps, e.g. 1350 selects hour
     * 22 and minute item 3. In 12-hour mode, values from 13:00 are shown 12 hours lower with "
     * PM", e.g. "10:30 PM".
     */
    public void setStartTime(int time) {
        try {
            String h = String.format("%02d", time / 60);
            String m = String.format("%02d", time % 60);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(h));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(m) / 10);
            String str2 = "";
            if (mTimePickerView.isHour12()) {
                if (time >= 13 * 60) {
                    str2 = " PM";
                    time -= 12 * 60;
                } else {
                    str2 = " AM";
                }
            }
            h = String.format("%02d", time / 60);
            mStartTimeTv.setText(h + ":" + m + str2);
            // In add mode the end is recomputed from the already shifted time; updateEndTime adds
            // 12 hours back when the picker is in PM.
            if (!isAdd)
                return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            updateEndTime(time);
        } catch (Exception e) {

        }
    }


    /**
     * Same wheel move and formatting as setStartTime, for the end text, but it never changes
     * startEndTime.
     */
    public void setEndTime(int time) {
        try {
            String h = String.format("%02d", time / 60);
            String m = String.format("%02d", time % 60);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(h));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(m) / 10);

            String str2 = "";
            if (mTimePickerView.isHour12()) {
                if (time >= 13 * 60) {
                    str2 = " PM";
                    time -= 12 * 60;
                } else {
                    str2 = " AM";
                }
            }
            h = String.format("%02d", time / 60);
            mEndTimeTv.setText(h + ":" + m + str2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the device's current schedule for day, or for modeday when day is null.
     * What code 666 sends the reply to DispatchPushMessage in onSuccessful.
     */
    public void refreshSchedule(String oldMsgId, String day) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("user_id", user_id);
        if (day == null) {
            params.put("week", modeday);
        } else {
            params.put("week", day);
        }
        if (oldMsgId != null) {
            params.put("messageId", oldMsgId);
        }
        params.put("device_id", device_id);
        networkHelp.requestNet("https://www.vendor-cloud.example/api/getUSSchudelTcp", params, this, null, 666, false, oldMsgId);
    }

    @OnClick({R.id.zj_title_left, R.id.zj_title_right, R.id.minus, R.id.plus, R.id.minus_auto, R.id.plus_auto,
            R.id.start_schedule_btn, R.id.end_schedule_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zj_title_left:
                finish();
                break;
            case R.id.zj_title_right:
                // Edits of any slot but the last must end after they start; adds go straight to
                // addSchedule, which has its own check.
                int startTime = startEndTime[0];
                int endTime = startEndTime[1];
                if (isAdd) {
                    addSchedule();
                } else {
                    if (!isLast) {
                        if (startTime >= endTime) {//如果结束时间比开始时间小
                            showToast(R.string.endtime_must_greater_starttime);
                            return;
                        }
                    }
                    editSchedule();
                }
                break;
            case R.id.minus:
                // Temperatures are in tenths of a degree, so each press moves the setpoint by one
                // degree.
                manualHeat(getCurrentTemp() - 10,true);
                break;
            case R.id.plus:
                manualHeat(getCurrentTemp() + 10,true);
                break;
            case R.id.minus_auto:
                manualCool(getCoolTxt() - 10,true);
                break;
            case R.id.plus_auto:
                manualCool(getCoolTxt() + 10,true);
                break;
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                // Its result is not used; setStartTime moves the picker back to the stored start.
                analyzeArrToMinutes(startEndTime);
                setStartTime(startEndTime[0]);

                break;
            case R.id.end_schedule_btn:
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                setEndTime(startEndTime[1]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessful(Object obj, int what, boolean oneNet, String messageId) {
        LogUtil.d("devlog", "messageid: 1-->requestCode:" + what + ",messageId" + messageId);
        // Schedule refresh replies (666) or replies without an id are passed to the push
        // dispatcher when the body is longer than 18 characters.
        if (messageId == null || what == 666) {
            if (obj != null && obj.toString().length() > 18) {
                DispatchPushMessage.dispatchMessage(this, obj.toString());
            }
            return;
        }
        if (!modifyDeviceMsgIdMap.containsKey(messageId)) {
            LogUtil.d("devlog", "messageid: 1--> not.. containsKey" + messageId);
            return;
        }
        LogUtil.d("devlog", "messageid: 1-->" + messageId);
        // HTTP success alone does not finish the edit. If the device has not replied within 2.5 s,
        // the schedule is requested again; the final result still comes from a device reply or the
        // timeout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                    refreshSchedule(null, modeday);
                }
            }
        }, 2500L);
    }

    @Override
    public void onNotData(int requestCode, boolean oneNet, String messageId) {
        LogUtil.d("devlog", "onNotData: 1-->requestCode:" + requestCode + ",messageId" + messageId);
    }

    @Override
    public void onError(int code, String msg, int requestCode, boolean oneNet, String messageId) {
        LogUtil.d("devlog", "onError: 1-->requestCode:" + requestCode + ",messageId" + messageId);
    }

    /**
     * Reads the heat text and returns tenths of a degree, e.g. "72" gives 720. The text holds
     * whole degrees, so setTemp(725) reads back as 720. If parsing fails, the thermostat's current
     * temperature is used.
     */
    public int getCurrentTemp() {

        int temperature = -1;
        try {
            temperature = (int) (Float.parseFloat(heat_temp.getText().toString())*10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temperature == -1) {
            temperature = thermostatBean.getCurrent_temprature();
        }

        return temperature;
    }

    public void setStartTimeArr(int startTimeVal) {
        startEndTime[0] = startTimeVal;
    }

    public void setEndTimeArr(int endTime) {
        startEndTime[1] = endTime;
    }

    /**
     * In auto entry (intoMode 3) cool is kept at least 3 degrees above heat: heat 750 with cool
     * 770 has 750 > 740, so cool becomes 780 (then clamped).
     */
    public void manualHeat(int temperature,boolean isShow) {
        setTemp(temperature,isShow);
        int temperature1 = getCurrentTemp();
        if (intoMode == 3) {
            if (temperature1 > getCoolTxt() - 30) {
                temperature1 += 30;
                setTempAuto(temperature1,isShow);
            }
        }
    }

    /**
     * System mode 2 clamps to the cool limits and any other mode to the heat limits, with a toast
     * only when isShow. In auto system mode a 3-degree (30-tenth) margin against the other mode's
     * limit is also kept.
     */
    public void setTemp(int temperature, boolean isShow) {

        if (thermostatBean.getUsSystemMode()==2){
            if (temperature > thermostatBean.getUSCurrentModeCoolMaxTemp()) {
                temperature = thermostatBean.getUSCurrentModeCoolMaxTemp();
                if (isShow)
                    showToast( "The maximum temperature is "+temperature / 10 + "°");
            } else if (temperature < thermostatBean.getUSCurrentModeCoolMinTemp()) {
                temperature = thermostatBean.getUSCurrentModeCoolMinTemp();
                if (isShow)
                    showToast( "The lowest temperature is "+temperature / 10 + "°");
            }
            if (thermostatBean.isUSSystemAuto()){
                if (temperature < thermostatBean.getUSCurrentModeHeatMinTemp() + 30) {
                    temperature = thermostatBean.getUSCurrentModeHeatMinTemp() + 30;
                }
            }
            heat_temp.setText(String.valueOf(temperature/10));
        }else{
            if (temperature > thermostatBean.getUSCurrentModeHeatMaxTemp()) {
                temperature = thermostatBean.getUSCurrentModeHeatMaxTemp();
                if (isShow)
                    showToast( "The maximum temperature is "+temperature / 10 + "°");
            } else if (temperature < thermostatBean.getUSCurrentModeHeatMinTemp()) {
                temperature = thermostatBean.getUSCurrentModeHeatMinTemp();
                if (isShow)
                    showToast( "The lowest temperature is "+temperature / 10 + "°");
            }
            if (thermostatBean.isUSSystemAuto()){
                if (temperature > thermostatBean.getUSCurrentModeCoolMaxTemp() - 30) {
                    temperature = thermostatBean.getUSCurrentModeCoolMaxTemp() - 30;
                }
            }
            heat_temp.setText(String.valueOf(temperature/10));
        }


    }

    /**
     * Same parsing as getCurrentTemp for the cool text, falling back to the thermostat's auto
     * temperature.
     */
    public int getCoolTxt() {
        int temperature = -1;
        try {
            temperature = (int)(Float.parseFloat(cool_temp.getText().toString())*10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temperature == -1) {
            temperature =thermostatBean.getAutoTemp();
        }

        return temperature;
    }

    /**
     * Clamps to the cool limits; in auto entry the value is raised to at least the heat minimum
     * plus 30, e.g. minimum 500 gives 530.
     */
    public void setTempAuto(int temperature, boolean isShow) {

        if (temperature > thermostatBean.getUSCurrentModeCoolMaxTemp()) {
            temperature = thermostatBean.getUSCurrentModeCoolMaxTemp();
            if (isShow)
                showToast( "The maximum temperature is "+temperature / 10 + "°");
        } else if (temperature < thermostatBean.getUSCurrentModeCoolMinTemp()) {
            temperature = thermostatBean.getUSCurrentModeCoolMinTemp();
            if (isShow)
                showToast( "The lowest temperature is "+temperature / 10 + "°");
        }
        if (intoMode == 3) {
            if (temperature < thermostatBean.getUSCurrentModeHeatMinTemp() + 30) {
                temperature = thermostatBean.getUSCurrentModeHeatMinTemp() + 30;
            }
        }
        cool_temp.setText(String.valueOf(temperature/10));
    }

    /**
     * Mirrors manualHeat: if cool falls below heat+30, heat is set to cool-30 without a toast,
     * e.g. cool 760 with heat 740 moves heat to 730.
     */
    public void manualCool(int temperature,boolean isShow) {
        setTempAuto(temperature,isShow);
        int temperature1 = getCoolTxt();
        if (intoMode == 3) {
            if (temperature1 < getCurrentTemp() + 30) {
                temperature1 -= 30;
                setTemp(temperature1,false);
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Queued timeouts are dropped while stopped; onResume re-arms them for ids still pending.
        handler.removeMessages(what_requestCode);
    }



}
