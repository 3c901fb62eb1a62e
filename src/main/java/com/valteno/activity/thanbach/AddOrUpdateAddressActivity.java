package com.valteno.activity.thanbach;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.BaseActivity;
import com.valteno.activity.otherview.WaitPopupUtil;
import com.valteno.vo.VoAddress;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the member's shipping address (extra "id" empty) or edits it (extra "id" = its f_saId). The
 * area is chosen level by level in PopupAddressUtil. A saved address goes straight back to the
 * confirm-order screen that opened this one.
 */
public class AddOrUpdateAddressActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set by SureOrderActivity before it starts this screen; it receives the saved address.
	 */
	public static SureOrderActivity sureOrderActivity;

	private LinearLayout lin_back;
	private LinearLayout lin_area;
	private EditText edit_name;
	private EditText edit_phone;
	private EditText edit_address;
	private TextView txt_area;
	private Button btn_sure;
	private WaitPopupUtil waitPopupUtil;

	/** "" adds a new address, anything else is the id of the address edited */
	private String id = "";
	/** the final area: the one loaded with the address, or the one chosen in the picker */
	private String f_aId;
	private String areaName = "";
	/** names of the picker levels passed so far, one per level */
	private List<String> areaNames = new ArrayList<String>();
	/** every level's popup, so that the whole picker closes once an area is chosen */
	private List<PopupAddressUtil> popups = new ArrayList<PopupAddressUtil>();

	VoAddress voAddress;
	MsgCarrier returnMsg;
	private String name, phone, address;

	private PopupAddressUtil.DoListenter areaListenter = new PopupAddressUtil.DoListenter() {

		@Override
		public void doAddPop(PopupAddressUtil pop) {
			popups.add(pop);
		}

		@Override
		public void doAdd(int index, String text) {
			setAreaName(index, text);
		}

		@Override
		public void doSure(int index, String id, String value) {
			setAreaName(index, value);
			f_aId = id;
			StringBuilder sb = new StringBuilder();
			for (String s : areaNames) {
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(s);
			}
			areaName = sb.toString();
			txt_area.setText(areaName);
			for (PopupAddressUtil pop : popups) {
				pop.cancel();
			}
			popups.clear();
		}
	};

	/**
	 * A level left with its back button and passed again replaces the names from that level down.
	 */
	private void setAreaName(int index, String text) {
		while (areaNames.size() > index) {
			areaNames.remove(areaNames.size() - 1);
		}
		areaNames.add(text);
	}

	private final int GET_SUCCESS = 1;
	private final int SAVE_SUCCESS = 2;

	private DoFunction loadWebCallBack = new DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				edit_name.setText(voAddress.getF_saUserName());
				edit_phone.setText(voAddress.getF_saUserPhone());
				edit_address.setText(voAddress.getF_saAddress());
				f_aId = voAddress.getF_aId();
				areaName = voAddress.getF_aName() == null ? "" : voAddress.getF_aName();
				txt_area.setText(areaName);
				break;
			case SAVE_SUCCESS:
				// Like order_doCreateOrder's order number, a new address's id comes back in data.
				String saId = id.length() == 0 ? returnMsg.getData() : id;
				if (sureOrderActivity != null) {
					sureOrderActivity.initAddress(name, phone, areaName + " " + address, saId);
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);

	/**
	 * Loads the member's address into the fields. Without a fail callback LoadUrlUtil shows the
	 * server's message itself.
	 */
	private void getData() {
		CallbackSuccess cs = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				voAddress = (VoAddress) msgCarrier;
				loadWebCallBackHandler.callHandlker(GET_SUCCESS);
			}
		};
		String url = UrlAndParms.url_member_getAddress;
		List parms;
		try {
			parms = UrlAndParms.parms_member_getAddress();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		new LoadUrlUtil(this, url, parms).beginAccessUrl(cs, null, VoAddress.class, waitPopupUtil);
	}

	/**
	 * Adds or updates the address; a refusal from the server is shown by LoadUrlUtil.
	 */
	private void sure() {
		name = edit_name.getText().toString().trim();
		phone = edit_phone.getText().toString().trim();
		address = edit_address.getText().toString().trim();
		CallbackSuccess cs = new CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier msgCarrier) {
				returnMsg = msgCarrier;
				loadWebCallBackHandler.callHandlker(SAVE_SUCCESS);
			}
		};
		String url;
		List parms;
		try {
			if (id.length() == 0) {
				url = UrlAndParms.url_member_doAddAddress;
				parms = UrlAndParms.parms_member_doAddAddress(name, phone, f_aId, address);
			} else {
				url = UrlAndParms.url_member_doUpdateAddress;
				parms = UrlAndParms.parms_member_doUpdateAddress(name, phone, f_aId, address, id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		new LoadUrlUtil(this, url, parms).beginAccessUrl(cs, null, MsgCarrier.class, waitPopupUtil);
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		lin_area = (LinearLayout) findViewById(R.id.lin_area);
		lin_area.setOnClickListener(this);
		txt_area = (TextView) findViewById(R.id.txt_area);
		edit_address = (EditText) findViewById(R.id.edit_address);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		waitPopupUtil = new WaitPopupUtil(this, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.lin_area:
			// The top level has no parent area; each deeper level opens its own popup.
			new PopupAddressUtil(this).initPopWindow(null, areaListenter, 0);
			break;
		case R.id.btn_sure:
			sure();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_update_address);
		try {
			id = getIntent().getExtras().getString("id");
		} catch (Exception e) {
			id = "";
		}
		if (id == null) {
			id = "";
		}
		initView();
		if (id.length() > 0) {
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		loadWebCallBackHandler.removeCallBacks();
		super.onDestroy();
	}
}
