/*
 * Tests u1001's fingerprints on the lock LOCK and in the cloud, using LockUsersTest's helpers for
 * navigation, toasts and settling. Each test starts from a reseeded backend, in which one
 * fingerprint, 右食指, is both in the cloud and on the lock. fingerprints() renders the backend as
 * "cloud names|lock names", so a single string comparison checks both sides. me() and cloud() are
 * the two ways in; row() opens a list row's screen, and rename() and awaitEnrolment() return the
 * toast that ends an action.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.example.dell.xiaoyu.ui.Activity.personal.AddFingerprintAC;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.FingerprintManagementAC;
import com.example.dell.xiaoyu.ui.Activity.personal.SetFingerprintNameAC;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static com.example.dell.xiaoyu.LockUsersTest.LOCK;
import static com.example.dell.xiaoyu.LockUsersTest.awaitToast;
import static com.example.dell.xiaoyu.LockUsersTest.back;
import static com.example.dell.xiaoyu.LockUsersTest.next;
import static com.example.dell.xiaoyu.LockUsersTest.openLock;
import static com.example.dell.xiaoyu.LockUsersTest.openUser;
import static com.example.dell.xiaoyu.LockUsersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My fingerprints, on the lock 前门 (from its users) and in the cloud (from the "mine" tab), as 13800138000. */
public class FingerprintTest extends AppTest {

    @Before
    public void seed() throws Exception {
        LockUsersTest.reseed();
    }

    @After
    public void quiet() throws Exception {
        LockUsersTest.settle();
    }

    // ---- the stand-in's state ----

    /** The names of u1001's fingerprints in the cloud, and (after "|") on the lock. */
    static String fingerprints() {
        // Cloud names come from u1001's fingerprint records. Lock names come from every
        // lockFingerprints row for LOCK, each mapped through fingerprint_id to its cloud record's
        // name. The seeded state gives "右食指|右食指"; with nothing left on either side it gives "|".
        List<String> cloud = new ArrayList<>(), lock = new ArrayList<>();
        for (JsonObject f : backend.findAll("fingerprints", "user_id", "u1001")) cloud.add(Backend.str(f, "fingerprint_name"));
        for (JsonObject f : backend.findAll("lockFingerprints", "device_code", LOCK)) {
            lock.add(Backend.str(backend.find("fingerprints", "id", Backend.str(f, "fingerprint_id")), "fingerprint_name"));
        }
        return String.join(",", cloud) + "|" + String.join(",", lock);
    }

