/*
 * Holds a byte array of the requested size, never smaller than 16384 bytes.
 */
package com.jalmebex.ui.shape;

/**
 * A reusable scratch buffer for image decoding (BitmapFactory.Options.inTempStorage), at least
 * 16 KB.
 */
public class ShapeBuffer {
    public final byte[] bytes;

    public ShapeBuffer(int size) {
        bytes = new byte[Math.max(size, 16 * 1024)];
    }
}
