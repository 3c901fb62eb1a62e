/*
 * Builds one shipment block for the order screen from a VoZWLList. The constructor inflates
 * activity_order_info_kuaidi and shows the f_wlId value. For status 8 it shows lin_kuaidierror;
 * otherwise it fills lin_kuaidistatus with one OrderInfoKuaiDiStatusItem per getZwlList entry.
 * getLayout returns the block for OrderInfoActivity to add to lin_otherKuaidi.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.vo.VoWuLiu;
import com.valteno.vo.VoZWLList;

public class OrderInfoKuaiDiItem {
	private Activity activity;
	private LinearLayout layout;
	private TextView txt_kuaidino;
	private LinearLayout lin_kuaidistatus;
	private LinearLayout lin_kuaidierror;
		
	/**
	 * status is the order-wide f_oStatusInt passed by OrderInfoActivity, so every block of one
	 * order takes the same branch.
	 */
	public OrderInfoKuaiDiItem(Activity _activity,VoZWLList voZwlList,int status) {
		activity=_activity;
		//加载view
		layout=(LinearLayout) (((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_order_info_kuaidi, null));
		//初始化view
		txt_kuaidino=(TextView) layout.findViewById(R.id.txt_kuaidino);
		lin_kuaidistatus=(LinearLayout) layout.findViewById(R.id.lin_kuaidistatus);
		lin_kuaidistatus.removeAllViews();
		lin_kuaidierror=(LinearLayout) layout.findViewById(R.id.lin_kuaidierror);

		lin_kuaidistatus.setVisibility(View.VISIBLE);
		lin_kuaidistatus.removeAllViews();
		lin_kuaidierror.setVisibility(View.GONE);
		
		txt_kuaidino.setText(voZwlList.getF_wlId());
		
		//已取消
		if(status==8)
		{
			lin_kuaidistatus.setVisibility(View.GONE);
			lin_kuaidierror.setVisibility(View.VISIBLE);
		}else {
			lin_kuaidistatus.setVisibility(View.VISIBLE);
			lin_kuaidistatus.removeAllViews();				
			lin_kuaidierror.setVisibility(View.GONE);
			// i starts at 1, so only the last entry gets isEnd true; for example, two entries give
			// false and then true.
			int i=1;
			for(VoWuLiu voWuLiu:voZwlList.getZwlList())
			{
				if(i==voZwlList.getZwlList().size())
				{
					addKuaiDiStatusItem(voWuLiu, true);
				}else
				{
					addKuaiDiStatusItem(voWuLiu, false);
				}
				i++;
			}
			
		}
		
	}
	
	/**
	 * Appends to this block's own lin_kuaidistatus, not to the activity's.
	 */
	private void addKuaiDiStatusItem(VoWuLiu voWuLiu,boolean isEnd)
	{
		OrderInfoKuaiDiStatusItem item=new OrderInfoKuaiDiStatusItem(activity, voWuLiu, isEnd);
		lin_kuaidistatus.addView(item.getLayout());
	}

	
	public LinearLayout getLayout() {
		return layout;
	}	
}
