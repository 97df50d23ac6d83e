/*
 * Robolectric tests of leaving a session: logging out from the personal center, and being signed
 * out when the server reports a login elsewhere or a locked account. Each test logs in through the
 * login helpers, starts the home screen, then checks dialogs, finished activities, saved
 * preferences and the backend session.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalCenterAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out; being signed out when the account logs in on another device. */
public class AccountSessionTest extends AccountTest {

    /**
     * Logs in with the shared test password and starts the next screen, which must be the personal
     * home.
     */
    static Activity home(String account) throws Exception {
        Activity home = start(LoginTest.logIn(LoginTest.loginScreen(), account, "abc12345"));
        assertTrue(home instanceof HomeFragmentAC);
        return home;
    }

    /** Drops the screens the home page opened by itself, so that the next one is the user's. */
    static void drain() throws Exception {
        // Advances the clock 1000 ms, then pops every started intent until none is left, so
        // follow() later returns the screen the test opened.
        advance(1000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void loggingOutReturnsToTheFilledLoginForm() throws Exception {
        Activity home = home("13800138000");
        drain();
        tap(home, R.id.ll_main_tab_mine_container);
        tap(home, R.id.ly_me);
        Activity center = follow();
        assertTrue(center instanceof PersonalCenterAC);
        tap(center, R.id.tv_cancellation);
        Dialog confirm = dialog();
        // Logging out asks for confirmation first.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定退出登录"));
        confirm.findViewById(R.id.confirm_ok).performClick();
        Activity login = follow();
        assertTrue(login instanceof MainActivity);
        assertTrue(center.isFinishing() && home.isFinishing());
        // The default "x" makes the check prove user_id is saved as empty, not merely missing.
        assertEquals("", prefs().getString("user_id", "x"));
        // The login form comes back filled with the last phone and password.
        assertEquals("13800138000", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("abc12345", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void aLoginOnAnotherDeviceSignsThisOneOut() throws Exception {
        android.content.Intent next = LoginTest.logIn(LoginTest.loginScreen(), "13900139000", "abc12345");
        // A second login posted straight to the server with another loginToken replaces this
        // device's session.
        HttpURLConnection other = (HttpURLConnection) new URL("http://api-personal.example:8080/appdata/user/getUserLogin").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("personalType=1&mobilePhone=13900139000&password=abc12345&loginToken=another-device".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());
        // The home screen checks the session on start and shows the sign-out dialog.
        Activity home = start(next);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.message_ok) != null);
        Dialog kicked = dialog();
        assertTrue(texts(kicked.getWindow().getDecorView()).contains("在其他设备登录，请重新登录!"));
        kicked.findViewById(R.id.message_ok).performClick();
        startedUntil(MainActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("user_id", "x"));
        // The server session now holds the other device's token.
        assertEquals("another-device", backend.session("u1002")[0]);
    }

    @Test
    public void aLockedAccountIsSignedOutWithTheLockedMessage() throws Exception {
        android.content.Intent next = LoginTest.logIn(LoginTest.loginScreen(), "13900139000", "abc12345");
        // The lock is set after login, so only the home screen's session check can see it.
        backend.user("u1002").addProperty("locked", true);
        try {
            start(next);
            waitFor(() -> dialog() != null && dialog().findViewById(R.id.message_ok) != null);
            assertTrue(texts(dialog().getWindow().getDecorView()).contains("此账号被锁定，请联系客服解锁"));
        } finally {
            backend.user("u1002").remove("locked");
        }
    }
}
