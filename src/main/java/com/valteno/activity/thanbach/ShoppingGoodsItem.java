/*
 * Builds one row of two product cards from VoNewGoods entries. Each card shows an image, name,
 * price and sales count, and when the product is discounted it also shows the market price struck
 * through plus a discount label. The left entry must be non-null; a null right entry leaves the
 * right card empty. Clicking a card opens GoodsActivity with that entry's ids, and getLayout
 * returns the inflated row for the caller to add.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoNewGoods;

public class ShoppingGoodsItem {

	private Activity activity;

	private LinearLayout layout;

	private LinearLayout lin_left;

	private RelativeLayout rela_left;

	private ImageView img_left;

	private TextView txt_zk_left, txt_title_left, txt_price_left,
			txt_shichangprice_left, txt_sale_left;

	// rigth

	private LinearLayout lin_rigth;

	private RelativeLayout rela_rigth;

	private ImageView img_rigth;

	private TextView txt_zk_rigth, txt_title_rigth, txt_price_rigth,
			txt_shichangprice_rigth, txt_sale_rigth;

	public ShoppingGoodsItem(final Activity activity, final VoNewGoods left,
			final VoNewGoods rigth, int screenWidth) {
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(
				R.layout.view_indexlistview_twogoodst_item, null);

		// 左边
		lin_left = (LinearLayout) layout.findViewById(R.id.lin_left);

		rela_left = (RelativeLayout) layout.findViewById(R.id.rela_left);

		// One params object sizes both image containers: the full width of their card and a height
		// equal to screenWidth.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, screenWidth);
		rela_left.setLayoutParams(params);

		img_left = (ImageView) layout.findViewById(R.id.img_left);

		txt_zk_left = (TextView) layout.findViewById(R.id.txt_zk_left);

		txt_title_left = (TextView) layout.findViewById(R.id.txt_title_left);

		txt_price_left = (TextView) layout.findViewById(R.id.txt_price_left);

		txt_shichangprice_left = (TextView) layout
				.findViewById(R.id.txt_shichangprice_left);
		// The market price is drawn with strike-through and fake-bold flags, with anti-aliasing
		// turned on.
		txt_shichangprice_left.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		txt_shichangprice_left.getPaint().setAntiAlias(true);

		txt_sale_left = (TextView) layout.findViewById(R.id.txt_sale_left);

		// 右边
		lin_rigth = (LinearLayout) layout.findViewById(R.id.lin_rigth);

		rela_rigth = (RelativeLayout) layout.findViewById(R.id.rela_rigth);

		rela_rigth.setLayoutParams(params);

		img_rigth = (ImageView) layout.findViewById(R.id.img_rigth);

		txt_zk_rigth = (TextView) layout.findViewById(R.id.txt_zk_rigth);

		txt_title_rigth = (TextView) layout.findViewById(R.id.txt_title_rigth);

		txt_price_rigth = (TextView) layout.findViewById(R.id.txt_price_rigth);

		txt_shichangprice_rigth = (TextView) layout
				.findViewById(R.id.txt_shichangprice_rigth);
		txt_shichangprice_rigth.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		txt_shichangprice_rigth.getPaint().setAntiAlias(true);

		txt_sale_rigth = (TextView) layout.findViewById(R.id.txt_sale_rigth);

		// If the image loader throws, the placeholder drawable is shown instead.
		try {

			ValueUtil.getImageLoader().DisplayImage(left.getF_gUrl(), img_left,
					null, activity, R.drawable.abc_list_pressed_holo_dark);

		} catch (Exception e) {
			img_left.setImageResource(R.drawable.abc_list_pressed_holo_dark);
		}
		// Passes getF_gpId as "id" and getF_gId as "f_gId" to GoodsActivity.
		lin_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, GoodsActivity.class);
				intent.putExtra("id", left.getF_gpId());
				intent.putExtra("f_gId", left.getF_gId());
				activity.startActivity(intent);
			}
		});

		txt_title_left.setText(left.getF_gName());

		// Prices arrive as strings, and Double.parseDouble throws on a null or non-numeric value,
		// so such an entry aborts the constructor.
		Double price = Double.parseDouble(left.getF_gPrice());

		Double scPrice = Double.parseDouble(left.getF_gscPrice());

		txt_price_left.setText(Util.getStr(Util.getStr(price)) + " VND");

		txt_sale_left.setText(left.getF_gSalesNum() + "");

		// The discount label and market price appear only when the market price is above the sale
		// price. For example, 200000 against 150000 shows both, with the label "-" followed by
		// Util.getBili(200000, 150000); an equal or lower market price hides both.
		if (scPrice > price) {
			txt_zk_left.setText("-"
					+ Util.getBili(scPrice.doubleValue(), price.doubleValue()));

			txt_shichangprice_left.setText(Util.getStr(Util.getStr(scPrice))
					+ " VND");

			txt_zk_left.setVisibility(View.VISIBLE);
			txt_shichangprice_left.setVisibility(View.VISIBLE);
		} else {
			txt_zk_left.setVisibility(View.GONE);
			txt_shichangprice_left.setVisibility(View.GONE);
		}

		// 右边

		if (rigth != null) {

			// The right entry gets the same image fallback, click target and price rules as the
			// left one.
			try {
				ValueUtil.getImageLoader().DisplayImage(rigth.getF_gUrl(),
						img_rigth, null, activity,
						R.drawable.abc_list_pressed_holo_dark);
			} catch (Exception e) {
				img_rigth.setImageResource(R.drawable.abc_list_pressed_holo_dark);
			}
			lin_rigth.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, GoodsActivity.class);
					intent.putExtra("id", rigth.getF_gpId());
					intent.putExtra("f_gId", rigth.getF_gId());
					activity.startActivity(intent);
				}
			});
			txt_title_rigth.setText(rigth.getF_gName());

			// price and scPrice are reused for the right entry, parsed the same way as for the
			// left.
			price = Double.parseDouble(rigth.getF_gPrice());

			scPrice = Double.parseDouble(rigth.getF_gscPrice());

			txt_price_rigth.setText(Util.getStr(Util.getStr(price)) + " VND");

			txt_sale_rigth.setText(rigth.getF_gSalesNum() + "");

			if (scPrice > price) {
				txt_zk_rigth.setText("-"
						+ Util.getBili(scPrice.doubleValue(),
								price.doubleValue()));

				txt_shichangprice_rigth.setText(Util
						.getStr(Util.getStr(scPrice)) + " VND");

				txt_zk_rigth.setVisibility(View.VISIBLE);
				txt_shichangprice_rigth.setVisibility(View.VISIBLE);
			} else {
				txt_zk_rigth.setVisibility(View.GONE);
				txt_shichangprice_rigth.setVisibility(View.GONE);
			}

		} else {
			// With no right entry, the right card's children are removed, so only the left product
			// is visible.
			lin_rigth.removeAllViews();
		}
	}

	public LinearLayout getLayout() {
		return layout;
	}

}
