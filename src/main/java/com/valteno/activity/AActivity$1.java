package com.valteno.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class AActivity$1 implements View.OnTouchListener {

	final AActivity activity;
	private static final int TOUCH_EVENT_ID = 1;
    int lastY = 0;

    //利用Handler处理ScrollView没有产生Touch事件时的状态，即处理ACTION_UP时的状态
    Handler handler = new AActivity$1$1(this);

	AActivity$1(AActivity around) {
		activity = around;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
        // After ACTION_UP the view may still fling without touch events, so the handler polls
        // scrollY. Other actions update the floating bar directly.
        if(event.getAction() == MotionEvent.ACTION_UP){
          //当ScrollView产生Touch事件时，发一条Message模拟延时状态
          handler.sendMessageDelayed(handler.obtainMessage(TOUCH_EVENT_ID, view), 5);
        }else{
            lastY = view.getScrollY();               
            activity.refreshFloat(lastY);
        }
        // Returning false lets the scroll view still handle the touch.
        return false;
	}

}
