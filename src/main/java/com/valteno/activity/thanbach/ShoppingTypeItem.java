/*
 * Builds one category cell from a VoIndexType: it inflates the layout at the size given, shows the
 * title, and shows either the normal or the selected icon. With a Dofunction, a tap reports the id
 * and title to it and then switches this cell to the selected icon. Without one, a tap passes the
 * item's action and action value to BannerTurnUtil. click() and unclick() swap between the two
 * icons, and show the no_icon drawable whenever the image loader throws.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.otherview.RoundImageView;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoIndexType;

public class ShoppingTypeItem {

	public ShoppingTypeItem(Activity activity, VoIndexType vo, int width,int height,
			boolean isClick, Dofunction dofunction) {
		this.dofunction = dofunction;
		init(activity, vo, width,height, isClick);
	}

	public ShoppingTypeItem(Activity activity, VoIndexType vo, int width,int height,
			boolean isClick) {
		// dofunction stays null here, so taps go to BannerTurnUtil instead of a callback.
		init(activity, vo, width,height, isClick);
	}

	private void init(Activity activity, VoIndexType vo, int width,int height,
			boolean isClick) {
		this.vo = vo;
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater
				.inflate(R.layout.include_shopping_type_item, null);

		// The caller fixes both dimensions; the strip gives every item the same width and height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
		layout.setLayoutParams(params);
		img_type = (RoundImageView) layout.findViewById(R.id.img_type);
		txt_type = (TextView) layout.findViewById(R.id.txt_type);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dofunction !=null){
					dofunction.doFunction(vo.getF_itId(),vo.getF_itTitle());
					// click() comes after the callback because the callback resets every item's
					// icon, including this one.
					click();
				}else{
					BannerTurnUtil.bannerTurn(activity, vo.getF_itAction(), vo.getF_itActionValue());
				}
				
			}
		});
		// Any exception from the shared image loader falls back to the placeholder drawable.
		try {
			if (isClick)
				ValueUtil.getImageLoader().DisplayImage(vo.getF_itIconClick(),
						img_type, null, activity, R.drawable.no_icon);
			else
				ValueUtil.getImageLoader().DisplayImage(vo.getF_itIcon(),
						img_type, null, activity, R.drawable.no_icon);
		} catch (Exception e) {
			img_type.setImageResource(R.drawable.no_icon);
		}

		txt_type.setText(vo.getF_itTitle());
	}

	private Activity activity;

	private LinearLayout layout;
	private RoundImageView img_type;
	private TextView txt_type;
	private VoIndexType vo;
	public void click(){
		try {
			ValueUtil.getImageLoader().DisplayImage(vo.getF_itIconClick(),
					img_type, null, activity, R.drawable.no_icon);
		} catch (Exception e) {
			img_type.setImageResource(R.drawable.no_icon);
		}
	}

	public LinearLayout getLayout() {
		return layout;
	}
	
	public void unclick(){
		try {
			ValueUtil.getImageLoader().DisplayImage(vo.getF_itIcon(),
					img_type, null, activity, R.drawable.no_icon);
		} catch (Exception e) {
			img_type.setImageResource(R.drawable.no_icon);
		}
	}
	
	/**
	 * Null when built with the five-argument constructor; the click listener checks it at each
	 * tap.
	 */
	Dofunction dofunction ;

	interface Dofunction {
		public void doFunction(String id ,String name);
	}
}
