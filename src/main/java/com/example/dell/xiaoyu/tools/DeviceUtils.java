/*
 * Builds a device identifier by MD5-hashing the Android ID joined with the hardware serial, then
 * appends the logged-in user id. That id comes from the shared BaseActivity.userId field or, when
 * that is empty, from the "gestures" preferences. It also converts screen size from pixels to dp
 * and reads the status bar height from platform resources.
 */
package com.example.dell.xiaoyu.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    /**
     * 获取设备唯一标识(android_id与序列号的MD5，已登录时附加用户id)
     *
     * @param mContext 上下文
     * @return 设备标识
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context mContext) {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // This raw concatenation is what gets hashed, and it is also returned unhashed if hashing
        // throws.
        String deviceId = androidId + Build.SERIAL;
        Log.v("11111111112", "--" + BaseActivity.userId + "--" + androidId + "--" + Build.SERIAL + "--" + (BaseActivity.userId == null) + "--" + "".equals(BaseActivity.userId));
        // The saved id is cached in the static field, so later calls skip the preference read;
        // SessionUtils clears both on logout.
        if (BaseActivity.userId == null || BaseActivity.userId.equals("")) {
            PrefsHelper prefsHelper = new PrefsHelper(mContext, "gestures");
            BaseActivity.userId = prefsHelper.getString("user_id", "");
        }
        try {
            if (BaseActivity.userId.equals("")) {
                return md5(deviceId);
            } else {
                return md5(deviceId) + "_" + BaseActivity.userId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * MD5摘要，返回十六进制字符串
     */
    private static String md5(String str) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest(str.getBytes());//参数字节数组
        StringBuilder sb = new StringBuilder();
        int i;
        for (int md : digest) {
            // Masking turns a signed byte into 0..255, so -1 becomes 255 and prints "ff" rather
            // than a sign-extended "ffffffff".
            i = md & 0xff;
            String s = Integer.toHexString(i);
            // Single-digit values get a leading zero, e.g. 10 gives "a" then "0a", so each byte
            // takes two characters and the digest 32.
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        Log.v("手机设备id", sb.toString());
        return sb.toString();
    }

    /**
     * 返回屏幕大小(dp)
     */
    public static int[] getScreenSize(Context mContext) {
        int[] size = new int[2];
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int heigth = dm.heightPixels;
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        // Dividing pixels by the density factor gives dp, truncated: 1080 px at density 3.0 gives
        // 360.
        size[0] = (int) (width / density);
        size[1] = (int) (heigth / density);
        return size;
    }

    /**
     * 返回手机状态栏高度
     */
    public static int getStatusBarHeight(Context mContext) {
        int statusBarHeight = 0;
        Resources resources = mContext.getResources();
        // Looks the dimen up by name in the "android" package, so the height is whatever the
        // platform defines, in pixels.
        int resource = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resources.getDimensionPixelSize(resource);
        return statusBarHeight;
    }
}
