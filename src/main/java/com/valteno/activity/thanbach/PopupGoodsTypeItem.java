package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.vo.VoZHGoodsList;

import java.util.HashMap;

/**
 * 商品类型筛选项
 * 
 */
public class PopupGoodsTypeItem
{
	// 布局
	private LinearLayout layout;
	int index;
	private TextView txt_type;// 类型标题
	Activity activity;
	private AutoNextLineLinearlayout lin_type;// 类型容器
	private VoZHGoodsList vo;
	PopupGoodsTypeItem$DoFun doFun;
	/**
	 * Maps each value to its option view so initChosed and the click handler can find it. With
	 * duplicate values, only the last option is kept here.
	 */
	HashMap<String, PopupGoodsTypeItem$MyTypeText> myTypeTexts_m;

	public PopupGoodsTypeItem(Activity activity, int index, VoZHGoodsList vo, PopupGoodsTypeItem$DoFun doFun)
	{
		this.index = index;
		this.vo = vo;
		this.activity = activity;
		this.doFun = doFun;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.layout_popup_item_choice2, null);
		txt_type = (TextView) layout.findViewById(2131231407);
		lin_type = (AutoNextLineLinearlayout) layout.findViewById(R.id.lin_type);
		// Empties the inflated container so it holds only the options added below.
		lin_type.removeAllViews();
		txt_type.setText(vo.getKey());
		myTypeTexts_m = new HashMap<String, PopupGoodsTypeItem$MyTypeText>();
		// Options are added in the order of vo.getValues(). An empty list gives a row with a title
		// and no options.
		for (String type : vo.getValues())
		{
			PopupGoodsTypeItem$MyTypeText mMyTypeText = new PopupGoodsTypeItem$MyTypeText(this, type);
			lin_type.addView(mMyTypeText.getLayout());
			myTypeTexts_m.put(type, mMyTypeText);
		}
	}

	public LinearLayout getLayout()
	{
		return layout;
	}

	/**
	 * The key must be one of vo.getValues(). For any other key the lookup is null and the call
	 * throws. Other options are not cleared here.
	 */
	public void initChosed(String key)
	{
		myTypeTexts_m.get(key).chosed();
	}
}
