package com.valteno.activity;

import android.os.Message;

import com.valteno.vo.VoAppAlbum;
import com.valteno.web.LoadWebCallBackHandler.DoFunction;

import java.util.ArrayList;

class AActivity$7 implements DoFunction {

	private final AActivity activity;

	AActivity$7(AActivity activity) {
		this.activity = activity;
	}
	@Override
	public void doFunction(Message msg) {
		switch (msg.what) {
		// Images keep the order of getVoAlbums_l, so a click position maps back to its album
		// entry.
		case 1: //获取专辑成功
			ArrayList<String> imgs_l = new ArrayList<String>();
			for (VoAppAlbum voAlbum: activity.voAppIndexTopAlbum.getVoAlbums_l()) {
				imgs_l.add(voAlbum.getF_aaImgUrl());
			}
			activity.imgAlbumUtil.setNeedAuto(true);
			activity.imgAlbumUtil.initAlbum(imgs_l, false);
			break;
		case 2: 
			//专辑加载失败处理
			activity.imgAlbumUtil.initAlbum(new ArrayList<String>(), false);
			break;
		case 3: 
			// Counts appear in parentheses in both bars, so 3 shows as "(3)".
			activity.txt_01_01.setText("("+activity.voCouponNum.getNoUseNum()+")");
			activity.txt_01_01_g.setText("("+activity.voCouponNum.getNoUseNum()+")");

			activity.txt_02_02.setText("("+activity.voCouponNum.getUseNum()+")");
			activity.txt_02_02_g.setText("("+activity.voCouponNum.getUseNum()+")");

			activity.txt_03_03.setText("("+activity.voCouponNum.getSxNum()+")");
			activity.txt_03_03_g.setText("("+activity.voCouponNum.getSxNum()+")");

			// A refresh only ends the pull animation. A first load also starts all three lists and
			// hides the progress overlay.
			if(activity.isRefresh){
				activity.refresh_view.refreshFinish(0);
				activity.isRefresh = false;
			}else{
				for (YouHuiJuan youHuiJuan : activity.youHuiJuans_l) {
					youHuiJuan.loadDataMore();
				}
				activity.myProgressUtil.stopProgress();
			}
			break;
		case 4:
			if(activity.isRefresh){
				activity.refresh_view.refreshFinish(0);
				activity.isRefresh = false;
			}else{
				for (YouHuiJuan youHuiJuan : activity.youHuiJuans_l) {
					youHuiJuan.loadDataMore();
				}
				activity.myProgressUtil.stopProgress();
			}
			break;
		default:
			break;

		}

	}

}
