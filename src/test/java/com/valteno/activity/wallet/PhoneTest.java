/*
 * Robolectric tests for phone top-up, phone-card purchase, top-up records and the performance
 * screen, each driving real activities against the fake server that TestHost.server() exposes.
 * Tests sign in through App.signIn, open screens with App.start or follow them with App.next, and
 * act through App helpers, calling TestHost.settle after steps whose results arrive later.
 * topUpScreen and performance build the entry screens, and pay fills whichever pay dialog is
 * showing. newestRecord reads element 0 of member M1001's phoneRecords on the server, which the
 * tests treat as the record just written, so they can check what the screen actually sent.
 */
package com.valteno.activity.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.CActivity;
import com.valteno.activity.R;
import com.valteno.util.util.PhoneNumType;
import com.valteno.util.util.ValueUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(TestHost.class)
public class PhoneTest {

	/**
	 * Marking the pay password as set before the screen starts means confirming an order goes
	 * straight to the password dialog used by pay.
	 */
	static PhoneChongzhiActivity topUpScreen() throws Exception {
		App.signIn();
		ValueUtil.getSystemSetting().setIsSetPayW(1); // a pay password was set on this device
		return (PhoneChongzhiActivity) App.start(new Intent(RuntimeEnvironment.getApplication(),
				PhoneChongzhiActivity.class));
	}

