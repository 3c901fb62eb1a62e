/*
 * Wraps one search keyword as a tappable view. The constructor inflates the item, shows the key,
 * and attaches a KeyClickListener that passes that same key to DoFun on each tap.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;

public class SearchKeyItem
{
	// 布局
	private LinearLayout layout;
	private TextView txt_type_chose;// 搜索关键词
	private Activity activity;
	private DoFun doFun;

	public SearchKeyItem(Activity activity, String key, DoFun doFun)
	{
		this.activity = activity;
		this.doFun = doFun;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.layout_searchkey_item, null);
		txt_type_chose = (TextView) layout.findViewById(R.id.txt_type_chose);
		txt_type_chose.setText(key);
		// The listener gets its own copy of the key, so the callback does not depend on the
		// TextView's current text.
		txt_type_chose.setOnClickListener(new KeyClickListener(this, doFun, key));

	}

	public LinearLayout getLayout()
	{
		return layout;
	}

	static class KeyClickListener implements View.OnClickListener
	{
		private SearchKeyItem searchKeyItem;
		private DoFun doFun;
		private String key;

		KeyClickListener(SearchKeyItem searchKeyItem, DoFun doFun, String key)
		{
			this.searchKeyItem = searchKeyItem;
			this.doFun = doFun;
			this.key = key;
		}

		@Override
		public void onClick(View v)
		{
			// No selection state is kept, so repeated taps report the key every time.
			doFun.doFun(key);
		}

	}

	interface DoFun
	{
		public void doFun(String type);
	}
}
