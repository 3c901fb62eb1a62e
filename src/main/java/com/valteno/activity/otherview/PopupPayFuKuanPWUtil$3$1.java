package com.valteno.activity.otherview;

class PopupPayFuKuanPWUtil$3$1 implements Runnable {
    private PopupPayFuKuanPWUtil$3 callback;

    PopupPayFuKuanPWUtil$3$1(PopupPayFuKuanPWUtil$3 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs 100 ms after the dialog is shown, so the field takes focus once its window is up.
        callback.popup.edit_paypw.setFocus();
    }
}
