/*
 * Drives the enterprise management screen, reached from the enterprise home under Robolectric. It
 * checks what the company profile shows, and that each editor saves its value to the backend, to
 * the "gestures" preferences and back onto the profile. Every edit follows one order: edit()
 * clicks a row, opens the started editor and stops the profile; the test then changes the editor;
 * saved() presses save, waits for the editor to finish and restarts the profile. Pop-up choices go
 * through popup(), popupList() and tap(). The logo tests write a PNG with photo() and hand picker,
 * camera and crop results back to the profile through ShadowActivity.
 */
package com.example.dell.xiaoyu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.BatchAuthorizationAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.DepartmentAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.MembersListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.ClipImageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import static com.example.dell.xiaoyu.EnterpriseHomeTest.enterpriseHome;
import static com.example.dell.xiaoyu.EnterpriseHomeTest.management;
import static com.example.dell.xiaoyu.EnterpriseHomeTest.next;
import static com.example.dell.xiaoyu.EnterpriseHomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's profile as its administrator sees it, and changing it. */
public class EnterpriseManageTest extends AppTest {

    /**
     * Looks up the company record again on each call, so assertions see whatever the app's
     * requests have written by then.
     */
    private static JsonObject company() {
        return backend.find("companies", "company_code", "CP0000000000000001");
    }

    /**
     * Reads from the same preferences file the app writes. An absent key gives "", so a cleared
     * value and a never-set one both compare equal to "".
     */
    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gestures", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Opens one of the profile's rows, lets the test change it there, and returns to the profile. */
    private static Activity edit(ActivityController<? extends Activity> set, int row) throws Exception {
        // The row click only records an intent; next() takes that intent and open() builds the
        // editor from it.
        set.get().findViewById(row).performClick();
        Activity editor = open(next()).get();
        // Pausing and stopping the profile puts it where it would be under the editor. It must be
        // paired with saved() on the same controller, which restarts it.
        set.pause().stop();
        return editor;
    }

    /**
     * Only valid after edit() has stopped this controller. The profile is restarted only after the
     * editor has finished and the success toast is up, so it reloads the saved values.
     */
    private static void saved(ActivityController<? extends Activity> set, Activity editor) throws Exception {
        editor.findViewById(R.id.btn_right).performClick();
        waitFor(editor::isFinishing);
        assertEquals("修改成功", toast());
        set.restart().start().resume();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static ListView popupList() {
        View content = popup();
        // The list is either the popup's content itself or the first child of the content's view
        // group; both shapes are handled.
        return content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
    }

    private static void tap(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // The text collected from a row ends with a newline, so a row that shows just the
            // label matches label plus "\n".
            if (texts(row).equals(text + "\n")) {
                // When the row view has no click handler of its own, performClick returns false
                // and the click goes through the list's item-click listener instead, using the
                // position as the id.
                if (!row.performClick()) list.performItemClick(row, i, i);
                advance(10);
                return;
            }
        }
        // Reached only when no row matches; the message names the missing label.
        throw new AssertionError(text + " not listed");
    }

