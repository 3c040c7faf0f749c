/*
 * Picks a language code from the device locale and builds the share-text JSON URL. It stores the
 * URL in the static shareUrl and starts a ShareInfoTask thread, which reads that field.
 * ShareInfoResponseHandler then writes the chosen texts into UiPreferences.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import android.content.Context;
import android.text.TextUtils;

import com.jalmebex.util.net.HttpCallback;
import com.cmcm.cloud.config.UiPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ShareInfoLoader {
    private static Object lock = new Object();
    /**
     * Static and shared, so the last loadShareInfo call decides the URL that any task reads; it is
     * set before the thread starts.
     */
    static String shareUrl = "";
    String socialShareText = "";
    String plainShareText = "";
    HttpCallback listener = new ShareInfoCallback(this);
    private Context context;
    public ShareInfoLoader(Context context) {
        this.context = context;
    }
    public void loadShareInfo() {
        String lang = "en";
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            if (locale != null) {
                lang = locale.getLanguage();
                String country = locale.getCountry();
                // Because && binds before ||, any TW country maps to rTW whatever the language,
                // while HK maps only with zh. So zh_TW and en_TW give rTW, zh_HK gives rTW, and
                // en_HK stays "en".
                if (TextUtils.equals("TW", country) || TextUtils.equals("HK", country) && TextUtils.equals("zh", lang)) {
                    lang = "rTW";
                }
                if (TextUtils.equals("CN", country) && TextUtils.equals("zh", lang)) {
                    lang = "rCN";
                }
            }
        } catch (Throwable e) {
            // A locale lookup failure falls back to "en".
            e.printStackTrace();
        }
        // The millisecond timestamp makes each URL distinct, so each request differs from the
        // previous one.
        shareUrl = "https://share.vendor.example/common/json/quick/"+ lang +"/share.json?timestamp=" + System.currentTimeMillis();
        new Thread(new ShareInfoTask(this)).start();
    }
    /**
     * Resets stored texts and ids; "0" as the random number tells the response handler to draw a
     * new one next time.
     */
    public static void clearShareConfig() {
        UiPreferences.getInstance().setSocialTxt("");
        UiPreferences.getInstance().setImTxt("");
        UiPreferences.getInstance().setSocialTxtId(0);
        UiPreferences.getInstance().setImTxtId(0);
        UiPreferences.getInstance().setRandomNum("0");
    }

    /**
     * Reads until end of stream in 1024-byte chunks and closes the input before returning the
     * bytes.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        inStream.close();
        return outSteam.toByteArray();
    }
}
