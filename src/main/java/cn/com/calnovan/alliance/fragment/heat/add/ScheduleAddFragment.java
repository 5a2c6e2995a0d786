/*
 * Shows the heating time periods of one schedule day for a thermostat, with day tabs whose count
 * depends on the programme mode: seven tabs in mode 0, two in mode 1 and one in mode 2. Checking a
 * tab turns the tab index and mode into a day code (1–7, 8–9 or 10) and sends a push request for
 * it. The host HeatAddFragmentActivity later passes results to freshenScheduleCurrentPage, which
 * loads the adapter. Adding or tapping a period clones the adapter's list and opens an edit
 * screen. Deleting marks a period by adding 2880 to its start, normalises the rest with
 * checkProgres and hands the result to the host. A Handler clears the refresh spinner after two
 * seconds and resends day requests, but only while the fragment is resumed.
 */
package cn.com.calnovan.alliance.fragment.heat.add;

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

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.EditScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.add.EditAddScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.add.HeatAddFragmentActivity;
import cn.com.calnovan.alliance.adapter.HotWaterAndCommonAdapter;
import cn.com.calnovan.alliance.adapter.ViewHolder;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.bean.ProgrammeBean;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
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
import java.util.List;
import java.util.Map;

/**
 * 添加中间的schedule fragment 布局
 */
