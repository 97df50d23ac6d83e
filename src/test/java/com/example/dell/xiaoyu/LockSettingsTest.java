/*
 * Tests a lock's settings screens the way a user reaches them: lockScreen logs in, finds the
 * lock's card by name in a home-screen list, opens it and waits for its menu. menu opens one of
 * the entries in the toolbar popup, and settings chains the two for the owner's lock. Other
 * helpers press switches, fill dialogs, turn NumberPicker wheels and find views inside popup
 * windows or nested layouts. The backend is not restarted here: its JSON state is copied once
 * before the class runs, and before every test each top-level list is replaced by a fresh deep
 * copy of that snapshot. Checks read the lock's row in the devices list.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSetAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A lock's settings, reached as a user does: log in, tap the lock on the home screen, then its menu (设备设置 / 设备信息). */
public class LockSettingsTest extends AppTest {

    /**
     * Device code of the owner's lock, whose card reads 前门 in the seed.
     */
    static final String LOCK = "YQ0000001001";

    private static JsonObject seeded;

    @BeforeClass
    public static void keepTheSeed() {
        // A deep copy, so later writes to the live state never reach the snapshot.
        seeded = backend.state.deepCopy();
    }

    /** Each test starts from the seeded state: some of them transfer or delete the lock. */
    @Before
    public void reseed() {
        // Holding the backend's monitor means any code that also synchronizes on backend cannot
        // see the lists half restored.
        synchronized (backend) {
            // Each seeded key is replaced by a new deep copy, so the snapshot itself never
            // changes; keys added by a test that are not in the seed stay in place.
            for (Map.Entry<String, JsonElement> e : seeded.entrySet()) backend.state.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    // ---- getting there ----

    /** Logs in, taps the lock on the home screen and waits for its screen to load. */
    static LockInformationAC lockScreen(String account, String name, int listId) throws Exception {
        // Callers pass listId because the owner's home and the company admin's home list locks in
        // different RecyclerViews.
        Activity home = start(LoginTest.logIn(LoginTest.loginScreen(), account, "abc12345"));
        RecyclerView list = home.findViewById(listId);
        View[] card = new View[1];
        waitFor(() -> {
            // Scans the laid-out cards for one whose text contains the name; if several match, the
            // last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) card[0] = list.getChildAt(i);
            }
            return card[0] != null;
        });
        card[0].performClick();
        advance(1);
        // A message dialog may appear after the tap; its OK button is pressed before following to
        // the lock screen.
        if (dialog() != null) dialog().findViewById(R.id.message_ok).performClick();
        LockInformationAC info = (LockInformationAC) follow();
        // The menu button turns visible once the lock's data has loaded.
        waitFor(() -> info.findViewById(R.id.toolbar_menu).getVisibility() == View.VISIBLE);
        return info;
    }

    /** The lock screen's "more" menu, then one of its entries (R.id.menu1 设备信息, R.id.menu3 设备设置). */
    static Activity menu(Activity info, int entry) throws Exception {
        info.findViewById(R.id.toolbar_menu).performClick();
        advance(1);
        popupView(entry).performClick();
        return follow();
    }

    static LockSetAC settings() throws Exception {
        return (LockSetAC) menu(lockScreen("13800138000", "前门", R.id.recyclerView), R.id.menu3);
    }

    static View popupView(int id) {
        // Popups are windows outside the activity's view tree, so the framework's list of window
        // root views is read by reflection and searched from the newest root, letting the latest
        // popup win.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no window shows view " + id);
    }

    // ---- what a user does ----

    /** A finger on a switch: its listener acts only while the switch is pressed. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        advance(1);
    }

    /**
     * Depth-first search for the skip-th view of the type, counted from 0; when a child's subtree
     * yields nothing, skip drops by the number of matches it holds so counting goes on in the next
     * sibling. Example: pickers A and B in two sibling columns with skip 1 — the first column
     * returns null and holds one picker, so skip becomes 0 and B is returned.
     */
    static <T extends View> T first(View root, Class<T> type, int skip) {
        if (type.isInstance(root) && skip-- == 0) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View c = ((ViewGroup) root).getChildAt(i);
                T found = first(c, type, skip);
                if (found != null) return found;
                skip -= count(c, type);
            }
        }
        return null;
    }

    static int count(View root, Class<?> type) {
        // Counts the root and every descendant that is of the type.
        int n = type.isInstance(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), type);
        }
        return n;
    }

    /** Types into the open dialog's field and presses one of its buttons (android.R.id.button1 / button2). */
    static void answer(String text, int button) {
        Dialog d = dialog();
        // A null text leaves the field alone and only presses the button; button1 is the positive
        // button and button2 the negative one.
        if (text != null) first(d.getWindow().getDecorView(), EditText.class, 0).setText(text);
        d.findViewById(button).performClick();
        advance(1);
    }

    /** Turns the open picker's wheels to these positions, as scrolling does, and presses OK. */
    static void pick(int... positions) {
        Dialog d = dialog();
        for (int i = 0; i < positions.length; i++) {
            // Wheel i is the i-th NumberPicker in the dialog, counted in depth-first order.
            NumberPicker wheel = first(d.getWindow().getDecorView(), NumberPicker.class, i);
            int old = wheel.getValue();
            wheel.setValue(positions[i]);
            // setValue does not notify the value-change listener, so the listener is read by
            // reflection and called with the old and new values, as a scroll would.
            NumberPicker.OnValueChangeListener l = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            if (l != null) l.onValueChange(wheel, old, positions[i]);
        }
        d.findViewById(android.R.id.button1).performClick();
        advance(1);
    }

    static JsonObject lock() {
        // The lock's current row, or null once the lock has been deleted.
        return backend.find("devices", "device_code", LOCK);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- the jobs ----

    @Test
    public void renamesTheLockAndTheHomeShowsTheNewName() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.re_lock_name).performClick();
        // Saving the name finishes the settings screen and lands on the home list, which must show
        // the new name.
        answer("后门", android.R.id.button1);
        waitFor(() -> set.isFinishing());
        Activity home = follow();
        assertEquals(HomeFragmentAC.class, home.getClass());
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0 && texts(list).contains("后门"));
        assertEquals("后门", Backend.str(lock(), "device_name"));
    }

    @Test
    public void lockDetailsChecksTheNewNameBeforeSendingIt() throws Exception {
        // menu1 opens the lock details screen, which checks names locally: empty and then 21
        // characters are refused, the unchanged name is accepted, and a new name updates both the
        // screen and the backend.
        Activity details = menu(lockScreen("13800138000", "前门", R.id.recyclerView), R.id.menu1);
        details.findViewById(R.id.re_lock_name).performClick();
        answer("", android.R.id.button1);
        assertTrue(toast().startsWith("锁名称不能为空"));
        advance(1);
        details.findViewById(R.id.re_lock_name).performClick();
        answer("一二三四五六七八九十一二三四五六七八九十一", android.R.id.button1);
        assertTrue(toast().startsWith("锁名称过长"));
        advance(1);
        details.findViewById(R.id.re_lock_name).performClick();
        answer("前门", android.R.id.button1);
        assertTrue(toast().startsWith("修改成功"));
        assertEquals("前门", Backend.str(lock(), "device_name"));
        advance(1);
        details.findViewById(R.id.re_lock_name).performClick();
        answer("大门", android.R.id.button1);
        waitFor(() -> text(details, R.id.tv_lock_name).equals("大门"));
        assertEquals("大门", Backend.str(lock(), "device_name"));
    }

    @Test
    public void setsTheDefaultState() throws Exception {
        LockSetAC set = settings();
        Switch sw = set.findViewById(R.id.sw_lock_default);
        // The pressed tap turns the default switch on, and default_status becomes 1.
        tap(sw);
        waitForToast();
        assertEquals("成功", toast());
        assertTrue(sw.isChecked());
        assertEquals(1, lock().get("default_status").getAsInt());
    }

    @Test
    public void setsTheAutoLockDelayOnceTheLockAnswers() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.re_lock_offset).performClick();
        // Position 30 of the delay wheel is shown as 30s and stored as wait_time 30.
        pick(30);
        waitFor(() -> text(set, R.id.tv_lock_off_on).equals("30s"));
        assertEquals(30, lock().get("wait_time").getAsInt());
    }

    @Test
    public void turnsMultiPersonUnlockingOffOnACompanyLock() throws Exception {
        JsonObject gate = backend.find("devices", "device_code", "YQ0000001002");
        // Setting open to 2 makes the company gate show multi-person unlocking as on; turning it
        // off stores 1.
        gate.addProperty("open", 2);
        // The company admin's home lists locks in my_recycler_view.
        LockInformationAC info = lockScreen("admin@acme.example", "公司大门", R.id.my_recycler_view);
        assertTrue(info.findViewById(R.id.set).isShown());
        info.findViewById(R.id.set).performClick();
        LockSetAC set = (LockSetAC) follow();
        Switch sw = set.findViewById(R.id.sw_lock_more);
        assertTrue(sw.isShown() && sw.isChecked());
        tap(sw);
        waitForToast();
        assertEquals("成功", toast());
        assertEquals(1, gate.get("open").getAsInt());
        // Closing and reopening the settings checks that the switch is read back as off.
        set.finish();
        advance(1);
        info.findViewById(R.id.set).performClick();
        assertFalse(((Switch) follow().findViewById(R.id.sw_lock_more)).isChecked());
    }

    @Test
    public void turnsPowerSavingOnOnceTheLockAnswers() throws Exception {
        LockSetAC set = settings();
        Switch sw = set.findViewById(R.id.sw_economy);
        tap(sw);
        waitForToast();
        assertEquals("成功", toast());
        assertTrue(sw.isChecked());
        // The switch is now checked, yet power_saving_mode is stored as 0: the stored value runs
        // opposite to the switch.
        assertEquals(0, lock().get("power_saving_mode").getAsInt());
    }

    @Test
    public void anAsleepLockKeepsItsPowerSavingMode() throws Exception {
        // With wakeup_status 0 the app shows a wake-up dialog instead, and power_saving_mode keeps
        // its seed value of 1.
        lock().addProperty("wakeup_status", 0);
        LockSetAC set = settings();
        Switch sw = set.findViewById(R.id.sw_economy);
        tap(sw);
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("唤醒锁"));
        assertFalse(sw.isChecked());
        assertEquals(1, lock().get("power_saving_mode").getAsInt());
    }

    @Test
    public void goesStandaloneAfterConfirming() throws Exception {
        LockSetAC set = settings();
        Switch sw = set.findViewById(R.id.sw_network);
        tap(sw);
        // Cancel leaves the switch off; OK then turns standalone on, leaves the switch checked but
        // no longer clickable, and sets allow_connection to 0.
        dialog().findViewById(R.id.confirm_cancel).performClick();
        advance(1);
        assertFalse(sw.isChecked());
        tap(sw);
        dialog().findViewById(R.id.confirm_ok).performClick();
        waitForToast();
        assertEquals("成功", toast());
        assertTrue(sw.isChecked() && !sw.isClickable());
        assertEquals(0, lock().get("allow_connection").getAsInt());
    }

    @Test
    public void aStandaloneLockIsNotChangedFromTheApp() throws Exception {
        // allow_connection 0 makes the lock standalone before the screen loads, so each of the
        // five entries only shows the standalone dialog, no screen starts and the lock is kept.
        lock().addProperty("allow_connection", 0);
        LockSetAC set = settings();
        assertTrue(((Switch) set.findViewById(R.id.sw_network)).isChecked());
        for (int id : new int[]{R.id.re_lock_offset, R.id.re_dormancy, R.id.re_wake_up, R.id.tv_lock_to, R.id.tv_delete_lock}) {
            set.findViewById(id).performClick();
            advance(1);
            assertTrue(texts(dialog().getWindow().getDecorView()).contains("单机模式"));
            dialog().dismiss();
        }
        assertEquals(null, follow());
        assertEquals(LOCK, Backend.str(lock(), "device_code"));
    }

    @Test
    public void setsTheAutoSleepTime() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.re_dormancy).performClick();
        // Position 30 of the sleep wheel is shown as 45s and stored as rest_period 45.
        pick(30);
        waitFor(() -> text(set, R.id.tv_dormancy).equals("45s"));
        assertEquals(45, lock().get("rest_period").getAsInt());
    }

    @Test
    public void savePowerChecksTheSleepTimeBeforeSendingIt() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.re_economy).performClick();
        Activity save = follow();
        save.findViewById(R.id.re_dormancy).performClick();
        // The save-power screen takes the sleep time as text: empty, 61 and an 11-digit number
        // (larger than any int) are all refused, rest_period keeps its seed value of 30, and 20 is
        // accepted.
        answer("", android.R.id.button1);
        assertTrue(toast().startsWith("时间不能为空"));
        save.findViewById(R.id.re_dormancy).performClick();
        answer("61", android.R.id.button1);
        assertEquals("休眠时间范围为(15-60)s", toast());
        save.findViewById(R.id.re_dormancy).performClick();
        answer("99999999999", android.R.id.button1);
        assertEquals("休眠时间范围为(15-60)s", toast());
        assertEquals(30, lock().get("rest_period").getAsInt());
        save.findViewById(R.id.re_dormancy).performClick();
        answer("20", android.R.id.button1);
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals("20s", text(save, R.id.tv_dormancy));
        assertEquals(20, lock().get("rest_period").getAsInt());
    }

    @Test
    public void setsTheAutoWakePeriod() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.re_wake_up).performClick();
        // Positions 3 and 5 of the two wheels show 2天5小时 and are stored as 53 hours, which is 2*24
        // + 5.
        pick(3, 5);
        waitFor(() -> text(set, R.id.tv_wake_up).equals("2天5小时"));
        assertEquals(53, lock().get("wakup_period").getAsInt());
    }

    @Test
    public void resetsTheWifiModule() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.tv_rest_lock).performClick();
        waitForToast();
        assertEquals("成功", toast());
        // Resetting the WiFi module stores esp32_fb_status "1".
        assertEquals("1", Backend.str(lock(), "esp32_fb_status"));
    }

    @Test
    public void transfersTheLockWithTheRecipientsCode() throws Exception {
        Activity turn = transferScreen();
        // Requesting a code for the recipient's phone makes the backend record one; once it is
        // typed, ownership moves to u1002 and the app returns home.
        turn.findViewById(R.id.btn_admin_code).performClick();
        waitFor(() -> backend.lastCode("13900139000") != null);
        LockUsersTest.settle();
        ((EditText) turn.findViewById(R.id.ed_mobile_code)).setText(backend.lastCode("13900139000"));
        turn.findViewById(R.id.btn_add).performClick();
        waitFor(() -> turn.isFinishing());
        assertEquals(HomeFragmentAC.class, follow().getClass());
        assertEquals("u1002", Backend.str(lock(), "master"));
    }

    @Test
    public void aWrongCodeTransfersNothing() throws Exception {
        Activity turn = transferScreen();
        ((EditText) turn.findViewById(R.id.ed_mobile_code)).setText("000000");
        turn.findViewById(R.id.btn_add).performClick();
        waitForToast();
        assertEquals("验证码错误", toast());
        assertEquals("u1001", Backend.str(lock(), "master"));
    }

    /**
     * Opens the transfer screen with the recipient's phone already typed in; callers then request
     * or type the code.
     */
    static Activity transferScreen() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.tv_lock_to).performClick();
        Activity turn = follow();
        ((EditText) turn.findViewById(R.id.ed_add_phone)).setText("13900139000");
        return turn;
    }

    @Test
    public void deletesTheLockWithTheLoginPassword() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.tv_delete_lock).performClick();
        // Here the delete dialog confirms with button2 and the login password; the home then shows
        // its no-lock view and the device row is gone.
        answer("abc12345", android.R.id.button2);
        waitFor(() -> set.isFinishing());
        Activity home = follow();
        assertEquals(HomeFragmentAC.class, home.getClass());
        waitFor(() -> home.findViewById(R.id.ly_null_lock).isShown());
        assertEquals(null, lock());
    }

    @Test
    public void aWrongPasswordDeletesNothing() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.tv_delete_lock).performClick();
        // One extra character fails the password check, so the lock stays.
        answer("abc123456", android.R.id.button2);
        assertEquals("密码错误，删除失败", toast());
        assertEquals(LOCK, Backend.str(lock(), "device_code"));
    }

    @Test
    public void theSavePowerScreenSetsPowerSavingWakeUpAndStandalone() throws Exception {
        LockSetAC set = settings();
        set.findViewById(R.id.re_economy).performClick();
        Activity save = follow();
        Switch eco = save.findViewById(R.id.sw_economy);
        // On the save-power screen, turning power saving on stores 0, and wake wheel position 8
        // shows 7天 and stores 168 hours (7*24).
        tap(eco);
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals(0, lock().get("power_saving_mode").getAsInt());
        // Clears recorded toasts between steps, so each waitFor cannot match the previous step's
        // success toast.
        ShadowToast.reset();
        save.findViewById(R.id.re_wake_up).performClick();
        pick(8);
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals("7天", text(save, R.id.tv_wake_up));
        assertEquals(168, lock().get("wakup_period").getAsInt());
        ShadowToast.reset();
        Switch net = save.findViewById(R.id.sw_network);
        tap(net);
        // Going standalone needs the dialog's positive button and stores allow_connection 0.
        answer(null, android.R.id.button1);
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals(0, lock().get("allow_connection").getAsInt());
        ShadowToast.reset();
        // Once standalone, the power-saving switch is refused with a toast, stays checked, and the
        // stored value stays 0.
        tap(eco);
        waitFor(() -> "设备处于单机模式，无法远程操作".equals(toast()));
        assertTrue(eco.isChecked());
        assertEquals(0, lock().get("power_saving_mode").getAsInt());
    }
}
