/*
 * Shows the welcome layout for one second, then closes itself and opens LoginActivity.
 */
package cn.com.calnovan.alliance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.user.LoginActivity;
import cn.com.calnovan.alliance.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_welcome;
    }

    /**
     * Created without a looper, so messages run on the thread that builds the activity. The
     * message's what value is never read, so any delivered message triggers the switch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Finishing removes the welcome screen from the back stack, so Back from login cannot
            // return here.
            finish();
            openActivity(LoginActivity.class);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }


}
