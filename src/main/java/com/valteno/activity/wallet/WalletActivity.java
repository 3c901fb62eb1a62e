/*
 * Shows the wallet screen: store logo, name, balance and user name, plus entry points for payment,
 * records, transfer, withdrawal, password changes and settings. Each resume runs a two-step load:
 * doSafeUpdateTime fetches a value into updateTime and posts DOSERVICE, and the handler then calls
 * doService, which fetches the account into msgCarrier and posts GET_SUCCESS so initWalletData can
 * fill the views. Network callbacks never touch views directly; they store their result in a field
 * and post a message code to loadWebCallBackHandler, whose DoFunction does the UI work. On create,
 * a version check and a notice fetch also run once; the version reply may show the update popup,
 * whose download progress is polled by runnable on mainHandler.
 */
package com.valteno.activity.wallet;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.activity.LoginOrRegisterActivity;
import com.valteno.activity.OpenOrClose;
import com.valteno.activity.SettingActivity;
import com.valteno.activity.UpdatePwActivity;
import com.valteno.activity.appupdate.DownLoadService;
import com.valteno.activity.appupdate.PopupWindowUpdate;
import com.valteno.activity.otherview.MyProgressUtil;
import com.valteno.activity.otherview.PopWindowNotice;
import com.valteno.util.des.Des;
import com.valteno.util.util.PullToRefreshLayout;
import com.valteno.util.util.PullToRefreshLayout.OnRefreshListener;
import com.valteno.util.util.PullableScrollView;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoAccount;
import com.valteno.vo.VoNotice;
import com.valteno.vo.VoVersion;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadUrlUtil.Callbackfail;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.List;

/**
 * 
 * @name 钱包
 * @description 显示店铺信息、余额及钱包相关入口
 *
 */
public class WalletActivity extends OpenOrClose implements OnClickListener,OnRefreshListener {
	private LinearLayout lin_shoukuan,lin_shouzhi,lin_zhuanzhang;
	private ImageView img_img;
	private TextView txt_shopName,txt_shopPrice,txt_username,txt_version;
	private LinearLayout lin_updatepw,lin_updatepaypw;
	private LinearLayout lin_tixian;
	private LinearLayout lin_setting;
	TextView txt_kefu;
	
	/**
	 * Swaps lin_waitContent and lin_content while loading, and calls doGetData (which reruns
	 * initData) when asked to reload.
	 */
	MyProgressUtil myProgressUtil;
	private LinearLayout lin_content,lin_waitContent;
	private PullableScrollView refesh_scrollView;
	PullToRefreshLayout refresh_view;

	PopupWindowUpdate popupWindowUpdate;
	/**
	 * Creates the popup lazily and gives it a reference back to this activity, so each later call
	 * returns the same instance.
	 */
	public PopupWindowUpdate getPopupWindowUpdate() {
		if(popupWindowUpdate==null)
		{
			popupWindowUpdate=new PopupWindowUpdate(this);
			popupWindowUpdate.walletActivity=this;
		}
		return popupWindowUpdate;
	}

