package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.c.a.a.b.d;
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.wakehao.bar.BottomNavigationBar;
import com.wakehao.bar.BottomNavigationItemWithDot;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseFragmentAC extends BaseActivity {
    public static boolean hasCompanyApply;

    @BindView(R.id.bottom_navigation)
    BottomNavigationBar bottomNavigationBar;//这个是底部导航条

    private PrefsHelper preferences;


    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_fragment_ac;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        hasCompanyApply = false;

        preferences = new PrefsHelper(EnterpriseFragmentAC.this, "gestures");

        pageSize = preferences.getInt("account_type", 100);


        bottomNavigationBar.setOnNavigationItemSelectedListener(new BottomNavigationBar.a_2() {


            @Override
            public boolean a(BottomNavigationItemWithDot menuItem, int position) {
                if (position == 2) {
                    return false;
                } else {
                    loadCompanyApply(userId);
                    return true;
                }

            }

            @Override
            public void b(BottomNavigationItemWithDot menuItem, int position) {

            }
        });

        loadCompanyApply(userId);
    }

    //        判断圈子是否有申请
    private void loadCompanyApply(String userID) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userID);
        params.put("status", "1");
        com.c.a.a.a_2.e().a(params).a("loginToken", loginToken)
                .a("http://test-server.example:8080/enterprise/companyApply/listUserCompanyApplyApp?").a(100).a()
                .b(new CompanyApplyCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/companyApply/listUserCompanyApplyApp?--"
                + params.toString());
    }

    private class CompanyApplyCallback extends d {
        @Override
        public void a(okhttp3.e call, Exception e, int id) {
            Log.v("获取公司申请失败", call.toString() + "++++");
            Toast toast = Toast.makeText(EnterpriseFragmentAC.this, "网络异常", Toast.LENGTH_SHORT);
            toast.show();
        }

        @Override
        public void a(String response, int id) {
            Log.v("获取公司申请成功", response.toString() + "++++");
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray applyArray = data.getJSONArray("code");

                Log.v("111111111", applyArray.length() + "-----");

                if (applyArray.length() == 0) {
                    bottomNavigationBar.a(1);
                    hasCompanyApply = false;
                } else {
                    bottomNavigationBar.a(1);
                    bottomNavigationBar.a(1, -2);
                    hasCompanyApply = true;
                }

                Log.v("22222222", applyArray + "++++");
            } catch (Exception e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }


        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadCompanyApply(userId);
    }
}
