/*
 * Asks the user whether the phone has joined the device's own Wi-Fi access point. On yes it reads
 * the current SSID. If the name matches, it passes the QR code, the home Wi-Fi name and password
 * from the launching intent, and that SSID to the search screen. If not, it shows an alert that
 * can open the Wi-Fi settings. No closes the screen.
 */
package cn.com.calnovan.alliance.activity.add_devices.ap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.utils.NetUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

public class Rtp6DeviceConfiStep05Activity extends BaseToolBarActivity implements OnItemClickListener  {
    /**
     * Filled by the view binding class, so it is null until binding runs and null again after
     * unbind.
     */
    TextView tv_prompt;


    private String workSSID;

    private AlertView gpsAlert;
    private AlertView deleteAlert;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp6_step_5;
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

    }

    @Override
    protected void initData() {
     // Index 3 swaps in the US wording; any other value keeps the text from the layout.
     if (MyApplication.device_index == 3) {
            tv_prompt.setText(R.string.thermostat_ap_step3_us );
        }
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Add Device");
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }




    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // Read at click time, so it reflects whichever network the phone is on when yes is
                // pressed.
                workSSID = NetUtils.getCurentWifiSSID(this);
                    // Already joined to the device's own access point
                    if (workSSID != null && ((workSSID.contains("therm")) || (workSSID.startsWith("OC")))) {
                        // For example, an SSID of "OC12" passes the check, while "HomeNet" falls
                        // through to the alert. The extras are copied as they are, and each is
                        // null if the launching intent left it out.
                        Bundle bundle = new Bundle();
                        bundle.putString("QR_Code", getIntent().getStringExtra("QR_Code"));
                        bundle.putString("SSId", getIntent().getStringExtra("SSId"));
                        bundle.putString("wifi_pwd", getIntent().getStringExtra("wifi_pwd"));
                        bundle.putString("AP_SSID", workSSID);
                        openActivity(SearchAPDeviceActivity.class, bundle);
                    } else {
                        // The same index-3 rule as initData picks the US variant of the hint.
                        String str = getString(R.string.thermostat_ap_step4);
                        if( MyApplication.device_index == 3){
                            str = getString(R.string.thermostat_ap_step4_us );
                        }
                        deleteAlert = new AlertView(null, str, getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)},
                                this, AlertView.Style.Alert, this, 20, 20, 20, 18);
                        deleteAlert.show();
                    }
                break;
        }
    }




    @Override
    public void onItemClick(Object o, int position) {
        // Acts only on position 0 from deleteAlert, and sends the user to the system Wi-Fi
        // settings screen through the platform's intent action.
        if (position == 0) {
            if (o == deleteAlert) {
                if (o == deleteAlert) {
                    startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                } else if (o == gpsAlert) {
                    startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                }
            }
        }

    }



}
