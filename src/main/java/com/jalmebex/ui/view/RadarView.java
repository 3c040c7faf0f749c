/*
 * Draws a circle filled with a sweep gradient of the theme accent colour ending in white, rotated
 * 3 degrees each frame. onDraw schedules the next frame itself, so the view animates for as long
 * as it draws. The shader is rebuilt on every size change.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jalmebex.ui.activity.ThemeUtils;

public class RadarView extends View {
	private final int[] gradientColors;
	private final Matrix rotationMatrix;
	private final Paint paint;
	private float radius;
	private float centerX;
	private float centerY;
	private float sweepAngle;
	private Shader sweepShader;

	public RadarView(Context context) {
		this(context, null);
	}

	public RadarView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		gradientColors = new int[8];
		rotationMatrix = new Matrix();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int color = ThemeUtils.getAccentColor(context);
		for (int i = 0; i < gradientColors.length - 1; i++) {
			gradientColors[i] = color;
		}
		// -1 as an ARGB int is opaque white, the last gradient stop.
		gradientColors[gradientColors.length - 1] = -1;
	}

    @Override
	protected void onDraw(Canvas canvas) {
		rotationMatrix.setRotate(sweepAngle, centerX, centerY);
		// sweepShader is created in onSizeChanged, so drawing relies on a size having been set
		// first.
		sweepShader.setLocalMatrix(rotationMatrix);
		canvas.drawCircle(centerX, centerY, radius, paint);
		// At 3 degrees per frame one full turn takes 120 frames.
		sweepAngle += 3f;
		if (sweepAngle >= 360f) {
			sweepAngle = 0;
		}
		if (Build.VERSION.SDK_INT >= 16) {
			postInvalidateOnAnimation();
		} else {
			// Older platforms fall back to a fixed delay of about one frame.
			postInvalidateDelayed(16);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = w / 2f;
		centerY = h / 2f;
		// Radius is half the smaller side, so a 300 by 200 view gets 100.
		radius = Math.min(w, h) / 2f;
		sweepShader = new SweepGradient(centerX, centerY, gradientColors, null);
		paint.setShader(sweepShader);
		invalidate();
	}

}
