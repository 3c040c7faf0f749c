/*
 * Concrete stub for the core service: the UI logic binder is fixed at construction, while the
 * engine binder is read from CloudEngine on every call, so clients receive whichever engine is
 * current.
 */
package com.cmcm.cloud.service;

import android.os.IBinder;

import com.cmcm.cloud.CloudEngine;
import com.cmcm.cloud.engine.ui.binder.CloudUiLogicImpl;
import com.cmcm.cloud.service.binder.CloudServiceBinderStub;

/**
 * What CloudCoreService hands to its clients: the UI logic and the current engine.
 */
class CoreServiceBinder extends CloudServiceBinderStub {

    private final CloudUiLogicImpl uiLogic;

    CoreServiceBinder(CloudUiLogicImpl uiLogic) {
        this.uiLogic = uiLogic;
    }

    @Override
    public IBinder getUiLogicBinder() {
        return uiLogic;
    }

    @Override
    public IBinder getEngineBinder() {
        return CloudEngine.getInstance();
    }
}
