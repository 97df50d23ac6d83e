/*
 * Exercises the profile side of the app against the test backend: the help and about pages,
 * clearing the cache from a drawer home, the summary on the "me" tab, the two drawer-style homes,
 * and my information page with its fingerprint-issuing switch, avatar picker and display-name
 * editor. Each test logs in through a ProfileScreens entry point (me, center or drawerHome). It
 * then taps views, follows the intents they start and checks the screens against backend records
 * read through user. The helpers press, choose and picture serve the switch and avatar tests.
 */
package com.example.dell.xiaoyu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import backend.Backend;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.ClipImageActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseCodeAC;
import com.example.dell.xiaoyu.ui.Activity.personal.InstallationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.LockInformationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MyPersonalActivity;
import com.example.dell.xiaoyu.ui.Activity.personal.MyPersonalFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.personal.PersonalCenterAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ProblemMethodsAC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help, about, cache, the "me" tab, the drawer homes, my information page, its switch, avatar and name. */
public class ProfileTest extends ProfileScreens {

    @Test
    public void helpOpensTheGuideTheManualTheProblemsAndTheSteps() throws Exception {
        // The first tap leads from the me tab to the screen that holds the help row, and the
        // second opens help.
        Activity help = open(open(me("13800138000"), R.id.re_equipment_set), R.id.re_help);
        assertTrue(texts(help).contains("帮助反馈"));
        int[] rows = {R.id.re_operation_guide, R.id.re_directions};
        String[] titles = {"操作指引", "使用手册"};
        // Each of the two web rows must show its title, and the page its WebView loaded, fetched
        // with get, must contain that title too.
        for (int i = 0; i < rows.length; i++) {
            Activity web = open(help, rows[i]);
            assertTrue(texts(web).contains(titles[i]));
            String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(new String(get(url), StandardCharsets.UTF_8).contains(titles[i]));
        }
        Activity problems = open(help, R.id.re_problems);
        assertTrue(texts(problems).contains("添加门锁时找不到设备怎么办？"));
        Activity methods = open(problems, R.id.re_problem1);
        // The first question opens ProblemMethodsAC with its answer, and the steps row opens
        // InstallationAC.
        assertTrue(methods instanceof ProblemMethodsAC && texts(methods).contains("配网需在60秒内完成"));
        Activity steps = open(help, R.id.re_steps);
        assertTrue(steps instanceof InstallationAC && texts(steps).contains("扫描门锁上的二维码"));
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        Activity about = open(open(me("13800138000"), R.id.re_equipment_set), R.id.re_xiaoyu);
        assertEquals("版本号：V1.0", text(about, R.id.tv_version));
    }

