/*
 * Shows a thermostat's schedule periods for one day group at a time, lets the user add, edit and
 * delete them, and keeps the list in step with the device. The host activity pushes a map of
 * period lists, keyed by a two-digit lowercase hex day code, into freshenScheduleCurrentPage.
 * sendSchedule and refreshSchedule ask the server for one day's list under request code 666, and
 * fall back to a push message when that request returns nothing or fails. current_mode, set by
 * resetFragments, decides which tabs exist and how a tab index maps to a day code, so
 * resetFragments must run before resetCurrrentFragments, getDay or any request. Adding or editing
 * opens EditScheduleNewActivity with cloned entries; deleting marks an entry, reorders start times
 * and hands the result to the activity.
 */
package cn.com.calnovan.alliance.activity.heatnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.adapter.HotWaterAndCommonAdapter;
import cn.com.calnovan.alliance.adapter.ViewHolder;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.bean.ProgrammeBean;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.push.PushManager;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.view.MySwipMenuLv;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the dialog-click and network callbacks itself, so it is the listener for the delete
 * dialog and for every schedule request it starts.
 */
public class ScheduleNewFragment extends BaseFragment implements OnItemClickListener, NetworkReturnDataListener {
    /**
     * Extra keys written into the edit screen's bundle; the receiving screen must read the same
     * strings.
     */
    public static final String CURRENT_TAG = "tag";
    public static final String DAY_INDEX = "Day_index";
    public static final String DEVICE_ID = "device_id";
    public static final String IS_ADD = "isAdd";
    public static final String POSITION = "position";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String SCHEDULE = "schedule";
    /**
     * Argument key under which newInstance stores the thermostat and onViewCreated reads it back.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";

    @BindView(R.id.tab_button1)
    RadioButton tabRb1;
    @BindView(R.id.tab_button2)
    RadioButton tabRb2;
    @BindView(R.id.tab_button3)
    RadioButton tabRb3;
    @BindView(R.id.tab_button4)
    RadioButton tabRb4;
    @BindView(R.id.tab_button5)
    RadioButton tabRb5;
    @BindView(R.id.tab_button6)
    RadioButton tabRb6;
    @BindView(R.id.tab_button7)
    RadioButton tabRb7;
    @BindView(R.id.tab_rl_1)
    RelativeLayout tabRl1;
    @BindView(R.id.tab_rl_2)
    RelativeLayout tabRl2;
    @BindView(R.id.tab_rl_3)
    RelativeLayout tabRl3;
    @BindView(R.id.tab_rl_4)
    RelativeLayout tabRl4;
    @BindView(R.id.tab_rl_5)
    RelativeLayout tabRl5;
    @BindView(R.id.tab_rl_6)
    RelativeLayout tabRl6;
    @BindView(R.id.tab_rl_7)
    RelativeLayout tabRl7;

    @BindView(R.id.main_schedule_lv)
    MySwipMenuLv mRulesListView;
    @BindView(R.id.schedule_empty_text)
    TextView tvEmpty;
    @BindView(R.id.schedule_swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.week_rl)
    LinearLayout weekRl;
    @BindView(R.id.line_iv)
    View lineView;
    @BindView(R.id.action_schedule_add)
    Button fab;
    @BindView(R.id.schedule_title_tv)
    TextView scheduleNameTv;
    /**
     * Handler message codes: what_pull_to_refresh stops the refresh spinner and what_get_next_day
     * requests the day code carried in arg1. Code 0 is queued by onResume and requests the checked
     * tab's day.
     */
    public int what_pull_to_refresh = 2222;
    public int what_get_next_day = 111;
    /**
     * Tab buttons in display order, filled in onViewCreated. Before any cooling offset, index k
     * stands for day code k + 1 in mode 0, k + 8 in mode 1 and k + 10 in mode 2.
     */
    RadioButton[] rbs = new RadioButton[7];
    /**
     * Stays -1 until resetFragments runs with bound views; it picks which tabs are shown and the
     * offset added to a tab's day number.
     */
    public int current_mode = -1;
    /**
     * True between onResume and onPause. The handler drops every message that arrives while this
     * is false, so delayed requests that come due during a pause never fire.
     */
    private boolean isResume;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isResume) {
                return;
            }

            if (msg.what == 0) {
                // getDay includes the cooling offset, unlike the day codes built in checkTabRb.
                int day = getDay();
                sendSchedule(day);
            } else if (msg.what == what_pull_to_refresh) {
                // This only turns the spinner off; the schedule data itself arrives through
                // freshenScheduleCurrentPage.
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
            } else if (msg.what == what_get_next_day) {
                int day = msg.arg1;
                sendSchedule(day);
            }
        }
    };
    /**
     * hot water and common adapter
     */
    HotWaterAndCommonAdapter adapter;
    /**
     * Passed to the adapter constructor as its initial data; the fragment itself never assigns it.
     */
    ArrayList<ScheduleBean> scheduleBeens;
    ThermostatBean thermostatBean;

    ////////////////////////////网络相关变量
    NetworkHelp networkHelp;
    /**
     * Host activity, cast in onAttach. It supplies the token, user id, device id and device clock,
     * and receives refresh and delete requests.
     */
    HeatFragmentNewActivity heatFragmentActivity;

    public ScheduleNewFragment() { // Required empty public constructor
    }


    /**
     * Stores the thermostat as a parcelable argument so that the framework can hand it back when
     * it re-creates the fragment.
     */
    public static ScheduleNewFragment newInstance(ThermostatBean thermostatBean) {
        ScheduleNewFragment fragment = new ScheduleNewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_schedule, container, false);
        // Binds the @BindView fields and the @OnCheckedChanged handler. Every view field is null
        // until this runs, which is why later methods check tabRb1, tabRl2 or rbs[6] for null.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkHelp = new NetworkHelp();
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        // The mode falls back to 0 (seven day tabs) when the argument is missing or program_mode
        // is not a number, because the exception below is caught.
        int pMode = 0;
        try {
            thermostatBean = getArguments().getParcelable(ARG_PARAM1);
            if (thermostatBean != null) {
                pMode = Integer.parseInt(thermostatBean.getProgram_mode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The array must be filled before resetCurrrentFragments and any getView call, since both
        // index into it.
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;
        initAdapter();

        // resetFragments sets current_mode and resetCurrrentFragments branches on it, so this
        // order matters.
        resetFragments(pMode);
        resetCurrrentFragments();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data means no list has reached the adapter yet from the server or the
                // activity.
                if (adapter == null || !(adapter.getAllData() != null)) {
                    Toast.makeText(getContext(), "Failed to get data, please first pull down to refresh data", Toast.LENGTH_SHORT).show();
                    return;
                }

                List<ScheduleBean> scheduleBeens = adapter.getAllData();
                // A day holds at most six periods; the adapter's getCount also hides this button
                // once that size is reached.
                if (adapter.getCount() >= 6) {
                    Toast.makeText(getContext(), "Up to six periods of time, you can first delete the left slide", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Works on clone() results and sorts them by start time, because getScheduleBean
                // matches entries by their order.
                ArrayList<ScheduleBean> listTmps = new ArrayList<ScheduleBean>();
                for (ScheduleBean scheduleBean : scheduleBeens) {
                    listTmps.add((ScheduleBean) scheduleBean.clone());
                }
                Collections.sort(listTmps, new ScheduleBean.ComparatorScheduleBeanStartTime());
                modifyTimePeriod(listTmps, 0, true, true);
            }
        });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        heatFragmentActivity = (HeatFragmentNewActivity) getActivity();
    }

    @OnCheckedChanged({R.id.tab_button1, R.id.tab_button2, R.id.tab_button3, R.id.tab_button4, R.id.tab_button5, R.id.tab_button6
            , R.id.tab_button7})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkTabRb(buttonView, isChecked);
    }


    /**
     * Makes the tabs act as one exclusive group by unchecking every other button. It then requests
     * the chosen tab's day code and shows the spinner for at most two seconds. Unchecking fires
     * this handler again with isChecked false, and that call returns at once. No cooling offset is
     * added here: for example, the second tab in mode 1 gives 2 + 7 = 9.
     */
    public void checkTabRb(CompoundButton buttonView, boolean isChecked) {
        LogUtil.i("page", "checkTabRb:" + isChecked + ",tag:" + buttonView.getTag());
        if (!isChecked) {
            return;
        }
        for (int k = 0; k < rbs.length; k++) {
            if (rbs[k].getId() != buttonView.getId()) {
                rbs[k].setChecked(false);
            } else {
                int day = k + 1;
                if (current_mode == 1) {
                    day = day + 7;
                } else if (current_mode == 2) {
                    day = day + 9;
                }
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                // Restarts the two-second timeout so that a timeout left over from an earlier tap
                // does not stop the spinner early.
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                sendSchedule(day);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Selects the tab for the device's current weekday and requests its list, using the phone's
     * date when the activity has no thermostat. The value w from DateUtil.getWeek maps to tab
     * index 6 when w is 1 and to w - 2 otherwise, so w = 2 gives index 0.
     */
    public synchronized void resetCurrrentFragments() {
        if (tabRb1 == null) {
            return;
        }
        int day;
        if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
            day = DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDevice_Time()));
        } else {
            Date today = new Date();
            day = DateUtil.getWeek(today);
        }
        if (day == 1) {
            day = 6;
        } else {
            day = day - 2;
        }
        // In mode 0 the following day is also requested two seconds later, wrapping from 7 to 1.
        // This lets getView take the last period's end from that day's first entry in the map.
        if (current_mode == 0) {
            // setChecked also fires checkTabRb through the bound listener whenever the checked
            // state changes.
            rbs[day].setChecked(true);
            int d = day + 1;
            sendSchedule(d);
            handler.removeMessages(what_get_next_day);
            Message msg = Message.obtain();
            if (d == 7) {
                msg.what = what_get_next_day;
                msg.arg1 = 1;
            } else {
                msg.what = what_get_next_day;
                msg.arg1 = d + 1;
            }
            handler.sendMessageDelayed(msg, 2000);
        } else if (current_mode == 1) {
            // In mode 1, indices 0 to 4 select the weekday tab (code 8) and indices 5 and 6 select
            // the weekend tab (code 9).
            if (day < 5) {
                rbs[0].setChecked(true);
                sendSchedule(8);
            } else {
                rbs[1].setChecked(true);
                sendSchedule(9);
            }
        } else {
            sendSchedule(10);
            rbs[0].setChecked(true);
        }
    }


    /**
     * Shows only the tabs the programme mode uses and relabels the first two: seven day tabs in
     * mode 0, weekday and weekend tabs in mode 1, and a single 24-hour tab in mode 2. It returns
     * before current_mode is touched when the views are not bound, so the mode keeps its previous
     * value.
     */
    public synchronized void resetFragments(int programMode) {
        if (tabRl2 == null) {
            return;
        }
        current_mode = programMode;
        if (current_mode == 0) {
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);

            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);
            int dayColor = R.color.black_white_selector;
            tabRb1.setTextColor(getResources().getColorStateList(dayColor));
            tabRb2.setTextColor(getResources().getColorStateList(dayColor));
            int dayBg = R.drawable.temp_pressets_20_rl_select;
            tabRb1.setBackgroundResource(dayBg);
            tabRb2.setBackgroundResource(dayBg);
        } else if (current_mode == 1) {
            tabRb1.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            tabRb1.setText(R.string.schedule_weeddays);
            tabRb2.setText(R.string.schedule_weekEnds);
            
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.GONE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);

            // Modes 1 and 2 replace the day-style selector background with plain white, and mode 0
            // restores it, so switching modes back and forth keeps the matching look.
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb2.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (current_mode == 2) {
            // Checking the only visible tab fires checkTabRb, which requests day code 10.
            tabRb1.setChecked(true);
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb1.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));

            lineView.setVisibility(View.GONE);

            tabRb1.setText(R.string.hr_24);
            
            tabRl2.setVisibility(View.GONE);
            tabRl3.setVisibility(View.GONE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped while either the activity or the title view is missing; the text follows the
     * activity's isSchedule flag.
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

    public boolean isResetDate;
    Map<String, List<ScheduleBean>> map;


    /**
     * Creates an empty map on first use, so that getView can look up the next day's list before
     * the activity has delivered one.
     */
    public Map<String, List<ScheduleBean>> getMap() {
        if (map == null) {
            map = new HashMap<String, List<ScheduleBean>>();
        }
        return map;
    }


    /**
     * Debug helper that logs every key of the map next to the given day label.
     */
    public static void getkey1(Map map, String day) {
        Iterator key = map.keySet().iterator();
        while (key.hasNext()) {
            Object k = key.next();
            LogUtil.i("tester", "week:" + day + "key:" + k);
        }

    }

    /**
     * Receives the latest day-to-list map from the activity. The map and thermostat are always
     * stored, but the list is applied only when programMode matches the tab mode. The key is
     * getDay's code in two-digit lowercase hex; for example, mode 2 on a cooling unit gives 10 +
     * 10 = 20, or "14".
     */
    public synchronized void freshenScheduleCurrentPage(int programMode, Map<String, List<ScheduleBean>> map, ThermostatBean thermostatBean) {
        this.thermostatBean = thermostatBean;
        this.map = map;
        freshenscheduleTitle();
        if (programMode != current_mode) {
            return;
        }
        int day = getDay();
        if (day == -1) {
            return;
        }
        // A delivered map ends any pull-to-refresh, and the pending timeout message is dropped.
        if (mSwipeRefreshLayout.isRefreshing()) {
            handler.removeMessages(what_pull_to_refresh);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        isResetDate = false;
        day = getDay();
        String key = String.format("%02x", day).toLowerCase();
        List<ScheduleBean> scheduleBeanList = map.get(key);
        // The request goes out, but setData below still runs with null for now; a later call fills
        // the list once that day arrives.
        if (scheduleBeanList == null) {
            this.sendSchedule(day);
        }

        adapter.setData(scheduleBeanList, thermostatBean);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onResult(Intent data) {

    }

    /**
     * Requests one day's list from the server, encoding the day as two lowercase hex digits: 10
     * becomes "0a" and 20 becomes "14". It returns false in every case and sends nothing before
     * onAttach has set the activity.
     */
    public boolean sendSchedule(int day) {
        if (heatFragmentActivity == null) {
            return false;
        }
        String scheduleDay = String.format("%02x", day).toLowerCase();
        refreshSchedule(null, scheduleDay);
        return false;
    }

    /**
     * Re-requests the list of the first checked tab. Codes outside 1 to 10 are skipped, and no
     * cooling offset is added here.
     */
    public void refurbishCurPageDate() {
        if (rbs[6] == null) {
            return;
        }
        for (int k = 0; k < 7; k++) {
            if (!rbs[k].isChecked()) {
                continue;
            }
            int day = k + 1;
            if (current_mode == 1) {
                day = day + 7;
            } else if (current_mode == 2) {
                day = day + 9;
            }
            if (day > 0 && day < 11) {
                sendSchedule(day);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Two seconds after resuming, message 0 re-requests the checked tab, unless the fragment
        // is paused again before then.
        handler.sendEmptyMessageDelayed(0, 2000);
        // Clears a spinner that was left running from before the pause.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }


    /**
     * Colour strings from R.array.temperature_color, indexed through parsValue. They are loaded in
     * onViewCreated, which must run before any row is drawn.
     */
    String[] mTempColorArray;

    /**
     * Maps a temperature in degrees to a colour index in half-degree steps from 5°, truncating the
     * result and clamping it to the array. For example, 21.5 gives (21.5 - 5) * 2 = 33, 4 gives 0,
     * and anything past the array's end gives its last index.
     */
    public int parsValue(double value) {
        int index = (int) ((value - 5) * 2);
        if (index < 0)
            index = 0;
        else if (index >= mTempColorArray.length)
            index = mTempColorArray.length - 1;
        return index;
    }

    /**
     * Index of the first checked tab, or -1 when no tab is checked.
     */
    public int getCurrentIndex() {
        if (rbs == null) {
            return -1;
        }
        for (int k = 0; k < rbs.length; k++) {
            if (rbs[k].isChecked()) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Day code of the checked tab: tab k gives k + 1, plus 7 in mode 1 or 9 in mode 2, plus 10
     * more for a cooling thermostat. With no tab checked the base is 0, so mode 0 then returns 0.
     * For example, the weekend tab in mode 1 on a cooling unit gives 2 + 7 + 10 = 19.
     * thermostatBean must be set before this is called.
     */
    public int getDay() {
        int day = 0;
        for (int k = 0; k < rbs.length; k++) {
            if (rbs[k].isChecked()) {
                day = k + 1;
                break;
            }
        }
        if (current_mode == 1) {
            day = day + 7;
        } else if (current_mode == 2) {
            day = day + 9;
        }
        if (thermostatBean.isCoolNew()) {
            day += 10;
        }
        return day;
    }

    /**
     * Builds the list adapter, whose rows compute each period's end time from the following period
     * or the following day, and wires row taps, the empty view and pull-to-refresh.
     */
    private void initAdapter() {
        adapter = new HotWaterAndCommonAdapter(getActivity(), scheduleBeens, R.layout.item_add_schedule_device, thermostatBean) {

            @Override
            public void convert(ViewHolder holder, ScheduleBean devicesBean) {

            }

            // getCount also hides the add button once six periods are listed and shows it again
            // below six, so the button follows every redraw.
            @Override
            public int getCount() {
                if (super.getCount() < 6) {
                    if (fab.getVisibility() != View.VISIBLE) {
                        fab.setVisibility(View.VISIBLE);
                    }
                } else if (fab.getVisibility() == View.VISIBLE) {
                    fab.setVisibility(View.GONE);
                }
                return super.getCount();
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                final ScheduleBean scheduleBean = getItem(position);
                double temp = scheduleBean.getTargetTemperature();
                // The target temperature is stored in tenths of a degree, so 215 becomes 21.5.
                temp = temp / 10;
                final double targetTemp = temp;
                // Cooling offset for day codes: 0 for heating and 10 for cooling. It is used only
                // when mode 0 wraps from the last tab to the first day.
                int index = 0;
                if (thermostatBean.isCoolNew()) {
                    index = 10;
                }
                // The default end is the entry's own stored end; the code below replaces it with a
                // following start wherever one is found.
                int temptime = scheduleBean.getEndTime();
                // A single remaining period gets no delete icon, which matches the check in the
                // delete click handler.
                if (getCount() != 1) {
                    holder.setViewVisiblility(R.id.schedule_delete_iv, View.VISIBLE);
                } else {
                    holder.setViewVisiblility(R.id.schedule_delete_iv, View.GONE);
                }

                holder.setOnClickListener(R.id.listview_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edits are addressed by the entry's itemIndex, not by the row position,
                        // because modifyTimePeriod calls list.get with that value and the two must
                        // agree.
                        int position_line = adapter.getItem(position).getItemIndex();
                        ArrayList<ScheduleBean> listTmps = new ArrayList<ScheduleBean>();
                        for (ScheduleBean scheduleBean : adapter.getAllData()) {
                            listTmps.add((ScheduleBean) scheduleBean.clone());
                        }
                        // The last-row flag tells the edit screen that this period runs on into
                        // the following day.
                        modifyTimePeriod(listTmps, position_line, false, position == getCount() - 1);
                    }
                });

                holder.setOnClickListener(R.id.schedule_delete_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCount() == 1) {
                            Toast.makeText(getContext(), "The last item cannot be deleted!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        showDeleteDeviceAlert(position);
                    }
                });
                int day;
                // Week value from the device clock, taken from the same source as in
                // resetCurrrentFragments. It picks the wrap-around target and the label below.
                if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
                    day = DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDevice_Time()));
                } else {
                    Date today = new Date();
                    day = DateUtil.getWeek(today);
                }
                String nextDay = "";

                // Any row except the last ends where the next row starts.
                if (position < getCount() - 1) {
                    ScheduleBean scheduleBeanNext = getItem(position + 1);
                    temptime = scheduleBeanNext.getStartTime();
                } else {
                    if (position == getCount() - 1) {
                        // Key of the following day's list. In mode 1 the weekend tab looks back to
                        // the weekday code (9 - 1 = 8); every other tab looks forward by one, so
                        // code 3 looks at 4.
                        final String key1 = String.format("%02x", current_mode == 1 && getCurrentIndex() == 1 ? getDay() - 1 : getDay() + 1).toLowerCase();
                        List<ScheduleBean> scheduleBeanList = getMap().get(key1);
                        if (scheduleBeanList != null && scheduleBeanList.size() > 0) {
                            ScheduleBean nextDayScheduleBean = scheduleBeanList.get(0);
                            temptime = nextDayScheduleBean.getStartTime();
                        }
                        //next day

                    }

                    // In mode 1 the device's week value decides whether the last period wraps to
                    // this list's own first start or keeps the next-day lookup. nextDay is a label
                    // from DateUtil.getNextWeekStr that is appended to the time text.
                    if (current_mode == 1) {
                        if (getCurrentIndex() == 0) {
                            // With a week value from 2 to 5, the weekday tab's last period ends at
                            // this list's own first start.
                            if (day > 1 && day < 6) {
                                ScheduleBean scheduleBeanNext_today = getItem(0);
                                temptime = scheduleBeanNext_today.getStartTime();
                                nextDay = DateUtil.getNextWeekStr(day - 1, getContext());
                            } else {
                                nextDay = DateUtil.getNextWeekStr(5, getContext());
                            }
                        } else {
                            // On the weekend tab, a week value of 1 keeps the lookup above, and
                            // any other value wraps to this list's first start.
                            if (day == 1) {
                                nextDay = DateUtil.getNextWeekStr(0, getContext());
                            } else {
                                nextDay = DateUtil.getNextWeekStr(6, getContext());
                                ScheduleBean scheduleBeanNext_today = getItem(0);
                                temptime = scheduleBeanNext_today.getStartTime();
                            }
                        }
                    } else if (current_mode == 0) {
                        // Mode 0 labels the next tab's day. The last tab (index 6) instead wraps
                        // to day code 1, or 11 when cooling, replacing the lookup above, which
                        // used 8 or 18.
                        nextDay = DateUtil.getNextWeekStr(getCurrentIndex() + 1, getContext());

                        if (getCurrentIndex() == 6) {
                            nextDay = DateUtil.getNextWeekStr(0, getContext());
                            final String key1 = String.format("%02x", index + 1).toLowerCase();
                            List<ScheduleBean> scheduleBeanList = getMap().get(key1);
                            if (scheduleBeanList != null && scheduleBeanList.size() > 0) {
                                ScheduleBean nextDayScheduleBean = scheduleBeanList.get(0);
                                temptime = nextDayScheduleBean.getStartTime();
                            }
                        }
                    } else if (current_mode == 2) {
                        // Mode 2 has a single list, so its last period always ends at that list's
                        // own first start.
                        if (position == getCount() - 1) {
                            ScheduleBean scheduleBeanNext_today = getItem(0);
                            temptime = scheduleBeanNext_today.getStartTime();
                        }
                        if (day == 1) {
                            nextDay = DateUtil.getNextWeekStr(0, getContext());
                        } else {
                            nextDay = DateUtil.getNextWeekStr(day - 1, getContext());
                        }
                    }
                }
                // The row text reads "start - end label", with both times formatted by
                // DateUtil.intToTime.
                String time = DateUtil.intToTime(scheduleBean.getStartTime()) + " - " + DateUtil.intToTime(temptime) + " " + nextDay;
                // The computed end is written back into the bean. getlastEndTime, getScheduleBean
                // and the lists sent to the edit screen see this end only after the row has been
                // drawn.
                scheduleBean.setShowEndtime(temptime);
                scheduleBean.setEndTime(temptime);
                holder.setText(R.id.schedule_time_tv, time)
                        .setText(R.id.schedule_icon_tv, targetTemp + "°")
                        .setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[parsValue(targetTemp)]));
                return holder.getConvertView();
            }

        };
        // tvEmpty replaces the list while the adapter has no rows.
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        // Tapping a row opens the same edit screen with the whole list, the row position and the
        // day index; the result returns under request code 1.
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean(IS_ADD, false);
                bundle.putInt(POSITION, position);
                bundle.putInt(DAY_INDEX, getCurrentIndex());
                bundle.putBoolean("IS_COOl", thermostatBean.isCoolNew());
                bundle.putInt(PROGRAMME_MODE, current_mode);
                if (thermostatBean != null) {
                    bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
                }
                bundle.putSerializable("ScheduleBean", (ArrayList<ScheduleBean>) adapter.getData());
                bundle.putParcelable(ARG_PARAM1, thermostatBean);
                bundle.putInt("count", adapter.getCount());
                intent.putExtras(bundle);
                intent.setClass(getActivity(), EditScheduleNewActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh asks the host activity to reload. The spinner stops when the map arrives
        // or after two seconds, whichever comes first.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null && fragmentActivity instanceof HeatFragmentNewActivity) {
                    HeatFragmentNewActivity homeActivity = (HeatFragmentNewActivity) fragmentActivity;
                    homeActivity.onRefreshScheduleMiddleFragment();
                }
            }
        });
    }

    /**
     * End time for the last row: the last row's stored end, replaced by the first row's start
     * wherever the list wraps onto itself, by the same week-value rules getView uses. The argument
     * is the week value, not a day code.
     */
    public int getlastEndTime(int day) {
        if (adapter == null) {
            return 0;
        }
        int lastEndTime = 0;
        if (adapter.getAllData() != null) {
            int postion = adapter.getAllData().size();
            lastEndTime = adapter.getAllData().get(postion - 1).getEndTime();
        }

        if (current_mode == 1) {
            if (getCurrentIndex() == 0) {
                if (day > 1 && day < 6) {
                    lastEndTime = adapter.getItem(0).getStartTime();
                }
            } else {
                if (day != 1) {
                    lastEndTime = adapter.getItem(0).getStartTime();
                }
            }
        } else if (current_mode == 0) {

        } else if (current_mode == 2) {
            lastEndTime = adapter.getItem(0).getStartTime();
        }
        return lastEndTime;
    }


    /**
     * Folds a time value into the range 0 to 1439. It takes the absolute value, subtracts 2880
     * once if the value is above 2880, then subtracts 1440 while the result is 1440 or more. For
     * example, 3000 gives 120, 2000 gives 560 and -100 gives 100.
     */
    public int getLegalTime(int time) {
        int temptime1 = Math.abs(time);
        if (temptime1 > 2880) {
            temptime1 = Math.abs(temptime1 - 2880);
        }
        while (temptime1 >= 1440) {
            temptime1 = temptime1 - 1440;
            temptime1 = Math.abs(temptime1);
        }
        return temptime1;
    }

    /**
     * 时间设置逻辑
     */

    public void checkProgres(List<ScheduleBean> list) {
        // Only entries whose start is below 2880 take part in the reordering; entries marked by
        // deleteItem are left out.
        List<ScheduleBean> scheduleBeanList = new ArrayList<ScheduleBean>();

        for (int i = 0; i < list.size(); i++) {
            ScheduleBean scheduleBean = list.get(i);
            // Renumbers itemIndex to the position in the full list, marked entries included, so
            // that later edits address the right element.
            scheduleBean.setItemIndex(i);

            // Starts from 2880 to 4320 are left as they are. Starts above 4320 drop by 1440 but
            // still stay out of the working list.
            if (scheduleBean.getStartTime() < 2880) {
                scheduleBeanList.add(scheduleBean);
            } else if (scheduleBean.getStartTime() > 2880 + 1440) {
                scheduleBean.setStartTime(scheduleBean.getStartTime() - 1440);
            }
        }
        //倒着换新的时间
        for (int i = scheduleBeanList.size() - 1; i > 0; i--) {
            int currentTime = scheduleBeanList.get(i).getStartTime();
            int nextTime = scheduleBeanList.get(i - 1).getStartTime();
            int currentTimeShuldBe = 10 * i;

            if (currentTime < currentTimeShuldBe) {
                currentTime = currentTimeShuldBe;
                scheduleBeanList.get(i).setStartTime(currentTime);
            }

            if (currentTime <= nextTime) {
                scheduleBeanList.get(i - 1).setStartTime(currentTime - 10);
            }
        }
    }

    /**
     * 显示型逻辑
     */

    public ScheduleBean getScheduleBean(ArrayList<ScheduleBean> list) {
        // Builds the period proposed for an add. The start and temperature come from the first
        // entry whose start is 2880 or more, with 2880 taken off and the result folded by
        // getLegalTime; when no entry is marked, they come from the first entry. The end comes
        // from the next entry in start order, or else from the show-end time of the last unmarked
        // entry before the marked one.
        int index = 0;
        int lastEndTime = 0;
        ArrayList<ScheduleBean> listTmps = new ArrayList<ScheduleBean>();
        for (ScheduleBean scheduleBean : list) {
            listTmps.add((ScheduleBean) scheduleBean.clone());
        }
        for (int i = 0; i < listTmps.size(); i++) {
            ScheduleBean scheduleBean = listTmps.get(i);
            if (scheduleBean.getStartTime() >= 2880) {
                index = i;
                int starteTime = scheduleBean.getStartTime() - 2880;
                listTmps.get(i).setStartTime(getLegalTime(starteTime));
                break;
            }
            lastEndTime = scheduleBean.getShowEndtime();
        }
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(getLegalTime(listTmps.get(index).getStartTime()));
        scheduleBean.setTargetTemperature(listTmps.get(index).getTargetTemperature());
        Collections.sort(listTmps, new ScheduleBean.ComparatorScheduleBeanStartTime());
        for (int i = 0; i < listTmps.size(); i++) {
            // For the matching start, a next entry below 2880 supplies the end. For example,
            // unmarked starts 360 and 480 give start 360 with the end stored on the 480 entry.
            if (listTmps.get(i).getStartTime() == scheduleBean.getStartTime()) {
                if (i < listTmps.size() - 1) {
                    if (listTmps.get(i + 1).getStartTime() < 2880) {
                        scheduleBean.setEndTime(listTmps.get(i + 1).getEndTime());
                        scheduleBean.setShowEndtime(listTmps.get(i + 1).getEndTime());
                        continue;
                    }
                }
                scheduleBean.setEndTime(lastEndTime);
                scheduleBean.setShowEndtime(lastEndTime);
            }
        }
        return scheduleBean;
    }

    /**
     * 添加或修改时段时使用这个
     *
     * @param list
     * @param position  所选位置
     * @param isAdd     是否是添加
     * @param last_item 是否是最后一个
     */
    public void modifyTimePeriod(ArrayList<ScheduleBean> list, int position, boolean isAdd, boolean last_item) {
        // For an add, the edit screen receives the period derived by getScheduleBean; for an edit,
        // it receives list.get(position), so position must be a valid index into list. The full
        // list travels under "ScheduleBean", and the result returns under request code 1.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putBoolean(IS_ADD, isAdd);
        bundle.putBoolean("IS_LAST", last_item);
        bundle.putInt(POSITION, position);
        if (isAdd) {
            bundle.putSerializable(SCHEDULE, getScheduleBean(list));
        } else {
            bundle.putSerializable(SCHEDULE, list.get(position));
        }
        bundle.putBoolean("IS_COOl", thermostatBean.isCoolNew());
        bundle.putInt(DAY_INDEX, getCurrentIndex());
        bundle.putInt(PROGRAMME_MODE, current_mode);
        if (thermostatBean != null) {
            bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
        }
        bundle.putBoolean("IS_COOl", thermostatBean.isCoolNew());
        bundle.putSerializable("ScheduleBean", list);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditScheduleNewActivity.class);
        startActivityForResult(intent, 1);
    }

    private AlertView deleteAlert;

    /**
     * Remembers the row in deleteIndex for onItemClick, so only the most recently opened dialog's
     * row is tracked.
     */
    public void showDeleteDeviceAlert(int position) {
        String deviceName = thermostatBean.getDevice_name();
        deleteAlert = new AlertView(null, "are you sure you want to delete?", getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)}, getContext(), AlertView.Style.Alert, this,
                20, 20, 20, 18);
        deleteIndex = position;
        deleteAlert.show();
    }

    int deleteIndex;
    private ViewGroup parent;


    @Override
    public void onItemClick(Object o, int position) {
        // Index 0 is the single confirm entry in the dialog's others array; any other index leaves
        // the list unchanged.
        if (position == 0) {
            deleteItem(deleteIndex);
        }


    }


    public View getListView() {
        return mRulesListView;
    }

    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }


    /**
     * Deletes a period by sending the whole changed list. The row's entry gets 2880 added to its
     * start as a delete mark, checkProgres reorders the others, and ProgrammeBean.toProgramme plus
     * Gson build the "programme" parameter. The activity's setProgrammeByMode then sends it.
     */
    public void deleteItem(final int position) {
        try {
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<String, String>();
            String user_id = heatFragmentActivity.user_id;
            String device_id = heatFragmentActivity.device_id;
            map.put("token", heatFragmentActivity.token);
            map.put("user_id", user_id);

            // Day code: mode 1 adds 7 to the tab index, mode 2 uses 9 for any tab, then 1 is
            // added, plus 10 for cooling. For example, mode 2 heating gives 10, or "0a"; the third
            // tab in mode 0 on a cooling unit gives 2 + 1 + 10 = 13, or "0d". Both match getDay.
            int day = getCurrentIndex();
            //current_mode 0 七天模式 1 工作日 周末模式 2 每天
            if (current_mode == 1) {
                day = day + 7;
            } else if (current_mode == 2) {
                day = 9;
            }
            day = day + 1;
            if (thermostatBean.isCoolNew()) {
                day = day + 10;
            }
            String scheduleDay = String.format("%02x", day).toLowerCase();
            map.put("day", scheduleDay);
            map.put("device_id", device_id);


            // Converts the row position to the stored itemIndex, which is the index used to
            // address listTmps.
            int position_line = adapter.getItem(position).getItemIndex();
            List<ScheduleBean> listTmps = adapter.getAllData();

            //把这个item的开始时间加2880，标记为删除
            int startTime = listTmps.get(position_line).getStartTime();
            listTmps.get(position_line).setStartTime(startTime + 2880);

            checkProgres(listTmps);

            //格式转换
            List<ArrayList<Integer>> programmeList = ProgrammeBean.toProgramme(listTmps);
            String programme = gson.toJson(programmeList);
            map.put("programme", programme);
            Intent intent = new Intent();
            Bundle bundle = intent.getExtras();
            intent.putExtra("ScheduleBean", (ArrayList<ScheduleBean>) listTmps);
            // This extra carries the day code plus one, unlike the "day" value placed in the map.
            intent.putExtra("day", day + 1);
            ((HeatFragmentNewActivity) getActivity()).setProgrammeByMode(map, intent);
        } catch (Exception e) {

        }
    }

    /**
     * Posts a schedule query with device command 21 and the hex day code as the device message id;
     * messageId is added only when given. Results come back to this fragment under request code
     * 666.
     */
    public void refreshSchedule(String messageId, String day) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("device_command_id", "21");
        map.put("device_message_id", day);
        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", heatFragmentActivity.device_id);
        networkHelp.requestNet("https://schedule.example/api/getScheduleTcpNew", map, this, null, 666, false, messageId);
    }



    @Override
    public void onSuccessful(Object response, int resquestCode, boolean isCache, final String tag) {
        // Responses of 18 characters or fewer are ignored; longer ones are handed to
        // DispatchPushMessage as a message.
        if (resquestCode == 666 && response != null && response.toString().length() > 18) {
            LogUtil.i("tester", response.toString());
            DispatchPushMessage.dispatchMessage(getContext(), response.toString());
        }
    }

    @Override
    public void onNotData(int resquestCode, boolean isCache, final String tag) {
        // With no data, the same query goes out over the push channel. The day is recomputed from
        // the checked tab by getDay, so it can differ from the requested day if the tab changed in
        // the meantime.
        if (resquestCode == 666) {
            int day = getDay();
            String scheduleDay = String.format("%02x", day).toLowerCase();
            PushManager.getInstance().sendMessage("&&155" + heatFragmentActivity.thermostatBean.getDevice_id() + scheduleDay + "21");
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, int resquestCode, boolean isCache, final String tag) {
        // Errors use the same push-channel fallback as an empty result.
        if (resquestCode == 666) {
            int day = getDay();
            String scheduleDay = String.format("%02x", day).toLowerCase();
            PushManager.getInstance().sendMessage("&&155" + heatFragmentActivity.thermostatBean.getDevice_id() + scheduleDay + "21");
        }
    }
}
