/*
 * Hosts a shop page in a WebView and turns payment requests from that page into native payments.
 * Each finished page on the shop host gets the login token through callJsFunction. The page calls
 * back through the jsCallAndroid bridge with a pay type and a record code. The fragment posts the
 * code to one of two order endpoints, and OrderCallback either sends a WeChat PayReq or runs an
 * Alipay PayTask on a worker thread whose result returns through payHandler. Results broadcast as
 * intent_action_success arrive at payResultReceiver, and a successful payment on either path loads
 * the payment result page.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.Json4Ali;
import com.example.dell.xiaoyu.bean.PayInfo;
import com.example.dell.xiaoyu.bean.PayInfoBean;
import com.example.dell.xiaoyu.bean.PayResult;
import com.example.dell.xiaoyu.tools.GsonUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.ToastUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.GestureAttempts;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MallFragment extends Fragment {

    private View rootView;
    private Context context;

    private WebView webView;

    /**
     * Here 1 means WeChat and 2 means Alipay. Each request sets it and then passes it to a new
     * OrderCallback, which keeps its own copy, so a later request does not change an earlier
     * callback's branch.
     */
    private int payMode = 1;

    /**
     * The handler is created with the fragment on the main thread, so handleMessage runs there and
     * may show toasts and touch webView. The Alipay worker thread sends what = 1 with the result
     * map.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortToast(getActivity(), "支付成功");
                        webView.loadUrl("http://shop.example:8080/paymentResult");

                    } else {
                        // resultStatus 为非9000时按支付取消处理
                        ToastUtils.showShortToast(getActivity(), "支付取消");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Handles only the action intent_action_success. The extra "result" selects the toast:
     * "success" also loads the payment result page, "failed" shows failure, and any other value
     * shows cancelled. GestureAttempts.isPaying is set to true first in every case.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A switch on a null String throws NullPointerException, so a null action must return
            // before the switch.
            if (action == null) {
                return;
            }
            switch (action) {
                case "intent_action_success":
                    GestureAttempts.isPaying = true;
                    if (intent.getExtras().get("result").equals("success")) {
                        ToastUtils.showShortToast(getActivity(), "支付成功");
                        webView.loadUrl("http://shop.example:8080/paymentResult");
                    } else if (intent.getExtras().get("result").equals("failed")) {
                        ToastUtils.showShortToast(getActivity(), "支付失败");
                    } else {
                        ToastUtils.showShortToast(getActivity(), "支付取消");
                    }
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mall_fragment, container, false);
        context = getActivity();

        webView = rootView.findViewById(R.id.web_view);

        initWebView();

        IntentFilter filter = new IntentFilter("intent_action_success");
        // Registered on the hosting activity; the matching unregisterReceiver call is in
        // onDestroy.
        getActivity().registerReceiver(payResultReceiver, filter);

        return rootView;
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSetting.setJavaScriptEnabled(true);

        //设置可以支持缩放
        webSetting.setSupportZoom(true);

        //加载的页面自适应手机屏幕(两者合用)
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        //设置支持缩放
        webSetting.setBuiltInZoomControls(true);
        //设置不显示缩放按钮
        webSetting.setDisplayZoomControls(false);

        // 设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 设置可以访问文件
        webSetting.setAllowFileAccess(true);

        // 设置默认的窗口可以使用window.open();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // 允许WebView在load页面时自动加载图片
        webSetting.setLoadsImagesAutomatically(true);

        // 编码设置
        webSetting.setDefaultTextEncodingName("utf-8");

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSetting.setJavaScriptEnabled(true);
        // DOM storage gives the shop page localStorage and sessionStorage.
        webSetting.setDomStorageEnabled(true);

        // The view is made visible when each page starts and hidden when the main page fails to
        // load, so a later successful load shows it again.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // From API 23 the request-based overload below reports errors, so this older
                // callback hides the view only on earlier versions.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }

                // 隐藏webView控件
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures hide the view; a failed image or script leaves the page
                // shown.
                if (request.isForMainFrame()) {
                    // 隐藏webView控件
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Uri pageUri = Uri.parse(url == null ? "" : url);
                if (!"http".equals(pageUri.getScheme()) || !"shop.example".equals(pageUri.getHost()) || pageUri.getPort() != 8080) {
                    return;
                }
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The token is wrapped in single quotes, so the page receives it as one
                        // string argument to callJsFunction.
                        webView.loadUrl("javascript:" + "callJsFunction" + "('" + BaseActivity.loginToken + "')");
                    }
                });
            }
        });

        // The page reaches the bridge as the global object jsCallAndroid; only methods annotated
        // @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(new JsBridge(), "jsCallAndroid");
        webView.loadUrl("http://shop.example:8080");
    }

    /**
     * arrs[0] selects the payment type and arrs[1] carries the record code. "2" selects WeChat and
     * any other value selects Alipay. This numbering differs from payMode, where 1 is WeChat.
     */
    private class JsBridge {
        @JavascriptInterface
        //定义用于JavaScript调用的App代码
        public void jsCallOCFunction(String[] arrs) {
            Log.v("js接收到的字符串为:", "----" + arrs[0] + "," + arrs[1]);
            if (arrs[0].equals("2")) {
                requestWeChatOrder(arrs[1]);
            } else {
                requestAliPayOrder(arrs[1]);
            }

        }
    }

    // 支付宝预支付订单请求
    private void requestAliPayOrder(String recordCode) {
        // Set before the callback is built so that the callback copies the Alipay mode.
        payMode = 2;

        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("recordCode", recordCode);

        // Posts recordCode as a form parameter with the loginToken header. Both order requests use
        // id 100, which OrderCallback does not read.
        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(paramMap)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://api.example:8080/enterprise/alipay/order?")
                .id(100)
                .build()
                .execute(new MallFragment.OrderCallback(payMode));

        Log.v("发送:", "http://api.example:8080/enterprise/alipay/order?" + "--" + paramMap.toString());
    }

    // 微信预支付订单请求
    private void requestWeChatOrder(String recordCode) {
        payMode = 1;

        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("recordCode", recordCode);

        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .params(paramMap)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://api.example:8080/enterprise/oor/saveOmsOrderRecordWXTest?")
                .id(100)
                .build()
                .execute(new MallFragment.OrderCallback(payMode));

        Log.v("发送:", "http://api.example:8080/enterprise/oor/saveOmsOrderRecordWXTest?" + "--" + paramMap.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(payResultReceiver);
    }

    private class OrderCallback extends StringCallback {

        private final int payMode;

        OrderCallback(int payMode) {
            this.payMode = payMode;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("获取数据失败", call.toString() + "++++" + e.toString());
            // The fragment may be detached when the response arrives, and a toast needs a non-null
            // context.
            if (getActivity() != null) Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onResponse(String responseString, int id) {
            Log.v("获取数据成功", responseString.toString());

            // The body is parsed twice: first as BaseReponse to read the return code, then as the
            // typed bean for the payment data.
            if (payMode == 1) {
                BaseReponse baseReponse = GsonUtils.fromJson(responseString, BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    PayInfo responseObj = GsonUtils.fromJson(responseString.toString(), PayInfoBean.class).getData();
                    // The PayReq is filled from the server's order fields, with packageValue fixed
                    // at "Sign=WXPay". sendReq only hands the request off, and this callback does
                    // not see the payment outcome.
                    com.tencent.mm.opensdk.openapi.IWXAPI msgApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, null);

                    msgApi.registerApp("YOUR_WECHAT_APP_ID");

                    com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                    request.appId = responseObj.getAppid();
                    request.partnerId = responseObj.getPartnerid();
                    request.prepayId = responseObj.getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = responseObj.getNoncestr();
                    request.timeStamp = responseObj.getTimestamp();
                    request.sign = responseObj.getSign();

                    Log.v("222222", request.appId + "\r\n" + request.partnerId + "\r\n" + request.prepayId + "\r\n" + request.packageValue + "\r\n" + request.nonceStr + "\r\n" + request.timeStamp + "\r\n" + request.sign + "\r\n");
                    msgApi.sendReq(request);

                } else if (baseReponse.getRetCode() == 500103) {
                    String offlineTime = "";
                    try {
                        JSONObject jsonResponse = new JSONObject(responseString);
                        JSONObject userJsonObj = jsonResponse.getJSONObject("data");

                        offlineTime = userJsonObj.getString("offlineTime");
                        //被踢下线提示
                        SessionUtils.showKickedDialog(getActivity(), offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other code shows the server's message as a toast.
                    Toast.makeText(getActivity(), baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (payMode == 2) {
                BaseReponse baseReponse = GsonUtils.fromJson(responseString, com.example.dell.xiaoyu.bean.BaseReponse.class);
                if (baseReponse.getRetCode() == 200) {
                    GestureAttempts.isPaying = true;
                    Json4Ali responseObj = GsonUtils.fromJson(responseString.toString(), Json4Ali.class);

                    final String aliPayInfo = responseObj.getData().getPayInfo();

                    // payV2 blocks until the payment finishes, so it runs on a new thread. Its
                    // result map goes to payHandler with what = 1, the only case payHandler
                    // handles.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(getActivity());
                            Map<String, String> result = alipay.payV2(aliPayInfo, true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();


                } else if (baseReponse.getRetCode() == 500103) {
                    String offlineTime = "";
                    try {
                        JSONObject jsonResponse = new JSONObject(responseString);
                        JSONObject userJsonObj = jsonResponse.getJSONObject("data");

                        offlineTime = userJsonObj.getString("offlineTime");
                        //被踢下线提示
                        SessionUtils.showKickedDialog(getActivity(), offlineTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
