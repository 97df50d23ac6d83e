/*
 * Covers joining an enterprise from the home screen's "+" popup, by scanning its QR code through
 * the capture screen or by typing its code. Either path sends an application, which lands in the
 * backend's applications list. It also covers a member's enterprise information, its QR image and
 * leaving the enterprise. join opens the popup and its enterprise entry; scan feeds the camera one
 * synthetic frame and returns the capture result to the home; apply fills in the note, submits it
 * and dismisses the confirmation. The backend is restarted before each test.
 */
package com.example.dell.xiaoyu;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseListAC;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseCodeAC;
import com.example.dell.xiaoyu.ui.Activity.personal.EnterpriseiIormationAC;
import com.example.dell.xiaoyu.ui.Activity.personal.JoinEnterpriseAC;
import com.example.dell.xiaoyu.ui.Activity.personal.MyEnterpriseInformationAC;
import com.example.dell.xiaoyu.ui.Activity.scan.CaptureActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

import static com.example.dell.xiaoyu.HomesRoomsTest.row;
import static com.example.dell.xiaoyu.HomesRoomsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining an enterprise by its QR code or its code, its information, leaving it. */
public class JoinEnterpriseTest extends AppTest {

    /**
     * The seeded enterprise code, 18 characters long: two letters and sixteen digits.
     */
    private static final String ACME = "CP0000000000000001";

    /** u1001's application of the seed is still pending; these tests apply afresh. */
    @Before
    public void freshBackend() {
        backend.stop();
        backend = Backend.start();
        backend.list("applications").remove(backend.find("applications", "user_id", "u1001"));
    }

    /** Taps one of the enterprise-join popup's buttons, reached from the home screen's "+" menu. */
    private static HomeFragmentAC join(int button) throws Exception {
        HomeFragmentAC home = HomesRoomsTest.home("13800138000");
        // The "+" opens a popup, and its menu3 entry opens a second popup holding the scan and
        // type buttons, so the latest popup is looked up again for the second click.
        home.findViewById(R.id.img_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu3).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
        return home;
    }

