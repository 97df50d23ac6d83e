/*
 * Keeps one reusable Toast for default-position long messages and one for centered short messages,
 * so repeated calls swap the text of the existing toast instead of stacking new ones.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	public static Toast shortToast;
	private static Toast centerToast;

	/**
	 * 显示Toast LENGTH_LONG || 在单行显示并自动消失
	 * @param mContext 上下文
	 * @param mMessage 提示信息
	 */
	public static void showShortToast(Context mContext, String mMessage) {
		if (shortToast == null) {
			// Built with the first caller's context, which the cached Toast keeps for all later
			// calls.
			shortToast = Toast.makeText(mContext, mMessage, Toast.LENGTH_LONG);
		} else {
			shortToast.setText(mMessage);
		}
		shortToast.show();
	}

	/**
	 * 在屏幕中心显示短时间Toast LENGTH_SHORT || 在单行显示并自动消失
	 * @param mContext 上下文
	 * @param mMessage 提示信息
	 */
	public static void showCenterToast(Context mContext, String mMessage) {
		if (centerToast == null) {
			centerToast = Toast.makeText(mContext, mMessage, Toast.LENGTH_SHORT);
			centerToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			centerToast.setText(mMessage);
			centerToast.setGravity(Gravity.CENTER, 0, 0);
		}
		centerToast.show();
	}

}
