/*
 * Robolectric tests of placing mall orders through the web page's JavaScript bridge and through
 * the WeChat payment test screen. mall() logs in and opens the mall tab, pay() calls the bridge as
 * the page's button would, and payRequest() reads the request the app logs. Each test checks that
 * the backend holds a matching unpaid order.
 */
package com.example.dell.xiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.webkit.WebView;

import com.example.dell.xiaoyu.ui.Activity.Pay.WXPayActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.google.gson.JsonObject;

import backend.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering in the mall and paying (never paid here); the WeChat payment test screen. */
public class AccountMallTest extends AccountTest {

    /** The mall tab's web view, after logging in with a phone account. */
    static WebView mall() throws Exception {
        // Logging in with a phone account must lead to the personal home, whose tab holds the
        // mall.
        Activity home = start(LoginTest.logIn(LoginTest.loginScreen(), "13800138000", "abc12345"));
        assertTrue(home instanceof HomeFragmentAC);
        tap(home, R.id.ll_main_tab_shoppingCart_container);
        return (WebView) home.findViewById(R.id.web_view);
    }

    /** What the shop page's pay button calls: the app's bridge with the pay type and the page's record code. */
    static String pay(WebView web, String payType) throws Exception {
        // Scans the loaded page for a "[type,'R1']"-shaped snippet; group 1, here R1, is the
        // record code sent with the pay type.
        Matcher m = Pattern.compile("\\[type,'([^']+)'\\]").matcher(page(shadowOf(web).getLastLoadedUrl()));
        assertTrue(m.find());
        Object bridge = shadowOf(web).getJavascriptInterface("jsCallAndroid");
        // Reflection calls the bridge method directly; setAccessible allows the call even when the
        // bridge class is not public.
        Method call = bridge.getClass().getMethod("jsCallOCFunction", String[].class);
        call.setAccessible(true);
        call.invoke(bridge, (Object) new String[]{payType, m.group(1)});
        return m.group(1);
    }

    @Test
    public void anAlipayOrderIsMadeAndLeftUnpaid() throws Exception {
        WebView web = mall();
        assertEquals("http://shop.example:8080", shadowOf(web).getLastLoadedUrl());
        // Pay type "1" makes an Alipay order; the SDK reports a cancel, so the order stays
        // WAIT_BUYER_PAY.
        String record = pay(web, "1");
        waitForToast();
        assertEquals("支付取消", toast());
        JsonObject order = backend.find("orders", "record_code", record);
        assertEquals("alipay", Backend.str(order, "pay_type"));
        assertEquals("WAIT_BUYER_PAY", Backend.str(order, "status"));
    }

    @Test
    public void aWeChatOrderIsMadeAndHandedToWeChat() throws Exception {
        WebView web = mall();
        // Pay type "2" makes a WeChat order, whose request must carry "wx" followed by the order
        // id.
        String record = pay(web, "2");
        String request = payRequest();
        JsonObject order = backend.find("orders", "record_code", record);
        assertEquals("wxpay", Backend.str(order, "pay_type"));
        assertEquals("WAIT_BUYER_PAY", Backend.str(order, "status"));
        assertTrue(request.contains("wx" + Backend.str(order, "order_id")));
    }

    /** The WeChat request the app logs as it hands it to WeChat's SDK. */
    static String payRequest() throws Exception {
        // Waits for the first log under the app's tag, then returns its message text.
        waitFor(() -> ShadowLog.getLogsForTag("222222").size() > 0);
        return ShadowLog.getLogsForTag("222222").get(0).msg;
    }

    @Test
    public void theWeChatTestScreenOrdersThenSendsThePayment() throws Exception {
        // Only the saved session matters here; the next screen from the login is not started.
        LoginTest.logIn(LoginTest.loginScreen(), "13800138000", "abc12345");
        // An installed app is always signed; the screen reads its signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0102")};
        Activity pay = start(new Intent(RuntimeEnvironment.getApplication(), WXPayActivity.class));
        tap(pay, R.id.button1);
        // The first button fills payData asynchronously; the second, which sends the payment, is
        // tapped only once that field is set.
        Field payData = WXPayActivity.class.getDeclaredField("payData");
        payData.setAccessible(true);
        waitFor(() -> payData.get(pay) != null);
        tap(pay, R.id.button);
        // The last stored order is taken to be the one this screen just created.
        JsonObject order = backend.list("orders").get(backend.list("orders").size() - 1).getAsJsonObject();
        assertEquals("wxpay", Backend.str(order, "pay_type"));
        assertEquals("WAIT_BUYER_PAY", Backend.str(order, "status"));
        assertTrue(payRequest().contains("wx" + Backend.str(order, "order_id")));
    }
}
