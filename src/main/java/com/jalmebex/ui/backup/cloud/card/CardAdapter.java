/*
 * Adapts a list of BackupItem cards for a list view; each card builds its own view, so getView
 * returns it directly and ignores any recycled view.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cmcm.cloud.common.util.CollectionUtils;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    private List cards;

    public CardAdapter(List cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(cards) ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public BackupItem getCard(int position) {
        // A null or empty list, or a position at or past the end, yields null rather than an
        // exception.
        if (CollectionUtils.isEmpty(cards) || cards.size() <= position) {
            return null;
        }
        return (BackupItem) cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackupItem card = getCard(position);
        // With no card, the recycled view passed in is returned unchanged.
        if (card != null) {
            return card.getView();
        }
        return convertView;
    }
}
