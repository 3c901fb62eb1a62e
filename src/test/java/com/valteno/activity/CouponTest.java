/*
 * Tests the coupon centre (AActivity), the coupon detail screen and the member and sure-user
 * popups, against the coupons the shared server holds. couponCentre() signs in as the shared
 * account, opens the member centre tab through MyCenterTest.myCenter() and clicks its coupon row;
 * each test here starts from it. Paging is driven by calling onLoadMore and onRefresh directly,
 * with TestHost.settle() waiting for their requests before the lists are counted.
 */
package com.valteno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.otherview.PopupMember;
import com.valteno.activity.otherview.PopupSureUser;
import com.valteno.activity.thanbach.GoodsActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.imgalbum.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import storeapi.StoreServer;

@RunWith(TestHost.class)
public class CouponTest {

	static AActivity couponCentre() throws Exception {
		App.signIn();
		App.click(MyCenterTest.myCenter(), R.id.lin_meun_youhuiquan);
		return App.next(AActivity.class);
	}

	static ViewGroup list(AActivity a, int id) {
		return (ViewGroup) a.findViewById(id);
	}

	/** Which tabs, in the bar and in the floating bar, are bold: "B" each bold one, "-" the others. */
	static String bold(AActivity a) {
		// Six characters, the three bar tabs and then the three floating-bar ("_g") tabs; "--B--B"
		// means only the third tab is bold, in both bars.
		String s = "";
		for (int id : new int[] { R.id.txt_01, R.id.txt_02, R.id.txt_03, R.id.txt_01_g, R.id.txt_02_g, R.id.txt_03_g }) {
			s += ((TextView) a.findViewById(id)).getPaint().isFakeBoldText() ? "B" : "-";
		}
		return s;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // where a paint keeps its fake bold
	public void couponCentreShowsCountsAndTheThreePagedLists() throws Exception {
		// Counting from the call count before opening keeps calls of earlier tests out of the
		// total.
		int from = TestHost.server().calls.size();
		AActivity a = couponCentre();
		int asked = 0;
		for (StoreServer.Call call : TestHost.server().calls.subList(from, TestHost.server().calls.size())) {
			asked += call.name.equals("coupon_getCouponNum") ? 1 : 0;
		}
		assertEquals(1, asked); // once, so no list loads twice
		// The three tab counts joined: 11 unused, 1 used, 1 of the third kind.
		assertEquals("(11)(1)(1)", App.text(a, R.id.txt_01_01) + App.text(a, R.id.txt_02_02) + App.text(a, R.id.txt_03_03));
		assertEquals("(11)", App.text(a, R.id.txt_01_01_g));
		// The first page holds 10 of the 11 unused coupons.
		assertEquals(10, list(a, R.id.lin_youhuijuan01).getChildCount()); 
		assertEquals(1, list(a, R.id.lin_youhuijuan03).getChildCount());
		App.click(a, R.id.lin_03);
		assertEquals(View.GONE, list(a, R.id.lin_youhuijuan01).getVisibility());
		assertEquals("--B--B", bold(a)); // only the tab shown
		// Returns to the first tab through the floating bar, so load more pages the first list.
		App.click(a, R.id.lin_01_g);
		a.onLoadMore(a.getRefresh_view());
		TestHost.settle();
		// The second page adds the 11th coupon.
		assertEquals(11, list(a, R.id.lin_youhuijuan01).getChildCount());
		a.onRefresh(a.getRefresh_view());
		TestHost.settle();
		assertEquals(10, list(a, R.id.lin_youhuijuan01).getChildCount()); // the lists reload too
		MyViewPager banner = (MyViewPager) a.findViewById(R.id.viewPager1);
		// The banner's first page opens a web page, and the page after it opens a goods screen.
		App.tap(banner);
		NewsTest.opened(WebViewActivity.class, "https://www.storeapi.example/TimiApp/coupon.html");
		banner.setCurrentItem(banner.getCurrentItem() + 1);
		App.tap(banner);
		assertEquals("Tai nghe Bluetooth", App.text(App.next(GoodsActivity.class), R.id.txt_name));
	}

	@Test
	public void couponDetailShowsItsCodeOnlyWhileUnused() throws Exception {
		AActivity a = couponCentre();
		// The second list's first row is a used coupon.
		list(a, R.id.lin_youhuijuan02).getChildAt(0).performClick();
		YouhuijuanActivity used = App.next(YouhuijuanActivity.class);
		assertEquals(a.getString(R.string.coupon_used), App.text(used, R.id.txt_use));
		assertEquals("Quận 1-Phở Xanh(0281234567)", App.text(used, R.id.txt_used));
		Dialog before = ShadowDialog.getLatestDialog();
		App.click(used, R.id.lin_use);
		// A used coupon shows no dialog, so the latest dialog is still the one from before the
		// click.
		assertEquals(before, ShadowDialog.getLatestDialog());
		list(a, R.id.lin_youhuijuan01).getChildAt(0).performClick();
		YouhuijuanActivity unused = App.next(YouhuijuanActivity.class);
		assertEquals("Giảm 50.000đ", App.text(unused, R.id.txt_type));
		App.click(unused, R.id.lin_use);
		Dialog code = ShadowDialog.getLatestDialog();
		assertEquals("TM000001", ((TextView) code.findViewById(R.id.txt_code)).getText().toString());
		// The code dialog must also hold a drawn bitmap for the code image.
		assertNotNull(((android.graphics.drawable.BitmapDrawable) ((ImageView) code.findViewById(R.id.img_code)).getDrawable()).getBitmap());
		code.findViewById(R.id.img_close).performClick();
		assertFalse(code.isShowing());
	}

	@Test
	public void memberAndSureUserPopupsShowTheirTextsAndAnswerTheirButtons() throws Exception {
		AActivity a = couponCentre();
		// The popup shows the code it is given.
		new PopupMember(a).startProgress("M1001", null);
		Dialog member = ShadowDialog.getLatestDialog();
		assertEquals("M1001", ((TextView) member.findViewById(R.id.txt_code)).getText().toString());
		member.findViewById(R.id.img_close).performClick();
		assertFalse(member.isShowing());
		final StringBuilder said = new StringBuilder();
		PopupSureUser sure = new PopupSureUser(a);
		// The same popup is opened twice; the first time cancel is clicked, the second time sure,
		// each closing its dialog and calling its listener method, which yields "cancel sure".
		for (int button : new int[] { R.id.btn_cancel, R.id.btn_sure }) {
			sure.initPopWindow("0987654321", "timi4321", new PopupSureUser.DoListenter() {
				public void doCancel() { said.append("cancel "); }
				public void doSure() { said.append("sure"); }
			});
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("timi4321", ((TextView) d.findViewById(R.id.txt_username)).getText().toString());
			d.findViewById(button).performClick();
			assertFalse(d.isShowing());
		}
		assertEquals("cancel sure", said.toString());
	}
}
