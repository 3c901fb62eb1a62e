/*
 * Shows a payment-method picker with three rows (T, J and VNPAY) and reports the chosen row's key
 * to a caller-supplied DoListenter. The constructor inflates the layout and creates the dialog at
 * once, so the views exist before defaultType runs. The intended order is defaultType first, then
 * initPopFuKuanWindow. defaultType sets each row's label, color, tick and clickability from its
 * enabled flag and amount, and returns the key to preselect. initPopFuKuanWindow stores the
 * callback and shows the dialog. show() reopens the dialog without setting a listener, so
 * initPopFuKuanWindow must have run once before any row is clicked.
 */
package com.valteno.activity.otherview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteno.activity.R;
import com.valteno.util.util.Util;

public class PopupPayFuKuanChoseUtil implements OnClickListener {

	/**
	 * Receives "t", "j" or "vnpay" when the user picks a row.
	 */
	public interface DoListenter {
		void doSure(String type);
	}

	private Activity context;
	private LinearLayout lin_chose;
	private Dialog dialog;

	private LinearLayout lin_close, lin_t, lin_j, lin_vnpay;
	private LinearLayout lin_parent_vnpay, lin_parent_j, lin_parent_t;
	private TextView txt_nameT, txt_nameJ, txt_nameVNPAY;
	private ImageView img_choseT, img_choseJ, img_choseVNPAY;

	private DoListenter doListenter;

	public PopupPayFuKuanChoseUtil(Activity context) {
		this.context = context;
		initView();
	}

	/*
	 * 设置各支付方式的状态，返回默认选中的方式
	 */
	public String defaultType(int jtype, double payAmout, int ju_isEnabled,
			double ju_amount, int j_isEnabled, double j_amount, int v_isEnabled,
			double v_amount) {
		// An empty string means no row qualified. Each qualifying row overwrites it in the order
		// VNPAY, J, T, so the last one wins. Example: payAmout 100, v_amount 80, j_amount 50,
		// ju_amount 200, all enabled. VNPAY qualifies (100 ≥ 80), J is rejected (100 > 50), T
		// qualifies (100 ≤ 200), and the result is "t".
		String type = "";

		txt_nameVNPAY.setText(context.getResources().getString(
				R.string.pay_vnpay)
				+ "("
				+ context.getResources().getString(R.string.vnpay_min)
				+ Util.getStrToVn(v_amount) + ")");
		// VNPAY is usable only with flag 1 and payAmout at least v_amount; equal values count.
		// Listeners are only ever added in this method, never removed, so a row made clickable by
		// an earlier call stays clickable.
		if (v_isEnabled == 1) {
			if (!(payAmout < v_amount)) {
				txt_nameVNPAY.setTextColor(context.getResources().getColor(
						R.color.pay_text_enabled));
				img_choseVNPAY.setVisibility(View.VISIBLE);
				lin_vnpay.setOnClickListener(this);
				type = "vnpay";
			} else {
				txt_nameVNPAY.setTextColor(context.getResources().getColor(
						R.color.pay_text_disabled));
				img_choseVNPAY.setVisibility(View.GONE);
			}
		} else {
			// A disabled row gets an extra resource suffix in brackets, is greyed out and loses
			// its tick.
			txt_nameVNPAY.setText(txt_nameVNPAY.getText()
					+ "("
					+ context.getResources().getString(
							R.string.not_enabled) + ")");
			txt_nameVNPAY.setTextColor(context.getResources().getColor(
					R.color.pay_text_disabled));
			img_choseVNPAY.setVisibility(View.GONE);
		}

		// jtype 0 hides the J row, and 1 or 2 shows and fills it. Any other value leaves the row's
		// label and visibility as the layout set them.
		if (jtype == 0) {
			lin_parent_j.setVisibility(View.GONE);
		} else {
			if (jtype == 1 || jtype == 2) {
				lin_parent_j.setVisibility(View.VISIBLE);

				txt_nameJ.setText(context.getResources().getString(
						R.string.pay_points)
						+ "("
						+ context.getResources().getString(
								R.string.balance_available) + Util.getStrToVn(j_amount) + ")");

				if (j_isEnabled == 1) {
					// J is rejected only when payAmout is strictly above j_amount, so 100 against
					// 100 stays selectable.
					if (payAmout > j_amount) {
						txt_nameJ.setText(txt_nameJ.getText()
								+ "("
								+ context
										.getResources()
										.getString(
												R.string.balance_short)
								+ ")");
						txt_nameJ.setTextColor(context.getResources().getColor(
								R.color.pay_text_disabled));
						img_choseJ.setVisibility(View.GONE);
					} else {
						txt_nameJ.setTextColor(context.getResources().getColor(
								R.color.pay_text_enabled));
						img_choseJ.setVisibility(View.VISIBLE);
						lin_j.setOnClickListener(this);
						type = "j";
					}
				} else {
					txt_nameJ.setText(txt_nameJ.getText()
							+ "("
							+ context.getResources().getString(
									R.string.not_enabled) + ")");
					txt_nameJ.setTextColor(context.getResources().getColor(
							R.color.pay_text_disabled));
					img_choseJ.setVisibility(View.GONE);
				}

				// jtype 2 hides the VNPAY row, even though its click listener may already be set
				// above.
				if (jtype == 2) {
					lin_parent_vnpay.setVisibility(View.GONE);
				}
			}
		}

		txt_nameT.setText(context.getResources()
				.getString(R.string.pay_balance)
				+ "("
				+ context.getResources().getString(R.string.balance_available)
				+ Util.getStrToVn(ju_amount)+ ")");

		// T follows the same rule as J, checked against ju_amount.
		if (ju_isEnabled == 1) {
			if (payAmout > ju_amount) {
				txt_nameT.setText(txt_nameT.getText()
						+ "("
						+ context
								.getResources()
								.getString(
										R.string.balance_short)
						+ ")");
				txt_nameT.setTextColor(context.getResources().getColor(
						R.color.pay_text_disabled));
				img_choseT.setVisibility(View.GONE);
			} else {
				txt_nameT.setTextColor(context.getResources().getColor(
						R.color.pay_text_enabled));
				img_choseT.setVisibility(View.VISIBLE);
				lin_t.setOnClickListener(this);
				type = "t";
			}
		} else {
			txt_nameT.setText(txt_nameT.getText()
					+ "("
					+ context.getResources().getString(
							R.string.not_enabled) + ")");
			txt_nameT.setTextColor(context.getResources().getColor(
					R.color.pay_text_disabled));
			img_choseT.setVisibility(View.GONE);
		}

		// With jtype 2, a result of "vnpay" means neither J nor T qualified. The VNPAY row is
		// hidden, so nothing is preselected.
		if (type.equals("vnpay") && jtype == 2) {
			return "";
		} else {
			return type;
		}
	}

