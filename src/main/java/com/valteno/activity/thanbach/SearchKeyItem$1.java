package com.valteno.activity.thanbach;

import android.view.View;

/**
 * Click handler for a SearchKeyItem. It forwards the captured keyword to the callback.
 */
class SearchKeyItem$1 implements View.OnClickListener
{
	private SearchKeyItem searchKeyItem;
	private SearchKeyItem$DoFun doFun;
	private String key;

	SearchKeyItem$1(SearchKeyItem searchKeyItem, SearchKeyItem$DoFun doFun, String key)
	{
		this.searchKeyItem = searchKeyItem;
		this.doFun = doFun;
		this.key = key;
	}

	@Override
	public void onClick(View v)
	{
		doFun.doFun(key);
	}

}
