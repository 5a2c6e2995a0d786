/*
 * Screen where the user enters a ten-character device code, either typed or scanned with the
 * camera, before moving on to the WLAN connection step. Tapping the scan icon goes through the
 * permission dispatcher, which calls pickFromCamera once camera permission is held. The scanner
 * returns its text through onActivityResult into the edit field. The Next button checks the length
 * and forwards the code, plus the caller's in_SearchDeviceActivity value, to
 * WlanConnectInputActivity. A one-button AlertView leads to the app's system settings page, and
 * the back key closes it first when it is showing.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.utils.LogUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class StripeCodeInputActivity extends BaseToolBarActivity implements OnItemClickListener {

    /**
     * Request code for the scanner; onActivityResult matches on it. The permission dispatcher uses
     * 3 to 5, so the codes do not overlap.
     */
    private int REQUESTCODE = 1;
    static final int REQUEST_CODE = 1;
    /**
     * These fields are assigned directly by StripeCodeInputActivity_ViewBinding, so they must stay
     * visible to that class; they are null after unbind.
     */
    TextView scanNetworkPrompt;
    LinearLayout scanWifiRl;
    ImageView scanCodeIv;
    EditText scanCodeEt;
    RelativeLayout deviceAddNetworkBgRl;
    ImageView scanWifiNetworkBg;
    Button scanWifiNextBtn;
    TextView mHowwifi;
    AlertView cameraAlerView;


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scan_wifi;
    }

    @Override
    protected void initData() {


    }

    public void showConfigure() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed as the item listener, so pressing the alert's button lands in
        // onItemClick.
        cameraAlerView = new AlertView(getString(R.string.prompt), getString(R.string.opened_camer), null, null,
                new String[]{getString(R.string.how_config_ok)},
                this, AlertView.Style.Alert, this);

        // Chooses the illustration. Index 1 selects the _07 placeholder and image. Index 0 (the
        // default when the extra is missing) or any other value keeps the default pair; for
        // example, index 2 shows binding_device with binding as the placeholder.
        int imageIndex=getIntent().getIntExtra("device_type_index",0);
        int placeHolder=R.drawable.binding;
        int drawableId=R.drawable.binding_device;
        if (imageIndex==1){
            placeHolder=R.drawable.binding_07;
            drawableId=R.drawable.binding_device_07;

        }

        // The placeholder shows until Glide finishes loading the drawable; the RESOURCE strategy
        // caches the decoded result on disk.
        RequestOptions options =  new RequestOptions().placeholder(placeHolder).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(drawableId).apply(options).into(scanWifiNetworkBg);

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @Override
    protected void clickNavigation(View view){
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Lets the dispatcher run the matching method when all permissions were granted; the toast
        // below covers the denied case for any request code.
        StripeCodeInputActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
        //未授权
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            showToast(R.string.opened_camer);
        }
    }

    /**
     * Called by the dispatcher when the system reports that a rationale should be shown; the
     * dialog's buttons decide whether the permission is requested again.
     */
    public void showRationaleForCamera(final PermissionRequest request) {

        showRationaleDialog(getString(R.string.operation_requires_camera), request);

    }

    void onCameraDenied() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog is not cancelable, so the user must choose between proceed and cancel instead
        // of tapping outside it.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    public void pickFromCamera() {
        Intent intent = new Intent(StripeCodeInputActivity.this, StripeCodeScanActivity.class);
        // The scanned text comes back in onActivityResult under REQUESTCODE.
        startActivityForResult(intent, REQUESTCODE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_code_iv:
                StripeCodeInputActivityPermissionsDispatcher.pickFromCameraWithPermissionCheck(this);
                break;
            case R.id.scan_wifi_next_btn:
                String text = scanCodeEt.getText().toString();
                // Exactly ten characters are required: "12345" shows the prompt toast and stays on
                // this screen. No other check is made on the content.
                if (text.length()!=10){
                    showToast(R.string.scan_wifi_input_enter_code);
                    return;
                }
                Bundle bundle1=new Bundle();
                LogUtil.i("zj_type",""+getIntent().getIntExtra("in_SearchDeviceActivity",0));
                // Forwards the caller's value unchanged, or 0 if this activity was started without
                // it.
                bundle1.putInt("in_SearchDeviceActivity",getIntent().getIntExtra("in_SearchDeviceActivity",0));
                bundle1.putString("QR_Code",text);
                openActivity(WlanConnectInputActivity.class,bundle1);

                break;
        }
    }

    /**
     * Opens the system settings page for the given package. FLAG_ACTIVITY_NEW_TASK is needed
     * because onItemClick passes the application context, which is not an activity.
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; the scanner finishes with result code 2. A null data
        // Intent, as when the scanner is left with back, leaves the field unchanged.
        if (requestCode == REQUESTCODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("Result");
                scanCodeEt.setText(result);
            }
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Any button position other than -1 opens the settings page, then the alert is closed if
        // it is still visible.
        if (o == cameraAlerView && position != -1) {
            showInstalledAppDetails(getApplicationContext(), getPackageName());
            if (cameraAlerView.isShowing()) {
                cameraAlerView.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the alert is visible, the first back press only dismisses it and returns
            // without calling super, so the default back handling is skipped. Requiring a repeat
            // count of 0 ignores auto-repeated key events.
            if (cameraAlerView != null && cameraAlerView.isShowing()) {
                cameraAlerView.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
