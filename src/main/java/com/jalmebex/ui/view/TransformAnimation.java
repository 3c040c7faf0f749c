/*
 * Animates the owner's display matrix from a start matrix by any mix of scale, rotation and
 * translation about a pivot, each scaled by progress. Each frame rebuilds from startMatrix, so
 * results never accumulate. On end, a nonzero pageIndex moves the primary and secondary pages to
 * that index and re-expresses the display matrix against their updated base matrices, then the end
 * action and the scale listener run.
 */
package com.jalmebex.ui.view;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Interpolator;

class TransformAnimation extends InterpolatedAnimation {
    final RewardViewHolder owner;
    final boolean scaleEnabled;
    final boolean rotateEnabled;
    final boolean translateEnabled;
    final Matrix startMatrix;
    final float startScale;
    final float scaleDelta;
    final float pivotX;
    final float pivotY;
    final float rotationDegrees;
    final float translateX;
    final float translateY;
    final int pageIndex;
    final Runnable endAction;
    final float finalValue;
    private final Matrix scaleMatrix;
    private final Matrix rotateMatrix;
    private final Matrix translateMatrix;

    TransformAnimation(RewardViewHolder owner, View view, Interpolator interpolator,
                       boolean scaleEnabled, boolean rotateEnabled, boolean translateEnabled,
                       Matrix startMatrix, float startScale, float scaleDelta, float pivotX,
                       float pivotY, float rotationDegrees, float translateX, float translateY,
                       int pageIndex, Runnable endAction, float finalValue) {
        super(view, interpolator);
        this.owner = owner;
        this.scaleEnabled = scaleEnabled;
        this.rotateEnabled = rotateEnabled;
        this.translateEnabled = translateEnabled;
        // Matrices exist only for enabled parts, and onUpdate touches each one only under the same
        // flag.
        this.scaleMatrix = scaleEnabled ? new Matrix() : null;
        this.rotateMatrix = rotateEnabled ? new Matrix() : null;
        this.translateMatrix = translateEnabled ? new Matrix() : null;
        this.startMatrix = startMatrix;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.rotationDegrees = rotationDegrees;
        this.translateX = translateX;
        this.translateY = translateY;
        this.pageIndex = pageIndex;
        this.endAction = endAction;
        this.finalValue = finalValue;
    }

    @Override
    public void onStart() {
        // A translation-only run leaves animating false.
        owner.animating = scaleEnabled || rotateEnabled;
    }

    @Override
    public void onUpdate(float f) {
        owner.displayMatrix.set(startMatrix);
        if (scaleEnabled) {
            // Scale is relative to the start: startScale 2, scaleDelta 1 and progress 0.5 give 2.5
            // / 2 = 1.25.
            float scale = (startScale + scaleDelta * f) / startScale;
            scaleMatrix.setScale(scale, scale, pivotX, pivotY);
            // Post-concatenation applies scale, then rotation, then translation after the start
            // matrix, with scale and rotation about the same pivot.
            owner.displayMatrix.postConcat(scaleMatrix);
        }
        if (rotateEnabled) {
            float degrees = rotationDegrees * f;
            rotateMatrix.setRotate(degrees, pivotX, pivotY);
            owner.displayMatrix.postConcat(rotateMatrix);
            owner.rotating = true;
        }
        if (translateEnabled) {
            float dx = translateX * f;
            float dy = translateY * f;
            translateMatrix.setTranslate(dx, dy);
            owner.displayMatrix.postConcat(translateMatrix);
        }
        owner.onMatrixChanged();
        owner.invalidate();
    }

    @Override
    public void onEnd() {
        owner.currentAnimation = null;
        owner.rotating = false;
        owner.animating = false;
        if (pageIndex != 0) {
            Matrix inverse = owner.secondaryPage != null ? owner.secondBaseMatrix : owner.baseMatrix;
            Matrix after = owner.secondaryPage != null ? owner.secondTargetMatrix : owner.targetMatrix;
            if (owner.primaryPage != null) {
                owner.primaryPage.setPageIndex(pageIndex);
            }
            if (owner.secondaryPage != null) {
                owner.secondaryPage.setPageIndex(pageIndex);
            }
            owner.updateBaseMatrices();
            // invert writes the inverse of the chosen base into displayMatrix; post-concatenating
            // the target gives the target times the inverse base, using the secondary page's
            // matrices when one exists.
            inverse.invert(owner.displayMatrix);
            owner.displayMatrix.postConcat(after);
            owner.onMatrixChanged();
        }
        owner.invalidate();
        if (endAction != null) {
            endAction.run();
        }
        // This is checked after endAction, so the listener is skipped if animating is true again
        // by then; the reported factor is finalValue / startScale, e.g. 3 / 1.5 = 2.
        if (!owner.animating && owner.scaleListener != null) {
            owner.scaleListener.onScaleChanged(finalValue / startScale, false);
        }
    }
}
