/*
 * Bottom-anchored dialog where the user picks a product variant and a quantity for GoodsActivity.
 * initPopWindow builds one PopupGoodsTypeItem per option group, with a matching slot in
 * choseTypes_l. When a group's choice changes, doFun joins the slots into a key, finds the goods
 * entry with that value and asks the activity to load it. The activity's result comes back through
 * initView(VoGoodsId), which presets the groups while the dialog is hidden, then goodsInfo fills
 * image, prices and stock state. buyNum is shared by the minus and plus buttons, the quantity
 * field and the total price, and each change is pushed to the activity.
 */
package com.valteno.activity.thanbach;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;
import com.valteno.util.util.ValueUtil;
import com.valteno.vo.VoGoodsId;
import com.valteno.vo.VoGoodsList;
import com.valteno.vo.VoZHGoodsList;

import java.util.ArrayList;
import java.util.List;

public class PopupGoodsType implements View.OnClickListener {
	Dialog dialog;
	private LinearLayout lin_close;
	private LinearLayout lin_type_content;
	private ImageView img_img;
	private TextView txt_typeprice;
	private TextView txt_typeno;
	
	private ImageView img_jian;
	EditText edit_buynum;
	private ImageView img_jia;

	private LinearLayout lin_youhuo;
	private TextView txt_lijigoumai;
	private TextView txt_incart;
	
	private LinearLayout lin_quehuo;
	
	private TextView txt_totalprice;
	private LinearLayout lin_zhekou;
	private TextView txt_zk;
	private TextView txt_shichangprice;

	private List<VoZHGoodsList> zhgoods;
	List<VoGoodsList> goods;
	/**
	 * Goods id of the current selection. It keeps its previous value when no goods entry matches a
	 * new key.
	 */
	String chosedId;
	
	/**
	 * One slot per option group, index-aligned with popupGoodsTypeItems_l; an empty string means
	 * no choice yet.
	 */
	ArrayList<String> choseTypes_l=new ArrayList<String>();
	private List<PopupGoodsTypeItem> popupGoodsTypeItems_l= new ArrayList<PopupGoodsTypeItem>();
	

	private double price;
	/**
	 * Kept at 1 or more by the text watcher and by the minus button.
	 */
	int buyNum=1;
	GoodsActivity context;
	private PopupGoodsTypeItem.DoFun doFun=new PopupGoodsTypeItem.DoFun() {
		
		@Override
		public void doFun(int index, String choseId) {
			 // Removing and then adding at the same index replaces the slot; index must be below
			 // the group count.
			 choseTypes_l.remove(index);
			 choseTypes_l.add(index, choseId);
			// Joins every slot with a trailing ';'. Both branches append the same text, so choices
			// 12 and 30 give "12;30;". An unchosen slot adds a bare ';', as in "12;;".
			String goodValue="";
			for(String choseType:choseTypes_l)
			{
				if(goodValue.length()==0)
					goodValue=choseType+";";
				else {
					goodValue+=choseType+";";
				}
			}
			for(VoGoodsList voGoodsList:goods)
			{
				// The match is on exact string equality, so slot order and the trailing ';' must
				// agree with F_value.
				if(voGoodsList.getF_value().equals(goodValue))
				{
					chosedId=voGoodsList.getF_gId();
					break;
				}
			}
			// Called even when nothing matched, in which case the previous id is reloaded.
			context.getGoodsData(chosedId);
		}
	};
	public PopupGoodsType(GoodsActivity context) {
		this.context = context;
		initView();
	}
	
