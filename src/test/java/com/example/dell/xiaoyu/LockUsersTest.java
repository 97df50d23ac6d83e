/*
 * Robolectric tests drive the lock's user screens through the app itself. Each test reseeds the
 * shared backend state, logs in, and opens a lock or adds a user, then walks through choosing,
 * changing or deleting a permission and checks both the toast and the record the backend holds.
 * The static deque screens mirrors Android's back stack with the top at its head: next() builds
 * whatever the top screen started and pauses it, and back() pops a finished screen, passes its
 * result down when it was started for a result, and resumes the screen below. Because screens and
 * forResult are static, openHome clears them first, and screens must be reached through next() to
 * keep the stack in step with the started intents. settle() and the waitFor loops poll OkHttp's
 * dispatcher and the views until the app's answers have landed, and summary() flattens a
 * permission record into one comparable line.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.personal.AddUserAC;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsOftenAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsUserAC;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The users of the lock 前门 and their permissions, reached from the home screen as its admins run them. */
public class LockUsersTest extends AppTest {

    /**
     * Device code that permission() filters the backend's permissions on, so every record these
     * tests check belongs to this one lock.
     */
    static final String LOCK = "YQ0000001001";
    /**
     * Screens opened so far, with the top screen at the head: push and peek work on the head, and
     * below() reads index 1 of the head-first iteration. It is static, so it outlives a test until
     * openHome clears it.
     */
    static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * For each screen built by next(), this records whether the screen under it asked for it with
     * a non-negative request code. back() delivers a result only then, since Android treats a
     * negative request code like a plain start. Keys are activity instances, so the home screen,
     * which next() never builds, has no entry.
     */
    static final Map<Activity, Boolean> forResult = new HashMap<>();

    /** Every test starts from the seed. */
    @Before
    public void freshBackend() throws Exception {
        reseed();
    }

    /** No answer of this test is left to arrive in the next one. */
    @After
    public void quiet() throws Exception {
        // Without this, an answer to a call made late in a test could land after the next test's
        // reseed and change its fresh state.
        settle();
    }

    /** Waits until every call of the app is answered. */
    static void settle() throws Exception {
        // Calls made through OkHttpUtils share this client's dispatcher, so its running and queued
        // counts cover those calls while they are in flight.
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // Each poll first advances by 20, so callbacks already queued run and may start follow-up
        // calls. The loop ends only when a poll sees zero running and zero queued calls.
        waitFor(() -> { advance(20); return calls.runningCallsCount() + calls.queuedCallsCount() == 0; });
        // When the counts reach zero, callbacks for the last answer may still be waiting on the
        // main thread; one more advance lets them run.
        advance(20);
    }

