package com.valteno.activity.otherview;

class PopupPayPWUtil$3 implements PayPwdEditText.OnTextFinishListener
{
    private PopupPayPWUtil popup;

    PopupPayPWUtil$3(PopupPayPWUtil popup)
    {
        this.popup = popup;
    }

    @Override
    public void onFinish(String str)
    {
        // Here a complete password alone enables confirm, with no pay-way check.
        popup.btn_sure.setEnabled(true);
    }

    @Override
    public void onUnFinish(String str)
    {
        popup.btn_sure.setEnabled(false);
    }
}
