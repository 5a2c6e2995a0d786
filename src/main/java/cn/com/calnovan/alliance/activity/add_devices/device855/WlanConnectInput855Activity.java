/*
 * Lets the user choose or type the Wi-Fi name and password that a thermostat should join, then
 * passes both to the next setup screen. On resume it reads the phone's current SSID and loads
 * remembered networks from SharedPreferences. It also registers a receiver so the name field
 * follows Wi-Fi connects and disconnects until onPause unregisters it. Whenever a name is filled
 * in, checkRecordIdentical looks it up in wifiInfos to fill the password and the remember box. On
 * Next, resetRecord updates that list, SaveWifiInfo stores it, and startActivity chooses the next
 * screen. If the SSID cannot be read, getPermission starts the location permission and location
 * service prompts.
 */
package cn.com.calnovan.alliance.activity.add_devices.device855;

import android.Manifest;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import cn.com.calnovan.alliance.activity.add_devices.SearchDeviceActivity;
import cn.com.calnovan.alliance.activity.add_devices.ap.DeviceConfiStepApActivity;
import cn.com.calnovan.alliance.activity.add_devices.ap.Rtp6DeviceConfiStep05Activity;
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

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 设备配网页面
 */

@RuntimePermissions
public class WlanConnectInput855Activity extends BaseToolBarActivity implements OnItemClickListener {

    /**
     * This is the Next button; checkRecordIdentical moves focus here when it finds a stored
     * password.
     */
    @BindView(R.id.content_next_btn)
    Button buttomPicBt;

    @BindView(R.id.show_wifi_name)
    EditText wifiNameTv;

