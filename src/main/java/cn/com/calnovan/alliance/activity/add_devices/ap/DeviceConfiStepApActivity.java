package cn.com.calnovan.alliance.activity.add_devices.ap;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;

/**
 * Access-point setup, first step: asks the user to put the thermostat into access-point mode;
 * "yes" moves on to the step that checks the phone joined the thermostat's own network, carrying
 * the home WiFi name, password and code along.
 */
public class DeviceConfiStepApActivity extends BaseToolBarActivity {

    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.step_hint)
    TextView step_hint;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_ap_step;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @Override
    protected void initData() {
        bindingIv.setImageResource(R.drawable.device_02_bind_ap);
        step_hint.setText(R.string.thermostat_ap_step1);
    }

    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                Intent intent = new Intent(getIntent());
                intent.setClass(this, Rtp6DeviceConfiStep05Activity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }
}
