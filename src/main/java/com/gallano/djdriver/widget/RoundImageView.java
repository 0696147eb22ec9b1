/*
 * The rounded-rectangle path is rebuilt from the view's size in onSizeChanged, and draw applies it
 * as a clip around all of ImageView's own drawing.
 */
package com.gallano.djdriver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image and background are clipped to a rectangle with rounded corners
 * (6 dp radius).
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private float cornerRadius;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cornerRadius = 6f * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(0, 0, w, h);
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		int save = canvas.save();
		// Before the first size change the path is empty, and drawing is left unclipped rather
		// than clipped away entirely.
		if (!clipPath.isEmpty()) {
			canvas.clipPath(clipPath);
		}
		super.draw(canvas);
		// Restoring to the saved count removes the clip, so drawing that follows this view is not
		// affected.
		canvas.restoreToCount(save);
	}
}
