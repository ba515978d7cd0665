/*
 * Checks the account screens (registration, SMS-code login, password login and password reset)
 * against the server's users, tokens and SMS codes. getCode() clears the last code for a phone,
 * asks the screen for a new one and reads it from server.codes once the success toast shows.
 * Failures are triggered first and must leave no login or user behind; the success that follows is
 * checked through the stored login flag and a token that maps back to the right server user. The
 * last test checks that each screen's agreement links open the agreement screen with the right
 * type, and that the privacy text is loaded.
 */
package com.calnevio.abroad.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnevio.abroad.cn.AppTest;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.utils.Utils;
import com.calnevio.abroad.stub.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {

    private static UserSharedPreferences prefs() {
        return UserSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Asks the screen for an SMS code and returns the one the backend sent. */
    private static String getCode(Activity activity, String phone) {
        // Removing the old code first makes sure the value returned was sent for this request, not
        // an earlier one for the same phone.
        server.codes.remove(phone);
        type(activity, R.id.ed_tel, phone);
        click(activity, R.id.btn_get_code);
        await(() -> "验证码获取成功！".equals(toast()));
        return server.codes.get(phone);
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    @Test
    public void smsCodeIsSentForTheTypedPhoneAndCountsDown() {
        RegActivity activity = start(RegActivity.class);
        click(activity, R.id.btn_get_code);
        // The phone-required toast is checked without waiting, so the empty phone is caught before
        // any request is made.
        assertEquals("请输入手机号！", toast());

        String code = getCode(activity, "13700000001");
        assertTrue(code.matches("\\d{6}"));
        // A disabled button whose label ends in 秒 shows the countdown has started.
        assertFalse(activity.findViewById(R.id.btn_get_code).isEnabled());
        assertTrue(((TextView) activity.findViewById(R.id.btn_get_code)).getText().toString().endsWith("秒"));
    }

    @Test
    public void registrationCreatesTheUserAndLogsIn() {
        RegActivity activity = start(RegActivity.class);
        String phone = "13700000002";
        String code = getCode(activity, phone);
        type(activity, R.id.phoneCode, code);
        type(activity, R.id.ed_password, "secret1");
        click(activity, R.id.btn_reg);
        // This toast is also checked without waiting, so the unchecked privacy box stops the
        // attempt before anything is sent, even with a valid code.
        assertEquals("请先勾选隐私协议！", toast());

        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(true);
        // Whichever of 000000 and 111111 differs from the real code is typed, so the wrong code
        // can never match by chance.
        type(activity, R.id.phoneCode, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_reg);
        awaitToast("验证码错误");
        assertNull(server.users.get(phone));

        type(activity, R.id.phoneCode, code);
        click(activity, R.id.btn_reg);
        awaitToast("注册成功！");
        // The server keeps the MD5 of the typed password, so the screen hashes the password before
        // sending it.
        assertEquals(Utils.md5("secret1"), server.users.get(phone).pwd);
        assertTrue(activity.isFinishing());
        assertTrue(prefs().getSLogin());
        // The token saved in the preferences must map on the server to the user just registered.
        assertEquals(phone, server.tokens.get(prefs().getToken()).phone);
    }

    @Test
    public void codeLoginStoresTheToken() {
        BackendServer.User user = login();
        // Clearing the flag means the later assertFalse shows that the failed attempt did not log
        // the user in.
        prefs().setIsLogin(false);
        CodeLoginActivity activity = start(CodeLoginActivity.class);
        String code = getCode(activity, user.phone);
        type(activity, R.id.phoneCode, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_login);
        awaitToast("登录失败！");
        assertFalse(prefs().getSLogin());

        type(activity, R.id.phoneCode, code);
        click(activity, R.id.btn_login);
        awaitToast("登录成功！");
        assertTrue(prefs().getSLogin());
        // User has no equals of its own, so this checks that the token maps to the very record
        // login() returned.
        assertEquals(user, server.tokens.get(prefs().getToken()));
    }

    @Test
    public void passwordLoginChecksThePassword() {
        BackendServer.User user = login();
        // The password is set on the server record as an MD5 hash, as registration would store it,
        // so the test knows the right one.
        user.pwd = Utils.md5("right");
        prefs().setIsLogin(false);
        PasswordLoginActivity activity = start(PasswordLoginActivity.class);
        type(activity, R.id.ed_tel, user.phone);
        type(activity, R.id.ed_password, "wrong");
        click(activity, R.id.btn_login);
        awaitToast("手机号或密码错误");
        assertFalse(prefs().getSLogin());

        type(activity, R.id.ed_password, "right");
        click(activity, R.id.btn_login);
        awaitToast("登录成功！");
        assertTrue(activity.isFinishing());
        assertEquals(user, server.tokens.get(prefs().getToken()));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        BackendServer.User user = login();
        prefs().setIsLogin(false);
        ForgetPasswordActivity activity = start(ForgetPasswordActivity.class);
        String code = getCode(activity, user.phone);
        type(activity, R.id.phoneCode, code);
        type(activity, R.id.ed_password, "newpass");
        type(activity, R.id.ed_s_password, "newpass");
        click(activity, R.id.btn_confirm);
        awaitToast("修改密码成功！");
        assertEquals(Utils.md5("newpass"), user.pwd);

        PasswordLoginActivity login = start(PasswordLoginActivity.class);
        type(login, R.id.ed_tel, user.phone);
        type(login, R.id.ed_password, "newpass");
        click(login, R.id.btn_login);
        awaitToast("登录成功！");
    }

    @Test
    public void agreementLinksOpenTheServedTexts() {
        for (Class<? extends Activity> screen : new Class[]{RegActivity.class, CodeLoginActivity.class,
                PasswordLoginActivity.class, ForgetPasswordActivity.class}) {
            Activity activity = start(screen);
            click(activity, R.id.tv_user);
            Intent user = nextStarted(activity);
            assertEquals(screen.getSimpleName(), UserAgreementActivity.class.getName(), user.getComponent().getClassName());
            // The user-agreement link passes type 2, the privacy link type 1; the screen's name is
            // the assertion message so a failure shows which screen broke.
            assertEquals(2, user.getIntExtra("type", 0));
            click(activity, R.id.tv_privacy);
            assertEquals(1, nextStarted(activity).getIntExtra("type", 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class).putExtra("type", 1);
        UserAgreementActivity agreement = start(UserAgreementActivity.class, intent);
        TextView title = agreement.findViewById(R.id.tv_title);
        // The title is filled only after the reply arrives, hence the wait for 隐私政策 before reading
        // the WebView.
        await(() -> "隐私政策".contentEquals(title.getText()));
        // Robolectric's WebView shadow records the last loadData call, so this reads the HTML the
        // screen gave the WebView, which must contain the percent-encoded sequence asserted below.
        String html = shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadData().data;
        assertTrue(html, html.contains("%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96"));
    }
}
