/* Replacement for PictureSelector 2.x (com.github.LuckSiege.PictureSelector), which no registry here serves: the screen helper the app calls. */
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
