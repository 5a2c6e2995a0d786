/*
 * Second screen of the 2701 guide. It plays an animated image over a still placeholder and shows
 * wifi_prompt_2. Yes moves on to WlanConnectInputActivity carrying the in_SearchDeviceActivity
 * value from the launching intent. No or the navigation handler closes this screen.
 */
package cn.com.calnovan.alliance.activity.add_devices.device2701;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.add_devices.WlanConnectInputActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Device2701ConfiStep02Activity extends BaseToolBarActivity {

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


            // The still wifi2701_01 frame shows until the animated wifi2701_01gif is ready.
            // RESOURCE disk caching stores the decoded result so a later visit skips decoding
            // again. Glide.with(this) ties the load to this activity's lifecycle.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.wifi2701_01)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(R.drawable.wifi2701_01gif)
                    .apply(requestOptions)
                    .into(bindingIv);



    }

    @Override
    protected void initData() {
        // Unlike the image, the prompt is fixed and is set here rather than in onCreate.
        tv_prompt.setText(R.string.wifi_prompt_2);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_2701_step_2;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @OnClick({R.id.btn_no,R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                Bundle bundle = new Bundle();
                // Reads 0 when the launching intent has no such extra, so a value is always
                // forwarded. An empty QR_Code string goes with it.
                int in_SearchDeviceActivity = getIntent().getIntExtra("in_SearchDeviceActivity",0);
                bundle.putInt("in_SearchDeviceActivity",in_SearchDeviceActivity);
                bundle.putString("QR_Code","");
                openActivity(WlanConnectInputActivity.class,bundle);
                break;

        }
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }
}
