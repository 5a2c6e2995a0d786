/*
 * Runs a password reset screen in two server round trips. The get-code button checks the email and
 * posts it, with the device locale's language, to ask for a verification code. The confirm button
 * runs the email, code, password and confirm-password checks in order before posting the reset.
 * Each check stores its field's text in an instance field, so the reset request sends exactly the
 * values that just passed. Both replies come back through the NetworkReturnDataListener callbacks,
 * told apart by the request numbers 1001 and 801. Every outcome shows in one shared AlertView,
 * whose button closes the screen only after a successful reset.
 */
package cn.com.calnovan.alliance.activity.user;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.DeviceBeans;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.MatchString;
import cn.com.calnovan.alliance.utils.PreferencesUtil;
import cn.com.calnovan.alliance.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnDismissListener {


    @BindView(R.id.forget_pwd_email_et)
    EditText mEmailEt;
    @BindView(R.id.getCodePwd_btn)
    Button mGetCodePwdBtn;
    @BindView(R.id.forget_pwd_vercode_et)
    EditText mPwdVercodeEt;
    @BindView(R.id.forget_password_et)
    EditText mPasswordEt;
    @BindView(R.id.forget_confirm_password_btn)
    EditText mConfirmPwdBtn;

    @BindView(R.id.error_hint_tv)
    TextView errorHintTv;
    @BindView(R.id.forget_confirm_btn)
    Button mConfirmBtn;


    /**
     * These are filled by the check methods as they run, not by text watchers. confirmPwd() reads
     * email, verification and pwd, so it must run only after checkoutEmail, checkVeriCode and
     * checkPwd have passed in the same click.
     */
    String email, verification, pwd, confirmPwd;
    /**
     * Created in onCreate and used for both requests; each call passes this activity as the
     * listener that receives the result.
     */
    NetworkHelp networkHelp;

    /**
     * Holds the most recent dialog from showError. onItemClick compares against it to recognise
     * its own button, and onKeyDown uses it to close the dialog on back.
     */
    private AlertView deleteAlert;
    /**
     * True only between a successful reset reply and the next onResume; it decides whether
     * pressing the dialog button finishes the screen.
     */
    private boolean isSuccess;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget_user_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelp = new NetworkHelp();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.forget_password);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }


    /**
     * The three ids share one handler. The not_receive case passes openUrl the not_receive title
     * and the help page address built for the app's language.
     */
    @OnClick({R.id.getCodePwd_btn, R.id.forget_confirm_btn, R.id.not_receive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCodePwd_btn:
                // With true, a failed email check shows its message in the AlertView instead of a
                // toast.
                if (checkoutEmail(true)) {
                    email = mEmailEt.getText().toString();
                    resetPwdGetIdentifyingCcode(email);
                }
                break;
            case R.id.not_receive:
                String url = "https://www.help-host.example/help/" + Utils.getUrlLang(ForgetPasswordActivity.this) + "/not_receive_email.html";
                openUrl(getString(R.string.not_receive), url);
                break;
            case R.id.forget_confirm_btn:
                // The checks stop at the first failure, so only that field's message appears. For
                // example, an empty code together with a four-character password shows only the
                // empty-code toast.
                if (!checkoutEmail(false)) return;
                if (!checkVeriCode()) return;
                if (!checkPwd()) return;
                if (checkConfirmPwd()) {
                    confirmPwd();
                }
                break;
        }
    }

    /**
     * 得到重置密码的验证码
     */
    public void resetPwdGetIdentifyingCcode(String email) {
        // The HUD shown here is dismissed in the callbacks, and only when they receive isHint as
        // true.
        showKProgressHUD(true, getString(R.string.please_wait));
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("type", "1");
        // The language lookup is wrapped so that any failure leaves the map without a language
        // entry and the request still goes out.
        try {
            Configuration config = getApplicationContext().getResources().getConfiguration();
            String language = config.locale.getLanguage();
            map.put("language", language);
            LogUtil.i("appdev", "language:" + language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tag 1001 routes the reply to the code-request branches of onSuccessful, onNotData and
        // onError.
        networkHelp.requestNet("https://www.api-host.example/api/resetPwdGetIdentifyingCode", map, this, DeviceBeans.class, 1001, true);
    }


    /**
     * 确认修改密码
     */
    public void confirmPwd() {
        // Sends the values cached by the last passing checks, and tag 801 routes the reply to the
        // reset branches. The confirm text is not sent because checkConfirmPwd already required it
        // to equal pwd.
        showKProgressHUD(true, getString(R.string.please_wait));
        Map<String, String> map = new HashMap<>();
        map.put("identifying", verification);
        map.put("email", email);
        map.put("password", pwd);
        networkHelp.requestNet("https://www.api-host.example/api/resetpwd", map, this, DeviceBeans.class, 801, true);
    }


    /**
     * 校验邮箱
     */
    public boolean checkoutEmail(boolean isGetCOde) {
        // The field text is stored in email even when the check fails. Empty text gives
        // mail_empty, and other text that MatchString rejects, such as "abc", gives email_error;
        // isGetCOde chooses a dialog or a toast.
        email = mEmailEt.getText().toString();
        boolean b = MatchString.isEmail(email);
        if (!b) {
            if (TextUtils.isEmpty(email)) {
                if (isGetCOde) {
                    showError(getString(R.string.forpwd_error), getString(R.string.mail_empty));
                } else {

                    showToast(R.string.mail_empty);
                }
                return false;
            } else {
                if (isGetCOde) {
                    showError(getString(R.string.forpwd_error), getString(R.string.email_error));
                } else {
                    showToast(R.string.email_error);

                }
                return false;
            }
        }
        return true;
    }

    /**
     * 校验验证码能否为空
     */
    public boolean checkVeriCode() {
        // Only emptiness is checked here; whether the code is right is judged from the server
        // reply.
        verification = mPwdVercodeEt.getText().toString();
        if (TextUtils.isEmpty(verification)) {
            showToast(R.string.ver_code_not_empty);
            return false;
        }
        return true;
    }

    /**
     * 校验密码
     */
    public boolean checkPwd() {
        pwd = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_not_empty);

            return false;
        }
        // A five-character password fails here and a six-character one passes.
        if (pwd.length() < 6 || pwd.length() > 14) {
            showToast(R.string.pwd_length_6_14_bit);

            return false;
        }
        return true;
    }

    /**
     * 校验确认密码能否为空
     */
    public boolean checkConfirmPwd() {
        confirmPwd = mConfirmPwdBtn.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast(R.string.confirm_pwd_not_empty);
            return false;
        }
        // Compares against pwd as stored by checkPwd, which onViewClicked always runs just before.
        // The match is exact and case-sensitive, with no trimming.
        if (!confirmPwd.equals(pwd)) {
            showToast(R.string.confirm_pwd_must_pwd_same);
            return false;
        }
        return true;
    }

    @Override
    public void onSuccessful(Object object, int requestNum, boolean isHint, String warnMessage) {
        // The HUD is hidden before branching, so every result path closes it when isHint is true.
        if (isHint) {
            dismissKProgressHUD();
        }
        switch (requestNum) {
            case 1001:
                BaseMessage baseMessage = (BaseMessage) object;
                // A true status means the server accepted the request. Otherwise the error code
                // picks the dialog text, and any code not listed falls back to a generic failure
                // message.
                if (baseMessage.isStatus()) {
                    showError(getString(R.string.forpwd_open_message), getString(R.string.forpwd_open_eamil));


                } else {
                    if (baseMessage.getError_code() == 27) {
                        showError(getString(R.string.forpwd_error), getString(R.string.email_does_not_exist));
                    } else {
                        showError(getString(R.string.forpwd_error), getString(R.string.get_verification_code_fail));
                    }
                }
                break;
            case 801:
                BaseMessage baseMessage801 = (BaseMessage) object;
                if (baseMessage801.isStatus()) {
                    // isSuccess is set before the dialog is shown, so that its button finishes the
                    // screen. The saved "pwd" preference is blanked and "LoginRemember" is set to
                    // "0".
                    isSuccess = true;
                    PreferencesUtil.setPreferences(this, "pwd", "");
                    PreferencesUtil.setPreferences(this, "LoginRemember", "0");
                    showError(getString(R.string.forpwd_open_message), getString(R.string.forpwd_reset_pwd_success));
                } else {
                    if (baseMessage801.getError_code() == 27) {
                        showError(getString(R.string.forpwd_error), getString(R.string.email_does_not_exist));
                    } else if (baseMessage801.getError_code() == 30) {
                        showError(getString(R.string.forpwd_error), getString(R.string.verification_code_expired));
                    } else if (baseMessage801.getError_code() == 3000) {
                        showError("Error", getString(R.string.Validation_usered));
                    } else if (baseMessage801.getError_code() == 130) {
                        showError(getString(R.string.forpwd_error), getString(R.string.verification_code_error));
                    } else {
                        showError(getString(R.string.forpwd_error), getString(R.string.forpwd_reset_pwd_fail));
                    }
                }


                break;


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so a success flag from an earlier reset cannot finish the screen
        // on a later visit.
        isSuccess = false;
    }

    @Override
    public void onNotData(int requestNum, boolean isHint, String warnMessage) {
        // Uses the same request tags as onSuccessful. The code request shows a toast, while the
        // reset shows a dialog whose button does nothing more, because isSuccess stays false.
        if (isHint) {
            dismissKProgressHUD();
        }
        switch (requestNum) {
            case 1001:
                showToast(R.string.forpwd_fail);
                break;
            case 801:
                showError(getString(R.string.forpwd_error), getString(R.string.forpwd_retrieve_pwd_fail));
                break;
        }
    }

    @Override
    public void onError(int errorresultCode, String errorMessage, int requestNum, boolean isHint, String warnMessage) {
        // The errorresultCode and errorMessage values are never shown; the user sees only the
        // fixed message chosen by the request tag.
        if (isHint) {
            dismissKProgressHUD();
        }
        switch (requestNum) {
            case 1001:
                showToast(R.string.forpwd_fail);
                break;
            case 801:
                showError(getString(R.string.forpwd_error), getString(R.string.forpwd_reset_pwd_fail));
                break;

        }
    }


    public void showError(String title, String p) {

        // Each call builds a new AlertView and overwrites deleteAlert, so only the latest dialog
        // is tracked. Its only button, labelled forpwd_yes, reaches onItemClick as position 0.
        deleteAlert = new AlertView(title, p,
                null, null, new String[]{getString(R.string.forpwd_yes)}, this, AlertView.Style.Alert, this);


        deleteAlert.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, and auto-repeats are ignored. If the dialog is
        // open, it is closed and super is skipped, so this press only closes the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (deleteAlert != null && deleteAlert.isShowing()) {
                deleteAlert.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Clicks from any other AlertView are ignored. After a successful reset, the button
        // returns result code 1 with the launching intent and closes the screen; on every error
        // dialog it does nothing further.
        if (o == deleteAlert) {
            if (position == 0) {
                if (isSuccess) {
                    setResult(1, getIntent());
                    finish();
                }
            }
        }

    }

    @OnCheckedChanged({R.id.eye_confirm, R.id.eye_password})
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Both eye toggles work the same way on their own field: checked shows the text as
        // visible-password input, unchecked masks it again.
        switch (view.getId()) {
            case R.id.eye_confirm:
                // The text length is read before the input type changes. setSelection then puts
                // the cursor after the last character, for example at position 8 for an
                // eight-character password.
                String pwdConstent = mConfirmPwdBtn.getText().toString();
                if (checked) {
                    // 显示为普通文本框
                    mConfirmPwdBtn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 显示密码框
                    mConfirmPwdBtn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                mConfirmPwdBtn.setSelection(pwdConstent.length());//将光标移至字符串末尾
                break;
            case R.id.eye_password:
                String passwordConstent = mPasswordEt.getText().toString();
                if (checked) {
                    // 显示为普通文本框
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    // 显示密码框
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }

                mPasswordEt.setSelection(passwordConstent.length());//将光标移至字符串末尾
                break;
        }
    }
}
