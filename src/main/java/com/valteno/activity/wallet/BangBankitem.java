/*
 * One selectable bank row: it inflates the bank_item layout, shows the bank's logo or a default
 * image, and toggles a check mark. A tap on an unselected row calls chose. Chose first passes the
 * bank id to the listener, so the owner can clear every row, and then marks this row as selected.
 * The owner keeps the rows in a list and adds each getLayout result to its container.
 */
package com.valteno.activity.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valteno.activity.R;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoBanks;

/**
 * 选择需要提现城银行卡 View
 * 
 * 
 */
public class BangBankitem {
	private LinearLayout layout;
	private Activity activity;
	private VoBanks vo;
	private ImageView img_banklogo;
	private ImageView img_choose;
	boolean isChoose = false;
	private MyOnClickListener listener;

	public BangBankitem(Activity activity, VoBanks vo,
			MyOnClickListener listener) {
		this.activity = activity;
		this.vo = vo;
		this.listener = listener;

		layout = (LinearLayout) ((LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bank_item, null);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping a row that is already chosen does nothing, so the listener is not called
				// again.
				if (!isChoose) {
					chose();
				}
			}
		});
		img_choose = (ImageView) layout.findViewById(R.id.img_choose);
		img_banklogo = (ImageView) layout.findViewById(R.id.img_banklogo);
		// Any exception while loading the logo, like a null or empty icon address, leaves the
		// default image.
		try {
			if (vo.getF_bIcon() != null && vo.getF_bIcon().length() > 0) {
				ValueUtil.getImageLoader().DisplayImage(vo.getF_bIcon(),
						img_banklogo, null, activity,
						R.drawable.shape_bg_default_image);
			} else {
				img_banklogo.setImageResource(R.drawable.shape_bg_default_image);
			}
		} catch (Exception e) {
			img_banklogo.setImageResource(R.drawable.shape_bg_default_image);
		}

		// 关闭选中状态
		unChose();
	}

	/**
	 * 底部银行卡的设置
	 */
	public void chose() {
		listener.click(vo.getF_bId());
		isChoose = true;
		img_choose.setBackgroundResource(R.drawable.btn_select);
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void unChose() {
		isChoose = false;
		img_choose.setBackgroundResource(R.drawable.btn_unselect);
	}

	interface MyOnClickListener {
		void click(String f_bankId);
	}
}
