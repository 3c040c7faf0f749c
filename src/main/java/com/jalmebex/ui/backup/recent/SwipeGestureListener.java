/*
 * Turns a mostly vertical scroll on a SmallPanel into a selection followed by dismissal; every
 * other gesture is ignored.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.ui.view.GestureListener;
import com.cmcm.quickpic.report.RecentPhotosReport;

class SwipeGestureListener implements GestureListener {
    final SmallPanel owner;

    SwipeGestureListener(SmallPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDown(float x, float y) {
    }

    @Override
    public void onLongPress(float x, float y) {
    }

    @Override
    public void onSingleTap(float x, float y) {
    }

    @Override
    public void onScroll(float dx, float dy) {
        // Fires only when the vertical distance beats the horizontal one and exceeds 20. Example:
        // dx 5, dy -30 fires; dx 30, dy 25 does not.
        if(Math.abs(dx) < Math.abs(dy) && Math.abs(dy) > 20) {
            RecentPhotosReport.setLastClickAction((byte) 2);
            if(this.owner.listener2 != null) {
                this.owner.listener2.onSelected(this.owner.selection);
            }

            // The listener is notified first, then the reports are sent, and the panel is
            // dismissed last. notifyShown is called only while pendingReport is set. The second
            // report is then sent once and the flag is cleared so it is not repeated.
            RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 4, (int) 0, (byte) 0, (int) 0, this.owner.pendingReport?this.owner.notifyShown():"", (byte) 0, this.owner.detachContent());
            if(this.owner.pendingReport) {
                this.owner.pendingReport = false;
                RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 22, (int) 0, (byte) 0, (int) 0, this.owner.notifyShown(), (byte) 0, this.owner.detachContent());
            }

            this.owner.dismiss();
        }
    }

    @Override
    public void onFlingCancel() {
    }

    @Override
    public void onFling(float vx, float vy) {
    }

    @Override
    public boolean onScale(float centerX, float centerY, float scale) {
        return false;
    }

    @Override
    public boolean onRotate(float centerX, float centerY, float degree) {
        return false;
    }

    @Override
    public void onPinchEnd(float centerX, float centerY) {
    }
}
