/*
 * A single callback method; implementers receive the new total each time.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Told the number of manual-backup photos still to go (undone plus running).
 */
public interface CountCallback {
    void onCountChanged(int count);
}
