package com.valteno.activity.otherview;

/**
 * 确认用户弹窗的取消/确认回调
 */
public interface PopupSureUser$DoListenter{
	  /**
	   * Fires only for the cancel button, not for the back key or an outside touch.
	   */
	  void doCancel();
	  void doSure();
}
