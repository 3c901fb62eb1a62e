/*
 * Shows a swipeable pager of images whose lists and start index arrive in the launching Intent's
 * extras "imageList", "isVideoList" and "to". onCreate reads the extras, initView builds the
 * pager, album helper and back button, and initData then loads the lists and jumps to the start
 * page. Tapping a page that has a video entry opens WebVideoActivity.
 */
package com.valteno.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.valteno.activity.webview.WebVideoActivity;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.imgalbum.MyViewPager;
import com.valteno.util.util.ValueUtil;
import com.valteno.web.UrlAndParms;

import java.util.ArrayList;

/**
 * 预览页面（gallery，imagepager）
 * 
 */
public class ShowImageActivity extends BaseActivity {

	private MyViewPager viewPager;
	private ArrayList<String> imgUrl_l = new ArrayList<String>();
	/**
	 * Indexed by the same page position as imgUrl_l; a null entry means the page is a plain image
	 * and a tap does nothing.
	 */
	ArrayList<String> imgIsVideUrl_l = new ArrayList<String>();
	/**
	 * Page shown first; getInt gives 0 when the extra is absent.
	 */
	private int to = 0;

	private ImgAlbumUtil imgAlbumUtil;
	
	private ImageView img_back;

	private void initData() {
		if (imgAlbumUtil == null) {
			imgAlbumUtil = new ImgAlbumUtil(this, viewPager, 0, clickImgAlbum,
					R.drawable.all_background);
		}
		imgAlbumUtil.setNeedAuto(false);
		imgAlbumUtil
				.initAlbumDoTai(imgUrl_l, imgIsVideUrl_l);
		imgAlbumUtil.setCurrentItem(to);

	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		imgAlbumUtil = new ImgAlbumUtil(this, viewPager, 0, clickImgAlbum,
				R.drawable.all_background);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_images);
		Bundle bundle = getIntent().getExtras();

		// A null extras bundle throws here and lands in the catch, which leaves both lists empty
		// and to at 0.
		try {

			imgUrl_l = bundle.getStringArrayList("imageList");
			imgIsVideUrl_l = bundle.getStringArrayList("isVideoList");
			to = bundle.getInt("to");

		} catch (Exception e) {
			imgUrl_l = new ArrayList<String>();
			imgIsVideUrl_l = new ArrayList<String>();
		}

		// initView must run first, since initData uses the pager and helper it creates.
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the activity; repeats are ignored. Back is
		// consumed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private ImgAlbumUtil.ClickImgAlbum clickImgAlbum = new ImgAlbumUtil.ClickImgAlbum() {
		@Override
		public void click(final int position) {
			if (imgIsVideUrl_l.get(position) != null) {
				Intent mIntent = new Intent(ShowImageActivity.this,
						WebVideoActivity.class);
				// The video id is appended to UrlAndParms.url_youtube and placed in the static
				// ValueUtil.URL, not in the Intent, before the activity starts.
				ValueUtil.URL = UrlAndParms.url_youtube
						+ imgIsVideUrl_l.get(position);
				startActivity(mIntent);
			}
		}
	};

}
