/*
 * Owns one input stream opened on a file, optionally buffered. Every getStream call returns that
 * same stream, so all readers share its position.
 */
package com.jalmebex.imaging.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image file opened for decoding. Close it when done.
 */
public class ImageFile {

    private final InputStream stream;

    /**
     * Instances are created only by open, so the stream is never null.
     */
    private ImageFile(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Returns null when the file cannot be opened; buffered wraps the file stream in a buffer.
     */
    public static ImageFile open(File file, boolean buffered) {
        try {
            InputStream in = new FileInputStream(file);
            // Buffering is needed when the stream will be marked and reset, as
            // BitmapUtils.decodeThumbnail does, because FileInputStream alone does not support
            // mark.
            return new ImageFile(buffered ? new BufferedInputStream(in) : in);
        } catch (IOException e) {
            return null;
        }
    }

    public InputStream getStream() {
        return stream;
    }

    /**
     * Errors on close are ignored. Closing the buffer also closes the file stream beneath it.
     */
    public void close() {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
