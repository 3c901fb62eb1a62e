/*
 * A popup, half the screen wide, that lists PopModel entries as icon-and-title rows and reports
 * the position of the tapped row. The constructor inflates popup_view and binds a PopAdapter over
 * the caller's list. Tapping a row first dismisses the popup and then calls the listener set
 * through setOnPopupWindowClickListener. The caller shows and places the popup with the
 * PopupWindow show methods.
 */
package com.valteno.activity.otherview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.PopModel;
import com.valteno.util.util.Util;

import java.util.List;

public class MyPopupWindow extends PopupWindow {
    private Activity mContext;
    private List<PopModel> list;

    public MyPopupWindow(Activity context, List<PopModel> list) {
        super(context);
        this.mContext = context;
        // The list is kept by reference and handed to the adapter, so its size and order define
        // the rows and the positions reported.
        this.list = list;
        initView();
    }

    /**
     * The listener is read at click time, so one set after construction still receives clicks.
     * When it is null, a tap only dismisses.
     */
    OnPopupWindowClickListener listener;

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_view, null);
        this.setContentView(view);
        // The width is half the screen, so 1080 px gives 540. The height follows the list content.
        this.setWidth(Util.getScreenWidth(mContext) / 2);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Focusable and outside-touchable lets an outside tap or the back key dismiss the popup.
        // On older platform versions that works only when a background drawable is set, so an
        // empty BitmapDrawable is used.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        ListView listview = (ListView) view.findViewById(R.id.lv);
        listview.setAdapter(new PopAdapter(list, mContext));

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener is notified, so whatever the listener
                // opens appears with this popup already closed.
                MyPopupWindow.this.dismiss();
                if (listener != null) {
                    listener.onPopupWindowItemClick(position);
                }
            }
        });
    }

    /**
     * ListView适配器
     *
     */
    class PopAdapter extends BaseAdapter {
        private List<?> voList;
        private LayoutInflater inflater;

        public PopAdapter(List<?> voList, Activity context) {
            this.voList = voList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return voList.size();
        }

        public Object getItem(int position) {
            return voList.get(position);
        }

        /**
         * The id is the position, the same index the listener receives.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;

            // Rows are recycled. A new row stores its holder as the tag, and a reused convertView
            // reads it back, which skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.popup_item_ls, null);
                holder.ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The cast holds because the only list passed in is the outer List<PopModel>.
            // getBitMap supplies a resource id that is used as the row background.
            PopModel model = (PopModel) voList.get(position);
            holder.ivLogo.setBackgroundResource(model.getBitMap());
            holder.tvTitle.setText(model.getTitleLab());
            return view;
        }

        private class ViewHolder {
            ImageView ivLogo;
            TextView tvTitle;
        }
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopupWindowClickListener {
        public void onPopupWindowItemClick(int position);
    }
}