	PopWindowNotice popWindowNotice;
	/**
	 * Runs every message code posted by the network callbacks; each case reads the field that its
	 * callback filled just before posting.
	 */
	private LoadWebCallBackHandler.DoFunction loadWebCallBack=new LoadWebCallBackHandler.DoFunction() {
		
		@Override
		public void doFunction(Message msg) {
			switch (msg.what) {
				// 获取失败
				case GET_EORROR:
					ToastUtil.makeToast(R.string.hint_net_eorror);
					Intent intent = new Intent(WalletActivity.this,LoginOrRegisterActivity.class);
					startActivity(intent);
					WalletActivity.this.finish();
					break;
				case GET_SUCCESS:
					refresh_view.refreshFinish(0);
					// 数据设置与显示
					initWalletData();
					myProgressUtil.stopProgress();
					break;
				// Second step of the load chain: by now doSafeUpdateTime has stored updateTime,
				// which doService sends as its parameter.
				case DOSERVICE:
					doService();
					break;
				case EORROR_LOGINOUT:
					 Intent intent1 = new Intent(WalletActivity.this,LoginOrRegisterActivity.class);
						startActivity(intent1);
						WalletActivity.this.finish();
					break;
				case DOSERVICE_EORROR:
					ToastUtil.makeToast(R.string.hint_net_eorror);
					Intent intent2 = new Intent(WalletActivity.this,LoginOrRegisterActivity.class);
					startActivity(intent2);
					WalletActivity.this.finish();
					break;
				case APPVERSION_UPDATE_SUCCESS:
					// Only a "success" result is acted on; any other result leaves the popup
					// hidden and the support phone unchanged.
					if(voVersion.getResult().equals("success"))
					{
						if(voVersion.isNeedUpate())
						{
							//强制
							if(voVersion.isForcibly())
							{
								getPopupWindowUpdate().showCancelableWithUpdate();
								getPopupWindowUpdate().getTxt_content().setText(voVersion.getF_vMsg());
							}
							//提示
							else if(voVersion.isTip())
							{
								getPopupWindowUpdate().showCancelableWithUpdateAndcancle();
								getPopupWindowUpdate().getTxt_content().setText(voVersion.getF_vMsg());
							}
						}
						else
						{
							// With no update needed, a popup with no buttons is shown only when
							// the current version is flagged as stopped.
							if(voVersion.isNowVersionStop())
							{
								getPopupWindowUpdate().showCancelableNoButton();
								getPopupWindowUpdate().getTxt_content().setText(voVersion.getF_vMsg());
							}
						}
						//保存客服电话到本地
						ValueUtil.getSystemSetting().setKefuPhone(voVersion.getTimi_kefuphone());
						 // txt_kefu gets its text, underline and click listener only here, so the
						 // support line is tappable only after a successful version check.
						 txt_kefu.setText(getResources().getString(R.string.lable_kefu)+":"+ValueUtil.getSystemSetting().getKefuPhone());
						 txt_kefu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  
				          // 设置下划线文字  
					   txt_kefu.setOnClickListener(WalletActivity.this);
					}
					break;
				case APPVERSION_UPDATE_FAIL:
					break;
				// voNotice was set by getNotice's success callback just before this code was
				// posted.
				case NOTECE:
					//    启动弹窗公告
					popWindowNotice=new PopWindowNotice(WalletActivity.this,voNotice);
					popWindowNotice.startProgress();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Created with the instance initializers, so it exists before onCreate starts any request that
	 * posts to it.
	 */
	LoadWebCallBackHandler loadWebCallBackHandler=new LoadWebCallBackHandler(loadWebCallBack);
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			super.openOrClose(this);
		
			setContentView(R.layout.activity_wallet);
          
			// initView must run before the requests, since their handler cases use refresh_view,
			// myProgressUtil and txt_kefu.
			initView();
			checkVersion();
			getNotice();
		}

		@Override
		protected void onDestroy() {
			// Drops pending handler messages and the download poller so that no callback runs
			// against views of a destroyed activity.
			loadWebCallBackHandler.removeCallBacks();
			mainHandler.removeCallbacks(runnable);
		    refresh_view.destroy();
		    refresh_view=null;
			super.onDestroy();
			closeApp();
		}

		@Override
		protected void onStart() {
			super.onStart();
			openApp();
		}

		@Override
		protected void onStop() {
			super.onStop();
			Log.i("main","main onStop");
			closeApp();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Data is reloaded on every resume, not only on create, so the balance is fresh after
			// returning from a sub-screen.
			initData();
		}
	 /**
	  * 初始化控件
	  */
	private void initView()
	{
		 refresh_view=(PullToRefreshLayout)this.findViewById(R.id.refresh_view);
		 
		 refresh_view.setOnRefreshListener(this);
		 refesh_scrollView=(PullableScrollView) findViewById(R.id.refesh_scrollView);
		 refesh_scrollView.setLoadMore(false);
		 // Only pull-down refresh is enabled; onLoadMore is therefore empty.
		 refesh_scrollView.setRefresh(true);
		 	lin_setting=(LinearLayout) findViewById(R.id.lin_setting);
		    lin_setting.setOnClickListener(this);
		    img_img=(ImageView) findViewById(R.id.img_img);
		    txt_shopName=(TextView) findViewById(R.id.txt_shopName);
		    txt_shopPrice=(TextView) findViewById(R.id.txt_shopPrice);
		    txt_username=(TextView) findViewById(R.id.txt_username);
		    
	    	lin_content=(LinearLayout) findViewById(R.id.lin_content);
			lin_waitContent=(LinearLayout) findViewById(R.id.lin_waitContent);
			
			// doGetData is a field initialized before onCreate runs, so it is already set when
			// passed here.
			myProgressUtil=new MyProgressUtil(getResources().getString(R.string.hint_data),lin_waitContent,lin_content,doGetData);
			
		    lin_shoukuan=(LinearLayout) findViewById(R.id.lin_shoukuan);
		    lin_shoukuan.setOnClickListener(this);
		    lin_shouzhi=(LinearLayout) findViewById(R.id.lin_shouzhi);
		    lin_shouzhi.setOnClickListener(this);
		    lin_zhuanzhang=(LinearLayout) findViewById(R.id.lin_zhuanzhang);
		    lin_zhuanzhang.setOnClickListener(this);
		    lin_updatepw=(LinearLayout) findViewById(R.id.lin_updatepw);
		    lin_updatepw.setOnClickListener(this);
		    lin_updatepaypw=(LinearLayout) findViewById(R.id.lin_updatepaypw);
		    lin_updatepaypw.setOnClickListener(this);
		    lin_tixian=(LinearLayout) findViewById(R.id.lin_tixian);
		    lin_tixian.setOnClickListener(this);
		    txt_version=(TextView) findViewById(R.id.txt_version);
		    // The version label joins the stored system name and number with a dot.
		    txt_version.setText("TIMI V "+ValueUtil.getSystemSetting().getSystemName()+"."+ValueUtil.getSystemSetting().getSystemNo());
            txt_kefu=(TextView) findViewById(R.id.txt_kefu);
	}
	
	final void initData()
	{
		// The progress view is shown first; it is hidden again only in the GET_SUCCESS case.
		myProgressUtil.startProgress();
		doSafeUpdateTime();
	}
	/**
	 * Message codes shared by the network callbacks and the handler switch; each value must stay
	 * distinct for the switch to route correctly.
	 */
	private final int GET_SUCCESS=1;
	private final int GET_EORROR=2;
	private final int EORROR_LOGINOUT=3;
    private final int DOSERVICE=5;
    private final int DOSERVICE_EORROR=6;
    private final int APPVERSION_UPDATE_SUCCESS=7;
    private final int APPVERSION_UPDATE_FAIL=8;
    private final int NOTECE=9;
    /**
     * Retry hook for MyProgressUtil; it restarts the whole chain through initData.
     */
    private MyProgressUtil.DoGetData doGetData=new MyProgressUtil.DoGetData() {
		
		@Override
		public void doGetDate() {
			initData();
		}
	};
	/**
	 * Set by doService's success callback and read by initWalletData and by the transfer and
	 * withdrawal clicks.
	 */
	VoAccount msgCarrier;
	VoVersion voVersion;
	/**
	 * 设置钱包数据
	 */
	final void initWalletData()
	{
		 //头像
		 if(msgCarrier.getF_sLogo()!=null&&msgCarrier.getF_sLogo().length()>0)
		 {
			 // If the loader throws, the default store image is shown instead, the same as for a
			 // null or empty logo.
			 try{
			 ValueUtil.getImageLoader().DisplayImage(msgCarrier.getF_sLogo(),img_img,null,this, R.drawable.store4_default);
			 }catch (Exception e) {
				 img_img.setImageResource(R.drawable.store4_default);
			}
		 }
		 else
		 {
			 img_img.setImageResource(R.drawable.store4_default);
		 }
		    
		   txt_shopName.setText(msgCarrier.getF_sName());
		  
			 // Stays 0 unless decoding and parsing both succeed, so a bad value shows a zero
			 // balance instead of failing.
			 Double f_tb=Double.valueOf(0);
		     try
		     {
		    	 // The raw value goes through Des.decryptDES; the still-encoded string is what
		    	 // gets saved in the system settings.
		    	 String f_tbStr=Des.decryptDES(msgCarrier.getF_tb());
		    	  ValueUtil.getSystemSetting().setF_tb(msgCarrier.getF_tb());
		    	  // For example a decoded "12.5" becomes 12.5 and is formatted by Util.getStrToVn;
		    	  // a non-numeric string throws and lands in the catch.
		    	  f_tb=Double.parseDouble(f_tbStr);
		     }catch (Exception e) {
		    	 // The saved value is cleared on any failure, even when setF_tb above already ran
		    	 // before parseDouble threw.
		    	 ValueUtil.getSystemSetting().setF_tb("");
			 }
		     
			 txt_shopPrice.setText(Util.getStrToVn(f_tb));
			 txt_username.setText(ValueUtil.getSystemSetting().getF_mTimiName());
	}
  
	/**
	 * Filled by doSafeUpdateTime's success callback; starts empty until the first reply.
	 */
	String updateTime="";
    /**
     * 获取钱包数据
     */
    final void doService()
	{
		// If building the parameters throws, the method returns quietly and no message is posted,
		// so the progress view stays up.
		String url=UrlAndParms.url_account_doOpenWallet;
		List params;
		try {
			params=UrlAndParms.parms_account_doOpenWallet(updateTime);
		} catch (Exception e2) {
			e2.printStackTrace();
			return ;
		}
		LoadUrlUtil loadUrlUtil=new LoadUrlUtil(this,url,params);
		loadUrlUtil.setInsize(false);
		// The callback casts the carrier to VoAccount, matching the class passed as the last
		// argument.
		loadUrlUtil.beginAccessUrl_ng(this,url,params, new CallbackSuccess() {
			
			@Override
			public void doCallback(MsgCarrier carrier) {
				msgCarrier=(VoAccount) carrier;
				loadWebCallBackHandler.callHandlker(GET_SUCCESS);
			}
		}, new Callbackfail() {
			
			@Override
			public void doCallback(MsgCarrier carrier) {
				loadWebCallBackHandler.callHandlker(GET_EORROR);
			}
		}, VoAccount.class);	
	}
	
	/**
	 * First step of the load chain; it reads no fields, so it can run before any earlier reply has
	 * arrived.
	 */
	private void doSafeUpdateTime()
	{
		String url=UrlAndParms.url_doSafeUpdateTime;
		List params=UrlAndParms.parms_doSafeUpdateTime();
		LoadUrlUtil loadUrlUtil=new LoadUrlUtil(this,url,params);
		loadUrlUtil.beginAccessUrl_ng(this,url,params, new CallbackSuccess() {
			
			@Override
			public void doCallback(MsgCarrier carrier) {
                
				// The returned data string is kept for doService, which the DOSERVICE message then
				// starts on the handler's thread.
				updateTime=carrier.getData();
				loadWebCallBackHandler.callHandlker(DOSERVICE);
			}
		}, new Callbackfail() {
			
			@Override
			public void doCallback(MsgCarrier carrier) {
			   // An "error_loginOut" result clears the stored user before leaving, while every
			   // other failure only shows a network error and leaves.
			   if(carrier.getResult().equals("error_loginOut"))
			   {
				   ValueUtil.getSystemSetting().exitUser();
				   loadWebCallBackHandler.callHandlker(EORROR_LOGINOUT);
			   }
			   else
			   {
				   loadWebCallBackHandler.callHandlker(DOSERVICE_EORROR);
			   }
			}
		}, MsgCarrier.class);	
	}
	
	/**
	 * The request parameters include the stored first-run flag from the system settings.
	 */
	private void checkVersion()
	{
		String url=UrlAndParms.url_util_checkVersion;
		List params;
		try {
			params=UrlAndParms.parms_util_checkVersion(ValueUtil.getSystemSetting().isFrist());
		} catch (Exception e2) {
			e2.printStackTrace();
			return ;
		}
		LoadUrlUtil loadUrlUtil=new LoadUrlUtil(this,url,params);
		loadUrlUtil.setInsize(false);
		// Uses the application context for the request itself, while the LoadUrlUtil instance is
		// built with the activity.
		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(),url,params, new CallbackSuccess() {
			
			@Override
			public void doCallback(MsgCarrier carrier) {
                voVersion=(VoVersion) carrier;
				loadWebCallBackHandler.callHandlker(APPVERSION_UPDATE_SUCCESS);
			}
		}, new Callbackfail() {
			
			@Override
			public void doCallback(MsgCarrier carrier) {
			   loadWebCallBackHandler.callHandlker(APPVERSION_UPDATE_FAIL);
			}
		}, VoVersion.class);
		}
    /**
     * 检查是否有公告
     */
     private void getNotice()
     {
    	 // Runs once per create; a failure only logs and shows no popup.
    	 String url=UrlAndParms.url_notice;
 		List params;
 		try {
 			params=UrlAndParms.parms_notice();
 		} catch (Exception e2) {
 			e2.printStackTrace();
 			return ;
 		}
 		LoadUrlUtil loadUrlUtil=new LoadUrlUtil(this,url,params);
 		loadUrlUtil.setInsize(false);
 		loadUrlUtil.beginAccessUrl_ng(getApplicationContext(),url,params, new CallbackSuccess() {
 			
 			@Override
 			public void doCallback(MsgCarrier carrier) {
 				 voNotice=(VoNotice) carrier;
 				loadWebCallBackHandler.callHandlker(NOTECE);
 			}
 		}, new Callbackfail() {
 			
 			@Override
 			public void doCallback(MsgCarrier carrier) {
 				Log.i("tag","fail");
 			}
 		}, VoNotice.class);	
     }
    
    VoNotice voNotice;
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		initData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}
	
