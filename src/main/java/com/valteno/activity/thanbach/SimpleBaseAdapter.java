/*
 * Backs a list view with VoArea entries, one row per area, each showing its name in a single
 * TextView. Rows are reused through a ViewHolder stored as the view tag. getItem returns null and
 * getItemId returns 0 for every position, so the adapter itself never hands out the selected area.
 */
package com.valteno.activity.thanbach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.vo.VoArea;

import java.util.List;

public class SimpleBaseAdapter extends BaseAdapter {
	private List<VoArea> datas_l;
	public SimpleBaseAdapter(List<VoArea> datas_l) {
		this.datas_l = datas_l;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (datas_l == null) ? 0 : datas_l.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and tagged with its holder. A recycled row reuses the holder,
		// so findViewById runs only for new rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()  
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_list_item,null); 
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.mtextViewName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(datas_l.get(position).getF_aName());
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
	}
}
