/*
 * Builds one titled group of selectable type chips for a goods filter popup. The constructor
 * inflates the group, shows vo's key as the title, and creates one MyTypeText per value, keyed by
 * value text in myTypeTexts_m. Each chip's TypeClickListener keeps the selection exclusive within
 * the group: it clears every chip in that map, marks the tapped one, and then reports the group's
 * index and the value to DoFun. initChosed lets a caller preselect a value without firing DoFun.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
	/**
	 * Position of this group, passed back unchanged to DoFun so the receiver can tell groups
	 * apart.
	 */
	int index;
	private TextView txt_type;// 类型标题
	Activity activity;
	private AutoNextLineLinearlayout lin_type;// 类型容器
	private VoZHGoodsList vo;
	DoFun doFun;
	/**
	 * Chips keyed by their value text; the click listener walks it to clear the group, and
	 * initChosed looks values up in it.
	 */
	HashMap<String, MyTypeText> myTypeTexts_m;

	public PopupGoodsTypeItem(Activity activity, int index, VoZHGoodsList vo, DoFun doFun)
	{
		this.index = index;
		this.vo = vo;
		this.activity = activity;
		this.doFun = doFun;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.layout_popup_item_choice2, null);
		txt_type = (TextView) layout.findViewById(R.id.txt_type);
		lin_type = (AutoNextLineLinearlayout) layout.findViewById(R.id.lin_type);
		lin_type.removeAllViews();
		txt_type.setText(vo.getKey());
		myTypeTexts_m = new HashMap<String, MyTypeText>();
		for (String type : vo.getValues())
		{
			// Each chip keeps a reference to this group so its listener can reach the map, index
			// and doFun.
			MyTypeText mMyTypeText = new MyTypeText(this, type);
			lin_type.addView(mMyTypeText.getLayout());
			myTypeTexts_m.put(type, mMyTypeText);
		}
	}

	public LinearLayout getLayout()
	{
		return layout;
	}

	/**
	 * key must be one of vo's values; otherwise get returns null and the call throws. Only the
	 * look and the flag change, and no callback fires.
	 */
	public void initChosed(String key)
	{
		myTypeTexts_m.get(key).chosed();
	}

	interface DoFun
	{
		public void doFun(int index, String type);
	}

	public static class MyTypeText
	{
		// 布局
		private LinearLayout layout;
		private TextView txt_type;
		private String type;
		final PopupGoodsTypeItem goodsTypeItem;
		boolean isHadChosed;

		public MyTypeText(final PopupGoodsTypeItem goodsTypeItem, final String type)
		{
			this.goodsTypeItem = goodsTypeItem;
			isHadChosed = false;
			LayoutInflater inflater = (LayoutInflater) goodsTypeItem.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(R.layout.layout_popup_item2_choice2, null);
			this.type = type;
			txt_type = (TextView) layout.findViewById(R.id.txt_type_chose);
			txt_type.setOnClickListener(new TypeClickListener(this, goodsTypeItem, type));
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
		 * Sets the flag, applies the main colour with a red outline, and returns the value so the
		 * caller can read what was picked.
		 */
		public String chosed()
		{
			isHadChosed = true;
			txt_type.setTextColor(goodsTypeItem.activity.getResources().getColor(R.color.main));
			txt_type.setBackgroundResource(R.drawable.corners_red_line1);
			return type;
		}

		/**
		 * Restores the gray text and gray outline; the click listener calls this on every chip
		 * before marking the tapped one.
		 */
		public String unChosed()
		{
			isHadChosed = false;
			txt_type.setTextColor(goodsTypeItem.activity.getResources().getColor(R.color.text_gray));
			txt_type.setBackgroundResource(R.drawable.corners_gray_line1);
			return type;
		}

		static class TypeClickListener implements View.OnClickListener
		{
			private MyTypeText myTypeText;
			private PopupGoodsTypeItem goodsTypeItem;
			private String type;

			TypeClickListener(MyTypeText myTypeText, PopupGoodsTypeItem goodsTypeItem, String type)
			{
				this.myTypeText = myTypeText;
				this.goodsTypeItem = goodsTypeItem;
				this.type = type;
			}

			@Override
			public void onClick(View v)
			{
				// Tapping the chip that is already selected does nothing, so a tap can never leave
				// the group with no selection. Otherwise every chip in the group, this one
				// included, is reset before this one is marked and reported.
				if (!myTypeText.isHadChosed)
				{
					for (MyTypeText mMyTypeText2 : myTypeText.goodsTypeItem.myTypeTexts_m.values())
					{
						mMyTypeText2.unChosed();
					}
					myTypeText.chosed();
					myTypeText.goodsTypeItem.doFun.doFun(myTypeText.goodsTypeItem.index, type);
				}
			}
		}
	}
}
