/*
 * Shows a full-screen payment-success dialog for a given order number. initPopWindow must run
 * first: it stores the order number and builds and shows the dialog. The underlined button's
 * click, handled by onClick, opens OrderInfoActivity for that order, finishes the host activity
 * and closes the dialog.
 */
package com.valteno.activity.thanbach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;

/**
 * 支付成功弹框
 * 
 *
 */
public class PopupPaySuccess implements View.OnClickListener
{
	private Activity context;
	private Dialog reNameDialog;// 支付成功弹框
	private String f_orderNo;// 订单号
	private TextView txt_btn;

	public PopupPaySuccess(Activity context)
	{
		this.context = context;
	}

	@SuppressLint("NewApi")
	public void initPopWindow(String f_orderNo)
	{
		try
		{
			// Kept in a field because onClick, which runs later, puts it into the intent.
			this.f_orderNo = f_orderNo;
			View v = LayoutInflater.from(context).inflate(R.layout.layout_pop_payfinish, null);
			txt_btn = (TextView) v.findViewById(R.id.txt_btn);
			txt_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			txt_btn.setOnClickListener(this);
			reNameDialog = new Dialog(context, R.style.MyDialog_BackGroundTranslucent);
			reNameDialog.setContentView(v);

			WindowManager.LayoutParams layoutParams = reNameDialog.getWindow().getAttributes();
			// Height and width are taken from the screen size, so the translucent dialog covers
			// the whole display.
			layoutParams.height = Util.getScreenHeight(context);
			layoutParams.width = Util.getScreenWidth(context);
			reNameDialog.getWindow().setAttributes(layoutParams);

			Window window = reNameDialog.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = 0;
			// Taps outside the content are ignored, leaving the button as the way to move on.
			reNameDialog.setCanceledOnTouchOutside(false);
			reNameDialog.show();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.txt_btn)
		{
			Intent intent_orderInfo = new Intent(context, OrderInfoActivity.class);
			intent_orderInfo.putExtra("orderNo", f_orderNo);
			context.startActivity(intent_orderInfo);
			// The host screen is finished so that going back from the order details does not
			// return to it; the dialog is then dismissed if it is still showing.
			context.finish();
			if (reNameDialog != null && reNameDialog.isShowing())
			{
				reNameDialog.dismiss();
			}
		}
	}

}
