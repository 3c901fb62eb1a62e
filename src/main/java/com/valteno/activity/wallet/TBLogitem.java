/*
 * Builds one row view for the wallet log list from a VoJiFenTb entry, filling in its type, date,
 * number, value and status. Tapping the row opens TBLogItemActivity with the entry's id. The
 * caller takes the row through getLayout and adds it to its list.
 */
package com.valteno.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;
import com.valteno.vo.VoJiFenTb;

public class TBLogitem {
	private Activity activity;
	private LinearLayout layout;
	private TextView txt_type;
	private TextView txt_value;
	private TextView txt_time;
	private TextView txt_orderno;
	private TextView txt_status;
	public TBLogitem(final Activity activity, final VoJiFenTb tb){
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated with no parent, so the caller must attach it to a container.
		layout = (LinearLayout) inflater.inflate(R.layout.view_tblogitem, null);
		layout.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent it = new Intent(activity, TBLogItemActivity.class);
				// Only the id is passed, so the detail screen keeps its default type "0".
				it.putExtra("id", tb.getF_id());
				activity.startActivity(it);
				
			}
		});
		txt_type = (TextView) layout.findViewById(R.id.txt_type);
		txt_value = (TextView) layout.findViewById(R.id.txt_value);
		txt_time = (TextView) layout.findViewById(R.id.txt_time);
		txt_status = (TextView) layout.findViewById(R.id.txt_status);
		txt_orderno = (TextView) layout.findViewById(R.id.txt_orderno);
		txt_type.setText(tb.getF_type());
		txt_time.setText(tb.getF_date());
		txt_orderno.setText(tb.getF_no());
		try{
			// A positive value is shown with a "+" prefix in green, and zero or a negative value
			// in red. If the parse fails, the value text and its colour are left as the layout
			// defines them.
			double v = Double.parseDouble(tb.getF_tlogDoValue());
			if (v>0) {
				txt_value.setText("+"+Util.getStrToVn(v));
				txt_value.setTextColor(activity.getResources().getColor(R.color.green));
			}else {
				txt_value.setText(Util.getStrToVn(v));
				txt_value.setTextColor(activity.getResources().getColor(R.color.red));
			}
			
		}catch(Exception e){
			
		}
		
		// The status is shown in brackets, for example "(done)".
		txt_status.setText("("+tb.getF_status()+")");
	}
	public LinearLayout getLayout() {
		return layout;
	}
	
	

}
