/*
 * Shows a coupon code both as text and as a barcode image in a full-screen Dialog. startProgress
 * passes the code to initPopWindow. That method inflates a new layout and creates a new Dialog on
 * every call, renders the barcode and shows it. reNameDialog keeps only the most recent Dialog,
 * and onClick closes that one when the close icon is tapped.
 */
package com.valteno.activity.otherview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.CodeUtil;
import com.valteno.util.util.Util;

/**
 * 提示View
 */
public class PopupYouhuijuan implements View.OnClickListener {

	private Activity context;
	private TextView txt_code;
	private ImageView img_close;
	private ImageView img_code;

	public PopupYouhuijuan(Activity context) {
		this.context = context;
	}

	@SuppressLint("NewApi")
	private void initPopWindow(String code) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View vv = inflater.inflate(R.layout.popup_youhuijuan, null);

			txt_code = (TextView)vv.findViewById(R.id.txt_code);
			txt_code.setText(code);
			img_close = (ImageView)vv.findViewById(R.id.img_close);
			img_close.setOnClickListener(this);
			img_code = (ImageView)vv.findViewById(R.id.img_code);
			// The barcode is requested at 280 by 100 dp, converted to pixels for this screen. If
			// this or any later step throws, the catch swallows it and no dialog appears.
			Bitmap bitmap = CodeUtil.getBarcode(code, Util.dip2px(context,280), Util.dip2px(context,100));
			img_code.setImageBitmap(bitmap);
			reNameDialog = new Dialog(context, R.style.MyDialog);
			reNameDialog.setContentView(vv);

			WindowManager.LayoutParams linearParams = reNameDialog.getWindow().getAttributes();  //取对话框窗口当前的布局参数
			linearParams.height = Util.getScreenHeight(context); //高度设为屏幕高度
			linearParams.width  = Util.getScreenWidth(context); //宽度设为屏幕宽度
			reNameDialog.getWindow().setAttributes(linearParams);  //应用布局参数到对话框窗口
			final Window windows = reNameDialog.getWindow();
			windows.setWindowAnimations(R.style.mystyle); // 添加动画
			WindowManager.LayoutParams wl = windows.getAttributes();
			wl.x = 0;
			wl.y = 0;
			// Touching outside does not close it; setCancelable is left at the Dialog default, so
			// the back key still can.
			reNameDialog.setCanceledOnTouchOutside(false);
			reNameDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Overwritten on each initPopWindow call.
	 */
	private Dialog reNameDialog;

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_close){
			if (reNameDialog != null && reNameDialog.isShowing()){
				reNameDialog.dismiss();
			}
		}
	}

	public void startProgress(String code,String imgcode) {
		initPopWindow(code);
	}

}