    /** Puts the stand-in's state back to its seed. */
    static void reseed() throws Exception {
        // The seed file is read again on every call, so changes a test makes to the state never
        // reach the file. Each top-level key of the seed becomes one key of backend.state.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Clearing and refilling happen under backend's lock, so code that synchronizes on backend
        // never sees the state half replaced.
        synchronized (backend) {
            // The keys are copied into a list first, because removing from the key set while
            // iterating it would throw ConcurrentModificationException.
            for (String key : new ArrayList<>(backend.state.keySet())) backend.state.remove(key);
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) backend.state.add(e.getKey(), e.getValue());
        }
    }

    // ---- moving between screens as Android does ----

    /** Opens the screen the top one asked for; the top one pauses and stops. */
    static Activity next() throws Exception {
        // Taking the intent consumes it from the application's queue, so each started screen is
        // built once. The assert fails the test if the last tap started nothing.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", i);
        ShadowActivity.IntentForResult asked = null;
        if (!screens.isEmpty()) {
            // The for-result record is read from the top screen, which made the call, and is
            // consumed as well, so a later plain start is not mistaken for one made for a result.
            asked = shadowOf(screens.peek().get()).getNextStartedActivityForResult();
            // The top screen's onPause and onStop have run before the new screen's own lifecycle
            // starts.
            screens.peek().pause().stop();
        }
        // The class comes from the intent's component name, and the screen is built with that same
        // intent, so it reads the extras its caller put there.
        Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(cls, i).setup());
        // For example, a screen started with requestCode 3 maps to true, and a plain start maps to
        // false.
        forResult.put(screens.peek().get(), asked != null && asked.requestCode >= 0);
        return screens.peek().get();
    }

    /** The top screen finished: the one below gets its result and comes back (screens that finished meanwhile are passed). */
    static Activity back() {
        // Toasts from earlier screens are dropped, so toast() afterwards reports only what the
        // resumed screen shows.
        ShadowToast.reset();
        Activity done = screens.pop().get();
        // back() only follows a finish; a test that leaves a screen without a choice calls
        // finish() on it first, as aTermLookedAtAgainIsChosenAgain does.
        assertTrue(done.getClass().getSimpleName() + " did not finish", done.isFinishing());
        while (screens.peek().get().isFinishing()) screens.pop();
        ActivityController<? extends Activity> below = screens.peek();
        // The result goes from the finished screen straight to the first live one, even when
        // finished screens were skipped between them.
        if (forResult.get(done)) {
            // The done screen's own intent is passed as the request, so Robolectric can match it
            // to the request code of the call that started it. The result code and data are
            // whatever the done screen set.
            shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        // onRestart and onStart, then onResume, run after the result has been delivered, as when a
        // covered screen comes back.
        below.restart().resume();
        return below.get();
    }

    /** The screen under the top one. */
    static Activity below() {
        // Copying the deque lists it head first, so index 1 is the second screen from the top.
        return new ArrayList<>(screens).get(1).get();
    }

    /** Taps a view; the toasts shown before are forgotten. */
    static void tap(Activity a, int id) {
        // Work that is already due, such as an answer landing, runs before the click, so the tap
        // meets the screen in its current state.
        advance(1);
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Advancing after the click lets work the click posted, such as showing a dialog or a
        // toast, take effect before the test checks it.
        advance(1);
    }

    /** Taps the view of the showing dialog whose text is {@code text}. */
    static void tap(String text) {
        Dialog d = dialog();
        assertNotNull("no dialog", d);
        // The whole decor view is searched, so buttons added by a dialog builder are found as well
        // as views from a custom layout.
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        ShadowToast.reset();
        v.performClick();
        advance(1);
    }

    /**
     * This is a depth-first search in child order that returns the first TextView whose text
     * matches exactly; Button extends TextView, so dialog buttons match too. contentEquals
     * compares characters, so styled text matches plain text with the same characters.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // null means nothing in this subtree matches; tap(String) turns that into a failed assert.
        return null;
    }

    /** Turns the wheels of the showing time picker to these values, in order, and presses OK. */
    static void pick(int... values) {
        // values[i] goes to the i-th wheel found. Values beyond the wheels found throw
        // IndexOutOfBoundsException, and wheels beyond the values keep their current value.
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), wheels);
        // setValue changes a wheel without calling its value-change listener.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        // The button is looked up through android.R.string.ok, so it matches in whatever locale
        // the test runs.
        tap(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
    }

    private static void collect(View v, List<NumberPicker> wheels) {
        // The children of a NumberPicker are not searched, so its inner fields are never added as
        // wheels.
        if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), wheels);
    }

    /** Tomorrow at this hour, as the wheels of a date picker (year, month, day, hour, minute) and as the app's text. */
    static int[] tomorrow(int hour) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries into the month and year, so on the last day of a month
        // this gives the 1st of the next month.
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar counts months from 0, so one is added to match the wheel; for example, MONTH 0
        // becomes wheel value 1. The minute is always 0.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), hour, 0};
    }

    static String text(int[] wheels) {
        Calendar c = Calendar.getInstance();
        // This undoes the month shift made by tomorrow(). Seconds are set to 0, and the pattern
        // does not show milliseconds.
        c.set(wheels[0], wheels[1] - 1, wheels[2], wheels[3], wheels[4], 0);
        // For {year, month, day, 9, 0}, this gives the date followed by 09:00:00, the form the
        // summary asserts expect in begin_time and end_time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    /** Waits for a toast and for the app's other calls to be answered. */
    static String awaitToast() throws Exception {
        waitForToast();
        // The toast is read before settle(), so it is the one the awaited answer produced.
        // settle() then lets any calls started by that answer finish before the test checks
        // backend state.
        String shown = toast();
        settle();
        return shown;
    }

    // ---- the way in ----

    /** Logs in and waits for the locks on the home screen. */
    static Activity openHome(String account) throws Exception {
        // Both collections are static and still hold the previous test's screens.
        screens.clear();
        forResult.clear();
        // account() gives new users this same password, so they could log in the same way.
        Intent home = LoginTest.logIn(LoginTest.loginScreen(), account, "abc12345");
        // Intents queued during login are cleared, so the first next() builds only what a tap on
        // the home screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The home screen is pushed without a forResult entry; it stays at the bottom of the
        // stack.
        screens.push(Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup());
        RecyclerView cards = screens.peek().get().findViewById(R.id.recyclerView);
        // Cards exist only once the app's answer has been laid out, so this polls the count of
        // laid-out children.
        waitFor(() -> { advance(20); return cards.getChildCount() > 0; });
        return screens.peek().get();
    }

    /** Logs in, then taps the lock 前门 on the home screen. */
    static LockInformationAC openLock(String account) throws Exception {
        RecyclerView cards = openHome(account).findViewById(R.id.recyclerView);
        // Child 0 is the first laid-out card, which these tests take to be 前门.
        cards.getChildAt(0).performClick();
        LockInformationAC lock = (LockInformationAC) next();
        // This waits until at least one user row is laid out, so later getChildAt calls find a
        // view.
        waitFor(() -> { advance(20); return ((RecyclerView) lock.findViewById(R.id.my_recycler_view)).getChildCount() > 0; });
        return lock;
    }

    static void waitForRows(Activity lock, int n) throws Exception {
        RecyclerView users = lock.findViewById(R.id.my_recycler_view);
        // Both conditions are needed: the adapter count shows the list holds exactly n users, and
        // a laid-out child shows they have been drawn. For n = 1 after a delete, the loop keeps
        // going while the removed user is still counted.
        waitFor(() -> { advance(20); return users.getChildCount() > 0 && users.getAdapter().getItemCount() == n; });
    }

    /** Taps a user row of the lock screen and waits for the user's details. */
    static AmUserInformationAC openUser(LockInformationAC lock, int row) throws Exception {
        RecyclerView users = lock.findViewById(R.id.my_recycler_view);
        // row counts laid-out children from the top, not adapter positions, so a row that is
        // scrolled out of view cannot be reached this way.
        users.getChildAt(row).performClick();
        AmUserInformationAC user = (AmUserInformationAC) next();
        // The details screen is returned only once dialog() reports no showing dialog, so tests
        // read and tap it without one on top.
        waitFor(() -> { advance(20); return dialog() == null; });
        return user;
    }

    // ---- the stand-in's state ----

    static JsonObject account(String id, String phone) {
        // Only these fields exist on the new user, and it goes straight into the users list, so
        // the app sees it only through its next call. Its user_name is 用户 plus the id, for example
        // 用户u2001, which giveUnlimitedPermission looks for in the lock's rows.
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("account_type", 0);
        u.addProperty("mobile_phone", phone);
        u.addProperty("password", "abc12345");
        u.addProperty("user_name", "用户" + id);
        backend.list("users").add(u);
        return u;
    }

    static JsonObject permission(String userId) {
        // This returns the first record for LOCK whose user_id matches, or null when the user has
        // no permission on it. The delete test and the rejected-add test assert that null.
        for (JsonObject p : backend.findAll("permissions", "device_code", LOCK)) {
            if (userId.equals(Backend.str(p, "user_id"))) return p;
        }
        return null;
    }

    static String summary(JsonObject p) {
        // In these tests an unlimited term shows as type 1 with weekly 0, a regular term as type 2
        // with a seven-digit weekly string, and a temporary term as type 3 with weekly 0.
        return Backend.str(p, "user_type") + " " + Backend.str(p, "weekly_setup") + " " + Backend.str(p, "begin_time")
                + " " + Backend.str(p, "end_time") + " grants " + Backend.str(p, "with_grants");
    }

    /** From the lock screen: the add-user screen with this phone filled in and the term screen open. */
    static PermissionsUserAC addUser(LockInformationAC lock, String phone) throws Exception {
        tap(lock, R.id.img_new_user);
        AddUserAC add = (AddUserAC) next();
        ((EditText) add.findViewById(R.id.ed_add_phone)).setText(phone);
        tap(add, R.id.re_key_time);
        // The add screen stays under the term screen, so back() or submit() later returns to it
        // with the phone still entered.
        return (PermissionsUserAC) next();
    }

    /** Back on the add-user screen: taps 添加 and returns the toast. */
    static String submit(String shown) throws Exception {
        // This returns from the term screen. The add screen must then show the chosen term's
        // label, for example 无限制 after an unlimited choice.
        Activity add = back();
        assertTrue(texts(add), texts(add).contains(shown));
        tap(add, R.id.btn_add);
        return awaitToast();
    }

    @Test
    public void giveUnlimitedPermission() throws Exception {
        // The account exists before login, so the app's phone check on 添加 finds it.
        account("u2001", "13600136001");
        LockInformationAC lock = openLock("13800138000");
        PermissionsUserAC term = addUser(lock, "13600136001");
        // Choosing unlimited opens no further screen, so the back() inside submit() lands on the
        // add screen.
        tap(term, R.id.re_unlimited);
        assertEquals("添加成功", submit("无限制"));
        // The unlimited term is stored as type 1 with fixed times and weekly 0, not as an open
        // range.
        assertEquals("1 0 2018-11-11 00:01:00 2018-11-11 00:23:00 grants 0", summary(permission("u2001")));
        back();
        waitForRows(lock, 3);
        RecyclerView users = lock.findViewById(R.id.my_recycler_view);
        // The new user is row 2 and may lie below the visible rows, so the list is scrolled to lay
        // it out before its text is read.
        users.scrollToPosition(2);
        advance(20);
        assertTrue(texts(users), texts(users).contains("用户u2001\n成员"));
    }

    @Test
    public void giveRegularPermission() throws Exception {
        account("u2001", "13600136001");
        PermissionsUserAC term = addUser(openLock("13800138000"), "13600136001");
        tap(term, R.id.re_often);
        PermissionsOftenAC often = (PermissionsOftenAC) next();
        tap(often, R.id.re_one);
        tap(often, R.id.re_three);
        tap(often, R.id.tv_begin_time);
        pick(8, 30);
        tap(often, R.id.tv_end_time);
        pick(18, 0);
        tap(often, R.id.tv_ok);
        // This returns the regular choice to the term screen, which must then finish so the back()
        // inside submit() can pop it.
        back();
        assertEquals("添加成功", submit("经常"));
        // re_one and re_three set indexes 1 and 3 of weekly_setup, giving 0101000. The picks 8, 30
        // and 18, 0 become 08:30:00 and 18:00:00.
        assertEquals("2 0101000 2018-11-11 08:30:00 2018-11-11 18:00:00 grants 0", summary(permission("u2001")));
    }

    @Test
    public void giveTemporaryPermissionThatMayGrant() throws Exception {
        account("u2001", "13600136001");
        PermissionsUserAC term = addUser(openLock("13800138000"), "13600136001");
        ((android.widget.Switch) below().findViewById(R.id.swich_key)).setChecked(true);
        tap(term, R.id.re_temporary);
        Activity temporary = next();
        // Tomorrow keeps both times in the future; begin and end fall on the same day, at 09:00
        // and 18:00.
        int[] begin = tomorrow(9), end = tomorrow(18);
        tap(temporary, R.id.tv_begin_time);
        pick(begin);
        tap(temporary, R.id.tv_end_time);
        pick(end);
        tap(temporary, R.id.tv_ok);
        back();
        assertEquals("添加成功", submit("临时"));
        assertEquals("3 0 " + text(begin) + " " + text(end) + " grants 1", summary(permission("u2001")));
    }

    @Test
    public void addingAUserChecksThePhoneTheTermAndTheAccount() throws Exception {
        tap(openLock("13800138000"), R.id.img_new_user);
        AddUserAC add = (AddUserAC) next();
        EditText phone = add.findViewById(R.id.ed_add_phone);
        // With nothing typed, the phone is checked first.
        tap(add, R.id.btn_add);
        assertEquals("请输入手机号码", toast());
        // Seven digits fail the format check.
        phone.setText("1380013");
        tap(add, R.id.btn_add);
        assertEquals("请输入正确的手机号码", toast());
        // A well-formed phone passes the local checks, and only the term is still missing.
        phone.setText("13600136009");
        tap(add, R.id.btn_add);
        assertEquals("请选择时效", toast());
        tap(add, R.id.re_key_time);
        tap(next(), R.id.re_unlimited);
        // Only the server rejects the unregistered phone: the add screen stays open and nothing is
        // stored.
        assertEquals("该手机号未注册", submit("无限制"));
        assertFalse(add.isFinishing());
        assertNull(permission("u2001"));
    }

    @Test
    public void aRegularTermNeedsADayAndATimeInsideTheWindow() throws Exception {
        tap(openLock("13800138000"), R.id.img_new_user);
        tap(next(), R.id.re_key_time);
        tap(next(), R.id.re_often);
        Activity often = next();
        // Confirming before any day is chosen is refused.
        tap(often, R.id.tv_ok);
        assertEquals("请选择日期", toast());
        tap(often, R.id.tv_begin_time);
        // A start of 00:00 is refused.
        pick(0, 0);
        assertEquals("超出开始权限时间", toast());
        tap(often, R.id.tv_begin_time);
        pick(12, 0);
        tap(often, R.id.tv_end_time);
        // An end before the 12:00 begin is refused, and the end keeps its earlier 23:59, as the
        // next assert shows.
        pick(11, 0);
        assertEquals("超出结束权限时间", toast());
        assertEquals("12:00 23:59", ((TextView) often.findViewById(R.id.tv_begin_time)).getText() + " "
                + ((TextView) often.findViewById(R.id.tv_end_time)).getText());
        assertFalse(often.isFinishing());
    }

    /** An admin who is not the primary one may grant only inside his own weekly window. */
    @Test
    public void anAdminGrantsOnlyWithinHisOwnPermission() throws Exception {
        // The admin's own record is edited before login, so the app loads this narrowed window for
        // the second account.
        JsonObject own = permission("u1002");
        own.addProperty("with_grants", 1);
        own.addProperty("weekly_setup", "0111110");
        own.addProperty("begin_time", "2018-11-11 08:00:00");
        own.addProperty("end_time", "2018-11-11 18:00:00");
        account("u2001", "13600136001");
        PermissionsUserAC term = addUser(openLock("13900139000"), "13600136001");
        // The grant switch row on the add screen is hidden for this admin.
        assertEquals(View.GONE, below().findViewById(R.id.re_key).getVisibility());
        // The regular row shows only some time after the screen opens, so the test waits for it
        // before checking the other rows.
        waitFor(() -> term.findViewById(R.id.re_often).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, term.findViewById(R.id.re_unlimited).getVisibility());
        assertEquals(View.GONE, term.findViewById(R.id.re_temporary).getVisibility());
        tap(term, R.id.re_often);
        Activity often = next();
        // With the admin's weekly_setup at 0111110, re_seven and re_six are hidden.
        assertEquals(View.GONE, often.findViewById(R.id.re_seven).getVisibility());
        assertEquals(View.GONE, often.findViewById(R.id.re_six).getVisibility());
        tap(often, R.id.tv_begin_time);
        // 07:30 is before the admin's 08:00 begin, so it is refused.
        pick(7, 30);
        assertEquals("超出开始权限时间", toast());
        tap(often, R.id.re_two);
        tap(often, R.id.tv_begin_time);
        pick(9, 0);
        tap(often, R.id.tv_ok);
        back();
        assertEquals("添加成功", submit("经常"));
        // re_two alone gives 0010000. The end, never picked, is stored as the admin's own 18:00,
        // and grantor_id records the admin.
        assertEquals("2 0010000 2018-11-11 09:00:00 2018-11-11 18:00:00 grants 0", summary(permission("u2001")));
        assertEquals("u1002", Backend.str(permission("u2001"), "grantor_id"));
    }

    /** The term screen looked at again and left without a choice asks for the term anew, not for the admin's own. */
    @Test
    public void aTermLookedAtAgainIsChosenAgain() throws Exception {
        // With grant rights, the term rows become available to this admin.
        permission("u1002").addProperty("with_grants", 1);
        account("u2001", "13600136001");
        PermissionsUserAC term = addUser(openLock("13900139000"), "13600136001");
        waitFor(() -> term.findViewById(R.id.re_often).getVisibility() == View.VISIBLE);
        tap(term, R.id.re_often);
        Activity often = next();
        tap(often, R.id.re_two);
        tap(often, R.id.tv_ok);
        back();
        // The first back() hands the regular choice to the term screen; this second one returns to
        // the add screen.
        Activity add = back();
        tap(add, R.id.re_key_time);
        Activity again = next();
        waitFor(() -> again.findViewById(R.id.re_often).getVisibility() == View.VISIBLE);
        // finish() is called without a choice, so back() finds the term screen finishing.
        again.finish();
        back();
        tap(add, R.id.btn_add);
        // The earlier regular choice no longer counts once the term screen has been opened again
        // and left.
        assertEquals("请选择时效", toast());
        assertNull(permission("u2001"));
    }

    /** An admin who is not the primary one leaves the permission screen without a choice: 确定 keeps the user's own term. */
    @Test
    public void aPermissionLookedAtAndLeftStaysTheUsers() throws Exception {
        permission("u1002").addProperty("with_grants", 1);
        account("u2001", "13600136001");
        // u2001's record copies the admin's and then narrows it, with grantor u1002, weekly
        // 0100000, and 09:00 to 12:00; the final summary must still show exactly this.
        JsonObject guest = permission("u1002").deepCopy();
        guest.addProperty("user_id", "u2001");
        guest.addProperty("grantor_id", "u1002");
        guest.addProperty("with_grants", 0);
        guest.addProperty("weekly_setup", "0100000");
        guest.addProperty("begin_time", "2018-11-11 09:00:00");
        guest.addProperty("end_time", "2018-11-11 12:00:00");
        backend.list("permissions").add(guest);
        LockInformationAC lock = openLock("13900139000");
        waitForRows(lock, 3);
        // The lock now lists three users, and u2001 is laid-out row 2.
        AmUserInformationAC user = openUser(lock, 2);
        tap(user, R.id.re_master_jurisdiction);
        Activity modify = next();
        waitFor(() -> modify.findViewById(R.id.re_often).getVisibility() == View.VISIBLE);
        modify.finish();
        back();
        // Calls made as the details screen comes back finish before 确定 is tapped.
        settle();
        tap(user, R.id.tv_ok);
        assertEquals("修改成功", awaitToast());
        assertEquals("2 0100000 2018-11-11 09:00:00 2018-11-11 12:00:00 grants 0", summary(permission("u2001")));
    }

    @Test
    public void seeAUsersDetails() throws Exception {
        // Row 1 is the seeded second user; row 0 is the logged-in primary admin.
        AmUserInformationAC user = openUser(openLock("13800138000"), 1);
        String shown = texts(user);
        assertTrue(shown, shown.contains("小红\n13900139000"));
        assertTrue(shown, shown.contains("经常:每周日、一、二、三、四、五、六00:00--23:59"));
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_delete_user).getVisibility());
        // The seeded record covers every weekday, from 00:00 to 23:59, without grant rights.
        assertEquals("2 1111111 2018-11-11 00:00:00 2018-11-11 23:59:00 grants 0", summary(permission("u1002")));
    }

    @Test
    public void changeAPermissionToUnlimited() throws Exception {
        AmUserInformationAC user = openUser(openLock("13800138000"), 1);
        tap(user, R.id.re_master_jurisdiction);
        // Choosing unlimited ends the term screen, and back() returns straight to the details
        // screen, which saves at once and finishes.
        tap(next(), R.id.re_unlimited);
        back();
        assertEquals("修改成功", awaitToast());
        assertTrue(user.isFinishing());
        assertEquals("1 0 2018-11-11 00:01:00 2018-11-11 00:23:00 grants 0", summary(permission("u1002")));
    }

    @Test
    public void changeAPermissionToRegular() throws Exception {
        AmUserInformationAC user = openUser(openLock("13800138000"), 1);
        tap(user, R.id.re_master_jurisdiction);
        tap(next(), R.id.re_often);
        Activity often = next();
        // re_six alone gives weekly 0000001.
        tap(often, R.id.re_six);
        tap(often, R.id.tv_end_time);
        pick(20, 0);
        tap(often, R.id.tv_ok);
        back();
        // The first back() leaves the regular screen and this one leaves the term screen, after
        // which the details screen saves.
        back();
        assertEquals("修改成功", awaitToast());
        // The begin, never picked, becomes 00:01:00, and the picked end becomes 20:00:00.
        assertEquals("2 0000001 2018-11-11 00:01:00 2018-11-11 20:00:00 grants 0", summary(permission("u1002")));
    }

    @Test
    public void changeAPermissionToTemporary() throws Exception {
        AmUserInformationAC user = openUser(openLock("13800138000"), 1);
        tap(user, R.id.re_master_jurisdiction);
        tap(next(), R.id.re_temporary);
        Activity temporary = next();
        int[] begin = tomorrow(9), end = tomorrow(18);
        tap(temporary, R.id.tv_begin_time);
        pick(begin);
        tap(temporary, R.id.tv_end_time);
        pick(end);
        tap(temporary, R.id.tv_ok);
        back();
        back();
        assertEquals("修改成功", awaitToast());
        assertEquals("3 0 " + text(begin) + " " + text(end) + " grants 0", summary(permission("u1002")));
    }

    @Test
    public void allowAUserToGrantOthers() throws Exception {
        AmUserInformationAC user = openUser(openLock("13800138000"), 1);
        android.widget.Switch key = user.findViewById(R.id.key_or);
        // The switch is marked pressed, as it would be under a finger, before the click.
        key.setPressed(true);
        ShadowToast.reset();
        key.performClick();
        assertEquals("修改成功", awaitToast());
        // Only the grants flag changes; the rest of the seeded record stays as it was.
        assertEquals("2 1111111 2018-11-11 00:00:00 2018-11-11 23:59:00 grants 1", summary(permission("u1002")));
    }

    @Test
    public void removeAUserFromTheLock() throws Exception {
        LockInformationAC lock = openLock("13800138000");
        AmUserInformationAC user = openUser(lock, 1);
        tap(user, R.id.tv_delete_user);
        // This confirms the delete dialog through its 确认 button.
        tap("确认");
        assertEquals("删除成功", awaitToast());
        assertNull(permission("u1002"));
        back();
        // Once the details screen closes, the list drops to the one remaining user.
        waitForRows(lock, 1);
        assertFalse(texts(lock).contains("小红"));
    }

    /** A member sees his own permission on the lock but can neither change it nor add users. */
    @Test
    public void aMemberCannotChangeHisOwnPermission() throws Exception {
        LockInformationAC lock = openLock("13900139000");
        // The member gets no add-user button.
        assertEquals(View.GONE, lock.findViewById(R.id.img_new_user).getVisibility());
        AmUserInformationAC user = openUser(lock, 0);
        assertTrue(texts(user), texts(user).contains("经常"));
        assertEquals(View.GONE, user.findViewById(R.id.tv_delete_user).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.re_master_jurisdiction).getVisibility());
        // The grant switch is shown but cannot be clicked.
        assertFalse(user.findViewById(R.id.key_or).isClickable());
    }
}
