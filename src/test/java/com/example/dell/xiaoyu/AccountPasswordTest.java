/*
 * Robolectric tests of the forgotten-password flows: from the login link by phone, and from the
 * company lookup by email that then leads to the phone step. Local checks must refuse bad input
 * with a toast, the server must refuse a wrong code, and a success must change the stored password
 * so the new one logs in.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Intent;

import com.example.dell.xiaoyu.ui.Activity.Login.FindPwdAC;
import com.example.dell.xiaoyu.ui.Activity.Login.FindPwdTypeAC;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import backend.AccountApi;
import backend.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Resetting a forgotten password with an SMS code, from the login screen, or for a company account found first. */
public class AccountPasswordTest extends AccountTest {

    /**
     * Taps the login screen's link and returns the screen it started, which must be FindPwdTypeAC.
     */
    static Activity findPassword() throws Exception {
        tap(LoginTest.loginScreen(), R.id.tv_find_pwd);
        Activity find = follow();
        assertTrue(find instanceof FindPwdTypeAC);
        return find;
    }

    /**
     * Fills phone, code, new password and repeat, in that order; the phone is typed again even
     * when already set.
     */
    static void fill(Activity find, String phone, String code, String pwd, String again) {
        type(find, R.id.ed_mobile, phone);
        type(find, R.id.ed_mobile_code, code);
        type(find, R.id.ed_pasd, pwd);
        type(find, R.id.ed_pasd_agian, again);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Activity find = findPassword();
        type(find, R.id.ed_mobile, "13900139000");
        // The phone must be typed before the code button is tapped; the returned value is then
        // entered as the code.
        String code = code(find, R.id.btn_code, "13900139000");
        fill(find, "13900139000", code, "renewed99", "renewed99");
        tap(find, R.id.btn_register);
        // Success starts the login screen, shows the success toast and closes the reset screen.
        Activity login = start(started());
        assertTrue(login instanceof MainActivity);
        assertEquals("密码修改成功", toast());
        assertTrue(find.isFinishing());
        assertEquals("renewed99", Backend.str(AccountApi.account(backend, "13900139000", 0), "password"));
        type(login, R.id.et_phone, "13900139000");
        type(login, R.id.et_pwd, "renewed99");
        tap(login, R.id.btn_login);
        // Logging in with the new password must reach the personal home.
        assertEquals(HomeFragmentAC.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aResetIsCheckedThenRefusedForAWrongCode() throws Exception {
        Activity find = findPassword();
        // Each row is phone, code, password, repeat and the expected toast: a mismatch, a
        // five-letter password under the 8-character minimum, and a 10-digit phone.
        String[][] cases = {{"13800138000", "123456", "renewed99", "renewed98", "两次输入密码不一致"},
                {"13800138000", "123456", "short", "short", "密码长度不能低于8位"},
                {"1380013800", "123456", "renewed99", "renewed99", "请输入正确手机号码"}};
        for (String[] c : cases) {
            fill(find, c[0], c[1], c[2], c[3]);
            tap(find, R.id.btn_register);
            assertEquals(c[4], toast());
        }
        type(find, R.id.ed_mobile, "13800138000");
        String code = code(find, R.id.btn_code, "13800138000");
        // With a real code requested, a wrong one must be refused by the server and the old
        // password kept.
        fill(find, "13800138000", wrong(code), "renewed99", "renewed99");
        tap(find, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(find.isFinishing());
        assertEquals("abc12345", Backend.str(AccountApi.account(backend, "13800138000", 0), "password"));
    }

    @Test
    public void aCompanyAccountIsFoundThenResetByItsPhone() throws Exception {
        LoginTest.loginScreen();
        // The lookup screen runs after the login screen has been set up.
        Activity account = start(new Intent(RuntimeEnvironment.getApplication(), FindPwdAC.class));
        type(account, R.id.ed_mobile, "nobody@acme.example");
        tap(account, R.id.btn_back);
        // An unknown email is refused with a toast; a registered one starts the phone reset
        // screen.
        waitFor(() -> "该邮箱未注册".equals(toast()));
        type(account, R.id.ed_mobile, "admin@acme.example");
        tap(account, R.id.btn_back);
        Activity find = start(started());
        type(find, R.id.ed_mobile, "13700137000");
        fill(find, "13700137000", code(find, R.id.btn_code, "13700137000"), "renewed99", "renewed99");
        tap(find, R.id.btn_register);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Type 1 looks the account up as a company account by its email.
        assertEquals("renewed99", Backend.str(AccountApi.account(backend, "admin@acme.example", 1), "password"));
    }
}
