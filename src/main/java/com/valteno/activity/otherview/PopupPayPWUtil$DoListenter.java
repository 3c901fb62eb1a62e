package com.valteno.activity.otherview;

public interface PopupPayPWUtil$DoListenter
{

	/**
	 * pw is the complete password text. Called only from the confirm button.
	 */
	void doSure(String pw);

}
