/*
 * Shows the schedule periods of one page as colored rows in a pull-to-refresh list, and opens an
 * editor when a row is tapped. The row list is read in onCreate from the newInstance
 * arguments or from a state bundle the fragment stores in its own arguments. When the field is
 * still null at view setup, initAdapter takes the list from slot 0 to 9 of the host
 * HeatFragmentActivity's tenDayScheduleDayBeens, chosen by mode and page. The host pushes later
 * data through freshenAdapter, and it is asked to refresh whenever the page becomes visible or the
 * user pulls to refresh. Each row shows the start and end time, the temperature divided by ten and
 * a background color picked by parsValue.
 */
package cn.com.calnovan.alliance.fragment.heat;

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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.EditScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragmentActivity;
import cn.com.calnovan.alliance.adapter.CommonAdapter;
import cn.com.calnovan.alliance.adapter.ViewHolder;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示排班列表，点击条目进入编辑
 */
public class ScheduleMiddleFragment extends BaseFragment {

    ListView mRulesListView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Unbinder unbinder;
    TextView tvEmpty;
    /**
     * Sent as CURRENT_TAG with every row click; nothing in this class changes it from 0.
     */
    int tag = 0;
    Bundle savedState;
    /**
     * This is the same list object handed to the adapter in initAdapter, until freshenAdapter
     * gives the adapter other data.
     */
    List<ScheduleBean> scheduleBeens;
    CommonAdapter<ScheduleBean> adapter;
    /**
     * Starts at 1 but is overwritten from LAYOUT_MANAGER_TYPE in initAdapter and again by
     * freshenAdapter. getView reads it when it formats the last row.
     */
    private int currentMode = 1;//排班模式 0日排班 1周排班 2周中排班
    public static final String CURRENT_TAG = "tag";
    public static final String IS_ADD = "isAdd";
    public static final String DAY_INDEX = "Day_index";
    public static final String SCHEDULE = "schedule";
    public static final String IS_12 = "is12";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String IS_AUTO = "IS_AUTO";
    public static final String POSITION = "position";
    public static final String DEVICE_ID = "device_id";
    /**
     * Color strings loaded in onViewCreated. parsValue indexes into this array, so it must be
     * loaded before any row is drawn.
     */
    String[] mTempColorArray;
    public static final String IS_COOl = "IS_COOl";
    public static final String IS_LAST = "IS_LAST";

    /**
     * pageTag becomes the schedule mode and fragmentIndex the page index, and initAdapter reads
     * both back. A non-null list must be an ArrayList, or the cast throws ClassCastException.
     */
    public static Fragment newInstance(int pageTag, int fragmentIndex, List<ScheduleBean> list) {
        Fragment heatScheduleMiddleFragment = new ScheduleMiddleFragment();
        Bundle args = new Bundle();
        args.putInt("LAYOUT_MANAGER_TYPE", pageTag);
        args.putInt("LAYOUT_MANAGER_POSITION", fragmentIndex);
        if (list != null) {
            args.putSerializable("ScheduleBeans", (ArrayList<ScheduleBean>) list);
        }
        heatScheduleMiddleFragment.setArguments(args);
        return heatScheduleMiddleFragment;
    }

    /**
     * Returns 0 until initAdapter has read LAYOUT_MANAGER_POSITION from the arguments.
     */
    public int getFragmentIndex() {
        return fragmentIndex;
    }

    public int fragmentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A state bundle saved earlier in the arguments takes precedence over the list given to
        // newInstance. If that bundle exists but holds no list, scheduleBeens stays null.
        if (!restoreStateFromArguments()) {
            //First Time running, initialize something here
            scheduleBeens = (ArrayList<ScheduleBean>) getArguments().getSerializable("ScheduleBeans");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stores the adapter's current list in the arguments before the view goes away, so the
        // next onCreate can restore it.
        saveStateToArguments();
        unbinder.unbind();
    }

