package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;

/**
 * One clickable search keyword. A tap passes the keyword text to doFun.
 */
public class SearchKeyItem
{
	// 布局
	private LinearLayout layout;
	private TextView txt_type_chose;// 搜索关键词
	private Activity activity;
	private SearchKeyItem$DoFun doFun;

	public SearchKeyItem(Activity activity, String key, SearchKeyItem$DoFun doFun)
	{
		this.activity = activity;
		this.doFun = doFun;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.layout_searchkey_item, null);
		txt_type_chose = (TextView) layout.findViewById(2131231408);
		txt_type_chose.setText(key);
		// The listener holds its own copy of the key, so each item reports the text it was built
		// with.
		txt_type_chose.setOnClickListener(new SearchKeyItem$1(this, doFun, key));

	}

	public LinearLayout getLayout()
	{
		return layout;
	}

}
