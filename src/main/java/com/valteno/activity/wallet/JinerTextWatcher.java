/*
 * Enables the next button only while the amount field holds a number above zero, checked after
 * every edit; isEditSure is reset each time, so it is only ever 0 or 1.
 */
package com.valteno.activity.wallet;

import android.text.Editable;
import android.text.TextWatcher;

class JinerTextWatcher implements TextWatcher {
	private FuKuanActivity activity;

	JinerTextWatcher(FuKuanActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.isEditSure=0;
		
		String editStr = activity.edit_jiner.getText().toString().trim();
		if(editStr.length()>0){
			double money = 0;
			try {
				money = Double.parseDouble(editStr);
			} catch (Exception e) {
			}
			if(money>0){
				activity.isEditSure+=1;
			}
		}
		
		if(activity.isEditSure == 1){
			activity.btn_next.setEnabled(true);
		}else{
			activity.btn_next.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
