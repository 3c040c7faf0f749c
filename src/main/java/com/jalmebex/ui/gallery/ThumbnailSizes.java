/*
 * Derives both sizes from the screen's shorter side.
 */
package com.jalmebex.ui.gallery;

import android.util.DisplayMetrics;

import com.jalmebex.PicFolder.QuickApp;

/**
 * Thumbnail sizes of the large display mode, from the screen: the image view size first, then the
 * size of the small icons.
 */
public class ThumbnailSizes {

    public static int[] getSizes() {
        DisplayMetrics metrics = QuickApp.getContext().getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Half and an eighth of that side, rounded down: a 1080 by 1920 screen gives 540 and 135.
        return new int[]{side / 2, side / 8};
    }
}
