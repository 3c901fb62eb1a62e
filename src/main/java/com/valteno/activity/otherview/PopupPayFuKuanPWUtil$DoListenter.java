package com.valteno.activity.otherview;

/**
 * 接口
 * 功能描述：确认支付回调，返回输入的密码和支付方式
 * Callers implement either doSure or the doFuKuanPOP_* form; the popup calls doSure, which passes
 * to doFuKuanPOP_sure unless it is overridden.
 */
public interface PopupPayFuKuanPWUtil$DoListenter
{

	/**
	 * payway is 0 for "t", 1 for "j" and 2 for "vnpay". It is never called with -1.
	 */
	default void doSure(String pw, int payway) {
		doFuKuanPOP_sure(pw, payway);
	}

	default void doFuKuanPOP_sure(String pw, int payWay) {
	}

	default void doFuKuanPOP_ImgRecharge() {
	}

	default void doFuKuanPOP_Fogetpw(int payWay) {
	}

}
