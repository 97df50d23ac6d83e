/*
 * Covers setting a gesture pattern from password management and unlocking the app with it at
 * launch. draw() turns dot indices into a touch sequence on the pattern view and lets the screen
 * react. Results are read from the "gestures" preferences, where the "u1001isremember" flag turns
 * the lock on, and from GesturePasswordManager, which holds the pattern as bytes. createGesture()
 * is reused by the unlock tests to put a pattern in place first.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.WelComActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalCenterAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.CreateGestureActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.password.PasswordSetAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.GesturePasswordManager;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Turning the gesture lock on by drawing a pattern twice; unlocking the app with it. */
public class GestureTest extends AppTest {

    /**
     * Dots 0,1,2 are the top row, 4 the centre and 6,7,8 the bottom row: a Z across the 3x3 grid.
     */
    private static final int[] Z = {0, 1, 2, 4, 6, 7, 8};

    /** Draws on the pattern view with the finger, dot by dot (row * 3 + column). */
    static void draw(Activity a, int... dots) {
        LockPatternView v = (LockPatternView) a.findViewById(R.id.lockPatternView);
        // Each dot is hit at the centre of its cell. For example, dot 5 (row 1, column 2) is at
        // (2.5 * cell, 1.5 * cell).
        float cell = v.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        // Runs dots.length + 1 times: DOWN on the first dot, MOVE over the rest, and a final UP on
        // the last dot, whose index Math.min clamps. Events are 50 ms apart.
        for (int i = 0; i <= dots.length; i++) {
            int d = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, (d % 3 + 0.5f) * cell, (d / 3 + 0.5f) * cell, 0));
        }
        // Lets the view's delayed reaction and the screen's reply run before the caller checks the
        // message.
        advance(700);
    }

    static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.messageTv)).getText().toString();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE);
    }

    /** Logs in as u1001 and opens 我 → 个人信息 → 密码管理. */
    static Activity passwordScreen() throws Exception {
        Activity home = MessagesTest.home("13800138000");
        MessagesTest.tab(home, R.id.ll_main_tab_mine_container).findViewById(R.id.ly_me).performClick();
        Activity center = MessagesTest.next(PersonalCenterAC.class);
        center.findViewById(R.id.re_pws).performClick();
        return MessagesTest.next(PasswordSetAC.class);
    }

    /** Turns the gesture lock on and draws the Z pattern twice. */
    static Activity createGesture(Activity set) throws Exception {
        set.findViewById(R.id.swich_pws).performClick();
        Activity create = MessagesTest.next(CreateGestureActivity.class);
        draw(create, Z);
        // The first drawing is accepted with a prompt to draw it again.
        assertEquals(create.getString(R.string.create_gesture_correct), message(create));
        draw(create, Z);
        return create;
    }

    @Test
    public void drawingTheSamePatternTwiceTurnsTheGestureLockOn() throws Exception {
        Activity create = createGesture(passwordScreen());
        assertEquals("设置成功", toast());
        assertTrue(create.isFinishing());
        assertTrue(prefs().getBoolean("u1001isremember", false));
        assertArrayEquals(new byte[]{0, 1, 2, 4, 6, 7, 8}, GesturePasswordManager.getInstance(create).getGesture("u1001"));
    }

    @Test
    public void aShortOrDifferentPatternIsNotSaved() throws Exception {
        passwordScreen().findViewById(R.id.swich_pws).performClick();
        Activity create = MessagesTest.next(CreateGestureActivity.class);
        // Three dots are too few. A four-dot pattern that differs from the first Z fails
        // confirmation, and nothing is stored.
        draw(create, 0, 1, 2);
        assertEquals(create.getString(R.string.create_gesture_less_error), message(create));
        draw(create, Z);
        draw(create, 0, 1, 2, 5);
        assertEquals(create.getString(R.string.create_gesture_confirm_error), message(create));
        assertFalse(create.isFinishing());
        assertFalse(prefs().getBoolean("u1001isremember", false));
        assertNull(GesturePasswordManager.getInstance(create).getGesture("u1001"));
    }

    @Test
    public void switchingOffLetsTheAppOpenWithoutTheGesture() throws Exception {
        Activity set = passwordScreen();
        createGesture(set);
        // A second click on the switch turns the gesture lock off again.
        set.findViewById(R.id.swich_pws).performClick();
        assertFalse(prefs().getBoolean("u1001isremember", true));
        launch();
        advance(1000);
        assertTrue(MessagesTest.next(HomeFragmentAC.class) != null);
    }

    @Test
    public void theRightGestureUnlocksTheApp() throws Exception {
        createGesture(passwordScreen());
        // Building the welcome screen simulates a fresh launch, which starts gesture login. The
        // welcome screen is stopped while login covers it, then resumed once login finishes.
        ActivityController<WelComActivity> welcome = Robolectric.buildActivity(WelComActivity.class).setup();
        Activity login = MessagesTest.next(GestureLoginActivity.class);
        welcome.pause().stop();
        draw(login, 0, 1, 2, 5);
        // One wrong pattern leaves four attempts.
        assertEquals("剩余次数:4次", ((TextView) login.findViewById(R.id.tv_mun)).getText().toString());
        draw(login, Z);
        assertTrue(login.isFinishing());
        welcome.restart().resume();
        advance(1000);
        assertTrue(MessagesTest.next(HomeFragmentAC.class) != null);
    }

    @Test
    public void fiveWrongGesturesLogOut() throws Exception {
        createGesture(passwordScreen());
        launch();
        Activity login = MessagesTest.next(GestureLoginActivity.class);
        // The fifth wrong pattern logs out: the login screen opens and the user id is cleared both
        // in preferences and in BaseActivity.
        for (int i = 0; i < 5; i++) {
            draw(login, 3, 4, 5, 8);
        }
        assertTrue(MessagesTest.next(MainActivity.class) != null);
        assertEquals("", prefs().getString("user_id", null));
        assertEquals("", com.example.dell.xiaoyu.ui.Activity.BaseActivity.userId);
    }
}
