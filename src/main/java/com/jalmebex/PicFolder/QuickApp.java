package com.jalmebex.PicFolder;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * The application. One instance, reached by its callers under several names.
 */
public class QuickApp extends Application {

    public static QuickApp sApp;
    public static QuickApp instance;
    public static QuickApp application;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = instance = application = this;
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
