/*
 * Shows the user's heating devices in a paged, pull-to-refresh list and keeps that list in step
 * with both server replies and push broadcasts. Requests go through NetworkHelp with a numeric
 * request code, and onSuccessful, onNotData and onError switch on that code: 302 reloads from page
 * one, 301 appends the next page, 304 re-fetches the current last page, 305 refreshes the visible
 * window and 502 unbinds a device. The shared state is list (what the adapter shows), previous
 * (everything before the last loaded page) and the counters pageNum, totalPage and tatalSize,
 * which every path reads or rewrites. Tapping a row opens a control screen picked by device type,
 * and a row action opens a menu whose delete entry runs the confirm dialog and then the unbind
 * request. LocalBroadcastReceiver merges pushed device lists, gateway removals, online changes and
 * single-device state into list, and re-sorts it before handing it to the adapter.
 */
package cn.com.calnovan.alliance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;
import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.add_devices.ChoiceDeviceTypeActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragmentActivity;
import cn.com.calnovan.alliance.activity.heat.HeatFragment_S725_Activity;
import cn.com.calnovan.alliance.activity.heat.add.HeatAddFragmentActivity;
import cn.com.calnovan.alliance.activity.heatnew.HeatFragmentNewActivity;
import cn.com.calnovan.alliance.activity.us.USHeatFragmentActivity;
import cn.com.calnovan.alliance.adapter.RecycleViewDivider;
import cn.com.calnovan.alliance.adapter.RefreshAdapter;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.DeviceBeans;
import cn.com.calnovan.alliance.bean.DeviceType;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.listener.OnItemActionListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.DensityUtil;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the network listener for every request it sends, as the AlertView listener for the
 * delete confirmation, and as the adapter's row-action listener that opens the per-row menu.
 */
public class HeatDevicesListActivity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, OnDismissListener, OnItemActionListener {


    @Bind(R.id.listView)
    RecyclerView listView;
    @Bind(R.id.activity_heating_control)
    RelativeLayout activityHeatingControl;
    @Bind(R.id.swipeToLoadLayout)
    SwipeRefreshLayout swipeToLoadLayout;
    PopupMenu popup;
    @Bind(R.id.heat_add_device_rl)
    RelativeLayout HeatAddDeviceRl;
    /**
     * Built in initData with no list; every later change reaches the screen only through setList,
     * so edits to list stay invisible until setList is called.
     */
    private RefreshAdapter deviceAdpter;
    NetworkHelp networkHelp;

    /**
     * The device picked in showPop or showPop2; the delete dialog text, the unbind request and the
     * unbind toasts all read this field.
     */
    ThermostatBean thermostatBean;
    /**
     * The only result code onActivityResult reacts to; any other result from a launched screen is
     * ignored.
     */
    public static final int DEVICE_SETTING_RESULTCODE = 0x21;

    // 加热设备对应ID
    public String requestDeviceType = "01,02,04,05,06,07,22,08,25,39";
    //S725设备类型
    public String DEVICE_APP_TEPE_1 = "07";

    public static final String GOOGLE_REFRESH_TYPE = "google_refresh_type";

    /**
     * Kept in a field so that onStop and the back key can close a dialog that is still open.
     */
    private AlertView deleteAlert;

    private int mType;
    private int mPageNum;
    private TopRightMenu mTopRightMenu;//右上角菜单

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_heat_device_listl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request method uses this helper with this activity as listener, so each reply
        // comes back into onSuccessful, onNotData or onError with the request code it was sent
        // with.
        networkHelp = new NetworkHelp();
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();

