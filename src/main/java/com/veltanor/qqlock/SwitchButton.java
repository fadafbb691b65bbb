package com.veltanor.qqlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb: the thumb sits right on a coloured
 * track when checked and left on a grey track when not. A click toggles it and fires the
 * OnCheckedChangeListener; setCheckedState changes it without telling the listener.
 */
public class SwitchButton extends CompoundButton {

	/**
	 * Mirrors the listener, because setCheckedState must put it back and CompoundButton offers no
	 * getter for it.
	 */
	private OnCheckedChangeListener checkedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Forces a redraw so the thumb and track colour follow the new state.
		invalidate();
	}

	/**
	 * Shows a stored state, e.g. when a screen resumes, without running the listener.
	 */
	public void setCheckedState(boolean checked) {
		// Detached for the change and reattached afterwards, so only this call skips the listener.
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(checkedListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// At least 48×26 dp, for example 96×52 px at density 2. resolveSize still honours exact or
		// at-most parent limits.
		setMeasuredDimension(resolveSize(Math.max((int) (48 * density), getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max((int) (26 * density), getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the height, so the track ends are semicircles and the thumb centre sits one radius
		// in from the edge.
		float radius = getHeight() / 2f;
		track.set(0, 0, getWidth(), getHeight());
		paint.setColor(getResources().getColor(isChecked() ? R.color.switch_track_on : R.color.switch_track_off));
		// setColor resets the alpha, so alpha is set after each colour. Disabled draws at 100 of
		// 255.
		paint.setAlpha(isEnabled() ? 255 : 100);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(getResources().getColor(R.color.switch_thumb));
		paint.setAlpha(isEnabled() ? 255 : 100);
		float thumbX = isChecked() ? getWidth() - radius : radius;
		// The thumb is 0.8 of the track radius. At a height of 52 px that gives a radius of 20.8
		// px, leaving a ring of track around it.
		canvas.drawCircle(thumbX, radius, radius * 0.8f, paint);
	}
}
