/*
 * Runs Robolectric tests of the personal account's organisation fragment, its companies list, one
 * company's device screen and the handover of a company's administrator to another phone, all
 * against the shared in-process backend. Taps never start a screen by themselves: next() pops the
 * intent the app fired and open() builds that activity, while BaseActivity's static fields are
 * read as what a tap handed on. The row lookups come from EnterpriseHomeTest and see only laid-out
 * children, so most checks poll with waitFor. Tests that edit a live backend record put it back in
 * a finally block, so the seed value returns even when an assertion fails.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.CompanyEquipmentAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseListAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseManagementSetAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterprisePhoneAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.MembersListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.AmUserInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MyEnterpriseInformationAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.Fragment.OrganizationNewFragment;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import static com.example.dell.xiaoyu.EnterpriseHomeTest.enterpriseHome;
import static com.example.dell.xiaoyu.EnterpriseHomeTest.management;
import static com.example.dell.xiaoyu.EnterpriseHomeTest.next;
import static com.example.dell.xiaoyu.EnterpriseHomeTest.open;
import static com.example.dell.xiaoyu.EnterpriseHomeTest.row;
import static com.example.dell.xiaoyu.EnterpriseHomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organisation of a personal account, its companies, one company's devices, and handing a company over. */
public class EnterpriseCompanyTest extends AppTest {

