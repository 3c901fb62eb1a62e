package com.valteno.activity.thanbach;

import android.view.View;

class PopupGoodsTypeItem$MyTypeText$1 implements View.OnClickListener
{
	private PopupGoodsTypeItem$MyTypeText myTypeText;
	private PopupGoodsTypeItem goodsTypeItem;
	private String type;

	PopupGoodsTypeItem$MyTypeText$1(PopupGoodsTypeItem$MyTypeText myTypeText, PopupGoodsTypeItem goodsTypeItem, String type)
	{
		this.myTypeText = myTypeText;
		this.goodsTypeItem = goodsTypeItem;
		this.type = type;
	}

	@Override
	public void onClick(View v)
	{
		// Clicking the option that is already chosen does nothing, so the callback fires only when
		// the choice changes.
		if (!myTypeText.isHadChosed)
		{
			// Single choice per row: every option in this row is cleared before the clicked one is
			// marked.
			for (PopupGoodsTypeItem$MyTypeText mMyTypeText2 : myTypeText.goodsTypeItem.myTypeTexts_m.values())
			{
				mMyTypeText2.unChosed();
			}
			myTypeText.chosed();
			// Reports the row's index with the chosen value so the owner can tell which row
			// changed.
			myTypeText.goodsTypeItem.doFun.doFun(myTypeText.goodsTypeItem.index, type);
		}
	}
}
