/*
 * Turns LoadUrlUtil's wait codes into actions on its progressParent: 1 starts and 2 stops the
 * progress display, 3 shows the no-network state, 4 runs the app-wide logout, and 5 calls
 * removeCallBacks to end the request. Any other code does nothing.
 */
package com.valteno.web;

import android.os.Handler;
import android.os.Message;

import com.valteno.util.util.ValueUtil;

class WaitHandler extends Handler {
	private LoadUrlUtil loadUrlUtil;

	WaitHandler(LoadUrlUtil loadUrlUtil) {
		super();
		this.loadUrlUtil = loadUrlUtil;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// WAIT_STAR:
			loadUrlUtil.progressParent.startProgress();
			break;
		case 2:// WAIT_STOD:
			loadUrlUtil.progressParent.stopProgress();
			break;
		case 3:// WAIT_TIMEOUT:
			loadUrlUtil.progressParent.isNoWeb();
			break;
		case 4:// LOGINOUT:
			ValueUtil.loginOutUtil();
			break;
		case 5:// WAIT_OVER:
			loadUrlUtil.removeCallBacks();
			break;
		}

		super.handleMessage(msg);
	}
}
