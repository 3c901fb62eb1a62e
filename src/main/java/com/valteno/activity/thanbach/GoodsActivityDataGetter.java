/*
 * Lets MyProgressUtil restart loading: doGetDate reruns initData, which shows the wait view and
 * requests the combined record again.
 */
package com.valteno.activity.thanbach;

import com.valteno.activity.otherview.MyProgressUtil;

/**<p>描述：获取数据</p>*/
class GoodsActivityDataGetter implements MyProgressUtil.DoGetData {
	
	private GoodsActivity activity;
	
	GoodsActivityDataGetter(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doGetDate() {
		activity.initData();
	}

}
