/*
 * Builds one list row for a VoArticle: the constructor inflates R.layout.a_list_item, fills title,
 * info, images and a relative time, and wires two click handlers. The lin_dianzan handler flips
 * F_aStatus between 1 and 0, moves F_aClickNum by one in the same direction, then calls doDianzan
 * or doQuXiaoDianzan, which repaint through initDianZanView before posting to the server. The
 * VoArticle passed in is changed in place, so any other holder of it sees the new status and
 * count.
 */
package com.valteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.otherview.myviewgroup.NineGridTestLayout;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.util.DateUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoArticle;
import com.valteno.vo.VoMember;
import com.valteno.web.LoadUrlUtil;
import com.valteno.web.LoadWebCallBackHandler;
import com.valteno.web.MsgCarrier;
import com.valteno.web.UrlAndParms;

import java.util.Date;
import java.util.List;

public class BDongTaiItem {

	private LoadWebCallBackHandler.DoFunction doFuntion = new LoadWebCallBackHandler.DoFunction() {
		@Override
		public void doFunction(Message msg) {
		}
	};
	private LoadWebCallBackHandler loadWebCallBackHandler = new LoadWebCallBackHandler(doFuntion);

	private VoArticle vo;
	private LinearLayout layout;
	private Activity activity;

	private ImageView img_img;
	private TextView txt_name, txt_info, txt_url, txt_time;
	private NineGridTestLayout layout_nine_grid;
	private LinearLayout lin_dianzan;
	private TextView txt_dianzan_num;
	private ImageView img_dianzan;
	
	public BDongTaiItem(final Activity activity, final VoArticle vo) {

		this.vo = vo;
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.a_list_item, null);

