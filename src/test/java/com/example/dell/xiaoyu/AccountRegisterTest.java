/*
 * Robolectric tests of personal and company registration, setting a company's type and head-count,
 * and opening the user agreement. Helpers drive the two-level type drop-down and the head-count
 * spinner through their popups, then each test checks toasts and the records stored in the
 * backend.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.EnterpriseRegisteredAC;
import com.example.dell.xiaoyu.ui.Activity.Login.EnterpriseTypeAC;
import com.example.dell.xiaoyu.ui.Activity.Login.PersonalRegisterAC;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.google.gson.JsonObject;

import backend.AccountApi;
import backend.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal and company registration, a company's type and head-count, the user agreement. */
public class AccountRegisterTest extends AccountTest {

    /**
     * Taps the personal-register link and returns the started screen, which must be
     * PersonalRegisterAC.
     */
    static Activity personalRegister() throws Exception {
        tap(LoginTest.loginScreen(), R.id.tv_personal_register);
        Activity register = follow();
        assertTrue(register instanceof PersonalRegisterAC);
        return register;
    }

    static void fillPersonal(Activity register, String phone, String code, String pwd, String again) {
        type(register, R.id.ed_mobile, phone);
        type(register, R.id.ed_mobile_code, code);
        type(register, R.id.ed_pasd, pwd);
        type(register, R.id.ed_pasd_agian, again);
    }

