/*
 * Covers the home tab's lock list, the older device fragments that are now mounted by hand,
 * search, and opening a lock by scanning its QR code. home() logs in and waits for the lock list;
 * popupView() and tapRow() move the clock around taps so posted UI work finishes. preview()
 * reaches into the capture screen's camera and feeds it one generated frame, and scanFromHome()
 * chains this with starting the scanner and passing its result back. Tests that change backend
 * records set them back afterwards, because the other test classes reuse these helpers and the
 * seed data.
 */
package com.example.dell.xiaoyu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.xiaoyu.tools.IconCenterEditText;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.Search_AC;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.Fragment.DeviceFragment;
import com.example.dell.xiaoyu.ui.Fragment.DeviceNewFragment;
import com.example.dell.xiaoyu.ui.Fragment.EnterpriseDeviceFragment;
import com.example.dell.xiaoyu.ui.Fragment.EquipmentFragment;
import com.example.dell.xiaoyu.ui.Fragment.MyPersonalFragment;
import com.example.dell.xiaoyu.ui.Fragment.OrganizationNewFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static backend.Backend.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My locks on the home screen, the older lists, search and scanning a lock's code. */
public class LocksHomeTest extends AppTest {

    /** Logs in with a seed account and waits for the home tab's lock list. */
    static Activity home(String account) throws Exception {
        // logIn returns the intent that login started, and it is launched here to get the home
        // activity.
        Activity home = start(LoginTest.logIn(LoginTest.loginScreen(), account, "abc12345"));
        assertTrue(home instanceof HomeFragmentAC);
        RecyclerView locks = home.findViewById(R.id.recyclerView);
        // The list adapter is set once the lock list arrives, which makes it the sign that loading
        // is done.
        waitFor(() -> locks.getAdapter() != null);
        advance(10);
        return home;
    }

    static View popupView(int id) {
        advance(10);
        // Popups are not part of the activity's view tree, so the latest popup window Robolectric
        // saw is searched instead.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void tapRow(RecyclerView list, int position) {
        advance(10);
        // getChildAt counts visible children, so the position matches the adapter position only
        // while the list is scrolled to the top.
        list.getChildAt(position).performClick();
        advance(10);
    }


