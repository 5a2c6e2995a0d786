/*
 * Drives the sign-in screen. On creation it fills the fields either from launch extras or from
 * stored preferences, and stored values may start a sign-in at once. The email and password are
 * posted through NetworkHelp with request ID 0, and the reply comes back through the
 * NetworkReturnDataListener callbacks. A successful reply is written to preferences and to
 * MyApplication's static fields, then HomeActivity opens and this screen finishes. Separately,
 * loadImage fetches an avatar for any well-formed email in the account field with OkHttp, decoding
 * it off the main thread and handing it back through a main-looper Handler.
 */
package cn.com.calnovan.alliance.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.base.BaseToolBarActivity;
import cn.com.calnovan.alliance.bean.JsonUser;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.net.NetworkHelp;
import cn.com.calnovan.alliance.utils.ConstantsAPI;
import cn.com.calnovan.alliance.utils.LogUtil;
import cn.com.calnovan.alliance.utils.MatchString;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * These view fields are assigned by LoginActivity_ViewBinding and set to null again by its
     * unbind, so they can only be used while the binding is live.
     */
    ImageView login_zj_sculpture;
    EditText accountEt;
    EditText pwdEt;
    /**
     * Its checked state is saved as "1" or "0" under LoginRemember on a successful sign-in and on
     * every key press, and checkRemember reads it back.
     */
    CheckBox LoginRemember;

    Button login;
    TextView forgetPwdTv;
    TextView createAccountTv;
    TextView deomTv;

    @Override
    protected void setTitleText() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound by the time this returns, because every branch below touches
        // them.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A nonzero login_type extra means the caller decides what the form shows; without one,
        // stored values are loaded and may trigger an automatic sign-in.
        if (null != intent && intent.getIntExtra("login_type", 0) != 0) {
            initIntent(intent);
        } else {
            checkRemember(true);
        }
        // The watcher is attached only after the fields are filled, so the prefill above does not
        // fire afterTextChanged; checkRemember and onResume request the avatar for the prefilled
        // email instead.
        accountEt.addTextChangedListener(textWatcher);
    }


    /**
     * Fills the form from preferences, and isAutoLogin decides whether a remembered password also
     * starts a sign-in. Example: with LoginRemember "1" and isAutoLogin true, both fields are
     * filled, the box is ticked and login runs at once; with any other LoginRemember value, the
     * box is cleared, the stored password is blanked and only the avatar is requested.
     */
    public void checkRemember(boolean isAutoLogin) {

        String LoginCheck = (String) PreferencesUtil.getPreferences(LoginActivity.this, "LoginRemember", "0");

        String email =  (String) PreferencesUtil.getPreferences(LoginActivity.this, "email", "");
        String pwd =  (String) PreferencesUtil.getPreferences(LoginActivity.this, "pwd", "");

        // Appending an empty string means a null preference value shows as the text "null" rather
        // than passing null to setText.
        accountEt.setText(email + "");
        if ("1".equals(LoginCheck)) {//自动登录
            pwdEt.setText(pwd + "");
            LoginRemember.setChecked(true);

            if (isAutoLogin)
                login(email, pwd);
        } else {
            LoginRemember.setChecked(false);
            // Blanking the stored password here means that with the remember box unticked, no
            // password is refilled on the next load.
            PreferencesUtil.setPreferences(LoginActivity.this, "pwd", "");

            // The avatar request is sent only for text that MatchString accepts as an email.
            if (MatchString.isEmail(email)) {
                loadImage("http://www.climate-hub.example/app/getHeadPic", email);
            }
        }
    }

    /**
     * login_type 1 puts the email and pwd extras straight into the fields without signing in; 2
     * reloads stored values without auto-login; any other value changes nothing.
     */
    public void initIntent(Intent intent) {

        int LOGIN_TYPE = intent.getIntExtra("login_type", 0);
        if (LOGIN_TYPE == 1) {
            String email = intent.getStringExtra("email");
            accountEt.setText(email);
            String pwds = intent.getStringExtra("pwd");
            pwdEt.setText(pwds);
        } else if (LOGIN_TYPE == 2) {
            checkRemember(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            initIntent(intent);
        }
    }

    /**
     * Each edit to the account field first resets the avatar to the default portrait, then
     * requests that account's picture if the text is now a valid email; loadImage drops replies
     * that arrive after the text has changed again.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            LogUtil.i("loginDebug", "afterTextChanged:" + s.toString());
            String email = accountEt.getText().toString();
            login_zj_sculpture.setImageResource(R.drawable.ocstat_head_portrait);
            if (MatchString.isEmail(email)) {
                loadImage("http://www.climate-hub.example/app/getHeadPic", email);
            }

        }

    };


    /**
     * Set by the binding as the account field's focus listener; when focus leaves that field, the
     * email check runs on its text.
     */
    public void onFocusChange(View v, boolean focus) {
        if (!focus) {
            switch (v.getId()) {
                case R.id.account_et:
                    String email = accountEt.getText().toString();
                    MatchString.isEmail(email);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        // The window pans rather than resizes when the keyboard opens; this is set when the base
        // class asks for the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_login;
    }

    @Override
    protected void clickNavigation(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MyApplication.serverURL is set to 1 on every resume, so a value changed elsewhere is
        // restored when the user comes back to this screen.
        MyApplication.serverURL = 1;

        // On resume the avatar is reloaded from the stored email, not from the field's current
        // text.
        String email =  (String) PreferencesUtil.getPreferences(LoginActivity.this, "email", "");
        if (MatchString.isEmail(email)) {
            loadImage("http://www.climate-hub.example/app/getHeadPic", email);
        }

    }

    /**
     * Stores the credentials in the email and pwds fields so onSuccessful can save the password,
     * shows the wait dialog and sends them with request ID 0.
     */
    public void login(String email, String pwds) {
        this.email = email;
        this.pwds = pwds;
        showKProgressHUD(true, getString(R.string.please_wait));
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", pwds);
        NetworkHelp request = new NetworkHelp();
        request.requestNet("http://www.climate-hub.example/app/login", map, this, JsonUser.class, 0, true);
    }

    /**
     * One click handler serves the login button and the three text views, and the view ID picks
     * the case.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:


                String email = accountEt.getText().toString();
                String pwds = pwdEt.getText().toString();

                // The email is checked before the password, so when both are empty only the email
                // prompt appears.
                if (TextUtils.isEmpty(email)) {
                    showToast(R.string.login_enter_email);
                    return;
                }

                if (TextUtils.isEmpty(pwds)) {
                    showToast(R.string.login_enter_password);
                    return;
                }

                login(email, pwds);

                break;
            case R.id.forget_pwd_tv:
                // Request code 100 is matched in onActivityResult, which reloads the stored fields
                // when that screen returns.
                startActivityForResult(new Intent(LoginActivity.this, ForgetPasswordActivity.class), 100);//忘记密码
                break;
            case R.id.create_account_tv:
                openActivity(RegisterActivity.class);//注册
                break;
            // Signs in with the fixed demo credentials and sets the same email and pwds fields as
            // login, so the success path handles it like any other account.
            case R.id.app_demo_tv://demo
                showKProgressHUD(true, getString(R.string.please_wait));
                Map<String, String> map = new HashMap<>();
                map.put("email", "demo@climate-hub.example");
                map.put("password", "DEMO_PASSWORD_PLACEHOLDER");
                this.email = map.get("email");
                this.pwds = map.get("password");
                NetworkHelp request = new NetworkHelp();
                request.requestNet("http://www.climate-hub.example/app/login", map, this, JsonUser.class, 0, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code from the forgot-password screen and refills the form from
        // preferences without an automatic sign-in.
        if (requestCode == 100) {
            checkRemember( false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccessful(Object response, int requestID, boolean showProgressBar, String version) {
        // Replies that arrive after the screen has stopped running are dropped, so no views are
        // touched and no activity is started then.
        if (!isRuning) return;
        if (showProgressBar)
            dismissKProgressHUD();
        JsonUser user = (JsonUser) response;
        if (user == null) {
            showToast(R.string.login_failed);
            return;
        }
        if (user.isStatus()) {

            // The demo flag comes from the email in the reply, not from which button was pressed.
            if (user.getUser().getEmail().equals("demo@climate-hub.example")){
                MyApplication.isDemo = true;
            } else {
                MyApplication.isDemo = false;
            }

            Bundle bundle = new Bundle();
            //判断是否记住密码
            if (LoginRemember.isChecked()) {
                PreferencesUtil.setPreferences(LoginActivity.this, "LoginRemember", "1");
            } else {
                PreferencesUtil.setPreferences(LoginActivity.this, "LoginRemember", "0");
            }

            // The password of the request just made is saved whether or not the box is ticked;
            // when LoginRemember is "0", checkRemember blanks it on the next load.
            PreferencesUtil.setPreferences(LoginActivity.this, "pwd", pwds);//save Password

            PreferencesUtil.setPreferences(LoginActivity.this, "username", user.getUser().getUsername());
            PreferencesUtil.setPreferences(LoginActivity.this, "userid", user.getUser().getId());
            PreferencesUtil.setPreferences(LoginActivity.this, "email", user.getUser().getEmail());
            PreferencesUtil.setPreferences(LoginActivity.this, "token", user.getUser().getToken());

            PreferencesUtil.setPreferences(LoginActivity.this, "headPic",
                    (user.getUser().getHeadPic() == null ? "" : user.getUser().getHeadPic()));
            PreferencesUtil.setPreferences(LoginActivity.this, "server_time", user.getUser().getLoginTime());
            // The device's monotonic clock reading is stored as a string at the same moment as the
            // server's login time, so the two readings are taken together.
            PreferencesUtil.setPreferences(LoginActivity.this, "elapsedRealtime", SystemClock.elapsedRealtime() + "");

            MyApplication.userId = user.getUser().getId();
            MyApplication.email = user.getUser().getEmail();
            MyApplication.nickName = user.getUser().getUsername();

            // The bundle is empty, and this screen finishes right after starting HomeActivity.
            openActivity(HomeActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);

            finish();
        } else {
            // Error code 2 gets the wrong-credentials message, and every other refusal gets the
            // generic failure text.
            if (user.getError_code() == 2) {
                showToast(getString(R.string.incorrect_username_pwd));
            } else {
                showToast(getString(R.string.login_failed));
            }
        }
    }

    @Override
    public void onNotData(int requestID, boolean showProgressBar, String version) {
        if (!isRuning) return;
        // Unlike onSuccessful, this dismisses the wait dialog without looking at showProgressBar.
        dismissKProgressHUD();
        showToast(getString(R.string.login_failed));
    }

    @Override
    public void onError(int errorCode, String retMsg, int requestID, boolean showProgressBar, String version) {
        if (!isRuning) return;
        dismissKProgressHUD();
        showToast(retDetail(errorCode));
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, including back, saves the remember box state, so a change is kept even
        // without a successful sign-in.
        if (LoginRemember.isChecked()) {
            PreferencesUtil.setPreferences(LoginActivity.this, "LoginRemember", "1");
        } else {
            PreferencesUtil.setPreferences(LoginActivity.this, "LoginRemember", "0");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One OkHttp client is shared by all avatar requests from this screen.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Posts each decoded avatar from OkHttp's worker thread to the main thread, where views may be
     * changed.
     */
    private Handler mDelivery = new Handler(Looper.getMainLooper());
    /**
     * Credentials of the latest sign-in request, which onSuccessful reads when it stores the
     * password.
     */
    String email = "";
    String pwds = "";

    /**
     * POSTs the email as a form field to the address from ConstantsAPI.localUrl and shows the
     * decoded reply in the avatar view; a failed call leaves the current picture in place.
     */
    private void loadImage(String url, final String email) {
        Call call = null;


        FormBody formBody = new FormBody.Builder()
                .add("email", email) //上传参数
                .build();

        final Request request = new Request.Builder()

                .url(ConstantsAPI.localUrl(url))
                .post(formBody)
                .build();

        call = mOkHttpClient.newCall(request);
        // No request is queued once the screen has stopped running.
        if (!isRuning) return;
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!isRuning) {
                    response.close();
                    return;
                }
                InputStream inputStream = null;
                try {
                    inputStream = response.body().byteStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // Decoding runs on the OkHttp callback thread; a body that is not an image
                    // decodes to null, and that null is then set on the view.
                    final Bitmap bm = BitmapFactory.decodeStream(inputStream, null,
                            options);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRuning) return;
                            // The picture is shown only if the field still holds the email it was
                            // requested for; otherwise, for example after the user has typed
                            // further, the default portrait is set. The field text is trimmed but
                            // the request email is not.
                            if (accountEt.getText().toString().trim().equals(email)) {
                                login_zj_sculpture.setImageBitmap(bm);
                            } else {
                                login_zj_sculpture.setImageResource(R.drawable.ocstat_head_portrait);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The body stream is closed whether or not decoding succeeded.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

    }

    /**
     * Switches the password field between visible and hidden text. setInputType can move the
     * cursor, so it is put back at the end using the length read before the change.
     */
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.cbLaws:
                String pwd = pwdEt.getText().toString();
                if (isChecked) {
                    //设置为可见
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置为不可见
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                pwdEt.setSelection(pwd.length());
                break;
            default:
        }
    }
}
