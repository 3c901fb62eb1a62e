/*
 * Inflates a row for one VoYjTwo record and fills all of its text and image views once, in the
 * constructor, so nothing here changes afterwards. The caller then adds the root from getLayout()
 * to a parent layout. The day label's word order depends on the language setting. A level image is
 * chosen only for levels 0, 1 and 2.
 */
package com.valteno.activity.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoYjTwo;

public class YejitongerjiItem {

	private Activity activity;
	private VoYjTwo vo;
	private LinearLayout layout;
	private TextView txt_day;
	private TextView txt_time;
	private TextView txt_xiaofei;
	private TextView txt_ticheng;
	private TextView txt_userphone;
	private ImageView img_jibei;

	public YejitongerjiItem(Activity activity, VoYjTwo vo) {
		this.activity = activity;
		this.vo = vo;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(
				R.layout.inc_yejitonjikeji_item, null);

		txt_day = (TextView) layout.findViewById(R.id.txt_day);
		txt_time = (TextView) layout.findViewById(R.id.txt_time);
		txt_xiaofei = (TextView) layout.findViewById(R.id.yiji_txt_xf);
		txt_ticheng = (TextView) layout.findViewById(R.id.txt_ticheng);
		txt_userphone = (TextView) layout.findViewById(R.id.txt_userphone);
		img_jibei = (ImageView) layout.findViewById(R.id.img_jibei);
		// With the "vn" language the day word comes first, then a space, then the number;
		// otherwise the number comes first with no separator.
		if (ValueUtil.getSystemSetting().getLanguage().equals("vn"))// 越南语
		{
			txt_day.setText(activity.getResources().getString(R.string.day)
					+ " " + vo.getDay());
		} else {
			txt_day.setText(vo.getDay()
					+ activity.getResources().getString(R.string.day));
		}
		txt_time.setText(vo.getMin());
		txt_xiaofei.setText(vo.getXf());
		txt_ticheng.setText(vo.getTc());
		txt_userphone.setText(vo.getF_mPhone());
		// Any level other than 0, 1 or 2 sets no background, so the layout's own background stays.
		if (vo.getF_ltcJiBie() == 0) {
			img_jibei.setBackgroundResource(R.drawable.cus_vip);
		} else if (vo.getF_ltcJiBie() == 1) {
			img_jibei.setBackgroundResource(R.drawable.weihuiyuan);
		} else if (vo.getF_ltcJiBie() == 2) {
			img_jibei.setBackgroundResource(R.drawable.vip);
		}
	}

	private void initData() {

	}

	/**
	 * The root is inflated with a null parent, so it shows only once the caller adds it to a
	 * container.
	 */
	public LinearLayout getLayout() {
		return layout;
	}

}
