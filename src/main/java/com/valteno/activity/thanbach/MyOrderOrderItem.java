/*
 * Builds one goods row inside an order card: it inflates a row layout, fills in image, name,
 * quantity, price and an optional variant text from the goods record, and opens the goods page
 * when the image or name is tapped. The owning card adds the view returned by getLayout to its
 * goods list.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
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

public class MyOrderOrderItem {
	private Activity activity;
	private VoGoodsMsg vo;

	private LinearLayout layout;

	private RoundImageView10 img_icon;

	private TextView txt_name;

	private TextView txt_buynum;

	private TextView txt_totalprice;
	private TextView txt_type;

	/**
	 * Tapping the image and tapping the name start the same goods screen, passing the product id
	 * and the goods id.
	 */
	public MyOrderOrderItem(final Activity activity, VoGoodsMsg vo) {
		this.activity = activity;
		this.vo = vo;
		layout = (LinearLayout) ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_order_order, null);
		img_icon = (RoundImageView10) layout.findViewById(R.id.img_icon);
		img_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, GoodsActivity.class);
				intent.putExtra("id", vo.getF_gpId());
				intent.putExtra("f_gId", vo.getF_gId());
				activity.startActivity(intent);
			}
		});
		txt_name = (TextView) layout.findViewById(R.id.txt_name);
		txt_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, GoodsActivity.class);
				intent.putExtra("id", vo.getF_gpId());
				intent.putExtra("f_gId", vo.getF_gId());
				activity.startActivity(intent);
			}
		});
		txt_buynum = (TextView) layout.findViewById(R.id.txt_buynum);
		txt_totalprice = (TextView) layout.findViewById(R.id.txt_totalprice);

		// A loader failure falls back to the placeholder drawable.
		try {
			ValueUtil.getImageLoader().DisplayImage(vo.getF_gImg(), img_icon,
					null, activity.getApplicationContext(), R.drawable.pic_no);
		} catch (Exception e) {
			img_icon.setImageResource(R.drawable.pic_no);
		}
		txt_name.setText(vo.getF_gName());
		// Quantity is shown with an "x" prefix, so 3 reads "x3"; the price is formatted by
		// Util.getStrToVn with " VND" appended.
		txt_buynum.setText("x" + vo.getF_gNum());
		txt_totalprice.setText(Util.getStrToVn(Double.parseDouble(vo
				.getF_gPrice()))
				+ " VND");
		
		txt_type = (TextView) layout.findViewById(R.id.txt_type);
		// The variant line is shown only when the text is non-null and non-empty; otherwise it
		// takes no space.
		if (vo.getF_value() != null && vo.getF_value().length() > 0) {
			txt_type.setText(vo.getF_value());
			txt_type.setVisibility(View.VISIBLE);
		} else {
			txt_type.setVisibility(View.GONE);
		}
	}

	public LinearLayout getLayout() {
		return layout;
	}

}
