/*
 * Drives the account screens through the App helpers against the StoreServer that the TestHost
 * runner shares with every test: stored sign-in, registration and password reset by SMS code,
 * password, nickname and referrer changes, the settings screen, a session the server ends, and
 * rejected input. Tests that change a member's data first add their own member through member(),
 * under a random phone, so they leave alone the "0912345678" account that App.signIn() uses.
 * Assertions read the server's lists and recorded calls, the app's setting in ValueUtil, and the
 * started activity or toast that Robolectric recorded.
 */
package com.valteno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.valteno.App;
import com.valteno.Start;
import com.valteno.TestHost;
import com.valteno.activity.wallet.WalletActivity;
import com.valteno.apps.SecuritySharedPreference;
import com.valteno.apps.SystemSetting;
import com.valteno.util.util.ValueUtil;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storeapi.StoreServer;

@RunWith(TestHost.class)
public class AccountTest {
	/**
	 * TestHost.server() returns the one server started for the JVM, so members added here stay in
	 * its lists for later tests.
	 */
	private final StoreServer s = TestHost.server();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Ten digits starting "09": nextInt gives 0 to 89999998, so the added number runs from
	 * 10000000 to 99999998; a draw of 0 gives "0910000000".
	 */
	private final String phone = "09" + (10000000 + new Random().nextInt(89999999));

	/** This test's own member of the stand-in, whose password or name it may change. */
	private JsonObject member() {
		// The member's name is "timi" plus the phone's last four digits (substring(6) of ten
		// characters), so "0910000000" gets "timi0000"; its password is "old12345", which the
		// tests that sign in as it use.
		JsonObject m = new JsonObject();
		m.addProperty("f_mNo", "M" + phone);
		m.addProperty("phone", phone);
		m.addProperty("pw", "old12345");
		m.addProperty("f_mTimiName", "timi" + phone.substring(6));
		// The returned object is the one added to the list; tests later read it with
		// StoreServer.str to check what the server stored for this member.
		s.list("members").add(m);
		return m;
	}

	private Activity start(Class<?> screen) throws Exception {
		return App.start(new Intent(app, screen));
	}

	/** Opens the wallet and the screen that its row starts. */
	private <T extends Activity> T fromWallet(int row, Class<T> type) throws Exception {
		Activity wallet = start(WalletActivity.class);
		// Opening the wallet has already queued a started activity; clearing the queue means the
		// next one recorded comes from the row's click.
		shadowOf(app).clearNextStartedActivities();
		App.click(wallet, row);
		return App.next(type);
	}

	private static void sure() {
		// Confirms the latest dialog, then settle() waits until the app's request threads end, so
		// any request the confirmation sends has answered before the test asserts.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		TestHost.settle();
	}

	private void toast(int id) {
		assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
	}

