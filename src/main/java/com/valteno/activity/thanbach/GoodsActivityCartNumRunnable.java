/*
 * Runs one second after a successful add to cart and raises the badge locally by buyNum without
 * asking the server; for example, a count of 2 plus a quantity of 3 shows 5.
 */
package com.valteno.activity.thanbach;

class GoodsActivityCartNumRunnable implements Runnable {
	
	private GoodsActivityWebCallback callback;
	
	GoodsActivityCartNumRunnable(GoodsActivityWebCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.cartNum += callback.activity.buyNum;
		callback.activity.txt_num.setText(callback.activity.cartNum + "");
	}

}
