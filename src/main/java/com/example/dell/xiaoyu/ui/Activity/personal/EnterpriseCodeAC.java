/*
 * Lets the user enter a company code, asks the server whether that company exists, and on success
 * shows the company name in a confirmation dialog. Confirming opens JoinEnterpriseAC with the
 * code, type 2 and the name. Butter Knife fills btn_next and ed_enterprise_code and routes button
 * clicks to lick, while initView sets up the title bar and loading dialog. When JoinEnterpriseAC
 * returns RESULT_OK this activity passes RESULT_OK to its own caller and finishes.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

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
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseCodeAC extends BaseActivity {
    private Titlebar titlebar;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.ed_enterprise_code)
    EditText ed_enterprise_code;
    private LoadingDialog loadingDialog;



    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_code_ac;
    }

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("加入企业");
        titlebar.setDefaultBackground();
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
    }


    @OnClick(R.id.btn_next)
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // length() counts every character now in the field, spaces included, so input
                // shorter or longer than 18 characters is rejected before any request is made.
                if (ed_enterprise_code.length() != 18) {
                    Toast.makeText(this, "请输入正确的企业编码", Toast.LENGTH_SHORT).show();
                } else {
                    loadingDialog.show();
                    queryCompany();
                }
                break;
            default:
                break;
        }


    }

    /**
     * Expects JSON with "message", "retCode" and a "data" object; a missing key throws into the
     * catch. The loading dialog is cancelled on every path through onResponse and onError.
     */
    private class QueryCallback extends StringCallback {

        @Override
        public void onError(Call request, Exception e, int id) {
            e.printStackTrace();
            Log.v("查询企业编码失败，失败返回值--", request.toString() + "++++" + e.toString());
            Toast.makeText(EnterpriseCodeAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();

        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("查询企业编码成功，数据--：", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                JSONObject data = jsonObject.getJSONObject("data");
                if (retCode == 200) {
                    // Declared final so the anonymous ConfirmDialog subclass below can capture it
                    // for the intent extra.
                    final String companyName = data.getString("companyName");
                    new ConfirmDialog(EnterpriseCodeAC.this, "企业名称:" + companyName) {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                            Intent intent = new Intent(EnterpriseCodeAC.this, JoinEnterpriseAC.class);
                            intent.putExtra("coding", ed_enterprise_code.getText().toString());
                            intent.putExtra("type", 2);
                            intent.putExtra("companyName", companyName);
                            // Uses request code 1, but onActivityResult checks only the result
                            // code.
                            startActivityForResult(intent, 1);
                        }
                    }.show();
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(EnterpriseCodeAC.this, offlineTime);
                } else {
                    Toast.makeText(EnterpriseCodeAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.cancel();
            }


        }
    }


    /**
     * Sends the raw field text as companyCode with the loginToken header. The request id 100 comes
     * back as the callback's id argument, which QueryCallback does not read.
     */
    private void queryCompany() {
        Map<String, String> params = new HashMap<>();
        params.put("companyCode", ed_enterprise_code.getText().toString());
        OkHttpUtils.post().params(params).addHeader("loginToken", BaseActivity.loginToken)
                .url("http://appxtest.service.example:8080/enterprise/company/decideUserCompanyExist?")
                .id(100)
                .build()
                .execute(new QueryCallback());


        Log.v("发送:", "http://appxtest.service.example:8080/enterprise/company/decideUserCompanyExist?--" + params.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the join screen, leaves this screen open so
        // another code can be entered.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }


    }

    @Override
    protected void releaseResources() {

    }
}
