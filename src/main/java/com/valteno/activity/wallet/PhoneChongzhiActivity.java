/*
 * Runs a screen where a user either tops up a phone number with a chosen denomination or buys
 * phone cards by carrier, denomination and quantity, and shows the rebate for the current choice.
 * On create, getData fetches the denomination lists, rebate ratios and purchase cap, fills the
 * denomination slots and selects the first of each, then getPhoneLogData loads history rows whose
 * clicks fill the phone field. A next button checks login and whether a payment password is set,
 * then opens the payment popup. Confirming stores the password and pay method, doSafeUpdateTime
 * fetches a time token, and the handler's DOSERVICE message runs doService, which posts the order
 * for the current tab in type. The c_ fields hold the currently highlighted view of each group so
 * its highlight can be undone on the next choice.
 */
package com.valteno.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.LoginOrRegisterActivity;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.PopupPayFuKuanPWUtil;
import com.valteno.activity.otherview.PopupWindowUtil;
import com.valteno.activity.otherview.RoundImageView;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.util.util.PhoneNumType;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoPayData;
import com.valteno.vo.VoPhoneCz;
import com.valteno.vo.VoPhoneLog;
import com.valteno.vo.VoPhoneLogMsg;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.OnResponseErrorListener;
import com.valteno.web.OnResponseSuccessListener;
import com.valteno.web.UrlAndParms;

import org.json.JSONObject;

import java.util.List;

