/*
 * Second screen of the 855 guide. Depending on MyApplication.device_index, it loads one of two
 * animations with a matching still placeholder and prompt. Yes opens Device855ConfiStep03Activity,
 * and No or the navigation handler closes this screen. It reuses the step-1 layout, so only the
 * image and text set here tell the two screens apart.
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

public class Device855ConfiStep02Activity extends BaseToolBarActivity {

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


            // Index 4 uses the w2701ac assets with w2701_step_02, and any other value uses the
            // wifi855 animation with touch_menu_button. Each placeholder keeps a still frame
            // visible until the animated drawable loads. RESOURCE caching keeps the decoded result
            // on disk.
            if(MyApplication.device_index==4){
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.wifi2701acw)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(this)
                        .load(R.drawable.w2701ac_01gif)
                        .apply(requestOptions)
                        .into(bindingIv);
                tv_prompt.setText(R.string.w2701_step_02);

            }else{
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.wifi855_01)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(this)
                        .load(R.drawable.wifi855_01gif)
                        .apply(requestOptions)
                        .into(bindingIv);
                tv_prompt.setText(R.string.touch_menu_button);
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
                // No extras are passed, so step 3 reads device_index again itself.
                openActivity(Device855ConfiStep03Activity.class,null);
                break;

        }
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }
}
