package com.valteno.activity.thanbach;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.valteno.util.util.ToastUtil;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoShoppingCart;
import com.valteno.web.LoadWebCallBackHandler;

class ShoppingCartActivity$3 implements LoadWebCallBackHandler.DoFunction
{
	private ShoppingCartActivity activity;

	ShoppingCartActivity$3(ShoppingCartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void doFunction(Message msg)
	{
		Intent intent;
		switch (msg.what)
		{
			case 1:// 获取购物车成功
				activity.lin_content.removeAllViews();
				// Load-more and refresh each close their own indicator and clear their flag, so
				// the next request starts clean.
				if (activity.isLoadMore)
				{// 是点击加载更多
					activity.refresh_view.loadmoreFinish(0);
					activity.isLoadMore = false;
				} else if (activity.isRefresh)
				{
					activity.lin_content.removeAllViews();
					activity.refresh_view.refreshFinish(0);
					activity.isRefresh = false;
				}

				// An empty or missing list shows the empty-cart layout and a total of 0 VND.
				if (activity.vo.getListShip() != null && activity.vo.getListShip().size() != 0)
				{
					activity.lin_kong.setVisibility(View.GONE);
					activity.lin_content.setVisibility(View.VISIBLE);
				} else
				{
					activity.txt_heji.setText("0 VND");
					activity.lin_kong.setVisibility(View.VISIBLE);
					activity.lin_content.setVisibility(View.GONE);
				}
				if (activity.vo.getListShip() != null)
				{
					for (VoShoppingCart mShoppingCart : activity.vo.getListShip())
					{
						activity.addItem(mShoppingCart);
					}
				}
				activity.myProgressUtil.stopProgress();
				break;
			case 2:// 获取购物车失败
				// On a failed pull, the pull indicator is closed and the handler returns, because
				// the full-screen progress was never shown.
				if (activity.isLoadMore)
				{// 是点击加载更多的出错情况
					activity.refresh_view.loadmoreFinish(0);
					activity.isLoadMore = false;
					return;
				}
				if (activity.isRefresh)
				{// 是下拉刷新的出错情况
					activity.refresh_view.refreshFinish(0);
					activity.isRefresh = false;
					return;
				}
				activity.myProgressUtil.stopProgress();
				break;
			case 6:// 结算成功
				intent = new Intent(activity, SureOrderActivity.class);
				// The order number is read from the reply stored by ShoppingCartActivity$5.
				intent.putExtra("orderNo", activity.returnMsg.getData());
				activity.startActivity(intent);
				// Both cart screens are flagged so they reload on resume, because checkout changes
				// the cart.
				ValueUtil.addUpdateActivity(ShoppingCartActivity.class);
				ValueUtil.addUpdateActivity(ShoppingCartMenuActivity.class);
				break;
			case 7:// 结算失败
				// The failure text from the server is shown as a toast.
				ToastUtil.makeToast(activity.returnMsg.getData());
				break;
		}
	}
}
