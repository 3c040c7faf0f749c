/*
 * Integer helpers for the image code.
 */
package com.jalmebex.ui.backup.image;

/**
 * Small arithmetic helpers of the image loading code.
 */
public class MathUtil {
    /**
     * value limited to the range min..max (min wins when max is below it).
     */
    public static int clamp(int value, int min, int max) {
        // Example: clamp(15, 0, 10) is 10, and clamp(5, 10, 3) is 10.
        return Math.max(min, Math.min(value, max));
    }
}
