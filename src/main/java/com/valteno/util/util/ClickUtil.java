/*
 * Tells single clicks on a view apart from double clicks. OnClick records each first click's time
 * and starts a thread that waits 350 ms, then reports a single click unless it was used up. A
 * second click less than 200 ms after a pending first one fires doubleclick right away and marks
 * that first click as used. The shared timestamps are read and written under the instance lock.
 */
package com.valteno.util.util;

import android.app.Activity;
import android.view.View;

public class ClickUtil {

    public interface DoClick {
        void doubleclick(View v);

        void oneClick(View v);
    }

    long firstClickTime = 0;
    private long secondClickTime = 0;
    private long consumedClickTime = 0;

    static long onetime = 350;
    private static long doubletime = 200;

    private Activity activity;
    DoClick doClick;

    public ClickUtil(Activity activity, DoClick doubleClick) {
        this.activity = activity;
        this.doClick = doubleClick;
    }
    public synchronized void OnClick(View v) {
        if (firstClickTime > 0) {
            secondClickTime = System.currentTimeMillis();
            // Clicks at 1000 and 1150 ms differ by 150, so doubleclick fires and the thread for
            // 1000 skips oneClick. A second click at 1250 instead starts its own pending click,
            // and both threads then fire oneClick.
            if (secondClickTime - firstClickTime < doubletime) {
                doClick.doubleclick(v);
                consumedClickTime = firstClickTime;
                firstClickTime = 0;
                return;
            }
        }
        final long clickTime = System.currentTimeMillis();
        firstClickTime = clickTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(onetime);
                    boolean single;
                    synchronized (ClickUtil.this) {
                        // Clears the pending time only if no newer click has replaced it.
                        if (firstClickTime == clickTime)
                            firstClickTime = 0;
                        single = consumedClickTime != clickTime;
                    }
                    // oneClick runs on this background thread, outside the lock, not on the
                    // caller's thread.
                    if(single)
                        doClick.oneClick(v);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
