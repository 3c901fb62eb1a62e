/*
 * Static, app-wide state and helpers shared across activities. myApplication must be set before
 * anything that reads resources, settings or system services through it. SystemSetting,
 * ImageLoader and VoExpressList are created lazily on first get and can be replaced through their
 * setters. Activity classes can be flagged for a one-time refresh. Other helpers apply the stored
 * language, check connectivity and foreground state, and log the user out with a redirect to the
 * login screen.
 */
package com.valteno.util.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valteno.activity.R;
import com.valteno.activity.AActivity;
import com.valteno.activity.BActivity;
import com.valteno.activity.CActivity;
import com.valteno.activity.LoginOrRegisterActivity;
import com.valteno.activity.TimiActivity;
import com.valteno.activity.WelcomeActivity;
import com.valteno.apps.MyApplication;
import com.valteno.apps.SystemSetting;
import com.valteno.vo.VoExpressList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ValueUtil {

	/**
	 * One-time refresh flags: addUpdateActivity appends a class, and isNeedUpdate consumes one
	 * entry. A class added twice therefore reports true twice.
	 */
	private static ArrayList<Class> needUpdateActivity = new ArrayList<Class>();
	/**
	 * Must be assigned before use; getResourcesString and getSystemSetting rely on it, while
	 * isForeground and isHaveInternet catch the resulting exception and return false.
	 */
	public static MyApplication myApplication;
	/**
	 * Only used by initMainTextNum, which does nothing while this is null.
	 */
	public static TimiActivity timiActivity;
    public static int showIndex;
	private static SystemSetting systemSetting;
	private static ImageLoader imageLoader;

	public static VoExpressList voExpressList;

	public static String URL = "URL";
	public static final String TO = "to";
	public static final String FROM = "from";
	public static final String ID = "id";
	public static final String TYPE = "type";

	public static boolean isTest = false;

	public static int position = 0;

	public static final String ISVIDEOLIST = "isVideoList";
	public static final String IMAGE_LIST = "imageList";

	public static void addUpdateActivity(Class class_) {
		needUpdateActivity.add(class_);
	}

	public static void eixt(Activity activity) {
		Util.eixt(activity);
	}

	public static ImageLoader getImageLoader() {
		if (imageLoader == null)
			imageLoader = new ImageLoader();
		return imageLoader;
	}

	public static String getResourcesString(int id) {
		return myApplication.getResources().getString(id);
	}

	public static SystemSetting getSystemSetting() {
		if (systemSetting == null)
			systemSetting = new SystemSetting(myApplication);
		return systemSetting;
	}

	public static VoExpressList getVoExpressList() {
		if (voExpressList == null)
			voExpressList = new VoExpressList();
		return voExpressList;
	}

	/**
	 * A stored language of "vn" selects Locale.US, and any other value selects Simplified Chinese.
	 * A null language throws. The three variants differ only in which ChangeLanguageUtil overload
	 * they call.
	 */
	public static void initLanguage(Activity activity) {
		String language = ValueUtil.getSystemSetting().getLanguage();
		boolean isZh = false;
		if (language.equals("vn")) {
			isZh = false;
		} else {
			isZh = true;
		}
		Locale myLocale = isZh ? Locale.SIMPLIFIED_CHINESE : Locale.US;
		ChangeLanguageUtil.changeLanguage(activity, myLocale, true);
	}

	public static void initLanguage_main(Activity activity) {
		String language = ValueUtil.getSystemSetting().getLanguage();
		boolean isZh = false;
		if (language.equals("vn")) {
			isZh = false;
		} else {
			isZh = true;
		}
		Locale myLocale = isZh ? Locale.SIMPLIFIED_CHINESE : Locale.US;
		ChangeLanguageUtil.changeLanguage(activity, myLocale);
	}

	public static void initLanguage_main(Activity activity, Intent intent) {
		String language = ValueUtil.getSystemSetting().getLanguage();
		boolean isZh = false;
		if (language.equals("vn")) {
			isZh = false;
		} else {
			isZh = true;
		}
		Locale myLocale = isZh ? Locale.SIMPLIFIED_CHINESE : Locale.US;
		ChangeLanguageUtil.changeLanguage(activity, myLocale, intent);
	}

	public static void initMainTextNum() {
		if (timiActivity != null)
			timiActivity.initTextNum();
	}

	/**
	 * 初始化所有需要保存在配置缓存中的数据
	 */
	public static void initSystemData() {

		// Only forces the lazy SystemSetting to be created.
		getSystemSetting();

	}

	/**
	 * Compares the full class name with the top activity of the most recent task, as returned by
	 * getRunningTasks(1).
	 */
	public static boolean isForeground(String className) {
		try {
			ActivityManager am = (ActivityManager) myApplication
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
			if (rti != null && rti.size() > 0) {
				if (className.equals(rti.get(0).topActivity.getClassName()))
					return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * True if any network reported by getAllNetworkInfo is CONNECTED, not only the active one.
	 */
	public static boolean isHaveInternet() {
		try {
			ConnectivityManager manger = (ConnectivityManager) myApplication
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] info = manger.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean isNeedUpdate(Class class_) {
		// remove drops just the first matching entry, so the flag is consumed by this call.
		if (needUpdateActivity.contains(class_)) {
			needUpdateActivity.remove(class_);
			return true;
		}
		return false;
	}

	/**
	 * Uses the given context, not myApplication, and checks only the active network's type.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing when no user is logged in, no current activity is known, or the welcome screen
	 * is showing. Otherwise it clears the user. On AActivity, BActivity or CActivity it stops
	 * there; on any other screen it also shows a toast, opens the login screen with TO set to
	 * "EACTIVITY" and finishes the current activity.
	 */
	public static void loginOutUtil() {
		if (!getSystemSetting().isLogin())
			return;
		if (MyApplication.getActivity() == null)
			return;
		if (MyApplication.getActivity().getClass()
				.equals(WelcomeActivity.class))
			return;
		getSystemSetting().exitUser();

		if (!MyApplication.getActivity().getClass().equals(AActivity.class)
				&& !MyApplication.getActivity().getClass()
						.equals(BActivity.class)
				&& !MyApplication.getActivity().getClass()
						.equals(CActivity.class)) {
			ToastUtil.makeToast(R.string.loginOut);
			Intent intent = new Intent(MyApplication.getActivity(),
					LoginOrRegisterActivity.class);
			intent.putExtra(TO, "EACTIVITY");
			MyApplication.getActivity().startActivity(intent);
			MyApplication.getActivity().finish();
		}
	}

	public static void setImageLoader(ImageLoader imageLoader) {
		ValueUtil.imageLoader = imageLoader;
	}

	public static void setSystemSetting(SystemSetting systemSetting) {
		ValueUtil.systemSetting = systemSetting;
	}

	public static void setVoExpressList(VoExpressList voExpressList_) {
		voExpressList = voExpressList_;
	}

}