public class PhoneChongzhiActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Prompt shown when the account has no payment password; initView builds it with cancelling
	 * turned off.
	 */
	private PopupWindowUtil popupWindowUtil_paypw;
	/**
	 * Confirming opens UpdatePayPWActivity and finishes this screen, so the user must reopen it
	 * after setting the password; cancelling does nothing.
	 */
	private PopupWindowUtil.DoListenter doSetPayPwPopupListenter = new PopupWindowUtil.DoListenter() {

		@Override
		public void doCancel() {
		}

		@Override
		public void doSure() {
			Intent intent = new Intent(PhoneChongzhiActivity.this,
					UpdatePayPWActivity.class);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * lin_waitContent and lin_content are handed to MyProgressUtil together with doGetData in
	 * initView.
	 */
	private LinearLayout lin_back, lin_content, lin_waitContent,
			lin_chongzhi, lin_buycard;
	private TextView txt_chongzhi, txt_buycard;
	private View v_chongzhi, v_buycard;
	private LinearLayout lin_phone_cz, lin_phone_bc;
	private TextView txt_phonetype;// 手机卡类型
	/**
	 * Every edit reruns initPhoneType through textWatcher, so c_phone and c_phonetype always
	 * follow the field's current trimmed text.
	 */
	EditText edit_phone;
	/* 充值数据 */
	private TextView txt_01, txt_02, txt_03, txt_04, txt_05, txt_06, txt_07,
			txt_08;// 充值面额
	/**
	 * Holds one row per history entry; getPhoneLogData clears and refills it.
	 */
	private LinearLayout lin_phonelog;
	private TextView txt_totalPrice;
	private TextView txt_youhuibili;// 返现比例
	private TextView txt_youhuiPrice;// 返现金额
	Button btn_next;
	private PopupPayFuKuanPWUtil popupPayFuKuanPWUtil;

	/* 卖卡数据 */
	private RoundImageView img_type1, img_type2, img_type3, img_type4, img_type5;
	private ImageView img_jian, img_jia;// 减少购买数量、增加
	TextView txt_bc_01, txt_bc_02, txt_bc_03, txt_bc_04, txt_bc_05,
			txt_bc_06, txt_bc_07, txt_bc_08;
	private TextView txt_buynum;// 购买数量
	private TextView txt_bc_totalPrice;// 购买总价格
	private TextView txt_bc_youhuibili;// 返现比例
	private TextView txt_bc_youhuiPrice;// 返现金额
	Button btn_bc_next;

	MyProgressUtil myProgressUtil;

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			initPhoneType(edit_phone.getText().toString().trim());
		}
	};

	/**
	 * Lets MyProgressUtil start getData again through this callback.
	 */
	private MyProgressUtil.DoGetData doGetData = new MyProgressUtil.DoGetData() {

		@Override
		public void doGetDate() {
			getData();
		}
	};
	/**
	 * Defaults until getData replaces them with server values. czBili is a percentage: with 4 and
	 * 10000, initYouHuiCZ shows a rebate of 10000 * 4 / 100 = 400.
	 */
	double czBili = 4d;
	double czChosePrice = 10000d;

	/**
	 * Previously highlighted denomination. While it is null, choseCZText resets txt_01 to gray
	 * instead.
	 */
	private TextView c_cz_price = null;
	/**
	 * c_lin, c_txt and c_v are set in initView to the top-up panel, title and underline, matching
	 * the starting type of 0.
	 */
	private LinearLayout c_lin = null;
	private TextView c_txt = null;
	private View c_v = null;
	private int type = 0;// 0是手机充值，1是手机购卡

	VoPayData voPayData;
	VoPhoneCz voPhoneCz;
	VoPhoneLogMsg voPhoneLogMsg;

	/**
	 * Set by the payment popup's confirm callback and read by doService.
	 */
	String pw = "";
	int payWay = 0;

	private PopupPayFuKuanPWUtil.DoListenter doPwUtilListenter = new PopupPayFuKuanPWUtil.DoListenter() {

		@Override
		public void doFuKuanPOP_sure(String pw, int payWay) {
			// Both values are kept in fields because doService runs later from the handler and
			// reads them there, after doSafeUpdateTime has fetched updateTime and posted DOSERVICE.
			PhoneChongzhiActivity.this.pw = pw;
			PhoneChongzhiActivity.this.payWay = payWay;
			doSafeUpdateTime();
		}

		@Override
		public void doFuKuanPOP_ImgRecharge() {
			Intent intent = new Intent(PhoneChongzhiActivity.this,
					RechargeActivity.class);
			startActivity(intent);
		}

		@Override
		public void doFuKuanPOP_Fogetpw(int payWay) {
		}

	};

	private ImageView c_img_type = null;

	/**
	 * Card carrier sent with a card order. The default is the same name that a click on img_type1
	 * sets.
	 */
	private String bc_phonetype = "Viettel";

	/**
	 * Quantity cap for the plus button; getData overwrites it with the server's value.
	 */
	int maxBuyNum = 10;
	private double bcChosePrice = 10000d;
	/**
	 * Kept equal to bcChosePrice * bcChoseNum by initYouHuiBC; this is the amount charged for a
	 * card order.
	 */
	private double bcTotalPrice = 10000d;
	double bcBili = 4d;
	private int bcChoseNum = 1;

	private TextView c_bc_price = null;

	/**
	 * Both stay empty until the field holds exactly 10 characters, and the top-up button refuses
	 * to continue while either is empty.
	 */
	private String c_phonetype = "";
	private String c_phone = "";

	private PhoneChongzhiPhoneLogitem.DoClick doClick = new PhoneChongzhiPhoneLogitem.DoClick() {

		@Override
		public void doClick(String updateTime, String phoneNum) {
			PhoneChongzhiActivity.this.updateTime = updateTime;
			edit_phone.setText(phoneNum);
		}
		
	};

	/**
	 * Rows are appended in list order, so history shows in the order the server returned it.
	 */
	final void addPhoneLogItem(VoPhoneLog log) {
		PhoneChongzhiPhoneLogitem item = new PhoneChongzhiPhoneLogitem(this,
				log, doClick);
		lin_phonelog.addView(item.getLayout());
	}

	/**
	 * Moves the blue border from the previous card denomination to bcprice, then reads the price
	 * back from the label. It strips "VND", normalises the text with Util.getStrFromDoubleStr and
	 * parses it, so a label that does not parse throws NumberFormatException. initYouHuiBC then
	 * recomputes the total with the current quantity.
	 */
	final void choseBCText(TextView bcprice) {
		if (c_bc_price == null) {
			c_bc_price = txt_bc_01;
		}
		c_bc_price.setBackgroundResource(R.drawable.textview_border_gray);
		c_bc_price = bcprice;
		c_bc_price.setBackgroundResource(R.drawable.textview_border_blue);
		bcChosePrice = Double.parseDouble(Util.getStrFromDoubleStr(c_bc_price
				.getText().toString().trim().replace("VND", "")));
		initYouHuiBC();
	}

	/**
	 * Same selection and parsing as choseBCText for top-up denominations; the result feeds
	 * initYouHuiCZ and the amount sent by doService.
	 */
	private void choseCZText(TextView czprice) {
		if (c_cz_price == null) {
			c_cz_price = txt_01;
		}
		c_cz_price.setBackgroundResource(R.drawable.textview_border_gray);
		c_cz_price = czprice;
		c_cz_price.setBackgroundResource(R.drawable.textview_border_blue);
		czChosePrice = Double.parseDouble(Util.getStrFromDoubleStr(c_cz_price
				.getText().toString().trim().replace("VND", "")));
		initYouHuiCZ();
	}

	/**
	 * Only moves the highlight; onClick sets bc_phonetype before calling this.
	 */
	private void choseImageType(ImageView t) {
		if (c_img_type == null) {
			c_img_type = img_type1;
		}
		c_img_type.setBackgroundResource(R.drawable.button_white);
		c_img_type = t;
		c_img_type.setBackgroundResource(R.drawable.button_blue);
	}

	/**
	 * Shows the payment wait popup and requests a time token. A code of 200 stores the data in
	 * updateTime and posts DOSERVICE through the handler instead of calling doService directly.
	 * Any other code, or a network error, hides the wait and shows a toast, and no order is sent.
	 */
	final void doSafeUpdateTime() {
		payWaitPopupUtil.startProgress();
		OnResponseSuccessListener<MsgCarrier> listener = new OnResponseSuccessListener<MsgCarrier>() {

			@Override
			public void onResponse(JSONObject response, MsgCarrier rc) {
				payWaitPopupUtil.stopProgress();
				// A code of 200 keeps the time for the payment that DOSERVICE sends.
				if (rc.getCode() == 200) {
					updateTime = rc.getData();
					loadWebCallBackHandler.callHandlker(DOSERVICE);
				} else {
					// 操作失败！
					ToastUtil.makeToast(R.string.doError);
				}

			}
		};
		OnResponseErrorListener errorListener = new OnResponseErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				payWaitPopupUtil.stopProgress();
				// 网络异常，操作失败！
				ToastUtil.makeToast(R.string.doError_net);
			}
		};
		String url = UrlAndParms.url_doSafeUpdateTime;
		List parms = UrlAndParms.parms_doSafeUpdateTime();
		// The URL and parameters are given to the constructor and passed again to
		// beginAccessUrl_ng.
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, listener,
				errorListener, MsgCarrier.class);
	}

	// 手机充值
	final void doService() {
		LoadUrlUtil loadUrlUtil = null;
		String url = null;
		List parms = null;
		if (type == 0) {
			url = UrlAndParms.url_account_doPhoneCz;
			try {
				// updateTime is the one doSafeUpdateTime fetched just before.
				parms = UrlAndParms.parms_account_doPhoneCz(updateTime,
						czChosePrice + "", c_phone, pw, payWay + "",c_phonetype);
			} catch (Exception e) {
				// If building the parameters throws, the method stops and no request is made.
				e.printStackTrace();
				return;
			}
		} else if (type == 1) {
			url = UrlAndParms.url_account_doPhoneCard;
			try {
				parms = UrlAndParms.parms_account_doPhoneCard(updateTime,
						bcTotalPrice + "", bcChoseNum + "", pw, payWay + "",bc_phonetype);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		loadUrlUtil = new LoadUrlUtil(this, url, parms);
		OnResponseSuccessListener<VoPayData> listener = new OnResponseSuccessListener<VoPayData>() {

			@Override
			public void onResponse(JSONObject response, VoPayData vo) {
				// On success the result is kept, a success toast is shown and the screen closes.
				PhoneChongzhiActivity.this.voPayData = vo;
				myProgressUtil.stopProgress();
				ToastUtil.makeToast(getResources().getString(
						R.string.pay_successful));
				finish();
			}
		};
		OnResponseErrorListener errorListener = new OnResponseErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed order only stops the progress indicator; no message is shown here.
				myProgressUtil.stopProgress();
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, listener,
				errorListener, VoPayData.class);
	}

	/**
	 * Starts the loading indicator and requests the screen's configuration. A null response leaves
	 * the indicator running, and a network error hands control to myProgressUtil.isNoWeb.
	 */
	private void getData() {
		myProgressUtil.startProgress();
		String url = UrlAndParms.url_account_getOpenPhoneCz;
		List parms = null;
		try {
			parms = UrlAndParms.parms_account_getOpenPhoneCz();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		OnResponseSuccessListener<VoPhoneCz> listener = new OnResponseSuccessListener<VoPhoneCz>() {

			@Override
			public void onResponse(JSONObject response, VoPhoneCz vo) {
				if (vo != null) {
					PhoneChongzhiActivity.this.voPhoneCz = vo;
					myProgressUtil.stopProgress();

					// The top-up ratio arrives as text and is parsed, while the card ratio is used
					// as returned.
					czBili = Double.parseDouble(vo.getCzbili());
					// The first entry of each list becomes the default choice, so an empty list
					// throws IndexOutOfBoundsException here.
					czChosePrice = vo.getCzplist().get(0);
					maxBuyNum = vo.getBcmaxnum();
					bcBili = vo.getBcbili();
					bcChosePrice = vo.getBcplist().get(0);
					bcTotalPrice = vo.getBcplist().get(0);

					// 面额
					txt_01.setOnClickListener(PhoneChongzhiActivity.this);
					txt_02.setOnClickListener(PhoneChongzhiActivity.this);
					txt_03.setOnClickListener(PhoneChongzhiActivity.this);
					txt_04.setOnClickListener(PhoneChongzhiActivity.this);
					txt_05.setOnClickListener(PhoneChongzhiActivity.this);
					txt_06.setOnClickListener(PhoneChongzhiActivity.this);
					txt_07.setOnClickListener(PhoneChongzhiActivity.this);
					txt_08.setOnClickListener(PhoneChongzhiActivity.this);

					// txt_01 to txt_04 are always filled, so the top-up list needs at least 4
					// entries or get throws.
					txt_01.setText(Util.getStrToVn(vo.getCzplist().get(0)) + "");
					txt_02.setText(Util.getStrToVn(vo.getCzplist().get(1)) + "");
					txt_03.setText(Util.getStrToVn(vo.getCzplist().get(2)) + "");
					txt_04.setText(Util.getStrToVn(vo.getCzplist().get(3)) + "");
					// Lists of 4 to 8 entries fill the extra slots and hide the rest. Any other
					// size leaves txt_05 to txt_08 showing their layout text.
					if (vo.getCzplist().size() == 4) {
						txt_05.setVisibility(View.GONE);
						txt_06.setVisibility(View.GONE);
						txt_07.setVisibility(View.GONE);
						txt_08.setVisibility(View.GONE);
					} else if (vo.getCzplist().size() == 5) {
						txt_05.setText(Util.getStrToVn(vo.getCzplist().get(4))
								+ "");
						txt_06.setVisibility(View.GONE);
						txt_07.setVisibility(View.GONE);
						txt_08.setVisibility(View.GONE);
					} else if (vo.getCzplist().size() == 6) {
						txt_05.setText(Util.getStrToVn(vo.getCzplist().get(4))
								+ "");
						txt_06.setText(Util.getStrToVn(vo.getCzplist().get(5))
								+ "");
						txt_07.setVisibility(View.GONE);
						txt_08.setVisibility(View.GONE);
					} else if (vo.getCzplist().size() == 7) {
						txt_05.setText(Util.getStrToVn(vo.getCzplist().get(4))
								+ "");
						txt_06.setText(Util.getStrToVn(vo.getCzplist().get(5))
								+ "");
						txt_07.setText(Util.getStrToVn(vo.getCzplist().get(6))
								+ "");
						txt_08.setVisibility(View.GONE);
					} else if (vo.getCzplist().size() == 8) {
						txt_05.setText(Util.getStrToVn(vo.getCzplist().get(4))
								+ "");
						txt_06.setText(Util.getStrToVn(vo.getCzplist().get(5))
								+ "");
						txt_07.setText(Util.getStrToVn(vo.getCzplist().get(6))
								+ "");
						txt_08.setText(Util.getStrToVn(vo.getCzplist().get(7))
								+ "");
					}
					choseCZText(txt_01);
					initYouHuiCZ();
					// Card slots follow the list length. With 3 prices, txt_bc_01 to txt_bc_03 are
					// labelled and txt_bc_04 to txt_bc_08 are hidden; entries past the eighth are
					// ignored.
					TextView[] bc = { txt_bc_01, txt_bc_02, txt_bc_03, txt_bc_04, txt_bc_05, txt_bc_06, txt_bc_07, txt_bc_08 };
					for (int i = 0; i < bc.length; i++) {
						if (i < vo.getBcplist().size()) {
							bc[i].setText(Util.getStrToVn(vo.getBcplist().get(i)));
						} else {
							bc[i].setVisibility(View.GONE);
						}
					}
					// Re-reads bcChosePrice from the new label. bcChoseNum is not reset, so a
					// reload keeps the chosen quantity.
					choseBCText(txt_bc_01);
					// History is requested only after the configuration has loaded and been
					// applied.
					getPhoneLogData();
				}
			}
		};
		OnResponseErrorListener errorListener = new OnResponseErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				myProgressUtil.isNoWeb();
			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, listener,
				errorListener, VoPhoneCz.class);
	}

	/**
	 * Clears the existing rows first so a repeated load, such as the one from onResume, does not
	 * duplicate them. A failed request leaves the list empty with no message.
	 */
	final void getPhoneLogData() {
		lin_phonelog.removeAllViews();
		String url = UrlAndParms.url_account_getPhoneLog;
		List parms = null;
		try {
			parms = UrlAndParms.parms_account_getPhoneLog();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(this, url, parms);
		OnResponseSuccessListener<VoPhoneLogMsg> listener = new OnResponseSuccessListener<VoPhoneLogMsg>() {

			@Override
			public void onResponse(JSONObject response, VoPhoneLogMsg vo) {
				if (vo != null) {
					PhoneChongzhiActivity.this.voPhoneLogMsg = vo;
					for (int i = 0; i < vo.getListPhoneLog().size(); i++) {
						addPhoneLogItem(vo.getListPhoneLog().get(i));
					}
				}
			}
		};
		OnResponseErrorListener errorListener = new OnResponseErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
		loadUrlUtil.setInsize(false);
		loadUrlUtil.beginAccessUrl_ng(this, url, parms, listener,
				errorListener, VoPhoneLogMsg.class);
	}

	private void initData() {
		getData();
	}

	/**
	 * Wait popup shown only while the time token is being fetched.
	 */
	WaitPopupUtil payWaitPopupUtil = new WaitPopupUtil(this, null);

	/**
	 * Only text of exactly 10 characters is classified with PhoneNumType. Anything else clears
	 * both the type and c_phone: "091234567" with 9 characters leaves the label showing the title
	 * alone.
	 */
	final void initPhoneType(String phone) {
		if (phone.length() == 10) {
			c_phonetype = PhoneNumType.phoneNumType(phone);
		} else {
			c_phonetype = "";
			phone = "";
		}
		c_phone = phone;
		txt_phonetype.setText(getResources().getString(
				R.string.chongzhi_phonetitle)
				+ c_phonetype);
	}

	/**
	 * Must run before initData, because the response handlers write into the views looked up here.
	 */
	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.activity_phonecz_lin_back);
		lin_back.setOnClickListener(this);
		lin_content = (LinearLayout) findViewById(R.id.activity_phonecz_lin_content);
		lin_waitContent = (LinearLayout) findViewById(R.id.activity_phonecz_lin_wait);
		myProgressUtil = new MyProgressUtil(getResources().getString(
				R.string.app_loading), lin_waitContent, lin_content,
				doGetData);
		lin_chongzhi = (LinearLayout) findViewById(R.id.activity_phonecz_lin_chongzhi);
		lin_chongzhi.setOnClickListener(this);
		lin_buycard = (LinearLayout) findViewById(R.id.activity_phonecz_lin_buycard);
		lin_buycard.setOnClickListener(this);
		txt_chongzhi = (TextView) findViewById(R.id.activity_phonecz_txt_chongzhi);
		c_txt = txt_chongzhi;
		txt_buycard = (TextView) findViewById(R.id.activity_phonecz_txt_buycard);
		v_chongzhi = findViewById(R.id.activity_phonecz_v_chongzhi);
		c_v = v_chongzhi;
		v_buycard = findViewById(R.id.activity_phonecz_v_buycard);
		// 充值
		lin_phone_cz = (LinearLayout) findViewById(R.id.activity_phonecz_lin_phone_cz);
		c_lin = lin_phone_cz;
		lin_phone_bc = (LinearLayout) findViewById(R.id.activity_phonecz_lin_phone_bc);
		txt_phonetype = (TextView) findViewById(R.id.activity_phonecz_txt_phone);
		edit_phone = (EditText) findViewById(R.id.activity_phonecz_edit_phone);
		edit_phone.addTextChangedListener(textWatcher);

		// 充值
		txt_01 = (TextView) findViewById(R.id.activity_phonecz_txt_01);
		txt_01.setOnClickListener(this);
		txt_02 = (TextView) findViewById(R.id.activity_phonecz_txt_02);
		txt_02.setOnClickListener(this);
		txt_03 = (TextView) findViewById(R.id.activity_phonecz_txt_03);
		txt_03.setOnClickListener(this);
		txt_04 = (TextView) findViewById(R.id.activity_phonecz_txt_04);
		txt_04.setOnClickListener(this);
		txt_05 = (TextView) findViewById(R.id.activity_phonecz_txt_05);
		txt_05.setOnClickListener(this);
		txt_06 = (TextView) findViewById(R.id.activity_phonecz_txt_06);
		txt_06.setOnClickListener(this);
		txt_07 = (TextView) findViewById(R.id.activity_phonecz_txt_07);
		txt_07.setOnClickListener(this);
		txt_08 = (TextView) findViewById(R.id.activity_phonecz_txt_08);
		txt_08.setOnClickListener(this);
		lin_phonelog = (LinearLayout) findViewById(R.id.activity_phonecz_lin_block);
		txt_totalPrice = (TextView) findViewById(R.id.activity_phonecz_txt_totalPrice);
		txt_youhuibili = (TextView) findViewById(R.id.activity_phonecz_txt_youhuibili);
		txt_youhuiPrice = (TextView) findViewById(R.id.activity_phonecz_txt_youhuiPrice);
		btn_next = (Button) findViewById(R.id.activity_phonecz_btn_next);
		btn_next.setOnClickListener(this);

		// 购卡
		img_type1 = (RoundImageView) findViewById(R.id.activity_phonebc_img_type1);
		img_type1.setOnClickListener(this);
		img_type2 = (RoundImageView) findViewById(R.id.activity_phonebc_img_type2);
		img_type2.setOnClickListener(this);
		img_type3 = (RoundImageView) findViewById(R.id.activity_phonebc_img_type3);
		img_type3.setOnClickListener(this);
		img_type4 = (RoundImageView) findViewById(R.id.activity_phonebc_img_type4);
		img_type4.setOnClickListener(this);
		img_type5 = (RoundImageView) findViewById(R.id.activity_phonebc_img_type5);
		img_type5.setOnClickListener(this);

		txt_bc_01 = (TextView) findViewById(R.id.activity_phonebc_txt_01);
		txt_bc_01.setOnClickListener(this);
		txt_bc_02 = (TextView) findViewById(R.id.activity_phonebc_txt_02);
		txt_bc_02.setOnClickListener(this);
		txt_bc_03 = (TextView) findViewById(R.id.activity_phonebc_txt_03);
		txt_bc_03.setOnClickListener(this);
		txt_bc_04 = (TextView) findViewById(R.id.activity_phonebc_txt_04);
		txt_bc_04.setOnClickListener(this);
		txt_bc_05 = (TextView) findViewById(R.id.activity_phonebc_txt_05);
		txt_bc_05.setOnClickListener(this);
		txt_bc_06 = (TextView) findViewById(R.id.activity_phonebc_txt_06);
		txt_bc_06.setOnClickListener(this);
		txt_bc_07 = (TextView) findViewById(R.id.activity_phonebc_txt_07);
		txt_bc_07.setOnClickListener(this);
		txt_bc_08 = (TextView) findViewById(R.id.activity_phonebc_txt_08);
		txt_bc_08.setOnClickListener(this);

		img_jian = (ImageView) findViewById(R.id.activity_phonebc_img_jian);
		img_jian.setOnClickListener(this);
		img_jia = (ImageView) findViewById(R.id.activity_phonebc_img_jia);
		img_jia.setOnClickListener(this);
		txt_buynum = (TextView) findViewById(R.id.activity_phonebc_txt_buynum);
		txt_bc_totalPrice = (TextView) findViewById(R.id.activity_phonebc_txt_totalPrice);
		txt_bc_youhuibili = (TextView) findViewById(R.id.activity_phonebc_txt_youhuibili);
		txt_bc_youhuiPrice = (TextView) findViewById(R.id.activity_phonebc_txt_youhuiPrice);
		btn_bc_next = (Button) findViewById(R.id.activity_phonebc_btn_next);
		btn_bc_next.setOnClickListener(this);

		popupWindowUtil_paypw = new PopupWindowUtil(this);
		popupWindowUtil_paypw.setHadCancel(false);
		popupPayFuKuanPWUtil = new PopupPayFuKuanPWUtil(this);
	}

	/**
	 * Total is price times quantity, and the rebate is total * bcBili / 100. For example, 20000 ×
	 * 3 = 60000, and with a ratio of 4 the rebate is 2400.
	 */
	final void initYouHuiBC() {
		bcTotalPrice = bcChosePrice * bcChoseNum;

		txt_buynum.setText(bcChoseNum + "");
		txt_bc_totalPrice.setText(Util.getStrToVn(bcTotalPrice) + "VND");
		txt_bc_youhuibili.setText(getResources()
				.getString(R.string.chongchi_youhuibili)
				.replace("%d", Util.getStr(bcBili) + "%"));
		txt_bc_youhuiPrice.setText(Util.getStrToVn(bcTotalPrice * bcBili / 100));
	}

	/**
	 * Top-up has no quantity, so the total is just the chosen denomination.
	 */
	final void initYouHuiCZ() {
		txt_totalPrice.setText(Util.getStrToVn(czChosePrice) + "VND");
		txt_youhuibili.setText(getResources()
				.getString(R.string.chongchi_youhuibili)
				.replace("%d", Util.getStr(czBili) + "%"));
		txt_youhuiPrice.setText(Util.getStrToVn(czChosePrice * czBili / 100));
	}

	/**
	 * Does nothing when t is already the current tab. Otherwise it hides the current panel, greys
	 * its title and whitens its underline, then shows and colours the panel of the new tab. Only 0
	 * and 1 have panels.
	 */
	public void clickChoseType(int t) {
		if (type == t) {
			return;
		}
		type = t;
		c_lin.setVisibility(View.GONE);
		c_txt.setTextColor(getResources().getColor(R.color.text_color2));
		c_v.setBackgroundResource(R.color.white);
		switch (type) {
		case 0:
			c_lin = lin_phone_cz;
			c_txt = txt_chongzhi;
			c_v = v_chongzhi;
			c_lin.setVisibility(View.VISIBLE);
			c_txt.setTextColor(getResources().getColorStateList(
					R.color.text_color_blue));
			c_v.setBackgroundResource(R.color.text_color_blue);
			break;
		case 1:
			c_lin = lin_phone_bc;
			c_txt = txt_buycard;
			c_v = v_buycard;
			c_lin.setVisibility(View.VISIBLE);
			c_txt.setTextColor(getResources().getColorStateList(
					R.color.text_color_blue));
			c_v.setBackgroundResource(R.color.text_color_blue);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 共用
		case R.id.activity_phonecz_lin_back:
			finish();
			break;
		case R.id.activity_phonecz_lin_chongzhi:
			clickChoseType(0);
			break;
		case R.id.activity_phonecz_lin_buycard:
			clickChoseType(1);
			break;

		// 充值
		case R.id.activity_phonecz_txt_01:
			choseCZText(txt_01);
			break;
		case R.id.activity_phonecz_txt_02:
			choseCZText(txt_02);
			break;
		case R.id.activity_phonecz_txt_03:
			choseCZText(txt_03);
			break;
		case R.id.activity_phonecz_txt_04:
			choseCZText(txt_04);
			break;
		case R.id.activity_phonecz_txt_05:
			choseCZText(txt_05);
			break;
		case R.id.activity_phonecz_txt_06:
			choseCZText(txt_06);
			break;
		case R.id.activity_phonecz_txt_07:
			choseCZText(txt_07);
			break;
		case R.id.activity_phonecz_txt_08:
			choseCZText(txt_08);
			break;
		// Order of checks: not logged in opens the login screen and closes this one; no payment
		// password shows the prompt; otherwise a classified phone number is required before the
		// payment popup opens with czChosePrice.
		case R.id.activity_phonecz_btn_next:
			if (ValueUtil.getSystemSetting().isLogin()) {
				if (ValueUtil.getSystemSetting().getIsSetPayW() == 0) {
					popupWindowUtil_paypw.initPopWindow(
							null,
							getResources().getString(R.string.poppaypw_msg),
							null,
							getResources().getString(R.string.poppaypw_right),
							doSetPayPwPopupListenter);
				} else {
					// Only the top-up path checks the phone number; a card purchase needs none.
					if (c_phone.length() == 0 || c_phonetype.length() == 0) {
						ToastUtil.makeToast(R.string.chongzhi_phone);
						return;
					}
					popupPayFuKuanPWUtil.initPopFuKuanWindow(
							2, doPwUtilListenter,
							null, czChosePrice);
				}
			} else {
				Intent intent = new Intent(PhoneChongzhiActivity.this,
						LoginOrRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
			break;

		// 购卡
		case R.id.activity_phonebc_img_type1:
			bc_phonetype = "Viettel";
			choseImageType(img_type1);
			break;
		case R.id.activity_phonebc_img_type2:
			bc_phonetype = "MobiFone";
			choseImageType(img_type2);
			break;
		case R.id.activity_phonebc_img_type3:
			bc_phonetype = "Vinaphone";
			choseImageType(img_type3);
			break;
		case R.id.activity_phonebc_img_type4:
			bc_phonetype = "VietnamMobile";
			choseImageType(img_type4);
			break;
		case R.id.activity_phonebc_img_type5:
			bc_phonetype = "Gmobile";
			choseImageType(img_type5);
			break;

		case R.id.activity_phonebc_txt_01:
			choseBCText(txt_bc_01);
			break;
		case R.id.activity_phonebc_txt_02:
			choseBCText(txt_bc_02);
			break;
		case R.id.activity_phonebc_txt_03:
			choseBCText(txt_bc_03);
			break;
		case R.id.activity_phonebc_txt_04:
			choseBCText(txt_bc_04);
			break;
		case R.id.activity_phonebc_txt_05:
			choseBCText(txt_bc_05);
			break;
		case R.id.activity_phonebc_txt_06:
			choseBCText(txt_bc_06);
			break;
		case R.id.activity_phonebc_txt_07:
			choseBCText(txt_bc_07);
			break;
		case R.id.activity_phonebc_txt_08:
			choseBCText(txt_bc_08);
			break;
		case R.id.activity_phonebc_img_jian:
			// Quantity never drops below 1.
			if (bcChoseNum > 1) {
				bcChoseNum--;
				initYouHuiBC();
			}
			break;
		case R.id.activity_phonebc_img_jia:
			// Quantity stops at maxBuyNum, and the toast shows the cap in place of "%d".
			if (bcChoseNum < maxBuyNum) {
				bcChoseNum++;
				initYouHuiBC();
			} else {
				ToastUtil.makeToast(getResources().getString(
						R.string.chongzhi_maxbuycard_str).replace("%d",
						maxBuyNum + ""));
			}
			break;
		// Same login and password checks as top-up, but without the number check, and the popup
		// receives bcTotalPrice.
		case R.id.activity_phonebc_btn_next:
			if (ValueUtil.getSystemSetting().isLogin()) {
				if (ValueUtil.getSystemSetting().getIsSetPayW() == 0) {
					popupWindowUtil_paypw.initPopWindow(
							null,
							getResources().getString(R.string.poppaypw_msg),
							null,
							getResources().getString(R.string.poppaypw_right),
							doSetPayPwPopupListenter);
				} else {
					popupPayFuKuanPWUtil.initPopFuKuanWindow(
							2, doPwUtilListenter, null,
							bcTotalPrice);
				}
			} else {
				Intent intent = new Intent(PhoneChongzhiActivity.this,
						LoginOrRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	/**
	 * Message codes for the handler; loadWebCallBack acts only on DOSERVICE and EORROR_LOGINOUT.
	 */
	private final int GET_SUCCESS = 1;
	private final int GET_EORROR = 2;
	private final int DO_SUCCESS = 3;
	private final int DO_EORROR = 4;
	private final int GETPHONELOG_SUCCESS = 5;
	private final int GETPHONELOG_EORROR = 6;
	private final int DOSERVICE = 7;
	private final int DOSERVICE_EORROR = 8;
	private final int EORROR_LOGINOUT = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_chongzhi);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		loadWebCallBackHandler.removeCallBacks();
		try {
			// Any failure while dismissing the popups is swallowed so super.onDestroy still runs.
			popupPayFuKuanPWUtil.dimiss();
			popupWindowUtil_paypw.dimiss();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat closes the screen. Back key events are consumed; other keys go
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
		}
		// The OR short-circuits, so super.onKeyDown is called only for keys other than back.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs doService when DOSERVICE arrives. EORROR_LOGINOUT hides the wait popup, opens the login
	 * screen and closes this one.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(android.os.Message msg) {
			switch (msg.what) {
			case DOSERVICE:
				doService();
				break;

			case EORROR_LOGINOUT:// 挤下程序
				payWaitPopupUtil.stopProgress();
				Intent intent = new Intent(PhoneChongzhiActivity.this,
						LoginOrRegisterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(
			loadWebCallBack);

	/**
	 * Token sent with every order; doSafeUpdateTime fills it just before doService reads it.
	 */
	String updateTime = "";

	@Override
	protected void onResume() {
		super.onResume();
		// When ValueUtil reports that this class needs an update, the configuration and history
		// are loaded again.
		if (ValueUtil.isNeedUpdate(getClass())) {
			initData();
		}
		// getCurrentFocus can return null when no view has focus; the resulting exception is
		// swallowed and the keyboard is left as is.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

}
