/*
 * Enterprise registration screen: the user enters a company name, real name, company email and
 * email code, chooses a staff-size range and a company type, and accepts the agreement. initView,
 * which runs inside the base onCreate, sets up the views, the spinner and the type tab. The
 * subclass onCreate then attaches text watchers that keep the register button enabled only while
 * the form is complete. The code button posts the email to get a verification code. The register
 * button validates the form and posts it. One callback class handles both replies, told apart by
 * the type it is built with.
 */
package com.example.dell.xiaoyu.ui.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.CountdownTextHelper;
import com.example.dell.xiaoyu.tools.ExpandTabView;
import com.example.dell.xiaoyu.tools.PhoneUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

/**
 * 企业注册
 */
public class EnterpriseRegisteredAC extends BaseActivity {
    @BindView(R.id.ed_enterprise_name)
    EditText ed_enterprise_name;  //企业名称
    @BindView(R.id.ed_true_name)
    EditText ed_true_name;        //真实姓名
    @BindView(R.id.ed_enterprise_email)
    EditText ed_enterprise_email; //公司邮箱
    @BindView(R.id.btn_admin_register)
    Button btn_admin_register;    //管理员注册按钮
    @BindView(R.id.btn_admin_code)
    TextView btn_admin_code;      //管理员验证码
    @BindView(R.id.ed_mobile_code)
    EditText ed_mobile_code;   //管理员验证码
    @BindView(R.id.checkbox)
    CheckBox checkbox;    //协议
    @BindView(R.id.spinner2)
    NiceSpinner spinner2;
    /**
     * Not bound by ButterKnife; initView looks it up itself.
     */
    Titlebar titlebar;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;                  //用户协议
    /**
     * Assigned only after super.onCreate, which has already run initView. It is read later by the
     * callback for the kicked-out dialog.
     */
    private Context context;
    private LoadingDialog loadingDialog;
    private int requestType;
    private int requestStep;
    /**
     * The text last chosen in a type tab. It is null until the user picks one, and is the key
     * looked up in enterpriseParams when registering.
     */
    private String selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Watchers are attached after super.onCreate because the fields are bound there. This also
        // means the prefilled true name set in initView fires no watcher.
        bindTextWatchers();
        // Sets the starting button state, since no watcher has fired yet; with the code field
        // empty this is always disabled.
        updateRegisterButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.enterpriseregister_ac;
    }

    private ExpandTabView expandTabView;
    /**
     * Holds only the views shown by the tab bar; its indexes match the titles passed to
     * expandTabView.setValue.
     */
    private ArrayList<View> tabViews = new ArrayList<View>();

    private ViewLeft leftView;
    private ViewMiddle middleView;
    private ViewRight rightView;

    /**
     * Holds the displayed range text, such as "50-150人", and is sent as-is with the registration.
     */
    private String employeeCount; //企业人员总数


    @Override
    protected void initView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("企业注册");
        titlebar.setDefaultBackground();

        // Runs after ButterKnife has set the click listener, which would have made the button
        // clickable. It stays unclickable until the email watcher sees a valid address.
        btn_admin_code.setClickable(false);

        // A known real name is filled in and locked, so the user cannot change it.
        if (!trueName.equals("")) {
            ed_true_name.setText(trueName);
            ed_true_name.setEnabled(false);
        }

        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("加载中...").create();
        requestStep = 0;
        // Replaced with an empty map each time this screen opens. Any type ids it held before are
        // dropped.
        enterpriseParams = new HashMap<>();
        final List<String> options = new ArrayList<>();
        options.add("少于50人");
        options.add("50-150人");
        options.add("150-500人");
        options.add("500-1000人");
        options.add("1000-5000人");
        options.add("5000-10000人");
        options.add("10000人以上");
        // Defaults to the first range, so a value is sent even if the spinner is never touched.
        employeeCount = options.get(0);
        spinner2.attachDataSource(options);

        // Order matters: the views must exist before initTabData adds them and before listeners
        // are set on them.
        initTabViews();
        initTabData();
        initTabListeners();
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("点击", options.get(position));
                employeeCount = options.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        requestType = 1;
        Map<String, String> params = new HashMap<>();
        params.put("email", ed_enterprise_email.getText().toString());
        // The request carries the login token header. RegisterCallback(1) marks the reply as the
        // code request, whose success shows nothing.
        OkHttpUtils.post().url("http://appserver.example:8080/enterprise/helpInterface/sendEmail?")
                .params(params)
                .addHeader("loginToken", loginToken)  //添加头
                .id(100)
                .build()
                .execute(new RegisterCallback(1));
        Log.v("发送:", "http://appserver.example:8080/enterprise/helpInterface/sendEmail?" + "--" + params.toString());
    }

    /**
     * One handler for three views, told apart by id.
     */
    @OnClick({R.id.btn_admin_code, R.id.btn_admin_register, R.id.tv_agreement})
    public void EnterpriseRegistered(View v) {
        switch (v.getId()) {

            case R.id.btn_admin_register: //管理员注册

                // Checks run in order, and only the first failure is shown: name, email, code,
                // then email format. The real name and checkbox are only enforced through the
                // button's enabled state.
                if (ed_enterprise_name.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
                } else if (ed_enterprise_email.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入公司邮箱", Toast.LENGTH_SHORT).show();
                } else if (ed_mobile_code.getText().toString().length() == 0) {
                    Toast.makeText(this, R.string.hint_input_verify_code, Toast.LENGTH_SHORT).show();
                } else if (!PhoneUtils.isEmail(ed_enterprise_email.getText().toString())) {
                    Toast.makeText(this, "请输入正确邮箱", Toast.LENGTH_SHORT).show();
                } else {
                    // Finds the value stored under the chosen type text. With no match, or no type
                    // chosen (equals(null) is false), key stays "" and is sent that way.
                    String key = "";
                    Iterator<Map.Entry<String, Object>> iterator = enterpriseParams.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        if (entry.getKey().equals(selectedType)) {
                            key = entry.getValue().toString();
                            break;
                        }
                    }


                    // Arguments are positional: the email code goes into the phoneNumber parameter
                    // (sent as verificationCode), and the type key goes into the email parameter
                    // (sent as id).
                    registerCompany(ed_enterprise_name.getText().toString(), ed_enterprise_email.getText().toString(),
                            ed_mobile_code.getText().toString(), ed_true_name.getText().toString(), key);
                }
                break;
            case R.id.btn_admin_code:   //倒计时
                sendVerifyCode();
                // The 60-second countdown starts straight away, whatever the request's outcome.
                new CountdownTextHelper(btn_admin_code)
                        .setDuration(60 * 1000)
                        .setColors(R.color.darkseagreen, android.R.color.darker_gray)
                        .start();
                break;

            case R.id.tv_agreement:  //用户协议
                Intent intent = new Intent(this, UserAgreementAC.class);
                intent.putExtra("TAG", "1");
                startActivity(intent);
                break;
        }
    }


    /**
     * 提交企业注册信息
     */
    private void registerCompany(String companyName, String companyEmail, String phoneNumber, String trueName, String email) {
        // Shown here and cancelled by RegisterCallback on both the error and the response path.
        loadingDialog.show();
        requestType = 2;
        Map<String, String> params = new HashMap<>();
        params.put("parentType", "1");
        params.put("companyName", companyName);
        params.put("email", companyEmail);
        params.put("userId", userId);  //用户ID
        params.put("trueName", trueName);  //用户真实名字
        params.put("id", email);   //类型
        // The displayed range text, not an index.
        params.put("employeesTotalNum", employeeCount);  //公司员工总数
        params.put("verificationCode", phoneNumber);   //邮箱验证码
        Log.v("发送:", "http://appserver.example:8080/enterprise/company/addUserCompanyInfo?" + "--" + params.toString());
        OkHttpUtils.post().params(params)
                .addHeader("loginToken", loginToken)  //添加头
                .url("http://appserver.example:8080/enterprise/company/addUserCompanyInfo?")
                .id(100)
                .build()
                .execute(new RegisterCallback(2));
    }

    /**
     * 绑定监听事件
     */
    public void bindTextWatchers() {
        // Each watcher recomputes the whole button state rather than tracking one field.
        ed_enterprise_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_true_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_mobile_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The checkbox has no text to watch, so a click listener refreshes the state instead.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRegisterButton();
            }
        });
        ed_enterprise_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
                // The code button can be clicked only while the current email text passes
                // PhoneUtils.isEmail.
                if (PhoneUtils.isEmail(s.toString())) {
                    btn_admin_code.setClickable(true);
                } else {
                    btn_admin_code.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新注册按钮状态
     */
    private void updateRegisterButton() {
        // Enabled only when all four text fields are non-empty and the agreement is checked. Email
        // format is not tested here, only on click.
        if (ed_mobile_code.getText().length() == 0 || ed_enterprise_name.getText().length() == 0
                || ed_enterprise_email.getText().length() == 0 || !checkbox.isChecked() || ed_true_name.getText().length() == 0) {
            btn_admin_register.setEnabled(false);
            btn_admin_register.setBackgroundResource(R.mipmap.login_btn_no);
        } else {
            btn_admin_register.setEnabled(true);
            btn_admin_register.setBackgroundResource(R.drawable.button_lick);
        }
    }

    /**
     * 初始化Tab控件
     */
    private void initTabViews() {

        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

        // All three views are built and get listeners, but initTabData adds only middleView to the
        // tab bar.
        leftView = new ViewLeft(this);

        middleView = new ViewMiddle(this);

        rightView = new ViewRight(this);


    }

    /**
     * 注入数据
     */
    private void initTabData() {
        // The single tab at index 0, titled by the single entry in mTextArray.
        tabViews.add(middleView);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("请选择企业类型");

        int[] location = new int[2];
        expandTabView.getLocationInWindow(location);

        Log.v("11111111111111x", ":" + location[0] + "y:" + location[1]);

        expandTabView.setValue(mTextArray, tabViews);
    }

    /**
     * 监听Tab展开和关闭
     */
    private void initTabListeners() {
        // Left and right report an id, while middle reports its display text; each becomes
        // selectedType.
        leftView.setOnSelectListener(new ViewLeft.LeftSelectListener() {
            @Override
            public void onSelect(String showText, String id) {
                onTabItemSelected(leftView, id);
            }
        });
        middleView.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void onSelect(String showText) {
                onTabItemSelected(middleView, showText);
            }
        });
        rightView.setOnSelectListener(new ViewRight.RightSelectListener() {
            @Override
            public void onSelect(String showText, String id) {
                onTabItemSelected(rightView, id);
            }
        });
    }

    // 根据当前Tab所选选项设置数据
    private void onTabItemSelected(View v, String id) {
        // Collapses the open tab first. A view not in tabViews gives -1, so its title is left
        // alone, but selectedType is still updated.
        expandTabView.onPressBack();
        int position = indexOfView(v);
        // The title is rewritten only when it differs from the new choice.
        if (position >= 0 && !expandTabView.getTitle(position).equals(id)) {
            expandTabView.setTitle(id, position);
        }
        selectedType = id;
        System.out.println("Value = " + enterpriseParams);
        requestStep = 1; //选择了企业的类型
    }

    // 根据当前View返回它在tabView中的位置
    private int indexOfView(View v) {
        // Compares by reference, so only the exact instance added in initTabData matches.
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == v)
                return i;
        }
        return -1;
    }

    /**
     * type 1 is the email-code request and type 2 is the registration. Replies are JSON with
     * message, retCode and a data object.
     */
    private class RegisterCallback extends StringCallback {
        private final int type;

        RegisterCallback(int type) {
            this.type = type;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Log.v("公司注册失败返回值", call.toString() + "++++" + e.toString());
            Toast.makeText(EnterpriseRegisteredAC.this, "网络异常", Toast.LENGTH_SHORT).show();
            // Closes the dialog even for the code request, where it was never shown.
            loadingDialog.cancel();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("公司注册通信成功，数据：", response.toString());
            try {
                JSONObject object = new JSONObject(response);
                String message = object.getString("message");
                int retCode = object.getInt("retCode");
                // A missing "data" object throws before retCode is checked, so no message is
                // shown. The catch swallows it and the dialog is still cancelled.
                JSONObject object2 = object.getJSONObject("data");

                if (retCode == 200) {
                    // The code request succeeds silently. A registration success closes the screen
                    // and shows the server's data.state text.
                    if (type != 1) {
                        String state = object2.getString("state");
                        finish();
                        Toast.makeText(EnterpriseRegisteredAC.this, state, Toast.LENGTH_LONG).show();
                    }
                } else if (retCode == 500103) {
                    String offlineTime = object2.getString("offlineTime");
                    SessionUtils.showKickedDialog(context, offlineTime);
                } else {
                    Toast.makeText(EnterpriseRegisteredAC.this, message.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog.cancel();
        }
    }
}
