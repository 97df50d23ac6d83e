/*
 * Exercises the company member list and the screens it leads to, checking started intents, toasts
 * and the backend's members and departments records. members() opens the list and waits for the
 * asynchronous load. Searches are submitted through SearchView.setQuery with submit set to true,
 * and one millisecond of looper time is enough for the filter and any toast. Picking a department
 * reuses the department chart, started for a result. The unfiltered list shows the administrator
 * 王五 at row 0 and 李四 (u1002) at row 1, and the company CP0000000000000001 has two members.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EmployeeInformationAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EmployeeLockAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.MembersAddAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.MembersListAC;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static backend.Backend.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The company's members: the list and its search, adding one, moving and removing one, a member's devices. */
public class CompanyMembersTest extends CompanyTest {

    /**
     * 李四 appearing is the sign that the member list has arrived.
     */
    static Activity members() throws Exception {
        Activity list = open(management(), R.id.menu1);
        assertTrue(list instanceof MembersListAC);
        waitFor(() -> texts(list).contains("李四"));
        return list;
    }

    /**
     * Two lookups: first the member's department_id, then that department's name.
     */
    static String department(String userId) {
        return str(backend.find("departments", "department_id",
                str(backend.find("members", "user_id", userId), "department_id")), "department_name");
    }

    @Test
    public void aMemberIsFoundByNameAndOpened() throws Exception {
        Activity list = members();
        assertTrue(texts(list).contains("王五"));
        ((SearchView) list.findViewById(R.id.searchView1)).setQuery("李", true);
        advance(1);
        // Submitting "李" filters the list, so 王五 is gone.
        assertFalse(texts(list).contains("王五"));
        row(list, R.id.recylerview, 0);
        Intent next = started();
        assertEquals(EmployeeInformationAC.class.getName(), next.getComponent().getClassName());
        // The intent carries the member's id in lick_id, plus the phone and department name. The
        // department name is compared with the backend's.
        assertEquals("u1002", next.getStringExtra("lick_id"));
        assertEquals("13900139000", next.getStringExtra("tv_phone"));
        assertEquals(department("u1002"), next.getStringExtra("tv_department"));
    }

    @Test
    public void theListReloadedAfterASearchOpensTheRowTapped() throws Exception {
        Activity list = members();
        ((SearchView) list.findViewById(R.id.searchView1)).setQuery("王", true);
        advance(1);
        // After a search for 王, the restart reloads the full list, so row 1 is 李四 again. The tap
        // must use the reloaded rows and not the filtered ones.
        new Instrumentation().callActivityOnRestart(list);
        waitFor(() -> texts(list).contains("李四"));
        row(list, R.id.recylerview, 1);
        assertEquals("u1002", started().getStringExtra("lick_id"));
    }

    @Test
    public void aSearchWithoutMatchSaysSo() throws Exception {
        Activity list = members();
        ((SearchView) list.findViewById(R.id.searchView1)).setQuery("赵", true);
        advance(1);
        // A query with no match shows this toast without a network wait.
        assertEquals("没有此员工", toast());
    }

    @Test
    public void aMemberIsAddedToTheChosenDepartment() throws Exception {
        Activity list = members();
        Activity add = open(list, R.id.tv_ok);
        assertTrue(add instanceof MembersAddAC);
        type(add, R.id.tv_phone, "13800138000");
        type(add, R.id.tv_name, "张三");
        tap(add, R.id.re_bumen);
        // The department picker is DepartmentAC, started for a result.
        Intent pick = started();
        Activity departments = start(pick);
        assertTrue(departments instanceof DepartmentAC);
        ListView tree = departments.findViewById(R.id.listView);
        waitFor(() -> tree.getAdapter() != null);
        // Position 1 is 研发部, the row under the company root.
        tree.performItemClick(null, 1, 1);
        result(add, pick, departments);
        assertTrue(texts(add).contains("研发部"));
        tap(add, R.id.tv_ok);
        waitForToast();
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        // The new member is found in the backend as u1001 in 研发部.
        assertEquals("研发部", department("u1001"));
        // Only a restart reloads the list and shows 张三.
        new Instrumentation().callActivityOnRestart(list);
        waitFor(() -> texts(list).contains("张三"));
    }

