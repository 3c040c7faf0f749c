/*
 * onSuccess for an accepted code, onFailure otherwise; neither carries data.
 */
package com.jalmebex.ui.backup.share.core;

/**
 * Told by ShareCodeDialogPresenter whether the entered invite code was accepted.
 */
public interface ShareCallback {
    void onSuccess();

    void onFailure();
}
