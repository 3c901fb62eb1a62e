/*
 * Relays integer message ids to a DoFunction callback through LoadWebMessageHandler, which runs on
 * the Looper of the thread that built this object. removeCallBacks drops queued messages and the
 * callback, and later messages are then ignored until setDoFunction sets a new one.
 */
package com.valteno.web;

import android.os.Handler;
import android.os.Message;

public class LoadWebCallBackHandler {

	private Handler otherHandler;
	DoFunction doFunction;

	public LoadWebCallBackHandler(DoFunction doFunction) {
		otherHandler = new LoadWebMessageHandler(this);
		this.doFunction = doFunction;

	}

	public void callHandlker(int messageId) {
		otherHandler.sendEmptyMessage(messageId);
	}

	public void removeCallBacks() {
		otherHandler.removeCallbacksAndMessages(null);
		this.doFunction = null;
	}

	public void setDoFunction(DoFunction doFunction) {
		this.doFunction = doFunction;
	}

	public interface DoFunction {
		void doFunction(Message message);
	}

}
