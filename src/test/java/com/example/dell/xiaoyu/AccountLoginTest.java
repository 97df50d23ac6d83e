/*
 * Robolectric tests of the welcome screen's jump for a saved login and of the login form's checks.
 * Each test drives real activities against the shared backend fixture and reads back toasts,
 * dialogs, started intents and saved preferences.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved login opens the home of its account type; the login form's checks and refusals. */
public class AccountLoginTest extends AccountTest {

    @Test
    public void aSavedLoginOpensTheHomeOfItsAccountType() throws Exception {
        // Indexed by the saved account_type: 0 expects the personal home, 1 the company home.
        String[] homes = {HomeFragmentAC.class.getName(), EnterpriseFragmentAC.class.getName()};
        for (int type = 0; type < 2; type++) {
            // commit() writes synchronously, so the welcome screen launched next reads these
            // values.
            prefs().edit()
                    .putInt("is_first_use", 1).putString("user_id", "u1001").putInt("account_type", type).commit();
            Activity welcome = launch();
            // No dialog may appear for a saved login before the timed jump.
            assertNull(dialog());
            // Moves the clock 1000 ms so the welcome screen's delayed start runs.
            advance(1000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(homes[type], next.getComponent().getClassName());
            assertTrue(welcome.isFinishing());
        }
    }

    @Test
    public void anEmptyFieldKeepsTheLoginButtonOff() throws Exception {
        Activity login = LoginTest.loginScreen();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        // The button stays off until both phone and password hold text, and goes off again when
        // either empties.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        ((EditText) login.findViewById(R.id.et_phone)).setText("");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Activity login = LoginTest.loginScreen();
        // A refused login yields no next screen; the server's message becomes the toast, no
        // session exists, and no user_id is saved.
        assertNull(LoginTest.logIn(login, "13800138000", "wrong-password"));
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
        assertNull(backend.session("u1001"));
        assertEquals("", prefs().getString("user_id", ""));
    }

    @Test
    public void aLockedAccountShowsTheLockedDialogThatDialsTheHelpLine() throws Exception {
        backend.user("u1002").addProperty("locked", true);
        Activity login = LoginTest.loginScreen();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900139000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously, so the test waits until the confirm dialog is on
        // screen.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.confirm_message) != null);
        Dialog locked = dialog();
        assertTrue(texts(locked.getWindow().getDecorView()).contains("当前账号已锁定,请联系客服021-55501236?"));
        // Confirming must start a dial intent for the help line shown in the message.
        locked.findViewById(R.id.confirm_ok).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55501236", dial.getDataString());
        assertFalse(login.isFinishing());
        assertNull(backend.session("u1002"));
        // Clears the flag so the account is unlocked again for later tests.
        backend.user("u1002").remove("locked");
    }
}
