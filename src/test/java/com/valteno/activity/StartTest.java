/*
 * Robolectric tests of the app's start-up path: the welcome screen leading to the tab host, the
 * maintenance screen, the guide button, login prompts on the tabs, the version-check and notice
 * dialogs, and the open/close pings with the double-back exit. Each test drives screens through
 * the App helpers and steers the app by editing the StoreServer data it is served. Tests that edit
 * server fields restore them in a finally block, so later launches start from the default data.
 * The private helpers cover the repeated steps: reaching the tabs, counting server calls by name,
 * sending a back key and advancing the main looper.
 */
package com.valteno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiverTest;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.appupdate.DownLoadService;
import com.valteno.activity.thanbach.GoodsActivity;
import com.valteno.activity.thanbach.ShoppingActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.ValueUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import storeapi.StoreServer;

@RunWith(TestHost.class)
public class StartTest {
	/**
	 * The test's store server: tests edit its data to steer each screen, and count() reads its
	 * recorded calls.
	 */
	private final StoreServer s = TestHost.server();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Asserts that launching shows WelcomeActivity first, then returns the TimiActivity started
	 * after it, so every caller also checks the welcome step.
	 */
	private static TimiActivity main() throws Exception {
		assertTrue(App.launch() instanceof WelcomeActivity);
		return App.next(TimiActivity.class);
	}

	/**
	 * Counts recorded calls with exactly this name; callers compare counts taken before and after
	 * an action, so calls made earlier don't matter.
	 */
	private long count(String call) {
		return s.calls.stream().filter(c -> c.name.equals(call)).count();
	}

	/**
	 * Only ACTION_DOWN is sent; the back assertions in this class rely on that event alone.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * The view with this id must be a TextView, or the cast throws.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Moves the main looper's clock on by 20 ms so tasks due within that time run; the download
	 * test calls it after each status change.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	@Test
	public void launcherLeadsToTheMainTabs() throws Exception {
		assertTrue(App.tab(main()) instanceof ShoppingActivity);
		assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("timi_1"));
		MessageReceiverTest.gcmThreadsEnd(); // the host granted the app its own C2D_MESSAGE
		// The log line must carry the token Firebase holds now, so registration must have both
		// fetched and reported it.
		String reported = "gcm token reported: " + FirebaseInstanceId.getInstance().getToken();
		assertTrue(ShadowLog.getLogsForTag(GcmRegister.TAG).stream().anyMatch(l -> l.msg.equals(reported)));
	}

	@Test
	public void maintenanceShowsTheServersMessage() throws Exception {
		// Set before launch because the start-up check reads it; finally sets it back to null so
		// later launches skip the maintenance screen.
		s.maintenance = "Bảo trì đến 10 giờ";
		try {
			App.launch();
			WeiHuActivity weihu = App.next(WeiHuActivity.class);
			assertEquals(s.maintenance, App.text(weihu, R.id.txt_weihu));
			back(weihu);
			assertTrue(weihu.isFinishing());
		} finally {
			s.maintenance = null;
		}
	}

	@Test
	public void guideButtonLeadsToTheTabsAndTheLogin() throws Exception {
		JsonObject guide = new JsonObject();
		guide.addProperty("img", 1);
		// One guide entry makes the welcome screen offer btn_guide; finally replaces the list with
		// an empty array.
		s.list("guides").add(guide);
		try {
			App.click(App.launch(), R.id.btn_guide);
			// The login screen must be the first activity started after the click and the tabs the
			// second.
			App.next(LoginOrRegisterActivity.class);
			App.next(TimiActivity.class);
		} finally {
			s.data.add("guides", new JsonArray());
		}
	}

	@Test
	public void cartAndMyCenterAskForLoginWhenLoggedOut() throws Exception {
		TimiActivity tabs = main();
		App.click(tabs, R.id.layout_radio_button3);
		App.next(LoginOrRegisterActivity.class);
		// The cart tab is not entered while logged out, so the current tag stays A_TAB.
		assertEquals("A_TAB", tabs.getTabHost().getCurrentTabTag());
		App.signIn();
		App.click(tabs, R.id.layout_radio_button4);
		assertTrue(App.tab(tabs) instanceof CActivity);
	}

	/**
	 * The update dialog for the server's newest, lowest allowed and stopped versions; buttonShown
	 * is btn_updateapp's visibility + 2 x lin_update's.
	 */
	private Dialog update(String version, String min, String stopped, int buttonShown) throws Exception {
		// The app object is edited in place and stopVersions is replaced by a one-item array, so
		// each call overrides the previous call's settings before main() launches and runs the
		// version check.
		JsonObject v = s.data.getAsJsonObject("app");
		v.addProperty("version", version);
		v.addProperty("minVersion", min);
		v.add("stopVersions", new JsonArray());
		v.getAsJsonArray("stopVersions").add(stopped);
		main();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(v.get("msg").getAsString(), text(d, R.id.txt_content));
		// With VISIBLE = 0 and GONE = 8: 3 * GONE = 24 means both views are gone, 2 * GONE = 16
		// means btn_updateapp shows and lin_update is gone, and GONE = 8 means btn_updateapp is
		// gone and lin_update shows.
		assertEquals(buttonShown, d.findViewById(R.id.btn_updateapp).getVisibility()
				+ 2 * d.findViewById(R.id.lin_update).getVisibility());
		return d;
	}

