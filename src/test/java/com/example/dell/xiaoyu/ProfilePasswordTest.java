/*
 * Drives the change of the login password from my information page against the test backend. One
 * test gives the current password, sets a new one, confirms the box and logs in again with it. The
 * other shows that a wrong current password, a seven-character new one and two differing entries
 * each leave the stored password as it was.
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
import static org.robolectric.Shadows.shadowOf;

/** Changing the login password after giving the current one. */
public class ProfilePasswordTest extends ProfileScreens {

    @Test
    public void aNewLoginPasswordReplacesTheOldOne() throws Exception {
        // center logs 13900139000 in and opens my information page; the first open taps the
        // password row and the second taps the login-password row, which leads to the screen
        // asking for the current password.
        Activity check = open(open(center("13900139000"), R.id.re_pws), R.id.rel_loginpaw);
        type(check, R.id.et_paws, "abc12345");
        // await rather than open, because the next screen starts only once the server has answered
        // the password check.
        Activity modify = await(check, R.id.btn_next);
        type(modify, R.id.ed_mobile, "newpass99");
        type(modify, R.id.ed_mobile_code, "newpass99");
        modify.findViewById(R.id.btn_ok).performClick();
        advance(1);
        Intent next = confirmRelogin();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After the relogin the user id is an empty string in the prefs, not a missing key, so the
        // assert compares with "" rather than null.
        assertEquals("", prefs().getString("user_id", null));
        assertEquals("newpass99", user("u1002", "password"));
        // Logging in again with the new password and reaching the home shows the change works from
        // end to end.
        Intent home = LoginTest.logIn(LoginTest.loginScreen(), "13900139000", "newpass99");
        assertEquals(HomeFragmentAC.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aWrongCurrentPasswordOrAShortOrMismatchedNewOneChangeNothing() throws Exception {
        Activity check = open(open(center("13800138000"), R.id.re_pws), R.id.rel_loginpaw);
        type(check, R.id.et_paws, "wrong-pass");
        check.findViewById(R.id.btn_next).performClick();
        advance(1);
        toastIs("密码错误");
        // No screen was started after the wrong password, so the flow stayed on the check screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(check, R.id.et_paws, "abc12345");
        Activity modify = await(check, R.id.btn_next);
        // short12 has seven characters and is refused with the app's password hint toast.
        type(modify, R.id.ed_mobile, "short12");
        type(modify, R.id.ed_mobile_code, "short12");
        modify.findViewById(R.id.btn_ok).performClick();
        advance(1);
        assertEquals(modify.getString(R.string.hint_input_password), toast());
        type(modify, R.id.ed_mobile_code, "other123");
        type(modify, R.id.ed_mobile, "newpass99");
        modify.findViewById(R.id.btn_ok).performClick();
        advance(1);
        assertEquals("两次输入密码不一致", toast());
        // Account u1001 still has abc12345 after all three refused attempts.
        assertEquals("abc12345", user("u1001", "password"));
    }
}
