/*
 * The launcher. It first asks the maintenance server whether the system is under maintenance
 * ("success", with the notice in data) and then goes to WeiHuActivity. Otherwise it asks for the
 * guide pages: when there are some they are shown in a pager, each with its image and, if the
 * guide says so, a button leading to the login (to 0) or the home tabs (to 1); with none it goes
 * straight to TimiActivity.
 */
package com.valteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valteno.util.util.ChangeLanguageUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGuide;
import com.valteno.vo.VoGuideList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

	private ViewPager viewPager;
	private String weihu;
	private List<VoGuide> voGuides = new ArrayList<VoGuide>();

	private final int WEIHU = 1, NO_WEIHU = 2, GUIDE = 3, NO_GUIDE = 4;

	/**
	 * Maintenance check; the callbacks run on the request thread and go on through the handler.
	 */
	private void checkWeiHu() {
		String url = UrlAndParms.url_getSystemUpdateTime;
		List parms;
		try {
			parms = UrlAndParms.parms_getSystemUpdateTime();
		} catch (Exception e) {
			e.printStackTrace();
			loadWebCallBackHandler.callHandlker(NO_WEIHU);
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier m) {
				weihu = m.getData();
				loadWebCallBackHandler.callHandlker(WEIHU);
			}
		}, new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier m) {
				loadWebCallBackHandler.callHandlker(NO_WEIHU);
			}
		}, MsgCarrier.class);
	}

	private void getGuide() {
		String url = UrlAndParms.url_guide;
		List parms;
		try {
			parms = UrlAndParms.parms_guide();
		} catch (Exception e) {
			e.printStackTrace();
			loadWebCallBackHandler.callHandlker(NO_GUIDE);
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier m) {
				voGuides = ((VoGuideList) m).getVoGuides();
				loadWebCallBackHandler.callHandlker(GUIDE);
			}
		}, new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier m) {
				loadWebCallBackHandler.callHandlker(NO_GUIDE);
			}
		}, VoGuideList.class);
	}

	/**
	 * to 0 opens the login over the home tabs for a user who is not logged in; any other value
	 * opens the home tabs only.
	 */
	final void toMain(int to) {
		ChangeLanguageUtil.updateMainActivity(this);
		if (to == 0 && !ValueUtil.getSystemSetting().isLogin()) {
			startActivity(new Intent(this, LoginOrRegisterActivity.class));
		}
	}

	private void showGuide() {
		final List<View> pages = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (final VoGuide voGuide : voGuides) {
			View page = inflater.inflate(R.layout.item_guide, null);
			ImageView img_guide = (ImageView) page.findViewById(R.id.img_guide);
			if (voGuide.getImg() == 0) {
				ValueUtil.getImageLoader().DisplayImage(voGuide.getImgUrl(), img_guide, null, this, R.drawable.bg_viewpager);
			} else {
				img_guide.setVisibility(View.GONE);
			}
			Button btn_guide = (Button) page.findViewById(R.id.btn_guide);
			if (voGuide.getBtn() == 0) {
				btn_guide.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toMain(voGuide.getTo());
					}
				});
			} else {
				btn_guide.setVisibility(View.GONE);
			}
			pages.add(page);
		}
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setVisibility(View.VISIBLE);
	}

	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case WEIHU:
				Intent intent = new Intent(WelcomeActivity.this, WeiHuActivity.class);
				intent.putExtra("weihu", weihu);
				startActivity(intent);
				finish();
				break;
			case NO_WEIHU:
				getGuide();
				break;
			case GUIDE:
				if (voGuides == null || voGuides.size() == 0) {
					toMain(1);
				} else {
					showGuide();
				}
				break;
			case NO_GUIDE:
				toMain(1);
				break;
			default:
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		checkWeiHu();
	}

	@Override
	protected void onDestroy() {
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}
}
