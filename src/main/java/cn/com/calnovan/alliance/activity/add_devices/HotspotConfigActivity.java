/*
 * Guides setup through the phone's own hotspot. The user must tick an agreement box before Next is
 * enabled. Next then checks that the hotspot is on and that mobile data is available before
 * opening SearchDeviceActivity in hotspot mode. onResume refreshes the hint and the button state
 * each time the screen returns, and below Android O it also calls openWifiHotspot.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.utils.WifiUtils;

public class HotspotConfigActivity extends BaseToolBarActivity {

    CheckBox mAgreeCb;
    Button nextBtn;
    TextView closeHotspot;

    WifiUtils mWifiUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiUtils= new WifiUtils(this);
        // Keeps Next enabled exactly while the box is ticked. onResume repeats this check, so the
        // button matches the box whenever the screen comes back.
        mAgreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_hotspot_config;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_next_btn:
                startActivity();
                break;
        }
    }

    private void startActivity() {
        // Reuses the incoming intent, so every extra it already holds is passed on. Keys set below
        // overwrite matching ones.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // Each failed check shows a toast and stays on this screen without starting the search.
        if (!mWifiUtils.isWifiApEnabled()) {
            showToast(R.string.hosopt_please_hotspot);
            return;
        }

        if (!WifiUtils.is2G3G4G(this)) {
            showToast(R.string.hosopt_please_2g3g4g);
            return;
        }

        // Copies the QR code, network name and password when extras exist, each defaulting to an
        // empty string.
        if (getIntent().getExtras() != null) {
            bundle.putString("QR_Code", getIntent().getExtras().getString("QR_Code", ""));
            bundle.putString("SSId", getIntent().getExtras().getString("SSId", ""));
            bundle.putString("wifi_pwd", getIntent().getExtras().getString("wifi_pwd", ""));
        }

        // ap_config tells SearchDeviceActivity that this search runs over the hotspot.
        bundle.putBoolean("ap_config", true);
        intent.putExtras(bundle);
        intent.setClass(this, SearchDeviceActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Android O the app calls openWifiHotspot and shows the hint to close it. From O on
        // it only shows the hint to close it manually.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            closeHotspot.setText(R.string.hotspot_close_hosopt);
            mWifiUtils.openWifiHotspot();
        } else {
            closeHotspot.setText(R.string.hotspot_manually_close);
        }

        // Makes the button match the box again when returning here.
        if (mAgreeCb.isChecked()) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
