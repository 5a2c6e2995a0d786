/*
 * Lets a signed-in user change their password. onClick checks the three fields locally, then posts
 * the current and new passwords with the inherited token and user_id under request ID 901, and
 * each callback acts only on that ID. On success the screen closes; on a refusal, the typed
 * current password is compared with the one LoginActivity stored to choose between a generic
 * failure and an invalid-password message. Eye toggles switch each field between visible and
 * hidden text.
 */
package cn.com.calnovan.alliance.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Passwords from the latest submission; onSuccessful compares cPwd with the stored password.
     */
    private String cPwd;
    private String nPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.change_password);
    }

    EditText currentPassword;
    EditText changePasswordNewPassword;
    EditText changePasswordConfirmNewPassword;
    Button changePasswordOk;
    RelativeLayout settingTitleRl;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_pwd;
    }

    /**
     * Validation stops at the first failing rule, in this order: current empty, new empty, new
     * length, new equal to current, confirmation mismatch.
     */
    public void onClick() {
        String current_password = currentPassword.getText().toString();
        String new_password = changePasswordNewPassword.getText().toString();
        String confirm_new_password = changePasswordConfirmNewPassword.getText().toString();

        if (TextUtils.isEmpty(current_password)) {
            showToast(R.string.current_pwd_not_blank);
            return;
        }
        if (TextUtils.isEmpty(new_password)) {
            showToast(R.string.new_pwd_not_empty);
            return;
        }
        // Both bounds are inclusive: 6 to 14 characters pass, so a 5-character password is refused
        // and a 14-character one is accepted.
        if (new_password.length() < 6 || new_password.length() > 14) {
            showToast(R.string.new_pwd_length_6_14_bit);
            return;
        }
        // The comparison is case-sensitive, so changing only letter case counts as a new password.
        if (current_password.equals(new_password)) {
            showToast(R.string.current_pwd_not_new_pwd);
            return;
        }
        if (!new_password.equals(confirm_new_password)) {
            showToast(R.string.confirm_pwd_must_pwd_same);
            return;
        }

        // The loading indicator appears only after every check passes, and each callback below
        // dismisses it.
        showAVLoading();

        Map<String, String> map = new HashMap<>();
        // token and user_id are inherited fields and are sent as they are.
        map.put("token",token);
        map.put("user_id",user_id);
        map.put("new_password",new_password);
        map.put("current_password",current_password);
        cPwd = current_password;
        nPwd = confirm_new_password;
        // Replaces the new_password entry with the confirmation text; the check above has made the
        // two equal, so the value sent is the same.
        map.put("new_password",confirm_new_password);

        // Request ID 901 is what the callbacks switch on to recognise this reply.
        NetworkHelp request = new NetworkHelp();
        /**
         * MODIFY_PWD
         * Request code 901
         */
        request.requestNet("http://www.climate-hub.example/app/modifyPassword", map, this, BaseMessage.class, 901, true);

    }

    @Override
    public void onSuccessful(Object response, int requestID, boolean showProgressBar, String version) {
        if (!isRuning) return;
        dismissAVLoading();
        switch (requestID) {
            /**
             * MODIFY_PWD
             * Request code 901
             */
            case 901:
                // The reply is cast to BaseMessage, the class passed with the request.
                BaseMessage s = (BaseMessage) response;
                if (s.isStatus()) {
                    showToast(R.string.modify_pwd_success);
                    finish();
                } else {
                    // A refusal is explained by comparing the typed current password with the one
                    // saved at the last successful sign-in: if they match, the generic failure
                    // text is shown, and if not, the current password is reported as invalid.
                    String pwd = (String) PreferencesUtil.getPreferences(ModifyPwdActivity.this, "pwd", "");
                    if (cPwd.equals(pwd)){
                        showToast(R.string.modify_pwd_fail);
                    }else {
                        showToast(R.string.invalid_password);
                    }
                }
                break;
        }
    }

    @Override
    public void onNotData(int requestID, boolean showProgressBar, String version) {
        if (!isRuning) return;
        dismissAVLoading();
        switch (requestID) {
            /**
             * MODIFY_PWD
             * Request code 901
             */
            case 901:
                // No data gives the same generic failure as an error, without telling the causes
                // apart.
                showToast(R.string.modify_pwd_fail);
                break;
        }
    }

    @Override
    public void onError(int errorCode, String retMsg, int requestID, boolean showProgressBar, String version) {
        if (!isRuning) return;
        dismissAVLoading();
        switch (requestID) {
            /**
             * MODIFY_PWD
             * Request code 901
             */
            case 901:
                showToast(R.string.modify_pwd_fail);
                break;
        }
    }

    @Override
    protected void clickNavigation(View view) {
        // The toolbar's navigation button closes the screen without sending anything.
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Each eye toggle switches only its own field, and the cursor is put back at the end because
     * setInputType can move it.
     */
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.eye_current:
                String current_password = currentPassword.getText().toString();
                if (isChecked) {
                    //设置为可见
                    currentPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置为不可见
                    currentPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                currentPassword.setSelection(current_password.length());
                break;
            case R.id.eye_new:
                String new_password = changePasswordNewPassword.getText().toString();
                if (isChecked) {
                    //设置为可见
                    changePasswordNewPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置为不可见
                    changePasswordNewPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                changePasswordNewPassword.setSelection(new_password.length());
                break;

            case R.id.eye_new_confirm:
                String confirm_new_password = changePasswordConfirmNewPassword.getText().toString();
                if (isChecked) {
                    //设置为可见
                    changePasswordConfirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    //设置为不可见
                    changePasswordConfirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                changePasswordConfirmNewPassword.setSelection(confirm_new_password.length());
                break;

        }


    }


}