	private Intent next(Class<?> type) {
		// getNextStartedActivity takes the intent off the queue, so each call checks the next
		// screen in order; the intent is returned so callers can read its extras.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void loginIsStoredEncryptedAndKeptOnRestart() throws Exception {
		App.signIn();
		// The stored phone must be its StoreServer.des form, not the plain digits.
		SecuritySharedPreference stored = new SecuritySharedPreference(app, "TIMICampus", 0);
		assertEquals(StoreServer.des("0912345678"), stored.getString("f_mPhone", ""));
		// A new SystemSetting reads the stored values back as a restarted app would, and must
		// decrypt them to the plain phone.
		SystemSetting restarted = new SystemSetting(app);
		assertTrue(restarted.isLogin());
		assertEquals("0912345678", restarted.getF_mPhone());
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		Activity login = start(LoginOrRegisterActivity.class);
		App.click(login, R.id.txt_register);
		App.type(login, R.id.edit_register_phone, phone);
		// This click asks the server for a code; s.smsCode(phone) reads the code it issued for
		// this phone.
		App.click(login, R.id.btn_yanzhengma);
		App.type(login, R.id.edit_register_yanzhengma, s.smsCode(phone));
		App.type(login, R.id.edit_register_pw, "pass1234");
		// The referrer typed is the shared account's phone; the server must save it on the new
		// member as "referrer".
		App.type(login, R.id.edit_register_tuijian, "0912345678");
		App.click(login, R.id.btn_register);
		assertEquals(phone, ValueUtil.getSystemSetting().getF_mPhone());
		assertEquals("0912345678", StoreServer.str(s.find("members", "phone", phone), "referrer"));
		next(WalletActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() throws Exception {
		member();
		Activity login = start(LoginOrRegisterActivity.class);
		App.click(login, R.id.txt_forgetPw);
		ForgetPwActivity forget = App.next(ForgetPwActivity.class);
		App.type(forget, R.id.p1_edit_01, phone);
		App.click(forget, R.id.p1_btn_phone_yanzhednhgma_01);
		App.type(forget, R.id.p5_edit_02, s.smsCode(phone));
		App.type(forget, R.id.p5_edit_pw1, "new12345");
		App.click(forget, R.id.p5_btn_01);
		// A reset signs the member in and closes both the reset screen and the login screen under
		// it.
		assertTrue(ValueUtil.getSystemSetting().isLogin() && forget.isFinishing() && login.isFinishing());
		next(WalletActivity.class);
		// Signing in with the new password proves the server kept it.
		App.signIn(phone, "new12345");
	}

	@Test
	public void passwordIsChangedFromTheWallet() throws Exception {
		member();
		App.signIn(phone, "old12345");
		UpdatePwActivity update = fromWallet(R.id.lin_updatepw, UpdatePwActivity.class);
		App.type(update, R.id.edit_pw, "old12345");
		App.type(update, R.id.edit_newPw, "new12345");
		App.type(update, R.id.edit_surePw, "new12345");
		App.click(update, R.id.btn_sure);
		toast(R.string.modify_success_str);
		assertTrue(update.isFinishing());
		App.signIn(phone, "new12345");
	}

	@Test
	public void myCenterChangesNicknameAndBindsReferrer() throws Exception {
		JsonObject m = member();
		App.signIn(phone, "old12345");
		App.launch();
		TimiActivity tabs = App.next(TimiActivity.class);
		App.click(tabs, R.id.layout_radio_button4);
		Activity me = App.tab(tabs);
		App.click(me, R.id.lin_meun_nicheng);
		UpdateNameActivity name = App.next(UpdateNameActivity.class);
		// The field starts empty although the member already has its generated "timi" name.
		assertEquals("", App.text(name, R.id.edit_name));
		App.type(name, R.id.edit_name, "Minh Tran");
		App.click(name, R.id.btn_sure);
		toast(R.string.modify_success_str);
		// The new name must reach both the server's member and the app's local setting.
		assertEquals("Minh Tran", StoreServer.str(m, "f_mTimiName"));
		assertEquals("Minh Tran", ValueUtil.getSystemSetting().getF_mTimiName());
		App.click(me, R.id.lin_meun_tuijianren);
		UpdateTuijianrenActivity referrer = App.next(UpdateTuijianrenActivity.class);
		App.type(referrer, R.id.edit_name, "0912345678");
		App.click(referrer, R.id.btn_sure);
		assertTrue(referrer.isFinishing());
		assertEquals("0912345678", StoreServer.str(m, "referrer"));
	}

	@Test
	public void settingsSwitchPushDialLanguageAndLogOut() throws Exception {
		App.signIn();
		SettingActivity set = fromWallet(R.id.lin_setting, SettingActivity.class);
		// The first click asks for confirmation, so sure() is needed; the second click, at 399,
		// turns push back on without a dialog.
		App.click(set, R.id.meun_push);
		sure();
		assertFalse(ValueUtil.getSystemSetting().isOpenAly_Plush());
		ImageView push = (ImageView) set.findViewById(R.id.img_push);
		assertEquals(R.drawable.close, shadowOf(push.getDrawable()).getCreatedFromResId());
		App.click(set, R.id.meun_push);
		assertTrue(ValueUtil.getSystemSetting().isOpenAly_Plush());
		App.click(set, R.id.meun_kefuPhone);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent's number comes from the setting's service phone, prefixed with "tel:".
		assertEquals("tel:" + ValueUtil.getSystemSetting().getKefuPhone(), dial.getDataString());
		App.click(set, R.id.meun_language);
		sure();
		// The language switch restarts the wallet, whose shown texts must include the wallet title
		// in the new language.
		assertTrue(Start.texts(App.next(WalletActivity.class)).contains("钱包"));
		// a system font scale other than 1 keeps the chosen language
		Resources res = ((ContextWrapper) app).getBaseContext().getResources();
		// The copy keeps the current configuration, locale included, and changes only the font
		// scale to 1.3.
		Configuration large = new Configuration(res.getConfiguration());
		large.fontScale = 1.3f;
		res.updateConfiguration(large, res.getDisplayMetrics());
		assertEquals("钱包", ValueUtil.getResourcesString(R.string.wallet_title));
		// Empties the queue so the next started activity checked is the one logging out starts.
		shadowOf(app).clearNextStartedActivities();
		App.click(set, R.id.p6_btn_01);
		sure();
		assertFalse(ValueUtil.getSystemSetting().isLogin());
		// Logging out resets both the ID-card and pay-password flags to 0, which joined read
		// "0/0".
		assertEquals("0/0", ValueUtil.getSystemSetting().getIsSetIDC() + "/" + ValueUtil.getSystemSetting().getIsSetPayW());
		next(LoginOrRegisterActivity.class);
	}

	@Test
	public void serverEndsTheSessionWithErrorLoginOut() throws Exception {
		App.signIn();
		// Giving the shared member an appKey the app does not hold makes the server refuse the
		// app's next request, here the name change.
		s.find("members", "phone", "0912345678").addProperty("appKey", "signed-in-elsewhere");
		Activity name = start(UpdateNameActivity.class);
		App.type(name, R.id.edit_name, "Lan Tran");
		App.click(name, R.id.btn_sure);
		assertFalse(ValueUtil.getSystemSetting().isLogin());
		assertTrue(name.isFinishing());
		// The login screen is started with the "to" extra "EACTIVITY".
		assertEquals("EACTIVITY", next(LoginOrRegisterActivity.class).getStringExtra("to"));
		toast(R.string.loginOut);
	}

	@Test
	public void nullActivityShowsItsText() throws Exception {
		// The screen shows the "txt" extra it is started with.
		Activity page = App.start(new Intent(app, NullActivity.class).putExtra("txt", "Điều khoản"));
		assertEquals("Điều khoản", App.text(page, R.id.null_txt));
		App.click(page, R.id.back);
		assertTrue(page.isFinishing());
	}

	/** Types the fields' texts, clicks the button and expects the code's message. */
	private void wrong(Activity a, int button, int message, Object... fieldsAndTexts) {
		// The varargs alternate a field id and its text; an odd count throws
		// ArrayIndexOutOfBoundsException, and a value of the wrong type throws ClassCastException.
		for (int i = 0; i < fieldsAndTexts.length; i += 2) {
			App.type(a, (Integer) fieldsAndTexts[i], (String) fieldsAndTexts[i + 1]);
		}
		App.click(a, button);
		toast(message);
	}

	@Test
	public void wrongEntriesShowTheCodesMessageAndSendNothing() throws Exception {
		// The server's call count is taken before any entry; equal at the end means no rejected
		// entry sent a request.
		int calls = s.calls.size();
		Activity a = start(LoginOrRegisterActivity.class);
		// A phone not starting with "09" is rejected, and the login button is then disabled.
		wrong(a, R.id.btn_login, R.string.please_enty_correct_phone, R.id.edit_phone, "9912345678", R.id.edit_pw,
				"abc12345");
		assertFalse(a.findViewById(R.id.btn_login).isEnabled());
		// A five-digit SMS code is refused, as a seven-digit one is on the reset screen below.
		wrong(a, R.id.btn_register, R.string.please_enty_correct_info, R.id.edit_register_phone, "0912345678",
				R.id.edit_register_yanzhengma, "12345", R.id.edit_register_pw, "abc12345");
		a = start(ForgetPwActivity.class);
		wrong(a, R.id.p5_btn_01, R.string.please_enty_correct_info, R.id.p1_edit_01, "0912345678", R.id.p5_edit_02,
				"1234567", R.id.p5_edit_pw1, "abc12345");
		a = start(UpdatePwActivity.class);
		wrong(a, R.id.btn_sure, R.string.pw_not_same, R.id.edit_pw, "abc12345", R.id.edit_newPw, "new12345",
				R.id.edit_surePw, "new12346");
		a = start(UpdateNameActivity.class);
		wrong(a, R.id.btn_sure, R.string.static_name_format_str, R.id.edit_name, "timi Lan");
		// A nine-digit referrer phone is refused.
		wrong(start(UpdateTuijianrenActivity.class), R.id.btn_sure, R.string.tuijianren_, R.id.edit_name, "091234567");
		assertEquals(calls, s.calls.size());
	}
}