    /**
     * Writes straight into the backend lists, bypassing the app. With onLock the fingerprint is
     * also linked to LOCK, so it counts on both sides.
     */
    static void cloudFingerprint(int id, String name, boolean onLock) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("user_id", "u1001");
        f.addProperty("fingerprint_name", name);
        backend.list("fingerprints").add(f);
        if (onLock) {
            JsonObject l = new JsonObject();
            l.addProperty("fingerprint_id", id);
            l.addProperty("device_code", LOCK);
            l.addProperty("user_id", "u1001");
            backend.list("lockFingerprints").add(l);
        }
    }

    // ---- the ways in ----

    /** My own entry among the lock's users. */
    static AmUserInformationAC me() throws Exception {
        // Index 0 in the lock's user list is the logged-in user's own entry.
        return openUser(openLock("13800138000"), 0);
    }

    /** Taps a row of a list and opens the screen it starts. */
    static Activity row(Activity a, int list, int i) throws Exception {
        RecyclerView rows = a.findViewById(list);
        // Rows are bound only after a request returns, so the clock is advanced in 20 ms steps
        // until row i exists.
        waitFor(() -> { advance(20); return rows.getChildCount() > i; });
        rows.getChildAt(i).performClick();
        return next();
    }

    /** The cloud fingerprints screen, from the "mine" tab of the home screen. */
    static FingerprintManagementAC cloud() throws Exception {
        Activity home = LockUsersTest.openHome("13800138000");
        tap(home, R.id.ll_main_tab_mine_container);
        tap(home, R.id.re_fingerprint);
        FingerprintManagementAC cloud = (FingerprintManagementAC) next();
        // The screen is returned only once at least one row is bound.
        waitFor(() -> { advance(20); return ((RecyclerView) cloud.findViewById(R.id.re_view)).getChildCount() > 0; });
        return cloud;
    }

    static String rename(Activity setName, String name) throws Exception {
        ((EditText) setName.findViewById(R.id.et_name)).setText(name);
        // Returns the toast the save produces, whether it reports success or a refusal.
        tap(setName, R.id.btn_right);
        return awaitToast();
    }

    /** Lets the app's clock run, as the lock is asked again each 200 ms, until a toast tells the end of enrolment. */
    static String awaitEnrolment() throws Exception {
        // Polls until a toast appears, then hands over to awaitToast() to read it.
        waitFor(() -> { advance(20); return toast() != null; });
        return awaitToast();
    }

    // ---- on the lock ----

    @Test
    public void enrolMyFingerprintOnTheLock() throws Exception {
        AmUserInformationAC me = me();
        tap(me, R.id.re_add_fingerprint);
        AddFingerprintAC add = (AddFingerprintAC) next();
        tap(add, R.id.btn_add_fingerprint);
        // On completion the app asks for a name, opens the naming screen and finishes the add
        // screen. The delete option is hidden for a fingerprint that is still unnamed.
        assertEquals("指纹录入完成,请为此指纹命名", awaitEnrolment());
        Activity name = next();
        assertTrue(add.isFinishing());
        assertEquals(View.GONE, name.findViewById(R.id.tv_delete_fingerprint).getVisibility());
        assertEquals("成功", rename(name, "左拇指"));
        // The new name follows the existing one on both sides.
        assertEquals("右食指,左拇指|右食指,左拇指", fingerprints());
        back();
        waitFor(() -> { advance(20); return texts(me).contains("左拇指"); });
    }

    @Test
    public void enrolmentGoesOnWhenTheScreenComesBack() throws Exception {
        tap(me(), R.id.re_add_fingerprint);
        tap(next(), R.id.btn_add_fingerprint);
        // Stopping and settling the top screen mid-enrolment, then resuming it, must not lose the
        // enrolment.
        LockUsersTest.screens.peek().pause().stop();
        LockUsersTest.settle();
        LockUsersTest.screens.peek().restart().resume();
        assertEquals("指纹录入完成,请为此指纹命名", awaitEnrolment());
        // Left unnamed, the new fingerprint takes the default name "指纹" followed by the user's
        // last_fingerprint_id.
        assertEquals("右食指,指纹" + Backend.str(backend.user("u1001"), "last_fingerprint_id") + "|右食指,指纹"
                + Backend.str(backend.user("u1001"), "last_fingerprint_id"), fingerprints());
    }

    /** With cloud auto-download off, the app asks whether the new fingerprint goes to all my locks. */
    @Test
    public void enrolmentAsksTheLockAgainAfter200msWithoutHoldingTheScreen() throws Exception {
        tap(me(), R.id.re_add_fingerprint);
        Activity add = next();
        tap(add, R.id.btn_add_fingerprint);
        LockUsersTest.settle();
        // The prompt changes from placing the finger to removing it only after a 200 ms step of
        // the clock.
        assertEquals("放置手指", MessagesTest.text(add, R.id.tv_fingerprint_prompt));
        advance(200);
        LockUsersTest.settle();
        assertEquals("移开手指", MessagesTest.text(add, R.id.tv_fingerprint_prompt));
    }

    @Test
    public void withAutoDownloadOffANewFingerprintGoesToMyOtherLocksOnlyWhenIAgree() throws Exception {
        // issued_out 0 turns cloud auto-download off. A copy of LOCK with another code and name
        // gives the user a second lock.
        backend.user("u1001").addProperty("issued_out", 0);
        JsonObject back = backend.find("devices", "device_code", LOCK).deepCopy();
        back.addProperty("device_code", "YQ0000001003");
        back.addProperty("device_name", "后门");
        backend.list("devices").add(back);
        tap(me(), R.id.re_add_fingerprint);
        tap(next(), R.id.btn_add_fingerprint);
        waitFor(() -> { advance(20); return dialog() != null; });
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("将新指纹下至所有设备?"));
        // Agreeing opens the naming screen, and the second lock receives exactly one fingerprint.
        LockUsersTest.tap("是");
        assertTrue(next() instanceof SetFingerprintNameAC);
        waitFor(() -> backend.findAll("lockFingerprints", "device_code", "YQ0000001003").size() == 1);
        assertEquals("右食指,指纹" + Backend.str(backend.user("u1001"), "last_fingerprint_id") + "|右食指,指纹"
                + Backend.str(backend.user("u1001"), "last_fingerprint_id"), fingerprints());
    }

    @Test
    public void enrolmentStopsWhenTheLockIsAsleep() throws Exception {
        // wakeup_status 0 marks the lock asleep. The start button comes back enabled and nothing
        // is added.
        backend.find("devices", "device_code", LOCK).addProperty("wakeup_status", 0);
        AmUserInformationAC me = me();
        tap(me, R.id.re_add_fingerprint);
        AddFingerprintAC add = (AddFingerprintAC) next();
        tap(add, R.id.btn_add_fingerprint);
        assertEquals("请点按锁体正面,唤醒锁再进行操作", awaitToast());
        assertTrue(texts(add).contains("开始录入指纹"));
        assertTrue(add.findViewById(R.id.btn_add_fingerprint).isEnabled());
        assertEquals("右食指|右食指", fingerprints());
    }

    @Test
    public void renameAFingerprintOnTheLock() throws Exception {
        AmUserInformationAC me = me();
        // Row 0 is the seeded fingerprint, opened on its settings screen.
        SetFingerprintNameAC name = (SetFingerprintNameAC) row(me, R.id.re_view, 0);
        assertTrue(texts(name).contains("指纹设置"));
        assertEquals("成功", rename(name, "右拇指"));
        assertEquals("右拇指|右拇指", fingerprints());
        back();
        waitFor(() -> { advance(20); return texts(me).contains("右拇指"); });
    }

    @Test
    public void aFingerprintNeedsANewUnusedName() throws Exception {
        // The cloud-only fingerprint is not on the lock, yet its name still counts as taken.
        cloudFingerprint(1002, "左食指", false);
        SetFingerprintNameAC name = (SetFingerprintNameAC) row(me(), R.id.re_view, 0);
        // Empty, unchanged and already-used names are each refused, the screen stays open and no
        // record changes.
        assertEquals("指纹名称不为空", rename(name, ""));
        assertEquals("修改名称不能与当前名称一致", rename(name, "右食指"));
        assertEquals("指纹名称已存在", rename(name, "左食指"));
        assertFalse(name.isFinishing());
        assertEquals("右食指,左食指|右食指", fingerprints());
    }

    @Test
    public void deleteAFingerprintFromTheLock() throws Exception {
        Activity name = row(me(), R.id.re_view, 0);
        tap(name, R.id.tv_delete_fingerprint);
        // Deleting from the lock removes only the lock link; the cloud copy stays, giving "右食指|".
        LockUsersTest.tap("是");
        assertEquals("成功", awaitToast());
        assertTrue(name.isFinishing());
        assertEquals("右食指|", fingerprints());
    }

    @Test
    public void letTheLockDownloadMyCloudFingerprints() throws Exception {
        // Three cloud-only fingerprints, ids 1002 to 1004; the download option links all of them
        // to the lock.
        for (int i = 2; i <= 4; i++) cloudFingerprint(1000 + i, "指纹" + i, false);
        tap(me(), R.id.re_add_fingerprint);
        LockUsersTest.tap("下载指纹");
        assertEquals("指纹将在设备联网后自动下载", awaitToast());
        assertEquals("右食指,指纹2,指纹3,指纹4|右食指,指纹2,指纹3,指纹4", fingerprints());
    }

    @Test
    public void noFifthFingerprint() throws Exception {
        // Three more on the lock make four with the seeded one. That is the limit, so a toast is
        // shown and no dialog opens.
        for (int i = 2; i <= 4; i++) cloudFingerprint(1000 + i, "指纹" + i, true);
        AmUserInformationAC me = me();
        tap(me, R.id.re_add_fingerprint);
        assertEquals("您添加的指纹已达上限", toast());
        assertTrue(dialog() == null);
    }

    // ---- in the cloud ----

    @Test
    public void seeMyCloudFingerprints() throws Exception {
        FingerprintManagementAC cloud = cloud();
        assertTrue(texts(cloud), texts(cloud).contains("右食指"));
        // The switch starts checked, matching auto-download being on in the seed.
        assertTrue(((Switch) cloud.findViewById(R.id.sw_fingerprin)).isChecked());
        assertEquals("右食指|右食指", fingerprints());
    }

    @Test
    public void turnCloudAutoDownloadOffAndOn() throws Exception {
        FingerprintManagementAC cloud = cloud();
        Switch auto = cloud.findViewById(R.id.sw_fingerprin);
        // Turning auto-download off needs a confirmation. Turning it back on with the second click
        // shows no dialog.
        auto.setPressed(true);
        auto.performClick();
        LockUsersTest.tap("确定");
        assertEquals("设置成功", awaitToast());
        assertEquals("0", Backend.str(backend.user("u1001"), "issued_out"));
        auto.performClick();
        assertEquals("设置成功", awaitToast());
        assertEquals("1", Backend.str(backend.user("u1001"), "issued_out"));
    }

    @Test
    public void renameACloudFingerprint() throws Exception {
        FingerprintManagementAC cloud = cloud();
        Activity name = row(cloud, R.id.re_view, 0);
        assertTrue(texts(name).contains("云指纹设置"));
        // Renaming the cloud record also changes the name shown for the lock, since the lock side
        // reads the same record.
        assertEquals("成功", rename(name, "左中指"));
        assertEquals("左中指|左中指", fingerprints());
        back();
        waitFor(() -> { advance(20); return texts(cloud).contains("左中指"); });
    }

    @Test
    public void deleteACloudFingerprint() throws Exception {
        FingerprintManagementAC cloud = cloud();
        Activity name = row(cloud, R.id.re_view, 0);
        tap(name, R.id.tv_delete_fingerprint);
        LockUsersTest.tap("确定");
        assertEquals("成功", awaitToast());
        // Deleting in the cloud removes both the record and its lock link, leaving "|".
        assertEquals("|", fingerprints());
        back();
        waitFor(() -> { advance(20); return !texts(cloud).contains("右食指"); });
    }
}
