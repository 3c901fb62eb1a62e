/*
 * Runs a countdown that ticks once a second. Each tick pushes colon-separated remaining-time text
 * to a ReturnFunction, and isOverDo is called at the end. startTimer shows the starting text at
 * once and replaces any running timer. The inner timer's onTick and onFinish call back into the
 * outer object, sharing its timer field and callback.
 */
package com.valteno.activity.thanbach;

import android.os.CountDownTimer;

import com.valteno.util.util.CountDownTimerUtils;

public class MyCountDownTimerUtil {
    private MyCountDownTimer timer;
    ReturnFunction returnFunction;


    public MyCountDownTimerUtil(ReturnFunction returnFunction){
        this.returnFunction = returnFunction;
    }

    /** 更新界面
     */
    private void updateText(long features) {
        // Every element becomes a two-digit segment after a colon and negative ones are skipped,
        // so [1, 5, 30] gives ":01:05:30".
        int[] daojishiInt = CountDownTimerUtils.getDaojishiInt(features);
        String timeDetail = "";
        for (int i : daojishiInt) {
            if (i > 0) {
                if (i < 10) {
                    timeDetail += ":0" + i;
                } else {
                    timeDetail += ":" + i;
                }
            } else if (i == 0) {
                timeDetail += ":00";
            }
        }
        // Dropping the first colon yields "01:05:30".
        timeDetail = timeDetail.substring(1, timeDetail.length());
        returnFunction.returnShowText(timeDetail);
    }

    /**
     * 结束
     */
    public void cancelTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 开始
     */
    public void startTimer(long features){
        updateText(features);
        // Cancelling before creating keeps at most one timer alive when startTimer is called
        // again.
        cancelTimer();
        timer = new MyCountDownTimer(features, 1000);
        timer.start();
    }

    //    返回数据
    public interface ReturnFunction {
        public void returnShowText(String showText);
        public void isOverDo();
    }
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 停止定时器
            cancelTimer();
            // The timer field is already null here, so this callback may start a new countdown.
            returnFunction.isOverDo();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is the remaining time, delivered about every 1000 ms.
            updateText(millisUntilFinished);
        }
    }
}
