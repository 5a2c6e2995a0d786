/*
 * Shows the host HolidayActivity's current holiday (departure and return date, time and day) and a
 * paged device list, and drives that list's pull-to-refresh and load-more. The fragment holds no
 * data of its own: it reads thermostatBeen and thermostatBeens from the activity, and writes the
 * activity's pageNum, totalPage and tatalSize before asking it to fetch a page. Views are bound in
 * onCreateView and released in onDestroyView, and refreshView does nothing outside that window.
 * Button clicks are passed to the activity's updateDevicesHoliday or switchContent.
 */
package cn.com.calnovan.alliance.fragment.holiday;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.app_setting.HolidayActivity;
import cn.com.calnovan.alliance.adapter.HolidayAdapter;
import cn.com.calnovan.alliance.adapter.RecycleViewDivider;
import cn.com.calnovan.alliance.utils.DateUtil;
import cn.com.calnovan.alliance.utils.LogUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * Must be hosted by a HolidayActivity, because onAttach casts the activity to that type and every
 * request goes through it.
 */
public class HolidayShowFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.cancel_holiday)
    Button cancelHoliday;
    @BindView(R.id.edit_holiday)
    public Button editHoliday;


    @BindView(R.id.show_departure_day)
    TextView departDay;
    @BindView(R.id.show_departure_mon_year)
    TextView departMonYear;
    @BindView(R.id.show_departure_time)
    TextView departureTime;
    @BindView(R.id.show_return_day)
    TextView returnDay;
    @BindView(R.id.show_return_mon_year)
    TextView returnMonYear;
    @BindView(R.id.show_return_time)
    TextView returnTime;
    @BindView(R.id.holiday_display)
    LinearLayout holidayDisplay;
    @BindView(R.id.swipeToLoadLayout)
    public SwipeToLoadLayout swipeToLoadLayout;


    /**
     * Read from the arguments in onCreate, or left null when no arguments were set.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields.
     */
    private Unbinder unbinder;

    /**
     * Shared state for this fragment: the holiday record, the device list and the paging counters
     * all live on this activity.
     */
    HolidayActivity holidayActivity;
    HolidayAdapter holidayAdapter;

    public HolidayShowFragment() {

    }

    /**
     * Builds the fragment with both strings in its argument bundle so they survive re-creation;
     * onCreate reads them back.
     */
    public static HolidayShowFragment newInstance(String param1, String param2) {
        HolidayShowFragment fragment = new HolidayShowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holiday_show, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with a null list; refreshView fills it later through setList.
        holidayAdapter = new HolidayAdapter(null, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(holidayAdapter);
        // Adds a 1-unit divider in the zj_grey colour between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.zj_grey)));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Start loading more once the list has settled at its bottom
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only at IDLE, so the bottom test runs once the scroll has stopped rather
                // than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Direction 1 means downward; false means the list cannot scroll further down,
                    // so it is at its bottom.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, which is what makes the departMonYear check in refreshView
        // fail after the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is any other activity type.
        holidayActivity = (HolidayActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick({R.id.cancel_holiday, R.id.edit_holiday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_holiday:
                // Passes request code 602 and the two flags unchanged to the activity.
                holidayActivity.updateDevicesHoliday(602, false, true);
                break;
            case R.id.edit_holiday:
                holidayActivity.switchContent(this, 1, 2);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only re-runs refreshView; it changes no visibility itself.
     */
    public void setVisibility() {
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes each time the fragment is shown again through a hide/show transaction, so
        // edits made elsewhere appear.
        if (!hidden) refreshView();
    }

    public void refreshView() {
        // departMonYear is null before binding and after onDestroyView, so this guard skips all
        // view work when no view exists.
        if (holidayActivity != null && departMonYear != null) {
            // With no holiday record the date fields keep their old text, but the list below is
            // still updated.
            if (holidayActivity.thermostatBeen != null){
                // The month/year text takes the timestamp as a number, while the time and day
                // texts below take it as a string built by appending "".
                departMonYear.setText(DateUtil.getHolidayShowDateByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime()));
                returnMonYear.setText(DateUtil.getHolidayShowDateByTimeStamp(holidayActivity.thermostatBeen.getReturnTime()));
                departureTime.setText(DateUtil.getTimeByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime() + ""));
                returnTime.setText(DateUtil.getTimeByTimeStamp(holidayActivity.thermostatBeen.getReturnTime() + ""));
                departDay.setText(DateUtil.getDayByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime() + ""));
                returnDay.setText(DateUtil.getDayByTimeStamp(holidayActivity.thermostatBeen.getReturnTime() + ""));
            }
            // Hands the activity's current list to the adapter, so the list shown always matches
            // the activity's copy.
            holidayAdapter.setList(holidayActivity.thermostatBeens);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * Resets the activity's paging counters to page 1 with an unknown total, then requests page 1
     * with code 302.
     */
    public void onRefresh() {
        if (holidayActivity != null) {
            holidayActivity.pageNum = 1;
            holidayActivity.totalPage = 0;
            holidayActivity.tatalSize = 0;
            holidayActivity.requestAllDeviceData(302, false, holidayActivity.pageNum);
        }
    }

    /**
     * Picks the next page and request code from the activity's counters; pageNum itself is only
     * changed by the clamp, as pageIndex is a local copy.
     */
    @Override
    public void onLoadMore() {
        LogUtil.i("onLoadMore", "onLoadMore");
        if (holidayActivity != null) {
            // Clamps pageNum down to a known totalPage first, so the paged branches below only
            // ever see pageNum at or below totalPage.
            if (holidayActivity.totalPage > 0 && holidayActivity.pageNum > holidayActivity.totalPage) {
                holidayActivity.pageNum = holidayActivity.totalPage;
            }
            int pageIndex = holidayActivity.pageNum;

            // A totalPage of 0 means no total is known yet, so the current page is requested again
            // with code 302.
            if (holidayActivity.totalPage == 0) {
                holidayActivity.requestAllDeviceData(302, false, pageIndex);
            } else if (holidayActivity.pageNum < holidayActivity.totalPage) {
                // Example: pageNum 2 and totalPage 3 request page 3 with code 301.
                pageIndex++;
                holidayActivity.requestAllDeviceData(301, false, pageIndex);
            } else if (holidayActivity.pageNum == holidayActivity.totalPage) {
                // On the last known page, a full page means more rows may exist: pageSize 10,
                // pageNum 3 and tatalSize 30 request page 4.
                if ((holidayActivity.pageSize * holidayActivity.pageNum == holidayActivity.tatalSize)) {
                    pageIndex++;
                    holidayActivity.requestAllDeviceData(301, false, pageIndex);
                    LogUtil.i("onLoadMore", "onLoadMore" + "----------------");
                } else {
                    // A short last page, as with tatalSize 25, re-requests the same page 3 with
                    // code 304.
                    holidayActivity.requestAllDeviceData(304, false, pageIndex);
                }
            }
        }
    }
}
