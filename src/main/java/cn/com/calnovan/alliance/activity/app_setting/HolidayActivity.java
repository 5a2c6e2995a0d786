/*
 * Shows and edits holiday settings for a user's thermostat devices, which are fetched from a
 * server one page at a time. onCreate sends the first device-list request and puts two fragments
 * in one container: a show fragment at index 0 and an edit fragment at index 1, with switchContent
 * hiding one and showing the other. Each request goes through NetworkHelp with an integer request
 * code, and the reply comes back to onSuccessful, onNotData or onError, which branch on that code.
 * getAllOnlineDevice turns a device-list reply into the shared thermostatBeens list, the paging
 * counters and thermostatBeen, the device whose holiday data the fragments display.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseFragment;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.DeviceBeans;
import cn.com.calnovan.alliance.bean.HolidayBean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.fragment.holiday.HolidayEditFragment;
import cn.com.calnovan.alliance.fragment.holiday.HolidayShowFragment;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayActivity extends BaseToolBarActivity implements BaseToolBarActivity.OnFragmentTransactionListener
        , NetworkReturnDataListener {

    /**
     * 设备列表
     */
    public DeviceBeans deviceBeans;

    /**
     * Created in onCreate before the first request; this activity is passed as the listener for
     * every reply.
     */
    NetworkHelp networkHelp;
    FragmentManager fm;

    /**
     * 当前操作对象
     */
    public ThermostatBean thermostatBeen;

    /**
     * 无假期列表对象
     */
    public ThermostatBean thermostatBeen_noHolOrUnonlie;

    /**
     * 请求码
     */
    private final int REQUEST_RESUME_GETHOLIDAY = 111;
    /**
     * Code for a full reload of the device list; its reply replaces thermostatBeens and may switch
     * to the show fragment.
     */
    public final int REQUEST_RESUME_GETALLONLINEDEVICE = 112;
    /**
     * Reset variant: its reply rebuilds the list the same way but skips the fragment switch and
     * the refresh.
     */
    public final int REQUEST_RESUME_GETALLONLINEDEVICE_RESET = 1112;
    /**
     * Message code the handler answers by polling and rescheduling itself after 4000 ms.
     */
    private final int WHAT_POLLINGDATA = 1;

    /**
     * 设备列表
     */
    public List<ThermostatBean> thermostatBeens = new ArrayList<>();
    /**
     * 上一页列表
     */
    List<ThermostatBean> previous = new ArrayList<>();
    /**
     * 1-based; together with the request code it decides whether a reply counts as the first page
     * in getAllOnlineDevice.
     */
    public int pageNum = 1;
    /**
     * Sent with every list request and used to derive totalPage.
     */
    public int pageSize = 6;
    /**
     * Number of pages, rounded up from the device count in the last reply.
     */
    public int totalPage = 0;
    /**
     * Raw device count from the last non-null list reply.
     */
    public int tatalSize = 0;
    /**
     * Bound by HolidayActivity_ViewBinding; refreshView and the 602 success branch set its text.
     */
    protected TextView holidayFlag;

    /**
     * Index of the fragment on screen, 0 for show and 1 for edit; saved and restored across
     * recreation.
     */
    private int currentIndex = 0;
    /**
     * View mode last passed to HolidayEditFragment.switchView; restored with currentIndex.
     */
    private int type = 1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelp = new NetworkHelp();
        // The reply arrives later in onSuccessful under REQUEST_RESUME_GETALLONLINEDEVICE, which
        // reads fragments by index.
        requestAllDeviceData(REQUEST_RESUME_GETALLONLINEDEVICE, true, pageNum);
        //新建对象
        fm = getSupportFragmentManager();
        // Restored fragments are reused; fresh instances are created only when none exist.
        Fragment showFragment = fm.findFragmentByTag(makeFragmentName(R.id.fragment_container, 0));
        // List order fixes index 0 as the show fragment and 1 as the edit fragment; every cast on
        // fragments elsewhere depends on it.
        Fragment editFragment = fm.findFragmentByTag(makeFragmentName(R.id.fragment_container, 1));
        fragments.add(showFragment != null ? showFragment : HolidayShowFragment.newInstance("", ""));
        fragments.add(editFragment != null ? editFragment : HolidayEditFragment.newInstance("", ""));

        //如果为横竖屏切换或者后台切换回来
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentIndex");
            type = savedInstanceState.getInt("type");
        }

        // On a fresh start both adds run: show is added with currentIndex 0, then edit is added
        // while show is hidden, leaving currentIndex at 1 until a device reply switches back.
        if (!fragments.get(0).isAdded()) {
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, fragments.get(0),
                    makeFragmentName(R.id.fragment_container, 0));
            ft.commit();
            currentIndex = 0;
        }

        if (!fragments.get(1).isAdded()) {
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragments.get(0));
            ft.add(R.id.fragment_container, fragments.get(1),
                    makeFragmentName(R.id.fragment_container, 1));
            ft.commit();
            currentIndex = 1;
        }

        // After a restore neither add runs, so the saved currentIndex and type decide whether the
        // editor's view mode is reapplied.
        if (currentIndex == 1) {
            HolidayEditFragment fragment1 = (HolidayEditFragment) fragments.get(currentIndex);
            if (fragment1 != null) {
                fragment1.switchView(type);
            }
        }
        initListener();
    }

    /**
     * Keys written here are the ones onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentIndex", currentIndex);
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Hides the fragment passed as to and shows fragments.get(index), adding it first if it is not
     * attached; when index already equals currentIndex no transaction runs, but the steps below
     * still do. For index 1 the editor gets the new type and thermostatBeen. The button toggles
     * depend on what to is: for example, switchContent(fragments.get(1), 0, 1) hides the editor,
     * shows the list, makes editHoliday visible and hides cancelBtn.
     */
    public void switchContent(Fragment to, int index, int type) {
        if (fragments.get(currentIndex) != fragments.get(index)) {
            currentIndex = index;
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            if (!fragments.get(index).isAdded()) {
                ft.hide(to);
                ft.add(R.id.fragment_container, fragments.get(index),
                        makeFragmentName(R.id.fragment_container, index));
                ft.commit();
            } else {
                ft.hide(to);
                ft.show(fragments.get(index));
                ft.commit();
            }
        }
        //切换后显示需要显示的布局
        if (index == 1) {
            HolidayEditFragment fragment = (HolidayEditFragment) fragments.get(index);
            if (fragment != null) {
                this.type = type;
                fragment.switchView(type);
                fragment.refreshView(thermostatBeen);
            }
        }
        if (to instanceof HolidayShowFragment) {
            HolidayShowFragment fragment = ((HolidayShowFragment) to);
            if (fragment.editHoliday != null) {
                fragment.editHoliday.setVisibility(View.GONE);
            }
            HolidayEditFragment fragmentEdit = ((HolidayEditFragment) fragments.get(currentIndex));
            if (fragmentEdit != null && fragmentEdit.cancelBtn != null) {
                fragmentEdit.cancelBtn.setVisibility(View.VISIBLE);
            }
        } else {
            HolidayShowFragment fragment = ((HolidayShowFragment) fragments.get(currentIndex));
            if (fragment != null && fragment.editHoliday != null) {
                fragment.editHoliday.setVisibility(View.VISIBLE);
            }
            HolidayEditFragment fragmentEdit = ((HolidayEditFragment) to);
            if (fragmentEdit != null && fragmentEdit.cancelBtn != null) {
                fragmentEdit.cancelBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives tags of the form android:switcher:<containerId>:<index>, so onCreate can find restored
     * fragments by position.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    protected void initData() {

        initListener();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.hive_holiday;
    }

    public void initListener() {

    }

    /**
     * 刷新假期状态提示
     */
    public void refreshView(ThermostatBean thermostatBeen) {
        // Three outcomes: no device gives the unable tip, a device with a holiday record gives the
        // able tip, and any other device gives the active text.
        if (thermostatBeen != null) {
            if (thermostatBeen.isHolidayRecord()) {
                holidayFlag.setText(R.string.holiday_able_tip);
            } else {
                holidayFlag.setText(R.string.holiday_able_active);
            }
        } else {
            holidayFlag.setText(R.string.holiday_unable_tip);
        }
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.set_holiday);
        zjTitle.setTextColor(getResources().getColor(R.color.zj_grey));
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {

    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("devlog", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取假期信息
     */
    public void getHolidayData(int requestCode, boolean isLoading) {
        // When isLoading is true the progress HUD is shown here and dismissed by whichever
        // callback gets the reply, since requestNet passes the same flag back. Only the first
        // listed device's id is sent, and none if the list is empty.
        if (isLoading)
            showKProgressHUD(false);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (thermostatBeens.size() > 0)
            map.put("device_id", thermostatBeens.get(0).getDevice_id());
        networkHelp.requestNet("https://www.app-server.example/api/getholiday", map, this, HolidayBean.class, requestCode, isLoading);
    }

    /**
     * 请求所有在线设备
     */
    public void requestAllDeviceData(int requestCode, boolean isLoading, int pagNum) {
        // The page comes from pagNum, not the pageNum field, while pageSize always comes from the
        // field.
        if (isLoading)
            showKProgressHUD(false);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("pageNum", pagNum + "");
        map.put("pageSize", pageSize + "");
        networkHelp.requestNet("https://www.app-server.example/api/getHolidayDeviceList", map, this, DeviceBeans.class, requestCode, isLoading);
    }

    /**
     * 设置和更新假期信息
     */
    public void updateDevicesHoliday(int requestCode, boolean isUseHold, boolean isLoading, long... is) {
        // Times and temperature come from the first source that applies: exactly three varargs
        // values (departure, return, temperature, the last also sent as schedule temperature),
        // then the selected thermostatBeen, then the current time for both times with 200 for both
        // temperatures. For example, values dep, ret and 210 send temperature and
        // schedule_temperature as "210".
        if (isLoading)
            showKProgressHUD(false);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (thermostatBeen != null) {
            thermostatBeen.getHolidayTemparature();
        }
        // A null array, or one with other than three values, falls through to the device or the
        // defaults.
        if (is != null && is.length == 3) {
            map.put("departure_time", HolidayBean.converHex(is[0]));//需要转为16进制
            map.put("return_time", HolidayBean.converHex(is[1]));
            map.put("temperature", is[2] + "");
            map.put("schedule_temperature", is[2] + "");
        } else {
            if (thermostatBeen != null) {
                map.put("departure_time", ThermostatBean.converHex(thermostatBeen.getDepartureTime()));//需要转为16进制
                map.put("return_time", ThermostatBean.converHex(thermostatBeen.getReturnTime()));
                map.put("temperature", thermostatBeen.getHolidayTemparature() + "");
                map.put("schedule_temperature", thermostatBeen.getCurrent_temprature() + "");
            } else {
                map.put("departure_time", ThermostatBean.converHex(System.currentTimeMillis()));//需要转为16进制
                map.put("return_time", ThermostatBean.converHex(System.currentTimeMillis()));
                map.put("temperature", "200");
                map.put("schedule_temperature", "200");
            }
        }
        if (604 == requestCode) {
            map.put("edit", "1");
        } else {
            map.put("edit", "2");
        }

        // edit and enable are both sent as "1" when isUseHold is true and "0" otherwise.
        map.put("edit", isUseHold ? "1" : "0");
        map.put("enable", isUseHold ? "1" : "0");
        networkHelp.requestNet("https://www.app-server.example/api/setholiday", map, this, BaseMessage.class, requestCode, isLoading);
    }

    /**
     * 获取所有设备的分组
     */
    public void getAllOnlineDevice(DeviceBeans bean, int requestcode) {
        // Keeps devices whose type is neither "FF" nor "07" and merges them by requestcode: 302 or
        // the reload code replace the list and clear previous; 301 advances pageNum, copies the
        // current list into previous and appends; 304 rebuilds the list as previous plus the new
        // items. Other codes, such as 303, leave the list as it is. On a first page,
        // thermostatBeen becomes the last kept device that has a holiday record or work mode "6",
        // with its departure and return strings converted to longs, or stays null if there is
        // none.
        List<ThermostatBean> thermostatBeentemp = new ArrayList<>();
        // A null or failed reply gives an empty batch, so a reload then leaves thermostatBeens
        // empty.
        if (bean != null && bean.isStatus()) {
            // For example, pageNum 1 with code 301 is not a first page, so thermostatBeen keeps
            // its earlier value.
            boolean firstPage = pageNum == 1 && requestcode != 301;
            if (firstPage)
                this.thermostatBeen = null;
            List<ThermostatBean> thermostatBeans = bean.getDevices();
            if (thermostatBeans != null)
                for (int i = 0; i < thermostatBeans.size(); i++) {

                    if (!"FF".equals(thermostatBeans.get(i).getDevice_type()) && !"07".equals(thermostatBeans.get(i).getDevice_type())) {
                        thermostatBeentemp.add(thermostatBeans.get(i));
                        if (firstPage && (thermostatBeans.get(i).isHolidayRecord()
                                || "6".equals(thermostatBeans.get(i).getWork_mode()))) {
                            this.thermostatBeen = thermostatBeans.get(i);
                            this.thermostatBeen.setDepartureTime(ThermostatBean.convertLong(this.thermostatBeen.getDeparture_time()));
                            this.thermostatBeen.setReturnTime(ThermostatBean.convertLong(this.thermostatBeen.getReturn_time()));
                        }
                        // Ends up as the last kept device on the first page, whether or not it has
                        // holiday data.
                        if (firstPage)
                            thermostatBeen_noHolOrUnonlie = thermostatBeans.get(i);
                    }
                }
        }
        if (requestcode == 302 || requestcode == REQUEST_RESUME_GETALLONLINEDEVICE) {
            previous.clear();
            thermostatBeens.clear();
            thermostatBeens.addAll(thermostatBeentemp);
        } else if (requestcode == 301) {//下一页
            pageNum += 1;
            if (pageNum > 1) {
                previous.clear();
                previous.addAll(thermostatBeens);//保存添加到上一个列表中
            }
            thermostatBeens.addAll(thermostatBeentemp);
        } else if (requestcode == 304) {//上一页
            thermostatBeens.clear();
            thermostatBeens.addAll(previous);
            thermostatBeens.addAll(thermostatBeentemp);
        }

        // A failed but non-null reply still updates the totals from its count.
        if (bean == null) return;
        int odd = 0;
        // For example, 13 devices give 13 / 6 = 2 plus 1 for the remainder, so 3 pages; 12 devices
        // give exactly 2.
        if (bean.getDevicesCount() % pageSize != 0) {
            odd = 1;
        }
        totalPage = bean.getDevicesCount() / pageSize + odd;//得到总页数
        tatalSize = bean.getDevicesCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Bound to the main thread's looper because the activity is created there; once isRuning is
     * false a message arriving here does not reschedule, which ends the loop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //如果当前页面不在运行状态则不轮询数据
            if (!isRuning) return;
            if (msg.what == WHAT_POLLINGDATA) {
                pollingData();
                handler.sendEmptyMessageDelayed(WHAT_POLLINGDATA, 4000);
            }
        }
    };


    /**
     * 轮询数据
     */
    public void pollingData() {
        if (!isRuning) return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the progress HUD of a pending request from staying on screen once the activity
        // pauses.
        dismissKProgressHUD();
    }

    @Override
    public void onSuccessful(Object obj, int requestcode, boolean isLoading, String message) {
        //页面已不在运行状态时不做回调
        if (!isRuning) return;
        if (isLoading) {
            dismissKProgressHUD();
        }
        // Codes: 112 and 1112 reload the device list, 301 to 304 page through it, 602 cancels
        // holiday mode, and 603 and 604 modify or set it.
        switch (requestcode) {
            case REQUEST_RESUME_GETALLONLINEDEVICE:
            case REQUEST_RESUME_GETALLONLINEDEVICE_RESET:
                // Both reload codes are merged as REQUEST_RESUME_GETALLONLINEDEVICE, so the list
                // is replaced either way; only the plain reload then updates the fragments.
                getAllOnlineDevice((DeviceBeans) obj, REQUEST_RESUME_GETALLONLINEDEVICE);
                if (requestcode != REQUEST_RESUME_GETALLONLINEDEVICE_RESET) {
                    //如果有假期数据
                    if (thermostatBeens.size() > 0 && thermostatBeen != null) {
                        //切换到假期详情
                        switchContent(fragments.get(1), 0, 1);
                    }
                    //刷新设备标志
                    refreshView(thermostatBeen);
                    // The editor is refreshed even when thermostatBeen is null, which
                    // fragment.refreshView then receives.
                    HolidayEditFragment fragment = (HolidayEditFragment) fragments.get(1);
                    if (fragment != null) {
                        fragment.setVisibility();
                        fragment.refreshView(thermostatBeen);
                    }
                }
                break;
            case 301:
            case 302:
            case 303:
            case 304:
                //刷新上拉加载
                HolidayShowFragment fragment = (HolidayShowFragment) fragments.get(0);
                if (fragment != null && fragment.swipeToLoadLayout != null) {
                    if (fragment.swipeToLoadLayout.isRefreshing()) {
                        fragment.swipeToLoadLayout.setRefreshing(false);
                    }
                    if (fragment.swipeToLoadLayout.isLoadingMore()) {
                        fragment.swipeToLoadLayout.setLoadingMore(false);
                    }
                }
                // A reply equal to the stored deviceBeans, by DeviceBeans.equals, is dropped after
                // the spinners stop; for 301 this also keeps the same page from being appended
                // twice.
                DeviceBeans beans = (DeviceBeans) obj;
                if (beans != null && beans.equals(deviceBeans)) {
                    break;
                }
                // Stored before merging so that the next identical reply is caught.
                deviceBeans = beans;
                getAllOnlineDevice(beans, requestcode);
                //如果有假期数据
                if (thermostatBeens.size() > 0) {
                    if (thermostatBeen == null) {//列表中没有假期数据时添加到编辑页
                        if (currentIndex == 0) {
                            switchContent(fragments.get(0), 1, 1);
                        }
                    } else {
                        // The editor goes back to the list only when its type is 0; other types
                        // keep the user in the editor.
                        if (currentIndex == 1 && ((HolidayEditFragment) fragments.get(1)).getType() == 0) {
                            switchContent(fragments.get(1), 0, 1);
                        }
                    }
                }
                //刷新界面
                if (currentIndex == 0)
                    ((HolidayShowFragment) fragments.get(0)).refreshView();
                break;
            case 602:
                // On success the editor is shown with type 1 and the tip is set directly, without
                // fetching the list again.
                if (((BaseMessage) obj).isStatus()) {
                    //重置开关页
                    switchContent(fragments.get(0), 1, 1);
                    holidayFlag.setText(R.string.holiday_unable_tip);
                } else {//取消异常
                    showToast(R.string.cancel_vacation_mode_failed);
                }
                break;
            case 603:
            case 604:
                // On success, paging resets and page 1 is fetched again, and that reply picks
                // thermostatBeen anew; on failure the HUD is dismissed even if isLoading was
                // false.
                if (((BaseMessage) obj).isStatus()) {
                    pageNum = 1;
                    totalPage = 0;
                    requestAllDeviceData(REQUEST_RESUME_GETALLONLINEDEVICE, true, pageNum);
                } else {
                    dismissKProgressHUD();
                    if (requestcode == 603) {
                        showToast(R.string.modify_vacation_mode_failed);
                    } else
                        showToast(R.string.set_vacation_mode_failed);
                }
                break;
        }
    }

    /**
     * Handles a request that returned no data: the reload and holiday codes redraw with the
     * unchanged thermostatBeen, the paging codes only stop the refresh and load-more spinners, and
     * the other codes show a failure toast.
     */
    @Override
    public void onNotData(int requestCode, boolean isLoading, String message) {
        //页面已不在运行状态时不做回调
        if (!isRuning) return;
        if (isLoading) {
            dismissKProgressHUD();
        }
        switch (requestCode) {
            case REQUEST_RESUME_GETHOLIDAY:
            case REQUEST_RESUME_GETALLONLINEDEVICE:
                //刷新设备标志
                refreshView(thermostatBeen);
                HolidayEditFragment fragment = (HolidayEditFragment) fragments.get(1);
                if (fragment != null) {
                    fragment.setVisibility();
                    fragment.refreshView(thermostatBeen);
                }
                break;
            case 603:
            case 604:
            case 612:
            case 613:
                // 603 and 612 show the modify-failed toast; 604 and 613 show the set-failed toast.
                if (requestCode == 603 || requestCode == 612) {
                    showToast(R.string.modify_vacation_mode_failed);
                } else
                    showToast(R.string.set_vacation_mode_failed);
                break;
            case 301:
            case 302:
            case 303:
            case 304:
                //刷新上拉加载
                HolidayShowFragment fragment1 = (HolidayShowFragment) fragments.get(0);
                if (fragment1 != null && fragment1.swipeToLoadLayout != null) {
                    if (fragment1.swipeToLoadLayout.isRefreshing()) {
                        fragment1.swipeToLoadLayout.setRefreshing(false);
                    }
                    if (fragment1.swipeToLoadLayout.isLoadingMore()) {
                        fragment1.swipeToLoadLayout.setLoadingMore(false);
                    }
                }
                break;
            case 602:
            case 611:
                showToast(R.string.cancel_vacation_mode_failed);
                break;
        }
    }

    /**
     * Same handling as onNotData, except that 612 has no case here, so only 603 gets the
     * modify-failed toast.
     */
    @Override
    public void onError(int errorCode, String errormsg, int requestCode, boolean isLoading, String message) {
        if (!isRuning) return;
        if (isLoading) {
            dismissKProgressHUD();
        }
        switch (requestCode) {
            case REQUEST_RESUME_GETHOLIDAY:
            case REQUEST_RESUME_GETALLONLINEDEVICE:
                //刷新设备标志
                refreshView(thermostatBeen);
                HolidayEditFragment fragment = (HolidayEditFragment) fragments.get(1);
                if (fragment != null) {
                    fragment.setVisibility();
                    fragment.refreshView(thermostatBeen);
                }
                break;
            case 603:
            case 604:
            case 613:
                if (requestCode == 603) {
                    showToast(R.string.modify_vacation_mode_failed);
                } else
                    showToast(R.string.set_vacation_mode_failed);
                break;
            case 301:
            case 302:
            case 303:
            case 304:
                //刷新上拉加载
                HolidayShowFragment fragment1 = (HolidayShowFragment) fragments.get(0);
                if (fragment1 != null && fragment1.swipeToLoadLayout != null) {
                    if (fragment1.swipeToLoadLayout.isRefreshing()) {
                        fragment1.swipeToLoadLayout.setRefreshing(false);
                    }
                    if (fragment1.swipeToLoadLayout.isLoadingMore()) {
                        fragment1.swipeToLoadLayout.setLoadingMore(false);
                    }
                }
                break;
            case 602:
            case 611:
                showToast(R.string.cancel_vacation_mode_failed);
                break;
        }
    }

}