    @BindView(R.id.wifiNameTv)
    RelativeLayout wifiNameRl;
    @BindView(R.id.scan_wifi_network_bg)
    ImageView scanWifiNetworkBg;
    @BindView(R.id.select_wifi_ib)
    ImageButton selectWifiIb;
    @BindView(R.id.wifiTopRl)
    RelativeLayout wifiTopRl;
    @BindView(R.id.wifi_pwd_et)
    EditText wifiPwdEt;
    @BindView(R.id.switchPwd)
    CheckBox switchPwd;
    /**
     * This is the remember box. In resetRecord it decides whether the entry is kept, and
     * checkRecordIdentical sets it to match the stored records.
     */
    @BindView(R.id.recordPwdRb)
    CheckBox recordPwdRb;
    @BindView(R.id.ap_tip)
    TextView ap_tip;
    @BindView(R.id.connect_config)
    RadioGroup radioGroup;
    @BindView(R.id.hotspot_config)
    RadioButton mConfigHotspot;
    @BindView(R.id.quick_config)
    RadioButton mConfigQuickBtn;
    /**
     * Holds the remembered networks. readWifiInfo replaces the list, resetRecord edits it in
     * place, and SaveWifiInfo writes it back; checkRecordIdentical and resetRecord index it
     * directly, so it has to be loaded first.
     */
    public List<WifiInfo> wifiInfos;
    /**
     * Holds the saved network configurations shown in the selection dialog, one per SSID;
     * readWifiInfo also empties it.
     */
    public ArrayList<WifiConfiguration> wifiList;
    /**
     * Holds the last SSID read from the system. It may be null, empty or Android's "<unknown
     * ssid>" placeholder, and every use checks for these before filling the name field.
     */
    private String workSSID;
    private String workSSIDPsw;
    /**
     * Set while the network list dialog is open. onKeyDown closes it on back, and choosing a row
     * closes it and sets it to null.
     */
    AlertView alertView;
    private AlertDialog create;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_content_wlan_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiList = new ArrayList<WifiConfiguration>();
        int device_type_index = this.getIntent().getIntExtra("device_type_index", 0);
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
    /**
     * Handles the show-password checkbox and the two mode radio buttons. For the radio buttons,
     * only the one that has just become checked does anything.
     */
    @OnCheckedChanged({R.id.cbLaws, R.id.hotspot_config, R.id.quick_config})
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.cbLaws:
                // checked shows the password in plain text, unchecked hides it
                String pwdStr = wifiPwdEt.getText().toString();
                if (isChecked) {
                    wifiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    wifiPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor after the last character, using the text length read before the
                // input type changed.
                wifiPwdEt.setSelection(pwdStr.length());
                break;
            case R.id.hotspot_config:
                if (isChecked) {
                    // Hotspot mode keeps a name the user has already typed and fills in the
                    // current SSID only when the field is blank; quick mode below always
                    // overwrites the field.
                    if (wifiNameTv.getText().toString().trim().length() == 0) {
                        workSSID = NetUtils.getCurentWifiSSID(this);
                        wifiInfos = readWifiInfo();
                        if(null != workSSID &&
                                !workSSID.equals("<unknown ssid>") && workSSID.length() > 0){
                            wifiNameTv.setText(workSSID);
                            checkRecordIdentical(workSSID);
                        }
                    }
                    // Hotspot mode shows the button that opens the system Wi-Fi settings.
                    selectWifiIb.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.quick_config:
                if (isChecked) {
                    workSSID = NetUtils.getCurentWifiSSID(this);
                    wifiInfos = readWifiInfo();
                    if(null != workSSID &&
                            !workSSID.equals("<unknown ssid>") && workSSID.length() > 0){
                        wifiNameTv.setText(workSSID);
                        checkRecordIdentical(workSSID);
                    }
                }
                break;
        }
    }
    @OnClick({R.id.content_next_btn, R.id.select_wifi_ib})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_next_btn:
                // Only quick mode needs the phone itself to be on Wi-Fi; hotspot mode skips this
                // check.
                if (!NetUtils.isWifiConnected(this) && (mConfigQuickBtn.isChecked())) {
                    showToast("Wireless network not connected");
                    return;
                }
                String name = wifiNameTv.getText().toString();
                // An empty name usually means the SSID could not be read, so the permission flow
                // runs again to try to get it.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "ssid is not", Toast.LENGTH_SHORT).show();
                    getPermission();
                    return;
                }
                WifiInfo wiFiInfo = new WifiInfo(name, wifiPwdEt.getText().toString());
                // The order matters: resetRecord changes wifiInfos in memory, SaveWifiInfo then
                // stores the whole list, and only after that does the next screen open.
                resetRecord(wiFiInfo);
                SaveWifiInfo();
                startActivity();
                break;
            case R.id.select_wifi_ib:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }
    /**
     * Reuses this activity's own intent, so its existing extras go along to the next screen, and
     * adds SSId and the trimmed wifi_pwd. For example, device_index 4 with hotspot checked goes to
     * DeviceConfiStepApActivity, 4 without hotspot goes to SearchDeviceActivity, and any other
     * index goes to Rtp6DeviceConfiStep05Activity.
     */
    private void startActivity() {
        String pwd  = wifiPwdEt.getText().toString().trim();
        String ssId = wifiNameTv.getText().toString();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("SSId",ssId);
        bundle.putString("wifi_pwd",pwd);
        // QR_Code is copied into the new bundle only when this intent has extras, and it defaults
        // to an empty string if missing.
        if (getIntent().getExtras() != null) {
            bundle.putString("QR_Code",getIntent().getExtras().getString("QR_Code", ""));
        }
        if (MyApplication.device_index == 4) {
            if (mConfigHotspot.isChecked()) {
                intent.setClass(this,DeviceConfiStepApActivity.class);
            } else {
                intent.setClass(this, SearchDeviceActivity.class);
            }
        } else {
            intent.setClass(this, Rtp6DeviceConfiStep05Activity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The mode choice applies only when device_index is 4. Otherwise the group is INVISIBLE,
        // so it is hidden but still takes up its space.
        if (MyApplication.device_index == 4) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.INVISIBLE);
        }
        workSSID = NetUtils.getCurentWifiSSID(this);
        //动态注册广播监听ssid的改变
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // A new receiver is built on every resume and unregistered in onPause, so each
        // registration has exactly one matching unregistration.
        mReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                      if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                                         NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                                         // On disconnect the name is cleared, and
                                         // checkRecordIdentical("") clears the password and the
                                         // remember box, because Next never saves a record with an
                                         // empty name.
                                         if (netInfo != null && netInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                                             wifiNameTv.setText("");
                                             checkRecordIdentical("");
                                         } else if (netInfo != null && netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                                                                 // On connect the same rule as the mode toggles
                                                                 // applies: hotspot mode fills only a blank field,
                                                                 // while any other state overwrites it.
                                                                 workSSID = NetUtils.getCurentWifiSSID(WlanConnectInput855Activity.this);
                                             wifiInfos = readWifiInfo();
                                             if ( mConfigHotspot.isChecked()) {
                                                 if(wifiNameTv.getText().toString().trim().length() == 0
                                                         && null != workSSID && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0){
                                                     wifiNameTv.setText(workSSID);
                                                     checkRecordIdentical(workSSID);
                                                 }
                                             }else if(null != workSSID && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0){
                                                 wifiNameTv.setText(workSSID);
                                                 checkRecordIdentical(workSSID);
                                             }
                                         }
                                     }
                                }
                            };
                // The receiver is registered before the first SSID fill below, so a network change
                // that happens from here on also updates the field.
                this.registerReceiver(mReceiver, mFilter);

                // The records are loaded before the fill below because checkRecordIdentical reads
                // wifiInfos.
                wifiInfos = readWifiInfo();

            // If the SSID cannot be read (null, empty or "<unknown ssid>"), the location
            // permission and location service prompts are started instead.
            if(null != workSSID && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0){
                if (!mConfigHotspot.isChecked() || wifiNameTv.getText().toString().trim().length() == 0) {
                    wifiNameTv.setText(workSSID);
                    checkRecordIdentical(workSSID);
                }
            }else{
                getPermission();
            }
            }

    private BroadcastReceiver mReceiver;
    private IntentFilter mFilter;
    @Override
    protected void onPause() {
        // The receiver unregistered here is the one registered in the matching onResume.
        super.onPause();
        //注销广播
        this.unregisterReceiver(mReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WlanConnectInput855ActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Returns the stored list, or a new empty list when nothing is stored or it cannot be decoded,
     * so callers never receive null.
     */
    public List<WifiInfo>  readWifiInfo(){

        // As a side effect, this also empties the dialog's network list.
        wifiList.clear();
        SharedPreferences wifiInfoShared = getSharedPreferences("wifiInfos",MODE_PRIVATE);
        String sceneListString = wifiInfoShared.getString("wifiList","");
        List<WifiInfo> list = (List<WifiInfo>)String2SceneList(sceneListString);
        if(null == list){
            return new ArrayList<>();
        }
        return  list;
    }
    /**
     * 普通的String类型转为List<T>
     * @param sceneListString
     * @return
     */
    public List String2SceneList(String sceneListString) {

        // Reverses SceneList2String: the Base64 text is turned into bytes and then deserialized
        // into a list. It returns null for null or empty input, and it also returns null after
        // printing the error if any stream or class error occurs.
        List<WifiInfo> list = null;
        try {
            if(null == sceneListString || sceneListString.length() == 0){
                return null;
            }
            // The Base64.DEFAULT flag matches the one used for encoding in SceneList2String.
            byte[] mobileBytes = Base64.decode(sceneListString.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            list = (List<WifiInfo>) ois.readObject();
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
        return list;
    }
    /**
     * Replaces the whole preferences file: clear() drops every key before wifiList is written
     * again, and commit() writes synchronously before it returns.
     */
    public void SaveWifiInfo(){
        SharedPreferences wifiInfoShared = getSharedPreferences("wifiInfos",MODE_PRIVATE);
        SharedPreferences.Editor peditor = wifiInfoShared.edit();
        peditor.clear();
        // If serialization fails, an empty string is stored, and readWifiInfo later treats that as
        // having no records.
        String sceneListString = SceneList2String(wifiInfos);
        peditor.putString("wifiList", sceneListString);
        peditor.commit();
    }

    /**
     * Serializes the list with ObjectOutputStream and Base64-encodes it so it can be stored as a
     * string preference. If an element is not Serializable, the IOException is printed and an
     * empty string is returned.
     */
    public String SceneList2String(List sceneList) {

        String sceneListString ="";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(sceneList);
            byte[]sceneListbytes = baos.toByteArray();
            sceneListString = new String(Base64.encode(sceneListbytes,Base64.DEFAULT));
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sceneListString;
    }
        /**
         * Keeps at most one record per name. A matching record gets the new password if remember
         * is checked, or is removed if it is not; a new name is added only when remember is
         * checked. For example, with records [A, B], saving B with remember unchecked leaves [A].
         */
        public void resetRecord(WifiInfo wifiInfo) {
              for(int i = 0;i < wifiInfos.size();i++){ // Query wifi record data.
                        if(wifiInfo.name.equals(wifiInfos.get(i).name)){
                                            if(recordPwdRb.isChecked()) { // Remember to replace the password for checkbox.
                                                wifiInfos.get(i).setPwd(wifiInfo.pwd);
                                            }else{ // The checkbox does not remember password, delete this data.
                                                // The method returns right after the removal, so the
                                                // shifted indexes are never walked.
                                                wifiInfos.remove(i);
                                            }
                                            return ;
                                    }
                            }

                 if(recordPwdRb.isChecked()){ // When checked, add this entry.
                        wifiInfos.add(wifiInfo);
                   }

             }
    /**
     * Looks up the name in wifiInfos. If it finds it, it fills the stored password, checks
     * remember and moves focus to Next; if not, it clears the password, unchecks remember and
     * focuses the password field. It returns whether a match was found.
     */
    public boolean  checkRecordIdentical(String name){

        for(int i = 0;i < wifiInfos.size();i++){
                 if(name.equals(wifiInfos.get(i).name)){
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

        // When the network dialog is open, back only closes the dialog; repeated events from a
        // held key go on to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){

            if( alertView != null && alertView.isShowing()){

                alertView.dismiss();
               return true;
            }
        }


            return super.onKeyDown(keyCode,event);
    }
    @Override
    public void onItemClick(Object o, int position) {
    }
    /**
     * Builds a dialog that lists the phone's saved network configurations; choosing one fills the
     * name field and the stored password.
     */
    private void showSelectWifi() {

        String cancel = getString(R.string.choose_wifi_list_title2);
        alertView = new AlertView(cancel, null, null,
                null, new String[]{getString(R.string.zj_cancel)}, this, AlertView.Style.Alert, this);
        ListView wifiListview = new ListView(this);
        // The list height is a fixed 600 pixels, because layout params are given in pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        wifiListview.setLayoutParams(params);
        List<WifiConfiguration> networkIds = NetUtils.getCurrentWifiConfiguration(this);
        List<String> wifiCofig = new ArrayList<>();
        wifiCofig.clear();
        wifiList = new ArrayList<WifiConfiguration>();
        wifiList.clear();
        if(null != networkIds) {
            for (WifiConfiguration config : networkIds) {
                // A configuration is skipped if its SSID already appears as text in the string
                // form of the names added so far, so each name shows only once.
                if (wifiCofig.toString().contains(config.SSID)) {
                } else {
                    wifiCofig.add(config.SSID);
                    wifiList.add(config);
                }
            }
        }
        WifiListAdapter adapter = new WifiListAdapter(wifiList);
        wifiListview.setAdapter(adapter);
        wifiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Ignores clicks whose position is outside the list.
                if (arg2 >= wifiList.size()){
                    return;
                }
                String ss = wifiList.get(arg2).SSID;
                // Configuration SSIDs normally come wrapped in double quotes, and those are
                // removed here; for example, "Home" with quotes becomes Home.
                if(null != ss && ss.length() > 2 && ss.startsWith("\"") && ss.endsWith("\"")){
                    ss = ss.substring(1, ss.length() - 1);
                }
                wifiNameTv.setText(ss);
                checkRecordIdentical(ss);
                alertView.dismiss();
                alertView = null;
            }
        });
        // If no networks are found, a centered 400-pixel-high message replaces the list.
        if (wifiList == null || wifiList.size() == 0){
            TextView noAvailableWifi = new TextView(this);
            noAvailableWifi.setText(R.string.No_available_wireless_found);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
            noAvailableWifi.setGravity(Gravity.CENTER);
            noAvailableWifi.setLayoutParams(param);
            alertView.addExtView(noAvailableWifi);
        }else {
            alertView.addExtView(wifiListview);
        }
        alertView.show();
    }
    /**
     * Stored as each row's tag, so reused rows skip the findViewById lookup after the first time.
     */
    class Holder {
        View view;
        TextView textView;
        public Holder(View view)  {
            this.view = view;
        }
        public TextView getTextView() {
            if(textView == null){
                textView=(TextView)view.findViewById(R.id.SSID_text);
            }
            return textView;
        }
    }
    /**
     * Reads from its own shallow copy, so later changes to wifiList do not alter the rows. getItem
     * and getItemId return null and 0, and the click handler reads wifiList by position instead.
     */
    class WifiListAdapter extends BaseAdapter{
        ArrayList<WifiConfiguration> xpgList;
        public WifiListAdapter(ArrayList<WifiConfiguration> xpgList) {
            if(null != xpgList){
                this.xpgList = (ArrayList<WifiConfiguration>) xpgList.clone();
                notifyDataSetChanged();
            }
        }
        @Override
        public int getCount() {
            return xpgList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return  0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a row only when there is no recycled view to reuse.
            if(convertView==null){
                convertView = LayoutInflater.from(WlanConnectInput855Activity.this).inflate(R.layout.item_gos_wifi_list, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
            }
            String ss = xpgList.get(position).SSID;
            // Removes the same quotes as the click handler, this time checking the closing quote
            // with lastIndexOf.
            if(null != ss && ss.length() > 2 && ss.startsWith("\"") && ss.lastIndexOf("\"") == ss.length() -1){
                ss = ss.substring(1, ss.length()-1);
            }
            holder.getTextView().setText(ss);
            return convertView;
        }
    }

    /**
     * Does nothing below Android N. If both location permissions are already granted, it only
     * checks that location services are on; otherwise it asks for them through
     * PermissionsDispatcher, whose result arrives in the annotated methods below.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                openGPS();
            }else{
                //使用权限管理工具
               WlanConnectInput855ActivityPermissionsDispatcher.getPermissionSuccessfulWithPermissionCheck(this);
            }
        }

    }
    /**
     * Runs once the location permissions are granted. It reads the SSID again, asks the user to
     * turn on location services if it is still unreadable, and fills the name field with the same
     * hotspot rule the receiver uses.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    void getPermissionSuccessful() {
        workSSID = NetUtils.getCurentWifiSSID(this);
        if(workSSID == null || workSSID.equals("<unknown ssid>") || workSSID.length() <=0){
            openGPS();
        }
        // Reloads the records so that checkRecordIdentical sees what is currently stored.
        wifiInfos = readWifiInfo();
            if ( mConfigHotspot.isChecked()) {
                if(wifiNameTv.getText().toString().trim().length() == 0
                        && null != workSSID && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0){
                    wifiNameTv.setText(workSSID);
                    checkRecordIdentical(workSSID);
                }
            }else if(null != workSSID && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0){
                wifiNameTv.setText(workSSID);
                checkRecordIdentical(workSSID);
            }
    }

    /**
     * The rationale, denial and never-ask-again callbacks all show the same dialog that sends the
     * user to the app's settings.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    void getPermissionFail(PermissionRequest request) {

        openPermision();
    }
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    void getPermissionFailAsk() {
        openPermision();
    }
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION})
    void getPermissionFailNotAsk(){
       openPermision();
    }
    /**
     * Builds the intent that opens this app's details page in system settings.
     */
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and above, the standard details action with a package URI is used, and the
        // method returns here.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            return localIntent;
        }
        // On older versions, the intent targets the settings app's InstalledAppDetails screen
        // directly and passes the package name as an extra.
        if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }

        return localIntent;
    }
    /**
     * When checkGPSIsOpen returns false, shows a dialog whose OK button opens the system location
     * settings; Cancel only closes the dialog.
     */
    public void openGPS(){
        boolean locationPermission = WifiUtils.checkGPSIsOpen(null,this);
        if(!locationPermission){
            AlertDialog.Builder gpsBuilder = null;
            gpsBuilder = new AlertDialog.Builder(this)
                    .setTitle("Enable Location")
                    .setMessage("Need a location service to configure the thermostat network,Please enable in settings Then return to SmartTherm app")
                    .setPositiveButton(R.string.how_config_ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings. ACTION_LOCATION_SOURCE_SETTINGS) ;
                            startActivity(intent) ;
                        }
                    }) //点击启动
                    .setNegativeButton(R.string.zj_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //点击取消
                        }
                    });
            gpsBuilder.show();
        }
    }
    /**
     * Always shows the dialog; OK opens this app's details page through getAppDetailSettingIntent.
     */
    public void openPermision(){
                AlertDialog.Builder gpsBuilder = new AlertDialog.Builder(this)
                .setTitle("Enable Location Permissions")
                .setMessage("Location service is required to configure the thermostat network, you need to turn on location permissions, and then return to the SmartTherm app")
                .setPositiveButton(R.string.how_config_ok,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = getAppDetailSettingIntent();
                        startActivity(intent);
                    }
                }) //点击启动
                .setNegativeButton(R.string.zj_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点击取消
                    }
                });
        gpsBuilder.show();
    }
}
