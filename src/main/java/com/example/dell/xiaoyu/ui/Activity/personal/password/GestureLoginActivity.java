/*
 * Lock screen that checks a drawn gesture against the one saved for the user_id stored in the
 * "gestures" preferences. A match increments WelComActivity.startMode, closes the screen and
 * restores the shared GestureAttempts counter to 5. Each mismatch flashes the error mode,
 * decrements that counter, increments this screen's errorCount and shows the remaining tries as 5
 * minus errorCount. The fifth mismatch, like the forget button, blanks the stored user details and
 * the inherited session fields and starts MainActivity. Back brings up the device home screen.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.WelComActivity;
import com.example.dell.xiaoyu.ui.other.GestureAttempts;
import com.example.dell.xiaoyu.ui.other.GesturePasswordManager;
import com.example.dell.xiaoyu.ui.other.GestureUtils;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

import java.util.List;

public class GestureLoginActivity extends BaseActivity {

    private PrefsHelper prefs;
    private GesturePasswordManager gestureStore;
    /**
     * Bytes of the saved gesture, loaded once in initView; every drawing is compared against them.
     */
    private byte[] savedGesture;

    private enum Status {
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),
        ERROR(R.string.gesture_error, R.color.red_f4333c),
        CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);

        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.forgetGestureBtn)
    Button forgetGestureBtn;
    @BindView(R.id.tv_mun)
    TextView tv_mun;


    /**
     * Reset to 0 in onCreate, so the five-try limit counts only within this instance;
     * GestureAttempts.remainingTimes is a separate static count.
     */
    private int errorCount;//手势密码错误的次数
    private Context context;

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternCleared() {
            lockPatternView.clearPattern();
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> selectedPattern) {
            if (selectedPattern != null) {
                boolean match = GestureUtils.checkPattern(selectedPattern, savedGesture);
                //密码校验
                if (match) {
                    updateStatus(Status.CORRECT);
                } else {
                    updateStatus(Status.ERROR);
                    errorCount++;
                    //输入错误次数大于4次
                    tv_mun.setText("剩余次数:" + (5 - errorCount) + "次");
                    // On the fifth mismatch the stored user details are blanked, lock_num is set
                    // to 0 and the inherited session fields are cleared, the same as in
                    // forgetGesturePasswrod.
                    if (errorCount == 5) {
                        Intent intent = new Intent(GestureLoginActivity.this, MainActivity.class);
                        finishAll();
                        startActivity(intent);
                        prefs.putValue("user_id", "");
                        prefs.putValue("user_name", "");
                        prefs.putValue("user_phone", "");
                        prefs.putValue("true_name", "");
                        prefs.putValue("lock_num", 0);
                        prefs.putValue("user_img_path", "");
                        userId = "";
                        userName = "";
                        userPhone = "";
                        companyId = "";
                        companyName = "";
                        trueName = "";
                        userType = 0;
                    }
                }

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorCount = 0;
        context = this;
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        prefs = new PrefsHelper(this, "gestures");
        gestureStore = GesturePasswordManager.getInstance(this);
        // Falls back to "mmm" when no user_id has been stored.
        String uid = prefs.getString("user_id", "mmm");
        savedGesture = gestureStore.getGesture("" + uid);
        lockPatternView.setOnPatternListener(patternListener);
        updateStatus(Status.DEFAULT);
    }

    @Override
    protected void releaseResources() {

    }

    private void updateStatus(Status status) {
        messageTv.setText(status.strId);
        messageTv.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.clearPatternDelayed(600L);
                // The static counter goes down on every mismatch and is set back to 5 on success
                // below.
                GestureAttempts.remainingTimes--;
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // finish only schedules the close, so the counter reset on the next line still
                // runs.
                onUnlockSuccess();
                GestureAttempts.remainingTimes = 5;
                break;
        }
    }

    private void onUnlockSuccess() {
        WelComActivity.startMode++;
        finish();
    }

    @OnClick(R.id.forgetGestureBtn)
    void forgetGesturePasswrod() {
        //忘记密码
        Intent intent = new Intent(GestureLoginActivity.this, MainActivity.class);
        finishAll();
        startActivity(intent);
        prefs.putValue("user_id", "");
        prefs.putValue("user_name", "");
        prefs.putValue("user_phone", "");
        prefs.putValue("true_name", "");
        prefs.putValue("lock_num", 0);
        prefs.putValue("user_img_path", "");
        userId = "";
        userName = "";
        userPhone = "";
        companyId = "";
        companyName = "";
        trueName = "";
        userType = 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);

    }
}
