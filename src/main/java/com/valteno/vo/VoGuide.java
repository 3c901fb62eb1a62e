/*
 * Describes one guide page image with button and image flags, an image address and a target page
 * code, as a bean extending MsgCarrier.
 */
package com.valteno.vo;

import com.valteno.web.MsgCarrier;

/**
 * 	引导页图片返回
 */
public class VoGuide extends MsgCarrier {

	/**
	 * All three int flags default to 0, so a guide whose flags are never set shows the button and
	 * the image and targets the login page.
	 */
	private int btn; //是否展示按钮  0展示 1是不展示
	
	private int img; //是否展示图片 0展示 其它不展示
	
	private String imgUrl; //图片地址
	
	private int to; //跳转页面 0是登入，1是首页
	
			
	public int getBtn() {
		return btn;
	}

	public int getImg() {
		return img;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getTo() {
		return to;
	}

	public void setBtn(int btn) {
		this.btn = btn;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTo(int to) {
		this.to = to;
	}
	
}
