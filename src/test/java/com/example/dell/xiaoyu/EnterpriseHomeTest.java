/*
 * Runs Robolectric tests of the enterprise home reached by the company e-mail login: its devices
 * tab with search and reloads, its "me" tab, the red dot for join requests, and approving or
 * rejecting those requests. The static helpers here, such as enterpriseHome, management, open,
 * rows, row and next, are also used by EnterpriseCompanyTest. A screen is entered by taking the
 * intent the app fired with next() and building it with open(), and because rows appear
 * asynchronously, checks poll through waitFor. Join requests and extra devices are written
 * straight into the backend's lists, and the device test removes its additions in a finally block.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseManagementSetAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.MembersListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The enterprise home (devices, "me", the red dot) and the requests to join the company. */
public class EnterpriseHomeTest extends AppTest {

    /** Logs in with the company's e-mail and waits until the devices tab shows its list. */
    static ActivityController<EnterpriseFragmentAC> enterpriseHome() throws Exception {
        // The login's intent is built and set up to resumed, so the home's first list request
        // starts here.
        Intent next = LoginTest.logIn(LoginTest.loginScreen(), "admin@acme.example", "abc12345");
        ActivityController<EnterpriseFragmentAC> home = Robolectric.buildActivity(EnterpriseFragmentAC.class, next).setup();
        // rows() > 0 waits for the loaded device list, as it is -1 until an adapter exists.
        waitFor(() -> rows(home.get(), R.id.my_recycler_view) > 0);
        return home;
    }

    /** Home → "me" tab → the company name: the company's management screen with its profile loaded. */
    static ActivityController<? extends Activity> management(Activity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        // Lets the "me" tab switch finish before its company-name row is tapped.
        advance(10);
        home.findViewById(R.id.ly_enterprise_name).performClick();
        ActivityController<? extends Activity> set = open(next());
        assertTrue(set.get() instanceof EnterpriseManagementSetAC);
        // BaseActivity.phone must not be null by now, as isEmpty is called on it; a non-empty
        // value marks the loaded company profile.
        waitFor(() -> !BaseActivity.phone.isEmpty());
        return set;
    }