    @Test
    public void aPersonalAccountIsRegisteredWithTheSmsCode() throws Exception {
        Activity register = personalRegister();
        type(register, R.id.ed_mobile, "13600136000");
        String code = code(register, R.id.btn_code, "13600136000");
        fillPersonal(register, "13600136000", code, "newpass88", "newpass88");
        // Even with every field filled, the register button stays off until the agreement checkbox
        // is ticked.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        tap(register, R.id.checkbox);
        tap(register, R.id.btn_register);
        waitForToast();
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());
        JsonObject u = AccountApi.account(backend, "13600136000", 0);
        assertEquals("newpass88", Backend.str(u, "password"));
    }

    @Test
    public void aPersonalRegistrationIsCheckedThenRefusedForAWrongCode() throws Exception {
        Activity register = personalRegister();
        tap(register, R.id.checkbox);
        // Rows are phone, code, password, repeat and expected toast; the checkbox is ticked first
        // so the button can be pressed.
        String[][] cases = {{"13500135000", "123456", "newpass88", "newpass99", "两次输入密码不一致"},
                {"1350013500", "123456", "newpass88", "newpass88", "请输入正确手机号码"},
                {"13500135000", "123456", "short", "short", "密码长度不能低于8位"}};
        for (String[] c : cases) {
            fillPersonal(register, c[0], c[1], c[2], c[3]);
            tap(register, R.id.btn_register);
            assertEquals(c[4], toast());
        }
        type(register, R.id.ed_mobile, "13500135000");
        String code = code(register, R.id.btn_code, "13500135000");
        // A wrong code must be refused by the server, leaving no account for the phone.
        fillPersonal(register, "13500135000", wrong(code), "newpass88", "newpass88");
        tap(register, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(register.isFinishing());
        assertNull(AccountApi.account(backend, "13500135000", 0));
    }

    /** Opens the drop-down tab of the company types and taps {@code category}, then {@code type}. */
    static void pickType(Activity a, String category, String type) throws Exception {
        // The type lists come from BaseActivity.enterpriseParams, loaded asynchronously, so the
        // drop-down is opened only once it holds entries.
        waitFor(() -> BaseActivity.enterpriseParams != null && !BaseActivity.enterpriseParams.isEmpty());
        ((ViewGroup) a.findViewById(R.id.expandtab_view)).getChildAt(0).performClick();
        // Both lists live in the newest popup window: level one holds categories, level two the
        // types of the picked category.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow((ListView) panel.findViewById(R.id.listViewLvOne), category);
        tapRow((ListView) panel.findViewById(R.id.listViewLvTwo), type);
    }

    /**
     * Finds the first row whose adapter item equals text, builds its view and clicks it, which
     * runs any listener the adapter set on that view; no match fails the test with the missing
     * text.
     */
    static void tapRow(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) {
                adapter.getView(i, null, list).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens the head-count drop-down and taps a row. */
    static void pickHeadCount(Activity a, int position) {
        // Tapping the spinner opens a list popup; the position is passed as the id too. In these
        // tests, 1 stores "50-150人" and 2 stores "150-500人".
        tap(a, R.id.spinner2);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        list.performItemClick(null, position, position);
    }

    /**
     * Taps the company-register link on the given login screen and returns the started screen,
     * which must be EnterpriseRegisteredAC.
     */
    static Activity companyRegister(Activity login) throws Exception {
        tap(login, R.id.tv_enterprise_registered);
        Activity register = follow();
        assertTrue(register instanceof EnterpriseRegisteredAC);
        return register;
    }

    @Test
    public void aCompanyIsRegisteredFromTheLoginScreenWithTheEmailCode() throws Exception {
        Activity login = LoginTest.loginScreen();
        Activity register = companyRegister(login);
        type(register, R.id.ed_enterprise_name, "新公司");
        type(register, R.id.ed_true_name, "赵六");
        type(register, R.id.ed_enterprise_email, "boss@new.example");
        pickType(register, "制造业", "电子");
        pickHeadCount(register, 1);
        // The code goes to the admin email, not to a phone.
        String code = code(register, R.id.btn_admin_code, "boss@new.example");
        type(register, R.id.ed_mobile_code, code);
        tap(register, R.id.checkbox);
        tap(register, R.id.btn_admin_register);
        waitForToast();
        // Checked by prefix, since the success toast can carry more text.
        assertTrue(toast().startsWith("企业注册成功"));
        assertTrue(register.isFinishing());
        // The company record keeps the name, the picked type and the head-count label.
        JsonObject c = backend.find("companies", "email", "boss@new.example");
        assertEquals("新公司", Backend.str(c, "company_name"));
        assertEquals("电子", Backend.str(c, "enterprise_type_name"));
        assertEquals("50-150人", Backend.str(c, "employees_total_num"));
        // Type 1 finds the company account, which holds the registrant's real name.
        assertEquals("赵六", Backend.str(AccountApi.account(backend, "boss@new.example", 1), "true_name"));
        type(login, R.id.et_phone, "boss@new.example");
        // Logs in with the last code sent to that email as the password; success must open the
        // company home.
        type(login, R.id.et_pwd, backend.lastCode("boss@new.example"));
        tap(login, R.id.btn_login);
        assertEquals(EnterpriseFragmentAC.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aCompanyRegistrationNeedsAValidEmailAndTheRightCode() throws Exception {
        Activity register = companyRegister(LoginTest.loginScreen());
        type(register, R.id.ed_enterprise_name, "另一家公司");
        type(register, R.id.ed_true_name, "钱七");
        type(register, R.id.ed_enterprise_email, "not-an-email");
        type(register, R.id.ed_mobile_code, "123456");
        tap(register, R.id.checkbox);
        // A malformed email is refused locally before any code is checked.
        tap(register, R.id.btn_admin_register);
        assertEquals("请输入正确邮箱", toast());
        type(register, R.id.ed_enterprise_email, "other@new.example");
        String code = code(register, R.id.btn_admin_code, "other@new.example");
        type(register, R.id.ed_mobile_code, wrong(code));
        tap(register, R.id.btn_admin_register);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(register.isFinishing());
        // After the wrong code, no company exists for the email.
        assertNull(backend.find("companies", "email", "other@new.example"));
    }

    static Activity companyType() throws Exception {
        // Logs in as the company admin, then opens the type screen for the company code passed as
        // an extra.
        LoginTest.logIn(LoginTest.loginScreen(), "admin@acme.example", "abc12345");
        return start(new Intent(RuntimeEnvironment.getApplication(), EnterpriseTypeAC.class)
                .putExtra("companyUUId", "CP0000000000000001"));
    }

    @Test
    public void aCompanysTypeAndHeadCountAreSet() throws Exception {
        Activity set = companyType();
        // The screen must show the company code it was given.
        assertTrue(texts(set).contains("企业编码：CP0000000000000001"));
        pickType(set, "服务业", "酒店");
        pickHeadCount(set, 2);
        tap(set, R.id.btn_qiye_zc);
        // Saving is asynchronous; the screen closes once the server accepts.
        waitFor(set::isFinishing);
        JsonObject c = backend.find("companies", "company_code", "CP0000000000000001");
        assertEquals("酒店", Backend.str(c, "enterprise_type_name"));
        assertEquals("150-500人", Backend.str(c, "employees_total_num"));
    }

    @Test
    public void aCompanysTypeMustBePicked() throws Exception {
        Activity set = companyType();
        // Saving without a picked type is refused locally and the screen stays open.
        tap(set, R.id.btn_qiye_zc);
        assertEquals("请选择企业类型", toast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void theUserAgreementOpensFromRegistration() throws Exception {
        tap(personalRegister(), R.id.tv_agreement);
        Activity agreement = follow();
        assertTrue(agreement instanceof UserAgreementAC);
        assertTrue(texts(agreement).contains("隐私政策与用户协议"));
        // The agreement title must be on the screen and in the page the web view loaded.
        String url = shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(page(url).contains("隐私政策与用户协议"));
    }
}
