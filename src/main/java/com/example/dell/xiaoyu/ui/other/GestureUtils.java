package com.example.dell.xiaoyu.ui.other;

import java.util.Arrays;
import java.util.List;

/**
 * Turns a gesture pattern into bytes (one byte per dot, row * 3 + column, in drawing order)
 * and checks a pattern against saved bytes.
 */
public class GestureUtils {

    public static byte[] patternToBytes(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell cell = pattern.get(i);
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return bytes;
    }

    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] saved) {
        if (pattern == null || saved == null) {
            return false;
        }
        return Arrays.equals(patternToBytes(pattern), saved);
    }
}
