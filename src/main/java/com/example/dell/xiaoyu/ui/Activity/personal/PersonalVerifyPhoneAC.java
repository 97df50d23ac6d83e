/*
 * First step of changing the mobile number: the user types the login password, which is posted
 * with userId and one identity field to a password-check endpoint. On retCode 200
 * VerifyPasswordCallback opens PersonalPhoneAC and hands it the typed password in the "password"
 * extra; 500103 goes to SessionUtils.showKickedDialog and other codes show the server message. The
 * loading dialog is cancelled once after every reply, including replies that fail to parse.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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

public class PersonalVerifyPhoneAC extends BaseActivity
{
    @BindView(R.id.et_paws)
    EditText et_paws;
    @BindView(R.id.btn_next)
    Button btn_next;
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    private PrefsHelper preferences;


    @Override
    protected int getLayoutId()
    {
        return R.layout.personal_verify_phone_ac;
    }

    @Override
    protected void initView()
    {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("输入登录密码");
        titlebar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        preferences = new PrefsHelper(this, "gestures");
    }

    @OnClick(
            {R.id.btn_next}) public void PersonalVerifyPhone(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_next:
                // Only an empty field is rejected here; whether the password is right is left to
                // the server.
                if (et_paws.getText().toString().length() == 0)
                {
                    Toast.makeText(PersonalVerifyPhoneAC.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
                } else
                {
                    fetchUserPassword(userId, userName, et_paws.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog and builds the form: userId and password always, plus exactly one
     * identity field chosen by the inherited pageSize. The reply goes to VerifyPasswordCallback
     * under request id 100.
     */
    public void fetchUserPassword(String auserId, String amobilePhone, String apassword)
    {
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", auserId);
        // pageSize equal to 1 sends the "user_account" preference value (empty string if unset) as
        // email; any other value sends amobilePhone as mobilePhone.
        if (pageSize == 1)
        {
            params.put("email", preferences.getString("user_account", ""));
        } else
        {
            params.put("mobilePhone", amobilePhone);
        }
        params.put("password", apassword);
        String url = "http://api.example:8080/yuqidata/user/getUserPwd?";
        Log.v("发送:", url);
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken).url(url).id(100).build().execute(new VerifyPasswordCallback());
    }


    @Override
    protected void releaseResources()
    {

    }

    private class VerifyPasswordCallback extends StringCallback
    {
        @Override public void onError(Call call, Exception e, int i)
        {
            Log.v("验证登录密码失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(PersonalVerifyPhoneAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }

        @Override public void onResponse(String s, int i)
        {
            Log.v("验证登录密码成功返回值", s.toString() + "++++" + i);
            JSONObject jsonObject1;
            try
            {
                jsonObject1 = new JSONObject(s);
                String message = jsonObject1.getString("message");
                int retCode = jsonObject1.getInt("retCode");
                // data is read before retCode is checked, so a reply without a "data" object ends
                // in the catch block whatever its retCode.
                JSONObject data = jsonObject1.getJSONObject("data");
                if (retCode == 200)
                {
                    // This screen is not finished, so backing out of PersonalPhoneAC returns here.
                    Intent intent = new Intent(PersonalVerifyPhoneAC.this, PersonalPhoneAC.class);//启动Intent
                    Bundle bundle = new Bundle();
                    bundle.putString("password", et_paws.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (retCode == 500103)
                {
                    String timeStr = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(PersonalVerifyPhoneAC.this, timeStr);

                } else
                {
                    Toast.makeText(PersonalVerifyPhoneAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e)
            {
                e.printStackTrace();
                // Any exception while parsing, a missing field included, gets the same
                // network-error toast as a transport failure.
                Toast.makeText(PersonalVerifyPhoneAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
            // Placed after the try, so the dialog closes on every retCode and on a parse failure
            // alike.
            loadingDialog.cancel();
        }
    }
}
