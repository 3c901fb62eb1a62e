/*
 * A two-row vertical ticker that cycles through the introductions in ValueUtil.getVoExpressList()
 * and opens a tapped item's URL in WebViewActivity. A Handler reposts one Runnable every showTime
 * ms. Each tick slides both row containers up by offsetY pixels over 300 ms, with the two
 * containers taking turns at moving into view. The container that has just left the view is
 * refilled with the next item in its onAnimationEnd. The static ValueUtil.position holds the index
 * of the next item to load, and onClick steps back one from it to find the item on screen.
 */
package com.valteno.activity.otherview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.ValueUtil;

public class ScrollBanner extends LinearLayout implements View.OnClickListener {
    private Context context;
    LinearLayout mBannerTV1;
    TextView txt_name;
    LinearLayout mBannerTV2;
    TextView txt_name2;


    //要开到显示的索引
    int showBannerLinIndex = 1;
    //偏移量
    int offsetY = 100;
    //每条显示时间
    int showTime = 3000;

    //开始&结束Y坐标
    int startY1;
    int endY1;
    int startY2;
    int endY2;

    //标识位
    boolean isFrist = true;
    boolean isGunDong = false;


    @Override
    public void onClick(View view) {
        int size = ValueUtil.getVoExpressList().getRows().size();
        if (size == 0) {
            return;
        }
        // The item on screen is the one just before position, and adding size keeps the result
        // non-negative. Example: size 5 and position 2 give (2+5-1)%5 = 1; position 0 gives 4.
        int url_index = (ValueUtil.position + size - 1) % size;
        String url = ValueUtil.getVoExpressList().getRows().get(url_index).getF_eUrl();
        Log.i("dddddd",""+ ValueUtil.position);

        Intent intent = new Intent(context, WebViewActivity.class);
        // The URL is handed over through the static ValueUtil.URL, not through the Intent.
        ValueUtil.URL = url;
        context.startActivity(intent);
    }

    /**
     * Stops pending ticks and drops the Runnable; call it when the host is torn down.
     */
    public void onDestroy() {
        stopScroll();
        runnable = null;
    }

    public ScrollBanner(Context context) {
        this(context, null);
        this.context = context;
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflating with this as root attaches the rows directly to this LinearLayout.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_banner_layout,this);
        mBannerTV1 = (LinearLayout) convertView.findViewById(R.id.mBannerTV1);
        txt_name = (TextView)convertView.findViewById(R.id.txt_name);
        txt_name.setOnClickListener(this);
        mBannerTV2 = (LinearLayout)convertView.findViewById(R.id.mBannerTV2);
        txt_name2 = (TextView)convertView.findViewById(R.id.txt_name2);
        txt_name2.setOnClickListener(this);
        // Resets the shared index so each new banner starts from the first item.
        ValueUtil.position = 0;
        handler =new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try{
                final int size = ValueUtil.getVoExpressList().getRows().size();

                // On the first tick both rows are filled from position and position+1, wrapped.
                // Example: size 5, position 0 shows items 0 and 1, then position becomes 1.
                if (isFrist){
                    isFrist = !isFrist;
                    if (ValueUtil.getVoExpressList().getRows().size() >0){
                        int position2 = (ValueUtil.position+1)%size;
                        txt_name.setText(ValueUtil.getVoExpressList().getRows().get(ValueUtil.position).getF_eIntroduction());
                        txt_name2.setText(ValueUtil.getVoExpressList().getRows().get(position2).getF_eIntroduction());
                        ValueUtil.position += 1;
                    }
                }

                // Index 1 moves mBannerTV1 from 0 to -100 and mBannerTV2 from 100 to 0, bringing
                // row 2 into view. Index 2 reverses the roles, bringing row 1 back in from below.
                startY1 = showBannerLinIndex==1?0:offsetY;
                endY1   = showBannerLinIndex==1?-offsetY:0;

                // With an empty list both rows are cleared and the method returns before
                // reposting, so ticking stops until startScroll is called again.
                if(ValueUtil.getVoExpressList().getRows().size() ==0){
                    txt_name.setText("");
                    txt_name2.setText("");
                    return;
                }

                final ObjectAnimator animator = ObjectAnimator.ofFloat(mBannerTV1, "translationY", new float[]{startY1, endY1});
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isGunDong = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isGunDong = false;
                        // By the time this runs, the bottom of run() has already flipped the
                        // index, so a value of 2 here means mBannerTV1 has just slid out and can
                        // be refilled unseen.
                        if(showBannerLinIndex==2){
                            // Wraps the index; with size 5, position 5 becomes 0.
                            ValueUtil.position %= size;
                            txt_name.setText(ValueUtil.getVoExpressList().getRows().get(ValueUtil.position).getF_eIntroduction());
                        }
                        mBannerTV1.clearAnimation();
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animator.setDuration(300).start();


                startY2 = showBannerLinIndex==1?offsetY:0;
                endY2   = showBannerLinIndex==1?0:-offsetY;

                ObjectAnimator animatorTV2 = ObjectAnimator.ofFloat(mBannerTV2, "translationY", new float[]{startY2, endY2});
                animatorTV2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isGunDong = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isGunDong = false;
                        // A value of 1 means mBannerTV2 has just left the view, so it takes the
                        // next item.
                        if(showBannerLinIndex==1){
                            ValueUtil.position %= size;
                            txt_name2.setText(ValueUtil.getVoExpressList().getRows().get(ValueUtil.position).getF_eIntroduction());
                        }
                        mBannerTV2.clearAnimation();
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animatorTV2.setDuration(300).start();

                // This increment runs right after both animations start and before either one
                // ends. Example: the first tick leaves position at 2, so the row that slid out
                // loads item 2 while item 1 stays visible.
                ValueUtil.position++;

                // The next tick is posted before the index flips. An exception thrown earlier in
                // run() skips this line, so no further tick is scheduled.
                handler.postDelayed(runnable,showTime);
                    if (showBannerLinIndex == 1){
                        showBannerLinIndex = 2;
                    }else{
                        showBannerLinIndex = 1;
                    }

                }catch (Exception e){

                }
            }
        };
    }

    /**
     * Takes effect at the next repost, not on the delay already pending.
     */
    public void setShowTime(int showTime){
        this.showTime = showTime;
    }

    Handler handler ;
    Runnable runnable ;

    /**
     * Removing pending callbacks first keeps repeated calls from running two tick chains at once.
     */
    public void startScroll(){
        stopScroll();
        handler.post(runnable);
    }

    public void stopScroll(){
        handler.removeCallbacks(runnable);
        // Clears every callback and message queued on this view's own Handler.
        handler.removeCallbacksAndMessages(null);
    }
}