public class ScheduleAddFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Key under which newInstance stores the ThermostatBean; the same key carries the bean into
     * EditScheduleActivity.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * Add-period button; the adapter's getCount override shows it while there are fewer than six
     * periods and hides it otherwise.
     */
    @BindView(R.id.fab)
    Button fab;
    /**
     * Lists the periods of the currently checked tab; rows are built by the adapter made in
     * initAdapter.
     */
    @BindView(R.id.rules_lv)
    MySwipMenuLv mRulesListView;
    View lineView;
    /**
     * freshenscheduleTitle writes to this view only when it is non-null.
     */
    TextView scheduleNameTv;
    /**
     * The seven day tabs are copied into rbs in onViewCreated, so tab rbN sits at index N-1.
     */
    @BindView(R.id.rb1)
    RadioButton tabRb1;
    @BindView(R.id.rb2)
    RadioButton tabRb2;
    @BindView(R.id.rb3)
    RadioButton tabRb3;
    @BindView(R.id.rb4)
    RadioButton tabRb4;
    @BindView(R.id.rb5)
    RadioButton tabRb5;
    @BindView(R.id.rb6)
    RadioButton tabRb6;
    @BindView(R.id.rb7)
    RadioButton tabRb7;
    /**
     * Containers of the tabs; resetFragments hides rl2–rl7 or rl3–rl7 depending on the mode, while
     * rl1 always stays.
     */
    @BindView(R.id.rl1)
    RelativeLayout tabRl1;
    @BindView(R.id.rl2)
    RelativeLayout tabRl2;
    @BindView(R.id.rl3)
    RelativeLayout tabRl3;
    @BindView(R.id.rl4)
    RelativeLayout tabRl4;
    @BindView(R.id.rl5)
    RelativeLayout tabRl5;
    @BindView(R.id.rl6)
    RelativeLayout tabRl6;
    @BindView(R.id.rl7)
    RelativeLayout tabRl7;
    @BindView(R.id.week_rl)
    LinearLayout weekRl;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 刷新2秒后如果没返回数据，断开SwipeRefreshLayout
     */
    public int what_pull_to_refresh = 2222;
    /**
     * Message code whose arg1 holds the day code after today, requested two seconds after today's
     * own request.
     */
    public int what_get_next_day = 111;
    /**
     * Bundle keys shared with the edit activities launched from this fragment.
     */
    public static final String POSITION = "position";
    public static final String CURRENT_TAG = "tag";
    public static final String IS_ADD = "isAdd";
    public static final String SCHEDULE = "schedule";
    public static final String DAY_INDEX = "Day_index";
    public static final String DEVICE_ID = "device_id";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    /**
     * Tab index 0–6; every day-code calculation starts from the position of the checked button
     * here.
     */
    RadioButton[] rbs = new RadioButton[7];
    /**
     * Colour strings indexed by parsValue(temperature), so the array must cover every index that
     * temperature can produce.
     */
    String[] mTempColorArray;
    /**
     * Stays -1 until resetFragments stores the parsed programme mode; results whose mode differs
     * from this value are ignored.
     */
    public int current_mode = -1;
    /**
     * Initial list handed to the adapter constructor; later data arrives through adapter.setData.
     */
    ArrayList<ScheduleBean> scheduleBeens;
    HotWaterAndCommonAdapter adapter;
    /**
     * Set in onAttach; it supplies the device time, the per-day request flags, the credentials and
     * the programme upload.
     */
    HeatAddFragmentActivity heatFragmentActivity;
    /**
     * Read from the fragment arguments; its program_mode string selects the tab layout.
     */
    ThermostatBean thermostatBean;
    @BindView(R.id.textview_empty)
    TextView tvEmpty;
    /**
     * 是否处于重置时间段逻辑
     */
    public boolean isResetDate;

    /**
     * Keeps the bean in the arguments Bundle, so onViewCreated can read it back after the fragment
     * is recreated.
     */
    public static ScheduleAddFragment newInstance(ThermostatBean param1) {
        ScheduleAddFragment fragment = new ScheduleAddFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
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
        View rootView = inflater.inflate(R.layout.fragment_add_schedule,
                container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded before initAdapter because getView indexes this array for every row.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        // Falls back to mode 0 when the bean is missing or program_mode does not parse; for
        // example, "x" throws, is caught, and seven tabs are shown.
        int item_mode = 0;
        try {
            thermostatBean = getArguments().getParcelable(ARG_PARAM1);
            if (thermostatBean != null) {
                item_mode = Integer.parseInt(thermostatBean.getProgram_mode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rbs must be filled before resetCurrrentFragments, which checks rbs[week] directly.
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;
        initAdapter();
        // Sets current_mode first, because resetCurrrentFragments branches on it.
        resetFragments(item_mode);//根据当前模式，重置fragment
        resetCurrrentFragments();
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adding requires the adapter to already hold a list, which comes from a finished
                // day request.
                if(adapter != null && adapter.getAllData() != null) {
                    List<ScheduleBean> scheduleBeens = adapter.getAllData();
                    // Six periods is the ceiling; it is the same limit at which getCount hides
                    // this button.
                    if(adapter.getCount() >= 6) {
                        Toast.makeText(getContext(), "Up to six periods of time, you can first delete the left slide", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Clones are sent so that edits in the next screen do not touch the list the
                    // adapter is showing.
                    ArrayList<ScheduleBean> copies = new ArrayList<>();
                    for(int i = 0; i < scheduleBeens.size(); i++) {
                        copies.add((ScheduleBean) scheduleBeens.get(i).clone());
                    }
                    // Sorted by start time; index 0 is only a placeholder here, because the add
                    // path builds its own bean in getScheduleBean.
                    Collections.sort(copies, new ScheduleBean.ComparatorScheduleBeanStartTime());
                    modifyTimePeriod(copies, 0, true, true);
                }
                else {
                    Toast.makeText(getContext(), "Failed to get data, please first pull down to refresh data", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is any other activity.
        this.heatFragmentActivity = (HeatAddFragmentActivity) getActivity();
    }

    /**
     * Forwards to checkTabRb, which does the real work.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkTabRb(buttonView, isChecked);
    }

    /**
     * Acts only on a check and unchecks every other tab itself, working as a manual radio group.
     * The day code is i+1, plus 7 in mode 1 or plus 9 in mode 2. For example, the second tab in
     * mode 1 gives 2+7=9, and the first tab in mode 2 gives 10.
     */
    public void checkTabRb(CompoundButton buttonView, boolean isChecked) {
        LogUtil.i("page", "checkTabRb:" + isChecked + ",tag:" + buttonView.getTag());
        if (isChecked) {
            for (int i = 0; i < rbs.length; i++) {
                if (rbs[i].getId() != buttonView.getId()) {
                    rbs[i].setChecked(false);
                } else {
                    /**
                     * * 以下7行代码，用于判断当前请求Schedule的Day值
                     */
                    int index = i + 1;
                    if (current_mode == 1)//如果是weekday模式
                    {
                        index = index + 7;
                    } else if (current_mode == 2)//如果是24模式
                    {
                        index = index + 9;
                    }
                    /***拉动刷新，等待回应**/
                    if (!mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(true);
                    // Removing the pending timeout first keeps just one two-second spinner timeout
                    // queued.
                    handler.removeMessages(what_pull_to_refresh);
                    handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                    sendSchedule(index);//选中时，发送该schedule请求
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 恢复checked rb和对应的数据
     */
    public synchronized void resetCurrrentFragments() {
        // Returns if the views are not bound yet.
        if (tabRb1 == null) {
            return;
        }
        if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
            // Weekday from the device's own clock; value 1 becomes tab 6, and any other value v
            // becomes v-2, so 2 gives tab 0.
            int week = DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDevice_Time()));
            week = week == 1 ? 6 : week - 2;
            if (current_mode == 0) {
                rbs[week].setChecked(true);
                // Today's code is week+1; the follow-up request wraps 7 to 1. For example, week 2
                // sends day 3 now and day 4 two seconds later.
                int tag = week + 1;
                sendSchedule(tag);
                handler.removeMessages(what_get_next_day);
                Message msg = Message.obtain();
                msg.what = what_get_next_day;
                if (tag == 7) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = week + 2;
                }
                handler.sendMessageDelayed(msg, 2000);
            } else if (current_mode == 1) {
                // Tab indices 0–4 select the first tab with code 8; indices 5–6 select the second
                // tab with code 9.
                if (week < 5) {
                    rbs[0].setChecked(true);
                    sendSchedule(8);
                } else {
                    rbs[1].setChecked(true);
                    sendSchedule(9);
                }
            } else {
                // Mode 2, and any mode other than 0 or 1, requests code 10 on the first tab.
                sendSchedule(10);
                rbs[0].setChecked(true);
            }
        } else {
            // Same steps as above, but based on the phone clock because no device time is
            // available.
            int week = DateUtil.getWeek(new Date());
            week = week == 1 ? 6 : week - 2;
            if (current_mode == 0) {
                rbs[week].setChecked(true);
                int tag = week + 1;
                sendSchedule(tag);
                handler.removeMessages(what_get_next_day);
                Message msg = Message.obtain();
                msg.what = what_get_next_day;
                if (tag == 7) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = week + 2;
                }
                handler.sendMessageDelayed(msg, 2000);
            } else if (current_mode == 1) {
                if (week < 5) {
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
    }

    /**
     * 根据当前模式，重置fragment
     *
     * @param item_mode
     */
    public synchronized void resetFragments(int item_mode) {
        // Returns if the views are not bound yet; in that case current_mode is also left
        // unchanged.
        if (tabRl2 == null) {
            return;
        }
        current_mode = item_mode;
        // Mode 0 shows all seven tabs and restores the Mon/Tue labels and drawables, because modes
        // 1 and 2 relabel and recolour the first tabs.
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
            tabRb1.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb1.setBackgroundResource(R.drawable.temp_pressets_20_rl_select);
            tabRb2.setBackgroundResource(R.drawable.temp_pressets_20_rl_select);
        } else if (current_mode == 1)//weekday模式
        {
            // Mode 1 keeps two tabs, relabelled as weekdays and weekends with a white background.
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
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb2.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (current_mode == 2) {
            // Mode 2 keeps one checked tab labelled as 24 hours. For any other mode value, only
            // current_mode changes.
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
     * 修改当前页面的 Schedule之后
     */
    public void freshenscheduleTitle() {
        // The label depends on the host's isSchedule flag; without a host or a title view, nothing
        // is changed.
        if (heatFragmentActivity != null) {
            if (scheduleNameTv != null) {
                if (heatFragmentActivity.isSchedule) {
                    scheduleNameTv.setText(R.string.heanting_schedule_active);
                } else {
                    scheduleNameTv.setText(R.string.heanting_schedule_inactive);
                }
            }
        }
    }

    /**
     * 刷新当前页的schedule
     *
     * @param current_mode
     * @param programmeDays
     */
    public synchronized void freshenScheduleCurrentPage(int current_mode, ArrayList<ScheduleDayBean> programmeDays) {
        // The title is refreshed even when the data is discarded. programmeDays is indexed by tab
        // position, so the checked tab index picks the entry.
        freshenscheduleTitle();

        if (current_mode != this.current_mode) {
            return;
        }
        int index = getCurrentIndex();
        if (index == -1) {
            return;
        }
        if (programmeDays.size() > index) {
            // A first period starting at -100 marks a day being reset. The day is requested again,
            // and the spinner stays on until a real result arrives or the timeout fires.
            if (programmeDays.get(index).getScheduleBeens() != null && programmeDays.get(index).getScheduleBeens().size() > 0 && programmeDays.get(index).getScheduleBeens().get(0).getStartTime() == -100) {
                isResetDate = true;
                sendSchedule(getDay());//重新调用当前Day的Schedule数据
                return;
            }
            // Real data arrived, so the spinner stops and its timeout is cancelled.
            if(mSwipeRefreshLayout.isRefreshing()) {
                handler.removeMessages(what_pull_to_refresh);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isResetDate = false;
            adapter.setData(programmeDays.get(index).getScheduleBeens(), thermostatBean);
        }


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求该Day的Schedule
     *
     * @param day 1：Mon...7:Sun
     */
    public boolean sendSchedule(int day) {
        // Returns false when not attached, so no request is sent.
        if (heatFragmentActivity == null) {
            return false;
        }
        // A code beyond the length of the flag array is skipped but still reported as true.
        if (heatFragmentActivity.recordRequestSussSchs.length < day) {
            return true;
        }
        // The flag at day-1 stays false until the host records a successful answer for that code.
        heatFragmentActivity.recordRequestSussSchs[day - 1] = false;//标记该Day的请求尚未成功
        // The code is sent in hex, so 10 becomes "a". The message is "&&122", then the device id,
        // then that digit, and the send result is returned.
        String request = Integer.toHexString(day);
        return PushManager.getInstance().sendMessage("&&122" + heatFragmentActivity.thermostatBean.getDevice_id() + request);
    }

    /**
     * 重新请求当前选中页的Schedule
     */

    public void refurbishCurPageDate() {
        // Returns if the views are not bound yet.
        if (rbs[6] == null) {
            return;
        }
        // Only the first checked tab is used, with the same mode offsets as checkTabRb; codes
        // outside 1–10 are not sent.
        for (int i = 0; i < 7; i++) {
            if (rbs[i].isChecked()) {
                int day = i + 1;
                if (current_mode == 1)//如果是weekday模式
                {
                    day = day + 7;
                } else if (current_mode == 2)//如果是24模式
                {
                    day = day + 9;
                }
                if (day > 0 && day < 11) {
                    sendSchedule(day);
                }
                break;
            }
        }
    }

    /**
     * With no tab checked, the base is 0, so the result is 0, 7 or 9 depending on the mode.
     */
    public int getDay() {
        int index = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked() || rbs[i].isChecked()) {
                int indexw = i + 1;
                index = indexw;
                break;
            }
        }
        if (current_mode == 1)//如果是weekday模式
        {
            index = index + 7;
        } else if (current_mode == 2)//如果是24模式
        {
            index = index + 9;
        }
        return index;
    }

    /**
     * Created with the default constructor, so messages run on the thread that builds the
     * fragment. Code 0 resends the current day, the refresh code stops the spinner, and the
     * next-day code sends arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while paused are dropped, not deferred.
            if (!isResume) {
                return;
            }
            if (msg.what == 0) {
                int tag = getDay();
                sendSchedule(tag);
            } else if (msg.what == what_pull_to_refresh) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            //发送当前时间的下一天的schedule
            else if (msg.what == what_get_next_day) {
                int current_day = msg.arg1;
                sendSchedule(current_day);
            }
        }
    };

    /**
     * Kept true between onResume and onPause; the handler checks it.
     */
    private boolean isResume;

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Two seconds after each resume, the checked day is requested again as message code 0.
        handler.sendEmptyMessageDelayed(0, 2000);
        // Clears a spinner left running from before the pause.
        if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * 获取当前RadioButton的选中值： 0 ~ 6
     *
     * @return
     */
    public int getCurrentIndex() {
        // Returns the first checked index from 0 to 6, or -1 when no tab is checked; callers treat
        // -1 as nothing to show.
        if (rbs == null) {
            return -1;
        }
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 初始化dapter
     */
    private void initAdapter() {
        // Anonymous adapter that overrides getCount and getView, so convert is never needed.
        adapter = new HotWaterAndCommonAdapter(getActivity(),
                scheduleBeens,
                R.layout.item_add_schedule_device, thermostatBean) {
            @Override
            public int getCount() {
                // getCount has a side effect: every call syncs the add button with the six-period
                // limit.
                int count = super.getCount();
                if (count < 6) {
                    if (fab.getVisibility() != View.VISIBLE) {
                        fab.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (fab.getVisibility() == View.VISIBLE) {
                        fab.setVisibility(View.GONE);
                    }
                }
                return count;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                ScheduleBean scheduleBean = getItem(position);
                // Temperatures are stored in tenths, so 215 is shown as 21.5°.
                double targetTemperature = scheduleBean.getTargetTemperature();
                targetTemperature = targetTemperature / 10;
                int startTime = scheduleBean.getStartTime();
                int endTime = scheduleBean.getEndTime();
                // The delete icon is hidden when only one period is left.
                if(getCount() != 1) {
                    viewHolder.setViewVisiblility(R.id.schedule_delete_iv, View.VISIBLE);
                }
                else {
                    viewHolder.setViewVisiblility(R.id.schedule_delete_iv, View.GONE);
                }
                viewHolder.setOnClickListener(R.id.listview_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The stored itemIndex, not the row position, picks the period to edit;
                        // the period counts as last when its row is the final one.
                        int index = adapter.getItem(position).getItemIndex();
                        List<ScheduleBean> scheduleBeens = adapter.getAllData();
                        ArrayList<ScheduleBean> copies = new ArrayList<>();
                        for(int i = 0; i < scheduleBeens.size(); i++) {
                            copies.add((ScheduleBean) scheduleBeens.get(i).clone());
                        }
                        modifyTimePeriod(copies, index, false, position == getCount() - 1);
                    }
                });

                viewHolder.setOnClickListener(R.id.schedule_delete_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last remaining period cannot be deleted.
                        if(getCount() == 1) {
                            Toast.makeText(getContext(),"The last item cannot be deleted!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            showDeleteDeviceAlert(position);
                        }

                    }
                });

                // Needed only for the next-day label and wrap-around on the last row.
                int weekDay;
                if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
                    weekDay = DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDevice_Time()));
                } else {
                    weekDay = DateUtil.getWeek(new Date());
                }
                // Next-day label, filled only for the last row.
                String dc = "";
                // A row that is not last ends where the next row starts; for example, starts of
                // 360 and 480 make the first row run from 360 to 480.
                if (position < getCount() - 1) {
                    endTime = getItem(position + 1).getStartTime();
                } else {
                    // The last row starts with the final period's own end time, then each mode may
                    // wrap it to the first period's start and add a day label.
                    int size;
                    if (getAllData() != null) {
                        size = getAllData().size();
                        endTime = getAllData().get(size - 1).getEndTime();
                    }
                    {
                        if (current_mode == 1) {
                            if (getCurrentIndex() == 0) {
                                // On the weekday tab, weekDay values 2 to 5 wrap to the first
                                // start and label weekDay-1; other values label 5 and keep the end
                                // time.
                                if (weekDay > 1 && weekDay < 6) {
                                    endTime = getItem(0).getStartTime();
                                    dc = DateUtil.getNextWeekStr(weekDay - 1, getContext());
                                } else {
                                    dc = DateUtil.getNextWeekStr(5, getContext());
                                }
                            } else {
                                // On the weekend tab, weekDay 1 labels 0 and keeps the end time;
                                // any other value labels 6 and wraps to the first start.
                                if (weekDay == 1) {
                                    dc = DateUtil.getNextWeekStr(0, getContext());
                                } else {
                                    dc = DateUtil.getNextWeekStr(6, getContext());
                                    endTime = getItem(0).getStartTime();
                                }
                            }
                        } else if (current_mode == 0) {
                            // Mode 0 labels the tab after the checked one, and tab 6 wraps to
                            // label 0.
                            dc = DateUtil.getNextWeekStr(getCurrentIndex() + 1, getContext());
                            if(getCurrentIndex() == 6) {
                                dc = DateUtil.getNextWeekStr(0, getContext());
                            }
                        } else if (current_mode == 2) {
                            // In mode 2 the last row always wraps to the first period's start.
                            if (position == getCount() - 1)
                                endTime = getItem(0).getStartTime();
                            if (weekDay == 1) {
                                dc = DateUtil.getNextWeekStr(0, getContext());
                            }
                            else {
                                dc = DateUtil.getNextWeekStr(weekDay - 1, getContext());
                            }

                        }

                    }


                }
                // Saves the end time as displayed, which getScheduleBean later reads through
                // getShowEndtime.
                scheduleBean.setShowEndtime(endTime);
                viewHolder
                        .setText(R.id.schedule_time_tv,
                                DateUtil.intToTime(startTime) + " - "
                                        + DateUtil.intToTime(endTime) + " " + dc)
                        .setText(R.id.schedule_icon_tv,
                                targetTemperature + "" + "°")
                        .setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[parsValue(targetTemperature)]));
                return viewHolder.getConvertView();
            }


            @Override
            public void convert(ViewHolder helper, ScheduleBean item) {

            }
        };
        // tvEmpty is shown while the adapter has no rows.
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        // Opens EditScheduleActivity with request code 1, passing the adapter's list and its
        // count; onActivityResult only calls super.
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean(IS_ADD, false);
                bundle.putInt(POSITION, position);
                bundle.putInt(DAY_INDEX, getCurrentIndex());
                bundle.putInt(PROGRAMME_MODE, current_mode);
                if (thermostatBean != null) {
                    bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
                }
                bundle.putSerializable("ScheduleBean", (ArrayList) adapter.getData());
                bundle.putParcelable(ARG_PARAM1, thermostatBean);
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
        // A pull arms the two-second timeout, then asks the host to request the data again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof HeatAddFragmentActivity) {
                    ((HeatAddFragmentActivity) activity).onRefreshScheduleMiddleFragment();
                }
            }
        });
    }

    public View getListView() {
        return mRulesListView;
    }

    /**
     * 获取上一组schedule的最后一个时间段结束时间
     *
     * @param current_index
     * @return
     */
    public int getlastEndTime(int current_index) {
        // Returns 0 without an adapter. Otherwise it starts from the last period's end time, and
        // an empty list throws IndexOutOfBoundsException. Mode 1 on the weekday tab with
        // current_index 2–5, mode 1 on the weekend tab with current_index other than 1, and mode 2
        // all switch to the first start; mode 0 keeps the last end.
        if (adapter == null) {
            return 0;
        }
        int endTime = 0;
        int size;
        if (adapter.getAllData() != null) {
            size = adapter.getAllData().size();
            endTime = adapter.getAllData().get(size - 1).getEndTime();
        }
        if (current_mode == 1) {
            if (getCurrentIndex() == 0) {
                if (current_index > 1 && current_index < 6) {
                    endTime = adapter.getItem(0).getStartTime();
                }
            } else {
                if (current_index != 1) {
                    endTime = adapter.getItem(0).getStartTime();
                }
            }
        } else if (current_mode == 0) {

        } else if (current_mode == 2) {
            endTime = adapter.getItem(0).getStartTime();
        }
        return endTime;
    }

    /**
     * time转化为{00:00(0min) ~ 24:00(24hours)(1440min)for everyday }
     *
     * @param time
     * @return
     */
    public int getLegalTime(int time) {
        // Folds a value into the range 0 to 1439 using absolute values. For example, 3000 gives
        // 120, 1500 gives 60, 4400 gives 1520 and then 80, and -100 gives 100.
        time = Math.abs(time);
        if (time > 2880) {
            time = time - 2880;
            time = Math.abs(time);
        }
        for (int i = time; i >= 1440; ) {
            time = time - 1440;
            i = time;
            time = Math.abs(time);
        }
        return time;
    }

    /**
     * 修正当前组的时间段， 1 其序号与起始时间起始时间的合理性， 2 与前一个序号是否匹配
     *
     * @param copies
     */
    public void checkProgres(List<ScheduleBean> copies) {
        // Sets each itemIndex to its list position. Only starts below 2880 take part in the
        // ordering; starts from 2880 to 4320, which delete marks this way, are left out, and
        // larger starts lose 1440. The list keeps the same objects, so every change lands in
        // copies.
        List<ScheduleBean> scheduleBeans = new ArrayList<>();
        //将所有状态正常的时间段放在一起
        for (int i = 0; i < copies.size(); i++) {
            ScheduleBean scheduleBean = copies.get(i);
            scheduleBean.setItemIndex(i);
            if (scheduleBean.getStartTime() < 2880) {
                scheduleBeans.add(scheduleBean);
            }
            //根据编辑时增加的1440min 去修正数据
            else if (scheduleBean.getStartTime() > 2880 + 1440) {
                scheduleBean.setStartTime(scheduleBean.getStartTime() - 1440);
            }
        }
        int size = scheduleBeans.size();
        int startTime = 0;
        int preTime = 0;
        // Walks from the last kept period down to index 1, so index 0 only changes through its
        // successor.
        for (int i = size - 1; i < size && i > 0; i--) {
            startTime = scheduleBeans.get(i).getStartTime();
            preTime = scheduleBeans.get(i - 1).getStartTime();
            //如果当前的时间点在合法化之后， 不满足比起排位比起排位前序号的排位，就修正为10 * 其当前的index
            if (startTime < i * 10) {
                scheduleBeans.get(i).setStartTime(i * 10);
                startTime = i * 10;
            }
            //如果当前的时间点不大于 他前一个时间点， 就将他前一个时间点修正为他的减10之后的时间点
            if (startTime <= preTime) {
                scheduleBeans.get(i - 1).setStartTime(startTime - 10);
            }
        }
    }

    /**
     * 创建新的ScheduleBean， 根据原数据中的数据，来寻找他应该在哪个位置， 因为对原有数据的标号 < 2880 以正常的给出开始时间，
     * 所以遍历所有时间段，给出对应时间段的位置
     * @param scheduleBeens 原始数据
     * @return
     */
    public ScheduleBean getScheduleBean(ArrayList<ScheduleBean> scheduleBeens) {
        // Finds the first start at or above 2880, folds it with getLegalTime and uses it as the
        // new period's start and temperature. preEndtime holds the displayed end of the last
        // ordinary period before it. With no such start, index1 stays 0, so the first period is
        // copied, and an empty list throws.
        int size = scheduleBeens.size();
        ArrayList<ScheduleBean> copies = new ArrayList<>();
        for(int i = 0; i < size; i++) {
            copies.add((ScheduleBean) scheduleBeens.get(i).clone());
        }
        int index = 0;
        int index1 = 0;
        int preEndtime = 0;
        int currentEndtime;
        while(index < copies.size()) {
            // The display end time is read from the original list, which shares its order with the
            // clones before sorting.
            currentEndtime = scheduleBeens.get(index).getShowEndtime();
            if(copies.get(index).getStartTime() < 2880) {
                preEndtime = currentEndtime;
                index++;
                continue;
            }
            copies.get(index).setStartTime(getLegalTime(copies.get(index).getStartTime()));
            index1 = index;
            break;
        }
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(getLegalTime(copies.get(index1).getStartTime()));
        scheduleBean.setTargetTemperature(copies.get(index1).getTargetTemperature());
        // After sorting, the end time comes from the following ordinary period if there is one,
        // otherwise from preEndtime. For example, starts [360, 480, 3300] fold the last to 420, so
        // the new period takes the 480 period's end time.
        Collections.sort(copies, new ScheduleBean.ComparatorScheduleBeanStartTime());
        for(int i = 0; i < copies.size(); i++) {
            if(copies.get(i).getStartTime() == scheduleBean.getStartTime()) {
                if(i < copies.size() - 1 && copies.get(i + 1).getStartTime() < 2880) {
                    scheduleBean.setEndTime(copies.get(i + 1).getEndTime());
                    scheduleBean.setShowEndtime(copies.get(i + 1).getEndTime());
                }
                else {
                    scheduleBean.setEndTime(preEndtime);
                    scheduleBean.setShowEndtime(preEndtime);
                }
            }

        }
        return scheduleBean;
    }

    /**
     * Opens EditAddScheduleActivity with request code 1. When editing, index is used as a position
     * in copies, so it must be below copies.size().
     */
    public void modifyTimePeriod(ArrayList<ScheduleBean> copies, int index, boolean isAdd, boolean isLast) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ADD, isAdd);
        bundle.putBoolean("IS_LAST", isLast);
        //这个变量需要在前面判断index是否有效
        bundle.putInt(POSITION, index);
        if(isAdd)
        {
            ScheduleBean scheduleBean = getScheduleBean(copies);
            bundle.putSerializable(SCHEDULE, scheduleBean);
        }
        else
        {
            bundle.putSerializable(SCHEDULE, copies.get(index));
        }
        bundle.putInt(DAY_INDEX, getCurrentIndex());
        bundle.putInt(PROGRAMME_MODE, current_mode);
        if (thermostatBean != null) {
            bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
        }
        bundle.putSerializable("ScheduleBean", copies);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditAddScheduleActivity.class);
        startActivityForResult(intent, 1);
    }

    private AlertView deleteAlert;
    /**
     * The fragment is the dialog's listener; the row position is kept in deleteIndex until the
     * user answers.
     */
    public void showDeleteDeviceAlert(int position) {
        String device_name = thermostatBean.getDevice_name();
        String title = null;
        title = "are you sure you want to delete?";
        deleteAlert = new AlertView(null, title, getString(R.string.zj_cancel), null,
                new String[]{getString(R.string.zj_confirm)},
                getContext(), AlertView.Style.Alert, this, 20, 20, 20, 18);
        deleteIndex = position;
        deleteAlert.show();
    }

    int deleteIndex;
    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0) {
            deleteItem(deleteIndex);
        }
    }

    public void setNestedpParent(ViewGroup nestedpParent) {
        this.parent = nestedpParent;

    }

    private ViewGroup parent;

    /**
     * Day code: mode 0 uses index+1 (1–7), mode 1 uses index+8 (8 or 9), and mode 2 is always 10.
     * For example, the weekend tab in mode 1 gives 1+7+1=9.
     */
    public void deleteItem(int position) {
        try {
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<String, String>();
            String user_id = heatFragmentActivity.user_id;
            String device_id = heatFragmentActivity.device_id;
            map.put("token", heatFragmentActivity.token);
            map.put("user_id", user_id);
            int day = getCurrentIndex();
            if (current_mode == 1)//如果是weekday模式
            {
                day = day + 7;
            } else if (current_mode == 2)//如果是24模式
            {
                day = 9;
            }
            day = day + 1;
            //修改Schedule
            map.put("day", day + "");
            map.put("device_id", device_id);
            int position_int = adapter.getItem(position).getItemIndex();
            // This is the adapter's own list, so the changes below alter the shown data before the
            // host uploads it.
            List<ScheduleBean> scheduleDays = adapter.getAllData();
            // Adding 2880 marks the period as deleted; for example, a start of 360 becomes 3240,
            // which checkProgres leaves out of reordering.
            scheduleDays.get(position_int).setStartTime(scheduleDays.get(position_int).getStartTime() + 2880);
            checkProgres(scheduleDays);
            // The list is converted to nested integer lists and sent as JSON under "programme",
            // next to the token, user, day and device keys.
            List<ArrayList<Integer>> programmeBeen = ProgrammeBean.toProgramme(scheduleDays);
            map.put("programme", gson.toJson(programmeBeen));
            Intent data = new Intent();
            data.getExtras();
            data.putExtra("ScheduleBean", (ArrayList) scheduleDays);
            data.putExtra("day", day);
            ((HeatAddFragmentActivity) getActivity()).setProgrammeByMode(map, data);
        }
        catch (Exception e) {
        }

    }

    public void onResult(Intent data) {
    }

    /**
     * Maps half-degree steps from 5° onwards to colour indices: 5.0 gives 0, 5.5 gives 1, and 21.5
     * gives 33.
     */
    public int parsValue(double temperature) {
        return (int) ((temperature - 5) * 2);
    }


}
