package com.valteno;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.valteno.activity.LoginOrRegisterActivity;
import com.valteno.activity.R;
import com.valteno.util.util.ValueUtil;

import storeapi.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts and follows the app's screens as Android would, waiting for their requests. */
public class App {

	/** The manifest's launcher, started as the home screen starts it. */
	public static Activity launch() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return start(main);
	}

	/** Starts the activity the intent names, through its whole start, and settles. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent)
				.setup();
		TestHost.settle();
		return controller.get();
	}

	/** The screen of the main tabs' current tab, started as the tab host starts it. */
	public static Activity tab(TabActivity tabs) throws ClassNotFoundException {
		TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getCurrentTabSpec();
		return start(shadowOf(spec).getContentAsIntent());
	}

	/** Types the text into the activity's field with that id. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the activity's view with that id and waits for what it sets off. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		TestHost.settle();
	}

	/** A finger's press and release on the view, and what it sets off. */
	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		TestHost.settle();
	}

	/** How many requests of that name the store's server has had. */
	public static int calls(String name) {
		int n = 0;
		for (StoreServer.Call c : TestHost.server().calls) {
			n += c.name.equals(name) ? 1 : 0;
		}
		return n;
	}

	/** The text that the activity's view with that id shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Signs the member in through the login screen, as a user does. */
	public static void signIn(String phone, String password) throws ClassNotFoundException {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(),
				LoginOrRegisterActivity.class));
		type(login, R.id.edit_phone, phone);
		type(login, R.id.edit_pw, password);
		click(login, R.id.btn_login);
		assertTrue("not signed in", ValueUtil.getSystemSetting().isLogin());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Signs in the seed's first member, who has every wallet power and a pay password. */
	public static void signIn() throws ClassNotFoundException {
		signIn("0912345678", "abc12345");
	}

	/** The next screen the app started, which must be of that type, started in turn. */
	public static <T extends Activity> T next(Class<T> type) throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return type.cast(start(intent));
	}
}
