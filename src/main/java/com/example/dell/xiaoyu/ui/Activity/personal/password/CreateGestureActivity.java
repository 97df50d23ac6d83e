/*
 * Screen for creating a gesture password by drawing the same pattern twice. The first drawing of
 * at least four cells is kept in pattern and shown on the indicator, and each later drawing is
 * compared with it. A match stores the pattern's bytes under the current userId, sets the
 * userId+"isremember" flag in the "gestures" preferences and closes the screen. The reset button
 * discards the first drawing so the process starts over. Every outcome goes through updateStatus,
 * which sets the message from the Status enum and chooses the view's display mode.
 */
package com.example.dell.xiaoyu.ui.Activity.personal.password;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.tools.PrefsHelper;
import com.example.dell.xiaoyu.tools.Titlebar;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.other.GesturePasswordManager;
import com.example.dell.xiaoyu.ui.other.GestureUtils;
import com.example.dell.xiaoyu.ui.other.LockPatternIndicator;
import com.example.dell.xiaoyu.ui.other.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class CreateGestureActivity extends BaseActivity {

    private GesturePasswordManager gestureStore;
    private PrefsHelper prefs;


    /**
     * Each state pairs a message string with its text colour; updateStatus applies both.
     */
    private enum Status {
        DEFAULT(R.string.create_gesture_default, R.color.grey_a5a5a5),
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        LESSERROR(R.string.create_gesture_less_error, R.color.red_f4333c),
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_f4333c),
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.grey_a5a5a5);

        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    @BindView(R.id.titlebar)
    Titlebar titlebar;
    @BindView(R.id.lockPatterIndicator)
    LockPatternIndicator lockPatternIndicator;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.resetBtn)
    Button resetBtn;
    @BindView(R.id.messageTv)
    TextView messageTv;


    /**
     * Holds the accepted first drawing; null means the user is still on the first step.
     */
    private List<LockPatternView.Cell> pattern = null;
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternCleared() {
            lockPatternView.clearPattern();
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> selectedPattern) {
            // Example: a first drawing of 3 cells gives LESSERROR and pattern stays null; a
            // drawing of 5 cells is copied and becomes the target for the next drawing.
            if (pattern == null && selectedPattern.size() >= 4) {//第一次设置手势
                // Copied so the stored first drawing is a list of its own, separate from the one
                // passed in.
                pattern = new ArrayList<>(selectedPattern);
                updateStatus(Status.CORRECT, selectedPattern);
            } else if (pattern == null && selectedPattern.size() < 4) {//手势至少要经过4个点
                updateStatus(Status.LESSERROR, selectedPattern);
            } else if (pattern != null) {//第一次设置完成之后
                // List.equals compares elements in order, so the same cells drawn in a different
                // order count as a mismatch.
                if (pattern.equals(selectedPattern)) {//前一次设置与现在经过的路径一致
                    updateStatus(Status.CONFIRMCORRECT, selectedPattern);
                } else {
                    // A mismatch keeps pattern, so the user can retry the confirmation without
                    // redrawing the first step.
                    updateStatus(Status.CONFIRMERROR, selectedPattern);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_gesture;
    }

    @Override
    protected void initView() {
        titlebar.setActivity(this);
        titlebar.setTvTitle("绘制图案");
        titlebar.setDefaultBackground();
        gestureStore = GesturePasswordManager.getInstance(this);
        lockPatternView.setOnPatternListener(patternListener);
        // This is the same preference file name that GestureLoginActivity reads user_id from.
        prefs = new PrefsHelper(this, "gestures");
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * The parameter pattern hides the field of the same name. Only CONFIRMCORRECT uses the
     * parameter, to save the drawing just confirmed; showIndicator reads the field.
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                showIndicator();
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);//点阵显示模式
                // The error display is cleared after 600 ms.
                lockPatternView.clearPatternDelayed(600L);
                break;
            case CONFIRMCORRECT:
                //保存手势密码，完成此次设置
                saveGesture(pattern);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // The gesture is stored before the flag is set and the screen closes.
                saveAndFinish();
                finish();
                break;
        }
    }

    private void showIndicator() {
        if (pattern == null) {
            return;
        }
        lockPatternIndicator.setIndicator(pattern);
    }

    @OnClick(R.id.resetBtn)
    void resetLockPattern() {
        // Setting pattern to null sends onPatternDetected back to its first-step branches.
        pattern = null;
        lockPatternIndicator.setDefaultIndicator();
        updateStatus(Status.DEFAULT, null);

        lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    private void saveAndFinish() {
        Toast.makeText(CreateGestureActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
        // The key joins userId with a suffix, so each user has a separate flag.
        prefs.putValue(userId + "isremember", true);
        finish();
    }

    /**
     * Converts the cells to bytes with GestureUtils and saves them under the userId string.
     * GestureLoginActivity later reads them back using the stored user_id.
     */
    private void saveGesture(List<LockPatternView.Cell> pattern) {
        byte[] bytes = GestureUtils.patternToBytes(pattern);
        gestureStore.saveGesture("" + userId, bytes);
    }


}
