package com.example.dell.xiaoyu.tools;

import java.util.regex.Pattern;

/**
 * Checks strings against a mobile-number pattern (1 followed by ten digits) and an email pattern;
 * null fails both. isPhoneNumber, isValidPhone and isValidMobile all delegate to isMobileNumber.
 * isClickAllowed throttles clicks through one static timestamp shared across the app.
 */
public final class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** 两次允许的点击之间的最短间隔(毫秒) */
    private static final long CLICK_INTERVAL = 2000;
    private static long lastClickTime;

    private PhoneUtils() {
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return isMobileNumber(s);
    }

    public static boolean isValidPhone(String s) {
        return isMobileNumber(s);
    }

    public static boolean isValidMobile(String s) {
        return isMobileNumber(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /**
     * 距上次允许的点击超过 CLICK_INTERVAL 才返回true
     */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        long time = now - lastClickTime;
        // The first call is always allowed, and so is a negative gap when the clock moved back.
        // After an allowed click at 10000 ms, a call at 11500 is refused and one at 12000 is
        // allowed.
        if (lastClickTime != 0 && time >= 0 && time < CLICK_INTERVAL) {
            return false;
        }
        // Only allowed clicks move the timestamp, so refused taps do not extend the wait.
        lastClickTime = now;
        return true;
    }
}
