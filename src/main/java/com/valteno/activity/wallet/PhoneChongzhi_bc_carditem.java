/*
 * Builds a read-only row for one VoPhoneCZK. The constructor inflates the card layout and copies
 * four text values from the record into it. The caller then attaches getLayout() wherever it needs
 * the row.
 */
package com.valteno.activity.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.vo.VoPhoneCZK;

/**
 * One bought phone card on the top-up record screen: its code, serial, expiry and how to top up
 * with it.
 */
public class PhoneChongzhi_bc_carditem {
	private LinearLayout layout;
	private TextView txt_bc_cardno;
	private TextView txt_bc_xlh;
	private TextView txt_bc_youxiaoqi;
	private TextView txt_bc_rules;

	public PhoneChongzhi_bc_carditem(Activity activity, VoPhoneCZK vo) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and given no click listener, so the row stays inert until the
		// caller places it.
		layout = (LinearLayout) inflater.inflate(R.layout.phone_chongzhi_bc_carditem, null);
		txt_bc_cardno = (TextView) layout.findViewById(R.id.txt_bc_cardno);
		txt_bc_xlh = (TextView) layout.findViewById(R.id.txt_bc_xlh);
		txt_bc_youxiaoqi = (TextView) layout.findViewById(R.id.txt_bc_youxiaoqi);
		txt_bc_rules = (TextView) layout.findViewById(R.id.txt_bc_rules);
		txt_bc_cardno.setText(vo.getCardCode());
		txt_bc_xlh.setText(vo.getCardeSerial());
		txt_bc_youxiaoqi.setText(vo.getExpriceDate());
		// The dialing rules text is shown exactly as the record holds it, with no formatting.
		txt_bc_rules.setText(vo.getF_pbciDialingRules());
	}

	public LinearLayout getLayout() {
		return layout;
	}
}
