/*
 * Builds one coupon card view from the youhuijuanitem layout, which the caller takes through
 * getLayout and adds to its list. Tapping the card opens YouhuijuanActivity with the coupon's id
 * in the "id" extra. The type value (0, 1 or 2, as in the coupon list) picks the background,
 * status image and value colour. Types 1 and 2 choose the image variant by the "vn" language
 * setting. The coupon fields then fill in the title, description, price and validity dates.
 */
package com.valteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoCoupon;

public class YouHuiJuanItem{
	
	private LinearLayout layout;

	private LinearLayout lin_status;
	private ImageView img_status;
	private TextView txt_use;
	private TextView txt_type;
	private TextView txt_value;
	private TextView txt_note;
	private TextView txt_startTime;
	private TextView txt_endTime;
	
	private Activity activity;
	
	public YouHuiJuanItem(Activity activity,final VoCoupon coupon,int type){
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout_ attributes on the XML root are not applied
		// until the caller adds the view to a parent.
		layout = (LinearLayout) inflater.inflate(R.layout.youhuijuanitem, null);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, YouhuijuanActivity.class);
				intent.putExtra("id", coupon.getF_cId());
				activity.startActivity(intent);
			}
		});
		lin_status = (LinearLayout) layout.findViewById(R.id.lin_status);
		img_status = (ImageView) layout.findViewById(R.id.img_status);
		txt_use = (TextView) layout.findViewById(R.id.txt_use);
		txt_type = (TextView) layout.findViewById(R.id.txt_type);
		txt_value = (TextView) layout.findViewById(R.id.txt_value);
		txt_startTime = (TextView) layout.findViewById(R.id.txt_startTime);
		txt_endTime = (TextView) layout.findViewById(R.id.txt_endTime);
		txt_note = (TextView) layout.findViewById(R.id.txt_note);
		// Type 0 hides both the status image and txt_use; types 1 and 2 show an image chosen by
		// language. Any other type keeps the layout's defaults.
		switch (type) {
		case 0:
			lin_status.setBackgroundResource(R.drawable.youhuiquan5);
			img_status.setVisibility(View.GONE);
			txt_value.setTextColor(activity.getResources().getColor(R.color.color_f52424));
			txt_use.setVisibility(View.GONE);
			break;
		case 1:
			if (ValueUtil.getSystemSetting().getLanguage().equals("vn")) {
				img_status.setImageResource(R.drawable.youhuiquan4);
			} else {
				img_status.setImageResource(R.drawable.youhuiquan3);
			}
			lin_status.setBackgroundResource(R.drawable.youhuiquan2);
			txt_value.setTextColor(activity.getResources().getColor(R.color.color_d5ab5e));
			break;
		case 2:
			if (ValueUtil.getSystemSetting().getLanguage().equals("vn")) {
				img_status.setImageResource(R.drawable.youhuiquan1);
			} else {
				img_status.setImageResource(R.drawable.youhuiquan);
			}
			lin_status.setBackgroundResource(R.drawable.youhuiquan_sx);
			txt_value.setTextColor(activity.getResources().getColor(R.color.color_b3a2b1));
			break;
		}
		
		// With a null coupon the text views keep the text from the layout.
		if (coupon != null) {
			txt_type.setText(coupon.getF_csTitle());
			txt_note.setText(coupon.getF_csIntroduction());
			
			// A price of zero or less hides the value field, e.g. 0 shows nothing; a positive
			// price is formatted with Util.getStrToVn.
			if (coupon.getF_csPrice() <= 0) {
				txt_value.setVisibility(View.GONE);
			} else {
				txt_value.setVisibility(View.VISIBLE);
				txt_value.setText(Util.getStrToVn(coupon.getF_csPrice()));
			}
			
			txt_startTime.setText(coupon.getF_csActivePeriod());
			txt_endTime.setText(coupon.getF_csActivePeriodEnd());
		}
		
		
	}
	public LinearLayout getLayout(){
		return layout;
	}
}
