/*
 * Inflates one row of a delivery tracking list and fills its note and time text from a VoWuLiu
 * value. When flag is true, the row's connector line image is hidden. Callers take the finished
 * row from getLayout and add it to their own container.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.vo.VoWuLiu;

public class OrderInfoKuaiDiStatusItem
{
	private LinearLayout layout;
	private ImageView img_status;
	private TextView txt_status;
	private TextView txt_time;
	private ImageView img_line;
	private Activity activity;
	
	private final int STATUS_TRUE = R.drawable.orderinfo_log_iocn_true;
	private final int STATUS_FALSE = R.drawable.orderinfo_log_iocn_false;
	
	public OrderInfoKuaiDiStatusItem(Activity activity ,VoWuLiu voWuLiu,boolean flag)
	{
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent, so the root's layout parameters from XML take
		// effect only once a caller adds it to a container.
		layout = (LinearLayout) inflater.inflate(R.layout.otheritem_orderinfo_kuaidistatus_item, null);
		
		img_status = (ImageView) layout.findViewById(R.id.img_status);
		
		txt_status = (TextView) layout.findViewById(R.id.txt_status);
		txt_time = (TextView) layout.findViewById(R.id.txt_time);
		
		img_line = (ImageView) layout.findViewById(R.id.img_line);
		// GONE rather than INVISIBLE, so the hidden connector also gives up its space in the row.
		if(flag)
			img_line.setVisibility(View.GONE);
		txt_status.setText(voWuLiu.getNote());
		txt_time.setText(voWuLiu.getTime());
	}
	
	public LinearLayout getLayout()
	{
		return layout;
	}
}