    /** Starts the screen an intent names and keeps its controller, so that the test can later return to it. */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The intent must name an explicit component whose class extends Activity; otherwise
        // getComponent gives null or asSubclass throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Returns -1 when the view is absent or no adapter is attached, so callers can tell "not
     * loaded" from "loaded but empty" (0).
     */
    static int rows(Activity a, int list) {
        RecyclerView r = a.findViewById(list);
        return r == null || r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /**
     * Searches only the RecyclerView's attached children, returning the first whose texts contain
     * the given text, and null when none is laid out yet.
     */
    static View row(Activity a, int list, String text) {
        RecyclerView r = a.findViewById(list);
        for (int i = 0; i < r.getChildCount(); i++) {
            if (texts(r.getChildAt(i)).contains(text)) return r.getChildAt(i);
        }
        return null;
    }

    /**
     * Each call consumes one recorded intent, and it returns null once none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The red dot is the second child of the second tab in the bottom navigation, so it depends on
     * that layout's child order.
     */
    private static View dot(Activity home) {
        return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1)).getChildAt(1);
    }

    /**
     * Adds a pending request (status 1) to the backend's applications list with a fresh numeric
     * id; the live object is returned so tests read its status afterwards, 2 after approval and 3
     * after rejection.
     */
    private static JsonObject applyToJoin(String userId, String trueName) {
        JsonObject a = new JsonObject();
        a.addProperty("id", Integer.parseInt(backend.newId("")));
        a.addProperty("company_code", "CP0000000000000001");
        a.addProperty("user_id", userId);
        a.addProperty("true_name", trueName);
        a.addProperty("note", "请通过");
        a.addProperty("status", 1);
        a.addProperty("apply_time", backend.now());
        backend.list("applications").add(a);
        return a;
    }

    @Test
    public void theDevicesTabListsTheCompanyLockAndOpensIt() throws Exception {
        Activity home = enterpriseHome().get();
        assertTrue(texts(home.findViewById(R.id.my_recycler_view)).contains("公司大门\nYQ-E1"));
        // The listed lock is the device the backend assigns to this company.
        assertEquals("CP0000000000000001", backend.find("devices", "device_name", "公司大门").get("company_code").getAsString());
        row(home, R.id.my_recycler_view, "公司大门").performClick();
        Intent lock = next();
        assertEquals(LockInformationAC.class.getName(), lock.getComponent().getClassName());
        assertEquals("公司大门", lock.getExtras().getString("lock_name"));
        // Opening the lock leaves its device code in avatarUrl and the company code in
        // companyName.
        assertEquals("YQ0000001002", BaseActivity.avatarUrl);
        assertEquals("CP0000000000000001", BaseActivity.companyName);
    }

    @Test
    public void searchingTheDevicesFiltersByNameAndSaysWhenNoneMatches() throws Exception {
        Activity home = enterpriseHome().get();
        SearchView search = home.findViewById(R.id.searchView);
        // A submitted query matching no device name gives the no-device toast.
        search.setQuery("后门", true);
        assertEquals("没有此设备", toast());
        search.setQuery("大门", true);
        advance(10);
        row(home, R.id.my_recycler_view, "公司大门").performClick();
        assertEquals("YQ0000001002", BaseActivity.avatarUrl);
    }

    /** With locks the account only uses, a row found by a search, or tapped after the list reloads on a tab switch, opens its own lock. */
    @Test
    public void aSearchedOrReloadedRowOpensItsOwnLock() throws Exception {
        // Adds a copy of one device under a new code and name, and two permission records for
        // u1003 on both devices, so the home lists three rows.
        JsonObject second = backend.find("devices", "device_code", "YQ0000001001").deepCopy();
        second.addProperty("device_code", "YQ0000001003");
        second.addProperty("device_name", "前门二");
        backend.list("devices").add(second);
        List<JsonObject> uses = new ArrayList<>();
        for (String code : new String[]{"YQ0000001001", "YQ0000001003"}) {
            JsonObject use = backend.list("permissions").get(0).getAsJsonObject().deepCopy();
            use.addProperty("device_code", code);
            use.addProperty("user_id", "u1003");
            backend.list("permissions").add(use);
            uses.add(use);
        }
        try {
            Activity home = enterpriseHome().get();
            waitFor(() -> rows(home, R.id.my_recycler_view) == 3);
            ((SearchView) home.findViewById(R.id.searchView)).setQuery("前门", true);
            advance(10);
            row(home, R.id.my_recycler_view, "前门二").performClick();
            assertEquals("YQ0000001003", BaseActivity.avatarUrl);
            ViewGroup tabs = home.findViewById(R.id.bottom_navigation);
            // Leaving for the "me" tab and coming back reloads the device list.
            tabs.getChildAt(1).performClick();
            advance(10);
            tabs.getChildAt(0).performClick();
            // The clock is advanced inside each poll so the reload can run and lay out its rows.
            waitFor(() -> { advance(10); return rows(home, R.id.my_recycler_view) == 3; });
            row(home, R.id.my_recycler_view, "公司大门").performClick();
            assertEquals("YQ0000001002", BaseActivity.avatarUrl);
        } finally {
            // Removes the added device and permissions whatever the outcome.
            backend.list("devices").remove(second);
            for (JsonObject use : uses) backend.list("permissions").remove(use);
        }
    }

    /** A reload that the server refuses (the account signed in on another phone) leaves the shown rows openable. */
    @Test
    public void aRefusedReloadKeepsTheShownRowsOpenable() throws Exception {
        Activity home = enterpriseHome().get();
        // Signing the account in from another phone makes the backend refuse the next reload.
        backend.signIn(BaseActivity.userId, "another-phone");
        ViewGroup tabs = home.findViewById(R.id.bottom_navigation);
        tabs.getChildAt(1).performClick();
        advance(10);
        tabs.getChildAt(0).performClick();
        // Lets the refused reload complete before the old row is tapped.
        LockUsersTest.settle();
        row(home, R.id.my_recycler_view, "公司大门").performClick();
        assertEquals(LockInformationAC.class.getName(), next().getComponent().getClassName());
    }

    /** A reload whose network fails after the user has closed the home is dropped, and the app doesn't crash. */
    @Test
    public void aReloadFailingAfterTheHomeClosedIsDropped() throws Exception {
        ActivityController<EnterpriseFragmentAC> controller = enterpriseHome();
        ViewGroup tabs = controller.get().findViewById(R.id.bottom_navigation);
        tabs.getChildAt(1).performClick();
        LockUsersTest.settle();
        // The tab tap, the destroy and cancelAll happen while the test holds the backend's
        // monitor, so the reload is cancelled and fails only after the home is gone.
        synchronized (backend) {
            tabs.getChildAt(0).performClick();
            controller.pause().stop().destroy();
            OkHttpUtils.getOkHttpClient().dispatcher().cancelAll();
        }
        LockUsersTest.settle();
        // The dropped failure still ends in the network-error toast rather than a crash.
        assertEquals("网络异常", toast());
    }

    @Test
    public void theMeTabShowsTheAccountAndTheCompanyAndOpensItsScreens() throws Exception {
        Activity home = enterpriseHome().get();
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        advance(10);
        // The "me" tab shows the account, its masked phone, the company and its code.
        assertTrue(texts(home).contains("admin@acme.example\n137****7000\nAcme科技有限公司\n企业编码：CP0000000000000001"));
        home.findViewById(R.id.re_equipment_service).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55501234", dial.getDataString());
        home.findViewById(R.id.ly_enterprise_coding).performClick();
        assertEquals(EnterpriseManagementSetAC.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void approvingARequestAddsTheMemberAndClearsTheRedDot() throws Exception {
        // Existing pending requests are marked status 3, so the new request is the only pending
        // one.
        for (JsonObject a : backend.findAll("applications", "status", "1")) a.addProperty("status", 3);
        JsonObject a = applyToJoin("u1001", "张三");
        ActivityController<EnterpriseFragmentAC> controller = enterpriseHome();
        Activity home = controller.get();
        // The red dot shows once the home has learned of the pending request.
        waitFor(() -> dot(home).getVisibility() == View.VISIBLE);
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        advance(10);
        ImageView icon = home.findViewById(R.id.img_apply);
        assertEquals(R.mipmap.apply_yse, shadowOf(icon.getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.re_apply).performClick();
        Activity apply = follow();
        // Stopping the home lets the restart at the end reload and clear the dot.
        controller.pause().stop();
        apply.findViewById(R.id.re_apply_enterprise).performClick();
        Activity requests = follow();
        waitFor(() -> row(requests, R.id.apply_list, "张三") != null);
        assertEquals(View.VISIBLE, requests.findViewById(R.id.img_point).getVisibility());

        // Tapping a request opens a confirm dialog; confirming opens a department dialog whose
        // spinner selection 1 leads to department_id 1002.
        row(requests, R.id.apply_list, "张三").findViewById(R.id.LinearLayout).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("张三申请加入企业"));
        dialog().findViewById(R.id.confirm_ok).performClick();
        advance(10);
        AlertDialog departments = (AlertDialog) dialog();
        ((Spinner) departments.findViewById(R.id.popspinner)).setSelection(1);
        advance(10);
        departments.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "成功".equals(toast()));
        assertEquals(MembersListAC.class.getName(), next().getComponent().getClassName());
        // After approval the pending list is empty and its dot is hidden.
        waitFor(() -> rows(requests, R.id.apply_list) == 0);
        assertEquals(View.GONE, requests.findViewById(R.id.img_point).getVisibility());
        assertEquals(2, a.get("status").getAsInt());
        JsonObject member = backend.findAll("members", "user_id", "u1001").get(0);
        assertEquals(1002, member.get("department_id").getAsInt());

        // The restarted home reloads, hides the dot and clears the static hasCompanyApply flag.
        controller.restart().start().resume();
        waitFor(() -> dot(home).getVisibility() == View.GONE);
        assertFalse(EnterpriseFragmentAC.hasCompanyApply);
    }

    @Test
    public void aRejectedRequestIsListedAsRefusedAndCanBeDeleted() throws Exception {
        JsonObject a = applyToJoin("u1001", "赵六");
        Activity home = enterpriseHome().get();
        Activity requests = follow(management(home).get().findViewById(R.id.re_apply));
        waitFor(() -> row(requests, R.id.apply_list, "赵六") != null);
        View pending = row(requests, R.id.apply_list, "赵六");
        // Pending requests hide the delete button, whereas refused ones show it.
        assertEquals(View.GONE, pending.findViewById(R.id.tv_delete).getVisibility());
        pending.findViewById(R.id.LinearLayout).performClick();
        // Rejecting starts no screen and sets the request's status to 3, which moves it off the
        // pending list.
        dialog().findViewById(R.id.confirm_cancel).performClick();
        waitFor(() -> "成功".equals(toast()));
        assertNull(next());
        assertEquals(3, a.get("status").getAsInt());
        waitFor(() -> row(requests, R.id.apply_list, "赵六") == null);

        // The refused tab lists it with a delete button, and deleting removes the record from the
        // backend.
        requests.findViewById(R.id.re_refused).performClick();
        waitFor(() -> row(requests, R.id.apply_list, "赵六") != null);
        View refused = row(requests, R.id.apply_list, "赵六");
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_delete).getVisibility());
        refused.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> row(requests, R.id.apply_list, "赵六") == null);
        assertNull(backend.find("applications", "id", a.get("id").getAsString()));
    }

    /**
     * Taps a button and returns the screen follow() then yields.
     */
    private static Activity follow(View button) throws Exception {
        button.performClick();
        return follow();
    }
}
