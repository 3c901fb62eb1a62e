package com.valteno.util.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.valteno.activity.R;
import com.valteno.activity.TimiActivity;

import java.math.BigDecimal;

/**
 * Static helpers: unit conversion, screen size, leaving the app with a second back press, and
 * the number texts of prices (VND grouped as 150.000, decimals after a comma).
 */
public class Util {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The first back press on a main screen only asks for a second one (counted in
	 * TimiActivity.doBtnBackTime, which the tabs reset); the second within two seconds closes the
	 * screen and the tab host. Without a tab host the screen closes at once.
	 */
	public static void eixt(Activity activity) {
		final TimiActivity timiActivity = ValueUtil.timiActivity;
		if (timiActivity != null && !timiActivity.isFinishing()) {
			if (timiActivity.doBtnBackTime == 0) {
				timiActivity.doBtnBackTime++;
				ToastUtil.makeToast(R.string.exit_again);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						timiActivity.doBtnBackTime = 0;
					}
				}, 2000);
				return;
			}
			timiActivity.doBtnBackTime = 0;
			timiActivity.finish();
		}
		activity.finish();
	}

	/**
	 * A number as plain text without exponent or trailing zeros: 150000.0 gives "150000", 4.5
	 * gives "4.5".
	 */
	public static String getStr(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/**
	 * Groups the integer digits of a plain number text by thousands with dots and writes its
	 * decimals after a comma: "1234567.5" gives "1.234.567,5".
	 */
	public static String getStr(String str) {
		if (str == null)
			return "";
		str = str.trim();
		String sign = "";
		if (str.startsWith("-")) {
			sign = "-";
			str = str.substring(1);
		}
		String decimals = "";
		int point = str.indexOf('.');
		if (point >= 0) {
			decimals = str.substring(point + 1);
			str = str.substring(0, point);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if (i > 0 && (str.length() - i) % 3 == 0)
				sb.append('.');
			sb.append(str.charAt(i));
		}
		if (decimals.length() > 0)
			sb.append(',').append(decimals);
		return sign + sb.toString();
	}

	/**
	 * An amount in the VND form: 150000 gives "150.000".
	 */
	public static String getStrToVn(double d) {
		return getStr(getStr(d));
	}

	/**
	 * Undoes getStrToVn so that Double.parseDouble reads the text: "1.234,5" gives "1234.5".
	 */
	public static String getStrFromDoubleStr(String str) {
		return str.replace(".", "").replace(" ", "").replace(",", ".");
	}

	/**
	 * The discount of price against the market price scPrice, rounded, with "%": 200000 and
	 * 150000 give "25%".
	 */
	public static String getBili(double scPrice, double price) {
		if (scPrice == 0)
			return "0%";
		return Math.round((scPrice - price) * 100 / scPrice) + "%";
	}

	/**
	 * Splits a code into groups of four characters for reading: "123456789" gives
	 * "1234 5678 9".
	 */
	public static String getStrToSpace(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if (i > 0 && i % 4 == 0)
				sb.append(' ');
			sb.append(str.charAt(i));
		}
		return sb.toString();
	}
}
