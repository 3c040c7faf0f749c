/*
 * One callback carries both the tapped view and an int status, so one listener can branch on the
 * card state.
 */
package com.jalmebex.ui.backup.widget;

import android.view.View;

/**
 * Tap on the backup status card: the tapped view and the card's current status.
 */
public interface OnCardViewClickListener {
    void onCardViewClick(View view, int status);
}