    /**
     * Writes a 400 by 300 ARGB image as PNG at quality 100, then closes the stream it was given.
     */
    private static void photo(OutputStream out) throws Exception {
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void theProfileShowsTheCompanyAndOpensItsManagement() throws Exception {
        Activity set = management(enterpriseHome().get()).get();
        // Name, company code and device count must appear on consecutive lines.
        assertTrue(texts(set).contains("Acme科技有限公司\n企业编码：CP0000000000000001\n设备：1"));
        // These three fields are checked against the backend record rather than against literals.
        for (String field : new String[]{"enterprise_type_name", "employees_total_num", "remark"}) {
            assertTrue(texts(set).contains(company().get(field).getAsString()));
        }
        assertTrue(texts(set).contains("13700137000\n王五"));
        set.findViewById(R.id.menu1).performClick();
        advance(1);
        Intent members = next();
        assertEquals(MembersListAC.class.getName(), members.getComponent().getClassName());
        // The two screens take "TAG" in different types: an int 2 for members, a string "1" for
        // departments.
        assertEquals(2, members.getExtras().getInt("TAG"));
        set.findViewById(R.id.menu2).performClick();
        advance(1);
        Intent departments = next();
        assertEquals(DepartmentAC.class.getName(), departments.getComponent().getClassName());
        assertEquals("1", departments.getStringExtra("TAG"));
        set.findViewById(R.id.menu3).performClick();
        advance(1);
        assertEquals(BatchAuthorizationAC.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theIntroductionIsSavedOnlyWithTenCharactersOrMore() throws Exception {
        ActivityController<? extends Activity> set = management(enterpriseHome().get());
        Activity editor = edit(set, R.id.re_enterprise_introduction);
        EditText text = editor.findViewById(R.id.et_Introduction);
        assertEquals("一家做智能门锁的科技公司", text.getText().toString());
        text.setText("智能门锁");
        // The counter shows the current length out of 255; the four characters give "4/255".
        assertEquals("4/255", ((TextView) editor.findViewById(R.id.text_length)).getText().toString());
        editor.findViewById(R.id.btn_right).performClick();
        // Four characters are below the ten-character minimum, so save is refused. advance(1000)
        // gives any stray request time to land before the remark is checked as unchanged.
        assertEquals("企业简介不能少于10个字", toast());
        advance(1000);
        assertEquals("一家做智能门锁的科技公司", company().get("remark").getAsString());

        // Fourteen characters, which passes the minimum.
        text.setText("我们设计、生产并安装智能门锁");
        saved(set, editor);
        assertEquals("我们设计、生产并安装智能门锁", company().get("remark").getAsString());
        assertEquals("我们设计、生产并安装智能门锁", pref("enterprise_note"));
        assertEquals("我们设计、生产并安装智能门锁", ((TextView) set.get().findViewById(R.id.enterprise_introduction)).getText().toString());
    }

    @Test
    public void theSizeIsChosenFromTheFixedList() throws Exception {
        ActivityController<? extends Activity> set = management(enterpriseHome().get());
        Activity editor = edit(set, R.id.re_enterprise_size);
        TextView spinner = editor.findViewById(R.id.spinner3);
        // The size spinner opens on the company's current value.
        assertEquals("少于50人", spinner.getText().toString());
        spinner.performClick();
        tap(popupList(), "150-500人");
        saved(set, editor);
        assertEquals("150-500人", company().get("employees_total_num").getAsString());
        assertEquals("150-500人", pref("employees_total_num"));
        assertEquals("150-500人", ((TextView) set.get().findViewById(R.id.tv_enterprise_size)).getText().toString());
    }

    @Test
    public void aChangeFromASessionTakenOverElsewhereSendsBackToTheLoginScreen() throws Exception {
        ActivityController<? extends Activity> set = management(enterpriseHome().get());
        String size = company().get("employees_total_num").getAsString();
        // The same user signs in from another device, so the app's session is taken over before
        // the save is sent.
        backend.signIn("u1003", "another-phone");
        Activity editor = edit(set, R.id.re_enterprise_size);
        ((TextView) editor.findViewById(R.id.spinner3)).performClick();
        tap(popupList(), "10000人以上");
        assertEquals("10000人以上", ((TextView) editor.findViewById(R.id.spinner3)).getText().toString());
        editor.findViewById(R.id.btn_right).performClick();
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("在其他设备登录，请重新登录!"));
        // The editor stays open and the backend keeps the old size.
        assertFalse(editor.isFinishing());
        assertEquals(size, company().get("employees_total_num").getAsString());
        // Confirming the dialog goes to the login screen and clears the stored user id.
        dialog().findViewById(R.id.message_ok).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", pref("user_id"));
    }

    @Test
    public void theTypeMustBeChosenFromTheTypesTheServerLists() throws Exception {
        ActivityController<? extends Activity> set = management(enterpriseHome().get());
        Activity editor = edit(set, R.id.re_enterprise_type);
        // Saving before any type is picked is refused with a toast.
        editor.findViewById(R.id.btn_right).performClick();
        assertEquals("请选择企业类型", toast());
        ((ViewGroup) editor.findViewById(R.id.expandtab_view)).getChildAt(0).performClick();
        View panel = popup();
        waitFor(() -> panel.findViewById(R.id.listViewLvOne) != null);
        // Picking a first-level entry fills the second list, and picking there sets the type.
        tap((ListView) panel.findViewById(R.id.listViewLvOne), "制造业");
        tap((ListView) panel.findViewById(R.id.listViewLvTwo), "电子");
        saved(set, editor);
        // The backend stores the code the server listed for that type alongside its name.
        assertEquals("4", company().get("enterprise_type_code").getAsString());
        assertEquals("电子", company().get("enterprise_type_name").getAsString());
        assertEquals("电子", pref("enterprise_type_name"));
        assertEquals("电子", ((TextView) set.get().findViewById(R.id.tv_enterprise_type)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheLogo() throws Exception {
        // Mounted storage and the read permission let the gallery path go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logo.png");
        photo(new FileOutputStream(picture));
        Activity set = management(enterpriseHome().get()).get();
        set.findViewById(R.id.img_enterprise_logo).performClick();
        advance(1);
        popup().findViewById(R.id.btn_photo).performClick();
        ShadowActivity shadow = shadowOf(set);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // The photo button starts a chooser, and the wrapped EXTRA_INTENT is the pick action.
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Returning the file's URI as the picked result makes the profile start the crop screen.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult clip = shadow.getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), clip.intent.getComponent().getClassName());

        Activity clipper = open(clip.intent).get();
        advance(100);
        clipper.findViewById(R.id.bt_ok).performClick();
        waitFor(clipper::isFinishing);
        assertEquals("更改成功", toast());
        // The crop saves the logo in the external cache, named after the company code.
        assertTrue(new File(set.getExternalCacheDir(), "CP0000000000000001.jpeg").length() > 0);
        // Forwarding the crop screen's own result to the profile makes it show the new bitmap.
        shadow.receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        assertNotNull(((BitmapDrawable) ((ImageView) set.findViewById(R.id.img_enterprise_logo)).getDrawable()).getBitmap());
        URLConnection logo = new URL(company().get("logo").getAsString().replace("api.example",
                System.getProperty("backend.address", "127.0.0.1"))).openConnection();
        assertEquals("image/jpeg", logo.getContentType());
    }

    @Test
    public void aPhotoFromTheCameraGoesToTheCropScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity set = management(enterpriseHome().get()).get();
        set.findViewById(R.id.img_enterprise_logo).performClick();
        advance(1);
        popup().findViewById(R.id.btn_camera).performClick();
        ShadowActivity shadow = shadowOf(set);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo goes to the EXTRA_OUTPUT URI the app gave the camera. The result therefore
        // carries no data intent.
        photo(set.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult clip = shadow.getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), clip.intent.getComponent().getClassName());
        // The crop intent points at the file the camera wrote, which must be non-empty.
        assertTrue(new File(clip.intent.getData().getPath()).length() > 0);
    }
}
