/*
 * Hosts the enterprise bottom navigation bar and keeps a badge on its item at index 1 in step with
 * whether the user has company applications with status "1". The check posts userId and runs on
 * create, on every restart and on each accepted tab selection. CompanyApplyCallback reads the
 * "code" array from the reply, toggles the badge and records the result in the static
 * hasCompanyApply flag, which other classes can read.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.zhy.http.okhttp.callback.StringCallback;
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
    /**
     * Reset to false on each onCreate and changed only by a parsed reply; a network error leaves
     * the last value in place.
     */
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
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        hasCompanyApply = false;

        preferences = new PrefsHelper(EnterpriseFragmentAC.this, "gestures");

        // The inherited pageSize field is set from the stored "account_type" value, or 100 when
        // none is saved.
        pageSize = preferences.getInt("account_type", 100);


        bottomNavigationBar.setOnNavigationItemSelectedListener(new BottomNavigationBar.OnNavigationItemSelectedListener() {


            @Override
            public boolean onNavigationItemSelected(BottomNavigationItemWithDot menuItem, int position) {
                // Returning false refuses selection of the item at position 2 and makes no
                // request; any other position is accepted and triggers a new check.
                if (position == 2) {
                    return false;
                } else {
                    loadCompanyApply(userId);
                    return true;
                }

            }

            @Override
            public void onNavigationItemSelectedAgain(BottomNavigationItemWithDot menuItem, int position) {

            }
        });

        // Runs after the listener is set, so the badge reflects the state at launch.
        loadCompanyApply(userId);
    }

    //        判断圈子是否有申请
    private void loadCompanyApply(String userID) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userID);
        params.put("status", "1");
        com.zhy.http.okhttp.OkHttpUtils.post().params(params).addHeader("loginToken", loginToken)
                .url("http://test-server.example:8080/enterprise/companyApply/listUserCompanyApplyApp?").id(100).build()
                .execute(new CompanyApplyCallback());
        Log.v("发送:", "http://test-server.example:8080/enterprise/companyApply/listUserCompanyApplyApp?--"
                + params.toString());
    }

    private class CompanyApplyCallback extends StringCallback {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            Log.v("获取公司申请失败", call.toString() + "++++");
            Toast toast = Toast.makeText(EnterpriseFragmentAC.this, "网络异常", Toast.LENGTH_SHORT);
            toast.show();
        }

        /**
         * retCode is not read; any reply whose data holds a "code" array updates the badge, e.g.
         * an empty array removes it and three entries show it.
         */
        @Override
        public void onResponse(String response, int id) {
            Log.v("获取公司申请成功", response.toString() + "++++");
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray applyArray = data.getJSONArray("code");

                Log.v("111111111", applyArray.length() + "-----");

                if (applyArray.length() == 0) {
                    // The badge on item 1 is cleared first in both branches, then shown again with
                    // -2 only when the array has entries.
                    bottomNavigationBar.disMissNum(1);
                    hasCompanyApply = false;
                } else {
                    bottomNavigationBar.disMissNum(1);
                    bottomNavigationBar.showNum(1, -2);
                    hasCompanyApply = true;
                }

                Log.v("22222222", applyArray + "++++");
            } catch (Exception e) {
                // A reply without data or code is only printed; the badge and flag keep their
                // previous state.
                e.printStackTrace();
            }


        }


    }

    /**
     * Re-checks the applications whenever the user comes back to this activity from another.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadCompanyApply(userId);
    }
}
