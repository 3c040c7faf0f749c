/*
 * Wires the gallery's shared services as statics and starts the work of whichever process is
 * running. onCreate sets the instance aliases first, builds one AppConfig and the thumbnail
 * loader, then four caches sized from that config. It then reads the version code and hands
 * control to ProcessManager, which runs the current process's onStart and then onPostStart.
 * initCommon and initMainProcess are the start steps those callbacks use. The date helpers format
 * times for day grouping and captions.
 */
package com.jalmebex.PicFolder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.cmcm.cloud.CloudInitializer;
import com.cmcm.cloud.config.CloudConfigUpdater;
import com.cmcm.cloud.manager.SyncTimerManager;
import com.cmcm.quickpic.StartupReporter;
import com.jalmebex.PicFolder.process.ProcessManager;
import com.jalmebex.cache.AppConfig;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.cache.FolderLoader;
import com.jalmebex.cache.FolderManager;
import com.jalmebex.cache.FolderTypes;
import com.jalmebex.cache.GalleryList;
import com.jalmebex.cache.ImagePreloader;
import com.jalmebex.cache.ImageStore;
import com.jalmebex.cache.MediaScanner;
import com.jalmebex.cache.Storages;
import com.jalmebex.cache.ThumbnailLoader;
import com.jalmebex.cache.UriResolver;
import com.jalmebex.image.cache.ThumbnailCache;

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

    // The gallery's services; currentFolder is the folder being viewed (galleryList keeps it last).
    public static final Storages storages = new Storages();
    public static final FolderTypes folderTypes = new FolderTypes();
    public static final FolderLoader folderLoader = new FolderLoader();
    public static final GalleryList galleryList = new GalleryList();
    /**
     * galleryLoader is the same object as mediaScanner, and itemListener below is the same object
     * as folderManager.
     */
    public static final MediaScanner mediaScanner = new MediaScanner(), galleryLoader = mediaScanner;
    public static final FolderManager folderManager = new FolderManager(), itemListener = folderManager;
    public static final UriResolver uriResolver = new UriResolver();
    public static final ImageStore imageStore = new ImageStore();
    public static final ImagePreloader imageCache = new ImagePreloader();
    public static FolderFile currentFolder;
    /**
     * All five names refer to one AppConfig assigned in onCreate, and they stay null until then.
     */
    public static AppConfig appConfig, config, sSettings, viewSettings, gridMetrics;
    public static ThumbnailLoader thumbLoader, thumbnailLoader;
    /**
     * These are four separate caches of equal size, not aliases of one cache.
     */
    public static ThumbnailCache bitmapCache, thumbCache, thumbnailCache, fileCache;
    private LaunchState launchState;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first because AppConfig's preference reads and every static accessor reach
        // the context through sApp.
        sApp = instance = application = this;
        launchState = new LaunchState(this);
        // itemSize becomes a quarter of the screen width: 1080 pixels gives 270.
        appConfig = config = sSettings = viewSettings = gridMetrics =
                new AppConfig(getResources().getDisplayMetrics().widthPixels);
        thumbLoader = thumbnailLoader = new ThumbnailLoader(this);
        // config must already be set, since each cache takes its capacity from config.cacheSize,
        // which is 64 unless changed.
        bitmapCache = new ThumbnailCache(config.cacheSize);
        thumbCache = new ThumbnailCache(config.cacheSize);
        thumbnailCache = new ThumbnailCache(config.cacheSize);
        fileCache = new ThumbnailCache(config.cacheSize);
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found leaves versionCode at 0.
            versionCode = 0;
        }
        ProcessManager processManager = ProcessManager.getInstance();
        // The process name is passed to start before getCurrentProcess is asked for the process
        // object, and onStart always runs before onPostStart.
        processManager.start(getCurrentProcessName());
        processManager.getCurrentProcess().onStart(this);
        processManager.getCurrentProcess().onPostStart(this);
    }

    /** This process's name: the package name for the UI process, with ":service" for the engine's. */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // This looks for this pid among the app's running processes; when none matches, the
        // package name is returned and the UI process is assumed.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return getPackageName();
    }

    /** Start steps of every process (BaseProcess.onStart). */
    public void initCommon() {
        CloudInitializer.initCloudContext(this);
    }

    /** Start steps of the UI process (UiProcess.onStart). */
    public void initMainProcess() {
        CloudConfigUpdater.getInstance().start();
        SyncTimerManager.getInstance(this);
        new Thread(new StartupReporter(), "startup_report").start();
    }

    /** The local calendar day of a time: equal strings exactly when two times fall on one day. */
    public static String formatDay(long time) {
        // The fixed yyyyMMdd pattern in Locale.US gives the same digits under every user locale,
        // so the strings also sort in day order. The day follows the default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /** A time as a date in the user's date format, for captions. */
    public static String formatDate(long time) {
        // This depends on sApp, so it is only usable after onCreate has set it.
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

    public LaunchState getLaunchState() {
        return launchState;
    }

    public static Resources getAppResources() {
        return sApp.getResources();
    }
}