    @Test
    public void aMemberIsMovedToAnotherDepartmentAndRemoved() throws Exception {
        Activity list = members();
        ((SearchView) list.findViewById(R.id.searchView1)).setQuery("李四", true);
        advance(1);
        // After searching the full name, row 0 is 李四.
        row(list, R.id.recylerview, 0);
        Activity member = start(started());
        TextView devices = member.findViewById(R.id.tv_lock_num);
        // The device count fills in once the member's data arrives; for a non-administrator the
        // delete button is visible.
        waitFor(() -> devices.getText().length() > 0);
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_delete_user).getVisibility());
        tap(member, R.id.re_departmentt);
        Spinner spinner = dialog().findViewById(R.id.popspinner);
        // The spinner opens preset to the member's department, and index 0 is the company root.
        // The listener is called directly, as in the department dialog, and the support
        // AlertDialog's OK is then pressed.
        assertEquals("研发部", spinner.getSelectedItem());
        spinner.setSelection(0);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        ((android.support.v7.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast();
        assertEquals("修改成功", toast());
        assertEquals("Acme科技有限公司", ((TextView) member.findViewById(R.id.tv_department)).getText().toString());
        assertEquals("Acme科技有限公司", department("u1002"));
        tap(member, R.id.tv_delete_user);
        AlertDialog confirm = (AlertDialog) dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("删除后，该员工将退出本企业"));
        // In this confirm dialog, the negative button deletes the member and finishes the screen.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(member::isFinishing);
        assertEquals("删除成功", toast());
        assertNull(backend.find("members", "user_id", "u1002"));
    }

    @Test
    public void theAdministratorSeesTheLocksHeRunsAndCannotRemoveHimself() throws Exception {
        Activity list = members();
        // Row 0 of the unfiltered list is the administrator 王五, whose own screen hides the delete
        // button.
        row(list, R.id.recylerview, 0);
        Activity me = start(started());
        assertEquals("王五", ((TextView) me.findViewById(R.id.tv_master_name)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.tv_delete_user).getVisibility());
        Activity locks = open(me, R.id.re_lock_num);
        assertTrue(locks instanceof EmployeeLockAC);
        waitFor(() -> texts(locks).contains("公司大门"));
        assertTrue(texts(locks).contains("主管理员"));
        // The lock's master field in the backend is u1003.
        assertEquals("u1003", str(backend.find("devices", "device_name", "公司大门"), "master"));
    }

    @Test
    public void theAddFormAsksForAPhoneANameAndADepartmentAndRefusesAMember() throws Exception {
        Activity add = open(members(), R.id.tv_ok);
        // A ten-digit number is refused as a phone. The name and the department are then checked
        // in that order.
        type(add, R.id.tv_phone, "1380013800");
        tap(add, R.id.tv_ok);
        assertEquals("请填写正确手机号码", toast());
        type(add, R.id.tv_phone, "13900139000");
        tap(add, R.id.tv_ok);
        assertEquals("请填写姓名", toast());
        type(add, R.id.tv_name, "李四");
        tap(add, R.id.tv_ok);
        assertEquals("请选择部门", toast());
        tap(add, R.id.re_bumen);
        Intent pick = started();
        Activity departments = start(pick);
        ListView tree = departments.findViewById(R.id.listView);
        waitFor(() -> tree.getAdapter() != null);
        // Position 0, the company root, is a valid department.
        tree.performItemClick(null, 0, 0);
        result(add, pick, departments);
        // The reset makes waitForToast wait for the server's answer.
        ShadowToast.reset();
        tap(add, R.id.tv_ok);
        waitForToast();
        // 13900139000 already belongs to 李四, so the add is refused, the form stays open and the
        // member count stays 2.
        assertEquals("此手机号已是成员", toast());
        assertFalse(add.isFinishing());
        assertEquals(2, backend.findAll("members", "company_code", "CP0000000000000001").size());
    }
}
