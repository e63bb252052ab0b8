/*
 * Only drawing changes. Measuring and layout stay TextView's own and are not sized for the
 * rotation.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn leaning: its content is turned 45 degrees to the left about the view's centre,
 * as a corner badge.
 */
public class LeanTextView extends TextView {

	public LeanTextView(Context context) {
		super(context);
	}

	public LeanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore keep the rotation from reaching anything drawn on this canvas after the
		// text.
		canvas.save();
		canvas.rotate(-45, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
