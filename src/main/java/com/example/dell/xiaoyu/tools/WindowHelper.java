package com.example.dell.xiaoyu.tools;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps text fields above the soft keyboard: BaseActivity draws behind the status bar
 * (layout-fullscreen), where adjustResize does not work, so the window pans instead.
 */
public class WindowHelper {

    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
