/*
 * One page of an S725 (type 07) schedule, the twin of fragment.heat.ScheduleMiddleFragment for
 * HeatFragment_S725_Activity: it lists one day's periods as coloured rows in a pull-to-refresh list
 * and opens EditScheduleActivity for a tapped row with the extras Schedule_s725_Fragment gives it.
 * The page is given as week 0-2 (weekdays, Saturday, Sunday) plus the cool flag, so its day code is
 * week + 1, or week + 6 when cooling. Without a list from newInstance the rows are read from the
 * host's ten-day store, four events a day, as the host's display list holds them.
 */
package cn.com.calnovan.alliance.fragment.heat.s725;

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
import android.widget.ListView;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.EditScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragment_S725_Activity;
import cn.com.calnovan.alliance.adapter.CommonAdapter;
import cn.com.calnovan.alliance.adapter.ViewHolder;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.heat.ScheduleMiddleFragment;
import cn.com.calnovan.alliance.fragment.heat.Schedule_s725_Fragment;
import cn.com.calnovan.alliance.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleMiddle_s725_Fragment extends BaseFragment {

    private static final String ARG_WEEK = "LAYOUT_MANAGER_POSITION";
    private static final String ARG_LIST = "ScheduleBeans";
    /**
     * The S725 display shows four events a day (HeatFragment_S725_Activity.initScheduleDayBeens).
     */
    private static final int EVENTS_SHOWN = 4;
    private static final int MSG_REFRESH = 1;

    ListView mRulesListView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView tvEmpty;
    CommonAdapter<ScheduleBean> adapter;
    List<ScheduleBean> scheduleBeens;
    String[] mTempColorArray;
    /**
     * Page 0-2: weekdays, Saturday, Sunday.
     */
    int week;
    boolean isCool;

    /**
     * A non-null list must be an ArrayList, as it is stored in the arguments.
     */
    public static Fragment newInstance(boolean isCool, int week, List<ScheduleBean> list) {
        ScheduleMiddle_s725_Fragment fragment = new ScheduleMiddle_s725_Fragment();
        Bundle args = new Bundle();
        args.putBoolean(ScheduleMiddleFragment.IS_COOl, isCool);
        args.putInt(ARG_WEEK, week);
        if (list != null) {
            args.putSerializable(ARG_LIST, (ArrayList<ScheduleBean>) list);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The day code the page stands for: 1-3 heating, 6-8 cooling.
     */
    public int getDay() {
        return week + 1 + (isCool ? 5 : 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.schedule_middle, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        Bundle args = getArguments();
        week = args.getInt(ARG_WEEK);
        isCool = args.getBoolean(ScheduleMiddleFragment.IS_COOl);
        if (scheduleBeens == null) {
            scheduleBeens = (ArrayList<ScheduleBean>) args.getSerializable(ARG_LIST);
        }
        if (scheduleBeens == null) {
            scheduleBeens = readFromHost();
        }
        initAdapter(view);
    }

    /**
     * Copies the page's day from the host's ten-day store (day code - 1), at most four events, as
     * new beans so an edit does not touch the store. A day not yet received (first start -100)
     * gives an empty list.
     */
    private List<ScheduleBean> readFromHost() {
        List<ScheduleBean> list = new ArrayList<>();
        HeatFragment_S725_Activity host = getHost725();
        int index = getDay() - 1;
        if (host == null || host.tenDayScheduleDayBeens == null || index >= host.tenDayScheduleDayBeens.size()) {
            return list;
        }
        List<ScheduleBean> stored = host.tenDayScheduleDayBeens.get(index).getScheduleBeens();
        if (stored == null || stored.isEmpty() || stored.get(0).getStartTime() == -100) {
            return list;
        }
        for (int i = 0; i < stored.size() && i < EVENTS_SHOWN; i++) {
            ScheduleBean b = stored.get(i);
            list.add(new ScheduleBean(b.getStartTime(), b.getEndTime(), b.getTargetTemperature()));
        }
        return list;
    }

    private HeatFragment_S725_Activity getHost725() {
        FragmentActivity activity = getActivity();
        return activity instanceof HeatFragment_S725_Activity ? (HeatFragment_S725_Activity) activity : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // As in ScheduleMiddleFragment, the host is told whenever the page comes into view.
        HeatFragment_S725_Activity host = getHost725();
        if (isVisibleToUser && host != null) {
            host.freshenScheduleMiddleFragment();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        HeatFragment_S725_Activity host = getHost725();
        if (!hidden && host != null) {
            host.freshenScheduleMiddleFragment();
        }
    }

    private void initAdapter(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        tvEmpty = (TextView) view.findViewById(R.id.empty_view);
        mRulesListView = (ListView) view.findViewById(R.id.rules_listView);
        adapter = new CommonAdapter<ScheduleBean>(getActivity(), scheduleBeens, R.layout.item_schedule_middle) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                ScheduleBean item = getItem(position);
                // Whole degrees, as Schedule_s725_Fragment shows them: 215 is shown as 21.
                int tem = item.getTargetTemperature() / 10;
                ThermostatBean bean = getHost725() != null ? getHost725().thermostatBean : null;
                int end = item.getEndTime();
                String nextDay = "";
                // The last row runs into the next day, named as Schedule_s725_Fragment names it.
                if (getCount() - 1 == position) {
                    int day = DateUtil.getWeek(bean != null
                            ? DateUtil.getDeviceTime(bean.getDevice_Time()) : new Date());
                    if (week == 0) {
                        if (day >= 2 && day <= 5) {
                            end = getItem(0).getStartTime();
                            nextDay = DateUtil.getNextWeekStr_07(0, getContext());
                        } else {
                            nextDay = DateUtil.getNextWeekStr_07(1, getContext());
                        }
                    } else if (week == 1) {
                        nextDay = DateUtil.getNextWeekStr_07(2, getContext());
                    } else {
                        nextDay = DateUtil.getNextWeekStr_07(0, getContext());
                    }
                }
                if (end == -100) {
                    end = 450;
                }
                boolean centigrade = bean == null || bean.isCentigrade();
                holder.setText(R.id.schedule_time_tv, DateUtil.intToTime(item.getStartTime()) + " - "
                        + DateUtil.intToTime(end) + " " + nextDay)
                        .setText(R.id.schedule_icon_tv, tem + (centigrade ? "℃" : "℉"))
                        .setBackgroundColor(R.id.schedule_temp_rl,
                                Color.parseColor(mTempColorArray[parsValue(tem, centigrade)]));
                return holder.getConvertView();
            }

            @Override
            public void convert(ViewHolder holder, ScheduleBean item) {
            }
        };
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openEditor(position);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeMessages(MSG_REFRESH);
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 2000);
                HeatFragment_S725_Activity host = getHost725();
                if (host != null) {
                    host.onRefreshScheduleMiddleFragment();
                }
            }
        });
    }

    /**
     * Opens the period editor with the extras Schedule_s725_Fragment sends: type "07", the unit,
     * Day_index = day code - 1 and the page's list. PROGRAMME_MODE is 0 because EditScheduleActivity
     * sends day Day_index + 1 only in that mode, which is the S725 day code.
     */
    private void openEditor(int position) {
        HeatFragment_S725_Activity host = getHost725();
        if (host == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(Schedule_s725_Fragment.IS_ADD, false);
        bundle.putInt(Schedule_s725_Fragment.POSITION, position);
        bundle.putInt(Schedule_s725_Fragment.DAY_INDEX, getDay() - 1);
        bundle.putInt(Schedule_s725_Fragment.PROGRAMME_MODE, 0);
        bundle.putString(Schedule_s725_Fragment.DEVICE_ID, host.thermostatBean.getDevice_id());
        bundle.putBoolean(Schedule_s725_Fragment.ISCENTIGRADE, host.thermostatBean.isCentigrade());
        bundle.putParcelable("ThermostatBean", host.thermostatBean);
        bundle.putString(Schedule_s725_Fragment.DEVICE_TYPE, "07");
        bundle.putSerializable("ScheduleBean", new ArrayList<>(adapter.getData()));
        bundle.putInt("count", adapter.getCount());
        Intent intent = new Intent(getActivity(), EditScheduleActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * New rows from the host; a list still marked "not received" (first start -100) is ignored.
     */
    public void freshenAdapter(List<ScheduleBean> list, boolean isCool) {
        if (adapter == null || isCool != this.isCool) {
            return;
        }
        if (list != null && !list.isEmpty() && list.get(0).getStartTime() == -100) {
            return;
        }
        scheduleBeens = list;
        adapter.setData(list);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stops the refresh spinner 2 s after a pull, unless the page is no longer resumed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH && isResumed() && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The colour index for a whole-degree temperature, spread over 7-32 °C or 44-90 °F as in
     * Schedule_s725_Fragment.parsValue, clamped to the array.
     */
    public int parsValue(int value, boolean centigrade) {
        int low = centigrade ? 7 : 44;
        int span = (centigrade ? 32 : 90) - low + 1;
        int index = (value - low + 1) * mTempColorArray.length / span - 1;
        if (index >= mTempColorArray.length) {
            index = mTempColorArray.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }
}