    /** Shows the camera one preview frame holding a QR code of the text; returns the scanner's answer to the home. */
    private static void scan(HomeFragmentAC home, String text) throws Exception {
        // The capture screen was started by the home, so its intent is taken from the
        // application's record of started activities and launched by hand.
        android.content.Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CaptureActivity capture = (CaptureActivity) start(asked);
        // The scanner's camera sits in a private field; it is read by reflection to learn the
        // preview size and to drive the preview callback.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds width*height luminance bytes followed by half as many chroma
        // bytes, e.g. 640x480 gives 307200 + 153600 = 460800; only the luminance plane is filled.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Dark modules become 0 and light ones 255; the chroma bytes stay 0.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A frame that decodes must finish the capture screen; its result is then handed back to
        // the home.
        assertTrue(capture.isFinishing());
        shadowOf(home).receiveResult(asked, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    private static JsonObject application() {
        List<JsonObject> all = backend.findAll("applications", "user_id", "u1001");
        // The seeded application is removed before each test, so a row found here is one this test
        // sent.
        return all.isEmpty() ? null : all.get(0);
    }

    private static void apply(JoinEnterpriseAC join, String note) throws Exception {
        ((EditText) join.findViewById(R.id.et_note)).setText(note);
        join.findViewById(R.id.btn_add_enterprise).performClick();
        // Waits for the confirmation dialog's text; its OK button must then close the join screen.
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("您的申请已提交,请等待企业管理员审批"));
        dialog().findViewById(R.id.message_ok).performClick();
        assertTrue(join.isFinishing());
    }

    @Test
    public void scanningAnEnterpriseQrCodeSendsAnApplication() throws Exception {
        // Camera permission is granted up front, so the capture screen can open its camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeFragmentAC home = join(R.id.btn_scan_enterprise);
        scan(home, ACME);
        Activity[] next = new Activity[1];
        // follow stays null until the scanned code is looked up and the join screen starts; a
        // one-element array carries the last result out of the lambda.
        waitFor(() -> (next[0] = follow()) != null);
        JoinEnterpriseAC join = (JoinEnterpriseAC) next[0];
        // The join screen shows the enterprise's name and code and prefills an applicant name.
        assertEquals("Acme科技有限公司", ((TextView) join.findViewById(R.id.applicant_nickname)).getText().toString());
        assertEquals(ACME, ((TextView) join.findViewById(R.id.applicant_account)).getText().toString());
        assertEquals("张三", ((EditText) join.findViewById(R.id.ed_applicant_name)).getText().toString());
        apply(join, "新同事");
        assertEquals(ACME, Backend.str(application(), "company_code"));
        assertEquals("新同事", Backend.str(application(), "note"));
        assertEquals("1", Backend.str(application(), "status"));
    }

    @Test
    public void aScannedCodeOfNoEnterpriseIsToldInADialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeFragmentAC home = join(R.id.btn_scan_enterprise);
        // An 18-character code matching no enterprise leads to a dialog at the home, and no screen
        // is started.
        scan(home, "CP0000000000000099");
        waitFor(() -> dialog() != null);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("该企业不存在"));
        assertNull(follow());
    }

    @Test
    public void typingTheEnterpriseCodeSendsAnApplication() throws Exception {
        join(R.id.btn_write_enterprise);
        EnterpriseCodeAC code = (EnterpriseCodeAC) follow();
        ((EditText) code.findViewById(R.id.ed_enterprise_code)).setText(ACME);
        code.findViewById(R.id.btn_next).performClick();
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("企业名称:Acme科技有限公司"));
        // OK starts the join screen for a result; it is launched by hand, and handing its result
        // back finishes the code screen too.
        dialog().findViewById(R.id.confirm_ok).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(code).getNextStartedActivityForResult();
        JoinEnterpriseAC join = (JoinEnterpriseAC) start(asked.intent);
        apply(join, "");
        shadowOf(code).receiveResult(asked.intent, shadowOf(join).getResultCode(), null);
        assertTrue(code.isFinishing());
        assertEquals(ACME, Backend.str(application(), "company_code"));
    }

    @Test
    public void aTypedCodeMustHaveEighteenCharactersAndNameAnEnterprise() throws Exception {
        join(R.id.btn_write_enterprise);
        EnterpriseCodeAC code = (EnterpriseCodeAC) follow();
        EditText field = (EditText) code.findViewById(R.id.ed_enterprise_code);
        // 17 characters, one short, so the code is refused locally before any request.
        field.setText("CP000000000000001");
        code.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的企业编码", toast());
        advance(1);
        // Right length but unknown, so the backend's toast shows and no confirm dialog opens.
        field.setText("CP0000000000000099");
        code.findViewById(R.id.btn_next).performClick();
        waitFor(() -> toast().contains("该企业不存在"));
        assertNull(dialog());
    }

    @Test
    public void anApplicationNeedsANameAndNoneAlreadyPending() throws Exception {
        join(R.id.btn_write_enterprise);
        EnterpriseCodeAC code = (EnterpriseCodeAC) follow();
        ((EditText) code.findViewById(R.id.ed_enterprise_code)).setText(ACME);
        code.findViewById(R.id.btn_next).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.confirm_ok) != null);
        dialog().findViewById(R.id.confirm_ok).performClick();
        JoinEnterpriseAC join = (JoinEnterpriseAC) start(shadowOf(code).getNextStartedActivityForResult().intent);
        EditText name = (EditText) join.findViewById(R.id.ed_applicant_name);
        // A blank applicant name is refused locally.
        name.setText("");
        join.findViewById(R.id.btn_add_enterprise).performClick();
        assertEquals("请输入申请人姓名", toast());
        advance(1);
        name.setText("张三");
        apply(join, "");
        // Reopening the join screen with the same intent and applying again is refused while the
        // first application is pending, so u1001 still has one row.
        join = (JoinEnterpriseAC) start(join.getIntent());
        join.findViewById(R.id.btn_add_enterprise).performClick();
        waitFor(() -> "您的申请正在等待审批".equals(toast()));
        assertEquals(1, backend.findAll("applications", "user_id", "u1001").size());
    }

    /** A member's enterprise information, from the "mine" tab's enterprise list. */
    private static MyEnterpriseInformationAC information() throws Exception {
        // Uses the member's account; a filled enterprise type text is taken as the sign that the
        // information has loaded.
        HomeFragmentAC home = HomesRoomsTest.home("13900139000");
        home.findViewById(R.id.ll_main_tab_mine_container).performClick();
        advance(10);
        home.findViewById(R.id.re_enterprise).performClick();
        EnterpriseListAC list = (EnterpriseListAC) follow();
        waitFor(() -> rows(list, R.id.recyclerView) > 0);
        row(list, R.id.recyclerView, 0).performClick();
        MyEnterpriseInformationAC info = (MyEnterpriseInformationAC) follow();
        waitFor(() -> ((TextView) info.findViewById(R.id.enterprise_type)).length() > 0);
        return info;
    }

    @Test
    public void aMemberSeesTheEnterpriseAndItsQrCode() throws Exception {
        MyEnterpriseInformationAC info = information();
        String shown = texts(info);
        for (String s : new String[]{"Acme科技有限公司", "Acme科技", ACME, "少于50人", "软件开发", "企业描述: 一家做智能门锁的科技公司"}) {
            // Each expected value doubles as the assertion message, so a failure names the missing
            // text.
            assertTrue(s, shown.contains(s));
        }
        info.findViewById(R.id.qr_code_logo).performClick();
        EnterpriseiIormationAC qr = (EnterpriseiIormationAC) follow();
        assertTrue(texts(qr).contains("Acme科技有限公司\n企业编码:" + ACME));
        // The shown QR bitmap's pixels are decoded with ZXing, and the result must be the
        // enterprise code.
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertEquals(ACME, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText());
    }

    @Test
    public void aMemberLeavesTheEnterprise() throws Exception {
        MyEnterpriseInformationAC info = information();
        info.findViewById(R.id.exit_enterpris).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确认退出企业?"));
        dialog().findViewById(R.id.confirm_ok).performClick();
        waitFor(info::isFinishing);
        // Leaving finishes the screen with RESULT_OK, clears the static company name and removes
        // the member's row.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("", BaseActivity.companyName);
        assertNull(backend.find("members", "user_id", "u1002"));
    }
}
