/*
 * Draws a fixed string centred in the shape at a text size of 72/96 of the smaller side, outlined
 * by a 6-unit stroke; onBeforeDraw moves the canvas to the text baseline and onAfterDraw moves it
 * back.
 */
package com.jalmebex.ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextShape extends ScrollController {
	private String text;
	private float textX, textY;

	public TextShape(String text) {
		this.text = text;
	}

	@Override
	protected void onBeforeDraw(Canvas canvas, Paint paint, float width,
			float height) {
		// text height
		float scale = Math.min(width, height) / 96f * 72f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(scale);
		textX = width / 2f;
		// For 96x96: size 72 and baseline 36 + 48, raised by three quarters of the descent.
		textY = scale / 2f + height / 2f - paint.descent() * 3f / 4f;
		canvas.translate(textX, textY);
	}

	@Override
	protected Object createShape(float width, float height) {
		strokeWidth = 6f;
		return text;
	}

	@Override
	protected void onAfterDraw(Canvas canvas, Paint paint, float width,
			float height) {
		canvas.translate(-textX, -textY);
	}
}
