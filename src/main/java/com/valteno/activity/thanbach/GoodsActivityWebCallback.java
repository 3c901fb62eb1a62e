/*
 * Applies each network reply to the product page, switching on the code the callback classes post:
 * 1 is the combined record loaded, 2 a failed load, 3 and 4 the add-to-cart result, 5 the cart
 * count, 6 and 7 the order result and 8 a loaded variant. Each case reads the reply object its
 * callback stored on the activity just before posting. Code 1 always ends by requesting a variant,
 * whose reply comes back as code 8.
 */
package com.valteno.activity.thanbach;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valteno.activity.R;
import com.valteno.util.imgalbum.ImgAlbumUtil;
import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoodsList;
import com.valteno.web.LoadWebCallBackHandler;

class GoodsActivityWebCallback implements LoadWebCallBackHandler.DoFunction {
	
	final GoodsActivity activity;
	
	GoodsActivityWebCallback(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doFunction(Message msg) {
		
		switch (msg.what) {
		case 1:
			// Resets the quantity and shows a zero price until code 8 brings the variant's real
			// price, so the total reads 0 VND meanwhile.
			activity.buyNum = 1;
			activity.txt_num.setText(activity.cartNum + "");
			activity.price = 0;
			activity.txt_price.setText("loading... VND");

			activity.txt_name.setText(activity.voZHGoods.getF_gName());
			
			// The shipping-note row is shown only when the note text is non-empty.
			if (activity.voZHGoods.getF_gyx() != null && activity.voZHGoods.getF_gyx().length() > 0) {
				activity.rela_youfei.setVisibility(View.VISIBLE);
				activity.txt_youfeinote.setText(activity.voZHGoods.getF_gyx());
			} else {
				activity.rela_youfei.setVisibility(View.GONE);
			}
			
			String content = "<html><head><meta name=/\"viewport/\" content=/\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0/\">"
					+ "<meta name=/\"apple-mobile-web-app-capable/\" content=/\"yes/\">"
					+ "<meta name=/\"apple-mobile-web-app-status-bar-style/\" content=/\"black/\">"
					+ "<meta content=/\"telephone=no/\" name=/\"format-detection/\">" + "</head><body>"
					+ activity.voZHGoods.getF_gContent() + "</body></html>";
			activity.webview.loadData(content, "text/html", "UTF-8");

			activity.myProgressUtil.stopProgress();
			activity.pull_content.init();
			
			activity.updateEditBuyNum(activity.buyNum);

			// The variant selector is shown only when the combined record has entries.
			if (activity.voZHGoods.getZhgoods().size() == 0) {
				activity.lin_type.setVisibility(View.GONE);
			} else {
				activity.lin_type.setVisibility(View.VISIBLE);
			}

			activity.popupGoodsType.initPopWindow(activity.voZHGoods.getZhgoods(), activity.voZHGoods.getGoods());
			
			// Without a variant id from the intent, the first goods entry is loaded, so getGoods()
			// must hold at least one item.
			if(activity.f_gId == null || activity.f_gId.trim().length() <= 0) {
				activity.getGoodsData(activity.voZHGoods.getGoods().get(0).getF_gId());
			} else {
				activity.getGoodsData(activity.f_gId);
			}
			break;
		case 2:
			activity.myProgressUtil.isNoWeb();
			break;
		case 3:
			// Closes the popup, plays the cart effect and marks the cart screen for reload. The
			// badge changes only after 1000 ms, and the Runnable reads buyNum at that moment.
			activity.popupGoodsType.cancel();
			activity.popupGoodsCartEffect.doEfect();								// 特效
			
			ValueUtil.addUpdateActivity(ShoppingCartMenuActivity.class);
			
			/** 等待特效完成 **/
			new Handler().postDelayed(new GoodsActivityCartNumRunnable(this), 1000);

			break;
		case 4:
			activity.popupGoodsType.cancel();
			ToastUtil.makeToast(activity.returnMsg.getData());
			break;
		case 5:
			activity.cartNum = activity.voShipNum.getCount();
			activity.txt_num.setText(activity.cartNum + "");
			break;
		case 6:
			activity.popupGoodsType.cancel();
			Intent intent = new Intent(activity, SureOrderActivity.class);
			intent.putExtra("orderNo", activity.returnMsg.getData());
			activity.startActivity(intent);
			break;
		case 7:
			activity.popupWindowUtil_note.initPopWindow(null, null, null, activity.returnMsg.getData(), activity.doPopupListenter);
			break;
		case 8:
			
			// From here on, addCart and addOrder send the loaded variant's id.
			activity.f_gId = activity.voGoodsId.getF_gId();
			activity.price = Double.parseDouble(activity.voGoodsId.getF_gPrice());
			// Both prices are parsed from strings; the parsed sale price also drives the total.
			Double scPrice = Double.parseDouble(activity.voGoodsId.getF_gscPrice());
			activity.txt_price.setText(Util.getStrToVn(activity.price) + " VND");
			
			// Example: a market price of 200000 with a sale price of 150000 shows the struck
			// market price and a discount label; a market price equal to or below the sale price
			// hides both.
			if(scPrice > activity.price) {
				activity.txt_shichangprice.setVisibility(View.VISIBLE);
				activity.txt_shichangprice.setText(Util.getStr(Util.getStr(scPrice.doubleValue())) + " VND");
				activity.txt_zk.setText("-" + Util.getBili(scPrice.doubleValue(), activity.price));
				activity.txt_zk.setVisibility(View.VISIBLE);
			} else {
				activity.txt_shichangprice.setVisibility(View.GONE);
				activity.txt_zk.setVisibility(View.GONE);
			}
			
			activity.txt_xiaoliang.setText(activity.voGoodsId.getF_gSalesNum() + "");
			
			activity.txt_kucun.setText(activity.voGoodsId.getF_gStockNum() +"");
			// Status 1 with stock above 0 shows in stock; status 1 with stock at or below 0, or
			// any other status, shows out of stock.
			if(activity.voGoodsId.getF_gStatus() == 1) {
				activity.lin_youhuo.setVisibility(View.VISIBLE);
				activity.lin_quehuo.setVisibility(View.GONE);
				if(activity.voGoodsId.getF_gStockNum() <= 0) {
					activity.lin_youhuo.setVisibility(View.GONE);
					activity.lin_quehuo.setVisibility(View.VISIBLE);
				}
			} else {
				activity.lin_youhuo.setVisibility(View.GONE);
				activity.lin_quehuo.setVisibility(View.VISIBLE);
			}
			
			// The album helper is built once and refilled with each variant's images on later
			// loads.
			if(activity.imgAlbumUtil == null) {
				activity.imgAlbumUtil= new ImgAlbumUtil(activity, activity.viewPager, activity.yw, null, R.drawable.default_bg_1_1);
				activity.imgAlbumUtil.setNeedAuto(true);
			}
			
			activity.imgAlbumUtil.setNeedAuto(true);
			activity.imgAlbumUtil.initAlbum(activity.voGoodsId.getImgs(), false);
			
			// The chosen quantity stays: the field shows it and the total takes the new price.
			activity.onlyUpdateEditBuyNum();
			
			activity.popupGoodsType.initView(activity.voGoodsId);

			if(activity.voGoodsId.getF_goodsAttrTypeValue() != null && activity.voGoodsId.getF_goodsAttrTypeValue().trim().length() > 0) {
				activity.txt_type.setText(activity.voGoodsId.getF_goodsAttrTypeValue());
			} else {
				activity.lin_type.setVisibility(View.GONE);
			}
			
			// A variant that is not among the combined goods is shown as out of stock, and the
			// selector stops opening.
			activity.isChangChoseType = false;
			
			
			for (VoGoodsList g : activity.voZHGoods.getGoods()) {
				if(g.getF_gId().equals(activity.voGoodsId.getF_gId())) {
					activity.isChangChoseType = true;
				}
			}
			
			if(!activity.isChangChoseType) {
				activity.lin_youhuo.setVisibility(View.GONE);
				activity.lin_quehuo.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

}
