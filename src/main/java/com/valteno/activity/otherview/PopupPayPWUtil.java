/*
 * Shows a full-screen dialog that only collects a payment password and returns it through
 * DoListenter. initPopTiXianWindow fills one description row and hides the second, while
 * initPopZhuanZhangWindow shows both rows and turns off back-key cancel. Each clears the password
 * field, sizes and shows the dialog, stores the listener and focuses the field 100 ms later. The
 * confirm button follows PayPwFinishListener, and pressing it passes the entered password to
 * doSure before the dialog is cancelled.
 */
package com.valteno.activity.otherview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;

/**
 * 页面功能：
 * <b>只有支付密码输入，状态提示，需要实现接口，类似于接口回调</b>
 */
public class PopupPayPWUtil implements View.OnClickListener {

    private Activity context;
    private TextView txt_title;

    /*    1.标题标签
     * 	2.补充描述标签
	 * 	3.补充描述内容（金额等）
	 * 1.密码输入
	 * 2.隐藏键盘(点击关闭)*/

    private LinearLayout lin_close;
    /*补充描述标签*/
    private TextView txt_zhuti;
    /*补充描述内容（金额等）*/
    private TextView txt_value;
    /*补充描述1标签*/
    private LinearLayout lin_other2;
    /**
     * Label of the second row; set only by initPopZhuanZhangWindow, which is also the only path
     * that makes lin_other2 visible.
     */
    private TextView txt_zhuti2;
    /*补充描述1内容（金额等）*/
    private TextView txt_value2;
    PayPwdEditText edit_paypw;

    Button btn_sure;

    private Dialog dialog;

    /**
     * Set by both init methods and read by the confirm click; show alone does not set it.
     */
    private DoListenter doListenter;

    public PopupPayPWUtil(Activity context)
    {
        this.context = context;
        initView();
    }

    /**
     * Empties the password field without closing the dialog.
     */
    public void clearText()
    {
        edit_paypw.clearText();
    }

    /**
     * initPopTiXianWindow: <b>初始化popupwindow</b>. <br/>
     * 
     * @param title
     * @param label
     * @param value
     * @param doListenter2
     */
    public void initPopTiXianWindow(String title, String label, String value,
            DoListenter doListenter2)
    {
        try
        {
            // Clearing first means a password from an earlier use is never carried into a new
            // prompt.
            edit_paypw.clearText();
            // Hides the second row that an earlier initPopZhuanZhangWindow call may have shown,
            // since the dialog is reused.
            lin_other2.setVisibility(View.GONE);

            // A null title keeps the title from the layout or from an earlier call.
            if (title != null)
            {
                txt_title.setText(title);
            }
            txt_zhuti.setText(label);
            txt_value.setText(value);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.height = Util.getScreenHeight(context);
            params.width = Util.getScreenWidth(context);
            dialog.getWindow().setAttributes(params);

            Window win = dialog.getWindow();
            win.setWindowAnimations(R.style.dialog_animation);

            WindowManager.LayoutParams lp = win.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialog.setCanceledOnTouchOutside(false);
            // The back key cancels this variant; outside touches do not.
            dialog.setCancelable(true);
            dialog.show();

            doListenter = doListenter2;
            Handler handler = new Handler();
            handler.postDelayed(new TiXianFocusRunnable(this), 100);
        } catch (Exception e)
        { }
    }

