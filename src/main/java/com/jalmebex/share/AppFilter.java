/*
 * Abstract base for filters that reorder or trim a list of share-capable apps. Subclasses
 * implement filterApps and can call currentLanguage to get the language code of the app context's
 * configured locale.
 */
package com.jalmebex.share;

import android.content.Context;

import com.jalmebex.PicFolder.QuickApp;

import java.util.List;
import java.util.Locale;

public abstract class AppFilter {

    private static final ShareTarget[] defaultPackages = new ShareTarget[]{
            ShareTarget.whatsapp, ShareTarget.naver_line, ShareTarget.tencent_mobileqq,
            ShareTarget.tencent_qqlite, ShareTarget.kakao_talk, ShareTarget.tencent_mm};

    public abstract List filterApps(List apps);

    /**
     * Returns null when the locale is missing or any lookup throws, so callers must handle a null
     * language, for example by falling back to a default list.
     */
    protected String currentLanguage() {
        try {
            Context context = QuickApp.getContext();
            Locale locale = context.getResources().getConfiguration().locale;
            return (locale != null ? locale.getLanguage() : null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
