/*
 * Drives the department chart through the app's screens and checks each step against the backend's
 * department records. chart() opens the chart and waits for its tree to load, and tree() turns
 * every row into text for assertions. fill() and answered() are the shared steps of the add and
 * edit dialogs: fill() sets the name and parent and presses OK, and answered() waits for the
 * resulting toast and clears it. Clearing it means the next answered() sees only a new toast. The
 * tests expect the backend to hold the company root and 研发部 with one member.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentUserAC;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static backend.Backend.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The organisation chart, who is in a department, and adding, renaming, moving and deleting departments. */
public class CompanyDepartmentsTest extends CompanyTest {

    /**
     * Opens the chart from the menu2 item and returns only once the ListView has an adapter,
     * because the rows arrive with the network answer and tree() would fail on a null adapter.
     */
    static Activity chart() throws Exception {
        Activity chart = open(management(), R.id.menu2);
        assertTrue(chart instanceof DepartmentAC);
        ListView tree = chart.findViewById(R.id.listView);
        waitFor(() -> tree.getAdapter() != null);
        return chart;
    }

    /**
     * Asks the adapter for a fresh view of every position, with a null convertView, so rows
     * outside the visible layout count too. Each row contributes its name and then its head count,
     * for example "研发部\n1人".
     */
    static String tree(Activity chart) {
        ListView tree = chart.findViewById(R.id.listView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            sb.append(texts(tree.getAdapter().getView(i, null, tree)));
        }
        return sb.toString();
    }

    /** Fills the add / edit dialog: the name and the parent at {@code parent} in its spinner, then OK. */
    static void fill(String name, int parent) {
        // dialog() returns null unless a dialog is showing, so this needs the add or edit dialog
        // already open.
        AlertDialog d = (AlertDialog) dialog();
        ((EditText) d.findViewById(R.id.ed_bumen)).setText(name);
        Spinner spinner = d.findViewById(R.id.popspinner);
        spinner.setSelection(parent);
        // The listener is called directly, with position and id both set to parent, so the dialog
        // records the chosen parent now rather than waiting for the spinner to report it.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, parent, parent);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted, so a local validation toast is already shown when fill
        // returns.
        advance(1);
    }

    static void answered(String message) throws Exception {
        waitForToast();
        assertEquals(message, toast());
        // Without the reset, the next waitForToast would return at once on this old toast.
        ShadowToast.reset();
    }

    @Test
    public void theChartShowsTheDepartmentsAndWhoIsInOne() throws Exception {
        Activity chart = chart();
        assertEquals("组织架构", ((android.widget.TextView) chart.findViewById(R.id.titlebar)).getText().toString());
        // Rows read as a name followed by a head count, so the company root and 研发部 each show one
        // person.
        assertTrue(tree(chart).contains("Acme科技有限公司\n1人"));
        assertTrue(tree(chart).contains("研发部\n1人"));
        ListView tree = chart.findViewById(R.id.listView);
        // Position 1 is the row under the company root; its people screen must show 李四 and 研发部 but
        // not 王五, who is in another department.
        tree.performItemClick(null, 1, 1);
        Activity people = start(started());
        assertTrue(people instanceof DepartmentUserAC);
        waitFor(() -> texts(people).contains("李四"));
        assertTrue(texts(people).contains("研发部"));
        assertFalse(texts(people).contains("王五"));
    }

    @Test
    public void aDepartmentIsAddedRenamedMovedAndDeleted() throws Exception {
        Activity chart = chart();
        tap(chart, R.id.tv_ok);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("添加部门"));
        // Parent index 0 gives the new record p_code 1001 and level 2.
        fill("销售部", 0);
        answered("添加成功");
        waitFor(() -> tree(chart).contains("销售部"));
        JsonObject sales = backend.find("departments", "department_name", "销售部");
        assertEquals("1001", str(sales, "p_code"));
        assertEquals("2", str(sales, "level"));

        ListView tree = chart.findViewById(R.id.listView);
        // Each tree row carries its own edit and delete buttons; row() finds the row showing the
        // given name.
        row(tree, "销售部").findViewById(R.id.department_tree_edit).performClick();
        // The edit dialog opens prefilled with the department's current name.
        assertEquals("销售部", ((EditText) dialog().findViewById(R.id.ed_bumen)).getText().toString());
        // Choosing spinner index 1 moves the department, so p_code changes from 1001 to 1002.
        fill("市场部", 1);
        answered("修改成功");
        waitFor(() -> tree(chart).contains("市场部"));
        // These read the object found before the edit, without a new find.
        assertEquals("1002", str(sales, "p_code"));
        assertEquals("市场部", str(sales, "department_name"));

        // A rename that leaves the spinner alone keeps the parent chosen last time, so p_code
        // stays 1002.
        row(tree, "市场部").findViewById(R.id.department_tree_edit).performClick();
        AlertDialog rename = (AlertDialog) dialog();
        ((EditText) rename.findViewById(R.id.ed_bumen)).setText("营销部");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered("修改成功");
        waitFor(() -> tree(chart).contains("营销部"));
        assertEquals("1002", str(sales, "p_code"));

        row(tree, "营销部").findViewById(R.id.department_tree_delete).performClick();
        answered("删除成功");
        waitFor(() -> !tree(chart).contains("营销部"));
        // After deletion, find returns null for the name.
        assertNull(backend.find("departments", "department_name", "营销部"));
    }

    @Test
    public void aDepartmentNeedsANameAndADepartmentWithPeopleStays() throws Exception {
        Activity set = management();
        Activity chart;
        // Opening the chart and submitting the add dialog happen in one block synchronized on
        // backend, with no wait in between. This covers a submit made before a parent is chosen,
        // which is refused with a request to pick a parent first.
        synchronized (backend) {
            chart = open(set, R.id.menu2);
            chart.findViewById(R.id.tv_ok).performClick();
            AlertDialog add = (AlertDialog) dialog();
            ((EditText) add.findViewById(R.id.ed_bumen)).setText("销售部");
            add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        advance(1);
        assertEquals("请先选择上级部门", toast());
        ShadowToast.reset();
        // Waits for the tree, as chart() does, before trying an empty name.
        waitFor(() -> ((ListView) chart.findViewById(R.id.listView)).getAdapter() != null);
        tap(chart, R.id.tv_ok);
        // The empty name is refused on the device, so the toast is there right after fill's
        // one-millisecond advance, with no waitForToast.
        fill("", 0);
        assertEquals("部门名称不能为空", toast());
        ShadowToast.reset();
        // 研发部 still has a member, so its delete is refused and its record stays.
        row(chart.findViewById(R.id.listView), "研发部").findViewById(R.id.department_tree_delete).performClick();
        answered("请先移出部门中的成员");
        assertNotNull(backend.find("departments", "department_name", "研发部"));
    }
}
