package com.jalmebex.util.crypto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.jalmebex.util.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * General helpers for numbers, names and digests, besides the file and list helpers of FileUtils.
 */
public class CryptoUtils extends FileUtils {

    private static final Random random = new Random();

    /** True when path lies inside the folder parent (not parent itself). */
    public static boolean isSubPath(String parent, String path) {
        String prefix = parent.endsWith("/") ? parent : parent + "/";
        return path.length() > prefix.length() && path.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** A random number from 0 to max, both included. */
    public static int randomInt(int max) {
        return random.nextInt(max + 1);
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** A file name percent-encoded as UTF-8, spaces as %20. */
    public static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    /** The lower-case hex digest of the rest of the stream, or null when it can't be read. */
    public static String hexDigest(InputStream in, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            to.delete();
            return false;
        }
    }

    /** The theme's selectable-item background (its pressed and focused states). */
    public static Drawable createDrawable(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }

    public static void handleError(Context context, Throwable e) {
        Log.e("CryptoUtils", "error in " + context, e);
    }
}
