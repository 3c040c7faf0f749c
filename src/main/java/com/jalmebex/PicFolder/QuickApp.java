package com.jalmebex.PicFolder;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.config.CloudConfigUpdater;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application. One instance, reached by its callers under several names.
 */
public class QuickApp extends Application {

    public static QuickApp sApp;
    public static QuickApp instance;
    public static QuickApp application;
    public static int versionCode;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = instance = application = this;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        // Until the process classes (com.jalmebex.PicFolder.process) are in the build, the start
        // steps of the UI process are called here directly.
        initCommon();
        initMainProcess();
    }

    /** Start steps of every process (BaseProcess.onStart). */
    public void initCommon() {
        AppContext.setContext(this);
    }

    /** Start steps of the UI process (UiProcess.onStart). */
    public void initMainProcess() {
        CloudConfigUpdater.getInstance().start();
    }

    /** The local calendar day of a time: equal strings exactly when two times fall on one day. */
    public static String formatDay(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /** A time as a date in the user's date format, for captions. */
    public static String formatDate(long time) {
        return DateFormat.getDateFormat(sApp).format(new Date(time));
    }

    public static QuickApp getInstance() {
        return sApp;
    }

    public static Context getAppContext() {
        return sApp;
    }

    public static Context getContext() {
        return sApp;
    }

    public static QuickApp getApp() {
        return sApp;
    }

    public static Context a() {
        return sApp;
    }

    public static Context b() {
        return sApp;
    }

    public static Resources getAppResources() {
        return sApp.getResources();
    }
}
