package com.valteno.activity.thanbach;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;

/**
 * One option of a filter row. isHadChosed and the text styling are changed together only through
 * chosed and unChosed.
 */
public class PopupGoodsTypeItem$MyTypeText
{
	// 布局
	private LinearLayout layout;
	private TextView txt_type;
	private String type;
	final PopupGoodsTypeItem goodsTypeItem;
	/**
	 * Read by the click listener to ignore taps on the option that is already chosen.
	 */
	boolean isHadChosed;

	public PopupGoodsTypeItem$MyTypeText(final PopupGoodsTypeItem goodsTypeItem, final String type)
	{
		this.goodsTypeItem = goodsTypeItem;
		isHadChosed = false;
		LayoutInflater inflater = (LayoutInflater) goodsTypeItem.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.layout_popup_item2_choice2, null);
		this.type = type;
		txt_type = (TextView) layout.findViewById(2131231408);
		// The listener is set on the text view, not on the outer layout, so only taps on the text
		// select the option.
		txt_type.setOnClickListener(new PopupGoodsTypeItem$MyTypeText$1(this, goodsTypeItem, type));
		txt_type.setText(type);
	}

	public LinearLayout getLayout()
	{
		return layout;
	}

	public TextView getTxt_type()
	{
		return txt_type;
	}

	/**
	 * Marks the option chosen, applies the highlight color and red border, and returns its value.
	 */
	public String chosed()
	{
		isHadChosed = true;
		txt_type.setTextColor(goodsTypeItem.activity.getResources().getColor(R.color.main));
		txt_type.setBackgroundResource(R.drawable.corners_red_line1);
		return type;
	}

	/**
	 * Restores the gray color and border and returns the value. This is safe to call on an option
	 * that is not chosen.
	 */
	public String unChosed()
	{
		isHadChosed = false;
		txt_type.setTextColor(goodsTypeItem.activity.getResources().getColor(R.color.text_gray));
		txt_type.setBackgroundResource(R.drawable.corners_gray_line1);
		return type;
	}
}
