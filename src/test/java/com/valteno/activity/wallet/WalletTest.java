/*
 * Robolectric tests for the wallet: pay codes and scanning, paying by balance or points,
 * transfers, withdrawals, bank-card binding, VNPay recharge, transaction logs and access by member
 * power. Each test signs in, drives screens through App helpers, and checks both what the screens
 * show and how balances, points and logs change in the fake server's wallet data, read back
 * through wallet and balance. scan goes through the pay-code screen and hands a scanned text back
 * as the scanner's result. payPassword confirms a pay popup, and newMember adds and signs in a
 * member with no ID card or pay password so the setup paths can be exercised.
 */
package com.valteno.activity.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.CActivity;
import com.valteno.activity.R;
import com.valteno.activity.otherview.PopupPayFuKuanChoseUtil;
import com.valteno.activity.wallet.vnpay.VnpayActivity;
import com.valteno.util.util.Util;
import com.yzq.zxinglibrary.common.Constant;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valteno.App.click;
import static com.valteno.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestHost.class)
public class WalletTest {

	/**
	 * Returns the live server object for that account, so reads after an action see the new
	 * values.
	 */
	static JsonObject wallet(String no) {
		return TestHost.server().data.getAsJsonObject("wallet").getAsJsonObject("accounts")
				.getAsJsonObject(no);
	}

	static WalletActivity openWallet() throws Exception {
		Activity center = App.start(new Intent(RuntimeEnvironment.getApplication(), CActivity.class));
		click(center, R.id.lin_meun_wallet);
		return App.next(WalletActivity.class);
	}

	/** Scans the text from the pay code screen, as the scanner answers. */
	static FuKuanActivity scan(String content) throws Exception {
		FuKuanMaActivity code = (FuKuanMaActivity) App.start(
				new Intent(RuntimeEnvironment.getApplication(), FuKuanMaActivity.class));
		click(code, R.id.lin_meun);
		// The menu click starts the scanner for a result. The test answers that request with
		// RESULT_OK and the given text under the scanner library's content key, as a real scan
		// would.
		Intent scanner = shadowOf(code).getNextStartedActivityForResult().intent;
		shadowOf(code).receiveResult(scanner, Activity.RESULT_OK,
				new Intent().putExtra(Constant.CODED_CONTENT, content));
		return App.next(FuKuanActivity.class);
	}

	/** Types the pay password into the latest pay popup and confirms it. */
	static void payPassword(String pw) {
		// Uses the latest dialog. Tests that open another dialog on top of the popup pass the
		// popup itself to the overload below.
		payPassword(ShadowDialog.getLatestDialog(), pw);
	}

	static void payPassword(Dialog popup, String pw) {
		((EditText) ((ViewGroup) popup.findViewById(R.id.edit_paypw)).getChildAt(1)).setText(pw);
		popup.findViewById(R.id.btn_sure).performClick();
		TestHost.settle();
	}

	/** Signs in a new member with every wallet power, without ID card or pay password. */
	static JsonObject newMember() throws Exception {
		JsonObject m = new JsonObject();
		// The number is built from the current member count, so each new member gets a new number.
		// With three members it is 0966100003.
		String phone = "0966" + (100000 + TestHost.server().list("members").size());
		m.addProperty("f_mNo", "W" + phone);
		m.addProperty("phone", phone);
		m.addProperty("pw", "pw123456");
		m.addProperty("payPw", "");
		// substring(6) keeps the last four digits, giving timi0003 for 0966100003.
		m.addProperty("f_mTimiName", "timi" + phone.substring(6));
		// Grants the transfer, pay-password and withdrawal powers so that only the missing ID
		// card, pay password and bank card stand in the way.
		m.addProperty("f_mPower", "P_ZHUANZHANG,P_UPDATE_PAYPW,P_TIXIAN");
		TestHost.server().list("members").add(m);
		App.signIn(phone, "pw123456");
		return m;
	}

