/*
 * Loads downscaled bitmaps from image files and manages EXIF metadata. loadThumbnail fills decode
 * options, and loadThumbnailFromFile opens a read-only descriptor and calls decodeBounds to read
 * the dimensions. decodeSampled then picks inSampleSize with computeSampleSizeFor or
 * computeSampleSize and decodes through decodeDescriptor, falling back on OutOfMemoryError. The
 * static preferredConfig, set by initPreferredConfig, controls every decode, and screenSize caches
 * the first computed screen side. Other helpers tag or detect a marker in the EXIF user comment,
 * copy chosen EXIF tags and compress a bitmap into an in-memory JPEG stream.
 */
package com.cmcm.cloud.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cmcm.cloud.common.util.IoUtils;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class ThumbnailUtils {
    /**
     * Written into the EXIF user comment and compared ignoring case.
     */
    private static final String COMPRESSED_BY_CM = "COMPRESSED BY CM";
    /**
     * Stays ARGB_8888 until initPreferredConfig runs.
     */
    public static Bitmap.Config preferredConfig = Bitmap.Config.ARGB_8888;
    /**
     * 0 means the side has not been computed yet.
     */
    private static int screenSize;

    /**
     * 设置图片解码时，保存的类型，控制图片质量
     * @param context
     */
    public static void initPreferredConfig(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A memory class of at least 32 MB keeps 4-byte ARGB_8888 pixels; smaller heaps get 2-byte
        // RGB_565, which halves bitmap memory.
        preferredConfig = activityManager.getMemoryClass() >= 32 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    }

    /**
     * An unreadable file is logged and reported as not marked.
     */
    public static boolean isCompressedByCm(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            String comment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
            if (comment != null) {
                if (comment.equalsIgnoreCase(COMPRESSED_BY_CM)) {
                    return true;
                }
            }
        } catch (IOException e) {
            KLog.error(LogModule.backup, KLog.describeThrowable(e));
        }
        return false;
    }

    /**
     * Rewrites the file's EXIF in place and returns true only if saveAttributes completes without
     * IOException.
     */
    public static boolean markCompressedByCm(String path) {
        boolean succeed = false;
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, COMPRESSED_BY_CM);
            exif.saveAttributes();
            succeed = true;
        } catch (IOException e) {
            KLog.error(LogModule.backup, KLog.describeThrowable(e));
        }
        return succeed;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyExifAttributes(String from, String to) {
        try {
            ExifInterface fromExif = new ExifInterface(from);
            ExifInterface toExif = new ExifInterface(to);

            String[] attributes = new String[]{
                    ExifInterface.TAG_DATETIME,
                    ExifInterface.TAG_FLASH,
                    ExifInterface.TAG_FOCAL_LENGTH,
                    ExifInterface.TAG_GPS_DATESTAMP,
                    ExifInterface.TAG_GPS_LATITUDE,
                    ExifInterface.TAG_GPS_LATITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE,
                    ExifInterface.TAG_GPS_LONGITUDE_REF,
                    ExifInterface.TAG_GPS_PROCESSING_METHOD,
                    ExifInterface.TAG_GPS_TIMESTAMP,
                    ExifInterface.TAG_MAKE,
                    ExifInterface.TAG_MODEL,
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.TAG_WHITE_BALANCE,
            };
            copyAttributes(fromExif, toExif, attributes);

            // The altitude tags are copied only on API levels 9 and 10, that is GINGERBREAD up to
            // but not including HONEYCOMB.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                String[] api9Attributes = new String[]{
                        ExifInterface.TAG_GPS_ALTITUDE,
                        ExifInterface.TAG_GPS_ALTITUDE_REF,
                };
                copyAttributes(fromExif, toExif, api9Attributes);
            }

            // Api11 exifinterface add some attributes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                String[] api11Attributes = new String[]{
                        ExifInterface.TAG_F_NUMBER,
                        ExifInterface.TAG_EXPOSURE_TIME,
                };
                copyAttributes(fromExif, toExif, api11Attributes);
            }

            // Saving happens once, after every copy, so an exception raised earlier leaves the
            // destination file unchanged.
            toExif.saveAttributes();
        } catch (Exception e) {
            KLog.error(LogModule.backup, KLog.describeThrowable(e));
        }
    }

    /**
     * Tags missing from the source are skipped, which leaves any existing value in the destination
     * as it was.
     */
    private static void copyAttributes(ExifInterface fromExif, ExifInterface toExif, String[] attributes) {
        for (String attribute : attributes) {
            String value = fromExif.getAttribute(attribute);
            if (value != null) {
                toExif.setAttribute(attribute, value);
            }
        }
    }

    /**
     * Computes the side once and then serves it from screenSize. Because 0 marks the empty cache,
     * the value is worked out on first use.
     */
    public static int getScreenMinSize(Context context) {
        if (screenSize == 0) {
            screenSize = computeScreenSize(context);
        }
        return screenSize;
    }

    @SuppressLint("NewApi")
    private static int computeScreenSize(Context context) {
        int suggestedMinSide = 720;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = 0;
        int height = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            width = realMetrics.widthPixels;
            height = realMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                height = (Integer) mGetRawH.invoke(display);
                width = (Integer) mGetRawW.invoke(display);
            } catch (Exception ignored) {
            }
        } else {
            height = metrics.heightPixels;
            width = metrics.widthPixels;
        }

        // Use the smaller one as the target.
        int targetSide = height > width ? width : height;
        if (targetSide < suggestedMinSide) {
            targetSide = suggestedMinSide;
        }
        return targetSide;
    }

    /**
     * The whole JPEG is held in memory. toByteArray copies the bytes before the stream is closed,
     * so the returned stream still has its data.
     */
    public static InputStream compressToStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            return new ByteArrayInputStream(baos.toByteArray());
        } finally {
            IoUtils.close(baos);
        }
    }

    /**
     * Returns {width, height}. The result is {-1, -1} when decoding throws or runs out of memory,
     * and BitmapFactory also sets -1 when it cannot decode the bounds. Bounds-only decoding
     * returns no bitmap, so there is normally nothing to recycle.
     */
    public static int[] readImageSize(String imagePath) {
        Bitmap bitmap = null;
        int[] imageSize = {-1, -1};
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            imageSize[1] = options.outHeight;
            imageSize[0] = options.outWidth;
        } catch(Exception e) {
        } catch(OutOfMemoryError oom) {
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return imageSize;
    }

    /**
     * Passes min=true, so minSide is measured against the shorter image side; a 16 KB temp buffer
     * is reused during decoding.
     */
    public static Bitmap loadThumbnail(String path, int minSide) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = preferredConfig;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        return loadThumbnailFromFile(path, true, minSide, options);
    }

    /**
     * 本地加载缩略图
     *
     * @param min          是否根据短边衡量
     * @param minSide      基础边的长度，min为true，是minSide是宽和高中最短的边，为false，最长的边为minSide
     * @param opts         decode options
     */
    public static Bitmap loadThumbnailFromFile(String path, boolean min, int minSide,
                                               BitmapFactory.Options opts) {
        ParcelFileDescriptor bfd = null;
        File file = new File(path);
        try {
            bfd = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException ex) {
            KLog.error(LogModule.alone, "loadThumbnail error:" + KLog.describeThrowable(ex));
        }
        if (null == bfd) {
            return null;
        }
        Bitmap bitmap = null;

        boolean decodeBounds = true;
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            decodeBounds = false;
        }

        if (decodeBounds && !opts.mCancel) {
            decodeBounds(bfd, file, opts);
        }

        // decodeBounds' return value is ignored; success is judged again from the dimensions it
        // leaves in opts.
        decodeBounds = true;
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            decodeBounds = false;
        }
        if (!decodeBounds && !opts.mCancel) {
            bitmap = decodeSampled(bfd, file, min, minSide, opts);
        }
        try {
            bfd.close();
        } catch (IOException ex) {
            KLog.error(LogModule.alone, "loadThumbnail error:" + KLog.describeThrowable(ex));
        }
        return bitmap;
    }

    /**
     * inJustDecodeBounds is always switched back to false, so a later full decode works. On a
     * throw the dimensions are set to -1, which makes loadThumbnailFromFile skip decoding.
     */
    public static boolean decodeBounds(ParcelFileDescriptor bfd, File file,
                                       BitmapFactory.Options opts) {
        boolean succeeded = true;
        try {
            opts.inJustDecodeBounds = true;
            decodeDescriptor(bfd, file, opts);
            opts.inJustDecodeBounds = false;
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                return true;
            }

            succeeded = false;
        } catch (Throwable ex) {
            KLog.error(LogModule.alone, "getBitmapSize: " + ex);

            opts.inJustDecodeBounds = false;
            opts.outHeight = -1;
            opts.outWidth = -1;
            succeeded = false;
        }
        return succeeded;
    }

    /**
     * Aspect ratios strictly between 0.5 and 2 use the side-based sample size; anything else uses
     * a pixel budget. For example, 4000x3000 with minSide 720 has ratio 1.33, and 3000/720 = 4
     * gives a sample of 4. For 8000x2000 (ratio 4), the budget is 720*720*4/3*3 = 2,073,600
     * pixels, and 16,000,000 pixels need n = 4 (16,000,000/16 = 1,000,000).
     */
    public static Bitmap decodeSampled(ParcelFileDescriptor bfd, File file, boolean min,
                                       int minSide, BitmapFactory.Options opts) {
        int originalWidth = opts.outWidth;
        int originHeight = opts.outHeight;

        float ratio = (float) opts.outWidth / (float) opts.outHeight;
        int suggestMinSide = minSide;
        if (ratio > 0.5f && ratio < 2) {
            opts.inSampleSize = computeSampleSizeFor(opts.outWidth,
                    opts.outHeight, min, suggestMinSide);
        } else {
            if (min) {
                suggestMinSide *= suggestMinSide;
                suggestMinSide = suggestMinSide * 4 / 3;
            } else {
                suggestMinSide *= suggestMinSide;
                suggestMinSide = suggestMinSide * 3 / 4;
            }
            int suggestPixel = suggestMinSide * 3;
            opts.inSampleSize = computeSampleSize(opts.outWidth
                    * opts.outHeight, suggestPixel);
        }

        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = preferredConfig;
        Bitmap bitmap = null;
        // On OutOfMemoryError it first drops ARGB_8888 to RGB_565 and retries. If that also fails
        // and minSide is at least 1920, it halves minSide, doubles inSampleSize, restores
        // preferredConfig and retries. Otherwise it logs and gives up. A null result, other errors
        // or cancellation also end the loop with whatever bitmap exists.
        while (bitmap == null && !opts.mCancel) {
            try {
                bitmap = decodeDescriptor(bfd, file, opts);
            } catch (OutOfMemoryError ex) {
                if (opts.inPreferredConfig == Bitmap.Config.ARGB_8888) {
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    continue;
                }
                if (minSide >= 1920) {
                    minSide /= 2;
                    // reset inSampleSize to change
                    opts.inSampleSize *= 2;
                    // reset inPerferredConfig, since it be changed
                    opts.inPreferredConfig = preferredConfig;
                    continue;
                }
                KLog.error(LogModule.alone, "decodeBitmapFile error:" + KLog.describeThrowable(ex));
            } catch (Throwable th) {
                KLog.error(LogModule.alone, "load thumbnail: " + file.getPath() + ", " +
                        originalWidth + "x" + originHeight + "/" + opts.inSampleSize + ", " + th);
            }
            break;
        }
        return bitmap;
    }

    /**
     * Returns the smallest sample size whose square brings the given pixel
     * count down to at most pixelSize: doubling up to 8, then in steps of 8.
     */
    public static int computeSampleSize(int width, int pixelSize) {
        // The parameter named width carries a total pixel count. Example: 16,000,000 pixels with a
        // budget of 100,000 try n = 1, 2, 4, 8 (250,000 is still too many), then n = 16 gives
        // 62,500, so the result is 16.
        int n = 1;
        int sum = width;
        int end;
        int suggestEndSide = 8;
        while (true) {
            end = (sum / (n * n));
            if (end > pixelSize) {
                if (n < suggestEndSide) {
                    n *= 2;
                    continue;
                }
                n += suggestEndSide;
                continue;
            }
            break;
        }

        return n;
    }

    /**
     * Suggest minsideLength
     */
    public static int computeSampleSizeFor(int width, int height, boolean min,
                                           int suggestMinSide) {
        // The chosen side divided by the target side gives n. n ≤ 1 returns 1. Up to 8 it is
        // rounded down to a power of two (6 → 4). Above 8 it is rounded down to a multiple of 8.
        // For example, with a target of 720, a 13000 side gives n = 18, which returns 16.
        int suggestEndSide = 8;
        int side = min ? Math.min(width, height) : Math.max(width, height);
        int n = side / suggestMinSide;
        if (n <= 1) {
            return 1;
        } else if (n <= suggestEndSide) {
            return Integer.highestOneBit(n);
        }

        n /= suggestEndSide;
        n *= suggestEndSide;
        return n;
    }

    /**
     * When a full decode from the descriptor returns null and the options are not cancelled, it
     * retries by path if the file is a regular file, with the same options. Bounds-only decodes
     * return null by design, so they never retry.
     */
    public static Bitmap decodeDescriptor(ParcelFileDescriptor bfd, File file,
                                          BitmapFactory.Options opts) {
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                bfd.getFileDescriptor(), null, opts);
        boolean retry = false;
        if (bitmap == null && !opts.inJustDecodeBounds && !opts.mCancel) {
            retry = true;
            KLog.error(LogModule.alone, "decode fd error!");
        }

        if (bitmap == null && !opts.inJustDecodeBounds && retry) {
            // Fall back to decoding by path when the descriptor decode failed.
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
            }
        }

        return bitmap;
    }
}