	/** Types the pay password into the pay dialog and confirms. */
	static void pay(String pw) {
		// Scans every dialog shown during the test and takes the first one that both has the
		// password field and is still showing, so dialogs that were shown earlier and dismissed
		// are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			ViewGroup edit = d.findViewById(R.id.edit_paypw);
			if (edit != null && d.isShowing()) {
				((EditText) edit.getChildAt(1)).setText(pw);
				d.findViewById(R.id.btn_sure).performClick();
				TestHost.settle();
				return;
			}
		}
		// Reached only when no showing dialog holds a password field, so a flow that never opened
		// the pay dialog fails here.
		throw new AssertionError("no pay dialog");
	}

	static JsonObject newestRecord() {
		return TestHost.server().data.getAsJsonObject("phoneRecords").getAsJsonArray("M1001").get(0)
				.getAsJsonObject();
	}

	@Test
	public void topsUpATypedNumberAfterPickingARecentOne() throws Exception {
		PhoneChongzhiActivity a = topUpScreen();
		LinearLayout recent = a.findViewById(R.id.activity_phonecz_lin_block);
		// Reads the number of the first recent entry so the test can check that clicking it fills
		// both the edit field and the carrier label.
		String first = ((TextView) recent.getChildAt(0).findViewById(R.id.txt_phone)).getText().toString();
		recent.getChildAt(0).performClick();
		assertEquals(first, App.text(a, R.id.activity_phonecz_edit_phone));
		assertTrue(App.text(a, R.id.activity_phonecz_txt_phone).endsWith(PhoneNumType.phoneNumType(first)));

		// The typed number replaces the picked one, so the stored record must carry 0381234567
		// rather than the recent number.
		App.type(a, R.id.activity_phonecz_edit_phone, "0381234567");
		App.click(a, R.id.activity_phonecz_txt_03);
		App.click(a, R.id.activity_phonecz_btn_next);
		pay("123456");
		assertEquals(a.getString(R.string.pay_successful), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// The pay call must carry a non-empty updateTime parameter.
		assertFalse(TestHost.server().lastCall("account_doPhoneCz").param("updateTime").isEmpty());
		JsonObject r = newestRecord();
		assertEquals("0381234567", r.get("f_czPhone").getAsString());
		assertEquals(50000, r.get("f_czPrice").getAsInt());
		assertEquals(0, r.get("carrier").getAsInt()); // Viettel
	}

	@Test
	public void buysCardsOfAChosenCarrier() throws Exception {
		PhoneChongzhiActivity a = topUpScreen();
		App.click(a, R.id.activity_phonecz_lin_buycard);
		App.click(a, R.id.activity_phonebc_img_type3);
		// With carrier type 3 chosen, the card in slot 02 costs 20.000. Two clicks on the plus
		// button raise the quantity from 1 to 3, so the total is 3 × 20,000 = 60,000.
		assertEquals("20.000", App.text(a, R.id.activity_phonebc_txt_02));
		App.click(a, R.id.activity_phonebc_txt_02);
		App.click(a, R.id.activity_phonebc_img_jia);
		App.click(a, R.id.activity_phonebc_img_jia);
		assertEquals("60.000VND", App.text(a, R.id.activity_phonebc_txt_totalPrice));
		App.click(a, R.id.activity_phonebc_btn_next);
		pay("123456");
		assertTrue(a.isFinishing());
		JsonObject r = newestRecord();
		assertEquals(3, r.get("f_quantity").getAsInt());
		// One card entry per purchased card, so czkList has as many items as f_quantity.
		assertEquals(3, r.getAsJsonArray("czkList").size());
		assertEquals(60000, r.get("f_czPrice").getAsInt());
		assertEquals(1, r.get("carrier").getAsInt()); // Vinaphone
	}

	@Test
	public void carrierComesFromThePrefixAndABadNumberIsRefused() throws Exception {
		assertEquals("Viettel", PhoneNumType.phoneNumType("0961234567"));
		assertEquals("Viettel", PhoneNumType.phoneNumType("0321234567"));
		assertEquals("MobiFone", PhoneNumType.phoneNumType("0701234567"));
		assertEquals("Vinaphone", PhoneNumType.phoneNumType("0881234567"));
		assertEquals("VietnamMobile", PhoneNumType.phoneNumType("0921234567"));
		assertEquals("Gmobile", PhoneNumType.phoneNumType("0991234567"));
		// A number written with the 84 country code matches no prefix and yields an empty carrier
		// name.
		assertEquals("", PhoneNumType.phoneNumType("84961234567"));
		// The int overload maps 1 to Vinaphone, the same code the card purchase stores as carrier.
		assertEquals("Vinaphone", PhoneNumType.phoneNumType(1));

		PhoneChongzhiActivity a = topUpScreen();
		// Keeps the last recorded pay-way call so the identity check below can prove that no new
		// one was made.
		Object payWayCall = TestHost.server().lastCall("account_getPayWay");
		// One number is a digit short and the other has a prefix outside the table above; both
		// must be refused with the same toast.
		for (String wrong : new String[] { "096123456", "0111234567" }) {
			App.type(a, R.id.activity_phonecz_edit_phone, wrong);
			// Resetting before each click ensures the toast checked belongs to this attempt, not
			// the previous one.
			ShadowToast.reset();
			App.click(a, R.id.activity_phonecz_btn_next);
			assertEquals(a.getString(R.string.chongzhi_phone), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(payWayCall == TestHost.server().lastCall("account_getPayWay")); // no pay dialog
	}

	@Test
	public void cashbackFollowsTheAmountAndTheCardCount() throws Exception {
		PhoneChongzhiActivity a = topUpScreen();
		// The default amount yields 350 cashback at 3.5%. Picking slot 04 sets the total to
		// 100,000, and 3.5% of that is 3,500.
		assertEquals("Hoàn tiền 3.5%", App.text(a, R.id.activity_phonecz_txt_youhuibili));
		assertEquals("350", App.text(a, R.id.activity_phonecz_txt_youhuiPrice));
		App.click(a, R.id.activity_phonecz_txt_04);
		assertEquals("100.000VND", App.text(a, R.id.activity_phonecz_txt_totalPrice));
		assertEquals("3.500", App.text(a, R.id.activity_phonecz_txt_youhuiPrice));
		assertEquals(View.GONE, a.findViewById(R.id.activity_phonecz_txt_07).getVisibility());

		App.click(a, R.id.activity_phonecz_lin_buycard);
		assertEquals("400", App.text(a, R.id.activity_phonebc_txt_youhuiPrice));
		assertEquals(View.GONE, a.findViewById(R.id.activity_phonebc_txt_05).getVisibility());
		// Five plus clicks from a quantity of 1 reach 5 after four clicks. The fifth is refused
		// with the maximum toast, and cashback becomes 5 × 400 = 2,000.
		for (int i = 0; i < 5; i++) {
			App.click(a, R.id.activity_phonebc_img_jia);
		}
		assertEquals("5", App.text(a, R.id.activity_phonebc_txt_buynum));
		assertEquals("2.000", App.text(a, R.id.activity_phonebc_txt_youhuiPrice));
		assertEquals("Mua tối đa 5 thẻ", ShadowToast.getTextOfLatestToast());
		// Five minus clicks from 5 reach 1 after four clicks; the fifth leaves the quantity at 1.
		for (int i = 0; i < 5; i++) {
			App.click(a, R.id.activity_phonebc_img_jian);
		}
		assertEquals("1", App.text(a, R.id.activity_phonebc_txt_buynum));
	}

	@Test
	public void recordsOpenACardPurchaseAndItsAgainButton() throws Exception {
		App.signIn();
		Activity me = App.start(new Intent(RuntimeEnvironment.getApplication(), CActivity.class));
		App.click(me, R.id.lin_meun_phoneczlog);
		PhoneczLogActivity list = App.next(PhoneczLogActivity.class);
		LinearLayout rows = list.findViewById(R.id.lin_content);
		// The first page of records holds five rows; onLoadMore then appends the next page to the
		// same layout.
		assertEquals(5, rows.getChildCount());
		list.onLoadMore(list.refresh_view);
		TestHost.settle();
		assertTrue(rows.getChildCount() > 5);
		View cards = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView time = rows.getChildAt(i).findViewById(R.id.txt_time);
			// Picks the card-purchase record by its displayed time. If no row shows that time,
			// cards stays null.
			if ("2026-12-02 20:40".equals(time.getText().toString())) {
				cards = rows.getChildAt(i);
			}
		}
		cards.performClick();
		PhoneczLogInfoActivity info = App.next(PhoneczLogInfoActivity.class);
		assertEquals(info.getString(R.string.phone_cz_title_pl), App.text(info, R.id.txt_title));
		assertEquals("MobiFone", App.text(info, R.id.txt_cz_phonetype));
		assertEquals(info.getString(R.string.phonecz_status_1), App.text(info, R.id.txt_status));
		assertEquals(2, ((LinearLayout) info.findViewById(R.id.lin_bc_list)).getChildCount());
		// The again button closes the record list and opens the top-up screen, checked by App.next
		// below.
		App.click(info, R.id.btn_next);
		assertTrue(list.isFinishing());
		App.next(PhoneChongzhiActivity.class);
	}

	static YejitongjiActivity performance() throws Exception {
		App.signIn();
		return (YejitongjiActivity) App.start(new Intent(RuntimeEnvironment.getApplication(),
				YejitongjiActivity.class));
	}

	@Test
	public void performanceShowsTotalsMonthsAndTheirDays() throws Exception {
		YejitongjiActivity a = performance();
		assertEquals("1.050.000", App.text(a, R.id.txt_zongxiaofei));
		// Commission is 5% of total spending here: 52,500 / 1,050,000 = 0.05.
		assertEquals("52.500", App.text(a, R.id.txt_zongticheng));
		LinearLayout months = a.findViewById(R.id.lin_content);
		assertEquals(2, months.getChildCount());
		LinearLayout days = months.getChildAt(0).findViewById(R.id.lin_content);
		assertEquals(2, days.getChildCount()); // the newest month opens by itself
		assertEquals("0961234567", ((TextView) days.getChildAt(0).findViewById(R.id.txt_userphone)).getText());
		assertEquals("250.000", ((TextView) days.getChildAt(0).findViewById(R.id.yiji_txt_xf)).getText());
		// Clicking the header of the older month loads its days into that month's own lin_content.
		months.getChildAt(1).findViewById(R.id.pan_yiji).performClick();
		TestHost.settle();
		assertEquals(2, ((LinearLayout) months.getChildAt(1).findViewById(R.id.lin_content)).getChildCount());
		a.onLoadMore(a.refresh_view);
		TestHost.settle();
		// A successful load-more adds two more months to the two already shown.
		assertEquals(4, months.getChildCount());
	}

	@Test
	public void aFailedLoadMoreKeepsTheMonthsShown() throws Exception {
		YejitongjiActivity a = performance();
		a.onLoadMore(a.refresh_view);
		TestHost.settle();
		// meanwhile the oldest month is gone, so the next page no longer exists
		JsonArray events = TestHost.server().data.getAsJsonObject("performance")
				.getAsJsonArray("M1001");
		// Drops the oldest event so the page requested by the second load-more no longer exists on
		// the server.
		JsonElement oldest = events.remove(events.size() - 1);
		try {
			a.onLoadMore(a.refresh_view);
			TestHost.settle();
		} finally {
			// Puts the removed event back even if loading throws, so the fixture data is left as
			// it was.
			events.add(oldest);
		}
		LinearLayout months = a.findViewById(R.id.lin_content);
		// After the failed page the list stays visible and still holds the four months loaded
		// earlier.
		assertEquals(View.VISIBLE, months.getVisibility());
		assertEquals(4, months.getChildCount());
	}
}
