package com.veltanor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates layouts without a parent and converts dp to pixels.
 */
public class ViewInflater {

	public static View inflate(Context context, int layoutResId) {
		// With a null parent, the layout_ attributes of the root are ignored, so the caller sets
		// the layout params.
		return LayoutInflater.from(context).inflate(layoutResId, null);
	}

	/** dp to pixels at the screen density, rounded to the nearest pixel. */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5
		// = 5.0, so 5.
		return (int) (dp * density + 0.5f);
	}
}
