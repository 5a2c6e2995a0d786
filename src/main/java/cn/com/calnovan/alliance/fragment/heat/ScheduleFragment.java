/*
 * Shows a thermostat's heating schedule for one selected day tab and lets the user open an entry
 * for editing. The program mode picks the tab layout: mode 0 shows seven day tabs, mode 1 two tabs
 * and mode 2 one tab, and the checked tab maps to schedule number 1–7, 8–9 or 10. Selecting a tab,
 * pulling to refresh or resuming asks the server for that schedule through refreshSchedule. A
 * reply longer than 18 characters goes to DispatchPushMessage, while no data or an error falls
 * back to sendSchedule, which pushes the request through PushManager. Day lists are handed to
 * freshenScheduleCurrentPage, which fills the adapter only when the mode matches and the entry is
 * not a placeholder.
 */
package cn.com.calnovan.alliance.fragment.heat;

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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.heat.EditScheduleActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragmentActivity;
import cn.com.calnovan.alliance.adapter.CommonAdapter;
import cn.com.calnovan.alliance.adapter.ViewHolder;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.bean.ScheduleBean;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.push.PushManager;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScheduleFragment extends BaseFragment implements NetworkReturnDataListener {
    /**
     * Bundle key under which newInstance stores the thermostat and onViewCreated reads it back;
     * the item click reuses it when passing the thermostat to EditScheduleActivity.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * These keys name the extras put into the bundle for EditScheduleActivity when a row is
     * clicked.
     */
    public static final String IS_ADD = "isAdd";
    public static final String POSITION = "position";
    public static final String SCHEDULE = "schedule";
    public static final String CURRENT_TAG = "tag";
    public static final String DAY_INDEX = "Day_index";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String DEVICE_ID = "device_id";
    /**
     * Handler message code that stops the refresh spinner 2 seconds after a request unless
     * freshenScheduleCurrentPage stops it first by delivering a list.
     */
    public int what_pull_to_refresh=2222;
    public int what_get_schudel=1111;
    @BindView(R.id.week_rl)
    LinearLayout weekRl;

    @BindView(R.id.tab_rl1)
    RelativeLayout tabRl1;
    @BindView(R.id.tab_rl2)
    RelativeLayout tabRl2;
    @BindView(R.id.tab_rl3)
    RelativeLayout tabRl3;
    @BindView(R.id.tab_rl4)
    RelativeLayout tabRl4;
    @BindView(R.id.tab_rl5)
    RelativeLayout tabRl5;
    /**
     * The sixth and seventh containers are bound through the ids tab_rb6 and tab_rb7; their radio
     * buttons use the ids ending in _1 below.
     */
    @BindView(R.id.tab_rb6)
    RelativeLayout tabRl6;
    @BindView(R.id.tab_rb7)
    RelativeLayout tabRl7;

    @BindView(R.id.tab_rb1)
    RadioButton tabRb1;
    @BindView(R.id.tab_rb2)
    RadioButton tabRb2;
    @BindView(R.id.tab_rb3)
    RadioButton tabRb3;
    @BindView(R.id.tab_rb4)
    RadioButton tabRb4;
    @BindView(R.id.tab_rb5)
    RadioButton tabRb5;

    @BindView(R.id.tab_rb6_1)
    RadioButton tabRb6;
    @BindView(R.id.tab_rb7_1)
    RadioButton tabRb7;
    /**
     * The seven tab buttons in display order, filled in onViewCreated; index i is the tab
     * position, and i + 1 plus the mode offset is the schedule number.
     */
    RadioButton rbs[]=new RadioButton[7];
    /**
     * Stays -1 until resetFragments stores a mode; the code branches on 0, 1 and 2.
     */
    public int current_mode = -1;

    //存储的对象
    ArrayList<ScheduleBean> scheduleBeens;
    @BindView(R.id.rule_listview)
    ListView mRulesListView;
    @BindView(R.id.schedule_line)
    View lineView;
    ThermostatBean thermostatBean;
    HeatFragmentActivity heatFragmentActivity;

    @BindView(R.id.pull_refresh_list)
    SwipeRefreshLayout mSwipeRefreshLayout;
    CommonAdapter<ScheduleBean> adapter;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Set when the last delivered list began with a placeholder entry and the schedule was
     * requested again; cleared once real data is shown.
     */
    public boolean isResetDate;
    /**
     * Gates the handler, so delayed refreshes and spinner timeouts do nothing while the fragment
     * is paused.
     */
    private boolean isResume;
    @BindView(R.id.schedule_name_tv)
    TextView scheduleNameTv;
    /**
     * Creates the fragment with the thermostat stored in its arguments, where onViewCreated reads
     * it to pick the program mode.
     */
    public static ScheduleFragment newInstance(ThermostatBean param1) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 温度颜色值
     */
    String[] mTempColorArray;

    public ScheduleFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colour strings indexed by parsValue of a row's temperature, so the array must cover
        // every index that temperatures can produce.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        networkHelp=new NetworkHelp();
        rbs[0]=tabRb1;
        rbs[1]=tabRb2;
        rbs[2]=tabRb3;
        rbs[3]=tabRb4;
        rbs[4]=tabRb5;
        rbs[5]=tabRb6;
        rbs[6]=tabRb7;
        // Local mode that defaults to 0 when there is no thermostat or its program mode fails to
        // parse; resetFragments copies it into the field.
        int current_mode=0;
        try{
            thermostatBean = getArguments().getParcelable(ARG_PARAM1);
            if (thermostatBean!=null) {
                current_mode = Integer.parseInt(thermostatBean.getProgram_mode());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Order matters: the adapter needs the bound views, and resetFragments must store
        // current_mode before resetCurrrentFragments uses it to choose the tab and schedule
        // number.
        initAdapter();
        resetFragments(current_mode);
        resetCurrrentFragments();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HeatFragmentActivity or this cast throws ClassCastException; its
        // token, ids and flags are read by most methods below.
        heatFragmentActivity = (HeatFragmentActivity) getActivity();
    }

    @OnCheckedChanged({R.id.tab_rb1, R.id.tab_rb2, R.id.tab_rb3, R.id.tab_rb4, R.id.tab_rb5, R.id.tab_rb6_1, R.id.tab_rb7_1})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkTabRb(buttonView, isChecked);
    }

    /**
     * Reacts only to a button becoming checked: unchecks every other tab, shows the spinner with a
     * 2 second timeout and requests the schedule number of the chosen tab.
     */
    public void checkTabRb(CompoundButton view, boolean isChecked) {
        LogUtil.i("page", "checkTabRb:" + isChecked + ",tag:" + view.getTag());
        if (isChecked) {
            for (int i=0;i<rbs.length;i++){
                // Exclusivity is kept by hand here, so exactly one of the seven buttons stays
                // checked.
                if (rbs[i].getId()!=view.getId()){
                    rbs[i].setChecked(false);
                }else{
                    // Example: in mode 1 the second tab (i = 1) gives pos 2 + 7 = 9; in mode 2 the
                    // first tab gives 1 + 9 = 10.
                    int pos = i + 1;
                    if (current_mode == 1) {
                        pos = pos + 7;
                    } else if (current_mode == 2) {
                        pos = pos + 9;
                    }
                    if (!mSwipeRefreshLayout.isRefreshing()){
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    // Removing the pending timeout first restarts the 2 second window instead of
                    // stacking several.
                    handler.removeMessages(what_pull_to_refresh);
                    handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                    refreshSchedule(null, "" + pos);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Checks the tab for the device's current day (or the phone's date when no device time is
     * known) and pushes a request for its schedule; does nothing before the views are bound.
     */
    public synchronized void resetCurrrentFragments() {
        if (tabRb1==null)
            return;
        int week_pos;
        if (heatFragmentActivity!=null&&heatFragmentActivity.thermostatBean!=null){
            week_pos=DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDevice_Time()));
        }else{
            week_pos=DateUtil.getWeek(new Date());
        }
        // DateUtil.getWeek value 1 maps to the last tab, index 6, and every other value moves down
        // by 2, so 2 becomes tab 0 and 7 becomes tab 5.
        if (week_pos==1){
            week_pos=6;
        }else{
            week_pos=week_pos-2;
        }
        if (current_mode == 0) {
            rbs[week_pos].setChecked(true);
            sendSchedule(week_pos+1);
        } else if (current_mode == 1) {
            // Mode 1 example: tab index 3 is below 5, so the first tab and schedule 8 are used;
            // index 5 or 6 selects the second tab and schedule 9.
            if (week_pos<5){
                rbs[0].setChecked(true);
                sendSchedule(8);
            }else{
                rbs[1].setChecked(true);
                sendSchedule(9);
            }
        } else {
            // Any mode other than 0 or 1 uses schedule 10 and the single first tab.
            sendSchedule(10);
            rbs[0].setChecked(true);
        }
    }

    /**
     * Stores the mode and shows, labels and styles the tabs for it: seven day tabs, two tabs with
     * a divider line, or one tab; returns early if the views are not bound.
     */
    public synchronized void resetFragments(int current_mode) {
        if (tabRl2==null)
            return;
        this.current_mode = current_mode;

        if (this.current_mode == 0) {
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
        } else if (this.current_mode == 1) {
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
        } else if (this.current_mode == 2) {
            // Mode 2 checks its only tab here, which fires checkTabRb and requests schedule 10.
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
     * Sets the title to active or inactive from the activity's isSchedule flag; skipped before
     * attach or binding.
     */
    public void freshenscheduleTitle(){
        if (heatFragmentActivity!=null&&scheduleNameTv!=null){
            if (heatFragmentActivity.isSchedule){
                scheduleNameTv.setText(R.string.heanting_schedule_active);
            }else{
                scheduleNameTv.setText(R.string.heanting_schedule_inactive);
            }
        }

    }

    /**
     * Receives per-day schedule lists indexed by tab position; ignores lists for another mode,
     * when no tab is checked, or when the list has no entry for the checked tab.
     */
    public synchronized void freshenScheduleCurrentPage( int mode, ArrayList<ScheduleDayBean> list){
        freshenscheduleTitle();
        if(mode!=current_mode){
            return;
        }
        int current = getCurrentIndex();
        if(current==-1){
            return ;
        }
        if (list.size() > current) {
            // A first entry with start time -100 marks placeholder data, so the day is requested
            // again instead of being shown.
            if(list.get(current).getScheduleBeens() != null && list.get(current).getScheduleBeens().size() > 0 && list.get(current).getScheduleBeens().get(0).getStartTime() == -100){
                isResetDate=true;
                sendSchedule(getDay());
                return;
            }
            // Real data arrived, so the pending spinner timeout is cancelled and the spinner
            // stopped directly.
            if(mSwipeRefreshLayout.isRefreshing()){
                handler.removeMessages(what_pull_to_refresh);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isResetDate=false;
            adapter.setData(list.get(current).getScheduleBeens());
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

    public void onResult(Intent intent){

    }


    /**
     * Pushes a schedule request for schedule number pos (1-based) and clears its success flag in
     * the activity; returns false before attach, and true without sending when pos is beyond the
     * flag array.
     */
    public boolean sendSchedule(int pos){
        if (heatFragmentActivity==null)
            return false;
        if (heatFragmentActivity.recordRequestSussSchs.length<pos)return true;
        heatFragmentActivity.recordRequestSussSchs[pos-1]=false;
        // The number is sent in hex, so schedule 10 is sent as "a" after the fixed prefix and the
        // device id.
        String day=Integer.toHexString(pos);
        LogUtil.i("sendSchedule",day);
        return PushManager.getInstance().sendMessage("&&122"+heatFragmentActivity.thermostatBean.getDevice_id()+day);
    }

    /**
     * Requests the schedule of whichever tab is checked; the guard skips it until the buttons are
     * bound.
     */
    public void refurbishCurPageDate(){
        if (rbs[6]==null)
            return;
        for (int i=0;i<7;i++){
            if (rbs[i].isChecked()){
                int pos = i + 1;
                if (current_mode == 1) {
                    pos = pos + 7;
                } else if (current_mode == 2) {
                    pos = pos + 9;
                }
                // Only numbers 1 to 10 are sent.
                if (pos>0&&pos<11){
                    sendSchedule(pos);
                }
                break;
            }
        }
    }


    /**
     * Returns the schedule number of the checked tab, or 1 while the buttons are unbound; with no
     * tab checked pos stays 0, so the result is 0, 7 or 9 depending on the mode.
     */
    public int getDay(){
        int pos=0;
        for (int i=0;i<rbs.length;i++){
            if (rbs[i]==null)return 1;
            if (rbs[i].isChecked()){
                pos=i+1;
                break;
            }
        }
        if (current_mode == 1) {
            pos = pos + 7;
        } else if (current_mode == 2) {
            pos = pos + 9;
        }
        return pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume=true;
        // Message 0 makes the handler request the current day's schedule 3 seconds after resuming,
        // provided the fragment is still resumed then.
        handler.sendEmptyMessageDelayed(0,3000);
        if (mSwipeRefreshLayout!=null&&mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume=false;
    }

    /**
     * Index of the checked tab, or -1 when none is checked.
     */
    public int getCurrentIndex(){
        if (rbs==null)return -1;
        for (int i=0;i<rbs.length;i++){
            if (rbs[i].isChecked())
                return i;
        }
        return -1;
    }

    /**
     * Maps a temperature in degrees to a colour index at half-degree steps: 21.5 gives (21.5 - 5)
     * * 2 = 33; values below 5 give negative indices.
     */
    public int parsValue(double temp) {

        return (int) ((temp-5) * 2);
    }



    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new CommonAdapter<ScheduleBean>(getActivity(), scheduleBeens, R.layout.item_schedule_middle) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                ScheduleBean item = getItem(position);
                // Target temperatures are stored in tenths of a degree, so 215 becomes 21.5 for
                // both the label and the colour index.
                double tempDouble=item.getTargetTemperature();
                tempDouble=tempDouble/10;
                String currentTempColor = mTempColorArray[parsValue(tempDouble)];
                HeatFragmentActivity heatPageActivity = (HeatFragmentActivity) getActivity();
                int week_pos;
                if (heatPageActivity!=null&&heatPageActivity.thermostatBean!=null){
                    week_pos=DateUtil.getWeek(DateUtil.getDeviceTime(heatPageActivity.thermostatBean.getDevice_Time()));
                }else{
                    week_pos=DateUtil.getWeek(new Date());
                }
                int endTime= item.getEndTime();
                String Week_str="";
                // The last row of a day runs into the next day, so its label names that day and,
                // in some mode 1 cases, its end time becomes the first row's start time.
                if (getCount()-1==position){//需要去下一天的结束时间
                    if (current_mode == 1) {
                        if (getCurrentIndex() == 0) {
                            // Example: on the weekdays tab, a week value of 3 takes the end time
                            // from row 0 and passes 2 to getNextWeekStr; values of 1 or 6 and
                            // above keep the row's own end time and pass 5.
                            if (week_pos > 1 && week_pos < 6) {
                                endTime = getItem(0).getStartTime();
                                Week_str = DateUtil.getNextWeekStr(week_pos -1, getContext());
                            }else{
                                Week_str = DateUtil.getNextWeekStr(5, getContext());
                            }
                        } else {
                            if (week_pos==1){
                                Week_str = DateUtil.getNextWeekStr(0, getContext());
                            }else {
                                Week_str = DateUtil.getNextWeekStr(6, getContext());
                                endTime = getItem(0).getStartTime();
                            }
                        }
                    }else if(current_mode == 0){
                        // In seven-day mode the label is the next tab's day, wrapping from index 6
                        // to 0.
                        Week_str = DateUtil.getNextWeekStr(getCurrentIndex() + 1, getContext());
                        if (getCurrentIndex()==6){
                            Week_str = DateUtil.getNextWeekStr(0, getContext());
                        }
                    }
                    else if(current_mode == 2){
                        if (week_pos==1){
                            Week_str = DateUtil.getNextWeekStr(0, getContext());
                        }else{
                            Week_str = DateUtil.getNextWeekStr(week_pos-1, getContext());
                        }
                    }
                }
                // An end time of -100 is replaced by 30 * 15 = 450 before DateUtil.intToTime
                // formats it.
                if(endTime ==-100){
                    endTime=30*15;
                }
                holder.setText(R.id.schedule_time_tv, DateUtil.intToTime(item.getStartTime()) + " - " + DateUtil.intToTime(endTime) +" "+Week_str)
                        .setText(R.id.schedule_icon_tv, tempDouble + "°")
                        .setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(currentTempColor));
                return holder.getConvertView();
            }

            @Override
            public void convert(ViewHolder holder, ScheduleBean item) {
                item.getTargetTemperature();
            }
        };
        // The empty view shows whenever the adapter has no rows.
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens EditScheduleActivity on an existing entry, passing the row position, tab
                // index, mode, device id and the whole day list so the editor sees the
                // neighbouring entries.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean(IS_ADD, false);
                bundle.putInt(POSITION, position);
                bundle.putInt(DAY_INDEX, getCurrentIndex());
                bundle.putInt(PROGRAMME_MODE, current_mode);
                if (thermostatBean != null)
                    bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
                bundle.putSerializable("ScheduleBean", (ArrayList<ScheduleBean>)adapter.getData());
                bundle.putParcelable(ARG_PARAM1, thermostatBean);
                bundle.putInt("count", adapter.getCount());
                intent.putExtras(bundle);
                intent.setClass(getActivity(), EditScheduleActivity.class);
                // Started for result with request code 1.
                ScheduleFragment.this.startActivityForResult(intent, 1);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull asks the host activity to refresh, then requests the checked tab's schedule; the
        // spinner ends after 2 seconds at the latest.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                FragmentActivity fragmentActivity=getActivity();
                if(fragmentActivity!=null&&fragmentActivity instanceof HeatFragmentActivity){
                    HeatFragmentActivity heatPageActivity = (HeatFragmentActivity) fragmentActivity;
                    heatPageActivity.onRefreshScheduleMiddleFragment();
                }
                refreshSchedule(null, null);
            }
        });
    }

    /**
     * Handles two messages, delayed refresh (0) and spinner timeout, both ignored while the
     * fragment is not resumed.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isResume){
                if (msg.what==0){
                    int pos=getDay();
                    refreshSchedule(null, ""+pos);
                }else if (msg.what==what_pull_to_refresh){
                    if(mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    };
    NetworkHelp networkHelp;

    /**
     * Posts the schedule request with the activity's token, user id and device id; needs the
     * fragment attached, since heatFragmentActivity is read without a null check.
     */
    public void refreshSchedule(String messageId,String pos) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", heatFragmentActivity.token);

        params.put("user_id", heatFragmentActivity.user_id);
        // A null pos means the checked tab's schedule number from getDay.
        if (pos==null) {
            params.put("week", "" + getDay());
        }else {
            params.put("week", pos);
        }
        if (messageId!=null) {
            params.put("messageId", messageId);
        }
        params.put("device_id",heatFragmentActivity.device_id);
        // Request code 666 tags this call so the listener callbacks below can recognise its
        // replies.
        networkHelp.requestNet("https://www.heat-control.example/service/getScheduleTcp",params, this, null, 666, false,messageId);
    }

    @Override
    public void onSuccessful(Object o, int ersJson, boolean b, String errorCode) {
        if (ersJson==666){
            // Replies of 18 characters or fewer are dropped; longer ones are handed to
            // DispatchPushMessage in the same form as a push message.
            if (o!=null&&o.toString().length()>18){
                DispatchPushMessage.dispatchMessage(getContext(),o.toString());
            }
        }


    }

    @Override
    public void onNotData(int ersJson, boolean b, String errorCode) {
        // With no data from the server, the request is repeated over the push channel for the
        // checked day.
        if (ersJson==666){
            sendSchedule(getDay());
        }
    }

    @Override
    public void onError(int i, String s, int ersJson, boolean b, String errorCode) {
        // A failed request also falls back to the push channel for the checked day.
        if (ersJson==666){
            sendSchedule(getDay());
        }
    }
}
