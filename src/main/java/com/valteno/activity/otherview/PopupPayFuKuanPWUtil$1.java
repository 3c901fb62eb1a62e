package com.valteno.activity.otherview;

class PopupPayFuKuanPWUtil$1 implements PayPwdEditText.OnTextFinishListener {
    private PopupPayFuKuanPWUtil popup;

    PopupPayFuKuanPWUtil$1(PopupPayFuKuanPWUtil popup) {
        this.popup = popup;
    }

    @Override
    public void onFinish(String str) {
        // A complete password enables confirm only when a pay way is usable. With payWay -1 it
        // stays disabled.
        popup.btn_sure.setEnabled(popup.payWay >= 0 ? true : false);
    }

    @Override
    public void onUnFinish(String str) {
        popup.btn_sure.setEnabled(false);
    }
}
