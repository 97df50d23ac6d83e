/*
 * Tests a single lock's screens: status and user list, opening and closing, the event record,
 * details with firmware upgrade, and the settings beep. Each test reaches the lock screen through
 * lockScreen(), which logs in and taps the first home card, and from there the toolbar popup via
 * popupItem(). The front door's backend record is both changed up front, to set up a state, and
 * read afterwards, to check the effect. Where a state must not leak, it is set back in a finally
 * block. Lock taps go through tapLock(), which waits out the app's two-second tap limit.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.personal.LockDetailsAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockRecordAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSetAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static backend.Backend.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lock's status and users, its details, its record, opening it, its firmware and its beep. */
public class LocksLockTest extends AppTest {

    /** Logs in and taps the first lock card of the home screen. */
    static Activity lockScreen(String account) throws Exception {
        Activity home = LocksHomeTest.home(account);
        LocksHomeTest.tapRow(home.findViewById(R.id.recyclerView), 0);
        // The home card leads to the lock information screen.
        Activity lock = follow();
        assertTrue(lock instanceof LockInformationAC);
        TextView state = lock.findViewById(R.id.tv_lock_state);
        // The screen is ready once either the state text is filled or a toast reports an error.
        waitFor(() -> state.getText().length() > 0 || toast() != null);
        advance(10);
        return lock;
    }

    static Activity popupItem(Activity a, int menu, int item) throws Exception {
        a.findViewById(menu).performClick();
        LocksHomeTest.popupView(item).performClick();
        // follow() returns the screen that the popup entry started, or null when none was started.
        return follow();
    }

    /** Taps the big lock button; the app refuses taps less than 2 s apart, so a test waits that long first. */
    static void tapLock(Activity lock) throws Exception {
        // 2100 ms of real time is a little more than the 2 s limit, so the tap is accepted even
        // right after an earlier one.
        Thread.sleep(2100);
        lock.findViewById(R.id.lock).performClick();
        advance(1);
    }

    static String dialogTexts() {
        // The latest dialog of any kind is read, which covers both the framework and the support
        // AlertDialog.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static JsonObject frontDoor() {
        return backend.find("devices", "device_code", "YQ0000001001");
    }


