/*
 * Logs a user in with an account and a password. Text containing "@" is sent as an email to the
 * company endpoint, and anything else as a mobile number to the personal endpoint. initView
 * refills both fields from the "gestures" preferences and sets the shared loginToken to the device
 * id, which later requests send as a header. On success LoginCallback saves the account, password
 * and user code, sets the JPush alias and opens EnterpriseFragmentAC or HomeFragmentAC by the same
 * "@" test before finishing. Other links open the two registration screens and FindPwdTypeAC with
 * type 1.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.WindowHelper;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 首页登录接口
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_personal_register)
    TextView tv_personal_register;
    @BindView(R.id.tv_enterprise_registered)
    TextView tv_enterprise_registered;
    @BindView(R.id.tv_find_pwd)
    TextView tv_find_pwd;
    @BindView(R.id.re_login_et_phone)
    RelativeLayout re_login_et_phone;
    @BindView(R.id.re_login_et_pwd)
    RelativeLayout re_login_et_pwd;
    private Context context;
    private a.a.a.a_2 helper;
    private Animation loadingAnimation;
    private LinearInterpolator interpolator;
    /**
     * The "gestures" preference store holds user_account, the password keyed by the account text,
     * user_id, user_pws and account_type.
     */
    private PrefsHelper prefs;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        context = this;
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        prefs = new PrefsHelper(this, "gestures");
        WindowHelper.setup(this);
        et_phone.setText(prefs.getString("user_account", ""));
        et_pwd.setText(prefs.getString(et_phone.getText().toString(), ""));
        // Evaluated once before the watchers are attached, so prefilled credentials enable the
        // button immediately.
        updateLoginButton();
        bindTextWatchers();
        //登录时loading动画
        loadingAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.actual_power_loading);
        interpolator = new LinearInterpolator();  //属性插值器
        loadingAnimation.setInterpolator(interpolator);
        // This is the BaseActivity.loginToken that every shown request sends as a header, and that
        // login also sends as a form field.
        loginToken = DeviceUtils.getDeviceId(context);
        Log.v("equipment_id", loginToken);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        JPushInterface.setDebugMode(true);
        // JPush must be initialised here before login can set an alias for this device.
        JPushInterface.init(context);
        helper = new a.a.a.a_2(this);
        // Bugly crash reporting starts with the application context and its debug flag off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * A single handler serves the four bound views; MainActivity_ViewBinding routes their clicks
     * here.
     */
    @OnClick({R.id.tv_personal_register, R.id.tv_enterprise_registered, R.id.btn_login, R.id.tv_find_pwd})
    public void Main(View v) {
        switch (v.getId()) {
            // 个人注册
            case R.id.tv_personal_register:
                Intent intentPersonalRegisteredAc = new Intent(MainActivity.this, PersonalRegisterAC.class);
                startActivity(intentPersonalRegisteredAc);
                break;
            // 专业注册
            case R.id.tv_enterprise_registered:
                Intent intentEnterpriseRegisteredAc = new Intent(MainActivity.this, EnterpriseRegisteredAC.class);
                startActivity(intentEnterpriseRegisteredAc);
                break;
            // 登录
            case R.id.btn_login:
                if (et_phone.getText().toString().length() == 0 || et_pwd.getText().toString().length() == 0) {
                    Toast.makeText(MainActivity.this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (et_phone.getText().toString().contains("@")) {
                    login(0, et_phone.getText().toString(), et_pwd.getText().toString());
                } else {
                    login(1, et_phone.getText().toString(), et_pwd.getText().toString());
                }
                break;
            case R.id.tv_find_pwd:
                Intent intentPersonalFindPwdAc = new Intent(context, FindPwdTypeAC.class);
                Bundle bundle1 = new Bundle();
                // Always 1, so FindPwdTypeAC takes its personal reset path from this screen.
                bundle1.putInt("type", 1);
                intentPersonalFindPwdAc.putExtras(bundle1);
                startActivity(intentPersonalFindPwdAc);
                break;
        }
    }

    /**
     * Shows the loading dialog, builds the form for the given type (an email for 0, a mobilePhone
     * for 1) and posts it asynchronously. LoginCallback handles the result. For a type other than
     * 0 or 1, url stays empty.
     */
    public void login(int type, String phone, String pwd) {
        loadingDialog.show();
        String url = "";
        //账号类型登录接口个人和专业是判断
        Map<String, String> map = new HashMap<>();
        if (type == 0) {
            //邮箱
            map.put("parentType", "1");
            map.put("email", phone);
            //专业用户登录接口
            url = "http://api-company.example:8080/enterprise/user/userCompanyLogin?";
        } else if (type == 1) {
            //手机号
            map.put("personalType", "1");
            map.put("mobilePhone", phone);
            //个人用户登录接口
            url = "http://api-personal.example:8080/appdata/user/getUserLogin?";
        }
        //密码
        map.put("password", pwd);
        // loginToken goes both into the form and into the header.
        map.put("loginToken", loginToken);
        Log.v("发送:", url);
        OkHttpUtils.post()
                .params(map)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url(url)
                .id(100)
                .build()
                .execute(new LoginCallback());

    }

    /**
     * Each branch cancels the loading dialog, including the error and exception paths.
     */
    private class LoginCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("登录失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();

        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("登录成功，数据：", response.toString());
            try {
                JSONObject response_data = new JSONObject(response);
                String message = response_data.getString("message");
                int retCode = response_data.getInt("retCode");
                Log.v("登录成功，数据：", message + "---" + retCode);
                if (retCode == 200) {
                    // Only a 200 response persists credentials. The password is stored under the
                    // account text, which is the key initView reads on the next launch.
                    prefs.putValue("user_account", et_phone.getText().toString());
                    prefs.putValue(et_phone.getText().toString(), et_pwd.getText().toString());
                    // data.code becomes userId and is used as the JPush alias. If it is missing,
                    // the catch below shows the server-error toast instead.
                    userId = response_data.getJSONObject("data").getString("code");
                    prefs.putValue("user_id", userId);
                    prefs.putValue("user_pws", et_pwd.getText().toString());
                    JPushInterface.setAlias(context, BaseActivity.versionCode, userId);
                    // The field is read again at response time. The destination follows the same
                    // "@" rule that chose the endpoint, provided the text has not changed
                    // meanwhile.
                    if (et_phone.getText().toString().contains("@")) {
                        // account_type ends up 1 for email accounts and 0 for others, and pageSize
                        // mirrors it.
                        prefs.putValue("account_type", 1);
                        pageSize = 1;
                        prefs.putValue("account_type", pageSize);
                        Intent intent = new Intent(MainActivity.this, EnterpriseFragmentAC.class);
                        startActivity(intent);
                    } else {
                        prefs.putValue("account_type", 0);
                        pageSize = 0;
                        Intent intent = new Intent(MainActivity.this, HomeFragmentAC.class);
                        startActivity(intent);
                    }
                    loadingDialog.cancel();
                    // Finishing removes the login screen, so Back from the next screen does not
                    // return here.
                    finish();
                } else if (retCode == 229) {
                    //当前账号已锁定,请联系客服+手机号
                    new ConfirmDialog(context, "当前账号已锁定,请联系客服021-55501236?") {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:021-55501236"));
                            // NEW_TASK lets the dial Intent start from the dialog's callback.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.startActivity(intent);
                        }
                    }.show();
                    loadingDialog.cancel();
                }else {
                    // Any other retCode shows the server's message text.
                    Toast.makeText(MainActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception e) {
                // Any parse failure, such as a non-JSON body or a missing "message" or "retCode",
                // shows a generic server-error toast.
                Toast.makeText(MainActivity.this,
                        "服务端异常", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                e.printStackTrace();
            }
        }
    }

    //监听输入框输入
    public void bindTextWatchers() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Enabled only when both fields are non-empty; the background switches between a drawable and
     * a mipmap to match.
     */
    private void updateLoginButton() {
        if (et_phone.getText().length() != 0 && et_pwd.getText().length() != 0) {
            btn_login.setEnabled(true);
            context.getResources().getColor(R.color.darkseagreen);
            btn_login.setBackgroundResource(R.drawable.button_lick);
        } else {
            btn_login.setEnabled(false);
            context.getResources().getColor(R.color.darker_gray);
            btn_login.setBackgroundResource(R.mipmap.login_btn_no);
        }
    }
}
