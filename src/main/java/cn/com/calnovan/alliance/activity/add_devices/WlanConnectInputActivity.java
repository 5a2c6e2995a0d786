/*
 * Collects the Wi-Fi network name and password that a device will be configured with, then passes
 * them to the next add-device screen. The name field is filled from the phone's current Wi-Fi on
 * resume, on a mode change and whenever a connection broadcast arrives. Each fill looks the name
 * up in a list of saved name/password pairs to prefill the password. That list is kept in shared
 * preferences as a Base64 string of a serialized List, read before lookups and written back when
 * Next is pressed. When the SSID can't be read, the location permission and location-service
 * checks run, and the permission dispatcher calls back into the getPermission* methods.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.add_devices.ap.DeviceConfiStepApActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.WifiInfo;
import cn.com.calnovan.alliance.utils.NetUtils;
import cn.com.calnovan.alliance.utils.WifiUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * Also listens for clicks on the 5GHz warning AlertView, so that dialog's button presses arrive in
 * onItemClick.
 */
public class WlanConnectInputActivity extends BaseToolBarActivity  implements OnItemClickListener {
    @BindView(R.id.phone_wifi_rl)
    RelativeLayout wifiNameRl;
    @BindView(R.id.wifi_name_tv)
    EditText wifiNameTv;
    @BindView(R.id.wifi_pwd_et)
    EditText wifiPwdEt;
    @BindView(R.id.cb_record_pwd_rb)
    CheckBox recordPwdRb;
    @BindView(R.id.switch_pwd)
    CheckBox switchPwd;

    @BindView(R.id.request_open_button)
    Button buttomPicBt;


    /*联网方式*/
    @BindView(R.id.quick_config)
    RadioButton mConfigQuickBtn;
    @BindView(R.id.hotspot_config)
    RadioButton mConfigHotspot;
    @BindView(R.id.config_rg)
    RadioGroup radioGroup;
    @BindView(R.id.device_button_mode_setting_fl)
    ImageView scanWifiNetworkBg;

    @BindView(R.id.user_other_wifi_ib)
    ImageButton selectWifiIb;
    @BindView(R.id.ap_mode_tip)
    TextView ap_tip;
    @BindView(R.id.wlan_connect_network_desc)
    TextView configNetworkDesc;


