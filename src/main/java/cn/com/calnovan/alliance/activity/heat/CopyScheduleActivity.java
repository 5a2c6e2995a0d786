/*
 * Lets the user copy the heating schedule of one weekday onto other chosen weekdays of a device,
 * then waits for the device to confirm. The source day and device id come from the launching
 * intent in onResume. The confirm button runs copySchedule, which stores the request's message id
 * in modifyDeviceMsgIdMap and queues a timeout message on handler. Whichever arrives first removes
 * the id: a matching "P" broadcast seen by LocalBroadcastReceiver reports success, and the timeout
 * reports failure. Either way the screen closes. Once the server accepts the request, a delayed
 * schedule refresh is sent only while the id is still waiting.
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
import cn.com.calnovan.alliance.bean.ScheduleDayBean;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.DispatchPushMessage;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CopyScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
    NetworkHelp networkHelp;
    /**
     * Message ids of copy requests still waiting for a device reply or a timeout. Removing the
     * entry before acting on it is what lets only the first of the two outcomes run.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * The what value of the timeout message queued by copySchedule.
     */
    private final int what_requestCode = 1113;
    // A request still pending when its timeout message arrives is reported as failed
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_requestCode:
                    // msg.obj is the message id that copySchedule stored in the message.
                    String messageId = msg.obj.toString();
                    // If a device reply already removed this id, the timeout is ignored.
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int requestCode = modifyDeviceMsgIdMap.get(messageId);

                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, requestCode);
                    }
                    break;
            }
        }
    };

    /**
     * Called for a device broadcast carrying a message id. Only ids still in the map count, so a
     * repeated reply, or one arriving after the timeout, has no effect.
     */
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Slot i holds the checkbox and the label of day i+1. Both arrays are filled in onCreate and
     * indexed with week-1.
     */
    CheckBox[] cbs = new CheckBox[7];
    TextView[] tvs = new TextView[7];

    public void hanldRequestResult(boolean success, int requestCod) {
        if (success) {
            super.dismissAVLoading();
            Toast.makeText(this, R.string.copy_schedule_success,Toast.LENGTH_SHORT).show();
            finish();
        } else {
            super.dismissAVLoading();
            Toast.makeText(this, R.string.copy_schedule_failed,Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Source day, 1 to 7, read from the "day" extra with default 1 and capped at 7 in onResume.
     */
    int week = 1;
    String device_id = "";

    @OnClick({R.id.schedule_confirm_btn, R.id.schedule_cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Collects the checked days other than the source day as 1-based numbers, each followed by
     * "|". For example, source day 3 with days 1 and 5 checked sends todays "1|5|" and fromday
     * "3". With no other day checked it shows a hint and sends nothing.
     */
    public void copySchedule() {
        Map<String, String> map = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        boolean isChecked = false;
        for (int i = 0; i < 7; i++) {
            if (i == week-1) continue;

            if (!cbs[i].isChecked()) continue;

            isChecked = true;
            sb.append((i + 1) + "|");
        }
        if (!isChecked) {
            showToast(R.string.copy_day);
            return;
        }
        // substring(0, length) keeps the whole string, trailing "|" included.
        map.put("todays", sb.substring(0, sb.length()));
        map.put("fromday",week+"");
        map.put("device_id", device_id);
        map.put("user_id", user_id);
        map.put("token", token);
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        Message message=Message.obtain();
        message.obj=messageId;
        message.what=what_requestCode;

        // The timeout is queued before the request goes out, so a failure is still reported if no
        // network callback ever arrives.
        handler.sendMessageDelayed(message, ConstantsAPI.HTTP_TCP_TIMEOUT);
        modifyDeviceMsgIdMap.put(messageId, 1);
        showAVLoading();
        // Request code 1601 sends the server's answer to the default branch of onSuccessful
        // together with the message id.
        networkHelp.requestNet("https://www.heating-service.example/app/copyProgrammeNew", map, this, BaseMessage.class, 1601, true, messageId);
    }

    /**
     * Asks for the device's schedule with request code 666. A non-null week argument only decides
     * whether "week" is sent, and its value always comes from the field week. messageId is added
     * only when non-null.
     */
    public void refreshSchedule(String messageId, String week) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (week!= null) {
            map.put("week", this.week+"");
        }
        if (messageId != null) {

            map.put("messageId", messageId);
        }
        map.put("device_id", device_id);
        networkHelp.requestNet("https://www.heating-service.example/app/getScheduleTcp", map, this, null, 666, false, messageId);
    }

    @Override
    public void onSuccessful(Object obj, int requestCode, boolean isCode, String messageId) {
        switch (requestCode) {

            case 666:
                // Bodies of 18 characters or fewer are not passed on as push messages.
                if (obj != null && obj.toString().length() > 18) {
                    String data = obj.toString();
                    DispatchPushMessage.dispatchMessage(this, data);
                }
                break;
            default:
                // After the copy request is accepted, the code waits 2500 ms. It then requests the
                // schedule again, but only if the device has not replied by then.
                if (messageId != null) {

                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {

                        LogUtil.d("CopySchedule", "messageid: 1-->" + messageId);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because a reply or the timeout may have removed
                                // the id during the delay.
                                if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                                    refreshSchedule(null, null);
                                }
                            }
                        }, 2500);
                    }
                } else if (obj != null && obj.toString().length() > 18) {
                    DispatchPushMessage.dispatchMessage(this, obj.toString());
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, String errorMsg, int errorId, boolean isCode, String messageId) {

    }

    @Override
    public void onNotData(int requestCode, boolean isCode, String messageId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound weekCb and weekTv fields must already be set here, or the arrays would hold
        // null.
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

    @Override
    protected void initData() {
        // The receiver only acts on broadcasts while isRuning is true.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read on every resume. Values above 7 are capped, but a value below 1 is not
        // adjusted, so the indexing below needs day to be at least 1.
        week = getIntent().getIntExtra("day", 1);
        device_id= getIntent().getStringExtra("device_id");
        if (week > 7) {
            week = 7;
        }
        // Hides the source day's checkbox so it cannot be chosen. copySchedule skips that day in
        // any case.
        cbs[week-1].setVisibility(View.INVISIBLE);
        tvs[week-1].setTextColor(getResources().getColor(R.color.red));
        tvs[week-1].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_copy_schedule;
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout and delayed refresh so they do not run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @BindView(R.id.schedule_cancel_btn)
    Button scheduleCancelBtn;
    @BindView(R.id.schedule_confirm_btn)
    Button scheduleConfirmBtn;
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

    /**
     * Turns schedule broadcasts into device replies via hanldDeviceReply.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) return;

            String action = intent.getAction();

            // Only a broadcast with this action and a "pushKey" bundle of type "P" counts. It must
            // also carry a ScheduleDayBean for this device id and a tcp_message_id.
            if ("cn.com.ocstat.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle == null) return;

                switch (bundle.getString("message_type", "")) {

                    case "P":
                        ScheduleDayBean scheduleDayBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                        if (scheduleDayBean == null) return;
                        if (!scheduleDayBean.getDevice_id().equals(device_id)) return;
                        String messageId = bundle.getString("tcp_message_id");
                        if (messageId != null)
                            hanldDeviceReply(messageId);
                        break;
                }
            }
        }
    }
    /**
     * Confirm sends the copy request and cancel closes the screen. Tapping a day row toggles that
     * day's checkbox, so the whole row acts as the touch target.
     */
    @OnClick({R.id.schedule_confirm_btn, R.id.schedule_cancel_btn, R.id.week_ll_1, R.id.week_ll_2, R.id.week_ll_3, R.id.week_ll_4, R.id.week_ll_5, R.id.week_ll_6, R.id.week_ll_7})
    public void onViewClicked(View view) {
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
        }
    }
}
