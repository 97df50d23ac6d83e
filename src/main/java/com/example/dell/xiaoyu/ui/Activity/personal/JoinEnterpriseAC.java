/*
 * Lets the user apply to join a company whose code and name arrive in the launching intent.
 * initView fills the read-only company fields; when the inherited trueName is non-empty, it also
 * prefills and locks the applicant-name field. The button handler checks that a name was entered,
 * shows loadingDialog and posts the application. Every path through JoinApplyCallback cancels that
 * dialog, and on success it shows a confirmation whose acknowledgement finishes the screen for
 * applyType 1 or 2. userId, loginToken and trueName come from BaseActivity.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.MessageDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class JoinEnterpriseAC extends BaseActivity {
    @BindView(R.id.applicant_nickname)
    TextView applicant_nickname;
    @BindView(R.id.applicant_account)
    TextView applicant_account;
    @BindView(R.id.ed_applicant_name)
    EditText ed_applicant_name;
    @BindView(R.id.et_note)
    EditText et_note;
    @BindView(R.id.btn_add_enterprise)
    Button btn_add_enterprise;
    private LoadingDialog loadingDialog;//线程动画
    /**
     * Comes from the "coding" extra; it is both displayed in applicant_account and sent as
     * companyCode.
     */
    private String companyCode;
    private Titlebar titlebar;
    /**
     * Read from the "type" extra, defaulting to 0. On confirmation, 1 finishes the screen, 2 also
     * sets RESULT_OK for the caller, and any other value leaves the screen open.
     */
    private int applyType;

    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("加入企业");
        titlebar.setDefaultBackground();

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...").create();
        Intent intent = getIntent();
        companyCode = intent.getStringExtra("coding");
        applyType = intent.getIntExtra("type",0);
        applicant_nickname.setText(intent.getStringExtra("companyName"));
        applicant_account.setText(companyCode);
        // trueName must be non-null here. A known real name is shown and the field disabled, so
        // the submission uses it unchanged.
        if (!trueName.equals("")){
            ed_applicant_name.setText(trueName);

            ed_applicant_name.setEnabled(false);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.join_enterprise_ac;

    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.btn_add_enterprise})
    public void lick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_enterprise:
                // Only a zero-length name is rejected; input made of spaces passes, since the text
                // is not trimmed.
                if (ed_applicant_name.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入申请人姓名", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the request so it covers the network wait. Both onError and
                    // every onResponse path cancel it.
                    loadingDialog.show();
                    //执行提交操作
                    submitApply();
                }
                break;
        }

    }

    /**
     * Sends userId, companyCode, the entered name and the note as POST parameters, with loginToken
     * as a header. Request id 100 is returned to the callback but not read.
     */
    private void submitApply() {
        final Map<String,String> params =new HashMap<>();
        params.put("userId",userId);
        params.put("companyCode",companyCode);
        params.put("trueName",ed_applicant_name.getText().toString());
        params.put("note",et_note.getText().toString());

        OkHttpUtils.post().params(params).addHeader("loginToken",loginToken)
                .url("http://appxtest.example:8080/enterprise/companyApply/saveUserCompanyApply?").id(100).build()
                .execute(new JoinApplyCallback());
        Log.v("发送:","http://appxtest.example:8080/enterprise/companyApply/saveUserCompanyApply?"+"--"+params.toString());
    }
    private class JoinApplyCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("加入企业失败，失败返回值--", call.toString() + "++++" + e.toString());
            Toast.makeText(JoinEnterpriseAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }
        @Override
        public void onResponse(String response, int id) {
            Log.v("加入企业通讯成功，数据--：", response.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int resultCode = jsonObject.getInt("retCode");
                // data is read before retCode is checked. A response without a data object
                // therefore throws JSONException and lands in the catch, which only cancels the
                // loader and shows no message.
                JSONObject item = jsonObject.getJSONObject("data");
                if (resultCode == 200) {
                    // Overriding onConfirm means the screen closes only after the user
                    // acknowledges that the application was submitted.
                    MessageDialog dialog = new MessageDialog(JoinEnterpriseAC.this,"您的申请已提交,请等待企业管理员审批"){
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            dismiss();
                            if(applyType == 1)
                                finish();
                            else if(applyType==2){
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    };
                    dialog.show();
                }else if (resultCode ==500103){
                    // For retCode 500103, the offlineTime inside data drives the kicked-out
                    // dialog.
                    String offlineTime = item.getString("offlineTime");
                    SessionUtils.showKickedDialog(JoinEnterpriseAC.this,
                            offlineTime);
                }
                else {
                    Toast.makeText(JoinEnterpriseAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every retCode that parsed. The success dialog is already shown, so
                // cancelling the loader does not affect it.
                loadingDialog.cancel();

            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.cancel();
            }


        }
    }
}
