/*
 * Tests the member centre tab (CActivity) and the member card screen it opens. myCenter() launches
 * the app, takes the main tabs, clicks the fourth tab and returns the current tab's screen;
 * CouponTest starts from it too. started() takes the next started activity off the given
 * activity's queue and returns its class name, so successive calls read starts in order.
 */
package com.valteno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.thanbach.MyOrderActivity;
import com.valteno.activity.wallet.PhoneczLogActivity;
import com.valteno.activity.wallet.WalletActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.UrlAndParms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(TestHost.class)
public class MyCenterTest {

	public static CActivity myCenter() throws Exception {
		App.launch();
		TimiActivity tabs = App.next(TimiActivity.class);
		App.click(tabs, R.id.radio_button4);
		return (CActivity) App.tab(tabs);
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void myCenterShowsTheMemberAndEachRowOpensItsScreen() throws Exception {
		// Signing out first makes the tab click start the login screen instead of showing the
		// centre.
		ValueUtil.getSystemSetting().exitUser();
		App.launch();
		TimiActivity tabs = App.next(TimiActivity.class);
		App.click(tabs, R.id.radio_button4); // a visitor is asked to log in
		assertEquals(LoginOrRegisterActivity.class.getName(), started(tabs));
		App.signIn();
		CActivity c = myCenter();
		assertEquals("Lan Nguyen", App.text(c, R.id.txt_nicheng));
		assertEquals("0912345678", App.text(c, R.id.txt_memPhone));
		// Parallel arrays: the row at each index must start the screen at the same index, so a row
		// added here needs its screen at that index.
		int[] rows = { R.id.btn_setting, R.id.lin_meun_tuijianren, R.id.lin_meun_membercard, R.id.lin_meun_wallet,
				R.id.lin_meun_store, R.id.lin_meun_order, R.id.lin_meun_youhuiquan, R.id.lin_meun_phoneczlog,
				R.id.lin_meun_tuijian_statistics };
		Class<?>[] screens = { SettingActivity.class, UpdateTuijianrenActivity.class, UpdateMemberCardActivity.class,
				WalletActivity.class, WebViewActivity.class, MyOrderActivity.class, AActivity.class,
				PhoneczLogActivity.class, TuijianStatisticsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			c.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(c));
		}
		// After the rows, ValueUtil.URL holds the store URL that UrlAndParms gives.
		assertEquals(UrlAndParms.getStoreUrl(), ValueUtil.URL);
	}

	@Test
	public void memberCardBindsWithItsCodeOnce() throws Exception {
		App.signIn();
		App.click(myCenter(), R.id.lin_meun_membercard);
		UpdateMemberCardActivity card = App.next(UpdateMemberCardActivity.class);
		// Empty fields show the local message without the server's answer.
		App.click(card, R.id.btn_sure);
		assertEquals(card.getString(R.string.please_enty_correct_info), ShadowToast.getTextOfLatestToast());
		App.type(card, R.id.edit_cardno, "880012345678");
		App.type(card, R.id.edit_idcode, "9999");
		App.click(card, R.id.btn_sure);
		// A wrong code "9999" shows the server's message in an alert, and the screen stays open
		// for another try.
		assertEquals("Số thẻ hoặc mã xác thực không đúng",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		App.type(card, R.id.edit_idcode, "4321");
		App.click(card, R.id.btn_sure);
		assertTrue(card.isFinishing());
		// With the code "4321" the screen closes and the server's card entry now names member
		// "M1001".
		assertEquals("M1001", TestHost.server().find("memberCards", "memCardNo", "880012345678").get("member").getAsString());
	}
}
