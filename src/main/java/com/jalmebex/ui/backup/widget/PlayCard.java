/*
 * RelativeLayout card that paints its own background beneath its children: a flat fill, then a
 * stateful drawable, then the children. Each constructor sets up an empty bounds rect and a paint
 * filter, loads the background drawable and registers a pre-draw listener built with this card.
 * The drawable follows the pressed state only while pressEnabled is true.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalmebex.PicFolder.R;

public class PlayCard extends RelativeLayout{

	Rect drawBounds;
	Drawable backgroundDrawable;
	boolean pressEnabled = true;
	PaintFlagsDrawFilter drawFilter;
	public PlayCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawBounds = new Rect();
		// Clears no flags and turns on anti-aliasing, dithering and bitmap filtering for every
		// canvas this filter is set on.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG); 
		initBackground();
	}

	public PlayCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawBounds = new Rect();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG); 
		initBackground();
	}
	
	public PlayCard(Context context) {
		super(context);
		drawBounds = new Rect();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG); 
		initBackground();
	}

	/**
	 * The pre-draw listener is given this card, so it can reach its package-visible fields.
	 */
	protected void initBackground() {
		backgroundDrawable = getResources().getDrawable(R.drawable.playcard_bg);
		getViewTreeObserver().addOnPreDrawListener(new PlayCardPreDrawListener(this));
	}
	
	public void setPressEnabled(boolean enabled) {
		pressEnabled = enabled;
	}
	
	/**
	 * Only a stateful drawable is updated, and only while pressEnabled is true; an empty state
	 * array returns it to its default look. If pressing is turned off mid-press, the drawable
	 * keeps its last state.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable d = backgroundDrawable;
		if (d != null && d.isStateful() && pressEnabled) {
			d.setState(isPressed() ? new int[] {android.R.attr.state_pressed}
					: new int[] {});
			invalidate();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		return more;
	}

	/**
	 * The fill covers the whole canvas, the drawable is drawn inside whatever drawBounds holds at
	 * this moment, and the children are drawn last so they appear on top.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		canvas.drawColor(Color.parseColor("#f4f4f4"));
		backgroundDrawable.setBounds(drawBounds);
		// Before API 14 the canvas is clipped to drawBounds; there is no save or restore, so the
		// clip also applies to the children drawn by super.dispatchDraw.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			canvas.clipRect(drawBounds);
			backgroundDrawable.draw(canvas);
		} else {
			backgroundDrawable.draw(canvas);
		}

		super.dispatchDraw(canvas);
	}
}
