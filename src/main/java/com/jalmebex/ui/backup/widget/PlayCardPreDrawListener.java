/*
 * Before every frame, copies the card's current width and height into drawBounds starting at 0,0.
 * Returning true lets the draw go ahead.
 */
package com.jalmebex.ui.backup.widget;

import android.view.ViewTreeObserver;

/**
 * Before each draw, sizes the card's background to the card.
 */
class PlayCardPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PlayCard card;

    PlayCardPreDrawListener(PlayCard card) {
        this.card = card;
    }

    @Override
    public boolean onPreDraw() {
        card.drawBounds.set(0, 0, card.getWidth(), card.getHeight());
        return true;
    }
}
