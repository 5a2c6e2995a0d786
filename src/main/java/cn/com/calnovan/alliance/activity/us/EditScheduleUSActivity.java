/*
 * Shows a device's schedule entries for editing and reports the outcome of a modify request back
 * to the caller. initData reads the schedule list and device id from the launch intent and gives
 * the list to OneExpandAdapter for the list view. Pending requests live in modifyDeviceMsgIdMap,
 * keyed by message id. A request ends when a matching device reply comes through the broadcast
 * receiver, or when the handler's timeout message fires. Whichever comes first removes the key, so
 * the other then does nothing. Both outcomes hide the loading indicator, show a toast and finish
 * with result code 1 and the day index.
 */
package cn.com.calnovan.alliance.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.us.expandList.OneExpandAdapter;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.bean.ScheduleUSABean;
import cn.com.calnovan.alliance.bean.ThermostatBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
*  弹出日程详情修改界面
* */
public class EditScheduleUSActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
    @BindView(R.id.rules_listView)
    ListView mRulesListView;

    OneExpandAdapter adapter;

    /**
     * Filled in initData from the "ScheduleBean" extra and passed unchanged to the adapter.
     */
    ArrayList<ScheduleUSABean> scheduleBeans;
    //当前修改日程的星期数
    private int dayIndex;

    /**
     * Only P replies whose device id equals this value are matched against pending requests.
     */
    private String device_id;



    /**
     * tcp_message_id
     * result:Status
     */
    Map<String,Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * A timeout message must carry the message id as obj, because handleMessage uses
     * msg.obj.toString() as the map key.
     */
    private final int what_requestCode = 1113;//设备请求超时

    /**
     * Built with the no-argument constructor on the thread creating the activity (the main
     * thread), so the result handling, toasts and finish run there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(what_requestCode==msg.what){//设备回复超时
                String tid = msg.obj.toString();
                // If a device reply already removed this id, the late timeout is ignored.
                if(modifyDeviceMsgIdMap.containsKey(tid)){
                    int status=modifyDeviceMsgIdMap.get(tid);
                    modifyDeviceMsgIdMap.remove(tid);
                    hanldRequestResult(false,status);
                }
            }
        }
    };

    /**
     * Called from the receiver with a P reply's message id; an unknown or already resolved id does
     * nothing.
     */
    public void hanldDeviceReply(String tid){
        if(modifyDeviceMsgIdMap.containsKey(tid)){
            int status=modifyDeviceMsgIdMap.get(tid);
            modifyDeviceMsgIdMap.remove(tid);

            hanldRequestResult(true,status);
        }
    }

    /**
     * Both branches put "day" into the launching intent and set result code 1, so the caller gets
     * the day index whether or not the change worked; only the toast differs.
     */
    public void hanldRequestResult(boolean operatorResult, int status){
        if(operatorResult){
            super.dismissAVLoading();
            showToast(R.string.modify_schedule_success);
            //修改成功退出
            Intent intent =getIntent();
            Bundle bundle =intent.getExtras();
            // Writes into the intent that started this screen, which is then returned as the
            // result data.
            intent.putExtra("day",dayIndex);
            setResult(1,intent);
            finish();

        }else{
            super.dismissAVLoading();
            showToast(R.string.modify_schedule_fail);
            //修改失败退出
            Intent intent =getIntent();
            Bundle bundle =intent.getExtras();
            intent.putExtra("day",dayIndex);
            setResult(1,intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        //判断intent是否为空，然后取出数据
        if (intent != null) {
            scheduleBeans = (ArrayList<ScheduleUSABean>) intent.getExtras().getSerializable("ScheduleBean");
            device_id = intent.getExtras().getString("device_id");
        }
        // The adapter is built after the extras are read so it receives the deserialized list.
        initAdapter();
    }

    @Override
    protected void onResume() {
        /*
         * 隐藏子类Toolbar上方存在的白色View
         * */
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.edit_schedule);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickNavigation(View view) {
        // Navigation closes the screen without setting a result, unlike the reply and timeout
        // paths, which set code 1.
        finish();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter gets this activity as context plus the schedule list, and the list view
        // shows its rows.
        adapter = new OneExpandAdapter(this,scheduleBeans);
        mRulesListView.setAdapter(adapter);
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule_us;
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean isFromCache, String msg) {

    }

    @Override
    public void onError(int errorType, String msg, int requestCode, boolean isFromCache, String errorCode) {

    }

    @Override
    public void onNotData(int requestCode, boolean isFromCache, String msg) {

    }


    /**
     * An inner class, so it can read isRuning, device_id and the pending-request map of the
     * enclosing activity.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped while isRuning is false.
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            // Only this action is handled; its payload is a Bundle under "pushKey" with a
            // "message_type" string.
            if("cn.com.ocstat.home.tcp.updata".equals(action)){
                Bundle pushKey = intent.getBundleExtra("pushKey");
                if(pushKey!=null) {
                    String type = pushKey.getString("message_type");
                    if(type != null){
                        switch(type) {
                            case "P": // 设备回复P帧
                                ScheduleDayBean pushDayBean = (ScheduleDayBean) pushKey.getSerializable("ScheduleDayBean");
                                if (null != pushDayBean) {

                                    // Replies for another device return early without touching
                                    // pending requests.
                                    if(!pushDayBean.getDevice_id().equals(device_id)){
                                        return;
                                    }
                                    // A reply without tcp_message_id is ignored; otherwise the id
                                    // is matched against the pending map.
                                    String operatorMsgId = pushKey.getString("tcp_message_id");
                                    if (null != operatorMsgId) {
                                        hanldDeviceReply(operatorMsgId);
                                    }
                                }
                                break;
                            case "1":
                            case "H":
                            case "N":
                            case "M":
                                ArrayList<ThermostatBean> list = pushKey.getParcelableArrayList("ListDevice");
                                if (null != list && list.size() > 0) {
                                    if(!list.get(0).getDevice_id().substring(0,10).equals(("").substring(0,10) )){
                                        return;
                                    }
                                    for (int i = 0; i < list.size(); i++) {
                                        ThermostatBean tempDevice = list.get(i);
                                        if(null == tempDevice){
                                            continue;
                                        }
                                        if(tempDevice.getDevice_id().equals( "")){
                                            ThermostatBean newTempDevice = new ThermostatBean();
                                            String message = tempDevice.getReservedText();
                                            newTempDevice.setReservedText(message);
                                            if(newTempDevice.isOff()){
                                                Toast.makeText(getApplicationContext(),R.string.invalid_schedule,Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        }
                                    }

                                }
                                break;
                        }

                    }
                }
            }

        }
    }

}
