/*
 * First screen of a two-screen 2701 guide. It shows an image and the wifi_prompt_1 text. Yes opens
 * Device2701ConfiStep02Activity, and No or the navigation handler closes this screen. The image
 * stays as the layout defines it unless the shared MyApplication.device_index is 3.
 */
package cn.com.calnovan.alliance.activity.add_devices.device2701;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;

public class Device2701ConfiStep01Activity extends BaseToolBarActivity {

    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs bindingIv to be bound by the time super.onCreate returns. For any index other than
        // 3 the layout's own image is left in place.
        if(MyApplication.device_index==3){
            bindingIv.setImageResource(R.drawable.wifi855_01);

        }

    }

    @Override
    protected void initData() {
        // The prompt is fixed and does not depend on device_index.
        tv_prompt.setText(R.string.wifi_prompt_1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_2701_step_1;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @OnClick({R.id.btn_no,R.id.btn_yes})
    public void onClick(View view) {
        // Taps on any other view id fall through with no action.
        switch (view.getId()) {
            case  R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                openActivity(Device2701ConfiStep02Activity.class,null);
                break;

        }
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }
}
