/*
 * Wires the cloud module together by placing logging, settings, checkers and scan callbacks into
 * static holders. initCloudContext stores the application context in AppContext. initCloud runs
 * initCoreModules, initServices and startCloud in that order; startCloud reads account preferences
 * through applyRemoteConfig.
 */
package com.cmcm.cloud;

import android.content.Context;

import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.core.base.CloudEventHub;
import com.cmcm.cloud.engine.CloudServiceController;
import com.cmcm.cloud.e.callback.PreferenceWriter;
import com.cmcm.cloud.e.callback.ScanEventSinkHolder;
import com.cmcm.cloud.e.callback.PairCheckerHolder;
import com.cmcm.cloud.e.callback.ScanStateHolder;
import com.cmcm.cloud.e.callback.TaskHolder;
import com.cmcm.cloud.e.callback.TaskScanHelperHolder;
import com.cmcm.cloud.engine.ScanFacade;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.recover.protocol.AccountInfo;

public class CloudInitializer {

    public static void initCloudContext(Context app) {
        AppContext.setContext(app);
    }

    /**
     * call this only after account pref is ready!
     */
    public static void initCloud(Context context) {
        initCoreModules();
        initServices();
        startCloud(context);
    }

    // adapt and initialize necessary callbacks and external interface
    public static void initCoreModules() {
        CloudLogDelegate.installLogger();
        CloudServices.setup();
        // Installs the allow-all checker, so every id/key pair check passes.
        PairCheckerHolder.setChecker(AllowAllChecker.getInstance());
    }

    public static void initServices() {
        CloudSettings settings = CloudSettings.getInstance();
        // The same CloudSettings singleton serves as current task, pending task and event-hub
        // config.
        TaskHolder.setCurrentTask(settings);
        CloudEventHub.registerConfig(settings);
        TaskHolder.setPendingTask(CloudSettings.getInstance());
        ScanEventSinkHolder.setSink(CloudServiceController.getInstance());
    }

    public static void startCloud(Context context) {
        applyRemoteConfig(context);
        initScanner();
        registerCallbacks();
        noOpInit();
    }

    public static void applyRemoteConfig(Context context) {
        AccountPrefs accountPrefs = AccountPrefs.getInstance(context);
        AccountInfo accountInfo = accountPrefs.toAccountInfo();
        // Without stored account info nothing is written and the rest of startup still proceeds.
        if (accountInfo != null) {
            String appId = accountInfo.getAccountName();
            String appKey = accountInfo.getToken();
            // The account name is passed as the app id and the token as the app key.
            PreferenceWriter.write(appId, appKey);
        }
    }

    public static void initScanner() {
        ScanStateHolder.setScanStateListener(ScanFacade.getInstance());
    }

    public static void noOpInit() {
    }

    private static void registerCallbacks() {
        // Supplies the scan helper lazily, since the engine's scan manager may not exist yet.
        ScanManagerProvider scanHelperSource = new ScanManagerProvider();
        TaskScanHelperHolder.setHelperSource(scanHelperSource);
    }
}
