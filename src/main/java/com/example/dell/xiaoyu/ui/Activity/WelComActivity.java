/*
 * Launch screen that decides where the app opens. onCreate prepares the storage folders and reads
 * the saved user id and account type from the "gestures" preferences. With no saved user it runs
 * the agreement flow. Otherwise, after a short delay, it routes by account type (0 personal home,
 * 1 enterprise home, anything else login), or it opens gesture login when the user asked to be
 * remembered. onRestart repeats the account-type routing when the user comes back to this screen.
 */
package com.example.dell.xiaoyu.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.DeviceUtils;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.enterprise.EnterpriseFragmentAC;
import com.example.dell.xiaoyu.ui.Activity.personal.password.GestureLoginActivity;
import com.example.dell.xiaoyu.ui.Activity.tab.HomeFragmentAC;
import com.example.dell.xiaoyu.ui.other.ProtocolDialog;

import java.io.File;

public class WelComActivity extends BaseActivity {

    public static int startMode = 0;
    private PrefsHelper preferences;
    private int accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this screen is not the first in its task, it closes without routing or touching
        // stored state.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        createDataDirectories();
        // Reset on every launch before it is read below.
        startMode = 0;
        preferences = new PrefsHelper(this, "gestures");

        String currentUserId = preferences.getString("user_id", "");
        // Defaults to 2 (not logged in) when nothing is stored, which routes to the login screen.
        accountType = preferences.getInt("account_type", 2);// 0:个人    1:企业     2:未登录

        // Published to the shared statics, so later screens see the stored user and a device-based
        // token.
        userId = currentUserId;
        loginToken = DeviceUtils.getDeviceId(this);
        Log.v("数据", "" + currentUserId.length());
        // An empty stored id means no previous login.
        if (userId.length() == 0) {
            showUserProtocol();
        } else {
            // The flag is stored per user, under the user id followed by "isremember".
            boolean isrem = preferences.getBoolean(currentUserId + "isremember", false); // 上次登录是否记住
            if (!isrem) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WelComActivity.this.accountType == 0) {
                            startActivity(new Intent(WelComActivity.this, HomeFragmentAC.class));
                            finish();
                        } else if (WelComActivity.this.accountType == 1) {
                            startActivity(new Intent(WelComActivity.this, EnterpriseFragmentAC.class));
                            finish();
                        } else {
                            startActivity(new Intent(WelComActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }, 1000);
            } else if (startMode == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WelComActivity.this.accountType == 0) {
                            startActivity(new Intent(WelComActivity.this, HomeFragmentAC.class));
                            finish();
                        } else if (WelComActivity.this.accountType == 1) {
                            startActivity(new Intent(WelComActivity.this, EnterpriseFragmentAC.class));
                            finish();
                        } else {
                            startActivity(new Intent(WelComActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }, 1000);
            } else {
                // Not finished, so this screen stays beneath gesture login; onRestart does the
                // routing when the user comes back.
                startActivity(new Intent(WelComActivity.this, GestureLoginActivity.class));
            }
        }
        Log.v("数据", "");
    }

    // 首次使用时显示用户协议，否则延时进入登录页
    private void showUserProtocol() {
        // Agreeing records first use and opens login. Disagreeing closes this screen without
        // recording anything, so the dialog appears again on the next launch.
        ProtocolDialog dialog = new ProtocolDialog(WelComActivity.this, getResources().getString(R.string.user_protocol), "同意", "不同意") {
            @Override
            public void onAgree() {
                super.onAgree();
                dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting is_first_use to 1 stops the dialog from showing again and lets
                        // onRestart route.
                        WelComActivity.this.preferences.putValue("is_first_use", 1);
                        WelComActivity.this.startActivity(new Intent(WelComActivity.this, MainActivity.class));
                        WelComActivity.this.finish();
                    }
                }, 0);
            }

            @Override
            public void onDisagree() {
                super.cancel();
                WelComActivity.this.finish();
            }
        };
        // is_first_use defaults to 0, so the dialog shows until the user agrees. After that, login
        // opens after 2 seconds.
        if (preferences.getInt("is_first_use", 0) == 0) {
            dialog.show();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(WelComActivity.this, MainActivity.class));
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Routes only after the agreement has been accepted. Before then, coming back to this
        // screen does nothing.
        if (preferences.getInt("is_first_use", 0) != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (accountType == 0) {
                        startActivity(new Intent(WelComActivity.this, HomeFragmentAC.class));
                        finish();
                    } else if (accountType == 1) {
                        startActivity(new Intent(WelComActivity.this, EnterpriseFragmentAC.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelComActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Works only when external storage is mounted. It makes dataDir and its user_img and
     * user_img_test subfolders when missing, and ignores mkdirs results. Both branches create the
     * same two subfolders.
     */
    public static void createDataDirectories() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Environment.getExternalStorageDirectory();
            String dirpath = dataDir;
            File dataDirFile = new File(dirpath);
            if (!dataDirFile.exists()) {
                dataDirFile.mkdirs();
                File cardImageFile = new File(dirpath + "/user_img");
                if (!cardImageFile.exists()) {
                    cardImageFile.mkdirs();
                }
                File cardImageTestFile = new File(dirpath + "/user_img_test");
                if (!cardImageTestFile.exists()) {
                    cardImageTestFile.mkdirs();
                }
            } else {
                File cardImageFile = new File(dirpath + "/user_img");
                if (!cardImageFile.exists()) {
                    cardImageFile.mkdirs();
                }
                File cardImageTestFile = new File(dirpath + "/user_img_test");
                if (!cardImageTestFile.exists()) {
                    cardImageTestFile.mkdirs();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_ac;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void releaseResources() {

    }
}