    /**
     * initPopZhuanZhangWindow: <b>初始化带两组描述的popupwindow</b>. <br/>
     * 
     * @param title
     * @param label
     * @param value
     * @param label2
     * @param value2
     * @param doListenter2
     */
    public void initPopZhuanZhangWindow(String title, String label,
            String value, String label2, String value2, DoListenter doListenter2)
    {
        // Fills the second description row as well and shows it. A null title
        // keeps the current title.
        try
        {
            edit_paypw.clearText();
            lin_other2.setVisibility(View.VISIBLE);
            if (title != null)
            {
                txt_title.setText(title);
            }
            txt_zhuti.setText(label);
            txt_value.setText(value);

            txt_zhuti2.setText(label2);
            txt_value2.setText(value2);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.height = Util.getScreenHeight(context);
            params.width = Util.getScreenWidth(context);
            dialog.getWindow().setAttributes(params);

            Window win = dialog.getWindow();
            win.setWindowAnimations(R.style.dialog_animation);

            WindowManager.LayoutParams lp = win.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialog.setCanceledOnTouchOutside(false);
            // Neither back nor outside touches close this variant; only the close row and the
            // confirm button do.
            dialog.setCancelable(false);
            dialog.show();

            doListenter = doListenter2;
            Handler handler = new Handler();
            handler.postDelayed(new ZhuanZhangFocusRunnable(this), 100);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View loginView = inflater.inflate(R.layout.popup_pay_pw, null);// 这里定义的Popupwindow布局

        txt_title = (TextView) loginView.findViewById(R.id.txt_title);

        lin_close = (LinearLayout) loginView.findViewById(R.id.lin_close);
        lin_close.setOnClickListener(this);

        btn_sure = (Button) loginView.findViewById(R.id.btn_sure);
        txt_zhuti = (TextView) loginView.findViewById(R.id.txt_zhuti);

        // Enabled only while the password is complete (see PayPwFinishListener).
        btn_sure.setEnabled(false);
        btn_sure.setOnClickListener(this);

        txt_value = (TextView) loginView.findViewById(R.id.txt_value);

        edit_paypw = (PayPwdEditText) loginView.findViewById(R.id.edit_paypw);
        edit_paypw.initStyle(R.drawable.paypw_box, 6, (float) 0.33,
                R.color.pay_text_enabled, R.color.pay_text_enabled, 20);
        edit_paypw.setOnTextFinishListener(new PayPwFinishListener(this));

        lin_other2 = (LinearLayout) loginView
                .findViewById(R.id.lin_other2);
        txt_zhuti2 = (TextView) loginView.findViewById(R.id.txt_zhuti2);
        txt_value2 = (TextView) loginView.findViewById(R.id.txt_value2);

        // The dialog is built once and reused by both init methods, which is why each one resets
        // the password and the second row.
        dialog = new Dialog(context, R.style.myMessageStyle);
        dialog.setContentView(loginView);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        // Closing does not call the listener, so the caller gets no notice of a cancelled prompt.
        case R.id.lin_close:
            if (dialog != null && dialog.isShowing())
            {
                dialog.cancel();
            }
            break;

        case R.id.btn_sure:
            String valueString = edit_paypw.getPwdText();
            // Relies on one of the init methods having stored the listener; the listener runs
            // before the dialog is cancelled.
            doListenter.doSure(valueString);

            if (dialog != null && dialog.isShowing())
            {
                dialog.cancel();
            }
            break;

        default:
            break;
        }
    }

    public void show()
    {
        // Reopens the dialog with its current contents, leaving the password field as it was.
        if (dialog != null && !dialog.isShowing())
        {
            dialog.show();
        }
    }

    static class TiXianFocusRunnable implements Runnable {
    	private PopupPayPWUtil popup;

    	TiXianFocusRunnable(PopupPayPWUtil popup) {
    		this.popup = popup;
    	}

    	@Override
    	public void run() {
    		popup.edit_paypw.setFocus();
    	}
    }

    static class ZhuanZhangFocusRunnable implements Runnable {
    	private PopupPayPWUtil popup;

    	ZhuanZhangFocusRunnable(PopupPayPWUtil popup) {
    		this.popup = popup;
    	}

    	@Override
    	public void run() {
    		popup.edit_paypw.setFocus();
    	}
    }

    static class PayPwFinishListener implements PayPwdEditText.OnTextFinishListener
    {
        private PopupPayPWUtil popup;

        PayPwFinishListener(PopupPayPWUtil popup)
        {
            this.popup = popup;
        }

        @Override
        public void onFinish(String str)
        {
            // Unlike the pay-way popup, completion alone enables the button, as there is no pay
            // way to check.
            popup.btn_sure.setEnabled(true);
        }

        @Override
        public void onUnFinish(String str)
        {
            popup.btn_sure.setEnabled(false);
        }
    }

    public interface DoListenter
    {

    	void doSure(String pw);

    }
}
