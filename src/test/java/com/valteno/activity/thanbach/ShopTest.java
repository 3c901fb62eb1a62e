/*
 * Tests the shop screens against the StoreServer's catalogue: home sections and their taps, paging
 * and reloads, hot goods, categories, search, goods details with the spec popup, adding to the
 * cart, buying now, the login and pay-password detours, and scanning a payment code. The static
 * helpers at the end are also used by OrderTest. open starts a screen from string extras, next
 * pops and checks the next started intent, and t reads a text; choose, find and cart work on the
 * spec popup and on the server's cart list. The helpers that click settle TestHost before
 * returning.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.LoginOrRegisterActivity;
import com.valteno.activity.R;
import com.valteno.activity.TimiActivity;
import com.valteno.activity.wallet.FuKuanActivity;
import com.valteno.activity.wallet.PhoneChongzhiActivity;
import com.valteno.activity.wallet.UpdatePayPWActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.UrlAndParms;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestHost.class)
public class ShopTest {

	@Test
	public void homeShowsItsSections() throws Exception {
		App.launch();
		ShoppingActivity home = (ShoppingActivity) App.tab(App.next(TimiActivity.class));
		assertEquals(3, kids(home, R.id.viewGroup)); // top banners
		assertEquals(6, kids(home, R.id.lin_type));
		assertEquals(2, kids(home, R.id.viewGroup2)); // hot-sale images
		assertEquals(1, kids(home, R.id.lin_goodsbanner));
		assertEquals(2, kids(home, R.id.lin_newgoods)); // 4 goods, two a row
		// lin_waitContent is hidden once the home data has loaded.
		assertEquals(View.GONE, home.findViewById(R.id.lin_waitContent).getVisibility());
		View row = home.lin_newgoods.getChildAt(0);
		assertEquals("Sạc dự phòng 10000mAh", t(row, R.id.txt_title_left));
		assertEquals("259.000 VND", t(row, R.id.txt_price_rigth));
	}

	@Test
	public void newGoodsPageUntilTheLastAndReloadFromTheFirst() throws Exception {
		// Built through a controller so the later pause and resume can trigger a reload.
		ActivityController<ShoppingActivity> c = Robolectric.buildActivity(ShoppingActivity.class).setup();
		ShoppingActivity home = c.get();
		TestHost.settle();
		home.onLoadMore(home.refresh_view);
		TestHost.settle();
		// The load-more request asks for page 2.
		assertEquals("2", TestHost.server().lastCall("goods_getNewGoods").param("page"));
		assertEquals(4, home.lin_newgoods.getChildCount()); // + 3 goods
		// Page 2 is the last, so both the scroll view's private isLoadMore and the activity's
		// isLoadMore are false.
		assertTrue(!loadMore(home) && !home.isLoadMore);
		home.onRefresh(home.refresh_view);
		TestHost.settle();
		// A refresh goes back to page one with two rows and turns load-more on again.
		assertEquals(2, home.lin_newgoods.getChildCount());
		assertTrue(!home.isRefresh && loadMore(home));
		ValueUtil.addUpdateActivity(ShoppingActivity.class); // back from a screen that asks a reload
		c.pause().resume();
		TestHost.settle();
		assertEquals(View.GONE, home.findViewById(R.id.lin_waitContent).getVisibility());
	}

	@Test
	public void homeTapsFollowTheirActions() throws Exception {
		ShoppingActivity home = open(ShoppingActivity.class);
		App.tap(home.findViewById(R.id.viewpager)); // the first top banner: goods 101
		assertEquals("101", next(GoodsActivity.class).getStringExtra("id"));
		((ViewGroup) home.findViewById(R.id.lin_type)).getChildAt(1).performClick();
		assertEquals("T2", next(ShoppingTypeActivity.class).getStringExtra("typeId"));
		ViewGroup grid = (ViewGroup) ((ViewGroup) home.findViewById(R.id.lin_goodsbanner)).getChildAt(0);
		// Grid item 0 opens the phone top-up screen; item 3 has action 3, which starts no
		// activity.
		grid.getChildAt(0).performClick();
		next(PhoneChongzhiActivity.class);
		grid.getChildAt(3).performClick(); // action 3: nothing
		assertNull(shadowOf(app()).getNextStartedActivity());
		App.tap(home.findViewById(R.id.viewpager2));
		next(ShoppingHotActivity.class);
		App.click(home, R.id.lin_other); // the help articles
		WebViewActivity web = App.next(WebViewActivity.class);
		// The help link must load UrlAndParms.getThanbachArticle() in the web view.
		assertEquals(UrlAndParms.getThanbachArticle(), shadowOf((WebView) web.findViewById(R.id.wv_view)).getLastLoadedUrl());
	}

	@Test
	public void hotGoodsAndHotSaleImagesOpenGoods() throws Exception {
		ShoppingHotActivity hot = open(ShoppingHotActivity.class);
		assertEquals(2, hot.lin_content.getChildCount()); // goods 104, 102, 101
		hot.lin_content.getChildAt(0).findViewById(R.id.lin_rigth).performClick();
		Intent goods = next(GoodsActivity.class);
		// The right half of the first row is goods 102, variant 1021.
		assertEquals("102/1021", goods.getStringExtra("id") + "/" + goods.getStringExtra("f_gId"));
		// The sale screen is built by controller and reloaded through addUpdateActivity plus pause
		// and resume; after the reload its list holds three rows.
		ActivityController<ThanBachActivity> c = Robolectric.buildActivity(ThanBachActivity.class).setup();
		ThanBachActivity sale = c.get();
		TestHost.settle();
		ValueUtil.addUpdateActivity(ThanBachActivity.class); // back from a screen that asks a reload
		c.pause().resume();
		TestHost.settle();
		assertEquals(3, sale.lin_content.getChildCount());
		// Only row 1 is checked for its img_sell mark.
		assertEquals(View.VISIBLE, sale.lin_content.getChildAt(1).findViewById(R.id.img_sell).getVisibility());
		sale.lin_content.getChildAt(0).findViewById(R.id.img).performClick();
		assertEquals("102", next(GoodsActivity.class).getStringExtra("id"));
		sale.lin_content.getChildAt(2).findViewById(R.id.img).performClick();
		// Row 2 opens a web page whose URL is left in ValueUtil.URL.
		next(WebViewActivity.class);
		assertTrue(ValueUtil.URL.endsWith("summer.html"));
	}

	@Test
	public void categoryShowsItsGoodsAndSwitchesOnItsStrip() throws Exception {
		ShoppingTypeActivity type = open(ShoppingTypeActivity.class, "typeId", "T2");
		assertEquals("Điện tử", type.txt_title.getText().toString());
		assertEquals("Tai nghe Bluetooth", t(type.lin_content.getChildAt(0), R.id.txt_title_rigth));
		// Tapping the first strip item loads that category, changing both the title and the goods.
		type.shoppingTypeItems.get(0).getLayout().performClick();
		TestHost.settle();
		assertEquals("Thời trang", type.txt_title.getText().toString());
		assertEquals(1, type.lin_content.getChildCount());
		assertEquals("Áo thun cotton", t(type.lin_content.getChildAt(0), R.id.txt_title_left));
	}

	@Test
	public void searchShowsHistoryHotWordsResultsAndTheNoGoodsPanel() throws Exception {
		App.signIn();
		ShoppingSearchActivity search = open(ShoppingSearchActivity.class);
		assertEquals("nồi cơm", t(search.lin_lishi_list.getChildAt(0), R.id.txt_type_chose));
		assertEquals(4, search.lin_remen_list.getChildCount());
		int searches = App.calls("goods_getSearchGoods");
		enter(search, "  "); // blank: nothing is searched
		assertEquals(searches, App.calls("goods_getSearchGoods"));
		enter(search, "tai nghe");
		assertEquals(1, search.lin_goods.getChildCount());
		// The new search word moves to the top of the history.
		assertEquals("tai nghe", t(search.lin_lishi_list.getChildAt(0), R.id.txt_type_chose));
		search.onRefresh(search.refresh_view);
		TestHost.settle();
		// A refresh keeps the single result and clears isRefresh.
		assertTrue(!search.isRefresh && search.lin_goods.getChildCount() == 1);
		enter(search, "n"); // seven goods: a page of four, then three
		search.onLoadMore(search.refresh_view);
		TestHost.settle();
		// Seven goods in rows of two: 4 rows after both pages.
		assertEquals(4, search.lin_goods.getChildCount());
		assertEquals("Cà phê rang xay 500g", t(search.lin_goods.getChildAt(2), R.id.txt_title_left));
		App.type(search, R.id.edit_sousou, "xyz");
		// lin_other runs the typed search; with no match lin_no_goods shows.
		App.click(search, R.id.lin_other);
		assertEquals(View.VISIBLE, search.lin_no_goods.getVisibility());
		search.lin_remen_list.getChildAt(0).findViewById(R.id.txt_type_chose).performClick(); // "áo thun"
		TestHost.settle();
		assertEquals("Áo thun cotton", t(search.lin_goods.getChildAt(0), R.id.txt_title_left));
	}

	@Test
	public void goodsShowsItsVariantAndTheSpecPopupLoadsTheChosenOne() throws Exception {
		GoodsActivity g = goods("101");
		// The discount −25% is (200.000 − 150.000) / 200.000.
		assertEquals("Áo thun cotton|150.000 VND|200.000 VND|-25%|35|20|Màu: Trắng, Cỡ: M", t(g, R.id.txt_name)
				+ "|" + t(g, R.id.txt_price) + "|" + t(g, R.id.txt_shichangprice) + "|" + t(g, R.id.txt_zk)
				+ "|" + t(g, R.id.txt_xiaoliang) + "|" + t(g, R.id.txt_kucun) + "|" + t(g, R.id.txt_type));
		assertTrue(shadowOf((WebView) g.webview).getLastLoadData().data.contains("100% cotton"));
		App.click(g, R.id.img_jia);
		// 2 × 150.000 = 300.000.
		assertEquals("300.000 VND", t(g, R.id.txt_totalprice));
		App.click(g, R.id.lin_type);
		choose(g, "Đen");
		// The count of 2 is kept across the spec change: 2 × 160.000 = 320.000.
		assertEquals("1013 160.000 VND 320.000 VND", g.f_gId + " " + t(g, R.id.txt_price) + " " + t(g, R.id.txt_totalprice));
		choose(g, "L");
		assertEquals("1014", g.f_gId); // stock 0
		assertEquals(View.VISIBLE, g.lin_quehuo.getVisibility());
		App.click(g, R.id.lin_kefu);
		Intent dial = shadowOf(app()).getNextStartedActivity();
		// The customer-service tap dials the phone number held in the system settings.
		assertEquals(Intent.ACTION_DIAL + " tel:" + ValueUtil.getSystemSetting().getKefuPhone(),
				dial.getAction() + " " + dial.getDataString());
		assertEquals(View.VISIBLE, goods("999").findViewById(R.id.lin_wifi).getVisibility()); // unknown goods
	}

	@Test
	public void specChoiceMatchesItsVariantAfterAReloadToo() throws Exception {
		ActivityController<GoodsActivity> c = Robolectric.buildActivity(GoodsActivity.class,
				new Intent(app(), GoodsActivity.class).putExtra("id", "101")).setup();
		TestHost.settle();
		GoodsActivity g = c.get();
		// Forces a reload on resume; afterwards the spec popup must still hold exactly two option
		// groups.
		ValueUtil.addUpdateActivity(GoodsActivity.class);
		c.pause().resume();
		TestHost.settle();
		assertEquals(2, ((ViewGroup) g.popupGoodsType.dialog.findViewById(R.id.lin_type_content)).getChildCount());
		App.click(g, R.id.lin_type);
		choose(g, "L");
		assertEquals("1012", g.f_gId); // Trắng;L;
		choose(g, "Đen");
		assertEquals("1014", g.f_gId); // Đen;L;
		choose(g, "M");
		assertEquals("1013", g.f_gId); // Đen;M;
	}

	@Test
	public void addToCartGrowsTheBadgeAndRefusesMoreThanTheStock() throws Exception {
		App.signIn();
		GoodsActivity g = goods("102");
		// before is the cart badge as it stands, whatever the member already has in the cart.
		int before = Integer.parseInt(t(g, R.id.txt_num));
		App.click(g, R.id.img_jia);
		App.click(g, R.id.txt_incart); // a variant with a spec: the popup first
		Dialog popup = g.popupGoodsType.dialog;
		popup.findViewById(R.id.txt_incart).performClick();
		TestHost.settle();
		// One second of looper time lets main-looper work due within it run before the badge is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(before + 2, Integer.parseInt(t(g, R.id.txt_num)));
		// The server's cart for M1001 must grow by the same two.
		assertEquals(before + 2, cart("M1001"));
		App.click(g, R.id.lin_type);
		((TextView) popup.findViewById(R.id.edit_buynum)).setText("9");
		choose(g, "Xanh"); // stock 8; the 9 stays
		popup.findViewById(R.id.txt_incart).performClick();
		TestHost.settle();
		// The over-stock add only toasts, and the server's cart stays as it was.
		assertEquals("Chỉ còn 8 sản phẩm", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 2, cart("M1001"));
	}

	@Test
	public void buyNowOpensTheOrderWithItsNumber() throws Exception {
		App.signIn();
		GoodsActivity g = goods("103"); // no spec: no popup
		App.click(g, R.id.txt_lijigoumai);
		Intent sure = next(SureOrderActivity.class);
		// The order the buy-now call created on the server must hold variant 1031.
		JsonObject order = TestHost.server().find("orders", "f_oNo", sure.getStringExtra("orderNo"));
		assertEquals("1031", order.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("f_gId").getAsString());
	}

	@Test
	public void loggedOutBuyerSignsInAndComesBackToTheGoods() throws Exception {
		GoodsActivity g = goods("105");
		App.click(g, R.id.txt_incart);
		// Logged out, adding finishes the goods screen and opens the login; after signing in, the
		// goods screen opens again for goods 105.
		assertTrue(g.isFinishing());
		LoginOrRegisterActivity login = App.next(LoginOrRegisterActivity.class);
		App.type(login, R.id.edit_phone, "0912345678");
		App.type(login, R.id.edit_pw, "abc12345");
		App.click(login, R.id.btn_login);
		assertEquals("105", App.next(GoodsActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void memberWithoutPayPasswordIsSentToSetOne() throws Exception {
		// This member has no pay password, so adding to the cart shows the go-to-settings dialog,
		// and M1002's cart stays empty.
		App.signIn("0987654321", "xyz98765");
		GoodsActivity g = goods("103");
		App.click(g, R.id.txt_incart);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(g.getString(R.string.str_nopaypw), t(d.findViewById(R.id.txt_content), 0));
		assertEquals(g.getString(R.string.str_gosetting), t(d.findViewById(R.id.btn_sure2), 0));
		d.findViewById(R.id.btn_sure2).performClick();
		next(UpdatePayPWActivity.class);
		assertEquals(0, cart("M1002"));
	}

	@Test
	public void scanFromTheShopHomeOpensThePaymentTheCodeNames() throws Exception {
		ShoppingActivity home = open(ShoppingActivity.class);
		// First a scan that reads null, then one that reads a payment code; each camera result is
		// handed back to the home screen as the result of its scan request.
		for (String code : new String[] { null, "tspayment20240001" }) {
			App.click(home, R.id.lin_saoyisao);
			Intent scan = next(CaptureActivity.class);
			CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class,
					scan.putExtra(Constant.CODED_CONTENT, code)).setup().get(); // what the camera reads
			shadowOf(home).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		}
		Intent pay = next(FuKuanActivity.class); // the cancelled scan started nothing
		// The pay screen gets type 0 and the scanned code.
		assertEquals("0 tspayment20240001", pay.getStringExtra("type") + " " + pay.getStringExtra("paymentNo"));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the screen from an intent with these string extras (name, value...). */
	static <T extends Activity> T open(Class<T> type, String... extras) throws Exception {
		// extras are name/value pairs; an odd count throws on extras[i + 1].
		Intent intent = new Intent(app(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// The cast gives the caller the exact screen type it asked for.
		return type.cast(App.start(intent));
	}

	static GoodsActivity goods(String id) throws Exception {
		return open(GoodsActivity.class, "id", id);
	}

	/** The next screen's intent, of that type (not started). */
	static Intent next(Class<? extends Activity> type) {
		// Pops the next started intent; with none it is null and the assertion throws.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The text of the view with that id under root (0: root itself). */
	static String t(Object root, int id) {
		// t(activity, id) finds the view and reads it, t(view, 0) reads the view itself, and
		// t(view, id) reads the view when its own id matches or else searches its children; the
		// view found must be a TextView.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : (View) root;
		return ((TextView) (id == 0 || v.getId() == id ? v : v.findViewById(id))).getText().toString();
	}

	/**
	 * The number of children of the view group with that id.
	 */
	static int kids(Activity a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	/**
	 * Clicks the first view in the spec popup whose text is exactly the option, then settles; a
	 * missing option throws.
	 */
	static void choose(GoodsActivity g, String option) {
		find(g.popupGoodsType.dialog.findViewById(R.id.lin_type_content), option).performClick();
		TestHost.settle();
	}

	static View find(View v, String text) {
		// Depth-first: the view itself first, then each child in order, stopping at the first
		// exact text match; null when there is none.
		View found = v instanceof TextView && ((TextView) v).getText().toString().equals(text) ? v : null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = find(((ViewGroup) v).getChildAt(i), text);
		}
		return found;
	}

	static void enter(ShoppingSearchActivity search, String words) {
		App.type(search, R.id.edit_sousou, words);
		// Only ACTION_DOWN of Enter is sent to the search field.
		search.edit_sousou.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestHost.settle();
	}

	static boolean loadMore(ShoppingActivity home) {
		// Reads the scroll view's private isLoadMore field by reflection, under the field name as
		// spelled in the code.
		return (Boolean) ReflectionHelpers.getField(home.refesh_scrollView, "isLoadMore");
	}

	static int cart(String member) {
		// Sums f_gNum over the member's cart entries: entries with 1 and 2 give 3, and no entries
		// give 0.
		int n = 0;
		for (JsonElement e : TestHost.server().list("cart")) {
			if (e.getAsJsonObject().get("f_mNo").getAsString().equals(member)) {
				n += e.getAsJsonObject().get("f_gNum").getAsInt();
			}
		}
		return n;
	}
}
