/*
 * Shows a thermostat's schedule as a swipe-to-refresh list spread over three tabs, and asks the
 * device for each tab's schedule through PushManager. A tab maps to request position 1–3, or 6–8
 * while isCool is set. sendSchedule clears the host activity's matching success flag and sends the
 * request. freshenScheduleCurrentPage takes a list of days and shows the checked tab's entries.
 * One Handler serves the tab listener, the swipe listener and onResume: it hides the spinner after
 * a two-second timeout and re-requests the current tab three seconds after resuming. The host must
 * be HeatFragment_S725_Activity, whose thermostatBean, scheduleDayBeens and recordRequestSussSchs
 * are read directly.
 */
package cn.com.calnovan.alliance.fragment.heat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.EditScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragment_S725_Activity;
import cn.com.calnovan.alliance.adapter.CommonAdapter;
import cn.com.calnovan.alliance.adapter.ViewHolder;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.heat.s725.ScheduleMiddle_s725_Fragment;
import cn.com.calnovan.alliance.push.PushManager;
import cn.com.calnovan.alliance.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Schedule_s725_Fragment extends BaseFragment {

    /**
     * Bundle key that newInstance uses to store the device; the click handler reads the same
     * literal key from the host activity's intent.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    public static final String SCHEDULE = "schedule";
    public static final String POSITION = "position";
    public static final String IS_ADD = "isAdd";
    public static final String DAY_INDEX = "Day_index";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    /**
     * Set in onAttach and null until then; sendSchedule, resetFragments and freshenscheduleTitle
     * do nothing while it is null.
     */
    HeatFragment_S725_Activity heatFragmentActivity;
    public static final String CURRENT_TAG = "tag";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_TYPE = "device_type";
    public static final String ISCENTIGRADE = "isCentigrade";
    public static final String ISCOOL = "COOL";

    TextView scheduleNameTv;
    RadioButton tabRb1;
    RelativeLayout tabRl1;
    RadioButton tabRb2;
    RelativeLayout tabRl2;
    RadioButton tabRb3;
    RelativeLayout tabRl3;
    LinearLayout weekRl;
    View lineView;
    ListView mRulesListView;
    TextView tvEmpty;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Colour strings handed to Color.parseColor when rows are drawn; loaded in onViewCreated
     * before the adapter exists, and parsValue always returns an index inside it.
     */
    String[] mTempColorArray;


    /**
     * True between onResume and onPause; handler ignores every message while it is false, so a
     * delayed request or timeout that fires while paused does nothing.
     */
    private boolean isResume;

    /**
     * Tab buttons in display order; index i always stands for request position i + 1, plus 5 in
     * cool mode.
     */
    RadioButton[] rbs = new RadioButton[3];
    /**
     * Selects the second bank of positions: every computed position gets 5 added, so the tabs
     * request 6, 7 and 8 instead of 1, 2 and 3.
     */
    public boolean isCool = false;


    /**
     * Stores the device under ARG_PARAM1; this class never reads those arguments back and takes
     * the device from the host activity instead.
     */
    public static Schedule_s725_Fragment newInstance(ThermostatBean param1) {
        Schedule_s725_Fragment fragment = new Schedule_s725_Fragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public Schedule_s725_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_s725, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rbs must be filled before resetCurrrentFragments checks a button through it; the steps
        // then start in heating mode, check the tab for the device's day, and only then build the
        // adapter.
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        resetFragments(false);
        // Checking the button fires onCheckedChanged, which sends its own request, so the first
        // tab's position is sent twice here.
        resetCurrrentFragments(true);
        initAdapter(view);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        heatFragmentActivity = (HeatFragment_S725_Activity) getActivity();
    }


    /**
     * Built in initAdapter; freshenScheduleCurrentPage writes into it, so that method must not run
     * before onViewCreated.
     */
    CommonAdapter<ScheduleBean> adapter;


    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkTabRb(buttonView, isChecked);
    }

    /**
     * Keeps the tabs exclusive by unchecking the others; their false callbacks are ignored. It
     * also starts the spinner, arms a two-second timeout that hides it, and requests the tab's
     * position. For example, the third tab in cool mode sends 3 + 5 = 8.
     */
    public void checkTabRb(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < rbs.length; i++) {
                if (rbs[i].getId() == buttonView.getId()) {
                    int position = i + 1;
                    if (isCool) {
                        position += 5;
                    }
                    if (!mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(true);
                    // Removing the old message first leaves one pending timeout, so an earlier tap
                    // can't hide the spinner early after a quick tab switch.
                    handler.removeMessages(what_pull_to_refresh);
                    handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2 * 1000);
                    sendSchedule(position);
                } else
                    rbs[i].setChecked(false);
            }
        }
    }

    public void onResult(Intent bundle) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Picks the tab from the value DateUtil.getWeek returns for the device timestamp, or for the
     * phone clock when no device is known. A value of 1 becomes 6 and any other value v becomes v
     * - 2. Results 0–4 choose the first tab, 5 the second and 6 the third; for example 7 gives 5,
     * which is the second tab and position 2 (or 7 in cool mode). With isCheck false the request
     * is sent but no button changes.
     */
    public synchronized void resetCurrrentFragments(boolean isCheck) {
        int position;
        if (heatFragmentActivity == null || heatFragmentActivity.thermostatBean == null) {
            position = DateUtil.getWeek(new Date());
        } else {
            position = DateUtil.getWeek(new Date(heatFragmentActivity.thermostatBean.getDevice_Timestamp()));
        }
        if (position == 1) {
            position = 6;
        } else {
            position = position - 2;
        }
        int p = isCool ? 5 : 0;
        if (position < 5) {
            if (isCheck)
                rbs[0].setChecked(true);
            p += 1;
            sendSchedule(p);

        } else if (position < 6) {
            if (isCheck)
                rbs[1].setChecked(true);
            p += 2;
            sendSchedule(p);

        } else {
            if (isCheck)
                rbs[2].setChecked(true);
            p += 3;
            sendSchedule(p);
        }
    }

    /**
     * Stores the mode first so later position arithmetic uses it, then has the host rebuild
     * scheduleDayBeens for that mode and the device's event count; with no host only the flag
     * changes.
     */
    public synchronized void resetFragments(boolean isCool) {
        this.isCool = isCool;
        if (heatFragmentActivity != null) {
            heatFragmentActivity.initScheduleDayBeens(isCool, heatFragmentActivity.thermostatBean.getEvent_count());
            ArrayList<ScheduleDayBean> days = heatFragmentActivity.scheduleDayBeens;
        }
    }


    /**
     * Does nothing until both the host and the bound title view exist.
     */
    public void freshenscheduleTitle() {
        if (heatFragmentActivity != null && scheduleNameTv != null) {
            if (heatFragmentActivity.isSchedule) {
                scheduleNameTv.setText(R.string.heanting_schedule_active);
            } else {
                scheduleNameTv.setText(R.string.heanting_schedule_inactive);
            }

        }
    }

    /**
     * The list is indexed by the checked tab (0–2), and an index past its size does nothing,
     * leaving the spinner to the timeout. If the first entry's start time is -100, nothing is
     * shown: isResetDate is set and index + 1, plus 5 in cool mode, is requested again. Otherwise
     * the spinner and its
     * pending timeout are cleared and the entries are shown.
     */
    public synchronized void freshenScheduleCurrentPage(
            boolean isCeShi, ArrayList<ScheduleDayBean> scheduleDayBeens) {
        freshenscheduleTitle();
        int index = getRbsIndex();
        if (scheduleDayBeens.size() > index) {
            if (scheduleDayBeens.get(index).getScheduleBeens() != null &&
                    scheduleDayBeens.get(index).getScheduleBeens().size() > 0 &&
                    scheduleDayBeens.get(index).getScheduleBeens().get(0).getStartTime() == -100) {
                isResetDate = true;
                this.sendSchedule(isCool ? index + 6 : index + 1);
            } else {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    handler.removeMessages(what_pull_to_refresh);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                isResetDate = false;
                adapter.setData(scheduleDayBeens.get(index).getScheduleBeens());
            }

        }


    }


    protected Fragment getFragment(boolean isCool, int week, List<ScheduleBean> scheduleBeensL) {
        return ScheduleMiddle_s725_Fragment.newInstance(isCool, week, scheduleBeensL);
    }

    /**
     * 发送获取temperature_schedule
     */
    public boolean sendSchedule(int position) {
        // Returns false without a host. Returns true without sending when position is past
        // recordRequestSussSchs, so callers can't tell that case from a sent request. Otherwise it
        // clears the flag at position - 1 and sends "&&122", the device id and the position in hex
        // (position 8 appends "8"), returning PushManager's result.
        if (heatFragmentActivity == null)
            return false;

        if (heatFragmentActivity.recordRequestSussSchs.length < position) {
            return true;
        }
        heatFragmentActivity.recordRequestSussSchs[position - 1] = false;
        String week_search = Integer.toHexString(position);
        return PushManager.getInstance().sendMessage("&&122" + heatFragmentActivity.thermostatBean.getDevice_id() + week_search);
    }

    public void refurbishCurPageDate() {
        // rbs[2] is null before onViewCreated fills the array, so nothing is requested then.
        if (rbs[2] == null) {
            return;
        }
        // week counts the unchecked buttons before the first checked one, so it ends as the
        // checked index, or 3 when none is checked.
        int week = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked())
                break;
            week++;
        }
        // nothing checked: no request
        if (week >= rbs.length) {
            return;
        }
        week++;
        if (isCool) {
            week += 5;
        }
        sendSchedule(week);
    }

    public boolean isResetDate;

    /**
     * Returns the checked tab's position, 1–3, or 6–8 in cool mode; with nothing checked it
     * returns 0, or 5 in cool mode, and callers pass that on unchanged.
     */
    public int getDay() {
        int day = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked() || rbs[i].isChecked()) {
                day = i + 1;
                break;
            }
        }
        if (this.isCool) {
            day = day + 5;
        }
        return day;
    }


    /**
     * Returns the checked tab's 0-based index, and also 0 when nothing is checked, so the first
     * tab and no selection look the same.
     */
    public int getRbsIndex() {
        int week = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                week = i;
                break;
            }
        }
        return week;
    }

    /**
     * Message 0 is the re-request queued by onResume, and what_pull_to_refresh is the spinner
     * timeout. The no-argument Handler uses the looper of the thread that builds the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (isResume) {
                if (message.what == 0) {
                    int day = getDay();
                    Schedule_s725_Fragment.this.sendSchedule(day);
                } else if (message.what == what_pull_to_refresh) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Every resume queues another request; a pause does not remove it, so it runs only if the
        // fragment is resumed again when it fires.
        handler.sendEmptyMessageDelayed(0, 1000 * 3);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    private void initAdapter(View view) {

        // These lookups reassign views that ButterKnife already bound to the same ids.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        tvEmpty = (TextView) view.findViewById(R.id.empty_view);
        mRulesListView = (ListView) view.findViewById(R.id.rules_listView);
        // Starts with no data; freshenScheduleCurrentPage fills it through setData.
        adapter = new CommonAdapter<ScheduleBean>(getActivity(), null, R.layout.item_schedule_middle) {

            @Override
            public int getCount() {
                // Also sets the empty-view text. When the device is off it reports zero rows
                // whatever data is held, so the invalid-schedule message shows; otherwise the
                // pull-to-refresh hint is set.
                if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
                    if (heatFragmentActivity.thermostatBean.isOff()) {
                        tvEmpty.setText(R.string.invalid_schedule);
                        return 0;
                    } else {
                        tvEmpty.setText(R.string.drop_down_refresh);
                    }
                }
                return super.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                ScheduleBean daySchedule = getItem(position);
                // Integer division drops the last digit, so 215 becomes 21; that value sets both
                // the label and the colour.
                int tem = daySchedule.getTargetTemperature() / 10;
                HeatFragment_S725_Activity fragmentActivity = (HeatFragment_S725_Activity) getActivity();
                int day = -1;
                if (fragmentActivity != null && fragmentActivity.thermostatBean != null) {
                    day = DateUtil.getWeek(DateUtil.getDeviceTime(
                            fragmentActivity.thermostatBean.getDevice_Time()));
                } else {
                    day = DateUtil.getWeek(new Date());
                }
                String week = "";
                int end = daySchedule.getEndTime();
                if (fragmentActivity != null && fragmentActivity.thermostatBean != null) {
                    int weekRb = getRbsIndex();
                    // Only the last row gets a day label after its time range, chosen by the
                    // checked tab. On the first tab, when the device day value is 2 to 5, its end
                    // time is also replaced by the first row's start time.
                    if (getCount() - 1 == position) {
                        day = DateUtil.getWeek(DateUtil.getDeviceTime(
                                fragmentActivity.thermostatBean.getDevice_Time()));
                        if (weekRb == 0) {
                            if (day >= 2 && day <= 5) {
                                end = getItem(0).getStartTime();
                                week = DateUtil.getNextWeekStr_07(0, getContext());
                            } else {
                                week = DateUtil.getNextWeekStr_07(1, getContext());
                            }
                        } else if (weekRb == 2) {
                            week = DateUtil.getNextWeekStr_07(0, getContext());
                        } else if (weekRb == 1) {
                            week = DateUtil.getNextWeekStr_07(2, getContext());
                        }
                    }
                    // parsValue clamps its result, so any temperature maps to an existing colour.
                    holder.setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[parsValue(tem, fragmentActivity.thermostatBean)]));
                    if (fragmentActivity.thermostatBean.isCentigrade()) {
                        holder.setText(R.id.schedule_icon_tv, tem + "℃");
                    } else {
                        holder.setText(R.id.schedule_icon_tv, tem + "℉");
                    }
                } else {
                    holder.setText(R.id.schedule_icon_tv, tem + "℃");
                }
                // An end time of -100 is shown as 450 before DateUtil.intToTime formats it.
                if (end == -100) {
                    end = 450;
                }
                holder.setText(R.id.schedule_time_tv, DateUtil.intToTime(daySchedule.getStartTime()) + " - " + DateUtil.intToTime(end) + " " + week);
                return holder.getConvertView();

            }

            @Override
            public void convert(ViewHolder viewHolder, ScheduleBean t) {
                t.getTargetTemperature();
            }
        };
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);

        // Opens EditScheduleActivity with request code 1. It passes the row position and day index
        // getDay() - 1 (0–2, or 5–7 in cool mode), plus the device id, unit flag, device, type
        // "07" and the whole current list.
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean(IS_ADD, false);
                bundle.putInt(POSITION, position);

                bundle.putInt(DAY_INDEX, getDay() - 1);
                ThermostatBean thermostatBean = getActivity().
                        getIntent().getExtras().getParcelable("ThermostatBean");
                if (thermostatBean != null) {
                    bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
                }
                HeatFragment_S725_Activity fragmentActivity = (HeatFragment_S725_Activity) getActivity();
                if (fragmentActivity != null && fragmentActivity.thermostatBean != null) {
                    bundle.putBoolean(ISCENTIGRADE, fragmentActivity.thermostatBean.isCentigrade());
                    bundle.putParcelable("ThermostatBean", fragmentActivity.thermostatBean);
                }
                bundle.putString(DEVICE_TYPE, "07");
                bundle.putSerializable("ScheduleBean", (ArrayList) adapter.getData());
                bundle.putParcelable("ThermostatBean", fragmentActivity.thermostatBean);
                bundle.putInt("count", adapter.getCount());
                intent.putExtras(bundle);
                intent.setClass(getActivity(), EditScheduleActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A manual pull restarts the same two-second timeout and asks the host to refresh; the
        // spinner stops on that timeout or when freshenScheduleCurrentPage shows data.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2 * 1000);
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof HeatFragment_S725_Activity) {
                    ((HeatFragment_S725_Activity) activity).onRefreshScheduleMiddleFragment();
                }
            }
        });
    }

    /**
     * Message id for the spinner timeout; it only has to differ from 0, which handler uses for the
     * resume request.
     */
    public int what_pull_to_refresh = 2222;

    /**
     * Maps a whole-degree temperature onto mTempColorArray by scaling its offset from a lower
     * bound across a span. Celsius uses bound 7 and span 32 - 7 + 1 = 26, Fahrenheit 44 and 47,
     * and with no device the span stays 1. For Celsius 20 and a 26-entry array, spl = (200 - 70) /
     * 10 + 1 = 14 and index = 14 * 26 / 26 - 1 = 13. Values below the bound go negative and clamp
     * to 0; values past the span clamp to the last entry.
     */
    public int parsValue(double value, ThermostatBean thermostatBean) {

        int sxspl = 1;
        int xxsxl = 7;
        if (thermostatBean != null) {
            if (thermostatBean.isCentigrade()) {
                sxspl = 32;
                xxsxl = 7;
            } else {
                sxspl = 90;
                xxsxl = 44;
            }
            sxspl = sxspl - xxsxl + 1;
        }
        value *= 10;
        int spl = (int) ((value - (xxsxl * 10)) / 10) + 1;
        int index = spl * mTempColorArray.length / sxspl - 1;

        if (index >= mTempColorArray.length) {
            index = mTempColorArray.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;

    }

}
