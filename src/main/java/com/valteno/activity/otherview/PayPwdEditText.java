package com.valteno.activity.otherview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A pay password entry of N boxes in a row: a hidden EditText over the boxes takes the digits and
 * each box shows a dot for the digit typed into it. The listener hears onFinish when all N are
 * typed and onUnFinish on every other change.
 */
public class PayPwdEditText extends RelativeLayout {

	public interface OnTextFinishListener {
		void onFinish(String str);

		void onUnFinish(String str);
	}

	private EditText editText;
	private TextView[] textViews;
	private int pwdLength;
	private OnTextFinishListener onTextFinishListener;

	public PayPwdEditText(Context context) {
		super(context);
	}

	public PayPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PayPwdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the boxes.
	 * 
	 * @param bgDrawable
	 *            drawable resource behind the row
	 * @param pwdLength
	 *            number of boxes (digits)
	 * @param splitLineWidth
	 *            width of the lines between boxes, in dp
	 * @param splitLineColor
	 *            colour resource of those lines
	 * @param pwdColor
	 *            colour resource of the dots
	 * @param pwdSize
	 *            text size of the dots, in sp
	 */
	public void initStyle(int bgDrawable, int pwdLength, float splitLineWidth, int splitLineColor,
			int pwdColor, int pwdSize) {
		removeAllViews();
		this.pwdLength = pwdLength;
		Context context = getContext();

		LinearLayout boxes = new LinearLayout(context);
		boxes.setBackgroundResource(bgDrawable);
		textViews = new TextView[pwdLength];
		int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				splitLineWidth, getResources().getDisplayMetrics()));
		for (int i = 0; i < pwdLength; i++) {
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(getResources().getColor(splitLineColor));
				boxes.addView(line, new LinearLayout.LayoutParams(lineWidth,
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getResources().getColor(pwdColor));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize);
			boxes.addView(textView, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			textViews[i] = textView;
		}
		addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		editText = new EditText(context);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setTextColor(Color.TRANSPARENT);
		editText.setCursorVisible(false);
		editText.setLongClickable(false);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pwdLength) });
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < textViews.length; i++) {
					textViews[i].setText(i < s.length() ? "●" : "");
				}
				if (onTextFinishListener != null) {
					if (s.length() == PayPwdEditText.this.pwdLength)
						onTextFinishListener.onFinish(s.toString());
					else
						onTextFinishListener.onUnFinish(s.toString());
				}
			}
		});
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
		this.onTextFinishListener = onTextFinishListener;
	}

	public String getPwdText() {
		return editText.getText().toString();
	}

	public void clearText() {
		editText.setText("");
	}

	/**
	 * Focuses the entry and opens the soft keyboard for it.
	 */
	public void setFocus() {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
