package com.valteno.activity.otherview;

import android.os.Handler;
import android.os.Message;

import com.valteno.util.util.ToastUtil;
import com.valteno.web.LoadWebCallBackHandler;

class PopupPayFuKuanPWUtil$3 implements LoadWebCallBackHandler.DoFunction {
    final PopupPayFuKuanPWUtil popup;

    PopupPayFuKuanPWUtil$3(PopupPayFuKuanPWUtil popup) {
        this.popup = popup;
    }

    @Override
    public void doFunction(Message msg) {
        switch (msg.what) {
        // Picks the default from the amount and each way's status, balance or minimum. voPayWay
        // was stored by $4 just before this message. This is the only place the dialog is shown.
        case 1: // 获取支付方式成功
            // 根据优先级判断默认的方式
            popup.initChoseType(popup.popupPayFuKuanChoseUtil.defaultType(popup.toType, popup.doValue,
                    popup.voPayWay.getFukuan_t_status(), Double.parseDouble(popup.voPayWay.getF_tb()),
                    popup.voPayWay.getFukuan_jf_status(), Double.parseDouble(popup.voPayWay.getF_jifen()),
                    popup.voPayWay.getFukuan_vnpay_status(), popup.voPayWay.getFukuan_vnpay_min()));

            popup.dialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new PopupPayFuKuanPWUtil$3$1(this), 100);
            break;
        // The toast text comes from the response object stored by $5.
        case 2: // 获取支付方式失败
            ToastUtil.makeToast(popup.voPayWay.getData());
            break;
        default:
            break;
        }
    }
}
