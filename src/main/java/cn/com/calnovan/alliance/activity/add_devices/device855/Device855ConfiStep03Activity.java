/*
 * Third screen of the 855 guide, sharing the step-1 layout. It shows an animation and prompt
 * chosen by MyApplication.device_index. Its Yes button is where the two paths split: index 4 goes
 * to WlanConnectInput855Activity and any other value goes to Device855ConfiStep04Activity. The
 * shared static index is read in onCreate and again on click, so a change in between would show
 * one path's image but open the other path's next screen.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Device855ConfiStep03Activity extends BaseToolBarActivity {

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

            // Index 4 shows w2701ac_02gif over the w2701ac_03 placeholder with w2701_step_03.
            // Other values show wifi855_02gif over wifi855_02 with touch_technician_button.
            // RESOURCE caching stores the decoded animation on disk.
            if(MyApplication.device_index==4){
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.w2701ac_03)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                tv_prompt.setText(R.string.w2701_step_03);
                Glide.with(this)
                        .load(R.drawable.w2701ac_02gif)
                        .apply(requestOptions)
                        .into(bindingIv);
            }else {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.wifi855_02)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                tv_prompt.setText(R.string.touch_technician_button);
                Glide.with(this)
                        .load(R.drawable.wifi855_02gif)
                        .apply(requestOptions)
                        .into(bindingIv);
            }


    }

    @Override
    protected void initData() {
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
        switch (view.getId()) {
            case  R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // Index 4 skips the fourth guide screen and goes straight to
                // WlanConnectInput855Activity. No extras are passed on either path.
                if(MyApplication.device_index==4){
                    openActivity(WlanConnectInput855Activity.class,null);
                }else{
                    openActivity(Device855ConfiStep04Activity.class,null);
                }

                break;

        }
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }
}
