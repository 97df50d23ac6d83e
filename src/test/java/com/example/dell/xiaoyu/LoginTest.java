/*
 * Drives the login screen under Robolectric. loginScreen launches the app and checks that it
 * reaches MainActivity. logIn fills both fields, taps login and returns the next activity intent
 * the application recorded, or null if a toast came first. The tests check that a phone number
 * leads to the personal home and an e-mail address to the enterprise home. They also check that a
 * stopped backend gives no intent and a network toast.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with a phone number or a company e-mail. */
public class LoginTest extends AppTest {

    static Activity loginScreen() throws Exception {
        // commit writes the preference synchronously, so the value is stored before launch starts
        // the app.
        RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE)
                .edit().putInt("is_first_use", 1).commit();
        launch();
        advance(2000);
        Activity login = follow();
        // The start flow must end on the login screen, or every test built on this helper would
        // tap views that do not exist.
        assertTrue(login instanceof MainActivity);
        return login;
    }

    static Intent logIn(Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so the lambda keeps it
        // in the one-element array on the same call that tests it. A toast also ends the wait, and
        // then next[0] stays null.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        return next[0];
    }

    @Test
    public void aPhoneAccountOpensThePersonalHome() throws Exception {
        Intent next = logIn(loginScreen(), "13800138000", "abc12345");
        assertEquals(HomeFragmentAC.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCompanyEmailOpensTheEnterpriseHome() throws Exception {
        Intent next = logIn(loginScreen(), "admin@acme.example", "abc12345");
        assertEquals(EnterpriseFragmentAC.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withNoServerToReachTheLoginSaysTheNetworkFailed() throws Exception {
        Activity login = loginScreen();
        // With the server stopped, the login can only end with a toast.
        backend.stop();
        try {
            assertEquals(null, logIn(login, "13800138000", "abc12345"));
            assertEquals("网络异常", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            // A fresh server is put back in the shared field even if an assertion fails, so later
            // tests still have one to reach.
            backend = Backend.start();
        }
    }
}
