/*
 * Drives the home screens the way a user would, with Robolectric: each test logs in, opens the
 * "mine" tab and follows into the home list, a home's detail or the add-member screen. It then
 * acts on views and dialogs and checks both the screen and the backend's JSON lists. The homes and
 * detail helpers build on HomesRoomsTest.home, so reaching a detail always passes through the list
 * first. The tap, back and add helpers cover dialog buttons, results handed between activities and
 * extra seeded rows. The backend is restarted before every test, so homes and members changed by
 * one test never reach the next.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.family.AddFamilyAC;
import com.example.dell.xiaoyu.ui.Activity.family.FamilyDetailAC;
import com.example.dell.xiaoyu.ui.Activity.family.FamilyListAC;
import com.example.dell.xiaoyu.ui.Activity.family.NewFamilyLabelAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;

import static com.example.dell.xiaoyu.HomesRoomsTest.answer;
import static com.example.dell.xiaoyu.HomesRoomsTest.row;
import static com.example.dell.xiaoyu.HomesRoomsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My homes and their members, from the "mine" tab. */
public class HomesFamilyTest extends AppTest {

    /**
     * The tests here create, rename and delete homes and members in the backend, so the shared
     * backend field is replaced by a freshly started one before each test.
     */
    @Before
    public void freshBackend() {
        backend.stop();
        backend = Backend.start();
    }

    /** The "mine" tab's home list, once loaded. */
    static FamilyListAC homes(String account) throws Exception {
        HomeFragmentAC home = HomesRoomsTest.home(account);
        // Switches to the "mine" tab; the short advance lets the tab change settle before its home
        // entry is clicked.
        home.findViewById(R.id.ll_main_tab_mine_container).performClick();
        advance(10);
        home.findViewById(R.id.re_family).performClick();
        FamilyListAC homes = (FamilyListAC) follow();
        // The list is filled asynchronously, so this waits until the adapter reports a home; rows
        // gives -1 while no adapter is bound, which also keeps the condition false.
        waitFor(() -> rows(homes, R.id.family_recyclerView) > 0);
        return homes;
    }

    /**
     * Opens the first listed home and waits for a member row; for a home with no member rows this
     * condition never holds, so the test that empties the list uses detailWithoutMembers instead.
     */
    static FamilyDetailAC detail(String account) throws Exception {
        row(homes(account), R.id.family_recyclerView, 0).performClick();
        FamilyDetailAC detail = (FamilyDetailAC) follow();
        waitFor(() -> rows(detail, R.id.member_recyclerView) > 0);
        return detail;
    }

    /**
     * True when the membership rows of the seeded home FM0000001001 include this user id; no other
     * family code is looked at.
     */
    private static boolean member(String userId) {
        for (com.google.gson.JsonObject m : backend.findAll("familyMembers", "family_code", "FM0000001001")) {
            if (userId.equals(Backend.str(m, "user_id"))) return true;
        }
        return false;
    }

    /** Taps a button of the latest AlertDialog. */
    private static void tap(int which) {
        android.app.Dialog d = dialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
        advance(1);
    }

    /** Hands a finished screen's result back to the screen that started it for one. */
    private static void back(Activity from, Activity to) {
        // The started-for-result intent is taken from the target, and the finished screen's result
        // code and data are fed back to it, so the target's result handler runs as on a device.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void myHomesAreListedWithTheirLockCounts() throws Exception {
        FamilyListAC homes = homes("13800138000");
        // The seed gives the owner one home holding one lock; the expected string is each text of
        // the row followed by a newline.
        assertEquals(1, rows(homes, R.id.family_recyclerView));
        assertEquals("我的家\n1个设备\n", texts(row(homes, R.id.family_recyclerView, 0)));
    }