	public void cancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	
	public void goodsInfo(VoGoodsId voGoodsId)
	{
		chosedId=voGoodsId.getF_gId();
		try {
			// Shows the first image. If that throws, for example on an empty list, the test
			// drawable is shown instead.
			ValueUtil.getImageLoader().DisplayImage(
					voGoodsId.getImgs().get(0), img_img, null, context,
					R.drawable.test);
		} catch (Exception e) {
			img_img.setImageResource(R.drawable.test);
		}
		// The prices are parsed without a guard, so a non-numeric price string throws here.
		price=Double.parseDouble(voGoodsId.getF_gPrice());
		Double d=Double.parseDouble(voGoodsId.getF_gscPrice());
		// The struck-through market price and the discount appear only when the market price is
		// higher. For example, 200000 against 150000 shows both; equal prices hide both.
		if(d>price)
		{
			txt_shichangprice.setVisibility(View.VISIBLE);
			txt_shichangprice.setText(Util.getStr(Util.getStr(d))+" VND");
			txt_zk.setText("-"+Util.getBili(d, price));
			txt_zk.setVisibility(View.VISIBLE);
		}else {
			txt_shichangprice.setVisibility(View.GONE);
			txt_zk.setVisibility(View.GONE);
		}
		// The total is recomputed because price has just changed.
		updateEditBuyNum();
		txt_typeprice.setText(Util.getStrToVn(price)+" VND");
		txt_typeno.setText(voGoodsId.getF_gNo());
		
		// Only status 1 shows the buy and cart buttons. Any other status shows the out-of-stock
		// panel and returns before the stock check.
		if(voGoodsId.getF_gStatus()==1)
		{
			lin_youhuo.setVisibility(View.VISIBLE);
			lin_quehuo.setVisibility(View.GONE);
		}
		else {
			lin_youhuo.setVisibility(View.GONE);
			lin_quehuo.setVisibility(View.VISIBLE);
			return;
		}
		// Status 1 with a stock of 0 or less also switches to the out-of-stock panel.
		if(voGoodsId.getF_gStockNum()>0)
		{
			return;
		}
		else {
			lin_youhuo.setVisibility(View.GONE);
			lin_quehuo.setVisibility(View.VISIBLE);
		}
	}
	public void initPopWindow(List<VoZHGoodsList> zhgoods,List<VoGoodsList> goods) {
		this.zhgoods=zhgoods;
		this.goods=goods;
		// A reload builds the groups again from empty.
		choseTypes_l.clear();
		popupGoodsTypeItems_l.clear();
		lin_type_content.removeAllViews();
		for(int i=0;i<zhgoods.size();i++)
		{
			// Every group starts with an empty slot, so doFun can replace any index.
			choseTypes_l.add(i,"");
			PopupGoodsTypeItem popupGoodsTypeItem=new PopupGoodsTypeItem(context,i, zhgoods.get(i), doFun);
			popupGoodsTypeItems_l.add(popupGoodsTypeItem);
			lin_type_content.addView(popupGoodsTypeItem.getLayout());
		}
	}

	

	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.otheritem_popup_goodstype,
				null);
		lin_close = (LinearLayout) view.findViewById(R.id.lin_close);
		// Any touch that reaches the root view closes the dialog and tries to hide the keyboard.
		// It returns false when nothing has focus, because the resulting exception is caught.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
				} catch (Exception e) {
				}
				try {
					InputMethodManager imm = (InputMethodManager) context .getSystemService(Context.INPUT_METHOD_SERVICE);  
					return imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0); 
				} catch (Exception e) {
				}
						
				return false;
			}
		});
		lin_close.setOnClickListener(this);

		lin_type_content = (LinearLayout) view
				.findViewById(R.id.lin_type_content);
		
		img_img = (ImageView) view.findViewById(R.id.img_img);
		txt_typeprice = (TextView) view.findViewById(R.id.txt_typeprice);
		txt_typeno = (TextView) view.findViewById(R.id.txt_typeno);

		
		img_jian = (ImageView) view.findViewById(R.id.img_jian);
		img_jian.setOnClickListener(this);
		
		
		edit_buynum = (EditText) view.findViewById(R.id.edit_buynum);
		edit_buynum.addTextChangedListener(textWatcher);
		
		img_jia = (ImageView) view.findViewById(R.id.img_jia);
		img_jia.setOnClickListener(this);
		

		dialog = new Dialog(context, R.style.custom_dialogstyle_full_transparent);
		dialog.setContentView(view);
		// Zero padding, bottom gravity and a transparent background let the content sit on the
		// bottom edge of an otherwise see-through full-screen window.
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Window window_delete = dialog.getWindow();
		window_delete.setWindowAnimations(R.style.PopupAnimationExtra);
		WindowManager.LayoutParams wl_delete = window_delete.getAttributes();
		wl_delete.x = 0;
		wl_delete.y = 0;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		
		// Clears any children the layout defines, so only the groups added by initPopWindow
		// appear.
		lin_type_content.removeAllViews();
		
		lin_youhuo = (LinearLayout) view.findViewById(R.id.lin_youhuo);
		txt_lijigoumai = (TextView) view.findViewById(R.id.txt_lijigoumai);
		txt_lijigoumai.setOnClickListener(this);
		txt_incart = (TextView) view.findViewById(R.id.txt_incart);
		txt_incart.setOnClickListener(this);
		
		lin_quehuo = (LinearLayout) view.findViewById(R.id.lin_quehuo);
		lin_quehuo.setVisibility(View.GONE);
		
		txt_totalprice = (TextView) view.findViewById(R.id.txt_totalprice);
		
		lin_zhekou = (LinearLayout) view.findViewById(R.id.lin_zhekou);
		txt_zk = (TextView) view.findViewById(R.id.txt_zk);
		
		txt_shichangprice = (TextView) view.findViewById(R.id.txt_shichangprice);
		// setFlags replaces every paint flag, so anti-aliasing has to be switched back on
		// afterwards.
		txt_shichangprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		txt_shichangprice.getPaint().setAntiAlias(true);
		
	}
	
	public void initView(VoGoodsId voGoodsId) {
		// Groups are preset from the goods value only while the dialog is hidden; while it is
		// shown they are left as they are. goods must already be set by initPopWindow.
		if(!isShowing())
		{
			String typeString="";
			for(VoGoodsList voGoodsList:goods)
			{
				if(voGoodsList.getF_gId().equals(voGoodsId.getF_gId()))
				{
					typeString=voGoodsList.getF_value();
					break;
				}
			}
			// Splitting "12;30;" gives "12" and "30", because Java drops trailing empty strings.
			// Blank entries are skipped without moving index. More ids than groups would make
			// get(index) throw.
			String[] types=typeString.split(";");
			int index=0;
			for(String id:types)
			{
				if(id.trim().length()>0)
				{
					popupGoodsTypeItems_l.get(index).initChosed(id);
					choseTypes_l.remove(index);
					choseTypes_l.add(index,id);
					index++;
				}
			}
		}
		goodsInfo(voGoodsId);
	}

	public boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		}else {
			return false;
		}

	}
	
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}
		@Override
		public void afterTextChanged(Editable et) {

			// A value of zero or less, or text that does not parse, resets buyNum to 1. The
			// finally block pushes the number to the activity and refreshes the total on every
			// edit.
			String s = edit_buynum.getText().toString().trim();
			try {
				buyNum = Integer.parseInt(s);
				if(buyNum<=0)
				{
					buyNum = 1;
					// setText fires this watcher again; the second pass parses "1" and does not
					// reset.
					edit_buynum.setText(""+buyNum);
				}
				
			} catch (Exception e) {
				buyNum = 1;
				edit_buynum.setText(""+buyNum);
			}
			finally {
				context.updateEditBuyNum(buyNum);
				context.onlyUpdateEditBuyNum();
				updateEditBuyNum();
			}

		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_jian:
			// At 1 the minus button does nothing. Otherwise setText also fires the watcher, so the
			// activity is notified twice.
			if(buyNum>1)
			{
				buyNum--;
				edit_buynum.setText(buyNum + "");
			}
			else
			{
				return;
			}
			context.updateEditBuyNum(buyNum);
			updateEditBuyNum();
			break;

		case R.id.img_jia:
			buyNum++;
			edit_buynum.setText(buyNum + "");
			context.updateEditBuyNum(buyNum);
			updateEditBuyNum();
			break;
		case R.id.lin_close:
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		case R.id.txt_lijigoumai:
			// Buy and add-to-cart are handled by triggering the activity's own buttons.
			context.getTxt_lijigoumai().performClick();
			break;
		case R.id.txt_incart:
			context.getTxt_incart().performClick();
			break;
		default:
			break;
		}
		
	}

	
	public void show(int num)
	{
		buyNum=num;
		// Setting the text runs the watcher, which validates num and notifies the activity.
		edit_buynum.setText(num+"");
		if (dialog != null && !dialog.isShowing()) {
			
			dialog.show();
			
		}
	}
	
	
	public void updateEditBuyNum()
	{
		// Total is quantity times unit price; for example 3 × 150000 gives 450000.
		double d=buyNum*price;
		
		txt_totalprice.setText(Util.getStrToVn(d)+" VND");
	}
	
	
}
