/*
 * Takes an email address or phone number, checks it with the server and, if the account is
 * accepted, opens FindPwdTypeAC with the account type and text. The input picks the route: text
 * containing "@" goes to the email-check endpoint and anything else to the phone endpoint.
 * accountType records which route was used, so the callback can pass it on. The submit button
 * stays disabled while the field is empty; the text watcher keeps it in step through
 * updateButtonState.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class FindPwdAC extends BaseActivity {
    //邮箱或手机号
    @BindView(R.id.ed_mobile)
    EditText ed_mobile;
    //完成
    @BindView(R.id.btn_back)
    Button btn_back;
    //标题栏
    Titlebar titlebar;
    private LoadingDialog loadingDialog;
    /**
     * Is -1 until a submit, then 0 for email or 1 for phone. FindPwdCallback reads it again when
     * the reply arrives.
     */
    private int accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle(R.string.forgetpassword);
        titlebar.setDefaultBackground();
        accountType=-1;
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...").create();
        setupTextWatcher();
        // Called once here so the button starts disabled for the empty field, before any typing.
        updateButtonState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.findpwd_ac;
    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.btn_back})
    public void FindPwd(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                String userEt = ed_mobile.getText().toString();
                // A second guard behind the disabled button: an empty field only shows a toast and
                // sends nothing.
                boolean b = userEt.length() == 0;
                if (b) {
                    Toast.makeText(FindPwdAC.this,"账号不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    if (userEt.contains("@")){//邮箱
                        accountType=0;
                        requestFindPwd(accountType,userEt);
                    }else{
                        //手机号
                        accountType=1;
                        requestFindPwd(accountType,userEt);
                    }
                }
                break;
        }
    }

    //找回密码
    public void requestFindPwd(int emailOrPhone,String accountNum){
        // Only 0 and 1 pick an endpoint; any other value leaves url and params empty. Both
        // branches send a type flag of "1" with the account.
        loadingDialog.show();
        String url="";
        Map<String, String> params = new HashMap<String, String>();
        if (emailOrPhone==0){//邮箱
            url="http://appxtest.example:8080/enterprise/company/userCompanyEmailExists";
            params.put("parentType","1");
            params.put("email",accountNum);
        }else if (emailOrPhone==1){
            //手机号
            url="http://apptest.example:8080/yuqidata/user/getFindPhone?";
            params.put("personalType","1");
            params.put("mobilePhone",accountNum);
        }
        Log.v("发送:",url+"--"+ params.toString());
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken).url(url).id(100).build().execute(new FindPwdCallback());
    }

    public void setupTextWatcher() {
        ed_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field disables the button again at once.
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    private void updateButtonState() {
        int cur_mobile = ed_mobile.getText().length();
        if ( cur_mobile == 0) {
            btn_back.setEnabled(false);
            btn_back.setBackgroundResource(R.mipmap.login_btn_no);
        } else {
            btn_back.setEnabled(true);
            btn_back.setBackgroundResource(R.drawable.button_lick);
        }
    }




    //找回密码
    private class FindPwdCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("验证账号返回值", call.toString() + "++++" + e.toString());
            // On failure a generic network toast is shown and the dialog is cancelled.
            Toast.makeText(FindPwdAC.this,"网络异常",Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsobj = new JSONObject(response);
                String msg = jsobj.getString("message");
                int retCode = jsobj.getInt("retCode");
                // "data" is required before retCode is checked, so a reply without it falls into
                // the catch block with no message.
                JSONObject data = jsobj.getJSONObject("data");
                if (retCode == 200) {
                    Intent intent = new Intent();
                    intent.setClass(FindPwdAC.this, FindPwdTypeAC.class);
                    //传递账号类型和账号
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",accountType);
                    // The account is read from the field when the reply arrives, not taken from
                    // what was sent. Text edited while the request runs is what FindPwdTypeAC
                    // receives.
                    bundle.putString("user",ed_mobile.getText().toString());
                    intent.putExtras(bundle);
                    //开启Intent的activity
                    startActivity(intent);
                } else if (retCode == 500103) {
                    String offlinetime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(FindPwdAC.this, offlinetime);
                } else {
                    Toast.makeText(FindPwdAC.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The activity is not finished on success, so pressing back on FindPwdTypeAC returns
            // here.
            loadingDialog.cancel();
        }
    }

}