    @Test
    public void aNamedHomeIsCreatedAndListed() throws Exception {
        FamilyListAC homes = homes("13800138000");
        homes.findViewById(R.id.family_toolbar_menu).performClick();
        NewFamilyLabelAC label = (NewFamilyLabelAC) follow();
        // Saving with no name is refused before any request, so the toast is read at once instead
        // of waited for.
        label.findViewById(R.id.btn_new_family_right).performClick();
        assertEquals("请输入家庭名称", toast());
        advance(1);
        label.findViewById(R.id.family_name).performClick();
        // The seed's home name is typed first, so the save is refused by the backend's duplicate
        // check, whose toast arrives asynchronously.
        answer("我的家", "确定");
        label.findViewById(R.id.btn_new_family_right).performClick();
        waitFor(() -> "家庭名称已存在".equals(toast()));
        advance(1);
        label.findViewById(R.id.family_name).performClick();
        answer("父母家", "确定");
        label.findViewById(R.id.btn_new_family_right).performClick();
        waitFor(() -> "保存成功".equals(toast()));
        // On success the label screen finishes, and back delivers its result to the list, which
        // must then reload to two homes.
        assertTrue(label.isFinishing());
        back(label, homes);
        waitFor(() -> rows(homes, R.id.family_recyclerView) == 2);
        assertTrue(texts(row(homes, R.id.family_recyclerView, 1)).startsWith("父母家\n"));
        // Both homes are owned by u1001, the user behind the owner's account.
        assertEquals(2, backend.findAll("families", "family_owner", "u1001").size());
    }

    /** Adds a row to a list of the stand-in's state. */
    private static void add(String list, String... pairs) {
        // pairs alternates key and value, so it must have an even length (an odd one throws
        // ArrayIndexOutOfBoundsException on the last key); every value is stored as a JSON string,
        // e.g. role_code "1".
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        backend.list(list).add(o);
    }

    @Test
    public void homesAreDeletedAfterTheWarning() throws Exception {
        // A second home owned by u1001, with u1001 as its member, leaves one row to open after the
        // first home is deleted.
        add("families", "family_id", "2001", "family_code", "FM0000002001", "family_name", "父母家", "family_owner", "u1001");
        add("familyMembers", "family_code", "FM0000002001", "user_id", "u1001", "role_code", "1");
        FamilyListAC homes = homes("13800138000");
        // The long press on row 0, the seeded home FM0000001001, opens the warning; in this dialog
        // the negative button is the one that deletes.
        row(homes, R.id.family_recyclerView, 0).performLongClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("删除家庭将从云朵删除它的所有数据"));
        tap(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(1, rows(homes, R.id.family_recyclerView));
        assertNull(backend.find("families", "family_code", "FM0000001001"));
        // The one row left must be the added home, which its detail title shows.
        row(homes, R.id.family_recyclerView, 0).performClick();
        FamilyDetailAC detail = (FamilyDetailAC) follow();
        assertEquals("父母家", ((TextView) detail.findViewById(R.id.family_name)).getText().toString());
    }

    @Test
    public void theOwnerSeesTheMembersAndMayAddMore() throws Exception {
        // The owner sees their own account as master_phone and the other seeded account as the
        // only member row, with the add-member button shown.
        FamilyDetailAC detail = detail("13800138000");
        assertEquals("我的家", ((TextView) detail.findViewById(R.id.family_name)).getText().toString());
        assertEquals("13800138000", ((TextView) detail.findViewById(R.id.master_phone)).getText().toString());
        assertEquals(1, rows(detail, R.id.member_recyclerView));
        assertEquals("13900139000\n", texts(row(detail, R.id.member_recyclerView, 0)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.family_add_member).getVisibility());
    }

    @Test
    public void aMemberMayNotAddMembers() throws Exception {
        // The member's account opens the same home, but without the add-member button.
        FamilyDetailAC detail = detail("13900139000");
        assertEquals(View.GONE, detail.findViewById(R.id.family_add_member).getVisibility());
    }

