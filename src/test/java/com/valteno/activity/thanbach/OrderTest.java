/*
 * Tests the order flow against the StoreServer: the cart screens, order confirmation with delivery
 * and address choices, payment by wallet, points or VNPay, the my-orders list, order details, the
 * payment countdown and failures reported by the server. Static helpers write fresh members and
 * unpaid orders straight into the server data, so most tests work on their own buyer and order;
 * the shared made counter keeps the generated ids distinct. Screen helpers come from ShopTest, and
 * the dialog, tap and confirm helpers here settle TestHost after each click so results are on
 * screen before the asserts.
 */
package com.valteno.activity.thanbach;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.CActivity;
import com.valteno.activity.R;
import com.valteno.activity.TimiActivity;
import com.valteno.activity.wallet.vnpay.VnpayActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.UrlAndParms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import storeapi.StoreServer;

import static com.valteno.App.click;
import static com.valteno.App.text;
import static com.valteno.activity.thanbach.ShopTest.app;
import static com.valteno.activity.thanbach.ShopTest.next;
import static com.valteno.activity.thanbach.ShopTest.open;
import static com.valteno.activity.thanbach.ShopTest.t;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestHost.class)
public class OrderTest {
	/**
	 * Running number used by every helper here that adds a cart item or an order, so generated ids
	 * such as T5 or TO6 don't repeat while the class stays loaded.
	 */
	static int made;

	/**
	 * The format is filled in before parsing; Gson's parseString is lenient, so bare keys and bare
	 * values such as pw123456 parse, while values with spaces or diacritics are single-quoted.
	 */
	static JsonObject json(String format, Object... args) {
		return JsonParser.parseString(String.format(format, args)).getAsJsonObject();
	}

	/** A new member (pay password 123456) with this balance and cart (goods id, count...), signed in. */
	static String buyer(int balance, Object... cart) throws Exception {
		StoreServer s = TestHost.server();
		// The phone follows the member list size: with 7 members it is 0977100007 and the member
		// number B0977100007, so each call adds a new member.
		String phone = "0977" + (100000 + s.list("members").size()), no = "B" + phone;
		s.list("members").add(json("{f_mNo:%s,phone:'%s',pw:pw123456,payPw:'123456'}", no, phone));
		// The wallet account gets the given balance and a fixed 200.000 points.
		s.data.getAsJsonObject("wallet").getAsJsonObject("accounts").add(no,
				json("{balance:%d,points:200000,cards:[],logs:[]}", balance));
		// cart is read in pairs of goods id and count; an odd length throws on cart[i + 1].
		for (int i = 0; i < cart.length; i += 2) {
			s.list("cart").add(json("{f_sItemId:T%d,f_mNo:%s,f_gId:'%s',f_gNum:%d}", made++, no, cart[i], cart[i + 1]));
		}
		App.signIn(phone, "pw123456");
		return no;
	}

	/** An unpaid order of the member for count of the goods, made secondsAgo, with an address or not. */
	static String order(String no, String gId, int count, long secondsAgo, boolean address) {
		StoreServer s = TestHost.server();
		// f_oTime is now minus secondsAgo and sets where the payment countdown starts; the price
		// is copied from the server's goods. %1$d reuses made, so the order TO12 holds the item
		// TI12.
		s.list("orders").add(json("{f_oNo:TO%d,f_mNo:%s,f_oStatusInt:2,f_oTime:%d,goodsList:[{f_itemId:TI%1$d,f_gId:'%s',f_gNum:%d,f_gPrice:'%s'}]}",
				made, no, System.currentTimeMillis() - secondsAgo * 1000, gId, count, server("goods", "f_gId", gId).get("f_gPrice").getAsString()));
		// The address is stored under the member number with area id 00004, which later asserts
		// expect to show as its Hà Nội area text.
		if (address) {
			s.data.getAsJsonObject("addresses").add(no, json("{f_saId:SA%s,f_saUserName:'Lê Hoa',"
					+ "f_saUserPhone:'0911222333',f_aId:'00004',f_saAddress:'8 Phó Đức Chính'}", no));
		}
		// made is read for the id and only then incremented, so the returned number matches the
		// order stored above.
		return "TO" + made++;
	}

