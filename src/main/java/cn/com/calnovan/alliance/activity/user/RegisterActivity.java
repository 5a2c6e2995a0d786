/*
 * Runs the sign-up screen. The user enters a name, an email and the password twice, and onClick()
 * checks them through checkoutInput(). A valid UserBean is then posted asynchronously to the
 * register service. The response leads either to a toast or to a success dialog, and confirming
 * that dialog opens LoginActivity with the email, the password and login_type 1, then finishes
 * this screen. The view fields are filled by the binding class. The one error TextView is shared
 * by all checks, so it only ever shows the latest message.
 */
package cn.com.calnovan.alliance.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.BaseMessage;
import cn.com.calnovan.alliance.bean.UserBean;
import cn.com.calnovan.alliance.utils.MatchString;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.CallbackOk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseToolBarActivity implements OnItemClickListener {

    /**
     * Assigned by RegisterActivity_ViewBinding; null before binding and after unbind.
     */
    EditText registerUsername;
    EditText registerEmail;
    EditText registerPassword;
    EditText registerConfirmPassword;
    TextView registerErrorHint;
    Button registerSignUp;
    TextView return_login;

    /**
     * Set only after a successful registration; onItemClick uses it to recognise the dialog, and
     * onKeyDown uses it to block Back while the dialog shows.
     */
    AlertView sccusseAlert;
    /**
     * Remembers the bean that registered successfully, so its email and password can be handed to
     * the login screen when the dialog is confirmed.
     */
    UserBean userBean;

    @Override
    protected void initData() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.register_title);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    /**
     * When the email field loses focus its text is checked at once; checkoutEmail shows the
     * matching hint on failure, and on success the hint is hidden.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.register_email:
                if (!hasFocus){
                    if (checkoutEmail(registerEmail.getText().toString())){
                        hideRegisterErrorHint();
                    }
                }
                break;
            case R.id.register_password:
            case R.id.register_confirm_password:

                break;
            default:break;
        }
    }

    /**
     * Switches the field that belongs to the toggled eye button between plain and masked text.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.eye_password:
                // The text is read before the input type changes, so that setSelection can put the
                // cursor after the last character, for example at 8 for an 8-character password.
                String wordpwd = registerPassword.getText().toString();
                if (isChecked) {
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                registerPassword.setSelection(wordpwd.length());
                break;
            case R.id.eye_confirm:
                String conwordpwd = registerConfirmPassword.getText().toString();
                if (isChecked) {
                    registerConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    registerConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                registerConfirmPassword.setSelection(conwordpwd.length());
                break;
            default:break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.register_sign_up:
                // A null result means a check failed and the hint already shows why, so no request
                // is sent.
                UserBean userBean=checkoutInput();
                if (userBean!=null){
                    registerUser(userBean);
                }
                break;
            case R.id.return_login:
                // Opens the login screen with no extras, and this screen stays on the back stack.
                openActivity(LoginActivity.class, null);
                break;
            default:break;
        }
    }

    /**
     * Posts email, username, password and type 1 as form parameters. The progress HUD is shown
     * after the async call is queued, and the callback dismisses it first, whatever the outcome.
     */
    public void registerUser(final UserBean userBean){
        Map<String, String> mapParams = new HashMap<>();
        //参数放这里
        mapParams.put("email", userBean.getEmail());
        mapParams.put("username", userBean.getUsername());
        mapParams.put("password", userBean.getPwd());
        mapParams.put("type", "1");
        HttpInfo info = HttpInfo.Builder()
                .setUrl("https://www.device-cloud.example/service/register")
                .addParams(mapParams)
                .build();
        OkHttpUtil.getDefault(this).doPostAsync(info, new CallbackOk() {
            @Override
            public void onResponse(HttpInfo info) throws IOException {
                dismissKProgressHUD();
                String retDetail = info.getRetDetail();
                if(info.isSuccessful()) {
                    // A null parse result gives the generic failure toast, a true status counts as
                    // success, and error_code 1 means the account already exists.
                    BaseMessage baseMessage = fromJson(retDetail, BaseMessage.class);
                    if (baseMessage==null){
                        showToast(R.string.register_failed);
                    }else if(baseMessage.isStatus()){
                        registSuccess(userBean);
                    }else if (baseMessage.getError_code() == 1) {
                            showToast(getString(R.string.account_already_exists));
                    }else {
                            showToast(getString(R.string.register_failed));
                        }
                }else{
                        // On a failed response the raw detail text is shown as the toast.
                        showToast(""+retDetail);
                    }
                }
        });
        showKProgressHUD(true,getString(R.string.please_wait));
    }

    /**
     * Keeps the bean for onItemClick, then shows a one-button alert with this activity as its item
     * listener.
     */
    private void registSuccess(UserBean userBean) {
        this.userBean = userBean;
        sccusseAlert = new AlertView(null, getString(R.string.register_successful), null, null,
                new String[]{getString(R.string.zj_ok)},RegisterActivity.this, AlertView.Style.Alert, RegisterActivity.this,
                20, 20, 20, 18);
        sccusseAlert.show();
    }


    /**
     * The checks run in a fixed order and stop at the first failure: email, then a password of at
     * least 6 characters, then the match. For example, "abc12" fails on length even if the
     * confirmation differs, while "abc123" against "abc124" fails on the match.
     */
    public UserBean checkoutInput() {
        String username = registerUsername.getText().toString();
        String email = registerEmail.getText().toString();
        String pwd = registerPassword.getText().toString();
        String conPwd = registerConfirmPassword.getText().toString();
        // The bean is built before validation but is returned only when every check passes;
        // otherwise null comes back.
        UserBean bean = new UserBean(username,pwd,email,conPwd);

        if (!checkoutEmail(email)) {
            return null;
        }else if (pwd.length() < 6) {
            showRegisterErrorHint(R.string.password_less_six);
            return null;
        }else if (!pwd.equals(conPwd)) {
            showRegisterErrorHint(R.string.compwd_password_same);
            return null;
        }else {
            hideRegisterErrorHint();
            return bean;
        }

    }

    /**
     * The empty test runs only after isEmail rejects the input. An empty string gets the
     * mail_empty hint, any other rejected text gets email_error, and both cases return false.
     */
    public boolean checkoutEmail(String email) {
        if (!MatchString.isEmail(email)){
            if (email.length() == 0){
                showRegisterErrorHint(R.string.mail_empty);
                return false;
            }
            showRegisterErrorHint(R.string.email_error);

            return false;
        }
        return true;
    }

    /**
     * The first Back press is swallowed while the success dialog is visible, so the user has to
     * confirm it and is then sent to the login screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (sccusseAlert!=null&&sccusseAlert.isShowing()){
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public void showRegisterErrorHint(int resid) {
        // Whatever hint is showing is replaced, so only the latest failed check is displayed.
        registerErrorHint.setVisibility(View.VISIBLE);
        registerErrorHint.setText(resid);
    }
    public void hideRegisterErrorHint() {
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so the form does not
        // shift.
        registerErrorHint.setVisibility(View.INVISIBLE);
        registerErrorHint.setText("");
    }

    /**
     * Reacts only to the success dialog and to a position other than cancel. It passes the stored
     * credentials to LoginActivity in a new task and finishes this screen.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (sccusseAlert == o){
            if (position != AlertView.CANCELPOSITION){
                Bundle b = new Bundle();
                b.putString("email", userBean.getEmail());
                b.putString("pwd", userBean.getPwd());
                b.putInt("login_type", 1);
                openActivity(LoginActivity.class, b ,Intent.FLAG_ACTIVITY_NEW_TASK);
                RegisterActivity.this.finish();
            }
        }
    }
}
