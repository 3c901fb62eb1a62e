/*
 * Shows a single text passed in the "txt" extra under a title bar whose back area, like the Back
 * key, closes the screen.
 */
package com.valteno.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NullActivity extends BaseActivity implements OnClickListener {
	
	private LinearLayout lin_back;
	
	private TextView txt_content;

	@Override
	public void onClick(View view) {
		// Only the back area is given this listener, so any click closes the screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.null_activity);
		Bundle bundle = getIntent().getExtras();
		String content = "";
		// With no extras the bundle is null; the exception is swallowed and the text stays empty.
		try {
			content = bundle.getString("txt");
		} catch (Exception e) {
		}
		
		lin_back=(LinearLayout) findViewById(R.id.back);
		lin_back.setOnClickListener(this);
		txt_content=(TextView) findViewById(R.id.null_txt);
		txt_content.setText(content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
