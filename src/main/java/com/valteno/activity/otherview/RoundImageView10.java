/*
 * Clips the ImageView's normal drawing to a rectangle the size of the view with rounded corners.
 * The radius is worked out on each draw from the screen density, and the path and rect are reused
 * between draws.
 */
package com.valteno.activity.otherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is drawn with corners rounded by 10dp (goods pictures in lists).
 */
public class RoundImageView10 extends ImageView {

	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundImageView10(Context context) {
		super(context);
	}

	public RoundImageView10(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView10(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At density 3 the radius is 30 pixels, so the rounding tracks the device rather than a
		// fixed pixel count.
		float radius = 10 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
