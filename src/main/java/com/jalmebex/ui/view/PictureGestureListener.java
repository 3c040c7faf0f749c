/*
 * Adapts a GestureListener to a PictureView. Each callback hands its coordinates or deltas to one
 * view method, so all zoom, scroll and rotation state stays in the view. A touch-down during an
 * animation stops it, so the finger takes over from a glide or a settle.
 */
package com.jalmebex.ui.view;

/**
 * Forwards the gestures of a PictureView to its picture: drags scroll, pinches zoom and rotate,
 * taps go to the tap listener.
 */
class PictureGestureListener implements GestureListener {
    final PictureView view;

    PictureGestureListener(PictureView view) {
        this.view = view;
    }

    @Override
    public void onDown(float x, float y) {
        if (view.isAnimating()) {
            view.stopScrolling();
        }
    }

    @Override
    public void onFling(float vx, float vy) {
        view.fling(vx, vy);
    }

    @Override
    public void onFlingCancel() {
        // A cancelled fling settles the picture with the view's own scrollEndMode, the same rule a
        // finished drag uses.
        view.endScroll(view.scrollEndMode);
    }

    @Override
    public void onLongPress(float x, float y) {
    }

    @Override
    public void onPinchEnd(float px, float py) {
        view.endPinch(px, py);
    }

    @Override
    public boolean onRotate(float deltaAngle, float px, float py) {
        view.rotate(deltaAngle, px, py);
        return true;
    }

    @Override
    public boolean onScale(float scale, float px, float py) {
        // A NaN or infinite factor is refused and reported as not handled, so it never reaches the
        // view's matrix.
        if (Float.isNaN(scale) || Float.isInfinite(scale)) {
            return false;
        }
        view.zoom(scale, px, py);
        return true;
    }

    @Override
    public void onScroll(float dx, float dy) {
        view.scrollPicture(dx, dy);
    }

    @Override
    public void onSingleTap(float x, float y) {
        view.onTap(x, y);
    }
}