    @Test
    public void lockScreenShowsStatusAndUsers() throws Exception {
        Activity lock = lockScreen("13800138000");
        // The expected state word depends on the backend's open_status, where "2" means open.
        String state = "2".equals(str(frontDoor(), "open_status")) ? "已开锁" : "已关锁";
        assertTrue(texts(lock).startsWith("前门\n" + state + "\n开关锁\n已联网\n85%\n1/100\n"));
        RecyclerView users = lock.findViewById(R.id.my_recycler_view);
        assertEquals("小明\n主管理员\n小红\n成员\n", texts(users));
        // One more row than the lock's permissions, the extra row being the master.
        assertEquals(1 + backend.findAll("permissions", "device_code", "YQ0000001001").size(), users.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.toolbar_menu).getVisibility());
    }

    @Test
    public void membersSeeNoSettingsAndARemovedMemberIsTold() throws Exception {
        Activity home = LocksHomeTest.home("13900139000");
        LocksHomeTest.tapRow(home.findViewById(R.id.recyclerView), 0);
        Activity lock = follow();
        waitFor(() -> texts(lock).contains("小红\n成员\n小明\n管理员\n"));
        assertEquals(View.GONE, lock.findViewById(R.id.toolbar_menu).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.set).getVisibility());

        JsonObject permission = backend.find("permissions", "user_id", "u1002");
        // With its permission removed, the member's next open of the lock is refused, and the lock
        // can't be operated. The finally block puts the permission back.
        backend.list("permissions").remove(permission);
        try {
            LocksHomeTest.tapRow(home.findViewById(R.id.recyclerView), 0);
            Activity again = follow();
            waitForToast();
            assertEquals("您没有该设备的权限", toast());
            // On a refused load the state text stays empty.
            assertEquals("", ((TextView) again.findViewById(R.id.tv_lock_state)).getText().toString());
            tapLock(again);
            assertEquals("数据获取失败，请刷新此页面", toast());
        } finally {
            backend.list("permissions").add(permission);
        }
    }

    @Test
    public void unlockingTogglesTheLock() throws Exception {
        Activity lock = lockScreen("13800138000");
        // The expected toggle depends on the lock's current state, so the test works whatever
        // state an earlier test left.
        boolean wasOpen = "2".equals(str(frontDoor(), "open_status"));
        tapLock(lock);
        waitFor(() -> toast() != null && toast().endsWith("锁成功"));
        assertEquals(wasOpen ? "已关锁" : "已开锁", ((TextView) lock.findViewById(R.id.tv_lock_state)).getText().toString());
        assertEquals(wasOpen ? "1" : "2", str(frontDoor(), "open_status"));

        // A second tap made without waiting 2 s triggers the too-frequent dialog.
        lock.findViewById(R.id.lock).performClick();
        assertTrue(dialogTexts().contains("点击太过频繁，请稍候在试"));
    }

    /** When the network fails while the app waits for the lock, the next tap sends the command again and the lock moves. */
    @Test
    public void aTapAfterAFailedWaitSendsTheCommandAgain() throws Exception {
        // The lock starts closed (1), so a tap should open it (2).
        frontDoor().addProperty("open_status", 1);
        Activity lock = lockScreen("13800138000");
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        tapLock(lock);
        waitFor(() -> "2".equals(str(frontDoor(), "open_status")));
        LockUsersTest.settle();
        synchronized (backend) {
            // Holding the backend's monitor keeps it from answering while the app's waiting call
            // is found and cancelled, so the wait fails with a network error.
            waitFor(() -> calls.runningCallsCount() > 0);
            calls.cancelAll();
        }
        LockUsersTest.settle();
        assertEquals("网络异常", toast());
        // The backend is closed again by hand, so the retried command has something to move. The
        // lock then reaching "2" shows the command was sent a second time.
        frontDoor().addProperty("open_status", 1);
        tapLock(lock);
        waitFor(() -> toast().endsWith("锁成功"));
        assertEquals("2", str(frontDoor(), "open_status"));
        assertEquals("已开锁", ((TextView) lock.findViewById(R.id.tv_lock_state)).getText().toString());
    }

    @Test
    public void anAsleepLockAsksToBeWokenUp() throws Exception {
        // wakeup_status 0 marks the lock as asleep until the finally block sets it back.
        frontDoor().addProperty("wakeup_status", 0);
        try {
            Activity lock = lockScreen("13800138000");
            String state = str(frontDoor(), "open_status");
            tapLock(lock);
            // The wake-up prompt from the lock screen is a framework AlertDialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertTrue(dialogTexts().contains("提示\n请点按锁体正面,唤醒锁再进行操作"));
            assertEquals(state, str(frontDoor(), "open_status"));

            // The beep from settings is also blocked: last_sound does not change, and the prompt
            // there is a support AlertDialog.
            String beeped = str(frontDoor(), "last_sound");
            Activity set = popupItem(lock, R.id.toolbar_menu, R.id.menu3);
            set.findViewById(R.id.tv_found_lock).performClick();
            dialog().findViewById(R.id.message_ok).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            assertTrue(dialogTexts().contains("请点按锁体正面,唤醒锁再进行操作"));
            assertEquals(beeped, str(frontDoor(), "last_sound"));
        } finally {
            frontDoor().addProperty("wakeup_status", 1);
        }
    }

    @Test
    public void recordListsTheLocksEventsByDay() throws Exception {
        Activity record = popupItem(lockScreen("13800138000"), R.id.toolbar_menu, R.id.menu2);
        assertTrue(record instanceof LockRecordAC);
        waitFor(() -> texts(record).contains("张三 指纹开锁\n08:30:12"));
        assertEquals("全部", ((TextView) record.findViewById(R.id.tv_date)).getText().toString());

        record.findViewById(R.id.ly_tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, and the label reads "2024-05-02".
        picker.getDatePicker().updateDate(2024, 4, 2);
        // This dialog's confirm is in its negative button slot.
        picker.getButton(DatePickerDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "当天没有消息通知".equals(toast()));
        assertEquals("2024-05-02", ((TextView) record.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, record.findViewById(R.id.ly_no_msg).getVisibility());
    }

    @Test
    public void detailsShowTheLockAndUpgradeItsFirmware() throws Exception {
        // firmware_upgrade_status 1 offers an upgrade, which shows the new_update badge. A
        // successful upgrade changes version_name and clears the status to 0.
        frontDoor().addProperty("firmware_upgrade_status", 1);
        Activity details = popupItem(lockScreen("13800138000"), R.id.toolbar_menu, R.id.menu1);
        assertTrue(details instanceof LockDetailsAC);
        String version = str(frontDoor(), "version_name");
        assertTrue(texts(details).contains("设备型号\nYQ-S1\n设备编号\nYQ0000001001\n指纹数量\n1\n指纹上限\n100\n固件版本\n" + version));
        assertEquals(View.VISIBLE, details.findViewById(R.id.new_update).getVisibility());

        details.findViewById(R.id.re_firmware_version).performClick();
        dialog().findViewById(R.id.confirm_ok).performClick();
        waitFor(() -> "成功".equals(toast()));
        assertEquals(HomeFragmentAC.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertFalse(version.equals(str(frontDoor(), "version_name")));
        assertEquals("0", str(frontDoor(), "firmware_upgrade_status"));
    }

    @Test
    public void upgradeNeedsAReachableLock() throws Exception {
        frontDoor().addProperty("firmware_upgrade_status", 1);
        // An asleep lock makes the upgrade fail and leaves the upgrade flag at 1.
        frontDoor().addProperty("wakeup_status", 0);
        try {
            Activity details = popupItem(lockScreen("13800138000"), R.id.toolbar_menu, R.id.menu1);
            details.findViewById(R.id.re_firmware_version).performClick();
            dialog().findViewById(R.id.confirm_ok).performClick();
            waitFor(() -> "失败".equals(toast()));
            assertEquals("1", str(frontDoor(), "firmware_upgrade_status"));

            // Setting the static allowConnection to 0 makes the details screen treat the lock as
            // standalone and show a warning instead of the upgrade dialog.
            LockInformationAC.allowConnection = 0;
            details.findViewById(R.id.re_firmware_version).performClick();
            assertTrue(dialogTexts().contains("当前设备处于单机模式"));
        } finally {
            frontDoor().addProperty("wakeup_status", 1);
        }
    }

    @Test
    public void findingTheLockMakesItBeep() throws Exception {
        Activity set = popupItem(lockScreen("13800138000"), R.id.toolbar_menu, R.id.menu3);
        assertTrue(set instanceof LockSetAC);
        set.findViewById(R.id.tv_found_lock).performClick();
        dialog().findViewById(R.id.message_ok).performClick();
        waitForToast();
        assertEquals("成功", toast());
        // The backend sets last_sound when the lock is told to beep.
        assertTrue(frontDoor().has("last_sound"));
    }
}
