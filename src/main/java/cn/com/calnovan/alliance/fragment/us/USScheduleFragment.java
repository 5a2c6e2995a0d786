/*
 * Shows and edits a US thermostat's schedule for one day at a time, inside USHeatFragmentActivity,
 * whose token, ids, thermostat bean and mapSb cache it reads. The checked day tab, the programme
 * mode and the heat, cool or auto button together make a day code, which getDay computes and which
 * is sent as a two-digit lowercase hex key. sendSchedule and refreshSchedule request that day from
 * the server, and replies reach the NetworkReturnDataListener callbacks, which pass them to
 * DispatchPushMessage or retry over the push channel. A Handler polls mapSb after each refresh
 * request, and freshenScheduleCurrentPage loads the cached day into the list adapter. Adding or
 * editing a period opens USEditAddScheduleActivity; deleting one goes through the host's
 * setProgrammeByMode.
 */
package cn.com.calnovan.alliance.fragment.us;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.us.USEditAddScheduleActivity;
import cn.com.calnovan.alliance.activity.us.USHeatFragmentActivity;
import cn.com.calnovan.alliance.adapter.USACommonAdapter;
import cn.com.calnovan.alliance.adapter.ViewHolder;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.bean.ProgrammeBean;
import cn.com.calnovan.alliance.bean.ScheduleUSABean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.push.PushManager;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USScheduleFragment extends BaseFragment implements OnItemClickListener, NetworkReturnDataListener {


    @Bind(R.id.schedule_name_tv)
    TextView scheduleNameTv;
    @Bind(R.id.totalview)
    View lineView;
    @Bind(R.id.schedule_rl_day_tv1)
    RadioButton tabRb1;
    @Bind(R.id.schedule_rl_day_tv2)
    RadioButton tabRb2;
    @Bind(R.id.schedule_rl_day_tv3)
    RadioButton tabRb3;
    @Bind(R.id.schedule_rl_day_tv4)
    RadioButton tabRb4;
    @Bind(R.id.schedule_rl_day_tv5)
    RadioButton tabRb5;
    @Bind(R.id.schedule_rl_day_tv6)
    RadioButton tabRb6;
    @Bind(R.id.schedule_rl_day_tv7)
    RadioButton tabRb7;
    @Bind(R.id.schedule_rl_day_1)
    RelativeLayout tabRl1;
    @Bind(R.id.schedule_rl_day_2)
    RelativeLayout tabRl2;
    @Bind(R.id.schedule_rl_day_3)
    RelativeLayout tabRl3;
    @Bind(R.id.schedule_rl_day_4)
    RelativeLayout tabRl4;
    @Bind(R.id.schedule_rl_day_5)
    RelativeLayout tabRl5;
    @Bind(R.id.schedule_rl_day_6)
    RelativeLayout tabRl6;
    @Bind(R.id.schedule_rl_day_7)
    RelativeLayout tabRl7;

    @Bind(R.id.lv_rules)
    ListView mRulesListView;
    @Bind(R.id.empty)
    TextView tvEmpty;

    @Bind(R.id.schedule_swipe_ly)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.schedule_rl_page)
    RelativeLayout schedule_rl_page;
    @Bind(R.id.schedule_0_day_txt)
    TextView shedule_0_day_txt;
    @Bind(R.id.system_mode_rl)
    RadioGroup system_mode_rl;

    @Bind(R.id.heat_rb)
    RadioButton mHeatRb;
    @Bind(R.id.cool_rb)
    RadioButton mCoolRb;
    @Bind(R.id.auto_rb)
    RadioButton mAutoRb;

    @Bind(R.id.lineView)
    View lineView2;

    @Bind(R.id.week_rl)
    LinearLayout weekRl;


    /**
     * Built once in initAdapter with a footer that holds the add button; its rows are the periods
     * of the day being shown.
     */
    USACommonAdapter adapter;


    /**
     * Never assigned here, so the adapter starts with a null list until setData is called.
     */
    ArrayList<ScheduleUSABean> scheduleBeens;


    /**
     * Bundle key for the thermostat argument, also reused as the extra key for the cloned
     * thermostat sent to the edit screen.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";


    public final static String CURRENT_TAG = "tag";

    public static final String IS_ADD = "isAdd";
    public static final String SCHEDULE = "schedule";
    public static final String POSITION = "position";
    public static final String DEVICE_ID = "device_id";

    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";

    NetworkHelp networkHelp;

    USHeatFragmentActivity heatFragmentActivity;
    public static final String DAY_INDEX = "Day_index";


    ThermostatBean thermostatBean;

    /**
     * Handler message code: after a refresh request it stops the spinner and checks mapSb for the
     * current day.
     */
    public int what_pull_to_refresh = 2222;
    public int what_get_schudel = 1111;


    /**
     * The seven day tabs in order, filled in onViewCreated; index i stands for tab number i + 1 in
     * the day code.
     */
    RadioButton rbs[] = new RadioButton[7];

    /**
     * Programme mode as resetFragments lays it out: 0 seven days, 1 weekdays/Saturday/Sunday, 2 a
     * single day; it stays -1 until resetFragments runs.
     */
    public int current_mode = -1;


    public USScheduleFragment() {
        // Required empty public constructor
    }


    /**
     * The thermostat travels as a Parcelable argument so it survives re-creation; onViewCreated
     * reads it back.
     */
    public static USScheduleFragment newInstance(ThermostatBean thermostatBean) {
        USScheduleFragment fragment = new USScheduleFragment();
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
        View view = inflater.inflate(R.layout.fragment_schedule_us, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    String[] mTempColorArray;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkHelp = new NetworkHelp();
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);

        // rbs must be filled before initAdapter, resetFragments and getDay, which all index it.
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;

        int mode = 0;

        try {
            if (null != getArguments()) {
                thermostatBean = getArguments().getParcelable(ARG_PARAM1);
            }
            if (null != thermostatBean) {
                // A program mode string that is not a number throws into the catch below, so mode
                // stays 0 and the seven-day layout is used.
                mode = Integer.parseInt(thermostatBean.getProgram_mode());
                int system_mode = thermostatBean.getUsSystemMode();
                // Type-59 devices get no auto button, and system modes 3 and 4 below then fall
                // back to heat.
                if (ConstantsAPI.isDeviceTyep59(thermostatBean)) {
                    mAutoRb.setVisibility(View.GONE);
                }

                // System modes 0, 1 and 5 select heat, 2 cool, 3 and 4 auto; any other value
                // leaves all three unchecked, so getDay adds no mode offset.
                switch (system_mode) {
                    case 5:
                        mHeatRb.setChecked(true);
                        break;
                    case 0:
                        mHeatRb.setChecked(true);
                        break;
                    case 1:
                        mHeatRb.setChecked(true);
                        break;
                    case 2:
                        mCoolRb.setChecked(true);
                        break;

                    case 3:
                        mAutoRb.setChecked(true);
                        if (ConstantsAPI.isDeviceTyep59(thermostatBean)) {
                            mHeatRb.setChecked(true);
                        }

                        break;

                    case 4:
                        mAutoRb.setChecked(true);


                        if (ConstantsAPI.isDeviceTyep59(thermostatBean)) {
                            mHeatRb.setChecked(true);
                        }

                        break;


                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The order matters: resetFragments sets current_mode, and resetCurrrentFragments reads it
        // to choose which tab to check.
        initAdapter();

        resetFragments(mode);


        resetCurrrentFragments();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // Keeps the host for its token, user and device ids, thermostat and mapSb; the cast
        // requires the fragment to be attached to USHeatFragmentActivity.
        heatFragmentActivity = (USHeatFragmentActivity) getActivity();

    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While paused isResume is false, so delayed messages posted during an earlier visit
            // do nothing.
            if (isResume) {

                if (msg.what == 0) {

                    // Message 0 is posted by onResume three seconds after resuming, as a second
                    // request for the current day.
                    int currendex = getDay();

                    sendSchedule(currendex);
                } else if (msg.what == what_pull_to_refresh) {
                    if (mSwipeRefreshLayout.isRefreshing())
                        mSwipeRefreshLayout.setRefreshing(false);
                    if (heatFragmentActivity != null) {

                        int currendex = getDay();


                        // Cool mode on Wednesday in mode 0 gives 3 + 10 = 13, looked up as "0d".
                        String cday = String.format("%02x", currendex).toLowerCase();
                        List<ScheduleUSABean> item = heatFragmentActivity.mapSb.get(cday);

                        // While the day is not cached yet, request it again and poll once more in
                        // two seconds; this repeats until the day arrives or the fragment pauses.
                        if (item == null) {
                            sendSchedule(currendex);
                            handler.removeMessages(what_pull_to_refresh);
                            handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                        } else {
                            freshenScheduleCurrentPage(heatFragmentActivity.mapSb, thermostatBean);
                        }
                    }
                }

            }
        }
    };


    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        checkTabRb(buttonView, isChecked);
    }

    public void checkTabRb(CompoundButton buttonView, boolean isChecked) {


        // A heat, cool or auto button becoming checked reloads the current day under the new mode
        // and shows the spinner until the poll finds the data.
        if (buttonView.getId() == R.id.heat_rb || buttonView.getId() == R.id.cool_rb || buttonView.getId() == R.id.auto_rb) {
            if (isChecked) {
                int currendex = getDay();
                sendSchedule(currendex);

                mSwipeRefreshLayout.setRefreshing(true);
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
            }
            return;
        }


        // Day tabs are unchecked in code below, so only the newly checked event needs handling.
        if (!isChecked)
            return;

        // Unchecks every other day tab so only one stays checked, and for the tapped tab builds
        // the same code getDay would, e.g. Saturday in mode 1 with cool is 2 + 7 + 10 = 19.
        for (int i = 0, len = rbs.length; i < len; i++) {
            if (rbs[i].getId() != buttonView.getId())
                rbs[i].setChecked(false);
            else {

                int currendex = i + 1;

                if (current_mode == 1) {
                    currendex += 7;
                } else if (current_mode == 2) {
                    currendex += 9;
                }

                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }


                // The poll is restarted on every tap, so quick taps leave only one pending check.
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);

                if (mCoolRb.isChecked()) {
                    currendex += 10;
                } else if (mAutoRb.isChecked()) {
                    currendex += 20;
                }

                sendSchedule(currendex);
            }

        }


    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    public synchronized void resetCurrrentFragments() {

        // Views not yet bound means there is no tab to select.
        if (tabRb1 == null)
            return;


        int cur = 0;
        // Uses the device's own clock when the host has a thermostat, so the tab follows the
        // device's day rather than the phone's.
        if (heatFragmentActivity == null || heatFragmentActivity.thermostatBean == null) {
            cur = DateUtil.getWeek(new Date());
        } else {
            Date date = DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDevice_Time());
            cur = DateUtil.getWeek(date);
        }
        // Week starts with Sunday as 1; map it so Monday is tab 0 and Sunday is tab 6
        if (cur == 1) {
            cur = 6;
        } else {
            // Wednesday as 4 becomes 2, the third tab.
            cur -= 2;
        }

        // Mode 0 checks the matching day tab; mode 1 maps days 0 to 4 to the weekday tab, 5 to
        // Saturday and 6 to Sunday; mode 2 checks nothing here. Each branch then requests the
        // current day with -1.
        if (current_mode == 0) {
            rbs[cur].setChecked(true);

            sendSchedule(-1);
        } else if (current_mode == 1) {
            if (cur < 5) {
                rbs[0].setChecked(true);
                sendSchedule(-1);
            } else if (cur == 5) {
                rbs[1].setChecked(true);
                sendSchedule(-1);
            } else {
                rbs[2].setChecked(true);
                sendSchedule(-1);
            }
        }


    }


    public synchronized void resetFragments(int mode) {

        // Returns when the views are not bound yet.
        if (tabRl2 == null)
            return;

        // Only type-50 devices keep their programme mode; any other device is shown the seven-day
        // layout.
        if (!ConstantsAPI.isDeviceTyep50(thermostatBean))
            mode = 0;

        current_mode = mode;

        if (mode == 0) {
            tabRl1.setVisibility(View.VISIBLE);
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);

            schedule_rl_page.setVisibility(View.VISIBLE);
            shedule_0_day_txt.setVisibility(View.GONE);
            // Only the first three labels need resetting, undoing the weekday/Saturday/Sunday
            // labels set by mode 1.
            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);
            tabRb3.setText(R.string.day_wed);
        } else if (mode == 1) {
            tabRb1.setText(R.string.schedule_weeddays);
            tabRb2.setText(R.string.heathome_schedule_sat);
            tabRb3.setText(R.string.heathome_schedule_sun);
            tabRl1.setVisibility(View.VISIBLE);
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
            schedule_rl_page.setVisibility(View.VISIBLE);
            shedule_0_day_txt.setVisibility(View.GONE);
        } else if (mode == 2) {
            // Mode 2 hides the tab strip and shows the single-day text; the tabs keep their last
            // check state, which getDay still reads.
            schedule_rl_page.setVisibility(View.GONE);
            shedule_0_day_txt.setVisibility(View.VISIBLE);

        }


    }


    public void freshenscheduleTitle() {
        // Title follows the host's isSchedule flag and is skipped when the host or the view is
        // missing.
        if (heatFragmentActivity != null && scheduleNameTv != null) {
            if (heatFragmentActivity.isSchedule) {
                scheduleNameTv.setText(R.string.heanting_schedule_active);
            } else {
                scheduleNameTv.setText(R.string.heanting_schedule_inactive);
            }
        }
    }


    public void freshenWork(int pos) {
        int id = system_mode_rl.getCheckedRadioButtonId();
    }


    public synchronized void freshenScheduleCurrentPage(Map<String, List<ScheduleUSABean>> mapSb, ThermostatBean thermostatBean) {
        this.thermostatBean = thermostatBean;


        freshenscheduleTitle();


        int currendex = getCurrentIndex();
        // No checked tab means the page is not set up, so nothing is loaded.
        if (currendex == -1)
            return;

        currendex = getDay();


        // Looks up the day by its hex key; a missing entry triggers a request, and the adapter is
        // still given the null item.
        List<ScheduleUSABean> item = mapSb.get(String.format("%02x", currendex).toLowerCase());


        if (null == item) {
            sendSchedule(currendex);
        }

        if (item != null && item.size() > 0) {
            ScheduleUSABean bean = item.get(0);
            // A cached day whose Celsius flag differs from the thermostat's is requested again but
            // still shown now.
            if (thermostatBean.isUSCelsius() != bean.isCentigrado()) {
                sendSchedule(currendex);
            }
        }

        adapter.setData(item, thermostatBean);
    }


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
     * Returns false only when no host is attached; -1 stands for the current tab and mode, e.g.
     * Monday in heat mode 0 is 1, sent as "01".
     */
    public boolean sendSchedule(int currendex) {

        if (heatFragmentActivity == null) {
            return false;
        }
        if (currendex == -1) {
            currendex = getDay();
        }


        String cday = String.format("%02x", currendex).toLowerCase();
        refreshSchedule(null, cday);

        return true;
    }


    public void refurbishCurPageDate() {
        // Checking rbs[6] guards against calls before onViewCreated has filled the array.
        if (rbs[6] == null)
            return;
        for (int index = 0; index < 7; index++) {
            if (rbs[index].isChecked()) {

                // Re-requests the checked tab's day without the cool or auto offset, and only for
                // codes 1 to 10: Sunday in mode 1 is 3 + 7 = 10 and is sent, as is 1 + 9 = 10 in
                // mode 2, while tab four in mode 1 gives 11 and is skipped.
                int currendex = index + 1;

                if (current_mode == 1) {
                    currendex += 7;
                } else if (current_mode == 2) {
                    currendex += 9;
                }

                if (currendex > 0 && currendex < 11) {
                    sendSchedule(currendex);
                }
                return;
            }
        }

    }

    /**
     * Day code: checked tab number 1 to 7 (0 if none), plus 7 in mode 1 or 9 in mode 2, plus 10
     * for cool or 20 for auto; the weekday tab in mode 1 with auto is 1 + 7 + 20 = 28, hex "1c".
     */
    public int getDay() {
        int index = 0;
        for (int i = 0, len = rbs.length; i < len; i++) {
            if (rbs[i].isChecked()) {
                index = i + 1;
                break;
            }
        }
        if (current_mode == 1) {
            index += 7;
        } else if (current_mode == 2) {
            index += 9;
        }


        if (mCoolRb.isChecked()) {
            index += 10;
        } else if (mAutoRb.isChecked()) {
            index += 20;
        }

        return index;
    }


    /**
     * Gates the Handler; set in onResume and cleared in onPause.
     */
    private boolean isResume;

    @Override
    public void onResume() {
        super.onResume();

        isResume = true;

        // The delayed message 0 repeats the request three seconds later, in addition to the
        // immediate one below.
        handler.sendEmptyMessageDelayed(0, 3000);
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);

        int currendex = getDay();

        sendSchedule(currendex);

    }


    @Override
    public void onPause() {
        super.onPause();
        isResume = false;

    }


    /**
     * Turns a temperature into half-steps above 5: (21.5 - 5) * 2 = 33; the cast truncates, so
     * 21.7 also gives 33.
     */
    public int parsValue(double data) {
        int value = (int) ((data - 5) * 2);
        return value;
    }


    /**
     * 0-based position of the checked tab, or -1 when none; unlike getDay it adds no mode offsets.
     */
    public int getCurrentIndex() {
        if (rbs == null)
            return -1;
        for (int i = 0, len = rbs.length; i < len; i++) {
            if (rbs[i].isChecked()) {
                return i;
            }
        }
        return -1;
    }


    private void initAdapter() {


        // The footer row with the add button sits below the periods in the list.
        RelativeLayout parent = (RelativeLayout) getLayoutInflater().inflate(R.layout.list_foot, null);


        Button fab = (Button) parent.findViewById(R.id.fab);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The add button needs loaded data; without it the user is asked to pull down
                // first.
                if (adapter == null || adapter.getAllData() == null) {
                    Toast.makeText(getContext(), "Failed to get data, please first pull down to refresh data",
                            0).show();
                    return;
                }
                List<ScheduleUSABean> list = adapter.getAllData();

                // A new period is refused once the adapter holds nine or more rows.
                if (adapter.getCount() >= 9) {
                    Toast.makeText(getContext(),
                            "Up to six periods of time, you can first delete the left slide",
                            0).show();
                    return;
                }

                // The editor gets clones, so its changes do not touch the adapter's beans; the
                // copies are sorted by start time and opened in add mode at position 0.
                ArrayList<ScheduleUSABean> data = new ArrayList<ScheduleUSABean>();
                for (ScheduleUSABean bean : list) {
                    data.add((ScheduleUSABean) bean.clone());
                }
                Collections.sort(data, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
                modifyTimePeriod(data, 0, true, true);

            }
        });


        mRulesListView.addFooterView(parent);

        footerViewEd = true;

        adapter = new USACommonAdapter(getActivity(),
                scheduleBeens,
                R.layout.item_schedule_middle_us, parent) {
            @Override
            public int getCount() {
                return super.getCount();

            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
                        parent, layoutId, position);


                ScheduleUSABean bean = getItem(position);
                // Start time is shown in 12-hour form unless the thermostat is 24-hour;
                // temperatures are in tenths and cut by integer division, so 215 shows "21°".
                viewHolder
                        .setText(R.id.schedule_time_tv,
                                DateUtil.intToTime(bean.getStartTime(), !USScheduleFragment.this.thermostatBean.is24Hour()))
                        .setText(R.id.schedule_icon_tv,
                                bean.getCurrentTemp()/10 + "\u00b0");


                // Auto mode shows the second set point beside the first.
                if (mAutoRb.isChecked()) {
                    viewHolder.setViewVisiblility(R.id.schedule_temp_rl_auto, View.VISIBLE);
                    viewHolder.setText(R.id.schedule_icon_tv_auto,
                            bean.getCurrentAutoTemp()/10 + "\u00b0");

                } else
                    viewHolder.setViewVisiblility(R.id.schedule_temp_rl_auto, View.GONE);


                // The delete icon is hidden when only one period remains, and the click handler
                // checks the count again.
                if (getCount() != 1)
                    viewHolder.setViewVisiblility(R.id.schedule_delete_iv, View.VISIBLE);
                else {
                    viewHolder.setViewVisiblility(R.id.schedule_delete_iv, View.GONE);
                }


                viewHolder.setOnClickListener(R.id.schedule_delete_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (getCount() == 1) {
                            Toast.makeText(USScheduleFragment.this.getContext(), "The last item cannot be deleted!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // The row position is stored and deleteItem runs only after the user
                        // confirms.
                        showDeleteDeviceAlert(position);


                    }
                });


                return viewHolder.getConvertView();
            }

            @Override
            public void convert(ViewHolder viewHolder, ScheduleUSABean bean) {
            }
        };


        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);

        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions at or past the item count belong to the footer, which the add button
                // handles.
                if (position >= adapter.getCount())
                    return;
                ScheduleUSABean bean = adapter.getItem(position);
                // The editor is given the bean's own itemIndex as its position rather than the row
                // position, with cloned copies of all periods; isLast is true for the final row.
                int countId = bean.getItemIndex();


                ArrayList<ScheduleUSABean> data = new ArrayList<ScheduleUSABean>();
                for (ScheduleUSABean bb : adapter.getAllData()) {
                    data.add((ScheduleUSABean) bb.clone());
                }
                modifyTimePeriod(data, countId, false, position == adapter.getCount() - 1);
            }

        });


        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts a two-second poll of mapSb and asks the host to refresh.
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);


                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof USHeatFragmentActivity) {
                    ((USHeatFragmentActivity) activity).onRefreshScheduleMiddleFragment();
                }


            }
        });
    }


    /**
     * Template for a new period: the first bean whose start time is 2880 or more, as deleteItem
     * produces by adding 2880, or else the first bean. Its start time is folded back, e.g. 3300
     * becomes 420, and its command type and four temperatures are copied. An empty list makes
     * get(0) throw.
     */
    public ScheduleUSABean getScheduleBean(ArrayList<ScheduleUSABean> schedule) {
        ArrayList<ScheduleUSABean> adapterSchedule = new ArrayList<ScheduleUSABean>();
        for (ScheduleUSABean bean : schedule) {
            adapterSchedule.add((ScheduleUSABean) bean.clone());
        }

        ScheduleUSABean scheduleBean = new ScheduleUSABean();

        int index = 0;
        for (int i = 0; i < adapterSchedule.size(); i++) {

            ScheduleUSABean bean = adapterSchedule.get(i);
            if (bean.getStartTime() >= 2880) {
                int legalTime = getLegalTime(bean.getStartTime());
                adapterSchedule.get(i).setStartTime(legalTime);
                index = i;
                break;
            }

        }

        scheduleBean.setStartTime(getLegalTime(adapterSchedule.get(index).getStartTime()));
        scheduleBean.setCommand_type1(adapterSchedule.get(index).getCommand_type1());
        scheduleBean.setTemparatureCAuto(adapterSchedule.get(index).getTemparatureCAuto());
        scheduleBean.setTemparatureC(adapterSchedule.get(index).getTemparatureC());


        scheduleBean.setTemparatureF(adapterSchedule.get(index).getTemparatureF());
        scheduleBean.setTemparatureFAuto(adapterSchedule.get(index).getTemparatureFAuto());

        return scheduleBean;
    }

    public void modifyTimePeriod(ArrayList<ScheduleUSABean> list, int countId, boolean isAdd, boolean isLast) {
        // A position beyond the list reloads the current day instead of opening the editor.
        if (list.size() <= countId) {

            sendSchedule(getDay());
            return;
        }
        Intent i = new Intent();
        Bundle b = new Bundle();
        // The editor receives the mode as 1, 2 or 3 from getIntMode, the 12-hour flag, whether the
        // row is last, the position, the period, the hex day key, a cloned thermostat, the tab
        // index, the programme mode, the device id and the full list.
        b.putBoolean(IS_ADD, isAdd);
        b.putInt("IS_AUTO", getIntMode());
        b.putBoolean("is12", !thermostatBean.is24Hour());
        b.putBoolean("IS_LAST", isLast);
        b.putInt(POSITION, countId);
        if (isAdd) {
            // Adds take a fresh template from getScheduleBean; edits send the existing bean at
            // countId.
            ScheduleUSABean bean = getScheduleBean(list);
            b.putSerializable(SCHEDULE, bean);

        } else {
            b.putSerializable(SCHEDULE, list.get(countId));

        }

        b.putString("modeday", String.format("%02x", getDay()).toLowerCase());
        b.putParcelable(ARG_PARAM1, (ThermostatBean) thermostatBean.clone());
        b.putInt(DAY_INDEX, getCurrentIndex());
        b.putInt(PROGRAMME_MODE, current_mode);


        if (null != thermostatBean) {
            b.putString(DEVICE_ID, thermostatBean.getDevice_id());
        }
        b.putSerializable("ScheduleBean", list);

        i.putExtras(b);
        i.setClass(getActivity(), USEditAddScheduleActivity.class);

        // Request code 1; onActivityResult only calls super.
        startActivityForResult(i, 1);
    }

    /**
     * Folds minutes into one day: absolute value, subtract 2880 once if above it, then subtract
     * 1440 while at or above it. 3300 gives 420, exactly 2880 gives 1440 and then 0, 1500 gives
     * 60, and -90 gives 90.
     */
    public int getLegalTime(int value) {

        value = Math.abs(value);
        if (value > 48 * 60) {
            value = value - 48 * 60;
            value = Math.abs(value);
        }

        while (value >= 24 * 60) {
            value = value - 24 * 60;
            value = Math.abs(value);
        }
        return value;
    }


    private AlertView deleteAlert;

    public void showDeleteDeviceAlert(int countId) {
        thermostatBean.getDevice_name();

        deleteAlert = new AlertView(null, "\n" + "are you sure you want" + " to delete?",
                getString(R.string.zj_cancel), null,
                new String[]{getString(R.string.zj_confirm)}, getContext(),
                AlertView.Style.Alert, this);
        // Kept for onItemClick, which receives only the button position.
        deleteIndex = countId;

        deleteAlert.show();
    }

    int deleteIndex;

    /**
     * AlertView reports 0 for the first entry of the other-buttons array, here the only one, the
     * confirm label.
     */
    @Override
    public void onItemClick(Object o, int delete) {

        if (delete == 0)
            deleteItem(deleteIndex);
    }


    public void deleteItem(int countId) {
        try {
            Gson gson = new Gson();

            Map<String, String> map = new HashMap<String, String>();

            // The request carries the host's token, user id and device id.
            String user_id = heatFragmentActivity.user_id;
            String device_id = heatFragmentActivity.device_id;
            map.put("token", heatFragmentActivity.token);
            map.put("user_id", user_id);
            getCurrentIndex();


            map.put("device_id", device_id);

            // The row position picks the bean, and its itemIndex then picks the entry in
            // getAllData's list, so the two must refer to the same period.
            ScheduleUSABean deletegreementItem = adapter.getItem(countId);
            int itemIndex = deletegreementItem.getItemIndex();
            List<ScheduleUSABean> deletegreementItemList = adapter.getAllData();

            // Push the start time past 2880 so the deleted period sorts after the others
            deletegreementItemList.get(itemIndex).setStartTime(deletegreementItemList.get(itemIndex).getStartTime() + 2880);


            // Celsius flag is sent as "1" or "0" from the thermostat's unit setting.
            map.put("celsius", thermostatBean.isUSCelsius() ? "1" : "0");


            // The programme JSON is built from the sorted list, with the auto button's state
            // passed to toProgrammeUS.
            Collections.sort(deletegreementItemList, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
            map.put("programme", gson.toJson(
                    ProgrammeBean.toProgrammeUS(deletegreementItemList, mAutoRb.isChecked())));


            // The intent carries the re-sorted list to setProgrammeByMode together with the
            // request map; any exception is caught and ignored.
            Intent i = new Intent();
            i.putExtra("ScheduleBean", (ArrayList<ScheduleUSABean>) deletegreementItemList);
            map.put("day", String.format("%02x", getDay()).toLowerCase());

            ((USHeatFragmentActivity) getActivity()).setProgrammeByMode(map, i);


        } catch (Exception e) {


        }

    }

    public int getIntMode() {

        // Heat is 1, cool 2, auto 3, and 1 when none is checked.
        if (mHeatRb.isChecked()) {
            return 1;
        } else if (mCoolRb.isChecked()) {
            return 2;
        } else if (mAutoRb.isChecked()) {
            return 3;
        }

        return 1;
    }

    public void refreshSchedule(String messageId, String day) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        // With no day given, week falls back to getDay as a decimal string; sendSchedule always
        // passes the hex key.
        if (day == null) {
            map.put("week", getDay() + "");

        } else {
            map.put("week", day);
        }
        LogUtil.defaultTag();
        // messageId is added only when present.
        if (null != messageId) {
            map.put("messageId", messageId);
        }

        map.put("device_id", heatFragmentActivity.device_id);


        // Tag 666 routes the reply to the callbacks below.
        networkHelp.requestNet("https://www.schedule-server.example/api/getUSSchudelTcpNew", map, this, null, 666, false, messageId);
    }

    public boolean footerViewEd = false;


    @Override
    public void onSuccessful(Object object, int tag, boolean isPreCache, String md5) {
        switch (tag) {

            case 666:
                // Replies longer than 18 characters are dispatched as push messages; shorter ones
                // are dropped.
                if (object != null && object.toString().length() > 18) {

                    DispatchPushMessage.dispatchMessage(getContext(), object.toString());
                }


                break;


        }
    }

    @Override
    public void onNotData(int tag, boolean isPreCache, String md5) {


        switch (tag) {
            case 666:
                // On an empty reply the same day is requested over the push connection with a
                // command string made of the prefix, the device id and the hex day key.
                int currendex = getDay();


                String cday2 = String.format("%02x", currendex).toLowerCase();
                PushManager.getInstance().sendMessage("&&136" + heatFragmentActivity.thermostatBean.getDevice_id() + cday2);
                break;

        }

    }


    @Override
    public void onError(int errorCode, String errorMsg, int tag, boolean isPreCache, String md5) {
        switch (tag) {

            case 666:
                // An error falls back to the same push-channel request for the current day.
                int currendex = getDay();


                String cday2 = String.format("%02x", currendex).toLowerCase();
                PushManager.getInstance().sendMessage("&&136" + heatFragmentActivity.thermostatBean.getDevice_id() + cday2);


                break;

        }

    }


}
