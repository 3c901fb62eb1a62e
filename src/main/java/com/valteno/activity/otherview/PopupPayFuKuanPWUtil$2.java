package com.valteno.activity.otherview;

class PopupPayFuKuanPWUtil$2 implements PopupPayFuKuanChoseUtil.DoListenter
{
    private PopupPayFuKuanPWUtil popup;

    PopupPayFuKuanPWUtil$2(PopupPayFuKuanPWUtil popup)
    {
        this.popup = popup;
    }

    @Override
    public void doSure(String s)
    {
        // An empty s means no pay way is available, and initChoseType shows that.
        popup.initChoseType(s);
    }
}
