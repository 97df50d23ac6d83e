/*
 * Fetches a WeChat payment order from the server and then launches WeChat Pay with it. The second
 * button posts a save-order request, and its callback stores the nested pay parameters in payData.
 * The first button copies those parameters into a PayReq and sends it through the IWXAPI
 * registered in onCreate, so the save-order reply has to arrive before the pay button has anything
 * to send. The helper methods compute the MD5 of the app's signing certificate as lowercase hex.
 */
package com.example.dell.xiaoyu.ui.Activity.Pay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayActivity extends BaseActivity {


    @BindView(R.id.button)
    Button button;
    /**
     * Pay parameters taken from the data.data object of the save-order reply; only
     * OrderResponseCallback writes it, and the pay button's handler reads it.
     */
    private JSONObject payData;
    @BindView(R.id.button1)
    Button button1;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.wx_pay_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        /**
         * 获取IWXAPI并注册应用
         * */
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        getAppSignature();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayReq req = new PayReq();
                // Fields are read in order; a missing key throws, the later fields stay unset, and
                // the request is still logged and sent below.
                try {
                    req.appId = payData.getString("appid");
                    req.partnerId = payData.getString("partnerid");
                    req.prepayId = payData.getString("prepayid");
                    req.packageValue = payData.getString("package");
                    req.nonceStr = payData.getString("noncestr");
                    req.timeStamp = payData.getString("timestamp");

                    req.sign = payData.getString("sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v("222222","" + req.appId + "\r\n"
                        + req.partnerId + "\r\n"
                        + req.prepayId + "\r\n"
                        + req.packageValue + "\r\n"
                        + req.nonceStr + "\r\n"
                        + req.timeStamp + "\r\n\r\n"
                        + req.sign + "\r\n");
                api.sendReq(req);
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrderRecord();
            }
        });
    }


    @Override
    protected void releaseResources() {

    }
    /**
     * Posts an empty parameter map with the login token as a header; the reply is handled
     * asynchronously by OrderResponseCallback, which fills payData.
     */
    public void saveOrderRecord(){
        HashMap map = new HashMap<>();
        OkHttpUtils.post().params(map).addHeader("loginToken", BaseActivity.loginToken)
                .url("http://test-server.example:8080/enterprise/oor/saveOmsOrderRecordWXTest?")
                .id(100).build().execute(new OrderResponseCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/oor/saveOmsOrderRecordWXTest?--"
                + map.toString());

    }

    /**
     * 获取应用签名的MD5
     */
    public String getAppSignature() {
        // Hashes the bytes of the first signing certificate; if the package cannot be found it
        // logs the error and returns an empty string.
        try {
            return md5Hex(getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the digest as lowercase hex with two characters per byte, so the 16-byte MD5 gives
     * 32 characters; if MD5 is unavailable an empty string comes back.
     */
    public static String md5Hex(byte[] bytes) {
        StringBuffer hs = new StringBuffer();
        try {
            java.security.MessageDigest sha = java.security.MessageDigest
                    .getInstance("MD5");
            sha.reset();
            sha.update(bytes);
            byte[] temp = sha.digest();

            for (int i = 0; i < temp.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, e.g. -1 becomes 255 and
                // prints "ff"; a value below 16 such as 10 prints "a" and gets a leading zero to
                // make "0a".
                if (Integer.toHexString(0xFF & temp[i]).length() == 1) {
                    hs.append("0");
                    hs.append(Integer.toHexString(0xFF & temp[i]));
                } else {
                    hs.append(Integer.toHexString(0xFF & temp[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hs.toString();
    }
    /**
     * 保存订单记录请求的回调
     */
    private class OrderResponseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("获取数据失败", call.toString() + "++++" + e.toString());
            Toast.makeText(WXPayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("获取数据成功", response.toString());
            try {
                // Unwraps a reply shaped {"data":{"data":{...}}}; each step reassigns payData, so
                // a failure at a later step leaves it holding the object reached so far.
                payData = new JSONObject(response);
                payData = payData.getJSONObject("data");
                payData = payData.getJSONObject("data");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
