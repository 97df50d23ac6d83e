/*
 * Second step of changing the account's mobile number: it receives the already checked login
 * password as the "password" extra, lets the user request an SMS code for a new 11-character
 * number, then posts number, password, userId and code to the update endpoint. Both requests share
 * UpdatePhoneCallback and are told apart by their request id, 100 for the code request and 101 for
 * the update. Only a successful update acts on the reply: it saves a masked copy of the number,
 * then a dialog sends the user to MainActivity with the stored and inherited session values
 * cleared.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.example.dell.xiaoyu.tools.PhoneUtils;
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

public class PersonalPhoneAC extends BaseActivity
{
    @BindView(R.id.ed_mobile)
    EditText ed_mobile;
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;
    @BindView(R.id.btn_code)
    TextView btn_code;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    public String password;
    private Context context;
    private LoadingDialog loadingDialog;
    private PrefsHelper preferences;
    private Titlebar titlebar;
    // 1: 获取验证码, 2: 修改手机号
    private int requestType;

    @Override
    protected int getLayoutId()
    {
        return R.layout.personal_phone_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        Bundle bundle = getIntent().getExtras();//得到传递的参数
        // The launching intent must carry extras; the password is kept as given and resent
        // unchanged with the update request.
        password = bundle.getString("password");//得到password

        ed_mobile.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The code button becomes clickable only when the field holds exactly 11
                // characters; the format itself is checked again by PhoneUtils.isMobileNumber on
                // click.
                if (s.length() == 11)
                {
                    btn_code.setClickable(true);
                } else
                {
                    btn_code.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {


            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }


    @Override
    protected void initView()
    {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("修改手机号");
        titlebar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        preferences = new PrefsHelper(this, "gestures");
        // Starts unclickable; the TextWatcher added in onCreate later toggles it as the number is
        // typed.
        btn_code.setClickable(false);
    }

    /**
     * Posts the typed number to the SMS-code endpoint under request id 100; unlike updatePhone it
     * does not show the loading dialog.
     */
    private void sendVerificationCode()
    {
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", ed_mobile.getText().toString());
        String url = "http://enterprise-api.example:8080/enterprise/helpInterface/getMessage?";
        com.zhy.http.okhttp.OkHttpUtils.post().url(url).params(params).addHeader("loginToken", loginToken).id(100).build().execute(new UpdatePhoneCallback());
        Log.v("发送:", url + "--" + params.toString());
    }

    @OnClick(
            {R.id.btn_code, R.id.btn_ok}) public void PersonalPhone(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_code:
                if (!PhoneUtils.isMobileNumber(ed_mobile.getText().toString()))
                {
                    Toast.makeText(PersonalPhoneAC.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else
                {
                    // The countdown on btn_code starts before the request is sent and runs for the
                    // 60000 set here whatever the reply.
                    new CountdownTextHelper(btn_code).setDuration(60000L).setColors(R.color.darkseagreen, android.R.color.darker_gray).start();
                    sendVerificationCode();
                }
                break;
            case R.id.btn_ok:
                // Checks run in this order: empty code first, then the number format; the password
                // from the previous screen is not checked again here.
                if (ed_mobile_code.getText().toString().length() == 0)
                {
                    Toast.makeText(PersonalPhoneAC.this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                } else if (!PhoneUtils.isMobileNumber(ed_mobile.getText().toString()))
                {
                    Toast.makeText(PersonalPhoneAC.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else
                {
                    updatePhone(ed_mobile.getText().toString(), password, userId, ed_mobile_code.getText().toString());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the loading dialog and posts number, password, userId and code with the loginToken
     * header under request id 101, the id the callback needs to treat a 200 reply as a completed
     * change.
     */
    public void updatePhone(String amobilePhone, String apassword, String auserId, String averificationCode)
    {
        requestType = 2;
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", amobilePhone);
        params.put("password", apassword);
        params.put("userId", auserId);
        params.put("verificationCode", averificationCode);
        String url = "http://api.example:8080/yuqidata/user/updateUserPhone?";
        Log.v("发送:", url);
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken).url(url).id(101).build().execute(new UpdatePhoneCallback());
    }

    private class UpdatePhoneCallback extends StringCallback
    {
        @Override public void onError(Call call, Exception e, int i)
        {
            Log.v("修改手机号失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(PersonalPhoneAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // The same cancel runs for a failed code request, which never showed the dialog.
            loadingDialog.cancel();
        }

        @Override public void onResponse(String s, int i)
        {
            Log.v("修改手机号成功返回值", s.toString() + "++++" + i);
            JSONObject jsonObject;
            try
            {
                jsonObject = new JSONObject(s);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                // data is read before retCode is checked, so a reply without a "data" object goes
                // straight to the catch block whatever its retCode.
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200)
                {
                    // A 200 reply to the code request (id 100) fails this test and has no visible
                    // effect.
                    if (i == 101)
                    {
                        loadingDialog.cancel();
                        // Masks the middle four digits: 13812345678 becomes "138" + "****" +
                        // "5678", that is "138****5678". A text shorter than 7 characters makes
                        // substring throw, and the catch below only prints it.
                        String uphone = ed_mobile.getText().toString().substring(0, 3)
                                + "****" + ed_mobile.getText().toString().substring(7, ed_mobile.getText().toString().length());
                        preferences.putValue("user_phone", uphone);
                        AlertDialog.Builder builder7 = new AlertDialog.Builder(PersonalPhoneAC.this);
                        builder7.setTitle("修改成功，请重新登录");
                        //点击对话框以外的区域是否让对话框消失
                        builder7.setCancelable(false);
                        builder7.setCancelable(false);
                        // This button is the only way to close the dialog: it clears the activity
                        // stack with finishAll, opens MainActivity, then blanks the stored
                        // user_id, user_name and user_phone (including the masked phone just
                        // saved) and the inherited session fields.
                        builder7.setNegativeButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(PersonalPhoneAC.this, MainActivity.class);
                                finishAll();
                                startActivity(intent);
                                preferences.putValue("user_id", "");
                                preferences.putValue("user_name", "");
                                preferences.putValue("user_phone", "");
                                userId = "";
                                userName = "";
                                userPhone = "";
                                companyId = "";
                                companyName = "";
                            }
                        });
                        builder7.show();
                    }
                } else if (retCode == 500103)
                {
                    String timeStr = data.getString("offlineTime");
                    // Uses the context field, which onCreate set to this activity.
                    SessionUtils.showKickedDialog(context, timeStr);
                } else
                {
                    Toast.makeText(PersonalPhoneAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                    loadingDialog.cancel();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void releaseResources()
    {

    }
}
