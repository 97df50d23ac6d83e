package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The Profile tests' way through the app: from the launcher to the "me" tab and my information page. */
public abstract class ProfileScreens extends AppTest {

    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();


    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("gestures", Context.MODE_PRIVATE);
    }

    /** Starts a screen from its intent and keeps its controller, so that the test can come back to it. */
    static Activity show(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.put(c.get(), c);
        return c.get();
    }

    /** Taps a view and opens the screen the tap asked for (null for none). */
    static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        advance(1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : show(next);
    }

    /** The user comes back to a screen that was covered. */
    static void back(Activity a) {
        screens.get(a).pause().stop().restart().start().resume();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the launcher: logs in and opens the home; returns it once the profile has loaded. */
    static Activity home(String account) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screens.clear();
        Activity home = show(LoginTest.logIn(LoginTest.loginScreen(), account, "abc12345"));
        waitFor(() -> !prefs().getString("user_phone", "").isEmpty());
        return home;
    }

    /** The home with its "me" tab shown. */
    static Activity me(String account) throws Exception {
        Activity home = home(account);
        home.findViewById(R.id.ll_main_tab_mine_container).performClick();
        advance(100);
        return home;
    }

    /** My information page, from the "me" tab. */
    static Activity center(String account) throws Exception {
        return open(me(account), R.id.ly_me);
    }

    static Activity drawerHome(Class<? extends Activity> screen) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginTest.logIn(LoginTest.loginScreen(), "13800138000", "abc12345");
        return show(new Intent(app(), screen));
    }

    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static String user(String id, String field) {
        return backend.user(id).get(field).getAsString();
    }

    /** Taps a view and opens the screen that the server's answer leads to. */
    static Activity await(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        advance(1);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return show(next[0]);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toastIs(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** Waits for the "修改成功，请重新登录" box, confirms it and returns where the app went. */
    static Intent confirmRelogin() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        org.junit.Assert.assertEquals("修改成功，请重新登录", shadowOf(done).getTitle().toString());
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(1);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
