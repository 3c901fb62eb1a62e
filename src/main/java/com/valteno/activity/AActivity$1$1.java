package com.valteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AActivity$1$1 extends Handler {
	private final AActivity$1 around;

	AActivity$1$1 (AActivity$1 around) {
    	this.around = around;                    
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		View view = (View)msg.obj;
		// While the view keeps moving after the finger lifts, this polls every 5 ms. Polling stops
		// once two readings match.
		if(msg.what == 1){
			if(around.lastY != view.getScrollY()){
				//如果现在的位置跟刚刚模拟延时后的位置不一样，则再发消息更新到下一个状态
				around.lastY = view.getScrollY();   
				around.activity.refreshFloat(around.lastY);
				around.handler.sendMessageDelayed(around.handler.obtainMessage(1, view), 5);
			}
		}
	}
}
