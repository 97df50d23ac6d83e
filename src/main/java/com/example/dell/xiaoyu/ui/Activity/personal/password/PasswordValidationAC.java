/*
 * Checks the user's current login password before allowing a change. The next button refuses empty
 * input, verifyPassword posts the password with the user's identity and token, and
 * ValidatePasswordCallback opens PasswordLoginModifyAC only when the server returns 200. The
 * loading dialog is shown before the request and cancelled after every reply or network error.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 验证登录密码
 */

public class PasswordValidationAC extends BaseActivity {
    /**
     * Taps on this field also reach PersonalVerifyPhone through its binding, but that method acts
     * only on btn_next's id.
     */
    @BindView(R.id.et_paws) EditText et_paws;
    @BindView(R.id.btn_next) Button btn_next;
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    private PrefsHelper preferences;
    @Override
    protected void initView() {
        titlebar=  (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("修改登录密码");
        titlebar.setDefaultBackground();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        //声明一个SharedPreferences，记录是否打开手势密码登录
        preferences = new PrefsHelper(this, "gestures");
    }

    @OnClick({R.id.btn_next})
    public void PersonalVerifyPhone(View v) {
        if(v.getId() ==R.id.btn_next){
            // Only empty input is refused here; a password of any other length is sent to the
            // server.
            if(et_paws.getText().toString().length()==0){
                Toast.makeText(PasswordValidationAC.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
            }else{
                verifyPassword(et_paws.getText().toString());
            }

        }
    }
    //验证密码
    public void  verifyPassword(String password){
        loadingDialog.show();
        Map<String,String> map2 = new HashMap<String,String>();
        map2.put("userId", userId);
        // Same identity rule as in PasswordLoginModifyAC: when pageSize is 1 the stored
        // user_account is sent as email, otherwise userName is sent as mobilePhone.
        if (pageSize == 1){
            map2.put("email",preferences.getString("user_account",""));
        }else{
            map2.put("mobilePhone",userName);
        }
        map2.put("password", password);
        Log.v("发送:","http://backend.example:8080/appdata/user/getUserPwd?--"+map2.keySet().toString());
        OkHttpUtils
                .post()
                .params(map2)
                .addHeader("loginToken",loginToken)
                .url("http://backend.example:8080/appdata/user/getUserPwd?")
                .id(100)
                .build()
                .execute(new ValidatePasswordCallback());

    }

    private class ValidatePasswordCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("验证登录密码失败返回值",call.toString()+"++++"+e.toString());
            Toast.makeText(PasswordValidationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("验证登录密码成功返回值",response.toString()+"++++"+id);
            try {
                JSONObject obj = new JSONObject(response);
                String message = obj.getString("message");
                int retCode = obj.getInt("retCode");
                // data is read for every reply, so a reply without a data object falls into the
                // catch and shows the network-error toast, even when retCode is 200.
                final JSONObject data = obj.getJSONObject("data");
                if (retCode == 200) {
                    Intent intent = new Intent(PasswordValidationAC.this, PasswordLoginModifyAC.class);
                    // This activity stays open under the modify screen. After a successful change,
                    // that screen's finishAll closes it.
                    startActivity(intent);
                } else if(retCode==500103){
                    final String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(PasswordValidationAC.this,offlineTime);
                }
                else {
                    Toast.makeText(PasswordValidationAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A reply that cannot be parsed shows the same toast as a network failure.
                Toast.makeText(PasswordValidationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
            loadingDialog.cancel();
        }
    }
    @Override
    protected int getLayoutId() {
        // The binding requires this layout to contain et_paws and btn_next.
        return R.layout.personal_verify_phone_ac;
    }

    @Override
    protected void releaseResources() {

    }
}
