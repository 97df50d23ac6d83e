/*
 * Lets the user pick an enterprise type from a dropdown tab and a headcount range from a spinner.
 * It then posts both, with the company code from the launching intent, to the company-update
 * endpoint. A selection in the filter view goes through applyLevelSelection, which stores the
 * chosen id in selectedValue and sets hasSelection. The submit button sends nothing until that
 * flag is set. At submit time the chosen value is looked up in the enterpriseParams map to get a
 * dictionary id, and CompanyTypeCallback closes the screen when the server answers with retCode
 * 200.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.ExpandTabView;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ViewLeft;
import com.example.dell.xiaoyu.ui.other.ViewMiddle;
import com.example.dell.xiaoyu.ui.other.ViewRight;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class EnterpriseTypeAC extends BaseActivity {

    private ExpandTabView expandTabView;
    private ViewMiddle viewMiddle;
    private ViewLeft viewLeft;
    private ViewRight viewRight;
    /**
     * Stays 0 until a filter view reports a selection, then becomes 1. It is never reset, so later
     * submits need no new choice.
     */
    private int hasSelection;
    /**
     * Holds the text of the chosen headcount range, which is sent as employeesTotalNum, not its
     * index.
     */
    private String employeesNum;
    private String companyUuid;

    private ArrayList<View> views = new ArrayList<View>();

    private String selectedValue;
    @BindView(R.id.spinner2)
    NiceSpinner spinner2;
    //企业注册按钮
    @BindView(R.id.btn_qiye_zc)
    Button btn_qiye_zc;
    private Titlebar titlebar;
    private LoadingDialog loadingDialog;
    @BindView(R.id.btv_enterprise_id)
    TextView btv_enterprise_id;

    @SuppressLint({"NewApi","SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        companyUuid=intent.getStringExtra("companyUUId");
        // The bound views are used right after super.onCreate, so they must be in place by then.
        // If the "companyUUId" extra is missing, the label shows "null" and a null companyCode is
        // sent.
        btv_enterprise_id.setText("企业编码："+companyUuid);
        hasSelection=0;
        enterpriseParams = new HashMap<>();
        final List<String>  companyTypes=new ArrayList<>();
        companyTypes.add("少于50人");
        companyTypes.add("50-150人");
        companyTypes.add("150-500人");
        companyTypes.add("500-1000人");
        companyTypes.add("1000-5000人");
        companyTypes.add("5000-10000人");
        companyTypes.add("10000人以上");
        // Defaults to the first range, so a submit without touching the spinner still sends a
        // headcount.
        employeesNum=companyTypes.get(0);
        spinner2.attachDataSource(companyTypes);
        initViews();
        setupExpandTab();
        setupListeners();
        // The listener indexes the same companyTypes list that was given to the spinner, so a
        // position maps to the text shown; for example, position 2 stores "150-500人".
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("点击",companyTypes.get(position));
                employeesNum= companyTypes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //点击
        btn_qiye_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasSelection==0){
                    Toast.makeText(EnterpriseTypeAC.this, "请选择企业类型", Toast.LENGTH_SHORT).show();
                }else {
                    String id = null;
                    // Scans every entry for a key equal to selectedValue. If none matches, id
                    // stays null and is still submitted.
                    for (Map.Entry entry : enterpriseParams.entrySet()) {
                        if (((String) entry.getKey()).equals(selectedValue)) {
                            id=entry.getValue().toString();
                        }
                    }
                    submitCompany(id,employeesNum);
                }
            }
        });
    }

    /**
     * Shows the loading dialog before the request; only CompanyTypeCallback closes it again.
     * Request id 100 is passed back to the callback's id parameter.
     */
    private void submitCompany(String id,String employeesTotal) {
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",id); //字典的id
        params.put("employeesTotalNum",employeesTotal);
        params.put("companyCode",companyUuid);
        OkHttpUtils.post()
                .url("http://appxtest.example:8080/enterprise/company/updateUserCompany")
                .params(params).addHeader("loginToken", BaseActivity.loginToken)
                .id(100)
                .build()
                .execute(new CompanyTypeCallback());
        Log.v("发送:","http://appxtest.example:8080/enterprise/company/updateUserCompany--"+ params.toString());
    }

    private void initViews() {
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        viewLeft = new ViewLeft(this);
        viewMiddle = new ViewMiddle(this);
        viewRight = new ViewRight(this);
    }
    /**
     * 把筛选布局view加入views中，供expandTabView使用 数据在这里绑定
     */
    private void setupExpandTab() {
        // 数据加载
        views.add(viewMiddle);
        ArrayList<String> titleArray = new ArrayList<>();
        titleArray.add("请选择企业类型");
        int[] location= new int[2];
        expandTabView.getLocationInWindow(location);
        Log.v("11111111111111x", ":" + location[0]+"y:"+location[1]);
        // Only viewMiddle is added, so views has a single entry and only that view gets a tab
        // title.
        expandTabView.setValue(titleArray, views);
    }
    //各筛选器的选择事件
    private void setupListeners() {
        viewLeft.setOnSelectListener(new ViewLeft.LeftSelectListener() {
            @Override
            public void onSelect(String type, String id) {
                applyLevelSelection(viewLeft, id);
            }
        });
        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void onSelect(String id) {
                applyLevelSelection(viewMiddle, id);
            }
        });
        viewRight.setOnSelectListener(new ViewRight.RightSelectListener() {
            @Override
            public void onSelect(String type, String id) {
                applyLevelSelection(viewRight, id);
            }
        });
    }

        /**
         * Closes the open dropdown first, then updates the tab title only when it differs from id.
         * For viewMiddle the index is 0 and its title becomes id. For viewLeft or viewRight,
         * indexOfView returns -1, so only selectedValue and hasSelection change.
         */
        private void applyLevelSelection(View view, String id) {
            expandTabView.onPressBack();
            int position = indexOfView(view);
            if (position >= 0 && !expandTabView.getTitle(position).equals(id)) {
                expandTabView.setTitle(id, position);
            }
            selectedValue=id;
            System.out.println("Value = "+enterpriseParams);
            hasSelection=1;
        }

        /**
         * Compares by reference, so only the exact instances added in setupExpandTab are found.
         */
        private int indexOfView(View view) {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i) == view) {
                    return i;
                }
            }
            return -1;
        }

    @Override
    public void onBackPressed() {
        // The tab view gets the back press first. The activity finishes only when onPressBack
        // returns false, so a press the tab view handles leaves the screen open.
        if (!expandTabView.onPressBack()) {
            EnterpriseTypeAC.this.finish();
        }
    }
    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("企业类型");
        titlebar.setDefaultBackground();
        // loadingDialog is created here and must exist before submitCompany runs.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("加载中...").create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_type_ac;
    }

    @Override
    protected void releaseResources() {

    }

    //公司类型回调
    private class CompanyTypeCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure the dialog is dismissed, but the user sees no message.
            e.printStackTrace();
            loadingDialog.dismiss();
            Log.v("发送公司类型失败", call.toString() + "++++" + e.toString());
        }
        /**
         * "data" is read before retCode is checked, so a reply without a data object throws into
         * the catch block and shows no toast. On 200 the screen finishes; on 500103 the
         * session-kick dialog is shown with the server's offlineTime; any other code shows the
         * server's message.
         */
        @Override
        public void onResponse(String response, int id) {
            Log.v("发送公司类型成功：", response);
            String msg = "";
            try {
                JSONObject jsobj = new JSONObject(response);
                msg = jsobj.getString("message");
                int retCode = jsobj.getInt("retCode");
                JSONObject data = jsobj.getJSONObject("data");
                if (retCode == 200) {
                    loadingDialog.dismiss();
                    EnterpriseTypeAC.this.finish();
                } else if (retCode == 500103) {
                    String offlinetime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(EnterpriseTypeAC.this, offlinetime);
                } else {
                    Toast.makeText(EnterpriseTypeAC.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every parse outcome, including exceptions, so the dialog is closed after
            // any reply.
            loadingDialog.cancel();
        }
    }
}
