/*
 * Shows the current user's company details and lets the user leave the company. onCreate fills the
 * name and code from the inherited companyId and companyName plus a cached logo, then posts a
 * company-info request. Both server calls share one callback class: requestType is set before each
 * request and copied into the callback when it is built, and that copy decides whether a success
 * reply fills the text views or clears the stored company keys and closes with RESULT_OK. Both
 * requests rely on initView having created loadingDialog and prefs.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyEnterpriseInformationAC extends BaseActivity {
    private Context context;
    private LoadingDialog loadingDialog;
    // 1 = load company info, 2 = leave the company
    private int requestType;
    @BindView(com.example.dell.xiaoyu.R.id.enterprise_name)
    TextView tv_enterprise_name;
    @BindView(com.example.dell.xiaoyu.R.id.enterprise_logo)
    ImageView enterprise_logo;
    @BindView(com.example.dell.xiaoyu.R.id.enterprise_nickname)
    TextView enterprise_nickname;
    @BindView(com.example.dell.xiaoyu.R.id.enterprise_coding)
    TextView enterprise_coding;
    @BindView(com.example.dell.xiaoyu.R.id.enterprise_number)
    TextView enterprise_number;
    @BindView(com.example.dell.xiaoyu.R.id.enterprise_type)
    TextView enterprise_type;
    @BindView(com.example.dell.xiaoyu.R.id.enterprise_describe)
    TextView enterprise_describe;
    @BindView(com.example.dell.xiaoyu.R.id.toolbar_btn)
    ImageView toolbar_btn;
    @BindView(com.example.dell.xiaoyu.R.id.qr_code_logo)
    ImageView qr_code_logo;


    @Override
    protected int getLayoutId() {
        return com.example.dell.xiaoyu.R.layout.my_enterprise_information_ac;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Field reads below assume the views are bound by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        context = this;
        // These placeholders show companyId and companyName until the info reply overwrites them
        // with server values.
        tv_enterprise_name.setText(companyId);
        enterprise_coding.setText(companyName);
        // The logo is read from the external cache dir as companyName plus ".jpeg"; if it cannot
        // be decoded, decodeFile returns null and the image view is left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(
                context.getExternalCacheDir().getAbsolutePath() + "/" + companyName + ".jpeg"
        );
        enterprise_logo.setImageBitmap(bitmap);
        requestCompanyInfo();
    }

    @OnClick({com.example.dell.xiaoyu.R.id.toolbar_btn,
            com.example.dell.xiaoyu.R.id.qr_code_logo,
            com.example.dell.xiaoyu.R.id.exit_enterpris
    })
    public void lick(View view) {
        // Routes the three bound clicks by view id: close the screen, open EnterpriseiIormationAC,
        // or confirm leaving.
        switch (view.getId()) {
            case com.example.dell.xiaoyu.R.id.toolbar_btn:
                finish();
                break;
            case com.example.dell.xiaoyu.R.id.qr_code_logo:
                startActivity(new Intent(MyEnterpriseInformationAC.this, EnterpriseiIormationAC.class));
                break;
            case com.example.dell.xiaoyu.R.id.exit_enterpris:
                // Leaving happens only after the user confirms; onConfirm closes the dialog, shows
                // loading, then sends the exit request.
                new ConfirmDialog(context, "确认退出企业?") {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        dismiss();
                        loadingDialog.show();
                        requestExitEnterprise();
                    }
                }.show();
                break;
        }
    }
    private void requestExitEnterprise() {
        // Must be set before the callback is created, since the callback copies requestType in its
        // field initializer.
        requestType = 2;
        Map map = new HashMap();
        map.put("userId", userId);
        map.put("companyCode", companyName);
        // Sends userId and companyName as companyCode with the login token; the loading dialog was
        // already shown by the caller.
        OkHttpUtils
                .post()
                .params(map)
                .addHeader("loginToken", loginToken)
                .url("http://service.example:8080/enterprise/company/outOfBusiness?")
                .id(100)
                .build().execute(new EnterpriseInfoCallback());
        Log.v("发送:", ("http://service.example:8080/enterprise/company/outOfBusiness?" + "--" + map.toString()));
    }
    private void requestCompanyInfo() {
        // Set first so that the callback built below handles the reply as a company-info load.
        requestType = 1;
        loadingDialog.show();
        Map map = new HashMap();
        map.put("companyCode", companyName);
        OkHttpUtils
                .post()
                .params(map)
                .addHeader("loginToken", loginToken)
                .url("http://service.example:8080/enterprise/company/userCompanyInfo?")
                .id(100)
                .build().execute(new EnterpriseInfoCallback());
        Log.v("发送:", ("http://service.example:8080/enterprise/company/userCompanyInfo?" + "--" + map.toString()));
    }

    /**
     * Preferences store named "gestures", keyed by userId plus a suffix.
     */
    private PrefsHelper prefs;

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...")
                .create();
        prefs = new PrefsHelper(this, "gestures");
    }


    private class EnterpriseInfoCallback extends StringCallback {
        /**
         * Copied when the callback is constructed, so a later request changing the outer field
         * cannot change how this reply is handled.
         */
        private final int requestType = MyEnterpriseInformationAC.this.requestType;
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("获取企业信息失败，失败返回值--", call.toString() + "++++" + e.toString());
            Toast.makeText(MyEnterpriseInformationAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // On network failure only the loading dialog closes; the screen keeps its current
            // values.
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("出企获取企业信息通讯成功，数据--：", response.toString());
            // Cancelled before parsing so the dialog closes on every outcome, including a reply
            // that fails to parse.
            loadingDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int ret = jsonObject.getInt("retCode");
                String masg = jsonObject.getString("message");
                // data is read before retCode is checked, so every reply must carry a data object;
                // otherwise the catch is reached and no message is shown.
                JSONObject data = jsonObject.getJSONObject("data");
                if (ret == 200) {
                    if (requestType == 1) {
                        // All company fields sit under data.code; a missing key throws and leaves
                        // the later fields unchanged.
                        JSONObject jsonObject2 = data.getJSONObject("code");
                        tv_enterprise_name.setText(jsonObject2.getString("company_name"));
                        enterprise_nickname.setText(jsonObject2.getString("company_abbreviation"));
                        enterprise_coding.setText(jsonObject2.getString("company_code"));
                        enterprise_number.setText(jsonObject2.getString("employees_total_num"));
                        enterprise_type.setText(jsonObject2.getString("enterprise_type_name"));
                        enterprise_describe.setText("企业描述: " + jsonObject2.getString("remark"));
                    } else if (requestType == 2) {
                        // Keys are the userId with a suffix, so for userId "42" the key is
                        // "42enterprise_name".
                        prefs.putValue(userId + "enterprise_name", "");
                        prefs.putValue(userId + "enterprise_id", "");
                        // Resets the selected item to the default only when it names the company
                        // just left; if nothing was stored the default is returned and rewritten.
                        if (companyId.equals(prefs.getString(userId + "item_lick_name", "我的家"))) {
                            prefs.putValue(userId + "item_lick_name", "我的家");
                        }
                        companyId = "";
                        companyName = "";
                        // RESULT_OK tells the opening screen that the user left the company.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else if (ret == 500103) {
                    // the session went offline; the server sends when
                    String time = data.getString("offlineTime");
                    // SessionUtils shows the dialog with the server's offline time.
                    SessionUtils.showKickedDialog(context, time);
                } else {
                    // Any other code shows the server's message as a toast.
                    Toast.makeText(MyEnterpriseInformationAC.this, masg.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors are only printed; the view stays as it was.
                e.printStackTrace();
            }
        }
    }
}
