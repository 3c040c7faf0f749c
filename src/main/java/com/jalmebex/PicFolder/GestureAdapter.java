/*
 * Turns gesture callbacks into operations on a CropView, sending each drag, fling and pinch either
 * to the crop rectangle or to the picture behind it. The view's touchHandler is the shared state:
 * onDown runs its hit test, and its mode then decides whether later scroll and fling-end events
 * resize the rectangle, move it, or scroll the image. Ending a drag sets mode back to 0, and while
 * the handler is active, scale, rotate and pinch-end leave the picture alone.
 */
package com.jalmebex.PicFolder;

import com.jalmebex.ui.view.GestureListener;
import com.cmcm.quickpic.report.EditBeforeReport;

class GestureAdapter implements GestureListener {
  final CropView viewer;

  GestureAdapter(CropView viewer) {
    this.viewer = viewer;
  }

  @Override
  public void onDown(float dx, float dy) {
    // Stopping a running animation first lets the new touch take over from a fling instead of
    // competing with it.
    if (viewer.isAnimating()) viewer.stopScrolling();
    viewer.touchHandler.hitTest(dx, dy);
  }

  @Override
  public void onLongPress(float dx, float dy) {
    // A long press during a rectangle drag ends it: the view is redrawn and mode is reset to 0.
    if (viewer.touchHandler.isActive()) {
      viewer.refresh();
      viewer.touchHandler.mode = 0;
    }
  }

  @Override
  public void onSingleTap(float dx, float dy) {
    viewer.onTap(dx, dy);
  }

  @Override
  public void onScroll(float dx, float dy) {
    if (viewer.touchHandler.isResizing()) {
      // The current mode is passed through so resizeRect works on whatever the hit test picked.
      viewer.touchHandler.resizeRect(viewer.touchHandler.mode, dx, dy);
      viewer.refresh();
    } else if (viewer.touchHandler.isMoving()) {
      viewer.cropRect.offset(dx, dy);
      // After cropRect is shifted by the raw delta, updateSelection runs before the redraw.
      viewer.updateSelection();
      viewer.refresh();
    } else {
      viewer.scrollPicture(dx, dy);
    }
  }

  @Override
  public void onFlingCancel() {
    if (viewer.touchHandler.isResizing()) {
      viewer.finishResize();
      viewer.touchHandler.mode = 0;
    } else if (viewer.touchHandler.isMoving()) {
      viewer.refresh();
      viewer.touchHandler.mode = 0;
    } else {
      // The picture path ends with the view's own scrollEndMode, not a value taken from the
      // gesture.
      viewer.endScroll(viewer.scrollEndMode);
    }
    // The report is sent after every fling end, whichever of the three branches ran.
    EditBeforeReport.report((byte) 2, (byte) 1, (byte) 1);
  }

  @Override
  public void onFling(float dx, float dy) {
    if (viewer.touchHandler.isActive()) {
      // A fling during a rectangle drag is not animated; it ends the drag the same way a cancelled
      // fling does.
      onFlingCancel();
    } else {
      viewer.fling(dx, dy);
    }
  }

  @Override
  public boolean onScale(float absScale, float px, float py) {
    // Returning false declines the step when the factor is NaN or infinite, or while the crop
    // rectangle owns the touch.
    if (viewer.touchHandler.isActive()
      || Float.isNaN(absScale)
      || Float.isInfinite(absScale)) {
      return false;
    } else if (absScale < 1f) {
      // Shrinking stops once the image bounds would fall below the smaller of the picture size and
      // 16 on either axis; e.g. a 10x200 picture gives limits 10 and 16, so bounds 40 wide scaled
      // by 0.2 give 8, which is under 10, and the step is refused.
      float w = Math.min(viewer.getPictureWidth(), 16);
      float h = Math.min(viewer.getPictureHeight(), 16);
      if (viewer.imageBounds.width() * absScale < w
        || viewer.imageBounds.height() * absScale < h) {
        return false;
      }
    }

    viewer.zoom(absScale, px, py);
    return true;
  }

  @Override
  public boolean onRotate(float deltaAngle, float px, float py) {
    if (viewer.touchHandler.isActive()) {
      return false;
    } else {
      viewer.rotate(deltaAngle, px, py);
      return true;
    }
  }

  @Override
  public void onPinchEnd(float px, float py) {
    if (!viewer.touchHandler.isActive()) {
      viewer.endPinch(px, py);
    }
  }
}
