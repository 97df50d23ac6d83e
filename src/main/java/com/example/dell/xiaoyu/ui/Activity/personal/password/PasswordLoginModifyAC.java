/*
 * Sets a new login password for the current user. The button handler checks the two entries,
 * updatePassword posts the new password with the user's identity and login token, and
 * ModifyPasswordCallback handles the reply. On success, a dialog that cannot be cancelled makes
 * the user confirm, then every activity is closed, MainActivity opens, and the stored and
 * inherited user identity is cleared, so the user must log in again. The loading dialog is shown
 * before the request and cancelled on both the error and the response path.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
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
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 账户--登录密码-修改登录密码
 */

public class PasswordLoginModifyAC extends BaseActivity {

    @BindView(R.id.btn_ok) Button btn_ok;
    @BindView(R.id.ed_mobile) EditText ed_mobile;
    @BindView(R.id.ed_mobile_code) EditText ed_mobile_code;
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    /**
     * Opened on the "gestures" preference file, the same one that PasswordSetAC and
     * PasswordValidationAC use. It supplies user_account for email accounts and has its user keys
     * blanked after a successful change.
     */
    private PrefsHelper preferences;
    @Override
    protected void initView() {
        titlebar=  (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("修改登录密码");
        titlebar.setDefaultBackground();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        //声明一个SharedPreferences，记录是否打开手势密码登录
        preferences = new PrefsHelper(this,"gestures");
    }

    @OnClick({R.id.btn_ok})
    public void PasswordLoginModify(View v) {
        if(v.getId() ==R.id.btn_ok){
            // Length is checked first. For example, "abc12345" (8 characters) goes on to the match
            // check, while "abc1234" shows the hint. Only ed_mobile's length is tested, and the
            // equality check that follows makes ed_mobile_code the same string.
            if(ed_mobile.getText().toString().length()<8){
                Toast.makeText(this,R.string.hint_input_password,Toast.LENGTH_SHORT).show();
            }else if(!ed_mobile.getText().toString().equals(ed_mobile_code.getText().toString())){
                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            }else{
                updatePassword(ed_mobile.getText().toString());
            }
        }
    }

    //修改密码
    public void updatePassword(String password){
        loadingDialog.show();
        Map<String,String> map2 = new HashMap<String,String>();
        // pageSize is inherited from BaseActivity. When it is 1, the stored user_account is sent
        // as email; otherwise userName is sent as mobilePhone. userId and the loginToken header
        // are sent in both cases.
        if (pageSize == 1){
            map2.put("email",preferences.getString("user_account",""));
        }else{
            map2.put("mobilePhone",userName);
        }
        map2.put("password",password );
        map2.put("userId",userId);

        // Only the parameter names are logged, not the password or the other values.
        Log.v("发送:","http://backend.example:8080/appdata/user/updateUserPwd?--"+map2.keySet().toString());
        OkHttpUtils
                .post()
                .params(map2)
                .addHeader("loginToken", BaseActivity.loginToken)
                .url("http://backend.example:8080/appdata/user/updateUserPwd?")
                .id(100)
                .build()
                .execute(new ModifyPasswordCallback());
    }

    private class ModifyPasswordCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("修改密码失败返回值",call.toString()+"++++"+e.toString());
            Toast.makeText(PasswordLoginModifyAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("修改密码成功返回值",response.toString()+"++++"+id);
            try {
                JSONObject obj = new JSONObject(response);
                final String message = obj.getString("message");
                final int retCode = obj.getInt("retCode");
                // getJSONObject throws when data is missing or is not an object. That jumps to the
                // catch with no message for the user, although the loading dialog is still
                // cancelled afterwards.
                final JSONObject data = obj.getJSONObject("data");
                if (retCode == 200) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PasswordLoginModifyAC.this);
                    builder.setTitle("修改成功，请重新登录");
                    builder.setCancelable(false);

                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PasswordLoginModifyAC.this, MainActivity.class);
                            // finishAll closes the activity stack before MainActivity starts, so
                            // Back cannot return to the password screens. The fields cleared next
                            // leave no user identity in the stored preferences or in memory.
                            finishAll();
                            startActivity(intent);
                            preferences.putValue("user_id", "");
                            preferences.putValue("user_name", "");
                            preferences.putValue("user_phone", "");
                            userId="";
                            userName="";
                            userPhone="";
                            companyId="";
                            companyName="";
                        }
                    });
                    builder.show();
                } else if(retCode==500103){
                    final String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(PasswordLoginModifyAC.this,offlineTime);
                }
                else {
                    // Any other return code shows the server's message as a toast.
                    Toast.makeText(PasswordLoginModifyAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after every response, whether it parsed or threw, so the loading dialog
            // never stays up once the server has replied.
            loadingDialog.cancel();
        }
    }

    private Handler handler=new Handler(){

    };
    @Override
    protected int getLayoutId() {
        return R.layout.password_login_modify_ac;
    }

    @Override
    protected void releaseResources() {

    }
}
