/*
 * Robolectric tests that drive the login, registration, password reset, password change, nickname,
 * log out and account deletion screens through their views. The helpers from AppTestSupport (open,
 * type, click, waitFor, waitForToast, next, pressAlertButton, login) play the user, and the server
 * field records requests by endpoint name and holds accounts and reset codes. Each test checks
 * what the screens show, what the app stored through PreferencesUtil, and which requests reached
 * the server or were held back by local checks.
 */
package cn.com.calnovan.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import cn.com.calnovan.alliance.activity.HeatDevicesListActivity;
import cn.com.calnovan.alliance.activity.HomeActivity;
import cn.com.calnovan.alliance.activity.app_setting.SettingActivity;
import cn.com.calnovan.alliance.activity.user.ForgetPasswordActivity;
import cn.com.calnovan.alliance.activity.user.LoginActivity;
import cn.com.calnovan.alliance.activity.user.ModifyPwdActivity;
import cn.com.calnovan.alliance.activity.user.RegisterActivity;
import cn.com.calnovan.alliance.base.BrowserActivity;
import cn.com.calnovan.alliance.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, from the login screen against the stand-in cloud. */
public class AccountJobsTest extends AppTestSupport {

    /**
     * Reads a stored string preference, "" when it is unset, to check what the app persisted.
     */
    private static String pref(String key) {
        return (String) PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void loginWithRememberThenAutoLoginOnTheNextStart() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.account_et, "alice@example.com");
        type(login, R.id.pwd_et, "alice123");
        ((CheckBox) login.findViewById(R.id.Login_remember)).setChecked(true);
        click(login, R.id.login);
        HomeActivity home = waitForNext(login, HomeActivity.class);
        assertEquals("Alice", text(home, R.id.display_account_tv));
        assertEquals(32, pref("token").length());
        assertEquals("1", pref("LoginRemember"));

