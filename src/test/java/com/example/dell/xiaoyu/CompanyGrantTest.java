/*
 * Covers two company flows end to end: authorizing members on locks in one batch, and setting
 * several people to open one lock. Both choose members or devices through pick(). pick() runs a
 * picker screen started for a result and hands that result back to the calling screen. Validation
 * is checked one missing choice at a time: each press shows its own toast, and nothing reaches the
 * backend until every choice is made. The results are then read from the backend's permissions,
 * devices and multiUsers records.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.enterprise.BatchAuthorizationAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.ManyPeopleLockAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PermissionsUserAC;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static backend.Backend.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Authorizing members on the company's locks at once; several people to open one lock. */
public class CompanyGrantTest extends CompanyTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Scans the device's permission records for the one whose user_id matches. It returns null
     * when that user has no grant on the device, which shows that the refused presses wrote
     * nothing.
     */
    static JsonObject grant(String device, String user) {
        for (JsonObject p : backend.findAll("permissions", "device_code", device)) {
            if (user.equals(str(p, "user_id"))) {
                return p;
            }
        }
        return null;
    }

    /** Taps {@code id}, picks rows {@code rows} on the screen it opens for a result, confirms, and hands the result back. */
    static void pick(Activity from, int id, int... rows) throws Exception {
        tap(from, id);
        // started() waits for the picker's intent, which is then run as a real activity. The same
        // request is later passed to result() so the calling screen receives the choice as an
        // answer to it.
        Intent request = started();
        Activity picker = start(request);
        // Each index is picked in turn through row() before OK confirms the selection.
        for (int i : rows) {
            row(picker, R.id.recyclerView, i);
        }
        tap(picker, R.id.tv_ok);
        result(from, request, picker);
    }

    @Test
    public void membersAreAuthorizedOnLocksOnceMembersLocksAndAPeriodAreChosen() throws Exception {
        Activity batch = open(management(), R.id.menu3);
        assertTrue(batch instanceof BatchAuthorizationAC);
        // Each press stops at the first missing choice: members, then devices, then the period.
        tap(batch, R.id.bun_ok);
        assertEquals("请选择成员", toast());

        pick(batch, R.id.tv_user, 0);
        assertEquals("李四", text(batch, R.id.tv_user));
        // tv_user shows the chosen name and tv_user_num shows the count.
        assertEquals("1", text(batch, R.id.tv_user_num));
        tap(batch, R.id.bun_ok);
        assertEquals("请选择设备", toast());

        pick(batch, R.id.ly_lock_num, 0);
        assertEquals("设备(1)", text(batch, R.id.tv_lock_num));
        tap(batch, R.id.bun_ok);
        assertEquals("请选择时效", toast());
        // There is still no permission for u1002 on YQ0000001002 after three refused presses.
        assertNull(grant("YQ0000001002", "u1002"));

        Activity period = open(batch, R.id.ly_key_time);
        assertTrue(period instanceof PermissionsUserAC);
        tap(period, R.id.re_unlimited);
        // Tapping "unlimited" finishes the period screen at once.
        assertTrue(period.isFinishing());
        // The chosen period shows on the batch screen only after its onRestart runs, which
        // callActivityOnRestart triggers the way returning to the screen would.
        new Instrumentation().callActivityOnRestart(batch);
        assertEquals("无限制", text(batch, R.id.tv_permissions));
        ((Switch) batch.findViewById(R.id.swich_key)).setChecked(true);
        // The swich_key switch has just been turned on, and with_grants is asserted as 1 below.
        // The toast is cleared so waitForToast waits for the server's answer rather than the last
        // validation toast.
        ShadowToast.reset();
        tap(batch, R.id.bun_ok);
        waitForToast();
        assertEquals("分配成功", toast());
        assertTrue(batch.isFinishing());
        // The grant for u1002 on the lock records u1003 as grantor and user_type 1.
        JsonObject grant = grant("YQ0000001002", "u1002");
        assertEquals("1", str(grant, "user_type"));
        assertEquals("1", str(grant, "with_grants"));
        assertEquals("u1003", str(grant, "grantor_id"));
    }

    @Test
    public void severalPeopleAreSetToOpenALock() throws Exception {
        Activity home = home();
        row(home, R.id.my_recycler_view, 0);
        Activity lock = start(started());
        // The toolbar menu becomes visible only after the lock's data has loaded.
        waitFor(() -> lock.findViewById(R.id.toolbar_menu).getVisibility() == View.VISIBLE);
        tap(lock, R.id.toolbar_menu);
        // The menu is a PopupWindow, and its menu3 item opens the lock's settings.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu3).performClick();
        Activity settings = start(started());
        Switch more = settings.findViewById(R.id.sw_lock_more);
        assertFalse(more.isChecked());
        // The switch is pressed before the click, as a user's touch would leave it, and the click
        // opens ManyPeopleLockAC.
        more.setPressed(true);
        more.performClick();
        Activity many = start(started());
        assertTrue(many instanceof ManyPeopleLockAC);
        // The count field starts at 2. An empty count is refused first, then a missing choice of
        // people.
        assertEquals("2", text(many, R.id.et_num));
        type(many, R.id.et_num, "");
        tap(many, R.id.btn_admin_register);
        assertEquals("开锁人数不能为空", toast());
        type(many, R.id.et_num, "2");
        tap(many, R.id.btn_admin_register);
        assertEquals("请选择开锁人员", toast());

        pick(many, R.id.re_must, 0);
        assertEquals("必须(1)", text(many, R.id.tv_must_num));
        // Picking rows 0 and 1 on the alternative picker still leaves one alternative, 李四.
        pick(many, R.id.re_alternative, 0, 1);
        assertEquals("替代(1)", text(many, R.id.tv_alternative_num));
        assertEquals("李四", text(many, R.id.tv_alternative_name));
        // With one required and one alternative person chosen, a count of 1 is refused with a
        // minimum of 2, and nothing reaches multiUsers.
        type(many, R.id.et_num, "1");
        tap(many, R.id.btn_admin_register);
        assertEquals("开锁人数至少为2", toast());
        assertTrue(backend.findAll("multiUsers", "device_code", "YQ0000001002").isEmpty());

        type(many, R.id.et_num, "2");
        ShadowToast.reset();
        tap(many, R.id.btn_admin_register);
        waitForToast();
        assertEquals("设置成功", toast());
        assertTrue(many.isFinishing());
        JsonObject device = backend.find("devices", "device_code", "YQ0000001002");
        // The device gets open and open_mode 2 and two multiUsers records. u1003 has
        // unlock_required 1, and u1002 has 0.
        assertEquals("2", str(device, "open"));
        assertEquals("2", str(device, "open_mode"));
        assertEquals(2, backend.findAll("multiUsers", "device_code", "YQ0000001002").size());
        assertEquals("1", str(backend.find("multiUsers", "user_id", "u1003"), "unlock_required"));
        assertEquals("0", str(backend.find("multiUsers", "user_id", "u1002"), "unlock_required"));
        // Reopening from the lock screen loads the saved setup: 王五 as the required person and one
        // alternative.
        Activity again = open(lock, R.id.tv_new_user);
        waitFor(() -> text(again, R.id.tv_must_name).equals("王五"));
        assertEquals("替代(1)", text(again, R.id.tv_alternative_num));
    }
}
