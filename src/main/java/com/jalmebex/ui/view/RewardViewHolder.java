/*
 * Draws one bitmap through a composed matrix and lets gestures and callers zoom, scroll and rotate
 * it, with short animations that bring it back into bounds. Every change to displayMatrix or
 * baseMatrix must be followed by onMatrixChanged, which rebuilds the draw matrix and the on-screen
 * bounds that clamping and settling read. Animations start only through runAnimation, which
 * cancels the running one first, so only one animation drives the matrix at a time. Drags move
 * freely and are settled on release by endScroll; pinches finish in endPinch, which snaps the
 * rotation and zoom and then settles.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.jalmebex.graphics.image.ImageData;
import com.jalmebex.media.bitmap.PageItem;

/**
 * Zoomable picture view. baseMatrix fits the picture into the view, centred; displayMatrix is the
 * user's zoom, scroll and rotation in view space on top of it, so a trans scale of 1 is the fitted
 * size. imageBounds is the picture's rectangle on screen.
 */
public class RewardViewHolder extends View {
    public interface TapListener {
        void onTap(float x, float y);
    }

    public interface ScaleListener {
        void onScaleChanged(float scale, boolean fromUser);
    }

    /**
     * Set in onSizeChanged and zero until the first layout; several methods treat a zero width as
     * nothing to do.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Only onMatrixChanged rebuilds this, and scrollImageBy, endScroll and fling read it, so it
     * goes stale if displayMatrix changes without that call.
     */
    public final RectF imageBounds = new RectF();
    /** Zoom step of one wheel notch pair and scroll/zoom step of a key, in pixels. */
    protected float wheelStep;
    protected float keyStep;
    public TapListener tapListener;
    public ScaleListener scaleListener;
    final Matrix displayMatrix = new Matrix();
    final Matrix baseMatrix = new Matrix();
    final Matrix targetMatrix = new Matrix();
    // Matrices of the neighbouring page, set by the owner of the pages.
    final Matrix secondBaseMatrix = new Matrix();
    final Matrix secondTargetMatrix = new Matrix();
    PageItem primaryPage;
    PageItem secondaryPage;
    boolean animating;
    boolean rotating;
    InterpolatedAnimation currentAnimation;
    /** 0: a drag that ends out of bounds slides back; otherwise it snaps back at once. */
    public int scrollEndMode;
    private ImageData image;
    private final Matrix drawMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Scratch objects reused across calls so gesture frames allocate nothing; values receives the
     * nine matrix entries read by getTransScale and endPinch.
     */
    private final float[] values = new float[9];
    private final PointF offset = new PointF();
    private final RectF tmpRect = new RectF();

    public RewardViewHolder(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The steps scale with screen density: at density 2, keyStep is 32 and wheelStep is 128
        // pixels.
        float density = context.getResources().getDisplayMetrics().density;
        keyStep = 16.0f * density;
        wheelStep = 64.0f * density;
        setFocusable(true);
    }

    public void setImage(ImageData image, boolean animate) {
        // Cancelling first keeps a running animation from writing the old picture's matrix over
        // the new one.
        stopScrolling();
        this.image = image;
        updateBaseMatrices();
        // displayMatrix is reset after the base matrices, so the new picture starts at the fitted
        // size with no zoom, scroll or rotation.
        displayMatrix.reset();
        onMatrixChanged();
        // A new picture pops in from 80 % of its fitted size.
        if (animate && image != null && viewWidth > 0) {
            displayMatrix.setScale(0.8f, 0.8f, viewWidth / 2.0f, viewHeight / 2.0f);
            onMatrixChanged();
            // Over 200 ms the scale goes from 0.8 by 0.2 to 1.0 about the view centre; the
            // viewWidth check skips this before the first layout.
            runAnimation(new PositionAnimation(this, this, interpolator, 0.8f, 0.2f,
                    viewWidth / 2.0f, viewHeight / 2.0f, 1.0f), 200);
        }
        invalidate();
    }

    public int getPictureWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getPictureHeight() {
        return image == null ? 0 : image.getHeight();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        viewWidth = width;
        viewHeight = height;
        updateBaseMatrices();
        displayMatrix.reset();
        onMatrixChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = image == null ? null : image.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
    }

