/*
 * Drives the add-a-lock flow end to end against the in-process backend. Most tests reach the
 * router screen from the home "+" menu, fake a Wi-Fi connection, and then follow each started
 * activity in turn: router setup, the provisioning screen, scanning, and the settings screen that
 * binds the lock. The static helpers below are shared with other tests and must run in the order a
 * user would take. The scan helpers feed a generated QR frame to the camera screen and pass its
 * result back by hand. Tests that change backend collections restore them in a finally block,
 * because later tests read the same seed data.
 */
package com.example.dell.xiaoyu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.personal.AddLockAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockSettingAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ScanAddLockAC;
import com.example.dell.xiaoyu.ui.Activity.personal.SetRouterAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ChooseLockAC;
import com.example.dell.xiaoyu.ui.Activity.wifi.WifiConfigurationAC;
import com.example.dell.xiaoyu.ui.view.FlowTagLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import static backend.Backend.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a lock — Wi-Fi provisioning, scanning its code, binding it to a home and room. */
public class LocksAddTest extends AppTest {

    /** The phone joins a Wi-Fi network; the system tells the app so. */
    static void joinWifi(String ssid) {
        // Robolectric builds an empty WifiInfo, and its shadow fills in the network the router
        // screen will read.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The BSSID is a fixed made-up value, because only the SSID matters to these tests.
        shadowOf(info).setBSSID("11:22:33:44:55:66");
        Context app = RuntimeEnvironment.getApplication();
        // The connection info is installed on the shadow WifiManager, so any later
        // getConnectionInfo call by the app sees this network.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The network-state broadcast makes receivers in the app re-read the connection, as they
        // would on a real network change.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        advance(10);
    }

    static Activity setRouter() throws Exception {
        // The router screen is reached the way a user reaches it: log in, tap "+", then choose the
        // second popup entry.
        Activity home = LocksHomeTest.home("13800138000");
        home.findViewById(R.id.img_add).performClick();
        LocksHomeTest.popupView(R.id.menu2).performClick();
        // follow() hands back the activity that the menu click started, and the next line checks
        // its type.
        Activity router = follow();
        assertTrue(router instanceof SetRouterAC);
        return router;
    }

    /** Types into the text field of an input dialog and taps its "确定". */
    static void type(AlertDialog input, String text) {
        ((EditText) find(input.getWindow().getDecorView(), EditText.class)).setText(text);
        // The negative button slot is clicked, and the clock then moves on 10 so the click's
        // posted work can finish.
        input.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(10);
    }

