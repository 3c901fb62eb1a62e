/*
 * Switches a screen between three states: a loading indicator, the loaded content, and a
 * no-network panel whose tap asks the caller to fetch again. myProgress is the container holding
 * txt_wait, lin_pro and lin_wifi, and refreshView is the content it alternates with. The
 * ProgressParent methods only set visibilities and keep no other state.
 */
package com.valteno.activity.otherview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.ProgressParent;

/**
 * 和progress相关(添加了没网络刷新点击事件)
 */
public class MyProgressUtil implements ProgressParent {

    private LinearLayout myProgress, lin_pro, lin_wifi;
    private View reView;
    private TextView txt_wait;
    DoGetData doGetData;
    public interface DoGetData {
        void doGetDate();
    }

    public MyProgressUtil(String progressText, LinearLayout myProgress, View refreshView, DoGetData doGetData) {
        this.myProgress = myProgress;
        txt_wait = (TextView) myProgress.findViewById(R.id.txt_wait);
        txt_wait.setText(progressText);
        lin_pro = (LinearLayout) myProgress.findViewById(R.id.lin_pro);
        lin_wifi = (LinearLayout) myProgress.findViewById(R.id.lin_wifi);
        // The listener reads doGetData when tapped, so assigning it a few lines later is still in
        // time. If doGetData is null, the tap throws NullPointerException.
        lin_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProgressUtil.this.doGetData.doGetDate();
            }
        });
        this.reView = refreshView;
        this.doGetData = doGetData;
    }

    @Override
    public void startProgress() {
        lin_pro.setVisibility(View.VISIBLE);
        lin_wifi.setVisibility(View.GONE);
        myProgress.setVisibility(View.VISIBLE);
        reView.setVisibility(View.GONE);
    }

    @Override
    public void stopProgress() {
        // The inner panels are put back to the loading layout while the container is hidden.
        lin_pro.setVisibility(View.VISIBLE);
        lin_wifi.setVisibility(View.GONE);
        myProgress.setVisibility(View.GONE);
        reView.setVisibility(View.VISIBLE);
    }

    @Override
    public void isNoWeb() {
        // myProgress keeps its current visibility, so the retry panel shows only if the container
        // is already visible, as after startProgress. After stopProgress it stays hidden.
        lin_pro.setVisibility(View.GONE);
        reView.setVisibility(View.GONE);
        lin_wifi.setVisibility(View.VISIBLE);
    }
}
