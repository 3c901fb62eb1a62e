/*
 * Flashes a full-screen dialog and closes it about 100 ms later. The constructor creates the
 * dialog in initView and then sets its window size, animation and cancel rules in initPopWindow;
 * this order matters because initPopWindow reads the dialog's window. doEfect shows the dialog and
 * posts a delayed message to otherHandler, which cancels it.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valteno.activity.R;
import com.valteno.util.util.Util;

public class PopupGoodsCartEffect {
	private Activity context;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds this object. Any failure while cancelling is logged.
	 */
	Handler otherHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				dialog.cancel();
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Any exception here is swallowed, leaving the dialog with its default window settings.
	 */
	private void initPopWindow() {
		try {
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.height = Util.getScreenHeight(context);
			p.width = Util.getScreenWidth(context);
			dialog.getWindow().setAttributes(p);
			Window window_delete = dialog.getWindow();
			window_delete.setWindowAnimations(R.style.PopupAnimationFromBottomToBottom);
			WindowManager.LayoutParams wl_delete = window_delete.getAttributes();
			wl_delete.x = 0;
			wl_delete.y = 0;
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} catch (Exception e) {
		}
	}
	Dialog dialog;
	public PopupGoodsCartEffect(Activity context) {
		this.context = context;
		initView();
		initPopWindow();
	}
	private  void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.otheritem_popupwindow_goodscarteffect_test,
				null);
		dialog = new Dialog(context, R.style.custom_dialogstyle_full);
		dialog.setContentView(view);
	}
	
	public void doEfect() {
		dialog.show();
		// After 100 ms the runnable sends message 1, and otherHandler cancels the dialog.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				otherHandler.sendEmptyMessage(1);
			}
		}, 100);
	}
}