    /**
     * Depth-first search that returns v itself when it is of the given type, and otherwise the
     * first match found among its children in child order. It returns null when nothing matches.
     * Non-group views stop the loop at once because of the instanceof test in its condition.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }


    @Test
    public void addingALockBindsItToMyHomeInANewRoom() throws Exception {
        // The camera permission is granted up front, because scanCode later opens the camera
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity router = setRouter();
        joinWifi("Home-WiFi");
        ((EditText) router.findViewById(R.id.ed_wifi_pws)).setText("home12345");
        // The tap starts provisioning with SSID "Home-WiFi" and password "home12345".
        router.findViewById(R.id.btn_wifi).performClick();
        Activity add = follow();
        assertTrue(add instanceof AddLockAC);
        TextView found = add.findViewById(R.id.tv_config);
        // The clock is moved on 6000 so the provisioning screen's timed steps run before the test
        // waits for its status text.
        advance(6000);
        waitFor(() -> "发现设备连接网络".equals(found.getText().toString()));
        // The backend indexes a pending lock by SSID and password joined together: "Home-WiFi" +
        // "home12345" gives "Home-WiFihome12345". This line reads back the code of the lock that
        // joined that network.
        String code = str(backend.find("newLocks", "network_key", "Home-WiFihome12345"), "device_code");
        add.findViewById(R.id.btn_add_lock).performClick();
        Activity scan = follow();
        assertTrue(scan instanceof ScanAddLockAC);
        RecyclerView joined = scan.findViewById(R.id.recyclerView);
        // The scan list must show this lock as addable before scanning, so the scan is checked
        // against a lock the screen already knows about.
        waitFor(() -> texts(joined).contains("设备“" + code + "”可添加"));

        scanCode(scan, code);
        // The confirm dialog that scanCode waited for leads to the settings screen.
        dialog().findViewById(R.id.confirm_ok).performClick();
        Activity setting = follow();
        assertTrue(setting instanceof LockSettingAC);

        GridView baseRooms = setting.findViewById(R.id.tag_gridView);
        // The room grid fills from the network, so the test waits for it before reading it; the
        // extra advance lets the name field settle.
        waitFor(() -> baseRooms.getCount() > 0);
        advance(10);
        assertEquals("我的家", ((TextView) setting.findViewById(R.id.lock_setting_name)).getText().toString());
        // This loop finds the grid cell whose text holds "书房". Its index is passed as both
        // position and id to performItemClick.
        int study = 0;
        while (!texts(baseRooms.getChildAt(study)).contains("书房")) study++;
        baseRooms.performItemClick(baseRooms.getChildAt(study), study, study);
        setting.findViewById(R.id.lock_setting_device_name).performClick();
        // The device-name row opens an input dialog, and type() fills in the new name and confirms
        // it.
        type((AlertDialog) dialog(), "后门");
        setting.findViewById(R.id.btn_lock_setting_post).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.confirm_ok) != null);
        dialog().findViewById(R.id.confirm_ok).performClick();
        // After the final confirm, the app returns to the home tab activity.
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(HomeFragmentAC.class.getName(), next.getComponent().getClassName());

        // The backend's records hold the result: the lock is bound to the account with the given
        // name, company and room, and its pending newLocks row is gone.
        JsonObject lock = backend.find("devices", "device_code", code);
        assertEquals("u1001", str(lock, "master"));
        assertEquals("后门", str(lock, "device_name"));
        assertEquals("FM0000001001", str(lock, "company_code"));
        assertEquals("书房", str(backend.find("rooms", "id", str(lock, "location_id")), "location_name"));
        assertNull(backend.find("newLocks", "device_code", code));
    }

    @Test
    public void routerChecksCountPasswordAndWifi() throws Exception {
        // The three checks fire in this order: device count, then password length, then Wi-Fi
        // connection. Each tap fixes one field so that the next check is reached.
        Activity router = setRouter();
        ((EditText) router.findViewById(R.id.ed_add_lock)).setText("");
        router.findViewById(R.id.btn_wifi).performClick();
        assertEquals("请输入配置的设备数量，最小为1", toast());
        ((EditText) router.findViewById(R.id.ed_add_lock)).setText("1");
        ((EditText) router.findViewById(R.id.ed_wifi_pws)).setText("home123");
        advance(1);
        router.findViewById(R.id.btn_wifi).performClick();
        // "home123" has 7 characters, one short of the 8 the check needs.
        assertEquals("Wi-Fi密码长度不能少于8位", toast());
        ((EditText) router.findViewById(R.id.ed_wifi_pws)).setText("home12345");
        advance(1);
        router.findViewById(R.id.btn_wifi).performClick();
        // No joinWifi call was made, so the last check fails and no screen is started.
        assertEquals("请连接Wi-Fi", toast());
        assertNull(follow());
    }

    @Test
    public void withNoLockInPairingModeProvisioningTimesOut() throws Exception {
        // A deep copy of the pending locks is saved, so the finally block can put the seed back
        // even after the list is replaced.
        JsonArray waiting = backend.list("newLocks").deepCopy();
        // With an empty newLocks list, no lock can ever be found for this network.
        backend.state.add("newLocks", new JsonArray());
        try {
            Activity router = setRouter();
            joinWifi("Office-WiFi");
            ((EditText) router.findViewById(R.id.ed_wifi_pws)).setText("office123");
            router.findViewById(R.id.btn_wifi).performClick();
            Activity add = follow();
            // 61000 moves the clock past the screen's wait, so the failure view shows and the add
            // button stays hidden.
            advance(61000);
            assertEquals(View.VISIBLE, add.findViewById(R.id.tv_connect_to_wifi_failed).getVisibility());
            assertEquals(View.GONE, add.findViewById(R.id.btn_add_lock).getVisibility());
        } finally {
            backend.state.add("newLocks", waiting);
        }
    }

    /** Taps the scan button, shows the camera the lock's QR code, and waits for the screen's answer dialog. */
    static void scanCode(Activity scan, String code) throws Exception {
        scan.findViewById(R.id.ll_scan).performClick();
        // Robolectric only records the camera intent, so the test starts that activity itself.
        Intent capture = shadowOf(scan).getNextStartedActivity();
        Activity camera = start(capture);
        LocksHomeTest.preview(camera, code);
        // Robolectric does not send a finished activity's result to its caller on its own, so the
        // camera's result code and intent are handed to the scan screen here.
        shadowOf(scan).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Both outcomes of a scan end in a dialog with a confirm_ok button, so that button is the
        // signal that the screen has answered.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.confirm_ok) != null);
    }

