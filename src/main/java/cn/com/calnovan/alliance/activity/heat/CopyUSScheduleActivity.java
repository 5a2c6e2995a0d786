/*
 * Lets the user copy one day's schedule for a device onto other weekdays. onResume decodes the
 * source day from the intent, highlights that day's label and hides its checkbox, and tapping the
 * other rows toggles their checkboxes. The confirm button runs copySchedule, which sends the
 * chosen days as hex codes, registers the request's message id as pending and arms a timeout in
 * handler. A device reply arriving through LocalBroadcastReceiver, or that timeout, removes the
 * pending id and closes the screen with a success or failure toast. Once the server accepts the
 * copy, a delayed refresh request is sent if no reply has come yet.
 */
package cn.com.calnovan.alliance.activity.heat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.ScheduleUSA;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CopyUSScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Pending requests keyed by message id; an entry is removed by whichever of the device reply
     * or the timeout message handles it first, so only one of them reports a result.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * Message.what value that tags the timeout messages posted by copySchedule.
     */
    private final int what_requestCode = 1113;
    /**
     * A value of 1 selects the copyProgrammeUS endpoint and refreshSchedule; any other value
     * selects copyCommonMessage and refreshHeatCoolSchedule.
     */
    int isCopyUs;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs HTTP_TCP_TIMEOUT ms after copySchedule; if the id is still pending, no device
            // reply came in time, so the copy is reported as failed.
            if(what_requestCode==msg.what){
                String messageId = msg.obj.toString();
                if(modifyDeviceMsgIdMap.containsKey(messageId)){
                    int requestCode = modifyDeviceMsgIdMap.get(messageId);
                    modifyDeviceMsgIdMap.remove(messageId);
                    hanldRequestResult(false,requestCode);
                }
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_copy_schedule;
    }

    // the device confirmed the request
    public void hanldDeviceReply(String messageId) {
        // Ids not in the map, such as replies to another request or replies arriving after the
        // timeout, are ignored.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true,requestCode);
        }
    }

    /**
     * Both outcomes dismiss the loading indicator and close the screen; state only chooses which
     * toast text is shown.
     */
    public void hanldRequestResult(boolean state,int requestCode){
        if (state == true) {
            super.dismissAVLoading();
            Toast.makeText(this, R.string.copy_schedule_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            super.dismissAVLoading();
            Toast.makeText(this, R.string.copy_schedule_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @BindView(R.id.schedule_confirm_btn)
    Button scheduleConfirmBtn;
    @BindView(R.id.schedule_cancel_btn)
    Button scheduleCancelBtn;
    @BindView(R.id.week_cb_1)
    CheckBox weekCb1;
    @BindView(R.id.week_ll_1)
    LinearLayout weekLl1;
    @BindView(R.id.week_cb_2)
    CheckBox weekCb2;
    @BindView(R.id.week_ll_2)
    LinearLayout weekLl2;
    @BindView(R.id.week_cb_3)
    CheckBox weekCb3;
    @BindView(R.id.week_ll_3)
    LinearLayout weekLl3;
    @BindView(R.id.week_cb_4)
    CheckBox weekCb4;
    @BindView(R.id.week_ll_4)
    LinearLayout weekLl4;
    @BindView(R.id.week_cb_5)
    CheckBox weekCb5;
    @BindView(R.id.week_ll_5)
    LinearLayout weekLl5;
    @BindView(R.id.week_cb_6)
    CheckBox weekCb6;
    @BindView(R.id.week_ll_6)
    LinearLayout weekLl6;
    @BindView(R.id.week_cb_7)
    CheckBox weekCb7;
    @BindView(R.id.week_ll_7)
    LinearLayout weekLl7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index i of cbs and tvs stands for day i+1; onResume indexes them with week - 1 and
        // copySchedule walks them with its loop counter.
        cbs[0] = weekCb1;
        cbs[1] = weekCb2;
        cbs[2] = weekCb3;
        cbs[3] = weekCb4;
        cbs[4] = weekCb5;
        cbs[5] = weekCb6;
        cbs[6] = weekCb7;
        tvs[0] = weekTv1;
        tvs[1] = weekTv2;
        tvs[2] = weekTv3;
        tvs[3] = weekTv4;
        tvs[4] = weekTv5;
        tvs[5] = weekTv6;
        tvs[6] = weekTv7;

        networkHelp = new NetworkHelp();
    }

    @BindView(R.id.week_tv_1)
    TextView weekTv1;
    @BindView(R.id.week_tv_2)
    TextView weekTv2;
    @BindView(R.id.week_tv_3)
    TextView weekTv3;
    @BindView(R.id.week_tv_4)
    TextView weekTv4;
    @BindView(R.id.week_tv_5)
    TextView weekTv5;
    @BindView(R.id.week_tv_6)
    TextView weekTv6;
    @BindView(R.id.week_tv_7)
    TextView weekTv7;
    NetworkHelp networkHelp;
    CheckBox[] cbs = new CheckBox[7];
    TextView[] tvs = new TextView[7];
    /**
     * Source day, from 1 to 7 once onResume has removed the offset.
     */
    int week = 1;
    /**
     * Offset of 0, 10 or 20 taken from the "day" extra and added back into every day code sent to
     * the server.
     */
    int weeeUs = 0;
    String device_id = "";

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        week = getIntent().getIntExtra("day", 1);

        isCopyUs = getIntent().getIntExtra("copyus",1);
        // The "day" extra packs an offset with the day: 23 gives week 3 with weeeUs 20, 14 gives
        // week 4 with weeeUs 10, and 5 stays week 5 with weeeUs 0. After this the value must be 1
        // to 7, or the array indexing below throws.
        if (week >= 20) {
            week = week - 20;
            weeeUs = 20;
        } else if (week >= 10) {
            week = week - 10;
            weeeUs = 10;

        }
        device_id = getIntent().getStringExtra("device_id");
        // The source day cannot be chosen as a target: its checkbox is hidden and its label is
        // drawn red at 20dip.
        cbs[week - 1].setVisibility(View.INVISIBLE);
        tvs[week - 1].setTextColor(getResources().getColor(R.color.red));
        tvs[week - 1].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);


    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.schedule_copy);

        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    public void copySchedule() {
        Map<String, String> data = new HashMap<>();
        int i;
        StringBuilder toDays = new StringBuilder();
        boolean bCheck = false;
        // Collects the checked days other than the source. Each one is the two-digit hex of day
        // plus offset, followed by "|"; for example weeeUs 10 with days 2 and 4 checked gives
        // "0c|0e|".
        for (i = 0; i < 7; i++) {
            if (i != week - 1) {
                if (cbs[i].isChecked()) {
                    toDays.append(String.format("%02x", i + 1 + weeeUs).toLowerCase() + "|");
                    bCheck = true;
                }
            }
        }
        // With nothing checked, no request, timeout or pending entry is created.
        if(!bCheck){
            showToast(R.string.copy_day);
            return;
        }
        // The substring covers the whole length, so the trailing "|" is kept.
        data.put("todays", toDays.substring(0, toDays.length()).toString());
        // For example, week 3 with weeeUs 20 gives 23, which is sent as "17".
        data.put("fromday", "" + String.format("%02x", week + weeeUs).toLowerCase());
        data.put("device_id", device_id);
        data.put("user_id", user_id);
        data.put("token", token);
        String messageId = ConstantsAPI.createMessageId();
        data.put("messageId", messageId);
        // The timeout message carries the message id so that handler can find the matching pending
        // entry.
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message,ConstantsAPI.HTTP_TCP_TIMEOUT);
        // Registered before the request is sent, so that the device reply or onSuccessful for this
        // id finds it pending.
        modifyDeviceMsgIdMap.put(messageId, 1);
        super.showAVLoading();

        // Both endpoints use request code 1601, which onSuccessful handles as a copy request
        // because it is not 666.
        if(1==isCopyUs) {
            networkHelp.requestNet("http://api.schedule-server.example/server/copyProgrammeUS", data, this, BaseMessage.class, 1601, true, messageId);
        }
        else{
            //cold & heat
            networkHelp.requestNet("http://api.schedule-server.example/server/copyCommonMessage", data, this, BaseMessage.class, 1601, true, messageId);

        }


    }

    /**
     * Asks the server for the device's US schedule for one day under request code 666, so
     * onSuccessful hands the answer to DispatchPushMessage. A null week1 means the source day
     * code, built the same way as fromday.
     */
    public void refreshSchedule(String messageId,String week1) {
        Map<String, String> refreshDeviceInfo = new HashMap<>();
        refreshDeviceInfo.put("token", token);
        refreshDeviceInfo.put("user_id", user_id);

        if(null==week1) {

            refreshDeviceInfo.put("week", String.format("%02x", week + weeeUs).toLowerCase());
        }
        else{
            refreshDeviceInfo.put("week", week1);

        }
        if(null!=messageId){
            refreshDeviceInfo.put("messageId", messageId);

        }

        refreshDeviceInfo.put("device_id", device_id);
        networkHelp.requestNet("http://api.schedule-server.example/server/getUSSchudelTcp", refreshDeviceInfo, this, null, 666, false,messageId);
    }
    /**
     * Same refresh for the heat and cool schedule, sent as device command "21" with mode as
     * device_message_id; the only caller here passes "00".
     */
    public void refreshHeatCoolSchedule(String messageId,String mode) {
        Map<String, String> refreshDeviceInfo = new HashMap<>();
        refreshDeviceInfo.put("token", token);
        refreshDeviceInfo.put("user_id", user_id);
        refreshDeviceInfo.put("device_command_id","21");
        refreshDeviceInfo.put("device_message_id", mode);
        if(null!=messageId){
            refreshDeviceInfo.put("messageId", messageId);

        }

        refreshDeviceInfo.put("device_id", device_id);

        networkHelp.requestNet("http://api.schedule-server.example/server/getScheduleTcpNew", refreshDeviceInfo, this, null, 666, false,messageId);
    }


    @Override
    public void onSuccessful(Object o, int requestCode, boolean bCurrentAccessCache, String messageId) {
        // A copy request with an id schedules a refresh 2500 ms later. The pending check is
        // repeated inside the Runnable because the reply or the timeout may remove the entry
        // during the delay. The refresh passes a null id, so it is never registered as pending.
        if(666!=requestCode&& null!=messageId){
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                LogUtil.d("schedule_log","messageid: 1-->"+messageId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                            if(1==isCopyUs) {
                                refreshSchedule(null,null);
                            }
                            else {
                                refreshHeatCoolSchedule(null,"00");

                            }
                        }
                    }
                }, 2500);
            }
        }
        else {
            // Refresh responses, and any success without a message id, end up here; only string
            // forms longer than 18 characters are passed to DispatchPushMessage.
            if(null!=o) {
                if(o.toString().length()>18) {
                    LogUtil.d("schedule_log", "o.toString: 2-->" + o.toString());
                    DispatchPushMessage.dispatchMessage(this, o.toString());
                }
            }
        }


    }

    /**
     * Nothing is cleared on error, so for a copy request the pending entry stays and the timeout
     * message reports the failure.
     */
    @Override
    public void onError(int errorCode, String errorMsg, int requestCode, boolean bCurrentAccessCache, String messageId) {

    }

    @Override
    public void onNotData(int requestCode, boolean bCurrentAccessCache, String messageId) {

    }

    @OnClick({R.id.schedule_confirm_btn, R.id.schedule_cancel_btn, R.id.week_ll_1, R.id.week_ll_2, R.id.week_ll_3, R.id.week_ll_4, R.id.week_ll_5, R.id.week_ll_6, R.id.week_ll_7})
    public void onViewClicked(View view) {
        // Tapping a row toggles its checkbox. The source row still toggles its hidden checkbox,
        // but copySchedule skips that index, so this has no effect.
        switch (view.getId()) {
            case R.id.schedule_confirm_btn:
                copySchedule();
                break;
            case R.id.schedule_cancel_btn:
                finish();
                break;
            case R.id.week_ll_1:
                weekCb1.setChecked(!weekCb1.isChecked());
                break;
            case R.id.week_ll_2:
                weekCb2.setChecked(!weekCb2.isChecked());
                break;
            case R.id.week_ll_3:
                weekCb3.setChecked(!weekCb3.isChecked());
                break;
            case R.id.week_ll_4:
                weekCb4.setChecked(!weekCb4.isChecked());
                break;
            case R.id.week_ll_5:
                weekCb5.setChecked(!weekCb5.isChecked());
                break;
            case R.id.week_ll_6:
                weekCb6.setChecked(!weekCb6.isChecked());
                break;
            case R.id.week_ll_7:
                weekCb7.setChecked(!weekCb7.isChecked());
                break;
            default:
                break;
        }
    }

