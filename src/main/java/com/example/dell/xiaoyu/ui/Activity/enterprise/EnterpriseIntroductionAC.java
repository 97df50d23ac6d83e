/*
 * Lets the user edit and save the company introduction. initView fills the editor from the
 * inherited email field and keeps a "length/255" counter in step with every edit. Saving needs at
 * least 10 characters; updateIntroduction then posts the text with the user id and company code.
 * On retCode 200, SaveIntroCallback stores the text under "enterprise_note" in preferences, copies
 * it back to email and closes the screen.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnterpriseIntroductionAC extends BaseActivity {
    private LoadingDialog loadingDialog;
    private PrefsHelper preferences;

    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(R.id.text_length)
    TextView text_length;
    @BindView(R.id.et_Introduction)
    EditText et_Introduction;

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_introduction_ac;
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
        preferences = new PrefsHelper(this, "gestures");


        // The editor starts from the inherited email field, which a successful save updates, so
        // reopening shows the last saved text.
        et_Introduction.setText(email);

        // Example: a 12-character text shows "12/255".
        text_length.setText(email.length() + "/255");

        // All three callbacks rewrite the counter: beforeTextChanged shows the old length, then
        // onTextChanged and afterTextChanged overwrite it with the new one, e.g. typing into 12
        // characters shows 12, then 13.
        et_Introduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text_length.setText(s.length() + "/255");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Prints the text as it was before each change to standard output.
                System.out.println(s.toString());
                text_length.setText(s.length() + "/255");
            }

            @Override
            public void afterTextChanged(Editable s) {
                text_length.setText(s.length() + "/255");
            }
        });

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Handles both the save button and the back button.
     */
    @OnClick({R.id.btn_right, R.id.toolbar_btn})

    public void lick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // Length counts characters, so 9 characters are refused with a toast and 10 are
                // sent.
                if (et_Introduction.getText().length() < 10) {
                    Toast toast = Toast.makeText(EnterpriseIntroductionAC.this, "企业简介不能少于10个字", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The dialog stays up until one of the callbacks cancels it.
                    loadingDialog.show();
                    updateIntroduction(et_Introduction.getText().toString());
                }
                break;
            case R.id.toolbar_btn:
                finish();
                break;
        }
    }

    //修改企业简介
    private void updateIntroduction(String note) {


        Map<String, String> params = new HashMap<>();

        params.put("userId", userId);
        // The text goes under "remark", together with the user id and the company code from
        // inherited fields.
        params.put("remark", note);
        params.put("companyCode", companyName);

        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken)
                .url("http://test-server.example:8080/enterprise/company/updateUserCompanyInfo?").id(100).build()
                .execute(new SaveIntroCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/company/updateUserCompanyInfo?--"
                + params.toString());
    }

    private class SaveIntroCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            loadingDialog.cancel();
            Log.v("保存公司简介失败", call.toString() + "++++");
            Toast toast = Toast.makeText(EnterpriseIntroductionAC.this, "网络异常", Toast.LENGTH_SHORT);
            toast.show();
        }

        /**
         * "data" is read before branching, so a reply lacking it ends in the catch and shows
         * "设置失败" even when retCode is 200.
         */
        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            Log.v("存公司简介成功", response.toString() + "++++");


            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                int retCode = jsonObject.getInt("retCode");
                String message = jsonObject.getString("message");
                JSONObject data = jsonObject.getJSONObject("data");

                if (retCode == 200) {
                    // The text is read from the editor again at this point, not taken from the
                    // string that was sent.
                    preferences.putValue("enterprise_note", (Object) et_Introduction.getText().toString());
                    email = et_Introduction.getText().toString();

                    Toast toast = Toast.makeText(EnterpriseIntroductionAC.this, message.toString(), Toast.LENGTH_SHORT);
                    toast.show();
                    // The screen closes only after a 200, so for any other code it stays open and
                    // the user can retry.
                    finish();
                } else if (retCode == 500103) {
                    // For 500103, offlineTime is passed to the kicked-session dialog and the
                    // screen stays open.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(EnterpriseIntroductionAC.this, offlineTime);
                } else {
                    Toast toast = Toast.makeText(EnterpriseIntroductionAC.this, message.toString(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(EnterpriseIntroductionAC.this, "设置失败", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
