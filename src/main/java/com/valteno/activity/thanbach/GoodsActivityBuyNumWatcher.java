/*
 * Keeps buyNum and the total price in step with the quantity field after every edit. Text that is
 * empty, non-numeric or not above zero becomes 1. Writing "1" back fires this watcher again, and
 * that nested pass parses cleanly, so the loop ends. The finally block recomputes the total
 * through updateEditBuyNum in every case.
 */
package com.valteno.activity.thanbach;

import android.text.Editable;
import android.text.TextWatcher;

/**<p>描述：购买数量</p>*/
class GoodsActivityBuyNumWatcher implements TextWatcher {
	
	private GoodsActivity activity;
	
	GoodsActivityBuyNumWatcher(GoodsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void afterTextChanged(Editable s) {
    	if(activity.isOnlyUpate) {
    		activity.isOnlyUpate = false;
    	}
    	String count = activity.edit_buynum.getText().toString().trim();
    	try {
			activity.buyNum = Integer.parseInt(count);
			
			if(activity.buyNum <= 0) {
				activity.buyNum = 1;
				activity.edit_buynum.setText(activity.buyNum + "");
			}
		} catch (Exception e) {
			activity.buyNum = 1;
			activity.edit_buynum.setText(activity.buyNum + "");
		} finally {
			activity.updateEditBuyNum(activity.buyNum);
		}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
