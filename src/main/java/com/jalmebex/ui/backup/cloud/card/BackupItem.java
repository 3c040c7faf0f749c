/*
 * Base class for a result card; each subclass supplies the view that the adapter shows.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.view.View;

/**
 * One card of a backup result page; CardAdapter shows its view.
 */
public abstract class BackupItem {
    public abstract View getView();
}
