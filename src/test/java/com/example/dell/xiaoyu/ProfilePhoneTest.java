/*
 * Drives the change of the bound phone number from my information page against the test backend. A
 * screen first checks the login password, then a second screen takes the new number, requests an
 * SMS code and submits it. The first test reads the code the backend recorded for the number,
 * confirms the relogin box and logs in with the new number. The second shows that an empty or
 * wrong password, a malformed number, a missing code and a wrong code each leave the stored number
 * unchanged.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Intent;

import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the bound phone number with the login password and an SMS code. */
public class ProfilePhoneTest extends ProfileScreens {

    @Test
    public void aNewPhoneConfirmedBySmsReplacesTheOldOne() throws Exception {
        Activity verify = open(center("13900139000"), R.id.re_phone);
        type(verify, R.id.et_paws, "abc12345");
        Activity phone = await(verify, R.id.btn_next);
        type(phone, R.id.ed_mobile, "13700000001");
        // The code button must already be clickable once a well-formed number is typed.
        assertTrue(phone.findViewById(R.id.btn_code).isClickable());
        phone.findViewById(R.id.btn_code).performClick();
        advance(1);
        // The code is read from the backend's record for the new number, so the test waits until
        // the request has reached it.
        waitFor(() -> backend.lastCode("13700000001") != null);
        LockUsersTest.settle();
        type(phone, R.id.ed_mobile_code, backend.lastCode("13700000001"));
        phone.findViewById(R.id.btn_ok).performClick();
        advance(1);
        Intent next = confirmRelogin();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", prefs().getString("user_id", null));
        // Account u1002 on the backend now carries the new number; the login below uses it with
        // the unchanged password.
        assertEquals("13700000001", user("u1002", "mobile_phone"));
        Intent home = LoginTest.logIn(LoginTest.loginScreen(), "13700000001", "abc12345");
        assertEquals(HomeFragmentAC.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordABadNumberOrAWrongCodeChangeNothing() throws Exception {
        Activity verify = open(center("13800138000"), R.id.re_phone);
        // Pressing next with the password field empty gives a prompt toast and sends nothing on.
        verify.findViewById(R.id.btn_next).performClick();
        advance(1);
        assertEquals("请输入登录密码", toast());
        type(verify, R.id.et_paws, "wrong-pass");
        verify.findViewById(R.id.btn_next).performClick();
        advance(1);
        toastIs("密码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(verify, R.id.et_paws, "abc12345");
        Activity phone = await(verify, R.id.btn_next);
        // A number starting with 2 is refused with a toast, and the assert below shows that no
        // code was ever recorded for it.
        type(phone, R.id.ed_mobile, "23700000001");
        phone.findViewById(R.id.btn_code).performClick();
        advance(1);
        assertEquals("请输入正确手机号", toast());
        assertNull(backend.lastCode("23700000001"));
        type(phone, R.id.ed_mobile, "13700000002");
        // OK with no code typed only brings the verify-code hint toast.
        phone.findViewById(R.id.btn_ok).performClick();
        advance(1);
        assertEquals(phone.getString(R.string.hint_input_verify_code), toast());
        type(phone, R.id.ed_mobile_code, "000000");
        // Both taps are made while this thread holds the backend object's monitor, so any backend
        // code that locks that same object waits until both have been made.
        synchronized (backend) {
            phone.findViewById(R.id.btn_code).performClick();
            advance(1);
            phone.findViewById(R.id.btn_ok).performClick();
        }
        advance(1);
        toastIs("验证码错误");
        LockUsersTest.settle();
        // No dialog is showing, so the wrong code did not lead to the relogin box, and the old
        // number is kept.
        assertNull(dialog());
        assertEquals("13800138000", user("u1001", "mobile_phone"));
    }
}
