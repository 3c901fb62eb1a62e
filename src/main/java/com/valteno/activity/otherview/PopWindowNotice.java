/*
 * Shows a full-screen notice dialog for one VoNotice and, when the user acts on it, routes to
 * another screen according to the notice's action type. The constructor only stores the activity
 * and notice, and nothing is built until startProgress runs initPopWindow. That method picks
 * either a text panel or an image panel from the show format and registers this object as the
 * click listener. onClick then either just dismisses or calls gotoType, which closes the dialog
 * and starts the target activity. The dialog field is shared by all methods, and dismissDialog
 * checks it for null, so it can be called before the dialog exists.
 */
package com.valteno.activity.otherview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.thanbach.GoodsActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoNotice;

/**
 * 消息弹出提示
 */
public class PopWindowNotice implements
		OnClickListener {
	/**
	 * Used to inflate and size the dialog, and also to start the activities in gotoType.
	 */
	private Activity context;
	private ImageView img_close, img_close2, img_tupian;
	private RelativeLayout rela_wenzi, rela_tupian;
	private TextView txt_content, txt_isok;
	/**
	 * Stays null until startProgress runs, and each call replaces it, so dismissDialog only
	 * reaches the most recent dialog.
	 */
	private Dialog dialog;
	private VoNotice voNotice;

	public PopWindowNotice(Activity context, VoNotice voNotice) {
		this.context = context;
		this.voNotice = voNotice;
	}

	/**
	 * Closes the dialog, then dispatches on the action type. 0 only closes. 1 opens
	 * WebViewActivity with the URL held in the static ValueUtil.URL rather than in the intent. 3
	 * opens GoodsActivity with the action value as the "id" extra. Any other value, such as 2,
	 * just closes.
	 */
	private void gotoType() {
		dismissDialog();
		int type = voNotice.getF_asmActionType();

		if (type == 0) {
			dismissDialog();
		} else if (type == 1) {
			Intent intent = new Intent(context, WebViewActivity.class);
			// Assigned before startActivity, so the shared value is already in place when the web
			// screen starts.
			ValueUtil.URL = voNotice.getF_asmActionTypeVal();
			context.startActivity(intent);
		} else if (type == 3) {
			Intent intent = new Intent(context, GoodsActivity.class);
			intent.putExtra("id", voNotice.getF_asmActionTypeVal());
			context.startActivity(intent);
		}
	}

	@SuppressLint("NewApi")
	private void initPopWindow() {
		try {
			dialog = new Dialog(context, R.style.myMessageStyle);
			View view = LayoutInflater.from(context).inflate(
					R.layout.popup_notice, null);

			dialog.setContentView(view);

			rela_wenzi = (RelativeLayout) view.findViewById(R.id.rela_wenzi);
			txt_content = (TextView) view.findViewById(R.id.txt_content);
			txt_isok = (TextView) view.findViewById(R.id.txt_isok);
			txt_isok.setOnClickListener(this);
			img_close = (ImageView) view.findViewById(R.id.img_close);
			img_close.setOnClickListener(this);
			img_close2 = (ImageView) view.findViewById(R.id.img_close2);
			img_close2.setOnClickListener(this);

			rela_tupian = (RelativeLayout) view.findViewById(R.id.rela_tupian);

			rela_wenzi.setVisibility(View.GONE);
			rela_tupian.setVisibility(View.GONE);
			img_tupian = (ImageView) view.findViewById(R.id.img_tupian);

			// Stretches the dialog window to the full screen size reported by Util.
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.height = Util.getScreenHeight(context);
			layoutParams.width = Util.getScreenWidth(context);
			dialog.getWindow().setAttributes(layoutParams);

			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.dialog_animation);

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = 0;

			// Format 0 fills the text panel. Any other value, such as 1, loads F_aValue into the
			// image view instead. Only the image branch makes the picture clickable, so in text
			// format the confirm text is the only way to trigger gotoType.
			if (voNotice.getF_asmShowFormat() == 0) {
				rela_wenzi.setVisibility(View.VISIBLE);
				rela_tupian.setVisibility(View.GONE);
				dialog.setCanceledOnTouchOutside(true);
				txt_content.setText(voNotice.getF_aValue());
			} else {
				rela_wenzi.setVisibility(View.GONE);
				rela_tupian.setVisibility(View.VISIBLE);
				dialog.setCanceledOnTouchOutside(true);
				ValueUtil.getImageLoader().DisplayImageHandle(
						voNotice.getF_aValue(), img_tupian, null, context, 80);
				img_tupian.setOnClickListener(this);
			}

			// Set last, so the back key cannot cancel the dialog, and it closes through the close
			// icons or the action controls.
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when no dialog has been built yet or when it is already closed.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Both close icons only dismiss; the image and the confirm text run gotoType.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_tupian:
			gotoType();
			break;
		case R.id.img_close2:
			dismissDialog();
			break;
		case R.id.img_close:
			dismissDialog();
			break;
		case R.id.txt_isok:
			gotoType();
			break;
		}

	}

	/**
	 * Public entry point; every call builds and shows a fresh dialog.
	 */
	public void startProgress() {
		initPopWindow();
	}
}
