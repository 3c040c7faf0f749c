/*
 * Drives the drawer indicator from an animation, setting its position from the progress. When
 * reversed is true, the mapping is flipped.
 */
package com.jalmebex.PicFolder;

import android.view.View;
import android.view.animation.Interpolator;

import com.jalmebex.ui.view.ViewAnimation;

class ToggleAnimator extends ViewAnimation {
    final GalleryActivity activity;
    final boolean reversed;
    ToggleAnimator( GalleryActivity activity, View v, Interpolator interpolator, boolean reversed ) {
        super( v, interpolator );
        this.activity = activity;
        this.reversed = reversed;
    }
	@Override
	public void onEnd() {
        // Snaps to the end value, 0 when reversed, else 1.
        activity.drawerIndicator.setPosition( reversed ? 0.0F : 1.0F );
    }

	@Override
	public void onProgress( float progress ) {
        float v = progress;
        if ( reversed ) {
            // Example: with reversed true, progress 0.25 sets the position to 0.75.
            v = 1.0F - progress;
        }

        activity.drawerIndicator.setPosition( v );
    }
}