    private AlertDialog create;
    /**
     * Last SSID read from the phone. The platform reports "<unknown ssid>" when it cannot read the
     * name, so every use checks for null, that marker and an empty string.
     */
    private String workSSID;
    private String workSSIDPsw;
    /**
     * Created anew in every onResume and unregistered in onPause, so it only listens while the
     * screen is in the foreground.
     */
    private BroadcastReceiver mReceiver;
    private IntentFilter mFilter;
    /**
     * Emptied on every readWifiInfo call; the saved pairs themselves are returned into wifiInfos.
     */
    public ArrayList<WifiConfiguration> wifiList;
    /**
     * Must be loaded by readWifiInfo before resetRecord or checkRecordIdentical walk it. nextStep
     * changes it in memory and SaveWifiInfo stores it whole.
     */
    public List<WifiInfo> wifiInfos;//本地保存的wifi信息
    AlertView mAlertViewLogOut;//5G警告框
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_content_wlan;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.choose_network);

    }


    @Override
    protected void clickNavigation(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before readWifiInfo runs, because that method clears it first.
        wifiList = new ArrayList<>();
        int currentDeviceStep = getIntent().getIntExtra("device_type_index",0);
        initView();
    }

    /**
     * Quick mode always replaces the name with the current SSID. Hotspot mode fills it only when
     * the field is empty, which keeps a name the user typed or picked. cbLaws toggles whether the
     * password is shown.
     */
    @OnCheckedChanged({R.id.quick_config, R.id.hotspot_config, R.id.cbLaws})
    public void onCheckedChanged(CompoundButton buttonChange, boolean isChecked) {
        switch (buttonChange.getId()) {
            case R.id.quick_config:
                if (isChecked) {
                    scanWifiNetworkBg.setImageResource(R.drawable.device_02_bind);
                    ap_tip.setVisibility(View.INVISIBLE);
                    workSSID = NetUtils.getCurentWifiSSID(this);
                    wifiInfos = readWifiInfo();
                    if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                        wifiNameTv.setText(workSSID);
                        checkRecordIdentical(workSSID);
                    }
                }
                break;
            case R.id.hotspot_config:
                if (isChecked) {
                    scanWifiNetworkBg.setImageResource(R.drawable.device_02_bind_ap);
                    // Here the AP tip appears only for device_index 0, while onResume shows it
                    // whenever hotspot mode is checked.
                    if(MyApplication.device_index  == 0){
                        ap_tip.setVisibility(View.VISIBLE);
                    }
                    if(wifiNameTv.getText().toString().trim().length() == 0){
                        workSSID = NetUtils.getCurentWifiSSID(this);
                        wifiInfos=readWifiInfo();
                        if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                            wifiNameTv.setText(workSSID);
                            checkRecordIdentical(workSSID);
                        }
                    }
                }


                break;

            case R.id.cbLaws:

                String passwordStr = wifiPwdEt.getText().toString();
                if (isChecked) {
                    wifiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    wifiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the existing password after the input type
                // change.
                wifiPwdEt.setSelection(passwordStr.length());
                break;

        }
    }
    
    
    @OnClick({R.id.content_next_btn,R.id.select_wifi_ib})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_next_btn:
                // Only quick mode needs the phone itself on Wi-Fi; hotspot mode continues without
                // a connection.
                if(!NetUtils.isWifiConnected(WlanConnectInputActivity.this)) {
                    if(mConfigQuickBtn.isChecked()){
                        showToast("Wireless network not connected");
                        return;
                    }
                }
                String SSId = wifiNameTv.getText().toString();
                // An empty name usually means the SSID could not be read. The location permission
                // and service checks then run so it can be read, and the user stays on this
                // screen.
                if (TextUtils.isEmpty(SSId)) {
                    Toast.makeText(WlanConnectInputActivity.this, "ssid is not" ,Toast.LENGTH_SHORT).show();
                    getPermission();
                } else {
                    nextStep(SSId);
                }

                break;
            case R.id.select_wifi_ib:
                WifiUtils.userOtherWifi(this);
                break;
        }
    }

    /**
     * Order matters: the entered pair is merged into wifiInfos, the whole list is saved, and only
     * then does the next screen open. Requires wifiInfos to be loaded already.
     */
    public void  nextStep(String SSId){
        WifiInfo wifiInfo = new WifiInfo(SSId, wifiPwdEt.getText().toString());
        resetRecord(wifiInfo);
        SaveWifiInfo();
        startActivity();
    }

    /**
     * Reuses the incoming intent, so its original extras travel on. It adds the name, the trimmed
     * password and QR_Code, which is an empty string when the incoming extras lack it and left out
     * when there are no extras at all. Hotspot mode goes to the AP configuration screen; any other
     * mode goes to device search.
     */
    private void startActivity(){
        String wifi_pwd= wifiPwdEt.getText().toString().trim();
        String SSId = wifiNameTv.getText().toString();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("SSId", SSId);
        bundle.putString("wifi_pwd",wifi_pwd);
        if(getIntent().getExtras()!= null){
            String QR_Code = getIntent().getExtras().getString("QR_Code","");
            bundle.putString("QR_Code", QR_Code);
        }
        if(mConfigHotspot.isChecked()){
            intent.setClass(this,DeviceConfiStepApActivity.class);
        }else{
            intent.setClass(this,SearchDeviceActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // device_index picks the layout. 0 shows both the mode radio group and the picture, 1 and
        // 3 hide both, and 2 shows only the radio group; any other value leaves visibility as it
        // was.
        if(MyApplication.device_index  == 0){
            radioGroup.setVisibility(View.VISIBLE);
            scanWifiNetworkBg.setVisibility(View.VISIBLE);
        }else if( MyApplication.device_index  == 1) {
            radioGroup.setVisibility(View.INVISIBLE);
            scanWifiNetworkBg.setVisibility(View.INVISIBLE);
        }else if( MyApplication.device_index  == 2) {
            radioGroup.setVisibility(View.VISIBLE);
            scanWifiNetworkBg.setVisibility(View.INVISIBLE);
        }else if( MyApplication.device_index  == 3) {
            radioGroup.setVisibility(View.INVISIBLE);
            scanWifiNetworkBg.setVisibility(View.INVISIBLE);
        }
        if(mConfigHotspot.isChecked()){
            ap_tip.setVisibility(View.VISIBLE);
        }else{
            ap_tip.setVisibility(View.INVISIBLE);
        }
        workSSID = NetUtils.getCurentWifiSSID(this);
        mFilter = new IntentFilter();
        // 添加接收网络连接状态改变的Action
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // On a disconnect the name is cleared, and checkRecordIdentical("") empties the password
        // and unchecks remembering. On a connect the name follows the same hotspot/quick rule as
        // onCheckedChanged.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo parcelableExtra = intent
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (null != parcelableExtra) {
                        NetworkInfo.State networkState = parcelableExtra.getState();

                        if (networkState.equals(NetworkInfo.State.DISCONNECTED)) {//WIFI断开
                            wifiNameTv.setText("");
                            checkRecordIdentical("");
                        }else if(networkState.equals(NetworkInfo.State.CONNECTED)) {//WIFI连接上

                            workSSID = NetUtils.getCurentWifiSSID(WlanConnectInputActivity.this);
                            wifiInfos=readWifiInfo();
                            if(mConfigHotspot.isChecked()){
                                // 如果当前界面没有wifi信息
                                if (wifiNameTv.getText().toString().trim().length() == 0
                                        && workSSID != null
                                        && !workSSID.equals("<unknown ssid>")
                                        && workSSID.length() > 0) {
                                    wifiNameTv.setText(workSSID);
                                    checkRecordIdentical(workSSID);
                                }
                            }else{
                                if ( workSSID != null
                                        && !workSSID.equals("<unknown ssid>")
                                        && workSSID.length() > 0) {
                                    wifiNameTv.setText(workSSID);
                                    checkRecordIdentical(workSSID);
                                }
                            }

                        }
                    }
                }
            }
        };


        // Paired with the unregisterReceiver call in onPause.
        registerReceiver(mReceiver, mFilter);
        wifiInfos=readWifiInfo();
        if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
            // Quick mode always overwrites the name; hotspot mode writes only into an empty field.
            // An unreadable SSID starts the permission path instead.
            if (!mConfigHotspot.isChecked() || wifiNameTv.getText().toString().trim().length() == 0) {
                wifiNameTv.setText(workSSID);
                checkRecordIdentical(workSSID);
            }
        }else{
            getPermission();
        }
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so the dispatcher can route its own request code to
        // getPermissionSuccessful or to the failure callbacks.
        WlanConnectInputActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 读取本地共享参数WIFI信息
     */
    public List<WifiInfo> readWifiInfo() {
        // Reads key "wifiList" from the "wifiInfos" preferences. A missing or undecodable value
        // yields a new empty list, so callers never get null.
        wifiList.clear();
        SharedPreferences PlaceList = getSharedPreferences("wifiInfos",0);
        String stroeArray = PlaceList.getString("wifiList", "");
        List<WifiInfo> infoList = (List<WifiInfo>)String2SceneList(stroeArray);
        return (infoList == null) ? new ArrayList<>() : infoList;
    }

    /**
     * Reverses SceneList2String: it decodes Base64 with default flags, deserializes one object and
     * casts it to List. It returns null for null or empty input and for any stream or class error,
     * which is only printed.
     */
    public List String2SceneList(String sceneListString) {
        List sceneList=null;
        try {

            if ((sceneListString == null) || (sceneListString.length() == 0))
                return null;
            byte[] mobileBytes = Base64.decode(sceneListString.getBytes(), 0);
            ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            sceneList = (List) ois.readObject();
            ois.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sceneList;

    }
    /**
     *保存WIFI信息到本地
     */
    public void SaveWifiInfo() {
        // Clears the whole preferences file before writing, so the stored value is exactly the
        // current wifiInfos. commit writes synchronously, so the save finishes before nextStep
        // opens the next screen.
        SharedPreferences sp = getSharedPreferences("wifiInfos",0);
        SharedPreferences.Editor spe=sp.edit();
        spe.clear();
        spe.putString("wifiList",SceneList2String(wifiInfos));
        spe.commit();
    }

    /**
     * Java-serializes the list and Base64-encodes it with default flags, so the list elements must
     * be Serializable. On an IOException it returns the empty string, which readWifiInfo later
     * turns into an empty list.
     */
    public String SceneList2String(List sceneList) {
        String SceneListString = "";
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(sceneList);
            SceneListString = new String(Base64.encode(bos.toByteArray(), 0));
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SceneListString;
    }



    /**
     * On the 5GHz warning, any button other than cancel opens another network choice. Cancel
     * continues exactly as the Next button does after its connection check.
     */
    @Override
    public void onItemClick(Object o,int position) {
        if (o == mAlertViewLogOut) {
            if( position != AlertView.CANCELPOSITION){
                WifiUtils.userOtherWifi(this);
            }else{
                if (position == AlertView.CANCELPOSITION){
                    String SSId = wifiNameTv.getText().toString();
                    if (TextUtils.isEmpty(SSId)) {
                        Toast.makeText(WlanConnectInputActivity.this, "ssid is not" ,Toast.LENGTH_SHORT).show();
                        getPermission();
                    } else {
                        nextStep(SSId);
                    }
                }
            }
        }
    }


    /**
     * 根据复选框状态明确是否保存WIFI信息,只有保存密码框被勾选，才保存新的连接记录
     */
    public void resetRecord(WifiInfo info) {
        // Only the first entry with the same name is handled. Example: with saved [A/1], entering
        // A/2 with remember checked makes it A/2, and with remember unchecked removes A. A new B/3
        // is appended only when remember is checked. Changes stay in memory until SaveWifiInfo.
        for (int i = 0; i < wifiInfos.size(); i++) {
            if (info.name.equals(wifiInfos.get(i).name)) {
                if (recordPwdRb.isChecked()) {// 如果保存密码被选中，要更新密码信息
                    wifiInfos.get(i).setPwd(info.pwd);
                    return;
                } else {// 不选中，就删除该条信息
                    wifiInfos.remove(i);
                    return;
                }
            }
        }
        if (recordPwdRb.isChecked()) {
            wifiInfos.add(info);
        }
    }


    /**
     * 检查当前输入的WIFI名和过去的连接记录是否有相同的，如果有相同的，自动显示密码，并切换到登录按钮
     */
    public boolean checkRecordIdentical(String name) {
        // The name must not be null, and the match is exact and case-sensitive. On a match the
        // saved password is filled, remember is checked and focus moves to the request_open_button
        // view. Otherwise the password is cleared, remember is unchecked and the password field
        // gets focus.
        for (int i = 0; i < wifiInfos.size(); i++) {
            if (name.equals(wifiInfos.get(i).name)) {
                wifiPwdEt.setText(wifiInfos.get(i).getPwd());
                recordPwdRb.setChecked(true);
                buttomPicBt.requestFocus();
                return true;
            }
        }
        wifiPwdEt.setText("");
        recordPwdRb.setChecked(false);
        wifiPwdEt.requestFocus();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while the 5GHz warning is showing only closes it and keeps the user
        // on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertViewLogOut != null && mAlertViewLogOut.isShowing()) {
                mAlertViewLogOut.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 检查定位权限，已授权则检查定位服务
     */
    public void getPermission() {
        // Runs only on API 24 and later; below that nothing happens. If fine or coarse location is
        // missing, the dispatcher handles the request. With both granted, only the
        // location-service check runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            if(ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(),
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ){
                WlanConnectInputActivityPermissionsDispatcher.getPermissionSuccessfulWithPermissionCheck(WlanConnectInputActivity.this);
            }else{
                openGPS();
            }
        }
    }

    //获取权限成功后执行
    @SuppressWarnings({"WrongConstant"})
    void getPermissionSuccessful() {
        // The dispatcher calls this once both permissions are held. An unreadable SSID prompts for
        // the location service, then the name is filled with the same hotspot/quick rule as
        // elsewhere.
        workSSID = NetUtils.getCurentWifiSSID(this);
        if (workSSID == null || workSSID.equals("<unknown ssid>") || workSSID.length() <= 0) {
            openGPS();

        }
        wifiInfos=readWifiInfo();
        if(mConfigHotspot.isChecked()){
            // 如果当前界面没有wifi信息
            if (wifiNameTv.getText().toString().trim().length() == 0
                    && workSSID != null
                    && !workSSID.equals("<unknown ssid>")
                    && workSSID.length() > 0) {
                wifiNameTv.setText(workSSID);
                checkRecordIdentical(workSSID);
            }
        }else{
            if (workSSID != null
                    && !workSSID.equals("<unknown ssid>")
                    && workSSID.length() > 0) {
                wifiNameTv.setText(workSSID);
                checkRecordIdentical(workSSID);
            }
        }

    }

    //需要向用户说明权限用途时执行
    @SuppressWarnings({"WrongConstant"})
    void getPermissionFail(PermissionRequest request) {
        // Ignores the request object and, like both denial callbacks, shows the dialog leading to
        // app settings.
        openPermision();
    }

    //拒绝权限后执行
    @SuppressWarnings({"WrongConstant"})
    void getPermissionFailAsk() {
        openPermision();

    }

    //拒绝权限并不再询问后执行
    @SuppressWarnings({"WrongConstant"})
    void getPermissionFailNotAsk() {
       openPermision();

    }

    /**
     * On API 9 and later this opens the app-details settings page for this package. Older versions
     * use the legacy settings component with the package name as an extra.
     */
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= 9){
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if(Build.VERSION.SDK_INT <= 8){
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }

    /**
     *  打开定位服务
     */
    public void openGPS() {
        // Shows the dialog only when WifiUtils reports location as off. The positive button opens
        // the location source settings, and the negative button just closes the dialog.
        boolean bo = WifiUtils.checkGPSIsOpen(null,this);
        if(!bo){
            new AlertDialog.Builder(this)
                    .setTitle("Enable Location")
                    .setMessage("Need a location service to configure the thermostat network,Please enable in settings Then return to the HeatPilot app")
                    .setPositiveButton(R.string.how_config_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.zj_cancel,new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

    }

    /**
     *  打开定位权限
     */
    public void openPermision() {
            // Shown whenever it is called. The positive button opens this app's settings page from
            // getAppDetailSettingIntent so the permission can be granted by hand.
            new AlertDialog.Builder(this)
                    .setTitle("Enable Location Permissions")
                    .setMessage("Location service is required to configure the thermostat network, you need to turn on location permissions, and then return to the Casaria Hub app")
                    .setPositiveButton(R.string.how_config_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = getAppDetailSettingIntent();
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.zj_cancel,new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

    }
    public void initView() {
        // Only device_index 2 gets the 5GHz explanation; other values keep the layout's text.
        if (MyApplication.device_index  == 2) {
            configNetworkDesc.setText("Does the current thermostat support 5GHz Wi-Fi, if it does not support 5GHz Wi-Fi, please connect to other 2.4GHz Wi-Fi networks");
        }
    }


    /**
     *  5G Wi-Fi 警告框
     */
    private void show5GWiFi() {
        // The cancel text comes from ez_notSupport_5G_continue and the single other button from
        // config_wifi_switch. This activity is the listener, so both buttons land in onItemClick.
        mAlertViewLogOut = new AlertView(null, getString(R.string.config_wifi_5g_warn), getString(R.string.ez_notSupport_5G_continue), null, new String[]{getString(R.string.config_wifi_switch)},
                this, AlertView.Style.Alert, this,20,20,20,18);
        mAlertViewLogOut.show();
    }

}
