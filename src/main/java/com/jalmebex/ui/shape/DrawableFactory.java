/*
 * Static factories for the drawables and shaders the views use: shadowed or rounded colour panels,
 * a selection highlight, the circle-clipped default image, a 2x2 tiled shader and sized
 * ShapeDrawables. Each call builds new objects; only the constant arrays are shared.
 */
package com.jalmebex.ui.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;

import com.jalmebex.util.crypto.CryptoUtils;

public class DrawableFactory {
	/** Drawable state of selected image view. */
	public static final int[] ENABLED_SELECTED_STATE = new int[] {
			android.R.attr.state_enabled, android.R.attr.state_selected };
	/** Empty state of image view. */
	public static final int[] EMPTY_STATE = new int[] {};
	public static final int[] SHADER_COLORS = { Color.WHITE, Color.LTGRAY,
			Color.LTGRAY, Color.WHITE };

	public static Drawable createShadowDrawable(int color, int radius) {
		// Radius 8 gives a blur of 6, a downward-right offset of 1.5 and corner radius 4, and the
		// inset keeps 8 pixels free on every side for the shadow.
		float shadowRadius = radius * 3 / 4f;
		PaintDrawable selected = new PaintDrawable(color);
		selected.getPaint().setShadowLayer(shadowRadius, shadowRadius / 4,
				shadowRadius / 4, Color.BLACK);
		selected.setCornerRadius(radius / 2f);
		// Zero padding means the inset alone sets the padding this drawable reports.
		selected.setPadding(0, 0, 0, 0);
		return new InsetDrawable(selected, radius);
	}

	/**
	 * A rounded rectangle of the colour whose corner radius is also its padding on every side.
	 */
	public static Drawable createRoundRect(int color, int radius) {
		PaintDrawable drawable = new PaintDrawable(color);
		drawable.setCornerRadius(radius);
		drawable.setPadding(radius, radius, radius, radius);
		return drawable;
	}

	public static Drawable createStateDrawable(int color) {
		StateListDrawable drawable = new StateListDrawable();
		// With bottom gravity, the clip shows the lower part of the colour in proportion to the
		// level, out of 10000.
		ClipDrawable defaultDrawable = new ClipDrawable(new ColorDrawable(color), Gravity.BOTTOM,
				ClipDrawable.VERTICAL);
		// The first matching state wins and the empty state matches any state, so it has to be
		// added last.
		drawable.addState(ENABLED_SELECTED_STATE, defaultDrawable);
		drawable.addState(EMPTY_STATE, new ColorDrawable(Color.TRANSPARENT));
		// A level of 417 out of 10000 shows about 4% of the height, measured from the bottom.
		drawable.setLevel(Math.round(416.66666f));
		return drawable;
	}

	public static Drawable createDefaultDrawable(Context context) {
		return new CircleInsetDrawable(CryptoUtils.createDrawable(context), 0);
	}

	/**
	 * Sets the circle background on older platforms.
	 */
	public static void applyBackground(ImageView bv) {
		// Applies on API 21 and below only.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			bv.setBackgroundDrawable(createDefaultDrawable(bv.getContext()));
		}
	}

	public static Shader createTileShader(int scale) {
		// The four colours form a 2x2 checker. REPEAT tiles it, and the matrix makes each cell
		// scale pixels wide; scale 1 skips the matrix.
		Bitmap bitmap = Bitmap.createBitmap(SHADER_COLORS, 2, 2,
				Bitmap.Config.RGB_565);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		if (scale != 1) {
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			shader.setLocalMatrix(matrix);
		}
		return shader;
	}

	public static ShapeDrawable createShapeDrawable(Shape shape, int width,
			int height, int color) {
		// The intrinsic size is what the drawable reports for layout.
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(color);
		drawable.setIntrinsicWidth(width);
		drawable.setIntrinsicHeight(height);
		return drawable;
	}
}
