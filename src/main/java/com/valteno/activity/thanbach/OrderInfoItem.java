/*
 * Builds one goods row for the order screen from a VoGoodsMsg. The constructor inflates
 * activity_order_info_item and fills the image, name, quantity, price and optional f_value text,
 * and getLayout returns the row for the caller to add to its container. Tapping the image or the
 * name opens GoodsActivity for that goods entry.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.otherview.RoundImageView10;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoodsMsg;

public class OrderInfoItem {
	private LinearLayout layout;
	private RoundImageView10 img_icon;
	private TextView txt_name;
	private TextView txt_buynum;
	private TextView txt_type;
	private TextView txt_totalprice;
	
	private Activity activity;
	
	
	
	/**
	 * Both click listeners capture vo and activity, so each row opens GoodsActivity with its own
	 * f_gpId as "id" and f_gId as "f_gId".
	 */
	public OrderInfoItem(final Activity _activity, final VoGoodsMsg vo) {
		activity=_activity;
		//加载view
		layout=(LinearLayout) (((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_order_info_item, null));		
		
		//初始化view
		img_icon=(RoundImageView10) layout.findViewById(R.id.img_icon);
		img_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, GoodsActivity.class);
				intent.putExtra("id", vo.getF_gpId());
				intent.putExtra("f_gId", vo.getF_gId());
				activity.startActivity(intent);
				
			}
		});
		txt_name=(TextView) layout.findViewById(R.id.txt_name);
		txt_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, GoodsActivity.class);
				intent.putExtra("id", vo.getF_gpId());
				intent.putExtra("f_gId", vo.getF_gId());
				activity.startActivity(intent);
				
			}
		});
		txt_buynum=(TextView) layout.findViewById(R.id.txt_buynum);
		txt_type=(TextView) layout.findViewById(R.id.txt_type);
		txt_totalprice=(TextView) layout.findViewById(R.id.txt_totalprice);	
		
		// If the image loader throws, the placeholder drawable is set directly.
		try {			
			ValueUtil.getImageLoader().DisplayImage(vo.getF_gImg(), img_icon, null,
					activity.getApplicationContext(),R.drawable.moren_nullimg);
		} catch (Exception e) {
			img_icon.setImageResource(R.drawable.moren_nullimg);
		}
		txt_name.setText(vo.getF_gName());
		// The quantity gets an "x" prefix, so 3 is shown as "x3".
		txt_buynum.setText("x"+vo.getF_gNum());
		// The price string is parsed as a double; a non-numeric value throws out of the
		// constructor.
		txt_totalprice.setText(Util.getStrToVn(Double.parseDouble(vo.getF_gPrice())));
		// txt_type is shown only when f_value is non-null and non-empty, and is hidden otherwise.
		if(vo.getF_value()!=null&&vo.getF_value().length()>0)
		{
			txt_type.setText(vo.getF_value());
			txt_type.setVisibility(View.VISIBLE);
		}else
		{
			txt_type.setVisibility(View.GONE);
		}
	}

	public LinearLayout getLayout() {
		return layout;
	}	
}
