/*
 * Shows the hint that LoadUrlUtil.sendToastMessage stored under the "msg" key as a message-only
 * dialog on the activity from MyApplication.getActivity(). A touch outside the dialog dismisses
 * it, and any failure while building or showing it is printed and ignored.
 */
package com.valteno.web;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valteno.apps.MyApplication;

class ToastHandler extends Handler {
	private LoadUrlUtil loadUrlUtil;

	ToastHandler(LoadUrlUtil loadUrlUtil) {
		super();
		this.loadUrlUtil = loadUrlUtil;
	}

	@Override
	public void handleMessage(Message msg) {
		try {

			Bundle b = msg.getData();
			String hint = b.getString("msg");
			AlertDialog dialog = new AlertDialog.Builder(MyApplication.getActivity()).setMessage(hint).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
