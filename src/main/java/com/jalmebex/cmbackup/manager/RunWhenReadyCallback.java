/*
 * Completes BackupFacade.runWhenReady after a core-service bind. onReady does nothing, and the
 * pending action runs only when onResult reports code 1 and an action was given.
 */
package com.jalmebex.cmbackup.manager;

import com.cmcm.cloud.e.connection.BindCallback;

class RunWhenReadyCallback implements BindCallback {
    final BackupFacade facade;
    final OnReadyAction action;

    RunWhenReadyCallback(BackupFacade facade, OnReadyAction action) {
        this.facade = facade;
        this.action = action;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onResult(int resultCode) {
        if (1 == resultCode && action != null) {
            action.run();
        }
    }
}
