/*
 * Receiver bound at construction to one scheduler and one grid, and hands each broadcast to the
 * scheduler.
 */
package com.jalmebex.ui.backup.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmebex.ui.view.ImageGridView;

/** On each scan broadcast of the cloud engine, the quota and the grid are brought up to date. */
class ScanReceiver extends BroadcastReceiver {
    final BackupScheduler scheduler;
    final ImageGridView grid;

    ScanReceiver(BackupScheduler scheduler, ImageGridView grid) {
        this.scheduler = scheduler;
        this.grid = grid;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read: any broadcast delivered here triggers the same quota update and
        // redraw.
        scheduler.postGridUpdate(grid);
    }
}
