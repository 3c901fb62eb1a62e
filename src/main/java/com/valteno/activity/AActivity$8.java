package com.valteno.activity;

import com.valteno.vo.VoAppIndexTopAlbum;
import com.valteno.web.LoadUrlUtil.CallbackSuccess;
import com.valteno.web.MsgCarrier;

class AActivity$8 implements CallbackSuccess {
	private final AActivity activity;

 	AActivity$8(AActivity activity) {
 		this.activity = activity;
 	}
	@Override
	public void doCallback(MsgCarrier mc) {
		// The result is stored before posting 1, because the handler and banner clicks read
		// voAppIndexTopAlbum.
		activity.voAppIndexTopAlbum = (VoAppIndexTopAlbum) mc; 										
		activity.loadWebCallBackHandler.callHandlker(1);
		
	}
}
