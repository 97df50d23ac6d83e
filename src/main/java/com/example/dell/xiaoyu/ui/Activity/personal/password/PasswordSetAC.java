/*
 * Screen for password settings. One row opens login-password verification, and a switch turns
 * gesture login on or off for each user. The switch state is stored in the "gestures" preferences
 * under userId+"isremember" and copied into GestureAttempts.rememberEnabled. The gesture row
 * rel_pws is visible only while the switch is on. initView and onRestart both reload the switch
 * from preferences, so coming back from CreateGestureActivity shows whatever value is stored.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.GestureAttempts;
import com.example.dell.xiaoyu.ui.other.GesturePasswordManager;

/**
 * 密码管理
 */

public class PasswordSetAC extends BaseActivity{

    @BindView(R.id.rel_loginpaw) RelativeLayout rel_loginpaw;
    @BindView(R.id.rel_pws) RelativeLayout rel_pws;
    @BindView(R.id.swich_pws) Switch swich_pws;
    private Titlebar titlebar;
    private PrefsHelper preferences;
    /**
     * Gestures are looked up by user id. A null result means no gesture has been created for that
     * user yet.
     */
    private GesturePasswordManager gestureManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initView() {
        //声明一个SharedPreferences，记录是否打开手势密码登录
        preferences =new PrefsHelper(this,"gestures");
        //声明一个手势密码的管理类
        gestureManager = GesturePasswordManager.getInstance(PasswordSetAC.this);


        // Keys carry the userId prefix, so users sharing a device keep separate switch states. For
        // example, user 42 reads "42isremember".
        boolean isremember=preferences.getBoolean(userId+"isremember",false);
        // This runs before the listener below is attached, so restoring the saved state does not
        // trigger the change handling.
        swich_pws.setChecked(isremember);
        if(isremember){
            rel_pws.setVisibility(View.VISIBLE);
        }else{
            rel_pws.setVisibility(View.GONE);
        }

        titlebar=  (Titlebar) findViewById(R.id.titlebar);
        titlebar.setActivity(this);
        titlebar.setTvTitle("密码管理");
        titlebar.setDefaultBackground();

        swich_pws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    //尚未设置手势密码时，先进入创建界面
                    if(gestureManager.getGesture(userId+"")==null){
                        startActivity(new Intent(PasswordSetAC.this,CreateGestureActivity.class));
                    }else{
                        // user_id records the user who turned gesture login on. The flag is
                        // written from the switch's current state, which is true on this branch.
                        preferences.putValue("user_id",userId);
                        preferences.putValue(userId+"isremember",swich_pws.isChecked());
                        Log.v("开",""+ preferences.getBoolean(userId+"isremember",false));
                        GestureAttempts.rememberEnabled=swich_pws.isChecked();
                        rel_pws.setVisibility(View.VISIBLE);
                    }
                }else{
                        // Turning the switch off writes false under this user's key and clears the
                        // in-memory flag. The saved gesture itself is not touched.
                        preferences.putValue(userId+"isremember",swich_pws.isChecked());
                    boolean isremember=preferences.getBoolean(userId+"isremember",false);
                        GestureAttempts.rememberEnabled=swich_pws.isChecked();
                        rel_pws.setVisibility(View.GONE);
                    Log.v("关",""+isremember);
                }
            }
        });

    }

    @OnClick({R.id.rel_loginpaw, R.id.rel_pws})
    public void PasswordSet(View v) {
        switch (v.getId()){
            case R.id.rel_loginpaw:
                // Changing the login password starts by verifying the current one.
                startActivity(new Intent(this, PasswordValidationAC.class));
                break;
            case R.id.rel_pws:
                startActivity(new Intent(this, CreateGestureActivity.class));
                break;
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.password_set_ac;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        boolean isremember=preferences.getBoolean(userId+"isremember",false);
        // The listener is attached by now. If the stored value differs from the switch,
        // onCheckedChanged runs; if it matches, setChecked fires no callback.
        swich_pws.setChecked(isremember);
        if(isremember){
            rel_pws.setVisibility(View.VISIBLE);
        }else{
            rel_pws.setVisibility(View.GONE);
        }
    }
}