        LoginActivity nextStart = open(LoginActivity.class);
        waitForNext(nextStart, HomeActivity.class);
        // The automatic login on the next start sends its own login request, making two in all.
        assertEquals(2, server.requests("login").size());
    }

    @Test
    public void loginRulesAndErrors() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login);
        waitForToast(R.string.login_enter_email);
        type(login, R.id.account_et, "alice@example.com");
        click(login, R.id.login);
        waitForToast(R.string.login_enter_password);
        type(login, R.id.pwd_et, "wrong-password");
        click(login, R.id.login);
        waitForToast(R.string.incorrect_username_pwd);
        server.stop();
        click(login, R.id.login);
        waitForToast(login.retDetail(6));
    }

    /** A spinner shown over one still up replaces it, so the answer's one dismiss clears the screen. */
    @Test
    public void oneDismissClearsASpinnerShownTwice() {
        LoginActivity login = open(LoginActivity.class);
        login.showKProgressHUD(true);
        login.showKProgressHUD(true, login.getString(R.string.please_wait));
        login.dismissKProgressHUD();
        // Every dialog shown so far must be closed, including the first spinner.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void demoAccountLink() {
        LoginActivity login = open(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.Login_remember)).setChecked(true);
        click(login, R.id.app_demo_tv);
        waitForNext(login, HomeActivity.class);
        assertTrue(MyApplication.isDemo);
        assertEquals("demo@climate-hub.example", pref("email"));

        LoginActivity nextStart = open(LoginActivity.class);
        waitForNext(nextStart, HomeActivity.class);
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.register_email, "carol@example.com");
        type(register, R.id.register_username, "Carol");
        type(register, R.id.register_password, "carol123");
        type(register, R.id.register_confirm_password, "carol123");
        click(register, R.id.register_sign_up);
        waitFor("success dialog", () -> shows(register, R.string.register_successful));
        pressAlertButton(register, 0);
        LoginActivity login = next(register, LoginActivity.class);
        assertEquals("carol@example.com", text(login, R.id.account_et));
        assertEquals("carol123", text(login, R.id.pwd_et));
        click(login, R.id.login);
        HomeActivity home = waitForNext(login, HomeActivity.class);
        assertEquals("Carol", text(home, R.id.display_account_tv));
    }

    @Test
    public void registerFieldChecksAndExistingAccount() {
        RegisterActivity register = open(RegisterActivity.class);
        click(register, R.id.register_sign_up);
        assertEquals(register.getString(R.string.mail_empty), text(register, R.id.register_error_hint));
        type(register, R.id.register_email, "not-an-email");
        click(register, R.id.register_sign_up);
        assertEquals(register.getString(R.string.email_error), text(register, R.id.register_error_hint));
        type(register, R.id.register_email, "alice@example.com");
        type(register, R.id.register_password, "abc12");
        click(register, R.id.register_sign_up);
        assertEquals(register.getString(R.string.password_less_six), text(register, R.id.register_error_hint));
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_confirm_password, "abc124");
        click(register, R.id.register_sign_up);
        assertEquals(register.getString(R.string.compwd_password_same), text(register, R.id.register_error_hint));
        assertTrue(server.requests("register").isEmpty());
        type(register, R.id.register_confirm_password, "abc123");
        click(register, R.id.register_sign_up);
        waitForToast(R.string.account_already_exists);
    }

    @Test
    public void forgottenPasswordResetWithTheMailedCode() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.forget_pwd_email_et, "alice@example.com");
        click(forget, R.id.getCodePwd_btn);
        waitFor("code sent", () -> shows(forget, R.string.forpwd_open_eamil));
        pressAlertButton(forget, 0);
        type(forget, R.id.forget_pwd_vercode_et, server.lastResetCode("alice@example.com"));
        type(forget, R.id.forget_password_et, "newpass1");
        type(forget, R.id.forget_confirm_password_btn, "newpass1");
        click(forget, R.id.forget_confirm_btn);
        waitFor("reset", () -> shows(forget, R.string.forpwd_reset_pwd_success));
        pressAlertButton(forget, 0);
        assertEquals(1, shadowOf(forget).getResultCode());
        assertTrue(forget.isFinishing());
        assertEquals("0", pref("LoginRemember"));
        login("alice@example.com", "newpass1");
    }

    @Test
    public void forgottenPasswordErrorCodes() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.forget_pwd_email_et, "nobody@example.com");
        click(forget, R.id.getCodePwd_btn);
        waitFor("unknown e-mail", () -> shows(forget, R.string.email_does_not_exist));
        pressAlertButton(forget, 0);

        type(forget, R.id.forget_pwd_email_et, "alice@example.com");
        click(forget, R.id.getCodePwd_btn);
        waitFor("code sent", () -> shows(forget, R.string.forpwd_open_eamil));
        pressAlertButton(forget, 0);
        String code = server.lastResetCode("alice@example.com");
        type(forget, R.id.forget_password_et, "newpass1");
        type(forget, R.id.forget_confirm_password_btn, "newpass1");
        // Picks a code that cannot match the real one: 111111 only when the real code is 000000.
        type(forget, R.id.forget_pwd_vercode_et, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.forget_confirm_btn);
        waitFor("wrong code", () -> shows(forget, R.string.verification_code_error));
        pressAlertButton(forget, 0);

        type(forget, R.id.forget_pwd_vercode_et, code);
        click(forget, R.id.forget_confirm_btn);
        waitFor("reset", () -> shows(forget, R.string.forpwd_reset_pwd_success));
        pressAlertButton(forget, 0);
        // Confirming again with the same fields reuses the spent code.
        click(forget, R.id.forget_confirm_btn);
        waitFor("used code", () -> shows(forget, R.string.Validation_usered));
        pressAlertButton(forget, 0);

        click(forget, R.id.getCodePwd_btn);
        waitFor("code sent", () -> shows(forget, R.string.forpwd_open_eamil));
        pressAlertButton(forget, 0);
        // The latest code is typed after being made expired.
        server.expireResetCodes("alice@example.com");
        type(forget, R.id.forget_pwd_vercode_et, server.lastResetCode("alice@example.com"));
        click(forget, R.id.forget_confirm_btn);
        waitFor("expired code", () -> shows(forget, R.string.verification_code_expired));
    }

    @Test
    public void forgottenPasswordFieldChecks() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        click(forget, R.id.getCodePwd_btn);
        waitFor("empty e-mail", () -> shows(forget, R.string.mail_empty));
        pressAlertButton(forget, 0);
        type(forget, R.id.forget_pwd_email_et, "alice");
        click(forget, R.id.forget_confirm_btn);
        waitForToast(R.string.email_error);
        type(forget, R.id.forget_pwd_email_et, "alice@example.com");
        click(forget, R.id.forget_confirm_btn);
        waitForToast(R.string.ver_code_not_empty);
        type(forget, R.id.forget_pwd_vercode_et, "123456");
        click(forget, R.id.forget_confirm_btn);
        waitForToast(R.string.pwd_not_empty);
        type(forget, R.id.forget_password_et, "abcde");
        click(forget, R.id.forget_confirm_btn);
        waitForToast(R.string.pwd_length_6_14_bit);
        type(forget, R.id.forget_password_et, "abcdef");
        click(forget, R.id.forget_confirm_btn);
        waitForToast(R.string.confirm_pwd_not_empty);
        type(forget, R.id.forget_confirm_password_btn, "abcdeg");
        click(forget, R.id.forget_confirm_btn);
        waitForToast(R.string.confirm_pwd_must_pwd_same);
        assertTrue(server.requests("resetpwd").isEmpty());
        assertTrue(server.requests("resetPwdGetIdentifyingCode").isEmpty());
    }

    @Test
    public void didNotReceiveTheMailOpensTheHelpPage() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
        click(forget, R.id.not_receive);
        Intent help = shadowOf(forget).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://www.help-host.example/help/en/not_receive_email.html", help.getStringExtra("Uri"));
        BrowserActivity browser = open(BrowserActivity.class, help);
        android.webkit.WebView web = browser.findViewById(R.id.webview);
        assertEquals("https://www.help-host.example/help/en/not_receive_email.html", shadowOf(web).getLastLoadedUrl());
        assertFalse("a link is left to the WebView to open",
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.help-host.example/help/en/faq.html"));
    }

    @Test
    public void homeShowsTheNameAndLeadsToTheDeviceListAndSettings() {
        HomeActivity home = login("alice@example.com", "alice123");
        assertEquals("Alice", text(home, R.id.display_account_tv));
        click(home, R.id.systemSetting_iv);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        android.support.v7.widget.RecyclerView rows = home.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(HeatDevicesListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordWithItsChecks() {
        HomeActivity home = login("alice@example.com", "alice123");
        click(home, R.id.systemSetting_iv);
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.setting_changePwd_rl);
        ModifyPwdActivity modify = next(settings, ModifyPwdActivity.class);
        click(modify, R.id.change_password_ok);
        waitForToast(R.string.current_pwd_not_blank);
        type(modify, R.id.current_password, "alice123");
        click(modify, R.id.change_password_ok);
        waitForToast(R.string.new_pwd_not_empty);
        type(modify, R.id.change_password_new_password, "abc12");
        click(modify, R.id.change_password_ok);
        waitForToast(R.string.new_pwd_length_6_14_bit);
        type(modify, R.id.change_password_new_password, "abcdefghij12345");
        click(modify, R.id.change_password_ok);
        waitForToast(R.string.new_pwd_length_6_14_bit);
        type(modify, R.id.change_password_new_password, "alice123");
        click(modify, R.id.change_password_ok);
        waitForToast(R.string.current_pwd_not_new_pwd);
        type(modify, R.id.change_password_new_password, "alice456");
        type(modify, R.id.change_password_confirm_new_password, "alice457");
        click(modify, R.id.change_password_ok);
        waitForToast(R.string.confirm_pwd_must_pwd_same);
        assertTrue(server.requests("modifyPassword").isEmpty());
        type(modify, R.id.change_password_confirm_new_password, "alice456");
        click(modify, R.id.change_password_ok);
        waitForToast(R.string.modify_pwd_success);
        assertEquals("alice456", server.account("alice@example.com").password());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        HomeActivity home = login("alice@example.com", "alice123");
        click(home, R.id.systemSetting_iv);
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.setting_changePwd_rl);
        ModifyPwdActivity modify = next(settings, ModifyPwdActivity.class);
        type(modify, R.id.current_password, "not-alice");
        type(modify, R.id.change_password_new_password, "alice456");
        type(modify, R.id.change_password_confirm_new_password, "alice456");
        click(modify, R.id.change_password_ok);
        waitForToast(R.string.invalid_password);
        assertEquals("alice123", server.account("alice@example.com").password());
    }

    @Test
    public void changeNickname() {
        HomeActivity home = login("alice@example.com", "alice123");
        click(home, R.id.systemSetting_iv);
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.setting_username_rl);
        type(settings, R.id.etName, "Ali");
        pressAlertButton(settings, 0);
        waitForToast(R.string.modify_nickname_success);
        assertEquals("Ali", text(settings, R.id.setting_username_tv));
        assertEquals("Ali", server.account("alice@example.com").username());
        assertEquals("Ali", pref("username"));
    }

    @Test
    public void logOutReturnsToTheFilledLoginScreenWithoutAutoLogin() {
        HomeActivity home = login("alice@example.com", "alice123");
        click(home, R.id.systemSetting_iv);
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.setting_logout_rl);
        pressAlertButton(settings, 0);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("login_type", 0));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginActivity login = open(LoginActivity.class, intent);
        run(500);
        assertEquals("alice@example.com", text(login, R.id.account_et));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertEquals(1, server.requests("login").size());
    }

    @Test
    public void deleteTheAccount() {
        HomeActivity home = login("alice@example.com", "alice123");
        click(home, R.id.systemSetting_iv);
        SettingActivity settings = next(home, SettingActivity.class);
        click(settings, R.id.setting_upgrade_rl);
        pressAlertButton(settings, 0);
        waitFor("second confirmation", () -> shows(settings, R.string.setting_delete_user_2));
        pressAlertButton(settings, 0);
        waitForToast(R.string.setting_delete_user_sucess);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, server.account("alice@example.com"));
        assertEquals("", pref("email"));
        assertFalse(MyApplication.isDemo);
    }
}