    /**
     * saveState always returns a Bundle, possibly one without a list, so the key is written on
     * every call and overwrites the earlier bundle.
     */
    private void saveStateToArguments() {
        savedState = saveState();
        if (savedState != null)
            this.getArguments().putBundle("internalSavedViewState8954201239547", savedState);
    }

    /**
     * Returns true whenever a saved bundle exists, even one without a list. That result is what
     * tells onCreate to skip the newInstance list.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = this.getArguments();
        savedState = b.getBundle("internalSavedViewState8954201239547");
        if (savedState != null) {
            restoreState();
            return true;
        }
        return false;
    }

    private void restoreState() {
        if (savedState != null) {
            scheduleBeens = (ArrayList<ScheduleBean>) savedState.getSerializable("ScheduleBeans");
        }
    }

    /**
     * The adapter's list is stored only when both the adapter and its data exist. The data must be
     * an ArrayList for the cast to succeed.
     */
    private Bundle saveState() { /* called either from onDestroyView() or onSaveInstanceState() */
        Bundle state = new Bundle();
        if (adapter != null)
            if (adapter.getData() != null)
                state.putSerializable("ScheduleBeans", (ArrayList<ScheduleBean>) adapter.getData());
        return state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_middle, parent, false);
        // The returned Unbinder is released in onDestroyView. The other views this fragment uses
        // are looked up by id in initAdapter.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Asks the host to refresh this page each time it is shown again. The cast assumes the
        // host is a HeatFragmentActivity.
        if (!hidden) {
            HeatFragmentActivity mActivity = (HeatFragmentActivity) getActivity();
            if (mActivity != null) {
                mActivity.freshenScheduleMiddleFragment();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The colors must be loaded before initAdapter, because the rows the adapter draws index
        // into them through parsValue.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        initAdapter(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called while the fragment is detached and getActivity is null, hence the
        // check. Otherwise the host is told to refresh whenever this page becomes visible to the
        // user.
        if (getUserVisibleHint()) {
            HeatFragmentActivity mActivity = (HeatFragmentActivity) getActivity();
            if (mActivity != null) {
                mActivity.freshenScheduleMiddleFragment();
            }
        }
    }

    private void initAdapter(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        tvEmpty = (TextView) view.findViewById(R.id.empty_view);
        // The page index and mode are read from the newInstance arguments each time the view is
        // built.
        fragmentIndex = getArguments().getInt("LAYOUT_MANAGER_POSITION");
        currentMode = getArguments().getInt("LAYOUT_MANAGER_TYPE");
        mRulesListView = (ListView) view.findViewById(R.id.rules_listView);
        if (scheduleBeens == null) {
            HeatFragmentActivity mActivity = (HeatFragmentActivity) getActivity();
            if (mActivity != null) {
                // Maps mode and page to a slot in the host's list. Mode 0 uses the page directly,
                // mode 1 adds 7 and any other mode adds 9. For example, mode 1 with page 1 reads
                // slot 8. An index outside 0 to 9 leaves the list null.
                int index;
                if (currentMode == 0) {
                    index = this.fragmentIndex;
                } else if (currentMode == 1) {
                    index = this.fragmentIndex + 7;
                } else {
                    index = this.fragmentIndex + 9;
                }
                if (index > -1 && index < 10) {
                    scheduleBeens = mActivity.tenDayScheduleDayBeens.get(index).getScheduleBeens();
                }
            }
        }
        // A missing list becomes an empty one. A list whose first entry starts at -100 is also
        // replaced by an empty one, so the empty view shows instead of rows.
        if (scheduleBeens == null) {
            scheduleBeens = new ArrayList<>();
        } else if (scheduleBeens.size() > 0) {
            if (scheduleBeens.get(0).getStartTime() == -100) {
                scheduleBeens = new ArrayList<>();
            }
        }
        // getView draws each row itself: the time span, a suffix on the last row, the temperature
        // and its color.
        adapter = new CommonAdapter<ScheduleBean>(getActivity(), scheduleBeens, R.layout.item_schedule_middle) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                ScheduleBean item = getItem(position);
                int targetTemperature = item.getTargetTemperature();
                // Temperatures are stored times ten: 215 becomes 21.5 and is shown as 21.5°.
                double temperature = targetTemperature / 10.0;
                String nextWeekStr = "";
                int week;
                HeatFragmentActivity mActivity = (HeatFragmentActivity) ScheduleMiddleFragment.this.getActivity();
                // The weekday comes from the thermostat's reported time when the host has one;
                // otherwise it comes from the phone's clock.
                if (mActivity != null && mActivity.thermostatBean != null) {
                    Date date = DateUtil.getDeviceTime(mActivity.thermostatBean.getDevice_Time());
                    week = DateUtil.getWeek(date);
                } else {
                    week = DateUtil.getWeek(new Date());
                }
                int end_time = item.getEndTime();
                // Only the last row gets a suffix from getNextWeekStr, and in some branches its
                // end time is replaced by the first row's start time. In mode 2 the suffix
                // argument is 0 when week is 1 and week - 1 otherwise. Mode 1 chooses by page and
                // week.
                if (getCount() - 1 == position) {
                    if (currentMode == 1) {
                        if (fragmentIndex == 0) {
                            if (week > 1 && week < 6) {
                                end_time = getItem(0).getStartTime();
                                nextWeekStr = DateUtil.getNextWeekStr(week - 1, ScheduleMiddleFragment.this.getContext());
                            } else {
                                nextWeekStr = DateUtil.getNextWeekStr(5, ScheduleMiddleFragment.this.getContext());
                            }
                        } else {
                            if (week == 7) {
                                nextWeekStr = DateUtil.getNextWeekStr(6, ScheduleMiddleFragment.this.getContext());
                                end_time = getItem(0).getStartTime();
                            } else {
                                nextWeekStr = DateUtil.getNextWeekStr(0, ScheduleMiddleFragment.this.getContext());
                            }
                        }
                    } else if (currentMode == 0) {
                        nextWeekStr = DateUtil.getNextWeekStr(fragmentIndex + 1, ScheduleMiddleFragment.this.getContext());
                        // The argument is the next page index, so page 2 gives getNextWeekStr(3),
                        // and page 6 wraps to 0 instead of 7.
                        if (fragmentIndex == 6) {
                            nextWeekStr = DateUtil.getNextWeekStr(0, ScheduleMiddleFragment.this.getContext());
                        }
                    } else if (currentMode == 2) {
                        if (week == 1) {
                            nextWeekStr = DateUtil.getNextWeekStr(0, ScheduleMiddleFragment.this.getContext());
                        } else {
                            nextWeekStr = DateUtil.getNextWeekStr(week - 1, ScheduleMiddleFragment.this.getContext());
                        }
                    }
                }
                // An end time of -100 is displayed as 450.
                if (end_time == -100) {
                    end_time = 450;
                }
                viewHolder
                        .setText(R.id.schedule_time_tv, DateUtil.intToTime(item.getStartTime()) + " - " + DateUtil.intToTime(end_time) + " " + nextWeekStr)
                        .setText(R.id.schedule_icon_tv, temperature + "°")
                        .setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[parsValue(temperature)]));
                return viewHolder.getConvertView();
            }

            @Override
            public void convert(ViewHolder holder, ScheduleBean s) {
                int targetTemperature = s.getTargetTemperature();
            }
        };
        // The empty view shows in place of the list whenever the adapter has no rows.
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        // Sends the row position, page index, mode, the whole list and the ThermostatBean from the
        // host's launch intent to EditScheduleActivity. The device id is added only when that bean
        // is present, and the result comes back with request code 1.
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt(CURRENT_TAG, tag);
                bundle.putBoolean(IS_ADD, false);
                bundle.putInt(POSITION, position);
                bundle.putInt(DAY_INDEX, fragmentIndex);
                bundle.putInt(PROGRAMME_MODE, currentMode);
                ThermostatBean thermostatBean = getActivity().getIntent().getExtras().getParcelable("ThermostatBean");
                if (thermostatBean != null) {
                    bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
                }
                bundle.putSerializable("ScheduleBean", (ArrayList<ScheduleBean>) adapter.getData());
                bundle.putParcelable("ThermostatBean", thermostatBean);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), EditScheduleActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // 设置下拉滚动的刷新
        // 设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A message stops the spinner 2000 ms later, whether or not the host has finished
        // reloading. The host is asked to reload only if it is a HeatFragmentActivity.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 2 秒后结束刷新，并通知 Activity 更新数据
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 2000);
                FragmentActivity mActivity = getActivity();
                if (mActivity != null && mActivity instanceof HeatFragmentActivity) {
                    ((HeatFragmentActivity) mActivity).onRefreshScheduleMiddleFragment();
                }
            }
        });
    }

    private static final int MSG_REFRESH = 1;
    /**
     * Stops the refresh spinner. A message that arrives while the fragment is not resumed is
     * dropped; onPause stops the spinner itself in that case.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                if (!isResumed()) {
                    return;
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Example: 21.5° gives (21.5 - 5) * 2 = 33, and 4.0° gives -2 and therefore 0. A result past
     * the array's end gives the last index. The cast truncates toward zero, so 4.8° also gives 0.
     */
    public int parsValue(double temp) {//温度每 0.5° 对应一种颜色，超出范围取两端
        int i = (int) ((temp - 5.0) * 2);
        if (i < 0) {
            return 0;
        } else if (i >= mTempColorArray.length) {
            return mTempColorArray.length - 1;
        }
        return i;
    }

    /**
     * Does nothing before the view exists. It ignores a list whose first entry starts at -100,
     * keeping the rows already shown, and passes a null list to setData as it is. The mode is
     * stored so that later getView calls format the last row for it.
     */
    public void freshenAdapter(List<ScheduleBean> scheduleBeens, int currentMode) {//更新数据
        if (adapter == null) {
            return;
        }
        if (scheduleBeens != null && scheduleBeens.size() > 0) {
            if (scheduleBeens.get(0).getStartTime() == -100) {
                return;
            }
        }
        adapter.setData(scheduleBeens);
        this.currentMode = currentMode;
    }

    /**
     * Builds a fixed sample list with temperatures stored times ten: four periods, plus two more
     * when index is 6. The last of those ends at 450, which is below its start of 1350.
     */
    public static ArrayList<ScheduleBean> getScheduleData(int index) {
        ArrayList<ScheduleBean> scheduleBeens = new ArrayList<>();
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(-100);//夜间时为减去-100
        scheduleBean.setEndTime(580);
        scheduleBean.setTargetTemperature(200);//点温度放大10倍(如：60°为600)
        scheduleBeens.add(scheduleBean);

        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(580);
        scheduleBean.setEndTime(690);
        scheduleBean.setTargetTemperature(300);//点温度放大10倍(如：60°为600)
        scheduleBeens.add(scheduleBean);

        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(690);
        scheduleBean.setEndTime(810);
        scheduleBean.setTargetTemperature(195);//点温度放大10倍(如：60°为600)
        scheduleBeens.add(scheduleBean);

        scheduleBean = new ScheduleBean();
        scheduleBean.setStartTime(810);
        scheduleBean.setEndTime(990);
        scheduleBean.setTargetTemperature(215);//点温度放大10倍(如：60°为600)
        scheduleBeens.add(scheduleBean);

        if (index == 6) {
            scheduleBean = new ScheduleBean();
            scheduleBean.setStartTime(990);
            scheduleBean.setEndTime(1350);
            scheduleBean.setTargetTemperature(305);//点温度放大10倍(如：60°为600)
            scheduleBeens.add(scheduleBean);

            scheduleBean = new ScheduleBean();
            scheduleBean.setStartTime(1350);
            scheduleBean.setEndTime(450);
            scheduleBean.setTargetTemperature(285);//点温度放大10倍(如：60°为600)
            scheduleBeens.add(scheduleBean);
        }
        return scheduleBeens;
    }
}