	 @Override
		public void onClick(View v) {
			Intent intent;
			// Each entry opens its screen; transfer, pay-password and withdrawal first check the
			// user's permission string.
			switch (v.getId()) {
			case R.id.lin_setting://设置
				intent = new Intent(this,SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.txt_kefu:
				intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ValueUtil.getSystemSetting().getKefuPhone()));
				startActivity(intent);
				break;
			case R.id.lin_shoukuan://付款码
				intent = new Intent(this,FuKuanMaActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_shouzhi://收支记录
				intent = new Intent(this,TBLogActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_zhuanzhang://转账
				// Allowed only when f_mPower is non-empty and contains "P_ZHUANZHANG"; otherwise a
				// no-permission toast is shown. The transfer settings come from the last loaded
				// account.
				if (ValueUtil.getSystemSetting().f_mPower.length() != 0
						&& ValueUtil.getSystemSetting().f_mPower
								.contains("P_ZHUANZHANG")) {

					
				intent = new Intent(this,ZhuanZhangActivity.class);
				//是否开启
				intent.putExtra("zhuanzhang_control",msgCarrier.getZhuanzhang_control());
				//默认备注
				intent.putExtra("zhuanzhang_morenote",msgCarrier.getZhuanzhang_morenote());
				startActivity(intent);
			} else {
				ToastUtil.makeToast(R.string.power_no);
			}
				break;
			case R.id.lin_updatepw://修改登陆密码
				intent = new Intent(this,UpdatePwActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_updatepaypw://修改支付密码
				if (ValueUtil.getSystemSetting().f_mPower.length() != 0
						&& ValueUtil.getSystemSetting().f_mPower
								.contains("P_UPDATE_PAYPW")) {
				   intent = new Intent(this,UpdatePayPWActivity.class);
				   startActivity(intent);
				} else {
					ToastUtil.makeToast(R.string.power_no);
				}
				
				break;
			case R.id.lin_tixian://提现
				// Passes the withdrawal switch, minimum amount and default notes from the loaded
				// account to TiXianActivity.
				if (ValueUtil.getSystemSetting().f_mPower.length() != 0
						&& ValueUtil.getSystemSetting().f_mPower
								.contains("P_TIXIAN")) {
				intent = new Intent(this,TiXianActivity.class);
				//是否开启
				intent.putExtra("tixian_control",msgCarrier.getTixian_control());
					//默认提现最小金额
					intent.putExtra("tixian_min",msgCarrier.getTixian_min());
					//默认提现备注
					intent.putExtra("tixian_morenote",msgCarrier.getTixian_morenote());
					//默认银行卡备注
					intent.putExtra("bankcard_morenote",msgCarrier.getBankcard_morenote());
				
				startActivity(intent);
			} else {
				ToastUtil.makeToast(R.string.power_no);
			}
				break;

			default:
				break;
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first press of a held back key calls ValueUtil.eixt, so key repeats do not
			// trigger it again.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				ValueUtil.eixt(this);
			}
			// Returns true for every back key, so the default back handling never runs here; other
			// keys go to super.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}

		 //定时刷新下载进度条
		final Handler mainHandler=new Handler();
	
		//定时获取当前下载进度
		private Runnable runnable=new Runnable() {
		    // Reads the download id from DownLoadService and uses index 0 as bytes done, index 1
		    // as total and index 2 as the DownloadManager status.
		    @Override  
		    public void run() {  
		    	try
		    	{
		    	// Uses the popupWindowUpdate field directly; it is set by getPopupWindowUpdate
		    	// when the version popup is shown.
		    	int bytesAndStatus[] = DownLoadService.getBytesAndStatus(DownLoadService.downloadId);
		    	  popupWindowUpdate.getUpdateappBar().setMax(bytesAndStatus[1]);
		          popupWindowUpdate.getUpdateappBar().setProgress(bytesAndStatus[0]);
		          // Polls again every 10 ms; the post happens before the status check, so the
		          // finished branch must remove it.
		          mainHandler.postDelayed(this, 10);
		          //若下载完成或失败
		          if(bytesAndStatus[2]==DownloadManager.STATUS_SUCCESSFUL||bytesAndStatus[2]==DownloadManager.STATUS_FAILED)
		          {
		        	  // Cancels the poll just posted above, which ends the loop once the download
		        	  // succeeds or fails.
		        	  mainHandler.removeCallbacks(this);
		        	  
		        	  if(popupWindowUpdate.getDialog1()!=null&&popupWindowUpdate.getDialog1().isShowing())
		        	  {
		        		  popupWindowUpdate.getDialog1().cancel();
		        	  }
		        	
		        	  // After either outcome the progress dialog is closed and the update dialog
		        	  // shown again; only success adds a toast.
		        	  if(popupWindowUpdate.getDialog()!=null&&!popupWindowUpdate.getDialog().isShowing())
		        	  {
		        		  popupWindowUpdate.getDialog().show();
		        	  }
		        	  if(bytesAndStatus[2]==DownloadManager.STATUS_SUCCESSFUL)
		        	  {
		        		  ToastUtil.makeToastDuttom(WalletActivity.this.getString(R.string.appupdate_finish));
		        	  }
		          }
		    	}catch (Exception e) {
					e.printStackTrace();
				}
		          
		       
		    }  
		}; 
		/**
		 * 下载app
		 */
		public void updateApp()
		{
			// Only an update URL that contains url_appupdate and ends in ".apk" is downloaded in
			// the app; any other URL is opened as a view intent.
			if(voVersion.getF_vUpdateUrl().contains(UrlAndParms.url_appupdate)&&voVersion.getF_vUpdateUrl().endsWith(".apk"))
			{
				//开启下载的Service
				Intent intent=new Intent(this,DownLoadService.class);
				//传递url给intent
				intent.putExtra("downloadurl", voVersion.getF_vUpdateUrl());
				
				// From API 26 the download service is started as a foreground service.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					startForegroundService(intent);
				}else{
					startService(intent);
				}
				//显示进度的popwindow
				popupWindowUpdate.showupdateappprocess();
				// Starts the progress poll right after the service starts, then closes the update
				// dialog.
				mainHandler.post(runnable);
				if(popupWindowUpdate.getDialog()!=null&&popupWindowUpdate.getDialog().isShowing())
				{
					popupWindowUpdate.getDialog().cancel();
				}
				
			}
			else
			{
				// A forced update keeps its dialog open while the link opens; otherwise the dialog
				// is closed first.
				if(!voVersion.isForcibly())
				{
					if(popupWindowUpdate.getDialog()!=null&&popupWindowUpdate.getDialog().isShowing())
					{
						popupWindowUpdate.getDialog().cancel();
					}
				}
				
				// Hands the URL to any app that can show it, such as a browser.
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url=Uri.parse(voVersion.getF_vUpdateUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
		}
	
}