    /** Scale that fits the picture into the view; with fill, the scale that covers the view. */
    public float computeFitScale(boolean fill) {
        // Without a picture or before layout the result is 1, so getMaxTransScale never divides by
        // zero.
        if (image == null || viewWidth == 0 || viewHeight == 0) {
            return 1.0f;
        }
        float sx = viewWidth / (float) image.getWidth();
        float sy = viewHeight / (float) image.getHeight();
        // Example: a 2000 x 1000 picture in a 1000 x 1000 view gives sx 0.5 and sy 1, so fit is
        // 0.5 and fill is 1.
        return fill ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    /** Zoom of displayMatrix over the fitted size. */
    public float getTransScale() {
        displayMatrix.getValues(values);
        // The length of the first column is the scale even under rotation: a 90 degree turn moves
        // it from MSCALE_X into MSKEW_Y.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * Example: a fit scale of 0.25 gives max(4, 8) = 8, so the picture can reach twice its own
     * pixel size; a fit of 1 gives 4.
     */
    private float getMaxTransScale() {
        // At least 4 times the fitted size, or twice the picture's own size.
        return Math.max(4.0f, 2.0f / computeFitScale(false));
    }

    void updateBaseMatrices() {
        baseMatrix.reset();
        if (image != null) {
            float scale = computeFitScale(false);
            baseMatrix.setScale(scale, scale);
            // The leftover width and height are split evenly: a 2000 x 1000 picture at 0.5 in a
            // 1000 x 1000 view is shifted down by 250.
            baseMatrix.postTranslate((viewWidth - image.getWidth() * scale) / 2.0f,
                    (viewHeight - image.getHeight() * scale) / 2.0f);
        }
        targetMatrix.set(baseMatrix);
    }

    void onMatrixChanged() {
        drawMatrix.set(baseMatrix);
        // postConcat applies displayMatrix after the fit, which is why displayMatrix works in view
        // coordinates and the view centre can serve directly as a pivot.
        drawMatrix.postConcat(displayMatrix);
        imageBounds.set(0, 0, getPictureWidth(), getPictureHeight());
        drawMatrix.mapRect(imageBounds);
    }

    /** Inverse of the drawing: maps a rectangle on screen to picture pixels. */
    public boolean mapToPicture(RectF rect) {
        Matrix inverse = new Matrix();
        // The inversion fails when drawMatrix is singular, for instance at zero scale, and rect is
        // then left unchanged.
        if (!drawMatrix.invert(inverse)) {
            return false;
        }
        inverse.mapRect(rect);
        return true;
    }

    /** Sets the trans scale to value, keeping the view point (px, py) in place. */
    void zoomTo(float value, float px, float py) {
        float current = getTransScale();
        if (current > 0) {
            float factor = value / current;
            displayMatrix.postScale(factor, factor, px, py);
            onMatrixChanged();
            invalidate();
        }
    }

    /**
     * Moves the picture back into place: centred along an axis where it is smaller than the view,
     * otherwise with no more than overscroll pixels of gap at an edge.
     */
    void updateOffset(float overscroll) {
        computeSettle(imageBounds, overscroll, offset);
        if (offset.x != 0 || offset.y != 0) {
            displayMatrix.postTranslate(offset.x, offset.y);
            onMatrixChanged();
        }
        invalidate();
    }

    private void computeSettle(RectF bounds, float overscroll, PointF out) {
        out.x = settleAxis(bounds.left, bounds.right, viewWidth, overscroll);
        out.y = settleAxis(bounds.top, bounds.bottom, viewHeight, overscroll);
    }

    private static float settleAxis(float start, float end, int size, float overscroll) {
        // When the picture fits on this axis the shift centres it: a span of 600 starting at 100
        // in a view of 1000 moves by (1000 - 600) / 2 - 100 = 100.
        if (end - start <= size) {
            return (size - (end - start)) / 2.0f - start;
        }
        // When the picture is larger, a gap wider than overscroll at either edge is pulled back to
        // overscroll: with overscroll 0, a start of 30 gives -30.
        if (start > overscroll) {
            return overscroll - start;
        }
        if (end < size - overscroll) {
            return size - overscroll - end;
        }
        return 0;
    }

    /** Zooms about the centre so the picture grows by step pixels on each side; false at a limit. */
    public boolean zoomBy(float step) {
        if (image == null || viewWidth == 0) {
            return false;
        }
        float current = getTransScale();
        // Growing by step on each side of the view width scales by (width + 2 step) / width: width
        // 1000, step 64 and scale 1 give 1.128, and a negative step zooms out.
        float target = current * (viewWidth + 2.0f * step) / viewWidth;
        target = Math.max(1.0f, Math.min(target, getMaxTransScale()));
        if (Math.abs(target - current) < 0.001f) {
            return false;
        }
        runAnimation(new PositionAnimation(this, this, interpolator, current, target - current,
                viewWidth / 2.0f, viewHeight / 2.0f, target), 150);
        return true;
    }

    /** Scrolls without leaving the bounds; false when the picture cannot move that way. */
    public boolean scrollImageBy(float dx, float dy) {
        dx = clampScroll(dx, imageBounds.left, imageBounds.right, viewWidth);
        dy = clampScroll(dy, imageBounds.top, imageBounds.bottom, viewHeight);
        if (dx == 0 && dy == 0) {
            return false;
        }
        displayMatrix.postTranslate(dx, dy);
        onMatrixChanged();
        invalidate();
        return true;
    }

    /**
     * Example: with left -100, right 1200 and size 1000, a d of 150 becomes 100, leaving the left
     * edge at 0, and a d of -300 becomes -200, leaving the right edge at 1000.
     */
    private static float clampScroll(float d, float start, float end, int size) {
        if (end - start <= size) {
            return 0;
        }
        // The new start must stay at or left of 0 and the new end at or right of size.
        return Math.max(size - end, Math.min(d, -start));
    }

    /** A drag: moves the picture with the finger. */
    public void scrollPicture(float dx, float dy) {
        // There is no clamping here: a drag may pull the picture past its edges, and endScroll
        // brings it back on release.
        displayMatrix.postTranslate(dx, dy);
        onMatrixChanged();
        invalidate();
    }

    /** End of a drag: brings the picture back into bounds (see scrollEndMode). */
    public void endScroll(int mode) {
        computeSettle(imageBounds, 0, offset);
        if (offset.x == 0 && offset.y == 0) {
            return;
        }
        if (mode == 0) {
            translateAnimated(offset.x, offset.y, null);
        } else {
            updateOffset(0);
        }
    }

    /** Glides on in the fling direction (a quarter second of the speed), then stops in bounds. */
    public void fling(float vx, float vy) {
        float tx = vx * 0.25f;
        float ty = vy * 0.25f;
        tmpRect.set(imageBounds);
        tmpRect.offset(tx, ty);
        // The settle shift is computed for where the fling would land, so one animation both
        // glides and ends in bounds; a speed of 2000 glides 500 pixels before that shift.
        computeSettle(tmpRect, 0, offset);
        translateAnimated(tx + offset.x, ty + offset.y, null);
    }

    private void translateAnimated(float dx, float dy, Runnable endAction) {
        float scale = getTransScale();
        runAnimation(new TransformAnimation(this, this, interpolator, false, false, true,
                new Matrix(displayMatrix), scale, 0, 0, 0, 0, dx, dy, 0, endAction, scale), 250);
    }

    /** A pinch step: scales by scale about the view point (px, py), up to the largest zoom. */
    public void zoom(float scale, float px, float py) {
        float current = getTransScale();
        float max = getMaxTransScale();
        // Only growth is capped: shrinking below the fitted size is allowed during the pinch and
        // undone in endPinch. Example: at 3.5 with a maximum of 4, a step of 1.5 becomes 4 / 3.5,
        // about 1.14.
        if (current * scale > max) {
            scale = max / current;
        }
        displayMatrix.postScale(scale, scale, px, py);
        onMatrixChanged();
        invalidate();
        if (scaleListener != null) {
            // The listener receives the step factor after capping, not the resulting trans scale.
            scaleListener.onScaleChanged(scale, true);
        }
    }

    public void rotate(float degrees, float px, float py) {
        rotating = true;
        displayMatrix.postRotate(degrees, px, py);
        onMatrixChanged();
        invalidate();
    }

    /**
     * End of a pinch: the rotation snaps to the nearest quarter turn and a zoom below the fitted
     * size goes back to it, then the picture settles into bounds.
     */
    public void endPinch(float px, float py) {
        rotating = false;
        displayMatrix.getValues(values);
        float angle = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        // The angle is rounded to the nearest quarter turn: 100 degrees gives a snap of -10, and
        // 44 degrees gives -44.
        float snap = Math.round(angle / 90.0f) * 90.0f - angle;
        float current = getTransScale();
        // A pinch that shrank the picture below the fitted size grows back to 1, and one past the
        // maximum comes back to it.
        float target = Math.max(1.0f, Math.min(current, getMaxTransScale()));
        Runnable settle = new Runnable() {
            @Override
            public void run() {
                endScroll(scrollEndMode);
            }
        };
        // With nothing to snap or rescale, the settle runs at once instead of an empty animation.
        if (Math.abs(snap) < 0.01f && Math.abs(target - current) < 0.001f) {
            settle.run();
            return;
        }
        // settle is passed as the end action, so the picture is brought into bounds only after the
        // rotation and zoom have finished.
        runAnimation(new TransformAnimation(this, this, interpolator, true, Math.abs(snap) >= 0.01f,
                false, new Matrix(displayMatrix), current, target - current, px, py, snap, 0, 0, 0,
                settle, target), 200);
    }

    public void onTap(float x, float y) {
        if (tapListener != null) {
            tapListener.onTap(x, y);
        }
    }

    public boolean isAnimating() {
        return currentAnimation != null || animating;
    }

    public void stopScrolling() {
        if (currentAnimation != null) {
            currentAnimation.cancel();
            currentAnimation = null;
        }
        animating = false;
        rotating = false;
    }

    private void runAnimation(InterpolatedAnimation animation, int duration) {
        // Cancelling first means two animations never write displayMatrix at once; restart true
        // begins each animation from zero progress.
        stopScrolling();
        currentAnimation = animation;
        animation.start(duration, true);
    }
}
