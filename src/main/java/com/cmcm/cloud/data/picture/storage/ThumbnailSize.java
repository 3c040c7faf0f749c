/*
 * Three thumbnail sizes, each with a code, a maximum size and a flag for the original file.
 * original uses 0 for both numbers.
 */
package com.cmcm.cloud.data.picture.storage;

public enum ThumbnailSize {
    original(0, 0, true),
    small(1, 320, false),
    middle(2, 1024, false);
    private final int code;
    private final int maxSize;
    private final boolean isOriginal;
    ThumbnailSize(int code, int maxSize, boolean isOriginal) {
        this.code = code;
        this.maxSize = maxSize;
        this.isOriginal = isOriginal;
    }
}