    @Test
    public void theHomeIsRenamedHereAndInTheList() throws Exception {
        FamilyListAC homes = homes("13800138000");
        row(homes, R.id.family_recyclerView, 0).performClick();
        FamilyDetailAC detail = (FamilyDetailAC) follow();
        detail.findViewById(R.id.family_name).performClick();
        // The rename dialog's first text field is prefilled with the current name.
        EditText name = HomesRoomsTest.field(dialog().getWindow().getDecorView());
        assertEquals("我的家", name.getText().toString());
        // An empty name is refused locally, so its toast is immediate.
        name.setText("");
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("请输入家庭名称", toast());
        advance(1);
        detail.findViewById(R.id.family_name).performClick();
        HomesRoomsTest.field(dialog().getWindow().getDecorView()).setText("老家");
        tap(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("老家", ((TextView) detail.findViewById(R.id.family_name)).getText().toString());
        assertEquals("老家", Backend.str(backend.find("families", "family_code", "FM0000001001"), "family_name"));
        // The list screen is still open under the detail and must pick up the new name; waitFor
        // because its refresh is asynchronous.
        waitFor(() -> texts(row(homes, R.id.family_recyclerView, 0)).startsWith("老家\n"));
    }

    @Test
    public void aRegisteredPhoneIsInvitedAsAMember() throws Exception {
        // Dropping u1002's membership leaves the home with no member rows, so that user's phone
        // can be invited.
        backend.list("familyMembers").remove(backend.findAll("familyMembers", "user_id", "u1002").get(0));
        FamilyDetailAC detail = detailWithoutMembers();
        detail.findViewById(R.id.family_add_member).performClick();
        AddFamilyAC add = (AddFamilyAC) follow();
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900139000");
        add.findViewById(R.id.btn_invest).performClick();
        waitFor(() -> "保存成功".equals(toast()));
        // Hands the add screen's result to the detail, which reloads to one member row.
        back(add, detail);
        waitFor(() -> rows(detail, R.id.member_recyclerView) == 1);
        assertEquals("13900139000\n", texts(row(detail, R.id.member_recyclerView, 0)));
        assertTrue(member("u1002"));
    }

    private static FamilyDetailAC detailWithoutMembers() throws Exception {
        row(homes("13800138000"), R.id.family_recyclerView, 0).performClick();
        FamilyDetailAC detail = (FamilyDetailAC) follow();
        // The add-member button turning visible shows that the detail loaded for the owner, even
        // with an empty member list.
        waitFor(() -> detail.findViewById(R.id.family_add_member).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void anInvitationNeedsTheMobileOfARegisteredNonMember() throws Exception {
        detail("13800138000").findViewById(R.id.family_add_member).performClick();
        AddFamilyAC add = (AddFamilyAC) follow();
        EditText phone = (EditText) add.findViewById(R.id.et_phone);
        // Three refusals in order: a seven-digit number fails a local format check with an
        // immediate toast, while an unregistered number and an existing member are refused by the
        // backend, so those toasts are waited for.
        phone.setText("1390013");
        add.findViewById(R.id.btn_invest).performClick();
        assertEquals("请输入正确手机号", toast());
        advance(1);
        phone.setText("13512345678");
        add.findViewById(R.id.btn_invest).performClick();
        waitFor(() -> "该手机号未注册".equals(toast()));
        advance(1);
        phone.setText("13900139000");
        add.findViewById(R.id.btn_invest).performClick();
        waitFor(() -> "该用户已是家庭成员".equals(toast()));
        assertTrue(!add.isFinishing());
    }

    @Test
    public void membersAreRemovedOneAfterAnotherAfterTheWarning() throws Exception {
        // A second member, u2001, gives two removals, taking the list from 2 rows to 1 and then 0.
        add("users", "user_id", "u2001", "account_type", "0", "mobile_phone", "13600136000", "password", "abc12345");
        add("familyMembers", "family_code", "FM0000001001", "user_id", "u2001", "role_code", "0");
        FamilyDetailAC detail = detail("13800138000");
        assertEquals(2, rows(detail, R.id.member_recyclerView));
        // Each pass removes whatever row is first; left is the row count expected after that
        // removal.
        for (int left = 1; left >= 0; left--) {
            row(detail, R.id.member_recyclerView, 0).performLongClick();
            assertTrue(texts(dialog().getWindow().getDecorView()).contains("移除成员后将不能继续使用此家庭设备"));
            tap(DialogInterface.BUTTON_NEGATIVE);
            waitFor(() -> "删除成功".equals(toast()));
            assertEquals(left, rows(detail, R.id.member_recyclerView));
            // Clears the recorded toasts so the next pass's waitFor cannot be satisfied by this
            // pass's success toast.
            org.robolectric.shadows.ShadowToast.reset();
        }
        assertTrue(!member("u1002"));
        assertTrue(!member("u2001"));
        // Removing u1002 from the home also removes that user's permissions row.
        assertNull(backend.find("permissions", "user_id", "u1002"));
    }
}
