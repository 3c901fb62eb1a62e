/*
 * Builds one clickable row from a VoPhoneLog. The constructor inflates the row layout and fills in
 * the number, the time and the formatted amount. It also wires a tap on the whole row to the
 * caller's DoClick, and the caller then attaches getLayout() to its own container.
 */
package com.valteno.activity.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;
import com.valteno.vo.VoPhoneLog;

/**
 * One recently topped-up number on the phone top-up screen: number, time and amount. Tapping it
 * reports the row to DoClick.
 */
public class PhoneChongzhiPhoneLogitem {
	private LinearLayout layout;
	private TextView txt_phone;
	private TextView txt_time;
	private TextView txt_price;

	public PhoneChongzhiPhoneLogitem(Activity activity, final VoPhoneLog log, final DoClick doClick) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the row is detached until the caller adds it somewhere.
		layout = (LinearLayout) inflater.inflate(R.layout.phone_chongzhi_logitem, null);
		txt_phone = (TextView) layout.findViewById(R.id.txt_phone);
		txt_time = (TextView) layout.findViewById(R.id.txt_time);
		txt_price = (TextView) layout.findViewById(R.id.txt_price);
		txt_phone.setText(log.getF_mPhone());
		txt_time.setText(log.getF_czDate());
		// Only the displayed amount goes through Util.getStrToVn; the click passes the raw date
		// and number.
		txt_price.setText(Util.getStrToVn(log.getF_czPrice()));
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener captures the final log, so each row reports its own date first and
				// then its number.
				doClick.doClick(log.getF_czDate(), log.getF_mPhone());
			}
		});
	}

	public LinearLayout getLayout() {
		return layout;
	}

	/**
	 * Receives the row's top-up time and its number.
	 */
	public interface DoClick {
		void doClick(String updateTime, String phoneNum);
	}
}
