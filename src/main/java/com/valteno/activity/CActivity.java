/*
 * Runs a screen that shows the F_mTimiName, F_mPhone and F_mTimiAvatar values from
 * ValueUtil.getSystemSetting() and routes taps on its rows to other screens through one shared
 * onClick switch. initView must run before initData because initData writes into the views
 * initView looks up. initData runs again in every onResume, so values changed while another screen
 * was on top appear on return. myZxingService is created first, since the scan row's listener and
 * onActivityResult both call it. The pull-to-refresh layout only acknowledges a pull and reloads
 * nothing.
 */
package com.valteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.FenXiangPopup;
import com.valteno.activity.otherview.PopupMember;
import com.valteno.activity.otherview.RoundImageView;
import com.valteno.activity.thanbach.MyOrderActivity;
import com.valteno.activity.wallet.MyZxingService;
import com.valteno.activity.wallet.PhoneczLogActivity;
import com.valteno.activity.wallet.WalletActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.UrlAndParms;

public class CActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

	private PullToRefreshLayout refresh_view;
	private PullableScrollView refesh_scrollView;
	
	private PopupMember popupMember;

	private RoundImageView img_avatar;
	private TextView txt_nicheng, txt_tuijianren, txt_membercard,
			txt_memPhone, txt_version, txt_timicard;
	private LinearLayout lin_meun_nicheng, lin_meun_tuijianren,
			lin_meun_fenxiang, lin_meun_membercard, lin_meun_wallet,
			lin_meun_tuijian_statistics, lin_meun_order, lin_meun_store,
			lin_meun_youhuiquan, lin_meun_phoneczlog;

	private ImageView btn_setting;

	private ImageView img_tuijianren, img_wallet_hong;

	private FenXiangPopup fenXiangPopup;
	
	private LinearLayout lin_saoyisao;
	MyZxingService myZxingService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_main);
		
		myZxingService = new MyZxingService(this);

		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		// Set here rather than in onCreate, so the value is reassigned each time this screen comes
		// back to the front.
		ValueUtil.showIndex = 4;
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat check lets a held back key call eixt only once. The back key is consumed;
		// every other key is passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ValueUtil.eixt(this);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private void initView() {
		
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// The activity itself is the refresh listener, answered by onRefresh and onLoadMore below.
		refresh_view.setOnRefreshListener(this);
		refesh_scrollView = (PullableScrollView) findViewById(R.id.refesh_scrollView);
		refesh_scrollView.setLoadMore(false);
		refesh_scrollView.setRefresh(true);

		btn_setting = (ImageView) findViewById(R.id.btn_setting);
		btn_setting.setOnClickListener(this);

		img_avatar = (RoundImageView) findViewById(R.id.img_avatar);

		txt_timicard = (TextView) findViewById(R.id.txt_timicard);

		lin_meun_nicheng = (LinearLayout) findViewById(R.id.lin_meun_nicheng);
		lin_meun_nicheng.setOnClickListener(this);
		lin_meun_tuijianren = (LinearLayout) findViewById(R.id.lin_meun_tuijianren);
		lin_meun_tuijianren.setOnClickListener(this);

		lin_meun_fenxiang = (LinearLayout) findViewById(R.id.lin_meun_fenxiang);
		lin_meun_fenxiang.setOnClickListener(this);
		lin_meun_membercard = (LinearLayout) findViewById(R.id.lin_meun_membercard);
		lin_meun_membercard.setOnClickListener(this);
		lin_meun_wallet = (LinearLayout) findViewById(R.id.lin_meun_wallet);
		lin_meun_wallet.setOnClickListener(this);

		lin_meun_store = (LinearLayout) findViewById(R.id.lin_meun_store);
		lin_meun_store.setOnClickListener(this);

		lin_meun_order = (LinearLayout) findViewById(R.id.lin_meun_order);
		lin_meun_order.setOnClickListener(this);
		lin_meun_youhuiquan = (LinearLayout) findViewById(R.id.lin_meun_youhuiquan);
		lin_meun_youhuiquan.setOnClickListener(this);
		lin_meun_phoneczlog = (LinearLayout) findViewById(R.id.lin_meun_phoneczlog);
		lin_meun_phoneczlog.setOnClickListener(this);

		txt_nicheng = (TextView) findViewById(R.id.txt_nicheng);
		txt_tuijianren = (TextView) findViewById(R.id.txt_tuijianren);
		txt_membercard = (TextView) findViewById(R.id.txt_membercard);
		txt_memPhone = (TextView) findViewById(R.id.txt_memPhone);
		fenXiangPopup = new FenXiangPopup(this);

		txt_version = (TextView) findViewById(R.id.txt_version);
		// A system name of 2 and number 5 produce "TIMI V 2.5"; the prefix is fixed text.
		txt_version.setText("TIMI V "
				+ ValueUtil.getSystemSetting().getSystemName() + "."
				+ ValueUtil.getSystemSetting().getSystemNo());

		img_tuijianren = (ImageView) findViewById(R.id.img_tuijianren);
		
		lin_meun_tuijian_statistics = (LinearLayout) findViewById(R.id.lin_meun_tuijian_statistics);
		lin_meun_tuijian_statistics.setOnClickListener(this);
		
		popupMember = new PopupMember(this);
		
		lin_saoyisao = (LinearLayout)findViewById(R.id.lin_saoyisao);
		// The scan row has its own listener rather than a case in onClick, so the switch below
		// does not list it.
		lin_saoyisao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myZxingService.openQRActivity();
			}
		});
		
		img_wallet_hong = (ImageView)findViewById(R.id.img_wallet_hong);
		// The indicator starts hidden and nothing in this class shows it again.
		img_wallet_hong.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is forwarded without checking requestCode here.
		myZxingService.onActivityResult(requestCode, resultCode, intent);
	}

	private void initData() {
		// Reads the fields fresh from ValueUtil.getSystemSetting() on each call; nothing is cached
		// in this activity.
		txt_nicheng.setText(ValueUtil.getSystemSetting().getF_mTimiName());
		txt_memPhone.setText(ValueUtil.getSystemSetting().getF_mPhone());
		// Any exception from the image loader leaves the default user drawable instead.
		try {
			ValueUtil.getImageLoader().DisplayImage(ValueUtil.getSystemSetting().getF_mTimiAvatar(),
					img_avatar, null, this, R.drawable.imgdefaultuser);
		} catch (Exception e) {
			img_avatar.setImageResource(R.drawable.imgdefaultuser);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids without a case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.btn_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.lin_meun_nicheng:// 设置昵称
			startActivity(new Intent(this, UpdateNameActivity.class));
			break;
		case R.id.lin_meun_tuijianren:// 设置推荐人
			startActivity(new Intent(this, UpdateTuijianrenActivity.class));
			break;
		case R.id.lin_meun_fenxiang:// 分享
			fenXiangPopup.startProgress();
			break;
		case R.id.lin_meun_membercard:
			startActivity(new Intent(this, UpdateMemberCardActivity.class));
			break;
		case R.id.lin_meun_wallet:
			startActivity(new Intent(this, WalletActivity.class));
			break;

		case R.id.lin_meun_store:
			// The store address goes through the static ValueUtil.URL, so it must be set before
			// startActivity.
			Intent it = new Intent(this, WebViewActivity.class);
			ValueUtil.URL = UrlAndParms.getStoreUrl();
			startActivity(it);
			break;
		case R.id.lin_meun_order:
			startActivity(new Intent(this, MyOrderActivity.class));
			break;
		case R.id.lin_meun_youhuiquan:
			startActivity(new Intent(this, AActivity.class));
			break;
		case R.id.lin_meun_phoneczlog:
			startActivity(new Intent(this, PhoneczLogActivity.class));// 充值记录
			break;
		case R.id.lin_meun_tuijian_statistics:
			startActivity(new Intent(this, TuijianStatisticsActivity.class));// 推荐人统计
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The layout is destroyed and released before super.onDestroy; after this, refresh_view is
		// null.
		refresh_view.destroy();
		refresh_view = null;
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// No data is reloaded on pull; the refresh is ended at once, and the avatar and texts
		// change only through initData.
		refresh_view.refreshFinish(0);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more is ended immediately as well; nothing is fetched.
		refresh_view.loadmoreFinish(0);
	}
}