    @Test
    public void homeShowsTheLocksOfTheChosenHomeOrCompany() throws Exception {
        Activity home = home("13900139000");
        // The home screen keeps its chosen home or company in the "gestures" preferences, under
        // keys prefixed with the user id.
        SharedPreferences prefs = home.getSharedPreferences("gestures", Context.MODE_PRIVATE);
        assertEquals("我的家", ((TextView) home.findViewById(R.id.tv_home)).getText().toString());
        RecyclerView locks = home.findViewById(R.id.recyclerView);
        // Open and closed are made to read the same, because another test may have left the lock
        // open.
        assertEquals("前门1001\n已关锁\n客厅\n成员\n", texts(locks).replace("已开锁", "已关锁"));
        // The default choice stored in prefs is the company code of the account's first lock.
        assertEquals(str(backend.find("devices", "device_code", "YQ0000001001"), "company_code"), prefs.getString("u1002item_click_code", ""));
        assertEquals(View.GONE, home.findViewById(R.id.re_main_set).getVisibility());

        home.findViewById(R.id.ly_main_home).performClick();
        // Row 1 of the home switcher is the company, which has no locks. Choosing it updates both
        // the empty-state views and the stored choice, as the checks below show.
        tapRow((RecyclerView) popupView(R.id.recyclerView), 1);
        assertEquals("Acme科技有限公司", ((TextView) home.findViewById(R.id.tv_home)).getText().toString());
        assertEquals(0, locks.getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_null_lock).getVisibility());
        assertEquals("0台设备", ((TextView) home.findViewById(R.id.tv_lock_num)).getText().toString());
        assertEquals("CP0000000000000001", prefs.getString("u1002item_click_code", ""));
        assertEquals(1, prefs.getInt("u1002selectItem", 0));
    }

    @Test
    public void roomTabsFilterTheLocks() throws Exception {
        Activity home = home("13800138000");
        RecyclerView rooms = home.findViewById(R.id.re_hometype);
        RecyclerView locks = home.findViewById(R.id.recyclerView);
        assertEquals("全部\n客厅\n卧室\n", texts(rooms));
        assertEquals(View.VISIBLE, home.findViewById(R.id.re_main_set).getVisibility());
        // Tab 2 is the second room and holds no locks, while tab 1, the first room, holds the one
        // lock.
        tapRow(rooms, 2);
        assertEquals(0, locks.getChildCount());
        tapRow(rooms, 1);
        assertEquals(1, locks.getChildCount());
    }

    @Test
    public void aLockInStandaloneModeWarnsBeforeOpening() throws Exception {
        // allow_connection 0 puts the lock in standalone mode, so a tap shows a warning instead of
        // starting the lock screen. The value is set back to 1 at the end.
        backend.find("devices", "device_code", "YQ0000001001").addProperty("allow_connection", 0);
        Activity home = home("13800138000");
        tapRow(home.findViewById(R.id.recyclerView), 0);
        assertNull(shadowOf(home).peekNextStartedActivity());
        dialog().findViewById(R.id.message_ok).performClick();
        assertTrue(follow() instanceof LockInformationAC);
        backend.find("devices", "device_code", "YQ0000001001").addProperty("allow_connection", 1);
    }

    /** Puts one of the older home tabs, which nothing in the app hosts any more, into the home screen. */
    static Fragment tab(Activity home, Fragment tab) {
        // The tab goes into the home activity's own frame when there is one, and into fl_content
        // otherwise.
        int container = home instanceof HomeFragmentAC ? R.id.fl_container : R.id.fl_content;
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction().replace(container, tab).commitNow();
        return tab;
    }

    @Test
    public void olderListShowsCountersAndOpensALock() throws Exception {
        Activity home = home("13800138000");
        View tab = tab(home, new DeviceFragment()).getView();
        RecyclerView list = tab.findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The open counter should be 1 only when the lock's open_status is "2".
        int open = "2".equals(str(backend.find("devices", "device_code", "YQ0000001001"), "open_status")) ? 1 : 0;
        assertEquals("1", ((TextView) tab.findViewById(R.id.my_lock_num)).getText().toString());
        assertEquals(String.valueOf(open), ((TextView) tab.findViewById(R.id.lock_num)).getText().toString());
        assertEquals("0", ((TextView) tab.findViewById(R.id.qy_lock_num)).getText().toString());
        tapRow(list, 0);
        assertTrue(follow() instanceof LockInformationAC);
        // Opening a lock leaves its code in the static BaseActivity.avatarUrl, which tests use to
        // tell which lock was opened.
        assertEquals("YQ0000001001", BaseActivity.avatarUrl);
    }

    @Test
    public void olderListsSearchByName() throws Exception {
        Activity home = home("13800138000");
        View tab = tab(home, new DeviceFragment()).getView();
        RecyclerView all = tab.findViewById(R.id.my_recycler_view);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0);
        EditText editor = ((IconCenterEditText) tab.findViewById(R.id.searchBarlayout)).getEditor();
        // Searching with an empty field is refused before any lookup is made.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索设备不能为空", toast());
        editor.setText("后门");
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("没有此设备", toast());

        View tabs = tab(home, new EquipmentFragment()).getView();
        advance(10);
        RecyclerView mine = tabs.findViewById(R.id.my_recycler_view);
        // The mine tab is ready once its adapter holds exactly one lock.
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        ((SearchView) tabs.findViewById(R.id.searchView1)).setQuery("后门", true);
        assertEquals("没有此设备", toast());
        ((SearchView) tabs.findViewById(R.id.searchView1)).setQuery("前", true);
        tapRow(mine, 0);
        assertTrue(follow() instanceof LockInformationAC);
        assertEquals("YQ0000001001", BaseActivity.avatarUrl);
    }

    @Test
    public void olderEnterpriseTabListsCompanyLocks() throws Exception {
        // This account has a company, so the enterprise tab has a lock to show.
        Activity home = start(LoginTest.logIn(LoginTest.loginScreen(), "admin@acme.example", "abc12345"));
        Fragment tabs = tab(home, new EquipmentFragment());
        ((ViewPager) tabs.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        advance(10);
        Fragment companyTab = tabs.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof EnterpriseDeviceFragment).findFirst().get();
        RecyclerView company = companyTab.getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> company.getAdapter() != null && company.getAdapter().getItemCount() == 1);
        tapRow(company, 0);
        assertTrue(texts(company).contains("公司大门\n主管理员"));
        assertTrue(follow() instanceof LockInformationAC);
        assertEquals("YQ0000001002", BaseActivity.avatarUrl);
    }

    @Test
    public void searchFindsALockByItsCode() throws Exception {
        Activity home = home("13800138000");
        home.findViewById(R.id.img_search).performClick();
        Activity search = follow();
        assertTrue(search instanceof Search_AC);
        ((SearchView) search.findViewById(R.id.searchView1)).setQuery("YQ0000001001", false);
        search.findViewById(R.id.tv_sous).performClick();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        tapRow(results, 0);
        assertTrue(follow() instanceof LockInformationAC);
        assertEquals("YQ0000001001", BaseActivity.avatarUrl);
    }

    /** Opens the scanner from the "+" menu, shows it a frame without a code, then the code, and hands its result back. */
    static void scanFromHome(Activity home, String code) throws Exception {
        home.findViewById(R.id.img_add).performClick();
        popupView(R.id.menu1).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        Activity capture = start(scan);
        assertTrue(capture instanceof CaptureActivity);
        // A blank frame holds no code, so the scanner keeps running. The frame with the code makes
        // it finish with a result.
        preview(capture, null);
        assertFalse(capture.isFinishing());
        preview(capture, code);
        assertTrue(capture.isFinishing());
        // Robolectric does not send the scanner's result to home by itself, so it is handed over
        // here.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scanningALocksCodeOpensIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = home("13800138000");
        scanFromHome(home, "YQ0000001001");
        // The lock screen starts only after the scanned code has been checked, so the test waits
        // for a started activity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity lock = follow();
        assertTrue(lock instanceof LockInformationAC);
        assertEquals("前门", lock.getIntent().getStringExtra("lock_name"));
        assertEquals("YQ0000001001", BaseActivity.avatarUrl);
    }

    @Test
    public void scanningACodeThatIsNotMyLockSaysWhy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = home("13800138000");
        // Three outcomes in turn: an unknown code gives a not-found message, another user's lock
        // shows its owner's details, and a lock that has not been added gives a toast. None of
        // them changes that lock's master.
        scanFromHome(home, "HELLO1234");
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.message_ok) != null);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("未找到该设备，请扫描门锁上的二维码"));
        dialog().findViewById(R.id.message_ok).performClick();

        scanFromHome(home, "YQ0000001002");
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.device_auth_ok) != null);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("设备名称：公司大门\n设备编号：YQ0000001002\n绑定人：王五\n联系电话：137****7000"));
        dialog().findViewById(R.id.device_auth_ok).performClick();

        scanFromHome(home, "YQ0000001101");
        waitFor(() -> "该设备尚未添加，请先为设备配置网络后添加".equals(toast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("u1003", str(backend.find("devices", "device_code", "YQ0000001002"), "master"));
    }

    /** Hands the scanner's camera one preview frame: a QR code of the text, or a blank frame. */
    static void preview(Activity capture, String text) throws Exception {
        // The scanner's camera is a private field, so it is read by reflection to reach its
        // shadow.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer is sized for an NV21 frame: a full-size luminance plane plus half as much
        // again for colour. For a 4x2 preview that is 4*2*3/2 = 12 bytes, the first 8 being
        // luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // QRCodeWriter scales the code to fill the whole preview size, so each pixel maps to one
        // matrix cell. A null text gives no matrix and a blank frame.
        BitMatrix qr = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written: 0 for a dark module and 255 for light. The
                // colour bytes stay zero.
                frame[y * size.width + x] = (byte) (qr != null && qr.get(x, y) ? 0 : 255);
            }
        }
        // The shadow camera sends the frame to the preview callback the scanner registered.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Opens a list in a plain host and closes it before its answer is read; the network may fail meanwhile. */
    private static void closeWhileLoading(Fragment list, boolean networkFails) throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Holding the backend's monitor while adding, destroying and cancelling means any code
        // that synchronizes on backend waits until the host is already destroyed.
        synchronized (backend) {
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
            // The host goes through pause, stop and destroy, so the fragment is gone before any
            // answer is handled.
            host.pause().stop().destroy();
            // Cancelling every in-flight OkHttp call makes the lists' requests end in failure
            // instead of an answer.
            if (networkFails) OkHttpUtils.getOkHttpClient().dispatcher().cancelAll();
        }
        // settle() runs whatever the late answers or failures posted, so a crash in those
        // callbacks would surface in this test.
        LockUsersTest.settle();
    }

    /** Lists whose network fails, or whose answer comes, after their screen has closed are dropped, and the app doesn't crash. */
    @Test
    public void listsAnsweredAfterTheirScreenClosedAreDropped() throws Exception {
        LoginTest.logIn(LoginTest.loginScreen(), "13900139000", "abc12345");
        closeWhileLoading(new DeviceNewFragment(), true);
        closeWhileLoading(new MyPersonalFragment(), true);
        closeWhileLoading(new DeviceFragment(), true);
        closeWhileLoading(new OrganizationNewFragment(), true);
        // OrganizationNewFragment is run a second time without cancelling, which covers an answer
        // that arrives late, not only a failed one.
        closeWhileLoading(new OrganizationNewFragment(), false);
    }
}
