package com.valteno.activity.otherview;

class PopupPayPWUtil$2 implements Runnable {
	private PopupPayPWUtil popup;

	PopupPayPWUtil$2(PopupPayPWUtil popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		// Posted 100 ms after show() so focus is requested once the dialog is up.
		popup.edit_paypw.setFocus();
	}
}