	static SureOrderActivity sure(String orderNo) throws Exception {
		return open(SureOrderActivity.class, "orderNo", orderNo);
	}

	static JsonObject server(String list, String key, String value) {
		return TestHost.server().find(list, key, value);
	}

	/**
	 * Id 0 makes t read the dialog's txt_content view itself.
	 */
	static String dialogText() {
		return t(ShadowDialog.getLatestDialog().findViewById(R.id.txt_content), 0);
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		TestHost.settle();
	}

	/**
	 * Reads a number from the member's wallet account on the server, such as balance or points;
	 * the account must exist, as buyer creates it.
	 */
	static double wallet(String no, String key) {
		return TestHost.server().data.getAsJsonObject("wallet").getAsJsonObject("accounts")
				.getAsJsonObject(no).get(key).getAsDouble();
	}

	/** Types the pay password into the pay popup and confirms it. */
	static void confirm(String pw) {
		// The pay popup is the latest dialog; its edit_paypw is a group whose child at index 1 is
		// the EditText that takes the password.
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) popup.findViewById(R.id.edit_paypw)).getChildAt(1)).setText(pw);
		clickDialog(R.id.btn_sure);
	}

	/**
	 * Joins the texts with single spaces and no leading space, so several fields can be checked in
	 * one assert.
	 */
	static String texts(Object root, int... ids) {
		String s = "";
		for (int id : ids) {
			s += (s.isEmpty() ? "" : " ") + t(root, id);
		}
		return s;
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
		TestHost.settle();
	}

	@Test
	public void cartChangesCountsDeletesAndChecksOut() throws Exception {
		String no = buyer(0, "1031", 2, "1012", 2); // 120.000 and 150.000 (stock 2)
		// A separate cart screen is refreshed first; its total is 2 × 120.000 + 2 × 150.000 =
		// 540.000.
		ShoppingCartActivity other = open(ShoppingCartActivity.class);
		other.onRefresh(other.refresh_view);
		TestHost.settle();
		assertEquals("540.000 VND", text(other, R.id.txt_heji)); // once, whatever the refreshes
		App.launch();
		TimiActivity tabs = App.next(TimiActivity.class);
		click(tabs, R.id.layout_radio_button3);
		ShoppingCartMenuActivity cart = (ShoppingCartMenuActivity) App.tab(tabs);
		assertEquals("540.000 VND", text(cart, R.id.txt_heji));
		// Child 1 is the 1012 row, whose count of 2 already equals its stock, so img_jia only
		// toasts.
		View row = cart.lin_content.getChildAt(1);
		assertEquals("Màu: Trắng, Cỡ: L", t(row, R.id.txt_type));
		tap(row, R.id.img_jia);
		assertEquals("Chỉ còn 2 sản phẩm", ShadowToast.getTextOfLatestToast());
		tap(row, R.id.img_jian);
		// The call recorded after the first decrease is kept; the second decrease, at count 1,
		// must leave that same object as the last call, so no new request went out.
		Object changed = TestHost.server().lastCall("order_doChangeShipNum");
		tap(row, R.id.img_jian); // at 1: not asked
		assertTrue(changed == TestHost.server().lastCall("order_doChangeShipNum"));
		// After one decrease: 1 × 150.000 + 2 × 120.000 = 390.000.
		assertEquals("1 390.000 VND", t(row, R.id.txt_buynum) + " " + text(cart, R.id.txt_heji));
		tap(row, R.id.img_dele);
		// Deleting that row leaves one row and 2 × 120.000 = 240.000.
		assertEquals("1 240.000 VND", cart.lin_content.getChildCount() + " " + text(cart, R.id.txt_heji));
		click(cart, R.id.txt_neworder);
		assertTrue(next(SureOrderActivity.class).getStringExtra("orderNo").startsWith("DH"));
		assertNull(server("cart", "f_mNo", no)); // now in the order
	}

	@Test
	public void confirmChangesCountDeliveryAndAddsTheAddress() throws Exception {
		// This order has a count of 2 and no address.
		SureOrderActivity sure = sure(order(buyer(0), "1031", 2, 0, false));
		int[] totals = { R.id.sure_order_txt_heji, R.id.sure_order_txt_zongyunfei, R.id.sure_order_txt_totalnum };
		// sure_order_txt_heji includes freight: 2 × 120.000 + 30.000 = 270.000.
		assertEquals("270.000 VND 30.000 VND 2", texts(sure, totals));
		tap(sure.lin_goods.getChildAt(0), R.id.img_jia); // 360.000: past the free-freight threshold
		assertEquals("360.000 VND 0 VND 3", texts(sure, totals));
		tap(sure.lin_goods.getChildAt(0), R.id.txt_name);
		Intent goods = next(GoodsActivity.class);
		// The goods screen gets both the goods id 103 and the variant id 1031.
		assertEquals("103/1031", goods.getStringExtra("id") + "/" + goods.getStringExtra("f_gId"));
		// Self pickup hides the delivery-address section, and lin_mendian opens the pickup-store
		// page.
		click(sure, R.id.sure_order_lin_ziti);
		assertEquals(View.GONE, sure.findViewById(R.id.sure_order_lin_shouhuo).getVisibility());
		click(sure, R.id.sure_order_lin_mendian);
		next(WebViewActivity.class);
		assertEquals(UrlAndParms.getZitiMendian(), ValueUtil.URL);
		// Back on delivery with no address yet, submitting only shows the toast.
		click(sure, R.id.sure_order_lin_youji);
		click(sure, R.id.sure_order_txt_neworder);
		assertEquals(sure.getString(R.string.sureorder_noSelfAddress), ShadowToast.getTextOfLatestToast());
		click(sure, R.id.sure_order_lin_addshouhuo);
		AddOrUpdateAddressActivity add = App.next(AddOrUpdateAddressActivity.class);
		App.type(add, R.id.edit_name, "Lê Hoa");
		App.type(add, R.id.edit_phone, "0911222333");
		click(add, R.id.lin_area);
		for (int level = 0; level < 3; level++) { // province, district, ward
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_area)).performItemClick(null, 0, 0);
			TestHost.settle();
		}
		assertEquals("Hồ Chí Minh Quận 1 Phường Bến Nghé", text(add, R.id.txt_area));
		click(add, R.id.btn_sure); // no street
		assertEquals("Vui lòng điền đầy đủ thông tin nhận hàng",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		App.type(add, R.id.edit_address, "25 Lê Lợi");
		click(add, R.id.btn_sure);
		assertTrue(add.isFinishing());
		click(sure, R.id.sure_order_lin_hadshouhuo); // edited, saved unchanged
		AddOrUpdateAddressActivity edit = App.next(AddOrUpdateAddressActivity.class);
		assertEquals("25 Lê Lợi", text(edit, R.id.edit_address));
		click(edit, R.id.btn_sure);
		assertEquals("Lê Hoa 0911222333 " + sure.getString(R.string.address_prefix) + "Hồ Chí Minh Quận 1 Phường Bến Nghé 25 Lê Lợi",
				texts(sure, R.id.sure_order_txt_shouhuoname, R.id.sure_order_txt_shouhuophone, R.id.sure_order_txt_shouhuoaddress));
		// onKeyDown is called directly to reach the screen's own back handling; cancel in its
		// dialog stays, while the back link followed by sure leaves.
		sure.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(sure.getString(R.string.sureorder_quxiao), dialogText());
		clickDialog(R.id.btn_cancel); // stay
		assertFalse(sure.isFinishing());
		click(sure, R.id.sure_order_lin_back);
		clickDialog(R.id.btn_sure); // leave
		assertTrue(sure.isFinishing());
	}

	@Test
	public void walletPayEndsOnTheOrderAfterAWrongPasswordAndAPriceChange() throws Exception {
		// A balance of 500.000, under the order's first price of 890.000.
		String no = buyer(500000);
		SureOrderActivity sure = sure(order(no, "1042", 1, 0, true)); // 890.000
		click(sure, R.id.sure_order_txt_neworder);
		confirm("000000");
		// A wrong password shows the server's message in a dialog and leaves the order unpaid.
		assertEquals("Mật khẩu thanh toán không đúng", dialogText());
		JsonObject goods = server("goods", "f_gId", "1042");
		goods.addProperty("f_gPrice", "290000"); // meanwhile: now 290.000 + 30.000 freight
		// Stock is read now so the drop of one after paying can be checked.
		int stock = goods.get("f_gStockNum").getAsInt();
		// finally restores the price on the shared server goods even if an assert fails.
		try {
			click(sure, R.id.sure_order_txt_neworder);
			// The first submit after the change only reports it and reloads the totals: 290.000 +
			// 30.000 = 320.000.
			assertEquals(sure.getString(R.string.sureorder_order_priceChange), ShadowToast.getTextOfLatestToast());
			assertEquals("320.000 VND 1", texts(sure, R.id.sure_order_txt_heji, R.id.sure_order_txt_totalnum));
			click(sure, R.id.sure_order_txt_neworder);
			confirm("123456");
		} finally {
			goods.addProperty("f_gPrice", "890000");
		}
		OrderInfoActivity info = App.next(OrderInfoActivity.class);
		assertEquals("Đã thanh toán 320.000", texts(info, R.id.txt_status, R.id.txt_heji));
		assertTrue(text(info, R.id.txt_address).endsWith("Hà Nội Quận Ba Đình Phường Trúc Bạch 8 Phó Đức Chính"));
		// 500.000 − 320.000 = 180.000 left in the balance.
		assertEquals(180000, wallet(no, "balance"), 0);
		assertEquals(stock - 1, goods.get("f_gStockNum").getAsInt());
	}

	@Test
	public void payWayFollowsTheBalanceAndVnpayEndsUnpaid() throws Exception {
		String no = buyer(100000); // points 200.000
		SureOrderActivity sure = sure(order(no, "1031", 1, 0, true)); // 150.000
		// Filling in the invoice company, tax number and address makes the paid call carry fpType
		// 1.
		click(sure, R.id.sure_order_lin_xuyao); // an invoice
		App.type(sure, R.id.sure_order_edit_fapiaocompany, "Công ty Hoa Sen");
		App.type(sure, R.id.sure_order_edit_fapiaoNo, "0101234567");
		App.type(sure, R.id.sure_order_edit_fapiaocompanyaddress, "8 Phó Đức Chính");
		click(sure, R.id.sure_order_txt_neworder);
		// With 200.000 points against a 150.000 order, the pay popup names points as the way to
		// pay.
		assertEquals(sure.getString(R.string.pay_points), t(ShadowDialog.getLatestDialog().findViewById(R.id.txt_fukuantype), 0));
		confirm("123456");
		// Both payType and fpType must be 1 in the recorded pay call.
		StoreServer.Call paid = TestHost.server().lastCall("order_doPayOrder");
		assertEquals("1 1", paid.param("payType") + " " + paid.param("fpType"));
		assertEquals(150000, wallet(no, "points") + wallet(no, "balance"), 0); // 50.000 + 100.000
		App.next(OrderInfoActivity.class);

		sure = sure(order(no, "1031", 1, 0, true)); // the points don't reach: VNPay
		click(sure, R.id.sure_order_txt_neworder);
		confirm("123456");
		VnpayActivity vnpay = App.next(VnpayActivity.class);
		assertEquals(vnpay.getString(R.string.top_pay), text(vnpay, R.id.txt_activityname));
		WebView web = (WebView) vnpay.findViewById(R.id.txt_web);
		// The return URL the app passed to VNPay is read from the loaded page and fed back through
		// the WebViewClient.
		String back = android.net.Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("vnp_ReturnUrl");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back); // VNPay sends the member back
		// Polls for up to 300 rounds of 10 ms of real time, idling the main looper each round,
		// until the VNPay screen finishes.
		for (int i = 0; i < 300 && !vnpay.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Giao dịch chưa được thanh toán", ShadowToast.getTextOfLatestToast());
		assertFalse(sure.isFinishing()); // back on the unpaid order
		// The server still holds status 2 for the order.
		assertEquals(2, server("orders", "f_oNo", sure.getOrderNo()).get("f_oStatusInt").getAsInt());
	}

	@Test
	public void myOrdersArePagedAndCancelledDeletedPaidOrOpened() throws Exception {
		// An existing member whose number is M1002, the owner of the cart item added next.
		App.signIn("0987654321", "xyz98765");
		TestHost.server().list("cart").add(json("{f_sItemId:T%d,f_mNo:M1002,f_gId:'1061',f_gNum:1}", made++));
		click(open(ShoppingCartActivity.class), R.id.txt_neworder); // checked out from the cart
		String unpaid = next(SureOrderActivity.class).getStringExtra("orderNo");
		click(App.start(new Intent(app(), CActivity.class)), R.id.lin_meun_order);
		MyOrderActivity orders = App.next(MyOrderActivity.class);
		// The first page shows four rows, and loading more adds two.
		assertEquals(4, orders.lin_content.getChildCount());
		orders.onLoadMore(orders.refresh_view);
		TestHost.settle();
		assertEquals(6, orders.lin_content.getChildCount());
		View row = orders.lin_content.getChildAt(0); // newest: the unpaid one
		assertEquals(unpaid, t(row, R.id.txt_orderno));
		tap(row, R.id.btn_pay);
		assertEquals(unpaid, next(SureOrderActivity.class).getStringExtra("orderNo"));
		// Cancelling asks with order_tip first; confirming leaves status 8 on the server.
		tap(row, R.id.btn_cancel);
		assertEquals(orders.getString(R.string.order_tip), dialogText());
		clickDialog(R.id.btn_sure);
		assertEquals(8, server("orders", "f_oNo", unpaid).get("f_oStatusInt").getAsInt());
		View done = orders.lin_content.getChildAt(4); // DH900001, received
		assertEquals("DH900001", t(done, R.id.txt_orderno));
		tap(done, R.id.btn_dele);
		clickDialog(R.id.btn_sure);
		// After the delete, four rows are listed, not five.
		assertEquals(4, orders.lin_content.getChildCount());
		tap(orders.lin_content.getChildAt(1), R.id.btn_info); // DH900004
		assertEquals("DH900004", next(OrderInfoActivity.class).getStringExtra("orderNo"));
		orders.onRefresh(orders.refresh_view); // the cancelled order is listed again
		TestHost.settle();
		assertEquals(4, orders.lin_content.getChildCount());
		assertEquals(unpaid + " Đã huỷ", texts(orders.lin_content.getChildAt(0), R.id.txt_orderno, R.id.txt_status));
	}

	@Test
	public void orderInfoShowsExpressParcelsPickupAndCancel() throws Exception {
		App.signIn("0987654321", "xyz98765");
		// DH900003 was sent: its tracking number and total, three tracking events, and a second
		// parcel with two events of its own.
		OrderInfoActivity sent = open(OrderInfoActivity.class, "orderNo", "DH900003");
		assertEquals("GHN5602781349 1.260.000", texts(sent, R.id.txt_kuaidino, R.id.txt_heji));
		assertEquals(3, sent.lin_kuaidistatus.getChildCount());
		View parcel = sent.lin_otherKuaidi.getChildAt(0); // another parcel with its own events
		assertEquals("GHN5602781350", t(parcel, R.id.txt_kuaidino));
		assertEquals(2, ((ViewGroup) parcel.findViewById(R.id.lin_kuaidistatus)).getChildCount());
		// DH900005 is a pickup order showing its pickup code; lin_mendian opens the store page.
		OrderInfoActivity pickup = open(OrderInfoActivity.class, "orderNo", "DH900005");
		assertEquals("730615", text(pickup, R.id.txt_tihuono));
		click(pickup, R.id.lin_mendian);
		next(WebViewActivity.class);
		// For this picked-up order, tapping the phone starts a tel: intent with the number.
		OrderInfoActivity taken = open(OrderInfoActivity.class, "orderNo", "DH900002");
		assertEquals(View.VISIBLE, taken.lin_mendian_yishouhuo.getVisibility());
		click(taken, R.id.txt_tihhuo_phone);
		assertEquals("tel:0987654321", shadowOf(app()).getNextStartedActivity().getDataString());
		OrderInfoActivity cancelled = open(OrderInfoActivity.class, "orderNo", "DH900004");
		// The cancelled order shows lin_kuaidierror.
		assertEquals(View.VISIBLE, cancelled.lin_kuaidierror.getVisibility());
	}

	@Test
	public void countdownEndClosesTheOrderAndAReloadRestartsIt() throws Exception {
		String no = buyer(0);
		// 30 × 60 − 3 = 1797 seconds ago, 3 s before the 30-minute window closes.
		String late = order(no, "1031", 1, 30 * 60 - 3, true); // 3 s left to pay
		// Built through a controller so the test can pause and resume it.
		ActivityController<SureOrderActivity> c = Robolectric.buildActivity(SureOrderActivity.class,
				new Intent(app(), SureOrderActivity.class).putExtra("orderNo", late)).setup();
		TestHost.settle();
		SureOrderActivity sure = c.get();
		assertTrue(text(sure, R.id.sure_order_txt_timer).startsWith("00:0"));
		server("orders", "f_oNo", late).addProperty("f_oTime", System.currentTimeMillis()); // 30 min again
		// Marks SureOrderActivity for reload, so pause().resume() fetches the order again and
		// restarts the countdown from the new time.
		ValueUtil.addUpdateActivity(SureOrderActivity.class);
		c.pause().resume();
		TestHost.settle();
		// Five seconds on, the screen is still open and the timer reads 29:5x.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(sure.isFinishing());
		assertTrue(text(sure, R.id.sure_order_txt_timer).startsWith("29:5"));
		// Moving the order time back 30 minutes and idling 30 minutes ends the countdown and shows
		// sureorder_change_order_status.
		server("orders", "f_oNo", late).addProperty("f_oTime", System.currentTimeMillis() - 30 * 60 * 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		assertEquals(sure.getString(R.string.sureorder_change_order_status), dialogText());
		clickDialog(R.id.btn_sure);
		assertTrue(sure.isFinishing());
		OrderInfoActivity info = open(OrderInfoActivity.class, "orderNo", late); // cancelled: still its address
		assertTrue(text(info, R.id.txt_address).endsWith("Phường Trúc Bạch 8 Phó Đức Chính"));
	}

	@Test
	public void failuresShowTheServersMessageAndALogoutLeaves() throws Exception {
		String no = buyer(500000);
		SureOrderActivity sure = sure(order(no, "1031", 1, 0, true));
		server("orders", "f_oNo", sure.getOrderNo()).addProperty("f_oStatusInt", 8); // cancelled meanwhile
		// While the status is 8, both the delivery switch and submit show the server's status
		// message.
		click(sure, R.id.sure_order_lin_ziti);
		assertEquals("Đơn hàng đã thay đổi trạng thái", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(sure, R.id.sure_order_txt_neworder);
		assertEquals("Đơn hàng đã thay đổi trạng thái", ShadowToast.getTextOfLatestToast());
		// Back to status 2, so submit reaches the pay popup.
		server("orders", "f_oNo", sure.getOrderNo()).addProperty("f_oStatusInt", 2);
		click(sure, R.id.sure_order_txt_neworder);
		// With a different appKey on the server, confirming the payment closes the screen and
		// clears the local login.
		server("members", "f_mNo", no).addProperty("appKey", "signed-in-elsewhere");
		confirm("123456");
		assertTrue(sure.isFinishing());
		assertFalse(ValueUtil.getSystemSetting().isLogin());
	}
}
