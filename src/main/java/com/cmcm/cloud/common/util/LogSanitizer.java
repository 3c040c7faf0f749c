/*
 * Computes lower-case hex MD5 digests of UTF-8 text, of a whole file, or of a file's leading
 * bytes; both file forms share one bounded reading loop that differs only in its byte limit. Every
 * failure, null text or an unreadable file included, becomes a null result rather than an
 * exception, so callers must check for null.
 */
package com.cmcm.cloud.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex: of text (also used to keep secrets out of logs), of a whole
 * file (the server's "md5") and of a file's first slice (the server's "md5_slice").
 */
public class LogSanitizer {

    /** Bytes of the file that the fingerprint covers. */
    private static final int SLICE_SIZE = 256 * 1024;

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The digest stands for the text in logs and look-ups, so the text itself is not shown.
     */
    public static String sanitize(String text) { return md5(text); }

    /**
     * MD5 of the whole file; null when it cannot be read.
     */
    public static String computeHash(File file) {
        return digestFile(file, Long.MAX_VALUE);
    }

    public static String fileMd5(File file) { return computeHash(file); }

    /**
     * MD5 of the file's first SLICE_SIZE bytes (all of a smaller file); null when it cannot be read.
     */
    public static String computeFingerprint(File file) {
        return digestFile(file, SLICE_SIZE);
    }

    private static String digestFile(File file, long limit) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            long left = limit;
            int read;
            // Each read asks for at most the bytes still allowed; with the 262144-byte slice the
            // loop stops after 32 full 8192-byte reads, so a 600 KB file gives the digest of its
            // first 256 KiB only.
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                digest.update(buffer, 0, read);
                left -= read;
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two hex digits, high nibble first, so byte 0x0f becomes "0f" and the
            // leading zero is kept; an MD5 result is always 32 characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
