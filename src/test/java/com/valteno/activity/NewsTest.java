/*
 * Tests the news feed tab (BActivity): relative article times, the company list, paged articles,
 * the headline ticker, likes, and the picture gallery. feed() launches the app and returns the
 * second tab's screen; row() and rows() read the article rows in lin_dongtai. opened() takes the
 * next started activity off the application's queue and checks its class and the URL the app put
 * in ValueUtil.URL. Load more and refresh are called directly, with TestHost.settle() waiting for
 * their requests.
 */
package com.valteno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valteno.App;
import com.valteno.TestHost;
import com.valteno.activity.otherview.myviewgroup.NineGridTestLayout;
import com.valteno.activity.webview.WebVideoActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.ValueUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(TestHost.class)
public class NewsTest {

	static BActivity feed() throws Exception {
		App.launch();
		TimiActivity tabs = App.next(TimiActivity.class);
		App.click(tabs, R.id.radio_button2);
		return (BActivity) App.tab(tabs);
	}

	static View row(BActivity b, int i, int id) {
		return ((ViewGroup) b.findViewById(R.id.lin_dongtai)).getChildAt(i).findViewById(id);
	}

	static int rows(BActivity b) {
		return ((ViewGroup) b.findViewById(R.id.lin_dongtai)).getChildCount();
	}

	static void opened(Class<?> type, String url) {
		assertEquals(type.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
		assertEquals(url, ValueUtil.URL);
	}

	@Test
	public void feedShowsCompaniesAndPagedArticlesThatOpenTheirPages() throws Exception {
		// The server is shared across tests, so the two articles' dates are saved here and put
		// back once the feed has loaded.
		JsonObject a12 = TestHost.server().find("articles", "f_aId", "A12"), a11 = TestHost.server().find("articles", "f_aId", "A11");
		JsonElement d12 = a12.get("f_aDate"), d11 = a11.get("f_aDate");
		// Dates are milliseconds as strings: 5 minutes and 3 hours before now.
		a12.addProperty("f_aDate", "" + (System.currentTimeMillis() - 5 * 60000));
		a11.addProperty("f_aDate", "" + (System.currentTimeMillis() - 3 * 3600000));
		BActivity b = feed();
		a12.add("f_aDate", d12);
		a11.add("f_aDate", d11);
		assertEquals("5 phút trước|3 giờ trước", ((TextView) row(b, 0, R.id.txt_time)).getText() + "|" + ((TextView) row(b, 1, R.id.txt_time)).getText());
		ViewGroup companies = (ViewGroup) b.findViewById(R.id.lin_companylist);
		assertEquals(2, companies.getChildCount());
		companies.getChildAt(1).performClick();
		opened(WebViewActivity.class, "https://www.partnerapi.example/banhmi");
		// The first page holds 10 articles, the newest, A12, first.
		assertEquals(10, rows(b));
		assertEquals("Tin 12", ((TextView) row(b, 0, R.id.txt_name)).getText().toString());
		row(b, 0, R.id.txt_url).performClick();
		opened(WebViewActivity.class, "https://www.storeapi.example/TimiApp/article12.html");
		// Only the first article shows a link.
		assertEquals(View.GONE, row(b, 1, R.id.txt_url).getVisibility());
		b.onLoadMore(b.refresh_view);
		TestHost.settle();
		// Load more adds the last 2 articles, and the end marker appears.
		assertEquals(12, rows(b));
		assertEquals(View.VISIBLE, b.findViewById(R.id.lin_isOver).getVisibility());
		// A refresh goes back to the first page and hides the end marker.
		b.onRefresh(b.refresh_view);
		TestHost.settle();
		assertEquals(10, rows(b));
		assertEquals(View.GONE, b.findViewById(R.id.lin_isOver).getVisibility());
	}

	@Test
	public void tickerOpensTheHeadlineShown() throws Exception {
		BActivity b = feed();
		for (int tick = 1; tick <= 4; tick++) {
			// The first headline changes after 400 ms and each later one after 3000 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick == 1 ? 400 : 3000));
			// Two text views take turns: odd ticks read txt_name2, even ticks txt_name.
			int id = tick % 2 == 1 ? R.id.txt_name2 : R.id.txt_name;
			String shown = App.text(b, id);
			App.click(b, id);
			int expected = tick % 3; // headlines 1, 2, 0, 1 in turn, none skipped
			assertEquals(ValueUtil.getVoExpressList().getRows().get(expected).getF_eIntroduction(), shown);
			opened(WebViewActivity.class, ValueUtil.getVoExpressList().getRows().get(expected).getF_eUrl());
		}
	}

	@Test
	public void likeAsksAVisitorToLogInAndCountsForTheMember() throws Exception {
		ValueUtil.getSystemSetting().exitUser();
		BActivity b = feed();
		// A visitor's like starts the login screen.
		row(b, 0, R.id.lin_dianzan).performClick();
		assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(b).getNextStartedActivity()
				.getComponent().getClassName());
		App.signIn();
		b = feed();
		// Once signed in, the first article shows the liked icon and the second the plain one.
		assertEquals(R.drawable.icon_zan, shadowOf(row(b, 1, R.id.img_dianzan).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_zan01, shadowOf(row(b, 0, R.id.img_dianzan).getBackground()).getCreatedFromResId());
		String count = App.text(b, R.id.txt_dianzan_num);
		row(b, 0, R.id.lin_dianzan).performClick();
		TestHost.settle();
		// A click adds one to the count and sends article_doClickOk for A12; a second click
		// restores the count and sends article_doClickNo.
		assertEquals(Integer.parseInt(count) + 1, Integer.parseInt(App.text(b, R.id.txt_dianzan_num)));
		assertEquals("A12", TestHost.server().lastCall("article_doClickOk").param("f_aId"));
		row(b, 0, R.id.lin_dianzan).performClick();
		TestHost.settle();
		assertEquals(count, App.text(b, R.id.txt_dianzan_num));
		assertEquals("A12", TestHost.server().lastCall("article_doClickNo").param("f_aId"));
	}

	@Test
	public void picturesOpenTheGalleryWhoseVideoOpensItsPage() throws Exception {
		BActivity b = feed();
		((NineGridTestLayout) row(b, 0, R.id.layout_nine_grid)).getChildAt(0).performClick();
		ShowImageActivity show = App.next(ShowImageActivity.class);
		MyViewPager pager = (MyViewPager) show.findViewById(R.id.viewPager);
		// The gallery gets the article's 3 picture paths.
		assertEquals(3, show.getIntent().getStringArrayListExtra(ValueUtil.IMAGE_LIST).size());
		ImageView first = (ImageView) pager.getChildAt(0), second = (ImageView) pager.getChildAt(1);
		// Up to 500 rounds of 10 ms, about 5 seconds, until both first pages have drawables.
		for (int i = 0; i < 500 && (first.getDrawable() == null || second.getDrawable() == null); i++) {
			shadowOf(Looper.getMainLooper()).idle(); // the pictures load on the image loader's threads
			Thread.sleep(10);
		}
		assertNotEquals(((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0),
				((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(0, 0)); // each its own colour
		App.tap(pager);
		assertEquals(null, shadowOf(show).getNextStartedActivity()); // a picture opens nothing
		// The third page is a video; tapping it opens the video screen with its page URL.
		pager.setCurrentItem(2);
		App.tap(pager);
		opened(WebVideoActivity.class, "https://www.storeapi.example/youtube/video.html?id=yt42");
	}
}
