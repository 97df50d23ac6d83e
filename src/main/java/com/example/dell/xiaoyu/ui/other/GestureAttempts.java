package com.example.dell.xiaoyu.ui.other;

/**
 * Flags shared between screens: gesture attempts left, the gesture switch, a payment in
 * progress, and a one-time skip of the device list refresh.
 */
public class GestureAttempts {

    public static int remainingTimes = 5;

    public static boolean rememberEnabled;

    public static boolean isPaying;

    public static boolean skipRefresh;
}
