/*
 * Runs the app's four-tab main screen, where four radio buttons and their surrounding layouts
 * drive a TabHost whose tab contents are other activities; tabs 3 and 4 open a login screen
 * instead when the user is not logged in. onCreate builds the tabs, selects tab 2, stores itself
 * in ValueUtil, and starts a version check and a notice request. Those requests post message codes
 * to loadWebCallBackHandler, and the one switch in loadWebCallBack does the UI work. onStart
 * reports the app as opened and onStop and onDestroy report it closed. updateApp either opens the
 * update URL in a viewer or starts DownLoadService and polls its progress every 10 ms.
 */
package com.valteno.activity;

import android.app.DownloadManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.valteno.activity.appupdate.DownLoadService;
import com.valteno.activity.appupdate.PopupWindowUpdate;
import com.valteno.activity.otherview.PopWindowNotice;
import com.valteno.activity.thanbach.ShoppingActivity;
import com.valteno.activity.thanbach.ShoppingCartMenuActivity;
import com.valteno.util.util.ChangeLanguageUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoNotice;
import com.valteno.vo.VoVersion;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimiActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	// 记录按返回键的次数
	public int doBtnBackTime = 0;

	private TabHost mTabHost;
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private Intent mDIntent;
	RadioButton radio_button1;
	RadioButton radio_button2;
	RadioButton radio_button3;
	RadioButton radio_button4;
	/**
	 * Holds the buttons in tab order, so index i here matches upImage[i] and downImage[i] in
	 * updateBrawable.
	 */
	private List<RadioButton> radio_button_l = new ArrayList<RadioButton>();
	TextView txt_num1;
	TextView txt_num2;
	TextView txt_num3;
	TextView txt_num4;
	private LinearLayout lin_01;
	private LinearLayout lin_02;
	private LinearLayout lin_03;
	private LinearLayout lin_04;
	/**
	 * Icons by tab position: upImage for an unselected tab, downImage for the selected one.
	 */
	private Integer[] upImage = { R.drawable.shop_baoti_up, R.drawable.shop_zhekou_up, R.drawable.shopping_cart_menu, R.drawable.my_up };
	private Integer[] downImage = { R.drawable.shop_baoti_down, R.drawable.shop_zhekou_down, R.drawable.shopping_cart_menu_down, R.drawable.my_down };

	/**
	 * Starts in dp and is converted to pixels in place in onCreate, so buildTabSpec and
	 * updateBrawable must run after that conversion.
	 */
	private int imgSizeW = 28;
	private int imgSizeH = 24;

	VoVersion voVersion;
	PopWindowNotice popWindowNotice;
	VoNotice voNotice;

	PopupWindowUpdate popupWindowUpdate;

	final Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				// From its use here, ret[0] is the amount downloaded, ret[1] the total and ret[2]
				// a DownloadManager status.
				int[] ret = DownLoadService.getBytesAndStatus(DownLoadService.downloadId);
				popupWindowUpdate.getUpdateappBar().setMax(ret[1]);
				popupWindowUpdate.getUpdateappBar().setProgress(ret[0]);
				// Schedules the next poll before the status check, so on a terminal status the
				// removeCallbacks below cancels that poll and the loop ends.
				handler.postDelayed(this, 10);
				if (ret[2] == DownloadManager.STATUS_SUCCESSFUL || ret[2] == DownloadManager.STATUS_FAILED) {
					handler.removeCallbacks(this);
					if (popupWindowUpdate.getDialog1() != null && popupWindowUpdate.getDialog1().isShowing()) {
						popupWindowUpdate.getDialog1().cancel();
					}
					if (popupWindowUpdate.getDialog() != null && !popupWindowUpdate.getDialog().isShowing()) {
						popupWindowUpdate.getDialog().show();
					}
					if (ret[2] == DownloadManager.STATUS_SUCCESSFUL) {
						ToastUtil.makeToastDuttom(getString(R.string.appupdate_finish));
					}
				}
			} catch (Exception e) {
				// An exception thrown before the repost above, such as from a missing progress
				// bar, also ends the polling because nothing reschedules it.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timi_main);

		imgSizeW = Util.dip2px(this, imgSizeW);
		imgSizeH = Util.dip2px(this, imgSizeH);

		mAIntent = new Intent(this, ShoppingActivity.class);

		mBIntent = new Intent(this, BActivity.class);

		mCIntent = new Intent(this, ShoppingCartMenuActivity.class);

		mDIntent = new Intent(this, CActivity.class);

		// All four buttons share this activity as listener, and onCheckedChanged tells them apart
		// by view id.
		radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		radio_button1.setOnCheckedChangeListener(this);
		radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
		radio_button2.setOnCheckedChangeListener(this);
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		radio_button3.setOnCheckedChangeListener(this);
		radio_button4 = (RadioButton) findViewById(R.id.radio_button4);
		radio_button4.setOnCheckedChangeListener(this);

		radio_button_l.add(radio_button1);
		radio_button_l.add(radio_button2);
		radio_button_l.add(radio_button3);
		radio_button_l.add(radio_button4);

		txt_num1 = (TextView) findViewById(R.id.txt_num1);
		lin_01 = (LinearLayout) findViewById(R.id.layout_radio_button1);
		// Each wrapping layout forwards taps to its button, so a tap anywhere in the cell, badge
		// included, checks that button and runs onCheckedChanged.
		lin_01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				radio_button1.performClick();
			}
		});
		txt_num2 = (TextView) findViewById(R.id.txt_num2);
		lin_02 = (LinearLayout) findViewById(R.id.layout_radio_button2);
		lin_02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				radio_button2.performClick();
			}
		});
		txt_num3 = (TextView) findViewById(R.id.txt_num3);
		lin_03 = (LinearLayout) findViewById(R.id.layout_radio_button3);
		lin_03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				radio_button3.performClick();
			}
		});
		txt_num4 = (TextView) findViewById(R.id.txt_num4);
		lin_04 = (LinearLayout) findViewById(R.id.layout_radio_button4);
		lin_04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				radio_button4.performClick();
			}
		});

		// Must come before showTab, because showTab leads to onCheckedChanged, which uses
		// mTabHost.
		setupIntent();

		// Clicking radio_button2 checks it and switches to B_TAB; showTab also resets
		// ValueUtil.showIndex to 1.
		showTab(2);

		// Publishes this instance through a static field so other classes can reach it.
		ValueUtil.timiActivity = this;

		popupWindowUpdate = new PopupWindowUpdate(this);
		popupWindowUpdate.initView();
		// 检测版本
		checkVersion();
		// 获得公告信息
		getNotice();
	}

	/**
	 * Creates the popup lazily if it is missing; unlike the path in onCreate, it does not call
	 * initView here.
	 */
	public PopupWindowUpdate getPopupWindowUpdate() {
		if (popupWindowUpdate == null) {
			popupWindowUpdate = new PopupWindowUpdate(this);
		}
		return popupWindowUpdate;
	}

	/**
	 * 更新菜单右上角的数字
	 */
	public void initTextNum() {

		// The badge update runs in loadWebCallBack under UPDATE_MEUN_TEXTNUM.
		loadWebCallBackHandler.callHandlker(UPDATE_MEUN_TEXTNUM);
	}

	/**
	 * 使按钮可以使用或不可以使用
	 * 
	 * @param isok
	 */
	public void isOk(boolean isok) {
		// Sets the enabled state of all four buttons together.
		Iterator<RadioButton> it = radio_button_l.iterator();
		while (it.hasNext()) {
			RadioButton btn = it.next();
			btn.setEnabled(isok);
		}
	}

	/**
	 * The tag is the key later passed to setCurrentTabByTag, and the icon bounds use the pixel
	 * sizes worked out in onCreate.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		Drawable d = getResources().getDrawable(resIcon);
		d.setBounds(0, 0, imgSizeW, imgSizeH);
		return this.mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), d).setContent(content);

	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		Intent intent;
		// Only the event for the newly checked button switches tabs; events with arg1 false fall
		// through and only reset doBtnBackTime.
		if (arg1)
			switch (arg0.getId()) {
			case R.id.radio_button1:
				updateBrawable(radio_button1);
				mTabHost.setCurrentTabByTag("A_TAB");
				break;
			case R.id.radio_button2:
				updateBrawable(radio_button2);
				mTabHost.setCurrentTabByTag("B_TAB");
				break;
			case R.id.radio_button3:
				updateBrawable(radio_button3);
				// When not logged in, the icon is still highlighted but the current tab stays, and
				// REORDER_TO_FRONT brings a running login activity to the front instead of
				// stacking another one.
				if (ValueUtil.getSystemSetting().isLogin()) {
					mTabHost.setCurrentTabByTag("C_TAB");
				} else {
					intent = new Intent(this, LoginOrRegisterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				break;
			case R.id.radio_button4:
				updateBrawable(radio_button4);
				if (ValueUtil.getSystemSetting().isLogin()) {
					mTabHost.setCurrentTabByTag("D_TAB");
				} else {
					intent = new Intent(this, LoginOrRegisterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					startActivity(intent);
				}
				break;
			}
		doBtnBackTime = 0;
	}

	private void setupIntent() {
		// These four tags must match the strings used in onCheckedChanged.
		this.mTabHost = getTabHost();
		TabHost localTabHost = this.mTabHost;

		localTabHost.addTab(buildTabSpec("A_TAB", R.string.shopping2, upImage[0], this.mAIntent));
		localTabHost.addTab(buildTabSpec("B_TAB", R.string.discount, upImage[1], this.mBIntent));
		localTabHost.addTab(buildTabSpec("C_TAB", R.string.more, upImage[2], this.mCIntent));
		localTabHost.addTab(buildTabSpec("D_TAB", R.string.my, upImage[3], this.mDIntent));
	}

	/**
	 * 更新图标
	 * 
	 * @param radioButton2
	 */
	public void updateBrawable(RadioButton radioButton2) {

		// Example: for radio_button3 (i = 2), that button gets downImage[2] and l_green text, and
		// the other three get their upImage icon and gray2 text.
		for (int i = 0; i < radio_button_l.size(); i++) {

			Drawable d;
			if (radio_button_l.get(i).equals(radioButton2)) {
				d = getResources().getDrawable(downImage[i]);
				radio_button_l.get(i).setTextColor(getResources().getColor(R.color.l_green));

			} else {
				d = getResources().getDrawable(upImage[i]);
				radio_button_l.get(i).setTextColor(getResources().getColor(R.color.gray2));
			}

			// Bounds are required because setCompoundDrawables draws with the drawable's current
			// bounds, not its intrinsic size.
			d.setBounds(0, 0, imgSizeW, imgSizeH);
			radio_button_l.get(i).setCompoundDrawables(null, d, null, null);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		showTab(ValueUtil.showIndex);
		// Refreshes the tab badges on each resume.
		initTextNum();
		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		showTab(ValueUtil.showIndex);
		doBtnBackTime = 0;
		Log.i("main", "main onStart");
		// Paired with closeApp in onStop, so the server is told about each visible session.
		openApp();
	}

	public void showTab(int num) {

		// Values outside 1 to 4 select no tab but still reset showIndex.
		switch (num) {
		case 1:
			radio_button1.performClick();

			break;
		case 2:
			radio_button2.performClick();
			break;
		case 3:
			radio_button3.performClick();
			break;
		case 4:
			radio_button4.performClick();
			break;

		default:
			break;
		}

		// showIndex is reset after every call, so a value set elsewhere applies to one call and
		// then reverts to tab 1.
		ValueUtil.showIndex = 1;
	}

	/**
	 * 关闭程序
	 */
	private void closeApp() {
		String url = UrlAndParms.url_util_closeApp;
		List parms;
		// If building the parameters throws, no request is sent and the method returns quietly.
		try {
			parms = UrlAndParms.parms_util_closeApp();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);

		// No callbacks are given, so the response is parsed as a plain MsgCarrier and ignored.
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, null, null, MsgCarrier.class);
	}

	/**
	 * 打开程序
	 */
	private void openApp() {
		String url = UrlAndParms.url_util_openApp;
		List parms;
		try {
			parms = UrlAndParms.parms_util_openApp();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);

		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, null, null, MsgCarrier.class);
	}

	/**
	 * 检查更新
	 */
	private void checkVersion() {
		String url = UrlAndParms.url_util_checkVersion;
		List parms;
		try {
			// The first-run flag from the system settings is passed into the request parameters.
			parms = UrlAndParms.parms_util_checkVersion(ValueUtil.getSystemSetting().isFrist());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);

		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier m) {
				// The cast matches VoVersion.class, which is given as the response type for this
				// request.
				voVersion = (VoVersion) m;
				// Passes a message code to loadWebCallBack instead of touching views here; the
				// APPVERSION_UPDATE_SUCCESS branch reads the voVersion stored just above.
				loadWebCallBackHandler.callHandlker(APPVERSION_UPDATE_SUCCESS);

			}
		}, new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier m) {
				loadWebCallBackHandler.callHandlker(APPVERSION_UPDATE_FAIL);

			}
		}, VoVersion.class);

	}

	/**
	 * 获得公告
	 */
	private void getNotice() {
		String url = UrlAndParms.url_notice;
		List parms;
		try {
			parms = UrlAndParms.parms_notice();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.setInsize(false);

		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier m) {
				voNotice = (VoNotice) m;
				loadWebCallBackHandler.callHandlker(NOTECE);

			}
		}, new Callbackfail() {

			@Override
			public void doCallback(MsgCarrier m) {
				// A failed notice request is only logged, and no notice popup is shown.
				Log.i("tag", "fail");

			}
		}, VoNotice.class);

	}

	/**
	 * Message codes for loadWebCallBack's switch on m.what; they must stay distinct.
	 */
	private final int APPVERSION_UPDATE_SUCCESS = 7;
	private final int APPVERSION_UPDATE_FAIL = 8;
	private final int NOTECE = 9;
	private final int UPDATE_MEUN_TEXTNUM = 0;

	/********************* 处理handler信息的对象 *********************/
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message m) {
			switch (m.what) {
			case UPDATE_MEUN_TEXTNUM:// 更新菜单右上角的数字
				int count3;

				// Badges 1 to 3 always read 0; badge 4 shows 1 when getIsSetIDC() returns 0 and is
				// hidden otherwise, e.g. getIsSetIDC() of 2 gives count3 0 and GONE.
				txt_num1.setText("0");
				txt_num2.setText("0");
				txt_num3.setText("0");
				if (ValueUtil.getSystemSetting().getIsSetIDC() == 0) {
					count3 = 1;
				} else {
					count3 = 0;
				}
				if (count3 > 0) {
					txt_num4.setVisibility(View.VISIBLE);
				} else {
					txt_num4.setVisibility(View.GONE);
				}
				txt_num4.setText(count3 + "");

				break;
			case APPVERSION_UPDATE_SUCCESS:
				// If an update is needed, forcibly wins over tip; if neither is set, no dialog
				// shows. The stop dialog appears only when no update is needed, and the service
				// phone is saved on any success result.
				if (voVersion.getResult().equals("success")) {
					if (voVersion.isNeedUpate()) {
						if (voVersion.isForcibly()) {

							getPopupWindowUpdate().showCancelableWithUpdate();

							getPopupWindowUpdate().getTxt_content().setText(voVersion.getF_vMsg());
						} else if (voVersion.isTip()) {

							getPopupWindowUpdate().showCancelableWithUpdateAndcancle();

							getPopupWindowUpdate().getTxt_content().setText(voVersion.getF_vMsg());
						}
					} else if (voVersion.isNowVersionStop()) {
						getPopupWindowUpdate().showCancelableNoButton();
						getPopupWindowUpdate().getTxt_content().setText(voVersion.getF_vMsg());
					}
					ValueUtil.getSystemSetting().setKefuPhone((voVersion.getTimi_kefuphone()));
				}
				break;

			case NOTECE:
				// A new notice popup is built for each NOTECE message, using the voNotice stored
				// by getNotice.
				popWindowNotice = new PopWindowNotice(TimiActivity.this, voNotice);
				popWindowNotice.startProgress();
				break;

			default:
				break;
			}

		}
	};

	/**********************
	 * 用于接收handler信息并将信息回传到前台的对象
	 **********************/
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/**
	 * 跟新应用程序
	 */
	public void updateApp() {
		// Depends on voVersion, which only a successful checkVersion response sets.
		String f_vUpdateUrl = voVersion.getF_vUpdateUrl();
		// A URL that lacks url_appupdate or does not end in .apk opens through ACTION_VIEW; the
		// update dialog stays up when the update is forcible.
		if (!f_vUpdateUrl.contains(UrlAndParms.url_appupdate) || !f_vUpdateUrl.endsWith(".apk")) {
			if (!voVersion.isForcibly() && popupWindowUpdate.getDialog() != null && popupWindowUpdate.getDialog().isShowing()) {
				popupWindowUpdate.getDialog().cancel();
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(voVersion.getF_vUpdateUrl()));
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, DownLoadService.class);
			intent.putExtra("downloadurl", voVersion.getF_vUpdateUrl());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// android8.0以上通过startForegroundService启动service
				startForegroundService(intent);
			} else {
				startService(intent);
			}
			// Shows the progress dialog and then starts the polling runnable, which reads
			// DownLoadService.downloadId.
			popupWindowUpdate.showupdateappprocess();
			handler.post(runnable);
			if (popupWindowUpdate.getDialog() != null && popupWindowUpdate.getDialog().isShowing()) {
				popupWindowUpdate.getDialog().cancel();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("main", "main onStop");
		closeApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("main", "main onDestroy");
		// Stops the download polling so it does not update the popup after the activity is gone.
		handler.removeCallbacks(runnable);
		// closeApp runs in both onStop and onDestroy, so a destroy that follows a stop sends a
		// second close request.
		closeApp();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Resources this activity loads, such as strings from getString, come from the context
		// that ChangeLanguageUtil returns.
		super.attachBaseContext(ChangeLanguageUtil.attachBaseContext(newBase));
	}

}