        // The adapter starts without data; list is attached only after the first successful load.
        deviceAdpter = new RefreshAdapter(getApplicationContext(),null);
        // 0.6dp is turned into pixels for the thickness of the grey divider drawn between rows.
        int dp6= DensityUtil.dip2px(this,0.6f);
        listView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL,dp6, getResources().getColor(R.color.zj_grey),-1));
        listView.setAdapter(deviceAdpter);
        // Kept in a field because refreshListViewPosion, the 305 reply and showPop all read the
        // first and last visible positions from it.
        mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        listView.setLayoutManager(mLinearLayoutManager);
        listView.setHasFixedSize(true);
        listView.setAdapter(deviceAdpter);
        // The adapter starts in status 2; the scroll listener switches it to 1 just before it asks
        // for more data.
        deviceAdpter.changeMoreStatus(2);

        // Row taps from the adapter are routed to onItemClickList, which does the bounds check and
        // opens a control screen.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickList(parent, view, position, id);
            }
        };
        deviceAdpter.setOnItemClickListener(itemClickListener);
        // Row actions come back through OnItemClick, which opens the settings and delete menu.
        deviceAdpter.setOnItemActionListener(this);
        swipeToLoadLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh always restarts paging from page one through onRefreshmy.
        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshmy();
            }
        });
        initLoadMoreListener();
    }
    /**
     * Loads the next page when the user stops scrolling with the adapter's final position in view.
     */
    private void initLoadMoreListener(){
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled call, so at idle it holds the last position shown when
            // the scrolling ended.
            int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only fires at idle, so one fling triggers one load. Example: with 13 adapter
                // items and last visible position 12, 12 + 1 == 13 and onLoadMore runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == deviceAdpter.getItemCount()) {
                    deviceAdpter.changeMoreStatus(1);
                    onLoadMore();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast needs a LinearLayoutManager, which initData installs.
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
            }
        });
    }

    //listView点击
    public void onItemClickList(AdapterView<?> parent, View view, int position, long id) {
        // Accepts positions from 0 to itemCount - 2, so the adapter's final position is never
        // opened. Example: with 13 items, positions 0 to 11 open a screen and 12 is ignored.
        if (position>=0&&position <= (deviceAdpter.getItemCount()-1) - 1) { //防止用户点击引兄Item
            // These static limits are reset before every open, so raised minimums set for an
            // earlier device in the branch below do not carry over to this one.
            DeviceType.USDevice.MAX_SET_TEMP_C  = 320;
            DeviceType.USDevice.MIN_SET_TEMP_C = 50;
            DeviceType.USDevice.MAX_SET_TEMP_F = 9 * 100;
            DeviceType.USDevice.MIN_SET_TEMP_F  = 41 * 10;
            ThermostatBean thermostatBeanT = deviceAdpter.getItem(position);
            //设备不在线时提示
            if (!thermostatBeanT.isOnline()) {
                showToast(R.string.device_not_online);
                return;
            }
            // The type checks below run in order (07, then 53, 22 and 39, else the default
            // screen), so a device that passes an earlier check never reaches a later one.
            Intent intent;
            //S725
            if (ConstantsAPI.isDeviceTyep07(thermostatBeanT))
                intent = new Intent(HeatDevicesListActivity.this, HeatFragment_S725_Activity.class);

            else if (ConstantsAPI.isDeviceTyep53(thermostatBeanT))
                intent = new Intent(HeatDevicesListActivity.this, HeatFragmentNewActivity.class);
            else if (ConstantsAPI.isDeviceTyep22(thermostatBeanT))
                intent = new Intent(HeatDevicesListActivity.this, HeatAddFragmentActivity.class);
            else if (ConstantsAPI.isDeviceTyep39(thermostatBeanT)) {
                // Devices that pass the 39 check open the US control screen; the limits are
                // changed only for those that also pass the 57 check.
                intent = new Intent(HeatDevicesListActivity.this, USHeatFragmentActivity.class);
                // The minimum limits are raised above the defaults set at the top of this method,
                // and the maximums stay the same.
                if (ConstantsAPI.isDeviceTyep57(thermostatBeanT)) {
                    DeviceType.USDevice.MAX_SET_TEMP_C  = 320;
                    DeviceType.USDevice.MIN_SET_TEMP_C = 140;
                    DeviceType.USDevice.MAX_SET_TEMP_F = 9 * 100;
                    DeviceType.USDevice.MIN_SET_TEMP_F  = 57 * 10;
                }

            }

            else
                intent = new Intent(HeatDevicesListActivity.this, HeatFragmentActivity.class);

            // The chosen screen gets the bean under the key "ThermostatBean"; onActivityResult
            // reads the same key back, and it ignores the request code 100.
            Bundle bundle = new Bundle();
            bundle.putParcelable("ThermostatBean", thermostatBeanT);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        }
    }
    /**
     * Needs thermostatBean to be set, which only showPop and showPop2 do before they offer delete.
     */
    public void showDeleteDeviceAlert() {
        String devicename= thermostatBean.getDevice_name();

        String too_check = getString(R.string.sure_you_want_delete);
        // The dialog has a cancel label and a single extra button, confirm, with this activity as
        // its listener, so confirming reaches onItemClick with index 0.
        deleteAlert = new AlertView(null, too_check+" "+devicename+" ?",
                getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)},
                HeatDevicesListActivity.this, AlertView.Style.Alert, this,20,20,20,18);
        // Showing the dialog only asks the user; the unbind request is sent from onItemClick after
        // the user confirms.
        deleteAlert.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.serverURL = 1;
        // The push service is started again on every resume. From API 26 on, a service started
        // this way must go through startForegroundService.
        Intent startPush = new Intent(this, PushService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(startPush);
        } else {
            startService(startPush);
        }
        // A full reload runs when nothing is loaded yet or paging has not moved past page one;
        // otherwise only the rows on screen are refreshed so the scroll position is kept.
        if (list.size() == 0||pageNum==1) {
            // Posting defers the work to the layout's message queue, so the spinner is set once
            // the view is attached and the reload starts from there.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                    onRefreshmy();
                }
            });

        } else {
            refreshListViewPosion();
            // Refreshes the window starting at the first visible row, with the window length given
            // as last minus first.
            requestScreenData(305, firstItemPosition , lastItemPosition -firstItemPosition,false);
        }


        zjToolbar.setNavigationIcon(R.drawable.selector_back);
        zjToolbar.getNavigationIcon().setVisible(true, true);
    }

    /**
     * Cached visible range, refreshed by refreshListViewPosion, by the 305 reply and by showPop.
     */
    int lastItemPosition = 0;
    private int clickMorePosition = 0;
    private LinearLayoutManager mLinearLayoutManager;
    int firstItemPosition=0;
    /**
     * Copies the visible range from the layout manager into the cached fields that the window
     * requests use.
     */
    public void refreshListViewPosion(){
        try {
            lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            LogUtil.i("listpush", lastItemPosition + "   " + firstItemPosition);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void clickNavigation(View view) {
        // The navigation arrow finishes this screen.
        finish();
    }

    // 添加设备按钮点击

    @OnClick({R.id.heat_add_device_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the device-type chooser with the flag in_SearchDeviceActivity set to 1.
            case R.id.heat_add_device_rl:
                Bundle bundle = new Bundle();
                bundle.putInt("in_SearchDeviceActivity", 1);
                Utils.openActivity(this, ChoiceDeviceTypeActivity.class, bundle);
                break;
            default:
                break;

        }
    }

    /**
     * Asks for one window of devices starting at startIndex; the reply is routed by what, which is
     * 305 for every call shown here.
     */
    public void requestScreenData(int what, int startIndex,int totalSize,boolean showAlert){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("user_id", user_id);
        params.put("startIndex", startIndex+"");
        // The server always gets 12 as totalSize, whatever window length the caller passed.
        params.put("totalSize", 12+"");
        // Both list requests send the same comma-separated device_type filter and online "1".
        params.put("device_type", requestDeviceType);
        params.put("online", "1");

        LogUtil.i("listpage","----pageNum:"+pageNum);
        networkHelp.requestNet("https://www.devicecloud.example/service/getSpecifyDeviceList", params, this, DeviceBeans.class, what, showAlert);
    }

    /**
     * pageNum is the last page merged into list, and totalPage and tatalSize come from the
     * server's device count in the latest list reply.
     */
    private int pageNum = 1;
    private int pageSize = 12;
    private int totalPage = 0;
    private int tatalSize = 0;
    /**
     * Asks for one numbered page of pageSize devices; the what code decides how the reply is
     * merged (302 replace, 301 append, 304 replace last page).
     */
    public void requestAllDeviceData(int what, int pageNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("user_id", user_id);
        params.put("pageNum", pageNum+"");
        params.put("pageSize", pageSize+"");
        params.put("online", "1");
        params.put("device_type", requestDeviceType);

        networkHelp.requestNet("https://www.devicecloud.example/service/getDeviceList", params, this, DeviceBeans.class, what, false);
    }

    // 解除绑定设备
    public void requestUnbindingDevice() {
        // Demo accounts get a toast and no request is sent.
        if (MyApplication.isDemo) {
            showToast("The test account cannot be deleted.");
            return;
        }
        // The request below is sent with isAlert true, so each of the three callbacks closes this
        // loading view.
        showAVLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("user_id", user_id);
        // The server is given the full id of the selected device.
        params.put("device_id", thermostatBean.getDevice_id());
        networkHelp.requestNet("https://www.devicecloud.example/service/unbindingDevice", params, this, BaseMessage.class, 502, true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the spinner so it is not left running while the screen is paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * The handler's window refresh runs only while this is 0.
     */
    int listViewScrollState =0;
    @Override
    public void onSuccessful(Object object, int requestCode, boolean isAlert, String msg) {
        // Replies that arrive after the screen has stopped running are dropped before they touch
        // any views.
        if(!isRuning){
            return;
        }
        if (isAlert) {
            dismissAVLoading();
        }
        switch (requestCode) {
            case 502: {
                BaseMessage bean = (BaseMessage) object;
                if (bean.isStatus()) {
                    // The toast shows only the first 10 characters of the device id.
                    showToast(String.format(getString(R.string.unbind_successful), "[" + thermostatBean.getDevice_id().substring(0, 10) + "] "));

                    // Every row whose id has the same first 10 characters as the unbound device is
                    // removed, not only the unbound device. Example: unbinding ABCDEFGHIJ01 also
                    // removes ABCDEFGHIJ02.
                    if (list != null) {
                        List<ThermostatBean> listt = new ArrayList<>(list);
                        String did = thermostatBean.getDevice_id().substring(0, 10);
                        // Stepping i back after a remove keeps the next element, which shifts into
                        // slot i, from being skipped.
                        for (int i = 0; i < listt.size(); i++) {
                            ThermostatBean t = listt.get(i);
                            if (t.getDevice_id().substring(0, 10).equals(did)) {
                                listt.remove(i);
                                i--;
                            }
                        }
                        list.clear();
                        list.addAll(listt);
                        deviceAdpter.setList(list);
                    }
                } else {
                    showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                }
                break;
            }
            // Re-fetch of the current last page: the fresh page replaces the old last page, which
            // is on screen but kept out of previous.
            case 304: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                DeviceBeans deviceBeans = (DeviceBeans) object;
                if (deviceBeans.isStatus()) {
                    List<ThermostatBean> temp = new ArrayList<ThermostatBean>();
                    List<ThermostatBean> deviceList = deviceBeans.getDevices();
                    if (deviceList != null) {
                        //只和最后16条比较去重
                        int start = list.size() > 16 ? list.size() - 16 : 0;
                        for (int j = 0; j < deviceList.size(); j++) {
                            boolean hasOne = false;
                            // Each returned device is checked against previous from index start
                            // onward, where start is computed from the size of list; matches are
                            // dropped.
                            for (int i = start; i < previous.size(); i++) {
                                ThermostatBean thermostatBean = previous.get(i);
                                if (thermostatBean.getDevice_id().equals(deviceList.get(j).getDevice_id())) {
                                    hasOne = true;
                                }
                            }
                            if (!hasOne) {
                                temp.add(deviceList.get(j));
                            }
                        }
                    }
                    Collections.sort(temp, new ThermostatBean.ComparatorThermostatBean());
                    list.clear();
                    // Rebuilding from previous instead of appending to list is what drops the
                    // stale copy of the last page.
                    list.addAll(previous);
                    list.addAll(temp);
                    // totalPage is the device count divided by pageSize, rounded up. Example: 25
                    // devices gives 25 / 12 = 2 plus 1 for the remainder, so 3 pages; 24 devices
                    // gives exactly 2.
                    final int residue = deviceBeans.getDevicesCount() % this.pageSize;
                    int pageCount = 0;
                    if (residue != 0) {
                        pageCount = 1;
                    }
                    totalPage = deviceBeans.getDevicesCount() / this.pageSize + pageCount;
                    tatalSize = deviceBeans.getDevicesCount();
                    deviceAdpter.setList(list);
                } else {
                    deviceAdpter.setList(list);
                }
                break;
            }
            // Fresh load of page one: the sorted reply replaces list and previous is emptied, so
            // paging starts over.
            case 302: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                DeviceBeans deviceBeans = (DeviceBeans) object;
                if (deviceBeans.isStatus()) {
                    List<ThermostatBean> temp = new ArrayList<ThermostatBean>();
                    List<ThermostatBean> deviceList = deviceBeans.getDevices();
                    if (deviceList != null) {
                        for (int j = 0; j < deviceList.size(); j++) {
                            temp.add(deviceList.get(j));
                        }
                    }
                    Collections.sort(temp, new ThermostatBean.ComparatorThermostatBean());
                    previous.clear();
                    list.clear();
                    list.addAll(temp);
                    final int residue = deviceBeans.getDevicesCount() % this.pageSize;
                    int pageCount = 0;
                    if (residue != 0) {
                        pageCount = 1;
                    }
                    totalPage = deviceBeans.getDevicesCount() / this.pageSize + pageCount;
                    tatalSize = deviceBeans.getDevicesCount();
                    deviceAdpter.setList(list);
                } else {
                    deviceAdpter.setList(list);
                }
                break;
            }
            // Next page: new devices are appended after the rows already listed.
            case 301: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                DeviceBeans deviceBeans = (DeviceBeans) object;
                if (deviceBeans.isStatus()) {
                    List<ThermostatBean> temp = new ArrayList<ThermostatBean>();
                    List<ThermostatBean> deviceList = deviceBeans.getDevices();
                    if (deviceList != null) {
                        //只和最后16条比较去重
                        int start = list.size() > 16 ? list.size() - 16 : 0;
                        for (int j = 0; j < deviceList.size(); j++) {
                            boolean hasOne = false;
                            for (int i = start; i < list.size(); i++) {
                                ThermostatBean thermostatBean = list.get(i);
                                if (thermostatBean.getDevice_id().equals(deviceList.get(j).getDevice_id())) {
                                    hasOne = true;
                                }
                            }
                            if (!hasOne) {
                                temp.add(deviceList.get(j));
                            }
                        }
                    }
                    Collections.sort(temp, new ThermostatBean.ComparatorThermostatBean());
                    LogUtil.i("listpage","pageNum++:"+pageNum);
                    // pageNum moves forward only after a successful reply, so a failed load leaves
                    // it on the last page merged.
                    pageNum = pageNum+1;
                    // previous takes a copy of list before the new rows are added, so it holds
                    // every page but this newest one, which a 304 reload relies on.
                    if (pageNum > 1) {
                        previous.clear();
                        previous.addAll(list);
                    }
                    list.addAll(temp);
                    final int residue = deviceBeans.getDevicesCount() % this.pageSize;
                    int pageCount = 0;
                    if (residue != 0) {
                        pageCount = 1;
                    }
                    totalPage = deviceBeans.getDevicesCount() / this.pageSize + pageCount;
                    tatalSize = deviceBeans.getDevicesCount();
                    deviceAdpter.setList(list);
                } else {
                    deviceAdpter.setList(list);
                }
                break;
            }
            // Refresh of the visible window: matching rows are replaced in place, unknown devices
            // are appended, and visible rows missing from the reply are dropped.
            case 305: {
                DeviceBeans deviceBeans = (DeviceBeans) object;
                if (deviceBeans.isStatus()) {
                    List<ThermostatBean> deviceList = deviceBeans.getDevices();
                    if (deviceList != null) {
                        deviceBeans.getStartIndex();
                        ArrayList<ThermostatBean> temp = new ArrayList<>();
                        temp.addAll(list);
                        // The positions are read again now, because the user may have scrolled
                        // since the request was sent.
                        firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                        lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                        for (int j = 0; j < deviceList.size(); j++) {
                            boolean hasOne = false;
                            for (int i = 0; i < temp.size(); i++) {
                                ThermostatBean thermostatBean = temp.get(i);
                                if (thermostatBean.getDevice_id().equals(deviceList.get(j).getDevice_id())) {
                                    hasOne = true;
                                    // Replacing the row in place keeps its slot until the final
                                    // sort.
                                    temp.set(i,deviceList.get(j));
                                    break;
                                }
                            }
                            if (!hasOne) {
                                temp.add(deviceList.get(j));
                            }
                        }
                        //可见范围内不在返回结果中的设备移除
                        if (temp.size()>firstItemPosition){
                            // Only indices from firstItemPosition up to but not including
                            // lastItemPosition are checked. Example: first 0, last 5, and row 2
                            // missing from the reply: row 2 is removed, i stays 2 and the row that
                            // moves into slot 2 is checked next.
                            int i=firstItemPosition;
                            while (i<temp.size()&&i<lastItemPosition){
                                ThermostatBean thermostatBean = temp.get(i);
                                boolean hasOne = false;
                                for (int j = 0; j < deviceList.size(); j++) {
                                    if (thermostatBean.getDevice_id().equals(deviceList.get(j).getDevice_id())) {
                                        hasOne = true;
                                        temp.set(i,deviceList.get(j));
                                        break;
                                    }
                                }
                                if (!hasOne) {
                                    // i is not advanced after a remove, because the next row has
                                    // shifted into slot i.
                                    temp.remove(i);
                                }else {
                                    i++;
                                }
                            }
                        }
                        // Sorting runs after the merge, so appended and replaced rows end up in
                        // comparator order.
                        Collections.sort(temp, new ThermostatBean.ComparatorThermostatBean());
                        list.clear();
                        list.addAll(temp);
                        deviceAdpter.setList(list);
                    }

                }
                break;
            }
            // The reply is sorted into a copy and the method returns early when it equals the
            // current list; a failed status just rebinds list.
            case 303: {
                DeviceBeans deviceBeans = (DeviceBeans) object;
                if (deviceBeans.isStatus()) {
                    List<ThermostatBean> temp = new ArrayList<ThermostatBean>();
                    List<ThermostatBean> deviceList = deviceBeans.getDevices();
                    if (deviceList != null) {
                        for (int j = 0; j < deviceList.size(); j++) {
                            temp.add(deviceList.get(j));
                        }
                    }
                    Collections.sort(temp, new ThermostatBean.ComparatorThermostatBean());

                    if (list.equals(temp)){
                        return;
                    }

                } else {
                    deviceAdpter.setList(list);
                }
                break;
            }

        }
    }

    public void checkShowDevice(){
    }

    /**
     * Runs when a request comes back without data; each list request stops the spinner and decides
     * what stays on screen.
     */
    @Override
    public void onNotData(int requestCode, boolean isAlert, String msg) {
        if (isAlert) {
            dismissAVLoading();
        }
        switch (requestCode) {
            case 502: {
                // Uses the device name in the failure toast, while the success toast uses the id
                // prefix.
                showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                break;
            }
            case 304: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                // A re-fetch of the last page that comes back empty keeps the rows already shown.
                deviceAdpter.setList(list);
                break;
            }
            case 302: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                // An empty first page hands null to the adapter, while list itself is left as it
                // was.
                deviceAdpter.setList(null);
                break;
            }
            case 301: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                deviceAdpter.setList(list);
                break;
            }
            case 305: {
                // An empty window refresh leaves the current rows as they are.
                break;
            }
            case 303: {
                // Clears the shown rows, and only rebinds the adapter if there was something to
                // clear.
                if (list != null && !list.isEmpty()) {
                    list.clear();
                    deviceAdpter.setList(list);
                }
                break;
            }
        }
    }

    /**
     * Network failure path: list loads stop the spinner and show the message that retDetail
     * returns for the error number; window refreshes fail silently.
     */
    @Override
    public void onError(int errorNumber, String errorMsg, int requestCode, boolean isAlert, String detail) {
        if(!isRuning){
            return;
        }
        if (isAlert) {
            dismissAVLoading();
        }
        switch (requestCode) {
            case 502: {
                showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                break;
            }
            case 304: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                showToast(retDetail(errorNumber));
                break;
            }
            case 302: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                showToast(retDetail(errorNumber));
                break;
            }
            case 301: {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                showToast(retDetail(errorNumber));
                break;
            }
            case 305: {
                break;
            }
            case 303: {
                if (list != null && !list.isEmpty()) {
                    list.clear();
                    deviceAdpter.setList(list);
                }
                break;
            }
        }
    }

    /**
     * Message codes for the handler below, besides 0, which opens the delete dialog.
     */
    private final int WHAT_GET_ALL_DEVICES_DATA_SPECIFY = 1111;
    private final int WHAT_GET_ALL_DEVICES_DATA_ONREFRESH = 12123;

    /**
     * Runs on the main thread; every message is dropped once the screen is no longer running.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (!isRuning){
                return;
            }
            switch (msg.what) {
                case 0:
                    showDeleteDeviceAlert();
                    break;
                case WHAT_GET_ALL_DEVICES_DATA_SPECIFY:{
                    //列表静止时才刷新
                    if (listViewScrollState==0){
                        refreshListViewPosion();
                        requestScreenData(305, firstItemPosition , lastItemPosition -firstItemPosition ,false);
                    }
                    break;
                }
                // Sent with a 2500 ms delay by the online push in the receiver; each new push
                // removes the pending message, so a burst of pushes leads to a single reload.
                case WHAT_GET_ALL_DEVICES_DATA_ONREFRESH: {
                    onRefreshmy();
                    break;
                }
            }
        }
    };
    /**
     * AlertView callback; index 0 is the confirm button, the only extra button the delete dialog
     * has, and any other index does nothing.
     */
    @Override
    public void onItemClick(Object tag, int index) {
        if (index == 0) {
            requestUnbindingDevice();
        }
    }

    @Override
    protected void setTitleText() {
        // Shows the divider under the toolbar and sets the fixed title text.
        divider.setVisibility(View.VISIBLE);
        getIntent().getIntExtra("device_type", 2);
        zjTitle.setText(R.string.heanting_control);


    }


    @Override
    public void onDismiss(Object object) {


    }

    @Override
    protected void onStop() {
        // A dialog still open when the screen stops is closed at once, without its dismiss
        // animation.
        super.onStop();
        if (deleteAlert != null && deleteAlert.isShowing()) {
            deleteAlert.dismissImmediately();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts; held-key repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 点击了返回键
            if (deleteAlert != null && deleteAlert.isShowing()) {
                // When the delete dialog is open, back only closes the dialog and the screen
                // stays.
                deleteAlert.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets all paging counters before asking for page one, so the 302 reply rebuilds list from
     * scratch.
     */
    public void onRefreshmy() {
        pageNum = 1;
        totalPage=0;
        tatalSize=0;
        requestAllDeviceData(302, pageNum);
    }


    /**
     * Chooses between the next page, a re-fetch of the last page and a full reload, based on
     * pageNum, totalPage and tatalSize.
     */
    public void onLoadMore() {
        // pageNum is clamped so it never goes past the last page the server reported.
        if (pageNum > totalPage) {
            pageNum = totalPage;
        }
        int num = pageNum;
        LogUtil.i("listpage","pageNum:"+pageNum);
        // totalPage is still 0 after a reset or before any count has arrived, so a full reload is
        // the only safe request.
        if (totalPage == 0) {
            onRefreshmy();
        } else {
            // Pages remain, so the next one is appended through 301.
            if (pageNum < totalPage) {
                num++;
                requestAllDeviceData(301, num);
            } else if (pageNum == totalPage && pageNum * pageSize == tatalSize) {
                num++;
                requestAllDeviceData(301, num);
            } else if(pageNum == totalPage){
                // A partly filled last page, for example page 2 of 2 with 20 devices, is fetched
                // again as 304 to pick up devices added since.
                requestAllDeviceData(304, num);
            }

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == DEVICE_SETTING_RESULTCODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ThermostatBean bean = bundle.getParcelable("ThermostatBean");
                    if (bean != null) {
                        // Stops at the first row whose id matches; if no row matches, nothing
                        // changes.
                        for (int i = 0; i < list.size(); i++) {
                            ThermostatBean t = list.get(i);
                            if (bean.getDevice_id().equals(t.getDevice_id())) {
                                t.setPresetsTemp(bean.getPresetsTemp());
                                t.setDisOnOff(bean.getDisOnOff());
                                if (deviceAdpter != null) {
                                    deviceAdpter.setList(list);
                                }
                                return;
                            }

                        }
                    }
                }
            }
        }

    }




    /**
     * previous holds every row except the last loaded page (filled by 301, emptied by 302); list
     * holds every row the adapter shows.
     */
    List<ThermostatBean> previous = new ArrayList<>();
    List<ThermostatBean> list = new ArrayList<>();

    /**
     * Applies pushed device events to list. It is an inner class, so it reads and rewrites the
     * activity's list and adapter directly.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts that arrive after the screen stops running are ignored.
                if(!isRuning){
                    return;
                }
                // Only this exact action is handled, and the event data comes from the bundle
                // extra "pushKey".
                if ("cn.com.ocstat.home.tcp.updata".equals(intent.getAction())) {

                    Bundle bundle = intent.getBundleExtra("pushKey");

                    if (bundle != null) {
                        String message_type = bundle.getString("message_type");
                        if (message_type != null) {
                            switch (message_type) {
                                //设备列表推送，按网关地址同步列表
                                case "1":
                                case "H":
                                case "M":
                                case "N": {
                                    // A pushed batch is treated as the full device set of one
                                    // gateway, named by the first 10 characters of the first
                                    // device's id.
                                    List<ThermostatBean> deviceList = bundle.getParcelableArrayList("ListDevice");
                                    if (deviceList != null && deviceList.size() > 0) {
                                        String address = deviceList.get(0).getDevice_id().substring(0, 10);
                                        List<ThermostatBean> temp = new ArrayList<>();
                                        // temp collects the listed rows that belong to the same
                                        // gateway as the pushed batch.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getDevice_id().substring(0, 10).equals(address)) {
                                                temp.add(list.get(i));
                                            }
                                        }
                                        if (temp.size() != 0) {
                                            for (int j = 0; j < temp.size(); j++) {
                                                ThermostatBean thermostatBean = temp.get(j);
                                                boolean hasOne = false;
                                                ThermostatBean czThermostatBean = null;
                                                for (int i = 0; i < deviceList.size(); i++) {
                                                    czThermostatBean = deviceList.get(i);
                                                    if (czThermostatBean.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                                        hasOne = true;
                                                        break;
                                                    }
                                                }
                                                // A listed device of this gateway that is missing
                                                // from the push is removed from list.
                                                if (!hasOne) {
                                                    if (list != null)
                                                        list.remove(thermostatBean);
                                                } else {
                                                    if (czThermostatBean != null) {
                                                        // Only work state, inside temperature and online
                                                        // status are copied; other fields on the listed row
                                                        // keep their values.
                                                        thermostatBean.setTh_work(czThermostatBean.getTh_work());
                                                        thermostatBean.setInside_temparature(czThermostatBean.getInside_temparature());
                                                        thermostatBean.setOnline(czThermostatBean.isOnline());
                                                        // The device type is copied only for "M" pushes
                                                        // whose pushed type is "07".
                                                        if ("M".equals(message_type)&&czThermostatBean.getDevice_type().equals("07")){
                                                            thermostatBean.setDevice_type(czThermostatBean.getDevice_type());
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // When none of this gateway's devices are listed yet,
                                            // each device's id is used as its name; the loop below
                                            // adds the whole batch.
                                            for (int i = 0; i < deviceList.size(); i++) {
                                                // The substring result is not used afterwards; the
                                                // name is set to the whole device id.
                                                ThermostatBean thermostatBean = deviceList.get(i);
                                                String id = thermostatBean.getDevice_id();
                                                id = id.substring(id.length() - 1);
                                                thermostatBean.setDevice_name(thermostatBean.getDevice_id());
                                            }
                                        }
                                        // Every pushed device not already listed for this gateway
                                        // is appended, which on a first push for the gateway means
                                        // the whole batch.
                                        for (int i = 0; i < deviceList.size(); i++) {
                                            ThermostatBean t = deviceList.get(i);
                                            boolean hasOne = false;

                                            for (int j = 0; j < temp.size(); j++) {
                                                if (temp.get(j).getDevice_id().equals(t.getDevice_id()))
                                                    hasOne = true;
                                            }
                                            if (!hasOne) {
                                                // A device pushed with an empty name is shown under
                                                // its full id.
                                                if (t.getDevice_name().equals("")) {
                                                    String id = t.getDevice_id();
                                                    id = id.substring(id.length() - 1);
                                                    t.setDevice_name(t.getDevice_id());
                                                }
                                                list.add(t);
                                            }
                                        }

                                        // Sorting after the merge places appended devices in
                                        // comparator order and not at the end.
                                        Collections.sort(list, new ThermostatBean.ComparatorThermostatBean());

                                        // The adapter is refreshed after the merge; if the gateway
                                        // already had listed devices and the list ends up empty,
                                        // a full reload is triggered instead.
                                        if (temp.size() > 0) {
                                            if (deviceAdpter != null) {
                                                if(list.size()==0){
                                                    // The break here ends the switch, so the adapter is
                                                    // not given the empty list.
                                                    onRefreshmy();
                                                    break;
                                                }
                                                deviceAdpter.setList(list);

                                            }
                                        } else if (deviceAdpter != null) {
                                            deviceAdpter.setList(list);
                                        }
                                    }
                                    break;
                                }
                                //移除该网关地址下的所有设备
                                case "7": {
                                    // The gateway id must be exactly 10 characters, the same
                                    // length as the prefix compared against each device id.
                                    String address = bundle.getString("gatewayId");
                                    if (address != null && address.length() == 10) {
                                        List<ThermostatBean> temp = new ArrayList<>(list);
                                        int count = 0;
                                        // Stepping i back after a remove keeps the row that shifts
                                        // into slot i from being skipped, and count tracks how
                                        // many rows went.
                                        for (int i = 0; i < temp.size(); i++) {
                                            if (temp.get(i).getDevice_id().substring(0, 10).equals(address)) {
                                                temp.remove(i);
                                                i--;
                                                count++;
                                            }
                                        }
                                        list.clear();
                                        list.addAll(temp);
                                        // The adapter is updated only when at least one row was
                                        // removed.
                                        if (count > 0 && deviceAdpter != null) {
                                            if(list.size()==0){
                                                refreshListViewPosion();
                                                // When removing the gateway leaves the list empty,
                                                // the empty list is shown and the visible window is
                                                // fetched again.
                                                deviceAdpter.setList(list);
                                                // Here the window length is last minus first plus
                                                // one, where onResume and the handler pass last
                                                // minus first.
                                                requestScreenData(305, firstItemPosition , lastItemPosition -firstItemPosition+1 ,false);
                                            } else {
                                                deviceAdpter.setList(list);
                                            }
                                        }
                                    }
                                    //继续执行下面的设备上下线处理
                                }
                                //设备上下线
                                case "6": {
                                    // Reached both for "6" and by fall-through from "7"; in either
                                    // case nothing happens unless the bundle holds a "device"
                                    // parcel.
                                    ThermostatBean device = (ThermostatBean) bundle.getParcelable("device");
                                    if (device != null) {
                                        String deviceId = device.getDevice_id();
                                        // Ids of exactly 12 characters are split into a
                                        // 10-character gateway address and a 2-character suffix.
                                        // Example: ABCDEFGHIJ03 gives address ABCDEFGHIJ and
                                        // suffix 03.
                                        if (deviceId != null && deviceId.length() == 12) {
                                            String address = device.getDevice_id().substring(0, 10);
                                            String suffix = device.getDevice_id().substring(10);
                                            for (int i = 0; i < list.size(); i++) {
                                                ThermostatBean bean = list.get(i);
                                                // For an online event, the matching device is marked
                                                // online and any other device on the same gateway
                                                // schedules a full reload.
                                                if (device.isOnline()) {
                                                    if (bean.getDevice_id().equals(deviceId)) {
                                                        bean.setOnline(true);
                                                    } else if (bean.getDevice_id().substring(0, 10).equalsIgnoreCase(address)) {
                                                        //同地址下其他设备，延时刷新整个列表
                                                        handler.removeMessages(WHAT_GET_ALL_DEVICES_DATA_ONREFRESH);
                                                        Message message = handler.obtainMessage();
                                                        message.what = WHAT_GET_ALL_DEVICES_DATA_ONREFRESH;
                                                        handler.sendMessageDelayed(message, 2500L);
                                                    }
                                                } else if ("00".equals(suffix)) {
                                                    //后缀为00时，该地址下设备全部离线
                                                    if (bean.getDevice_id().substring(0, 10).equals(address)) {
                                                        bean.setOnline(false);
                                                    }
                                                } else if (bean.getDevice_id().equals(deviceId)) {
                                                    bean.setOnline(false);
                                                }
                                            }
                                            // The list is re-sorted because online status changes
                                            // can move rows.
                                            Collections.sort(list, new ThermostatBean.ComparatorThermostatBean());
                                            if (deviceAdpter != null) {
                                                deviceAdpter.setList(list);
                                            }
                                        }
                                    }
                                    break;
                                }
                                //更新单个设备状态
                                case "2": {
                                    // Copies mode, temperature and boost data onto the listed row
                                    // with the same id, then stops at the first match.
                                    ThermostatBean device = (ThermostatBean) bundle.getParcelable("device");
                                    if (device != null) {
                                        for (int i = 0; i < list.size(); i++) {
                                            ThermostatBean bean = list.get(i);
                                            if (bean.getDevice_id().equals(device.getDevice_id())) {
                                                bean.setWork_mode(device.getWork_mode());
                                                bean.setCurrent_temprature(device.getCurrent_temprature());
                                                bean.setBoost_start(device.getBoost_start());
                                                // In work mode "0", the current temperature is also
                                                // stored as the auto temperature.
                                                if ("0".equals(device.getWork_mode()))
                                                    bean.setAutoTemp(device.getCurrent_temprature());
                                                bean.setBoost_duration(device.getBoost_duration());
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "9":
                                case "4":
                                case "A":
                                case "a": {
                                    // The schedule bean is read from the bundle, and list and
                                    // adapter are left unchanged.
                                    ScheduleDayBean mScheduleDayBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                                    break;
                                }
                                case "E": {
                                    // The visible window is fetched again and merged by the 305
                                    // reply.
                                    refreshListViewPosion();
                                    requestScreenData(305, firstItemPosition , lastItemPosition -firstItemPosition+1 ,false);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the handling above is printed and then ignored; for example, a
                // device id shorter than 10 characters makes substring throw, and list keeps the
                // edits made before that point.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnItemMore(int position) {
    }

    //点击具体的Item
    @Override
    public void OnItemClick(int position, View view) {
        showPop(position,view);

    }
    /**
     * Remembers the row's device in thermostatBean and shows a settings and delete menu beside the
     * row, shifted up for rows near the bottom of the list.
     */
    public void showPop(int position,View view) {
        // Uses the same bounds as onItemClickList, so the adapter's final position gets no menu.
        if (position>=0&&position<(deviceAdpter.getItemCount()-1)){
            thermostatBean = deviceAdpter.getItem(position);

            mTopRightMenu = new TopRightMenu(this);
            List<MenuItem> menuItemList = new ArrayList<>();
            menuItemList.add(new MenuItem(R.drawable.ic_power_icon_1, getString(R.string.heanting_control_settings)));
            menuItemList.add(new MenuItem(R.drawable.ic_power_icon_1, getString(R.string.delete)));

            int total = listView.getHeight();
            int h = view.getHeight();

            lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            int y =-20;
            // count is the number of rows that fit on screen, rounded up, and temp is the tapped
            // row's 1-based place among the visible rows.
            int count =(int) Math.ceil(total*1.0/h);//一页能展示几条
            int temp = position-firstItemPosition+1;
            // Example: list height 1000px and row height 180px give count = ceil(5.56) = 6. The
            // sixth visible row moves the menu up by two rows, the fifth by one row, and any other
            // row by 20px.
            if (temp==count){
                y =-h*2;
            }else if (temp==count-1){
                y =-h;
            }

            // 50dp is the width used when the menu's window cannot be measured.
            int w = DensityUtil.dip2px(this,50);

            mTopRightMenu
                    .setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                    .showIcon(false)     //不显示菜单图标
                    .dimBackground(true)           //背景变暗
                    .needAnimationStyle(true)   //显示动画
                    .setAnimationStyle(R.style.TRM_ANIM_STYLE)  //设置动画
                    .addMenuList(menuItemList)
                    .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position) {
                            // This position is the menu entry index (0 is settings, 1 is delete),
                            // not the list row.
                            if (position == 0) {
                                if(thermostatBean==null){
                                    return;
                                }
                                Intent intent = new Intent(HeatDevicesListActivity.this, DeviceSettingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("ThermostatBean", thermostatBean);
                                intent.putExtras(bundle);
                                // The settings screen is opened for a result; its
                                // DEVICE_SETTING_RESULTCODE reply updates the row in
                                // onActivityResult.
                                startActivityForResult(intent, 101);
                            } else if (position == 1) {
                                if(thermostatBean==null){
                                    return;
                                }
                                // A device that passes the 08 type check and has lock screen on
                                // cannot be deleted; the user gets a toast and no dialog is shown.
                                if (thermostatBean.isLockScreen() && ConstantsAPI.isDeviceTyep08(thermostatBean)) {
                                    showToast("The device is in the lock screen state and cannot be unbundled.");
                                } else {
                                    showDeleteDeviceAlert();
                                }
                            }
                        }
                    });

            PopupWindow window = mTopRightMenu.getPopupWindow();
            if (window!=null){
                // Measuring with unspecified sizes gives the menu's natural width before it is
                // shown.
                window.getContentView().measure(0,0);
                w = window.getContentView().getMeasuredWidth();
            }
            // An x offset of half the row width minus the menu width places the menu's right edge
            // at the middle of the row.
            mTopRightMenu.showAsDropDown(view, view.getWidth()/2 - w, y);
        }
    }
    //在条目下方弹出窗体
    public void showPop2(int position,View anchor) {
        if (position>=0&&position<(deviceAdpter.getItemCount()-1)) {
            thermostatBean = deviceAdpter.getItem(position);
            View contentView = getLayoutInflater().inflate(R.layout.item_device_setting, null);
            // The popup is created focusable, so it takes key and touch focus while shown.
            final PopupWindow mPopWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            // A transparent background is set together with outside-touchable below, so a tap
            // outside the popup closes it.
            mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            contentView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDeviceAlert();
                    mPopWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HeatDevicesListActivity.this, DeviceSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ThermostatBean", thermostatBean);
                    intent.putExtras(bundle);
                    // Same settings launch as in showPop, so the result is handled the same way in
                    // onActivityResult.
                    startActivityForResult(intent, 101);
                    mPopWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopWindow.dismiss();
                }
            });
            mPopWindow.setOutsideTouchable(true);

            mPopWindow.showAsDropDown(anchor);
        }
    }

}
