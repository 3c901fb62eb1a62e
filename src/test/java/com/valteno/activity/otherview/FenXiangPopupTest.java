/*
 * Tests the share popup opened from the member centre. Its QR image must decode to the signed-in
 * member's register link, and each share button must hand that link to its target or show a toast
 * when it can't. Buttons whose result arrives later are clicked through click(), which settles
 * TestHost before logs and toasts are read.
 */
package com.valteno.activity.otherview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.CActivity;
import com.valteno.activity.MyCenterTest;
import com.valteno.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(TestHost.class)
public class FenXiangPopupTest {

	/**
	 * Returns the newest message logged under the tag, or "" when there is none, so the contains
	 * and startsWith checks below fail instead of throwing.
	 */
	static String lastLog(String tag) {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		TestHost.settle();
	}

	@Test
	public void shareShowsTheInviteCodeAndSharesToMessengerFacebookAndZalo() throws Exception {
		App.signIn();
		CActivity c = MyCenterTest.myCenter();
		App.click(c, R.id.lin_meun_fenxiang);
		Dialog d = ShadowDialog.getLatestDialog();
		String link = "https://www.storeapi.example/TimiApp/register.jsp?phone=0912345678";
		Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.img_code)).getDrawable()).getBitmap();
		// The bitmap's ARGB pixels are copied row by row (stride = width) so ZXing's reader can
		// decode the code back into text.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

		d.findViewById(R.id.lin_facebook).performClick();
		Intent messenger = shadowOf(c).getNextStartedActivity();
		assertEquals("com.facebook.orca", messenger.getPackage());
		assertEquals(link, messenger.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // Messenger not installed
		// With activity checks on, an intent no installed activity resolves fails to start, so
		// this second tap takes the no-Messenger path and shows common_no_facebook_message.
		d.findViewById(R.id.lin_facebook).performClick();
		assertEquals(c.getString(R.string.common_no_facebook_message), ShadowToast.getTextOfLatestToast());

		click(d, R.id.lin_facebook_friend);
		assertEquals(true, lastLog("ShareDialog").contains(link + " (Timi, "));
		assertEquals("Success!", lastLog("HelloFacebook"));
		for (int zalo : new int[] { R.id.lin_zalo, R.id.lin_zalo_friend }) {
			// Reset first so each round's assertion sees the toast of its own click.
			ShadowToast.reset();
			click(d, zalo);
			assertEquals(c.getString(R.string.shareSuccess), ShadowToast.getTextOfLatestToast());
		}
		// After both clicks, the newest OpenAPIService message must start with share_feed and the
		// earliest with share_message.
		assertEquals(true, lastLog("OpenAPIService").startsWith("share_feed"));
		assertEquals(true, ShadowLog.getLogsForTag("OpenAPIService").get(0).msg.startsWith("share_message"));
		d.findViewById(R.id.img_close).performClick();
		assertFalse(d.isShowing());
	}
}
