/*
 * Runs a two-step code check before changing the enterprise administrator. The account stored
 * under "user_account" is shown; tapping btn_code starts a 60-second countdown and requests a
 * code, and tapping btn_admin_register submits the typed code. Both requests share VerifyCallback,
 * which tells them apart through the requestStep field. Only a successful submit opens
 * EnterprisePhoneAC for a result, and when that returns RESULT_OK this activity passes RESULT_OK
 * back and finishes.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.CountdownTextHelper;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnterpriseContactAC extends BaseActivity {
    private LoadingDialog loadingDialog;
    private PrefsHelper preferences;
    /**
     * Set to 1 while a code is being requested and 2 while one is being submitted; it is read when
     * a reply arrives, so it reflects whichever request was started last.
     */
    private int requestStep;
    @BindView(R.id.titlebar)
    Titlebar titlebar;
    @BindView(R.id.tv_enterprise_email)
    TextView tv_enterprise_email;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.btn_admin_register)
    Button btn_admin_register;
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;


    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
        preferences = new PrefsHelper(this, "gestures");

        titlebar.setActivity(this);
        titlebar.setTvTitle("修改管理员");
        titlebar.setDefaultBackground();
        // Shows the stored account, or an empty string when none is saved; both requests send this
        // text.
        tv_enterprise_email.setText(preferences.getString("user_account",""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_contact_ac;
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({ R.id.btn_admin_register, R.id.btn_code})
    public void EnterpriseContact(View view) {
        switch (view.getId()) {
            case R.id.btn_admin_register:
                // Only an empty code is rejected; no length or format check is made before
                // submitting.
                if (ed_mobile_code.getText().length() == 0) {
                    Toast toast = Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    submitVerification();
                }
                break;
            case R.id.btn_code:
                // The countdown starts before the request is sent and runs the full 60000 ms
                // whether or not the request succeeds.
                new CountdownTextHelper(btn_code)
                        .setDuration(60000L)
                        .setColors(R.color.darkseagreen, android.R.color.darker_gray)
                        .start();
                sendVerificationCode();
                break;
        }
    }

    //    发送验证码
    private void sendVerificationCode() {
        requestStep = 1;
        Map<String, String> params = new HashMap<>();
        // The shown account is sent under the "mobilePhone" key here, but under "email" when
        // submitting.
        params.put("mobilePhone", tv_enterprise_email.getText().toString());//邮箱

        ((com.zhy.http.okhttp.builder.PostFormBuilder) com.zhy.http.okhttp.OkHttpUtils.post().url("http://test-server.example:8080/enterprise/helpInterface/getMessage?"))
                .params(params).addHeader("loginToken", loginToken).id(100).build().execute(new VerifyCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/helpInterface/getMessage?--" + params.toString());
    }

    //    提交验证码
    private void submitVerification() {
        requestStep = 2;
        // The loading dialog is shown only for the submit step; both callback paths cancel it.
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("email", tv_enterprise_email.getText().toString());
        params.put("verificationCode", ed_mobile_code.getText().toString());

        ((com.zhy.http.okhttp.builder.PostFormBuilder) com.zhy.http.okhttp.OkHttpUtils.post().url("http://test-server.example:8080/enterprise/user/mailboxVerification?"))
                .params(params).addHeader("loginToken", loginToken).id(100).build().execute(new VerifyCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/user/mailboxVerification?--" + params.toString());
    }

    /**
     * The only startActivityForResult call here opens EnterprisePhoneAC with request code 1, and
     * any request code is accepted; a RESULT_OK is forwarded to this activity's caller before
     * finishing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private class VerifyCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("失败返回值", call.toString() + "++++" + e.toString());
            Toast toast = Toast.makeText(EnterpriseContactAC.this, "网络异常", Toast.LENGTH_SHORT);
            toast.show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("通讯成功，数据：", response.toString());
            loadingDialog.cancel();

            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");

                if (retCode == 200) {
                    // A successful code request (step 1) shows nothing, since the countdown is
                    // already running; e.g. retCode 200 after a submit opens EnterprisePhoneAC
                    // with request code 1.
                    if (requestStep == 2) {
                        Intent intent = new Intent(EnterpriseContactAC.this, EnterprisePhoneAC.class);
                        startActivityForResult(intent, 1);
                    }
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(EnterpriseContactAC.this, offlineTime);
                } else {
                    // Any other retCode shows the server's message as a toast.
                    Toast toast = Toast.makeText(EnterpriseContactAC.this, message.toString(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
