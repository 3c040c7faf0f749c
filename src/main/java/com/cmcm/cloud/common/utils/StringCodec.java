/*
 * Converts account texts to and from Base64 of their UTF-8 bytes, written as one line without line
 * breaks.
 */
package com.cmcm.cloud.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The stored form of account texts (display name, avatar): Base64 of the UTF-8 bytes, so any
 * text survives the settings store. Null stays null.
 */
public class StringCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String stored) {
        // The input must be a string made by encode; Base64.decode throws IllegalArgumentException
        // on text that is not valid Base64.
        return stored == null ? null : new String(Base64.decode(stored, Base64.NO_WRAP), UTF8);
    }
}
