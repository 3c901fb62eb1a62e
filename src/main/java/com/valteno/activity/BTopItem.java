/*
 * Builds one tappable tile for a VoCompany from R.layout.b_top_item: the whole row opens
 * WebViewActivity with the company's F_cOfficialUrl handed over in the static ValueUtil.URL, and
 * its image shows F_aLogo, falling back to the logo drawable on any loader exception.
 */
package com.valteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoCompany;

public class BTopItem {

	private LinearLayout layout;
	private Activity activity;

	private ImageView img_img;

	public BTopItem(final Activity activity, final VoCompany vo) {

		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.b_top_item, null);

		img_img = (ImageView) layout.findViewById(R.id.img_img);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, WebViewActivity.class);
				// Set before startActivity because the Intent itself carries no URL.
				ValueUtil.URL = vo.getF_cOfficialUrl();
				activity.startActivity(it);
			}
		});
		try {
			ValueUtil.getImageLoader().DisplayImage(vo.getF_aLogo(), img_img,
					null, activity, R.drawable.logo);
		} catch (Exception e) {
			img_img.setImageResource(R.drawable.logo);
		}
	}

	public LinearLayout getLayout() {
		return layout;
	}

}