@Override
protected void onDestroy() {
    super.onDestroy();
    // Removes the pending timeout and any delayed refresh Runnable, so neither runs after the
    // activity is destroyed.
    handler.removeCallbacksAndMessages(null);
}

    /**
     * Matches device pushes to the pending copy. Broadcasts are ignored while isRuning is false;
     * otherwise a "c000" or "c002" message for this device_id that carries a tcp_message_id is
     * treated as the device reply.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            if ("cn.com.ocstat.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle != null) {
                    String message_type = bundle.getString("message_type");
                    if (message_type != null) {
                        switch (message_type) {
                            case "c000":
                                ScheduleUSA bean = (ScheduleUSA) bundle.getSerializable("ScheduleDayBean");
                                if (bean != null) {
                                    // A "c000" message carries the device id inside a ScheduleUSA
                                    // bean and a "c002" message carries it as a bundle string;
                                    // either way, pushes for other devices stop here.
                                    if (!bean.getDevice_id().equals(device_id)) {
                                        return;
                                    }
                                    String tcpMsgId = bundle.getString("tcp_message_id");
                                    if (tcpMsgId != null) {
                                        hanldDeviceReply(tcpMsgId);
                                    }
                                }
                                break;
                            case "c002":
                                if (!bundle.getString("device_id").equals(device_id)) {
                                    return;
                                }
                                String tcpmessageId = bundle.getString("tcp_message_id");
                                if (tcpmessageId != null) {
                                    hanldDeviceReply(tcpmessageId);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        }
    }
}