	/**
	 * Stores the callback used by onClick, sizes the window to the full screen, ignores outside
	 * taps but lets the back key cancel, then shows the dialog.
	 */
	public void initPopFuKuanWindow(DoListenter doListenter) {
		try {
			this.doListenter = doListenter;
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.height = Util.getScreenHeight(context);
			layoutParams.width = Util.getScreenWidth(context);
			dialog.getWindow().setAttributes(layoutParams);

			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.dialog_animation);

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = 0;

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Runs once from the constructor; later calls would replace the dialog and every view
	 * reference.
	 */
	public void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_pay_fukuan_chose, null);
		lin_close = (LinearLayout) view.findViewById(R.id.lin_close);
		lin_close.setOnClickListener(this);
		lin_chose = (LinearLayout) view.findViewById(R.id.lin_chose);

		dialog = new Dialog(context, R.style.myMessageStyle);
		dialog.setContentView(view);

		txt_nameT = (TextView) view.findViewById(R.id.txt_nameT);
		img_choseT = (ImageView) view.findViewById(R.id.img_choseT);
		txt_nameJ = (TextView) view.findViewById(R.id.txt_nameJ);
		img_choseJ = (ImageView) view.findViewById(R.id.img_choseJ);
		txt_nameVNPAY = (TextView) view.findViewById(R.id.txt_nameVNPAY);
		img_choseVNPAY = (ImageView) view.findViewById(R.id.img_choseVNPAY);

		lin_t = (LinearLayout) view.findViewById(R.id.lin_t);
		lin_j = (LinearLayout) view.findViewById(R.id.lin_j);
		lin_vnpay = (LinearLayout) view.findViewById(R.id.lin_vnpay);

		lin_parent_j = (LinearLayout) view.findViewById(R.id.lin_parent_j);
		lin_parent_t = (LinearLayout) view.findViewById(R.id.lin_parent_t);
		lin_parent_vnpay = (LinearLayout) view
				.findViewById(R.id.lin_parent_vnpay);
	}

	/**
	 * Each payment row reports its key before cancelling the dialog, while lin_close only cancels.
	 * A row click with no stored listener throws, because doListenter is called without a null
	 * check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_close:
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		case R.id.lin_t:
			doListenter.doSure("t");
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		case R.id.lin_j:
			doListenter.doSure("j");
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		case R.id.lin_vnpay:
			doListenter.doSure("vnpay");
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		}
	}

	/**
	 * Reopens the existing dialog without resizing it or changing the stored listener.
	 */
	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
}
