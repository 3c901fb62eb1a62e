/*
 * Stands in for the camera scanner screen of the zxing scanner library (com.yzq.zxinglibrary),
 * a device service no registry here serves. It decodes nothing: it returns the text it was
 * started with in the extra Constant.CODED_CONTENT as its result (RESULT_OK), or cancels when
 * there is none.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yzq.zxinglibrary.common.Constant;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String content = getIntent().getStringExtra(Constant.CODED_CONTENT);
		if (content != null) {
			Intent data = new Intent();
			data.putExtra(Constant.CODED_CONTENT, content);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