    /** ScanAddLockAC as AddLockAC opens it once a lock has joined the network of this key. */
    static Activity scanScreen(String code) throws Exception {
        LoginTest.logIn(LoginTest.loginScreen(), "13800138000", "abc12345");
        // These extras match what the provisioning screen passes on. The count is sent as the
        // string "6" and the type as an empty string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanAddLockAC.class)
                .putExtra("wifi_name", "Home-WiFi").putExtra("wifi_psw", "home12345").putExtra("count", "6").putExtra("type", "");
        Activity scan = start(intent);
        scanCode(scan, code);
        return scan;
    }

    @Test
    public void scanningALockThatCannotBeAddedSaysWhy() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // This code belongs to a lock that is already bound, so the answer dialog refuses it and
        // nothing further is started.
        Activity scan = scanScreen("YQ0000001001");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("该设备已被绑定，无法重复添加\n确定"));
        dialog().findViewById(R.id.confirm_ok).performClick();
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void bindingNeedsARoomAndMayMakeOne() throws Exception {
        LoginTest.logIn(LoginTest.loginScreen(), "13800138000", "abc12345");
        // The backend row gets the network key built from the SSID and password in the extras
        // below, so it matches the network this screen claims.
        backend.find("newLocks", "device_code", "YQ0000001102").addProperty("network_key", "Home-WiFihome12345");
        Activity setting = start(new Intent(RuntimeEnvironment.getApplication(), LockSettingAC.class)
                .putExtra("deviceCode", "YQ0000001102").putExtra("networkName", "Home-WiFi").putExtra("networkPassword", "home12345"));
        FlowTagLayout rooms = setting.findViewById(R.id.lock_setting_flow_layout);
        waitFor(() -> ((GridView) setting.findViewById(R.id.tag_gridView)).getCount() > 0);
        // Posting with no room chosen is refused with a toast.
        setting.findViewById(R.id.btn_lock_setting_post).performClick();
        assertEquals("请选择房间", toast());
        // The last tag in the flow layout is the add-room entry. Confirming it with an empty name
        // is refused.
        rooms.getChildAt(rooms.getChildCount() - 1).performClick();
        type((AlertDialog) dialog(), "");
        assertEquals("请输入房间名称", toast());
        rooms.getChildAt(rooms.getChildCount() - 1).performClick();
        type((AlertDialog) dialog(), "阳台");
        waitFor(() -> texts(rooms).contains("阳台"));
        // Once "阳台" is added it becomes the second-to-last tag, just before the add-room entry, so
        // this selects the new room.
        rooms.getChildAt(rooms.getChildCount() - 2).performClick();
        advance(1);
        setting.findViewById(R.id.btn_lock_setting_post).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.confirm_ok) != null);
        JsonObject balcony = backend.find("rooms", "location_name", "阳台");
        // The new room is created under the account's home company, and the lock's location_id
        // points at it.
        assertEquals("FM0000001001", str(balcony, "company_code"));
        assertEquals(str(balcony, "id"), str(backend.find("devices", "device_code", "YQ0000001102"), "location_id"));
    }

    @Test
    public void olderBatchScreens() throws Exception {
        Activity home = LocksHomeTest.home("13800138000");
        // One set of extras feeds both older screens. deviceCount is sent as bytes, while num and
        // lick_item are sent as strings.
        Intent extras = new Intent().putExtra("wifi_name", "Home-WiFi").putExtra("wifi_psw", "home12345").putExtra("type", "")
                .putExtra("deviceCount", "1".getBytes()).putExtra("num", "1").putExtra("lick_item", "-1");
        Activity choose = start(new Intent(extras).setClass(home, ChooseLockAC.class));
        choose.findViewById(R.id.btn_add_lock).performClick();
        // Without a device type picked, the add button only shows a toast.
        assertEquals("请选择设备类型", toast());
        AutoCompleteTextView places = choose.findViewById(R.id.search);
        places.performClick();
        // Picking item 0 of the place list sets the type that is then passed on as "0".
        places.getOnItemClickListener().onItemClick(null, null, 0, 0);
        choose.findViewById(R.id.btn_add_lock).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ScanAddLockAC.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));

        // The device count is taken before the batch screen runs, to show later that a failed
        // configuration adds no lock.
        int locks = backend.list("devices").size();
        Activity batch = start(new Intent(extras).setClass(home, WifiConfigurationAC.class));
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("配置失败"));
        assertEquals("配置锁失败，请重新配置", ((TextView) batch.findViewById(R.id.tv_config_no)).getText().toString());
        batch.findViewById(R.id.btn_config_nolock).performClick();
        // The no-lock button closes the batch screen.
        assertTrue(batch.isFinishing());
        assertEquals(locks, backend.list("devices").size());
    }
}