		img_img = (ImageView) layout.findViewById(R.id.img_img);
		txt_name = (TextView) layout.findViewById(R.id.txt_name);
		txt_info = (TextView) layout.findViewById(R.id.txt_info);
		txt_url = (TextView) layout.findViewById(R.id.txt_url);
		txt_time = (TextView) layout.findViewById(R.id.txt_time);
		txt_url.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(activity, WebViewActivity.class);
				// The address travels in the static ValueUtil.URL, not as an Intent extra, so a
				// later click from another row overwrites it.
				ValueUtil.URL = vo.getF_aOuterChain();
				activity.startActivity(it);
			}
		});
		layout_nine_grid = (NineGridTestLayout) layout.findViewById(R.id.layout_nine_grid);
		layout_nine_grid.setIsShowAll(false);
		layout_nine_grid.setUrlList(vo.getImgs());
		
		// Any exception thrown by the image loader falls back to the logo drawable.
		try {
			ValueUtil.getImageLoader().DisplayImage(vo.getF_aUrl(), img_img,
					null, activity, R.drawable.logo);
		} catch (Exception e) {
			img_img.setImageResource(R.drawable.logo);
		}
		txt_name.setText(vo.getF_aTitle());
		txt_info.setText(vo.getF_aInfo());
		txt_url.setVisibility(vo.getF_aOuterChain() != null && vo.getF_aOuterChain().length() > 0 ? View.VISIBLE
				: View.GONE);
		
		txt_time.setText(getTime(vo.getF_aDate()));

		lin_dianzan = (LinearLayout) layout.findViewById(R.id.lin_dianzan);
		lin_dianzan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a login nothing is toggled; the user is sent to LoginOrRegisterActivity
				// and the row keeps its state.
				if (ValueUtil.getSystemSetting().isLogin()) {
					// Status 1 counts as set: status 1 with count 7 becomes 0 with 6; any other
					// status becomes 1 and the count rises by one.
					if (vo.getF_aStatus() == 1) {
						vo.setF_aStatus(0);
						vo.setF_aClickNum(vo.getF_aClickNum() - 1);
						doQuXiaoDianzan();
					} else {
						vo.setF_aStatus(1);
						vo.setF_aClickNum(vo.getF_aClickNum() + 1);
						doDianzan();
					}
				} else {
					Intent it = new Intent(activity,
							LoginOrRegisterActivity.class);
					activity.startActivity(it);
				}
			}
		});
		txt_dianzan_num = (TextView) layout.findViewById(R.id.txt_dianzan_num);
		img_dianzan = (ImageView) layout.findViewById(R.id.img_dianzan);

		initDianZanView();
	}

	/**
	 * Repaints counter and icon from vo alone: status 1 picks icon_zan, every other value
	 * icon_zan01.
	 */
	private void initDianZanView() {
		txt_dianzan_num.setText(vo.getF_aClickNum() + "");
		img_dianzan
				.setBackgroundResource(vo.getF_aStatus() == 1 ? R.drawable.icon_zan
						: R.drawable.icon_zan01);
	}

	public void doDianzan() {
		// The view is repainted from values the click handler already changed, before the request
		// is made; the empty callbacks leave it as is whatever the server answers.
		initDianZanView();

		com.valteno.web.LoadUrlUtil.CallbackSuccess success = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier msgCarrier) {
			}
		};
		com.valteno.web.LoadUrlUtil.Callbackfail fail = new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier msgCarrier) {
			}
		};

		String url = UrlAndParms.url_article_doClickOk;
		List parms = UrlAndParms.parms_article_doClickOk(vo
				.getF_aId());

		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(activity, url, parms);
		loadUrlUtil.beginAccessUrl_ng(activity, url, parms, success, fail,
				VoMember.class);
	}

	public void doQuXiaoDianzan() {
		// Mirror of doDianzan that posts to url_article_doClickNo; the same repaint-first order
		// applies.
		initDianZanView();

		com.valteno.web.LoadUrlUtil.CallbackSuccess success = new LoadUrlUtil.CallbackSuccess() {
			@Override
			public void doCallback(MsgCarrier msgCarrier) {
			}
		};
		com.valteno.web.LoadUrlUtil.Callbackfail fail = new LoadUrlUtil.Callbackfail() {
			@Override
			public void doCallback(MsgCarrier msgCarrier) {
			}
		};

		String url = UrlAndParms.url_article_doClickNo;
		List parms = UrlAndParms.parms_article_doClickNo(vo
				.getF_aId());
		LoadUrlUtil loadUrlUtil = new LoadUrlUtil(activity, url, parms);
		loadUrlUtil.beginAccessUrl_ng(activity, url, parms, success, fail,
				VoMember.class);
	}

	public LinearLayout getLayout() {
		return layout;
	}

	/**
	 * Forces the set state and icon without touching F_aClickNum or the counter text.
	 */
	public void isOnClick() {
		vo.setF_aStatus(1);
		img_dianzan.setBackgroundResource(R.drawable.icon_zan);
	}

	/**
	 * 获得几分钟前，几小时前
	 */
	public String getTime(String d){
		// d must be epoch milliseconds as a decimal string; null or non-numeric input throws
		// NumberFormatException.
		long l = Long.parseLong(d);
		Date d1 = new Date(l);  
		// The formatted date is returned only when the age is a day or more; the branches below
		// overwrite it otherwise.
		String s = DateUtil.dateToString(d1);
		Date d2 = new Date();  
		long res = d2.getTime()-l;
		// Ages: 30000 ms gives just_now, 150000 gives 2 plus min_ago, 7200000 gives 2 plus
		// hour_ago; a future timestamp gives a negative age and also just_now.
		if(res < 60000l){
			s = activity.getResources().getString(R.string.just_now);
		}else if(res < 3600000l){
			s = ((int)(res/60000l)) + activity.getResources().getString(R.string.min_ago);
		}else if(res < 86400000l){
			s = ((long)((int)(res/3600000l))) + activity.getResources().getString(R.string.hour_ago);
		}
		return s;
	}

}
