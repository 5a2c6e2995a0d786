/*
 * Runs the app's settings screen. It shows the stored email and username, routes each row tap
 * through onClick to another screen or to a dialog, and handles username change and account
 * deletion as network requests. Dialog buttons report to onItemClick, and deleting the account
 * takes two confirmations, an alert and then an action sheet. Request codes 701 (rename) and 1301
 * (delete) route the results of those requests to onSuccessful, onNotData or onError. The view
 * fields are filled by SettingActivity_ViewBinding, and the back key closes any open dialog before
 * the screen itself handles it.
 */
package cn.com.calnovan.alliance.activity.app_setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.add_devices.WlanConnectInputActivity;
import cn.com.calnovan.alliance.activity.user.LoginActivity;
import cn.com.calnovan.alliance.activity.user.ModifyPwdActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.push.PushService;
import cn.com.calnovan.alliance.utils.PreferencesUtil;
import cn.com.calnovan.alliance.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseToolBarActivity implements OnItemClickListener, OnDismissListener, NetworkReturnDataListener {

    ImageView settingAccountIv;
    TextView settingAccountTv;
    TextView settingUsernameTv;
    RelativeLayout settingUsernameRl;

    RelativeLayout settingChangePwdRl;
    RelativeLayout settingHelpRl;
    RelativeLayout settingFeedbackRl;

    RelativeLayout settingHoliday_rl;

    RelativeLayout settingConfigwifiRl;
    RelativeLayout settingAboutRl;
    RelativeLayout settingUpgradeRl;
    RelativeLayout settingLogoutRl;

    private NetworkHelp networkHelp;

    private InputMethodManager imm;
    /**
     * Username edit dialog, built once in initData with etName embedded in it. closeKeyboard and
     * onKeyDown both check whether it is showing.
     */
    private AlertView mAlertViewExt;
    private EditText etName;
    AlertView mAlertViewLogOut;
    /**
     * The delete dialogs are rebuilt on every tap, and onItemClick matches dialogs by reference,
     * so these fields must always hold the instance currently on screen.
     */
    AlertView mAlertViewDeleteUser, mAlertViewDeleteSheet;
    /**
     * Name sent in the latest rename request, kept so the success handler can save and show it
     * once the server accepts it.
     */
    private String t_username;
    private String nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.setting_title);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @Override
    protected void initData() {
        networkHelp = new NetworkHelp();

        // Falls back to a placeholder address when no email has been stored.
        String email = (String) PreferencesUtil.getPreferences(this, "email", "user@mail.example");
        settingAccountTv.setText(email);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//取得系统服务

        // This activity receives both the button clicks and the dismissals; onItemClick treats
        // position -1 as cancel and ignores it.
        mAlertViewExt = new AlertView(getString(R.string.setting_name_modify), getString(R.string.setting_please_input_name), getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mAlertViewExt.addExtView(extView);

        // An empty default leaves the label blank, while the edit dialog in onClick pre-fills a
        // different default when nothing is stored.
        String username = (String) PreferencesUtil.getPreferences(this, "username", "");
        settingUsernameTv.setText(username);
        // INVISIBLE hides the upgrade row in demo mode but keeps its space in the layout, unlike
        // GONE.
        if(MyApplication.isDemo){
            settingUpgradeRl.setVisibility(View.INVISIBLE);
        }else{
            settingUpgradeRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives debounced row clicks from the binding class and dispatches on the tapped view's id;
     * ids with no case here, such as the account row, do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_username_rl:
                // The dialog is shown first and its field is then pre-filled with the stored name,
                // so the user edits the current value.
                mAlertViewExt.show();
                String username = (String) PreferencesUtil.getPreferences(SettingActivity.this, "username", "demo_user");
                etName.setText(username);
                break;
            case R.id.setting_upgrade_rl:
                // First of the two delete confirmations; confirming it makes onItemClick open the
                // action sheet.
                mAlertViewDeleteUser = new AlertView(null, getString(R.string.setting_delete_user_1), getString(R.string.cancel), null, new String[]{getString(R.string.zj_yes)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
                mAlertViewDeleteUser.setHasOutAnim(false);
                mAlertViewDeleteUser.show();
                break;
            case R.id.setting_changePwd_rl:
                // Demo sessions get a toast instead of the password screen and return early.
                if (MyApplication.isDemo) {
                    showToast(R.string.test_chage_password);
                    return;
                }
                Utils.openActivity(this, ModifyPwdActivity.class);
                break;
            case R.id.setting_feedback_rl:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.setting_help_rl:
                // startActivity throws when no app can handle the VIEW intent; the catch logs the
                // error and the screen stays open.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri content_url = Uri.parse("http://www.help-site.example");
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_logout_rl:
                logOut();
                break;
            case R.id.setting_configwifi_rl:
                openActivity(WlanConnectInputActivity.class);
                break;
            case R.id.setting_about_rl:
                openActivity(AboutActivity.class);
                break;
            case R.id.setting_holiday_rl:
                openActivity(HolidayActivity.class);
                break;
            default:
                break;
        }
    }

    private void logOut() {
        mAlertViewLogOut = new AlertView(null, getString(R.string.zj_logout), getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
        mAlertViewLogOut.show();
    }

    /**
     * Shows the progress indicator and posts token, user_id and the new name; code 701 later
     * selects the matching branch in the result callbacks, which dismiss the indicator.
     */
    private void modifyUserName(String new_username) {
        showKProgressHUD(true);
        String url = "https://www.api-host.example/service/modifyusername";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("user_id", user_id);
        paramsMap.put("new_username", new_username);
        // Saved before the request is sent, because the success handler reads it back when the
        // response arrives.
        t_username = new_username;
        new NetworkHelp().requestNet(url, paramsMap,
                this, BaseMessage.class, 701, true);
    }

    @Override
    public void onDismiss(Object o) {
        closeKeyboard();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Runs before any branch so the keyboard closes whichever button was pressed;
        // closeKeyboard does nothing unless the edit dialog is showing.
        closeKeyboard();
        if (o == mAlertViewExt && position != -1) {
            String userName = etName.getText().toString();
            // An empty name only shows a toast and sends nothing; a name made only of spaces is
            // not empty and is sent.
            if (userName.isEmpty()) {
                showToast(R.string.setting_input_prompt);
            } else {
                modifyUserName(userName);
            }
        } else if (o == mAlertViewLogOut && position != -1) {
            // Logout stops the push service, clears the demo flag and opens login with login_type
            // 2, asking openActivity to clear the task.
            stopService(new Intent(SettingActivity.this, PushService.class));
            Bundle bundle = new Bundle();
            bundle.putInt("login_type", 2);
            MyApplication.isDemo = false;
            openActivity(LoginActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }else if (o== mAlertViewDeleteUser && position != -1){
            // second confirmation before the account is deleted
            mAlertViewDeleteSheet = new AlertView(null, getString(R.string.setting_delete_user_2), getString(R.string.cancel), new String[]{getString(R.string.zj_yes)}, new String[]{getString(R.string.zj_yes)}, this, AlertView.Style.ActionSheet, this, 20, 20, 20, 16, R.color.ios_dark_text);
            mAlertViewDeleteSheet.show();
        }else if (o == mAlertViewDeleteSheet && position != -1){
            deleteUser();
        }
    }
    /**
     * Same pattern as modifyUserName but with code 1301, so onSuccessful clears the local login
     * data on success.
     */
    private void deleteUser(){
        showKProgressHUD(true);
        String url = "https://www.api-host.example/service/deleteUser";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("user_id", user_id);
        new NetworkHelp().requestNet(url, paramsMap,
                this, BaseMessage.class, 1301, true,"");
    }

    /**
     * Hides the keyboard using the focused view's window token; does nothing when no view has
     * focus.
     */
    private void closeKeyboard() {
        if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts, so holding the key does not close several dialogs. The
        // first dialog found showing is dismissed and the event is consumed, and only when none is
        // open does the back key reach the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
                mAlertViewExt.dismiss();
                return true;
            }
            if (mAlertViewLogOut != null && mAlertViewLogOut.isShowing()) {
                mAlertViewLogOut.dismiss();
                return true;
            }
            if (mAlertViewDeleteUser != null && mAlertViewDeleteUser.isShowing()) {
                mAlertViewDeleteUser.dismiss();
                return true;
            }
            if (mAlertViewDeleteSheet != null && mAlertViewDeleteSheet.isShowing()) {
                mAlertViewDeleteSheet.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onSuccessful(Object o, int what, boolean flag, String tag) {
        dismissKProgressHUD();
        switch (what) {
            case 701:
                // The cast matches the BaseMessage.class passed with both requests.
                BaseMessage bm = (BaseMessage) o;
                if (bm.isStatus()) {
                    showToast(R.string.modify_nickname_success);
                    // The new name is stored and shown only after the server reports success; on
                    // failure the old name stays.
                    PreferencesUtil.setPreferences(this, "username", t_username);
                    settingUsernameTv.setText(t_username);
                } else {
                    showToast(R.string.modify_nickname_fail);
                }

                break;
            case 1301:
                BaseMessage bm12 = (BaseMessage) o;
                if (bm12.isStatus()){
                    showToast(R.string.setting_delete_user_sucess);
                    // After deletion the push service is stopped, the email and LoginRemember
                    // entries are removed, demo mode is cleared and login opens with the
                    // clear-task flag.
                    stopService(new Intent(SettingActivity.this, PushService.class));
                    PreferencesUtil.removeParam(this,"email");
                    PreferencesUtil.removeParam(this,"LoginRemember");
                    MyApplication.isDemo = false;
                    openActivity(LoginActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }else{
                    showToast(R.string.setting_delete_user_faild);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotData(int what, boolean flag, String tag) {
        dismissKProgressHUD();
        switch (what){
            case 701:
                showToast(R.string.modify_nickname_fail);
                break;
            case 1301:
                showToast(R.string.setting_delete_user_faild);
                break;
        }
    }
    @Override
    public void onError(int error_code, String error_message, int what, boolean flag, String tag) {
        dismissKProgressHUD();
        switch (what){
            case 701:
                showToast(R.string.modify_nickname_fail);
                break;
            case 1301:
                showToast(R.string.setting_delete_user_faild);
                break;
        }
    }
}
