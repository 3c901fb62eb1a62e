/*
 * Hands each message to the owner's current DoFunction on the handler's thread, drops it silently
 * once that callback has been cleared, and prints any exception the callback throws instead of
 * rethrowing it.
 */
package com.valteno.web;

import android.os.Handler;
import android.os.Message;

class LoadWebMessageHandler extends Handler {

	private LoadWebCallBackHandler callBackHandler;

	LoadWebMessageHandler(LoadWebCallBackHandler loadWebCallBackHandler) {
		super();
		callBackHandler = loadWebCallBackHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (callBackHandler.doFunction == null) {
				return;
			}
			callBackHandler.doFunction.doFunction(msg);

			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