	/** The text of the bar or QR code the image shows. */
	static String decode(Activity a, int id) throws Exception {
		// Copies the drawable's pixels into an ARGB array for ZXing's RGBLuminanceSource.
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// PURE_BARCODE tells the reader the image holds only the code, which suits a generated
		// bitmap. decode throws if no code is found.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
	}

	@Test
	public void payCodeShowsTheServersCodeWhichPaysItsShop() throws Exception {
		App.signIn("0987654321", "xyz98765");
		FuKuanMaActivity code = (FuKuanMaActivity) App.start(
				new Intent(RuntimeEnvironment.getApplication(), FuKuanMaActivity.class));
		String shop = wallet("M1002").get("payCode").getAsString();
		// Both code images must encode exactly the payCode the server holds for M1002.
		assertEquals(shop, decode(code, R.id.img_code2));
		assertEquals(shop, decode(code, R.id.img_code));
		// The text label hides the first nine characters behind stars and shows the rest passed
		// through Util.getStrToSpace.
		assertEquals("******* " + Util.getStrToSpace(shop.substring(9)), text(code, R.id.txt_code));
		// Switches to the default member, who then scans the shop's code to pay it.
		App.signIn();
		FuKuanActivity pay = scan(shop);
		assertEquals("Quán timi4321", text(pay, R.id.txt_fukuantouser));
		assertEquals(pay.getString(R.string.account_fkto_gz), text(pay, R.id.txt_fukuanto));
	}

	@Test
	public void newMemberBindsIdCardAndSetsPayPasswordBeforePaying() throws Exception {
		JsonObject member = newMember();
		// The new member has no ID card, so scanning leads to the ID card screen instead of
		// payment.
		scan("tspayment2024000001");
		BangIDCardActivity id = App.next(BangIDCardActivity.class);
		App.type(id, R.id.edit_name, "Phạm Minh Tuấn");
		// An 8-digit ID number is refused with a toast; the 12-digit one below is accepted and
		// stored on the member.
		App.type(id, R.id.edit_idcard, "07920100");
		click(id, R.id.btn_sure);
		assertEquals("Số CMND/CCCD không hợp lệ", ShadowToast.getTextOfLatestToast());
		App.type(id, R.id.edit_idcard, "079201005678");
		click(id, R.id.btn_sure);
		assertTrue(id.isFinishing());
		assertEquals("079201005678", member.getAsJsonObject("idCard").get("no").getAsString());

		// With the ID card bound but the pay password still empty, scanning now leads to the
		// pay-password screen.
		scan("tspayment2024000001");
		UpdatePayPWActivity pw = App.next(UpdatePayPWActivity.class);
		click(pw, R.id.btn_yanzhengma);
		// The SMS code is taken from the fake server for this member's phone.
		App.type(pw, R.id.edit_yanzhengma, TestHost.server().smsCode(member.get("phone").getAsString()));
		App.type(pw, R.id.edit_pw, "654321");
		App.type(pw, R.id.edit_surePw, "654320");
		// The confirmation differs from the password, so the button stays disabled until they
		// match.
		assertFalse(pw.findViewById(R.id.btn_sure).isEnabled());
		App.type(pw, R.id.edit_surePw, "654321");
		click(pw, R.id.btn_sure);
		assertTrue(pw.isFinishing());
		assertEquals("654321", member.get("payPw").getAsString());
	}

