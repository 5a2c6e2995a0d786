/*
 * The first screen of the "02" setup flow, showing the device picture and a readiness prompt over
 * the 2701 layout. "No" closes the screen. "Yes" opens the WiFi input and carries over the
 * caller's in_SearchDeviceActivity flag.
 */
package cn.com.calnovan.alliance.activity.add_devices.device02;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.add_devices.WlanConnectInputActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;

/**
 * First screen of the "02" setup: shows the device and asks whether it is ready to be paired;
 * "yes" goes on to the WiFi input, as the 2701 steps do.
 */
public class Device02ConfiStep01Activity extends BaseToolBarActivity {

    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    @Override
    protected int getLayoutResource() {
        // Reuses the 2701 first-step layout; only the image and prompt set in initData are
        // different.
        return R.layout.activity_device_config_2701_step_1;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @Override
    protected void initData() {
        // Runs after the views are bound, so bindingIv and tv_prompt are not null here.
        bindingIv.setImageResource(R.drawable.device_02_bind);
        tv_prompt.setText(R.string.wifi_prompt_1);
    }

    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                Bundle bundle = new Bundle();
                // The caller's flag is passed on unchanged; if the caller did not set it, 0 is
                // sent.
                bundle.putInt("in_SearchDeviceActivity", getIntent().getIntExtra("in_SearchDeviceActivity", 0));
                bundle.putString("QR_Code", "");
                openActivity(WlanConnectInputActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void clickNavigation(View view) {
        // The toolbar's navigation button closes the screen, the same as "no".
        finish();
    }
}
