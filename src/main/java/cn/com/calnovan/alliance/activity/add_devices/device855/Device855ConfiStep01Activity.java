/*
 * First screen of the 855 guide. It picks a still image by the shared MyApplication.device_index
 * and shows wifi_prompt_1. Yes opens Device855ConfiStep02Activity, and No or the navigation
 * handler closes this screen.
 */
package cn.com.calnovan.alliance.activity.add_devices.device855;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;

public class Device855ConfiStep01Activity extends BaseToolBarActivity {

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

        // Index 4 gets wifi2701acw and every other value gets wifi855_01, so the layout's image is
        // always replaced. This relies on bindingIv being bound once super.onCreate returns.
        if(MyApplication.device_index==4){
            bindingIv.setImageResource(R.drawable.wifi2701acw);

        }else {
            bindingIv.setImageResource(R.drawable.wifi855_01);
        }

    }

    @Override
    protected void initData() {
        // The prompt text is the same for every device_index.
        tv_prompt.setText(R.string.wifi_prompt_1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_855_step_1;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @OnClick({R.id.btn_no,R.id.btn_yes})
    public void onClick(View view) {
        // Any other view id falls through with no action.
        switch (view.getId()) {
            case  R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                openActivity(Device855ConfiStep02Activity.class,null);
                break;

        }
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }
}
