package com.valteno.activity.otherview;

/**
 * 接口
 * 功能描述：确认支付回调，返回输入的密码和支付方式
 */
public interface PopupPayFuKuanPWUtil$DoListenter
{

	/**
	 * payway is 0 for "t", 1 for "j" and 2 for "vnpay". It is never called with -1.
	 */
	void doSure(String pw, int payway);

}
