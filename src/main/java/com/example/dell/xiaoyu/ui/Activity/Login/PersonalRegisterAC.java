/*
 * Drives a personal sign-up screen where the user enters a mobile number, requests an SMS code,
 * types a password twice and ticks the agreement before the registration is posted. Text watchers
 * on every field and a click listener on the checkbox keep the register button enabled only when
 * all inputs are filled, and an 11-digit number makes the code button clickable. Clicks on the
 * code button, register button and agreement link all reach one handler that branches on view ID.
 * Both network calls share one response callback class, told apart by a type number, which decides
 * whether a 200 reply closes the screen.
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
import android.widget.CheckBox;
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
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Bound fields are package-visible so the binding class in this package can assign them directly.
 */
public class PersonalRegisterAC extends BaseActivity {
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
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    private int requestType;
    private Titlebar titlebar;
    /**
     * Shown only by register; both callback paths cancel it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds this activity for the session dialog opened from inside the response callback.
     */
    private Context context;
    @Override
    protected void initView() {
        // Sets up the title bar, keeps the code button unclickable until a full number is typed,
        // and builds the loading dialog once so each request can reuse it.
        titlebar=(Titlebar)findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("用户注册");
        titlebar.setDefaultBackground();
        btn_code.setClickable(false);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personalregister_ac;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Watchers are attached straight after super.onCreate, so the bound views must be non-null
        // by the time it returns.
        super.onCreate(savedInstanceState);
        context = this;
        ed_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                // Only an exact length of 11 counts: typing the 11th digit enables the code button
                // and moves focus to the code box, while deleting back to 10 or typing a 12th
                // makes it unclickable again.
                if (c.length() == 11){
                    btn_code.setClickable(true);
                    //输满11位手机号后自动跳到验证码输入框
                    ed_mobile_code.requestFocus();
                } else {
                    btn_code.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // ed_mobile therefore carries two watchers, the one above for the code button and one
        // added here for the register button.
        addTextWatchers();
        // Sets the starting button state before any typing, e.g. disabled while fields are empty
        // or the box is unchecked.
        updateRegisterButton();

    }
    /*
  获取验证码
   */
    private void sendVerificationCode() {
        // Posts only the mobile number with the loginToken header; callback type 1 stays silent on
        // success and only reports failures.
        requestType=1;
        Map<String,String> requestParams = new HashMap<String,String>();
        requestParams.put("mobilePhone",ed_mobile.getText().toString());
        OkHttpUtils.post().url("http://appx.example:8080/enterprise/helpInterface/getMessage?").params(requestParams).addHeader("loginToken",loginToken).tag(100).build().execute(new RegisterResponseCallback(1));
        Log.v("发送:","http://appx.example:8080/enterprise/helpInterface/getMessage?"+"--"+requestParams.toString());

    }
    /**
     * One handler for three views; the switch picks the action by the clicked view's ID.
     */
    @OnClick({R.id.btn_register,R.id.tv_agreement,R.id.btn_code})
    public void PersonalRegister(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Checks run in this order and stop at the first failure, so one toast at most:
                // empty phone or password, empty code, mismatched passwords, invalid phone format,
                // then a password of 7 or fewer characters (e.g. "abc1234" fails, "abc12345"
                // passes).
                if (ed_mobile.getText().toString().length()==0||ed_pasd.getText().toString().length()==0){
                    Toast.makeText(this, "手机号或密码不能为空", Toast.LENGTH_SHORT).show();
                }  else if (ed_mobile_code.getText().toString().length()==0) {
                    Toast.makeText(this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                } else if (!ed_pasd.getText().toString().equals(ed_pasd_agian.getText().toString())) {
                    Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                } else if (!PhoneUtils.isValidMobile(ed_mobile.getText().toString())) {
                    Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                }else if (ed_pasd.getText().toString().length()<=7){
                    Toast.makeText(this, "密码长度不能低于8位", Toast.LENGTH_SHORT).show();
                }else {
                    register(ed_mobile.getText().toString(),ed_pasd.getText().toString(),ed_mobile_code.getText().toString());
                }
                break;
            case R.id.tv_agreement:
                // TAG goes as the string "1"; UserAgreementAC parses it to 1 and opens the privacy
                // policy and user agreement page.
                Intent intent=new Intent(this,UserAgreementAC.class);
                intent.putExtra("TAG", "1");
                startActivity(intent);
                break;
            case R.id.btn_code:
                // The countdown lasts 1000 ms × 60 = 60 seconds and starts before the request is
                // sent, whatever the request's outcome.
                CountdownTextHelper countdwonTextHelper
                        = new CountdownTextHelper(btn_code)
                        // 设置倒计时时间
                        .setDuration(1000 * 60)
                        // 正在倒计中的 TextView 内容颜色
                        .setColors(R.color.darkseagreen, android.R.color.darker_gray);
                // 启动倒计时
                countdwonTextHelper.start();
                sendVerificationCode();
                break;
        }
    }
    public void register(String mobilePhone, String password, String verificationCode) {
        // Shows the loading dialog first, since callback type 2 cancels it when the reply or error
        // arrives.
        requestType=2;
        loadingDialog.show();
        Map<String, String> requestParams = new HashMap<String, String>();
        // personalType "1" marks this as a personal registration; the other three values come from
        // the already-validated fields.
        requestParams.put("personalType","1");
        requestParams.put("mobilePhone", mobilePhone);
        requestParams.put("password", password);
        requestParams.put("verificationCode", verificationCode);
        // The log line carries only the phone number, not the password or code.
        Log.v("发送:","http://app.example:8080/appdata/user/saveUser?" + "--" + "mobilePhone=" + mobilePhone);
        OkHttpUtils.post().params(requestParams).addHeader("loginToken",loginToken).url("http://app.example:8080/appdata/user/saveUser?").tag(100).build().execute(new RegisterResponseCallback(2));
    }

    /*
   为每个EditText添加监听事件。只有当所有的输入框中都有输入的时候，注册按钮才可以被点击
    */
    public void addTextWatchers() {
        // Every watcher recomputes the button state on each text change, so the state never lags
        // behind the fields.
        ed_mobile.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }
        });
        ed_mobile_code.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }
        });
        ed_pasd.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }
        });
        ed_pasd_agian.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }
        });
        // The checkbox has no text to watch, so a click listener triggers the same recheck when it
        // is ticked or unticked.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRegisterButton();
            }
        });
    }

    /*
    当所有的EditText框都被输入之后注册按钮才允许被点击
    */
    private void updateRegisterButton(){
        // All four fields must be non-empty and the box ticked; e.g. with every field filled but
        // the box unticked, the button stays disabled with the inactive background.
        if ((ed_mobile_code.getText().length() == 0)||(ed_mobile.getText().length() == 0)||(ed_pasd.getText().length() == 0)||(ed_pasd_agian.getText().length() == 0)||(checkbox.isChecked()==false)) {
            btn_register.setEnabled(false);
            btn_register.setBackgroundResource(R.mipmap.login_btn_no);
        } else {
            btn_register.setEnabled(true);
            btn_register.setBackgroundResource(R.drawable.button_lick);
        }
    }



    @Override
    protected void releaseResources() {

    }
    /**
     * callbackType 1 means the code request and 2 the registration; it is fixed when the callback
     * is built.
     */
    private class RegisterResponseCallback extends StringCallback {
        private final int callbackType;

        RegisterResponseCallback(int callbackType) {
            this.callbackType = callbackType;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("注册失败返回值",call.toString()+"++++"+e.toString());
            // Any transport failure shows a generic network toast and closes the dialog.
            Toast.makeText(PersonalRegisterAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();

        }

        @Override
        public void onResponse(String msg, int id) {
            Log.v("个人通讯成功，数据：",msg.toString());
            try {
                // The reply must hold message, retCode and a data object; if one is absent or the
                // body is not JSON, the exception is caught, nothing is shown and only the dialog
                // is closed.
                JSONObject jsonObject = new JSONObject(msg);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    // A successful code request shows nothing; only a successful registration
                    // toasts and closes the activity.
                    if (callbackType!=1){
                        Toast.makeText(PersonalRegisterAC.this, "注册成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if (retCode == 500103) { //token失效
                    // retCode 500103 marks an expired token; the offlineTime from data is handed
                    // to the session dialog.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(context,offlineTime);
                } else {
                    // Any other code shows the server's message text unchanged.
                    Toast.makeText(PersonalRegisterAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every reply, parsed or not, including code requests where the dialog was
            // never shown.
            loadingDialog.cancel();
        }
    }

}
