/*
 * Animates a half-turn flip of the owner's display: each update rotates a Camera about the Y or X
 * axis, turns that into a matrix pivoting about (pivotX, pivotY), and composes it onto a fixed
 * base matrix, with the owner's animating flag set for the run.
 */
package com.jalmebex.ui.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Interpolator;

class FlipAnimation extends InterpolatedAnimation {
    final RewardViewHolder owner;
    final Camera camera;
    final boolean isVertical;
    final Matrix matrix;
    final float pivotX;
    final float pivotY;
    final Matrix baseMatrix;
    final Runnable endAction;

    FlipAnimation(RewardViewHolder owner, View view, Interpolator interpolator, Camera camera,
                  boolean isVertical, Matrix matrix, float pivotX, float pivotY,
                  Matrix baseMatrix, Runnable endAction) {
        super(view, interpolator);
        this.owner = owner;
        this.camera = camera;
        this.isVertical = isVertical;
        this.matrix = matrix;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.baseMatrix = baseMatrix;
        this.endAction = endAction;
    }

    @Override
    public void onStart() {
        owner.animating = true;
    }

    @Override
    public void onUpdate(float f) {
        // A progress of 1 gives 180 degrees, turning the content over once.
        float degrees = f * 180.0f;
        // save and restore keep rotations from piling up across frames.
        camera.save();
        if (isVertical) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Shrink before and enlarge after the camera transform to reduce the perspective distortion
        matrix.preScale(0.2f, 0.2f);
        matrix.postScale(5.0f, 5.0f);
        // Translating the pivot to the origin and back makes the flip turn about (pivotX, pivotY).
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        // Starting from baseMatrix each frame ties the result to current progress only.
        owner.displayMatrix.set(baseMatrix);
        owner.displayMatrix.postConcat(matrix);
        owner.onMatrixChanged();
        owner.invalidate();
    }

    @Override
    public void onEnd() {
        owner.animating = false;
        owner.invalidate();
        if (endAction != null) {
            endAction.run();
        }
    }
}
