/*
 * Starts QuickPicService under Robolectric in the same process modes its own process uses. The
 * test takes the binder onBind returns and reaches it through MonitorEngineBinderStub.asInterface,
 * as a client would. A scan-state listener captures the pause flag the service reports. tearDown
 * destroys the service and clears the static listener and process mode, so later tests start
 * without them.
 */
package com.cmcm.cloud.engine.binder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.e.callback.ProcessMode;
import com.cmcm.cloud.e.callback.ScanStateHolder;
import com.cmcm.cloud.e.callback.ScanStateListener;
import com.cmcm.cloud.e.callback.TaskHolder;
import com.cmcm.cloud.service.QuickPicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;

/**
 * The monitor service's binder, as a UI-process client reaches it after binding: the auto-backup
 * folders it is given are the folders it monitors afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceBinderTest {

    /**
     * Stays null if the test fails before the service is built, which is why tearDown checks it.
     */
    private ServiceController<QuickPicService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        ScanStateHolder.setScanStateListener(null);
        ProcessMode.resetMode();
    }

    @Test
    public void foldersSetOverTheBinderAreMonitored() throws Exception {
        // as the service process's entry and start do (ServiceProcess.onEnter,
        // CloudInitializer.initServices, initScanner)
        ProcessMode.enterScanMode();
        ProcessMode.enterMonitorMode();
        AppContext.init(RuntimeEnvironment.getApplication());
        // The service reads settings through TaskHolder, so the current task must be set before
        // the service is created.
        TaskHolder.setCurrentTask(CloudSettings.getInstance());
        // A one-element array lets the anonymous listener store a value that the test reads after
        // the binder call.
        final boolean[] paused = new boolean[1];
        ScanStateHolder.setScanStateListener(new ScanStateListener() {
            public void onScanningChanged(boolean scanning) { }
            public void onPausedChanged(boolean p) { paused[0] = p; }
            public boolean isPaused() { return paused[0]; }
        });
        // create() runs only the service's onCreate; onBind is called by hand on the next line.
        service = Robolectric.buildService(QuickPicService.class).create();
        IBinder binder = service.get().onBind(new Intent());
        IMonitorEngineBinder engine = MonitorEngineBinderStub.asInterface(binder);

        engine.addPaths(Arrays.asList("/storage/emulated/0/DCIM/Holiday"));

        // The folder was given without a trailing slash and is reported with one:
        // "/storage/emulated/0/DCIM/Holiday" becomes ".../Holiday/".
        assertEquals(Collections.singletonList("/storage/emulated/0/DCIM/Holiday/"),
                engine.getMonitoredPaths());
        // Adding folders must also have paused scanning through the listener.
        assertEquals(true, paused[0]);
    }
}