	@Test
	public void memberPaysAShopByBalanceAndAPersonByPoints() throws Exception {
		App.signIn("0987654321", "xyz98765");
		App.start(new Intent(RuntimeEnvironment.getApplication(), FuKuanMaActivity.class));
		String shop = wallet("M1002").get("payCode").getAsString();
		App.signIn();
		double payer = balance("M1001"), payee = balance("M1002");
		FuKuanActivity pay = scan(shop);
		// The next button is disabled until an amount is typed.
		assertFalse(pay.findViewById(R.id.btn_next).isEnabled());
		App.type(pay, R.id.edit_jiner, "45500");
		click(pay, R.id.btn_next);
		payPassword("111111");
		assertEquals("Mật khẩu thanh toán không đúng", ShadowToast.getTextOfLatestToast());
		// After a wrong password, the popup is opened again with a second click on next.
		click(pay, R.id.btn_next);
		payPassword("123456");
		TBLogItemActivity log = App.next(TBLogItemActivity.class);
		assertEquals("Quán timi4321", text(log, R.id.txt_name));
		assertEquals("Thành công", text(log, R.id.txt_orderstatus));
		assertEquals("-45.500", text(log, R.id.txt_value));
		// The payment moves 45,500 from payer to shop, with exact equality (delta 0).
		assertEquals(payer - 45500, balance("M1001"), 0);
		assertEquals(payee + 45500, balance("M1002"), 0);

		// a person's code may be paid by points
		double points = wallet("M1001").get("points").getAsDouble();
		pay = scan("TP0909111222");
		App.type(pay, R.id.edit_jiner, "1000");
		click(pay, R.id.btn_next);
		// The popup is captured before the pay-way picker opens, because the picker then becomes
		// the latest dialog.
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.lin_fukuantype).performClick();
		clickDialog(R.id.lin_j);
		payPassword(popup, "123456");
		assertEquals(points - 1000, wallet("M1001").get("points").getAsDouble(), 0);
		// Paying by points leaves the balance where the shop payment put it.
		assertEquals(payer - 45500, balance("M1001"), 0);
	}

	@Test
	public void walletShowsBalanceUpdateAndServicePhone() throws Exception {
		JsonObject app = TestHost.server().data.getAsJsonObject("app");
		// Setting a higher version on the server makes opening the wallet show the update popup
		// with the server's msg text.
		app.addProperty("version", "9.9");
		try {
			App.signIn();
			WalletActivity wallet = openWallet();
			assertEquals(Util.getStrToVn(wallet("M1001").get("balance").getAsDouble()),
					text(wallet, R.id.txt_shopPrice));
			assertEquals("Tạp hoá Lan", text(wallet, R.id.txt_shopName));
			assertNotNull(TestHost.server().lastCall("util_openApp"));
			assertTrue(wallet.getPopupWindowUpdate().getDialog().isShowing());
			assertEquals(app.get("msg").getAsString(),
					wallet.getPopupWindowUpdate().getTxt_content().getText().toString());
			assertTrue(text(wallet, R.id.txt_kefu).endsWith("1900123456"));
			click(wallet, R.id.txt_kefu);
			// Clicking the service number starts a dial intent whose data is the tel: URI of that
			// number.
			assertEquals("tel:1900123456", shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity().getDataString());
		} finally {
			// Sets the version back to 1.0 even if an assertion fails, so later tests see no
			// update popup.
			app.addProperty("version", "1.0");
		}
	}

	static double balance(String no) {
		return wallet(no).get("balance").getAsDouble();
	}

	static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		TestHost.settle();
	}

	@Test
	public void memberTransfersToAPhoneWithinTheBalance() throws Exception {
		App.signIn();
		click(openWallet(), R.id.lin_zhuanzhang);
		ZhuanZhangActivity send = App.next(ZhuanZhangActivity.class);
		assertEquals(send.getString(R.string.wallet_balance) + Util.getStrToVn(balance("M1001")),
				text(send, R.id.txt_shengyutb));
		assertEquals("Chuyển tiền cho thành viên khác qua số điện thoại.",
				text(send, R.id.txt_message_stop));
		double before = balance("M1002");
		App.type(send, R.id.edit_zhanghao, "0987654321");
		// An amount above the balance passes the confirm dialog and the password but is rejected
		// with the insufficient-balance toast.
		App.type(send, R.id.edit_jine, "99000000");
		click(send, R.id.btn_sure);
		clickDialog(R.id.btn_sure);
		payPassword("123456");
		assertEquals("Số dư không đủ", ShadowToast.getTextOfLatestToast());
		// With an amount the balance covers, the confirm dialog shows the payee's name and the pay
		// step shows name and phone.
		App.type(send, R.id.edit_jine, "30000");
		click(send, R.id.btn_sure);
		assertEquals("timi4321", dialogText(R.id.txt_username));
		clickDialog(R.id.btn_sure);
		assertEquals("timi4321(0987654321)", dialogText(R.id.txt_value));
		payPassword("123456");
		assertEquals(send.getString(R.string.zhuanzhang_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 30000, balance("M1002"), 0);
	}

	@Test
	public void memberWithdrawsAtLeastTheMinimumToTheCard() throws Exception {
		App.signIn();
		click(openWallet(), R.id.lin_tixian);
		TiXianActivity out = App.next(TiXianActivity.class);
		assertEquals("0071000123456", text(out, R.id.txt_bankno));
		assertEquals(out.getString(R.string.wallet_balance) + Util.getStrToVn(balance("M1001")),
				text(out, R.id.txt_shengyutb));
		double before = balance("M1001");
		App.type(out, R.id.edit_tixian, "40000");
		// 40,000 keeps the button disabled and 60,000 enables it, so the minimum lies between
		// them.
		assertFalse(out.findViewById(R.id.btn_sure).isEnabled());
		App.type(out, R.id.edit_tixian, "60000");
		click(out, R.id.btn_sure);
		payPassword("123456");
		assertEquals(out.getString(R.string.tixian_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before - 60000, balance("M1001"), 0);
	}

	@Test
	public void newMemberBindsABankCardFromWithdrawal() throws Exception {
		newMember();
		click(openWallet(), R.id.lin_tixian);
		TiXianActivity out = App.next(TiXianActivity.class);
		assertEquals(out.getString(R.string.tixian_nobank), text(out, R.id.txt_bangname));
		click(out, R.id.lin_c_bank);
		BangBankActivity bind = App.next(BangBankActivity.class);
		assertEquals("Tên chủ thẻ phải trùng với tên trên CMND/CCCD.", text(bind, R.id.txt_message_more));
		App.type(bind, R.id.edit_chikaren, "PHAM MINH TUAN");
		App.type(bind, R.id.edit_bankzhihang, "Chi nhánh Hà Nội");
		// A 7-digit card number keeps the button disabled and a 16-digit one enables it. The
		// 11-digit number used below is also accepted and shown on the card screen.
		App.type(bind, R.id.edit_bankno, "1903661");
		assertFalse(bind.findViewById(R.id.btn_sure).isEnabled());
		App.type(bind, R.id.edit_bankno, "9704366612345678"); // a 16-digit card
		assertTrue(bind.findViewById(R.id.btn_sure).isEnabled());
		App.type(bind, R.id.edit_bankno, "19036612345");
		click(bind, R.id.btn_sure);
		MyBankActivity mine = App.next(MyBankActivity.class);
		assertEquals("19036612345", text(mine, R.id.txt_no));
		assertEquals("PHAM MINH TUAN", text(mine, R.id.txt_name));
	}

	@Test
	public void rechargeByVnpayEndsUnpaid() throws Exception {
		App.signIn();
		RechargeActivity top = (RechargeActivity) App.start(
				new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
		assertFalse(top.findViewById(R.id.btn_sure).isEnabled());
		App.type(top, R.id.edit_chongzhi, "200000");
		click(top, R.id.btn_sure);
		VnpayActivity vnpay = App.next(VnpayActivity.class);
		assertEquals(vnpay.getString(R.string.top_charging), text(vnpay, R.id.txt_activityname));
		WebView web = (WebView) vnpay.findViewById(R.id.txt_web);
		// Takes the return URL that the payment page was told to use from the loaded URL's
		// vnp_ReturnUrl parameter.
		String back = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("vnp_ReturnUrl");
		// the VNPay page sends the member back to the store
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
		// Polls for up to 300 × 10 ms, about three seconds, running the main looper each time
		// until the screen finishes.
		for (int i = 0; i < 300 && !vnpay.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Giao dịch chưa được thanh toán", ShadowToast.getTextOfLatestToast());
		// The recharge is logged at 200,000 even though the outcome toast says the transaction is
		// unpaid.
		assertEquals(200000, wallet("M1001").getAsJsonArray("logs").get(0).getAsJsonObject()
				.get("value").getAsDouble(), 0);
		assertTrue(vnpay.isFinishing());
		// Finishing opens no further screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void logsArePagedAndAPendingWithdrawalIsCancelled() throws Exception {
		App.signIn();
		click(openWallet(), R.id.lin_shouzhi);
		TBLogActivity logs = App.next(TBLogActivity.class);
		LinearLayout rows = (LinearLayout) logs.findViewById(R.id.lin_content);
		assertEquals(5, rows.getChildCount());
		// The log list's onLoadMore is called with null here.
		logs.onLoadMore(null);
		TestHost.settle();
		assertTrue(rows.getChildCount() > 5);
		rows.getChildAt(0).performClick();
		TBLogItemActivity first = App.next(TBLogItemActivity.class);
		assertEquals(((TextView) rows.getChildAt(0).findViewById(R.id.txt_orderno)).getText().toString(), text(first, R.id.txt_orderno));

		// Extra type 1 opens log L1007 as a points log; the name it shows is checked on the next
		// line.
		Intent points = new Intent(logs, TBLogItemActivity.class).putExtra("type", 1).putExtra("id", "L1007");
		assertEquals("Cửa hàng Hoa Mai", text(App.start(points), R.id.txt_name));

		double before = balance("M1001");
		TBLogItemActivity pending = (TBLogItemActivity) App.start(
				new Intent(logs, TBLogItemActivity.class).putExtra("id", "L1008"));
		click(pending, R.id.btn_canel);
		assertEquals(logs.getString(R.string.log_canle_orderNote),
				dialogText(R.id.txt_content));
		// Confirming the cancel marks L1008 as cancelled, hides the cancel button and returns
		// 300,000 to the balance.
		clickDialog(R.id.btn_sure);
		assertEquals("Đã huỷ", text(pending, R.id.txt_orderstatus));
		assertEquals(View.GONE, pending.findViewById(R.id.btn_canel).getVisibility());
		assertEquals(before + 300000, balance("M1001"), 0);
	}

	@Test
	public void walletMenuFollowsTheMembersPowers() throws Exception {
		App.signIn("0987654321", "xyz98765");
		WalletActivity wallet = openWallet();
		// This member lacks the powers for transfer, withdrawal and pay-password change, so each
		// entry shows the no-power toast and starts no screen.
		for (int id : new int[] { R.id.lin_zhuanzhang, R.id.lin_tixian, R.id.lin_updatepaypw }) {
			click(wallet, id);
			assertEquals(wallet.getString(R.string.power_no), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}

	@Test
	public void payWayListPicksTheLastUsableWay() {
		PopupPayFuKuanChoseUtil ways = new PopupPayFuKuanChoseUtil(
				Robolectric.buildActivity(Activity.class).setup().get());
		// amount, then balance, points and VNPay minimum, each after its on/off flag
		assertEquals("t", ways.defaultType(1, 100, 1, 200, 1, 150, 1, 80));
		// Amount 300 exceeds balance 200 but points 300 cover it, so points ("j") is chosen. In
		// the first case balance 200 covers 100 and yields "t".
		assertEquals("j", ways.defaultType(1, 300, 1, 200, 1, 300, 1, 80));
		// Neither balance nor points cover 300, and the VNPay minimum 80 is met, so VNPay is
		// chosen.
		assertEquals("vnpay", ways.defaultType(1, 300, 1, 200, 1, 250, 1, 80));
		// A first flag of 2 gives an empty type even though VNPay would qualify, and so does the
		// flag 0 in the next case.
		assertEquals("", ways.defaultType(2, 300, 1, 200, 1, 250, 1, 80));
		assertEquals("", ways.defaultType(0, 50, 0, 200, 1, 250, 1, 80));
	}
}