	@Test
	public void versionCheckStopsForcesOrOffersTheDownload() throws Exception {
		// A deep copy, so finally can restore the untouched app object, including the updateUrl
		// checked below.
		JsonObject saved = s.data.getAsJsonObject("app").deepCopy();
		try {
			// The newest version is also a stopped one: neither button row shows.
			update("1.0", "1.0", "1.0", 3 * View.GONE);
			// Newest and minimum versions are equal: only btn_updateapp shows.
			update("1.1", "1.1", "0.9", 2 * View.GONE);
			// The minimum is below the newest: lin_update shows, and its btn_update starts the
			// download.
			update("1.1", "1.0", "0.9", View.GONE).findViewById(R.id.btn_update).performClick();
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(saved.get("updateUrl").getAsString(), service.getStringExtra("downloadurl"));
			// Read right after the click and before the service runs, so this is the progress
			// dialog the download later updates.
			Dialog progress = ShadowDialog.getLatestDialog();
			// Robolectric only records the started-service intent, so the service is built from it
			// by hand; startCommand(0, 1) passes no flags and start id 1.
			Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
			// The request is looked up by the id the service stored in its static downloadId.
			DownloadManager.Request r = shadowOf(app.getSystemService(DownloadManager.class))
					.getRequest(DownLoadService.downloadId);
			// Each status change is followed by idle() so main-looper work due within 20 ms can
			// react before the dialog is checked.
			shadowOf(r).setStatus(DownloadManager.STATUS_RUNNING);
			idle();
			assertTrue(progress.isShowing() && progress.findViewById(R.id.updateappBar) != null);
			shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
			idle();
			assertFalse(progress.isShowing());
			assertEquals(app.getString(R.string.appupdate_finish), ShadowToast.getTextOfLatestToast());
		} finally {
			s.data.add("app", saved);
		}
	}

	@Test
	public void noticeTapOpensTheWebPageOrTheGoods() throws Exception {
		try {
			// Type 1 must open WebViewActivity with f_asmActionTypeVal left in ValueUtil.URL; type
			// 3 must open GoodsActivity with it as the id extra.
			for (int type : new int[] { 1, 3 }) {
				JsonObject n = new JsonObject();
				n.addProperty("f_aValue", "Giảm giá 50%");
				n.addProperty("f_asmActionType", type);
				n.addProperty("f_asmActionTypeVal", "G1");
				s.data.add("notice", n);
				main();
				Dialog d = ShadowDialog.getLatestDialog();
				assertEquals("Giảm giá 50%", text(d, R.id.txt_content));
				d.findViewById(R.id.txt_isok).performClick();
				Intent next = shadowOf(app).getNextStartedActivity();
				Class<?> page = type == 1 ? WebViewActivity.class : GoodsActivity.class;
				assertEquals(page.getName(), next.getComponent().getClassName());
				assertEquals("G1", type == 1 ? ValueUtil.URL : next.getStringExtra("id"));
			}
		} finally {
			// finally leaves a JSON null notice in place of the one added by the loop.
			s.data.add("notice", JsonNull.INSTANCE);
		}
	}

	@Test
	public void pingsOpenAndCloseAndBackTwiceLeaves() throws Exception {
		long opens = count("util_openApp"), closes = count("util_closeApp");
		App.launch();
		// The tabs are rebuilt from the started intent through a controller so the test can pause
		// and stop them later, which is what sends util_closeApp.
		ActivityController<TimiActivity> tabs = Robolectric.buildActivity(TimiActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		TestHost.settle();
		assertEquals(opens + 1, count("util_openApp"));
		Activity shop = App.tab(tabs.get());
		// The first back on the shop tab only toasts exit_again; the second finishes both the tab
		// and the tab host.
		back(shop);
		assertEquals(app.getString(R.string.exit_again), ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.get().isFinishing());
		back(shop);
		assertTrue(tabs.get().isFinishing() && shop.isFinishing());
		// util_closeApp is counted only after pause, stop and a settle.
		tabs.pause().stop();
		TestHost.settle();
		assertEquals(closes + 1, count("util_closeApp"));
	}
}
