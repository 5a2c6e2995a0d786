/*
 * Confirms a finished device setup, showing the gateway id when one was passed, and returns to
 * HeatDevicesListActivity from the button or from Back. The view binding wires the bottom button
 * to onClick.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;

public class ConnectSuccessActivity extends BaseToolBarActivity {

    Button bottomPicBt;
    TextView connect_message;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_connect_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a gatewayId extra, the layout's own message stays.
        String gatewayId = getIntent().getStringExtra("gatewayId");
        // The text is the id with "00" appended, then a line break and the success string. For
        // example, id AB12 shows AB1200 and then the message.
        if (gatewayId != null)
            connect_message.setText(gatewayId + "00\n" + getString(R.string.config_success));

    }

    @Override
    protected void setTitleText() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void clickNavigation(View v) {

    }

    public void onClick() {
        // A button tap takes the same path as Back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        getIntent().getIntExtra("in_SearchDeviceActivity", 0);

        intent.setClass(this, HeatDevicesListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果存在设备列表activity，销毁在此之上的所有activity
        startActivity(intent);
        // Finishing removes this screen even when a new list activity had to be started because
        // none was on the stack.
        finish();
    }
}