    /**
     * Logs in by phone with the common test password and checks that the login leads to the
     * personal home, not the enterprise one; the intent is returned unstarted, so a caller may
     * open it or rely only on the login having happened.
     */
    private static Intent personalLogin(String phone) throws Exception {
        Intent home = LoginTest.logIn(LoginTest.loginScreen(), phone, "abc12345");
        assertEquals(HomeFragmentAC.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** OrganizationNewFragment, which no screen hosts, in a plain host as a home's tab would hold it. */
    private static Activity organisation() throws Exception {
        // setup() drives the host through create, start and resume before the fragment is added.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the clock is
        // advanced and before any findViewById on the host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrganizationNewFragment()).commitNow();
        // Gives the fragment's posted work and its first list request time to run.
        advance(10);
        return host;
    }

    @Test
    public void theOrganisationListsMyCompaniesAndOpensOne() throws Exception {
        // Only the login matters here; the returned intent is never started because the fragment
        // is hosted separately.
        personalLogin("13900139000");
        Activity org = organisation();
        // row() returns null until the matching row is laid out, so this polls until the companies
        // answer has been drawn.
        waitFor(() -> row(org, R.id.or_recyclerView, "Acme科技有限公司") != null);
        row(org, R.id.or_recyclerView, "Acme科技有限公司").performClick();
        Intent company = next();
        assertEquals(CompanyEquipmentAC.class.getName(), company.getComponent().getClassName());
        // The tap leaves the company's code in BaseActivity.companyName, which the test checks in
        // place of an intent extra.
        assertEquals("CP0000000000000001", BaseActivity.companyName);

        Activity home = open(company).get();
        // For a plain member this company shows no devices; rows() gives -1 before an adapter
        // exists, so == 0 waits for the loaded empty list rather than passing early.
        waitFor(() -> rows(home, R.id.my_recycler_view) == 0);
        assertTrue(texts(home).contains("企业主页"));
        assertTrue(texts(home).contains("Acme科技有限公司\n企业编码：CP0000000000000001"));
        // The toolbar menu stays hidden for a member, while the administrator test further down
        // expects it visible.
        assertEquals(View.GONE, home.findViewById(R.id.toolbar_menu).getVisibility());
        home.findViewById(R.id.tv_enterprise_name).performClick();
        advance(1);
        assertEquals(MyEnterpriseInformationAC.class.getName(), next().getComponent().getClassName());

        // Switching to the users tab with an account that has no users shows the no_null
        // placeholder straight after the click.
        org.findViewById(R.id.or_tv_yonghu).performClick();
        assertEquals(View.VISIBLE, org.findViewById(R.id.no_null).getVisibility());
    }

    @Test
    public void theUsersTabListsWhoMayOpenMyLock() throws Exception {
        // The lock owner's account, which has users granted on its lock.
        personalLogin("13800138000");
        Activity org = organisation();
        // rows() >= 0 only waits for an adapter to be attached, i.e. for the first load to finish,
        // before the tab is switched.
        waitFor(() -> rows(org, R.id.or_recyclerView) >= 0);
        org.findViewById(R.id.or_tv_yonghu).performClick();
        waitFor(() -> row(org, R.id.or_recyclerView, "小红") != null);
        // The spinner names the lock whose users the list shows.
        assertEquals("前门", ((android.widget.TextView) org.findViewById(R.id.spinner)).getText().toString());
        assertTrue(texts(row(org, R.id.or_recyclerView, "小红")).contains("用户"));
        row(org, R.id.or_recyclerView, "小红").performClick();
        Intent user = next();
        assertEquals(AmUserInformationAC.class.getName(), user.getComponent().getClassName());
        // The user screen gets the tapped user's id and an expired flag of 1, and the tap leaves
        // the lock's device code in BaseActivity.avatarUrl.
        assertEquals("u1002", user.getExtras().getString("click_id"));
        assertEquals(1, user.getExtras().getInt("expired"));
        assertEquals("YQ0000001001", BaseActivity.avatarUrl);
    }

    /** Users, then companies, tapped before the users arrive: the later company list answering first doesn't lose the locks. */
    @Test
    public void eachAnswerIsReadAsTheListItWasAskedFor() throws Exception {
        personalLogin("13800138000");
        Activity org = organisation();
        waitFor(() -> rows(org, R.id.or_recyclerView) >= 0);
        // OkHttpUtils keeps its client in a private static field, so the test swaps it by
        // reflection and keeps the current client to restore it.
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient plain = OkHttpUtils.getOkHttpClient();
        Semaphore companies = new Semaphore(0);
        // A users request (path ending in listDeviceEquipmentGrantor) blocks until some other
        // request has got its answer; the semaphore starts with no permits, so the companies
        // answer arrives first although it was asked for second.
        client.set(null, plain.newBuilder().addInterceptor(chain -> {
            boolean users = chain.request().url().encodedPath().endsWith("listDeviceEquipmentGrantor");
            if (users) companies.acquireUninterruptibly();
            Response answer = chain.proceed(chain.request());
            if (!users) companies.release();
            return answer;
        }).build());
        try {
            // Users tab, then companies tab, tapped back to back, so both requests are in flight
            // under the reordering client.
            org.findViewById(R.id.or_tv_yonghu).performClick();
            org.findViewById(R.id.or_tv_qiye).performClick();
            LockUsersTest.settle();
        } finally {
            // Restored in a finally block: left in place, any later users request would block for
            // good once no other request releases a permit.
            client.set(null, plain);
        }
        // Returning to the users tab must show the lock's user row, which fails if the late users
        // answer had been read as a companies list.
        org.findViewById(R.id.or_tv_yonghu).performClick();
        waitFor(() -> row(org, R.id.or_recyclerView, "小红") != null);
    }

    @Test
    public void myCompaniesOpenAsMemberOrAsAdministrator() throws Exception {
        // The personal home is opened from the login's intent, and its "mine" tab is chosen.
        Activity home = open(personalLogin("13900139000")).get();
        home.findViewById(R.id.ll_main_tab_mine_container).performClick();
        advance(10);
        home.findViewById(R.id.re_enterprise).performClick();
        // The controller is kept so the list screen can later be paused and resumed to reload.
        ActivityController<? extends Activity> list = open(next());
        assertTrue(list.get() instanceof EnterpriseListAC);
        waitFor(() -> row(list.get(), R.id.recyclerView, "Acme科技有限公司") != null);
        // Each company row shows its device count.
        assertTrue(texts(list.get()).contains("1个设备"));
        row(list.get(), R.id.recyclerView, "Acme科技有限公司").performClick();
        // A member's tap starts the company information screen for a result with request code 1.
        ShadowActivity.IntentForResult member = shadowOf(list.get()).getNextStartedActivityForResult();
        assertEquals(MyEnterpriseInformationAC.class.getName(), member.intent.getComponent().getClassName());
        assertEquals(1, member.requestCode);

        // Setting role_code to 1 on u1002's live membership record turns the same tap into the
        // administrator's path.
        JsonObject membership = backend.findAll("members", "user_id", "u1002").get(0);
        membership.addProperty("role_code", 1);
        try {
            // The current adapter is remembered because the reload sets a new one; waiting for
            // that change means the refreshed list has arrived.
            Object before = ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getAdapter();
            list.pause().resume();
            waitFor(() -> ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getAdapter() != before);
            // Lets the new adapter's rows be laid out before row() looks for them.
            advance(10);
            row(list.get(), R.id.recyclerView, "Acme科技有限公司").performClick();
            assertEquals(EnterpriseManagementSetAC.class.getName(), next().getComponent().getClassName());
        } finally {
            // Puts role_code back to 0 even if an assertion above failed.
            membership.addProperty("role_code", 0);
        }
    }

    @Test
    public void theAdministratorSeesTheCompanyDevicesAndItsMenu() throws Exception {
        // Only the enterprise login is needed; its home controller is discarded.
        enterpriseHome();
        Activity company = open(new Intent(RuntimeEnvironment.getApplication(), CompanyEquipmentAC.class)).get();
        // The company has one device, so the list is ready once it shows exactly one row.
        waitFor(() -> rows(company, R.id.my_recycler_view) == 1);
        assertTrue(texts(company.findViewById(R.id.my_recycler_view)).contains("公司大门\n主管理员"));
        assertEquals(View.VISIBLE, company.findViewById(R.id.toolbar_menu).getVisibility());
        SearchView search = company.findViewById(R.id.searchView1);
        // A submitted query with no match gives the no-device toast; the empty query, not
        // submitted, brings the row back before it is tapped.
        search.setQuery("后门", true);
        assertEquals("没有此设备", toast());
        search.setQuery("", false);
        advance(10);
        row(company, R.id.my_recycler_view, "公司大门").performClick();
        Intent lock = next();
        assertEquals(LockInformationAC.class.getName(), lock.getComponent().getClassName());
        // The lock screen gets lock_type 1 and the device code through BaseActivity.avatarUrl.
        assertEquals(1, lock.getExtras().getInt("lock_type"));
        assertEquals("YQ0000001002", BaseActivity.avatarUrl);
        company.findViewById(R.id.toolbar_menu).performClick();
        advance(1);
        // The toolbar menu is a PopupWindow, reached through the application shadow's latest
        // popup; its menu1 entry opens the members list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
        assertEquals(MembersListAC.class.getName(), next().getComponent().getClassName());
        company.findViewById(R.id.tv_enterprise_id).performClick();
        advance(1);
        assertEquals(EnterpriseManagementSetAC.class.getName(), next().getComponent().getClassName());
    }

    /** A refresh the backend refuses (the account is no longer a member) leaves rows that still open. */
    @Test
    public void aRefusedRefreshLeavesTheDevicesOpenable() throws Exception {
        enterpriseHome();
        Activity company = open(new Intent(RuntimeEnvironment.getApplication(), CompanyEquipmentAC.class)).get();
        waitFor(() -> rows(company, R.id.my_recycler_view) == 1);
        // Moving u1003's membership to another company code makes the backend refuse the refresh
        // with the not-a-member toast.
        JsonObject membership = backend.findAll("members", "user_id", "u1003").get(0);
        membership.addProperty("company_code", "CP0000000000000009");
        try {
            // No swipe gesture is performed, so the refresh listener is read from
            // SwipeRefreshLayout's private mListener and called directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(company.findViewById(R.id.srl))).onRefresh();
            waitFor(() -> "您不是该企业成员".equals(toast()));
            // After the refusal the already shown row must still open the lock screen.
            row(company, R.id.my_recycler_view, "公司大门").performClick();
            assertEquals(LockInformationAC.class.getName(), next().getComponent().getClassName());
        } finally {
            membership.addProperty("company_code", "CP0000000000000001");
        }
    }

    @Test
    public void theAdministratorIsHandedToAnotherPhoneAfterBothCodes() throws Exception {
        // management() returns only once BaseActivity.phone is filled, i.e. the company profile
        // has loaded.
        Activity set = management(enterpriseHome().get()).get();
        set.findViewById(R.id.tv_modify_user).performClick();
        ActivityController<? extends Activity> contact = open(next());
        Activity mail = contact.get();
        assertTrue(texts(mail).contains("admin@acme.example"));
        // Confirming with no code typed only raises the enter-a-code toast.
        click(mail, R.id.btn_admin_register);
        assertEquals("请输入验证码", toast());
        click(mail, R.id.btn_code);
        // lastCode stays null until the backend has issued a code for this address.
        waitFor(() -> backend.lastCode("admin@acme.example") != null);
        ((EditText) mail.findViewById(R.id.ed_mobile_code)).setText("000000".equals(backend.lastCode("admin@acme.example")) ? "111111" : "000000");
        click(mail, R.id.btn_admin_register);
        waitFor(() -> "验证码错误".equals(toast()));
        ((EditText) mail.findViewById(R.id.ed_mobile_code)).setText(backend.lastCode("admin@acme.example"));
        while (shadowOf(mail).getNextStartedActivityForResult() != null) ;
        click(mail, R.id.btn_admin_register);
        // peek waits without consuming; the get below then takes that same intent.
        waitFor(() -> shadowOf(mail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(mail).getNextStartedActivityForResult();
        assertEquals(EnterprisePhoneAC.class.getName(), next.intent.getComponent().getClassName());

        Activity phone = open(next.intent).get();
        EditText number = phone.findViewById(R.id.tv_enterprise_phone);
        EditText code = phone.findViewById(R.id.ed_mobile_code);
        // The number already bound to the company is refused before any code is sent.
        number.setText("13700137000");
        click(phone, R.id.btn_code);
        assertEquals("此号码与现绑定号码一致", toast());
        // A ten-digit number is rejected by the phone check even with a code typed.
        number.setText("2380013800");
        code.setText("123456");
        click(phone, R.id.btn_admin_register);
        assertEquals("请输入正确手机号", toast());
        number.setText("13800138000");
        click(phone, R.id.btn_code);
        waitFor(() -> backend.lastCode("13800138000") != null);
        // Lets the code request finish before its code is typed.
        LockUsersTest.settle();
        code.setText(backend.lastCode("13800138000"));
        click(phone, R.id.btn_admin_register);
        // The phone screen finishes once the handover succeeds.
        waitFor(phone::isFinishing);
        Intent personal = next();
        assertEquals(HomeFragmentAC.class.getName(), personal.getComponent().getClassName());
        // The app then returns to the personal home with CLEAR_TOP, stores the new phone in the
        // gestures preferences, updates the company's mobile_phone and gives u1001's membership
        // role_code 1.
        assertTrue((personal.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("13800138000", RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE).getString("user_phone", ""));
        assertEquals("13800138000", backend.find("companies", "company_code", "CP0000000000000001").get("mobile_phone").getAsString());
        assertEquals(1, backend.findAll("members", "user_id", "u1001").get(0).get("role_code").getAsInt());
    }

    /**
     * Taps a view and advances the clock by one so work the click posted runs before the next
     * assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        advance(1);
    }
}
