package com.valteno.activity.thanbach;

import android.view.View;

import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;

class ShoppingCartActivity$1 implements ShoppingCartItem.PriceGobackNoteUpdateListener
{
	private ShoppingCartActivity activity;

	ShoppingCartActivity$1(ShoppingCartActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The price is a signed change added to the total. For example, 200000 plus 50000 gives 250000
	 * VND.
	 */
	@Override
	public void priceGobackNoteUpdate(double price)
	{
		activity.totalPrice += price;
		activity.txt_heji.setText(Util.getStrToVn(activity.totalPrice) + " VND");
		// Flags the cart menu screen so it reloads the next time it resumes.
		ValueUtil.addUpdateActivity(ShoppingCartMenuActivity.class);
	}

	@Override
	public void deleItem(double price, View view)
	{
		// Removes the item's view and subtracts its price, so the total and the list stay in sync.
		activity.lin_content.removeView(view);
		activity.totalPrice -= price;
		activity.txt_heji.setText(Util.getStrToVn(activity.totalPrice) + " VND");
		ValueUtil.addUpdateActivity(ShoppingCartMenuActivity.class);
	}
}
