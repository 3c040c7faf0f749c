/*
 * Drives CropView with synthetic touch drags and checks the crop frame in two ways: in view
 * coordinates through cropRect, and in bitmap pixels through getCropRect. setUp lays the view out
 * at 400x400 before setImage, because the fitted image and the starting frame depend on the view
 * size.
 */
package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalmebex.graphics.image.ImageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Touches on the crop frame go through GestureAdapter and CropOverlay into CropView. */
@RunWith(RobolectricTestRunner.class)
public class CropViewTest {
    /**
     * A fresh view for each test; cropRect is read directly, in on-screen coordinates.
     */
    private CropView view;

    @Before
    public void setUp() {
        view = new CropView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // 200x100 fitted into 400x400: scale 2, on screen at (0,100)-(400,300).
        view.setImage(new ImageData(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)), false);
    }

    /**
     * One drag: DOWN at the start, then ten MOVE events 100 ms apart stepping linearly to the
     * target, then UP at 2000 ms. For drag(0, 200, 100, 200), the moves pass through x = 10, 20
     * and so on up to 100. Idling the main looper afterwards runs anything the view posted.
     */
    private void drag(float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void draggingTheLeftEdgeCropsThePicture() {
        float left = view.cropRect.left;
        float right = view.cropRect.right;
        // The frame starts on the whole picture, so its left edge is at x 0, and the drag moves it
        // 100 screen pixels to the right.
        drag(left, 200, left + 100, 200);
        // Requiring only more than 50 leaves room for touch slop, and the right edge must not
        // move.
        assertTrue(view.cropRect.left > left + 50);
        assertEquals(right, view.cropRect.right, 0.01f);
        Rect crop = view.getCropRect();
        // The picture starts at screen x 0 at scale 2, so bitmap x is screen x divided by 2 and
        // rounded; a y value would also need the 100-pixel top offset taken off.
        assertEquals(Math.round(view.cropRect.left / 2), crop.left);
        assertEquals(Math.round(view.cropRect.right / 2), crop.right);
    }

    @Test
    public void movedFrameStaysOnThePicture() {
        // Shrink the frame first, then drag a grid handle far above the picture.
        drag(view.cropRect.right, 200, view.cropRect.right - 150, 200);
        float width = view.cropRect.width();
        float height = view.cropRect.height();
        // A point one third across and one third down, inside the frame, so this drag moves the
        // whole frame rather than one edge.
        float handleX = view.cropRect.left + width / 3;
        float handleY = view.cropRect.top + height / 3;
        drag(handleX, handleY, handleX, handleY - 300);
        // Dragging 300 pixels up stops the frame at y 100, the picture's top on screen, with width
        // and height unchanged.
        assertEquals(100.0f, view.cropRect.top, 0.01f);
        assertEquals(width, view.cropRect.width(), 0.01f);
        assertEquals(height, view.cropRect.height(), 0.01f);
    }

    @Test
    public void fixedRatioFrameKeepsItsRatioWhileAnEdgeIsDragged() {
        // With a 1:1 ratio, pulling the right edge in by 80 must change the height too, keeping
        // width and height within 0.5 of each other.
        view.setAspectRatio(1.0f);
        drag(view.cropRect.right, view.cropRect.centerY(), view.cropRect.right - 80, view.cropRect.centerY());
        assertEquals(view.cropRect.width(), view.cropRect.height(), 0.5f);
    }
}
