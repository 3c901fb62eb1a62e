/*
 * Builds one banner row from a list of VoIndexTop entries. It inflates a layout, sets its height
 * to the width argument, and treats the first four children as ImageViews. Entry i is bound to
 * image i: the image loads its picture through the shared image loader, and a click calls
 * BannerTurnUtil.bannerTurn with the entry's action and value. A list of more than four entries
 * throws IndexOutOfBoundsException, and images past the end of the list get no listener or
 * picture.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valteno.activity.R;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoIndexTop;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGoodsBannerItem {

	private LinearLayout layout;

	private ImageView img_01, img_02, img_03, img_04;

	public ShoppingGoodsBannerItem(final Activity activity,
			final List<VoIndexTop> list, int width) {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout = (LinearLayout) inflater.inflate(
				R.layout.view_indexlistview_onemessage_content, null);

		// The row's height equals the width argument, so the caller sets the height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, width);
		layout.setLayoutParams(params);

		img_01 = (ImageView) layout.getChildAt(0);
		img_02 = (ImageView) layout.getChildAt(1);
		img_03 = (ImageView) layout.getChildAt(2);
		img_04 = (ImageView) layout.getChildAt(3);

		List<ImageView> imgList = new ArrayList<ImageView>();
		imgList.add(img_01);
		imgList.add(img_02);
		imgList.add(img_03);
		imgList.add(img_04);

		for (int i = 0; i < list.size(); i++) {
			final VoIndexTop vo = list.get(i);
			imgList.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					BannerTurnUtil.bannerTurn(activity, vo.getF_aitAction(),
							vo.getF_aitActionValue());
				}
			});

			// If the loader throws for any reason, the image falls back to the placeholder
			// drawable.
			try {

				ValueUtil.getImageLoader().DisplayImage(vo.getF_aitImgUrl(),
						imgList.get(i), null, activity, R.drawable.abc_list_pressed_holo_dark);

			} catch (Exception e) {
				imgList.get(i).setImageResource(R.drawable.abc_list_pressed_holo_dark);
			}

		}

	}

	public LinearLayout getLayout() {
		return layout;
	}

}
