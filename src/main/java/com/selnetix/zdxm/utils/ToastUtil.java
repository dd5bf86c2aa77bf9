/*
 * Keeps one Toast, built once from the application context, and reuses it for every message. A new
 * message replaces the text of the toast on screen instead of queuing another one. The application
 * context keeps the singleton from holding on to an Activity.
 */
package com.selnetix.zdxm.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static ToastUtil mToastUtil;

	private Toast mToast;

	/**
	 * 
	 * @param context 上下文，可以为Activity、Service以及Application
	 */
	private ToastUtil(Context context) {
		mToast = Toast.makeText(context.getApplicationContext(), "",
				Toast.LENGTH_SHORT);
	}

	/**
	 * 获得一个实例
	 */
	public static synchronized ToastUtil getInstance(Context context) {
		// Only the first caller's context is used; contexts passed in later calls are ignored.
		if (mToastUtil == null) {
			mToastUtil = new ToastUtil(context);
		}

		return mToastUtil;
	}

	public void showShortToast(int id) {
		mToast.setText(id);
		mToast.show();
	}

	public void showShortToast(String str) {
		mToast.setText(str);
		mToast.show();
	}

	public void showLongToast(int id) {
		mToast.setText(id);
		// The shared toast keeps LENGTH_LONG after this, because the short methods never set the
		// duration back.
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}

	public void showLongToast(String str) {
		mToast.setText(str);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}
}
