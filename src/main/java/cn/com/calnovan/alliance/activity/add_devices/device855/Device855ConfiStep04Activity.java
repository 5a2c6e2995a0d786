/*
 * Shows one step of adding a device. onCreate loads an animated drawable into the image view
 * through Glide, using a still drawable as the placeholder, and initData sets the prompt text.
 * Pressing yes opens WlanConnectInput855Activity to enter the network details, while pressing no
 * or the toolbar navigation closes this screen.
 */
package cn.com.calnovan.alliance.activity.add_devices.device855;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Device855ConfiStep04Activity extends BaseToolBarActivity {
    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_855_step_1;
    }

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
        // The placeholder is shown until the animated resource is ready, and RESOURCE caches the
        // decoded result on disk rather than the source data.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.wifi855_03)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this)
                .load(R.drawable.wifi855_03gif)
                .apply(options)
                .into(bindingIv);
    }

    @Override
    protected void initData() {
        tv_prompt.setText(R.string.touch_fan_button);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @Override
    protected void clickNavigation(View v) {
        this.finish();
    }

    /**
     * One handler serves both buttons and tells them apart by view id.
     */
    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();break;
            case R.id.btn_yes:
                openActivity(WlanConnectInput855Activity.class, null);
                break;
        }
    }
}
