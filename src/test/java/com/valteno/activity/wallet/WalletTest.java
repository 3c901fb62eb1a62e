package com.valteno.activity.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.valteno.util.util.Util;
import com.yzq.zxinglibrary.common.Constant;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valteno.App.click;
import static com.valteno.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TestHost.class)
public class WalletTest {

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
		Intent scanner = shadowOf(code).getNextStartedActivityForResult().intent;
		shadowOf(code).receiveResult(scanner, Activity.RESULT_OK,
				new Intent().putExtra(Constant.CODED_CONTENT, content));
		return App.next(FuKuanActivity.class);
	}

	/** Types the pay password into the latest pay popup and confirms it. */
	static void payPassword(String pw) {
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) popup.findViewById(R.id.edit_paypw)).getChildAt(1)).setText(pw);
		popup.findViewById(R.id.btn_sure).performClick();
		TestHost.settle();
	}

	/** Signs in a new member with every wallet power, without ID card or pay password. */
	static JsonObject newMember() throws Exception {
		JsonObject m = new JsonObject();
		String phone = "0966" + (100000 + TestHost.server().list("members").size());
		m.addProperty("f_mNo", "W" + phone);
		m.addProperty("phone", phone);
		m.addProperty("pw", "pw123456");
		m.addProperty("payPw", "");
		m.addProperty("f_mTimiName", "timi" + phone.substring(6));
		m.addProperty("f_mPower", "P_ZHUANZHANG,P_UPDATE_PAYPW,P_TIXIAN");
		TestHost.server().list("members").add(m);
		App.signIn(phone, "pw123456");
		return m;
	}

	/** The text of the bar or QR code the image shows. */
	static String decode(Activity a, int id) throws Exception {
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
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
		assertEquals(shop, decode(code, R.id.img_code2));
		assertEquals(shop, decode(code, R.id.img_code));
		assertEquals("******* " + Util.getStrToSpace(shop.substring(9)), text(code, R.id.txt_code));
		App.signIn();
		FuKuanActivity pay = scan(shop);
		assertEquals("Quán timi4321", text(pay, R.id.txt_fukuantouser));
		assertEquals(pay.getString(R.string.account_fkto_gz), text(pay, R.id.txt_fukuanto));
	}

	@Test
	public void newMemberBindsIdCardAndSetsPayPasswordBeforePaying() throws Exception {
		JsonObject member = newMember();
		scan("tspayment2024000001");
		BangIDCardActivity id = App.next(BangIDCardActivity.class);
		App.type(id, R.id.edit_name, "Phạm Minh Tuấn");
		App.type(id, R.id.edit_idcard, "07920100");
		click(id, R.id.btn_sure);
		assertEquals("Số CMND/CCCD không hợp lệ", ShadowToast.getTextOfLatestToast());
		App.type(id, R.id.edit_idcard, "079201005678");
		click(id, R.id.btn_sure);
		assertTrue(id.isFinishing());
		assertEquals("079201005678", member.getAsJsonObject("idCard").get("no").getAsString());

		scan("tspayment2024000001");
		UpdatePayPWActivity pw = App.next(UpdatePayPWActivity.class);
		click(pw, R.id.btn_yanzhengma);
		App.type(pw, R.id.edit_yanzhengma, TestHost.server().smsCode(member.get("phone").getAsString()));
		App.type(pw, R.id.edit_pw, "654321");
		App.type(pw, R.id.edit_surePw, "654320");
		assertTrue(!pw.findViewById(R.id.btn_sure).isEnabled());
		App.type(pw, R.id.edit_surePw, "654321");
		click(pw, R.id.btn_sure);
		assertTrue(pw.isFinishing());
		assertEquals("654321", member.get("payPw").getAsString());
	}

	@Test
	public void memberPaysAMerchantByScanning() throws Exception {
		App.signIn();
		FuKuanActivity pay = scan("tspayment2024000001");
		assertEquals("Cửa hàng Hoa Mai", text(pay, R.id.txt_fukuantouser));
		assertTrue(!pay.findViewById(R.id.btn_next).isEnabled());
		App.type(pay, R.id.edit_jiner, "120000");
		click(pay, R.id.btn_next);
		payPassword("111111");
		assertEquals("Mật khẩu thanh toán không đúng", ShadowToast.getTextOfLatestToast());
		click(pay, R.id.btn_next);
		payPassword("123456");
		TBLogItemActivity log = App.next(TBLogItemActivity.class);
		assertEquals("Cửa hàng Hoa Mai", text(log, R.id.txt_name));
		assertEquals("Thành công", text(log, R.id.txt_orderstatus));
	}

	@Test
	public void walletShowsBalanceUpdateAndServicePhone() throws Exception {
		JsonObject app = TestHost.server().data.getAsJsonObject("app");
		app.addProperty("version", "9.9");
		try {
			App.signIn();
			WalletActivity wallet = openWallet();
			assertEquals(Util.getStrToVn(wallet("M1001").get("balance").getAsDouble()),
					text(wallet, R.id.txt_shopPrice));
			assertEquals("Tạp hoá Lan", text(wallet, R.id.txt_shopName));
			assertNotNull(TestHost.server().lastCall("util_openApp"));
			Dialog update = ShadowDialog.getLatestDialog();
			assertTrue(update.isShowing());
			assertTrue(text(wallet, R.id.txt_kefu).endsWith("1900123456"));
			click(wallet, R.id.txt_kefu);
			assertEquals("tel:1900123456", shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity().getDataString());
		} finally {
			app.addProperty("version", "1.0");
		}
	}
}
