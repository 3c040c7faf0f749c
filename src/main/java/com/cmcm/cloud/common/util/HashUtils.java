/*
 * Computes the CRC-32 checksum of a byte array and turns bytes into text in a named charset;
 * decodeString and decodeBytes both lead to decode, so a change there changes all three.
 */
package com.cmcm.cloud.common.util;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * The request checksum ("vc") and the decoding of response bodies.
 */
public class HashUtils {

    /**
     * CRC-32 of the bytes, as a non-negative long.
     */
    public static long checksum(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // CRC32 yields an unsigned 32-bit value, so the result always lies between 0 and
        // 4294967295.
        return crc.getValue();
    }

    /**
     * The bytes as text in the given charset; null when the charset is not supported.
     */
    public static String decode(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String decodeString(byte[] data, String charset) { return decode(data, charset); }

    public static String decodeBytes(byte[] data, String charset) { return decode(data, charset); }
}
