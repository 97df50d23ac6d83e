/*
 * Resets a forgotten password: the user enters a mobile number, requests a verification code, then
 * submits that code with a new password typed twice. The int extra "type" from the starting Intent
 * picks the endpoint and parameter set for the reset (0 for company and 1 for personal, per the
 * field comment). Text watchers keep the submit button's enabled state and background in step with
 * the fields, and a separate watcher makes the code button clickable only at 11 characters. Both
 * requests share PasswordCallback, which reads requestStep to tell a code response from a reset
 * response; a successful reset returns to MainActivity.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PhoneUtils;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.CountdownTextHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class FindPwdTypeAC extends BaseActivity {
    @BindView(R.id.ed_mobile)
    EditText ed_mobile;
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.ed_pasd)
    EditText ed_pasd;
    @BindView(R.id.ed_pasd_agian)
    EditText ed_pasd_agian;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.re_ed_mobile)
    RelativeLayout re_ed_mobile;
    /**
     * Not bound by ButterKnife; initView looks it up by id.
     */
    Titlebar titlebar;
    //区分个人还是专业用户密码找回    专业用户是0   个人是1
    private int type; //==0时是专业用户  ==1是个人用户
    private Context context;
    //记录请求步骤  requestStep表示要发送哪个请求  1是请求验证码  2是请求密码设置
    private int requestStep;
    /**
     * Filled from ed_mobile only after every submit check has passed.
     */
    private String mobile;
    /**
     * Shown only by submitPasswordRequest; PasswordCallback cancels it on error and on response
     * alike.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.findpwd_type;
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle(R.string.forgetpassword);
        titlebar.setDefaultBackground();
        // The code button stays unclickable until the ed_mobile watcher in onCreate sees exactly
        // 11 characters.
        btn_code.setClickable(false);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // getExtras() returns null when the Intent carries no extras, and the getInt call then
        // throws. With a Bundle that lacks "type", getInt returns 0 and the company path is used.
        type = getIntent().getExtras().getInt("type");
        bindTextWatchers();
        // Runs once after the watchers are attached, so the submit button starts in the state that
        // matches the current field contents.
        updateSubmitButton();
        // This is a second watcher on ed_mobile, separate from the one in bindTextWatchers; both
        // run on every change.
        ed_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Only the length is tested. For example, 10 characters leave the button
                // unclickable and 11 enable it. The number's format is checked only on submit, so
                // the code request sends whatever text is present.
                if (length == 11) {
                    btn_code.setClickable(true);
                } else {
                    btn_code.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A single handler serves both bound buttons; FindPwdTypeAC_ViewBinding routes their clicks
     * here.
     */
    @OnClick({R.id.btn_code, R.id.btn_register})
    public void PersonalRegister(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.btn_code:
                // The countdown starts before the request is sent and runs regardless of its
                // outcome. 60000L ms gives a 60-second wait.
                CountdownTextHelper helper = new CountdownTextHelper(btn_code);
                helper.setDuration(60000L).
                        setColors(R.color.darkseagreen, android.R.color.darker_gray).
                        start();
                requestVerificationCode();
                break;
            //确定找回密码
            case R.id.btn_register:
                // Checks run in order and only the first failure is reported. For example, an
                // empty code together with mismatched passwords shows only the verify-code hint.
                if (ed_pasd.getText().toString().length() == 0 || ed_pasd_agian.getText().toString().length() == 0) {
                    Toast.makeText(FindPwdTypeAC.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (ed_mobile_code.getText().toString().length() == 0) {
                    Toast.makeText(FindPwdTypeAC.this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                } else if (!ed_pasd.getText().toString().equals(ed_pasd_agian.getText().toString())) {
                    Toast.makeText(FindPwdTypeAC.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                } else if (ed_pasd.getText().toString().length() <= 7) {
                    Toast.makeText(FindPwdTypeAC.this, "密码长度不能低于8位", Toast.LENGTH_SHORT).show();
                } else if (!PhoneUtils.isMobileNumber(ed_mobile.getText().toString())) {
                    Toast.makeText(FindPwdTypeAC.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    mobile = ed_mobile.getText().toString();
                    submitPasswordRequest(type, mobile, ed_pasd.getText().toString(), ed_mobile_code.getText().toString());
                }
                break;
        }
    }

    /**
     * Posts the number as mobilePhone with the loginToken header to one endpoint for both account
     * types. It shows no loading dialog.
     */
    private void requestVerificationCode() {
        requestStep = 1;
        //个人/专业用户密码重置时获取验证码接口
        String url;
        url = "http://api-company.example:8080/enterprise/helpInterface/getMessage?";
        Map<String, String> map1 = new HashMap<>();
        map1.put("mobilePhone", ed_mobile.getText().toString());
        ((PostFormBuilder) OkHttpUtils.post().url(url))
                .params(map1)
                .addHeader("loginToken", BaseActivity.loginToken)
                .id(100)
                .build()
                .execute(new PasswordCallback());
        // execute only enqueues the call, so this log line runs before any response arrives.
        Log.v("发送:", url + "--" + map1.toString());
    }

    /**
     * Builds the reset form according to type, adds the password and code, and posts it with the
     * loginToken header. The response goes to PasswordCallback with requestStep set to 2.
     */
    private void submitPasswordRequest(int type, String mobile, String pwd, String verifyCode) {
        requestStep = 2;
        loadingDialog.show();
        String url = "";
        // 用户类型 1个人 0专业  密码修改接口
        Map<String, String> map = new HashMap<>();

        // The company path sends a parentType flag and puts the entered number under both
        // mobilePhone and email.
        if (type == 0) {
            url = "http://api-company.example:8080/enterprise/user/userCompanyForgetPWD?";
            //类型
            map.put("parentType", "1");
            map.put("mobilePhone", ed_mobile.getText().toString());
            map.put("email", mobile);
        } else if (type == 1) {
            //个人密码重置接口
            url = "http://api-personal.example:8080/appdata/user/updatePassword?";
            // The personal path sends a personalType flag and the number as mobilePhone.
            map.put("personalType", "1");
            map.put("mobilePhone", mobile);
        }
        //密码
        map.put("password", pwd);
        //验证码
        map.put("verificationCode", verifyCode);
        Log.v("发送:", url);
        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url(url)
                .id(100)
                .build()
                .execute(new PasswordCallback());
    }

    /**
     * Handles both the code request and the reset request; requestStep decides what a success
     * means.
     */
    private class PasswordCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("修改密码，失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(FindPwdTypeAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // The dialog is cancelled on any failure. For the code request it was never shown.
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("密码找回通讯成功，数据：", response.toString());
            // Cancelled before parsing, so the dialog closes even if the body is not valid JSON.
            loadingDialog.cancel();
            try {
                JSONObject response_data = new JSONObject(response);
                String message = response_data.getString("message");
                int retCode = response_data.getInt("retCode");
                // "data" is read before retCode is checked. A response without a JSON object under
                // "data" throws into the catch, which only prints the trace and shows no message.
                JSONObject data = response_data.getJSONObject("data");
                if (retCode == 200) {
                    // A successful code request gets no feedback of its own; only a successful
                    // reset shows a toast and navigates away.
                    if (requestStep != 1) {
                        Toast.makeText(FindPwdTypeAC.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(FindPwdTypeAC.this, MainActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is
                        // brought forward and the activities above it are cleared. This activity
                        // finishes first.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        FindPwdTypeAC.this.finish();
                        startActivity(intent);
                    }
                } else if (retCode == 500103) {
                    // For this code, the offlineTime string from "data" is passed to
                    // SessionUtils.showKickedDialog.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    // Every other retCode shows the server's message text.
                    Toast.makeText(FindPwdTypeAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes each of the four inputs re-run updateSubmitButton on every change.
     */
    public void bindTextWatchers() {
        ed_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed_mobile_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed_pasd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed_pasd_agian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * For type 1 the mobile field is ignored. For example, with the code and both passwords filled
     * and the mobile empty, the button is enabled and the PhoneUtils check on submit catches the
     * empty number. Every other type needs all four fields to be non-empty.
     */
    private void updateSubmitButton() {
        if (type == 1) {
            if (ed_mobile_code.getText().length() != 0 && ed_pasd.getText().length() != 0 && ed_pasd_agian.getText().length() != 0) {
                btn_register.setEnabled(true);
                // Enabled and disabled states also swap the background, from a drawable to a
                // mipmap.
                btn_register.setBackgroundResource(R.drawable.button_lick);
            } else {
                btn_register.setEnabled(false);
                btn_register.setBackgroundResource(R.mipmap.login_btn_no);
            }
        } else {
            if (ed_mobile.getText().length() != 0 && ed_mobile_code.getText().length() != 0 && ed_pasd.getText().length() != 0 && ed_pasd_agian.getText().length() != 0) {
                btn_register.setEnabled(true);
                btn_register.setBackgroundResource(R.drawable.button_lick);
            } else {
                btn_register.setEnabled(false);
                btn_register.setBackgroundResource(R.mipmap.login_btn_no);
            }
        }
    }
}
