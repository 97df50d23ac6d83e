/*
 * Moves the company's administrator role to another phone number, confirmed by an SMS code. The
 * user types the new number and taps btn_code, which starts a 60-second countdown and requests a
 * code through requestVerificationCode. Tapping btn_admin_register then posts the number, code,
 * userId and companyName through submitTransfer. Both requests share PhoneCallback, which reads
 * the request type from smsAction at the moment it is built. After a successful transfer the new
 * number becomes userName, is saved to preferences, and the app returns to HomeFragmentAC.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.CountdownTextHelper;
import com.example.dell.xiaoyu.tools.PhoneUtils;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterprisePhoneAC extends BaseActivity {
    @BindView(R.id.titlebar)
    Titlebar titlebar;
    @BindView(R.id.tv_enterprise_phone)
    EditText tv_enterprise_phone;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;

    private LoadingDialog loadingDialog;
    private PrefsHelper preferences;
    /**
     * Kept so PhoneCallback can pass this activity to SessionUtils.showKickedDialog.
     */
    private Context context;

    /**
     * 请求类型，1：获取验证码，2：转让企业
     */
    private int smsAction;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_phone_ac;
    }

    /**
     * btn_code starts unclickable and becomes clickable only while the phone field holds exactly
     * 11 characters.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = EnterprisePhoneAC.this;
        btn_code.setClickable(false);
        tv_enterprise_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Length alone decides clickability here; the format check with
                // PhoneUtils.isValidPhone happens on click. Typing the eleventh character also
                // moves focus to the code field.
                if (s.length() == 11) {
                    btn_code.setClickable(true);
                    ed_mobile_code.requestFocus();
                } else {
                    btn_code.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setActivity(EnterprisePhoneAC.this);
        titlebar.setTvTitle("修改管理员");
        titlebar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        preferences = new PrefsHelper(EnterprisePhoneAC.this,"gestures");
    }

    /**
     * Both branches run the phone checks, because the number can be edited after a code was sent.
     */
    @OnClick({R.id.btn_code, R.id.btn_admin_register})
    public void EnterprisePhone(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // The number must pass PhoneUtils.isValidPhone and differ from userName before any
                // code is requested.
                if (!PhoneUtils.isValidPhone(tv_enterprise_phone.getText().toString())) {
                    Toast.makeText(EnterprisePhoneAC.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else if (tv_enterprise_phone.getText().toString().equals(userName)) {
                    Toast.makeText(EnterprisePhoneAC.this, "此号码与现绑定号码一致", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request and does not depend on its outcome,
                    // so a failed request still leaves the button counting down.
                    new CountdownTextHelper(btn_code).setDuration(60 * 1000L)
                            .setColors(R.color.darkseagreen, android.R.color.darker_gray)
                            .start();
                    requestVerificationCode();
                }
                break;
            case R.id.btn_admin_register:
                // Checks run in this order and stop at the first failure; an empty code and an
                // empty number together show only the code message.
                if(ed_mobile_code.getText().length() == 0) {
                    Toast.makeText(EnterprisePhoneAC.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else if(tv_enterprise_phone.getText().length() == 0){
                    Toast.makeText(EnterprisePhoneAC.this,"请输入管理员手机号码",Toast.LENGTH_SHORT).show();
                }else if (!PhoneUtils.isValidPhone(tv_enterprise_phone.getText().toString())) {
                    Toast.makeText(EnterprisePhoneAC.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else if (tv_enterprise_phone.getText().toString().equals(userName)) {
                    Toast.makeText(EnterprisePhoneAC.this, "此号码与现绑定号码一致", Toast.LENGTH_SHORT).show();
                } else {
                    submitTransfer();
                }
                break;

        }

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * smsAction is set before the callback is built, because PhoneCallback copies it at
     * construction. No loading dialog is shown for this request.
     */
    private void requestVerificationCode() {
        smsAction = 1;
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", tv_enterprise_phone.getText().toString());
        OkHttpUtils.
                post()
                .url("http://api.example:8080/enterprise/helpInterface/getMessage?")
                .params(params)
                .addHeader("loginToken",loginToken)
                .id(100)
                .build()
                .execute(new PhoneCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/helpInterface/getMessage?--"+params.toString());
    }

    /**
     * Sends the code and the new number together. Only the parameter names are logged, so neither
     * the code nor the phone reaches the log.
     */
    private void submitTransfer() {
        smsAction = 2;
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", tv_enterprise_phone.getText().toString());
        params.put("verificationCode", ed_mobile_code.getText().toString());
        params.put("userId", userId);
        params.put("companyCode", companyName);
        OkHttpUtils
                .post()
                .url("http://api.example:8080/enterprise/company/transferOfEnterprise?")
                .params(params)
                .addHeader("loginToken",loginToken)
                .id(100)
                .build()
                .execute(new PhoneCallback());
        Log.v("发送:", "http://api.example:8080/enterprise/company/transferOfEnterprise?--"+params.keySet().toString());
    }

    private class PhoneCallback extends StringCallback {
        /**
         * Copied once at construction so each callback keeps the type of its own request. For
         * example, if a code request (1) is still pending when a transfer (2) is sent, the first
         * reply is still handled as 1.
         */
        private final int smsAction = EnterprisePhoneAC.this.smsAction;
        @Override
        public void onError(Call e, Exception e1, int i) {
            // Only shows a network-error toast; userName and preferences stay as they were.
            e1.printStackTrace();
            Log.v("失败返回值", e.toString() + "++++" + e1.toString());
            Toast.makeText(EnterprisePhoneAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String s, int i) {
            Log.v("通讯成功，数据：", s.toString());
            // cancel runs on every reply, even for a code request that never showed the dialog.
            loadingDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(s);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                // If data is missing or not an object, getJSONObject throws and the reply is only
                // printed, with no toast.
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    // A successful code request needs nothing beyond closing the dialog.
                    if (smsAction == 1) {

                    } else if (smsAction == 2) {
                        //修改绑定手机id
                        userName = tv_enterprise_phone.getText().toString();
                        // Persists the new number under user_phone so it outlives this screen.
                        preferences.putValue("user_phone", (Object) userName);
                        preferences.putValue("user_name", (Object) userPhone);
                        Intent intent2 = new Intent(EnterprisePhoneAC.this, HomeFragmentAC.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // HomeFragmentAC, so the user lands there instead of back on this screen.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent2);
                    }
                } else if (retCode == 500103){
                    // offlineTime comes from data and is passed with the saved context to the
                    // kicked dialog; other codes show the server message.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    Toast.makeText(EnterprisePhoneAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors are only printed; the user sees no message.
                e.printStackTrace();
            }

        }
    }
}
