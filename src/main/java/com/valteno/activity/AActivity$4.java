package com.valteno.activity;

import android.content.Intent;

import com.valteno.activity.thanbach.GoodsActivity;
import com.valteno.activity.webview.WebViewActivity;
import com.valteno.util.imgalbum.ImgAlbumUtil.ClickImgAlbum;
import com.valteno.util.util.ValueUtil;

class AActivity$4 implements ClickImgAlbum {

	private final AActivity activity;

	AActivity$4(AActivity activity) {
		this.activity = activity;
	}

	@Override
	public void click(int postion) {
		String Action = activity.voAppIndexTopAlbum.getVoAlbums_l().get(postion).getF_aaAction();
		if (Action != null && Action.length() > 0) {
			if (Action.contains("http://")||Action.contains("https://")) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				ValueUtil.URL = activity.voAppIndexTopAlbum.getVoAlbums_l()
						.get(postion).getF_aaAction();
				activity.startActivity(intent);
			} else if (Action.contains("goods:")) {
				String[] s = Action.split(":");
				Intent intent = new Intent(activity.getApplicationContext(),
						GoodsActivity.class);
				intent.putExtra("id", s[1]);
				activity.startActivity(intent);					
			}
		}			
	}

}
