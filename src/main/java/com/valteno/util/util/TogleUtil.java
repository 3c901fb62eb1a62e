package com.valteno.util.util;

/**
 * 监听切换点击的类
 */
public interface TogleUtil {
	
	/**
	 * 当切换是触发的方法
	 */
	public void togle();
}
