/*
 * Shows the details of one phone top-up record, picked by the "id" string extra of the launching
 * intent. onCreate reads that id, binds the views and calls getLog, which requests the record with
 * a success and a failure callback. Neither callback touches the views: success stores the parsed
 * VoPhoneContent in vo, and each posts a message code to loadWebCallBackHandler, whose DoFunction
 * fills the screen or closes it. The record's f_type picks a single-number layout or a batch
 * layout that lists one card view per entry. The next button also closes the static log-list
 * screen and opens PhoneChongzhiActivity.
 */
package com.valteno.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.PhoneNumType;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoPhoneCZK;
import com.valteno.vo.VoPhoneContent;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class PhoneczLogInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_next;
	/**
	 * Never assigned in this class, so it may be null; onClick checks for that before finishing
	 * it.
	 */
	public static PhoneczLogActivity phoneczLogActivity;

	private LinearLayout lin_back, lin_waitContent;
	private ScrollView scroll_content;
	TextView txt_title, txt_status, txt_cz_no, txt_cz_time,txt_cz_phone, txt_cz_phonetype;

	TextView txt_cz_money;
	LinearLayout lin_bc_list;
	TextView txt_cz_num;
	TextView txt_totalprice;
	TextView txt_cz_youhui;
	/**
	 * Written by the success callback in getLog and read only in the GET_SUCCESS case, which is
	 * posted after the write.
	 */
	VoPhoneContent vo;
	LinearLayout lin_phone, lin_num, lin_list;
	/**
	 * Stays "" unless onCreate finds the extra.
	 */
	private String id = "";
	MyProgressUtil myProgressUtil;

	/**
	 * Handed to MyProgressUtil in initView; when invoked it reruns getLog.
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		@Override
		public void doGetDate() {
			getLog();
		}
	};

	/**
	 * Cards are appended in call order, so they follow the order of getCzkList().
	 */
	final void addItem(VoPhoneCZK vokcz) {
		PhoneChongzhi_bc_carditem item = new PhoneChongzhi_bc_carditem(this,
				vokcz);
		lin_bc_list.addView(item.getLayout());
	}

	final void getLog() {
		// The progress view is stopped only in the GET_SUCCESS case; on failure the screen is
		// finished instead.
		myProgressUtil.startProgress();
		LoadUrlUtil.CallbackSuccess cs = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier mc) {
				// The cast matches VoPhoneContent.class, which is passed to beginAccessUrl_ng
				// below.
				vo = (VoPhoneContent) mc;
				loadWebCallBackHandler.callHandlker(GET_SUCCESS);
			}
		};
		String url = "";
		List parms = null;
		// If building the URL or parameters throws, no request is sent and neither message code is
		// ever posted.
		try {
			url = UrlAndParms.url_account_getPhoneCzContent;
			parms = UrlAndParms.parms_account_getPhoneCzContent(id);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		LoadUrlUtil.Callbackfail cf = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier mc) {
				loadWebCallBackHandler.callHandlker(GET_EORROR);
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(), url, parms, cs,
				cf, VoPhoneContent.class);
	}

	private void initData() {
		getLog();
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.lin_waitContent);
		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.wait), lin_waitContent, scroll_content, doGetData);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_totalprice = (TextView) findViewById(R.id.txt_totalprice);
		txt_status = (TextView) findViewById(R.id.txt_status);
		txt_cz_no = (TextView) findViewById(R.id.txt_cz_no);
		txt_cz_time = (TextView) findViewById(R.id.txt_cz_time);
		txt_cz_phone = (TextView) findViewById(R.id.txt_cz_phone);

		lin_phone = (LinearLayout) findViewById(R.id.lin_phone);
		txt_cz_phonetype = (TextView) findViewById(R.id.txt_cz_phonetype);

		txt_cz_money = (TextView) findViewById(R.id.txt_cz_money);
		txt_cz_num = (TextView) findViewById(R.id.txt_cz_num);
		lin_num = (LinearLayout) findViewById(R.id.lin_num);
		txt_cz_youhui = (TextView) findViewById(R.id.txt_cz_youhui);
		lin_bc_list = (LinearLayout) findViewById(R.id.lin_bc_list);
		lin_list = (LinearLayout) findViewById(R.id.lin_list);

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	/**
	 * Message codes that must stay distinct, because doFunction switches on msg.what.
	 */
	private final int GET_SUCCESS = 1, GET_EORROR = 2;
	// 回调
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				String phoneType = PhoneNumType.phoneNumType(vo.getF_czType());
				String title;
				// f_type 0 is a single-number top-up; any other value, such as 2, takes the batch
				// branch.
				if(vo.getF_type()==0){
					//单号充值
					title=getResources().getString(R.string.phone_cz_title_c);
					lin_num.setVisibility(View.GONE);
					lin_phone.setVisibility(View.VISIBLE);
					lin_list.setVisibility(View.GONE);
					txt_cz_phone.setText(vo.getF_czPhone());
					txt_cz_money.setText(Util.getStrToVn(vo.getF_czPrice()));
				}else{
					//批量
					title=getResources().getString(R.string.phone_cz_title_pl);
					lin_num.setVisibility(View.VISIBLE);
					lin_phone.setVisibility(View.GONE);
					txt_cz_num.setText(vo.getF_quantity() + "");
					// In batch mode this row shows getF_cardDj, while the total below always shows
					// getF_czPrice in both modes.
					txt_cz_money.setText(Util.getStrToVn(vo.getF_cardDj()));
					
					// Clearing first keeps a reload from onResume from duplicating the cards.
					lin_bc_list.removeAllViews();
					lin_list.setVisibility(View.VISIBLE);
					for(VoPhoneCZK vokcs:vo.getCzkList()){
						addItem(vokcs);
					}
				}
				txt_title.setText(title);
				
				txt_totalprice.setText(Util.getStrToVn(vo.getF_czPrice()));
				// Concatenating with "" passes a String; if the getter returns an int,
				// setText(int) would look it up as a string resource id.
				txt_status.setText(vo.getF_czStatus() + "");
				txt_cz_no.setText(vo.getF_pclNo());
				txt_cz_time.setText(vo.getF_czDate());
				txt_cz_phonetype.setText(phoneType);
				txt_cz_youhui
						.setText(Util.getStr(vo.getF_returnBili()) + "%");
				myProgressUtil.stopProgress();
				break;
			case GET_EORROR:
				// A failed load closes the details screen rather than leaving the progress view
				// up.
				finish();
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.btn_next:
			if(phoneczLogActivity!=null){
				phoneczLogActivity.finish();
			}
			// The new top-up screen opens with this screen and the log list closed, so back leads
			// past both.
			Intent it = new Intent(this, PhoneChongzhiActivity.class);
			startActivity(it);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.setContentView(R.layout.activity_phone_czinfo);
		Bundle bundle = getIntent().getExtras();
		try {
			// With no extras the bundle is null and getString throws, which lands here; finish()
			// only schedules the close, so initView and initData still run with id "".
			id = bundle.getString("id");
		} catch (Exception e) {
			id = "";
			finish();
		}
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, while the activity is still intact.
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for back, so back events stop here. Only the first back press
		// finishes the screen; held-key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ValueUtil.showIndex = 4;
		// When ValueUtil reports this class as needing an update, the record is fetched again;
		// this can follow the fetch already made in onCreate.
		if (ValueUtil.isNeedUpdate(PhoneczLogInfoActivity.this.getClass())) {
			initData();
		}
	}
}
