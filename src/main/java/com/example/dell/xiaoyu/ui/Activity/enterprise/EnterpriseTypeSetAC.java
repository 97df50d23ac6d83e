/*
 * Lets the user pick an enterprise type from a single drop-down tab and saves it to the server.
 * onCreate builds the selector views and registers their listeners. A pick goes through onRefresh,
 * which records selectValue and sets jude to 1. The right button then looks up the code for that
 * text in enterpriseParams and posts it. UpdateCallback reads retCode: 200 stores the name under
 * enterprise_type_name and closes the screen, 500103 shows the kicked dialog with offlineTime, and
 * anything else toasts the server message.
 */
package com.example.dell.xiaoyu.ui.Activity.enterprise;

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
import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.ExpandTabView;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.SessionUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.ViewLeft;
import com.example.dell.xiaoyu.ui.other.ViewMiddle;
import com.example.dell.xiaoyu.ui.other.ViewRight;
import com.example.dell.xiaoyu.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseTypeSetAC extends BaseActivity {

    /**
     * Text of the latest pick, set only in onRefresh; it is both the lookup key into
     * enterpriseParams and the name saved on success.
     */
    private String selectValue;
    private ExpandTabView expandTabView;
    private ViewLeft leftViews;
    private ViewMiddle middleViews;
    private ViewRight rightViews;
    private ArrayList<View> mViewArray = new ArrayList<>();
    /**
     * Stays 0 until a selector reports a pick, then 1; the right button refuses to submit while it
     * is 0.
     */
    private int jude=0;

    private LoadingDialog loadingDialog;
    private PrefsHelper store;

    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.toolbar_btn)
    ImageView toolbar_btn;

    @OnClick({R.id.toolbar_btn,R.id.btn_right})
    public void lick(View view){
        switch (view.getId()){
            case R.id.toolbar_btn:
                finish();
                break;
            case R.id.btn_right:
                if (jude==0){
                    Toast.makeText(EnterpriseTypeSetAC.this,"请选择企业类型",Toast.LENGTH_SHORT).show();
                }else {
                    //查找所选类型对应的编码
                    String result = null;
                    // Every entry is scanned, not fetched by key, so if no key equals selectValue
                    // then result stays null and is still passed on.
                    for (Map.Entry<String, ?> entry : enterpriseParams.entrySet()) {
                        if (entry.getKey().equals(selectValue)) {
                            result = entry.getValue().toString();
                        }
                    }
                    Log.v("修改公司类型成功：",selectValue.toString());
                    updateEnterpriseType(result);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so a fresh screen always starts with no selection, which blocks submitting.
        jude = 0;
        initViews();
        setValue();
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterprise_type_set_ac;
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        store = new PrefsHelper(this,"gestures");
    }

    /**
     * Posts the code as enterpriseTypeCode with userId and companyName (as companyCode), with
     * loginToken as a header. Id 100 comes back to the callback as i. The dialog shown here is
     * dismissed by whichever callback runs.
     */
    private void updateEnterpriseType(String item) {
        loadingDialog.show();
        String url = "http://api.example:8080/enterprise/company/updateUserCompanyInfo?";
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("enterpriseTypeCode", item);
        hashMap.put("userId", userId);
        hashMap.put("companyCode", companyName);

        OkHttpUtils
                .post()
                .url(url)
                .params(hashMap)
                .addHeader("loginToken",loginToken)
                .id(100)
                .build()
                .execute(new UpdateCallback());


        Log.v("发送:",url+"--" + hashMap.toString());
    }

    private class UpdateCallback extends StringCallback{
        @Override
        public void onError(Call call, Exception e, int i) {
            e.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(EnterpriseTypeSetAC.this,"网络异常",Toast.LENGTH_SHORT).show();
            Log.v("修改公司类型失败",call.toString() + "++++" + e.toString());
        }

        @Override
        public void onResponse(String s, int i) {
            Log.v("修改公司类型成功：",s.toString());
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject=new JSONObject(s);
                int retCode=jsonObject.getInt("retCode");
                String message=jsonObject.getString("message");
                // getJSONObject throws when data is missing or is not an object, so such a reply
                // lands in the catch and toasts 设置失败 even when retCode is 200.
                JSONObject data = jsonObject.getJSONObject("data");
                //200 请求成功， 500103kick
                if (retCode==200){
                    // The saved name and phone are both the display text, not the code that was
                    // sent.
                    store.putValue("enterprise_type_name",(Object) selectValue);
                    phone = selectValue;
                    finish();
                    Toast.makeText(EnterpriseTypeSetAC.this,message.toString(),Toast.LENGTH_SHORT).show();
                }else if (retCode==500103) {
                    // Only read in the 500103 branch, so other codes never need offlineTime.
                    String offlineTime = data.getString("offlineTime");
                    SessionUtils.showKickedDialog(EnterpriseTypeSetAC.this,offlineTime);

                }else {
                    Toast.makeText(EnterpriseTypeSetAC.this,message.toString(),Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(EnterpriseTypeSetAC.this,"设置失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Must run before setValue and initListener, because both use the views created here.
     */
    private void initViews() {
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        leftViews = new ViewLeft(this);
        middleViews = new ViewMiddle(this);
        rightViews = new ViewRight(this);
    }

    private void setValue() {
        // Only middleViews is added, so it is the sole panel of the one tab. indexOfView gives -1
        // for leftViews and rightViews, and their picks change selectValue but not the title.
        mViewArray.add(middleViews);
        ArrayList<String> tabNames = new ArrayList<>();
        tabNames.add("请选择企业类型");

        int[] location = new int[2];
        expandTabView.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
        Log.v("11111111111111x",":"+location[0]+"y:"+location[1]);

        expandTabView.setValue(tabNames, mViewArray);
    }

    private void initListener() {


        leftViews.setOnSelectListener(new ViewLeft.LeftSelectListener() {

            @Override
            public void onSelect(String showText, String type) {



                onRefresh(leftViews, type);
            }
        });
        middleViews.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void onSelect(String showText) {
                onRefresh(middleViews, showText);
            }
        });
        rightViews.setOnSelectListener(new ViewRight.RightSelectListener() {
            @Override
            public void onSelect(String showText, String type) {


                onRefresh(rightViews, type);
            }
        });
    }

    private void onRefresh(View view, String text) {
        // Closes the open panel before the title is updated.
        expandTabView.onPressBack();
        int position = this.indexOfView(view);
        if(position>=0){
            // E.g. the tab starts as 请选择企业类型; picking X from middleViews gives position 0, and the
            // title becomes X.
            if(!expandTabView.getTitle(position).equals(text)) {
                expandTabView.setTitle(text, position);
            }
        }
        selectValue=text;

        System.out.println("Value = " + enterpriseParams);
        jude=1;

    }

    /**
     * Compares by identity (==), so only the exact instance added to mViewArray is found.
     */
    private int indexOfView(View view){
        for(int i=0;i<mViewArray.size();i++){
            if(mViewArray.get(i) == view){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when onPressBack returns false; otherwise back is taken by the
        // tab view.
        if (!expandTabView.onPressBack()){

            finish();
        }

    }


    @Override
    protected void releaseResources() {

    }

}
