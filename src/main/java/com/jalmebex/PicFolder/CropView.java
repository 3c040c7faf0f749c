package com.jalmebex.PicFolder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalmebex.graphics.image.ImageData;
import com.jalmebex.ui.view.PictureView;
import com.jalmebex.ui.view.TouchGestureDetector;

/**
 * Picture view with a crop frame over it. Touches go through GestureAdapter: dragging an edge of
 * the frame resizes it (CropOverlay), dragging a grid handle moves it, anything else moves the
 * picture. cropRect is in view pixels and stays on the picture.
 */
public class CropView extends PictureView {
    public final RectF cropRect = new RectF();
    final Rect padding = new Rect();
    final float density;
    /** Width over height of the frame; 0 for a free frame. */
    float aspectRatio;
    final CropOverlay touchHandler;
    private final TouchGestureDetector detector;
    private final RectF limits = new RectF();

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        density = context.getResources().getDisplayMetrics().density;
        int inset = (int) (16.0f * density);
        padding.set(inset, inset, inset, inset);
        touchHandler = new CropOverlay(this);
        detector = new TouchGestureDetector(context, new GestureAdapter(this), null);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        resetCropRect();
    }

    @Override
    public void setImage(ImageData image, boolean animate) {
        super.setImage(image, false);
        resetCropRect();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        resetCropRect();
    }

    /** The largest frame of the aspect ratio on the picture, inside the padding, centred. */
    void resetCropRect() {
        if (!computeLimits()) {
            cropRect.setEmpty();
            return;
        }
        cropRect.set(limits);
        cropRect.inset(padding.left / 2.0f, padding.top / 2.0f);
        if (aspectRatio != 0.0f) {
            float w = cropRect.width();
            float h = cropRect.height();
            if (w / h > aspectRatio) {
                cropRect.inset((w - h * aspectRatio) / 2.0f, 0.0f);
            } else {
                cropRect.inset(0.0f, (h - w / aspectRatio) / 2.0f);
            }
        }
        invalidate();
    }

    /** The part of the view the frame may cover: the picture on screen. */
    private boolean computeLimits() {
        limits.set(0, 0, viewWidth, viewHeight);
        return limits.intersect(imageBounds);
    }

    /** After a move: the frame keeps its size and is pushed back onto the picture. */
    void updateSelection() {
        if (!computeLimits()) {
            return;
        }
        float dx = 0.0f;
        float dy = 0.0f;
        if (cropRect.left < limits.left) {
            dx = limits.left - cropRect.left;
        } else if (cropRect.right > limits.right) {
            dx = limits.right - cropRect.right;
        }
        if (cropRect.top < limits.top) {
            dy = limits.top - cropRect.top;
        } else if (cropRect.bottom > limits.bottom) {
            dy = limits.bottom - cropRect.bottom;
        }
        cropRect.offset(dx, dy);
    }

    /** After a resize: the frame is cut back to the picture. */
    void finishResize() {
        if (computeLimits() && !cropRect.intersect(limits)) {
            resetCropRect();
        }
        refresh();
    }

    void refresh() {
        invalidate();
    }

    /** The frame in picture pixels. */
    public Rect getCropRect() {
        RectF rect = new RectF(cropRect);
        Rect result = new Rect();
        if (mapToPicture(rect)) {
            rect.round(result);
            if (!result.intersect(0, 0, getPictureWidth(), getPictureHeight())) {
                result.setEmpty();
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropRect.isEmpty()) {
            touchHandler.drawOverlay(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return detector.onTouchEvent(motionEvent);
    }
}