    @Test
    public void clearingTheCacheEmptiesTheDataFolderAndTheAppCaches() throws Exception {
        Activity drawer = drawerHome(MyPersonalFragmentAC.class);
        // The avatar file must be in the external cache first, so that its download does not land
        // after the clearing below.
        waitFor(() -> new File(app().getExternalCacheDir(), "u1001.jpeg").exists());
        File data = new File(Environment.getExternalStorageDirectory(), "yuqidata");
        new File(data, "user_img_test").mkdirs();
        // 4096-byte files in the yuqidata folder and in the app cache make sure the size shown
        // before clearing is above zero.
        Files.write(new File(data, "user_img_test/u1001.jpeg").toPath(), new byte[4096]);
        Files.write(new File(app().getCacheDir(), "page.tmp").toPath(), new byte[4096]);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_manage, 0);
        advance(10);
        // Opening nav_manage shows the cache size in tv_num, which must not yet read 0.0KB.
        assertFalse("0.0KB".equals(text(drawer, R.id.tv_num)));
        drawer.findViewById(R.id.re_cache).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认清除？", shadowOf(confirm).getTitle().toString());
        // On this box the negative button is the one that confirms.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(1);
        assertFalse(data.exists());
        // The app cache directory is emptied entirely, page.tmp included, and the size label drops
        // to 0.0KB.
        assertEquals(0, app().getCacheDir().list().length);
        assertEquals("0.0KB", text(drawer, R.id.tv_num));
    }

    @Test
    public void meTabShowsMySummaryAndOpensMyInformation() throws Exception {
        Activity home = me("13800138000");
        // Whatever the ids say, tv_enterprise_email shows the user name and tv_enterprise_phone
        // shows the device count, one device for u1001.
        assertEquals(user("u1001", "user_name"), text(home, R.id.tv_enterprise_email));
        assertEquals("1个智能设备", text(home, R.id.tv_enterprise_phone));
        assertTrue(open(home, R.id.ly_me) instanceof PersonalCenterAC);
    }

    @Test
    public void drawerHomeLoadsMyProfileAndMyDevices() throws Exception {
        Activity drawer = drawerHome(MyPersonalFragmentAC.class);
        View header = ((NavigationView) drawer.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header shows the number masked, keeping the first three and the last four digits.
        waitFor(() -> "138****8000".equals(((TextView) header.findViewById(R.id.user_phone)).getText().toString()));
        assertEquals(user("u1001", "user_name"), ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        // This drawer home stores the full number in the prefs, whereas the older home below
        // stores the masked form.
        assertEquals(user("u1001", "mobile_phone"), prefs().getString("user_phone", ""));
        waitFor(() -> texts(drawer).contains("前门"));
        waitFor(() -> new File(app().getExternalCacheDir(), "u1001.jpeg").exists());
        header.findViewById(R.id.personal_information).performClick();
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalCenterAC.class.getName(), info.getComponent().getClassName());
        // The tap starts PersonalCenterAC and passes the user name along as an extra.
        assertEquals(user("u1001", "user_name"), info.getStringExtra("user_name"));
    }

    @Test
    public void olderHomeListsMyDevicesAndOpensOne() throws Exception {
        Activity old = drawerHome(MyPersonalActivity.class);
        waitFor(() -> texts(old).contains("前门"));
        assertEquals("138****8000", prefs().getString("user_phone", ""));
        ((RecyclerView) old.findViewById(R.id.my_recycler_view)).getChildAt(0).performClick();
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockInformationAC.class.getName(), lock.getComponent().getClassName());
        assertEquals("前门", lock.getStringExtra("lock_name"));
        // The same tap sets the static BaseActivity.avatarUrl to YQ0000001001.
        assertEquals("YQ0000001001", BaseActivity.avatarUrl);
    }

    @Test
    public void infoPageShowsMyNamePhoneAndFingerprintSwitch() throws Exception {
        Activity center = center("13800138000");
        assertEquals(user("u1001", "user_name"), text(center, R.id.tv_name));
        assertEquals("138****8000", text(center, R.id.tv_phone));
        // The issuing switch starts checked for u1001, whose issued_out is 1 on the backend.
        assertTrue(((Switch) center.findViewById(R.id.sw_download)).isChecked());
        // A phone account does not see the email row.
        assertEquals(View.GONE, center.findViewById(R.id.re_email).getVisibility());
        // The company row starts no activity; it shows a popup, and that popup's
        // btn_write_enterprise leads to EnterpriseCodeAC.
        assertNull(open(center, R.id.re_company));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_write_enterprise).performClick();
        Intent join = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EnterpriseCodeAC.class.getName(), join.getComponent().getClassName());
    }

    @Test
    public void aCompanyAccountSeesItsEmailAndCannotChangeNameOrPhone() throws Exception {
        LoginTest.logIn(LoginTest.loginScreen(), "admin@acme.example", "abc12345");
        // The page is started directly from an intent, not through the me tab.
        Activity center = show(new Intent(app(), PersonalCenterAC.class));
        assertEquals(View.GONE, center.findViewById(R.id.re_name).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.re_company).getVisibility());
        assertEquals("admin@acme.example", text(center, R.id.tv_email));
        // For a company account, tapping the phone row starts nothing.
        assertNull(open(center, R.id.re_phone));
    }

    /**
     * The click happens while the switch reports isPressed() as true, as it would under a finger,
     * and the pressed state is cleared afterwards.
     */
    static void press(Switch s) {
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
    }

    @Test
    public void fingerprintIssuingSwitchIsSavedOnTheServer() throws Exception {
        Activity center = center("13800138000");
        press(center.findViewById(R.id.sw_download));
        waitForToast();
        assertEquals("设置成功", toast());
        // Turning the switch off stores 0 under issued_out both on the server and in the gestures
        // prefs.
        assertEquals(0, backend.user("u1001").get("issued_out").getAsInt());
        assertEquals(0, prefs().getInt("issued_out", -1));
        assertEquals(0, BaseActivity.pageIndex);
    }

    @Test
    public void fingerprintSwitchGoesBackWhenTheServerCannotBeReached() throws Exception {
        Activity center = center("13800138000");
        Switch sw = center.findViewById(R.id.sw_download);
        // With the backend stopped the request cannot get through, so a toast appears and the
        // switch ends checked again.
        backend.stop();
        try {
            press(sw);
            waitForToast();
            assertEquals("网络异常", toast());
            assertTrue(sw.isChecked());
        } finally {
            // A new backend is started in finally, so later tests have a server even if an assert
            // here fails.
            backend = Backend.start();
        }
    }

    @Test
    public void fingerprintSwitchFromAnOutdatedLoginShowsTheKickedDialog() throws Exception {
        Activity center = center("13800138000");
        // Signing u1001 in from another device makes this session outdated: the switch brings up
        // the kicked dialog and issued_out stays at 1.
        backend.signIn("u1001", "another-device");
        press(center.findViewById(R.id.sw_download));
        waitFor(() -> dialog() != null);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("在其他设备登录"));
        assertEquals(1, backend.user("u1001").get("issued_out").getAsInt());
    }

    /** Taps a row of the information page's picture chooser and answers the permission request as the user would. */
    static ShadowActivity.IntentForResult choose(Activity center, int button, String permission, int requestCode) {
        center.findViewById(R.id.re_portrait).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // The chooser tap must have asked for the permission with the given request code, 103 for
        // the gallery and 104 for the camera in the tests below.
        assertEquals(requestCode, shadowOf(center).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // The grant is recorded and the callback is delivered by hand, as the system would after
        // the user allows it. The page then starts the gallery or the camera for a result, which
        // is returned here.
        center.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        return shadowOf(center).getNextStartedActivityForResult();
    }

    static void picture(File file) throws Exception {
        // A 200 by 150 bitmap filled with one opaque colour and saved as PNG gives the gallery and
        // the camera a real image file to hand on.
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFCC3333);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aPickedPictureIsCroppedAndUploadedAsMyAvatar() throws Exception {
        Activity center = center("13800138000");
        // Request codes on this path: 103 for the permission, 101 for the gallery pick, 102 for
        // the crop.
        ShadowActivity.IntentForResult pick = choose(center, R.id.btn_photo, Manifest.permission.READ_EXTERNAL_STORAGE, 103);
        assertEquals(101, pick.requestCode);
        File png = new File(app().getCacheDir(), "picked.png");
        picture(png);
        // The gallery's answer carries the file URI of the written PNG.
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(102, crop.requestCode);
        Activity clip = show(crop.intent);
        advance(100);
        clip.findViewById(R.id.bt_ok).performClick();
        waitForToast();
        assertEquals("更改成功", toast());
        // The cropped JPEG saved under dataDir must match, byte for byte, what the server now
        // serves at the user's user_head_img URL.
        byte[] cropped = Files.readAllBytes(new File(BaseActivity.dataDir + "/user_img_test/u1001.jpeg").toPath());
        assertArrayEquals(cropped, get(user("u1001", "user_head_img")));
        // The cropper's result is handed back by hand, after which the page shows the avatar as a
        // bitmap.
        shadowOf(center).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        assertTrue(((ImageView) center.findViewById(R.id.img_portrait)).getDrawable() instanceof BitmapDrawable);
        // Both the title-bar button and back close the page with RESULT_OK.
        center.findViewById(R.id.titlebar_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
        center.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
    }

    @Test
    public void aCameraPhotoGoesToTheCropper() throws Exception {
        Activity center = center("13800138000");
        ShadowActivity.IntentForResult camera = choose(center, R.id.btn_camera, Manifest.permission.CAMERA, 104);
        assertEquals(100, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI path is resolved under external storage, and the test writes the
        // photo there itself.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath());
        picture(photo);
        // The camera result carries no data intent, so the cropper's URI must come from the output
        // file named earlier, as the asserts check.
        shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
    }

    @Test
    public void aNewDisplayNameIsSavedAndShown() throws Exception {
        Activity home = me("13800138000");
        Activity center = open(home, R.id.ly_me);
        Activity name = open(center, R.id.re_name);
        // The editor opens holding the current name.
        assertEquals(user("u1001", "user_name"), ((EditText) name.findViewById(R.id.et_name)).getText().toString());
        ((EditText) name.findViewById(R.id.et_name)).setText("阿明");
        name.findViewById(R.id.btn_right).performClick();
        waitForToast();
        assertEquals("修改成功", toast());
        // A successful save finishes the name screen.
        assertTrue(name.isFinishing());
        assertEquals("阿明", user("u1001", "user_name"));
        // back replays pause through resume on each covered screen, as on returning to it; both
        // must then show the new name.
        back(center);
        assertEquals("阿明", text(center, R.id.tv_name));
        back(home);
        assertEquals("阿明", text(home, R.id.tv_enterprise_email));
    }

    @Test
    public void anEmptyDisplayNameIsRefused() throws Exception {
        Activity name = open(center("13800138000"), R.id.re_name);
        String before = user("u1001", "user_name");
        ((EditText) name.findViewById(R.id.et_name)).setText("");
        name.findViewById(R.id.btn_right).performClick();
        // The toast is checked straight after the click without waiting; the screen stays open and
        // the server keeps the old name.
        assertEquals("名称不为空", toast());
        assertFalse(name.isFinishing());
        assertEquals(before, user("u1001", "user_name"));
    }
}
