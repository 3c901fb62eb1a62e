package com.valteno.util.util;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts on the application context (ValueUtil.myApplication), so callers need no Context:
 * makeToast shows in the middle of the screen, makeToastDuttom at the bottom.
 */
public class ToastUtil {

	public static void makeToast(String text) {
		Toast toast = Toast.makeText(ValueUtil.myApplication, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void makeToast(int resId) {
		makeToast(ValueUtil.getResourcesString(resId));
	}

	public static void makeToastDuttom(String text) {
		Toast toast = Toast.makeText(ValueUtil.myApplication, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				Util.dip2px(ValueUtil.myApplication, 64));
		toast.show();
	}
}
