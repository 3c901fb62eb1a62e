/*
 * Shows a full-screen dialog listing areas, one level of an area hierarchy per dialog. The caller
 * constructs it and then calls initPopWindow, which shows the dialog, hands this instance to the
 * listener through doAddPop and starts getData. getData requests the children of the given area,
 * or the top level when the area is null. The result is posted as SUCCESS or ERROR to a handler
 * that fills the list or shows the no-network state. Picking an area that has further levels opens
 * a new instance one index deeper. Picking an area with no further levels reports its id and name
 * through doSure.
 */
package com.valteno.activity.thanbach;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.util.util.Util;
import com.valteno.vo.VoArea;
import com.valteno.vo.VoAreaList;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

public class PopupAddressUtil implements View.OnClickListener {
	public static interface DoListenter {
		public void doAdd(int index,String text);
		
		public void doAddPop(PopupAddressUtil Pop_tihuoxinxi);

		public void doSure(int index,String id, String value);
	}
	
	MyProgressUtil myProgressUtil;
	private LinearLayout lin_back;
	private TextView txt_title;

	private LinearLayout lin_waitContent;
	
	ListView list_area;
	
	
	/**
	 * Retry hook passed to MyProgressUtil, so a retry from the waiting view runs the whole request
	 * again.
	 */
	private MyProgressUtil.DoGetData doGetData=new MyProgressUtil.DoGetData()
	{
		@Override
		public void doGetDate() {
			getData();
			
		}
	};
	
	private VoArea voArea;
	
	int index;
	
	
	private Dialog dialog;
	final private int SUCCESS = 1;
	final private int ERROR = 0;
	/**
	 * Written by the success callback in getData and read when the SUCCESS message is handled and
	 * when a row is clicked.
	 */
	VoAreaList data;
	
	/**
	 * Receives the result codes that getData's callbacks post through loadWebCallBackHandler.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack = new LoadWebCallBackHandler.DoFunction() {

		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				SimpleBaseAdapter simpleBaseAdapter=new SimpleBaseAdapter(data.getAreas());
				list_area.setAdapter(simpleBaseAdapter);
				list_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						// With no listener set, row clicks do nothing.
						if(doListenter!=null)
						{
							VoArea voArea=data.getAreas().get(index);
							if(voArea.isHasNext())
							{
								// Opens the next level as a separate dialog at index+1 above this
								// one, then reports the chosen name at this level. For example, a
								// pick at index 0 opens a dialog for index 1.
								new PopupAddressUtil(context).initPopWindow(voArea, doListenter, PopupAddressUtil.this.index+1);
								doListenter.doAdd(PopupAddressUtil.this.index, voArea.getF_aName());
							}
							else
							{
								// Leaf area: the selection ends here with this level's index, the
								// area id and its name.
								doListenter.doSure(PopupAddressUtil.this.index,voArea.getF_aId(), voArea.getF_aName());
							}
						}
						
					}
				});
				// The progress view is stopped only after the adapter and click handling are in
				// place.
				myProgressUtil.stopProgress();
				break;
			case ERROR:
				myProgressUtil.isNoWeb();
				break;
			}
		}
	};
	LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(loadWebCallBack);
	/**
	 * 获取地区列表
	 */
	final void getData() {
		myProgressUtil.startProgress();
		LoadUrlUtil.CallbackSuccess callbackSuccess = new LoadUrlUtil.CallbackSuccess() {

			@Override
			public void doCallback(MsgCarrier message) {
				data = (VoAreaList) message;
				loadWebCallBackHandler.callHandlker(SUCCESS);
			}
		};
		String URL = UrlAndParms.url_area_getAllArea;
		List parms;
		try {
			// A null area requests with a null parent id, which loads the top level. If building
			// the parameters throws, the error is logged and no request is sent.
			parms = (voArea==null?UrlAndParms.parms_area_getAllArea(null):UrlAndParms.parms_area_getAllArea(voArea.getF_aId()));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LoadUrlUtil loadUrlUtil0 = new LoadUrlUtil(context, URL, parms);
		LoadUrlUtil.Callbackfail callbackfail = new LoadUrlUtil.Callbackfail() {

			@Override
			public void doCallback(MsgCarrier message) {
				loadWebCallBackHandler.callHandlker(ERROR);

			}
		};

		loadUrlUtil0.setInsize(false);
		loadUrlUtil0.beginAccessUrl_ng(context.getApplicationContext(), URL,
				parms, callbackSuccess, callbackfail, VoAreaList.class);
	}
	/***
	 * 显示popupwindow
	 */
	private void show() {
		// Guarded so repeated calls on an open dialog are no-ops.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void cancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	Activity context;
	DoListenter doListenter;
	public PopupAddressUtil(Activity context) {
		this.context = context;
		initView();
	}
	
	/**
	 * The area and index must be stored before getData, since getData reads the area id and row
	 * clicks read the index.
	 */
	public void initPopWindow(VoArea voArea,DoListenter doListenter,int index) {
		this.voArea=voArea;
		this.index=index;
		if(voArea!=null)
		{
			// With a null area the title keeps the text from the layout.
			txt_title.setText(voArea.getF_aName());
		}
		
		show();
		this.doListenter=doListenter;
		doListenter.doAddPop(PopupAddressUtil.this);
		getData();
	}

	/**
	 * 初始化地区选择弹窗
	 */
	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.otheritem_popup_address_unitl,
				null);
		
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lin_back = (LinearLayout) view.findViewById(R.id.lin_back);
		lin_back.setOnClickListener(this);
		list_area=(ListView) view.findViewById(R.id.list_area);
		lin_waitContent=(LinearLayout) view.findViewById(R.id.lin_waitcontent);
		// The waiting container and the list are given to MyProgressUtil along with the retry
		// hook.
		myProgressUtil=new MyProgressUtil(context.getResources().getString(R.string.str_xemxetxinhoi), lin_waitContent, list_area, doGetData);
		dialog = new Dialog(context, R.style.custom_dialogstyle_full);
		dialog.setContentView(view);
		WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		// Sized to the full screen, so each level covers the one beneath it.
		p.height = Util.getScreenHeight(context);
		p.width = Util.getScreenWidth(context);
		dialog.getWindow().setAttributes(p);
		Window window_delete = dialog.getWindow();
		window_delete.setWindowAnimations(R.style.PopupAnimation);
		WindowManager.LayoutParams wl_delete = window_delete.getAttributes();
		wl_delete.x = 0;
		wl_delete.y = 0;
		// Touches outside and the system back key do not close it, so only the back row or
		// cancel() dismisses a level.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			// Closes only this level; dialogs opened for earlier levels stay open.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		default:
			break;
		}

	}
}
